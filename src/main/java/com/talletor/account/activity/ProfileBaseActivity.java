/*
 * Provides a profile validation hook that returns true for any ProfileDetailModel without
 * inspecting it.
 */
package com.talletor.account.activity;

import com.talletor.BaseActivity;
import com.talletor.account.models.ProfileDetailModel;

public class ProfileBaseActivity extends BaseActivity{

    public boolean validate(ProfileDetailModel profileDetailModel){
        boolean isValid=true;
        return isValid;

    }
}
