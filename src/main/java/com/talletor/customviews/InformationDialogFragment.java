/*
 * Dialog fragment that shows an HTML message and an optional title taken from its arguments. The
 * OK button dismisses it, restarts HomeActivity with the given position and finishes the host
 * activity. The arguments must be set: "msg" is rendered, "title" is used only when non-empty, and
 * a missing "position" reads as 0.
 */
package com.talletor.customviews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talletor.HomeActivity;
import com.talletor.R;

public class InformationDialogFragment extends DialogFragment {

    private Bundle bundle;
int position=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The no-title feature has to be requested before the dialog window gets its content,
        // which is why it happens here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setCancelable(true);
        View v = inflater.inflate(R.layout.custom_information_dialog_layout,
                container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        bundle = getArguments();
        position = bundle.getInt("position");
        // Overrides the cancelable setting from onCreateView, so back presses and outside taps no
        // longer dismiss the dialog.
        setCancelable(false);

        Button ok = (Button) getView().findViewById(R.id.alert_ok);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    // Extras are attached before starting, and the host is finished afterwards.
                    // Any exception on this path is printed rather than thrown.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("position",position);
                    startActivity(intent);
                    getActivity().finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        TextView text = (TextView) getView().findViewById(R.id.alert_text);
        text.setText(Html.fromHtml(bundle.getString("msg")));
        TextView title = (TextView) getView().findViewById(R.id.alert_text_title);
        if (!TextUtils.isEmpty(bundle.getString("title"))) {
            title.setText(bundle.getString("title"));
        }

    }

}
