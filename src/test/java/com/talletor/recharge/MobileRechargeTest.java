/*
 * Tests the mobile recharge flow from the signed-in home through the Mobile tab form, the plans
 * screen and the review, comparing screen text with the recharge requests the test backend stores.
 * The helpers build on each other. mobileTab opens the form and types the number, airtelMumbai
 * also picks the operator and circle, and proceed taps Proceed and returns the review fragment
 * once it shows. The last test restarts the backend partway through, which sends the app down the
 * error path back to the filled form.
 */
package com.talletor.recharge;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talletor.BackendTest;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.TestBackend;
import com.talletor.common.fragment.TnCFragment;
import com.talletor.recharge.activity.RechargePlanActiity;
import com.talletor.recharge.fragment.RechargeMainFragment;
import com.talletor.recharge.fragment.Recharge_receiptDetail;
import com.talletor.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static com.talletor.TestBackend.data;
import static com.talletor.TestBackend.waitFor;
import static com.talletor.user.UserScreens.awaitDialog;
import static com.talletor.user.UserScreens.pick;
import static com.talletor.user.UserScreens.shown;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.tapAndOpen;
import static com.talletor.user.UserScreens.tapOk;
import static com.talletor.user.UserScreens.tapRow;
import static com.talletor.user.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A member's mobile recharge from home's Recharge tile: the Mobile tab's form and its checks, the
 * plans of the operator and circle, the review screen with the server's pending request, its terms
 * page, and a proceed the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileRechargeTest extends BackendTest {

    /** Signs the member in, taps the Recharge tile and the Mobile tab, and types the number. */
    private static TalletorActivity mobileTab() throws Exception {
        // Tab 0 is the Mobile tab. The tab layout is polled because it appears only once the
        // content is attached.
        TalletorActivity talletor = tapAndOpen(signIn(), R.id.rlRecharge, TalletorActivity.class);
        ((TabLayout) waitFor(() -> talletor.findViewById(R.id.tablayout))).getTabAt(0).select();
        type(talletor, R.id.txtMobile, "9876543210");
        return talletor;
    }

    /** The Mobile tab with the number, operator Airtel and circle Mumbai chosen. */
    private static TalletorActivity airtelMumbai() throws Exception {
        TalletorActivity talletor = mobileTab();
        talletor.findViewById(R.id.rechargeOperator).performClick();
        pick("Airtel");
        talletor.findViewById(R.id.rechargeCircle).performClick();
        pick("Mumbai");
        return talletor;
    }

    /** Taps Proceed and waits for the review screen. */
    private static Recharge_receiptDetail proceed(TalletorActivity talletor) throws Exception {
        talletor.findViewById(R.id.btnProceed).performClick();
        // The wait returns null until the review fragment is showing, so the caller gets the
        // fragment itself rather than a yes or no.
        return waitFor(() -> shown(talletor) instanceof Recharge_receiptDetail ? (Recharge_receiptDetail) shown(talletor) : null);
    }

    /**
     * Reads the text of each view id in order, so one assertion can compare several fields as a
     * list.
     */
    private static List<String> texts(TalletorActivity talletor, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) talletor.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private JsonArray rechargeRequests() throws Exception {
        return data(backend).getAsJsonArray("RechargeRequests");
    }

    @Test
    public void mobileRechargeReachesTheReviewWithItsPointsAndTheServersPendingRequest() throws Exception {
        TalletorActivity talletor = airtelMumbai();
        type(talletor, R.id.txtAmount, "149");
        Recharge_receiptDetail review = proceed(talletor);

        // 149 rupees at four points per rupee gives 596 points. The contact line shows the number
        // with a +91 prefix, while the number being recharged has none.
        assertEquals(Arrays.asList("Recharge", "9876543210", "Airtel", "Mumbai", "₹ 149.00", "596.00 Pts.", "+919876543210",
                "ravi.kumar@example.com"), texts(talletor, R.id.text_title, R.id.mobileNumToRecharge, R.id.operatorName,
                R.id.circleName, R.id.RupeeToRedeem, R.id.PointsToRedeem, R.id.rec_mobile_num, R.id.rec_email_txt));
        // The server's request number reaches the review's arguments under expiredList only after
        // the proceed answer arrives, so it is polled. It must match the RequestNo stored below.
        assertEquals("9101", waitFor(() -> review.getArguments().getString("expiredList")));
        JsonObject request = rechargeRequests().get(0).getAsJsonObject();
        assertEquals(1, rechargeRequests().size());
        // The whole stored request is compared as JSON text, so the field order and the null
        // AccountNo of a mobile recharge are part of the check.
        assertEquals("{\"RechargeTypeId\":1,\"OperatorId\":1,\"RegionId\":8,\"MobileNo\":\"9876543210\",\"AccountNo\":null,"
                + "\"Amount\":149,\"MemberID\":100201,\"RequestNo\":\"9101\"}", request.toString());
    }

    @Test
    public void theFormNamesEachMissingOrWrongEntryAndTakesTheAmountsBounds() throws Exception {
        TalletorActivity talletor = mobileTab();
        TextView numberError = talletor.findViewById(R.id.err_mobile_num);
        TextView amountError = talletor.findViewById(R.id.err_amount);
        EditText operator = talletor.findViewById(R.id.rechargeOperator);
        EditText circle = talletor.findViewById(R.id.rechargeCircle);

        // Each Proceed below stops at one problem, and the test fixes them in form order: number,
        // operator, circle, then amount.
        type(talletor, R.id.txtMobile, "");
        talletor.findViewById(R.id.btnProceed).performClick();
        assertEquals("Please enter your mobile number.", numberError.getText().toString());
        // Nine digits is rejected as invalid rather than as missing.
        type(talletor, R.id.txtMobile, "987654321");
        talletor.findViewById(R.id.btnProceed).performClick();
        assertEquals("Please enter a valid mobile number.", numberError.getText().toString());
        type(talletor, R.id.txtMobile, "9876543210");
        talletor.findViewById(R.id.btnProceed).performClick();
        // The operator and circle errors sit on their parent layouts, unlike the number and amount
        // errors, which have their own text views.
        assertEquals("Please select an operator.", Util.getParentLayout(operator).getError().toString());
        operator.performClick();
        pick("Airtel");
        talletor.findViewById(R.id.btnProceed).performClick();
        assertEquals("Please select a circle.", Util.getParentLayout(circle).getError().toString());
        circle.performClick();
        pick("Mumbai");
        talletor.findViewById(R.id.btnProceed).performClick();
        assertEquals("Please enter an amount.", amountError.getText().toString());
        // 9 and 5001 lie just outside the ₹10 to ₹5000 range. The error view is cleared before
        // each pass to prove the message was set again.
        for (String amount : new String[]{"9", "5001"}) {
            amountError.setText("");
            type(talletor, R.id.txtAmount, amount);
            talletor.findViewById(R.id.btnProceed).performClick();
            assertEquals("Please enter an amount between ₹10 and ₹5000.", amountError.getText().toString());
        }
        waitFor(() -> true);
        assertTrue(shown(talletor) instanceof RechargeMainFragment);
        // None of the refused attempts left a request on the server.
        assertEquals(0, rechargeRequests().size());

        // 5000 itself is accepted, so the upper bound is inclusive.
        type(talletor, R.id.txtAmount, "5000");
        proceed(talletor);
        assertEquals("₹ 5000.00", texts(talletor, R.id.RupeeToRedeem).get(0));
    }

    @Test
    public void aPlanPickedOnTheRecreatedPlansScreenFillsTheAmountAndReachesTheReview() throws Exception {
        TalletorActivity talletor = airtelMumbai();
        talletor.findViewById(R.id.planmobile).performClick();
        // Looks at the next started-for-result intent and removes it only when it targets the
        // plans screen; otherwise it returns null and keeps waiting.
        IntentForResult started = waitFor(() -> {
            IntentForResult next = shadowOf(talletor).peekNextStartedActivityForResult();
            return next != null && RechargePlanActiity.class.getName().equals(next.intent.getComponent().getClassName())
                    ? shadowOf(talletor).getNextStartedActivityForResult() : null;
        });
        assertEquals(RechargePlanActiity.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so the plans screen is built from the
        // captured intent. The controller is kept so the screen can be recreated.
        ActivityController<RechargePlanActiity> plans = Robolectric.buildActivity(RechargePlanActiity.class, started.intent).setup();

        TabLayout tabs = plans.get().findViewById(R.id.tablayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // Three plan tabs are expected, and the last is named after the chosen circle.
        assertEquals(Arrays.asList("Top up", "Data", "Mumbai special"), titles);
        tabs.getTabAt(2).select();
        // Recreating the activity, as a configuration change would, tests that the chosen tab and
        // its plans survive. After this, plans.get() refers to the new instance.
        plans.recreate();
        // ViewPager page fragments get tags of the form android:switcher:pagerId:position, so
        // position 2 is the page of the third tab.
        Fragment page = waitFor(() -> plans.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2"));
        tapRow((ListView) page.getView().findViewById(R.id.list_recharge_plans), "₹ 199");
        // Tapping a plan finishes the plans screen with a result.
        assertTrue(plans.get().isFinishing());
        // The result is handed to the recharge screen by hand, as the system would do when the
        // plans screen closes.
        shadowOf(talletor).receiveResult(started.intent, shadowOf(plans.get()).getResultCode(), shadowOf(plans.get()).getResultIntent());

        assertEquals("199", texts(talletor, R.id.txtAmount).get(0));
        proceed(talletor);
        // 199 × 4 = 796 points. The review also shows the description and validity of the picked
        // plan.
        assertEquals(Arrays.asList("₹ 199.00", "796.00 Pts.", "Unlimited calls, 1.5 GB a day, 100 SMS a day\nValidity: 28 days"),
                texts(talletor, R.id.RupeeToRedeem, R.id.PointsToRedeem, R.id.planDetails));
    }

    @Test
    public void theReviewsTermsLinkShowsTheRechargeTermsPage() throws Exception {
        TalletorActivity talletor = airtelMumbai();
        type(talletor, R.id.txtAmount, "149");
        Recharge_receiptDetail review = proceed(talletor);

        TextView terms = talletor.findViewById(R.id.txtTerms);
        Spanned text = (Spanned) terms.getText();
        // The first clickable span in the terms text must cover exactly the phrase checked below.
        ClickableSpan link = text.getSpans(0, terms.length(), ClickableSpan.class)[0];
        assertEquals("Terms and Conditions", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(terms);
        // The terms page is added by tag to the review's fragment manager. The lookup gives null
        // until it is there, so the wait keeps polling.
        TnCFragment tnc = waitFor(() -> (TnCFragment) review.getFragmentManager().findFragmentByTag("point_filter"));
        String url = shadowOf((WebView) tnc.getView().findViewById(R.id.tnc_webview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8085/content/recharge_tnc.html", url);
        // A plain HTTP request to the same URL checks that the test backend really serves the page
        // the web view was pointed at.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            // The \A delimiter makes the Scanner return the whole body as one token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<h3>Recharge terms</h3>"));
        }
        tnc.getView().findViewById(R.id.tnc_close).performClick();
        // Close removes the terms page, which the wait confirms through isAdded.
        waitFor(() -> !tnc.isAdded());
    }

    /**
     * The server's number, circle and amount rules for the five mobile operators are the form's own
     * (ten digits from 6 to 9, circles of the asset database, ₹10 to ₹5000), so the refusal here is
     * a session the restarted server no longer knows.
     */
    @Test
    public void aProceedTheServerRefusesShowsItsMessageAndOkReturnsToTheFilledForm() throws Exception {
        TalletorActivity talletor = airtelMumbai();
        type(talletor, R.id.txtAmount, "149");
        // Stopping and starting the backend after the form is filled is what makes the next
        // Proceed fail. The field is reassigned so later reads of data(backend) use the new
        // instance.
        backend.stop();
        backend = TestBackend.start("1.0");

        proceed(talletor);
        tapOk(awaitDialog("Your session has expired. Please sign in again."));
        waitFor(() -> shown(talletor) instanceof RechargeMainFragment);
        // All four form values survive the refusal, and the new server has stored no request.
        assertEquals(Arrays.asList("9876543210", "Airtel", "Mumbai", "149"),
                texts(talletor, R.id.txtMobile, R.id.rechargeOperator, R.id.rechargeCircle, R.id.txtAmount));
        assertEquals(0, rechargeRequests().size());
        assertFalse(talletor.isFinishing());
    }
}
