/*
 * Helpers that let the movie tests find and drive fragments inside TalletorActivity and call the
 * running backend over HTTP. Screen lookups go through shown, which accepts only a resumed
 * fragment with a view in the activity's content container. await and rowsOf poll through
 * TestBackend.waitFor until a screen or a non-empty list appears. row, tapTime and seat then pick
 * views by their text or seat tag, throwing AssertionError when nothing matches. post is the
 * single HTTP path, used by otherMember to sign in a second member and by seatStatus to read that
 * member's view of the seats.
 */
package com.talletor.movie;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.TestBackend;
import com.talletor.common.model.ShippingDetailsModel;
import com.talletor.customviews.CustomCheckBox;
import com.talletor.movie.fragment.CinemaSearch;
import com.talletor.movie.fragment.MovieMainFragment;
import com.talletor.movie.fragment.MovieSearch;
import com.talletor.movie.model.MovieRequestModel;
import com.talletor.movie.model.SeatIdentifier;
import com.talletor.movie.utility.MovieConstants;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Scanner;

import stubs.backend.BackendServer;

import static com.talletor.TestBackend.data;
import static com.talletor.user.UserScreens.shows;
import static org.robolectric.Shadows.shadowOf;

/** Drives the movie screens inside TalletorActivity, and talks to the server as a second member. */
final class MovieScreens {

    /**
     * No instances are made; every helper is static.
     */
    private MovieScreens() {
    }

    /** The movie part keeps its choices in static fields: each test starts with none. */
    static void reset() throws Exception {
        MovieConstants.regions = null;
        // The request model's instance field is cleared through reflection, with access forced on
        // the declared field.
        Field model = MovieRequestModel.class.getDeclaredField("instance");
        model.setAccessible(true);
        model.set(null, null);
        MovieSearch.instance = null;
        CinemaSearch.instance = null;
        MovieMainFragment.instance = null;
        // The shared shipping details also leave edit mode.
        ShippingDetailsModel.getInstance().setEdit(false);
    }

    /** The phone knows where it is (fine location granted, a GPS fix). */
    static void locate(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants fine location, enables the GPS provider and sets its last known fix, stamped with
        // the current time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static Fragment shown(TalletorActivity talletor) {
        Fragment fragment = talletor.getSupportFragmentManager().findFragmentById(R.id.talletorReuseLayout);
        // A fragment that is only added, is paused, or has no view counts as nothing shown, so
        // callers never get a half-built screen.
        return fragment != null && fragment.isResumed() && fragment.getView() != null ? fragment : null;
    }

    /** Waits until a screen of this type is the one shown. */
    static <T extends Fragment> T await(TalletorActivity talletor, Class<T> type) throws Exception {
        // Uses isInstance, so a subclass of the requested type also matches.
        return TestBackend.waitFor(() -> type.isInstance(shown(talletor)) ? type.cast(shown(talletor)) : null);
    }

    /** Waits for the list to show at least one row. */
    static ListView rowsOf(View screen, int listId) throws Exception {
        return TestBackend.waitFor(() -> {
            ListView list = screen.findViewById(listId);
            // A missing list, a missing adapter or zero rows all keep the wait going.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0 ? list : null;
        });
    }

    /** The row of the list that shows this text. */
    static View row(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built with a null convert view and checked with shows. The first row
            // that shows the label is returned.
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, label)) {
                return row;
            }
        }
        throw new AssertionError("no row " + label);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the show time in the grid of a row. */
    static void tapTime(View row, int gridId, String time) {
        GridView grid = row.findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (shows(cell, time)) {
                // Sends an item click with both position and id set to i for the matching cell.
                grid.performItemClick(cell, i, i);
                return;
            }
        }
        throw new AssertionError("no show at " + time);
    }

    /** The seat of the seat map in this class, by row and number ("A|1"). */
    static CustomCheckBox seat(View screen, String area, String seat) {
        CustomCheckBox found = find(screen.findViewById(R.id.layout), area, seat);
        if (found == null) {
            throw new AssertionError("no seat " + seat);
        }
        return found;
    }

    private static CustomCheckBox find(View view, String area, String seat) {
        // A seat is a CustomCheckBox tagged with a SeatIdentifier. It matches only when both the
        // area description and the row|number text are equal.
        if (view instanceof CustomCheckBox && view.getTag() instanceof SeatIdentifier) {
            SeatIdentifier id = (SeatIdentifier) view.getTag();
            return area.equals(id.getAreaDesc()) && seat.equals(id.getSeatByRowName()) ? (CustomCheckBox) view : null;
        }
        // Children are searched depth first, in order. For a view that isn't a ViewGroup the loop
        // doesn't run, and null is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CustomCheckBox found = find(((ViewGroup) view).getChildAt(i), area, seat);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Posts a call to the running server as the member with this key (or none). */
    static JsonObject post(String path, String body, String authKey) throws Exception {
        // Calls go to the local backend's default port, under /api.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/api" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // With a null key the call carries no authkey header, as sign-in needs.
        if (authKey != null) {
            http.setRequestProperty("authkey", authKey);
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the whole response body one token, which is parsed as a
            // JSON object. An error status makes getInputStream throw instead.
            return JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** A second member (arjun.mehta) signed in on another phone: the key of the session. */
    static String otherMember(BackendServer backend) throws Exception {
        StringBuilder hash = new StringBuilder();
        // The fixed password is salted with the backend data's PasswordSalt and then hashed with
        // SHA-1.
        String salted = "Expired@123" + data(backend).get("PasswordSalt").getAsString();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(salted.getBytes(StandardCharsets.UTF_8))) {
            // Each byte becomes two lowercase hex digits, so the 20-byte digest gives 40
            // characters.
            hash.append(String.format("%02x", b));
        }
        JsonObject signIn = post("/Member/SignIn", "{\"UserName\":\"arjun.mehta\",\"Password\":\"" + hash + "\"}", null);
        // The session key is read from Data.Authkey in the sign-in reply.
        return signIn.getAsJsonObject("Data").get("Authkey").getAsString();
    }

    /** The status of each seat of the show's class as the member with this key sees it ("GLD-A-1" → 1 free, 2 taken). */
    static JsonObject seatStatus(String sessionId, String selectedClass, String authKey) throws Exception {
        // Asks for the class's seat layout with two seats selected, as the member with the given
        // key.
        JsonObject layout = post("/Movie/GetSeatLayout", "{\"SessionId\":\"" + sessionId + "\",\"SelectedClass\":\"" + selectedClass
                + "\",\"SelectedSeatNo\":2}", authKey).getAsJsonObject("Data");
        JsonObject status = new JsonObject();
        // Every seat of every row of every area is flattened into one object keyed by the seat's
        // Key, so a test can read a seat's status by key alone.
        layout.getAsJsonObject("VenueSeatLayout").getAsJsonArray("SeatMapAreas").forEach(area ->
                area.getAsJsonObject().getAsJsonArray("Rows").forEach(row ->
                        row.getAsJsonObject().getAsJsonArray("Seats").forEach(seat ->
                                status.add(seat.getAsJsonObject().get("Key").getAsString(), seat.getAsJsonObject().get("SeatStatus")))));
        // The layout's CPF_TransactionID is copied in alongside the seat keys.
        status.add("CPF_TransactionID", layout.get("CPF_TransactionID"));
        return status;
    }
}
