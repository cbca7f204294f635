/*
 * Requests an OTP and, when the server accepts, moves to the next fragment with the login type
 * written into its member data. The caller builds the object with the activity, the target
 * fragment and its container id, then calls callSendOTPAPI with the request and a login type. The
 * type waits in a field until the reply arrives and is then stored on the ValidateMemberModal in
 * the target fragment's arguments. The same instance acts as both the success listener and the
 * error listener.
 */
package com.talletor.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.user.model.SendOTPModal;
import com.talletor.user.model.ValidateMemberModal;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.CommonAPI;

import java.lang.reflect.Type;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;

import org.json.JSONObject;

public class SendOTPAPI
        implements Response.Listener<CommonJsonObjectModel<SendOTPModal>>, Response.ErrorListener {

    private BaseActivity activity;
    /**
     * type is set by callSendOTPAPI and read only in openFragment, so a second call made before
     * the first reply arrives replaces it.
     */
    private int fragmentLayoutID, type;
    private Fragment nextFragment;

    public SendOTPAPI(BaseActivity activity, Fragment nextFragment, int fragmentLayoutID) {
        this.activity = activity;
        this.fragmentLayoutID=fragmentLayoutID;
        this.nextFragment=nextFragment;
    }

    public void callSendOTPAPI(JSONObject request, int type) {
        this.type=type;
        Type responseModelType = new TypeToken<CommonJsonObjectModel<SendOTPModal>>(){}.getType();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.SEND_OTP, responseModelType, request, this, activity);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.showToast(activity.getStringFromResource(R.string.error_text));
    }

    @Override
    public void onResponse(CommonJsonObjectModel<SendOTPModal> response) {
        try {
            // The event is logged only when the shared static request exists and its Type is 1.
            // Masked contact fields are added only when maskedMobile is present, and in that case
            // maskedEmail must exist too, or getString throws and the catch shows the generic
            // toast.
            if(UserConstant.sendOTPRequest!=null && UserConstant.sendOTPRequest.getInt("Type")==1) {
                EventHelper.addSignUpEvent(activity, "Verify_continue_status", EventHelper.getHashMapSignup(new HashMap<String, Object>() {{
                    if (UserConstant.sendOTPRequest.has("maskedMobile")){
                        put("ProfileMobile", UserConstant.sendOTPRequest.getString("maskedMobile"));
                        put("ProfileEmail", UserConstant.sendOTPRequest.getString("maskedEmail"));
                    }
                    put("Status", response.getSucceeded()==1?"SUCCESS":"Failure");
                    put("Message", response.getData()!=null?response.getData().getMessage():response.getMessage());
                }}, activity));
            }

            // Navigation needs both succeeded 1 and flag 1. Every other outcome only toasts the
            // data message, and null data throws inside the try, which shows the generic error
            // toast.
            if (response.getSucceeded() == 1 && response.getData().getFlag() == 1){
                activity.showToast(response.getData().getMessage());
                openFragment(response.getData());
            } else if (response.getData().getFlag() == 2) {
                activity.showToast(response.getData().getMessage());
            } else {
                activity.showToast(response.getData().getMessage());
            }
        }catch (Exception e){
            activity.showToast(activity.getStringFromResource(R.string.error_text));
        }
    }

    private void openFragment(SendOTPModal data) {
        // The target fragment must already carry arguments holding MEMBER_DATA. Otherwise a
        // NullPointerException is raised, onResponse catches it, and no navigation happens.
        Bundle bundle=nextFragment.getArguments();
        ValidateMemberModal memberModal= (ValidateMemberModal) bundle.getSerializable(UserConstant.MEMBER_DATA);
        memberModal.setLoginType(type);
        // The modified model is put back and the arguments reattached, so the next fragment sees
        // the login type set just above.
        bundle.putSerializable(UserConstant.MEMBER_DATA,memberModal);
        nextFragment.setArguments(bundle);

        activity.loadFragment(nextFragment, fragmentLayoutID);
    }
}
