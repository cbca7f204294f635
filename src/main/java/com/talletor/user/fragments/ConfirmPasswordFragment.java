/*
 * Lets a new member choose and confirm a password during sign-up, then moves the flow on. A
 * ProfileDetailModel arrives in the arguments under UserConstant.MEMBER_DATA. Two text watchers
 * strip spaces, flag disallowed characters under the configured policy and show a strength label
 * as the user types. On Continue the fragment logs analytics events, validates both fields and
 * writes the password (salted SHA1 when configured) into the model. It then opens the security
 * question or favourite category screen, or sends an activation request built from the model and
 * UserConstant's shared member request model. Integer string resources, parsed on every use, drive
 * all of these branches.
 */
package com.talletor.user.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.account.models.ProfileDetailModel;
import com.talletor.networking.CommonController;
import com.talletor.user.ActivateMemberAPI;
import com.talletor.user.activity.UserActivity;
import com.talletor.user.model.ActivateMemberRequestModel;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.AeSimpleSHA;
import com.talletor.util.Util;

import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;

import org.json.JSONObject;

public class ConfirmPasswordFragment extends Fragment implements View.OnClickListener {

    private TextView tvVerifyMsg, tvPasswordPolicy;
    private EditText etPassword, etConfirmPass;
    private Button btnContinue;
    /**
     * Strength codes that setPasswordStrengthMsg accepts from the Util strength helpers; any other
     * value leaves the label as it was.
     */
    private final int WEAK = 1, MEDIUM = 2, STRONG = 3;
    /**
     * Policy codes compared with the parsed R.string.password_policy. SPECIAL_CHAR_ALLOW gets the
     * same hint and error text as ALPHA_NUMERIC_ONLY, but only ALPHA_NUMERIC_ONLY triggers the
     * live character check and the alphanumeric-only strength helper.
     */
    private final int ALPHA_NUMERIC_ONLY = 1, ALPHA_NUMERIC_SPECIAL_CAHR = 2, SPECIAL_CHAR_ALLOW = 3;
    /**
     * Login type codes read by getLoginID; any other type falls back to the user name.
     */
    private final int MOBILE = 2, EMAIL = 3;
    private ProfileDetailModel profileDetailModel;
    private String passwordPolicyMsg;
    /**
     * Static, so every instance shares it and the latest getInstance call wins; it is the
     * container id handed to loadFragment and to the next screens.
     */
    private static int resuseLayoutID;
    private ScrollView svLayout;

