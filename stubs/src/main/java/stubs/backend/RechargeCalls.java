package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talletor.util.CommonAPI;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.BackendServer.success;
import static stubs.backend.BackendServer.text;
import static stubs.backend.UserCalls.intOf;
import static stubs.backend.UserCalls.refusal;

/**
 * The recharge part's calls of the backend replacement: the plans of an operator (and circle),
 * a recharge request checked against the operators and circles of the app's asset database, and
 * its booking with the contact details. The booking goes into the member's bookings as pending;
 * paying for it is the payment part's.
 */
class RechargeCalls {

    private final Map<String, String[]> operators = new HashMap<>();
    private final Map<String, String> circles = new HashMap<>();

    RechargeCalls(BackendServer server) throws IOException {
        for (String[] operator : BackendServer.assetRows("recharge_operator")) {
            operators.put(operator[0], operator);
        }
        for (String[] circle : BackendServer.assetRows("recharge_region")) {
            circles.put(circle[0], circle[1]);
        }
        JsonObject data = server.data;

        server.memberCalls.put(CommonAPI.RECHARGE_GetRechargePlans, (body, member, authKey) -> {
            JsonArray categories = new JsonArray();
            for (JsonElement each : data.getAsJsonArray("RechargePlans")) {
                JsonObject category = each.getAsJsonObject();
                boolean inCircle = !category.has("RegionIds") || category.getAsJsonArray("RegionIds").contains(body.get("RegionId"));
                if (intOf(category, "OperatorId") == intOf(body, "OperatorId") && inCircle) {
                    categories.add(category);
                }
            }
            JsonObject list = new JsonObject();
            list.add("List", categories);
            return success(list);
        });
        server.memberCalls.put(CommonAPI.RECHARGE_ProceedToRecharge, (body, member, authKey) -> {
            String refused = check(body);
            if (refused != null) {
                return refusal(refused);
            }
            JsonArray requests = data.getAsJsonArray("RechargeRequests");
            String[] keys = {"RechargeTypeId", "OperatorId", "RegionId", "MobileNo", "AccountNo", "Amount"};
            for (JsonElement each : requests) {
                JsonObject request = each.getAsJsonObject();
                boolean same = intOf(request, "MemberID") == UserCalls.id(member) && !request.has("BookingId");
                for (String key : keys) {
                    same &= text(request, key).equals(text(body, key));
                }
                if (same) {
                    return success(requestNo(request));
                }
            }
            JsonObject request = new JsonObject();
            for (String key : keys) {
                request.add(key, body.get(key));
            }
            request.addProperty("MemberID", UserCalls.id(member));
            request.addProperty("RequestNo", String.valueOf(9101 + requests.size()));
            requests.add(request);
            return success(requestNo(request));
        });
        server.memberCalls.put(CommonAPI.RECHARGE_SaveRechargeDetails, (body, member, authKey) -> {
            JsonObject request = null;
            for (JsonElement each : data.getAsJsonArray("RechargeRequests")) {
                if (text(each.getAsJsonObject(), "RequestNo").equals(text(body, "RequestNo"))
                        && intOf(each.getAsJsonObject(), "MemberID") == UserCalls.id(member)) {
                    request = each.getAsJsonObject();
                }
            }
            if (request == null) {
                return refusal("This recharge request was not found. Please start again.");
            }
            for (String key : new String[]{"Title", "FirstName", "LastName", "Email", "Phone", "ContactMobileNumber"}) {
                request.add(key, body.get(key));
            }
            if (!request.has("BookingId")) {
                String[] operator = operators.get(text(request, "OperatorId"));
                String number = intOf(request, "RechargeTypeId") == 1 ? text(request, "MobileNo") : text(request, "AccountNo");
                JsonObject booking = AccountCalls.addBooking(data, member, "Recharge", intOf(request, "RequestNo"),
                        operator[1] + " " + number, request.get("Amount").getAsDouble());
                request.add("BookingId", booking.get("BookingID"));
            }
            JsonObject booking = new JsonObject();
            booking.add("BookingId", request.get("BookingId"));
            booking.addProperty("BookingType", "Recharge");
            return success(booking);
        });
    }

    /** Why the recharge can't be made, or null: the operator, circle, number and amount rules. */
    private String check(JsonObject body) {
        String[] operator = operators.get(text(body, "OperatorId"));
        int type = intOf(body, "RechargeTypeId");
        if (operator == null || Integer.parseInt(operator[3]) != type) {
            return "Please select a valid operator.";
        }
        String number = type == 1 ? text(body, "MobileNo") : text(body, "AccountNo");
        List<String> lengths = Arrays.asList(operator[6].split(","));
        boolean leading = operator[7] == null || (!number.isEmpty() && Arrays.asList(operator[7].split(",")).contains(number.substring(0, 1)));
        if (!number.matches("\\d+") || !lengths.contains(String.valueOf(number.length())) || !leading) {
            return type == 1 ? "Please enter a valid mobile number." : "Please enter a valid subscriber ID.";
        }
        if (type == 1 && !circles.containsKey(text(body, "RegionId"))) {
            return "Please select a valid circle.";
        }
        double amount = body.get("Amount").getAsDouble();
        int min = Integer.parseInt(operator[4]), max = Integer.parseInt(operator[5]);
        boolean allowed = min == max ? operator[8] != null && Arrays.asList(operator[8].split(",")).contains(String.valueOf((int) amount))
                && amount == (int) amount : amount >= min && amount <= max;
        return allowed ? null : min == max ? "Please choose one of the operator's packs." : "Please enter an amount between ₹" + min + " and ₹" + max + ".";
    }

    private static JsonObject requestNo(JsonObject request) {
        JsonObject answer = new JsonObject();
        answer.add("RequestNo", request.get("RequestNo"));
        return answer;
    }
}
