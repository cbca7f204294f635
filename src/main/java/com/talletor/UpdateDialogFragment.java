/*
 * Builds a two-button alert whose buttons do no work of their own; each one only forwards to the
 * attached host, which decides how to update or exit. The listener is taken from the activity on
 * attach and cleared on detach.
 */
package com.talletor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Forced-update prompt. "Update" and "Exit" are passed to the host activity, which must
 * implement UpdateSelectionListener. Not cancelable: the user must choose.
 */
public class UpdateDialogFragment extends DialogFragment {

    public interface UpdateSelectionListener {
        void onUpdateDialogPositiveClick(DialogFragment dialog);

        void onUpdateDialogNegativeClick(DialogFragment dialog);
    }

    private UpdateSelectionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null. Both buttons then
        // just close the dialog and nothing else happens.
        if (context instanceof UpdateSelectionListener) {
            listener = (UpdateSelectionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a late click after the activity is gone calls nothing.
        listener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set on the DialogFragment rather than on the AlertDialog, because the fragment applies
        // its own cancelable flag to the dialog it shows. Back and outside taps then cannot close
        // the prompt without a choice.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.update_dialog_title);
        builder.setMessage(R.string.update_dialog_message);
        builder.setPositiveButton(R.string.update_dialog_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onUpdateDialogPositiveClick(UpdateDialogFragment.this);
                }
            }
        });
        builder.setNegativeButton(R.string.update_dialog_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onUpdateDialogNegativeClick(UpdateDialogFragment.this);
                }
            }
        });
        return builder.create();
    }
}
