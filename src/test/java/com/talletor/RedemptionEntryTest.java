/*
 * Tapped tiles are built into TalletorActivity from the intent home started. Each deep link is
 * given to a fresh HomeActivity, and the first intent it starts in the app's package is followed.
 * For links, the test waits until the expected fragment is shown and checks the expected tab where
 * there is one. The LINKS table drives the same checks for a guest and for a member. The mpoint
 * link's intent is only inspected and never built.
 */
package com.talletor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.talletor.merchandise.fragment.MerchandiseFragment;
import com.talletor.merchandise.fragment.ShoppingCartFragment;
import com.talletor.movie.fragment.MovieMainFragment;
import com.talletor.movie.fragment.SelectRegionFragment;
import com.talletor.networking.CommonController;
import com.talletor.recharge.fragment.RechargeMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mpoint.com.mpointintegration.common.MPointUtils;
import mpoint.com.mpointintegration.mpoint.activity.MPointActivity;

import static com.talletor.user.UserScreens.home;
import static com.talletor.user.UserScreens.shown;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.tapAndOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's redemption tiles, the /consumer/ deep links and the TalletorActivity shell they open
 * (back arrow, cart icon, titles). The parts' own server calls are not answered here.
 */
@RunWith(RobolectricTestRunner.class)
public class RedemptionEntryTest extends BackendTest {

    /** key, screen class, redemption type (0: mPoint), screen number, tab shown (-1: no tabs). */
    private static final Object[][] LINKS = {
            {"mobile", RechargeMainFragment.class, 1, 1, 0},
            {"dth", RechargeMainFragment.class, 1, 2, 1},
            {"merchandiseSale", MerchandiseFragment.class, 3, 3, 1},
            {"merchandise", MerchandiseFragment.class, 3, -1, 0},
            {"movie", MovieMainFragment.class, 2, -1, -1},
            {"mpoint", MPointActivity.class, 0, -1, -1},
            {"cart", ShoppingCartFragment.class, 7, -1, -1},
    };

