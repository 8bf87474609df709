/*
 * Stores the cloud state in one private SharedPreferences file behind a lazily created singleton.
 * The context comes from init, or on first use without it from
 * AppsDeviceParameters.getApplication(). Per-user values use the name joined to the key, for
 * example user "u1" with "_access_token" becomes "u1_access_token". An empty name gives the plain
 * key.
 */
package com.ellelor.cloud.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellelor.main.AppsDeviceParameters;

/**
 * One SharedPreferences file for the cloud state. put(name, key, value) keeps one value per user:
 * the stored key is name + key.
 */
public class SpManager {

    private static final String SP_NAME = "sp_cloud";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile SpManager mInstance;
    private static Context appContext;

    private SpManager() {
    }

    /** Keeps the application context, for callers that run before the Application is reachable. */
    public static void init(Context context) {
        if (context != null) {
            // The application context is kept in preference to the one passed in. The passed
            // context is used only when getApplicationContext returns null.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static SpManager getInstance() {
        if (mInstance == null) {
            synchronized (SpManager.class) {
                if (mInstance == null) {
                    mInstance = new SpManager();
                }
            }
        }
        return mInstance;
    }

    private SharedPreferences sp() {
        if (appContext == null) {
            // Needs either an earlier init or a non-null application here, since the next line
            // reads appContext.
            init(AppsDeviceParameters.getApplication());
        }
        return appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Boolean, Integer and Long keep their types. Anything else is stored as its String.valueOf
     * text, and null is stored as "".
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? "" : String.valueOf(value));
        }
        // commit writes to disk before returning, so a get right after sees the value.
        editor.commit();
    }

    public void put(String name, String key, Object value) {
        put(name + key, value);
    }

    public String getString(String name, String key, String def) {
        return sp().getString(name + key, def);
    }

    public int getInt(String name, String key, int def) {
        return sp().getInt(name + key, def);
    }

    public boolean getBoolean(String name, String key, boolean def) {
        return sp().getBoolean(name + key, def);
    }
}
