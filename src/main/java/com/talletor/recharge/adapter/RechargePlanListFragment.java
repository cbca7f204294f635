/*
 * Shows one category's plans in a ListView, read from the serialized "recharePlansList" argument.
 * When a plan is tapped, the fragment hands it back by setting RESULT_OK with the plan's details
 * on the host activity, then finishing that activity.
 */
package com.talletor.recharge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletor.R;
import com.talletor.recharge.model.Plans;

import java.util.ArrayList;

public class RechargePlanListFragment extends Fragment {
    private Context context;

    /**
     * Overrides Fragment's getContext with the value stored by setContext, which stays null until
     * that setter runs; the list adapter below uses getActivity instead.
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recharge_plan_list, null);
        ListView lvRechrgePlan = (ListView) v.findViewById(R.id.list_recharge_plans);
        // Arguments must be set before the view is created or this line throws, and the unchecked
        // cast expects an ArrayList of Plans.
        ArrayList<Plans> recharePlansList = (ArrayList<Plans>) getArguments().getSerializable("recharePlansList");
        final MobileRechargePlanAdapter rechargePlanAdapter = new MobileRechargePlanAdapter(getActivity(), recharePlansList);

        lvRechrgePlan.setAdapter(rechargePlanAdapter);
        lvRechrgePlan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private Plans plan;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int which, long
                    l) {
                plan = (Plans) rechargePlanAdapter.getItem(which);
                String amount = plan.getValue();
                Intent intent = new Intent();
                Log.e("KK", amount);
                intent.putExtra("rechargeAmount", amount);
                // Description and validity are joined with a pipe, so "Unlimited calls" and "28
                // days" give "Unlimited calls|28 days"; splitting on | recovers both parts.
                intent.putExtra("rechargeplan", plan.getFullDescription() + "|" + plan.getValidity());
                // The result goes to whichever activity started the host for a result, and finish
                // closes the whole plans screen, not just this page.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        return v;
    }
}
