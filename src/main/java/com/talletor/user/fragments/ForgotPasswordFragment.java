/*
 * Shows a forgot-password screen that takes a login ID, posts it to the forgot-password validation
 * endpoint and, when the server accepts it, opens an OTP screen in the same container. getInstance
 * stores the container layout ID in a static field before the fragment is built. onActivityCreated
 * sets the action bar title and wires the submit button. The inner listener class parses the
 * reply, and on success builds the OTP screen's arguments from the response data and loads that
 * screen into the stored container.
 */
package com.talletor.user.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.helper.Utils;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.user.activity.UserActivity;
import com.talletor.user.model.ForgotUserIDAndPasswordModel;
import com.talletor.user.model.ValidateMemberModal;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.CommonAPI;
import com.talletor.util.Util;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so it is shared by all instances: whichever getInstance call ran last decides the
     * container every instance loads the next screen into. It is not saved in the arguments
     * bundle.
     */
    private static int resuseLayoutID;
    private BaseActivity activity;
    private EditText etUserID;
    private Button btnSubmit;

    public static Fragment getInstance(int layoutID) {
        resuseLayoutID = layoutID;
        return new ForgotPasswordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host extends BaseActivity; showToast, showErrorTextInputLayout and
        // loadFragment are all called on this reference later.
        activity = (BaseActivity) getActivity();

        // Only these two host types get the title; any other host keeps its current action bar
        // title.
        if (getActivity() instanceof UserActivity) {
            ((UserActivity) getActivity()).setActionBarTitle(getString(R.string.forgot_password_title));
        } else if (getActivity() instanceof TalletorActivity) {
            ((TalletorActivity) getActivity()).setActionBarTitle(getString(R.string.forgot_password_title));
        }

        // Runs here, not in onCreateView, because initView calls getView(), which returns the
        // inflated view only after onCreateView has returned.
        initView();
    }

    /**
     * initialize layout views
     */
    private void initView() {
        etUserID = (EditText) getView().findViewById(R.id.edit_login_id);
        btnSubmit = (Button) getView().findViewById(R.id.btn_submit);

        // Plain text with the visible-password variation, so the typed ID is shown unmasked.
        etUserID.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        btnSubmit.setOnClickListener(this);
    }

    /**
     * call validate forgot password request
     */
    private void callForgotPasswordAPI() {
        // Hidden before validation, so the keyboard also closes when the field is empty and an
        // error is shown.
        Utils.hide_keyboard(getActivity());
        if (validate()) {
            try {
                JSONObject request = new JSONObject();
                // Sends the trimmed text, so " abc " is sent as "abc", the same value validate
                // just checked.
                request.put("UserName", etUserID.getText().toString().trim());


                // The anonymous subclass keeps the full generic type, so Gson can parse the reply
                // into a CommonJsonObjectModel wrapping a ForgotUserIDAndPasswordModel.
                Type responseModelType = new TypeToken<CommonJsonObjectModel<ForgotUserIDAndPasswordModel>>() {
                }.getType();
                // A single object acts as both the success listener and the error listener for
                // this request.
                ValidateForgotPasswordResp forgotPasswordResp = new ValidateForgotPasswordResp();
                CommonAPIRequestHelper.callPostRequest(CommonAPI.VALIDATE_FORGOT_PASSWORD,
                        responseModelType,
                        request,
                        forgotPasswordResp,
                        activity);

            } catch (Exception e) {
                // Any failure while building or sending the request, such as a JSONException from
                // put, shows the generic error text.
                activity.showToast(getString(R.string.error_text));
            }

        }
    }

    /**
     * validate login id
     *
     * @return boolean flag
     */
    private boolean validate() {
        boolean isValid = true;
        // Text that is only whitespace trims to empty and fails here as well.
        if (Util.isEmpty(etUserID.getText().toString().trim())) {
            isValid = false;
            activity.showErrorTextInputLayout(etUserID, getString(R.string.login_id_empty));
        }
        return isValid;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_submit:
                callForgotPasswordAPI();
                break;

            default:
                break;

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    class ValidateForgotPasswordResp implements com.android.volley.Response.Listener<CommonJsonObjectModel<ForgotUserIDAndPasswordModel>>, com.android.volley.Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // getString throws IllegalStateException on a fragment that is not attached, so an
            // error that arrives after the user leaves is dropped.
            if (isAdded())
                activity.showToast(getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<ForgotUserIDAndPasswordModel> response) {
            try {
                // There are two checks. Succeeded == 1 means the request worked, and the data's
                // flag == 1 allows the next step. Otherwise the data's message or the top-level
                // message is shown.
                if (response.getSucceeded() == 1) {
                    if (response.getData().getFlag() == 1 ) {
                        openOTPFragment(response.getData());
                    } else {

                        activity.showToast(response.getData().getMessage());
                    }

                } else {
                    activity.showToast(response.getMessage());

                }
            } catch (Exception e) {
                // Also catches runtime errors such as a null data object, and falls back to the
                // generic error text.
                activity.showToast(getString(R.string.error_text));
            }

        }

        /**
         * go to send otp screen
         * @param forgotPasswordModel {@link ForgotUserIDAndPasswordModel} has values of model
         */
        private void openOTPFragment(ForgotUserIDAndPasswordModel forgotPasswordModel) {
            // The OTP screen gets the same container ID, so it replaces this screen in place.
            Fragment otpFragment = OTPFragment.getInstance(resuseLayoutID);
            ValidateMemberModal memberModal = new ValidateMemberModal();
            memberModal.setMemberID_Encrypted(forgotPasswordModel.getMemberID_Encrypted());
            memberModal.setLoginType(2);
            Bundle bundle = new Bundle();
            // Only the encrypted member ID and the login type go to the next screen, under
            // UserConstant.MEMBER_DATA.
            bundle.putSerializable(UserConstant.MEMBER_DATA, memberModal);
            otpFragment.setArguments(bundle);
            Utils.hideKeyboard(getActivity());
            activity.loadFragment(otpFragment,resuseLayoutID);
        }

        /**
         * go to security answers screen
         * @param forgotPasswordModel {@link ForgotUserIDAndPasswordModel} has values of model
         */
        private void openSecurityAnswerFragment(ForgotUserIDAndPasswordModel forgotPasswordModel) {
            SecurityAnswerFragment securityAnswerFragment = new SecurityAnswerFragment();
            Bundle bundle = new Bundle();
            // Unlike the OTP path, the whole response model is passed on here instead of a
            // ValidateMemberModal.
            bundle.putSerializable(UserConstant.MEMBER_DATA, forgotPasswordModel);
            securityAnswerFragment.setArguments(bundle);
            activity.loadFragment(securityAnswerFragment,resuseLayoutID);
        }


    }


}