    /**
     * The caller must also set arguments carrying MEMBER_DATA, because onClick reads profile
     * fields without a null check.
     */
    public static Fragment getInstance(int layoutID) {
        resuseLayoutID = layoutID;
        return new ConfirmPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_user_password_setup, container, false);
        _init(rootView);
        return rootView;
    }

    private void _init(View rootView) {
        tvVerifyMsg = rootView.findViewById(R.id.tvVerifyMsg);
        etPassword = rootView.findViewById(R.id.edtPassword);
        etConfirmPass = rootView.findViewById(R.id.edtConfirmPassword);
        btnContinue = rootView.findViewById(R.id.btnContinue);
        tvPasswordPolicy = rootView.findViewById(R.id.text_password_policy);
        btnContinue.setOnClickListener(this);
        svLayout = rootView.findViewById(R.id.svLayout);
        // The strength label stays hidden until the password watcher has a result to show.
        tvVerifyMsg.setVisibility(View.GONE);

        if (getArguments() != null) {
            profileDetailModel = (ProfileDetailModel) getArguments().getSerializable(UserConstant.MEMBER_DATA);
        }

        // Runs after every view is bound, because the watchers and hint setters write to those
        // fields.
        passwordListeners();
        setPasswordHint();
        setButtonText();

        // Puts both fields back on the default typeface, so they no longer use whatever font the
        // layout's input type applied.
        etPassword.setTypeface(Typeface.DEFAULT);
        etConfirmPass.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Mirrors the branching in openNextFragment. "continues" is shown when another screen follows,
     * and "get_started" when Continue calls the activation API directly. For example, with
     * security questions off, categories on and a debit card type, the button reads get_started.
     */
    private void setButtonText() {
        if (Integer.parseInt(getString(R.string.security_question_enable)) == 1) {
            btnContinue.setText(getString(R.string.continues));
        } else if (Integer.parseInt(getString(R.string.show_prefer_category)) == 1) {
            // The card type comes from UserConstant's shared request model, so that model must
            // already be filled with a non-null card type.
            if (UserConstant.getMemberRequestModel().getCardType().trim().equalsIgnoreCase(getString(R.string.debit_card))) {
                btnContinue.setText(getString(R.string.get_started));
            } else {
                btnContinue.setText(getString(R.string.continues));
            }
        } else {
            btnContinue.setText(getString(R.string.get_started));
        }
    }

    private void setPasswordHint() {
        // Integer.parseInt throws if the resource is not a number; a policy value outside 1 to 3
        // leaves the layout's own hint text.
        int passPolicy = Integer.parseInt(getString(R.string.password_policy));
        switch (passPolicy) {
            case ALPHA_NUMERIC_ONLY:
                tvPasswordPolicy.setText(getString(R.string.alpha_numeric_password_msg));
                break;
            case ALPHA_NUMERIC_SPECIAL_CAHR:
                tvPasswordPolicy.setText(getString(R.string.alpha_numeric_special_char_password_msg));
                break;
            case SPECIAL_CHAR_ALLOW:
                tvPasswordPolicy.setText(getString(R.string.alpha_numeric_password_msg));
                break;
        }
    }

    private void passwordListeners() {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    tvVerifyMsg.setVisibility(View.GONE);
                }

                // When the first character is typed, the form scrolls to its bottom so the content
                // below the field comes into view.
                if (s.length() == 1) {
                    svLayout.fullScroll(View.FOCUS_DOWN);
                }

                // Strength is recomputed on every change that leaves non-blank text; the
                // alphanumeric-only helper is used just for ALPHA_NUMERIC_ONLY.
                if (etPassword.getText().toString().trim().length() > 0) {
                    etPassword.requestFocus();
                    if (ALPHA_NUMERIC_ONLY == Integer.parseInt(getString(R.string.password_policy))) {
                        setPasswordStrengthMsg(Util.getPasswordStrengthForAlphanumbericOnly(etPassword.getText().toString()));
                    } else {
                        setPasswordStrengthMsg(Util.getPasswordStrength(etPassword.getText().toString()));
                    }
                }

                //restrict space on password
                if (s.toString().contains(" ")) {
                    // setText fires this watcher again with the space-free text, and that second
                    // pass runs the policy checks. Typing "ab c" gives "abc" with the caret set to
                    // 3 and the space error shown.
                    String text = s.toString().replace(" ", "");
                    etPassword.setText(text);
                    etPassword.setSelection(text.length());
                    etPassword.requestFocus();
                    etPassword.setError(getString(R.string.error_space_not_allow));
                } else if (ALPHA_NUMERIC_ONLY == Integer.parseInt(getString(R.string.password_policy))) {
                    // The regex must match the whole string, so "ab#1" fails and gets the
                    // special-character error; the emptiness test keeps an empty field free of the
                    // error.
                    if (!s.toString().matches("[a-zA-Z0-9]+") && !etPassword.getText().toString().trim().equalsIgnoreCase("")) {
                        etPassword.requestFocus();
                        etPassword.setError(getString(R.string.error_special_not_allow));
                    }
                }

            }
        });

        etConfirmPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Applies the same space stripping as the password field; the nested setText
                // re-runs this watcher on the cleaned text.
                if (s.toString().contains(" ")) {
                    String text = s.toString().replace(" ", "");
                    etConfirmPass.setText(text);
                    etConfirmPass.setSelection(text.length());
                    etConfirmPass.requestFocus();
                    etConfirmPass.setError(getString(R.string.error_space_not_allow));
                } else {
                    if (ALPHA_NUMERIC_ONLY == Integer.parseInt(getString(R.string.password_policy))) {
                        if (!s.toString().matches("[a-zA-Z0-9]+") && !etConfirmPass.getText().toString().trim().equalsIgnoreCase("")) {
                            etConfirmPass.requestFocus();
                            etConfirmPass.setError(getString(R.string.error_special_not_allow));
                        }
                    }

                    // Strength is refreshed from the confirm field only when both fields hold
                    // identical, non-blank text.
                    if (etPassword.getText().toString().equals(etConfirmPass.getText().toString())
                            && etPassword.getText().toString().trim().length() > 0) {
                        if (ALPHA_NUMERIC_ONLY == Integer.parseInt(getString(R.string.password_policy))) {
                            setPasswordStrengthMsg(Util.getPasswordStrengthForAlphanumbericOnly(etPassword.getText().toString()));
                        } else {
                            setPasswordStrengthMsg(Util.getPasswordStrength(etPassword.getText().toString()));
                        }
                    }
                }

            }
        });

    }

    /**
     * Sets text, colour and a left drawable together, and makes the label visible for any of the
     * three known codes.
     */
    private void setPasswordStrengthMsg(int value) {
        switch (value) {
            case WEAK:
                tvVerifyMsg.setVisibility(View.VISIBLE);
                tvVerifyMsg.setText("Weak");
                tvVerifyMsg.setTextColor(getResources().getColor(R.color.red));
                tvVerifyMsg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_name_unavailable, 0, 0, 0);
                break;
            case MEDIUM:
                tvVerifyMsg.setVisibility(View.VISIBLE);
                tvVerifyMsg.setText("Medium");
                tvVerifyMsg.setTextColor(getResources().getColor(R.color.yellow));
                tvVerifyMsg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pass_medium, 0, 0, 0);
                break;
            case STRONG:
                tvVerifyMsg.setVisibility(View.VISIBLE);
                tvVerifyMsg.setText("Strong");
                tvVerifyMsg.setTextColor(getResources().getColor(R.color.green));
                tvVerifyMsg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_name_available, 0, 0, 0);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnContinue:
                ((BaseActivity) getActivity()).hide_keyboard();
                // The click event is logged before validation, so every tap is recorded; a Status
                // event with Success or Failure follows below.
                EventHelper.addSignUpEvent(getContext(), "Set_Password_Continue_Click", EventHelper.getHashMapSignup(new HashMap<String, Object>() {{
                    put("ProfileMobile", profileDetailModel.getMobile());
                    put("ProfileEmail", profileDetailModel.getEmailID());
                    put("Customer ID Type", profileDetailModel.getLoginType());
                    put("Username", profileDetailModel.getUserName());
                }}, getContext()));
                if (validatePassword()) {
                    EventHelper.addSignUpEvent(getContext(), "Set_Password_Continue_Status", EventHelper.getHashMapSignup(new HashMap<String, Object>() {{
                        put("ProfileMobile", profileDetailModel.getMobile());
                        put("ProfileEmail", profileDetailModel.getEmailID());
                        put("Customer ID Type", profileDetailModel.getLoginType());
                        put("Username", profileDetailModel.getUserName());
                        put("Status", "Success");
                    }}, getContext()));

                    openNextFragment();
                } else {
                    EventHelper.addSignUpEvent(getContext(), "Set_Password_Continue_Status", EventHelper.getHashMapSignup(new HashMap<String, Object>() {{
                        put("ProfileMobile", profileDetailModel.getMobile());
                        put("ProfileEmail", profileDetailModel.getEmailID());
                        put("Customer ID Type", profileDetailModel.getLoginType());
                        put("Username", profileDetailModel.getUserName());
                        put("Status", "Failure");
                        // Only the password field's error is sent, so failures on the confirm
                        // field are logged with an empty message.
                        put("Message", etPassword.getError() != null ? etPassword.getError() : "");
                    }}, getContext()));
                }
                break;
        }
    }

    /**
     * Does nothing when profileDetailModel is null. Any exception here, including a non-numeric
     * flag resource, ends in a generic error toast.
     */
    private void openNextFragment() {
        try {
            if (profileDetailModel != null) {

                if (Integer.parseInt(getString(R.string.password_encrypt)) == 1) {
                    // The trimmed password is joined with the salt string before hashing, so the
                    // same salt must be used wherever this hash is checked.
                    profileDetailModel.setPassword(AeSimpleSHA.SHA1(etPassword.getText().toString().trim() + getString(R.string.salt)));
                } else {
                    profileDetailModel.setPassword(etPassword.getText().toString().trim());
                }

                // Precedence: security questions first, then categories (skipped for debit cards,
                // which activate directly), and otherwise immediate activation.
                if (Integer.parseInt(getString(R.string.security_question_enable)) == 1) {
                    gotoSecurityQuestionFragment();
                } else if (Integer.parseInt(getString(R.string.show_prefer_category)) == 1) {
                    if (UserConstant.getMemberRequestModel().getCardType().trim().equalsIgnoreCase(getString(R.string.debit_card))) {
                        callActivateMemberAPI();
                    }
                    else {
                        gotoFavouriteCategoryFragment();
                    }
                } else {
                    callActivateMemberAPI();
                }


            }
        } catch (Exception e) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.error_text));
        }
    }

    private void gotoSecurityQuestionFragment() {
        // The next screen gets the same model, now holding the password, and the same container
        // id.
        Fragment fragment = SecurityQuestionFragment.getInstance(resuseLayoutID);
        Bundle bundle = new Bundle();
        bundle.putSerializable(UserConstant.MEMBER_DATA, profileDetailModel);
        fragment.setArguments(bundle);
        ((BaseActivity) getActivity()).loadFragment(fragment, resuseLayoutID);
    }

    private void gotoFavouriteCategoryFragment() {
        Fragment fragment = FavouriteCategoryFragment.getInstance(resuseLayoutID);
        Bundle bundle = new Bundle();
        bundle.putSerializable(UserConstant.MEMBER_DATA, profileDetailModel);
        fragment.setArguments(bundle);
        ((BaseActivity) getActivity()).loadFragment(fragment, resuseLayoutID);
    }

    /**
     * getActivateMemberRequest returns null after showing a toast when building fails, and that
     * value is passed on as it is.
     */
    private void callActivateMemberAPI() {
        JSONObject request = getActivateMemberRequest();
        ActivateMemberAPI activateMemberAPI = new ActivateMemberAPI(getActivity());
        activateMemberAPI.activateMember(request);
    }

    private JSONObject getActivateMemberRequest() {
        JSONObject request = null;
        // Copies account, card and profile identifiers from the shared request model into the
        // profile model, so the serialised request carries them.
        ActivateMemberRequestModel model = UserConstant.getMemberRequestModel();
        try {
            profileDetailModel.setAccountNumber(model.getAccountNumber());
            profileDetailModel.setCustomerID(model.getCustomerID());
            profileDetailModel.setBIN(model.getBIN());
            profileDetailModel.setSHA1(model.getSHA1());
            profileDetailModel.setSHA2(model.getSHA2());
            profileDetailModel.setETL_ProfileIDForEmail(model.getETL_ProfileIDForEmail());
            profileDetailModel.setETL_ProfileIDForMobile(model.getETL_ProfileIDForMobile());
            profileDetailModel.setActivationType(model.getActivationType());


            // For the CBOI_CC program the login id is forced to "0" and the login type to 0; every
            // other program derives the id from the login type.
            if (CommonController.PROGRAM_ID == CommonController.CBOI_CC) {
                profileDetailModel.setLoginID("0");
                profileDetailModel.setLoginType(0);
            } else {
                profileDetailModel.setLoginID(getLoginID());
            }

            profileDetailModel.setAutoEnrollOnMaxGetMore(false);
            Gson gson = new Gson();

            // Gson turns the model's fields into a JSON string using its default field naming, and
            // JSONObject parses that string back into the request.
            request = new JSONObject(gson.toJson(profileDetailModel));
        } catch (Exception e) {
            e.printStackTrace();
            ((BaseActivity) getActivity()).showToast(getString(R.string.error_text));
        }
        return request;
    }

    private String getLoginID() {
        // Login type 2 gives the ten-digit form of the mobile number from Util.getMobileTenDigit,
        // and type 3 gives the email. Any other type uses the user name.
        return profileDetailModel.getLoginType() == MOBILE ? Util.getMobileTenDigit("" + profileDetailModel.getMobile()) : profileDetailModel.getLoginType() == EMAIL ? "" + profileDetailModel.getEmailID() : profileDetailModel.getUserName();
    }

    /**
     * Gives the error text for length and policy failures; a policy outside 1 to 3 yields an empty
     * message.
     */
    private String getPasswordMsg(int policy) {
        String msg = "";
        switch (policy) {
            case ALPHA_NUMERIC_ONLY:
                msg = getString(R.string.alpha_numeric_password_policy);
                break;
            case ALPHA_NUMERIC_SPECIAL_CAHR:
                msg = getString(R.string.alpha_numeric_special_char_password_policy);
                break;
            case SPECIAL_CHAR_ALLOW:
                msg = getString(R.string.alpha_numeric_password_policy);
                break;
        }
        return msg;
    }

    /**
     * Checks run in order and stop at the first failure, which focuses that field and sets its
     * error, so at most one error is raised per call. The length check counts untrimmed text: with
     * a minimum of 8, "abc12" has length 5 and gets the policy message.
     */
    private boolean validatePassword() {
        boolean isValid = false;
        int passwordLength = Integer.parseInt(getString(R.string.min_password_length));
        int passwordPolicy = Integer.parseInt(getString(R.string.password_policy));
        if (Util.isEmpty(etPassword.getText().toString().trim())) {
            etPassword.requestFocus();
            etPassword.setError(getString(R.string.password_empty));
        } else if (etPassword.getText().toString().length() < passwordLength) {
            etPassword.requestFocus();
            etPassword.setError(getPasswordMsg(passwordPolicy));
        } else if (!Util.validatePassword(etPassword.getText().toString().trim(), passwordPolicy)) {
            etPassword.requestFocus();
            etPassword.setError(getPasswordMsg(passwordPolicy));
        } else if (Util.isEmpty(etConfirmPass.getText().toString().trim())) {
            etConfirmPass.requestFocus();
            etConfirmPass.setError(getString(R.string.confirm_password_empty));
        } else if (!etPassword.getText().toString().equals(etConfirmPass.getText().toString())) {
            etConfirmPass.requestFocus();
            etConfirmPass.setError(getString(R.string.password_not_match));
        } else {
            isValid = true;
        }

        return isValid;
    }


    @Override
    public void onResume() {
        // Sets the activity title and stores 6 in UserActivity's static currentFragmentName each
        // time the fragment resumes.
        super.onResume();
        ((UserActivity) getActivity()).setTitle(getString(R.string.setup_password));
        UserActivity.currentFragmentName = 6;
    }

}
