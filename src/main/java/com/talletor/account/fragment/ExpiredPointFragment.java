/*
 * Loads the member's point-expiry schedule with one POST carrying an empty JSON body, then shows
 * the entries in reverse order with their summed points. onActivityCreated looks up the views in
 * initialize and then calls callExpiryPoints. onResponse fills the list and total or shows the
 * empty text, and onErrorResponse replaces the list with an error message.
 */
package com.talletor.account.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.R;
import com.talletor.account.adapter.ExpiredAdapter;
import com.talletor.account.models.CommonAccuralNExpiryModel;
import com.talletor.common.model.BaseResponseModel;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.util.CommonAPI;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class ExpiredPointFragment extends Fragment implements Response.Listener<CommonJsonObjectModel<BaseResponseModel<CommonAccuralNExpiryModel>>>, Response.ErrorListener {
    /**
     * Shared instance returned by getInstance; its views are looked up again each time
     * onActivityCreated runs.
     */
    private static ExpiredPointFragment fragment;

    private ListView lvExpiryLst;
    private TextView tvTotalExpiredPoints;
    TextView emptyExpiryLst;
    private LinearLayout bottomLayout;
    private ExpiredAdapter adapter;
    /**
     * The sum of the last non-empty response's points.
     */
    private Double totalPoints = 0.0;
    public static Fragment getInstance() {
        if(fragment == null){
            fragment = new ExpiredPointFragment();
        }
        return fragment;
    }


    public ExpiredPointFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_expired_point, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        callExpiryPoints();

    }

    private void initialize() {
        tvTotalExpiredPoints = (TextView) getView().findViewById(R.id.tvTotalExpiredPoints);
        lvExpiryLst = (ListView) getView().findViewById(R.id.lvExpiryLst);

        // empty data textview
        emptyExpiryLst = (TextView) getView().findViewById(R.id.emptyExpiryLst);
        // bottom layout
        bottomLayout = (LinearLayout) getView().findViewById(R.id.bottom_layout);
    }

    private void callExpiryPoints() {
        try {
            Type responseModelType = new TypeToken<CommonJsonObjectModel<BaseResponseModel<CommonAccuralNExpiryModel>>>() {
            }.getType();
            // The fragment itself receives the outcome in onResponse or onErrorResponse; an
            // exception thrown while sending is caught and nothing else happens.
            CommonAPIRequestHelper.callPostRequest(CommonAPI.MEMBER_GET_POINT_EXPIRY_SCHEDULE, responseModelType, new JSONObject(), ExpiredPointFragment.this, getContext());
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(CommonJsonObjectModel<BaseResponseModel<CommonAccuralNExpiryModel>> response) {
        if (response.getSucceeded() == 1) {

            // If the fragment has no activity, this condition fails and the else branch shows "No
            // Record Found." even when the server returned rows.
            if (response.getData().getList() != null && response.getData().getList().size() > 0
                    && getActivity() != null) {

                ArrayList<CommonAccuralNExpiryModel> expiredLst = new ArrayList<>();
                expiredLst = response.getData().getList();
                // expiredLst now refers to the response's own list, so the reversal also changes
                // the order the sum loop below reads, which does not affect the total.
                Collections.reverse(expiredLst);

                adapter = new ExpiredAdapter(getActivity(), expiredLst);
                if (lvExpiryLst != null) {
                    lvExpiryLst.setAdapter(adapter);
                }

                bottomLayout.setVisibility(View.VISIBLE);
                // Reset before summing, so a later response does not add to an earlier total. For
                // points 10.5 and 4.25 the total is 14.75 and "#.##" shows "14.75"; a total of 3.0
                // shows "3".
                totalPoints = 0.0;
                for (int i = 0; i < response.getData().getList().size(); i++) {
                    totalPoints += response.getData().getList().get(i).getPoints();
                }
                tvTotalExpiredPoints.setText("" + Util.formatDecimal(totalPoints, "#.##"));
                emptyExpiryLst.setVisibility(View.GONE);
                lvExpiryLst.setVisibility(View.VISIBLE);

            } else {
                // The empty case writes "0.00" but does not change bottomLayout's visibility.
                tvTotalExpiredPoints.setText("0.00");
                lvExpiryLst.setVisibility(View.GONE);
                emptyExpiryLst.setVisibility(View.VISIBLE);
                emptyExpiryLst.setText("No Record Found.");
            }

        } else {
            Util.showToast(response.getMessage(), getActivity());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        lvExpiryLst.setVisibility(View.GONE);
        emptyExpiryLst.setVisibility(View.VISIBLE);
        emptyExpiryLst.setText(R.string.error_text);
    }
}
