/*
 * Drives a signed-in member through paying a recharge entirely with points under Robolectric, and
 * checks both the screens and the test backend's JSON state after each step. Each test starts from
 * pointsScreen, which reuses the shared payRecharge helper and then waits for the points
 * confirmation fragment. member and newestBooking read the server state again on every call, so
 * assertions see changes made by the app or by the test itself. The first test follows the success
 * path through the receipt, home and the account tabs. The second works through the leave-payment
 * dialog that back brings up, and the third lowers the balance on the server before confirming.
 */
package com.talletor.payment;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talletor.BackendTest;
import com.talletor.HomeActivity;
import com.talletor.LeftSliderActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.account.fragment.AccountFragment;
import com.talletor.account.fragment.ExpiredPointFragment;
import com.talletor.account.fragment.HistoryReceipt;
import com.talletor.account.fragment.RedeemPointFragment;
import com.talletor.payment.fragment.OrderConfirmWithPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.talletor.TestBackend.data;
import static com.talletor.TestBackend.waitFor;
import static com.talletor.payment.PaymentScreens.payRecharge;
import static com.talletor.payment.PaymentScreens.text;
import static com.talletor.user.UserScreens.awaitDialog;
import static com.talletor.user.UserScreens.shown;
import static com.talletor.user.UserScreens.shows;
import static com.talletor.user.UserScreens.tapAndOpen;
import static com.talletor.user.UserScreens.tapOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying a ₹149 recharge (596 points) fully with points on OrderConfirmWithPoint: the receipt,
 * the balance, My Account's points expiring and redeemed list afterwards; leaving the payment; the server's
 * balance check.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWithPointsTest extends BackendTest {

    /** The seeded member ravi.kumar in the server's state. */
    private JsonObject member() throws Exception {
        // The data is read again on each call, so a value read after a tap shows what the server
        // did. The first Members entry is taken as the signed-in member, and the third test
        // changes the balance through the object this returns.
        return data(backend).getAsJsonArray("Members").get(0).getAsJsonObject();
    }

    private JsonObject newestBooking() throws Exception {
        // Index zero of Bookings is taken as the most recent booking, so the test expects the
        // server to place the booking it creates at the front of the list.
        return member().getAsJsonArray("Bookings").get(0).getAsJsonObject();
    }

    private static TalletorActivity pointsScreen() throws Exception {
        // A ₹149 recharge costs 596 points (149 × 4), which the seeded 2500 covers. The wait
        // narrows whichever payment screen payRecharge reached down to the points confirmation.
        TalletorActivity talletor = payRecharge("149");
        waitFor(() -> shown(talletor) instanceof OrderConfirmWithPoint);
        return talletor;
    }

    private static String receiptHtml(WebView webView) {
        // The receipt is loaded as data with a base URL rather than from a URL, so the shadow's
        // last such call holds the HTML that the tests compare.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void payingWithPointsShowsTheReceiptTakesThePointsAndListsTheBooking() throws Exception {
        TalletorActivity talletor = pointsScreen();
        ListView order = talletor.findViewById(R.id.orderLst);
        // Adapter rows 1 and 2 carry the operator and the number; row 0 is not checked.
        assertTrue(shows(order.getAdapter().getView(1, null, order), "Airtel"));
        assertTrue(shows(order.getAdapter().getView(2, null, order), "9876543210"));
        assertEquals("596.00 Pts.", text(talletor, R.id.PointsToRedeem));
        assertEquals("₹ 149.00", text(talletor, R.id.RupeeToRedeem));
        // The balance of 2500 points is shown as ₹625, the same rate of four points per rupee as
        // 596 points for ₹149.
        assertEquals("2500.00 Pts.", text(talletor, R.id.availablePoints));
        assertEquals("₹ 625.00", text(talletor, R.id.availableRupee));
        // Taken before paying, so the receipt's booking ID can be compared with the booking the
        // server already holds.
        int bookingId = newestBooking().get("BookingID").getAsInt();

        BaseReceiptActivity receipt = tapAndOpen(talletor, R.id.confirmSubmit, BaseReceiptActivity.class);
        assertTrue(talletor.isFinishing());
        // 2500 − 596 = 1904, so the server took exactly the order's points, and the booking has
        // moved to Success.
        assertEquals(1904, member().get("Points").getAsDouble(), 0);
        assertEquals("Success", newestBooking().get("Status").getAsString());
        // The status text is filled in after the receipt opens, so it is polled rather than read
        // at once.
        waitFor(() -> text(receipt, R.id.tvReceiptStatus).equals("Your payment was successful."));
        assertEquals("Booking ID: " + bookingId, text(receipt, R.id.tvReceiptBookingId));
        String html = receiptHtml(receipt.findViewById(R.id.wvReceiptContent));
        assertTrue(html, html.contains("Booking ID: " + bookingId) && html.contains("Airtel 9876543210")
                && html.contains("Points redeemed: 596") && html.contains("Status: Success"));

        // Done opens home and finishes the receipt. Home writes the balance as a whole number with
        // no space before Pts., unlike the decimal form used on the payment screen.
        HomeActivity home = tapAndOpen(receipt, R.id.btnReceiptDone, HomeActivity.class);
        assertTrue(receipt.isFinishing());
        waitFor(() -> text(home, R.id.textUserPoints).equals("1904Pts."));

        // My Account's REDEEMED tab lists the paid booking first; tapping it shows the same receipt.
        LeftSliderActivity account = tapAndOpen(home, R.id.user_info_layout, LeftSliderActivity.class);
        ((TabLayout) account.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // The account screen hosts AccountFragment in this container, and its tab pages live in
        // that fragment's child manager, not in the activity's.
        AccountFragment tabs = (AccountFragment) account.getSupportFragmentManager().findFragmentById(R.id.llReuseLeftSlider);
        // Polls the tab pages until the redeemed page has a list with an adapter and at least one
        // row. A page that is not ready yet gives null, and the wait goes on.
        ListView redeemed = waitFor(() -> {
            for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
                ListView list = page instanceof RedeemPointFragment ? page.getView().findViewById(R.id.lstTransactionHistory) : null;
                if (list != null && list.getAdapter() != null && list.getCount() > 0) {
                    return list;
                }
            }
            return null;
        });
        View first = redeemed.getAdapter().getView(0, null, redeemed);
        assertEquals("Recharge", ((TextView) first.findViewById(R.id.earnbookingType)).getText().toString());
        assertEquals("Success", ((TextView) first.findViewById(R.id.earn_status)).getText().toString());
        // The points expiring are the new balance: the payment took its points from the oldest earned ones.
        ((TabLayout) account.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        // Tab 2 holds the expiring points page. The wait passes only when a created instance of it
        // shows a total equal to the new balance of 1904.
        waitFor(() -> {
            for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
                if (page instanceof ExpiredPointFragment && page.getView() != null
                        && ((TextView) page.getView().findViewById(R.id.tvTotalExpiredPoints)).getText().toString().equals("1904")) {
                    return true;
                }
            }
            return false;
        });
        // Clicking row 0 swaps the account content for the history receipt. The wait returns it
        // only once it is resumed, so its view and web view exist.
        redeemed.performItemClick(first, 0, 0);
        HistoryReceipt history = waitFor(() -> {
            Fragment f = account.getSupportFragmentManager().findFragmentById(R.id.llReuseLeftSlider);
            return f instanceof HistoryReceipt && f.isResumed() ? (HistoryReceipt) f : null;
        });
        // The history receipt must load exactly the same HTML as the receipt shown right after
        // paying.
        assertEquals(html, receiptHtml(history.getView().findViewById(R.id.wvReceipt)));
    }

    /** The leave-payment dialog over the payment screen, or null. */
    private static Dialog leaveDialog(TalletorActivity talletor) {
        // The dialog counts as showing only when the tagged fragment, its dialog and the dialog's
        // visibility are all present. A dismissed dialog therefore gives null, which ends the
        // waits that expect it gone.
        DialogFragment dialog = (DialogFragment) talletor.getSupportFragmentManager().findFragmentByTag("DialogConfirmation");
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog.getDialog() : null;
    }

    private static Dialog pressBack(TalletorActivity talletor) throws Exception {
        // Back on the payment screen does not leave at once; it brings up the confirmation dialog,
        // which the wait returns.
        talletor.onBackPressed();
        return waitFor(() -> leaveDialog(talletor));
    }

    @Test
    public void backAsksBeforeLeavingNoAndClosingTheDialogStayYesLeaves() throws Exception {
        TalletorActivity talletor = pointsScreen();
        Dialog dialog = pressBack(talletor);
        assertEquals("Confirm", ((TextView) dialog.findViewById(R.id.alert_text_title)).getText().toString());
        assertEquals("Are you sure you want to leave the payment? Your order will not be placed.",
                ((TextView) dialog.findViewById(R.id.alert_text)).getText().toString());

        // Cancel answers No: the dialog goes away and the activity stays on the points screen.
        dialog.findViewById(R.id.alert_cancel).performClick();
        waitFor(() -> leaveDialog(talletor) == null);
        assertFalse(talletor.isFinishing());
        assertTrue(shown(talletor) instanceof OrderConfirmWithPoint);

        // Back asks again; closing the dialog with back answers No, so the next back asks again.
        dialog = pressBack(talletor);
        // Pressing back inside the dialog also counts as No, which leaves the activity alive for
        // the next back.
        dialog.onBackPressed();
        waitFor(() -> leaveDialog(talletor) == null);
        assertFalse(talletor.isFinishing());
        // Only OK finishes the activity. The booking the server created stays Pending because no
        // payment was made.
        pressBack(talletor).findViewById(R.id.alert_ok).performClick();
        assertTrue(talletor.isFinishing());
        assertEquals("Pending", newestBooking().get("Status").getAsString());
    }

    @Test
    public void theServerRefusesAPaymentAboveTheBalanceAndTakesNoPoints() throws Exception {
        TalletorActivity talletor = pointsScreen();
        // The server's stored balance drops to 500, below the 596 the order needs, after the
        // screen has already shown 2500. Only the server's own check can see the shortfall.
        member().addProperty("Points", 500);

        talletor.findViewById(R.id.confirmSubmit).performClick();
        // The refusal comes as a dialog, and tapping OK on it finishes the payment activity.
        tapOk(awaitDialog("You do not have enough points for this payment."));
        assertTrue(talletor.isFinishing());
        // No points are taken, the booking stays Pending, and nothing is added to Payments.
        assertEquals(500, member().get("Points").getAsDouble(), 0);
        assertEquals("Pending", newestBooking().get("Status").getAsString());
        assertEquals(0, data(backend).getAsJsonArray("Payments").size());
    }
}
