/*
 * Writes a string into the private SharedPreferences file named by grp, using the context held by
 * AppContextHolder.
 */
package com.evbetec.kit.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    private static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context, String name) {
        return getPrefs(context, name).edit();
    }

    public static void putString(String grp, String name, String val) {
        // commit writes synchronously and its boolean result is discarded; a null context from
        // AppContextHolder throws NullPointerException here.
        getEditor(AppContextHolder.getContext(), grp).putString(name, val).commit();
    }
}
