/*
 * Customer-ID input tab of sign up. onActivityCreated reads the maximum and minimum lengths from
 * string resources and caps typing at the maximum, and onResume empties the field each time the
 * tab comes back. getCustIDRequest validates the trimmed text, builds the request JSON and stores
 * the customer ID and activation type on the shared member request model in UserConstant, where
 * later steps read them. One instance is kept in a static field and released in onDestroy.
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
 * Customer-ID tab of sign up. Its request carries ActivationType 3 and the customer ID; the ID
 * and the activation type are also kept on the shared member request model.
 */
public class CustomerIdTabFragment extends Fragment {

    /**
     * Instance returned by getInstance. It is cleared only when this same instance is destroyed,
     * so the next getInstance call after that creates a fresh fragment.
     */
    private static CustomerIdTabFragment customerIdTabFragment;
    private BaseActivity activity;
    private EditText etCustomerId;
    private int custIDLength, custIDMinLength;
    private int ActivationType = 3;

    public static CustomerIdTabFragment getInstance() {
        if (customerIdTabFragment == null) {
            customerIdTabFragment = new CustomerIdTabFragment();
        }
        return customerIdTabFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup_customer_id, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        etCustomerId = getView().findViewById(R.id.edtCustomerId);
        // Both resources must parse as ints or parseInt throws. The length filter stops input past
        // the maximum, while the minimum is only enforced in validateCustomerId.
        custIDLength = Integer.parseInt(getString(R.string.cust_id_length));
        custIDMinLength = Integer.parseInt(getString(R.string.cust_id_min_length));
        etCustomerId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(custIDLength)});
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the field is cleared on every resume, coming back to the tab always shows an
        // empty field.
        etCustomerId.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (customerIdTabFragment == this) {
            customerIdTabFragment = null;
        }
    }

    /**
     * Returns null when the customer ID is empty or its length is outside the allowed range.
     */
    public JSONObject getCustIDRequest() {
        JSONObject req = null;
        if (validateCustomerId()) {
            try {
                String customerId = etCustomerId.getText().toString().trim();
                req = new JSONObject();
                req.put("ActivationType", ActivationType);
                req.put("CustomerID", customerId);
                // The shared model is written only after validation passed, so a rejected attempt
                // leaves any earlier values in place.
                UserConstant.getMemberRequestModel().setCustomerID(customerId);
                UserConstant.getMemberRequestModel().setActivationType(ActivationType);
            } catch (Exception e) {
                req = null;
                activity.showToast(getString(R.string.error_text));
            }
        }
        return req;
    }

    private boolean validateCustomerId() {
        String customerId = etCustomerId.getText().toString().trim();
        if (Util.isEmpty(customerId)) {
            etCustomerId.requestFocus();
            etCustomerId.setError(getString(R.string.cust_id_empty));
            return false;
        } else if (customerId.length() < custIDMinLength || customerId.length() > custIDLength) {
            etCustomerId.requestFocus();
            etCustomerId.setError(getString(R.string.cust_id_invalid));
            return false;
        }
        return true;
    }
}
