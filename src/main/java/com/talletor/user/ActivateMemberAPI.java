/*
 * Sends a member activation request and turns the server's reply into session state, analytics
 * events and feedback on screen. activateMember keeps the request's LoginID, then posts the
 * request with a Gson type token so the reply is parsed into a wrapper holding a LoginModel and
 * handed to the inner listener. When the reply succeeds with flag 1, the listener saves the login
 * details in the session and shows a congratulation dialog whose OK button opens the home screen
 * as a fresh task. Other outcomes show a dialog or a toast. The dialog field is shared between
 * onResponse and both click listeners, which dismiss whatever dialog it last held.
 */
package com.talletor.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.customviews.InfoDialog;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.user.model.LoginModel;
import com.talletor.util.CommonAPI;
import com.talletor.util.SessionManager;

import java.lang.reflect.Type;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

import org.json.JSONObject;

public class ActivateMemberAPI {
    private Context context;
    private BaseActivity activity;
    private String loginID;
    private InfoDialog dialog;

    public ActivateMemberAPI(Context context) {
        this.context = context;
        // The cast requires the context to be a BaseActivity; any other context throws
        // ClassCastException here, at construction time.
        this.activity = (BaseActivity) context;
    }

    public void activateMember(JSONObject request) {

        try {
            // The ID is kept in a field because the reply arrives later, and the listener reports
            // it in its event. A missing key throws JSONException, which the catch below turns
            // into a toast, and then no request is sent.
            loginID=request.getString("LoginID");
            // The anonymous subclass keeps the full generic type
            // CommonJsonObjectModel<LoginModel>, so the parser can build the nested LoginModel.
            Type responseModelType = new TypeToken<CommonJsonObjectModel<LoginModel>>() {
            }.getType();
            ActivateMemberResp activateMemberResp = new ActivateMemberResp();
            CommonAPIRequestHelper.callPostRequest(CommonAPI.ACTIVATE_MEMBER, responseModelType, request, activateMemberResp, activity);
        } catch (Exception e) {
            // This catch covers only failures while the request is being built and sent; network
            // errors arrive in onErrorResponse.
            activity.showToast(activity.getString(R.string.error_text));
        }
    }

    class ActivateMemberResp implements Response.Listener<CommonJsonObjectModel<LoginModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            activity.showToast(activity.getString(R.string.error_text));
        }

        @Override
        public void onResponse(CommonJsonObjectModel<LoginModel> response) {

            // The event is recorded for every reply before any branching. Profile fields fall back
            // to an empty string when data is null, and Message falls back to the top-level
            // message.
            EventHelper.addSignUpEvent(context, "Security_Continue_Status", EventHelper.getHashMapSignup(new HashMap<String, Object>() {{

                put("ProfileMobile",response.getData()!=null?response.getData().getMobile():"");
                put("ProfileEmail",response.getData()!=null?response.getData().getEmailID():"");
                put("Customer ID Type", loginID);
                put("Username", response.getData()!=null?response.getData().getUserName():"");
                put("Status", response.getSucceeded()==1?"Success":"Failure");
                put("Message", response.getData()!=null?response.getData().getMessage():response.getMessage());

            }}, context));

            try {
                if (response.getSucceeded() == 1) {
                    LoginModel details = response.getData();
                    // Only flag 1 counts as an activated account; any other flag goes to the else
                    // branch even when the request succeeded.
                    if (details.getFlag() == 1) {
                        // The details are marked logged in and saved before the dialog appears, so
                        // they are already stored when OK opens the home screen.
                        details.setIsLogedin(true);
                        SessionManager sessionManager = SessionManager.getInstance(activity);
                        sessionManager.setApplicationData(details);
                        // An existing stored authkey is overwritten only when the reply carries
                        // one.
                        if (details.getAuthkey() != null)
                            sessionManager.setAuthkey(details.getAuthkey());
                        String msg = "Dear Customer, Congratulations!! You have successfully activated your " +
                                activity.getResources().getString(R.string.app_name) + " Account.Your User ID is "
                                + details.getUserName();

                        UsageTracker.trackEvent(context, "Signup_Successful", EventHelper.getHashMap(new HashMap<String, Object>() {{
                            put("logindetails", details);
                        }}, context));
                        dialog = ((BaseActivity) context).showInfoDialog(ActivateMemberAPI.this.activity, msg, listnerOkButton);

                    } else {
                        // The exact message text decides the outcome: a taken-ID message gets a
                        // dialog that only closes, and anything else gets a toast.
                        if(response.getData().getMessage().contains("This UserID is already taken")){
                            dialog = activity.showInfoDialog(ActivateMemberAPI.this.activity, response.getData().getMessage(), listnerFailedOkButton);
                        }else {
                            activity.showToast(details.getMessage());
                        }
                    }
                } else {
                    activity.showToast(response.getMessage());
                }
            } catch (Exception e) {
                // Any exception while handling the reply, such as succeeded being 1 with null
                // data, ends in the generic error toast.
                activity.showToast(activity.getString(R.string.error_text));
            }
        }
    }

    private void openHomeActivity() {
        Intent intent = new Intent(activity, HomeActivity.class);
        // With NEW_TASK and CLEAR_TASK together, the activities in the current task are finished,
        // so Back cannot return to the activation screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    View.OnClickListener listnerOkButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            openHomeActivity();
        }
    };

    View.OnClickListener listnerFailedOkButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };

}
