/*
 * Shared base for the last sign-up steps. A subclass calls readProfile during setup so that the
 * profile passed in the arguments is cached, adds its own answers to it, and then uses
 * isFavouriteCategoryNext to choose between opening FavouriteCategoryFragment with the same
 * profile and calling activateMember. Activation copies account, card-hash, BIN, profile and
 * activation-type values from the shared member request model in UserConstant onto the profile and
 * sets the login ID. It then serializes the profile with Gson into a JSONObject and hands that to
 * ActivateMemberAPI.
 */
package com.talletor.user.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.account.models.ProfileDetailModel;
import com.talletor.networking.CommonController;
import com.talletor.user.ActivateMemberAPI;
import com.talletor.user.model.ActivateMemberRequestModel;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.Util;

import org.json.JSONObject;

/**
 * Common part of the sign-up steps that follow the password screen (security question, favourite
 * category): they hold the member profile passed as MEMBER_DATA, and either open the next step or
 * activate the member with the same request the password screen builds.
 */
abstract class ActivationStepFragment extends Fragment {

    /**
     * Login types as stored on the profile: 2 makes the mobile number the login ID and 3 makes the
     * email the login ID. Any other value falls back to the user name.
     */
    private static final int MOBILE = 2, EMAIL = 3;

    protected ProfileDetailModel profileDetailModel;

    /**
     * Reads the argument only once. Later calls return the cached object, so answers a step has
     * already written onto it are kept. The result is null when there are no arguments.
     */
    protected ProfileDetailModel readProfile() {
        if (profileDetailModel == null && getArguments() != null) {
            profileDetailModel = (ProfileDetailModel) getArguments().getSerializable(UserConstant.MEMBER_DATA);
        }
        return profileDetailModel;
    }

    /**
     * The favourite-category step is taken when it is enabled and the card is not a debit card;
     * otherwise the member is activated.
     */
    protected boolean isFavouriteCategoryNext() {
        // The show_prefer_category resource must parse as an int, or parseInt throws. The card
        // type is trimmed and compared ignoring case, so surrounding spaces or a different letter
        // case still count as debit. A null card type counts as not debit, so with the flag at 1
        // the category step is taken.
        String cardType = UserConstant.getMemberRequestModel().getCardType();
        return Integer.parseInt(getString(R.string.show_prefer_category)) == 1
                && !(cardType != null && cardType.trim().equalsIgnoreCase(getString(R.string.debit_card)));
    }

    protected void openFavouriteCategoryFragment(int layoutID) {
        Fragment fragment = FavouriteCategoryFragment.getInstance(layoutID);
        Bundle bundle = new Bundle();
        // The same profile object, now carrying this step's answers, is passed on so that the next
        // step keeps adding to it.
        bundle.putSerializable(UserConstant.MEMBER_DATA, profileDetailModel);
        fragment.setArguments(bundle);
        ((BaseActivity) getActivity()).loadFragment(fragment, layoutID);
    }

    protected void activateMember() {
        JSONObject request = getActivateMemberRequest();
        // When building the request failed, a toast has already been shown and no call is made.
        if (request != null) {
            new ActivateMemberAPI(getActivity()).activateMember(request);
        }
    }

    private JSONObject getActivateMemberRequest() {
        JSONObject request = null;
        ActivateMemberRequestModel model = UserConstant.getMemberRequestModel();
        // Any exception in this block, such as a null profile or a JSON parse failure, shows a
        // toast and leaves the request null.
        try {
            profileDetailModel.setAccountNumber(model.getAccountNumber());
            profileDetailModel.setCustomerID(model.getCustomerID());
            profileDetailModel.setBIN(model.getBIN());
            profileDetailModel.setSHA1(model.getSHA1());
            profileDetailModel.setSHA2(model.getSHA2());
            profileDetailModel.setETL_ProfileIDForEmail(model.getETL_ProfileIDForEmail());
            profileDetailModel.setETL_ProfileIDForMobile(model.getETL_ProfileIDForMobile());
            profileDetailModel.setActivationType(model.getActivationType());

            // For the CBOI_CC program the login ID is forced to "0" and the login type to 0. Every
            // other program derives the login ID from the stored login type.
            if (CommonController.PROGRAM_ID == CommonController.CBOI_CC) {
                profileDetailModel.setLoginID("0");
                profileDetailModel.setLoginType(0);
            } else {
                profileDetailModel.setLoginID(getLoginID());
            }
            // Set just before serialization, so every activation request built here carries false
            // for this flag.
            profileDetailModel.setAutoEnrollOnMaxGetMore(false);
            request = new JSONObject(new Gson().toJson(profileDetailModel));
        } catch (Exception e) {
            ((BaseActivity) getActivity()).showToast(getString(R.string.error_text));
        }
        return request;
    }

    private String getLoginID() {
        int loginType = profileDetailModel.getLoginType();
        if (loginType == MOBILE) {
            return Util.getMobileTenDigit("" + profileDetailModel.getMobile());
        } else if (loginType == EMAIL) {
            return "" + profileDetailModel.getEmailID();
        }
        return profileDetailModel.getUserName();
    }
}
