/*
 * Sign-in screen: it validates a user ID and password, posts them to the sign-in endpoint, stores
 * the returned login in the session, and then either starts OTP sending or asks for the member's
 * point balance. The balance reply decides where the user goes next: a change-password screen when
 * the expiry flag is 1 or 2, a fresh HomeActivity when hosted by UserActivity, or otherwise back
 * to the caller's destination fragment. Static fields set by getInstance carry the destination
 * fragment and container layout ID into every later navigation, so getInstance should be used to
 * create the fragment. The two inner classes are Volley callbacks that chain the login request to
 * the balance request, and they share the goTOPasswordExpiry field between them.
 */
package com.talletor.user.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.account.fragment.ChangePassword;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.recharge.model.GetMemberAvailablePointsResponse;
import com.talletor.user.SendOTPAPI;
import com.talletor.user.activity.ForgotUserIDFragment;
import com.talletor.user.activity.UserActivity;
import com.talletor.user.model.LoginModel;
import com.talletor.user.model.ValidateMemberModal;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.AeSimpleSHA;
import com.talletor.util.CommonAPI;
import com.talletor.util.CommonConstants;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;
import mpoint.com.mpointintegration.mpoint.model.GeneralRequestModel;

import org.json.JSONObject;

public class SignInFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance. Only the two-argument getInstance sets it. It is
     * read after a successful login in a TalletorActivity host, where it is loaded as the next
     * screen.
     */
    private static Fragment destinationFragment;
    /**
     * Static container ID. It is used for the forgot-password, forgot-user-ID, change-password and
     * OTP screens, so each of them replaces content in the same layout.
     */
    private static int reuseLayoutID;
    private BaseActivity activity;
    private EditText etLoginId;
    private EditText etPassword;
    private TextInputLayout textInputUserName;
    private TextInputLayout textInputLayoutPass;
    private TextInputLayout inputTextForgotUserID;
    private EditText tvForgotUserID;
    private EditText tvForgotPassword;
    private TextView tvSignUp;
    private Button btnLogin;
    TextView err_password;
    TextView err_username;
    /**
     * Copied from the login response and read later, when the balance response arrives. Values 1
     * and 2 route to ChangePassword and are also passed to it as an argument.
     */
    int goTOPasswordExpiry=0;


    // A SignIn fragment for layout containers
    public static Fragment getInstance(Fragment nextFragment, int layoutID) {
        destinationFragment = nextFragment;
        reuseLayoutID = layoutID;
        return new SignInFragment();
    }

    // A SignIn fragment for simple fragment container
    public static Fragment getInstance(int layoutID) {
        // Leaves destinationFragment as an earlier two-argument call set it, so a stale
        // destination can carry over into this instance.
        reuseLayoutID = layoutID;
        return new SignInFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params declared on the XML root are not resolved
        // against the container. The fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_sign_in, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseActivity, because its toast, error, keyboard and fragment-loading
        // helpers are used throughout. Views are looked up here because getView() is already
        // non-null at this point.
        activity = (BaseActivity) getActivity();
        initView();
        UserActivity.currentFragmentName=1;
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    // Initialize Views for current fragment
    private void initView() {
        etLoginId = getView().findViewById(R.id.edit_login_id);
        etPassword = getView().findViewById(R.id.edit_password);
        textInputUserName = getView().findViewById(R.id.input_user_id);
        textInputLayoutPass = getView().findViewById(R.id.input_password);
        tvForgotUserID = getView().findViewById(R.id.text_forgot_user_id);
        tvForgotPassword = getView().findViewById(R.id.text_forgot_password);
        tvSignUp = getView().findViewById(R.id.text_sign_up);
        err_password=getView().findViewById(R.id.err_password);
        err_username=getView().findViewById(R.id.err_username);
        inputTextForgotUserID = getView().findViewById(R.id.input_forgot_user_id);
        btnLogin = getView().findViewById(R.id.btn_login);

        etLoginId.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        etLoginId.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {


                // A field holding exactly one space is cleared. Otherwise every space is stripped:
                // typing "ab c" becomes "abc" and a toast appears. setText re-enters this watcher,
                // but the second pass finds no spaces and does nothing, so it does not loop.
                if (etLoginId.getText().toString().length() > 0
                        && etLoginId.getText().toString().equals(" ")) {
                    etLoginId.setText("");
                    Util.showToast( "Spaces not allowed in User Id field", activity);
                }
                else if(Utils.validateNotBlank(etLoginId.getText().toString())){
                    String stringRemovingSpaces = etLoginId.getText().toString().replaceAll(" ", "");
                    if (!etLoginId.getText().toString().equals(stringRemovingSpaces)) {
                        Util.showToast("Spaces not allowed in User Id field", activity);
                        etLoginId.setText(stringRemovingSpaces);
                    }
                }
            }
        });

        btnLogin.setOnClickListener(this);
        tvForgotUserID.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);

        // The flag resource is parsed as an integer, and 0 hides the forgot-user-ID row. A
        // non-numeric value would throw NumberFormatException during view setup.
        if (Integer.parseInt(getString(R.string.show_forgot_user_id)) == 0) {
            inputTextForgotUserID.setVisibility(View.GONE);
        } else {
            inputTextForgotUserID.setVisibility(View.VISIBLE);
        }

        // This check is to ensure that user always redirtected to Home Activity as
        // home activity is clearing all activities from stack
        // So User is going to login from login page of UserActivity
        if (getActivity() instanceof UserActivity) {
            ((UserActivity) activity).setActionBarTitle("Sign In");
            tvSignUp.setVisibility(View.GONE);
        }

        // User is going to login by Talletor activity, So if login is finished directly
        // return to previous fragment
        else if (getActivity() instanceof TalletorActivity) {
            // The sign-up click listener is attached only here, so the text_sign_up branch in
            // onClick fires only in a TalletorActivity host.
            tvSignUp.setVisibility(View.VISIBLE);
            tvSignUp.setOnClickListener(this);
            ((TalletorActivity) activity).setActionBarTitle("");
        }
    }

    // Call Login API from this method
    private void callLoginAPI() {
        // When validation fails, an inline error is already shown and no request is sent.
        if (validate()) {
            // The anonymous TypeToken subclass captures the full generic type, so the response is
            // deserialized into CommonJsonObjectModel<LoginModel> rather than a raw type.
            Type loginResponseModelType = new TypeToken<CommonJsonObjectModel<LoginModel>>() {
            }.getType();
            JSONObject jsonObject = getLoginJSONObj();
            // One object is passed as both the success and the error listener of the request.
            LoginResponse loginResponse = new LoginResponse();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.SIGN_IN_API, loginResponseModelType, jsonObject, loginResponse, activity);
        }
    }

    private JSONObject getLoginJSONObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both fields are trimmed, so leading or trailing whitespace in the password is
            // dropped before it is hashed or sent.
            jsonObject.put("UserName", etLoginId.getText().toString().trim());
            // When password_encrypt is 1, the sent password is AeSimpleSHA.SHA1 of the trimmed
            // password followed by the salt string resource. Any other value sends the trimmed
            // password as typed.
            if(Integer.parseInt(getString(R.string.password_encrypt))==1){
                jsonObject.put("Password", AeSimpleSHA.SHA1(etPassword.getText().toString().trim()+getString(R.string.salt)));
            }else{
                jsonObject.put("Password", etPassword.getText().toString().trim());
            }

        } catch (Exception e) {
            activity.showToast(activity.getStringFromResource(R.string.error));
        }
        return jsonObject;
    }

    // Load OTP Fragment
    private void openOTPFragment() {
        Fragment otpFragment = new OTPFragment();
        Fragment signInFragment = new SignInFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The replace is added to the back stack, so Back brings the sign-in screen back in
        // container_user_fragment.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.container_user_fragment, otpFragment);
        fragmentTransaction.commit();
    }

    // Open Home Activity from UserActivity
    private void openHomeActivity() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the current task, so HomeActivity
        // becomes the root and Back cannot return to sign-in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    class LoginResponse implements Response.Listener<CommonJsonObjectModel<LoginModel>>, Response.ErrorListener {

        /**
         * These are compared with login.getFlag(). Only Success is handled specially, and any
         * other flag, including 0 or 2, just shows the server's message.
         */
        int Success = 1;
        int Failed = 0;
        int AccountLocked = 2;

        @Override
        public void onErrorResponse(VolleyError error) {
            activity.showToast(getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<LoginModel> response) {
            try {
                // Two checks apply: first the envelope must report succeeded == 1, then the login
                // flag must equal Success. Each failure shows its own message.
                if (response.getSucceeded() == 1) {
                    final LoginModel login = (LoginModel) response.getData();
                    if (login.getFlag() == Success) {
                        // Login Successfull


                        login.setIsLogedin(true);
                        final SessionManager sessionManager = SessionManager.getInstance(activity);
                        // The login is marked as logged in before it is saved, so the stored
                        // session carries that state. sendOTP later reads the encrypted member ID
                        // from this saved data.
                        sessionManager.setApplicationData(login);

                        UsageTracker.trackEvent(getContext(), "SignIn_Successful",EventHelper.getHashMap(new HashMap<String, Object>() { }, getContext()));


                        // Kept in the field because the routing decision is made later, in
                        // GetCurrentPointsInAccount.
                        goTOPasswordExpiry = login.getPasswordExpired();

                        // The auth key is stored only when the response has one. Otherwise any
                        // earlier stored key is left in place.
                        if (login.getAuthkey() != null) {
                            sessionManager.setAuthkey(login.getAuthkey());
                        }
                        // check is OTP Verified or not
                        if (login.isOTPVerified()) {
                            // The balance request is sent with an empty JSON body. Navigation
                            // waits for its reply.
                            getPointBalance(new JSONObject());
                        } else {
                            // Send OTP and open respective Fragment
                             sendOTP(login.getMemberID()+"");
                        }
                    }
                    else {
                        activity.showToast(login.getMessage());

                    }
                } else {
                    activity.showToast(response.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.showToast(getString(R.string.error_text));
            }
        }
    }

    private boolean validate() {
        // The user ID is checked first and the method returns early, so at most one inline error
        // is shown per attempt.
        if (Util.isEmpty(etLoginId.getText().toString().trim())) {
            activity.showCustomErrorTextInputLayout(etLoginId, getString(R.string.login_id_empty), err_username);
            return false;
        }
        if (Util.isEmpty(etPassword.getText().toString().trim())) {
            activity.showCustomErrorTextInputLayout(etPassword, getString(R.string.password_empty), err_password);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled, including clicks on views with no
        // matching case.
        activity.hide_keyboard();
        switch (v.getId()) {
            case R.id.text_forgot_user_id:
                openForgotUserIDActivity();
                break;
            case R.id.text_forgot_password:
                UsageTracker.trackEvent(getContext(), "ForgotPassword_Initiated",EventHelper.getHashMap(new HashMap<String, Object>() { }, getContext()));
                openForgotPasswordFragment();
                break;
            case R.id.text_sign_up:
                openSignUpActivity();
                break;
            case R.id.btn_login:
                callLoginAPI();
                break;
        }
    }

    private void openForgotUserIDActivity() {
        // The forgot screens receive the same container ID, so they replace this fragment in place
        // through the activity's loader.
        Fragment forgotUserIDFragment = ForgotUserIDFragment.getInstance(reuseLayoutID);
        activity.loadFragment(forgotUserIDFragment, reuseLayoutID);
    }

    private void openSignUpActivity() {
        Intent registerUser = new Intent(getActivity(), UserActivity.class);
        registerUser.putExtra(UserConstant.USER_ACTIVITY, 2);
        startActivity(registerUser);
    }

    private void openForgotPasswordFragment() {
        Fragment forgotPasswordFragment = ForgotPasswordFragment.getInstance(reuseLayoutID);
        activity.loadFragment(forgotPasswordFragment, reuseLayoutID);
    }

    private void openChangePasswordFragment() {
        ChangePassword changePassword = new ChangePassword();
        Bundle bundle=new Bundle();
        // The expiry value goes to ChangePassword in its arguments under the key
        // "goTOPasswordExpiry".
        bundle.putInt("goTOPasswordExpiry",goTOPasswordExpiry);
        changePassword.setArguments(bundle);
        activity.loadFragment(changePassword, reuseLayoutID);
    }


    // Loads respective Fragment on current layout
    public void loadFragment(Fragment fragment, int fragmentLayoutID) {
        // The replace runs with custom enter and exit animations and is added to the back stack,
        // so Back pops it and restores the previous fragment.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        fragmentTransaction.replace(fragmentLayoutID, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }




    private void sendOTP(String membID)  {
        try{
            // The OTP screen is built and given the member data before the request, so SendOTPAPI
            // can show it. The encrypted member ID comes from the session saved during login, so
            // this must run after setApplicationData.
            Fragment otpFragment=OTPFragment.getInstance(reuseLayoutID);
            Bundle bundle=new Bundle();
            ValidateMemberModal member=new ValidateMemberModal();
            // A member ID that is not numeric throws NumberFormatException here, which the catch
            // turns into the error toast.
            member.setMemberID(Long.parseLong(membID));
            member.setMemberID_Encrypted(SessionManager.getInstance(activity).getApplicationData().getMemberID_Encrypted());
            bundle.putSerializable(UserConstant.MEMBER_DATA,member);
            otpFragment.setArguments(bundle);
            SendOTPAPI sendOTPAPI=new SendOTPAPI(activity,otpFragment,reuseLayoutID);
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("MemberID",membID);
            jsonObject.put("MessageType",0);
            jsonObject.put("Type",4);
            jsonObject.put("ValidityMinutes",0);
            // The request body is built with the constant fields shown, and the same Type value 4
            // is also passed to callSendOTPAPI.
            sendOTPAPI.callSendOTPAPI(jsonObject,4);
        }catch(Exception e){
            activity.showToast(getString(R.string.error_text));
        }
    }




    public void getPointBalance(JSONObject jsonObject ) {
        Type pointbalanceResponseString = new TypeToken<CommonJsonObjectModel<GetMemberAvailablePointsResponse>>() {
        }.getType();

        CommonRequest request = new CommonRequest<>(new GeneralRequestModel());
        CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_AVAILABLE_POINT, pointbalanceResponseString, jsonObject, new GetCurrentPointsInAccount(), activity);
    }

    class GetCurrentPointsInAccount implements Response.Listener<CommonJsonObjectModel<GetMemberAvailablePointsResponse>>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            activity.showToast(getString(R.string.error_text));
        }
        @Override
        public void onResponse(CommonJsonObjectModel<GetMemberAvailablePointsResponse> response) {
            try {
                if (response.getSucceeded() == 1) {
                    GetMemberAvailablePointsResponse memberPoints = response.getData();
                    // The point rate is stored in a static field, so it is visible app-wide after
                    // sign-in.
                    CommonConstants.pointRate=memberPoints.getPointRate();
                    // The session data is read, modified and written back, so the point info is
                    // stored alongside the login saved earlier.
                    ApplicationDataModel data = SessionManager.getInstance(activity).getApplicationData();
                    data.setMemberPointInfo(memberPoints);
                    SessionManager.getInstance(activity).setApplicationData(data);
                    // A password expiry of 1 or 2 takes priority over host-based routing. For
                    // example, expiry 2 in a TalletorActivity opens ChangePassword, not
                    // destinationFragment.
                    if(goTOPasswordExpiry==2 || goTOPasswordExpiry==1) {
                        openChangePasswordFragment();
                    }
                    else if (activity instanceof UserActivity) {
                        openHomeActivity();
                    } else {
                        ((TalletorActivity) getActivity()).onBackPressed();
                        // Any host that is not a UserActivity is cast to TalletorActivity. The
                        // back press runs first to pop the sign-in screen, and then the stored
                        // destination is loaded into the reused container.
                        activity.loadFragment(destinationFragment, reuseLayoutID);
                    }
                } else {
                    activity.showToast(response.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.showToast(getString(R.string.error_text));
            }
        }
    }
}
