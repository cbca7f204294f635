/*
 * Final, optional sign-up step. onActivityCreated caches the profile through readProfile, loads
 * the categories from Util.getPreferedCategory and shows their type names in a single-choice list.
 * On Continue, the checked position selects the category whose ID is written to the profile before
 * activateMember builds and sends the request. onResume sets the screen title and records this
 * screen in UserActivity.
 */
package com.talletor.user.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.account.models.PreferedCategoryModel;
import com.talletor.user.activity.UserActivity;
import com.talletor.util.Util;

import java.util.ArrayList;

/**
 * Last sign-up step when enabled: the member picks a preferred category, whose ID goes into the
 * profile, and the member is activated.
 */
public class FavouriteCategoryFragment extends ActivationStepFragment implements View.OnClickListener {

    private static int resuseLayoutID;
    private BaseActivity activity;
    private ListView listCategory;
    private ArrayList<PreferedCategoryModel> categories;

    public static Fragment getInstance(int layoutID) {
        resuseLayoutID = layoutID;
        return new FavouriteCategoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favourite_category, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        readProfile();
        listCategory = getView().findViewById(R.id.list_category);
        Button btnContinue = getView().findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(this);

        categories = Util.getPreferedCategory();
        ArrayList<String> names = new ArrayList<>();
        // Names are added in the same order as categories, so a list position is also an index
        // into categories. onClick relies on that match, and reordering either list would break
        // it.
        for (PreferedCategoryModel category : categories) {
            names.add(category.getType());
        }
        listCategory.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listCategory.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinue:
                int position = listCategory.getCheckedItemPosition();
                // With no row checked the list returns INVALID_POSITION. The user gets a toast and
                // no activation is attempted.
                if (position == ListView.INVALID_POSITION) {
                    activity.showToast(getString(R.string.val_mg_blank_prefCategory));
                } else {
                    // The category ID is stored on the profile as a string, built by concatenating
                    // it with "".
                    profileDetailModel.setPreferredCategory("" + categories.get(position).getID());
                    activateMember();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof UserActivity) {
            ((UserActivity) getActivity()).setTitle(getString(R.string.favourite_category_title));
        }
        // 7 identifies this screen in UserActivity.currentFragmentName; the security-question step
        // uses 8.
        UserActivity.currentFragmentName = 7;
    }
}
