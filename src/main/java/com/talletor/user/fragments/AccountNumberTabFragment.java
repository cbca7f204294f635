/*
 * Collects a customer account number and turns it into a JSON request in which the number is
 * hashed with SHA2. A caller gets the shared instance through getInstance and, once the view
 * exists, calls getAccountNumberRequest. That method validates the field, builds the request, and
 * copies the hash and the activation type into the shared member request model. A "Know more" link
 * under the secure-data notice opens an HTML info page in a dialog, but only when the device is
 * online.
 */
package com.talletor.user.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.common.fragment.TnCFragment;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.AeSimpleSHA;
import com.talletor.util.Util;

import org.json.JSONObject;

public class AccountNumberTabFragment extends Fragment implements View.OnClickListener {

    private static AccountNumberTabFragment accountNumberTabFragment;
    private BaseActivity activity;
    private int accountNumberLength;
    private EditText etAccountNumber;
    private TextView tvknowMore;
    /**
     * Activation type code sent with every request from this tab and stored on the member request
     * model.
     */
    private int ActivationType = 4;

    /**
     * Returns one shared instance held in a static field. It is created on the first call and
     * reused until that instance is destroyed.
     */
    public static AccountNumberTabFragment getInstance() {

        if (accountNumberTabFragment == null) {
            accountNumberTabFragment = new AccountNumberTabFragment();
        }
        return accountNumberTabFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup_customer_account, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        initView();
    }

    private void initView() {
        etAccountNumber = getView().findViewById(R.id.edtAccountNumber);
        // The required length comes from a string resource, and a non-numeric value would make
        // parseInt throw here. The same length caps typing through the filter and must be matched
        // exactly in validateAccountNumber.
        accountNumberLength = Integer.parseInt(getString(R.string.account_number_length));
        etAccountNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(accountNumberLength)});
        tvknowMore = getView().findViewById(R.id.tvKnowMore);

        tvknowMore.setOnClickListener(this);

        // Html.fromHtml turns the br tag into a line break, so the text is the secure-data notice,
        // then a newline, then an underlined "Know more".
        SpannableString ss = new SpannableString(Html.fromHtml(getString(R.string.secure_data) + "<br><u>Know more</u></br>"));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                callKnowMore();
            }


            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // only the "Know more" part after the secure data text is clickable

        int start = getString(R.string.secure_data).length();
        // Worked example: if the notice is 30 characters, start is 30 and end is 40, covering the
        // line break at index 30 and the nine letters of "Know more" at indices 31 to 39. This
        // holds only while fromHtml leaves the notice's length unchanged.
        int end = start + "Know more".length() + 1;

        ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what makes the ClickableSpan respond to taps; without it the span
        // is only drawn.
        tvknowMore.setMovementMethod(LinkMovementMethod.getInstance());

        ForegroundColorSpan fcs = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black_alpha_80));
        ss.setSpan(fcs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new UnderlineSpan(), start, end, 0);

        tvknowMore.setText(ss);

        // A transparent highlight hides the default tap highlight on the link.
        tvknowMore.setHighlightColor(Color.TRANSPARENT);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is cleared each time the fragment resumes, so a number typed earlier does not
        // survive leaving the screen and coming back.
        etAccountNumber.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only while it still points at this instance, so a newer
        // shared instance is kept.
        if (accountNumberTabFragment == this) {
            accountNumberTabFragment = null;
        }
    }

    public JSONObject getAccountNumberRequest() {
        JSONObject req = null;
        // When validation fails, an error has already been set on the field and null is returned.
        if (validateAccountNumber()) {
            try {
                req = new JSONObject();
                req.put("ActivationType", ActivationType);
                String accountNumber = etAccountNumber.getText().toString().trim();
                // Only the hash goes into the request and the model; the plain number is not
                // stored in either.
                accountNumber = AeSimpleSHA.SHA2(accountNumber);


                // The JSON key depends on the shared registration flag: AccountNumber during
                // registration and ValidationField otherwise.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void callKnowMore() {
        // When offline, only a toast appears and nothing opens.
        if (!Util.isNetworkConnected(getActivity())) {
            Util.showToast(getString(R.string.no_internet_connection), getActivity());
        } else {

            TnCFragment tnc = new TnCFragment();
            Bundle b1 = new Bundle();
            b1.putString("htmlFileName", getString(R.string.security_info_link));
            tnc.setArguments(b1);

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The dialog transaction is added to the back stack, so back dismisses the info page.
            ft.addToBackStack(null);
            tnc.show(ft, "point_filter");
        }

    }

    private boolean validateAccountNumber() {
        boolean isValid = false;
        // Example with a required length of 12: a blank field gets the empty error, 11 digits get
        // the invalid error, and only exactly 12 characters pass.
        if (Util.isEmpty(etAccountNumber.getText().toString().trim()))
            etAccountNumber.setError(getString(R.string.account_number_empty));
        else if (etAccountNumber.getText().toString().trim().length() != accountNumberLength)
            etAccountNumber.setError(getString(R.string.account_number_invalid));
        else
            isValid = true;
        return isValid;
    }
}
