package com.talletor.payment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talletor.BackendTest;
import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.TestBackend;
import com.talletor.payment.fragment.OrderConfirmWithCard;
import com.talletor.payment.helper.GatewayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.talletor.TestBackend.data;
import static com.talletor.payment.PaymentScreens.payForRecharge;
import static com.talletor.user.UserScreens.awaitDialog;
import static com.talletor.user.UserScreens.awaitToast;
import static com.talletor.user.UserScreens.open;
import static com.talletor.user.UserScreens.shown;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.tapOk;
import static com.talletor.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A ₹1000 recharge for a member with 2500 points (₹625): OrderConfirmWithCard takes the points and
 * charges the remaining ₹375 to a card on the gateway page; the server's payment status then books
 * the recharge (receipt) or, for the gateway stand-in's decline, gives the held points back.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWithCardTest extends BackendTest {

    private double memberPoints() throws Exception {
        return data(backend).getAsJsonArray("Members").get(0).getAsJsonObject().get("Points").getAsDouble();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.card_name)).getText().toString();
    }

    /** Fills in the new-card form. */
    private static void enterCard(Activity payment) {
        type(payment, R.id.card_number, "4111111111111111");
        type(payment, R.id.card_name, "Ravi Kumar");
        type(payment, R.id.expiry_date, "12/2030");
        type(payment, R.id.cvvTxtNew, "123");
    }

    /** Taps Pay and waits for the form's message. */
    private static void payRefused(Activity payment, String message) throws Exception {
        ShadowToast.reset();
        payment.findViewById(R.id.confirmSubmit).performClick();
        awaitToast(message);
    }

    /** Taps Pay and waits for the gateway dialog; returns its WebView. */
    private static WebView payAtGateway(Activity payment) throws Exception {
        payment.findViewById(R.id.confirmSubmit).performClick();
        Dialog gateway = TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GatewayDialog
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        // The dialog's content holds a LinearLayout that holds the WebView.
        return (WebView) ((ViewGroup) ((ViewGroup) gateway.findViewById(R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** The browser reaches the server's response page: the gateway dialog's client sees it finish. */
    private void reachResponsePage(WebView gateway, int token) {
        shadowOf(gateway).getWebViewClient().onPageFinished(gateway,
                "http://127.0.0.1:" + backend.getPort() + "/gateway/response?Tok=" + token);
    }

    @Test
    public void pointsAndCardPayTheRechargeAndItsReceiptFollows() throws Exception {
        TalletorActivity payment = payForRecharge(signIn(), "1000");
        assertTrue(shown(payment) instanceof OrderConfirmWithCard);
        assertEquals("4000.00 Pts.", text(payment, R.id.RequirePointTv));
        assertEquals("₹ 1000.00", text(payment, R.id.RequireAmountTv));
        assertEquals("1500.00 Pts.", text(payment, R.id.RemainingPoint));
        assertEquals("₹ 375.00", text(payment, R.id.RemainingAmount));
        assertEquals("Pay Remaining By Card", text(payment, R.id.confirmSubmit));
        // The card section shows, with the new-card form (no saved cards yet).
        assertEquals(View.VISIBLE, payment.findViewById(R.id.cardpaymentUi).getVisibility());
        assertEquals(View.VISIBLE, payment.findViewById(R.id.newCardFormHolder).getVisibility());

        enterCard(payment);
        WebView gateway = payAtGateway(payment);

        assertTrue(shadowOf(gateway).getLastLoadDataWithBaseURL().data.contains("Paying &#8377; 375.0 by card"));
        JsonObject paid = data(backend).getAsJsonArray("Payments").get(0).getAsJsonObject();
        assertEquals(2500, paid.get("Points").getAsDouble(), 0);
        assertEquals(375, paid.get("Card").getAsDouble(), 0);
        assertEquals(0, memberPoints(), 0);
        paid.addProperty("Status", "Paid");
        reachResponsePage(gateway, paid.get("Token").getAsInt());

        BaseReceiptActivity receipt = open(payment, BaseReceiptActivity.class);
        TestBackend.waitFor(() -> text(receipt, R.id.tvReceiptStatus).equals("Your payment was successful."));
        String content = shadowOf((WebView) receipt.findViewById(R.id.wvReceiptContent)).getLastLoadDataWithBaseURL().data;
        assertTrue(content, content.contains("Points redeemed: 2500.0<br/>Paid by card: &#8377; 375.0<br/>Status: Success"));
        assertTrue(payment.isFinishing());
    }

    @Test
    public void aDeclinedCardGivesThePointsBackAndTheSavedCardIsListedNextTime() throws Exception {
        TalletorActivity payment = payForRecharge(signIn(), "1000");
        enterCard(payment);
        payment.findViewById(R.id.cbSavedCard).performClick();
        WebView gateway = payAtGateway(payment);
        assertEquals(0, memberPoints(), 0);
        reachResponsePage(gateway, data(backend).getAsJsonArray("Payments").get(0).getAsJsonObject().get("Token").getAsInt());

        tapOk(awaitDialog("Your card payment was declined. The points held for it are back in your account."));
        assertEquals(2500, memberPoints(), 0);

        TalletorActivity next = payForRecharge(open(payment, HomeActivity.class), "1000");
        ListView cards = next.findViewById(R.id.cardSelectListview);
        assertEquals("4111 XXXX XXXX 1111", row(cards, 0));
        assertEquals("Other Card", row(cards, 1));
        assertEquals(View.GONE, next.findViewById(R.id.newCardFormHolder).getVisibility());
        // With the list shown, a tap beside it and then Back ask to leave; No stays.
        next.findViewById(R.id.ll_mainOrderConfirm).performClick();
        next.onBackPressed();
        awaitDialog("Are you sure you want to leave the payment?").findViewById(R.id.alert_cancel).performClick();
        // Other Card opens the form in place of the list; a tap beside the form leaves the list hidden.
        cards.getChildAt(1).findViewById(R.id.layout_overlay).performClick();
        next.findViewById(R.id.ll_mainOrderConfirm).performClick();
        assertEquals(View.VISIBLE, next.findViewById(R.id.newCardFormHolder).getVisibility());
        assertEquals(View.GONE, cards.getVisibility());
        // Back closes only the open form, back on the list with its first card selected.
        next.onBackPressed();
        assertEquals(View.GONE, next.findViewById(R.id.newCardFormHolder).getVisibility());
        assertEquals(View.VISIBLE, cards.getVisibility());
        TestBackend.waitFor(() -> ((CheckBox) cards.getChildAt(0).findViewById(R.id.radioSelect)).isChecked());
    }

    @Test
    public void aLonePointLeftInThePointsEditorClosesAsNoPoints() throws Exception {
        TalletorActivity payment = payForRecharge(signIn(), "1000");
        View points = payment.findViewById(R.id.pointPaymentView);
        // The screen opens with the editor closed; a tap closes it once more, the next opens it.
        points.performClick();
        points.performClick();
        assertTrue(payment.findViewById(R.id.amount_to_useedit).isShown());
        type(payment, R.id.amount_to_useedit, ".");
        points.performClick();
        assertEquals("0.00", text(payment, R.id.tv_amount));
    }

    @Test
    public void theCardFormRefusesEachMissingOrWrongDetail() throws Exception {
        TalletorActivity payment = payForRecharge(signIn(), "1000");
        payRefused(payment, "Please enter the card number.");
        type(payment, R.id.card_number, "4111111111111111");
        payRefused(payment, "Please enter the name on the card.");
        type(payment, R.id.card_name, "Ravi Kumar");
        payRefused(payment, "Please select the expiry date.");
        // The picker offers no month already past: in this year its months start at the current one.
        payment.findViewById(R.id.expiry_date).performClick();
        Dialog picker = TestBackend.waitFor(ShadowDialog::getLatestDialog);
        ((NumberPicker) picker.findViewById(R.id.monthPicker)).setValue(1);
        picker.findViewById(R.id.btn_Ok_numPicker).performClick();
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%02d/%d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR)), text(payment, R.id.expiry_date));
        payRefused(payment, "Please enter the CVV.");
        type(payment, R.id.cvvTxtNew, "12");
        payRefused(payment, "Please enter a valid 3 digit CVV.");
        // A number too short for a card, with all else right, is refused (it used to crash Pay).
        type(payment, R.id.cvvTxtNew, "123");
        type(payment, R.id.card_number, "411");
        payRefused(payment, "Please enter the card number.");
        assertEquals(0, data(backend).getAsJsonArray("Payments").size());
        assertEquals(2500, memberPoints(), 0);
    }
}
