/*
 * Supplies a three-tab pager for earned, redeemed and expired point lists. The constructor builds
 * one instance of each fragment up front. getItem returns the stored instance for a position, and
 * getPageTitle returns the matching upper-case tab label.
 */
package com.talletor.account.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talletor.account.fragment.EarnPointFragment;
import com.talletor.account.fragment.ExpiredPointFragment;
import com.talletor.account.fragment.RedeemPointFragment;

import java.util.ArrayList;

public class AccountPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must equal the number of fragments added in the constructor, since getCount reports it and
     * getItem indexes the list by position.
     */
    private static int NUM_ITEMS = 3;
    ArrayList<Fragment> fragmentsList = new ArrayList<>();

    public AccountPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        fragmentsList.add(new EarnPointFragment());
        fragmentsList.add(new RedeemPointFragment());
        fragmentsList.add(new ExpiredPointFragment());
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 match no case and return null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = fragmentsList.get(position);
                break;
            case 1:
                fragment = fragmentsList.get(position);
                break;
            case 2:
                fragment = fragmentsList.get(position);
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An unknown position yields an empty title.
        String title = "";
        switch (position) {
            case 0:
                title = "EARNED";
                break;

            case 1:
                title = "REDEEMED";
                break;

            case 2:
                title = "EXPIRED";
                break;
        }
        return title;
    }

}
