/*
 * Reads settings from a properties file on the classpath and builds file URIs for share intents.
 * getConfigValue reloads the file on every call and turns missing or empty values into an empty
 * string. getFileUri returns a FileProvider content URI on Android N and later and a plain file
 * URI before that, setting matching intent flags.
 */
package com.fennovo.share.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.weibo.sdk.android.api.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 获取配置文件内容
 */
public class ConfigUtil {

    /**
     * 通过文件流得到配置文件的内容
     * 
     * @return Properties
     */
    public static Properties loadProperties() {
        Properties p = new Properties();
        // The leading slash makes the path resolve from the classpath root rather than from the
        // Util class's package.
        InputStream in = Util.class.getResourceAsStream("/config/config.properties");
        try {
            p.load(in);
        } catch (IOException e) {
            // Load errors are only printed, leaving the returned Properties empty or partly
            // filled.
            e.printStackTrace();
        }
        return p;
    }

    /**
     * 得到配置文件的某个key的值
     * 
     * @param key 配置项的key
     * @return 配置文件的某个key的值
     */
    public static String getConfigValue(String key) {
        // Nothing is cached, so each lookup reads the file again.
        Properties p = ConfigUtil.loadProperties();
        String value = p.getProperty(key);
        // 为了提高程序的健壮性，防止配置文件无此值时引起空指针异常,返回空指向空字符串
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * 获取文件URI
     * 
     * @param file
     * @param intent
     */
    public static Uri getFileUri(Context context, File file, Intent intent) {

        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces any flags the intent already had; the read grant lets the
            // receiving app open the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string must match the FileProvider declared in the app manifest, or
            // getUriForFile throws.
            uri = FileProvider.getUriForFile(context, "prireVel.V2.provider", file);

        } else {
            uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return uri;
    }
}
