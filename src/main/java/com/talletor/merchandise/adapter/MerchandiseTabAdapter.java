/*
 * Feeds the merchandise view pager its two tabs. The pager asks getCount for the number of pages,
 * calls getItem when it needs a page's fragment, which builds a new one each time, and reads each
 * tab's label through getPageTitle from the activity's string resources.
 */
package com.talletor.merchandise.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talletor.R;
import com.talletor.merchandise.fragment.CategoryFragment;
import com.talletor.merchandise.fragment.SaleFragment;

/**
 * Tabs of the merchandise screen in a fixed order: 0 the category tree, 1 the sale products
 * (the sale deep link selects position 1).
 */
public class MerchandiseTabAdapter extends FragmentStatePagerAdapter {
    /**
     * Must match the cases handled in getItem and getPageTitle; a third tab needs all three
     * changed together.
     */
    private static final int NUM_ITEMS = 2;
    private FragmentActivity activity;

    public MerchandiseTabAdapter(FragmentManager fragmentManager, FragmentActivity activity) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new CategoryFragment();
            case 1:
                return new SaleFragment();
            default:
                // Reached only if the pager asks for a position at or beyond NUM_ITEMS.
                throw new IndexOutOfBoundsException("Fragment " + position + " do not exist");
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return activity.getString(R.string.merchandise_tab_category);
            case 1:
                return activity.getString(R.string.merchandise_tab_sale);
            default:
                // An unknown position gets an empty title instead of an exception, unlike getItem.
                return "";
        }
    }
}
