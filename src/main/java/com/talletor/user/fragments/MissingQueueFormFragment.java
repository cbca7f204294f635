/*
 * Shows a form that collects the details a member record still lacks, checks them, and posts them
 * to the missing-queue API. onActivityCreated reads the shared ActivateMemberRequestModel from
 * UserConstant. initView then uses its activation type, CommonController.PROGRAM_ID and per-field
 * resource rules to decide which fields appear. The submit button runs submitForm, which calls
 * validate and, only if that passes, builds a JSON body and sends it through
 * CommonAPIRequestHelper with a MissingQueueResp listener. The reply either opens a dialog that
 * leads to HomeActivity or shows a toast, and a nested TextWatcher keeps the card number grouped
 * in dash-separated blocks of four digits.
 */
package com.talletor.user.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.account.activity.AccountBaseFragment;
import com.talletor.common.helper.Utils;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonController;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.user.activity.UserActivity;
import com.talletor.user.model.ActivateMemberRequestModel;
import com.talletor.user.model.MissingQueueModel;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.AeSimpleSHA;
import com.talletor.util.CommonAPI;
import com.talletor.util.CommonDatePickerListner;
import com.talletor.util.CommonSpinnerInterface;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;

import org.json.JSONObject;

/**
 * The lint check is suppressed because the class also has a constructor with an argument. The
 * system re-creates fragments through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class MissingQueueFormFragment extends AccountBaseFragment implements View.OnClickListener, CommonDatePickerListner, CommonSpinnerInterface {

    /**
     * Cached in onActivityCreated. The response listener and the error paths use it for toasts and
     * dialogs.
     */
    private BaseActivity baseActivity;
    private EditText etTitle, etFirstName, etMiddleName, etLastName, etEmail, etMobile, etDOB, etPhoneNo, etAccountNo, etCustId;
    private Button btnSubmit;
    private TextView missingQueueMsg;

    /**
     * Shared request state from an earlier step. Its activation type drives field visibility,
     * validation and which identifiers go into the request, so it must be set before initView
     * runs.
     */
    private ActivateMemberRequestModel memberRequestModel;

    /**
     * Filled only when the title field is shown, and it backs the choice dialog opened from
     * onClick.
     */
    private String[] Titlelist;
    private EditText edit_card_id;
    private TextInputLayout inputCustId;
    private String type;
    /**
     * Inclusive upper and lower bounds on customer ID length, parsed from string resources in
     * initView.
     */
    private int custIDLength, custIDMinLength;
    /**
     * Codes compared with memberRequestModel.getActivationType(). DebitCard and CreditCard hold
     * the same value, so a branch that tests either one matches the same requests.
     */
    private int DebitCard = 7;
    private int CreditCard = 7;
    private int CustomerID = 3;
    private int AccountNumber = 4;
    private boolean isDebitCardVisible = false;
    /**
     * HTML message passed in through the arguments Bundle and rendered at the top of the form.
     */
    String queueMsg;

    /**
     * Needed so the system can re-create the fragment; the message then comes back from the saved
     * arguments.
     */
    public MissingQueueFormFragment() {
    }

    /**
     * The message goes in the arguments, so the form keeps it when the system re-creates it.
     */
    public MissingQueueFormFragment(String queueMsg) {
        Bundle arguments = new Bundle();
        arguments.putString("queueMsg", queueMsg);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root is not attached to or measured against
        // the container at this point.
        return inflater.inflate(R.layout.fragment_missing_queue_form, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        baseActivity = (BaseActivity) getActivity();
        // Read before initView because nearly every visibility and validation branch depends on
        // this model.
        memberRequestModel = UserConstant.getMemberRequestModel();
        ((UserActivity) getActivity()).setActionBarTitle(getActivity().getResources().
                getString(R.string.registration_action_bar_title));

        initView(getView());
    }

    private void initView(View view) {
        // Integer.parseInt throws if these resources are not numeric, which would stop the form
        // from opening.
        custIDLength = Integer.parseInt(getString(R.string.cust_id_length));
        custIDMinLength = Integer.parseInt(getString(R.string.cust_id_min_length));
        etTitle = (EditText) view.findViewById(R.id.edit_title);
        etCustId = (EditText) view.findViewById(R.id.edit_cust_id);
        missingQueueMsg = (TextView) view.findViewById(R.id.missingQueueMsg);
        inputCustId = (TextInputLayout) view.findViewById(R.id.input_cust_id);
        etFirstName = (EditText) view.findViewById(R.id.edit_first_name);
        etLastName = (EditText) view.findViewById(R.id.edit_last_name);
        etEmail = (EditText) view.findViewById(R.id.edit_email);
        etMobile = (EditText) view.findViewById(R.id.edit_mobile);
        etDOB = (EditText) view.findViewById(R.id.edit_date_of_birth);
        etMiddleName = (EditText) view.findViewById(R.id.edit_middle_name);
        etPhoneNo = (EditText) view.findViewById(R.id.edit_phoneno);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);

        // Assumes the fragment was built with the argument constructor; the empty constructor sets
        // no arguments, so getArguments() would be null here.
        queueMsg = getArguments().getString("queueMsg");
        missingQueueMsg.setText(Html.fromHtml(queueMsg));
        etAccountNo = (EditText) view.findViewById(R.id.edit_account_no);

        edit_card_id = (EditText) view.findViewById(R.id.edit_card_id);
        // Reformats the card number as the user types, for example "12345" becomes "1234-5".
        edit_card_id.addTextChangedListener(new FourDigitCardFormatWatcher());
        edit_card_id.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // On one program the activation type decides which identifier is asked for here: a debit
        // card activation asks for a customer ID, a customer ID activation asks for a card number,
        // and other types ask for neither.
        if (CommonController.PROGRAM_ID == CommonController.Dena) {
            if (memberRequestModel.getActivationType() == DebitCard) {
                edit_card_id.setVisibility(View.GONE);
                etCustId.setVisibility(View.VISIBLE);
            } else if (memberRequestModel.getActivationType() == CustomerID) {
                edit_card_id.setVisibility(View.VISIBLE);
                etCustId.setVisibility(View.GONE);
            } else {
                edit_card_id.setVisibility(View.GONE);
                etCustId.setVisibility(View.GONE);
            }
        } else {
            edit_card_id.setVisibility(View.GONE);
            etCustId.setVisibility(View.GONE);
        }

        // On the other program, the account number field appears only for debit card activations.
        // validate checks it under the same condition.
        if (CommonController.PROGRAM_ID == CommonController.BOI) {
            if (memberRequestModel.getActivationType() == DebitCard) {
                // account number has to be input in case of debit card
                etAccountNo.setVisibility(View.VISIBLE);
            } else {
                etAccountNo.setVisibility(View.GONE);
            }
        } else {
            etAccountNo.setVisibility(View.GONE);
        }

        // getVisibleMissingQ and getMandatoryMissingQ read per-field rules from array resources. A
        // mandatory field shows a "*" after its hint.
        if (getVisibleMissingQ(R.array.MQTitle)) {
            etTitle.setVisibility(View.VISIBLE);
            etTitle.setOnClickListener(this);
            Titlelist = getResources().getStringArray(R.array.MQSalutations);
        } else {
            etTitle.setVisibility(View.GONE);
        }

        if (getVisibleMissingQ(R.array.MQMiddleName)) {
            etMiddleName.setVisibility(View.VISIBLE);

            if(getMandatoryMissingQ(R.array.MQMiddleName))
                Util.getParentLayout(etMiddleName).setHint(getResources().getString(R.string.hint_middle_name)+"*");
            else
                Util.getParentLayout(etMiddleName).setHint(getResources().getString(R.string.hint_middle_name));
        } else {
            etMiddleName.setVisibility(View.GONE);
        }

        // Last name is always visible, so only its hint depends on the mandatory rule.
        if(getMandatoryMissingQ(R.array.MQLastName))
            Util.getParentLayout(etLastName).setHint(getResources().getString(R.string.hint_last_name)+"*");
        else
            Util.getParentLayout(etLastName).setHint(getResources().getString(R.string.hint_last_name));

        if (getVisibleMissingQ(R.array.MQPhoneNo)) {
            etPhoneNo.setVisibility(View.VISIBLE);
        } else {
            etPhoneNo.setVisibility(View.GONE);
        }

        if (getVisibleMissingQ(R.array.MQDOB)) {
            etDOB.setVisibility(View.VISIBLE);
            etDOB.setOnClickListener(this);

        } else {
            etDOB.setVisibility(View.GONE);
            // submitForm always passes this field's text to Util.formatDate, so a hidden date
            // field is filled with a fixed value instead of staying empty.
            etDOB.setText("22-Nov-2016");
        }

        btnSubmit.setOnClickListener(this);
        // Keeps the keyboard closed when the form first opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void submitForm() {

        // Validation runs first and shows its own error; nothing is sent when it fails.
        boolean isSuccess = validate();
        try {

            if (isSuccess) {
                JSONObject req = new JSONObject();
                req.put("ActivationType", memberRequestModel.getActivationType());
                req.put("Title", etTitle.getText().toString());
                req.put("FirstName", etFirstName.getText().toString());
                req.put("MiddleName", etMiddleName.getText().toString());
                req.put("LastName", etLastName.getText().toString());
                req.put("EmailID", etEmail.getText().toString());
                req.put("Mobile", etMobile.getText().toString());
                req.put("Phone", etPhoneNo.getText().toString().trim());
                // The date is taken in the picker's "dd-MMM-yyyy" text and converted to the format
                // named by Util.MISSING_QUEUE_DATE.
                req.put("DateOfBirth", Util.formatDate(Util.MISSING_QUEUE_DATE, etDOB.getText().toString().trim()));

                // The identifiers sent depend on the activation type. Card types reuse the hashes
                // already in the model. An account number activation reuses the stored account
                // number. A customer ID activation hashes the card number typed on this form.
                if (memberRequestModel.getActivationType() == DebitCard || memberRequestModel.getActivationType() == CreditCard) {
                    req.put("SHA1", memberRequestModel.getSHA1());
                    req.put("SHA2", memberRequestModel.getSHA2());
                    req.put("CustomerID", etCustId.getText().toString());
                } else if (memberRequestModel.getActivationType() == AccountNumber) {
                    req.put("AccountNumber", memberRequestModel.getAccountNumber());
                    req.put("CustomerID", etCustId.getText().toString());
                } else if (memberRequestModel.getActivationType() == CustomerID) {
                    // The card number is hashed without the dividers that the field shows.
                    String cardNumber = edit_card_id.getText().toString().replace("-", "").trim();
                    req.put("SHA1", AeSimpleSHA.SHA1(cardNumber));
                    req.put("SHA2", AeSimpleSHA.SHA2(cardNumber));
                    req.put("CustomerID", memberRequestModel.getCustomerID());
                }
                // Added after the branches above, so for an account number activation a visible
                // account field replaces the stored value under the same key.
                if (etAccountNo.getVisibility() == View.VISIBLE) {
                    req.put("AccountNumber", etAccountNo.getText().toString().trim());
                }
                // Records a sign-up analytics event for the submit tap, tagged with the
                // registration type.
                EventHelper.addSignUpEvent(getContext(), "Missing_Queue_ok_click", EventHelper.getHashMapSignup(new HashMap<String, Object>() {{
                    put("Detail Name", UserConstant.REG_TYPE);

                }}, getActivity()));
                MissingQueueResp _Listener = new MissingQueueResp();
                // Gives the helper the generic type to parse the reply into, since a plain Class
                // cannot express CommonJsonObjectModel<MissingQueueModel>.
                Type _type = new TypeToken<CommonJsonObjectModel<MissingQueueModel>>() {
                }.getType();
                CommonAPIRequestHelper.callPostRequest(CommonAPI.MISSING_QUEUE, _type, req, _Listener, baseActivity);
            }

        } catch (Exception e) {
            // Catches failures while building the JSON body or sending the request and shows a
            // generic error instead.
            baseActivity.showToast(getString(R.string.error_text));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((UserActivity) getActivity()).setTitle("\t\t" + getString(R.string.missingq_action_bar_title));
    }

    /**
     * Returns true only if every check passes. It stops at the first failure, shows an error on
     * that field or a toast, and returns false.
     */
    private boolean validate() {

        // The program-specific identifier checks run first and return at once. A card number
        // without dashes must have 16 or 19 digits. A customer ID must be between custIDMinLength
        // and custIDLength characters.
        if (CommonController.PROGRAM_ID == CommonController.Dena) {
            if (edit_card_id.getVisibility() == View.VISIBLE) {
                if (edit_card_id.getText().toString().trim().equalsIgnoreCase("")) {
                    ((BaseActivity) getActivity()).showErrorTextInputLayout(edit_card_id, getString(R.string.debit_card_number_empty));
                    return false;
                } else if (!(edit_card_id.getText().toString().replace("-", "").trim().length() == 19)
                        && !(edit_card_id.getText().toString().replace("-", "").trim().length() == 16)) {
                    ((BaseActivity) getActivity()).showErrorTextInputLayout(edit_card_id, getString(R.string.credit_card_invalid_length));
                    return false;
                }
            } else if (etCustId.getVisibility() == View.VISIBLE) {
                if (etCustId.getText().toString().trim().equalsIgnoreCase("")) {
                    ((BaseActivity) getActivity()).showErrorTextInputLayout(etCustId, getString(R.string.cust_id_empty));
                    return false;
                } else if (etCustId.getText().toString().trim().length() > custIDLength || etCustId.getText().toString().trim().length() < custIDMinLength) {
                    ((BaseActivity) getActivity()).showErrorTextInputLayout(etCustId, getString(R.string.cust_id_invalid));
                    return false;
                }
            }
        }

        // For debit card activations on the other program, the account number must have between 1
        // and 30 characters.
        if (CommonController.PROGRAM_ID == CommonController.BOI && memberRequestModel.getActivationType() == DebitCard) {
            if (etAccountNo.getText().toString().length() > 30) {
                ((BaseActivity) getActivity()).showErrorTextInputLayout(etAccountNo, getString(R.string.account_number_invalid));
                return false;
            } else if (etAccountNo.getText().toString().length() == 0) {
                ((BaseActivity) getActivity()).showErrorTextInputLayout(etAccountNo, getString(R.string.account_number_empty));
                return false;
            }
        }

        boolean isSuccess = false;
        // The general checks form one chain, and only the first failing branch reports. The email
        // must be present and well formed. The mobile number must be present. The optional phone
        // number, when filled in, must have 10 or 11 characters. The mobile format is checked only
        // after the phone check, and the date is required only when shown and mandatory.
        if (memberRequestModel.getActivationType() != CustomerID && etCustId.getVisibility() == View.VISIBLE && Util.isEmpty(etCustId.getText().toString())) {
            ((BaseActivity) getActivity()).showErrorTextInputLayout(etCustId, getString(R.string.cust_id_empty));
        } else if (etTitle.getVisibility() == View.VISIBLE && !Utils.validateNotBlank(etTitle.getText().toString())) {
            ((BaseActivity) getActivity()).
                    showToast(getString(R.string.val_mg_blank_salutation));
        } else if (Util.isEmpty(etFirstName.getText().toString())) {
            ((BaseActivity) getActivity()).
                    showErrorTextInputLayout(etFirstName, getString(R.string.val_mg_blank_firstname));
        }
        else if (getVisibleMissingQ(R.array.MQMiddleName) && getMandatoryMissingQ(R.array.MQMiddleName)
                && Util.isEmpty(etMiddleName.getText().toString())) {
            ((BaseActivity) getActivity()).
                    showErrorTextInputLayout(etMiddleName, getString(R.string.val_mg_blank_middlename));
        }
        else if (getVisibleMissingQ(R.array.MQLastName) && getMandatoryMissingQ(R.array.MQLastName)
                && Util.isEmpty(etLastName.getText().toString())) {
            ((BaseActivity) getActivity()).
                    showErrorTextInputLayout(etLastName, getString(R.string.val_mg_blank_lastname));
        }
        else if (Util.isEmpty(etEmail.getText().toString())) {
            ((BaseActivity) getActivity()).
                    showErrorTextInputLayout(etEmail, getString(R.string.val_mg_blank_email));
        } else if (!Util.validateIsEmail(etEmail.getText().toString())) {
            ((BaseActivity) getActivity()).
                    showErrorTextInputLayout(etEmail, getString(R.string.val_mg_invalid_email));
        } else if (Util.isEmpty(etMobile.getText().toString())) {
            ((BaseActivity) getActivity()).
                    showErrorTextInputLayout(etMobile, getString(R.string.val_mg_blank_mobile));
        }
        else if (!Util.isEmpty(etPhoneNo.getText().toString())
                &&(etPhoneNo.getText().length() < 10
                || etPhoneNo.getText().length()>11 )) {
            ((BaseActivity) getActivity()).
                    showErrorTextInputLayout(etPhoneNo, getString(R.string.val_mg_invalid_phonene));
        }else if (!Util.validateIsMobile(etMobile.getText().toString())) {
            ((BaseActivity) getActivity()).
                    showErrorTextInputLayout(etMobile, getString(R.string.val_mg_invalid_mobile));
        }  else if (getVisibleMissingQ(R.array.MQDOB) && getMandatoryMissingQ(R.array.MQDOB) && Util.isEmpty(etDOB.getText().toString())) {
            ((BaseActivity) getActivity()).
                    showErrorTextInputLayout(etDOB, getString(R.string.date_of_birth_empty));
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID. The title and date listeners are attached only when those fields
        // are visible.
        switch (v.getId()) {
            case R.id.btnSubmit:
                submitForm();
                break;
            case R.id.edit_title:
                Util.showCustomDialogListExtend(getContext(), this, etTitle.getId(), Titlelist);
                break;
            case R.id.edit_date_of_birth:
                // The picker reports back through onsetDateClick in the same "dd-MMM-yyyy" pattern
                // that submitForm converts.
                Util.showCalender(baseActivity, this, R.id.edit_date_of_birth, "dd-MMM-yyyy", 0);
                break;
            default:
                break;

        }
    }

    @Override
    public void onsetDateClick(Integer id, String value) {
        // Only one date field uses the picker, so the ID is not checked.
        etDOB.setText(value);
    }

    @Override
    public void onCustomSpinnerClick(Integer v, Integer ID) {
        // ID is the chosen index into Titlelist, the same array that was passed to the choice
        // dialog.
        etTitle.setText("" + Titlelist[ID]);
    }

    private void openHomeActivity() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // Clearing the task means Back from the home screen does not return to the registration
        // steps.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((UserActivity) getActivity()).setActionBarTitle(getActivity().getResources().
                getString(R.string.registration_action_bar_title));
    }

    /**
     * Handles the network reply for submitForm. The same object is passed as both the success and
     * the error listener.
     */
    class MissingQueueResp implements Response.Listener<CommonJsonObjectModel<MissingQueueModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Any transport error gets the same generic message; the VolleyError's details are not
            // shown.
            baseActivity.showToast(getString(R.string.error_text));
        }

        @Override
        public void onResponse(final CommonJsonObjectModel<MissingQueueModel> response) {
            try {
                // Records the result as an analytics event before acting on it, with status
                // "Success" only when getSucceeded() is 1.
                EventHelper.addSignUpEvent(getContext(), "Missing_queue_ok_status", EventHelper.getHashMapSignup(new HashMap<String, Object>() {{
                    put("Detail Name", UserConstant.REG_TYPE);
                    put("Card BIN", UserConstant.REG_BIN);
                    put("Status", response.getSucceeded() == 1 ? "Success" : "Failure");
                    put("Message", response.getMessage());
                }}, getActivity()));
                // The dialog appears only when the request succeeded and the data flag is 1;
                // closing it through its click goes to HomeActivity. Any other flag shows the data
                // message as a toast, and a failed request shows the top-level message.
                if (response.getSucceeded() == 1) {
                    if (response.getData().getFlag() == 1) {
                        // The message arrives as HTML and is reduced to plain text before it goes
                        // into the dialog.
                        String strhtmlText = Html.fromHtml(response.getData().getMessage()).toString();
                        baseActivity.showInfoDialog(baseActivity, strhtmlText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openHomeActivity();
                            }
                        });
                    } else {
                        baseActivity.showToast(response.getData().getMessage());
                    }
                } else {
                    baseActivity.showToast(response.getMessage());
                }
            } catch (Exception e) {
                // Covers failures while reading the reply, such as getData() returning null, which
                // would throw here.
                baseActivity.showToast(getString(R.string.error_text));
            }
        }
    }

    /**
     * Keeps the card number field in groups of four digits separated by '-'. Whenever the text
     * breaks that pattern, the digits are pulled out and the string is rebuilt.
     */
    public class FourDigitCardFormatWatcher implements TextWatcher {
        static final char SPACE_CHARACTER = '-';

        /**
         * Size of the digit buffer, read from a resource when the watcher is created. Digits
         * beyond it are dropped.
         */
        final int TOTAL_DIGITS = Integer.parseInt(getString(R.string.max_length_card));
        static final int DIVIDER_MODULO = 5;
        /**
         * Longest text treated as correct: 19 digits plus 4 dividers is 23 characters.
         */
        static final int TOTAL_SYMBOLS = 23;
        /**
         * With DIVIDER_MODULO 5, a divider belongs at text indices 4, 9, 14 and 19. In the digit
         * array it follows every fourth digit.
         */
        static final int DIVIDER_POSITION = DIVIDER_MODULO - 1;

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rewriting the text fires this method again. The rebuilt string then passes
            // isInputCorrect, which ends the loop.
            if (!isInputCorrect(s, TOTAL_SYMBOLS, DIVIDER_MODULO, SPACE_CHARACTER)) {
                s.replace(0, s.length(), buildCorrecntString(getDigitArray(s, TOTAL_DIGITS), DIVIDER_POSITION, SPACE_CHARACTER));
            }
        }

        /**
         * Every character must be a digit except those at indices where (i + 1) is a multiple of
         * dividerModulo, which must be the divider. For example, "1234-5" is correct but "12345"
         * is not, because index 4 holds '5'.
         */
        private boolean isInputCorrect(Editable s, int totalSymbols, int dividerModulo, char divider) {
            boolean isCorrect = s.length() <= totalSymbols; // check size of entered string
            for (int i = 0; i < s.length(); i++) { // check that every element is right
                if (i > 0 && (i + 1) % dividerModulo == 0) {
                    isCorrect &= divider == s.charAt(i);
                } else {
                    isCorrect &= Character.isDigit(s.charAt(i));
                }
            }
            return isCorrect;
        }

        /**
         * Zero entries in the array are unused slots and are skipped. A divider follows the digit
         * at each index where (i + 1) % dividerPosition is 0, except at the array's last index.
         * With a 16-slot array, "1234567812345678" becomes "1234-5678-1234-5678".
         */
        private String buildCorrecntString(char[] digits, int dividerPosition, char divider) {
            final StringBuilder formatted = new StringBuilder();

            for (int i = 0; i < digits.length; i++) {
                if (digits[i] != 0) {
                    formatted.append(digits[i]);
                    if ((i > 0) && (i < (digits.length - 1)) && (((i + 1) % dividerPosition) == 0)) {
                        formatted.append(divider);
                    }
                }
            }

            return formatted.toString();
        }

        /**
         * Copies only digit characters in order, up to size, so dashes and other characters are
         * removed. Unfilled slots stay at char 0, which buildCorrecntString treats as empty.
         */
        private char[] getDigitArray(final Editable s, final int size) {
            char[] digits = new char[size];
            int index = 0;
            for (int i = 0; i < s.length() && index < size; i++) {
                char current = s.charAt(i);
                if (Character.isDigit(current)) {
                    digits[index] = current;
                    index++;
                }
            }
            return digits;
        }
    }


}
