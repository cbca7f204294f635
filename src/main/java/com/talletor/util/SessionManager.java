package com.talletor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.talletor.HomeActivity;
import com.talletor.common.model.ApplicationDataModel;

/**
 * Keeps the signed-in member's data. It uses the same preference file and keys as the mPoint
 * module's SessionManager ("ApplicationData" as Gson JSON, "AuthKey"), so both modules see the
 * same login state.
 */
public class SessionManager {

    public static final String APPLICATION_DATA = "ApplicationData";
    public static final String AUTH_KEY = "AuthKey";

    private static final SessionManager sessionManager = new SessionManager();

    static Context mContext;
    static CommonPreference commonPreference;

    /**
     * Works on the preferences of the context given to an earlier getInstance call.
     */
    public SessionManager() {
    }

    private static CommonPreference prefs() {
        if (commonPreference == null) {
            if (mContext == null) {
                throw new IllegalStateException("SessionManager.getInstance(Context) must be called first");
            }
            commonPreference = CommonPreference.getInstance(mContext);
        }
        return commonPreference;
    }

    public static SessionManager getInstance(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            commonPreference = CommonPreference.getInstance(mContext);
        }
        return sessionManager;
    }

    /**
     * Context given to the last getInstance call, or null when none was made yet.
     */
    static Context getContext() {
        return mContext;
    }

    public void setApplicationData(ApplicationDataModel applicationDataModel) {
        prefs().putString(APPLICATION_DATA, new Gson().toJson(applicationDataModel));
    }

    /**
     * Never null: a new empty model (not logged in) when nothing is stored.
     */
    public ApplicationDataModel getApplicationData() {
        String json = prefs().getString(APPLICATION_DATA);
        if (Util.isNotblank(json)) {
            try {
                ApplicationDataModel model = new Gson().fromJson(json, ApplicationDataModel.class);
                if (model != null) {
                    return model;
                }
            } catch (Exception e) {
                Util.addLog(CommonConstants.ERROR, "SessionManager", "stored session unreadable: " + e);
            }
        }
        return new ApplicationDataModel();
    }

    /**
     * Removes the member's data and authkey. Device-level choices (program, saved cards) are
     * kept in the preference file.
     */
    public void clearSession() {
        if (commonPreference == null && mContext != null) {
            commonPreference = CommonPreference.getInstance(mContext);
        }
        if (commonPreference != null) {
            commonPreference.remove(APPLICATION_DATA);
            commonPreference.remove(AUTH_KEY);
            commonPreference.remove("AvailablePoints");
        }
    }

    public void setAuthkey(String authKey) {
        prefs().putString(AUTH_KEY, authKey);
    }

    public String getAuthKey() {
        return prefs().getString(AUTH_KEY);
    }

    /**
     * Ends the session and opens the home screen as the only activity of the task.
     */
    public static void forceLogout(Activity activity) {
        if (activity == null) {
            return;
        }
        getInstance(activity).clearSession();
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
