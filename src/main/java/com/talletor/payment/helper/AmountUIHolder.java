/*
 * Holds one payment's split between money taken from the reward-point account balance and the part
 * left for a card, and keeps the amount and point labels and the submit button text in step with
 * that split. The constructor seeds the split from the balance and total, `initialize` binds the
 * views and draws them, and each later `triggerRewardPointChange` recomputes the remainder and
 * redraws. When `Utils.isMpointRequest` is set, `MPointConstants.MEMBER_POINT_SERVICE_CHARGE` is
 * added to the shown amounts and to the card test. `initialize` must run before any redraw, since
 * drawing needs the views and `activity`.
 */
package com.talletor.payment.helper;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.common.helper.Utils;

import java.text.DecimalFormat;

import mpoint.com.mpointintegration.common.MPointConstants;

public class AmountUIHolder {

    /**
     * Rupee amounts: `valAmountToUse` is what is taken from the balance, and `valRemainingAmount`
     * is what is left for the card.
     */
    double valBalancePoint;
    double valBalanceRupee;
    double valAmountToUse;
    double valTotalAmountRequired;
    double valTotalPointRequired;
    double valRemainingAmount;
    boolean listneForToShowCard;
    Double pointRate;

    /**
     * Reads through `activity`, so it only works once `initialize` has stored it.
     */
    public String getString(Integer id) {
        return activity.getResources().getString(id);
    }

    /**
     * A card is needed when some amount is left over, or in mPoint mode when the balance can't
     * cover the amount used plus the service charge. Example: balance 100, amount used 100, charge
     * above 0 gives true.
     */
    public boolean isCardPaymentRequired() {

        return (Utils.isMpointRequest && valBalanceRupee < valAmountToUse + MPointConstants.MEMBER_POINT_SERVICE_CHARGE) || valRemainingAmount > 0;
    }

    TextView RequireAmountTv;
    TextView RequirePointTv;

    TextView RemainingAmountTv;
    TextView RemainingPointTv;
    Button confirmSubmit;
    TextView Pay_amount_text;
    TextView balancePoint;
    TextView balanceRupee;
    TextView amountToUse;
    TextView remainingAmount;
    TextView TotalAmountRequired;

    TextView amountToUseTextView;
    Activity activity;
    DecimalFormat df;

    /**
     * Defaults to using as much balance as the total allows. Balance 300 and total 500 give amount
     * used 300 and remaining 200; balance 800 and total 500 give 500 and 0.
     */
    public AmountUIHolder(double valBalancePoint, double valBalanceRupee, double valTotalAmountRequired, double valTotalPointRequired, double pointRate) {
        df = new DecimalFormat("#.00");
        this.valBalancePoint = valBalancePoint;
        this.valBalanceRupee = valBalanceRupee;
        this.valAmountToUse = valBalanceRupee > valTotalAmountRequired ? valTotalAmountRequired : valBalanceRupee;
        this.valTotalAmountRequired = valTotalAmountRequired;
        this.valTotalPointRequired = valTotalPointRequired;
        this.valRemainingAmount = valTotalAmountRequired - valBalanceRupee > 0 ? valTotalAmountRequired - valBalanceRupee : 0;
        this.pointRate = pointRate;

    }

    public void initialize(View view, Activity activity) {

        RequireAmountTv = (TextView) view.findViewById(R.id.RequireAmountTv);
        RequirePointTv = (TextView) view.findViewById(R.id.RequirePointTv);
        RemainingAmountTv = (TextView) view.findViewById(R.id.RemainingAmount);
        RemainingPointTv = (TextView) view.findViewById(R.id.RemainingPoint);

        confirmSubmit = (Button) view.findViewById(R.id.confirmSubmit);
        Pay_amount_text = (TextView) view.findViewById(R.id.Pay_amount_text);

        this.activity = activity;
        // Draws the first state from the constructor's split; this needs the views bound above.
        triggerRewardPointChange(valAmountToUse);

    }

    public boolean isPartialPayByPoint() {
        return valAmountToUse > 0;
    }

    public boolean isPaybleAmountAvailableInAccount() {
        return valBalanceRupee >= valTotalAmountRequired;
    }

    public double getPayByCardAmount() {
        return valRemainingAmount;
    }

    public boolean isUserReadyToPayByAccountOnly() {
        return valAmountToUse == valTotalAmountRequired;
    }

