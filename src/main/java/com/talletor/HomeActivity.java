/*
 * Runs the app's home screen: it shows either the signed-in member's name and point balance or the
 * sign-in and sign-up links, and sends deep links, redemption tiles and the MPoint entry on to
 * other activities. onCreate loads the config, binds the views, starts a background advertising-id
 * lookup and handles any deep link. onStart then asks a signed-in member's profile from the
 * server, and a good profile answer chains into a point-balance request whose answer is written to
 * the session and redrawn. State is shared through SessionManager's session and static fields on
 * CommonController, EventHelper and MPointActivity, which other screens read and set.
 */
package com.talletor;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.reflect.TypeToken;
import com.talletor.account.models.ProfileDetailModel;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.ActionBarSetting;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.customviews.CustomActionBar;
import com.talletor.customviews.DialogConfirmation;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonController;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.recharge.model.GetMemberAvailablePointsResponse;
import com.talletor.sliders.LeftSlider;
import com.talletor.user.activity.UserActivity;
import com.talletor.user.model.LoginModel;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.CommonAPI;
import com.talletor.util.CommonConstants;
import com.talletor.util.CommonPreference;
import com.talletor.util.GPSTracker;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.MPointUtils;
import mpoint.com.mpointintegration.common.UsageTracker;
import mpoint.com.mpointintegration.mpoint.activity.MPointActivity;
import mpoint.com.mpointintegration.mpoint.model.GeneralRequestModel;
import mpoint.com.mpointintegration.networking.MPointCommonCotroller;

import org.json.JSONObject;

/**
 * Serves as the drawer host and the action-bar and program-selection listener, so the drawer's
 * LeftSlider calls back here for logout and the confirmation dialogs report here.
 */
@SuppressWarnings("TryWithIdenticalCatches")
public class HomeActivity extends BaseActivity implements View.OnClickListener, CustomActionBar.ActionBarListner, ProgramSelectionFragment.ProgramSelectionListener {
    private LinearLayout layoutProfileView, layoutProfileViewLoggedOut;
    /**
     * The drawer fragment that last asked for logout; logoutUser refreshes its adapter, and it
     * stays set until the next logOutAPI call.
     */
    private LeftSlider callingFragment;
    /**
     * Data from the last successful points response; it is replaced on each such response and
     * never cleared here.
     */
    GetMemberAvailablePointsResponse memberPoints;
    LinearLayout pointTextBlock;
    /**
     * The balance handed to MPoint. It is refreshed from the session before each MPoint launch
     * that finds member point info, and from each successful points response.
     */
    public double avalaiblePoints = 0;
    private ImageView ivRefresh;
    private TextView tvUserName;
    private TextView tvPoints, tvAmount, loadingText;
    private CustomActionBar actionBar;
    private DrawerLayout drawer_parent;
    private TextView signIn;
    private TextView signUp;
    private LinearLayout llUserInfo, llMPointDetails;
    /**
     * Set to this in initView; the tracking calls in checkDeepLinking and openRedemptionPanel and
     * the yes/no dialog use it, so initView must run before them.
     */
    private BaseActivity activity;


