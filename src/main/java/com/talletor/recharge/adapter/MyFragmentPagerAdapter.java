/*
 * Supplies one tab page per RechargePlans category. Each page is a RechargePlanListFragment given
 * that category's plans, and each tab title is the category name.
 */
package com.talletor.recharge.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talletor.recharge.model.RechargePlans;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private ArrayList<RechargePlans> rechargePlanCategoryList;

    public MyFragmentPagerAdapter(FragmentManager fm, Context context, ArrayList<RechargePlans> rechargePlanCategoryList) {
        super(fm);
        this.context = context;
        this.rechargePlanCategoryList = rechargePlanCategoryList;
    }

    @Override
    public Fragment getItem(int position) {

    // FragmentPagerAdapter calls getItem only when it holds no fragment for that position, so
    // creating a new instance each time is expected.
    RechargePlanListFragment rechargePlanListFragment = new RechargePlanListFragment();
     rechargePlanListFragment.setContext(context);
     Bundle args = new Bundle();
     // This key must match the one RechargePlanListFragment reads; the plans travel in the
     // arguments, while the context goes through a plain setter.
     args.putSerializable("recharePlansList", rechargePlanCategoryList.get(position).getPlans());
     rechargePlanListFragment.setArguments(args);
     return rechargePlanListFragment;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return rechargePlanCategoryList.get(position).getCategoryName();
    }


    @Override
    public int getCount() {
        // The page count follows the held list, which is the caller's own list rather than a copy,
        // so changes to it appear only after notifyDataSetChanged.
        return rechargePlanCategoryList.size();
    }
}
