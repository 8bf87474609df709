package com.ellelor.cloud.tools;

import android.text.TextUtils;

/**
 * The user's cloud state as the clients read it: tokens, password, region host and flag, EU
 * online state. Everything is kept per user name in SpManager.
 *
 * The cloud address: the region host the sign-in returned, else DEFAULT_HOST. A setting
 * overrides both, so that every client talks to another server (e.g. one on this machine):
 * the system property "cloud.host", or the SpManager key "cloud_host" (set by setCloudHost).
 */
public class SpCloudUtil {

    public static final String DEFAULT_HOST = "https://api.vendor.example:443";
    public static final String KEY_CLOUD_HOST = "cloud_host";

    private static final String ACCESS_TOKEN = "_access_token";
    private static final String REFRESH_TOKEN = "_refresh_token";
    private static final String PASSWORD = "_password";
    private static final String REGION_HOST = "_region_host";
    private static final String REGION_FLAG = "_region_flag";

    /** The overriding cloud address, or null when none is set. */
    public static String getCloudHost() {
        String host = System.getProperty("cloud.host");
        if (TextUtils.isEmpty(host)) {
            host = SpManager.getInstance().getString("", KEY_CLOUD_HOST, "");
        }
        return TextUtils.isEmpty(host) ? null : host;
    }

    public static void setCloudHost(String host) {
        SpManager.getInstance().put(KEY_CLOUD_HOST, host == null ? "" : host);
    }

    /** url with its scheme and host replaced by the overriding cloud address, when one is set. */
    public static String redirect(String url) {
        String host = getCloudHost();
        return host == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/]+", host);
    }

    /** The user center's host, where sign-in and register go before a region is known. */
    public static String getCenterHost() {
        String host = getCloudHost();
        return host != null ? host : DEFAULT_HOST;
    }

    public static String getRegionHost(String un) {
        String host = getCloudHost();
        if (host != null) {
            return host;
        }
        host = SpManager.getInstance().getString(un, REGION_HOST, "");
        return TextUtils.isEmpty(host) ? DEFAULT_HOST : host;
    }

    public static void saveRegion(String un, String host, int flag) {
        SpManager.getInstance().put(un, REGION_HOST, host == null ? "" : host);
        SpManager.getInstance().put(un, REGION_FLAG, flag);
    }

    /** 2 routes the user's calls through the EU sign-in (EuropeHttpsPost), any other value does not. */
    public static int getRegionFlag(String un) {
        return SpManager.getInstance().getInt(un, REGION_FLAG, 0);
    }

    public static boolean isOnline(String un) {
        return SpManager.getInstance().getBoolean(un, "_user_is_online", false);
    }

    public static void saveToken(String un, String accessToken, String refreshToken) {
        SpManager.getInstance().put(un, ACCESS_TOKEN, accessToken);
        SpManager.getInstance().put(un, REFRESH_TOKEN, refreshToken);
    }

    public static String getAccessToken(String un) {
        return SpManager.getInstance().getString(un, ACCESS_TOKEN, "");
    }

    public static String getRefreshToken(String un) {
        return SpManager.getInstance().getString(un, REFRESH_TOKEN, "");
    }

    public static void savePassword(String un, String password) {
        SpManager.getInstance().put(un, PASSWORD, password);
    }

    public static String getPassword(String un) {
        return SpManager.getInstance().getString(un, PASSWORD, "");
    }

    /** 1 once the user's consent to the privacy policy is on the cloud. */
    public static int getIsUserUploadVerify(String un) {
        return SpManager.getInstance().getInt(un, "_USER_IS_VERIFIED", 0);
    }

    public static String getAppSoftwareVersion(String name) {
        return SpManager.getInstance().getString(name, "AppSoftwareVersion", "");
    }
}
