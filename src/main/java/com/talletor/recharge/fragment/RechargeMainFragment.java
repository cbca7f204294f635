/*
 * Hosts the recharge tabs in a ViewPager whose pages come from Provider.getRechargeAppList. Once
 * the activity exists it sets the title, connects tabs and pager, and picks the opening tab from
 * the deep-link screen number. A single Proceed button lives here rather than in each tab. A click
 * gives the current tab this fragment's reuse layout and then calls its onProceedClick, so
 * validation and navigation stay inside the tab. Tab selections are logged to UsageTracker as
 * either DTH or mobile.
 */
package com.talletor.recharge.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.talletor.R;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.helper.Provider;
import com.talletor.networking.CommonController;
import com.talletor.recharge.adapter.RechargeFragmentPageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

public class RechargeMainFragment extends TalletorMainFragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    Button btnProceed;
    TalletorMainFragment.RewardActivityListner activity;
    List<TalletorMainFragment> rechargeMainFragmentList = new ArrayList<>();
    RechargeFragmentPageAdapter rewardFragmentPageAdapter;
    public static RechargeMainFragment instance = null;
    RechargeForm newFragment;
    /**
     * Unlike MobileRecharge.getInstance, always returns a new fragment, with data-loaded reset to
     * false.
     */
    public static RechargeMainFragment getInstance()
    {
        RechargeMainFragment myinstance =new RechargeMainFragment();
        myinstance.setDataLoaded(false);
        return myinstance;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (TalletorMainFragment.RewardActivityListner) getActivity();
        activity.setPageTitle(getString(R.string.recharge_action_bar_title));
        rechargeMainFragmentList= Provider.getRechargeAppList();
        btnProceed = (Button)getView().findViewById(R.id.btnProceed);

        tabLayout = (TabLayout) getView().findViewById(R.id.tablayout);
        viewPager = (ViewPager) getView().findViewById(R.id.viewpager);

        rewardFragmentPageAdapter = new RechargeFragmentPageAdapter(getChildFragmentManager(), rechargeMainFragmentList);
        // setupWithViewPager listens for adapter changes, so the tabs are filled when the adapter
        // is set on the next line.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(rewardFragmentPageAdapter);
        addTabChangeListner();
        // Screen 1 opens the first tab and 2 the second; any other value leaves the pager on its
        // default page.
        if(CommonController.DEEP_LINKING_SCREEN_NO  == 1) {
            viewPager.setCurrentItem(0);
        } else if(CommonController.DEEP_LINKING_SCREEN_NO  == 2) {
            viewPager.setCurrentItem(1);
        }

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resolves the tab on screen when clicked; the reuse layout is handed over first
                // so the tab's next fragment replaces this same container.
                TalletorMainFragment fragment = (TalletorMainFragment) rewardFragmentPageAdapter.getItem(viewPager.getCurrentItem());
                UsageTracker.trackEvent(getContext(), "Click_Proceed_Recharge", EventHelper.getHashMap(new HashMap<String, Object>() {{

                }}, getContext()));
                fragment.setReuseLayout(getReuseLayout());
                fragment.onProceedClick();
            }
        });
    }

    public void addTabChangeListner(){
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Logs each newly selected tab; reselecting the current tab triggers nothing.
                trackClick((TalletorMainFragment) rewardFragmentPageAdapter.getItem(tab.getPosition()));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Only DthRecharge is told apart; every other tab is logged as a mobile click.
     */
    private void trackClick(TalletorMainFragment fragment){

        if(fragment instanceof DthRecharge){
            UsageTracker.trackEvent(getContext(), "Click_DTH", EventHelper.getHashMap(new HashMap<String, Object>() {{

            }}, getContext()));
        } else{
            UsageTracker.trackEvent(getContext(), "Click_MOBILE", EventHelper.getHashMap(new HashMap<String, Object>() {{

            }}, getContext()));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(
                R.layout.fragment_recharge_main, container, false);


        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPress() {
        super.onBackPress();
        // Shown after the base back handling has run.
        Toast.makeText(getActivity().getApplicationContext(), "Backpress", Toast.LENGTH_LONG).show();

    }
}
