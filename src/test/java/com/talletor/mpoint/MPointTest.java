/*
 * Robolectric tests that walk home's mPoint route and then check both the screens and the server's
 * data read through TestBackend.data. The helpers chain in order: member signs in and waits for
 * the 2500-point balance, mPoint opens the amount screen once its config arrives, pay goes through
 * OrderConfirmWithPoint to the code screen, and tapRedeemed and qrText read results back. The
 * module's statics are cleared before each test, and the config field carries a held server answer
 * from mPointBeforeItsConfig to the test that releases it.
 */
package com.talletor.mpoint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talletor.BackendTest;
import com.talletor.HomeActivity;
import com.talletor.LeftSliderActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.account.fragment.RedeemPointFragment;
import com.talletor.payment.fragment.OrderConfirmWithPoint;
import com.talletor.user.activity.UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.mpoint.activity.GeneratePointActivity;
import mpoint.com.mpointintegration.mpoint.activity.MPointActivity;
import mpoint.com.mpointintegration.mpoint.activity.WhatIsMPointActivity;

import static com.talletor.TestBackend.data;
import static com.talletor.TestBackend.holdAnswers;
import static com.talletor.TestBackend.waitFor;
import static com.talletor.user.UserScreens.PASSWORD;
import static com.talletor.user.UserScreens.USER_ID;
import static com.talletor.user.UserScreens.awaitDialog;
import static com.talletor.user.UserScreens.home;
import static com.talletor.user.UserScreens.nextScreen;
import static com.talletor.user.UserScreens.open;
import static com.talletor.user.UserScreens.shown;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.submitSignIn;
import static com.talletor.user.UserScreens.tapOk;
import static com.talletor.user.UserScreens.tapRow;
import static com.talletor.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mPoint jobs from home's mPoint row against the backend replacement: pay a merchant with
 * points to the mPoint QR code, what mPoint is, a guest who signs in and goes on, an mPoint opened
 * again from My Account, inviting a merchant; and the amount rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MPointTest extends BackendTest {

    /**
     * Runs before every test; with the limits back at null, each test starts as if no config had
     * arrived, which the held-config tests rely on.
     */
    @Before
    public void resetMPointState() {
        // The module keeps its config and the guest's amount in statics, which outlive a test.
        MPointConstants.MIN_AMOUNT = null;
        MPointConstants.MAX_AMOUNT = null;
        MPointConstants.DESCRIPTION = null;
        MPointActivity.guestEnterDetailMpoint = null;
        MPointActivity.isForSignInMPoint = false;
        MPointActivity.isForSignUpMPoint = false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The seeded member signed in, once home shows the balance. */
    private static HomeActivity member() throws Exception {
        HomeActivity home = signIn();
        // The mPoint screen shows these 2500 points as ₹625, at 4 points to the rupee: 2500 / 4 =
        // 625.
        waitFor(() -> text(home, R.id.textUserPoints).equals("2500Pts."));
        return home;
    }

    /** Taps home's mPoint row; returns the mPoint screen once the server's config is shown. */
    private static MPointActivity mPoint(HomeActivity home) throws Exception {
        home.findViewById(R.id.llMPointDetails).performClick();
        MPointActivity mPoint = open(home, MPointActivity.class);
        // The fee text comes with the server's config; waiting for it means the limits are set
        // before any amount is typed.
        waitFor(() -> text(mPoint, R.id.tv_showCharges).contains("5.0"));
        return mPoint;
    }

    /** Sends the amount screen on to payment and pays; returns the mPoint code screen. */
    private static GeneratePointActivity pay(MPointActivity mPoint, String payNow) throws Exception {
        mPoint.findViewById(R.id.btnSubmit).performClick();
        TalletorActivity payment = open(mPoint, TalletorActivity.class);
        // The payment activity shows its fragments in turn, so the wait is for the point
        // confirmation in particular.
        waitFor(() -> shown(payment) instanceof OrderConfirmWithPoint);
        // Points and rupees are joined with one space, so callers pass, for a ₹100 amount, "400.00
        // Pts. ₹ 100.00".
        assertEquals(payNow, text(payment, R.id.PointsToRedeem) + " " + text(payment, R.id.RupeeToRedeem));
        payment.findViewById(R.id.confirmSubmit).performClick();
        GeneratePointActivity code = open(payment, GeneratePointActivity.class);
        // The reference number is filled only once the server's answer has come, which marks the
        // code as made.
        waitFor(() -> !text(code, R.id.tv_referenceNo).isEmpty());
        assertTrue(payment.isFinishing());
        return code;
    }

    /** A member's booking in the server's data. */
    private JsonObject booking(int id) throws Exception {
        // Scans the first member's bookings; a missing id gives null, and callers dereference the
        // result at once, so a missing booking fails the test right there.
        for (JsonElement booking : data(backend).getAsJsonArray("Members").get(0).getAsJsonObject().getAsJsonArray("Bookings")) {
            if (booking.getAsJsonObject().get("BookingID").getAsInt() == id) {
                return booking.getAsJsonObject();
            }
        }
        return null;
    }

    /** Opens My Account from home's name and its REDEEMED tab; taps the row with these details. */
    private static LeftSliderActivity tapRedeemed(HomeActivity home, String details) throws Exception {
        home.findViewById(R.id.user_info_layout).performClick();
        LeftSliderActivity account = open(home, LeftSliderActivity.class);
        ((TabLayout) account.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // The lambda returns null until the list is ready; waitFor keeps polling and hands back
        // the ListView.
        ListView rows = waitFor(() -> {
            // The tabs live as child fragments of the fragment in llReuseLeftSlider, so the search
            // goes one fragment manager deeper.
            Fragment tabs = account.getSupportFragmentManager().findFragmentById(R.id.llReuseLeftSlider);
            for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
                if (tab instanceof RedeemPointFragment && tab.getView() != null) {
                    ListView list = tab.getView().findViewById(R.id.lstTransactionHistory);
                    // A list with no adapter or no rows counts as not ready yet, so tapRow never
                    // works on an empty list.
                    return list.getAdapter() != null && list.getCount() > 0 ? list : null;
                }
            }
            return null;
        });
        tapRow(rows, details);
        return account;
    }

    /** The text of the QR code on the mPoint screen, read back with zxing. */
    private static String qrText(GeneratePointActivity code) throws Exception {
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_QRCode)).getDrawable()).getBitmap();
        // One int per pixel; getPixels fills them row by row with a stride equal to the width, the
        // layout RGBLuminanceSource reads.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the pixels to black and white for QRCodeReader; if no code can be
        // found, decode throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    @Test
    public void payAMerchantWithPointsGivesTheQrCodeAndTakesThePoints() throws Exception {
        MPointActivity mPoint = mPoint(member());
        assertEquals("Balance amount ₹ 625", text(mPoint, R.id.tvBalanceAmount).trim());
        assertEquals("Convenience fee of ₹ 5.0 will be applicable if paid by points.", text(mPoint, R.id.tv_showCharges));
        type(mPoint, R.id.etMPointAmount, "100");
        // ₹100 at 4 points to the rupee is 400 points.
        assertEquals("Points to be redeemed Pts. 400.0", text(mPoint, R.id.tvPointsRedeemed).trim());

        GeneratePointActivity code = pay(mPoint, "400.00 Pts. ₹ 100.00");
        assertTrue(code.findViewById(R.id.iv_QRCode).isShown());
        assertTrue(code.findViewById(R.id.ll_bottom).isShown());
        // The mPoint is the member's newest booking: the fee's 20 points are taken with the 400.
        JsonObject booking = booking(507);
        assertEquals("MPoint", booking.get("RedemptionType").getAsString());
        // 420 = 400 for the ₹100 plus the ₹5.0 fee at 4 points to the rupee, 5 × 4 = 20.
        assertEquals(420, booking.get("Points").getAsInt());
        JsonObject made = booking.getAsJsonObject("MPoint");
        assertEquals("R507", text(code, R.id.tv_referenceNo));
        assertEquals("₹100.0", text(code, R.id.tv_amount));
        // A few seconds may pass after the code is made, so any 29:5x or 30:00 passes; the shown
        // text doubles as the failure message.
        assertTrue(text(code, R.id.tv_timeLeft), text(code, R.id.tv_timeLeft).matches("(29:5\\d|30:00) minutes to expire"));
        // Both formats use the default time zone, so the server's time, reformatted for display,
        // must equal the date and time views joined by a space.
        Date madeAt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(made.get("MPointGenerationDate").getAsString());
        assertEquals(new SimpleDateFormat("dd MMM yyyy HH:mm").format(madeAt), text(code, R.id.tv_date) + " " + text(code, R.id.tv_time));
        assertTrue(made.get("MPointCode").getAsString().startsWith("MP-507-"));
        // The image must decode to exactly the server's code, whose prefix carries the booking id.
        assertEquals(made.get("MPointCode").getAsString(), qrText(code));

        HomeActivity back = home();
        // 2500 - 420 = 2080 points left after the payment and its fee, shown as 2080 / 4 = ₹520.
        waitFor(() -> text(back, R.id.textUserPoints).equals("2080Pts."));
        assertEquals("₹520", text(back, R.id.textUserPointval));
        // My Account lists it and opens the same code.
        tapRedeemed(back, "mPoint of ₹ 100.0");
        assertEquals("R507", text(open(back, GeneratePointActivity.class), R.id.tv_referenceNo));
    }

    @Test
    public void whatIsMPointShowsTheServersDescriptionUntilClosed() throws Exception {
        member();
        // A home opened anew and tapped at once, before its own balance call answers, on a phone
        // without an advertising id.
        HomeActivity home = home();
        // With AAID cleared, the mPoint screen must still open, and its balance is still 2500 / 4.
        EventHelper.AAID = null;
        MPointActivity mPoint = mPoint(home);
        assertEquals("Balance amount ₹ 625", text(mPoint, R.id.tvBalanceAmount).trim());

        mPoint.findViewById(R.id.btnWhatisMPoint).performClick();
        WhatIsMPointActivity what = open(mPoint, WhatIsMPointActivity.class);
        // The message comes from the config already awaited in mPoint, including the 30-minute
        // validity.
        assertTrue(text(what, R.id.tv_message).startsWith("mPoint lets you pay at a store with your reward points."));
        assertTrue(text(what, R.id.tv_message).contains("valid for 30 minutes"));
        what.findViewById(R.id.btnDismissWhatIsMPoint).performClick();
        assertTrue(what.isFinishing());
        assertFalse(mPoint.isFinishing());
    }

    @Test
    public void aGuestSignsInAndComesBackToPayTheAmount() throws Exception {
        // Built with no sign-in, so this home belongs to a guest; setup takes it through create,
        // start and resume.
        ActivityController<HomeActivity> guest = Robolectric.buildActivity(HomeActivity.class).setup();
        MPointActivity mPoint = mPoint(guest.get());
        assertFalse(mPoint.findViewById(R.id.tvBalanceAmount).isShown());
        type(mPoint, R.id.etMPointAmount, "100");
        mPoint.findViewById(R.id.btnSubmit).performClick();
        Dialog prompt = awaitDialog("Please sign in or sign up to pay with mPoint.");
        // The prompt's OK button reads Sign In; tapping it closes the mPoint screen.
        assertEquals("Sign In", ((TextView) prompt.findViewById(R.id.alert_ok)).getText().toString());
        tapOk(prompt);
        assertTrue(mPoint.isFinishing());

        // Home comes back to the front and asks the guest to sign in.
        guest.pause().resume();
        UserActivity user = open(guest.get(), UserActivity.class);
        submitSignIn(user, USER_ID, PASSWORD);
        // After sign-in the route reopens home, then the mPoint screen, then payment, with no
        // taps; the ₹100 typed as a guest is kept, so payment asks 400 points.
        HomeActivity home = open(user, HomeActivity.class);
        MPointActivity again = open(home, MPointActivity.class);
        TalletorActivity payment = open(again, TalletorActivity.class);
        waitFor(() -> shown(payment) instanceof OrderConfirmWithPoint);
        assertEquals("400.00 Pts.", text(payment, R.id.PointsToRedeem));
        assertTrue(again.isFinishing());
    }

    @Test
    public void myAccountReopensAValidMPointAndShowsAUsedOrExpiredOne() throws Exception {
        HomeActivity home = member();
        // Booking 504's mPoint is seeded as still valid, so its row opens the code screen rather
        // than a status.
        tapRedeemed(home, "mPoint for Fresh Mart");
        GeneratePointActivity code = open(home, GeneratePointActivity.class);
        assertEquals("R504", text(code, R.id.tv_referenceNo));
        assertEquals("₹25.0", text(code, R.id.tv_amount));
        assertEquals("MP-504-1290", qrText(code));
        assertTrue(code.findViewById(R.id.ll_bottom).isShown());
        waitFor(() -> text(code, R.id.tv_timeLeft).matches("(29:5\\d|30:00) minutes to expire"));
        // The countdown runs out with the mPoint's half hour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        tapOk(awaitDialog("mPoint is expired!"));
        assertTrue(code.isFinishing());

        // A used mPoint opens its details inside My Account rather than a code screen; the status
        // view is awaited because it is drawn after the tap.
        LeftSliderActivity used = tapRedeemed(home, "mPoint for Store X");
        waitFor(() -> used.findViewById(R.id.text_voucher_status));
        assertEquals("mPoint Consumed", text(used, R.id.text_voucher_status));
        assertEquals("Store X", text(used, R.id.text_scan_location));
        assertEquals("R505", text(used, R.id.text_reference_number));

        LeftSliderActivity expired = tapRedeemed(home, "mPoint for Corner Cafe");
        waitFor(() -> expired.findViewById(R.id.text_voucher_status));
        assertEquals("mPoint Expired", text(expired, R.id.text_voucher_status));
        // An expired mPoint also shows the reversed-points message.
        assertTrue(expired.findViewById(R.id.layout_reversed_msg).isShown());
    }

    @Test
    public void theMpointLinkPaysAndTheCodeScreenInvitesAMerchant() throws Exception {
        member();
        // A link to the consumer mPoint path, opened with home, leads straight to the mPoint
        // screen with no tap on the row.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/consumer/mpoint/"));
        HomeActivity linked = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        MPointActivity mPoint = open(linked, MPointActivity.class);
        waitFor(() -> text(mPoint, R.id.tv_showCharges).contains("5.0"));
        type(mPoint, R.id.etMPointAmount, "50");
        GeneratePointActivity code = pay(mPoint, "200.00 Pts. ₹ 50.00");

        code.findViewById(R.id.btn_thanks).performClick();
        // The thanks button starts a share intent, which Robolectric records instead of launching;
        // its text is the merchant invitation.
        Intent share = shadowOf(code).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("You have been invited to be a part of the mPoint Business merchant community."));
    }

    @Test
    public void anAmountOverTheMaximumOrTheBalanceShowsWhyAndUnderTheMinimumStays() throws Exception {
        MPointActivity mPoint = mPoint(member());
        TextView why = mPoint.findViewById(R.id.maxamount_text);
        // Typing past the maximum leaves 5000 in the field, the largest amount the config allows,
        // with the message shown at once.
        type(mPoint, R.id.etMPointAmount, "6000");
        assertEquals("5000", text(mPoint, R.id.etMPointAmount));
        assertEquals("You have reached the maximum amount allowed.", why.getText().toString());
        assertTrue(why.isShown());

        mPoint.findViewById(R.id.btnSubmit).performClick();
        // 5000 passes the config's maximum but not the ₹625 balance, so submit swaps in the
        // balance message.
        assertEquals("Amount must not exceed your available balance of ₹ 625.00.", why.getText().toString());
        assertTrue(why.isShown());
        type(mPoint, R.id.etMPointAmount, "626");
        // Editing the amount hides the message; 626 is still ₹1 over the balance, so submit brings
        // it back.
        assertFalse(why.isShown());
        mPoint.findViewById(R.id.btnSubmit).performClick();
        assertTrue(why.isShown());
        // Under the minimum, the amount stays refused without a message.
        type(mPoint, R.id.etMPointAmount, "5");
        mPoint.findViewById(R.id.btnSubmit).performClick();
        assertFalse(why.isShown());
        // No screen was started and the amount screen stays open, so the refusal is silent rather
        // than a move on.
        assertNull(nextScreen(mPoint));
        assertFalse(mPoint.isFinishing());
    }

    /** The server's config answer, held back by mPointBeforeItsConfig until a test counts it down. */
    private CountDownLatch config;

    /** The member's mPoint screen, opened with the server's config answer held back. */
    private MPointActivity mPointBeforeItsConfig() throws Exception {
        HomeActivity home = member();
        // Set before the row is tapped, so the mPoint screen's config request is already held when
        // it is sent.
        config = holdAnswers(backend, "/MPoint/GetMPointConfig");
        home.findViewById(R.id.llMPointDetails).performClick();
        return open(home, MPointActivity.class);
    }

    @Test
    public void anAmountTypedBeforeTheLimitsArriveIsCheckedAgainstThem() throws Exception {
        MPointActivity mPoint = mPointBeforeItsConfig();
        type(mPoint, R.id.etMPointAmount, "6000");
        config.countDown();
        // Waits until the config has filled MAX_AMOUNT, so the submit below runs against the real
        // limit.
        waitFor(() -> MPointConstants.MAX_AMOUNT);

        TextView why = mPoint.findViewById(R.id.maxamount_text);
        mPoint.findViewById(R.id.btnSubmit).performClick();
        // Checked at submit, the amount typed early gets the maximum message and no payment opens.
        assertEquals("Amount must not exceed the maximum allowed amount.", why.getText().toString());
        assertTrue(why.isShown());
        assertNull(nextScreen(mPoint));
    }

    @Test
    public void anAmountSubmittedBeforeTheLimitsArriveGoesOnToPayWithItsPoints() throws Exception {
        MPointActivity mPoint = mPointBeforeItsConfig();
        // The held answer is released in finally, so a failure while typing or tapping doesn't
        // leave the server waiting on the latch.
        try {
            type(mPoint, R.id.etMPointAmount, "100");
            mPoint.findViewById(R.id.btnSubmit).performClick();
        } finally {
            config.countDown();
        }
        // Submitted before the config came, the amount still reaches payment with 100 × 4 = 400
        // points.
        TalletorActivity payment = open(mPoint, TalletorActivity.class);
        waitFor(() -> shown(payment) instanceof OrderConfirmWithPoint);
        assertEquals("400.00 Pts. ₹ 100.00", text(payment, R.id.PointsToRedeem) + " " + text(payment, R.id.RupeeToRedeem));
    }

    @Test
    public void aGeneratedMPointPastItsExpiryShowsExpiredAndGivesItsPointsBack() throws Exception {
        HomeActivity home = member();
        // Moves booking 504's expiry into the past in the server's data, so the row that opens a
        // live code in another test now reads as expired.
        booking(504).getAsJsonObject("MPoint").addProperty("MPointExpirationDate", "2024-12-20T09:30:00");
        LeftSliderActivity expired = tapRedeemed(home, "mPoint for Fresh Mart");
        waitFor(() -> expired.findViewById(R.id.text_voucher_status));
        assertEquals("mPoint Expired", text(expired, R.id.text_voucher_status));
        assertTrue(expired.findViewById(R.id.layout_reversed_msg).isShown());

        HomeActivity back = home();
        // 2600 = 2500 + 100: the ₹25 mPoint's 25 × 4 = 100 points come back to the balance.
        waitFor(() -> text(back, R.id.textUserPoints).equals("2600Pts."));
    }
}
