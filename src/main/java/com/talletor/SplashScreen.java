/*
 * Shows a splash layout, waits about one second on a background thread, and then either asks for a
 * program, checks the app version with the server, or opens HomeActivity. The flags
 * CommonController.showProgramDialog and CommonController.showUpdateDialog choose the path. A
 * saved "CBOISelected" preference skips the program dialog and restores the program name and id
 * from preferences instead. goToNextScreen posts the installed version name to the version-check
 * endpoint. GetAppVersionDetails then shows UpdateDialogFragment when ForceUpdate is 1 and
 * otherwise opens the home screen. The update dialog's callbacks either open the app's store
 * listing or just close the splash.
 */
package com.talletor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;
import com.talletor.common.helper.Utils;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonController;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.util.CommonAPI;
import com.talletor.util.CommonConstants;
import com.talletor.util.CommonPreference;
import com.talletor.util.Util;

import io.fabric.sdk.android.Fabric;

import java.io.Serializable;
import java.lang.reflect.Type;

import mpoint.com.mpointintegration.common.EventHelper;

import org.json.JSONObject;

public class SplashScreen extends BaseActivity implements Response.Listener, Response.ErrorListener, ProgramSelectionFragment.ProgramSelectionListener, UpdateDialogFragment.UpdateSelectionListener {

