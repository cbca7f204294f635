package mpoint.com.mpointintegration.networking;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton wrapper over SharedPreferences. When the host opens the module it hands over its own
 * preferences through setInctance, so the module reads the keys the host wrote.
 */
public class CommonPreference {

    /**
     * Same file as the host's preferences, so both sides see one store even when the module
     * creates the instance itself.
     */
    public static final String PREF_FILE_NAME = "CommonPreference";

    private static CommonPreference commonPreference;
    private SharedPreferences sharedPreferences;

    private CommonPreference(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public static CommonPreference getInstance(Context context) {
        if (commonPreference == null) {
            commonPreference = new CommonPreference(
                    context.getApplicationContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE));
        }
        return commonPreference;
    }

    /**
     * Swaps in the given preferences (the host's). A null argument leaves the current store.
     */
    public static void setInctance(SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            return;
        }
        if (commonPreference == null) {
            commonPreference = new CommonPreference(sharedPreferences);
        } else {
            commonPreference.sharedPreferences = sharedPreferences;
        }
    }

    public SharedPreferences getPreference() {
        return sharedPreferences;
    }

    /**
     * Returns null when the key has never been written.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void clear() {
        sharedPreferences.edit().clear().apply();
    }
}
