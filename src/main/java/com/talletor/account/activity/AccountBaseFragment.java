/*
 * Validates account-profile form fields and reads per-field settings from integer array resources.
 * Each field has an int array where entry 0 sets visibility, entry 1 editability and entry 2
 * whether it is mandatory; the getters read these through the fragment's context, so the fragment
 * must be attached. All validators except validateBlank first check the field's editability and
 * return false for a read-only field. A true result marks a failure. The getMandatory result is
 * the natural value for the mandetory argument.
 */
package com.talletor.account.activity;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talletor.R;
import com.talletor.common.helper.Utils;
import com.talletor.util.BaseFragment;
import com.talletor.util.Util;

public class AccountBaseFragment extends BaseFragment {

    // The validate methods return true when the field fails validation.
    public boolean validateBlank(String detail, boolean mandetory) {
        Log.e("", "");
        // Unlike the other validators, this one ignores editability; only a mandatory detail that
        // Util.isNotblank rejects fails.
        boolean isValid = false;
        if (mandetory) {
            if (!Util.isNotblank(detail)) {

                isValid = true;
            }
        }
        return isValid;
    }

    public boolean validateSecurityAnswer(String securityAnswer, boolean mandetory) {
        boolean isValid = false;
        // Answer and question both read the securityQuestion array, so one editability flag
        // governs the pair.
        if (getEditability(R.array.securityQuestion)) {
            if (mandetory) {
                if (TextUtils.isEmpty(securityAnswer)) {


                    isValid = true;
                }
            } else
                isValid = false;
        } else
            isValid = false;
        return isValid;
    }

    public boolean validateSecurityQuestion(int SecurityQuestId, boolean mandetory) {
        boolean isValid = false;
        if(getEditability(R.array.securityQuestion)){
            if (mandetory) {
                // A value of -1 is treated as no question chosen.
                if (SecurityQuestId == -1) {

                    isValid = true;
                }
            } else
                isValid = false;
        }



        else
            isValid = false;

        return isValid;
    }



    public boolean validatePin(String detail, boolean mandetory) {
        boolean isValid = false;
        if(getEditability(R.array.Pin)){

            // Mandatory: a blank value fails, otherwise the pincode check decides. Optional: an
            // empty value passes, and a non-empty one must still pass the pincode check. Here
            // detail must be non-null because its length is read.
            if (mandetory) {
                if (Util.isNotblank(detail)) {
                    if (Utils.validateIsPincode(detail)) {
                        isValid = false;
                    } else {
                        isValid = true;
                    }
                } else {
                    isValid = true;
                }
            } else if (!(detail.length() == 0)) {

                if (Utils.validateIsPincode(detail)) {

                    isValid = false;
                } else
                    isValid = true;
            } else
                isValid = false;
        }
        return isValid;
    }

    /**
     * Fails only when the city field is editable, mandetory is true, a state is picked (StateID
     * not -1) and no city is (CityID -1).
     */
    public boolean validateCity(boolean mandetory, int StateID, int CityID) {
        boolean isValid = false;
        if (getEditability(R.array.City)) {
            if (mandetory && StateID != -1) {
                if (CityID == -1) {

                    isValid = true;
                }
            }
        }
        return isValid;
    }

    public boolean validateMobile(String detail, boolean mandetory) {
        boolean isValid = false;
        if(getEditability(R.array.MobileNo)){

            // Same mandatory and optional rule as validatePin, with Util.validateIsMobile as the
            // format check; for example an optional empty string passes while an optional
            // malformed number fails.
            if (mandetory) {
                if (Util.isNotblank(detail)) {
                    if (Util.validateIsMobile(detail)) {

                        isValid = false;
                    } else {
                        isValid = true;
                    }
                } else {

                    isValid = true;
                }
            } else if (!(detail.length() == 0)) {
                if (Util.validateIsMobile(detail)) {
                    isValid = false;
                } else {
                    isValid = true;
                }
            } else
                isValid = false;
        }
        return isValid;
    }

    public boolean validatePhone(String detail, boolean mandetory) {
        boolean isValid = false;

        if(getEditability(R.array.HomePhoneNo)){

            // Same rule as validateMobile, using Util.validateIsPhone for the format check.
            if (mandetory) {
                if (Util.isNotblank(detail)) {
                    if (Util.validateIsPhone(detail)) {

                        isValid = false;
                    } else {
                        isValid = true;
                    }

                } else {

                    isValid = true;
                }
            } else if (!(detail.length() == 0)) {
                if (Util.validateIsPhone(detail)) {
                    isValid = false;
                } else {
                    isValid = true;
                }
            } else
                isValid = false;
        }
        return isValid;
    }


    public boolean validateEmail(String detail, boolean mandetory) {
        boolean isValid = false;
        if(getEditability(R.array.Email)){

            // Same rule as validateMobile, using Util.validateIsEmail for the format check.
            if (mandetory) {
                if (Util.isNotblank(detail)) {
                    if (Util.validateIsEmail(detail)) {

                        isValid = false;
                    } else {
                        isValid = true;
                    }

                } else {

                    isValid = true;
                }
            } else if (!(detail.length() == 0)) {
                if (Util.validateIsEmail(detail)) {
                    isValid = false;
                } else {
                    isValid = true;
                }
            } else
                isValid = false;
        }
        return isValid;

    }



    public boolean getMandatory(Integer id) {
        // Entry 2 is the mandatory flag, so the array needs at least three entries or indexing
        // throws ArrayIndexOutOfBoundsException. Example: {1, 1, 1} gives true, {1, 1, 0} gives
        // false.
        boolean ismandatory = getContext().getResources().getIntArray(id)[2] == 1 ? true : false;
        return ismandatory;
    }


    public boolean getMandatoryMissingQ(Integer id) {
        int array[] = getContext().getResources().getIntArray(id);
        // Reads entry 1, the same flag getEditability reads.
        if (array[1] == 1)
            return true;
        else

            return false;
    }

    public boolean getVisibleMissingQ(Integer id) {
        int array[] = getContext().getResources().getIntArray(id);
        // Reads entry 0, the same flag getApplicableVisibilty maps to a View constant.
        if (array[0] == 1)
            return true;
        else
            return false;
    }

    public Integer getApplicableVisibilty(Integer id) {
        int array[] = getContext().getResources().getIntArray(id);
        // Any value other than 1 gives GONE, so the field also takes no layout space.
        if (array[0] == 1)
            return View.VISIBLE;
        else
            return View.GONE;
    }
    public Integer getTextColor(Integer id) {
        int dark_gray = ContextCompat.getColor(getContext(), R.color.dark_gray);
        int black_color = ContextCompat.getColor(getContext(), R.color.black_text);
        // Read-only fields are drawn in dark gray and editable ones in black, matching the flag
        // the validators check.
        if(!getEditability(id))
            return dark_gray;
        else
            return black_color;


    }

    public boolean getEditability(Integer id) {
        int array[] = getContext().getResources().getIntArray(id);
        // Entry 1 equal to 1 means editable. For {1, 0, 1} the field is visible and mandatory but
        // not editable, so every validator that checks editability passes it.
        if (array[1] == 1)
            return true;
        else
            return false;
    }
}
