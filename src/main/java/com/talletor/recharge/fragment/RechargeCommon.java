/*
 * Base class for the recharge tab fragments. It stores the reset flag that MobileRecharge uses to
 * empty its form, and reads the login state from the SessionManager's application data. It also
 * swaps in AuthFragment, which gets the next fragment, in the shared reuse container.
 */
package com.talletor.recharge.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talletor.BaseActivity;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.user.AuthFragment;
import com.talletor.util.SessionManager;

public class RechargeCommon extends TalletorMainFragment {
    boolean resetData=false;

    public void setResetFlag(boolean set) {
        resetData = set;
    }

    public boolean getResetFlag() {

        return resetData;
    }

    public boolean isUserLogin()
    {
        SessionManager sessionManager = SessionManager.getInstance(this.getActivity().getApplicationContext());
        ApplicationDataModel applicationDataModel = sessionManager.getApplicationData();
        return applicationDataModel.isLogedin();
    }

    public void callAuthFragment(Fragment nFragment, Activity activity) {
        Fragment newFragment = AuthFragment.newInstance(getActivity(),nFragment,getReuseLayout());

        BaseActivity baseactivity = (BaseActivity) activity;
        FragmentManager fragmentManager = baseactivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Added to the back stack so back returns to the recharge screen; the tag lets the auth
        // fragment be found later by name.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(getReuseLayout(), newFragment, "authfragment");
        fragmentTransaction.commit();
    }
}
