/*
 * The constructor turns each catalogue show into one session per Day and Time, with SessionIDs
 * counted from 5001. These session objects are kept in `shows`, and holds are matched to them by
 * identity (h.show == show). Booking seats takes three calls in order. GetSeatLayout opens a new
 * in-memory Hold named "CPF" plus a counter from 70001. SetSelectedSeat checks the seats sent
 * against the seat plan and fills in the hold's seats and total. SaveMovieBookingData then needs a
 * live hold and the same total, and creates a Movie booking numbered after the hold id; it keeps
 * that booking's id on the hold so that paid() can read its Status. The three seat calls work on
 * the holds inside synchronized(holds). The listing calls group sessions in TreeMaps by date and
 * then by venue or event code, so the answers come back sorted.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.talletor.util.CommonAPI;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubs.backend.BackendServer.success;
import static stubs.backend.BackendServer.text;
import static stubs.backend.UserCalls.intOf;
import static stubs.backend.UserCalls.refusal;

/**
 * The movie part's calls of the backend replacement: regions, a region's movies and cinemas
 * (with the distance from the phone when it sends one), a movie's shows by date and cinema, a
 * cinema's shows by date and movie, and a show's seat map; for a member, holding seats under a
 * transaction (with the totals) and saving the held seats as a pending booking, which the payment
 * part then pays for.
 *
 * The catalogue is read from stubs/movies.json; shows run on the days after today (each show's
 * Days count from today). A seat is taken when the catalogue says it was sold, when it belongs to
 * a hold whose booking is paid ("Success"), or when it belongs to another live hold: another
 * member's, or one saved as a booking. A hold lapses HoldMinutes after it was last changed unless
 * its booking is paid. Opening a show's seat map drops the member's earlier unsaved holds for it.
 * Every image the catalogue names is the placeholder stubs/content/placeholder.png.
 */
class MovieCalls {

    static final Path CATALOGUE = Paths.get("stubs", "movies.json");
    static final Path PLACEHOLDER = Paths.get("stubs", "content", "placeholder.png");

    /** Seats held under one transaction (CPF_TransactionID) for a show. */
    private static final class Hold {
        final String id;
        final JsonObject show;
        final String area;
        long member;
        long time;
        List<String> seats = new ArrayList<>();
        int bookingId;
        double total;

        Hold(String id, JsonObject show, String area, long member) {
            this.id = id;
            this.show = show;
            this.area = area;
            this.member = member;
            this.time = System.currentTimeMillis();
        }
    }

    private final JsonObject catalogue;
    private final JsonObject data;
    private final String host;
    private final Map<String, JsonObject> shows = new LinkedHashMap<>();
    private final Map<String, Hold> holds = new LinkedHashMap<>();

