package com.talletor.user;

import com.talletor.BackendTest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.TestBackend;
import com.talletor.recharge.fragment.Recharge_receiptDetail;
import com.talletor.user.fragments.SignInFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.talletor.user.UserScreens.PASSWORD;
import static com.talletor.user.UserScreens.USER_ID;
import static com.talletor.user.UserScreens.home;
import static com.talletor.user.UserScreens.pick;
import static com.talletor.user.UserScreens.submitSignIn;
import static com.talletor.user.UserScreens.tapAndOpen;
import static com.talletor.user.UserScreens.type;
import static org.junit.Assert.assertEquals;

/**
 * A guest's mobile recharge: home's Recharge tile, the Mobile tab filled in from the operators and
 * circles of the asset database, Proceed; the sign-in screen is shown inside TalletorActivity and,
 * once the member has signed in, gives way to the pending recharge receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class RedemptionSignInTest extends BackendTest {

    /** Opens the recharge tile of the home screen, fills in the mobile tab and taps Proceed. */
    private static TalletorActivity proceedWithMobileRecharge(Activity home) throws Exception {
        TalletorActivity talletor = tapAndOpen(home, R.id.rlRecharge, TalletorActivity.class);
        TestBackend.waitFor(() -> talletor.findViewById(R.id.txtMobile));
        type(talletor, R.id.txtMobile, "9876543210");
        talletor.findViewById(R.id.rechargeOperator).performClick();
        pick("Airtel");
        talletor.findViewById(R.id.rechargeCircle).performClick();
        pick("Mumbai");
        type(talletor, R.id.txtAmount, "199");
        talletor.findViewById(R.id.btnProceed).performClick();
        return talletor;
    }

    private static Fragment shown(TalletorActivity talletor) {
        Fragment fragment = talletor.getSupportFragmentManager().findFragmentById(R.id.talletorReuseLayout);
        return fragment != null && fragment.isResumed() ? fragment : null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void guestSignsInAndTheRechargeReceiptFollows() throws Exception {
        TalletorActivity talletor = proceedWithMobileRecharge(home());
        TestBackend.waitFor(() -> shown(talletor) instanceof SignInFragment);

        submitSignIn(talletor, USER_ID, PASSWORD);
        TestBackend.waitFor(() -> shown(talletor) instanceof Recharge_receiptDetail);
        assertEquals("9876543210", text(talletor, R.id.mobileNumToRecharge));
        assertEquals("Airtel", text(talletor, R.id.operatorName));
        assertEquals("ravi.kumar@example.com", text(talletor, R.id.rec_email_txt));
        assertEquals("2500 Pts.", text(talletor, R.id.text_uesr_points));
        // The sign-in screen was taken off the stack: Back from the receipt leads to the form.
        assertEquals(1, talletor.getSupportFragmentManager().getBackStackEntryCount());
    }
}
