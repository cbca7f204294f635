/*
 * Builds an account screen with tabbed pages. Once the host activity exists, it sets the
 * activity's action bar title and links a view pager of child fragments to a tab strip. Views are
 * looked up before the adapter is attached.
 */
package com.talletor.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talletor.R;
import com.talletor.account.activity.AccountBaseFragment;
import com.talletor.account.adapter.AccountPagerAdapter;
import com.talletor.customviews.CustomActionBar;

public class AccountFragment extends AccountBaseFragment {

    private CustomActionBar actionBar;
    private TabLayout tabAccount;
    private AccountPagerAdapter accountPagerAdapter;
    private ViewPager vpAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        return inflater.inflate(R.layout.account_dummy_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must run before adapterSetUp, which uses vpAccount and tabAccount; both stay null
        // until initialize assigns them.
        initialize();
        adapterSetUp();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void adapterSetUp() {
        // The child fragment manager ties the pages' fragments to this fragment's lifecycle.
        accountPagerAdapter = new AccountPagerAdapter(getChildFragmentManager());
        vpAccount.setAdapter(accountPagerAdapter);
        // Up to three pages on each side of the current one stay retained instead of being
        // destroyed.
        vpAccount.setOffscreenPageLimit(3);
        tabAccount.setupWithViewPager(vpAccount);
        tabAccount.setTabMode(TabLayout.MODE_FIXED);
    }

    private void initialize() {
        // The action bar is in the activity's layout, not this fragment's view, so it is looked up
        // through getActivity().
        actionBar = getActivity().findViewById(R.id.action_bar);
        actionBar.setTitle("My Account");
        vpAccount = getView().findViewById(R.id.vpPager);
        tabAccount = getView().findViewById(R.id.sliding_tabs);
    }
}
