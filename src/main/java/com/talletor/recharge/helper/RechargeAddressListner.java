/*
 * Supplies the recharge receipt contact form (salutation, first, middle and last name, email,
 * phone) to AddressCommonFragment through its listener interface. setActivity must be called
 * first, because initializeDetail, getTitle and validation all read the activity field.
 * initializeDetail binds the views, after which initializeData can prefill them and getResult can
 * read them back. Validation asks FormFeildSettingManager, created with the "rechargereceipt" key,
 * which fields to check, and stops at the first failing one. The salutation field is filled by
 * picking from a list dialog, and DropDownListener writes the pick back.
 */
package com.talletor.recharge.helper;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.common.fragment.AddressCommonFragment;
import com.talletor.common.helper.FormFeildSettingManager;
import com.talletor.common.helper.Utils;
import com.talletor.util.CommonSpinnerInterface;
import com.talletor.util.Util;

public class RechargeAddressListner implements AddressCommonFragment.AddressCommonListner {
    /**
     * Set by setActivity and used for strings, resources and dialogs; isValidData also casts it to
     * BaseActivity to show errors.
     */
    Activity activity;

    EditText firstname;
    EditText middlename;
    EditText lastname;
    EditText email;
    EditText phone;
    EditText salutation;
    /**
     * Created in initializeDetail; isValidData checks only the fields for which isVal returns
     * true.
     */
    FormFeildSettingManager formb;
    Button redeem;
    /**
     * Loaded from the salutations array only when the salutation field is clicked, so it stays
     * null until the first click.
     */
    String[] salutationList;

    @Override
    public int getLayout() {
        return R.layout.recharge_address_detail;
    }

    @Override
    public void initializeDetail(View v) {
        formb = new FormFeildSettingManager(activity, "rechargereceipt");
        email = (EditText) v.findViewById(R.id.receipt_email);
        phone = (EditText) v.findViewById(R.id.receipt_phone);
        firstname = (EditText) v.findViewById(R.id.receipt_firstname);
        lastname = (EditText) v.findViewById(R.id.receipt_lastname);
        middlename = (EditText) v.findViewById(R.id.receipt_middlename);
        salutation = (EditText) v.findViewById(R.id.receipt_salutation);
        salutation.setHint(activity.getString(R.string.salutation_hint));
        initializeSalutation();
        formb.initializeFormSetting(v);
        redeem = (Button) v.findViewById(R.id.summ_redeem);

    }

