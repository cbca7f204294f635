package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.talletor.util.CommonAPI;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static stubs.backend.BackendServer.balance;
import static stubs.backend.BackendServer.compareVersions;
import static stubs.backend.BackendServer.success;
import static stubs.backend.BackendServer.text;
import static stubs.backend.UserCalls.answer;
import static stubs.backend.UserCalls.intOf;
import static stubs.backend.UserCalls.refusal;

/**
 * The core part's calls of the backend replacement: the app version check, the member's profile
 * and balance, sign-out, and Contact Us (the request types, a member's request, a guest's
 * feedback, each stored with a reference). It also serves the pages the app loads from
 * /content/ (overview, about us, terms) from the files in stubs/content.
 */
class CoreCalls {

    private static final Path CONTENT = Paths.get("stubs", "content");

    CoreCalls(BackendServer server) {
        JsonObject data = server.data;
        server.server.createContext("/content/", CoreCalls::page);

        server.calls.put(CommonAPI.CHECK_APP_VERSION, (body, member, authKey) -> {
            JsonObject version = new JsonObject();
            boolean old = compareVersions(text(body, "AppVersion"), data.get("MinAppVersion").getAsString()) < 0;
            version.addProperty("ForceUpdate", old ? 1 : 0);
            version.addProperty("SoftUpdate", 0);
            return success(version);
        });
        server.memberCalls.put(CommonAPI.MEMBER_GET_PROFILE_DETAILS, (body, member, authKey) -> {
            JsonObject profile = member.getAsJsonObject("Profile").deepCopy();
            profile.addProperty("MembershipNo", member.get("MemberID").getAsLong());
            profile.addProperty("LoginID", member.get("UserID").getAsString());
            profile.addProperty("AvailablePoints", member.get("Points").getAsDouble());
            return success(profile);
        });
        server.memberCalls.put(CommonAPI.GET_AVAILABLE_POINT, (body, member, authKey) -> success(balance(member)));
        // Any key signs out, an unknown or expired one too: the app is signed out either way.
        server.calls.put(CommonAPI.SIGN_OUT_API, (body, member, authKey) -> {
            if (authKey != null) {
                server.signIns.remove(authKey);
            }
            return success(new JsonObject());
        });
        server.calls.put(CommonAPI.COMMON_GetSubCategory, (body, member, authKey) -> {
            JsonObject list = new JsonObject();
            list.add("List", data.get("RequestTypes"));
            return success(list);
        });
        server.memberCalls.put(CommonAPI.Member_NewMemberRequest, (body, member, authKey) -> {
            String type = null;
            for (JsonElement each : data.getAsJsonArray("RequestTypes")) {
                if (intOf(each.getAsJsonObject(), "SubCategoryID") == intOf(body, "SubCategoryId")) {
                    type = text(each.getAsJsonObject(), "SubCategoryName");
                }
            }
            if (type == null || text(body, "Comments").trim().isEmpty() || intOf(body, "MemberId") != UserCalls.id(member)) {
                return refusal("Please choose a type and write your comments.");
            }
            String reference = store(data.getAsJsonArray("MemberRequests"), body, "SR");
            return answer(BackendServer.flagged(1, "Dear " + text(member.getAsJsonObject("Profile"), "FirstName")
                    + ", your request \"" + type + "\" has been registered under reference " + reference + "."));
        });
        server.calls.put(CommonAPI.Member_Feedback, (body, member, authKey) -> {
            if (text(body, "Name").trim().isEmpty() || text(body, "Comments").trim().isEmpty()) {
                return refusal("Please write your name and your comments.");
            }
            String reference = store(data.getAsJsonArray("Feedback"), body, "FB");
            return answer(BackendServer.flagged(1, "Thank you, " + text(body, "Name").trim()
                    + ". Your feedback has been received under reference " + reference + "."));
        });
    }

    /** Keeps the request with a new reference (prefix and a running number); returns it. */
    private static String store(JsonArray list, JsonObject request, String prefix) {
        String reference = prefix + (1001 + list.size());
        JsonObject stored = request.deepCopy();
        stored.addProperty("Reference", reference);
        list.add(stored);
        return reference;
    }

    private static void page(HttpExchange exchange) throws IOException {
        Path file = CONTENT.resolve(exchange.getRequestURI().getPath().substring("/content/".length())).normalize();
        boolean found = file.startsWith(CONTENT) && Files.isRegularFile(file);
        byte[] bytes = found ? Files.readAllBytes(file) : "<html><body>Page not found</body></html>".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
