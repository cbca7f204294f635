/*
 * Plain stand-in for com.clevertap.android.sdk.CleverTapAPI (CleverTap analytics SDK), which is
 * not available to this build. Events pushed through `event` are written to the log and kept in
 * memory for the life of the process; nothing is sent over the network.
 */
package com.clevertap.android.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleverTapAPI {

    private static CleverTapAPI instance;

    public final EventHandler event = new EventHandler();

    private CleverTapAPI() {
    }

    /**
     * The shared instance. Like the SDK, it needs the INTERNET permission.
     */
    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            throw new CleverTapPermissionsNotSatisfied("android.permission.INTERNET is not granted");
        }
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        return instance;
    }

    /**
     * One pushed event: its name and a copy of its properties (empty when none).
     */
    public static class RecordedEvent {
        public final String name;
        public final Map<String, Object> properties;
        public final long time;

        RecordedEvent(String name, Map<String, Object> properties) {
            this.name = name;
            this.properties = properties;
            this.time = System.currentTimeMillis();
        }
    }

    public static class EventHandler {

        private final List<RecordedEvent> events = new ArrayList<>();

        public void push(String eventName) {
            push(eventName, null);
        }

        public synchronized void push(String eventName, Map<String, Object> eventActions) {
            Map<String, Object> copy = eventActions == null
                    ? new HashMap<String, Object>() : new HashMap<String, Object>(eventActions);
            events.add(new RecordedEvent(eventName, copy));
            Log.d("CleverTap", "event " + eventName + " " + copy);
        }

        /** The events pushed so far in this process, oldest first. */
        public synchronized List<RecordedEvent> getRecordedEvents() {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
