/*
 * Loads the catalogue once and registers handlers in two maps of the server: catalogue calls in
 * server.calls, and cart and checkout calls in server.memberCalls, which receive the member. Every
 * product listing goes through page(), which turns each product into the app's view before it
 * tests the points range, then cuts out the slice that starts at StartIndex × Count. The cart
 * handlers find lines through cart(), which rebuilds the cart on every call by dropping the
 * CartIDs of paid Merchandise bookings, so a line can still be changed or removed while its order
 * is only pending. nextCartID() scans every member's lines, so CartIDs stay unique across members.
 * A checkout totals rupee prices (RPI) rather than points, numbers each member's orders from 8101,
 * and reports refusals as Data Flag 2 through ordered().
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talletor.util.CommonAPI;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import static stubs.backend.BackendServer.envelope;
import static stubs.backend.BackendServer.flagged;
import static stubs.backend.BackendServer.success;
import static stubs.backend.BackendServer.text;
import static stubs.backend.UserCalls.intOf;
import static stubs.backend.UserCalls.refusal;

/**
 * The merchandise part's calls of the backend replacement: the catalogue (groups, categories and
 * sub-categories; a sub-category's products, a keyword search and the sale items, each paged by
 * page number and narrowed to a points range), a cart per member, and the order of the cart with
 * its shipping address. The catalogue is read from stubs/merchandise.json; prices in points are
 * the rupee prices at its point rate.
 *
 * A member's cart lines are kept in the member's "Cart" with running CartIDs. The order is a
 * pending "Merchandise" booking that keeps the lines and the address; once the payment part marks
 * it "Success", its lines are ordered and no longer in the cart, so the cart is always computed
 * from the bookings.
 */
class MerchandiseCalls {

    static final String TYPE = "Merchandise";

    private final JsonObject catalogue;
    private final double pointRate;
    private final int maxUnits;
    private final String imageBase;

