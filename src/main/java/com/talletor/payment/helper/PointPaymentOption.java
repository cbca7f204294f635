/*
 * Drives the points-redemption part of a payment screen. It binds an amount editor, a read-only
 * amount label, a checkbox image and a balance label from the supplied view. It picks an opening
 * amount from the amount due and the point balance, and tells a CardPaymentOption whether card
 * payment is still needed. Checkbox clicks toggle redeeming on and off through checkEditFunction,
 * while taps on the holder or editor switch between editing and display through checkEdiatblity.
 * Typed amounts go through a TextWatcher into watchEnterAmountText, which trims and caps them and
 * reports each accepted amount to the AmountChaneNotifier.
 */
package com.talletor.payment.helper;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.common.helper.Utils;
import com.talletor.customviews.InfoDialog;
import com.talletor.util.SessionManager;

import java.util.HashMap;
import java.util.Locale;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.common.UsageTracker;

public class PointPaymentOption {
    EditText amountToUseEdit;
    TextView tvEditAmount,tvifPaidByPoints;
    RelativeLayout pointPaymentHolder;
    ImageButton ibEditPoints;
    View view;
    CardPaymentOption cardPaymentOption;
    RelativeLayout payByPointsCheck;
    TextView tv_amount, RequireAmountTv, tvBalanceAmount;
    Button buttonDoneEdit;
    /**
     * Whether points are selected. checkEditFunction reads it and flips it, so callers set it to
     * the opposite of the state they want before calling.
     */
    boolean isChecked = true;
    /**
     * Value the next holder or editor tap passes to checkEdiatblity. The opening branch leaves it
     * false and the closing branch sets it true, so taps alternate between opening and closing.
     */
    boolean isEditableChecked = true;
    Activity activity;
    /**
     * Amount due that points may cover; the closing branch of checkEdiatblity compares the typed
     * amount against it.
     */
    double amountToRedeem;
    InfoDialog dialog;
    RadioButton doPartial;
    AmountChaneNotifier amountlistner;
    /**
     * Point balance in rupees, offered in place of the due amount when it is too small to cover
     * it.
     */
    double amountbalancez;
    /**
     * Opening amount restored by onInfoOkPress. It is assigned only in the first two balance cases
     * of initializeOtherVariable.
     */
    Double amountToRedeemSaved;