    /**
     * Sets a new redeem amount and derives the remainder as total minus that amount. An amount
     * above the total makes the remainder negative, so the label block below is skipped.
     */
    public void triggerRewardPointChange(double amountToRedeemFrmReward) {

        valAmountToUse = amountToRedeemFrmReward;
        valRemainingAmount = valTotalAmountRequired - valAmountToUse;

        String amountRequired = String.format(getString(R.string.amount_rs), valTotalAmountRequired);

        if (Utils.isMpointRequest) {

            if (MPointConstants.MEMBER_POINT_SERVICE_CHARGE > 0) {

            }
        }
        RequireAmountTv.setText(amountRequired);

        String pointRequired = String.format(getString(R.string.point_dis_only), valTotalPointRequired);
        RequirePointTv.setText(pointRequired);


        // Remaining points are the remainder divided by `pointRate`; for example, 200 at a rate of
        // 0.5 gives 400 points.
        if (valRemainingAmount >= 0) {

            String amountRemaining = String.format(getString(R.string.amount_rs), valRemainingAmount);

            // In mPoint mode, when the balance can't cover the amount used plus the charge, the
            // charge is added to the shown remainder.
            if (valAmountToUse > 0)
                if (Utils.isMpointRequest)
                    if (valBalanceRupee < valAmountToUse + MPointConstants.MEMBER_POINT_SERVICE_CHARGE) {
                        String amountRemainingMpoint = String.format(getString(R.string.amount_rs), valRemainingAmount + MPointConstants.MEMBER_POINT_SERVICE_CHARGE);
                        RemainingAmountTv.setText("" + amountRemainingMpoint);

                    } else
                        RemainingAmountTv.setText(amountRemaining);
                else
                    RemainingAmountTv.setText(amountRemaining);
            else
                RemainingAmountTv.setText(amountRemaining);

            String pointRemaining = String.format(getString(R.string.point_dis_only), valRemainingAmount / pointRate);
            RemainingPointTv.setText(pointRemaining);
        } else {
            if (valRemainingAmount == 0 && Utils.isMpointRequest)
                if (valBalanceRupee < valAmountToUse + MPointConstants.MEMBER_POINT_SERVICE_CHARGE)
                    RemainingAmountTv.setText("" + (valRemainingAmount + MPointConstants.MEMBER_POINT_SERVICE_CHARGE));
        }

        // Runs after the label set above and overwrites it, so in mPoint mode with a positive
        // redeem amount the required amount shows the total plus the charge.
        if (Utils.isMpointRequest)
            if (valAmountToUse > 0) {
                Double amountReq = valTotalAmountRequired + MPointConstants.MEMBER_POINT_SERVICE_CHARGE;
                amountRequired = String.format(getString(R.string.amount_rs), amountReq);
                RequireAmountTv.setText(amountRequired);
            }

        modifyCardPayText();

        String.format(getString(R.string.amount_rs_str), df.format(valAmountToUse));
        String.format(getString(R.string.amount_rs_str), df.format(valRemainingAmount));
        String.format(getString(R.string.point_dis), df.format(valBalancePoint), df.format(valBalanceRupee));
        String.format(getString(R.string.amount_rs_str), df.format(valTotalAmountRequired));


    }

    /**
     * True only when a card is needed and either the balance is zero or the amount used fits in
     * the balance.
     */
    public boolean toContinuePayment() {
        return (valBalanceRupee == 0 && isCardPaymentRequired()) || (valAmountToUse <= valBalanceRupee && isCardPaymentRequired());
    }


    /**
     * The checks run in order and later ones overwrite earlier text. For example, amount used 0
     * and remaining 500 give "Pay By Card", or "Pay Now" when `isfullcashcheck` holds. If no
     * branch matches, the button keeps its previous text.
     */
    public void modifyCardPayText() {

        boolean isfullcashcheck = !Utils.isFullCashEnable(activity) && !Utils.isMpointRequest;

        if (valBalanceRupee == 0) {
            if (!isfullcashcheck)
                confirmSubmit.setText("Pay Now");
            else
                confirmSubmit.setText("Pay Now");


        } else if (valAmountToUse > 0)
            if (valRemainingAmount > 0)
                confirmSubmit.setText("Pay Remaining By Card");
        if (valAmountToUse == 0) {

            if (valRemainingAmount > 0) {
                if (!isfullcashcheck)
                    confirmSubmit.setText("Pay By Card");
                else
                    confirmSubmit.setText("Pay Now");

            }
        }

        // When the balance fully covers the total, the text becomes "Pay Now" whatever the earlier
        // branches set.
        if (valRemainingAmount == 0)
            if (valAmountToUse == valTotalAmountRequired)
                if (valAmountToUse <= valBalanceRupee) {
                    confirmSubmit.setText("Pay Now");
                }

    }

    public Double getAmountToRedeem() {
        return valAmountToUse;
    }

    public Double getAmountBalance() {
        return valBalanceRupee;
    }

    public Double getAmountRequired() {
        return valTotalAmountRequired;
    }

    /**
     * The most the user may enter, the smaller of balance and total; for example, balance 300 and
     * total 500 give 300.
     */
    public Double getAmountEnterAllowed() {
        return valBalanceRupee <= valTotalAmountRequired ? valBalanceRupee : valTotalAmountRequired;
    }

}
