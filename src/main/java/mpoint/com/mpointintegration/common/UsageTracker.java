package mpoint.com.mpointintegration.common;

import android.content.Context;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.HashMap;

/**
 * Sends events through CleverTap. Manifest configuration errors are printed, not thrown to the
 * caller.
 */
public class UsageTracker {

    /**
     * With null attributes the event is pushed without properties. Otherwise the attributes are
     * logged and sent with the event.
     */
    public static void trackEvent(Context context, String eventNamekey, HashMap<String, Object> attributes) {
        CleverTapAPI cleverTap = null;
        try {
            cleverTap = CleverTapAPI.getInstance(context);
            if (attributes != null)
                Log.d("kk", "trackEvent: " + eventNamekey + " Attributes:" + attributes.toString());
            else
                Log.d("kk", "trackEvent: " + eventNamekey);
            if (attributes != null)
                cleverTap.event.push(eventNamekey, attributes);
            else
                cleverTap.event.push(eventNamekey);
        } catch (CleverTapMetaDataNotFoundException e) {
            // thrown if you haven't specified your CleverTap Account ID or Token in your AndroidManifest.xml
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied e) {
            // thrown if you haven't requested the required permissions in your AndroidManifest.xml
            e.printStackTrace();
        }
    }

    /**
     * Pushes only the event name, and handles the same two configuration errors as above.
     */
    public static void trackEvent(Context context, String eventNamekey) {

        CleverTapAPI cleverTap = null;
        try {
            cleverTap = CleverTapAPI.getInstance(context);
            cleverTap.event.push(eventNamekey);
        } catch (CleverTapMetaDataNotFoundException e) {
            // thrown if you haven't specified your CleverTap Account ID or Token in your AndroidManifest.xml
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied e) {
            // thrown if you haven't requested the required permissions in your AndroidManifest.xml
            e.printStackTrace();
        }
    }
}
