package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.talletor.util.CommonAPI;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import static stubs.backend.BackendServer.success;
import static stubs.backend.BackendServer.text;
import static stubs.backend.UserCalls.intOf;
import static stubs.backend.UserCalls.refusal;

/**
 * The payment part's calls of the backend replacement: confirm a booking's payment (points taken
 * at once, a card part held under a token), its status, the booking's fulfilment and receipt,
 * and the card payment text. Each payment is kept in "Payments".
 *
 * The card gateway is the bank's payment page, an outside billing service that can't be had: a
 * plain stand-in page under /gateway/ takes the HtmlForm's post and always declines, as an unpaid
 * billing service does; the points held for a declined card part go back to the member.
 */
class PaymentCalls {

    static final String GATEWAY = "/gateway/";

    PaymentCalls(BackendServer server) {
        JsonObject data = server.data;
        String responseURL = "http://127.0.0.1:" + server.server.getAddress().getPort() + GATEWAY + "response";
        server.server.createContext(GATEWAY, exchange -> gateway(exchange, data, responseURL));

        server.calls.put(CommonAPI.COMMON_GET_API_CONTENT, (body, member, authKey) ->
                success(new JsonPrimitive(text(data.getAsJsonObject("ApiContent"), text(body, "apicontent")))));
        server.memberCalls.put(CommonAPI.PAYMENT_ConfirmPayment, (body, member, authKey) -> {
            double points = body.get("PointsToRedeem").getAsDouble(), card = body.has("PayByCardAmount") ? body.get("PayByCardAmount").getAsDouble() : 0;
            // An mPoint comes without a booking: its confirm creates it.
            JsonObject booking = "MPoint".equals(text(body, "RedemptionType")) && !body.has("BookingId")
                    ? MPointCalls.book(data, member, body.get("MPointAmount").getAsDouble(), points) : AccountCalls.booking(member, intOf(body, "BookingId"));
            if (booking == null || !"Pending".equals(text(booking, "Status"))) {
                return refusal("This booking can't be paid for.");
            }
            if (points > member.get("Points").getAsDouble()) {
                return refusal("You do not have enough points for this payment.");
            }
            double rate = member.get("PointRate").getAsDouble();
            double fee = booking.has("Fee") ? booking.get("Fee").getAsDouble() : 0;
            if (Math.abs(points * rate + card - booking.get("TotalBookingAmount").getAsDouble() - fee) > 0.01) {
                return refusal("The payment does not add up to the booking's amount.");
            }
            member.addProperty("Points", member.get("Points").getAsDouble() - points);
            JsonArray payments = data.getAsJsonArray("Payments");
            JsonObject payment = new JsonObject();
            payment.addProperty("Token", 7001 + payments.size());
            payment.add("BookingId", booking.get("BookingID"));
            payment.addProperty("MemberID", UserCalls.id(member));
            payment.addProperty("Points", points);
            payment.addProperty("Card", card);
            payment.addProperty("Status", card > 0 ? "Held" : "Paid");
            payments.add(payment);

            JsonObject answer = new JsonObject();
            answer.addProperty("IsPointPaymentSuccessful", true);
            answer.addProperty("IsPartial", card > 0);
            answer.addProperty("PaymentType", card > 0 ? "PP+CC" : "PP");
            answer.add("Token", payment.get("Token"));
            answer.add("BookingInfoId", booking.get("BookingID"));
            if (card > 0) {
                answer.addProperty("PaymentGatewayResponseURL", responseURL);
                answer.addProperty("HtmlForm", "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"http://127.0.0.1:"
                        + server.server.getAddress().getPort() + GATEWAY + "pay\"><input type=\"hidden\" name=\"Tok\" value=\""
                        + payment.get("Token").getAsInt() + "\"/><p>Paying &#8377; " + card + " by card</p></form></body></html>");
            }
            return success(answer);
        });
        server.memberCalls.put(CommonAPI.PAYMENT_GetPaymentStatus, (body, member, authKey) -> {
            JsonObject payment = payment(data, intOf(body, "Tok"), member);
            if (payment == null) {
                return refusal("This payment was not found.");
            }
            decline(data, payment);
            boolean paid = "Paid".equals(text(payment, "Status"));
            JsonObject status = new JsonObject();
            status.addProperty("PaymentStatus", paid);
            return paid ? success(status) : BackendServer.envelope(1, 100, 1,
                    "Your card payment was declined. The points held for it are back in your account.", status);
        });
        server.memberCalls.put(CommonAPI.PAYMENT_DoBooking, (body, member, authKey) -> {
            JsonObject payment = payment(data, intOf(body, "TokenNo"), member);
            JsonObject booking = AccountCalls.booking(member, intOf(body, "BookingId"));
            if (payment == null || booking == null || intOf(payment, "BookingId") != intOf(booking, "BookingID")
                    || !"Paid".equals(text(payment, "Status"))) {
                return refusal("The payment for this booking is not complete.");
            }
            booking.add("Points", payment.get("Points"));
            booking.add("Cash", payment.get("Card"));
            booking.addProperty("Status", "Success");
            MPointCalls.generate(booking);
            return success(BackendServer.flagged(1, "Your booking is confirmed."));
        });
        server.memberCalls.put(CommonAPI.PAYMENT_GetPaymentReceipt, (body, member, authKey) -> {
            JsonObject booking = AccountCalls.booking(member, intOf(body, "BookingId"));
            if (booking == null) {
                return refusal("This booking was not found.");
            }
            JsonObject receipt = BackendServer.flagged(1, "Success");
            receipt.addProperty("Content", AccountCalls.receipt(booking));
            return success(receipt);
        });
    }

    /** The member's payment under this token, or null. */
    private static JsonObject payment(JsonObject data, int token, JsonObject member) {
        for (JsonElement each : data.getAsJsonArray("Payments")) {
            JsonObject payment = each.getAsJsonObject();
            if (intOf(payment, "Token") == token && intOf(payment, "MemberID") == UserCalls.id(member)) {
                return payment;
            }
        }
        return null;
    }

    /** A card part still held is declined: its points go back to the member. */
    private static void decline(JsonObject data, JsonObject payment) {
        if (!"Held".equals(text(payment, "Status"))) {
            return;
        }
        payment.addProperty("Status", "Declined");
        for (JsonElement member : data.getAsJsonArray("Members")) {
            if (UserCalls.id(member.getAsJsonObject()) == intOf(payment, "MemberID")) {
                JsonObject m = member.getAsJsonObject();
                m.addProperty("Points", m.get("Points").getAsDouble() + payment.get("Points").getAsDouble());
            }
        }
    }

    /** The gateway stand-in: /gateway/pay declines the token's card part and sends the browser on to the response page. */
    private static void gateway(HttpExchange exchange, JsonObject data, String responseURL) throws IOException {
        String path = exchange.getRequestURI().getPath(), form = BackendServer.read(exchange.getRequestBody());
        byte[] page;
        if (path.endsWith("/pay")) {
            String token = form.replaceAll(".*Tok=(\\d+).*", "$1");
            for (JsonElement payment : data.getAsJsonArray("Payments")) {
                if (text(payment.getAsJsonObject(), "Token").equals(token)) {
                    decline(data, payment.getAsJsonObject());
                }
            }
            exchange.getResponseHeaders().set("Location", responseURL + "?Tok=" + token);
            page = new byte[0];
            exchange.sendResponseHeaders(302, -1);
        } else {
            page = "<html><body><p>Card payment declined.</p></body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }
}
