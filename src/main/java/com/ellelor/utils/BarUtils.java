/*
 * Decides whether the device shows an on-screen navigation bar by reading a framework resource
 * flag, then letting the qemu.hw.mainkeys system property override it.
 */
package com.ellelor.utils;

import android.app.Activity;
import android.content.res.Resources;

import java.lang.reflect.Method;

public class BarUtils {
    /**
     * 判断当前设备是否有虚拟导航栏
     *
     * @return 是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Activity activity) {
        // 通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
        boolean hasNavigationBar = false;
        Resources rs = activity.getResources();
        // getIdentifier returns 0 when the framework has no such resource, which leaves the
        // default of false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is not public API, so it is reached by reflection. A value of "1"
            // forces false, "0" forces true, anything else keeps the resource result, and any
            // reflective failure is swallowed.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }
}