    /**
     * Runs the timed wait and the routing decision; started once at the end of onCreate.
     */
    private Thread splashTread;
   /**
    * Wait length in milliseconds, counted in 100 ms sleeps, so 1000 means ten sleeps.
    */
   private int _splashTime = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_main);

        // Called before the wait thread starts, so anything it sets synchronously is in place when
        // the routing flags are read.
        loadConfigData();

        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // If the thread is interrupted during a sleep, the catch below ends run before
                    // any routing, and the splash stays shown.
                    int waited = 0;
                    while (waited < _splashTime) {
                        sleep(100);
                        waited += 100;
                    }


                    // "CBOISelected" true means a program was chosen earlier, so the stored values
                    // are reused instead of asking again.
                    if (CommonController.showProgramDialog) {
                        if (!CommonPreference.getInstance(getApplicationContext()).getBoolean("CBOISelected")) {
                            ProgramSelectionFragment dialog = new ProgramSelectionFragment();
                            dialog.show(getSupportFragmentManager(), "ProgramSelection");
                            // Not cancelable, so the user must pick; the positive click returns
                            // through onDialogPositiveClick to goToNextScreen.
                            dialog.setCancelable(false);
                        } else {
                            setConstantsFromPreference();
                            goToNextScreen();
                        }
                    } else {
                       goToNextScreen();

                    }

                } catch (Exception e) {
                    // Any failure here only prints a trace, and no next screen is opened.
                    e.printStackTrace();

                }
            }
        };
        splashTread.start();
    }

    public void setConstantsFromPreference() {
        // Copies the saved program name and id into CommonController statics; EventHelper gets the
        // id as text, so 7 becomes "7".
        CommonController.selectedProgramType = CommonPreference.getInstance(SplashScreen.this).getString("selected_program_name");
        CommonController.PROGRAM_ID = CommonPreference.getInstance(SplashScreen.this).getInt("program_id");
        EventHelper.PROGRAMID = CommonController.PROGRAM_ID + "";
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // Activity-level Volley callbacks only log; the version check uses GetAppVersionDetails
        // instead.
        Util.addLog(CommonConstants.DEBUG,"Response",error.toString());
    }

    @Override
    public void onResponse(Object obj) {
        Util.addLog(CommonConstants.DEBUG,"Response",obj.toString());
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Continues from the program dialog into the update check or home screen.
        goToNextScreen();
    }
    @Override
    public void onUpdateDialogPositiveClick(DialogFragment dialog) {

        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            // Tries the store app's market URI first; if no activity handles it, the fallback
            // opens the same listing in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        // Closes the splash after the store opens, so returning does not land back here.
        finish();
    }

    @Override
    public void onUpdateDialogNegativeClick(DialogFragment dialog) {
        // Declining the update closes the splash without opening the home screen.
        finish();
    }

    public void goToNextScreen() {

        // With the update check off, the app goes straight to HomeActivity.
        if (CommonController.showUpdateDialog) {
            if (Utils.isNetworkConnected(this)) {
                String versionName = "";
                int versionCode = -1;
                JSONObject request = new JSONObject();
                try {
                    //versionCode gives you the internal app version
                    //versionName gives you the public playstore version name
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                     versionName = pInfo.versionName;
                     versionCode = pInfo.versionCode;
                    // Only the version name is sent, under the key "AppVersion".
                    request.put("AppVersion",versionName);
                    // The TypeToken keeps the generic type so the reply is parsed as
                    // CommonJsonObjectModel<AppVersionResponse>.
                    Type responseModelType = new TypeToken<CommonJsonObjectModel<AppVersionResponse>>() {}.getType();
                    GetAppVersionDetails respListener = new GetAppVersionDetails();
                    // The server's reply goes to the new GetAppVersionDetails instance rather than
                    // to this activity's own listeners.
                    CommonAPIRequestHelper.callPostRequestWithoutLoader(CommonAPI.CHECK_APP_VERSION, responseModelType, request, respListener, this);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any other failure while building or sending the request is reported as no
                    // connection.
                    showToast(getString(R.string.no_internet_connection));
                }
            } else {
                // Offline: shows a toast and stays on the splash screen.
                showToast(getString(R.string.no_internet_connection));
            }
        } else {
            goToHomeScreen();
        }
    }

    public void goToHomeScreen() {
        // finish removes the splash from the back stack, so back from home does not return to it.
        Intent intent = new Intent(SplashScreen.this, HomeActivity.class);
        startActivity(intent);
         finish();
    }

    class GetAppVersionDetails implements Response.Listener<CommonJsonObjectModel<AppVersionResponse>>, Response.ErrorListener {

        @Override
        public void onResponse(CommonJsonObjectModel<AppVersionResponse> response) {
            try {
                if (response != null) {
                    // Only Succeeded equal to 1 moves on; any other value leaves the user on the
                    // splash screen with no message.
                    if (response.getSucceeded() == 1) {
                        int isForceUpdate = response.getData().getForceUpdate();
                        // ForceUpdate 1 shows the update dialog; any other value, for example 0,
                        // opens home. SoftUpdate is not read here.
                        if (isForceUpdate == 1) {
                            UpdateDialogFragment dialog = new UpdateDialogFragment();
                            dialog.show(getSupportFragmentManager(), "UpdateSelection");
                        } else {
                            goToHomeScreen();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception such as a missing data object shows a generic error toast.
                showToast(getString(R.string.error_text));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Network or server errors show Volley's message, and the splash stays.
            showToast(error.getMessage());
        }
    }

    /**
     * Gson fills these fields by name, so the keys in the reply must be ForceUpdate and
     * SoftUpdate.
     */
    class AppVersionResponse implements Serializable {
        int ForceUpdate;
        int SoftUpdate;

        public int getForceUpdate() {
            return ForceUpdate;
        }

        public void setForceUpdate(int forceUpdate) {
            ForceUpdate = forceUpdate;
        }

        public int getSoftUpdate() {
            return SoftUpdate;
        }

        public void setSoftUpdate(int softUpdate) {
            SoftUpdate = softUpdate;
        }
    }


    /**
     * A listener that only logs whatever response or error it receives.
     */
    public class NextAPI extends Activity implements Response.Listener, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Util.addLog(CommonConstants.DEBUG,"Response",error.toString());
        }

        @Override
        public void onResponse(Object obj) {
            Util.addLog(CommonConstants.DEBUG,"Response",obj.toString());
        }
    }
}
