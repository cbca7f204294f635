/*
 * Robolectric tests that take a signed-in member from the Mobile recharge form to the review
 * screen, then check what Redeem does and what the contact-details form changes. review() reaches
 * the review and waits out its loaders. redeem() taps Redeem and waits for the payment fragment it
 * is given. The assertions read both the views of the single TalletorActivity and the JSON the
 * test backend stores, so each check covers what the member sees and what was saved.
 */
package com.talletor.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talletor.BackendTest;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.fragment.AddressCommonFragment;
import com.talletor.payment.fragment.OrderConfirmWithCard;
import com.talletor.payment.fragment.OrderConfirmWithPoint;
import com.talletor.recharge.fragment.Recharge_receiptDetail;
import com.talletor.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.talletor.TestBackend.data;
import static com.talletor.TestBackend.waitFor;
import static com.talletor.user.UserScreens.proceedWithMobileRecharge;
import static com.talletor.user.UserScreens.shown;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The review screen of a member's mobile recharge: Redeem saves the booking and hands over to the
 * payment screen the points decide on; the edit pencil's contact form, its checks, and the edited
 * details on the review and in the saved booking.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeReviewTest extends BackendTest {

    /**
     * Reads a TextView's current text; throws ClassCastException if the id names another kind of
     * view, and NullPointerException if the id is not in the current layout.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Title of the fragment TalletorActivity currently shows, read from its text_title view; the
     * tests use it to tell Payment, Contact Details and Recharge apart.
     */
    static String title(Activity activity) {
        return text(activity, R.id.text_title);
    }

    /** Waits until no server call's loader shows any more, as a person waits for the spinner. */
    static void settle() throws Exception {
        // A loader holds the wait only while isShowing is true, so a ProgressDialog that has been
        // dismissed does not block it.
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Signs the member in, fills in the Recharge tile's Mobile tab and proceeds to the review. */
    private static TalletorActivity review(String amount) throws Exception {
        // The member is already signed in, so the fragment expected after Proceed is the review
        // itself, not the sign-in screen.
        TalletorActivity talletor = proceedWithMobileRecharge(signIn(), amount);
        waitFor(() -> shown(talletor) instanceof Recharge_receiptDetail);
        // Waiting out the review's loaders here means a later Redeem tap is never made while the
        // review still shows one.
        settle();
        return talletor;
    }

    private static <T extends Fragment> T redeem(TalletorActivity talletor, Class<T> screen) throws Exception {
        talletor.findViewById(R.id.summ_redeem).performClick();
        // The lambda yields null until the shown fragment is an instance of the expected class,
        // and then that fragment; the cast gives the caller a typed reference, such as the
        // OrderConfirmWithPoint whose arguments are checked.
        return screen.cast(waitFor(() -> screen.isInstance(shown(talletor)) ? shown(talletor) : null));
    }

    private static List<String> summary(Activity activity) {
        ListView rows = activity.findViewById(R.id.orderLst);
        List<String> values = new ArrayList<>();
        // Each row is built through the adapter with getView(i, null, rows) instead of being read
        // from the list's children, which exist only for rows that have been laid out, so every
        // row's value is read even in an unmeasured list.
        for (int i = 0; i < rows.getCount(); i++) {
            values.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.order_item_value)).getText().toString());
        }
        return values;
    }

    private static String error(Activity activity, int fieldId) {
        // The error text is read from the layout Util.getParentLayout returns for the field, not
        // from the EditText; null comes back when no error is set, so assertEquals can compare it
        // directly.
        CharSequence error = Util.getParentLayout((EditText) activity.findViewById(fieldId)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void redeemSavesAPendingBookingAndOpensPaymentByPointsWithTheSummary() throws Exception {
        // 149 rupees is 596 points at four points a rupee (the rate of 1000 to 4000 in the next
        // test), which is within the member's 2500, so points alone pay.
        TalletorActivity talletor = review("149");

        OrderConfirmWithPoint payment = redeem(talletor, OrderConfirmWithPoint.class);
        assertEquals("Payment", title(talletor));
        // Rows in order: redemption type, operator, number to recharge, circle, amount with two
        // decimals, points needed.
        assertEquals(Arrays.asList("Mobile Recharge", "Airtel", "9876543210", "Mumbai", "149.00", "596.00"), summary(talletor));
        // The booking is read back from the backend's stored JSON: first member, first booking.
        JsonObject booking = data(backend).getAsJsonArray("Members").get(0).getAsJsonObject()
                .getAsJsonArray("Bookings").get(0).getAsJsonObject();
        // Redeem stores the booking as Pending; its Details join the operator and the number with
        // one space.
        assertEquals("Pending", booking.get("Status").getAsString());
        assertEquals("Recharge", booking.get("RedemptionType").getAsString());
        assertEquals("Airtel 9876543210", booking.get("Details").getAsString());
        // The payment screen pays for this booking.
        assertEquals(booking.get("BookingID").getAsInt(), payment.getArguments().getInt("BookingId"));
        assertEquals("Recharge", payment.getArguments().getString("BookingType"));
    }

    @Test
    public void pointsThatDoNotCoverTheAmountLeadToTheCardPaymentScreen() throws Exception {
        // 1000 rupees cost 4000 points; the member has 2500.
        TalletorActivity talletor = review("1000");

        // 4000 is more than 2500, so the card screen follows; it shows the full requirement with
        // two decimals and a Pts. suffix.
        redeem(talletor, OrderConfirmWithCard.class);
        assertEquals("4000.00 Pts.", text(talletor, R.id.RequirePointTv));
    }

    @Test
    public void editedContactDetailsShowOnTheReviewAndGoWithTheBooking() throws Exception {
        TalletorActivity talletor = review("149");
        // The pencil opens the contact form, prefilled with the member's details.
        talletor.findViewById(R.id.editContactDetail).performClick();
        waitFor(() -> shown(talletor) instanceof AddressCommonFragment);
        assertEquals("Contact Details", title(talletor));
        assertEquals("Mr.", text(talletor, R.id.receipt_salutation));
        assertEquals("Ravi", text(talletor, R.id.receipt_firstname));
        assertEquals("ravi.kumar@example.com", text(talletor, R.id.receipt_email));
        assertEquals("9876543210", text(talletor, R.id.receipt_phone));

        // Only e-mail and phone change; the salutation stays as prefilled, which is why Title is
        // still Mr. in the saved request.
        type(talletor, R.id.receipt_email, "ravi.k@example.org");
        type(talletor, R.id.receipt_phone, "9123456780");
        // On the contact form summ_redeem saves, and a valid form returns to the review titled
        // Recharge.
        talletor.findViewById(R.id.summ_redeem).performClick();
        waitFor(() -> shown(talletor) instanceof Recharge_receiptDetail);
        assertEquals("Recharge", title(talletor));
        assertEquals("ravi.k@example.org", text(talletor, R.id.rec_email_txt));
        // The review shows the edited mobile with a +91 prefix, while the request keeps the ten
        // digits as typed: 9123456780 shows as +919123456780.
        assertEquals("+919123456780", text(talletor, R.id.rec_mobile_num));

        // Any loader on the review is waited out again before Redeem, as review() does on first
        // arrival.
        settle();
        redeem(talletor, OrderConfirmWithPoint.class);
        JsonArray requests = data(backend).getAsJsonArray("RechargeRequests");
        // One request after Redeem, and both Phone and ContactMobileNumber hold the edited number.
        assertEquals(1, requests.size());
        JsonObject request = requests.get(0).getAsJsonObject();
        assertEquals("ravi.k@example.org", request.get("Email").getAsString());
        assertEquals("9123456780", request.get("Phone").getAsString());
        assertEquals("9123456780", request.get("ContactMobileNumber").getAsString());
        assertEquals("Mr.", request.get("Title").getAsString());
    }

    @Test
    public void contactFormNamesTheWrongField() throws Exception {
        TalletorActivity talletor = review("149");
        talletor.findViewById(R.id.editContactDetail).performClick();
        waitFor(() -> shown(talletor) instanceof AddressCommonFragment);

        // Each round fixes the field broken before and breaks one more, so every tap meets exactly
        // one invalid field and its own message; the first is an address with nothing after the @.
        type(talletor, R.id.receipt_email, "ravi.kumar@");
        talletor.findViewById(R.id.summ_redeem).performClick();
        assertEquals("Please enter a valid e-mail ID.", error(talletor, R.id.receipt_email));

        type(talletor, R.id.receipt_email, "ravi.kumar@example.com");
        type(talletor, R.id.receipt_phone, "98765");
        talletor.findViewById(R.id.summ_redeem).performClick();
        assertEquals("Please enter a valid mobile number.", error(talletor, R.id.receipt_phone));

        type(talletor, R.id.receipt_phone, "9876543210");
        // An emptied salutation gets its own message.
        type(talletor, R.id.receipt_salutation, "");
        talletor.findViewById(R.id.summ_redeem).performClick();
        assertEquals("Please select your title.", error(talletor, R.id.receipt_salutation));
        waitFor(() -> true);
        // After three refused saves the contact form is still the shown fragment, not the review.
        assertTrue(shown(talletor) instanceof AddressCommonFragment);
    }
}
