package com.ellelor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The ids that the cloud calls send: the app id (a GUID for this sign-in, dropped on sign-out and
 * after registration so that the next one gets a new one) and the phone's device id (the OpenUDID
 * that OpenUDID_service hands to other apps, made once).
 */
public class AppIDFactory {

    private static final String APP_PREFS = "appid_prefs";
    private static final String APP_KEY = "appid";
    private static final String UDID_PREFS = "openudid_prefs";
    private static final String UDID_KEY = "openudid";

    private final Context context;

    public AppIDFactory(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized String getAppID() {
        SharedPreferences sp = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        String appId = sp.getString(APP_KEY, null);
        if (TextUtils.isEmpty(appId)) {
            appId = UUID.randomUUID().toString();
            sp.edit().putString(APP_KEY, appId).commit();
        }
        return appId;
    }

    public synchronized boolean dropAppID() {
        return context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE).edit().remove(APP_KEY).commit();
    }

    public synchronized String getDeviceID() {
        SharedPreferences sp = context.getSharedPreferences(UDID_PREFS, Context.MODE_PRIVATE);
        String udid = sp.getString(UDID_KEY, null);
        if (TextUtils.isEmpty(udid)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            udid = TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)
                    ? UUID.randomUUID().toString().replace("-", "") : androidId;
            sp.edit().putString(UDID_KEY, udid).commit();
        }
        return udid;
    }
}
