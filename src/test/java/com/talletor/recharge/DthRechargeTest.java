/*
 * Tests the DTH recharge form under Robolectric against the test backend. It covers reaching the
 * form as a guest through the dth link, an operator whose amount must come from a plan, and the
 * form's checks on the subscriber and amount. dthLink and fill are the shared steps. fill types
 * all three fields and taps Proceed, so each call either shows errors or moves on. Reading the
 * server state after the review confirms what the app sent.
 */
package com.talletor.recharge;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talletor.BackendTest;
import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.recharge.activity.RechargePlanActiity;
import com.talletor.recharge.fragment.RechargeMainFragment;
import com.talletor.recharge.fragment.Recharge_receiptDetail;
import com.talletor.user.UserScreens;
import com.talletor.user.fragments.SignInFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.talletor.TestBackend.waitFor;
import static com.talletor.TestBackend.data;
import static com.talletor.recharge.RechargeReviewTest.settle;
import static com.talletor.recharge.RechargeReviewTest.text;
import static com.talletor.user.UserScreens.PASSWORD;
import static com.talletor.user.UserScreens.USER_ID;
import static com.talletor.user.UserScreens.open;
import static com.talletor.user.UserScreens.pick;
import static com.talletor.user.UserScreens.shown;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.submitSignIn;
import static com.talletor.user.UserScreens.tapAndOpen;
import static com.talletor.user.UserScreens.tapRow;
import static com.talletor.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DTH recharge: a guest from the dth link through sign-in to the review, a pack-oriented operator
 * whose amount comes from its plans, and the subscriber and amount rules of the form.
 */
@RunWith(RobolectricTestRunner.class)
public class DthRechargeTest extends BackendTest {

