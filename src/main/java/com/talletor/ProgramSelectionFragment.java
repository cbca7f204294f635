/*
 * A single-choice alert whose checked row starts from the current program id and follows each tap
 * in selectedIndex. Only the OK button commits anything: saveSelection maps the index to CBOI_DC
 * or CBOI_CC, updates the shared static fields and then the preferences, and only after that is
 * the attached host called. Dismissing the dialog any other way keeps the old program.
 */
package com.talletor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.talletor.networking.CommonController;
import com.talletor.util.CommonPreference;

import mpoint.com.mpointintegration.common.EventHelper;

/**
 * Lets the user choose the card program (credit or debit) from cboi_array. On confirm it stores
 * the choice (prefs program_id, selected_program_name, CBOISelected, isProgramChanges), sets
 * CommonController.PROGRAM_ID / selectedProgramType and tells the host activity.
 */
public class ProgramSelectionFragment extends DialogFragment {

    public interface ProgramSelectionListener {
        void onDialogPositiveClick(DialogFragment dialog);
    }

    private ProgramSelectionListener listener;
    /**
     * Row checked in the list, 0 or 1. It is rewritten on each tap and kept across recreation
     * through onSaveInstanceState, so a rotated dialog reopens on the user's pick rather than on
     * the stored program.
     */
    private int selectedIndex;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host becomes the listener only when the activity implements the interface. Otherwise
        // OK still saves the choice, but nobody is told.
        if (context instanceof ProgramSelectionListener) {
            listener = (ProgramSelectionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so a click that arrives after the activity is gone calls nothing.
        listener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] programs = getResources().getStringArray(R.array.cboi_array);
        // Index 0 is the credit-card program (CBOI_CC), index 1 the debit-card program (CBOI_DC).
        selectedIndex = CommonController.CBOI_DC.equals(CommonController.PROGRAM_ID) ? 1 : 0;
        // A saved index wins over the one derived from PROGRAM_ID. For example, if the user taps
        // debit and then rotates while PROGRAM_ID is still CBOI_CC, the restored index 1 keeps
        // debit checked.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("selectedIndex", selectedIndex);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.program_selection_title);
        builder.setSingleChoiceItems(programs, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Taps only move the index; nothing is stored until OK.
                selectedIndex = which;
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saved before the listener runs, so the host already sees the new PROGRAM_ID and
                // preferences when it reacts.
                saveSelection(programs);
                if (listener != null) {
                    listener.onDialogPositiveClick(ProgramSelectionFragment.this);
                }
            }
        });
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedIndex", selectedIndex);
    }

    private void saveSelection(String[] programs) {
        Integer newProgramId = selectedIndex == 1 ? CommonController.CBOI_DC : CommonController.CBOI_CC;
        CommonPreference preference = CommonPreference.getInstance(getActivity());
        // Compared with the old id before PROGRAM_ID is overwritten below. Reconfirming credit
        // while PROGRAM_ID is already CBOI_CC stores isProgramChanges as false.
        boolean changed = !newProgramId.equals(CommonController.PROGRAM_ID);

        CommonController.PROGRAM_ID = newProgramId;
        CommonController.selectedProgramType = programs[selectedIndex] + " Program";
        EventHelper.PROGRAMID = "" + CommonController.PROGRAM_ID;

        preference.putInt("program_id", newProgramId);
        preference.putString("selected_program_name", CommonController.selectedProgramType);
        // Set to true on every confirm, whether or not the program changed.
        preference.putBoolean("CBOISelected", true);
        preference.putBoolean("isProgramChanges", changed);
    }
}
