/*
 * Persists the last received function table as Gson JSON under one key in a private
 * SharedPreferences file, reached through the context that AppContextHolder supplies; each save
 * replaces the table stored before it.
 */
package com.vallelia.ble;

import android.content.Context;
import android.content.SharedPreferences;

import com.evbetec.kit.core.AppContextHolder;
import com.google.gson.Gson;
import com.vallelia.ble.protocol.model.SupportFunctionInfo;

/**
 * What the library keeps of the last connected wristband, across starts.
 */
public class LocalDataManager {
    private static final String PREFS = "vallelia_ble_local";
    private static final String KEY_FUNCTION_TABLE = "support_function_info";

    private LocalDataManager() {
    }

    private static SharedPreferences prefs() {
        // The preferences are looked up on every call, so the app context must be available before
        // any save or read.
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveSupportFunctionInfo(SupportFunctionInfo info) {
        // apply() writes to disk asynchronously, but a read right after the save already sees the
        // new value.
        prefs().edit().putString(KEY_FUNCTION_TABLE, new Gson().toJson(info)).apply();
    }

    /** Null when no function table has been received yet. */
    public static SupportFunctionInfo getSupportFunctionInfo() {
        // The null default tells a table that was never saved apart from a stored one.
        String json = prefs().getString(KEY_FUNCTION_TABLE, null);
        return json == null ? null : new Gson().fromJson(json, SupportFunctionInfo.class);
    }
}
