/*
 * Validates an account number against a length taken from resources, hashes it with SHA2 and
 * returns it as a JSON request. It also stores the hash and the activation type on the shared
 * member request model. Errors are shown through the activity's text-input-layout helper, and the
 * typed value is kept when the fragment resumes.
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

public class AccountNumberTabFragmentForgot extends Fragment {

    private static AccountNumberTabFragmentForgot accountNumberTabFragment;
    private BaseActivity activity;
    private int accountNumberLength;
    private EditText etAccountNumber;
    private int ActivationType = 4;

    public static AccountNumberTabFragmentForgot getInstance() {

        // The static instance is created on the first call and returned on every later call;
        // nothing in this class resets it.
        if (accountNumberTabFragment == null) {
            accountNumberTabFragment = new AccountNumberTabFragmentForgot();
        }
        return accountNumberTabFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_number, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        initView();
    }

    private void initView() {
        etAccountNumber = getView().findViewById(R.id.edit_account_numebr);
        // The resource-defined length caps typed input through the filter and must also be matched
        // exactly in validateAccountNumber.
        accountNumberLength = Integer.parseInt(getString(R.string.account_number_length));
        etAccountNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(accountNumberLength)});

    }

    public JSONObject getAccountNumberRequest() {
        JSONObject req = null;
        // Null is returned when validation fails, after the activity has shown the error on the
        // field.
        if (validateAccountNumber()) {
            try {
                req = new JSONObject();
                req.put("ActivationType", ActivationType);
                String accountNumber = etAccountNumber.getText().toString().trim();
                accountNumber = AeSimpleSHA.SHA2(accountNumber);


                // The key follows the shared registration flag: AccountNumber when registering and
                // ValidationField otherwise, with the same hashed value in both cases.
                if (UserConstant.isRegistration)
                    req.put("AccountNumber", accountNumber);
                else {
                    req.put("ValidationField", accountNumber);
                }
                UserConstant.getMemberRequestModel().setAccountNumber(accountNumber);
                UserConstant.getMemberRequestModel().setActivationType(ActivationType);
            } catch (Exception e) {
                e.printStackTrace();
                activity.showToast(getString(R.string.error_text));
            }
        }
        return req;
    }

    private boolean validateAccountNumber() {
        boolean isValid = false;
        // Blank input after trimming gets the empty error, and any length other than the resource
        // value gets the invalid error, so a 10-digit entry fails a 12-digit requirement.
        if (Util.isEmpty(etAccountNumber.getText().toString().trim()))
            activity.showErrorTextInputLayout(etAccountNumber, getString(R.string.account_number_empty));
        else if (etAccountNumber.getText().toString().trim().length() != accountNumberLength)
            activity.showErrorTextInputLayout(etAccountNumber, getString(R.string.account_number_invalid));
        else
            isValid = true;
        return isValid;
    }
}
