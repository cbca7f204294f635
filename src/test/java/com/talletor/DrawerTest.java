/*
 * Robolectric tests of the home screen's side drawer against the seeded backend. They check which
 * rows show for a guest, a signed-in member and a card program member, which screen and title each
 * row opens, and what Rate Us and Share start. Row lists are compared as ordered lists, so order
 * matters as much as content. Web pages are checked twice: by the URL the WebView loaded and by
 * fetching that URL from the stub server.
 */
package com.talletor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletor.account.fragment.AccountFragment;
import com.talletor.account.fragment.ChangePassword;
import com.talletor.account.fragment.ProfileViewFragment;
import com.talletor.networking.CommonController;
import com.talletor.sliders.ContactUsFragment;
import com.talletor.user.UserScreens;
import com.talletor.user.fragments.ChangeUserIDFragment;
import com.talletor.util.CommonPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static com.talletor.user.UserScreens.drawerRows;
import static com.talletor.user.UserScreens.open;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends BackendTest {

    private static final List<String> GUEST_ROWS = Arrays.asList("Overview", "Rate Us", "Share", "About Us", "Contact Us");
    private static final String STORE_PAGE = "http://play.google.com/store/apps/details?id=com.talletor";

    /**
     * PROGRAM_ID is a mutable static that outlives a single test, so its value at construction is
     * put back after each test.
     */
    private final Integer program = CommonController.PROGRAM_ID;

    @After
    public void restore() {
        CommonController.PROGRAM_ID = program;
    }

    private static void tapDrawerRow(Activity home, String row) {
        tapRow((ListView) home.findViewById(R.id.recipe_list_view), row);
    }

    /** The next activity the screen started for this action, taken out of a chooser if wrapped. */
    private static Intent started(Activity from, String action) {
        // Unlike ContactUsTest's helper, this does not wait: the intent must already be started
        // when the tap returns. An intent wrapped in ACTION_CHOOSER is unwrapped and matched by
        // its inner action; other intents are skipped.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                next = next.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        throw new AssertionError("nothing started for " + action);
    }

    @Test
    public void guestMemberAndCardProgramRows() throws Exception {
        assertEquals(GUEST_ROWS, drawerRows(UserScreens.home()));

        // A member sees four account rows before the guest rows and Sign Out after them.
        List<String> member = new ArrayList<>(Arrays.asList("My Account", "My Profile", "Change Password", "Change User ID"));
        member.addAll(GUEST_ROWS);
        member.add("Sign Out");
        assertEquals(member, drawerRows(signIn()));

        // Storing the card program's id and opening home again puts "Credit Card Program" first;
        // the session from signIn carries over, so the rest is still the member list.
        CommonPreference.getInstance(RuntimeEnvironment.getApplication()).putInt("program_id", CommonController.CBOI_CC);
        member.add(0, "Credit Card Program");
        assertEquals(member, drawerRows(UserScreens.home()));
    }

    @Test
    public void eachRowOpensItsScreenAndPagesLoadFromTheServer() throws Exception {
        // The LinkedHashMap keeps the taps in the order the rows are put.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("My Account", AccountFragment.class);
        screens.put("My Profile", ProfileViewFragment.class);
        screens.put("Change Password", ChangePassword.class);
        screens.put("Change User ID", ChangeUserIDFragment.class);
        screens.put("Overview", LeftSliderActivity.WebPageFragment.class);
        screens.put("About Us", LeftSliderActivity.WebPageFragment.class);
        screens.put("Contact Us", ContactUsFragment.class);
        HomeActivity home = signIn();

        // One signed-in home serves every row; each tap starts a fresh LeftSliderActivity whose
        // fragment sits in llReuseLeftSlider.
        for (Map.Entry<String, Class<?>> row : screens.entrySet()) {
            tapDrawerRow(home, row.getKey());
            LeftSliderActivity screen = open(home, LeftSliderActivity.class);
            Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.llReuseLeftSlider);
            assertEquals(row.getValue(), shown.getClass());
            assertEquals(row.getKey(), ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
            if (shown instanceof LeftSliderActivity.WebPageFragment) {
                String url = shadowOf((WebView) shown.getView().findViewById(R.id.webview)).getLastLoadedUrl();
                // The page path is the row name in lower case with spaces as dashes: "About Us"
                // gives .../content/about-us.html.
                assertEquals("http://127.0.0.1:8085/content/" + row.getKey().toLowerCase().replace(' ', '-') + ".html", url);
                HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
                assertEquals(200, page.getResponseCode());
                try (InputStream in = page.getInputStream()) {
                    // The \A delimiter makes Scanner read the whole body as one token, which must
                    // hold the row name as an h3 heading.
                    assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()
                            .contains("<h3>" + row.getKey() + "</h3>"));
                }
            }
        }
    }

    @Test
    public void rateUsOpensTheStorePageAndShareSendsTheShareText() throws Exception {
        HomeActivity home = UserScreens.home();

        tapDrawerRow(home, "Rate Us");
        assertEquals(STORE_PAGE, started(home, Intent.ACTION_VIEW).getDataString());

        tapDrawerRow(home, "Share");
        Intent share = started(home, Intent.ACTION_SEND);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Now redeeming your reward points is ever so easy with "
                + "Talletor App. Download it from https" + STORE_PAGE.substring(4)));
    }
}
