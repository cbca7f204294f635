/*
 * Hosts the sign-in and sign-up screens in one container and picks which one to load from an
 * integer intent extra during onCreate: 1 loads sign in and 2 loads sign up. Screens are swapped
 * through loadFragment. The action bar's back icon is routed to onBackPressed, which logs a
 * sign-up analytics event chosen by the static currentFragmentName and then does the normal back
 * navigation. The action bar must be found and bound in initView before any title is set, because
 * both title setters write straight to it.
 */
package com.talletor.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.common.model.ActionBarSetting;
import com.talletor.customviews.CustomActionBar;
import com.talletor.user.fragments.SignInFragment;
import com.talletor.user.fragments.SignUpFragment;
import com.talletor.user.utility.UserConstant;

import mpoint.com.mpointintegration.common.EventHelper;

public class UserActivity extends BaseActivity implements CustomActionBar.ActionBarListner {

    /**
     * Step code that onBackPressed maps to an analytics event name for codes 2 through 8; it
     * starts at 0 and is only read in this class.
     */
    public static int currentFragmentName = 0;
    public CustomActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        initView();
    }

    /**
     * initialise the views and load the fragment for the user activity type passed in the intent
     */
    private void initView() {
        actionBar = findViewById(R.id.action_bar);
        // The title is set only after the action bar has been looked up; calling a title setter
        // earlier would dereference a null actionBar.
        setTitle(getStringFromResource(R.string.registration_action_bar_title));
        actionBar.bindElementListner(this);
        Intent intent = getIntent();
        // A missing extra defaults to 0, which matches no case in initFragments, so the container
        // stays empty.
        int userActivity = intent.getIntExtra(UserConstant.USER_ACTIVITY, 0);
        initFragments(userActivity);
    }

    public void setTitle(String title) {
        actionBar.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // Codes 0, 1 and any value outside 2 to 8 log nothing. The event is recorded before
        // navigation, so it still fires when the activity then finishes.
        switch (currentFragmentName) {
            case 2:
                EventHelper.addSignUpEvent(this, "back_Customer_Details_Page", null);
                break;
            case 3:
                EventHelper.addSignUpEvent(this, "back_Verify_Your_Account_Page", null);
                break;
            case 4:
                EventHelper.addSignUpEvent(this, "back_OTP_Screen", null);
                break;
            case 5:
                EventHelper.addSignUpEvent(this, "back_User_ID_selection_screen", null);
                break;
            case 6:
                EventHelper.addSignUpEvent(this, "back_Set_Password", null);
                break;
            case 7:
                EventHelper.addSignUpEvent(this, "back_fav_Category", null);
                break;
            case 8:
                EventHelper.addSignUpEvent(this, "back_Security_Question", null);
                break;
        }
        try {
            FragmentManager fm = getSupportFragmentManager();
            if (fm != null)
                if (fm.getBackStackEntryCount() <= 0) {
                    finish();
                }
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialise the fragment according to userActivity type
     *
     * @param userActivity this is the type of user Activity for
     *                     SIGN IN (1) / SIGN UP (2)
     */
    private void initFragments(int userActivity) {
        switch (userActivity) {
            case 1:
                loadSignInFragment();
                break;
            case 2:
                loadSignUpFragment();
                break;
        }
    }

    public void setActionBarTitle(String title) {
        actionBar.setTitle(title);
    }

    /**
     * This method load Sign In Fragment
     */
    private void loadSignInFragment() {
        setActionBarTitle("Sign In");
        final Fragment fragment;
        fragment = SignInFragment.getInstance(null, R.id.container_user_fragment);
        // Passing false keeps the first screen off the back stack, so back from it finishes the
        // activity.
        loadFragment(fragment, false);
    }

    /**
     * This method load Sign Up Fragment
     */
    private void loadSignUpFragment() {
        setActionBarTitle(getStringFromResource(R.string.registration_action_bar_title));
        Fragment fragment = new SignUpFragment();
        loadFragment(fragment, false);
    }

    /**
     * add the fragment to activity
     *
     * @param fragment        the fragment to add
     * @param isAddToBackStack want to add the fragment to stack
     */
    public void loadFragment(Fragment fragment, boolean isAddToBackStack) {

        // replace removes whatever fragment the container held. When isAddToBackStack is true,
        // back restores the previous fragment. commit is asynchronous, so the new fragment is not
        // yet attached when this method returns.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (isAddToBackStack)
            fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.container_user_fragment, fragment);

        fragmentTransaction.commit();
    }

    @Override
    public void onMenuClick() {

    }

    @Override
    public void onBackIconClick() {
        // Taps on the back icon take the same path as the hardware back button, including the
        // analytics event.
        onBackPressed();
    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onCancelSearch() {

    }

    @Override
    public void onUserPointClick() {

    }

    @Override
    public void onCartClick() {

    }

    @Override
    public ActionBarSetting getActionBarSetting() {
        // No action bar setting is supplied; callers always get null.
        return null;
    }
}
