/*
 * Builds the backend's account answers once, in the constructor, by putting handlers into the
 * server's calls and memberCalls maps, where each handler reads or changes the member JSON it is
 * given. Country, state and city lists come from asset tables, with each state paired with its
 * cities by StateID. Seeded mPoints that have ValidForMinutes get generation and expiry times
 * counted from construction. Bookings are kept newest first: addBooking puts a new pending booking
 * at the front under the next BookingID above every member's bookings, and the receipt, mPoint and
 * paging handlers read that list.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talletor.util.CommonAPI;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubs.backend.BackendServer.flagged;
import static stubs.backend.BackendServer.success;
import static stubs.backend.BackendServer.text;
import static stubs.backend.UserCalls.answer;
import static stubs.backend.UserCalls.intOf;

/**
 * The account part's calls of the backend replacement: a member's earned points, bookings (with
 * their receipts and mPoint vouchers) and points expiring, the profile and its lists (countries,
 * states with their cities, taken from the app's own asset database so that ids and names agree),
 * and change password. Bookings are the store that redemptions add to.
 */
class AccountCalls {

    static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(time));
    }

    /** The profile fields a member may change. */
    private static final String[] EDITABLE = {"Prefix", "Title", "FirstName", "MiddleName", "LastName", "Gender", "EmailID",
            "Mobile", "Address", "AddressLine1", "AddressLine2", "AddressLine3", "AddressLine4", "City", "CityID", "State",
            "StateID", "Country", "CountryID", "PinCode", "DateOfBirth", "Anniversarydate", "PreferredCategory",
            "SecurityQuestionID", "SecurityAnswer"};

    AccountCalls(BackendServer server) throws IOException {
        JsonArray countries = places("country", null), states = places("state", "CountryID"), cities = places("city", "StateID");
        JsonArray statesWithCities = new JsonArray();
        for (JsonElement state : states) {
            JsonArray ofState = new JsonArray();
            for (JsonElement city : cities) {
                if (intOf(city.getAsJsonObject(), "StateID") == intOf(state.getAsJsonObject(), "ID")) {
                    ofState.add(city);
                }
            }
            JsonObject entry = new JsonObject();
            entry.add("State", state);
            entry.add("City", ofState);
            statesWithCities.add(entry);
        }

        // A seeded mPoint that is still valid gets its times from the server's start.
        for (JsonElement member : server.data.getAsJsonArray("Members")) {
            for (JsonElement booking : bookings(member.getAsJsonObject())) {
                JsonObject mPoint = booking.getAsJsonObject().getAsJsonObject("MPoint");
                if (mPoint != null && mPoint.has("ValidForMinutes")) {
                    long start = System.currentTimeMillis();
                    mPoint.addProperty("MPointGenerationDate", format(start));
                    mPoint.addProperty("MPointExpirationDate", format(start + mPoint.get("ValidForMinutes").getAsLong() * 60000));
                }
            }
        }

        server.calls.put(CommonAPI.COMMON_GET_Country_LIST, (body, member, authKey) -> list(countries));
        server.calls.put(CommonAPI.COMMON_GET_STATE_CITY_LIST, (body, member, authKey) -> list(statesWithCities));
        server.memberCalls.put(CommonAPI.MEMBER_GET_MEMBER_ACCURAL_HISTORY, (body, member, authKey) -> list(page(member, "Accruals", body)));
        server.memberCalls.put(CommonAPI.MEMBER_GET_MEMBER_BOOKING_HISTORY, (body, member, authKey) -> list(page(member, "Bookings", body)));
        int validForMonths = server.data.get("PointsValidForMonths").getAsInt();
        server.memberCalls.put(CommonAPI.MEMBER_GET_POINT_EXPIRY_SCHEDULE, (body, member, authKey) -> list(expirySchedule(member, validForMonths)));
        server.memberCalls.put(CommonAPI.MEMBER_GET_BOOKING_RECEIPT, (body, member, authKey) -> {
            JsonObject booking = booking(member, intOf(body, "BookingID"));
            if (booking == null || intOf(booking, "RedemptionRequestId") != intOf(body, "RedemptionRequestId")) {
                return UserCalls.refusal("This booking was not found.");
            }
            JsonObject receipt = new JsonObject();
            receipt.addProperty("Content", receipt(booking));
            return success(receipt);
        });
        server.memberCalls.put(CommonAPI.MPOINT_GET_MPOINT_DETAILS, (body, member, authKey) -> {
            JsonObject booking = booking(member, intOf(body, "Value"));
            if (booking == null || !booking.has("MPoint")) {
                return UserCalls.refusal("This mPoint was not found.");
            }
            JsonObject mPoint = booking.getAsJsonObject("MPoint");
            String now = format(System.currentTimeMillis());
            // An unused mPoint past its expiry expires once, and its points go back to the member.
            if ("Generated".equals(text(mPoint, "Status")) && now.compareTo(text(mPoint, "MPointExpirationDate")) > 0) {
                mPoint.addProperty("Status", "Expired");
                booking.addProperty("Status", "Expired");
                member.addProperty("Points", member.get("Points").getAsDouble() + booking.get("Points").getAsDouble());
            }
            JsonObject details = mPoint.deepCopy();
            details.addProperty("CurrentDateTime", now);
            details.addProperty("mPointAmt", booking.get("TotalBookingAmount").getAsDouble());
            return success(details);
        });
        server.memberCalls.put(CommonAPI.MEMBER_SAVE_PROFILE_DETAILS, (body, member, authKey) -> {
            JsonObject profile = member.getAsJsonObject("Profile");
            for (String key : EDITABLE) {
                if (body.has(key) && !body.get(key).isJsonNull()) {
                    profile.add(key, body.get(key));
                }
            }
            return answer(flagged(1, "Your profile has been updated."));
        });
        server.memberCalls.put(CommonAPI.MEMBER_CHANGE_PASSWORD, (body, member, authKey) -> {
            String newPassword = text(body, "NewPassword");
            if (!member.get("PasswordHash").getAsString().equalsIgnoreCase(text(body, "OldPassword"))) {
                return answer(flagged(0, "Your current password is not correct."));
            }
            if (!newPassword.equals(text(body, "ConfirmPassword"))) {
                return answer(flagged(0, "The new password and its confirmation do not match."));
            }
            if (newPassword.equalsIgnoreCase(text(body, "OldPassword"))) {
                return answer(flagged(0, "The new password must differ from the current one."));
            }
            member.addProperty("PasswordHash", newPassword);
            member.addProperty("PasswordExpired", 0);
            return answer(flagged(1, "Your password has been changed."));
        });
    }

    /**
     * The points the member holds, by the date they expire, the latest first. Points leave the oldest first, so the
     * balance is held by the newest earned rows; a row's points expire at the end of the month validForMonths after
     * the month they were earned. Dates that have passed are left out.
     */
    private static JsonArray expirySchedule(JsonObject member, int validForMonths) {
        List<JsonElement> earned = new ArrayList<>();
        if (member.has("Accruals")) {
            member.getAsJsonArray("Accruals").forEach(earned::add);
        }
        earned.sort(Comparator.comparing((JsonElement row) -> text(row.getAsJsonObject(), "Date")).reversed());
        Map<LocalDate, Double> byDate = new TreeMap<>(Comparator.reverseOrder());
        double held = member.get("Points").getAsDouble();
        for (JsonElement row : earned) {
            if (held <= 0) {
                break;
            }
            double taken = Math.min(held, row.getAsJsonObject().get("Points").getAsDouble());
            held -= taken;
            LocalDate expires = YearMonth.from(LocalDate.parse(text(row.getAsJsonObject(), "Date").substring(0, 10)))
                    .plusMonths(validForMonths).atEndOfMonth();
            if (expires.isAfter(LocalDate.now())) {
                byDate.merge(expires, taken, Double::sum);
            }
        }
        JsonArray schedule = new JsonArray();
        byDate.forEach((date, points) -> {
            JsonObject bucket = new JsonObject();
            bucket.addProperty("Date", date + "T00:00:00");
            bucket.addProperty("Points", points);
            schedule.add(bucket);
        });
        return schedule;
    }

    /** A table of places of the asset database as {ID, Name[, the parent's id under parentKey]}. */
    private static JsonArray places(String table, String parentKey) throws IOException {
        JsonArray places = new JsonArray();
        for (String[] row : BackendServer.assetRows(table)) {
            JsonObject place = new JsonObject();
            place.addProperty("ID", Integer.parseInt(row[0]));
            place.addProperty("Name", row[1]);
            if (parentKey != null) {
                place.addProperty(parentKey, Integer.parseInt(row[2]));
            }
            places.add(place);
        }
        return places;
    }

    /** Page PageNo (from 1) of PageSize rows of the member's list, newest first as kept. */
    private static JsonArray page(JsonObject member, String key, JsonObject body) {
        JsonArray all = member.has(key) ? member.getAsJsonArray(key) : new JsonArray(), page = new JsonArray();
        int size = Math.max(1, intOf(body, "PageSize")), first = (Math.max(1, intOf(body, "PageNo")) - 1) * size;
        for (int i = first; i < Math.min(all.size(), first + size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    static JsonArray bookings(JsonObject member) {
        if (!member.has("Bookings")) {
            member.add("Bookings", new JsonArray());
        }
        return member.getAsJsonArray("Bookings");
    }

    /** The booking's receipt as an HTML page. */
    static String receipt(JsonObject booking) {
        return "<html><body><h3>" + text(booking, "RedemptionType") + " receipt</h3>"
                + "<p>Booking ID: " + text(booking, "BookingID") + "<br/>Date: " + text(booking, "BookingDate").replace('T', ' ')
                + "<br/>" + text(booking, "Details") + "<br/>Amount: &#8377; " + text(booking, "TotalBookingAmount")
                + "<br/>Points redeemed: " + text(booking, "Points") + "<br/>Paid by card: &#8377; " + text(booking, "Cash")
                + "<br/>Status: " + text(booking, "Status") + "</p></body></html>";
    }

    /**
     * Puts a pending booking first in the member's bookings, under the next free BookingID, with
     * the points that the amount costs at the member's point rate; returns it.
     */
    static JsonObject addBooking(JsonObject data, JsonObject member, String type, int requestId, String details, double amount) {
        int next = 501;
        for (JsonElement each : data.getAsJsonArray("Members")) {
            for (JsonElement booking : bookings(each.getAsJsonObject())) {
                next = Math.max(next, intOf(booking.getAsJsonObject(), "BookingID") + 1);
            }
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("BookingID", next);
        booking.addProperty("RedemptionRequestId", requestId);
        booking.addProperty("RedemptionType", type);
        booking.addProperty("BookingDate", format(System.currentTimeMillis()));
        booking.addProperty("Details", details);
        booking.addProperty("TotalBookingAmount", amount);
        booking.addProperty("Points", Math.round(amount / member.get("PointRate").getAsDouble() * 100) / 100.0);
        booking.addProperty("Cash", 0);
        booking.addProperty("Status", "Pending");
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(booking);
        newestFirst.addAll(bookings(member));
        member.add("Bookings", newestFirst);
        return booking;
    }

    static JsonObject booking(JsonObject member, int bookingID) {
        for (JsonElement booking : bookings(member)) {
            if (intOf(booking.getAsJsonObject(), "BookingID") == bookingID) {
                return booking.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add("List", rows);
        return success(data);
    }
}