    /**
     * The list is reloaded from resources on every click. The field's own view id is passed as the
     * dialog id so that DropDownListener can match the pick to this field.
     */
    public void initializeSalutation() {
        salutation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salutationList = activity.getResources().getStringArray(R.array.salutations);
                Util.showCustomDialogListExtend(activity, new DropDownListener(),
                        salutation.getId(), salutationList);
            }
        });
    }
    /**
     * position indexes the list loaded by the last click; a position outside it throws.
     */
    public void onSalutationItemSelect(int position) {
        salutation.setText(salutationList[position].toString());
    }


    @Override
    public boolean isValidData() {
        // Fields are checked in a fixed order: salutation, first, middle, last name, email, phone.
        // For each enabled field, blank is tested before format, and only the first failure shows
        // an error and leaves the result false. For example, with every field enabled and a blank
        // first name, only the blank first name message appears, even if the email is also bad.
        // Email is trimmed before both tests; the name and phone fields are not.
        boolean isValid = false;
        boolean isSELVal = formb.isVal(salutation.getId());
        boolean isFNVal = formb.isVal(firstname.getId());
        boolean isMNVal = formb.isVal(middlename.getId());
        boolean isLNVal = formb.isVal(lastname.getId());
        boolean isEmVal = formb.isVal(email.getId());
        boolean isPHVal = formb.isVal(phone.getId());
        FragmentActivity context = (FragmentActivity) activity;
        // Throws ClassCastException unless the activity is a BaseActivity.
        BaseActivity base = (BaseActivity) activity;
        if (isSELVal && !Utils.validateNotBlank(salutation.getText().toString())) {
            base.showErrorTextInputLayout(salutation, activity.getString(R.string.val_mg_blank_salutation));
        } else if (isFNVal && !Utils
                .validateNotBlank(firstname.getText().toString())) {
            base.showErrorTextInputLayout(firstname, activity.getString(R.string.val_mg_blank_firstname));
        } else if (isFNVal && !Utils
                .validateIsNAME(firstname.getText().toString())) {
            base.showErrorTextInputLayout(firstname, activity.getString(R.string.val_mg_invalid_firstname));
        } else if (isMNVal && !Utils
                .validateNotBlank(middlename.getText().toString())) {
            base.showErrorTextInputLayout(middlename, activity.getString(R.string.val_mg_blank_middlename));
        } else if (isMNVal && !Utils
                .validateIsNAME(middlename.getText().toString())) {
            base.showErrorTextInputLayout(middlename, activity.getString(R.string.val_mg_invalid_middlename));
        } else if (isLNVal && !Utils
                .validateNotBlank(lastname.getText().toString())) {
            base.showErrorTextInputLayout(lastname, activity.getString(R.string.val_mg_blank_lastname));
        } else if (isLNVal && !Utils
                .validateIsNAME(lastname.getText().toString())) {
            base.showErrorTextInputLayout(lastname, activity.getString(R.string.val_mg_invalid_lastname));
        } else if (isEmVal && !Utils
                .validateNotBlank(email.getText().toString().trim())) {
            base.showErrorTextInputLayout(email, activity.getString(R.string.val_mg_blank_email));
        } else if (isEmVal && !Utils
                .validateIsEmail(email.getText().toString().trim())) {
            base.showErrorTextInputLayout(email, activity.getString(R.string.val_mg_invalid_email));
        } else if (isPHVal && !Utils
                .validateNotBlank(phone.getText().toString())) {
            base.showErrorTextInputLayout(phone, activity.getString(R.string.val_mg_blank_mobile));
        } else if (isPHVal && !Utils
                .validateIsMobile(phone.getText().toString())) {
            base.showErrorTextInputLayout(phone, activity.getString(R.string.val_mg_invalid_mobile));
        } else {
            isValid = true;
        }


        return isValid;
    }

    @Override
    public void setActivity(Activity current) {
        activity = current;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.recharge_receipt_action_title);
    }

    @Override
    public void initializeData(Bundle data) {
        // A null or empty bundle leaves the fields unchanged. Otherwise every field is set, and a
        // missing key is passed as null.
        if (data != null && !data.isEmpty()) {
            // Only the phone is passed through Util.getMobileTenDigit before display.
            String phoneNumber = Util.getMobileTenDigit(data.getString("phone"));
            email.setText(data.getString("email"));
            phone.setText(phoneNumber);
            firstname.setText(data.getString("firstname"));
            middlename.setText(data.getString("middlename"));
            lastname.setText(data.getString("lastname"));
            salutation.setText(data.getString("salutation"));
        }
    }

    @Override
    public Button getButton() {
        // Null until initializeDetail has run.
        return redeem;
    }

    @Override
    public Bundle getResult() {
        // Uses the same keys that initializeData reads, so a returned bundle can be passed back to
        // prefill the form. Each value is trimmed.
        Bundle result = new Bundle();
        result.putString("email", email.getText().toString().trim());
        result.putString("phone", phone.getText().toString().trim());
        result.putString("firstname", firstname.getText().toString().trim());
        result.putString("middlename", middlename.getText().toString().trim());
        result.putString("lastname", lastname.getText().toString().trim());
        result.putString("salutation", salutation.getText().toString().trim());
        return result;
    }
    /**
     * Acts only when the dialog id matches the salutation field's id; any other id is ignored.
     */
    class DropDownListener implements CommonSpinnerInterface {
        @Override
        public void onCustomSpinnerClick(Integer ID, Integer position) {
             if (salutation.getId() == ID) {
                onSalutationItemSelect(position);
            }
        }
    }
}
