package com.talletor.payment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.TestBackend;
import com.talletor.payment.fragment.OrderConfirmCommon;
import com.talletor.recharge.fragment.Recharge_receiptDetail;
import com.talletor.user.UserScreens;

import static com.talletor.user.UserScreens.pick;
import static com.talletor.user.UserScreens.tapAndOpen;
import static com.talletor.user.UserScreens.type;

/** Reaches a payment screen as a member does: a mobile recharge from home's Recharge tile, then Redeem. */
final class PaymentScreens {

    private PaymentScreens() {
    }

    /** The fragment shown in TalletorActivity once it is resumed, or null. */
    static Fragment shown(TalletorActivity talletor) {
        Fragment fragment = talletor.getSupportFragmentManager().findFragmentById(R.id.talletorReuseLayout);
        return fragment != null && fragment.isResumed() ? fragment : null;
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
        TalletorActivity talletor = tapAndOpen(home, R.id.rlRecharge, TalletorActivity.class);
        TestBackend.waitFor(() -> talletor.findViewById(R.id.txtMobile));
        type(talletor, R.id.txtMobile, "9876543210");
        talletor.findViewById(R.id.rechargeOperator).performClick();
        pick("Airtel");
        talletor.findViewById(R.id.rechargeCircle).performClick();
        pick("Mumbai");
        type(talletor, R.id.txtAmount, amount);
        talletor.findViewById(R.id.btnProceed).performClick();
        // Redeem sends the request number that the proceed answer leaves in the review's arguments.
        TestBackend.waitFor(() -> shown(talletor) instanceof Recharge_receiptDetail
                && shown(talletor).getArguments().getString("expiredList") != null);
        talletor.findViewById(R.id.summ_redeem).performClick();
        TestBackend.waitFor(() -> shown(talletor) instanceof OrderConfirmCommon);
        return talletor;
    }
}
