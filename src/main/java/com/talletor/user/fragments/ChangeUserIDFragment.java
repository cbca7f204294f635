/*
 * Lets a signed-in user choose which login ID the account uses (mobile number, email, or a typed
 * custom ID) and sends that choice to the server. On start it reads the session's application data
 * and checks whether the stored email and mobile are valid. From that it picks one of four option
 * lists and the dialog listener that matches it. A listener's choice sets loginType and either
 * fills and locks the ID field or unlocks it, and the done button validates, posts the request
 * and, on success, stores the new ID as the session user name.
 */
package com.talletor.user.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.LeftSliderActivity;
import com.talletor.R;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.user.model.ChangeUserIDModel;
import com.talletor.util.CommonAPI;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class ChangeUserIDFragment extends Fragment implements View.OnClickListener {

    private BaseActivity activity;
    private ApplicationDataModel applicationData;

    private EditText etSelectUserID, etUserId;
    private Button btnDone;

    /**
     * These are the LoginType values written into the request; loginType holds one of them once an
     * option is picked.
     */
    private final int MOBILE = 2, EMAIL = 3, CUSTOM = 1;

    /**
     * Dialog listeners map the tapped position straight to a login type, so the order of entries
     * in each list must match the cases of the listener chosen for it.
     */
    private ArrayList<String> loginId;
    // showSpnr: 0 = mobile, email and custom; 1 = mobile and custom; 2 = email and custom; 3 = custom only
    private int loginType = -1, showSpnr = 0;

    @SuppressWarnings("NullableProblems")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_user_id, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseActivity, and the applicationData read here is what initView and
        // every selection listener take the email and mobile from.
        activity = (BaseActivity) getActivity();
        applicationData = SessionManager.getInstance(activity).getApplicationData();

        // Runs here rather than in onCreateView because it calls getView(), which returns the view
        // only after onCreateView has returned it.
        initView();
    }

    private void initView() {
        etUserId = getView().findViewById(R.id.edit_cust_user_id);
        etSelectUserID = getView().findViewById(R.id.edit_select_user_id);
        btnDone = getView().findViewById(R.id.btn_change_user_id);

        etSelectUserID.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        // The mobile is cut to ten digits before validation, the same form later put into the ID
        // field when mobile is chosen.
        String email = applicationData.getEmailID().trim(),
                mobile = Util.getMobileTenDigit(applicationData.getMobile().trim());

        // Example: a valid email with an invalid mobile fails the first two tests and lands in the
        // third branch, giving showSpnr 2 and a list whose positions 0 and 1 mean email and
        // custom.
        if (Util.validateIsEmail(email) && Util.validateIsMobile(mobile)) {
            String[] str = getResources().getStringArray(R.array.login_id);
            loginId = new ArrayList<>(Arrays.asList(str));
            showSpnr = 0;
        } else if (!Util.validateIsEmail(email) && Util.validateIsMobile(mobile)) {
            String[] str = getResources().getStringArray(R.array.login_id_without_Email);
            loginId = new ArrayList<>(Arrays.asList(str));
            showSpnr = 1;
        } else if (Util.validateIsEmail(email) && !Util.validateIsMobile(mobile)) {
            String[] str = getResources().getStringArray(R.array.login_id_without_Mobile);
            loginId = new ArrayList<>(Arrays.asList(str));
            showSpnr = 2;
        } else {
            // With neither email nor mobile valid, a one-item list is built in code, so position 0
            // is the only choice and maps to custom.
            loginId = new ArrayList<>();
            loginId.add("Custom User ID");
            showSpnr = 3;
        }
    }

    /**
     * Nothing is sent unless validate passes; any exception while building the JSON or starting
     * the call is shown as the generic error toast.
     */
    private void callChangeUserIdAPI() {
        if (validate()) {
            try {
                JSONObject request = new JSONObject();
                request.put("LoginType", loginType);
                request.put("MemberID_Encrypted", applicationData.getMemberID_Encrypted());
                // For mobile or email this is the prefilled, disabled session value; for custom it
                // is the typed text, trimmed.
                request.put("LoginId", etUserId.getText().toString().trim());

                // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
                // can parse the reply into CommonJsonObjectModel<ChangeUserIDModel>.
                Type responseModelType = new TypeToken<CommonJsonObjectModel<ChangeUserIDModel>>() {
                }.getType();

                // One object serves as both the success and the error listener of the request.
                ChangeUserId changeUserId = new ChangeUserId();

                CommonAPIRequestHelper.callPostRequest(CommonAPI.CHANGE_USER_ID, responseModelType, request,
                        changeUserId, activity);
            } catch (Exception e) {
                activity.showToast(getString(R.string.error_text));
            }
        }
    }

    /**
     * Returns true only when an option has been picked and, for custom, the ID field is not empty;
     * mobile and email skip the field check because their value comes from the session.
     */
    private boolean validate() {
        boolean z = false;

        if (loginType == -1) {
            activity.showToast(getString(R.string.user_id_empty));
        } else if (loginType == CUSTOM && Util.isEmpty(etUserId.getText().toString())) {
            activity.showErrorTextInputLayout(etUserId, getString(R.string.cust_user_id_empty));
        } else
            z = true;

        return z;
    }

    @Override
    public void onClick(View v) {
        activity.hide_keyboard();
        switch (v.getId()) {
            case R.id.edit_select_user_id:
                // Picks the listener that matches the list built in initView, so a tapped position
                // is read against the right set of login types.
                switch (showSpnr) {
                    case 0:
                        Util.showSpinnerDialog(getActivity(), loginId, new LoginIDSpnrDialog());
                        break;
                    case 1:
                        Util.showSpinnerDialog(getActivity(), loginId, new LoginIDMobileSpnrDialog());
                        break;
                    case 2:
                        Util.showSpinnerDialog(getActivity(), loginId, new LoginIDEmailSpnrDialog());
                        break;
                    case 3:
                        Util.showSpinnerDialog(getActivity(), loginId, new LoginIDCustSpnrDialog());
                        break;
                }
                break;
            case R.id.btn_change_user_id:
                callChangeUserIdAPI();
                break;
        }
    }

    /**
     * Handles the full three-item list: position 0 is mobile, 1 is email and 2 is custom.
     */
    class LoginIDSpnrDialog implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    etSelectUserID.setText(loginId.get(which));
                    loginType = MOBILE;
                    etUserId.setText(Util.getMobileTenDigit(applicationData.getMobile().trim()));
                    etUserId.setEnabled(false);
                    break;
                case 1:
                    etSelectUserID.setText(loginId.get(which));
                    loginType = EMAIL;
                    etUserId.setText(applicationData.getEmailID().trim());
                    etUserId.setEnabled(false);
                    break;
                case 2:
                    etSelectUserID.setText(loginId.get(which));
                    loginType = CUSTOM;
                    etUserId.setEnabled(true);
                    // Clearing removes any mobile or email value left in the field, so validate's
                    // empty check forces the user to type a custom ID.
                    etUserId.setText("");
                    break;
            }
        }
    }

    /**
     * Handles the list without email: position 0 is mobile and position 1 is custom.
     */
    class LoginIDMobileSpnrDialog implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    etSelectUserID.setText(loginId.get(which));
                    loginType = MOBILE;
                    etUserId.setText(Util.getMobileTenDigit(applicationData.getMobile().trim()));
                    etUserId.setEnabled(false);
                    break;
                case 1:
                    etSelectUserID.setText(loginId.get(which));
                    loginType = CUSTOM;
                    etUserId.setEnabled(true);
                    etUserId.setText("");
                    break;
            }
        }
    }

    /**
     * Handles the list without mobile: position 0 is email and position 1 is custom.
     */
    class LoginIDEmailSpnrDialog implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    etSelectUserID.setText(loginId.get(which));
                    loginType = EMAIL;
                    etUserId.setText(applicationData.getEmailID().trim());
                    etUserId.setEnabled(false);
                    break;
                case 1:
                    etSelectUserID.setText(loginId.get(which));
                    loginType = CUSTOM;
                    etUserId.setEnabled(true);
                    etUserId.setText("");
                    break;
            }
        }
    }

    /**
     * Handles the one-item list, where the only position selects custom.
     */
    class LoginIDCustSpnrDialog implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    etSelectUserID.setText(loginId.get(which));
                    loginType = CUSTOM;
                    etUserId.setEnabled(true);
                    etUserId.setText("");
                    break;
            }
        }
    }

    /**
     * Receives the parsed reply of the change request, or a network error.
     */
    class ChangeUserId implements Response.Listener<CommonJsonObjectModel<ChangeUserIDModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The reply can arrive after the fragment is detached, and getString needs an attached
            // fragment, so the toast is shown only while it is added.
            if (isAdded())
                activity.showToast(getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<ChangeUserIDModel> response) {
            try {
                // Only a Succeeded value of 1 counts as success; any other value shows the
                // server's own message.
                if (response.getSucceeded() == 1) {
                    ApplicationDataModel applicationDataModel = SessionManager.getInstance(getActivity()).
                            getApplicationData();
                    // The new user name is read from the ID field as it stands when the reply
                    // arrives, then saved back into the session.
                    applicationDataModel.setUserName(etUserId.getText().toString().trim());
                    SessionManager.getInstance(getActivity()).setApplicationData(applicationDataModel);

                    // The dialog shows the server's message, and its button leaves the screen
                    // through the host's back handling, which requires the host to be a
                    // LeftSliderActivity.
                    activity.showInfoDialog(activity, response.getData().getMessage(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    ((LeftSliderActivity) getActivity()).onBackPressed();
                                }
                            });
                } else
                    activity.showToast(response.getMessage());
            } catch (Exception e) {
                // Any exception while handling the reply, for example a missing data object, ends
                // in the generic error toast.
                activity.showToast(getString(R.string.error_text));
            }
        }
    }
}