    /**
     * view must be stored before initializeOtherVariable runs, because every lookup there goes
     * through it.
     */
    public PointPaymentOption(CardPaymentOption cardPaymentOption, AmountChaneNotifier amountChaneNotifier, View view,
                              Double amountToRedeem, Double amountBalance) {
        activity = amountChaneNotifier.getPaymentActivity();
        this.amountlistner = amountChaneNotifier;
        this.view = view;
        if (cardPaymentOption != null)
            this.cardPaymentOption = cardPaymentOption;
        pointPaymentHolder = (RelativeLayout) view.findViewById(R.id.pointPaymentView);
        initializeOtherVariable(amountToRedeem, amountBalance);
    }
    View.OnClickListener listnerFailedProceed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onInfoOkPress();
        }
    };
    /**
     * Restores the opening amount and closes the dialog that listnerFailedProceed was attached to
     * in validateIfPaymentAllowed or onEditDone.
     */
    public void onInfoOkPress() {
        setValueAmount(amountToRedeemSaved);
        dialog.cancel();
    }
    /**
     * Writes amt to both the editor and the label with two decimals, and puts the cursor at the
     * end so typing continues after the digits. Writing to the editor fires textWatcher again.
     */
    public void setValueAmount(Double amt) {
        SessionManager sessionManager = new SessionManager();
        // For an mPoint request whose amount exceeds the point rate, the required amount shown is
        // the due amount plus the rate. For example, 500 due at rate 10 shows "510.0".
        if (amt > sessionManager.getApplicationData().getPointRate() && Utils.isMpointRequest)
            RequireAmountTv.setText("" + (amountToRedeem + sessionManager.getApplicationData().getPointRate()));

        if (amt > 0) {
            amountToUseEdit.setText(String.format(Locale.US, "%.2f", amt));
            tv_amount.setText(String.format(Locale.US, "%.2f", amt));
            int len = amountToUseEdit.getText().length();
            amountToUseEdit.setSelection(len, len);
        } else {
            tv_amount.setText("");
            amountToUseEdit.setSelection(0, 0);
        }
    }
    public void initializeOtherVariable(Double amountToRedeem, Double amountBalance) {


        this.amountToRedeem = amountToRedeem;
        this.amountbalancez = amountBalance;
        amountToUseEdit = (EditText) view.findViewById(R.id.amount_to_useedit);
        RequireAmountTv = (TextView) view.findViewById(R.id.RequireAmountTv);
        tvifPaidByPoints = (TextView) view.findViewById(R.id.tvifPaidByPoints);
        ibEditPoints = (ImageButton) view.findViewById(R.id.ibEditPoints);

        tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        payByPointsCheck = (RelativeLayout) view.findViewById(R.id.payByPointsCheck);
        tvBalanceAmount = (TextView) view.findViewById(R.id.tvBalanceAmount);
        tvEditAmount = (TextView) view.findViewById(R.id.tvEditAmount);

        // The balance covers the whole amount, so the full due amount is offered and no new card
        // is needed. For example, 300 due with a 500 balance shows "300.00".
        if (amountBalance >= amountToRedeem) {
            amountToRedeemSaved = amountToRedeem;
            amountToUseEdit.setText(String.format(Locale.US, "%.2f", amountToRedeem));
            tv_amount.setText(String.format(Locale.US, "%.2f", amountToRedeem));

            // The watcher is attached after the opening setText, so the opening value never passes
            // through watchEnterAmountText.
            amountToUseEdit.addTextChangedListener(textWatcher);

            cardPaymentOption.showNewCardOptionForPayment(false);

        } else if (amountBalance < amountToRedeem && amountBalance!=0) {

            /*
             * ---Redeem Default amount as user's amount
             */
            amountToRedeemSaved = amountBalance;
            amountToUseEdit.setText(String.format(Locale.US, "%.2f",amountBalance));
            tv_amount.setText(String.format(Locale.US, "%.2f",amountBalance));
            amountToUseEdit.addTextChangedListener(textWatcher);

            // Clearing isChecked makes checkEditFunction take its select branch. That branch
            // offers the balance, because it is below the due amount, and the card option is shown
            // for the remainder.
            isChecked = false;
            checkEditFunction();
            checkEdiatblity(true);

            // Hides the editor that checkEdiatblity(true) just opened. That call left
            // isEditableChecked false, so the first later tap runs the closing branch.
            tv_amount.setVisibility(View.VISIBLE);
            amountToUseEdit.setVisibility(View.GONE);



        }

        else {


            // Zero balance: the editor is emptied and the label shows the balance.
            amountToUseEdit.setText("");
            tv_amount.setText(String.format(Locale.US, "%.2f", amountBalance));

            amountToUseEdit.addTextChangedListener(textWatcher);


            // Setting isChecked to true makes checkEditFunction take its deselect branch, which
            // writes 0.0 and unticks the box. hideCard(false) then follows that branch's
            // hideCard(true).
            isChecked = true;
            checkEditFunction();
            cardPaymentOption.hideCard(false);
        }
        // Shows points from Utils.getPointForAmount, then the rupee balance in parentheses using
        // Double's default text, so 500 appears as "500.0".
        tvBalanceAmount.setText(Utils.getPointForAmount(amountBalance, activity) + " Pts. " + "(" + "\u20b9" + amountBalance + ") ");
        // The checkbox image and its surrounding row both toggle selection. Each click is tracked
        // with an empty event map.
        ibEditPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageTracker.trackEvent(activity, "EditPoints_Click", EventHelper.getHashMap(new HashMap<String, Object>() {
                }, activity));
                checkEditFunction();

            }
        });
        payByPointsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageTracker.trackEvent(activity, "PointCheckBox_Click", EventHelper.getHashMap(new HashMap<String, Object>() {
                }, activity));
                checkEditFunction();

            }
        });




        pointPaymentHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no positive balance, a tap always runs the closing branch and never opens
                // the editor.
                if (amountBalance > 0)
                    checkEdiatblity(isEditableChecked);
                else
                    checkEdiatblity(false);
            }
        });

        amountToUseEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (amountBalance > 0)
                    checkEdiatblity(isEditableChecked);
                else
                    checkEdiatblity(false);

            }
        });

    }

    /**
     * Toggles redeeming. The deselect branch zeroes the amount and hides the editor. The select
     * branch restores an amount, then closes the editor so the card option follows the new amount.
     */
    public void checkEditFunction() {
        if (isChecked) {
            isChecked = false;
            ibEditPoints.setImageResource(R.drawable.checkbox_uncheck);
            amountToUseEdit.setText("0.0");
            tv_amount.setText(String.format(Locale.US, "%.2f", 0.0));
            if (cardPaymentOption != null)
                cardPaymentOption.hideCard(true);

            tv_amount.setVisibility(View.VISIBLE);
            amountToUseEdit.setVisibility(View.GONE);
            Utils.hide_keyboard(activity);

        } else {

            // The full due amount is offered only when the balance also covers the service charge;
            // otherwise the whole balance is offered.
            if (amountToRedeem + MPointConstants.MEMBER_POINT_SERVICE_CHARGE <= amountbalancez) {

                amountToUseEdit.setText(String.format(Locale.US, "%.2f", amountToRedeem));
                tv_amount.setText("" + String.format(Locale.US, "%.2f", amountToRedeem));

            } else {
                amountToUseEdit.setText(String.format(Locale.US, "%.2f", amountbalancez));
                tv_amount.setText("" + String.format(Locale.US, "%.2f", amountbalancez));
            }
            Utils.hide_keyboard(activity);

            isChecked = true;
            ibEditPoints.setImageResource(R.drawable.checkbox_checked);

            cardPaymentOption.hideCard(false);
            checkEdiatblity(false);

        }
    }

    /**
     * true opens the editor with the label's text, the cursor at the end and the soft keyboard
     * shown. false closes it, formats the typed value into the label, and decides whether a card
     * is needed.
     */
    public void checkEdiatblity(boolean isEditableChecked) {
        this.isEditableChecked = isEditableChecked;
        if (this.isEditableChecked) {
            this.isEditableChecked = false;
            tv_amount.setVisibility(View.GONE);
            amountToUseEdit.setVisibility(View.VISIBLE);
            amountToUseEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(amountToUseEdit, InputMethodManager.SHOW_IMPLICIT);
            // Copying the label into the editor runs it through textWatcher.
            amountToUseEdit.setText("" + tv_amount.getText().toString());
            int length = amountToUseEdit.getText().toString().length();
            amountToUseEdit.setSelection(length);

        } else {
            // activity must be a FragmentActivity here, or this cast throws ClassCastException.
            Utils.hideKeyboard((FragmentActivity)activity);
            amountToUseEdit.clearFocus();


            // A lone decimal point, which the editor accepts, counts as no amount.
            String typed = amountToUseEdit.getText().toString();
            boolean noAmount = TextUtils.isEmpty(typed) || ".".equals(typed);
            if (noAmount) {
                tv_amount.setText("0.00");
            } else
                tv_amount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(typed)));
            tv_amount.setVisibility(View.VISIBLE);
            amountToUseEdit.setVisibility(View.GONE);

            if (!noAmount) {
                double amountP = Double.parseDouble(typed);
                // A typed amount below the due amount leaves a remainder for a card. For example,
                // 200 against 300 due shows the new-card option.
                if (amountP < amountToRedeem) {

                    cardPaymentOption.showNewCardOptionForPayment(true);

                } else

                {
                    cardPaymentOption.showNewCardOptionForPayment(false);


                }

                if (amountP > 0)
                    ibEditPoints.setImageResource(R.drawable.checkbox_checked);
                else
                    ibEditPoints.setImageResource(R.drawable.checkbox_uncheck);
            }
            else {
                ibEditPoints.setImageResource(R.drawable.checkbox_uncheck);
                cardPaymentOption.showNewCardOptionForPayment(true);
            }
            // Reset so the next tap opens the editor again.
            this.isEditableChecked = true;
        }
    }



    /**
     * Checks only positive amounts. It fails when the amount exceeds the balance and the balance
     * is below the service charge plus the point ratio, and it then shows the error on the editor.
     */
    public boolean validateMPointFullCash(Double amt, Double amountBalance, BaseActivity baseActivity) {
        boolean valid = true;
        if (amt > 0) {
            double f = (double) (MPointConstants.MEMBER_POINT_SERVICE_CHARGE + MPointConstants.POINT_RATIO);
            if (amt > amountBalance && amountBalance < f) {
                valid = false;
                baseActivity.showCustomErrorTextInputLayout(amountToUseEdit, "The point balance of the user must be greater than or equal to ₹ " + (MPointConstants.MEMBER_POINT_SERVICE_CHARGE + MPointConstants.POINT_RATIO), amountToUseEdit);
                return false;
            }
        }
        return valid;
    }

    /**
     * Same rule as validateMPointFullCash, but applied to every amount, including zero.
     */
    public boolean validateMPointPartial(Double amt, Double amountBalance, BaseActivity baseActivity) {
        boolean valid = true;

        double f = (double) (MPointConstants.MEMBER_POINT_SERVICE_CHARGE + MPointConstants.POINT_RATIO);
        if (amt > amountBalance && amountBalance < f) {
            valid = false;
            baseActivity.showCustomErrorTextInputLayout(amountToUseEdit, "The point balance of the user must be greater than or equal to ₹ " + (MPointConstants.MEMBER_POINT_SERVICE_CHARGE + MPointConstants.POINT_RATIO), amountToUseEdit);

        }
        return valid;
    }

    /**
     * An empty entry counts as 0. A lone decimal point is rejected without a dialog.
     */
    public boolean validateIfPaymentAllowed() {

        boolean isAllowed = true;
        String amtEnter = amountToUseEdit.getText().toString();
        if (TextUtils.isEmpty(amtEnter)) {
            amtEnter = "0";
        }
        if (amtEnter.equals(".")) {
            isAllowed = false;
        } else {
            Double amountEnter = amtEnter.length() > 0 ? Double.parseDouble(amtEnter) : 0;
            amountlistner.getMaxAmountAllowed();
            amountlistner.getMinAmountAllowed();
            SessionManager sessionManager = new SessionManager();
            double pointRate = sessionManager.getApplicationData().getPointRate();
            // An amount below the point rate is refused when the relevant full-cash option is off.
            // For ordinary requests that is full cash; for mPoint requests it is mPoint full cash.
            // Pressing OK on the dialog restores the opening amount.
            if (amountEnter < pointRate && ((!Utils.isFullCashEnable(activity) && !Utils.isMpointRequest) || !Utils.isMPointFullCashEnable(activity) && Utils.isMpointRequest)) {
                String msg = "You need to pay at least Rs." + pointRate + " through " + activity.getString(R.string.share_point) + " for making a redemption.";
                dialog = ((BaseActivity) activity).showInfoDialog(activity,msg,listnerFailedProceed);
                isAllowed = false;
            }
        }
        return isAllowed;
    }

    /**
     * Host callbacks: the activity used for views, dialogs and tracking, the cap on typed amounts,
     * and where accepted amounts are reported.
     */
    public interface AmountChaneNotifier {
        void onAmountChange(Double amount);

        Activity getPaymentActivity();

        Double getPointRate();

        Double getMaxAmountAllowed();

        Double getMinAmountAllowed();

        Double getAmountToEdit();
    }

    TextWatcher textWatcher = new TextWatcher() {
        // After a zero is reported, further zero-valued edits report again only if they match the
        // patterns checked in afterTextChanged.
        boolean isAmountZero = false;
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text and a lone decimal point count as 0. Positive amounts go to
            // watchEnterAmountText.
            Double amountEnter = editable.toString().length() > 0 && !editable.toString().equals(".") ? Double.parseDouble(editable.toString()) : 0;
            if (amountEnter > 0) {

                watchEnterAmountText();
                isAmountZero = false;
            } else {

                // && binds tighter than ||, so there are three alternatives: leading "00",
                // ".0…00", or "0.…00". For example, "0.00" reports on every edit, while "0" or
                // "0.0" reports only once until a positive amount resets the flag.
                if (editable.toString().startsWith("00") && !editable.toString().equals("0.")
                        || editable.toString().startsWith(".0") && editable.toString().endsWith("00")
                        || editable.toString().startsWith("0.") && editable.toString().endsWith("00")) {
                    isAmountZero = true;
                    amountlistner.onAmountChange(0.0);
                    // With 0 this clears only the label, so the editor text stays and the watcher
                    // is not re-entered.
                    setValueAmount(amountEnter);
                } else {
                    if (!isAmountZero) {
                        isAmountZero = true;
                        amountlistner.onAmountChange(0.0);
                        setValueAmount(amountEnter);
                    }
                }
            }


        }
    };

    /**
     * A zero or negative amount with full cash disabled shows a dialog and resets the editor and
     * label to the maximum allowed. Otherwise the typed amount is reported.
     */
    View.OnClickListener onEditDone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Double.parseDouble(amountToUseEdit.getText().toString()) <= 0 && !Utils.isFullCashEnable(activity)) {
                dialog = ((BaseActivity)activity).showInfoDialog(activity,activity.getString(R.string.full_payment_point_check_message),listnerFailedProceed);
                amountToUseEdit.setText(String.format(Locale.US, "%.2f", amountlistner.getMaxAmountAllowed()));
                tv_amount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(amountlistner.getMaxAmountAllowed().toString())));
            } else {
                amountlistner.onAmountChange(Double.parseDouble(amountToUseEdit.getText().toString()));
            }
        }
    };

    /**
     * Reached only from textWatcher for positive amounts. It rewrites the editor where needed and
     * reports the final amount.
     */
    public void watchEnterAmountText() {
        double amtE = -1;
        String onTextChange = amountToUseEdit.getText().toString();
        Double maxAmountAllowed = amountlistner.getMaxAmountAllowed();
        amountlistner.getMinAmountAllowed();
        if (".".equals(onTextChange)) {
            amountToUseEdit.setText(".0");
        } else if (onTextChange.startsWith("00")) {
            try {
                amtE = Double.parseDouble(onTextChange);
                if (amtE > 0) {
                    setValueAmount(amtE);
                }else{
                    setValueAmount(0.0);
                }

            } catch (Exception e) {

            }
        } else {

            if (!TextUtils.isEmpty(onTextChange)) {
                try {
                    amtE = Double.parseDouble(onTextChange);
                } catch (Exception e) {

                }
                // amtE stays -1 when parsing fails, so nothing is reported.
                if (amtE > -1 && amtE != 0) {
                    String[] splitter = amountToUseEdit.getText().toString().split("\\.");
                    // Keep at most two decimal places
                    if ((splitter.length > 1) && splitter[1].length() > 2) {

                        // Truncates rather than rounds. For example, "12.345" becomes "12.34", and
                        // that rewrite re-enters the watcher.
                        String enterAmt = splitter[0] + '.' + splitter[1].substring(0, 2);
                        amtE = Double.parseDouble(enterAmt);
                        setValueAmount(amtE);
                    }
                    // Caps the amount at the host's maximum. For example, with a maximum of 250,
                    // typing 300 shows "250.00" and reports 250.
                    if (amtE > maxAmountAllowed) {
                        setValueAmount(Double.parseDouble(maxAmountAllowed.toString()));
                        amtE = Double.parseDouble(maxAmountAllowed.toString());

                    }
                    amountlistner.onAmountChange(amtE);
                }
            } else {
                amountToUseEdit.setText("");
                amountlistner.onAmountChange(0.0);
            }
        }

    }
}
