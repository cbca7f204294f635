/*
 * Minimal alert fragment that shows the "msg" argument as plain text, without HTML parsing, in the
 * shared alert layout. Its OK button only dismisses it. Unlike InformationDialogFragment, it stays
 * cancelable and navigates nowhere.
 */
package com.talletor.customviews;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talletor.R;

public class MyDialogFragment extends DialogFragment {

    private View.OnClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setCancelable(true);
        View v = inflater.inflate(R.layout.custom_alert_layout,
                container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The arguments must be set before the fragment is shown, because the bundle is read
        // without a null check.
        Bundle i = getArguments();

        Button ok = (Button) getView().findViewById(R.id.alert_ok);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView text = (TextView) getView().findViewById(R.id.alert_text);
        text.setText(i.getString("msg"));

    }

}
