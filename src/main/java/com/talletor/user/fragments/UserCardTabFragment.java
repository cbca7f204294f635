/*
 * Collects a card number on a sign-up tab, keeps it formatted as four-digit groups joined by
 * hyphens while the user types, and turns it into a JSON activation request. getInstance hands out
 * one static instance, which onDestroy releases. onActivityCreated calls initView, which reads the
 * digit limit from resources before creating the formatting watcher that copies it. The hint and
 * the empty-field error both pick their text from the debit_card_tab and credit_card_tab resource
 * flags and CommonController.PROGRAM_ID. getUserCardRequest validates first and, on success,
 * writes the BIN, two hashes and the stripped number into the request and into UserConstant's
 * shared member request model.
 */
package com.talletor.user.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.common.fragment.TnCFragment;
import com.talletor.networking.CommonController;
import com.talletor.user.activity.UserActivity;
import com.talletor.user.utility.UserConstant;
import com.talletor.util.AeSimpleSHA;
import com.talletor.util.Util;

import org.json.JSONObject;

public class UserCardTabFragment extends Fragment implements View.OnClickListener {
    private EditText etCreditCard;
    /**
     * Sent unchanged as "ActivationType" in every request built by getUserCardRequest, and also
     * stored on the shared member request model.
     */
    private int ActivationType = 7;
    private TextView tvknowMore;
    private BaseActivity activity;
    /**
     * Static, so all instances share it; initView sets it from the max_length_card resource, and
     * each watcher copies it into TOTAL_DIGITS when constructed.
     */
    private static int cardLength = 0;

    /**
     * Hands out one shared instance, created on the first call, so the same fragment and its
     * fields are reused until that instance is destroyed.
     */
    public static UserCardTabFragment getInstance() {
        if (creditCardTabFragment == null) {
            creditCardTabFragment = new UserCardTabFragment();

        }
        return creditCardTabFragment;
    }

