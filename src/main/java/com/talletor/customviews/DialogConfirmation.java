/*
 * Shows a Yes/No dialog with no window title and passes each answer to the listener held in a
 * plain field. onCreateView drops the title feature and inflates the layout; onActivityCreated
 * then finds the buttons and text views in that inflated view, wires the buttons and fills the
 * texts from the arguments. Because the listener is a field and not an argument, a fragment
 * rebuilt by the system has none until setListener is called again, and its answers then reach no
 * one.
 */
package com.talletor.customviews;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talletor.BaseActivity;
import com.talletor.R;

/**
 * Two-button (Yes / No) confirmation dialog. Arguments: "title" and "msg". setListener must be
 * called before it is shown; Yes calls onYesClick, No calls onNoClick, then the dialog closes.
 */
public class DialogConfirmation extends DialogFragment {

    private BaseActivity.CustomDialogListner listener;

    public void setListener(BaseActivity.CustomDialogListner customDialogListner) {
        this.listener = customDialogListner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // requestFeature only works before the window's content is set, which is why it runs
            // here, while the view is being created, and not in onActivityCreated.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        setCancelable(true);
        return inflater.inflate(R.layout.custom_confirmation_dialog_layout, container, false);
    }

    /** Closing the dialog with back or an outside tap answers No. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onNoClick();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        View root = getView();

        Button yes = (Button) root.findViewById(R.id.alert_ok);
        Button no = (Button) root.findViewById(R.id.alert_cancel);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not pass through onCancel, so each button reports exactly one
                // answer and No is never sent twice.
                dismiss();
                if (listener != null) {
                    listener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onNoClick();
                }
            }
        });

        TextView title = (TextView) root.findViewById(R.id.alert_text_title);
        TextView text = (TextView) root.findViewById(R.id.alert_text);
        String titleText = arguments != null ? arguments.getString("title") : null;
        // A missing or empty title hides the title view, so no blank line is left above the
        // message.
        if (titleText == null || titleText.length() == 0) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
        }
        text.setText(arguments != null ? arguments.getString("msg") : "");
    }
}
