package com.talletor.common.adapter;

import android.support.v4.app.FragmentManager;

import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.recharge.adapter.RechargeFragmentPageAdapter;

import java.util.List;

/**
 * Pager adapter over reward fragments, each page titled by the fragment's getTitle. Same
 * behaviour as RechargeFragmentPageAdapter, which it reuses.
 */
public class RewardFragmentPageAdapter extends RechargeFragmentPageAdapter {

    public RewardFragmentPageAdapter(FragmentManager fm, List<TalletorMainFragment> fragments) {
        super(fm, fragments);
    }
}
