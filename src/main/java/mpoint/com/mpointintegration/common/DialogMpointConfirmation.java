/*
 * A confirmation dialog fragment that shows the text passed under the "msg" argument, with two
 * buttons. The ok button calls onSignInClick and the cancel button calls onSignUpClick, and each
 * then dismisses the dialog. Before the dialog is shown, setListener and setArguments must both be
 * called, because both are used without null checks.
 */
package mpoint.com.mpointintegration.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import mpoint.com.mpointintegration.R;

public class DialogMpointConfirmation extends DialogFragment {

    private CustomMpointDialogListner listener;

    public void setListener(CustomMpointDialogListner customDialogListner) {
        this.listener = customDialogListner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is removed here, inside onCreateView, because a window feature has to be
        // requested before the dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        View v = inflater.inflate(R.layout.mpoint_custom_confirmation_dialog_layout, container, false);
        return v;
    }

    /**
     * The buttons are wired here, not in onCreateView, because getView() returns the inflated view
     * only after onCreateView has returned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();

        Button ok = (Button) getView().findViewById(R.id.alert_ok);
        Button cancel = (Button) getView().findViewById(R.id.alert_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), so it is called while the fragment is still
                // attached.
                listener.onSignInClick();
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSignUpClick();
                dismiss();
            }
        });
        TextView text = (TextView) getView().findViewById(R.id.alert_text);
        text.setText(arguments.getString("msg"));
    }

    public interface CustomMpointDialogListner {
        public void onSignUpClick();

        public void onSignInClick();
    }

}
