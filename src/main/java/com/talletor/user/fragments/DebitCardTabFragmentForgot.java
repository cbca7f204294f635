/*
 * Debit-card tab of forgot user ID. Input is capped at 19 characters, and validation accepts only
 * 16 or 19 after trimming. getDebitCardRequest hashes the whole number with SHA1 and SHA2 through
 * AeSimpleSHA and puts the first six characters in the request as BIN, next to the two hashes. It
 * also copies the hashes, the full number, the BIN and the activation type into the shared member
 * request model.
 */
package com.talletor.user.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.AeSimpleSHA;
import com.talletor.util.Util;

import org.json.JSONObject;

/**
 * Debit-card tab of forgot user ID. Same request shape as the credit-card tab (BIN plus the two
 * hashes of the number) with the debit-card activation type.
 */
public class DebitCardTabFragmentForgot extends Fragment {

    /**
     * Activation type 1 marks a debit-card request.
     */
    private int ActivationType = 1;
    private EditText etDebitCard;
    private BaseActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_debit_card, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        etDebitCard = getView().findViewById(R.id.edit_debit_card);
        etDebitCard.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
    }

    @Override
    public void onResume() {
        super.onResume();
        etDebitCard.setText("");
    }

    public boolean validateDebitCard() {
        boolean isValid = false;
        activity.hide_keyboard();
        String cardNumber = etDebitCard.getText().toString().trim();
        if (Util.isEmpty(cardNumber)) {
            activity.showErrorTextInputLayout(etDebitCard, getString(R.string.debit_card_number_empty));
        } else if (cardNumber.length() != 16 && cardNumber.length() != 19) {
            activity.showErrorTextInputLayout(etDebitCard, getString(R.string.credit_card_invalid_length));
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Returns null when validation fails.
     */
    public JSONObject getDebitCardRequest() {
        JSONObject req = null;
        if (validateDebitCard()) {
            try {
                String cardNumber = etDebitCard.getText().toString().trim();
                // If hashing throws, the catch shows a toast and returns null. The shared model is
                // not touched in that case, because it is written only after the JSON has been
                // filled.
                String sha1 = AeSimpleSHA.SHA1(cardNumber);
                String sha2 = AeSimpleSHA.SHA2(cardNumber);
                req = new JSONObject();
                req.put("ActivationType", ActivationType);
                // Validation guarantees at least 16 characters, so substring(0, 6) cannot go out
                // of range. For a 16-character number this is its first six characters.
                req.put("BIN", cardNumber.substring(0, 6));
                req.put("SHA1", sha1);
                req.put("SHA2", sha2);

                UserConstant.getMemberRequestModel().setSHA1(sha1);
                UserConstant.getMemberRequestModel().setSHA2(sha2);
                // The plain card number is kept on the shared model alongside its two hashes.
                UserConstant.getMemberRequestModel().setCardNumber(cardNumber);
                UserConstant.getMemberRequestModel().setBIN(cardNumber.substring(0, 6));
                UserConstant.getMemberRequestModel().setActivationType(ActivationType);
            } catch (Exception e) {
                req = null;
                activity.showToast(getString(R.string.error_text));
            }
        }
        return req;
    }
}
