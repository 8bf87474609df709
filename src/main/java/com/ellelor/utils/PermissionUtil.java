/*
 * Checks and requests Android runtime permissions. has reads one grant through ActivityCompat,
 * have requires all of a set, and getNoGranted filters a set down to the missing ones. request
 * asks RxPermissions only for those missing names and routes each result to one of three listener
 * callbacks. When nothing is missing, the listener instead gets a single onRequestAllow carrying
 * PermissionHelper.ALL_PERMISSIONS, so listeners must accept that marker as well as real
 * permission names.
 */
package com.ellelor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * 请求权限
     *
     * @param permissions 需要校验的权限数组
     * @param listener    权限请求监听
     */
    public static void request(Context context, String[] permissions, OnGrantResultListener listener) {
        // A null context or an empty set returns without any callback.
        if (context == null || CommonUtil.isEmpty(permissions)) return;

        String[] deniedArray = getNoGranted(context, permissions);
        if (CommonUtil.isEmpty(deniedArray)) {
            if (listener != null) listener.onRequestAllow(PermissionHelper.ALL_PERMISSIONS);
            return;
        }
        // requestEach emits one Permission per denied name, so the listener is called once for
        // each of them. The cast selects the Consumer overload of subscribe.
        RxPermissions.getInstance(context).requestEach(deniedArray).subscribe((Consumer<Permission>) result -> {
            if (listener == null) return;
            // A denial with the rationale flag set is reported as a refusal that can be asked
            // again. A denial without it goes to onRequestNoAsk, meaning the user must grant it
            // from the settings page.
            if (result.granted) {
                //同意权限
                listener.onRequestAllow(result.name);
            } else if (result.shouldShowRequestPermissionRationale) {
                //拒绝权限
                listener.onRequestRefuse(result.name);
            } else {
                //不在询问
                listener.onRequestNoAsk(result.name);
            }
        });
    }

    /**
     * 权限请求结果回调
     */
    public interface OnGrantResultListener {
        /**
         * 同意授予权限
         */
        void onRequestAllow(String permissionName);

        /**
         * 拒绝授予权限
         */
        void onRequestRefuse(String permissionName);

        /**
         * 去设置页授予权限 (勾选了不再提醒)
         */
        void onRequestNoAsk(String permissionName);
    }

    /**
     * 获取当前没授予的权限
     *
     * @param permissions 需要校验的权限数组
     * @return 返回没授予的权限数组
     */
    public static String[] getNoGranted(Context c, String... permissions) {
        // Returns null, not an empty array, for a null context or empty input.
        if (c == null || CommonUtil.isEmpty(permissions)) return null;
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (!have(c, permission)) list.add(permission);
        }
        // Keeps the input order. Length is 0 when every permission is already granted.
        String[] result = new String[list.size()];
        list.toArray(result);
        return result;
    }

    /**
     * 是否具有指定权限
     *
     * @param permissions 需要用户授予的权限数组
     * @return 是否全部权限都授予
     */
    public static boolean have(Context context, String... permissions) {
        // An empty or null set counts as not granted. The loop stops at the first missing
        // permission.
        if (context == null || CommonUtil.isEmpty(permissions)) return false;
        for (String permission : permissions) {
            if (!has(context, permission)) return false;
        }
        return true;
    }

    /**
     * 是否具有指定权限
     *
     * @param permission 需要用户授予的权限
     * @return 是否有该权限
     */
    private static boolean has(Context context, String permission) {
        // A null or empty name counts as not granted without asking the system.
        return !TextUtils.isEmpty(permission)
                && ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
