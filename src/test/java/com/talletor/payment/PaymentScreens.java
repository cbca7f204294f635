package com.talletor.payment;

import android.app.Activity;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.TestBackend;
import com.talletor.payment.fragment.OrderConfirmCommon;
import com.talletor.recharge.fragment.Recharge_receiptDetail;
import com.talletor.user.UserScreens;

import static com.talletor.user.UserScreens.proceedWithMobileRecharge;
import static com.talletor.user.UserScreens.shown;

/** Reaches a payment screen as a member does: a mobile recharge from home's Recharge tile, then Redeem. */
final class PaymentScreens {

    private PaymentScreens() {
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs the seeded member in and pays for a recharge of the amount (see payForRecharge). */
    static TalletorActivity payRecharge(String amount) throws Exception {
        Activity home = UserScreens.signIn();
        TestBackend.waitFor(() -> text(home, R.id.textUserPoints).equals("2500Pts."));
        return payForRecharge(home, amount);
    }

    /** Recharges 9876543210 (Airtel, Mumbai) for the amount and taps Redeem on the review; returns once a payment screen shows. */
    static TalletorActivity payForRecharge(Activity home, String amount) throws Exception {
        TalletorActivity talletor = proceedWithMobileRecharge(home, amount);
        // Redeem sends the request number that the proceed answer leaves in the review's arguments.
        TestBackend.waitFor(() -> shown(talletor) instanceof Recharge_receiptDetail
                && shown(talletor).getArguments().getString("expiredList") != null);
        talletor.findViewById(R.id.summ_redeem).performClick();
        TestBackend.waitFor(() -> shown(talletor) instanceof OrderConfirmCommon);
        return talletor;
    }
}