    /**
     * Order matters: config first, then the layout, then views (which set activity), and only then
     * the deep link, whose tracking calls need activity.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A deep link can start the app here, without SplashScreen: the server's address is
        // needed before onStart asks for the member's details.
        loadConfigData();

        setContentView(R.layout.activity_home);

        // Set before any tracking call below so that every event carries the device id.
        EventHelper.UUID = Util.getUUID(getApplicationContext());

        initView();
        initAdvertisementID();
        checkDeepLinking();
    }

    /**
     * Clears any screen number left from an earlier link so that only the branches below that set
     * one affect TalletorActivity. The link path is reduced to a bare key before matching, e.g.
     * "/consumer/recharge/" becomes "recharge".
     */
    private void checkDeepLinking() {
        CommonController.DEEP_LINKING_SCREEN_NO = -1;
        if (getIntent() != null) {
            Intent intent = getIntent();
            Uri data = intent.getData();
            // One intent serves every redemption branch; the MPOINT branch builds its own, and a
            // branch that starts nothing leaves this intent unused.
            Intent i = new Intent(this, TalletorActivity.class);
            if (data != null) {
                // Mapping of link keys to extras: mobile recharge gives type 1 and screen 1, DTH
                // gives type 1 and screen 2, merchandise gives type 3, merchandise sale gives type
                // 3 and screen 3, movie gives type 2, and cart gives type 7. A key matching none
                // of these does nothing and the home screen stays.
                Integer redemptionType;
                if (CommonController.MOBILE_RECHARGE.equalsIgnoreCase(data.getPath().replace("/consumer/", "").replace("/", ""))) {
                    redemptionType = 1;
                    UsageTracker.trackEvent(activity, "Recharge_Initiated",
                            EventHelper.getHashMap(new HashMap<String, Object>() {}, activity));
                    i.putExtra("redemptionType", redemptionType);
                    CommonController.DEEP_LINKING_SCREEN_NO = 1;
                    // HomeActivity is not finished, so going back from the redemption screen lands
                    // here.
                    startActivity(i);
                } else if (CommonController.DTH_RECHARGE.equalsIgnoreCase(data.getPath().replace("/consumer/", "").replace("/", ""))) {
                    redemptionType = 1;
                    UsageTracker.trackEvent(activity, "Recharge_Initiated",
                            EventHelper.getHashMap(new HashMap<String, Object>() {
                    }, activity));
                    i.putExtra("redemptionType", redemptionType);
                    CommonController.DEEP_LINKING_SCREEN_NO = 2;
                    startActivity(i);
                } else if (CommonController.MERCHANDISE.equalsIgnoreCase(data.getPath().replace("/consumer/", "").replace("/", ""))) {
                    redemptionType = 3;
                    UsageTracker.trackEvent(activity, "Merchandise_Initiated",
                            EventHelper.getHashMap(new HashMap<String, Object>() {
                            }, activity));
                    i.putExtra("redemptionType", redemptionType);
                    startActivity(i);
                } else if (CommonController.MERCHANDISE_SALE.equalsIgnoreCase(data.getPath().replace("/consumer/", "").replace("/", ""))) {
                    redemptionType = 3;
                    UsageTracker.trackEvent(activity, "Merchandise_Initiated",
                            EventHelper.getHashMap(new HashMap<String, Object>() {
                            }, activity));
                    i.putExtra("redemptionType", redemptionType);
                    CommonController.DEEP_LINKING_SCREEN_NO = 3;
                    startActivity(i);
                } else if (CommonController.MOVIE.equalsIgnoreCase(data.getPath().replace("/consumer/", "").replace("/", ""))) {
                    redemptionType = 2;
                    UsageTracker.trackEvent(activity, "Movie_Initiated",
                            EventHelper.getHashMap(new HashMap<String, Object>() {
                            }, activity));
                    i.putExtra("redemptionType", redemptionType);
                    startActivity(i);
                } else if (CommonController.FLIGHT.equalsIgnoreCase(data.getPath().replace("/consumer/", "").replace("/", ""))) {
                    // Flight deep links are not handled here.
                } else if (CommonController.MPOINT.equalsIgnoreCase(data.getPath().replace("/consumer/", "").replace("/", ""))) {
                    // The program id must be in the preferences before MPoint reads the same
                    // shared preferences passed below.
                    setProgramID(CommonPreference.getInstance(getApplicationContext()));
                    SharedPreferences sharedPreferences = CommonPreference.getPreference(getApplicationContext());
                    Intent nextIntent = new Intent(this, TalletorActivity.class);
                    // On first creation no balance has been fetched yet, so MPoint gets the
                    // balance that the last points response left in the session (0 for a guest).
                    Double amountForMpoint = (double) 0;
                    ApplicationDataModel session = SessionManager.getInstance(this).getApplicationData();
                    if (session.getMemberPointInfo() != null) {
                        avalaiblePoints = session.getAvailablePoints();
                        amountForMpoint = session.getMemberPointInfo().getPointsValueInAmount();
                    }
                    MPointUtils.callMPointActivity(avalaiblePoints, amountForMpoint, this.getApplicationContext(), this, sharedPreferences, nextIntent);
                } else if (CommonController.CART.equalsIgnoreCase(data.getPath().replace("/consumer/", "").replace("/", ""))) {
                    ApplicationDataModel applicationData = SessionManager.getInstance(this).getApplicationData();
                    // A guest following a cart link stays on the home screen with nothing started.
                    if(applicationData.isLogedin()) {
                        redemptionType = 7;
                        i.putExtra("redemptionType", redemptionType);
                        startActivity(i);
                    }
                }
            }
        }
    }

