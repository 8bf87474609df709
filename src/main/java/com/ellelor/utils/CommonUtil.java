/*
 * Collects stateless helpers for files and Uris, JSON through Gson and OkHttp, and small string
 * and collection checks. The JSON media type constant is the only shared value; it labels the
 * bodies that createRequestBody builds from a map serialized by the private toJson overload.
 */
package com.ellelor.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class CommonUtil {
    private static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");


    public static <T> boolean isEmpty(T[] t) {
        return (t == null) || (t.length == 0);
    }

    public static <T> boolean isEmpty(List<T> list) {
        return (list == null) || list.isEmpty();
    }

    /**
     * 创建图片存储地址
     */
    public static String createJpgFilePath(Context context, String fileName) {
        // Returns "" for a null Context. Otherwise the result is the external cache directory, a
        // separator, the name and ".jpg", so "photo" gives ".../photo.jpg".
        if (context == null) {
            return "";
        }
        return new StringBuilder(context.getExternalCacheDir().getAbsolutePath()).append(File.separator).append(fileName).append(".jpg").toString();
    }

    /**
     * 获得公用的uri
     */
    public static Uri getFileUri(Context context, File file) {
        if (file != null) {
            int currentVersion = Build.VERSION.SDK_INT;
            // Up to API 23 a plain file Uri is returned. Newer versions go through a FileProvider
            // whose authority is the package name plus ".fileProvider"; it must match a provider
            // declared in the manifest, or getUriForFile throws. A null file, or a null Context on
            // newer versions, yields null.
            if (currentVersion <= 23) {
                return Uri.fromFile(file);
            } else {
                if (context != null) {
                    return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                }
            }
        }
        return null;
    }

    private static String toJson(Map<String, Object> params) {
        return new Gson().toJson(params);
    }

    public static String toJson(Object t) {
        return new Gson().toJson(t);
    }

    public static String parseToJson(Map<String, Object> map) {
        return new Gson().toJson(map);
    }

    public static <T> T fromJson(String data, Class<T> type) {

        return new Gson().fromJson(data, type);
    }

    public static RequestBody createRequestBody(Map<String, Object> params) {
        // Inside this class the call resolves to the private Map overload of toJson, which gives
        // the same Gson output as the public one.
        return RequestBody.create(JSON, toJson(params));
    }

    /*
     * bluetooth
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        // Reports false on devices with no Bluetooth adapter.
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        } else {
            return false;
        }
    }

    /**
     * 格式化userid
     */
    public static String formatUserId(int value) {//格式化为16位，将0加到数字前面
        // Pads with leading zeros to 16 characters, so 123 becomes thirteen zeros then "123". An
        // int needs at most 11 characters, so the result is always 16 long. A negative value keeps
        // its sign after the zeros, so -5 becomes fourteen zeros then "-5".
        String userId = String.valueOf(value);
        int length = userId.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16 - length; i++) {
            sb.append("0");
        }
        return sb + userId;
    }

    public static String parseEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Besides null and empty, the literal texts "(null)" and "null" are also treated as empty.
        if (value.equals("(null)")) {
            return "";
        } else if (value.equals("null")) {
            return "";
        } else {
            return value;
        }
    }

    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"));
            String line;
            // Lines are joined without their line breaks, which keeps JSON valid unless a break
            // sat inside a string. An IOException is printed, and whatever was read so far,
            // possibly nothing, is returned.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return stringBuilder.toString();
    }

    /**
     * 获取uri文件路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getPath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String filePath = null;
        if (cursor == null) {
            return null;
        } else if (cursor.moveToFirst()) {
            try {
                filePath = cursor
                        .getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        cursor.close();
        return filePath;
    }
}
