package com.talletor;

import android.os.Looper;

import com.android.volley.Request;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import mpoint.com.mpointintegration.networking.CommonApplication;
import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend replacement where the manifest's app_url points, and waits for the app. */
public final class TestBackend {

    private TestBackend() {
    }

    /** The seeded data, with the lowest app version the server accepts set to minAppVersion. */
    public static BackendServer start(String minAppVersion) throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/members.json")), StandardCharsets.UTF_8);
        Path data = Files.createTempFile("members", ".json");
        Files.write(data, seed.replaceFirst("\"MinAppVersion\": \"[^\"]*\"",
                "\"MinAppVersion\": \"" + minAppVersion + "\"").getBytes(StandardCharsets.UTF_8));
        BackendServer backend = new BackendServer(BackendServer.DEFAULT_PORT, data);
        backend.start();
        return backend;
    }

    /** Holds the server's answers to this call back until the returned latch is counted down. */
    @SuppressWarnings("unchecked")
    public static CountDownLatch holdAnswers(BackendServer backend, String path) throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        Field field = BackendServer.class.getDeclaredField("calls");
        field.setAccessible(true);
        Map<String, Object> calls = (Map<String, Object>) field.get(backend);
        if (!calls.containsKey(path)) {
            field = BackendServer.class.getDeclaredField("memberCalls");
            field.setAccessible(true);
            calls = (Map<String, Object>) field.get(backend);
        }
        Object answer = calls.get(path);
        Class<?> call = Class.forName("stubs.backend.BackendServer$Call");
        calls.put(path, Proxy.newProxyInstance(call.getClassLoader(), new Class<?>[]{call}, (proxy, method, args) -> {
            held.await();
            method.setAccessible(true);
            return method.invoke(answer, args);
        }));
        return held;
    }

    /** The backend replacement's state (members, bookings, requests), for a test to read or set. */
    public static JsonObject data(BackendServer backend) throws Exception {
        Field data = BackendServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return (JsonObject) data.get(backend);
    }

    /** Runs the main looper until the condition gives a non-null, non-false value (15 s at most). */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in time");
    }

    /** The app's requests that are open: not yet answered, or answered and not yet handled. */
    public static List<Request<?>> openRequests() {
        List<Request<?>> open = new ArrayList<>();
        // The filter sees each open request; answering false cancels none.
        CommonApplication.getInstance().getRequestQueue().cancelAll(request -> !open.add(request));
        return open;
    }

    /** Runs the main looper until no request of the app is open: each one answered and its answer handled. */
    public static void waitForAnswers() throws Exception {
        waitFor(() -> openRequests().isEmpty());
    }
}