    /**
     * The single instance getInstance returns; null before the first call and again after that
     * instance's onDestroy.
     */
    private static UserCardTabFragment creditCardTabFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup_card_number, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseActivity or the cast fails; the reference is used later to hide
        // the keyboard and show toasts.
        activity = (BaseActivity) getActivity();
        // Runs here because initView finds its widgets through getView(), which is only set once
        // onCreateView has returned.
        initView();
    }

    private void initView() {
        // Must come before the watcher is created below, because the watcher copies cardLength
        // into TOTAL_DIGITS at construction; a non-numeric resource value throws
        // NumberFormatException here.
        cardLength = Integer.parseInt(getString(R.string.max_length_card));

        etCreditCard = (EditText) getView().findViewById(R.id.edtCardNumber);

        etCreditCard.addTextChangedListener(new FourDigitCardFormatWatcher());
        etCreditCard.setImeOptions(EditorInfo.IME_ACTION_DONE);

        tvknowMore = (TextView) getView().findViewById(R.id.tvKnowMore);
        tvknowMore.setOnClickListener(this);

        // Html.fromHtml turns the break into one newline character, so the text is secure_data, a
        // newline, then "Know more"; the span offsets below rely on secure_data keeping its length
        // through fromHtml.
        SpannableString ss = new SpannableString(Html.fromHtml(getString(R.string.secure_data) +
                "<br><u>Know more</u></br>"));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                callKnowMore();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the underline ClickableSpan would draw by default; the visible underline
                // comes from the <u> tag and the UnderlineSpan added below.
                ds.setUnderlineText(false);
            }
        };
        // the extra character accounts for the line break before "Know more"
        int start = getString(R.string.secure_data).length();
        // Example: if secure_data is 20 characters, start is 20 and end is 1 + 9 + 20 = 30, so the
        // spans cover the newline at index 20 and "Know more" at 21 to 29.
        int end = 1 + ("Know more".length() + start);
        ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
        // callKnowMore would never run.
        tvknowMore.setMovementMethod(LinkMovementMethod.getInstance());
        // Gives the link range a fixed colour from the black_alpha_80 resource.
        ForegroundColorSpan fcs = new ForegroundColorSpan(getActivity().getResources()
                .getColor(R.color.black_alpha_80));
        ss.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan us = new UnderlineSpan();
        ss.setSpan(us, start, end, 0);
        tvknowMore.setText(ss);
        // A transparent highlight hides the background that would otherwise be drawn over the link
        // while it is pressed.
        tvknowMore.setHighlightColor(Color.TRANSPARENT);

        setHint();
        // Keeps the soft keyboard hidden when this window gains focus, so it opens only when the
        // user taps the field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // An empty string passes isInputCorrect, so the watcher leaves it unchanged.
        etCreditCard.setText("");
    }

    /**
     * Both integer flags at 1 let the program id choose a credit, debit or generic hint; otherwise
     * debit wins over credit, and when neither flag is 1 the layout's own hint stays.
     */
    private void setHint() {
        if (Integer.parseInt(getString(R.string.debit_card_tab)) == 1 && Integer.parseInt(getString(R.string.credit_card_tab)) == 1) {

            if (CommonController.PROGRAM_ID == CommonController.CBOI_CC) {
                etCreditCard.setHint(getString(R.string.hint_credit_card));
            } else if (CommonController.PROGRAM_ID == CommonController.CBOI_DC) {
                etCreditCard.setHint(getString(R.string.hint_debit_card));
            } else {
                etCreditCard.setHint(getString(R.string.enter_card_number));
            }
        } else if (Integer.parseInt(getString(R.string.debit_card_tab)) == 1) {
            etCreditCard.setHint(getString(R.string.hint_debit_card));
        } else if (Integer.parseInt(getString(R.string.credit_card_tab)) == 1) {
            etCreditCard.setHint(getString(R.string.hint_credit_card));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any number left from an earlier visit each time the fragment resumes; the cast
        // requires the host to be a UserActivity.
        etCreditCard.setText("");
        ((UserActivity) getActivity()).setTitle(getString(R.string.text_btn_sign_up));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check leaves the shared field untouched when an instance other than the one
        // it holds is destroyed.
        if (creditCardTabFragment == this) {
            creditCardTabFragment = null;
        }
    }

    /**
     * To Validate credit cards.
     *
     * @return true if the entered card number has 16 or 19 digits
     */
    public boolean validateCreditCard() {
        // The keyboard is hidden before any check, so it is dismissed whether or not validation
        // passes.
        activity.hide_keyboard();
        if (Util.isEmpty(etCreditCard.getText().toString())) {
            // The error text follows the same flag and program-id choice as setHint; when neither
            // flag is 1, no error is shown but false is still returned.
            if (Integer.parseInt(getString(R.string.debit_card_tab)) == 1 && Integer.parseInt(getString(R.string.credit_card_tab)) == 1) {

                if (CommonController.PROGRAM_ID == CommonController.CBOI_CC) {
                    etCreditCard.requestFocus();
                    etCreditCard.setError(getString(R.string.credit_card_number_empty));
                } else if (CommonController.PROGRAM_ID == CommonController.CBOI_DC) {
                    etCreditCard.requestFocus();
                    etCreditCard.setError(getString(R.string.debit_card_number_empty));
                } else {
                    etCreditCard.requestFocus();
                    etCreditCard.setError(getString(R.string.enter_debit_credit_number));
                }
            } else if (Integer.parseInt(getString(R.string.debit_card_tab)) == 1) {
                etCreditCard.requestFocus();
                etCreditCard.setError(getString(R.string.debit_card_number_empty));
            } else if (Integer.parseInt(getString(R.string.credit_card_tab)) == 1) {
                etCreditCard.requestFocus();
                etCreditCard.setError(getString(R.string.credit_card_number_empty));
            }

            return false;
        } else if (!(etCreditCard.getText().toString().replace("-", "").trim().length() == 19 || etCreditCard.getText().toString().replace("-", "").trim().length() == 16)) {
            etCreditCard.requestFocus();
            etCreditCard.setError(getString(R.string.credit_card_invalid_length));

            return false;
        }

        return true;
    }

    /**
     * To fetch the request of create card.
     *
     * @return the request, or null if validation fails
     */
    public JSONObject getUserCardRequest() {
        // Stays null when validation fails, which is how callers tell a rejected number from a
        // built request.
        JSONObject req = null;
        if (validateCreditCard()) {
            try {
                // Removes the hyphens the formatter inserted, so the BIN and hashes are taken over
                // digits only.
                String cardNumber = etCreditCard.getText().toString().replace("-", "").trim();

                req = new JSONObject();
                req.put("ActivationType", ActivationType);
                // Validation guarantees at least 16 characters, so taking the first six cannot go
                // out of range.
                req.put("BIN", cardNumber.substring(0, 6));
                req.put("SHA1", AeSimpleSHA.SHA1(cardNumber));
                req.put("SHA2", AeSimpleSHA.SHA2(cardNumber));
                // The same values are written onto the shared model from
                // UserConstant.getMemberRequestModel(), overwriting what an earlier call stored;
                // the hashes are computed a second time for this.
                UserConstant.getMemberRequestModel().setSHA1(AeSimpleSHA.SHA1(cardNumber));
                UserConstant.getMemberRequestModel().setSHA2(AeSimpleSHA.SHA2(cardNumber));
                UserConstant.getMemberRequestModel().setCardNumber(cardNumber);
                UserConstant.getMemberRequestModel().setBIN(cardNumber.substring(0, 6));
                UserConstant.getMemberRequestModel().setActivationType(ActivationType);
            } catch (Exception e) {
                activity.showToast(getString(R.string.error_text));
            }
        }

        return req;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Shows a no-connection toast when offline; otherwise opens TnCFragment as a dialog, passing
     * the security_info_link resource as its htmlFileName argument.
     */
    private void callKnowMore() {
        if (!Util.isNetworkConnected(getActivity())) {
            Util.showToast(getString(R.string.no_internet_connection), getActivity());
        } else {
            TnCFragment dialogFragment = new TnCFragment();
            Bundle b1 = new Bundle();
            b1.putString("htmlFileName", getString(R.string.security_info_link));
            dialogFragment.setArguments(b1);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Adding the transaction to the back stack lets Back pop the dialog and return to this
            // tab; show() commits the transaction under the tag "point_filter".
            ft.addToBackStack(null);
            dialogFragment.show(ft, "point_filter");
        }
    }

    /**
     * Rewrites the field after every edit so it reads as digit groups of four joined by DIVIDER.
     * Text that already fits the pattern is left alone; otherwise only the first TOTAL_DIGITS
     * digits are kept and the string is rebuilt. The replacement fires the watcher again, but the
     * rebuilt string fits the pattern, so that second pass changes nothing.
     */
    public class FourDigitCardFormatWatcher implements TextWatcher {
        private static final char DIVIDER = '-';
        private static final int TOTAL_SYMBOLS = 23; // size of pattern 0000-0000-0000-0000-000
        private static final int DIVIDER_MODULO = 5; // means divider position is every 5th symbol beginning with 1
        private static final int DIVIDER_POSITION = DIVIDER_MODULO - 1; // means divider position is every 4th symbol beginning with 0
        /**
         * With a divider after each four digits, the 23 symbols of TOTAL_SYMBOLS hold at most 19
         * digits.
         */
        private final int TOTAL_DIGITS = cardLength; // max numbers of digits in pattern

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!isInputCorrect(s, TOTAL_SYMBOLS, DIVIDER_MODULO, DIVIDER)) {
                // Example: typing a fifth digit gives "12345", where index 4 should be DIVIDER, so
                // the text is rebuilt as "1234-5".
                s.replace(0, s.length(), buildCorrecntString(getDigitArray(s, TOTAL_DIGITS), DIVIDER_POSITION, DIVIDER));
            }
        }

        /**
         * Check if input string is correct
         *
         * @param s             input string
         * @param totalSymbols  expected size of string
         * @param dividerModulo divider can be placed in every (dividerModulo - 1) char position
         * @param divider       expected divider
         * @return true if entered string is correct, false otherwise
         */
        private boolean isInputCorrect(Editable s, int totalSymbols, int dividerModulo, char divider) {
            boolean isCorrect = s.length() <= totalSymbols; // check size of entered string
            for (int i = 0; i < s.length(); i++) { // check that every element is right
                // Positions 4, 9, 14 and 19 must hold the divider and all others a digit; the
                // check stops at the text's end, so partial input such as "1234-56" or "1234-"
                // passes.
                if (i > 0 && (i + 1) % dividerModulo == 0) {
                    isCorrect &= divider == s.charAt(i);
                } else {
                    isCorrect &= Character.isDigit(s.charAt(i));
                }
            }
            return isCorrect;
        }

        /**
         * @param digits          array of digits which represent credit card number
         * @param dividerPosition a divider follows every dividerPosition-th digit
         * @param divider         divider
         * @return formatted string
         */
        private String buildCorrecntString(char[] digits, int dividerPosition, char divider) {
            final StringBuilder formatted = new StringBuilder();

            for (int i = 0; i < digits.length; i++) {
                // Unfilled slots keep the default char value zero and are skipped; getDigitArray
                // fills from the front, so such slots only trail.
                if (digits[i] != 0) {
                    formatted.append(digits[i]);
                    // The check uses the slot index, not the count of digits, so four digits in a
                    // 16-slot array give "1234-" with a trailing divider, while no divider follows
                    // the array's last slot.
                    if ((i > 0) && (i < (digits.length - 1)) && (((i + 1) % dividerPosition) == 0)) {
                        formatted.append(divider);
                    }
                }
            }

            return formatted.toString();
        }

        /**
         * @param s			input string
         * @param maxSize	maximum size of char array
         * @return			Array of chars (digits) which represent entered credit card number
         */
        private char[] getDigitArray(final Editable s, final int maxSize) {
            char[] digits = new char[maxSize];
            int index = 0;
            // Non-digits, including dividers, are skipped, and digits beyond maxSize are dropped;
            // with maxSize 16 a 17th digit is discarded.
            for (int i = 0; i < s.length() && index < maxSize; i++) {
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