    /** Opens the dth link as a guest; returns the recharge screen on its DTH tab. */
    private static TalletorActivity dthLink() throws Exception {
        // Home is built with a VIEW intent for the dth path and run through setup. open then takes
        // the TalletorActivity it started, and the assertion below checks that the link landed on
        // the DTH tab.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/consumer/dth/"))).setup().get();
        TalletorActivity talletor = open(home, TalletorActivity.class);
        // The tab layout may not exist until the content fragment is attached, so it is polled.
        TabLayout tabs = waitFor(() -> talletor.findViewById(R.id.tablayout));
        assertEquals("DTH", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        return talletor;
    }

    /**
     * The mobile number is always the same ten digits; only the subscriber and the amount change
     * between calls.
     */
    private static void fill(TalletorActivity talletor, String subscriber, String amount) {
        type(talletor, R.id.txtSubscriberNo, subscriber);
        type(talletor, R.id.txtDthMobile, "9876543210");
        type(talletor, R.id.txtDthAmount, amount);
        talletor.findViewById(R.id.btnProceed).performClick();
    }

    @Test
    public void guestFromTheDthLinkSignsInAndReviewsTheRecharge() throws Exception {
        TalletorActivity talletor = dthLink();
        talletor.findViewById(R.id.dthOperator).performClick();
        pick("Airtel Digital Tv");
        fill(talletor, "3123456789", "300");
        // A guest who taps Proceed is sent to sign-in instead of the review.
        waitFor(() -> shown(talletor) instanceof SignInFragment);

        // Signing in carries on with the pending recharge: the review shows the subscriber and
        // operator that were entered before sign-in.
        submitSignIn(talletor, USER_ID, PASSWORD);
        waitFor(() -> shown(talletor) instanceof Recharge_receiptDetail);
        assertFalse(talletor.isFinishing());
        assertEquals("3123456789", text(talletor, R.id.subscribeId));
        assertEquals("Airtel Digital Tv", text(talletor, R.id.operatorName));
        assertEquals("₹ 300.00", text(talletor, R.id.RupeeToRedeem));
        // 300 rupees at four points per rupee gives the 1200 points shown.
        assertEquals("1200.00 Pts.", text(talletor, R.id.PointsToRedeem));
        settle();
        // The first RechargeRequests entry stores the subscriber as AccountNo, and the chosen
        // operator's id must be 11.
        JsonObject request = data(backend).getAsJsonArray("RechargeRequests").get(0).getAsJsonObject();
        assertEquals("3123456789", request.get("AccountNo").getAsString());
        assertEquals(11, request.get("OperatorId").getAsInt());
    }

    @Test
    public void packOperatorTakesItsAmountFromAPlanAndKeepsTheFixedFieldAcrossTabs() throws Exception {
        // Starts from the signed-in home's Recharge tile rather than the link; tab 1 holds the DTH
        // form used below.
        TalletorActivity talletor = tapAndOpen(signIn(), R.id.rlRecharge, TalletorActivity.class);
        TabLayout tabs = waitFor(() -> talletor.findViewById(R.id.tablayout));
        tabs.getTabAt(1).select();
        talletor.findViewById(R.id.dthOperator).performClick();
        pick("Sun Direct");
        // For this operator the form hides the free amount field and shows a fixed one that cannot
        // take focus, so the amount can only come from a plan.
        View fixed = talletor.findViewById(R.id.fixedAmount);
        View free = talletor.findViewById(R.id.txtDthAmount);
        assertTrue(fixed.isShown());
        assertFalse(free.isShown());
        assertFalse(fixed.isFocusable());

        fixed.performClick();
        // startedScreen returns the intent the tap launched. Robolectric does not start activities
        // itself, so the plans activity is built from that intent by hand.
        Intent plansIntent = UserScreens.startedScreen(talletor, RechargePlanActiity.class);
        RechargePlanActiity plans = Robolectric.buildActivity(RechargePlanActiity.class, plansIntent).setup().get();
        tapRow((ListView) plans.findViewById(R.id.list_recharge_plans), "₹ 300");
        // The plan's result code and intent are handed back to the recharge screen; this is how
        // picking the ₹300 plan puts 300 in the fixed field.
        shadowOf(talletor).receiveResult(plansIntent, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        assertEquals("300", text(talletor, R.id.fixedAmount));

        // Switching to tab 0 and back, with a wait after each switch so it can run, must keep both
        // the field layout and the chosen amount.
        tabs.getTabAt(0).select();
        waitFor(() -> true);
        tabs.getTabAt(1).select();
        waitFor(() -> true);
        assertTrue(fixed.isShown());
        assertFalse(free.isShown());
        assertEquals("300", text(talletor, R.id.fixedAmount));

        // An 11-digit subscriber is used for this operator. Proceed takes the amount from the
        // fixed field because the free field is hidden.
        type(talletor, R.id.txtSubscriberNo, "11234567890");
        type(talletor, R.id.txtDthMobile, "9876543210");
        talletor.findViewById(R.id.btnProceed).performClick();
        waitFor(() -> shown(talletor) instanceof Recharge_receiptDetail);
        assertEquals("₹ 300.00", text(talletor, R.id.RupeeToRedeem));
    }

    @Test
    public void dthFormNamesAWrongSubscriberOrAmount() throws Exception {
        TalletorActivity talletor = dthLink();
        talletor.findViewById(R.id.dthOperator).performClick();
        pick("Airtel Digital Tv");

        // 4123456789 has ten digits, so only its first digit is wrong; 312345 starts with 3 but
        // has only six digits.
        fill(talletor, "4123456789", "300");
        assertEquals("Subscriber ID should start with 3", text(talletor, R.id.err_rel_SubscriberNo));
        fill(talletor, "312345", "300");
        assertEquals("Subscriber ID length should be 10 digits.", text(talletor, R.id.err_rel_SubscriberNo));
        // 50 is below this operator's range of ₹100 to ₹10000, while the subscriber is now valid.
        fill(talletor, "3123456789", "50");
        assertEquals("Please enter an amount between ₹100 and ₹10000.", text(talletor, R.id.err_txtDthAmount));
        // After the refused attempts the wait lets any queued work run, and the form must still be
        // the fragment on screen.
        waitFor(() -> true);
        assertTrue(shown(talletor) instanceof RechargeMainFragment);
    }
}
