/*
 * Shows a cancelable alert dialog with no title bar, whose text comes from the "msg" argument; its
 * red OK button closes both the dialog and the activity that hosts it.
 */
package mpoint.com.mpointintegration.mpoint.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import mpoint.com.mpointintegration.R;

public class MPointCustomFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        View v = inflater.inflate(R.layout.custom_alert_layout, container, false);
        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();


        // The host activity is finished before the dialog is dismissed, so OK ends the whole
        // screen; any exception from either call is printed and swallowed inside the click
        // handler.
        Button b = (Button) getView().findViewById(R.id.alert_ok);
        b.setBackgroundColor(getResources().getColor(R.color.max_red));
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getActivity().finish();
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TextView tv = (TextView) getView().findViewById(R.id.alert_text);

        // The dialog must be given an arguments Bundle holding a "msg" string before it is shown,
        // since args is used here without a null check.
        tv.setText(args.getString("msg"));

    }


}
