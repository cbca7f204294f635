/*
 * Robolectric tests that drive the movie booking screens against the shared `backend`, then read
 * the server's seat status back through MovieScreens.seatStatus. A signed-in member reaches the
 * Gold seat map through MovieJobsTest.seatClass and seatMap, taps seats and books. MovieScreens is
 * reset before each test, and every test waits for the seat rows to be drawn before tapping a
 * seat.
 */
package com.talletor.movie;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.talletor.BackendTest;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.TestBackend;
import com.talletor.movie.fragment.MovieSeatLayoutFragment;
import com.talletor.movie.fragment.MovieSummary;
import com.talletor.movie.fragment.SelectMovieSeatTypeFragment;
import com.talletor.movie.utility.MovieConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.talletor.movie.MovieScreens.await;
import static com.talletor.movie.MovieScreens.otherMember;
import static com.talletor.movie.MovieScreens.post;
import static com.talletor.movie.MovieScreens.seat;
import static com.talletor.movie.MovieScreens.seatStatus;
import static com.talletor.movie.MovieScreens.text;
import static com.talletor.user.UserScreens.awaitDialog;
import static com.talletor.user.UserScreens.awaitToast;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.tapOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The seat rules: the seat map takes exactly the number of seats chosen (a re-tapped seat stays
 * chosen), a class with too few free seats can't be booked, and seats held by one member are
 * taken for another.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieSeatRulesTest extends BackendTest {

    @Before
    public void resetMovieState() throws Exception {
        MovieScreens.reset();
    }

    /** Signed in: Copper Tides at Starlight tomorrow 14:30, the seat map for 2 Gold. */
    private static View seatMap(SelectMovieSeatTypeFragment seatType) throws Exception {
        // Proceed goes on with the class and count already picked on the seat-type screen; the
        // activity then swaps in MovieSeatLayoutFragment, which await returns.
        seatType.getView().findViewById(R.id.button_proceed).performClick();
        View map = await((TalletorActivity) seatType.getActivity(), MovieSeatLayoutFragment.class).getView();
        // The seat rows are added to the layout after the fragment opens, so seat lookups made
        // before the first child exists could find nothing.
        TestBackend.waitFor(() -> ((ViewGroup) map.findViewById(R.id.layout)).getChildCount() > 0);
        return map;
    }

    @Test
    public void theSeatMapTakesExactlyTheSeatsChosenWhileEnoughAreFree() throws Exception {
        SelectMovieSeatTypeFragment seatType = MovieJobsTest.seatClass(signIn());
        TalletorActivity talletor = (TalletorActivity) seatType.getActivity();
        View map = seatMap(seatType);

        // A3 is followed by the sold A4: one seat short.
        seat(map, "Gold", "A|3").performClick();
        map.findViewById(R.id.bookShowBtn).performClick();
        // Two seats were asked for and one was taken, so the toast asks for 2 - 1 = 1 more and the
        // booking does not go on.
        awaitToast("Please select 1 more seats to proceed");
        // Tapped again, A3 stays chosen; A6 completes the two.
        seat(map, "Gold", "A|3").performClick();
        assertTrue(seat(map, "Gold", "A|3").isChecked());
        seat(map, "Gold", "A|6").performClick();
        assertTrue(seat(map, "Gold", "A|6").isChecked());
        map.findViewById(R.id.bookShowBtn).performClick();
        await(talletor, MovieSummary.class);
        // Read as another member, so this member's seats show as others see them: both chosen
        // seats read 2, while the untouched A7 still reads 1.
        JsonObject seats = seatStatus(MovieConstants.getMovieRequestModel().getSessionID(), "GLD|250.0|Gold", otherMember(backend));
        assertEquals(2, seats.get("GLD-A-3").getAsInt());
        assertEquals(2, seats.get("GLD-A-6").getAsInt());
        assertEquals(1, seats.get("GLD-A-7").getAsInt());

        // Silver has four free seats: five can't be had, and the map goes back.
        talletor.onBackPressed();
        View mapAgain = await(talletor, MovieSeatLayoutFragment.class).getView();
        TestBackend.waitFor(() -> ((ViewGroup) mapAgain.findViewById(R.id.layout)).getChildCount() > 0);
        talletor.onBackPressed();
        View type = await(talletor, SelectMovieSeatTypeFragment.class).getView();
        // l2 picks the Silver class and radio5 asks for five seats, one more than Silver's four
        // free ones.
        type.findViewById(R.id.l2).performClick();
        ((RadioButton) type.findViewById(R.id.radio5)).setChecked(true);
        type.findViewById(R.id.button_proceed).performClick();
        // The shortage is caught on Proceed, before any seat map opens; OK on the dialog leaves
        // the member on the seat-type screen.
        Dialog sorry = awaitDialog("Sorry! Seats are not available");
        tapOk(sorry);
        await(talletor, SelectMovieSeatTypeFragment.class);
    }

    @Test
    public void seatsHeldByOneMemberAreRefusedToAnother() throws Exception {
        View map = seatMap(MovieJobsTest.seatClass(signIn()));
        String session = MovieConstants.getMovieRequestModel().getSessionID();

        // Meanwhile another member holds A1 and A2.
        String other = otherMember(backend);
        // The other member's transaction id comes from its own seat status answer and goes with
        // its seat selection.
        String transaction = seatStatus(session, "GLD|250.0|Gold", other).get("CPF_TransactionID").getAsString();
        // Posted straight to the server as the other member, with seats joined by $; this member's
        // map, drawn before the post, still shows A1 free.
        JsonObject held = post("/Movie/SetSelectedSeat", "{\"SeatCount\":2,\"SeatAreaCatCode\":\"GLD\",\"SeatNumbers\":\"1|1$1|2\","
                + "\"Seats\":\"A|1$A|2\",\"SeatKeys\":\"GLD-A-1$GLD-A-2\",\"VenueCode\":\"HBT-STL\",\"CPF_TransactionID\":\"" + transaction
                + "\",\"SessionID\":\"" + session + "\"}", other);
        assertEquals(1, held.get("Succeeded").getAsInt());
        assertEquals(540.0, held.getAsJsonObject("Data").get("TotalAmount").getAsDouble(), 0.001);

        seat(map, "Gold", "A|1").performClick();
        map.findViewById(R.id.bookShowBtn).performClick();
        awaitToast("Sorry, seat A1 has just been taken. Please choose other seats.");
        // Read with no member, A1 still reads 2: the refused booking left the other member's hold
        // in place.
        assertEquals(2, seatStatus(session, "GLD|250.0|Gold", null).get("GLD-A-1").getAsInt());
    }
}
