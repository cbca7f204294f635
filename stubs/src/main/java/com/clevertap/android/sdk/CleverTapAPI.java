/*
 * Plain stand-in for com.clevertap.android.sdk.CleverTapAPI (CleverTap analytics SDK), which is
 * not available to this build. Events pushed through `event` are written to the log; nothing is
 * sent over the network.
 */
package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.Map;

public class CleverTapAPI {

    private static final CleverTapAPI instance = new CleverTapAPI();

    public final EventHandler event = new EventHandler();

    private CleverTapAPI() {
    }

    public static CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        return instance;
    }

    public static class EventHandler {

        public void push(String eventName) {
            push(eventName, null);
        }

        public void push(String eventName, Map<String, Object> eventActions) {
            Log.d("CleverTap", "event " + eventName + (eventActions == null ? "" : " " + eventActions));
        }
    }
}