    /**
     * A movie entry may show either the movie screen or a region picker first, and both count as
     * movies.
     */
    private static boolean showsMovies(TalletorActivity talletor) {
        return shown(talletor) instanceof MovieMainFragment || shown(talletor) instanceof SelectRegionFragment;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a text view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A new HomeActivity given the link; returns the app's screen it started, or null. */
    private static Intent follow(String key) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/consumer/" + key + "/"));
        // setup creates, starts and resumes the home with the link as its intent, so the link is
        // handled during setup.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        // Drains the started intents in order and returns the first aimed at a component in the
        // app's own package; intents with no component or another package are skipped, and null
        // comes back when none is left.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(home.getPackageName())) {
                return next;
            }
        }
        return null;
    }

    /** Follows every link in a new HomeActivity and checks the screen each one opens. */
    private static void assertLinksOpen(boolean member) throws Exception {
        for (Object[] expected : LINKS) {
            String key = (String) expected[0];
            Intent next = follow(key);
            // A guest following the cart link gets no app screen.
            if (!member && key.equals("cart")) {
                assertNull(next);
                continue;
            }
            // The key is the assertion message, so a failure names the link; the table's screen
            // number must match the static set while the link was handled.
            assertEquals(key, expected[3], CommonController.DEEP_LINKING_SCREEN_NO);
            // The mpoint link is checked only on its intent: a member's carries 2500 points and
            // sets the static amount to 625, a guest's gives 0 for both.
            if (expected[1] == MPointActivity.class) {
                assertEquals(MPointActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(member ? 2500.0 : 0.0, next.getDoubleExtra("AvailablePoint", -1), 0);
                assertEquals(member ? 625.0 : 0.0, MPointUtils.availableAmountz, 0);
                continue;
            }
            // 0 is the default when the intent has no redemptionType, which no table row expects.
            assertEquals(key, expected[2], next.getIntExtra("redemptionType", 0));
            TalletorActivity talletor = Robolectric.buildActivity(TalletorActivity.class, next).setup().get();
            // The movie row accepts either movie screen; other rows must show an instance of their
            // table class.
            TestBackend.waitFor(() -> expected[1] == MovieMainFragment.class ? showsMovies(talletor)
                    : ((Class<?>) expected[1]).isInstance(shown(talletor)));
            // A tab of -1 means the screen has no tabs; merchandise screens keep their pager under
            // R.id.pager, the others under R.id.viewpager, and for "dth" tab 1 is expected.
            if ((int) expected[4] >= 0) {
                ViewPager tabs = shown(talletor).getView().findViewById(key.startsWith("merchandise") ? R.id.pager : R.id.viewpager);
                assertEquals(key, expected[4], tabs.getCurrentItem());
            }
        }
    }

    @Test
    public void tilesOpenEachPartsFirstScreenUnderItsTitle() throws Exception {
        // The home screen reached without signing in, so these tiles open as a guest.
        HomeActivity home = home();

        TalletorActivity recharge = tapAndOpen(home, R.id.rlRecharge, TalletorActivity.class);
        TestBackend.waitFor(() -> shown(recharge) instanceof RechargeMainFragment);
        assertEquals("Recharge", text(recharge, R.id.text_title));

        TalletorActivity movies = tapAndOpen(home, R.id.rlMovie, TalletorActivity.class);
        TestBackend.waitFor(() -> showsMovies(movies));
        // The expected title follows whichever movie screen came up: "Select Region" for the
        // picker, "Movie" otherwise.
        assertEquals(shown(movies) instanceof SelectRegionFragment ? "Select Region" : "Movie", text(movies, R.id.text_title));

        TalletorActivity merchandise = tapAndOpen(home, R.id.rlMerchandise, TalletorActivity.class);
        TestBackend.waitFor(() -> shown(merchandise) instanceof MerchandiseFragment);
        assertEquals("Merchandise", text(merchandise, R.id.text_title));
        // A guest has no cart: the icon stays hidden.
        assertEquals(View.GONE, merchandise.findViewById(R.id.fr_cart).getVisibility());
    }

    @Test
    public void guestLinksOpenTheirScreensButTheCartOnlyHome() throws Exception {
        // Resolving an https link through the package manager checks that the manifest routes it
        // to HomeActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1/consumer/dth/"));
        assertEquals(HomeActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertLinksOpen(false);
    }

    @Test
    public void memberLinksOpenANewHomeWhileTheAppRuns() throws Exception {
        HomeActivity running = signIn();
        // Waits for the member's balance so member state is in place before the links are
        // followed.
        TestBackend.waitFor(() -> "2500Pts.".equals(text(running, R.id.textUserPoints)));
        ActivityInfo info = running.getPackageManager().getActivityInfo(new ComponentName(running, HomeActivity.class), 0);
        // LAUNCH_MULTIPLE lets each link build a new HomeActivity instance beside the one already
        // running.
        assertEquals(ActivityInfo.LAUNCH_MULTIPLE, info.launchMode);

        assertLinksOpen(true);

        // A link that starts the process (no address loaded yet) still gets the member's header.
        CommonController.APP_URL = "";
        // With the address cleared, the new home must still reach the member's balance of 2500.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/consumer/movie/"));
        HomeActivity linked = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        TestBackend.waitFor(() -> "2500Pts.".equals(text(linked, R.id.textUserPoints)));
        // The running home is not finished by the linked one.
        assertFalse(running.isFinishing());
    }

    @Test
    public void backArrowAndTheMembersCartInTheShell() throws Exception {
        TalletorActivity recharge = tapAndOpen(home(), R.id.rlRecharge, TalletorActivity.class);
        TestBackend.waitFor(() -> shown(recharge) instanceof RechargeMainFragment);
        // On a first-level screen the back arrow finishes the shell.
        recharge.findViewById(R.id.image_back).performClick();
        assertTrue(recharge.isFinishing());

        TalletorActivity merchandise = tapAndOpen(signIn(), R.id.rlMerchandise, TalletorActivity.class);
        // For a member the cart icon appears once the merchandise screen is set up.
        TestBackend.waitFor(() -> merchandise.findViewById(R.id.fr_cart).isShown());
        merchandise.findViewById(R.id.image_cart).performClick();
        TestBackend.waitFor(() -> shown(merchandise) instanceof ShoppingCartFragment);
        // On the cart screen the cart icon is hidden and the bar shows the points as "2500 Pts.".
        assertEquals(View.GONE, merchandise.findViewById(R.id.fr_cart).getVisibility());
        assertEquals("2500 Pts.", text(merchandise, R.id.text_uesr_points));

        // Back from the cart returns to merchandise and shows the cart icon again; only a second
        // back finishes the shell.
        merchandise.findViewById(R.id.image_back).performClick();
        TestBackend.waitFor(() -> shown(merchandise) instanceof MerchandiseFragment);
        assertEquals("Merchandise", text(merchandise, R.id.text_title));
        TestBackend.waitFor(() -> merchandise.findViewById(R.id.fr_cart).isShown());
        assertFalse(merchandise.isFinishing());
        merchandise.findViewById(R.id.image_back).performClick();
        assertTrue(merchandise.isFinishing());
    }
}
