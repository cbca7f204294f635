/*
 * Collects a card number and turns it into a JSON request body, copying the same values into
 * UserConstant's shared member request model. getInstance returns a single static instance. The
 * view is set up in onActivityCreated, onResume clears the field, and callers use
 * getCreditCardRequest, which validates before building anything.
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

public class CreditCardTabFragmentForgot extends Fragment {
    /**
     * Sent as ActivationType and also stored on the shared member request model.
     */
    private int ActivationType = 2;
    /**
     * Created on the first getInstance call and returned by every later call while the class stays
     * loaded.
     */
    private static CreditCardTabFragmentForgot creditCardTabFragment;
    private EditText etCreditCard;
    private BaseActivity activity;

    public static CreditCardTabFragmentForgot getInstance() {
        if (creditCardTabFragment == null)
            creditCardTabFragment = new CreditCardTabFragmentForgot();

        return creditCardTabFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        initView();
    }


    private void initView() {
        etCreditCard = (EditText) getView().findViewById(R.id.edit_credit_card);
        // The 19-character cap matches the longer of the two lengths accepted by
        // validateCreditCard.
        etCreditCard.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears the field, so a number never survives leaving the screen.
        etCreditCard.setText("");
    }

    /**
     * Accepts exactly 16 or 19 characters. For example, 17 characters shows the length error and
     * returns false.
     */
    public boolean validateCreditCard() {
        boolean isValid = false;
        activity.hide_keyboard();
        if (Util.isEmpty(etCreditCard.getText().toString())) {
            activity.showErrorTextInputLayout(etCreditCard, getString(R.string.credit_card_number_empty));
        } else if (etCreditCard.getText().length() != 16 && etCreditCard.getText().length() != 19) {
            activity.showErrorTextInputLayout(etCreditCard, getString(R.string.credit_card_invalid_length));
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Returns null when validation fails.
     */
    public JSONObject getCreditCardRequest() {
        JSONObject req = null;
        if (validateCreditCard())
            try {
                req = new JSONObject();
                req.put("ActivationType", ActivationType);
                // Validation guarantees at least 16 characters, so the first six can always be
                // taken as the BIN.
                req.put("BIN", etCreditCard.getText().toString().substring(0, 6));
                req.put("SHA1", AeSimpleSHA.SHA1(etCreditCard.getText().toString()));
                req.put("SHA2", AeSimpleSHA.SHA2(etCreditCard.getText().toString()));

                // The hashes are computed again here and stored, along with the raw number, on the
                // shared member request model.
                UserConstant.getMemberRequestModel().setSHA1(AeSimpleSHA.SHA1(etCreditCard.getText().toString()));
                UserConstant.getMemberRequestModel().setSHA2(AeSimpleSHA.SHA2(etCreditCard.getText().toString()));
                UserConstant.getMemberRequestModel().setCardNumber(etCreditCard.getText().toString());
                UserConstant.getMemberRequestModel().setBIN(etCreditCard.getText().toString().substring(0, 6));
                UserConstant.getMemberRequestModel().setActivationType(ActivationType);

            } catch (Exception e) {
                activity.showToast(getString(R.string.error_text));
            }
        return req;
    }

}
