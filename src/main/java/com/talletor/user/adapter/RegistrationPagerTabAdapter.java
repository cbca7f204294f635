package com.talletor.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talletor.user.model.RegistrationTabPagerFragmentModal;

import java.util.ArrayList;

/**
 * Pages of the identification tabs (sign up, forgot user ID): one page per list entry, titled by
 * the entry's tab title.
 */
public class RegistrationPagerTabAdapter extends FragmentPagerAdapter {

    private ArrayList<RegistrationTabPagerFragmentModal> tabList;

    public RegistrationPagerTabAdapter(FragmentManager fm, ArrayList<RegistrationTabPagerFragmentModal> tabList) {
        super(fm);
        this.tabList = tabList;
    }

    @Override
    public Fragment getItem(int position) {
        return tabList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabList == null ? 0 : tabList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabList.get(position).getTabTitle();
    }
}
