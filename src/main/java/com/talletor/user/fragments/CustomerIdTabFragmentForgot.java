/*
 * Customer-ID tab of forgot user ID, using the same length resources as the sign-up tab. The field
 * is capped at the maximum length when it is set up and emptied on every resume. getCustIDRequest
 * hides the keyboard, validates the trimmed text, builds the request and records the customer ID
 * and activation type on the shared member request model. Errors are shown through the activity's
 * text-input-layout helper rather than on the field itself.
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
import com.talletor.util.Util;

import org.json.JSONObject;

/**
 * Customer-ID tab of forgot user ID. Like the account-number tab, the value goes under
 * "ValidationField" with ActivationType 3.
 */
public class CustomerIdTabFragmentForgot extends Fragment {

    /**
     * 3 is the customer-ID activation type, the same value the sign-up customer-ID tab sends.
     */
    private int ActivationType = 3;
    private EditText etCustomerId;
    private BaseActivity activity;
    private int custIDLength, custIDMinLength;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_id, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        etCustomerId = getView().findViewById(R.id.edit_customer_id);
        custIDLength = Integer.parseInt(getString(R.string.cust_id_length));
        custIDMinLength = Integer.parseInt(getString(R.string.cust_id_min_length));
        etCustomerId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(custIDLength)});
    }

    @Override
    public void onResume() {
        super.onResume();
        etCustomerId.setText("");
    }

    private boolean validateCustomerId() {
        // The keyboard is hidden on every validation, including one that passes.
        activity.hide_keyboard();
        String customerId = etCustomerId.getText().toString().trim();
        if (Util.isEmpty(customerId)) {
            activity.showErrorTextInputLayout(etCustomerId, getString(R.string.cust_id_empty));
            return false;
        } else if (customerId.length() < custIDMinLength || customerId.length() > custIDLength) {
            activity.showErrorTextInputLayout(etCustomerId, getString(R.string.cust_id_invalid));
            return false;
        }
        return true;
    }

    /**
     * Returns null when validation fails.
     */
    public JSONObject getCustIDRequest() {
        JSONObject req = null;
        if (validateCustomerId()) {
            try {
                String customerId = etCustomerId.getText().toString().trim();
                req = new JSONObject();
                req.put("ActivationType", ActivationType);
                req.put("ValidationField", customerId);
                // Reached only after the request object was filled, so a failed validation leaves
                // the shared model unchanged.
                UserConstant.getMemberRequestModel().setCustomerID(customerId);
                UserConstant.getMemberRequestModel().setActivationType(ActivationType);
            } catch (Exception e) {
                req = null;
                activity.showToast(getString(R.string.error_text));
            }
        }
        return req;
    }
}