    /**
     * Looks up the advertising id once per process: while EventHelper.AAID holds a non-empty value
     * nothing runs. The lookup blocks, so it runs in doBackground, off the main thread, and
     * onPostExecute stores the result back on the main thread.
     */
    public void initAdvertisementID() {
        if (EventHelper.AAID == null || EventHelper.AAID.length() <= 0) {
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String advertId = null;

                    AdvertisingIdClient.Info idInfo;
                    try {
                        // Each failure sets idInfo to null, and the next step then turns that into
                        // a null id.
                        idInfo = AdvertisingIdClient.getAdvertisingIdInfo(HomeActivity.this.getApplicationContext());
                    } catch (GooglePlayServicesNotAvailableException e) {
                        idInfo = null;
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        idInfo = null;
                        e.printStackTrace();
                    } catch (Exception e) {
                        idInfo = null;
                        e.printStackTrace();

                    }

                    try {
                        // With idInfo null this throws; the catch turns it into a null result, so
                        // AAID stays null and the next onCreate tries again.
                        advertId = idInfo.getId();
                    } catch (Exception e) {
                        advertId = null;
                        e.printStackTrace();

                    }

                    return advertId;
                }

                @Override
                protected void onPostExecute(String advertId) {
                    EventHelper.AAID = advertId;
                }

            };
            task.execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Records that the prompt has been shown, whatever the user chose, so onResume never asks
        // for location a second time.
        CommonPreference.getInstance(getApplicationContext()).putInt("isAsked", 1);
    }


    @Override
    protected void onResume() {
        super.onResume();
        CommonPreference preference = CommonPreference.getInstance(getApplicationContext());
        // Location is read only while it is unset, empty or "0.0"; a tracker that returns 0 gives
        // "0" + "" as "0.0", so the next resume tries again. The tracker is read right after the
        // request, before the user has answered it.
        if (EventHelper.LATINUM == null || EventHelper.LATINUM.isEmpty() || EventHelper.LATINUM.equals("0.0")) {
            int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED && preference.getInt("isAsked") != 1) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
            GPSTracker gpsTracker = new GPSTracker(getApplicationContext());
            EventHelper.LATINUM = gpsTracker.getLatitude() + "";
            EventHelper.LONGNUM = gpsTracker.getLongitude() + "";
        }
        ApplicationDataModel applicationData = SessionManager.getInstance(getBaseContext()).getApplicationData();
        // Handles a guest coming back from an MPoint flow. If they have since signed in, MPoint is
        // reopened with auto-fill and the session balance; if not, the guest flags are reset.
        // While isForSignInMPoint is still set, this block is skipped.
        if (MPointActivity.guestEnterDetailMpoint != null && !MPointActivity.isForSignInMPoint && MPointActivity.guestEnterDetailMpoint.isGuestStarted()) {
            if (applicationData.isLogedin()) {
                MPointActivity.guestEnterDetailMpoint.setGuestStarted(false);
                MPointActivity.guestEnterDetailMpoint.setAutoFillAmount(true);
                SharedPreferences sharedPreferences = CommonPreference.getPreference(getApplicationContext());
                Intent nextIntent = new Intent(this, TalletorActivity.class);
                Double amountForMpoint = 0.0;
                avalaiblePoints = applicationData.getAvailablePoints();
                amountForMpoint = applicationData.getMemberPointInfo().getPointsValueInAmount();
                MPointUtils.callMPointActivity(avalaiblePoints, amountForMpoint, this.getApplicationContext(), this, sharedPreferences, nextIntent);
            } else {
                MPointActivity.guestEnterDetailMpoint.setGuestStarted(false);
                MPointActivity.guestEnterDetailMpoint.setAutoFillAmount(false);
            }
        }
        // MPoint asked for sign-in. The flag is cleared and guestStarted is set, so on the resume
        // after UserActivity returns, the block above runs and reopens MPoint for the now
        // signed-in member.
        if (MPointActivity.isForSignInMPoint) {
            MPointActivity.isForSignInMPoint = false;
            MPointActivity.guestEnterDetailMpoint.setGuestStarted(true);
            startUserActivity(1);
        }
        // MPoint asked for sign-up; mode 2 opens the sign-up form, as the sign-up button does.
        if (MPointActivity.isForSignUpMPoint) {
            MPointActivity.isForSignUpMPoint = false;
            startUserActivity(2);
        }


        // The config is loaded again on every resume, as well as in onCreate.
        loadConfigData();
    }

    private void initView() {
        drawer_parent = (DrawerLayout) findViewById(R.id.drawer_parent);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        signIn = (TextView) findViewById(R.id.sign_in);
        signUp = (TextView) findViewById(R.id.sign_up);
        tvUserName = (TextView) findViewById(R.id.textUsernName);
        // Removes any transformation the layout sets, so the name shows exactly as built in
        // showUserDetails.
        tvUserName.setTransformationMethod(null);
        tvPoints = (TextView) findViewById(R.id.textUserPoints);
        llMPointDetails = (LinearLayout) findViewById(R.id.llMPointDetails);
        tvAmount = (TextView) findViewById(R.id.textUserPointval);
        llUserInfo = (LinearLayout) findViewById(R.id.user_info_layout);
        ivRefresh = (ImageView) findViewById(R.id.imgBtnRefreshPoints);
        loadingText = (TextView) findViewById(R.id.loadingText);
        pointTextBlock = (LinearLayout) findViewById(R.id.pointTextBlock);

        actionBar.bindElementListner(this);

        signIn.setOnClickListener(this);
        signUp.setOnClickListener(this);
        llMPointDetails.setOnClickListener(this);

        layoutProfileView = (LinearLayout) findViewById(R.id.layoutProfileView);
        layoutProfileViewLoggedOut = (LinearLayout) findViewById(R.id.layoutProfileViewLoggedOut);

        activity = this;


        // With MPoint turned off, its entry is hidden and its click handler can't be reached.
        if (!CommonController.enableMpoint) {
            llMPointDetails.setVisibility(View.GONE);
        }

        // Needs every view found above, since it toggles both header layouts and writes the name.
        showUserDetails();
    }

    /**
     * Draws the header for the current session: a signed-in member gets the profile layout, the
     * profile and refresh listeners and the built name, and a guest gets the sign-in layout. It
     * runs again after each balance answer, after logout and after a program reset, so the header
     * follows the session.
     */
    private void showUserDetails() {
        ApplicationDataModel applicationData = SessionManager.getInstance(getBaseContext()).getApplicationData();
        if (applicationData.isLogedin()) {
            layoutProfileView.setVisibility(View.VISIBLE);
            layoutProfileViewLoggedOut.setVisibility(View.GONE);
            llUserInfo.setOnClickListener(this);
            ivRefresh.setOnClickListener(this);

            // Each non-null part brings its own trailing space except the last name, and a middle
            // name only when it is not blank (the profile model turns a missing one into ""). For
            // example, prefix "Mr", first "A", no middle name and last "B" give "Mr" + " " + "A " +
            // "B". A null prefix leaves a leading space.
            String prefix = "", firstname = "", lastname = "", middlename = "";

            if (applicationData.getPrefix() != null)
                prefix = applicationData.getPrefix();

            if (applicationData.getFirstName() != null)
                firstname = Util.makeLowerCase(applicationData.getFirstName()) + " ";

            if (applicationData.getLastName() != null)
                lastname = Util.makeLowerCase(applicationData.getLastName());

            if (Util.isNotblank(applicationData.getMiddleName()))
                middlename = Util.makeLowerCase(applicationData.getMiddleName() + " ");

            // When all three name parts are empty, the name view keeps its earlier text.
            if (firstname.length() != 0 || middlename.length() != 0 || lastname.length() != 0)
                tvUserName.setText(prefix.trim() + " " + firstname + middlename + lastname);
        } else {
            layoutProfileView.setVisibility(View.GONE);
            layoutProfileViewLoggedOut.setVisibility(View.VISIBLE);
            // A guest's header is drawn here; a signed-in member's is drawn by the balance
            // handler.
            showPointOnActionBar(actionBar);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start for a signed-in member begins the chain: profile, then (on success) balance.
        // A guest sends no request.
        if(SessionManager.getInstance(getBaseContext()).getApplicationData().isLogedin()){
            callGetMemberInfoAPI(SessionManager.getInstance(getBaseContext()).getApplicationData().getMemberID() + "");
        }
    }

    @Override
    public void onClick(View v) {

        // Sign-in and sign-up open UserActivity in modes 1 and 2. The profile row opens the
        // profile only for a signed-in member. Refresh requests the balance again, and the MPoint
        // row launches MPoint.
        switch (v.getId()) {
            case R.id.sign_in:
                EventHelper.addSignUpEvent(HomeActivity.this, "Login_initiated", null);
                startUserActivity(1);
                break;
            case R.id.sign_up:
                EventHelper.addSignUpEvent(HomeActivity.this, "Signup_initiated", null);
                startUserActivity(2);
                break;
            case R.id.user_info_layout:
                openProfile();
                break;
            case R.id.imgBtnRefreshPoints:
                // The balance request is sent with an empty JSON body.
                JSONObject requestObject = new JSONObject();
                getPointBalance(requestObject);
                break;
            case R.id.llMPointDetails: {
                setProgramID(CommonPreference.getInstance(getApplicationContext()));
                SharedPreferences sharedPreferences = CommonPreference.getPreference(getApplicationContext());
                Intent nextIntent = new Intent(this, TalletorActivity.class);
                // The balance that sign-in or the last points response left in the session (0 for a guest).
                Double amountForMpoint = (double) 0;
                ApplicationDataModel session = SessionManager.getInstance(this).getApplicationData();
                if (session.getMemberPointInfo() != null) {
                    avalaiblePoints = session.getAvailablePoints();
                    amountForMpoint = session.getMemberPointInfo().getPointsValueInAmount();
                }
                MPointUtils.callMPointActivity(avalaiblePoints, amountForMpoint, this.getApplicationContext(), this, sharedPreferences, nextIntent);
            }
            break;
        }
    }

    /**
     * Writes the program id under MPointCommonCotroller.CBOI_PROGRAM_ID. Any exception stores "0",
     * so the key is written on every call.
     */
    private void setProgramID(CommonPreference preferences) {
        try {
            String flavour = "yes";
            if ("cboi".equalsIgnoreCase(flavour)) {
                String programId = CommonPreference.getInstance(this).getInt("program_id")+"";
                preferences.putString(MPointCommonCotroller.CBOI_PROGRAM_ID, programId);
            } else {
                preferences.putString(MPointCommonCotroller.CBOI_PROGRAM_ID, "0");
            }
        } catch (Exception e) {
            preferences.putString(MPointCommonCotroller.CBOI_PROGRAM_ID, "0");
        }
    }


    @Override
    public void onBackIconClick() {

    }

    @Override
    public void onMenuClick() {
        // The menu icon is the only action-bar control here that does something besides the points
        // badge; back, search, cancel and cart are left empty.
        drawer_parent.openDrawer(Gravity.LEFT);
    }

    @Override
    public void onUserPointClick() {
        openProfile();
    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onCancelSearch() {

    }

    @Override
    public ActionBarSetting getActionBarSetting() {
        return null;
    }

    @Override
    public void onCartClick() {

    }

    /**
     * Runs when program selection is confirmed. A signed-in member whose program changed is asked,
     * through BackPressListner, whether to reset. Otherwise the new card type is announced from
     * PROGRAM_ID and the screen is rebuilt.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        ApplicationDataModel applicationData = SessionManager.getInstance(getBaseContext()).getApplicationData();
        if (CommonPreference.getInstance(this).getBoolean("isProgramChanges") && applicationData.isLogedin()) {
            //show dialog
            activity.showYesNoDialog(getString(R.string.payment_back_dialog_title),
                    getString(R.string.program_selection_back_dialog_title), new BackPressListner());
        } else {
            if (CommonController.PROGRAM_ID == CommonController.CBOI_CC) {
                Utils.showToast("Card Type changed to Credit card",this);
            } else {
                Utils.showToast("Card Type changed to Debit card",this);
            }
            goToHomeScreen();
        }
    }

    /**
     * Handles the answer to the program-change question. Yes signs the member out and rebuilds the
     * home screen under the new program. No switches PROGRAM_ID back between the two card programs
     * and saves it.
     */
    class BackPressListner implements BaseActivity.CustomDialogListner {

        DialogConfirmation dialog;

        @Override
        public void onYesClick() {
            SessionManager sessionManager = SessionManager.getInstance(HomeActivity.this);
            sessionManager.clearSession();
            showUserDetails();
            // showUserDetails runs first because goToHomeScreen finishes this instance.
            goToHomeScreen();
            Util.showToast("Card type changed successfully", HomeActivity.this);
        }

        @Override
        public void onNoClick() {

            String[] strings = getResources().getStringArray(R.array.cboi_array);
            // Example: with PROGRAM_ID at CBOI_CC, No sets CBOI_DC and names the program from
            // cboi_array index 1 plus " Program"; any other value sets CBOI_CC with index 0.
            if (CommonController.PROGRAM_ID == CommonController.CBOI_CC) {
                CommonController.PROGRAM_ID = CommonController.CBOI_DC;
                EventHelper.PROGRAMID = "" + CommonController.PROGRAM_ID;
                CommonController.selectedProgramType = strings[1] + " Program";

            } else {
                CommonController.PROGRAM_ID = CommonController.CBOI_CC;
                EventHelper.PROGRAMID = "" + CommonController.PROGRAM_ID;
                CommonController.selectedProgramType = strings[0] + " Program";
            }
            // Stored in preferences, so the restored program and its name outlast a restart.
            CommonPreference.getInstance(HomeActivity.this).putInt("program_id", CommonController.PROGRAM_ID);
            CommonPreference.getInstance(HomeActivity.this).putString("selected_program_name", CommonController.selectedProgramType);
            getDrawer_parent().closeDrawer(Gravity.LEFT);

        }
    }

    public DrawerLayout getDrawer_parent() {
        return drawer_parent;
    }

    public void setDrawer_parent(DrawerLayout drawer_parent) {
        this.drawer_parent = drawer_parent;
    }

    /**
     * The mode is passed as the UserConstant.USER_ACTIVITY extra; in this class 1 is used for
     * sign-in and 2 for sign-up.
     */
    private void startUserActivity(int userActivity) {
        Intent intent = new Intent(HomeActivity.this, UserActivity.class);
        intent.putExtra(UserConstant.USER_ACTIVITY, userActivity);
        startActivity(intent);
    }


    /**
     * Opens the profile screen (LeftSliderActivity with fragment 1001) only for a signed-in
     * member, closing the drawer first. For a guest it does nothing.
     */
    private void openProfile() {
        ApplicationDataModel applicationDataModel = SessionManager.getInstance(getApplicationContext()).getApplicationData();

        if (applicationDataModel.isLogedin()) {
            Intent intent = new Intent(HomeActivity.this, LeftSliderActivity.class);
            intent.putExtra("Fragment", 1001);
            getDrawer_parent().closeDrawer(Gravity.LEFT);
            startActivity(intent);
        }
    }

    @Override
    public void logOutAPI(LeftSlider callingFragment) {
        // Kept so that logoutUser can refresh this fragment's list once the server answers.
        this.callingFragment = callingFragment;
        Type responseModelType = new TypeToken<CommonJsonObjectModel<LoginModel>>() {
        }.getType();
        // The click is logged before the request is sent; LogOutResponse logs a separate status
        // event on any answer from the server.
        EventHelper.addSignOutEvent(this, "Signout_Click",
                EventHelper.getHashMap(new HashMap<String, Object>() {
                    {
                        put("Member ID", EventHelper.MEMBERID);
                    }
                }, this));
        JSONObject requestObject = new JSONObject();


        LogOutResponse loginResponse = new LogOutResponse();

        // Posts an empty body; LogOutResponse gets both the success and the error callbacks.
        CommonAPIRequestHelper.callPostRequest(CommonAPI.SIGN_OUT_API, responseModelType, requestObject, loginResponse, this);
    }

    /**
     * The session is cleared on a network error, on an exception while reading the answer, or when
     * succeeded is 1. Any other succeeded value, read without error, leaves the member signed in.
     */
    class LogOutResponse implements Response.Listener<CommonJsonObjectModel>, Response.ErrorListener {

        @Override
        public void onResponse(CommonJsonObjectModel response) {
            EventHelper.addSignOutEvent(getApplicationContext(), "Signout_Status",
                    EventHelper.getHashMap(new HashMap<String, Object>() {
                        {
                            put("Member ID", EventHelper.MEMBERID);
                        }
                    }, getApplicationContext()));
            try {
                if (response.getSucceeded() == 1) {
                    logoutUser();
                }
            } catch (Exception e) {
                logoutUser();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            logoutUser();
        }
    }

    public void hideSlidingMenu() {
        drawer_parent.closeDrawer(Gravity.LEFT);
    }

    /**
     * Clears the session, refreshes the drawer list if a fragment asked for logout, then redraws
     * the header in its guest form.
     */
    @Override
    public void logoutUser() {
        SessionManager sessionManager = SessionManager.getInstance(this);
        sessionManager.clearSession();
        if (callingFragment != null)
            callingFragment.setAdapter();
        showUserDetails();
    }

    public void openRedemptionPanel(View view) {
        // Cleared so that TalletorActivity does not reopen a screen chosen by an earlier deep
        // link.
        CommonController.DEEP_LINKING_SCREEN_NO = -1;
        Intent i = new Intent(this, TalletorActivity.class);
        Integer redemptionType = null;
        // A view not listed here still opens TalletorActivity, with a null redemptionType.
        switch (view.getId()) {
            case R.id.rlRecharge:
                redemptionType = 1;
                UsageTracker.trackEvent(activity, "Recharge_Initiated",
                        EventHelper.getHashMap(new HashMap<String, Object>() {
                        }, activity));
                break;
            case R.id.rlMovie:
                redemptionType = 2;
                UsageTracker.trackEvent(activity, "Movie_Initiated",
                        EventHelper.getHashMap(new HashMap<String, Object>() {
                        }, activity));
                break;
            case R.id.rlMerchandise:
                redemptionType = 3;
                UsageTracker.trackEvent(activity, "Merchandise_Initiated",
                        EventHelper.getHashMap(new HashMap<String, Object>() {
                        }, activity));
                break;
        }
        i.putExtra("redemptionType", redemptionType);
        startActivity(i);
    }

    /**
     * method to get points balance
     */
    public void getPointBalance(JSONObject requestObject) {
        // Hides the points and the refresh button and shows the loading text until
        // GetCurrentPointsInAccount answers; both of its paths restore the views, except the early
        // return for a signed-out member.
        Type pointbalanceResponseString = new TypeToken<CommonJsonObjectModel<GetMemberAvailablePointsResponse>>() {
        }.getType();
        pointTextBlock.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.GONE);
        loadingText.setVisibility(View.VISIBLE);

        new CommonRequest<>(new GeneralRequestModel());
        // The type token lets the helper parse the JSON into the generic points response. No
        // loader is shown because the loading text takes its place.
        CommonAPIRequestHelper.callPostRequestWithoutLoader(CommonAPI.GET_AVAILABLE_POINT, pointbalanceResponseString, requestObject, new GetCurrentPointsInAccount(), this);

    }

    public void callMerchandise(View v) {
    }

    /**
     * Handles the balance answer. On a network error only the views are restored, and the earlier
     * balance stays on screen and in the session.
     */
    class GetCurrentPointsInAccount implements Response.Listener<CommonJsonObjectModel<GetMemberAvailablePointsResponse>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            pointTextBlock.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(CommonJsonObjectModel<GetMemberAvailablePointsResponse> response) {
            // An answer that comes after the member has signed out is left unread.
            if (!SessionManager.getInstance(HomeActivity.this).getApplicationData().isLogedin())
                return;
            try {
                // An inactive member is signed out instead of shown a balance; the drawer's
                // LeftSlider is the caller whose adapter is refreshed.
                if (!Util.getIsUserActive()) {
                    logOutAPI((LeftSlider) getFragmentManager().findFragmentById(R.id.left_slider));
                } else {
                    pointTextBlock.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.GONE);

                    // On success the point rate goes into a global, while the point info and
                    // balance go into the session, which the MPoint launches and deep links read
                    // later. Then the action bar, the points, the amount and the header are
                    // redrawn.
                    if (response.getSucceeded() == 1) {
                        memberPoints = response.getData();
                        CommonConstants.pointRate = memberPoints.getPointRate();


                        SessionManager.getInstance(HomeActivity.this);
                        ApplicationDataModel appData = SessionManager.getInstance(HomeActivity.this).getApplicationData();
                        appData.setMemberPointInfo(memberPoints);
                        avalaiblePoints = memberPoints.getPoints();
                        appData.setAvailablePoints(avalaiblePoints);
                        SessionManager.getInstance(HomeActivity.this).setApplicationData(appData);

                        actionBar.setPoint(Util.formatDecimal(memberPoints.getPoints(), "#.##"));
                        tvPoints.setText(Util.formatDecimal(memberPoints.getPoints(), "#.##") + "Pts.");
                        tvAmount.setText(getStringFromResource(R.string.Rs) + Util.formatDecimal(memberPoints.getPointsValueInAmount(), "#.##"));

                        showPointOnActionBar(actionBar);
                        tvPoints.setText(Util.formatDecimal(memberPoints.getPoints(), "#.##") + "Pts.");
                        tvAmount.setText(getStringFromResource(R.string.Rs) + Util.formatDecimal(memberPoints.getPointsValueInAmount(), "#.##"));
                        showUserDetails();
                    } else {
                        // A failed answer shows the server's message and leaves the stored balance
                        // as it was.
                        showToast(response.getMessage());
                    }
                }
            } catch (Exception e) {
                // Any exception while reading or drawing shows the generic error, and the session
                // may be partly updated.
                showToast(getStringFromResource(R.string.error_text));

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts an empty body to the profile API without a loader, and GetMemberDetails handles the
     * answer. An exception while building the request shows the generic error.
     */
    private void callGetMemberInfoAPI(String memID) {
        try {
            JSONObject requestObject = new JSONObject();
            Type responseModelType = new TypeToken<CommonJsonObjectModel<ProfileDetailModel>>() {
            }.getType();
            GetMemberDetails memberDetails = new GetMemberDetails();
            CommonAPIRequestHelper.callPostRequestWithoutLoader(CommonAPI.MEMBER_GET_PROFILE_DETAILS, responseModelType, requestObject,
                    memberDetails, this);
        } catch (Exception e) {
            showToast(getString(R.string.error_text));
        }
    }

    /**
     * Handles the profile answer. On success it copies the name parts and the profile into the
     * session and then asks for the balance, so the balance is requested only after a good
     * profile. Network errors are ignored, which leaves the last name and balance shown.
     */
    class GetMemberDetails implements Response.Listener<CommonJsonObjectModel<ProfileDetailModel>>, Response.ErrorListener {

        @Override
        public void onResponse(CommonJsonObjectModel<ProfileDetailModel> response) {
            // An answer that comes after the member has signed out is left unread.
            if (!SessionManager.getInstance(HomeActivity.this).getApplicationData().isLogedin())
                return;
            try {

                if (response.getSucceeded() == 1) {
                    ApplicationDataModel appData = SessionManager.getInstance(HomeActivity.this).getApplicationData();
                    ProfileDetailModel profModel = response.getData();
                    // Member id and mobile come from the session, not the profile, and later
                    // events such as sign-out read them from EventHelper.
                    EventHelper.MEMBERID = appData.getMemberID() + "";
                    EventHelper.MOBILE = appData.getMobile();

                    ApplicationDataModel applicationData = SessionManager.getInstance(getBaseContext()).getApplicationData();

                    if (profModel != null) {

                        // When the server sends no auth key, the session's key is put into the
                        // profile so the stored profile still carries it.
                        if(profModel.getAuthKey() == null && applicationData.isLogedin()){
                            profModel.setAuthKey(applicationData.getAuthkey());
                        }

                        appData.setPrefix(profModel.getPrefix());
                        appData.setFirstName(profModel.getFirstName());
                        appData.setMiddleName(profModel.getMiddleName());
                        appData.setLastName(profModel.getLastName());
                        appData.setMemberInformation(profModel);
                        SessionManager.getInstance(HomeActivity.this).setApplicationData(appData);
                        JSONObject requestObject = new JSONObject();
                        // The next link in the chain; its answer redraws the header with the new
                        // name via showUserDetails.
                        getPointBalance(requestObject);
                    } else {
                        // A successful answer with no data leaves the session unchanged and
                        // requests no balance.
                        showToast(getStringFromResource(R.string.generic_server_down));
                    }
                } else
                    showToast(response.getMessage());
            } catch (Exception e) {
                showToast(getString(R.string.error_text));
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
    }

    /**
     * Starts a fresh HomeActivity and finishes this one, so the screen is rebuilt through onCreate
     * and onStart under the current session and program.
     */
    public void goToHomeScreen() {
        Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
