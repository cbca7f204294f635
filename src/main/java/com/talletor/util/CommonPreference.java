package com.talletor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wrapper on the application's SharedPreferences. The file name is the same as the one the
 * mPoint module uses, so both modules read and write one set of values (session, program id).
 */
public class CommonPreference {

    public static final String PREFERENCE_NAME = "CommonPreference";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static CommonPreference commonPreference;

    private final SharedPreferences sharedPreferences;
    private final Context context;

    private CommonPreference(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sharedPreferences = getPreference(this.context);
    }

    /**
     * One instance per application; a new application context (e.g. the app restarted in the same
     * process) gets a new one.
     */
    public static synchronized CommonPreference getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (commonPreference == null || commonPreference.context != appContext) {
            commonPreference = new CommonPreference(context);
        }
        return commonPreference;
    }

    /**
     * The one preference file shared by the host and the mPoint module.
     */
    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns "" when nothing is stored under key.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Doubles are kept as their raw long bits, so no precision is lost. Returns 0 when nothing is
     * stored.
     */
    public double getDouble(String key) {
        if (!sharedPreferences.contains(key)) {
            return 0;
        }
        try {
            return Double.longBitsToDouble(sharedPreferences.getLong(key, 0));
        } catch (ClassCastException e) {
            // A value stored as text or float by another writer.
            try {
                return Double.parseDouble(String.valueOf(sharedPreferences.getAll().get(key)));
            } catch (NumberFormatException nfe) {
                return 0;
            }
        }
    }

    public void putDouble(String key, double value) {
        sharedPreferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    public void clear() {
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Stores value encrypted with AES (CBC, random IV). The stored text is Base64 of IV + cipher
     * text. The key is derived from the package name and the device's ANDROID_ID.
     */
    public void putEncryptedString(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(UTF8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            putString(key, Base64.encodeToString(out, Base64.NO_WRAP));
        } catch (Exception e) {
            Util.addLog(CommonConstants.ERROR, "CommonPreference", "encrypt failed: " + e);
        }
    }

    /**
     * Returns the decrypted value, or "" when nothing is stored or the stored text cannot be
     * decrypted (e.g. written on another device).
     */
    public String getDecryptedString(String key) {
        String stored = getString(key);
        if (stored == null || stored.length() == 0) {
            return "";
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH) {
                return "";
            }
            byte[] iv = Arrays.copyOfRange(in, 0, IV_LENGTH);
            byte[] encrypted = Arrays.copyOfRange(in, IV_LENGTH, in.length);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), new IvParameterSpec(iv));
            return new String(cipher.doFinal(encrypted), UTF8);
        } catch (Exception e) {
            Util.addLog(CommonConstants.ERROR, "CommonPreference", "decrypt failed: " + e);
            return "";
        }
    }

    private SecretKeySpec getSecretKey() throws Exception {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + (androidId != null ? androidId : "");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(UTF8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
