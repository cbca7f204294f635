/*
 * Drives the home screen's header and drawer in Robolectric against the backend replacement. Each
 * test signs the seeded member in and waits until the header shows the balance. It then clicks
 * views and checks texts, visibility and the screens started. Some tests change the server's state
 * through reflection, stop and restart it, or watch Volley's request queue. Watching the queue
 * lets a test choose when answers get handled, since they wait on the main looper, which only runs
 * when a test idles it.
 */
package com.talletor;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.talletor.account.fragment.AccountFragment;
import com.talletor.user.UserScreens;
import com.talletor.user.activity.UserActivity;
import com.talletor.user.fragments.SignInFragment;
import com.talletor.user.fragments.SignUpFragment;
import com.talletor.util.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mpoint.com.mpointintegration.mpoint.activity.MPointActivity;
import mpoint.com.mpointintegration.networking.CommonApplication;
import stubs.backend.BackendServer;

import static com.talletor.TestBackend.waitFor;
import static com.talletor.user.UserScreens.endSignUp;
import static com.talletor.user.UserScreens.open;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.tapAndOpen;
import static com.talletor.user.UserScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeHeaderTest extends BackendTest {

    /**
     * Runs after every test, passed or failed, so a sign-up screen opened through UserScreens in
     * one test is ended before the next one starts.
     */
    @After
    public void endSignUpScreen() {
        endSignUp();
    }

    /** A package-private field of the server (its data, its signIns). */
    @SuppressWarnings("unchecked")
    private <T> T server(String field) throws Exception {
        // getDeclaredField throws NoSuchFieldException for a wrong name, which fails the test
        // instead of giving null.
        Field f = BackendServer.class.getDeclaredField(field);
        // Lets the test read a field that is not public.
        f.setAccessible(true);
        // The cast is unchecked, so a wrong T only shows up as a ClassCastException where the
        // caller assigns the result.
        return (T) f.get(backend);
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView; callers pass only ids of text
        // views.
        return ((TextView) view).getText().toString();
    }

    private static TextView barPoints(HomeActivity home) {
        // The action bar's points text lies inside the action_bar view and differs from the
        // header's textUserPoints in format: "2500 Pts." here, "2500Pts." in the header.
        return home.findViewById(R.id.action_bar).findViewById(R.id.text_uesr_points);
    }

    /** The seeded member signed in, once the header shows the balance. */
    private static HomeActivity signedIn() throws Exception {
        // signIn gives back the home screen the member lands on.
        HomeActivity home = signIn();
        // The header's points text is the sign that the balance answer was handled; the seeded
        // member has 2500 points, and waitFor gives up after 15 seconds.
        waitFor(() -> text(home.findViewById(R.id.textUserPoints)).equals("2500Pts."));
        return home;
    }

    private static ListView drawer(HomeActivity home) {
        return home.findViewById(R.id.recipe_list_view);
    }

    @Test
    public void headerShowsNameAndBalanceAndRefreshReloadsTheBalance() throws Exception {
        HomeActivity home = signedIn();
        // replaceAll turns any run of whitespace, line breaks included, into one space, so the
        // check does not depend on how the name is laid out.
        assertEquals("Mr. Ravi Kumar", text(home.findViewById(R.id.textUsernName)).replaceAll("\\s+", " "));
        // 2500 points are shown as ₹625, a quarter of the points; after the refresh below, 3000
        // points become ₹750.
        assertEquals("₹625", text(home.findViewById(R.id.textUserPointval)));
        assertEquals("2500 Pts.", text(barPoints(home)));

        // Field.get returns the server's own JSON object, so changing it changes what the next
        // balance request answers.
        JsonObject data = server("data");
        // Sets the first member's Points to 3000 on the server only; the app keeps showing 2500
        // until it asks again.
        data.getAsJsonArray("Members").get(0).getAsJsonObject().addProperty("Points", 3000);
        home.findViewById(R.id.imgBtnRefreshPoints).performClick();
        // Checked right after the click, before the looper runs: while the request is open the
        // loading text takes the refresh button's place.
        assertTrue(home.findViewById(R.id.loadingText).isShown());
        assertFalse(home.findViewById(R.id.imgBtnRefreshPoints).isShown());

        waitFor(() -> text(home.findViewById(R.id.textUserPoints)).equals("3000Pts."));
        assertEquals("₹750", text(home.findViewById(R.id.textUserPointval)));
        assertEquals("3000 Pts.", text(barPoints(home)));
        assertTrue(home.findViewById(R.id.imgBtnRefreshPoints).isShown());
        assertFalse(home.findViewById(R.id.loadingText).isShown());
    }

    @Test
    public void aBalanceAnswerThatFailsBringsTheRefreshButtonBack() throws Exception {
        HomeActivity home = signedIn();
        // With the server stopped, the balance request made by the click fails.
        backend.stop();
        home.findViewById(R.id.imgBtnRefreshPoints).performClick();
        // The finally restarts the server even when waitFor times out, so the backend field again
        // holds a running server for whatever runs after this test.
        try {
            waitFor(() -> home.findViewById(R.id.imgBtnRefreshPoints).isShown());
        } finally {
            backend = TestBackend.start("1.0");
        }
        // A failed answer leaves the old balance in the header and puts the button back in place
        // of the loading text.
        assertFalse(home.findViewById(R.id.loadingText).isShown());
        assertEquals("2500Pts.", text(home.findViewById(R.id.textUserPoints)));
    }

    @Test
    public void mPointRowTappedBeforeTheBalanceAnswersCarriesTheMembersPoints() throws Exception {
        // Signing in first leaves the member's session in place for the new home built next.
        signedIn();
        // A new home, tapped before its own balance answer is handled.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().start().postCreate(null).resume().get();
        // The click comes before the looper has run, so the new home's own balance request is
        // still unanswered and the 2500 must come from state the app already had.
        home.findViewById(R.id.llMPointDetails).performClick();
        // getNextStartedActivity gives the started intent without running the screen; -1 is the
        // default when the extra is absent, and 0 is the tolerance of the double compare.
        assertEquals(2500, shadowOf(home).getNextStartedActivity().getDoubleExtra("AvailablePoint", -1), 0);
    }

    @Test
    public void mPointRowOpensMPointWithTheMembersBalance() throws Exception {
        HomeActivity home = signedIn();
        home.findViewById(R.id.llMPointDetails).performClick();

        // The open helper builds the screen the click started, here the mPoint screen.
        MPointActivity mPoint = open(home, MPointActivity.class);
        TextView balance = mPoint.findViewById(R.id.tvBalanceAmount);
        // trim drops surrounding whitespace; ₹ 625 is the member's 2500 points at a quarter each.
        assertEquals("Balance amount ₹ 625", text(balance).trim());
        assertTrue(balance.isShown());
    }

    @Test
    public void nameAndBarPointsOpenMyAccountWithItsThreeTabs() throws Exception {
        HomeActivity home = signedIn();
        // Taps the header's user info block and then the action bar's points text; each must lead
        // to the same account screen.
        for (View tap : new View[]{home.findViewById(R.id.user_info_layout), barPoints(home)}) {
            tap.performClick();
            LeftSliderActivity account = open(home, LeftSliderActivity.class);
            // The account screen is a LeftSliderActivity whose container holds an AccountFragment.
            assertTrue(account.getSupportFragmentManager().findFragmentById(R.id.llReuseLeftSlider) instanceof AccountFragment);
            TabLayout tabs = account.findViewById(R.id.sliding_tabs);
            assertEquals(3, tabs.getTabCount());
            assertEquals("My Account", text(account.findViewById(R.id.action_bar).findViewById(R.id.text_title)));
        }
    }

    @Test
    public void signOutDropsTheKeyAndHomeGoesBackToTheGuestsWithItsButtons() throws Exception {
        HomeActivity home = signedIn();
        // The key the app holds for this session, checked below against the server's map of
        // signed-in keys.
        String key = SessionManager.getInstance(home).getAuthKey();
        // Field.get returns the server's own map, so later checks see the removal made by the
        // sign-out request.
        Map<String, JsonObject> signIns = server("signIns");
        assertTrue(signIns.containsKey(key));
        // A member's drawer has 10 rows; after sign-out the guest drawer has 5.
        assertEquals(10, drawer(home).getCount());

        tapRow(drawer(home), "Sign Out");
        // Waits until the guest header is shown, which marks the sign-out answer as handled.
        waitFor(() -> home.findViewById(R.id.layoutProfileViewLoggedOut).isShown());
        assertFalse(signIns.containsKey(key));
        assertFalse(home.findViewById(R.id.layoutProfileView).isShown());
        assertEquals(5, drawer(home).getCount());
        // A guest's action bar shows no points, and tapping it starts no screen, so nextScreen
        // gives null.
        assertEquals("", text(barPoints(home)));
        barPoints(home).performClick();
        assertNull(UserScreens.nextScreen(home));

        // The guest header's sign-in button opens UserActivity on its sign-in fragment; the
        // sign-up helper then reaches the sign-up fragment.
        UserActivity user = tapAndOpen(home, R.id.sign_in, UserActivity.class);
        assertTrue(user.getSupportFragmentManager().findFragmentById(R.id.container_user_fragment) instanceof SignInFragment);
        user = UserScreens.signUp(home);
        assertTrue(user.getSupportFragmentManager().findFragmentById(R.id.container_user_fragment) instanceof SignUpFragment);
    }

    @Test
    public void answersThatComeAfterSignOutShowNoMessageAndKeepNoProfile() throws Exception {
        signedIn();
        // The requests whose answers are queued for the main looper, which runs only when the test lets it.
        RequestQueue queue = CommonApplication.getInstance().getRequestQueue();
        // A concurrent set, because Volley calls the listener from its network dispatcher threads
        // while the test reads the set on its own thread.
        Set<Request<?>> answered = ConcurrentHashMap.newKeySet();
        queue.addRequestEventListener((request, event) -> {
            // This event comes once a request's network answer is back; handling that answer still
            // waits for the main looper.
            if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED) {
                answered.add(request);
            }
        });
        // A new home asks for the profile; Sign Out is tapped before that answer is handled.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().start().postCreate(null).resume().get();
        // Tapping Sign Out before the looper runs means the profile answer can only be handled
        // after the session is gone.
        tapRow(drawer(home), "Sign Out");
        // A snapshot of the requests still open right after sign-out.
        List<Request<?>> open = TestBackend.openRequests();
        // Waits up to 15 seconds, without running the looper, until each open request has its
        // network answer back, so all of them are handled together after sign-out.
        for (long end = System.currentTimeMillis() + 15000; !answered.containsAll(open) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // Now runs the looper until every answer has been handled.
        TestBackend.waitForAnswers();
        // The late answers must not bring back the member header, show the session-expired toast
        // or store a profile.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutProfileViewLoggedOut).getVisibility());
        assertFalse(ShadowToast.showedToast("Your session has expired. Please sign in again."));
        assertNull(SessionManager.getInstance(home).getApplicationData().getFirstName());
    }

    @Test
    public void signOutWithAKeyTheRestartedServerNoLongerKnowsStillSignsOut() throws Exception {
        HomeActivity home = signedIn();
        // A server rebuilt from the seed no longer knows the key the app holds.
        backend.stop();
        backend = TestBackend.start("1.0");

        tapRow(drawer(home), "Sign Out");
        waitFor(() -> home.findViewById(R.id.layoutProfileViewLoggedOut).isShown());
        // Sign-out still ends the local session and gives the 5-row guest drawer, even though the
        // server does not know the key.
        assertFalse(SessionManager.getInstance(home).getApplicationData().isLogedin());
        assertEquals(5, drawer(home).getCount());
    }
}