    MovieCalls(BackendServer server) throws IOException {
        try (Reader reader = Files.newBufferedReader(CATALOGUE, StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        data = server.data;
        host = "http://127.0.0.1:" + server.server.getAddress().getPort();
        server.server.createContext("/content/image/", MovieCalls::image);

        // Each show of the catalogue runs on its Days after today at its Times: one session each.
        int session = 5001;
        for (JsonElement each : catalogue.getAsJsonArray("Shows")) {
            JsonObject template = each.getAsJsonObject();
            for (JsonElement day : template.getAsJsonArray("Days")) {
                for (JsonElement time : template.getAsJsonArray("Times")) {
                    JsonObject show = template.deepCopy();
                    show.remove("Days");
                    show.remove("Times");
                    show.addProperty("SessionID", String.valueOf(session++));
                    show.addProperty("ShowTime", LocalDate.now().plusDays(day.getAsInt()) + "T" + time.getAsString() + ":00");
                    shows.put(text(show, "SessionID"), show);
                }
            }
        }

        server.calls.put(CommonAPI.Movie_GetRegionList, (body, member, authKey) -> {
            JsonObject answer = new JsonObject();
            answer.add("Regions", catalogue.get("Regions"));
            return success(answer);
        });
        server.calls.put(CommonAPI.Movie_GetEventVenueList, (body, member, authKey) -> {
            if (region(body) == null) {
                return refusal("Please choose your city again.");
            }
            JsonArray movies = new JsonArray();
            for (JsonObject movie : inRegion("Movies", body)) {
                movies.add(movie(movie));
            }
            JsonObject answer = new JsonObject();
            answer.add("MovieShowDetails", movies);
            return success(answer);
        });
        server.calls.put(CommonAPI.Movie_GetVenueList, (body, member, authKey) -> {
            if (region(body) == null) {
                return refusal("Please choose your city again.");
            }
            JsonArray venues = new JsonArray();
            for (JsonObject venue : inRegion("Venues", body)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"VenueName", "VenueCode", "Latitude", "Longitude"}) {
                    row.add(key, venue.get(key));
                }
                row.addProperty("Distance", distance(venue, body));
                venues.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add("Venues", venues);
            return success(answer);
        });
        server.calls.put(CommonAPI.Movie_GetEventShows, (body, member, authKey) -> {
            if (region(body) == null) {
                return refusal("Please choose your city again.");
            }
            JsonObject movie = find("Movies", "EventCode", text(body, "EventCode"));
            // Date → venue code → the venue's row with its sessions.
            Map<String, Map<String, JsonObject>> dates = new TreeMap<>();
            for (JsonObject show : shows.values()) {
                JsonObject venue = find("Venues", "VenueCode", text(show, "VenueCode"));
                if (!text(show, "EventCode").equals(text(body, "EventCode")) || !text(venue, "Region").equals(text(body, "RegionCode"))) {
                    continue;
                }
                JsonObject row = dates.computeIfAbsent(date(show), d -> new TreeMap<>()).computeIfAbsent(text(venue, "VenueCode"), code -> {
                    JsonObject v = new JsonObject();
                    v.add("VenueName", venue.get("VenueName"));
                    v.add("VenueCode", venue.get("VenueCode"));
                    v.add("Provider", venue.get("Provider"));
                    v.addProperty("Distance", distance(venue, body));
                    JsonObject location = new JsonObject();
                    location.add("Latitude", venue.get("Latitude"));
                    location.add("Longitude", venue.get("Longitude"));
                    v.add("VenueLocation", location);
                    v.add("ShowTiming", new JsonArray());
                    return v;
                });
                row.getAsJsonArray("ShowTiming").add(timing(show));
            }
            if (movie == null || dates.isEmpty()) {
                return refusal("There are no shows of this movie in your city.");
            }
            JsonArray list = new JsonArray();
            dates.forEach((date, venues) -> {
                JsonObject day = new JsonObject();
                day.add("EventName", movie.get("EventTitle"));
                day.add("EventCode", movie.get("EventCode"));
                day.addProperty("ShowDate", date + "T00:00:00");
                JsonArray rows = new JsonArray();
                venues.values().forEach(rows::add);
                day.add("Venues", rows);
                list.add(day);
            });
            JsonObject answer = new JsonObject();
            answer.add("List", list);
            return success(answer);
        });
        server.calls.put(CommonAPI.Movie_GetVenueShows, (body, member, authKey) -> {
            JsonObject venue = find("Venues", "VenueCode", text(body, "VenueCode"));
            if (region(body) == null || venue == null || !text(venue, "Region").equals(text(body, "RegionCode"))) {
                return refusal("This cinema is not in your city.");
            }
            // Date → event code → the movie's row with its sessions.
            Map<String, Map<String, JsonObject>> dates = new TreeMap<>();
            for (JsonObject show : shows.values()) {
                if (!text(show, "VenueCode").equals(text(venue, "VenueCode"))) {
                    continue;
                }
                JsonObject movie = find("Movies", "EventCode", text(show, "EventCode"));
                JsonObject row = dates.computeIfAbsent(date(show), d -> new TreeMap<>()).computeIfAbsent(text(movie, "EventCode"), code -> {
                    JsonObject e = new JsonObject();
                    e.add("EventTitle", movie.get("EventTitle"));
                    e.add("EventCode", movie.get("EventCode"));
                    e.addProperty("ImageURL", host + text(movie, "EventImageURL"));
                    e.add("Language", movie.get("EventLanguage"));
                    e.add("CensorRating", movie.get("EventCensorRating"));
                    e.add("Category", movie.get("EventType"));
                    e.add("Duration", movie.get("EventDuration"));
                    e.add("Cast", movie.get("EventStarCast"));
                    e.add("ShowTiming", new JsonArray());
                    return e;
                });
                row.getAsJsonArray("ShowTiming").add(timing(show));
            }
            if (dates.isEmpty()) {
                return refusal("There are no shows at this cinema.");
            }
            JsonArray list = new JsonArray();
            dates.forEach((date, events) -> {
                JsonObject day = new JsonObject();
                day.addProperty("ShowDate", date + "T00:00:00");
                day.add("Provider", venue.get("Provider"));
                JsonArray rows = new JsonArray();
                events.values().forEach(rows::add);
                day.add("Events", rows);
                list.add(day);
            });
            JsonObject answer = new JsonObject();
            answer.add("List", list);
            return success(answer);
        });
        server.calls.put(CommonAPI.Movie_GetSeatLayout, (body, member, authKey) -> {
            JsonObject show = shows.get(text(body, "SessionId"));
            String area = text(body, "SelectedClass").split("\\|")[0];
            if (show == null) {
                return refusal("This show is no longer available.");
            }
            JsonObject price = priceOf(show, area);
            if (price == null) {
                return refusal("Please choose one of the show's seat classes.");
            }
            synchronized (holds) {
                long viewer = member == null ? 0 : UserCalls.id(member);
                holds.values().removeIf(h -> h.show == show && h.member == viewer && viewer != 0 && h.bookingId == 0);
                Hold hold = new Hold("CPF" + (70001 + holdCount++), show, area, viewer);
                holds.put(hold.id, hold);

                JsonObject venue = find("Venues", "VenueCode", text(show, "VenueCode"));
                JsonObject movie = find("Movies", "EventCode", text(show, "EventCode"));
                int count = Math.max(1, intOf(body, "SelectedSeatNo"));
                JsonObject answer = new JsonObject();
                answer.addProperty("CPF_TransactionID", hold.id);
                answer.add("VenueCode", venue.get("VenueCode"));
                answer.add("VenueName", venue.get("VenueName"));
                answer.add("EventCode", movie.get("EventCode"));
                answer.add("EventTitle", movie.get("EventTitle"));
                answer.add("ScreenName", screen(show).get("Name"));
                answer.add("ShowTime", show.get("ShowTime"));
                answer.addProperty("ShowDate", date(show) + "T00:00:00");
                answer.add("TicketPrice", price.get("Price"));
                answer.addProperty("TotalTicketAmount", price.get("Price").getAsDouble() * count);
                answer.addProperty("BookingFee", catalogue.get("BookingFeePerSeat").getAsDouble() * count);
                answer.addProperty("FoodAndOtherAmount", 0.0);
                JsonArray areas = new JsonArray();
                int number = 1;
                for (JsonElement each : screen(show).getAsJsonArray("Areas")) {
                    JsonObject a = each.getAsJsonObject();
                    JsonObject out = new JsonObject();
                    out.add("AreaDesc", a.get("AreaDesc"));
                    out.add("AreaCode", a.get("AreaCode"));
                    out.addProperty("AreaNum", number++);
                    out.addProperty("HasCurrentOrder", text(a, "AreaCode").equals(area));
                    JsonArray rows = new JsonArray();
                    for (Map.Entry<String, JsonElement> row : a.getAsJsonObject("Rows").entrySet()) {
                        JsonObject r = new JsonObject();
                        r.addProperty("PhyRowId", row.getKey());
                        r.addProperty("Key", text(a, "AreaCode") + "-" + row.getKey());
                        JsonArray seats = new JsonArray();
                        String plan = row.getValue().getAsString();
                        for (int col = 1; col <= plan.length(); col++) {
                            JsonObject seat = new JsonObject();
                            boolean gap = plan.charAt(col - 1) != '1';
                            String key = gap ? "" : text(a, "AreaCode") + "-" + row.getKey() + "-" + col;
                            seat.addProperty("Key", key);
                            seat.addProperty("SeatStatus", gap ? 0 : taken(show, key, hold) ? 2 : 1);
                            seats.add(seat);
                        }
                        r.add("Seats", seats);
                        rows.add(r);
                    }
                    out.add("Rows", rows);
                    areas.add(out);
                }
                JsonObject layout = new JsonObject();
                layout.add("SeatMapAreas", areas);
                answer.add("VenueSeatLayout", layout);
                return success(answer);
            }
        });
        server.memberCalls.put(CommonAPI.Movie_SetSelectedSeat, (body, member, authKey) -> {
            synchronized (holds) {
                Hold hold = holds.get(text(body, "CPF_TransactionID"));
                if (hold == null || (hold.member != 0 && hold.member != UserCalls.id(member)) || !text(hold.show, "SessionID").equals(text(body, "SessionID"))) {
                    return refusal("Your seat selection has expired. Please choose your seats again.");
                }
                if (hold.bookingId != 0) {
                    return refusal("These seats are already saved for a booking.");
                }
                List<String> keys = split(text(body, "SeatKeys")), names = split(text(body, "Seats")), numbers = split(text(body, "SeatNumbers"));
                int max = catalogue.get("MaxSeatBook").getAsInt();
                if (keys.isEmpty() || keys.size() != intOf(body, "SeatCount") || keys.size() > max) {
                    return refusal("Please choose between 1 and " + max + " seats.");
                }
                if (names.size() != keys.size() || numbers.size() != keys.size() || !hold.area.equals(text(body, "SeatAreaCatCode"))
                        || !text(hold.show, "VenueCode").equals(text(body, "VenueCode"))) {
                    return refusal("The seats sent do not match. Please choose your seats again.");
                }
                List<String> labels = new ArrayList<>();
                for (int i = 0; i < keys.size(); i++) {
                    // Key AREA-ROW-COL; the same seat as "ROW|COL" and as "rowNumber|COL", in the same order.
                    String[] key = keys.get(i).split("-");
                    int rowNumber = key.length == 3 ? rowNumber(hold.show, hold.area, key[1]) : 0;
                    if (rowNumber == 0 || !key[0].equals(hold.area) || !names.get(i).equals(key[1] + "|" + key[2])
                            || !numbers.get(i).equals(rowNumber + "|" + key[2]) || !seatExists(hold.show, hold.area, key[1], key[2])) {
                        return refusal("The seats sent do not match. Please choose your seats again.");
                    }
                    if (taken(hold.show, keys.get(i), hold)) {
                        return refusal("Sorry, seat " + key[1] + key[2] + " has just been taken. Please choose other seats.");
                    }
                    labels.add(key[1] + key[2]);
                }
                hold.member = UserCalls.id(member);
                hold.seats = keys;
                hold.time = System.currentTimeMillis();

                JsonObject venue = find("Venues", "VenueCode", text(hold.show, "VenueCode"));
                JsonObject movie = find("Movies", "EventCode", text(hold.show, "EventCode"));
                double price = priceOf(hold.show, hold.area).get("Price").getAsDouble(), n = keys.size();
                double fee = catalogue.get("BookingFeePerSeat").getAsDouble() * n, charge = catalogue.get("ConvenienceChargePerSeat").getAsDouble() * n;
                hold.total = price * n + fee + charge;
                JsonObject answer = new JsonObject();
                answer.addProperty("CPF_TransactionID", hold.id);
                answer.addProperty("SessionID", Integer.parseInt(text(hold.show, "SessionID")));
                answer.addProperty("SeatCount", keys.size());
                answer.addProperty("SeatClassDesc", areaDesc(hold.show, hold.area));
                answer.addProperty("SeatAreaCatCode", hold.area);
                answer.addProperty("Seats", String.join(", ", labels));
                answer.addProperty("SeatKeys", String.join("$", keys));
                answer.addProperty("TicketPrice", price);
                answer.addProperty("TotalTicketAmount", price * n);
                answer.addProperty("BookingFee", fee);
                answer.addProperty("ConvienenceCharge", charge);
                answer.addProperty("FoodAmount", 0.0);
                answer.addProperty("TotalAmount", hold.total);
                answer.addProperty("IsInServer", true);
                answer.add("ScreenName", screen(hold.show).get("Name"));
                answer.add("VendorCode", venue.get("VendorCode"));
                answer.add("ServiceName", venue.get("Provider"));
                answer.add("VenueCode", venue.get("VenueCode"));
                answer.add("VenueName", venue.get("VenueName"));
                answer.add("EventCode", movie.get("EventCode"));
                answer.add("EventTitle", movie.get("EventTitle"));
                answer.add("ShowTime", hold.show.get("ShowTime"));
                return success(answer);
            }
        });
        server.memberCalls.put(CommonAPI.Movie_SaveMovieBookingData, (body, member, authKey) -> {
            synchronized (holds) {
                Hold hold = holds.get(text(body, "CPF_TransactionID"));
                if (hold == null || hold.member != UserCalls.id(member) || hold.seats.isEmpty() || !live(hold)
                        || !text(hold.show, "SessionID").equals(text(body, "SessionID"))) {
                    return refusal("Your seats are no longer held. Please choose your seats again.");
                }
                if (!text(hold.show, "EventCode").equals(text(body, "EventCode")) || !text(hold.show, "VenueCode").equals(text(body, "VenueCode"))) {
                    return refusal("The booking does not match the show of your seats. Please start again.");
                }
                if (!body.has("TotalAmount") || Math.abs(body.get("TotalAmount").getAsDouble() - hold.total) > 0.01) {
                    return refusal("The amount does not match the seats held. Please choose your seats again.");
                }
                JsonObject booking = hold.bookingId == 0 ? null : AccountCalls.booking(member, hold.bookingId);
                if (booking == null || !"Pending".equals(text(booking, "Status"))) {
                    JsonObject venue = find("Venues", "VenueCode", text(hold.show, "VenueCode"));
                    JsonObject movie = find("Movies", "EventCode", text(hold.show, "EventCode"));
                    List<String> labels = new ArrayList<>();
                    for (String key : hold.seats) {
                        labels.add(key.split("-")[1] + key.split("-")[2]);
                    }
                    String details = text(movie, "EventTitle") + ", " + text(venue, "VenueName").replace(":", ", ") + ", "
                            + text(screen(hold.show), "Name") + ", " + text(hold.show, "ShowTime").replace('T', ' ').substring(0, 16)
                            + ", " + areaDesc(hold.show, hold.area) + " " + String.join(", ", labels);
                    booking = AccountCalls.addBooking(data, member, "Movie", Integer.parseInt(hold.id.substring(3)), details, hold.total);
                    hold.bookingId = booking.get("BookingID").getAsInt();
                }
                hold.time = System.currentTimeMillis();
                JsonObject answer = new JsonObject();
                answer.addProperty("BookingId", hold.bookingId);
                answer.addProperty("MemberID", UserCalls.id(member));
                return success(answer);
            }
        });
    }

    private int holdCount;

    /** Whether another hold than this one has the seat, or the catalogue says it was sold. */
    private boolean taken(JsonObject show, String key, Hold except) {
        if (show.getAsJsonArray("Taken").contains(new JsonPrimitive(key))) {
            return true;
        }
        for (Hold hold : holds.values()) {
            if (hold != except && hold.show == show && hold.seats.contains(key) && (paid(hold) || live(hold))) {
                return true;
            }
        }
        return false;
    }

    /** The hold's booking, or null. */
    private JsonObject booking(Hold hold) {
        for (JsonElement member : data.getAsJsonArray("Members")) {
            if (hold.bookingId != 0 && UserCalls.id(member.getAsJsonObject()) == hold.member) {
                return AccountCalls.booking(member.getAsJsonObject(), hold.bookingId);
            }
        }
        return null;
    }

    private boolean paid(Hold hold) {
        JsonObject booking = booking(hold);
        return booking != null && "Success".equals(text(booking, "Status"));
    }

    private boolean live(Hold hold) {
        return System.currentTimeMillis() - hold.time < catalogue.get("HoldMinutes").getAsLong() * 60000;
    }

    private JsonObject region(JsonObject body) {
        return find("Regions", "Code", text(body, "RegionCode"));
    }

    private List<JsonObject> inRegion(String list, JsonObject body) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement each : catalogue.getAsJsonArray(list)) {
            if (text(each.getAsJsonObject(), "Region").equals(text(body, "RegionCode"))) {
                found.add(each.getAsJsonObject());
            }
        }
        return found;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement each : catalogue.getAsJsonArray(list)) {
            if (text(each.getAsJsonObject(), key).equals(value)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** A movie as the app reads it: its image and the trailer as full URLs. */
    private JsonObject movie(JsonObject movie) {
        JsonObject out = movie.deepCopy();
        out.remove("Region");
        out.addProperty("EventImageURL", host + text(movie, "EventImageURL"));
        return out;
    }

    private JsonObject timing(JsonObject show) {
        JsonObject timing = new JsonObject();
        timing.add("SessionID", show.get("SessionID"));
        timing.add("ShowTime", show.get("ShowTime"));
        timing.add("Screen", screen(show).get("Name"));
        timing.add("Provider", find("Venues", "VenueCode", text(show, "VenueCode")).get("Provider"));
        JsonArray areas = new JsonArray();
        for (JsonElement each : show.getAsJsonArray("Classes")) {
            JsonObject area = new JsonObject();
            area.addProperty("Description", areaDesc(show, text(each.getAsJsonObject(), "PriceCode")));
            area.add("Price", each.getAsJsonObject().get("Price"));
            area.add("PriceCode", each.getAsJsonObject().get("PriceCode"));
            areas.add(area);
        }
        timing.add("Area", areas);
        return timing;
    }

    private static String date(JsonObject show) {
        return text(show, "ShowTime").substring(0, 10);
    }

    private JsonObject screen(JsonObject show) {
        return find("Screens", "Code", text(show, "Screen"));
    }

    private JsonObject area(JsonObject show, String code) {
        for (JsonElement each : screen(show).getAsJsonArray("Areas")) {
            if (text(each.getAsJsonObject(), "AreaCode").equals(code)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private String areaDesc(JsonObject show, String code) {
        return text(area(show, code), "AreaDesc");
    }

    private JsonObject priceOf(JsonObject show, String code) {
        for (JsonElement each : show.getAsJsonArray("Classes")) {
            if (text(each.getAsJsonObject(), "PriceCode").equals(code)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** The row's number within its area, from 1 (0 when there is no such row). */
    private int rowNumber(JsonObject show, String code, String row) {
        List<String> rows = new ArrayList<>(area(show, code).getAsJsonObject("Rows").keySet());
        return rows.indexOf(row) + 1;
    }

    private boolean seatExists(JsonObject show, String code, String row, String col) {
        String plan = text(area(show, code).getAsJsonObject("Rows"), row);
        int c = col.matches("\\d+") ? Integer.parseInt(col) : 0;
        return c >= 1 && c <= plan.length() && plan.charAt(c - 1) == '1';
    }

    private static List<String> split(String list) {
        return list.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(list.split("\\$")));
    }

    /** Kilometres from the phone's position to the venue, or 0 when the phone sent none. */
    private static double distance(JsonObject venue, JsonObject body) {
        double lat = body.has("Latitude") ? body.get("Latitude").getAsDouble() : 0, lon = body.has("Longitude") ? body.get("Longitude").getAsDouble() : 0;
        if (lat == 0 && lon == 0) {
            return 0;
        }
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(venue.get("Latitude").getAsDouble());
        double dLa = la2 - la1, dLo = Math.toRadians(venue.get("Longitude").getAsDouble() - lon);
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
    }

    /** Every image the catalogue names is the one placeholder. */
    private static void image(HttpExchange exchange) throws IOException {
        byte[] bytes = Files.readAllBytes(PLACEHOLDER);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
