/*
 * Wraps one private SharedPreferences file behind static typed getters and setters, keyed by
 * PREF_KEY names or by keys the caller supplies. Each call looks the file up again through the
 * application context, so any Context can be passed and none is retained. Writes use apply(),
 * which updates memory at once and writes to disk asynchronously.
 */
package com.lorrilix.nexgtv.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: session, profile, device token, settings and the small values screens keep between
 * launches. Strings read as "" and numbers as 0 when absent.
 */
public class AppSharedPrefrence {

    /**
     * Renaming this points the app at a new, empty file, and every stored value is lost.
     */
    private static final String PREF_NAME = "nexgtv_prefs";

    public interface PREF_KEY {
        String OTP_SESSION_ID = "otp_session_id";
        String USER_PROFILE_INFO = "user_profile_info";
        String DEVICE_TOKEN = "device_token";
        String MOBILE_NUMBER = "mobile_number";
        String IS_EMAIL_VERIFIED = "is_email_verified";
        String EMAIL = "email";
        String EMAIL_ID = "email_id";
        String ACTIVATION_FLAG = "activation_flag";
        String NIGHT_MODE = "night_mode";
        String DEFAULT_THEME = "default_theme";
        String RESUME_NOTIFICATION_CHARGE_CODE = "resume_notification_charge_code";
        String RESUME_NOTIFICATION_PLAYED_TIME = "resume_notification_played_time";
    }

    /**
     * The framework caches the instance per file name, so repeated lookups are cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * An absent key reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // whether the filter of a module (home, livetv, movie, vod...) is applied
    public static void putFilterAppliedBoolean(Context context, String module, boolean applied) {
        // The module name itself is the key, so it shares one key space with PREF_KEY and other
        // keys; a module named "email" would overwrite that preference.
        putBoolean(context, module, applied);
    }

    /**
     * Reading a key whose stored value is not an int throws ClassCastException.
     */
    public static int getCount(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putCount(Context context, String key, int count) {
        prefs(context).edit().putInt(key, count).apply();
    }

    /**
     * Same storage and key space as getCount; only the method name differs.
     */
    public static int getImageSize(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putImageSize(Context context, String key, int size) {
        prefs(context).edit().putInt(key, size).apply();
    }

    /**
     * Removes every key in the file: session, profile, token and filter flags alike.
     */
    public static void clearAllPrefs(Context context) {
        prefs(context).edit().clear().apply();
    }
}
