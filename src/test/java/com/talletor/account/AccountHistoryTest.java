/*
 * Drives the signed-in member's My Account screen under Robolectric against the seeded test
 * backend and checks its three history tabs: earned accruals with paging, redeemed bookings with
 * their receipts and mPoint vouchers, and points due to expire. Each test signs in, taps a tab
 * through tab, and waits on the page the pager shows, because pages fill their rows from backend
 * answers that arrive later. Rows are read by building each one through the list's adapter and
 * joining the texts of chosen views, so a whole row compares as one string. Requests are checked
 * through sent, which reads the app's request log. Backend data is edited before the screen opens,
 * and answers can be held back to test lifecycle changes.
 */
package com.talletor.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talletor.BackendTest;
import com.talletor.HomeActivity;
import com.talletor.LeftSliderActivity;
import com.talletor.R;
import com.talletor.TestBackend;
import com.talletor.account.fragment.AccountFragment;
import com.talletor.account.fragment.ExpiredPointFragment;
import com.talletor.account.fragment.HistoryReceipt;
import com.talletor.account.fragment.MPointVoucherReciept;
import com.talletor.util.CommonAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

import mpoint.com.mpointintegration.mpoint.activity.GeneratePointActivity;

import static com.talletor.TestBackend.data;
import static com.talletor.TestBackend.holdAnswers;
import static com.talletor.TestBackend.waitFor;
import static com.talletor.user.UserScreens.awaitToast;
import static com.talletor.user.UserScreens.shows;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.startedScreen;
import static com.talletor.user.UserScreens.tapAndOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountHistoryTest extends BackendTest {

    /**
     * Positions of the tabs in the tab strip, and also the pager item each one selects; tab
     * asserts that the pager moved to the same index.
     */
    private static final int EARNED = 0, REDEEMED = 1, EXPIRED = 2;
    /**
     * View ids of an earned row in the order row joins them, giving "date | month | points |
     * details" as the earned test expects.
     */
    private static final int[] EARNED_ROW = {R.id.tvEarndate, R.id.tvEarnmonth, R.id.tvEarnPoints, R.id.tvEarnDetails};
    /**
     * Ids of a redeemed row: date, month, booking type, transaction text, amount with its currency
     * sign, then status.
     */
    private static final int[] REDEEMED_ROW = {R.id.earn_date, R.id.earn_month, R.id.earnbookingType, R.id.earntransaction,
            R.id.total_amount, R.id.earn_status};

    /** Signs the seeded member in and opens My Account from the home header. */
    private static LeftSliderActivity myAccount() throws Exception {
        return tapAndOpen(signIn(), R.id.user_info_layout, LeftSliderActivity.class);
    }

    /**
     * The cast throws if another fragment, such as a receipt, holds the shared container at that
     * moment, so callers first return to My Account through tapBack.
     */
    private static AccountFragment accountScreen(LeftSliderActivity screen) {
        return (AccountFragment) screen.getSupportFragmentManager().findFragmentById(R.id.llReuseLeftSlider);
    }

    /**
     * Taps the tab and gives what ready finds in the page the pager shows, once it finds it. (Each rebuilt
     * My Account view leaves its old pages behind, so views are not looked up by id in the activity.)
     */
    private static <T> T tab(LeftSliderActivity screen, int tab, Function<View, T> ready) throws Exception {
        View account = accountScreen(screen).getView();
        ((ViewGroup) ((TabLayout) account.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(tab).performClick();
        ViewPager pager = account.findViewById(R.id.vpPager);
        assertEquals(tab, pager.getCurrentItem());
        // Retries until ready gives non-null: the page view is null until its fragment has been
        // created, and ready returns null until the content it looks for has loaded.
        return waitFor(() -> {
            // The page is taken from the adapter by the pager's current item rather than by an id
            // lookup, so only the selected page is read.
            View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            return page == null ? null : ready.apply(page);
        });
    }

    /** Taps the tab and gives the list of the page the pager shows, once it has rows. */
    private static ListView tab(LeftSliderActivity screen, int tab, int listId) throws Exception {
        return tab(screen, tab, page -> {
            ListView list = page.findViewById(listId);
            // A list with no rows counts as not ready, so the caller waits for the first answer to
            // fill it.
            return list != null && list.getCount() > 0 ? list : null;
        });
    }

    /** The texts of these views of the row, joined by " | ". */
    private static String row(ListView list, int position, int... ids) {
        // The adapter builds a fresh row view on each call, so the texts reflect the data at that
        // position even when the row is off screen.
        View row = list.getAdapter().getView(position, null, list);
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(row, id));
        }
        return String.join(" | ", texts);
    }

    /**
     * One joined string per row, from position 0 to the list's current count; rows that paging
     * adds later appear only once they are loaded.
     */
    private static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(row(list, i, ids));
        }
        return rows;
    }

    /** Scrolls the list to its last row. */
    private static void scrollToBottom(ListView list) throws Exception {
        // For a list of 35 rows, last is 34; callers pass only lists that tab already found
        // non-empty.
        int last = list.getCount() - 1;
        list.setSelection(last);
        // Waiting for the last visible position confirms the list laid out its end, and the earned
        // test relies on this to bring in the second page.
        waitFor(() -> list.getLastVisiblePosition() == last);
    }

    /** The bodies the app sent to this call, as its request log shows them. */
    private static List<String> sent(String call) {
        List<String> bodies = new ArrayList<>();
        // Only log lines under the "KK" tag that start with "req " and contain the call name
        // directly followed by "{" count; the body is cut from the first "{" onward, and bodies
        // keep the log's order, so the first request comes first.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KK")) {
            if (item.msg.startsWith("req ") && item.msg.contains(call + "{")) {
                bodies.add(item.msg.substring(item.msg.indexOf('{')));
            }
        }
        return bodies;
    }

    private static void tapRow(ListView list, int position) {
        // Passes an adapter-built row view and uses the position as the item id as well, so the
        // list's click listener gets what a tap on that row would give.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static <T extends Fragment> T shown(LeftSliderActivity screen, Class<T> type) throws Exception {
        // Waits until the shared container holds a fragment of the given type whose view exists,
        // so no assertion runs against a fragment that is still being swapped in.
        return waitFor(() -> {
            Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.llReuseLeftSlider);
            return type.isInstance(shown) && shown.getView() != null ? type.cast(shown) : null;
        });
    }

    private static void tapBack(LeftSliderActivity screen) throws Exception {
        // Waiting for My Account after the tap means accountScreen and tab can be used again right
        // away.
        screen.findViewById(R.id.image_back).performClick();
        shown(screen, AccountFragment.class);
    }

    @Test
    public void earnedShowsAccrualsThirtyAtATimeAndAShortPageEndsPaging() throws Exception {
        ListView earned = tab(myAccount(), EARNED, R.id.lvEarnList);
        // The first answer fills one page of 30 accruals.
        assertEquals(30, earned.getCount());
        assertEquals("28 | Dec 24 | 120.5 | Card spend at a grocery store", row(earned, 0, EARNED_ROW));
        assertEquals("11 | Apr 24 | 150.0 | Welcome bonus", row(earned, 29, EARNED_ROW));

        // Reaching the last of the 30 rows asks for page 2, which brings 5 more rows, 35 in all.
        scrollToBottom(earned);
        waitFor(() -> earned.getCount() == 35);
        assertEquals("26 | Feb 24 | 150.0 | Welcome bonus", row(earned, 34, EARNED_ROW));
        // A further scroll to the bottom after the 5-row page must send nothing, which the two
        // logged bodies below confirm.
        scrollToBottom(earned);
        assertEquals(Arrays.asList("{\"PageNo\":\"1\",\"PageSize\":\"30\"}", "{\"PageNo\":\"2\",\"PageSize\":\"30\"}"),
                sent(CommonAPI.MEMBER_GET_MEMBER_ACCURAL_HISTORY));
    }

    @Test
    public void redeemedShowsTheBookingsAsTheyAreAndOnePageOfSix() throws Exception {
        ListView redeemed = tab(myAccount(), REDEEMED, R.id.lstTransactionHistory);
        // Six bookings fit in one page of 10, and the rows keep the backend's order, with type,
        // transaction, amount and status shown unchanged.
        assertEquals(Arrays.asList(
                "20 | Dec 24 | mPoint | mPoint for Fresh Mart | ₹ 25.0 | Generated",
                "20 | Nov 24 | mPoint | mPoint for Store X | ₹ 50.0 | Success",
                "02 | Nov 24 | mPoint | mPoint for Corner Cafe | ₹ 75.0 | Expired",
                "15 | Oct 24 | Merchandise | Steel water bottle x 1 | ₹ 400.0 | Delivered",
                "07 | Sep 24 | Movie | Cinema One, Screen 2, 2 seats (E5, E6) | ₹ 500.0 | Success",
                "06 | Aug 24 | Recharge | Airtel 9876543210 | ₹ 199.0 | Success"), rows(redeemed, REDEEMED_ROW));
        scrollToBottom(redeemed);
        // Because 6 is fewer than the page size of 10, reaching the bottom asks for no second
        // page.
        assertEquals(Arrays.asList("{\"PageNo\":\"1\",\"PageSize\":\"10\"}"), sent(CommonAPI.MEMBER_GET_MEMBER_BOOKING_HISTORY));
    }

    @Test
    public void aPastBookingShowsItsReceiptAndBackReturnsToTheList() throws Exception {
        LeftSliderActivity screen = myAccount();
        // Row 5 is the recharge booking, whose receipt replaces My Account in the shared container
        // as a HistoryReceipt.
        tapRow(tab(screen, REDEEMED, R.id.lstTransactionHistory), 5);

        WebView receipt = shown(screen, HistoryReceipt.class).getView().findViewById(R.id.wvReceipt);
        // Robolectric records the HTML handed to the WebView, so the receipt is checked as text
        // without rendering it.
        String html = shadowOf(receipt).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>Recharge receipt</h3>") && html.contains("Booking ID: 501") && html.contains("Airtel 9876543210"));

        tapBack(screen);
        // tab is called again because back rebuilds My Account with new views, and the list must
        // still hold the same six rows.
        ListView redeemed = tab(screen, REDEEMED, R.id.lstTransactionHistory);
        assertEquals(6, redeemed.getCount());
        assertEquals("06 | Aug 24 | Recharge | Airtel 9876543210 | ₹ 199.0 | Success", row(redeemed, 5, REDEEMED_ROW));
    }

    @Test
    public void aNextPageThatFailsIsToldAndAskedForAgain() throws Exception {
        // Five copies of booking 5 make 11 bookings: ten fill the first page of 10, and the copy
        // at index 10 is alone on page 2.
        JsonArray bookings = data(backend).getAsJsonArray("Members").get(0).getAsJsonObject().getAsJsonArray("Bookings");
        for (int i = 0; i < 5; i++) {
            bookings.add(bookings.get(5).deepCopy());
        }
        // The eleventh booking, alone on the second page, makes that answer unreadable.
        JsonObject eleventh = bookings.get(10).getAsJsonObject();
        // Page 1 holds only the first ten bookings, so it still loads; only the scroll that asks
        // for page 2 meets the text ID.
        eleventh.addProperty("BookingID", "unreadable");
        ListView redeemed = tab(myAccount(), REDEEMED, R.id.lstTransactionHistory);
        scrollToBottom(redeemed);
        awaitToast("Unable to load records. Please try again.");

        // Putting the numeric ID back lets the same page 2 request succeed when it is asked for
        // again.
        eleventh.addProperty("BookingID", 501);
        // Returning to the top first makes the next scrollToBottom a new move to the end, which
        // asks for page 2 again; 10 rows plus its 1 gives 11.
        redeemed.setSelection(0);
        scrollToBottom(redeemed);
        waitFor(() -> redeemed.getCount() == 11);
    }

    @Test
    public void receiptsThatAnswerAfterTheMemberLeftDoNotBreakTheScreen() throws Exception {
        HomeActivity home = signIn();
        home.findViewById(R.id.user_info_layout).performClick();
        // The activity is built from the intent the home screen started, so the test owns its
        // controller and can pause, stop, start and destroy it.
        ActivityController<LeftSliderActivity> account =
                Robolectric.buildActivity(LeftSliderActivity.class, startedScreen(home, LeftSliderActivity.class)).setup();
        LeftSliderActivity screen = account.get();

        // Stopped while the receipt is asked for: it shows when the member comes back.
        CountDownLatch receipt = holdAnswers(backend, CommonAPI.MEMBER_GET_BOOKING_RECEIPT);
        tapRow(tab(screen, REDEEMED, R.id.lstTransactionHistory), 5);
        account.pause().stop();
        receipt.countDown();
        // The test waits for the released answer to be handled before resuming, so the answer
        // really lands on the stopped activity.
        TestBackend.waitForAnswers();
        account.start().resume();
        // The receipt must appear after start and resume, showing that an answer received while
        // stopped is shown and not lost.
        shown(screen, HistoryReceipt.class);

        // Closed while an mPoint voucher is asked for: its answer is dropped.
        tapBack(screen);
        // Tapping row 1, a used mPoint, asks for the voucher details, and that answer is released
        // only after destroy.
        CountDownLatch voucher = holdAnswers(backend, CommonAPI.MPOINT_GET_MPOINT_DETAILS);
        tapRow(tab(screen, REDEEMED, R.id.lstTransactionHistory), 1);
        account.pause().stop().destroy();
        voucher.countDown();
        // No assertion follows: the test passes if delivering the answer to the destroyed activity
        // throws nothing.
        TestBackend.waitForAnswers();
    }

    @Test
    public void mPointRowsOpenTheirVoucherByItsStatus() throws Exception {
        LeftSliderActivity screen = myAccount();

        tapRow(tab(screen, REDEEMED, R.id.lstTransactionHistory), 0);
        // Row 0 is a generated mPoint, which starts GeneratePointActivity instead of swapping the
        // fragment; the started intent is read back and that activity is built from it.
        View generated = Robolectric.buildActivity(GeneratePointActivity.class, waitFor(() -> started(screen)))
                .setup().get().getWindow().getDecorView();
        // The countdown may already have ticked, so any time from 30:00 down to 29:00 is accepted,
        // for example "29:58 minutes to expire".
        waitFor(() -> text(generated, R.id.tv_timeLeft).matches("(30:00|29:[0-5]\\d) minutes to expire"));
        assertEquals("R504", text(generated, R.id.tv_referenceNo));
        assertEquals("₹25.0", text(generated, R.id.tv_amount));
        // The QR image is decoded, so the check is on the encoded text rather than on pixels.
        assertEquals("MP-504-1290", qrText(generated.findViewById(R.id.iv_QRCode)));

        tapRow(tab(screen, REDEEMED, R.id.lstTransactionHistory), 1);
        // A used mPoint with status Success opens the voucher receipt, showing the scan time and
        // place and the success stamp.
        View consumed = shown(screen, MPointVoucherReciept.class).getView();
        assertEquals("mPoint Consumed", text(consumed, R.id.text_voucher_status));
        assertEquals("20 Nov 2024 | 12:00:00", text(consumed, R.id.voucher_info));
        // The scan time is expected with a leading space, exactly as the screen sets it.
        assertEquals(" 20 Nov 2024 | 12:05:00", text(consumed, R.id.text_scan_time));
        assertEquals("Store X", text(consumed, R.id.text_scan_location));
        assertEquals("R505", text(consumed, R.id.text_reference_number));
        assertEquals("₹50.0", text(consumed, R.id.text_total_amount));
        assertEquals(View.VISIBLE, consumed.findViewById(R.id.image_success_stamp).getVisibility());
        // Back comes before the next tap because the list lives in My Account, which the receipt
        // replaced.
        tapBack(screen);

        tapRow(tab(screen, REDEEMED, R.id.lstTransactionHistory), 2);
        // An expired mPoint uses the same receipt fragment but hides the voucher details and shows
        // the points-reversed message instead, still with its amount.
        View expired = shown(screen, MPointVoucherReciept.class).getView();
        assertEquals("mPoint Expired", text(expired, R.id.text_voucher_status));
        assertEquals(View.GONE, expired.findViewById(R.id.layout_voucher_details).getVisibility());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.layout_reversed_msg).getVisibility());
        assertTrue(shows(expired.findViewById(R.id.layout_reversed_msg), screen.getString(R.string.account_points_reversed)));
        assertEquals("₹75.0", text(expired, R.id.text_total_amount));
    }

    @Test
    public void expiringHoldsTheBalanceInTheNewestEarnedPointsSoonestFirst() throws Exception {
        ListView expired = tab(myAccount(), EXPIRED, R.id.lvExpiryLst);
        // 2500 points are held by the earned rows of Dec 24 back to part of Apr 24; each month's expire 60 months on.
        assertEquals(Arrays.asList("30 | Apr 29 | 20.75 Pts", "31 | May 29 | 350.5 Pts", "30 | Jun 29 | 185.25 Pts",
                "31 | Jul 29 | 375.75 Pts", "31 | Aug 29 | 350.5 Pts", "30 | Sep 29 | 305.75 Pts", "31 | Oct 29 | 255.25 Pts",
                "30 | Nov 29 | 350.5 Pts", "31 | Dec 29 | 305.75 Pts"),
                rows(expired, R.id.tvExpiredDate, R.id.tvExpireMonth, R.id.tvExpirePoints));
        // The list sits two levels below the page view, which also holds the total.
        View page = (View) expired.getParent().getParent();
        assertEquals("2500", text(page, R.id.tvTotalExpiredPoints));
    }

    @Test
    public void aMemberWithNoEarnedPointsHasNothingExpiring() throws Exception {
        data(backend).getAsJsonArray("Members").get(0).getAsJsonObject().remove("Accruals");
        // With no accruals the list never gets rows, so the page is taken once its empty-state
        // text reads "No Record Found.".
        View page = tab(myAccount(), EXPIRED, shown -> text(shown, R.id.emptyExpiryLst).equals("No Record Found.") ? shown : null);
        assertTrue(page.findViewById(R.id.emptyExpiryLst).isShown());
        // With nothing held, the total reads "0.00", unlike the "2500" shown when points are held.
        assertEquals("0.00", text(page, R.id.tvTotalExpiredPoints));
    }

    @Test
    public void aSecondAnswerDoesNotAddToTheExpiryTotal() throws Exception {
        LeftSliderActivity screen = myAccount();
        // Opening the expiry tab first creates its page, so that page is among the old ones left
        // behind when back rebuilds My Account.
        tab(screen, EXPIRED, R.id.lvExpiryLst);
        tapRow(tab(screen, REDEEMED, R.id.lstTransactionHistory), 5);
        shown(screen, HistoryReceipt.class);

        // Back rebuilds My Account: its old expiry page asks again beside the new one.
        tapBack(screen);
        List<View> pages = new ArrayList<>();
        // Every ExpiredPointFragment among My Account's child fragments is gathered, both the old
        // page and the new one.
        for (Fragment page : accountScreen(screen).getChildFragmentManager().getFragments()) {
            if (page instanceof ExpiredPointFragment) {
                pages.add(page.getView());
            }
        }
        List<String> totals = new ArrayList<>();
        for (View page : pages) {
            // Each page's total is read only after its bottom layout shows, taken as the sign that
            // the answer has been applied.
            waitFor(() -> page.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
            totals.add(text(page, R.id.tvTotalExpiredPoints));
        }
        // Both pages must show 2500; a total that also counted the second answer would differ.
        assertEquals(Arrays.asList("2500", "2500"), totals);
    }

    /** The next screen of the app that the activity started, system requests passed over. */
    private static Intent started(LeftSliderActivity from) {
        // Skips started intents that have no component, such as system requests, and returns null
        // when none is left, so waitFor keeps trying.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        // The view under id must be a TextView, or the cast throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** What the QR code the image shows reads. */
    private static String qrText(ImageView image) throws Exception {
        // The image must hold a BitmapDrawable, or the cast throws; its ARGB pixels are then
        // copied row by row into one array.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // HybridBinarizer turns the luminance into black and white before QRCodeReader decodes it,
        // and decode throws if no QR code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
    }
}
