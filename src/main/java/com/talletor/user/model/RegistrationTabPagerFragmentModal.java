package com.talletor.user.model;

import android.support.v4.app.Fragment;

/**
 * One tab of the identification pager: the page fragment and its tab title.
 */
public class RegistrationTabPagerFragmentModal {

    private Fragment fragment;
    private String tabTitle;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }
}
