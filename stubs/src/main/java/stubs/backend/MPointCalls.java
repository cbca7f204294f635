package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import mpoint.com.mpointintegration.networking.MPointAPI;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

import static stubs.backend.BackendServer.success;
import static stubs.backend.BackendServer.text;
import static stubs.backend.UserCalls.refusal;

/**
 * The mPoint part's calls of the backend replacement: the mPoint configuration (amount limits,
 * the convenience fee and the "What is mPoint?" text, from stubs/mpoint.json) and a saved mPoint
 * booking. An mPoint is a booking of type "MPoint": the payment part's confirm creates it (see
 * {@link #book}), its do-booking generates the code (see {@link #generate}), and the account
 * part's GetMPointDetails shows it and expires it.
 */
class MPointCalls {

    private static JsonObject config;
    private static long validForMinutes;
    private static final Random RANDOM = new Random();

    MPointCalls(BackendServer server) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "mpoint.json"), StandardCharsets.UTF_8)) {
            JsonObject mPoint = JsonParser.parseReader(reader).getAsJsonObject();
            config = mPoint.getAsJsonObject("Config");
            validForMinutes = mPoint.get("ValidForMinutes").getAsLong();
        }
        JsonObject data = server.data;

        server.calls.put(MPointAPI.MPOINT_GET_MPOINT_CONFIG, (body, member, authKey) -> success(config.deepCopy()));
        server.memberCalls.put(MPointAPI.MPOINT_SAVE_BOOKING_MPOINT, (body, member, authKey) -> {
            JsonObject booking = book(data, member, body.get("mPointAmt").getAsDouble(), body.get("MemPts").getAsDouble());
            if (booking == null) {
                return refusal("This mPoint amount can't be paid.");
            }
            JsonObject answer = BackendServer.flagged(1, "Success");
            answer.add("BookingId", booking.get("BookingID"));
            return success(answer);
        });
    }

    /**
     * A pending mPoint booking of this amount (its convenience fee kept as "Fee"), or null when the
     * amount is outside the configured limits or the points (fee included) exceed the balance.
     */
    static JsonObject book(JsonObject data, JsonObject member, double amount, double points) {
        if (amount < config.get("MinAmount").getAsDouble() || amount > config.get("MaxAmount").getAsDouble()
                || points > member.get("Points").getAsDouble()) {
            return null;
        }
        JsonObject booking = AccountCalls.addBooking(data, member, "MPoint", 9001 + AccountCalls.bookings(member).size(),
                "mPoint of ₹ " + amount, amount);
        booking.add("Fee", config.get("StaticMemberPtsFee"));
        return booking;
    }

    /** Once an mPoint booking is paid: its code, reference and validity, "Generated" until used or expired. */
    static void generate(JsonObject booking) {
        if (!"MPoint".equals(text(booking, "RedemptionType"))) {
            return;
        }
        long now = System.currentTimeMillis();
        int id = booking.get("BookingID").getAsInt();
        JsonObject mPoint = new JsonObject();
        mPoint.addProperty("Status", "Generated");
        mPoint.addProperty("MPointCode", String.format("MP-%d-%04d", id, RANDOM.nextInt(10000)));
        mPoint.addProperty("RefNo", "R" + id);
        mPoint.addProperty("MerchantName", "");
        mPoint.addProperty("ConsumptionDate", "");
        mPoint.addProperty("MPointGenerationDate", AccountCalls.format(now));
        mPoint.addProperty("MPointExpirationDate", AccountCalls.format(now + validForMinutes * 60000));
        booking.add("MPoint", mPoint);
        booking.addProperty("Status", "Generated");
    }
}
