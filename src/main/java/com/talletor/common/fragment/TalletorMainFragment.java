package com.talletor.common.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.talletor.common.helper.DataBaseHelper;
import com.talletor.customviews.CustomActionBar;
import com.talletor.util.BaseFragment;
import com.talletor.util.CommonPreference;

/**
 * Base of the screens hosted by TalletorActivity (recharge, movie, merchandise): tab title,
 * search text, data-loaded flag and the proceed action.
 */
public class TalletorMainFragment extends BaseFragment {

    /**
     * What the hosting activity offers its fragments.
     */
    public interface RewardActivityListner {
        CustomActionBar getCustomActionBar();

        CommonPreference getGeneralPrefs();

        void setBackPressListner(BaseFragment baseFragmentListner);

        DataBaseHelper getDatabaseHelper();

        Integer getRechargeType();

        Integer getIntegerResource(Integer resource);

        void showErrorTextInputLayout(EditText field, String errorMsg);

        void showCustomErrorTextInputLayout(EditText field, String errorMsg, TextView errorView);

        void setPageTitle(String pageTitle);

        void openHomeActivity();
    }

    private boolean dataLoaded = false;
    private String searchText = "";

    /**
     * Title of this screen's tab; subclasses name themselves.
     */
    public String getTitle() {
        return "";
    }

    /**
     * Called when the action bar's search text changes; the base keeps the text.
     */
    public void onSearchTextChange(String text) {
        searchText = text == null ? "" : text;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Called when the parent's Proceed button is tapped while this tab is shown. The base has
     * nothing to submit.
     */
    public void onProceedClick() {
    }

    /**
     * Hook for screens that show a "view plans" link: shows or hides it for the current input.
     * The base screen has no such link.
     */
    public void hideshowPlan() {
    }

    /**
     * The hosting activity as RewardActivityListner, or null when it is not one.
     */
    public RewardActivityListner getRewardActivityListner() {
        Activity activity = getActivity();
        return activity instanceof RewardActivityListner ? (RewardActivityListner) activity : null;
    }

    /**
     * Opens fragment in this screen's container; Back returns here.
     */
    public void callNextFragment(Fragment fragment) {
        callNextFragmentWithActivity(fragment, getActivity());
    }
}
