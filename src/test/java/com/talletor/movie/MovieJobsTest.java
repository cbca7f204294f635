/*
 * Runs the movie booking flows end to end under Robolectric against the backend from BackendTest,
 * each test starting at the home screen as a guest (home()) or a signed-in member (signIn()). The
 * helpers movies, search, showTimes and seatClass chain into one another, so a test can enter at a
 * city's movie list, the search screen, a movie's show times or the seat class screen. Each step
 * taps a view and then waits until the next fragment is the resumed one in TalletorActivity. Later
 * tests read the backend's JSON data to check bookings and points. Static movie state is cleared
 * before every test, so results don't depend on run order.
 */
package com.talletor.movie;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talletor.BackendTest;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.TestBackend;
import com.talletor.common.fragment.TnCFragment;
import com.talletor.merchandise.fragment.AddressDetailFragment;
import com.talletor.movie.fragment.CinemaSearch;
import com.talletor.movie.fragment.MovieMainFragment;
import com.talletor.movie.fragment.MovieSearch;
import com.talletor.movie.fragment.MovieSeatLayoutFragment;
import com.talletor.movie.fragment.MovieShowDetailsFragment;
import com.talletor.movie.fragment.MovieShowTimeListFragment;
import com.talletor.movie.fragment.MovieSummary;
import com.talletor.movie.fragment.SearchMovieAndCinemaMainFragment;
import com.talletor.movie.fragment.SelectMovieSeatTypeFragment;
import com.talletor.movie.fragment.SelectRegionFragment;
import com.talletor.movie.fragment.ShowVenueEventListFragment;
import com.talletor.movie.utility.MovieConstants;
import com.talletor.payment.BaseReceiptActivity;
import com.talletor.payment.fragment.OrderConfirmWithPoint;
import com.talletor.user.fragments.SignInFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import static com.talletor.movie.MovieScreens.await;
import static com.talletor.TestBackend.data;
import static com.talletor.movie.MovieScreens.locate;
import static com.talletor.movie.MovieScreens.otherMember;
import static com.talletor.movie.MovieScreens.row;
import static com.talletor.movie.MovieScreens.rowsOf;
import static com.talletor.movie.MovieScreens.seat;
import static com.talletor.movie.MovieScreens.seatStatus;
import static com.talletor.movie.MovieScreens.tapTime;
import static com.talletor.movie.MovieScreens.text;
import static com.talletor.user.UserScreens.PASSWORD;
import static com.talletor.user.UserScreens.USER_ID;
import static com.talletor.user.UserScreens.home;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.startedScreen;
import static com.talletor.user.UserScreens.submitSignIn;
import static com.talletor.user.UserScreens.tapAndOpen;
import static com.talletor.user.UserScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The movie jobs M1–M9 from home's Movies tile against the backend replacement: city, the city's
 * movies and cinemas, details and trailer, show times, search, a cinema's shows, seat class and
 * count, the seat map, and the summary through payment to the receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieJobsTest extends BackendTest {

    /**
     * Runs before each test, so a region list, request model or search screen left in static
     * fields by the previous test can't leak into the next one.
     */
    @Before
    public void resetMovieState() throws Exception {
        MovieScreens.reset();
    }

    /** The date strip's label of the day this many days from today, as "Fri\n19 Dec". */
    private static String day(int fromToday) {
        // The pattern gives the English three-letter weekday, a line break, then a two-digit day
        // and a three-letter month. For example, a Tuesday on 5 March comes out as "Tue", a
        // newline, then "05 Mar".
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("EEE'\n'dd MMM", Locale.ENGLISH));
    }

    /** Opens Movies from home and picks the city; returns the movie home once it lists movies. */
    static MovieMainFragment movies(Activity home, String city) throws Exception {
        // The Movies tile starts TalletorActivity, whose first movie screen is the region picker.
        // The city's row is tapped once that list has rows.
        TalletorActivity talletor = tapAndOpen(home, R.id.rlMovie, TalletorActivity.class);
        tapRow(rowsOf(await(talletor, SelectRegionFragment.class).getView(), R.id.listRegion), city);
        MovieMainFragment main = await(talletor, MovieMainFragment.class);
        // The result is dropped on purpose: the call only blocks until the movie list has at least
        // one row, so callers can look rows up at once.
        rowsOf(main.getView(), R.id.listOfMovie);
        return main;
    }

    /** Taps Search once the movie home has both its lists. */
    static SearchMovieAndCinemaMainFragment search(MovieMainFragment main) throws Exception {
        TalletorActivity talletor = (TalletorActivity) main.getActivity();
        // On each poll the Search text is clicked again while the movie home is still resumed.
        // Once another screen replaces it, no more clicks are sent, and the poll ends when the
        // shown fragment is the search screen.
        return TestBackend.waitFor(() -> {
            if (main.isResumed()) {
                main.getView().findViewById(R.id.textSearch).performClick();
            }
            return shown(talletor) instanceof SearchMovieAndCinemaMainFragment ? (SearchMovieAndCinemaMainFragment) shown(talletor) : null;
        });
    }

    /**
     * Returns Object so callers test it with instanceof. Null means no resumed fragment with a
     * view is in the content area.
     */
    private static Object shown(TalletorActivity talletor) {
        return MovieScreens.shown(talletor);
    }

    /** Book on a movie's row: its show times. */
    static MovieShowTimeListFragment showTimes(MovieMainFragment main, String title) throws Exception {
        // The click goes to the book button inside the movie's row. row throws AssertionError if
        // no row shows the title.
        row((ListView) main.getView().findViewById(R.id.listOfMovie), title).findViewById(R.id.buttonForTimeList).performClick();
        return await((TalletorActivity) main.getActivity(), MovieShowTimeListFragment.class);
    }

    /** Harbourton, Copper Tides, tomorrow's 14:30 at Starlight: the seat class screen. */
    static SelectMovieSeatTypeFragment seatClass(Activity home) throws Exception {
        // Enters as whichever member the given home belongs to, so a guest home and a signed-in
        // home can both reach the seat class screen.
        MovieShowTimeListFragment times = showTimes(movies(home, "Harbourton"), "COPPER TIDES");
        tapTime(row(rowsOf(times.getView(), R.id.list_show_time), "Starlight Cinemas"), R.id.show_time_grid, "14:30");
        return await((TalletorActivity) times.getActivity(), SelectMovieSeatTypeFragment.class);
    }

    @Test
    public void m1ChooseCityAndChangeIt() throws Exception {
        TalletorActivity talletor = tapAndOpen(home(), R.id.rlMovie, TalletorActivity.class);
        View picker = await(talletor, SelectRegionFragment.class).getView();
        ListView regions = rowsOf(picker, R.id.listRegion);
        // Two regions are offered before filtering. Typing "mill" into the search box narrows the
        // same ListView to Millbrook alone.
        assertEquals(2, regions.getCount());
        ((TextView) picker.findViewById(R.id.editSearchRegion)).setText("mill");
        assertEquals(1, regions.getCount());
        tapRow(regions, "Millbrook");

        MovieMainFragment main = await(talletor, MovieMainFragment.class);
        assertEquals("Millbrook", text(main.getView(), R.id.textRegion));
        assertEquals(1, rowsOf(main.getView(), R.id.listOfMovie).getCount());
        row((ListView) main.getView().findViewById(R.id.listOfMovie), "GLASS KITE");

        // Tapping the region name reopens the picker, which now names the current region.
        main.getView().findViewById(R.id.textRegion).performClick();
        picker = await(talletor, SelectRegionFragment.class).getView();
        assertEquals("Current region: Millbrook", text(picker, R.id.textCurrentRegion));
        tapRow(rowsOf(picker, R.id.listRegion), "Harbourton");
        // await would accept the old movie home while it is still resumed. This poll instead waits
        // for a MovieMainFragment other than main, the one built for the new city.
        View home = TestBackend.waitFor(() -> {
            Object now = shown(talletor);
            return now instanceof MovieMainFragment && now != main ? ((MovieMainFragment) now).getView() : null;
        });
        assertEquals("Harbourton", text(home, R.id.textRegion));
        // Harbourton lists two movies, against Millbrook's one.
        assertEquals(2, rowsOf(home, R.id.listOfMovie).getCount());
    }

    @Test
    public void m2MoviesAndCinemasOfTheCityThenM3DetailsAndTrailer() throws Exception {
        // With the phone at this fix, the cinema tab is expected to show the distances 2 Km. and
        // 7.5 Km.
        locate(19.0, 72.83);
        MovieMainFragment main = movies(home(), "Harbourton");
        ListView movies = (ListView) main.getView().findViewById(R.id.listOfMovie);
        assertEquals("Hindi | UA | 2D", text(row(movies, "COPPER TIDES"), R.id.movie_language));
        assertEquals("English | U | 3D", text(row(movies, "MIDNIGHT ORCHARD"), R.id.movie_language));

        SearchMovieAndCinemaMainFragment search = search(main);
        // Tab index 1 is the cinema tab. Its fragment's view is polled until present before its
        // rows are read.
        search.tabLayout.getTabAt(1).select();
        ListView cinemas = rowsOf(TestBackend.waitFor(() -> CinemaSearch.instance.getView()), R.id.listOfMovies);
        assertEquals("Quay Road | 2 Km.", text(row(cinemas, "Starlight Cinemas"), R.id.search_subtitle));
        assertEquals("Hill Street | 7.5 Km.", text(row(cinemas, "Moonbeam Talkies"), R.id.search_subtitle));
        // Closing search returns to the movie home, which is awaited below.
        search.getView().findViewById(R.id.imageClose).performClick();

        // The movie's details, and its trailer.
        TalletorActivity talletor = (TalletorActivity) main.getActivity();
        MovieMainFragment back = await(talletor, MovieMainFragment.class);
        // The row's content area, not its book button, opens the details screen.
        row(rowsOf(back.getView(), R.id.listOfMovie), "COPPER TIDES").findViewById(R.id.linearLayoutForContent).performClick();
        View details = await(talletor, MovieShowDetailsFragment.class).getView();
        assertEquals("Hindi", text(details, R.id.textLanguageValue));
        assertEquals("UA", text(details, R.id.textRatingValue));
        assertEquals("142", text(details, R.id.textDurationValue));
        assertEquals("Kabir Lohani, Ishita Rane", text(details, R.id.textCastValue));
        assertEquals("Anil Verkade", text(details, R.id.textDirectorValue));
        assertEquals("Sona Pillai", text(details, R.id.textMusicValue));
        assertTrue(text(details, R.id.textDescriptionValue).startsWith("A ferry pilot"));
        details.findViewById(R.id.layoutForTrailer).performClick();
        // The trailer is not a fragment: the tap starts an ACTION_VIEW intent, taken from
        // Robolectric's record of started activities.
        Intent trailer = shadowOf(talletor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, trailer.getAction());
        assertEquals("https://video.example.com/trailers/copper-tides", trailer.getDataString());
        // Book Tickets leads on to the show times.
        details.findViewById(R.id.buttonBookMovie).performClick();
        await(talletor, MovieShowTimeListFragment.class);
    }

    @Test
    public void m4ShowTimesByDateAndCinema() throws Exception {
        // With the phone at Moonbeam Talkies, Starlight is expected at 9.5 Km., and Moonbeam's own
        // distance is hidden.
        locate(18.9322, 72.8264); // at Moonbeam Talkies
        MovieShowTimeListFragment times = showTimes(movies(home(), "Harbourton"), "COPPER TIDES");
        View screen = times.getView();
        ListView list = rowsOf(screen, R.id.list_show_time);
        assertEquals("Hindi | UA | 2D", text(row(list, "Copper Tides"), R.id.movie_OtherInfo));
        RadioGroup dates = screen.findViewById(R.id.rgDates);
        // The strip holds nine buttons. The first two carry the labels for tomorrow and the day
        // after, and the third is disabled.
        assertEquals(2 + 7, dates.getChildCount());
        assertEquals(day(1), ((RadioButton) dates.getChildAt(0)).getText().toString());
        assertEquals(day(2), ((RadioButton) dates.getChildAt(1)).getText().toString());
        assertFalse(dates.getChildAt(2).isEnabled());

        View starlight = row(list, "Starlight Cinemas");
        assertEquals("Quay Road", text(starlight, R.id.venue_location));
        assertEquals("9.5 Km.", text(starlight, R.id.theatre_distance));
        assertEquals(2, ((android.widget.GridView) starlight.findViewById(R.id.show_time_grid)).getCount());
        // The list has a header, so the cinema count is read from the wrapped adapter: one cinema
        // on the first date.
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        // The next day: two cinemas; the one here has no distance, also on a reused row.
        dates.getChildAt(1).performClick();
        android.widget.ListAdapter venues = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, venues.getCount());
        // Row 1 is built first and passed as the convert view for row 0, so the check covers a
        // recycled row. Moonbeam's distance must be GONE even in a view that held Starlight's
        // visible distance.
        View reused = venues.getView(0, venues.getView(1, null, list), list);
        assertEquals("Moonbeam Talkies", text(reused, R.id.venue_title));
        assertEquals(View.GONE, reused.findViewById(R.id.theatre_distance).getVisibility());

        // The pin opens the map at the cinema.
        View first = venues.getView(1, null, list);
        assertEquals("Starlight Cinemas", text(first, R.id.venue_title));
        first.findViewById(R.id.location_row).performClick();
        // The map URI carries the cinema's latitude and longitude twice, then its name and address
        // in parentheses.
        assertEquals("geo:19.0176,72.8302?q=19.0176,72.8302(Starlight Cinemas:Quay Road)",
                nextScreenOrSystem(times.getActivity()).getDataString());

        tapTime(first, R.id.show_time_grid, "18:00");
        View seatClass = await((TalletorActivity) times.getActivity(), SelectMovieSeatTypeFragment.class).getView();
        // The seat class screen repeats the chosen time and shows the venue as name:address.
        assertEquals("18:00", text(seatClass, R.id.txtMovieShowTime));
        assertEquals("Starlight Cinemas:Quay Road", text(seatClass, R.id.text_venue_name));
    }

    /**
     * Pops the next intent Robolectric recorded as started by this activity, or returns null if
     * there is none.
     */
    private static Intent nextScreenOrSystem(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void m5SearchAMovieInTheCityLeadsToItsShowsAndBooking() throws Exception {
        // Signed in from the start, so proceeding from the seat class goes straight to the seat
        // map, with no sign-in screen.
        MovieMainFragment main = movies(signIn(), "Harbourton");
        TalletorActivity talletor = (TalletorActivity) main.getActivity();
        SearchMovieAndCinemaMainFragment search = search(main);
        ((TextView) search.getView().findViewById(R.id.textSearchActive)).setText("copper");
        ListView found = rowsOf(TestBackend.waitFor(() -> MovieSearch.instance.getView()), R.id.listOfMovies);
        assertEquals(1, found.getCount());
        tapRow(found, "Copper Tides");

        MovieShowTimeListFragment times = await(talletor, MovieShowTimeListFragment.class);
        tapTime(row(rowsOf(times.getView(), R.id.list_show_time), "Starlight Cinemas"), R.id.show_time_grid, "14:30");
        await(talletor, SelectMovieSeatTypeFragment.class).getView().findViewById(R.id.button_proceed).performClick();
        View map = await(talletor, MovieSeatLayoutFragment.class).getView();
        // Seats are looked up only once the seat map's layout container has children.
        TestBackend.waitFor(() -> map.findViewById(R.id.layout) != null && ((android.view.ViewGroup) map.findViewById(R.id.layout)).getChildCount() > 0);
        // With the default count of two Gold seats, tapping B1 takes B1 and B2, which is how the
        // booking's details end.
        seat(map, "Gold", "B|1").performClick();
        map.findViewById(R.id.bookShowBtn).performClick();
        await(talletor, MovieSummary.class).getView().findViewById(R.id.btn_confirm).performClick();

        // The booking names the searched movie: the server kept it for payment.
        await(talletor, OrderConfirmWithPoint.class);
        // Reads the first member's first booking from the backend data. Before payment its status
        // is Pending.
        JsonObject booking = data(backend).getAsJsonArray("Members").get(0).getAsJsonObject().getAsJsonArray("Bookings").get(0).getAsJsonObject();
        assertEquals("Pending", booking.get("Status").getAsString());
        // The message argument shows the actual details text if the prefix check fails.
        assertTrue(booking.get("Details").getAsString(), booking.get("Details").getAsString().startsWith("Copper Tides, Starlight Cinemas, Quay Road"));
        assertTrue(booking.get("Details").getAsString().endsWith("Gold B1, B2"));
    }

    @Test
    public void m6OneCinemasShowsPerMovieAndBackToAllCinemas() throws Exception {
        MovieMainFragment main = movies(home(), "Harbourton");
        TalletorActivity talletor = (TalletorActivity) main.getActivity();
        SearchMovieAndCinemaMainFragment search = search(main);
        search.tabLayout.getTabAt(1).select();
        TextView query = search.getView().findViewById(R.id.textSearchActive);
        // Typing "moon" narrows the cinema tab to a single row.
        query.setText("moon");
        ListView cinemas = rowsOf(TestBackend.waitFor(() -> CinemaSearch.instance.getView()), R.id.listOfMovies);
        assertEquals(1, cinemas.getCount());
        tapRow(cinemas, "Moonbeam Talkies");

        View cinema = await(talletor, ShowVenueEventListFragment.class).getView();
        ListView shows = rowsOf(cinema, R.id.show_event_list);
        // row throws unless some row shows the cinema as name:address.
        row(shows, "Moonbeam Talkies:Hill Street");
        RadioGroup dates = cinema.findViewById(R.id.rgDates);
        // Unlike the movie's show times, this cinema's strip is checked for three dated labels
        // starting tomorrow.
        assertEquals(day(1), ((RadioButton) dates.getChildAt(0)).getText().toString());
        assertEquals(day(2), ((RadioButton) dates.getChildAt(1)).getText().toString());
        assertEquals(day(3), ((RadioButton) dates.getChildAt(2)).getText().toString());
        View orchard = row(shows, "Midnight Orchard");
        assertEquals("English", text(orchard, R.id.th_movie_lang));
        // On the second date the cinema lists Copper Tides. Its 21:00 show opens the seat class
        // screen at ₹220.0 for the first class.
        dates.getChildAt(1).performClick();
        row(shows, "Copper Tides");

        tapTime(row(shows, "Copper Tides"), R.id.th_show_time_list, "21:00");
        View seatClass = await(talletor, SelectMovieSeatTypeFragment.class).getView();
        assertEquals("Copper Tides Hindi | UA | 2D", text(seatClass, R.id.text_movie_name));
        assertEquals("₹220.0", text(seatClass, R.id.price1));

        // Back to the search: with the text cleared, every cinema is listed again.
        talletor.onBackPressed();
        await(talletor, ShowVenueEventListFragment.class);
        talletor.onBackPressed();
        SearchMovieAndCinemaMainFragment again = await(talletor, SearchMovieAndCinemaMainFragment.class);
        again.tabLayout.getTabAt(1).select();
        ((TextView) again.getView().findViewById(R.id.textSearchActive)).setText("");
        assertEquals(2, rowsOf(TestBackend.waitFor(() -> CinemaSearch.instance.getView()), R.id.listOfMovies).getCount());
    }

    @Test
    public void m7SeatClassAndCountThenAGuestSignsInForTheSeatMap() throws Exception {
        // Entered as a guest. The seat class screen starts at two seats of the first class.
        SelectMovieSeatTypeFragment seatType = seatClass(home());
        View screen = seatType.getView();
        assertEquals("Copper Tides Hindi | UA | 2D", text(screen, R.id.text_movie_name));
        assertEquals("Gold", text(screen, R.id.t1));
        assertEquals("₹250.0", text(screen, R.id.price1));
        assertEquals("1000 Pts.", text(screen, R.id.points1));
        assertEquals("Silver", text(screen, R.id.t2));
        assertEquals("₹150.0", text(screen, R.id.price2));
        assertEquals("600 Pts.", text(screen, R.id.points2));
        assertEquals(View.GONE, screen.findViewById(R.id.l3).getVisibility());
        // The total is count times the class's points and price: 2 × 1000 = 2000 Pts. and 2 × ₹250
        // = ₹500.
        assertEquals("2000 Pts.(₹500)", text(screen, R.id.amount_points));
        ((RadioButton) screen.findViewById(R.id.radio3)).setChecked(true);
        // Three seats of Gold: 3 × 1000 = 3000 Pts. and 3 × ₹250 = ₹750.
        assertEquals("3000 Pts.(₹750)", text(screen, R.id.amount_points));
        screen.findViewById(R.id.l2).performClick();
        // Choosing the Silver row keeps the count of three: 3 × 600 = 1800 Pts. and 3 × ₹150 =
        // ₹450.
        assertEquals("1800 Pts.(₹450)", text(screen, R.id.amount_points));

        TalletorActivity talletor = (TalletorActivity) seatType.getActivity();
        screen.findViewById(R.id.button_proceed).performClick();
        // Because this is a guest, Proceed leads to sign-in before the seat map.
        await(talletor, SignInFragment.class);
        submitSignIn(talletor, USER_ID, PASSWORD);
        View map = await(talletor, MovieSeatLayoutFragment.class).getView();
        // After sign-in the map opens with the earlier choice kept (three Silver seats), and
        // Silver seats can be picked.
        TestBackend.waitFor(() -> "3 Silver".equals(text(map, R.id.seat_type_text)));
        assertTrue(seat(map, "Silver", "C|1").isEnabled());
    }

    @Test
    public void m8SeatMapThenM9SummaryPaymentAndTheSeatsAreTaken() throws Exception {
        SelectMovieSeatTypeFragment seatType = seatClass(signIn());
        TalletorActivity talletor = (TalletorActivity) seatType.getActivity();
        seatType.getView().findViewById(R.id.button_proceed).performClick();

        // The Gold seats, A4 sold; the other class can't be chosen.
        View map = await(talletor, MovieSeatLayoutFragment.class).getView();
        // Two Gold seats at ₹250 each give ₹500.0.
        TestBackend.waitFor(() -> "2 Gold".equals(text(map, R.id.seat_type_text)));
        assertEquals("₹500.0", text(map, R.id.total_amount_text));
        assertTrue(seat(map, "Gold", "A|1").isEnabled());
        assertFalse(seat(map, "Gold", "A|4").isEnabled());
        // Only seats of the chosen class are enabled, so Silver C1 is not.
        assertFalse(seat(map, "Silver", "C|1").isEnabled());
        // One tap fills the chosen count of two: A1 and A2 become checked, and A3 stays free.
        seat(map, "Gold", "A|1").performClick();
        assertTrue(seat(map, "Gold", "A|1").isChecked());
        assertTrue(seat(map, "Gold", "A|2").isChecked());
        assertFalse(seat(map, "Gold", "A|3").isChecked());
        map.findViewById(R.id.bookShowBtn).performClick();

        // The summary with the server's totals.
        View summary = await(talletor, MovieSummary.class).getView();
        assertEquals("Copper Tides Hindi | UA | 2D", text(summary, R.id.txtMovieName));
        assertEquals("Starlight Cinemas:Quay Road", text(summary, R.id.txtMovieVenue));
        assertEquals("2 Gold | 02:30 PM", text(summary, R.id.movie_detials));
        // The summary adds ₹40.0 in convenience fees to ₹500, giving ₹540.0. At the seat class
        // rate of 1000 Pts. per ₹250, that is 540 × 4 = 2160 Pts.
        assertEquals("₹ 540.0", text(summary, R.id.text_total_amount));
        assertEquals("Convenience Fees: ₹ 40.0", text(summary, R.id.booking_charges));
        assertEquals("2160 Pts.", text(summary, R.id.text_total_points));
        assertEquals("ravi.kumar@example.com", text(summary, R.id.text_email));

        // The terms page is served.
        TextView terms = summary.findViewById(R.id.txtTerms);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // Tapping the first clickable span in the terms text opens TnCFragment, found by the tag
        // "point_filter" rather than in the content area, and later closed with dismiss.
        TnCFragment tnc = TestBackend.waitFor(() -> (TnCFragment) talletor.getSupportFragmentManager().findFragmentByTag("point_filter"));
        String page = shadowOf((WebView) tnc.getView().findViewById(R.id.tnc_webview)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8085/content/movie_tnc.html", page);
        // A real connection checks that the backend serves the loaded URL with HTTP 200.
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
        tnc.dismiss();

        // The contact e-mail is edited on the contact screen.
        View again = await(talletor, MovieSummary.class).getView();
        // Once the terms are dismissed, the summary is awaited again before its edit link is
        // tapped.
        again.findViewById(R.id.edit_details).performClick();
        View contact = await(talletor, AddressDetailFragment.class).getView();
        ((TextView) contact.findViewById(R.id.gift_ship_email_other)).setText("ravi.k@example.org");
        contact.findViewById(R.id.gift_shipping_button).performClick();
        // Saving the contact screen returns to the summary, which must show the edited e-mail.
        View edited = TestBackend.waitFor(() -> {
            Object now = shown(talletor);
            return now instanceof MovieSummary ? ((MovieSummary) now).getView() : null;
        });
        assertEquals("ravi.k@example.org", text(edited, R.id.text_email));
        edited.findViewById(R.id.btn_confirm).performClick();

        // Paid with points: the receipt follows, and the booking is settled.
        OrderConfirmWithPoint pay = await(talletor, OrderConfirmWithPoint.class);
        // The pay screen asks for the summary's 2160 points. trim drops whitespace around the
        // text.
        assertEquals("2160.00 Pts.", text(pay.getView(), R.id.PointsToRedeem).trim());
        pay.getView().findViewById(R.id.confirmSubmit).performClick();
        // The receipt is a separate activity, found through the intent the payment started.
        Intent receipt = startedScreen(talletor, BaseReceiptActivity.class);
        assertEquals(BaseReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        JsonObject ravi = data(backend).getAsJsonArray("Members").get(0).getAsJsonObject();
        JsonObject booking = ravi.getAsJsonArray("Bookings").get(0).getAsJsonObject();
        assertEquals("Success", booking.get("Status").getAsString());
        // The receipt gets the settled booking's id as the BookingId extra. A value of 0 would
        // mean the extra is absent.
        assertEquals(receipt.getIntExtra("BookingId", 0), booking.get("BookingID").getAsInt());
        // The member starts with 2500 points, so 2500 − 2160 = 340 remain after paying.
        assertEquals(2500 - 2160, ravi.get("Points").getAsDouble(), 0.001);

        // The next member sees A1 and A2 taken.
        JsonObject seats = seatStatus(MovieConstants.getMovieRequestModel().getSessionID(), "GLD|250.0|Gold", otherMember(backend));
        // Status 2 marks a taken seat and 1 a free one: A1 and A2 are now taken, and A3 stays
        // free.
        assertEquals(2, seats.get("GLD-A-1").getAsInt());
        assertEquals(2, seats.get("GLD-A-2").getAsInt());
        assertEquals(1, seats.get("GLD-A-3").getAsInt());
    }
}
