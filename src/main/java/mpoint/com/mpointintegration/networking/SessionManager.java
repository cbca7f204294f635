/*
 * Wraps one shared CommonPreference store to persist application data as Gson JSON and to keep an
 * auth key string. getInstance must run before the other methods, because it creates the store
 * they all use.
 */
package mpoint.com.mpointintegration.networking;

import android.content.Context;

import com.google.gson.Gson;

import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.common.MPointUtils;
import mpoint.com.mpointintegration.networking.model.ApplicationDataModel;

public class SessionManager {
    public static SessionManager sessionManager = new SessionManager();

    static Context mContext;
    public static CommonPreference commonPrefernce;

    public static String AUTH_KEY = "AuthKey";

    /**
     * Creates the store only on the first call, from that call's context; later calls only replace
     * mContext, and every call returns the same instance.
     */
    public static SessionManager getInstance(Context context) {
        /* shared preference initialize */
        if (commonPrefernce == null)
            commonPrefernce = CommonPreference.getInstance(context);
        mContext = context;

        return sessionManager;
    }

    public void setApplicationData(ApplicationDataModel applicationDataModel) {
        commonPrefernce.putString(MPointConstants.APPLICATION_DATA, new Gson().toJson(applicationDataModel));
    }

    public ApplicationDataModel getApplicationData() {
        // A blank stored string yields a fresh ApplicationDataModel; otherwise Gson parses the
        // stored JSON back into one.
        return MPointUtils.isNotblank(commonPrefernce.getString(MPointConstants.APPLICATION_DATA)) ?
                new Gson().fromJson(commonPrefernce.getString(MPointConstants.APPLICATION_DATA), ApplicationDataModel.class):
                new ApplicationDataModel();
    }

    public void clearSession() {
        if (commonPrefernce != null) {
            commonPrefernce.clear();
        } else {
            // Falls back to the context from the latest getInstance call to open the store before
            // clearing it.
            commonPrefernce = CommonPreference.getInstance(mContext);
            commonPrefernce.clear();
        }
    }


    public void setAuthkey(String AuthKey) {
        commonPrefernce.putString(AUTH_KEY,AuthKey); }

    public String getAuthKey() { return commonPrefernce.getString(AUTH_KEY); }


}
