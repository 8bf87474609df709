/*
 * Groups the app's runtime permissions into fixed sets (phone call, camera, location, Bluetooth,
 * activity recognition, microphone) and gives each feature one static entry point. Every entry
 * point gets the app context from UIUtils and returns at once when it is null, so in that case the
 * listener is never called. The check methods pass their set to PermissionUtil.request, which asks
 * only for what is missing and reports back through the listener. isLocationGranted only reads the
 * current grant state and never prompts.
 */
package com.ellelor.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;

public class PermissionHelper {

    /**
     * 全部权限
     */
    public static final String ALL_PERMISSIONS = "all";

    /**
     * 打电话所需

     */
    private static final String[] CALL_PERMISSIONS = {
            Manifest.permission.CALL_PHONE,
    };

    /**
     * 相机所需
     */
    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    /**
     * 定位所需

     */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * android12
     */
    public static  String[] bleScan = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT
    };

    /**
     * 安卓9以上运行权限所用
     */
    private static final String[] LOCATION_PERMISSIONS_28 = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * 步数所需运动权限
     */
    private static final String[] ACTIVITY_RECOGNITION_PERMISSIONS = {
            Manifest.permission.ACTIVITY_RECOGNITION,
    };

    /**
     * mic权限
     */
    private static final String[] RECORD_AUDIO_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
    };



    /**
     * 定位权限是否授予

     */
    public static boolean isLocationGranted() {
        Context c = UIUtils.getContext();
        // With no context the answer is "not granted" rather than an error.
        if (c == null) return false;
        // Both candidate arrays list coarse and fine location, so true needs both of them granted.
        String[] permissions = getLocationPermissions(c);
        return PermissionUtil.have(c, permissions);
    }

    /**
     * 权限 - 定位
     *
     * @param listener 权限状态回调
     */
    public static void checkLocation(PermissionUtil.OnGrantResultListener listener) {

        Context c = UIUtils.getContext();
        if (c == null) return;

        // On Android 12 (API S) and later this asks for the three Bluetooth permissions in bleScan
        // instead of the location pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionUtil.request(c, bleScan, listener);
        } else {
            PermissionUtil.request(c, LOCATION_PERMISSIONS, listener);
        }
    }

    /**
     * 权限 - 相机
     *
     * @param listener 权限状态回调
     */
    public static void checkCamera(PermissionUtil.OnGrantResultListener listener) {
        Context c = UIUtils.getContext();
        if (c == null) return;
        PermissionUtil.request(c, CAMERA_PERMISSIONS, listener);
    }

    /**
     * 权限 - 打电话
     *
     * @param listener 权限状态回调
     */
    public static void checkCall(PermissionUtil.OnGrantResultListener listener) {
        Context c = UIUtils.getContext();
        if (c == null) return;
        PermissionUtil.request(c, CALL_PERMISSIONS, listener);
    }

    /**
     * 权限 - 麦克风
     *
     * @param listener 权限状态回调
     */
    public static void checkAudio(PermissionUtil.OnGrantResultListener listener) {
        Context c = UIUtils.getContext();
        if (c == null) return;
        PermissionUtil.request(c, RECORD_AUDIO_PERMISSIONS, listener);
    }


    /**
     * 权限 - 身体监测权限
     *
     * @param listener 权限状态回调
     */
    public static void checkRecognition(PermissionUtil.OnGrantResultListener listener) {
        Context c = UIUtils.getContext();
        if (c == null) return;
        PermissionUtil.request(c, ACTIVITY_RECOGNITION_PERMISSIONS, listener);
    }

    private static String[] getLocationPermissions(Context context) {
        // Both conditions must hold to pick LOCATION_PERMISSIONS_28. For example, a device on API
        // 30 with target SDK 29 gets LOCATION_PERMISSIONS_28. A device on API 28 gets
        // LOCATION_PERMISSIONS whatever the target is.
        boolean isLocationRunTime = Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
        boolean isUpAndroid10 = context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P;
        String[] permissions = (isLocationRunTime && isUpAndroid10)
                ? LOCATION_PERMISSIONS_28
                : LOCATION_PERMISSIONS;
        return permissions;
    }

}
