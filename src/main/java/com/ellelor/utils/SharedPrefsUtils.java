/*
 * Gives static access to the app's default SharedPreferences for string, int, long, float and
 * boolean values, through one Context stored by init. Each getter and setter throws
 * NullPointerException until init has run. Setters return false for a null or empty key; otherwise
 * they write with commit() and return whether the write succeeded. Getters return null, 0, 0L,
 * 0.0f or false when the key is absent.
 */
package com.ellelor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * 本地存储工具类
 *
 */
public class SharedPrefsUtils {

    /**
     * Shared by every accessor. Each call looks up the default preferences through it instead of
     * caching the SharedPreferences object.
     */
    private static Context context;

    /**
     * The private constructor leaves the static methods as the only way in.
     */
    private SharedPrefsUtils() {

    }

    /**
     * 使用SharedPrefsUtils之前必须先调用init()方法
     *
     */
    public static void init(Context mContext) {
        // A later call replaces the stored context; calls made before the first init throw.
        context = mContext;
    }

    public static boolean putString(String key, String value) {
        if (context == null) {
            throw new NullPointerException("SharedPrefsUtils is not initialized");
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key, value);
            // commit() writes synchronously on the calling thread and reports success. A null
            // value is stored as a removal of the key.
            return edit.commit();
        }
        return false;
    }

    public static String getString(String key) {
        if (context == null) {
            throw new NullPointerException("SharedPrefsUtils is not initialized");
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String result = null;
        if (sp != null) {
            // A missing key gives null, and a key stored with another type throws
            // ClassCastException.
            result = sp.getString(key, null);
        }
        return result;
    }

    public static boolean putInt(String key, int value) {
        if (context == null) {
            throw new NullPointerException("SharedPrefsUtils is not initialized");
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt(key, value);
            return edit.commit();
        }
        return false;
    }

    public static int getInt(String key) {
        if (context == null) {
            throw new NullPointerException("SharedPrefsUtils is not initialized");
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int result = 0;
        if (sp != null) {
            // 0 is both the default and a storable value, so a stored 0 and a missing key look the
            // same.
            result = sp.getInt(key, result);
        }
        return result;
    }

    public static boolean putLong(String key, long value) {
        if (context == null) {
            throw new NullPointerException("SharedPrefsUtils is not initialized");
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putLong(key, value);
            return edit.commit();
        }
        return false;
    }

    public static long getLong(String key) {
        if (context == null) {
            throw new NullPointerException("SharedPrefsUtils is not initialized");
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long result = 0;
        if (sp != null) {
            // A missing key gives 0L, the same as a stored 0.
            result = sp.getLong(key, result);
        }
        return result;
    }

    public static boolean putFloat(String key, float value) {
        if (context == null) {
            throw new NullPointerException("SharedPrefsUtils is not initialized");
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putFloat(key, value);
            return edit.commit();
        }
        return false;
    }

    public static float getFloat(String key) {
        if (context == null) {
            throw new NullPointerException("SharedPrefsUtils is not initialized");
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        float result = 0.0f;
        if (sp != null) {
            // A missing key gives 0.0f.
            result = sp.getFloat(key, result);
        }
        return result;
    }

    public static boolean putBoolean(String key, boolean value) {
        if (context == null) {
            throw new NullPointerException("SharedPrefsUtils is not initialized");
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean(key, value);
            return edit.commit();
        }
        return false;
    }

    public static boolean getBoolean(String key) {
        if (context == null) {
            throw new NullPointerException("SharedPrefsUtils is not initialized");
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean result = false;
        if (sp != null) {
            // A missing key gives false, which cannot be told apart from a stored false.
            result = sp.getBoolean(key, result);
        }
        return result;
    }


}
