/*
 * Lets the user choose a login ID during sign-up: the mobile number, the email address, or a
 * custom name typed into a single field. It then hands the loaded profile to
 * ConfirmPasswordFragment. On view creation it reads a ValidateMemberModal from the arguments and
 * fetches the member profile through callGetMemberInfoAPI. GetMemberDetails stores that profile's
 * email and mobile, and setUserData shows only the options whose values validate. Any text change
 * of three or more characters restarts a CountDownTimer whose onFinish posts the text to the
 * check-user-ID API. VerifyUserNameResponse then sets isUsernameAvailableFalg, which must be true
 * before Continue reaches openSetPasswordFragment.
 */
package com.talletor.user.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.account.models.ProfileDetailModel;
import com.talletor.common.helper.Utils;
import com.talletor.customviews.InfoDialog;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonController;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.user.activity.UserActivity;
import com.talletor.user.model.CheckUserIDModel;
import com.talletor.user.model.ValidateMemberModal;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.CommonAPI;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;

import org.json.JSONObject;

public class CreateUserFragment extends Fragment implements View.OnClickListener, TextWatcher {

    /**
     * Values for loginType. The chosen value is logged as "Customer ID Type" and stored on the
     * profile through setLoginType. NONE is assigned only under the CBOI_CC program.
     */
    private final int MOBILE = 2, EMAIL = 3, CUSTOM = 1, NONE = 0;
    /**
     * Static so that getInstance can set it before the instance exists. Every instance shares it
     * and the last call wins. It is the container ID passed to loadFragment and to
     * ConfirmPasswordFragment.getInstance.
     */
    private static int resuseLayoutID;
    private EditText edtCustName;
    private ProgressBar progress_bar;
    private LinearLayout llMessage;
    private RadioButton rbMobile, rbEmail, rbUserName;
    private TextView tvMessage;
    private Button btnContinue;
    /**
     * Stays -1 until a radio option is clicked or setUserData takes the CBOI_CC branch. While it
     * is -1, the field stays disabled and openSetPasswordFragment uses the "enter username" error
     * for empty text.
     */
    private int loginType = -1;
    private Bundle bundle;
    private ValidateMemberModal memberModal;
    /**
     * Set true by the timer's onTick and reset when a running timer is cancelled.
     * VerifyUserNameResponse updates the availability message only while it is true.
     */
    private boolean isUsernameAvailable = false;
    /**
     * The gate for Continue. Every text change and every new availability request clears it. It
     * becomes true only when the server reports flag 1 for the exact current text, or in the
     * CBOI_CC branch of setUserData.
     */
    private boolean isUsernameAvailableFalg = false;
    CountDownTimer timer;
    /**
     * The timer runs 5000 ms with 2000 ms ticks. The check is therefore sent about five seconds
     * after the last qualifying text change.
     */
    long millisInFuture = 5000;
    long countDownInterval = 2000;
    private ProfileDetailModel profileDetailModel;
    /**
     * Empty defaults let trim() and the validators run before the profile arrives.
     * GetMemberDetails overwrites both.
     */
    private String emailID = "";
    private String mobileNumber = "";
    private ScrollView svLayout;
    LinearLayout llMobile, llEmail, llCustomUserID;
    LinearLayout llLayout;

