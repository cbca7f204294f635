/*
 * Pages through a caller-supplied list of TalletorMainFragment instances, titling each tab with
 * that fragment's getTitle.
 */
package com.talletor.recharge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talletor.common.fragment.TalletorMainFragment;

import java.util.List;

public class RechargeFragmentPageAdapter extends FragmentStatePagerAdapter {

    List<TalletorMainFragment> rechargeMainFragments;

    public RechargeFragmentPageAdapter(FragmentManager fm, List<TalletorMainFragment> talletorMainFragmentList) {
        super(fm);
        rechargeMainFragments = talletorMainFragmentList;

    }

    @Override
    public Fragment getItem(int position) {
        // Positions above the size get this message; a position equal to the size reaches get,
        // which throws its own IndexOutOfBoundsException.
        if (rechargeMainFragments.size() < position) {
            throw new IndexOutOfBoundsException("Fragment " + position + " do not exist");
        }
        return rechargeMainFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged drop and re-add all pages, so edits to
        // the shared list always show.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return rechargeMainFragments.get(position).getTitle();
    }


    @Override
    public int getCount() {
        return rechargeMainFragments.size();
    }
}
