package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend replacement (stand-in for the app's REST backend, which can't be had): a small HTTP
 * server on 127.0.0.1 that answers the app's POST calls under /api in the envelope the app reads
 * (isAuthorised, Code, Message, Succeeded, Data). Its state (members with user id, password,
 * profile, points and point rate; sign-ins by authkey) lives in memory, seeded from
 * stubs/members.json, and every answer is computed from that state and the request. Each part's
 * calls are in a class of their own beside this one ({@link CoreCalls}, {@link UserCalls}, {@link AccountCalls},
 * {@link RechargeCalls}, {@link PaymentCalls}, {@link MovieCalls},
 * {@link MerchandiseCalls}, {@link MPointCalls}).
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 8085;
    public static final String CONTEXT = "/api";

    interface Call {
        JsonObject answer(JsonObject body, JsonObject member, String authKey);
    }

    final HttpServer server;
    final Map<String, Call> calls = new HashMap<>();
    final Map<String, Call> memberCalls = new HashMap<>();
    final Map<String, JsonObject> signIns = new ConcurrentHashMap<>();
    final JsonObject data;
    public final UserCalls users;

    public BackendServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(CONTEXT, this::handle);

        new CoreCalls(this);
        new AccountCalls(this);
        new RechargeCalls(this);
        new PaymentCalls(this);
        new MovieCalls(this);
        new MerchandiseCalls(this);
        new MPointCalls(this);
        users = new UserCalls(this);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    static JsonObject balance(JsonObject member) {
        double points = member.get("Points").getAsDouble();
        double rate = member.get("PointRate").getAsDouble();
        JsonObject balance = new JsonObject();
        balance.addProperty("Points", points);
        balance.addProperty("PointRate", rate);
        balance.addProperty("PointsValueInAmount", Math.round(points * rate * 100) / 100.0);
        return balance;
    }

    /** Compares dotted version numbers part by part; missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The rows of a table of the app's asset database, from its SQL: each row's values, NULL as null. */
    static List<String[]> assetRows(String table) throws IOException {
        String sql = new String(Files.readAllBytes(Paths.get("src/main/assets/databases/unionrewardz.sql")), StandardCharsets.UTF_8);
        Matcher row = Pattern.compile("INSERT INTO " + table + " VALUES \\((.*)\\);").matcher(sql);
        List<String[]> rows = new ArrayList<>();
        while (row.find()) {
            List<String> values = new ArrayList<>();
            Matcher value = Pattern.compile("'([^']*)'|([^,\\s]+)").matcher(row.group(1));
            while (value.find()) {
                values.add(value.group(1) != null ? value.group(1) : "NULL".equals(value.group(2)) ? null : value.group(2));
            }
            rows.add(values.toArray(new String[0]));
        }
        return rows;
    }

    static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static JsonObject success(JsonElement payload) {
        return envelope(1, 100, 1, "Success", payload);
    }

    static JsonObject failure(int code, String message) {
        return envelope(1, code, 0, message, flagged(0, message));
    }

    /** The Data of an answer that says yes or no: its Flag and the Message the screen shows. */
    static JsonObject flagged(int flag, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("Flag", flag);
        data.addProperty("Message", message);
        return data;
    }

    static JsonObject envelope(int authorised, int code, int succeeded, String message, JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("isAuthorised", authorised);
        reply.addProperty("Code", code);
        reply.addProperty("Message", message);
        reply.addProperty("Succeeded", succeeded);
        reply.add("Data", payload);
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        JsonObject reply;
        try {
            String raw = read(exchange.getRequestBody());
            JsonObject body = raw.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
            String authKey = exchange.getRequestHeaders().getFirst("authkey");
            JsonObject member = authKey == null ? null : signIns.get(authKey);
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply = failure(405, "Only POST is served");
            } else if (calls.containsKey(path)) {
                reply = calls.get(path).answer(body, member, authKey);
            } else if (!memberCalls.containsKey(path)) {
                reply = failure(404, "Unknown call " + path);
            } else if (member == null) {
                reply = envelope(0, 401, 0, "Your session has expired. Please sign in again.",
                        flagged(0, "Your session has expired. Please sign in again."));
            } else {
                reply = memberCalls.get(path).answer(body, member, authKey);
            }
        } catch (RuntimeException e) {
            reply = failure(400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Starts the server: arguments [port] [data file]; defaults 8085 and stubs/members.json. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/members.json");
        BackendServer backend = new BackendServer(port, dataFile);
        backend.start();
        System.out.println("Backend replacement listening on http://127.0.0.1:" + backend.getPort() + CONTEXT);
    }
}
