package com.talletor.user.utility;

import com.talletor.user.model.ActivateMemberRequestModel;

import org.json.JSONObject;

/**
 * Keys and shared state of the sign-in / sign-up flows. The sign-up screens fill one
 * {@link ActivateMemberRequestModel} step by step through {@link #getMemberRequestModel()}.
 */
public class UserConstant {

    /**
     * Intent extra of UserActivity: 1 opens sign in, 2 opens sign up.
     */
    public static final String USER_ACTIVITY = "user_activity";
    /**
     * Bundle key of the member model handed from one screen to the next.
     */
    public static final String MEMBER_DATA = "member_data";
    /**
     * Bundle key of the OTP response model.
     */
    public static final String OTP_DATA = "otp_data";

    /**
     * The last SEND_OTP request of the sign-up flow, kept so that "Resend OTP" can send it again.
     */
    public static JSONObject sendOTPRequest;
    /**
     * true while the identification tabs serve sign up, false when they serve forgot user ID.
     */
    public static boolean isRegistration;
    public static String REG_TYPE = "";
    public static String REG_BIN = "";

    private static ActivateMemberRequestModel memberRequestModel;

    public static ActivateMemberRequestModel getMemberRequestModel() {
        if (memberRequestModel == null) {
            memberRequestModel = new ActivateMemberRequestModel();
        }
        return memberRequestModel;
    }
}