    /**
     * Only stores the layout ID; it sets no arguments. The caller must supply arguments holding
     * UserConstant.MEMBER_DATA before the view is created, because _init casts that entry straight
     * from getArguments().
     */
    public static Fragment getInstance(int layoutID) {
        resuseLayoutID = layoutID;
        return new CreateUserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_create_username, container, false);
        _init(rootView);
        return rootView;
    }

    /**
     * Binds the views and listeners, then either loads the profile or reuses one already held by
     * this instance.
     */
    private void _init(View rootView) {

        bundle = getArguments();
        memberModal = (ValidateMemberModal) bundle.getSerializable(UserConstant.MEMBER_DATA);

        llMobile = (LinearLayout) rootView.findViewById(R.id.llMobile);
        llEmail = (LinearLayout) rootView.findViewById(R.id.llEmail);
        llCustomUserID = (LinearLayout) rootView.findViewById(R.id.layout_custom_user_id);
        rbMobile = (RadioButton) rootView.findViewById(R.id.rbMobile);
        rbEmail = (RadioButton) rootView.findViewById(R.id.rbEmail);
        llLayout = (LinearLayout) rootView.findViewById(R.id.llLayout);
        rbUserName = (RadioButton) rootView.findViewById(R.id.rbUserName);
        rbMobile.setOnClickListener(this);
        rbEmail.setOnClickListener(this);
        rbUserName.setOnClickListener(this);
        edtCustName = (EditText) rootView.findViewById(R.id.edtCustName);
        tvMessage = (TextView) rootView.findViewById(R.id.tvMessage);
        // INVISIBLE rather than GONE keeps the message's space reserved, so the layout does not
        // shift when a result appears.
        tvMessage.setVisibility(View.INVISIBLE);

        btnContinue = (Button) rootView.findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(this);
        progress_bar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.GONE);
        llMessage = (LinearLayout) rootView.findViewById(R.id.llMessage);
        svLayout = (ScrollView) rootView.findViewById(R.id.svLayout);
        llMessage.setVisibility(View.GONE);
        isCreateUserName(false);
        // On a new instance loginType is -1, so the field starts disabled until the custom option
        // enables it.
        if (loginType != CUSTOM) {
            edtCustName.setEnabled(false);
        }

        // Under CBOI_CC the three choice rows are hidden and the text watcher is never attached,
        // so no availability check ever runs.
        if (CommonController.PROGRAM_ID == CommonController.CBOI_CC) {
            llEmail.setVisibility(View.GONE);
            llMobile.setVisibility(View.GONE);
            llCustomUserID.setVisibility(View.GONE);
        } else
            edtCustName.addTextChangedListener(this);

        // profileDetailModel is null the first time. When the view is rebuilt on the same
        // instance, the profile held in the field is reused and no new request is made.
        if (profileDetailModel == null)
            callGetMemberInfoAPI();
        else {
            if (loginType != -1)
                llMessage.setVisibility(View.VISIBLE);
            setUserData();
        }
        softKeyboardCheck();
    }

    // Hides the bottom layout while the soft keyboard takes up screen height
    private void softKeyboardCheck() {
        // Installs a layout listener that compares the root height with the scroll view's height
        // on every layout pass.
        if (svLayout != null || llLayout != null || getActivity() != null) {
            svLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A gap above 200 dp is treated as the keyboard being open. For example, on a
                    // 3x screen a root of 1920 px and a scroll view of 1100 px give 820 px, which
                    // is more than 600 px, so the bottom layout is hidden.
                    int heightDiff = svLayout.getRootView().getHeight() - svLayout.getHeight();
                    if (getActivity() != null) {
                        if (heightDiff > Utils.dpToPx(getActivity().getApplicationContext(), 200)) {
                            llLayout.setVisibility(View.GONE);
                        } else {
                            // Keyboard hidden
                            svLayout.fullScroll(ScrollView.FOCUS_DOWN);
                            llLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the keyboard only when called with true; false does nothing.
     */
    private void isCreateUserName(boolean isCreateUserName) {
        if (isCreateUserName)
            Util.showKeyboardinFragment(getActivity(), edtCustName);
    }

    /**
     * Logs the click with the masked contact values. It then validates the text, and on success
     * stores the choice on the profile and opens the password screen.
     */
    private void openSetPasswordFragment() {
        EventHelper.addSignUpEvent(getContext(), "Username_Continue_Click", EventHelper.getHashMapSignup(new HashMap<String, Object>() {{
            put("ProfileMobile", memberModal.getSelectedMaskedMobileNumber());
            put("ProfileEmail", memberModal.getSelectedMaskedEmailID());
            put("Customer ID Type", loginType);
            put("Username", edtCustName.getText().toString());
        }}, getContext()));


        // The empty-text error applies only while no login type is chosen. Otherwise empty text
        // falls through to the length check below.
        if (loginType == -1 && edtCustName.getText().toString().trim().equalsIgnoreCase(""))
            edtCustName.setError(getString(R.string.error_enter_username));
        else if (edtCustName.getText().toString().length() >= 3) {
            if (isUsernameAvailableFalg) {
                // On success the static EventHelper fields and the status event receive the
                // unmasked email and mobile values, not the masked ones used on failure.
                EventHelper.PROFILEEMAIL=emailID;
                EventHelper.PROFILEMOBILE=mobileNumber;
                EventHelper.addSignUpEvent(getContext(), "Username_Continue_Status", EventHelper.getHashMapSignup(new HashMap<String, Object>() {{
                    put("ProfileMobile", mobileNumber);
                    put("ProfileEmail", emailID);
                    put("Customer ID Type", loginType);
                    put("Username", edtCustName.getText().toString());
                    put("Status", "Success");
                }}, getContext()));
                // The same profileDetailModel object loaded from the server is updated and passed
                // on as the next screen's MEMBER_DATA.
                profileDetailModel.setLoginType(loginType);
                profileDetailModel.setUserName(edtCustName.getText().toString().trim());
                Fragment fragment = ConfirmPasswordFragment.getInstance(resuseLayoutID);
                Bundle bundle = new Bundle();
                bundle.putSerializable(UserConstant.MEMBER_DATA, profileDetailModel);
                fragment.setArguments(bundle);
                ((BaseActivity) getActivity()).loadFragment(fragment, resuseLayoutID);

            } else
                edtCustName.setError(getString(R.string.user_not_available));
        } else
            edtCustName.setError(getString(R.string.error__username_len));

        // A Failure event is sent whenever the field carries a non-empty error after the checks
        // above.
        if (edtCustName.getError() != null && edtCustName.getError().length() > 0) {
            EventHelper.addSignUpEvent(getContext(), "Username_Continue_Status", EventHelper.getHashMapSignup(new HashMap<String, Object>() {{
                put("ProfileMobile", memberModal.getSelectedMaskedMobileNumber());
                put("ProfileEmail", memberModal.getSelectedMaskedEmailID());
                put("Customer ID Type", loginType);
                put("Username", edtCustName.getText().toString());
                put("Status", "Failure");
                put("Message", edtCustName.getError() != null ? edtCustName.getError() : "");
            }}, getContext()));
        }
    }

    /**
     * The keyboard is hidden before every click is handled.
     */
    @Override
    public void onClick(View view) {
        ((BaseActivity) getActivity()).hide_keyboard();
        switch (view.getId()) {

            case R.id.btnContinue:
                // Trimmed text must be non-empty and at least three characters long. If the
                // availability flag is still false, the click does nothing further.
                if (edtCustName.getText().toString().trim().equalsIgnoreCase(""))
                    edtCustName.setError(getString(R.string.enter_custo_user_id));
                else if (edtCustName.getText().toString().trim().length() < 3)
                    edtCustName.setError(getString(R.string.error_user_id_length));
                else {
                    if (isUsernameAvailableFalg)
                        openSetPasswordFragment();
                }
                break;

            case R.id.rbMobile:


                // Choosing mobile or email locks the field against focus and touch, so only the
                // custom option allows typing.
                edtCustName.setFocusable(false);
                edtCustName.setFocusableInTouchMode(false);
                edtCustName.setClickable(false);
                edtCustName.setError(null);
                // Acts only when switching to mobile, so repeated clicks do not restart the check.
                if (loginType != MOBILE) {
                    rbMobile.setChecked(true);
                    String trimmed = mobileNumber.trim();
                    // Keeps the last ten characters. For example, "919876543210" becomes
                    // "9876543210", which is then also stored back into mobileNumber.
                    if (trimmed.length() > 10)
                        mobileNumber = trimmed.substring(trimmed.length() - 10);
                    // Each setText fires afterTextChanged. That clears the flag and, for ten
                    // digits, starts the timer, so the mobile number itself goes through the
                    // availability check.
                    edtCustName.setText(Util.getMobileTenDigit(mobileNumber));
                    loginType = MOBILE;
                    llMessage.setVisibility(View.VISIBLE);
                    tvMessage.setVisibility(View.INVISIBLE);
                    edtCustName.setEnabled(false);
                    Util.hideKeyboardinFragment(edtCustName, getActivity());
                    loginType = MOBILE;
                    rbEmail.setChecked(false);
                    rbUserName.setChecked(false);
                    isCreateUserName(false);
                    // The second setText restarts the timer from the first, so only one check is
                    // sent for the final text.
                    edtCustName.setText(mobileNumber.trim());
                    edtCustName.setEnabled(false);
                }
                break;


            case R.id.rbEmail:

                llMessage.setVisibility(View.VISIBLE);
                edtCustName.setError(null);
                edtCustName.setFocusable(false);
                edtCustName.setFocusableInTouchMode(false);
                edtCustName.setClickable(false);
                // Acts only when switching to email. The two setText calls each restart the same
                // timer, as in the mobile branch.
                if (loginType != EMAIL) {
                    tvMessage.setVisibility(View.INVISIBLE);
                    edtCustName.setEnabled(false);
                    Util.hideKeyboardinFragment(edtCustName, getActivity());
                    loginType = EMAIL;
                    rbMobile.setChecked(false);
                    rbUserName.setChecked(false);
                    rbEmail.setChecked(true);
                    isCreateUserName(false);
                    edtCustName.setText(emailID.trim());
                    edtCustName.setEnabled(false);
                    rbEmail.setChecked(true);
                    edtCustName.setText(emailID);
                    loginType = EMAIL;
                }
                break;


            // Clearing the text triggers the watcher's short-text branch, which cancels any
            // pending check and hides the message. The field is then made editable and the
            // keyboard is shown.
            case R.id.rbUserName:

                llMessage.setVisibility(View.VISIBLE);
                edtCustName.setError(null);
                edtCustName.setText("");
                loginType = CUSTOM;
                rbEmail.setChecked(false);
                rbMobile.setChecked(false);
                rbUserName.setChecked(true);
                edtCustName.setEnabled(true);
                isCreateUserName(true);
                edtCustName.setFocusable(true);
                edtCustName.setFocusableInTouchMode(true);
                edtCustName.setClickable(true);

                break;
        }
    }


    /**
     * Returns false and shows a toast when the trimmed text is empty; otherwise returns true.
     */
    public boolean isValidUser() {
        boolean isValid = true;
        if (edtCustName.getText().toString().trim().equalsIgnoreCase("")) {
            isValid = false;
            Util.showToast(getString(R.string.error_enter_username), getActivity());
        }
        return isValid;
    }

    /**
     * Sends the check only when the argument is true. The flag is cleared before sending, so
     * Continue stays blocked until the reply arrives.
     */
    private void getUsernameVerify(boolean isUsernameAvailable) {

        if (isUsernameAvailable) {
            JSONObject request = new JSONObject();
            try {
                isUsernameAvailableFalg = false;
                request.put("MemberID_Encrypted", memberModal.getMemberID_Encrypted());
                request.put("LoginId", this.edtCustName.getText().toString().trim());

                Type responseModelType = new TypeToken<CommonJsonObjectModel<CheckUserIDModel>>() {
                }.getType();

                VerifyUserNameResponse changeUserId = new VerifyUserNameResponse();
                // Sent with the WithoutLoader helper; the inline progress bar set in
                // afterTextChanged is the only indicator.
                CommonAPIRequestHelper.callPostRequestWithoutLoader(CommonAPI.CHECK_USER_ID, responseModelType, request, changeUserId, getActivity());

            } catch (Exception e) {
                Util.showToast(getString(R.string.error_text), getActivity());
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(final Editable editable) {
        isUsernameAvailableFalg = false;
        if (editable.length() >= 3) {
            progress_bar.setVisibility(View.VISIBLE);
            if (timer != null) {
                timer.cancel();
                isUsernameAvailable = false;
            }

            timer = new CountDownTimer(millisInFuture, countDownInterval) {
                public void onTick(long millisUntilFinished) {
                    isUsernameAvailable = true;
                }

                public void onFinish() {
                    // editable is the live field content, so its length here reflects the text
                    // when the timer ends, not when it started.
                    if (editable.length() == 0)
                        progress_bar.setVisibility(View.GONE);
                    else
                        getUsernameVerify(isUsernameAvailable);
                }
            }.start();

        } else {
            // Below three characters no check is pending or shown.
            if (timer != null)
                timer.cancel();
            progress_bar.setVisibility(View.GONE);
            tvMessage.setVisibility(View.INVISIBLE);

        }
    }


    /**
     * Handles the availability reply. It shows the result only while isUsernameAvailable is true
     * and the field is not blank.
     */
    class VerifyUserNameResponse implements Response.Listener<CommonJsonObjectModel<CheckUserIDModel>>, Response.ErrorListener {

        private final int USERNAME_SUCCESS = 1;

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (getActivity() != null) {
                Util.showToast(getString(R.string.error_text), getActivity());
            }
            progress_bar.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<CheckUserIDModel> response) {
            progress_bar.setVisibility(View.GONE);
            try {
                // Succeeded must equal 1 for the reply to be read as a result; any other value
                // shows the server message as a toast.
                if (response.getSucceeded() == USERNAME_SUCCESS) {
                    if (isUsernameAvailable) {
                        if (!edtCustName.getText().toString().trim().equalsIgnoreCase("")) {
                            tvMessage.setVisibility(View.VISIBLE);
                            svLayout.fullScroll(ScrollView.FOCUS_DOWN);
                            // The server's echoed LoginID must match the current trimmed text. A
                            // late reply for earlier text therefore cannot mark newer text as
                            // available.
                            if (response.getData().getFlag() == 1 && response.getData().getLoginID().trim().equalsIgnoreCase(edtCustName.getText().toString().trim())) {
                                isUsernameAvailableFalg = true;
                                tvMessage.setText(getString(R.string.user_available));
                                tvMessage.setTextColor(getResources().getColor(R.color.green));
                                tvMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_name_available, 0, 0, 0);
                            } else {
                                isUsernameAvailableFalg = false;
                                tvMessage.setTextColor(getResources().getColor(R.color.red));
                                tvMessage.setText(getString(R.string.user_not_available));
                                tvMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_name_unavailable, 0, 0, 0);
                            }
                        } else {
                            tvMessage.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    if (getActivity() != null)
                        Util.showToast(response.getMessage(), getActivity());
                    if (!isUsernameAvailable) {
                    }
                }

            } catch (Exception e) {
                // Any exception while reading the reply hides the message and the progress bar.
                // The toast appears only while a check is marked active.
                tvMessage.setVisibility(View.INVISIBLE);
                progress_bar.setVisibility(View.GONE);
                if (isUsernameAvailable && getActivity() != null)
                    Util.showToast(getString(R.string.error_text), getActivity());
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        ((UserActivity) getActivity()).setTitle(getString(R.string.create_user_id));
        // Records this screen in UserActivity's static currentFragmentName.
        UserActivity.currentFragmentName = 5;
    }


    /**
     * Under CBOI_CC the membership number becomes the ID, concatenated with an empty string to
     * convert it. loginType becomes NONE and the flag is preset, so Continue works without a
     * server check. Otherwise each contact row is shown only if its value validates.
     */
    private void setUserData() {

        if (CommonController.PROGRAM_ID == CommonController.CBOI_CC) {
            llMessage.setVisibility(View.VISIBLE);
            edtCustName.setText("" + profileDetailModel.getMembershipNo());
            loginType = NONE;
            isUsernameAvailableFalg = true;
        } else {
            if (Util.validateIsMobile(mobileNumber))
                llMobile.setVisibility(View.VISIBLE);
            else
                llMobile.setVisibility(View.GONE);
            if (Util.validateIsEmail(emailID))
                llEmail.setVisibility(View.VISIBLE);
            else
                llEmail.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the profile reply. Any failure leaves this screen by popping the back stack.
     */
    class GetMemberDetails implements Response.Listener<CommonJsonObjectModel<ProfileDetailModel>>, Response.ErrorListener {

        InfoDialog dialog;

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).showToast(getString(R.string.error_text));
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }

        @Override
        public void onResponse(CommonJsonObjectModel<ProfileDetailModel> response) {
            try {
                if (response.isSuccess()) {

                    // Stores the profile and copies the encrypted member ID from the argument
                    // model into it, so the next screen receives that ID with the profile.
                    profileDetailModel = response.getData();
                    emailID = profileDetailModel.getEmailID();
                    mobileNumber = profileDetailModel.getMobile();
                    profileDetailModel.setMemberID_Encrypted(memberModal.getMemberID_Encrypted());
                    setUserData();

                } else {
                    if (getActivity() != null) {
                        // The dialog is kept in a field so its own button listener can dismiss it
                        // before popping back.
                        dialog = ((BaseActivity) getActivity()).showInfoDialog(getActivity(), response.getMessage(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                getFragmentManager().popBackStack();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).showToast(getString(R.string.error_text));
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        }
    }

    /**
     * Requests the member profile by encrypted member ID. It uses callPostRequest, unlike the
     * availability check's WithoutLoader variant.
     */
    private void callGetMemberInfoAPI() {
        try {
            JSONObject request = new JSONObject();
            request.put("MemberID_Encrypted", memberModal.getMemberID_Encrypted());

            Type responseModelType = new TypeToken<CommonJsonObjectModel<ProfileDetailModel>>() {
            }.getType();

            GetMemberDetails getMemberDetails = new GetMemberDetails();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_MEMBER_DETAILS_BY_MEMBER_ID, responseModelType, request, getMemberDetails, getActivity());
        } catch (Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).showToast(getString(R.string.error_text));
            }
        }
    }
}