    MerchandiseCalls(BackendServer server) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "merchandise.json"), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        pointRate = catalogue.get("PointRate").getAsDouble();
        maxUnits = catalogue.get("MaxUnitsPerItem").getAsInt();
        imageBase = "http://127.0.0.1:" + server.getPort() + "/content/";
        JsonObject data = server.data;

        server.calls.put(CommonAPI.GET_MERCHANDISE_TREE, (body, member, authKey) -> list(catalogue.getAsJsonArray("Tree")));
        server.calls.put(CommonAPI.GET_PRODUCT_LIST, (body, member, authKey) ->
                list(page(body, product -> intOf(product, "SubCategoryId") == intOf(body, "SubCategoryId"))));
        server.calls.put(CommonAPI.GET_FILTERED_PROUDUCT, (body, member, authKey) -> {
            String keyword = text(body, "KeyWord").trim().toLowerCase(Locale.ROOT);
            return list(page(body, product -> !keyword.isEmpty()
                    && text(product, "ProductName").toLowerCase(Locale.ROOT).contains(keyword)));
        });
        server.calls.put(CommonAPI.MERCHANDISE_GET_FEATURED_PRODUCT, (body, member, authKey) ->
                list(page(body, product -> product.get("IsSale").getAsBoolean())));

        server.memberCalls.put(CommonAPI.ADD_TO_CART, (body, member, authKey) -> {
            JsonObject product = product(intOf(body, "ProductID"));
            if (product == null) {
                return refusal("This product is not available.");
            }
            JsonObject line = null;
            for (JsonObject each : cart(member)) {
                if (intOf(each, "ProductID") == intOf(product, "ProductID")) {
                    line = each;
                }
            }
            if (line != null && intOf(line, "Quantity") >= maxUnits) {
                return refusal(limit());
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("CartID", nextCartID(data));
                line.add("ProductID", product.get("ProductID"));
                line.addProperty("Quantity", 0);
                lines(member).add(line);
            }
            line.addProperty("Quantity", intOf(line, "Quantity") + 1);
            return envelope(1, 100, 1, text(product, "ProductName") + " has been added to your cart.", count(member));
        });
        server.memberCalls.put(CommonAPI.GET_CART_COUNT, (body, member, authKey) -> success(count(member)));
        server.memberCalls.put(CommonAPI.GET_CART_DETAILS, (body, member, authKey) -> {
            JsonArray details = new JsonArray();
            for (JsonObject line : cart(member)) {
                details.add(detail(line));
            }
            return list(details);
        });
        server.memberCalls.put(CommonAPI.UPDATE_CART, (body, member, authKey) -> {
            JsonObject line = line(member, intOf(body, "CartID"));
            int quantity = intOf(body, "Quantity");
            if (line == null) {
                return refusal("This item is no longer in your cart.");
            }
            if (quantity < 1 || quantity > maxUnits) {
                return refusal(limit());
            }
            line.addProperty("Quantity", quantity);
            return success(detail(line));
        });
        server.memberCalls.put(CommonAPI.DELETE_FROM__CART, (body, member, authKey) -> {
            JsonObject line = line(member, intOf(body, "CartId"));
            if (line == null) {
                return refusal("This item is no longer in your cart.");
            }
            lines(member).remove(line);
            return envelope(1, 100, 1, "The item has been removed from your cart.", count(member));
        });
        server.memberCalls.put(CommonAPI.SAVEPRODUCTORDERDETAIL, (body, member, authKey) -> {
            List<JsonObject> cart = cart(member);
            if (cart.isEmpty()) {
                return ordered("Your cart is empty.");
            }
            for (String key : new String[]{"FirstName", "AddressLine1", "City", "State", "PinCode", "Mobile", "EmailID"}) {
                if (text(body, key).trim().isEmpty()) {
                    return ordered("Please complete the shipping address.");
                }
            }
            if (intOf(body, "CityID") <= 0 || intOf(body, "StateID") <= 0) {
                return ordered("Please complete the shipping address.");
            }
            double amount = 0;
            StringBuilder details = new StringBuilder();
            JsonArray lines = new JsonArray();
            for (JsonObject line : cart) {
                JsonObject product = product(intOf(line, "ProductID"));
                amount += intOf(line, "Quantity") * product.get("RPI").getAsDouble();
                details.append(details.length() == 0 ? "" : ", ").append(text(product, "ProductName")).append(" x ").append(intOf(line, "Quantity"));
                lines.add(line.deepCopy());
            }
            JsonObject address = new JsonObject();
            for (String key : new String[]{"Prefix", "FirstName", "MiddleName", "LastName", "AddressLine1", "AddressLine2", "City",
                    "CityID", "State", "StateID", "CountryID", "PinCode", "Mobile", "EmailID"}) {
                if (body.has(key) && !body.get(key).isJsonNull()) {
                    address.add(key, body.get(key));
                }
            }
            int orders = 0;
            for (JsonElement booking : AccountCalls.bookings(member)) {
                orders += TYPE.equals(text(booking.getAsJsonObject(), "RedemptionType")) ? 1 : 0;
            }
            JsonObject booking = AccountCalls.addBooking(data, member, TYPE, 8101 + orders, details.toString(), amount);
            booking.add("Lines", lines);
            booking.add("ShippingAddress", address);
            JsonObject answer = new JsonObject();
            answer.add("BookingId", booking.get("BookingID"));
            answer.addProperty("Flag", 1);
            return success(answer);
        });
    }

    /** The product as the app reads it: prices in rupees and in points, the image's URL. */
    private JsonObject view(JsonObject product) {
        JsonObject view = product.deepCopy();
        view.remove("SubCategoryId");
        view.remove("Image");
        double points = product.get("RPI").getAsDouble() / pointRate;
        view.addProperty("RPI_Points", points);
        view.addProperty("Points", points);
        view.addProperty("IsFeatured", product.get("IsSale").getAsBoolean());
        view.addProperty("ImagePath", imageBase + text(product, "Image"));
        view.addProperty("ImageThumbnail", imageBase + text(product, "Image"));
        return view;
    }

    /**
     * Page StartIndex (from 0) of Count products that pass the test and whose points lie within
     * MinPoint..MaxPoint (both 0: any), in the catalogue's order.
     */
    private JsonArray page(JsonObject body, Predicate<JsonObject> test) {
        double min = number(body, "MinPoint"), max = number(body, "MaxPoint");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement each : catalogue.getAsJsonArray("Products")) {
            JsonObject product = view(each.getAsJsonObject());
            double points = product.get("RPI_Points").getAsDouble();
            if (test.test(each.getAsJsonObject()) && (min == 0 && max == 0 || points >= min && points <= max)) {
                found.add(product);
            }
        }
        int count = intOf(body, "Count") > 0 ? intOf(body, "Count") : found.size();
        int first = Math.max(0, intOf(body, "StartIndex")) * count;
        JsonArray page = new JsonArray();
        for (int i = first; i < Math.min(found.size(), first + count); i++) {
            page.add(found.get(i));
        }
        return page;
    }

    private static double number(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    private JsonObject product(int id) {
        for (JsonElement each : catalogue.getAsJsonArray("Products")) {
            if (intOf(each.getAsJsonObject(), "ProductID") == id) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private String limit() {
        return "You can add at most " + maxUnits + " units of an item.";
    }

    /** All the cart lines ever kept for the member, ordered ones included. */
    private static JsonArray lines(JsonObject member) {
        if (!member.has("Cart")) {
            member.add("Cart", new JsonArray());
        }
        return member.getAsJsonArray("Cart");
    }

    /** The member's cart: the lines that no paid order holds. */
    private static List<JsonObject> cart(JsonObject member) {
        Set<Integer> ordered = new HashSet<>();
        for (JsonElement each : AccountCalls.bookings(member)) {
            JsonObject booking = each.getAsJsonObject();
            if (TYPE.equals(text(booking, "RedemptionType")) && "Success".equals(text(booking, "Status")) && booking.has("Lines")) {
                for (JsonElement line : booking.getAsJsonArray("Lines")) {
                    ordered.add(intOf(line.getAsJsonObject(), "CartID"));
                }
            }
        }
        List<JsonObject> cart = new ArrayList<>();
        for (JsonElement line : lines(member)) {
            if (!ordered.contains(intOf(line.getAsJsonObject(), "CartID"))) {
                cart.add(line.getAsJsonObject());
            }
        }
        return cart;
    }

    private static JsonObject line(JsonObject member, int cartID) {
        for (JsonObject line : cart(member)) {
            if (intOf(line, "CartID") == cartID) {
                return line;
            }
        }
        return null;
    }

    private static int nextCartID(JsonObject data) {
        int next = 1;
        for (JsonElement member : data.getAsJsonArray("Members")) {
            for (JsonElement line : lines(member.getAsJsonObject())) {
                next = Math.max(next, intOf(line.getAsJsonObject(), "CartID") + 1);
            }
        }
        return next;
    }

    /** The cart's number of units. */
    private static JsonObject count(JsonObject member) {
        int units = 0;
        for (JsonObject line : cart(member)) {
            units += intOf(line, "Quantity");
        }
        JsonObject count = new JsonObject();
        count.addProperty("Count", units);
        return count;
    }

    /** A cart line as the cart screens read it: unit price in rupees and points. */
    private JsonObject detail(JsonObject line) {
        JsonObject product = view(product(intOf(line, "ProductID")));
        JsonObject detail = line.deepCopy();
        detail.add("ProductName", product.get("ProductName"));
        detail.add("ThumbImage", product.get("ImageThumbnail"));
        detail.add("RPI", product.get("RPI"));
        detail.add("PointsUsed", product.get("RPI_Points"));
        detail.addProperty("TotalPoints", intOf(line, "Quantity") * product.get("RPI_Points").getAsDouble());
        detail.addProperty("Status", "Active");
        detail.addProperty("IsActive", true);
        return detail;
    }

    /** An order that can't be saved: Data Flag 2, whose Message the checkout shows. */
    private static JsonObject ordered(String message) {
        return envelope(1, 100, 0, message, flagged(2, message));
    }

    private static JsonObject list(JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add("List", rows);
        return success(data);
    }
}
