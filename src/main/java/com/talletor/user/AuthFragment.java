/*
 * Entry screen that offers a sign-in choice and a sign-up choice. newInstance stores the given
 * fragment and layout id in static fields, and the sign-in click passes them on to SignInFragment.
 * Sign-up instead starts UserActivity with the value 2 under the USER_ACTIVITY key. The click
 * listeners are attached in onActivityCreated, once the inflated view exists.
 */
package com.talletor.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.user.activity.UserActivity;
import com.talletor.user.fragments.SignInFragment;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.BaseFragment;

public class AuthFragment extends BaseFragment {

    /**
     * These are static, so every AuthFragment uses the values from the most recent newInstance
     * call, not the values it was created with.
     */
    static Fragment _fragment;
    static int _reuseLayoutId;
    TextView login , SignUp;

    public static Fragment newInstance(Context context, Fragment fragment, int reuseLayoutId) {

        AuthFragment frgmt=new AuthFragment();
        _fragment=fragment;
        _reuseLayoutId=reuseLayoutId;
        frgmt.setReuseLayout(reuseLayoutId);
        return  frgmt;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_main, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView is non-null here because onCreateView always returns the inflated layout.
        login=(TextView) getView().findViewById(R.id.login);
        SignUp=(TextView) getView().findViewById(R.id.SignUp);


        login.setOnClickListener(singinlistner);
        SignUp.setOnClickListener(signupListner);
    }

    //signin click
    public View.OnClickListener singinlistner = new View.OnClickListener() {
        public void onClick(View v) {
            OnSignInClick();
        }
    };

    //signup click
    public View.OnClickListener signupListner = new View.OnClickListener() {
        public void onClick(View v) {
            OnSingUpInClick();
        }
    };

    public void  OnSignInClick(){

        // The fragment and layout id saved by newInstance are forwarded unchanged, then
        // BaseFragment's helper performs the navigation with the host activity.
        Fragment _nFragment=SignInFragment.getInstance(_fragment, _reuseLayoutId);
        callNextFragmentWithActivity(_nFragment, getActivity());
    }

    //signup click
    public void  OnSingUpInClick(){
        Intent intent=new Intent(getActivity(), UserActivity.class);
        // Sign-up leaves this fragment stack entirely. UserActivity reads the value 2 from this
        // extra to choose its content.
        intent.putExtra(UserConstant.USER_ACTIVITY, 2);
        startActivity(intent);
    }

}
