package com.ellelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small typed values kept in a named preferences file (e.g. the KD-926 user chosen for sync).
 */
public class LocalStoreUtils {

    private static final LocalStoreUtils INSTANCE = new LocalStoreUtils();

    public static LocalStoreUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** The stored value with its type (Integer, Long, Float, Boolean or String), or null. */
    public Object get(Context context, String file, String key) {
        return prefs(context, file).getAll().get(key);
    }

    public void set(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, file).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    public void remove(Context context, String file, String key) {
        prefs(context, file).edit().remove(key).commit();
    }
}
