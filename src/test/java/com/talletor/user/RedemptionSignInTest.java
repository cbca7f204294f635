package com.talletor.user;

import android.app.Activity;
import android.widget.TextView;

import com.talletor.BackendTest;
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
import static com.talletor.user.UserScreens.proceedWithMobileRecharge;
import static com.talletor.user.UserScreens.shown;
import static com.talletor.user.UserScreens.submitSignIn;
import static org.junit.Assert.assertEquals;

/**
 * A guest's mobile recharge: home's Recharge tile, the Mobile tab filled in from the operators and
 * circles of the asset database, Proceed; the sign-in screen is shown inside TalletorActivity and,
 * once the member has signed in, gives way to the pending recharge receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class RedemptionSignInTest extends BackendTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void guestSignsInAndTheRechargeReceiptFollows() throws Exception {
        TalletorActivity talletor = proceedWithMobileRecharge(home(), "199");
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
