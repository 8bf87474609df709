/*
 * Provides screen, locale and layout helpers for the app. The screen size is measured through the
 * window manager's default display and cached in static fields; setScreenWidth and setScreenHeigh
 * also copy each value into AppsDeviceParameters. Later reads return the cache, and the resolution
 * checks compare it with fixed pixel pairs. The static no-argument wrappers go through the lazily
 * created singleton, using the application context from UIUtils. The remaining methods keep no
 * state: they compare locale and model, edit layout params, look up the status bar height by
 * reflection, compare SDK numbers and lock orientation.
 */
package com.ellelor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import java.util.Locale;

public class AdaptationUtils {
    public static int index = -1;
    private static int start = 0;
    /**
     * Lazily created singleton. It is volatile so that a thread which sees it non-null in the
     * unlocked check of getInstance also sees a fully constructed object.
     */
    private static volatile AdaptationUtils mInstance;
    /**
     * Cached height in pixels, written together with the width by getScreenSize. It is public and
     * static, so any class can read or overwrite it.
     */
    public static int screenHeigh;
    public static int screenWidth;
    private static int end = 0;


    private AdaptationUtils() {
    }

    /**
     * @Title: getInstance
     * @Description: 获取单例
     */
    public static AdaptationUtils getInstance() { // 防并发

        if (mInstance == null) { // 为了提高效率
            synchronized (AdaptationUtils.class) {
                if (mInstance == null) { // 真正的防并发
                    mInstance = new AdaptationUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads the current display metrics, stores width and height in the cache and in
     * AppsDeviceParameters, and returns them as {width, height}. Every call measures again, so
     * calling it also refreshes the cache. The context must be able to supply the window service.
     */
    private int[] getScreenSize(Context activity) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        setScreenWidth(dm.widthPixels);
        setScreenHeigh(dm.heightPixels);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Measures only while the cached width is still 0; after that the context is not used.
     */
    public int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            return getScreenSize(context)[0];
        } else {
            return screenWidth;
        }
    }

    private void setScreenWidth(int screenWidthWH) {
        screenWidth = screenWidthWH;
        AppsDeviceParameters.screenWidth = screenWidthWH;
    }

    public int getScreenHeigh(Context context) {
        // Tests the cached width, not the height. Once the width is set, the cached height is
        // returned without measuring, because getScreenSize writes both values together.
        if (screenWidth == 0) {
            return getScreenSize(context)[1];
        } else {
            return screenHeigh;

        }
    }

    private void setScreenHeigh(int screenHeigh) {
        AdaptationUtils.screenHeigh = screenHeigh;
        AppsDeviceParameters.screenHeigh = screenHeigh;
    }

    /**
     * Needs an exact match on both cached values, in width-then-height order; a display reported
     * as 800 wide and 480 high returns false here.
     */
    public boolean is480_800(Context context) {
        return getScreenWidth(context) == 480 && getScreenHeigh(context) == 800;
    }

    public boolean is1080_1920(Context context) {
        return getScreenWidth(context) == 1080 && getScreenHeigh(context) == 1920;
    }

    public boolean is1440_2960(Context context) {
        return getScreenWidth(context) == 1440 && getScreenHeigh(context) == 2960;
    }

    public boolean is1080_1776(Context context) {
        return getScreenWidth(context) == 1080 && getScreenHeigh(context) == 1776;
    }

    public boolean is1440_2392(Context context) {
        return getScreenWidth(context) == 1440 && getScreenHeigh(context) == 2392;
    }

    public boolean is1440_2560(Context context) {
        return getScreenWidth(context) == 1440 && getScreenHeigh(context) == 2560;
    }

    public boolean is1440_2368(Context context) {
        return getScreenWidth(context) == 1440 && getScreenHeigh(context) == 2368;
    }

    public boolean is540_888(Context context) {
        return getScreenWidth(context) == 540 && getScreenHeigh(context) == 888;
    }

    public boolean is768_1184(Context context) {
        return getScreenWidth(context) == 768 && getScreenHeigh(context) == 1184;
    }

    /** The cached screen width, measured on the Application context the first time. */
    public static int getScreenWidth() {
        return getInstance().getScreenWidth(UIUtils.getContext());
    }

    public static int getScreenHeigh() {
        return getInstance().getScreenHeigh(UIUtils.getContext());
    }

    /** Measures the screen into the cache. */
    public static void ShowDetial() {
        getInstance().getScreenSize(UIUtils.getContext());
    }

    public static boolean is480_800() {
        return getInstance().is480_800(UIUtils.getContext());
    }

    public static boolean is1080_1920() {
        return getInstance().is1080_1920(UIUtils.getContext());
    }

    public static boolean is1080_1776() {
        return getInstance().is1080_1776(UIUtils.getContext());
    }

    public static boolean is1440_2392() {
        return getInstance().is1440_2392(UIUtils.getContext());
    }

    public static boolean is1440_2560() {
        return getInstance().is1440_2560(UIUtils.getContext());
    }

    /**
     * 语言
     */
    public static boolean equal2L(String lan) {
        // The comparison is case-sensitive against the default locale's language, which Locale
        // reports in lower case; "de" matches a German locale but "DE" does not.
        return TextUtils.equals(getLocale().getLanguage(), lan);
    }

    /**
     * 国家
     */
    public static boolean equal2C(String co) {
        // Locale reports country codes in upper case, so callers must pass "CN", not "cn".
        return TextUtils.equals(getLocale().getCountry(), co);
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static boolean equalXdevice(String model) {
        // Exact, case-sensitive match on the device model string; a null argument gives false.
        return Build.MODEL.equals(model);
    }

    /**
     * The cast throws ClassCastException if the view's params are not MarginLayoutParams. Width
     * and height change only when positive, so 0, MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep the
     * current size, while the margins are always replaced.
     */
    public static void viewToMargin(ViewGroup view, int width, int height, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (width > 0) {
            layoutParams.width = width;
        }
        if (height > 0) {
            layoutParams.height = height;
        }
        layoutParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Same rules as the ViewGroup overload, for any View. Setting the params back is what makes
     * the view request a new layout.
     */
    public static void viewToMargin(View view, int width, int height, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (width > 0) {
            layoutParams.width = width;
        }
        if (height > 0) {
            layoutParams.height = height;
        }
        layoutParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(layoutParams);
    }

    public static ViewGroup.LayoutParams getLayoutParams(ViewGroup view) {
        return view.getLayoutParams();
    }

    public static void setLayoutParams(ViewGroup viewGroup, int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams(viewGroup);
        // Here 0 counts as a size, but MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail the >= 0 test.
        // For example, width -1 and height 0 leave the width unchanged and set the height to 0.
        if (width >= 0) {
            params.width = width;
        }
        if (height >= 0) {
            params.height = height;
        }

        viewGroup.setLayoutParams(params);
    }

    /**
     * Only logs. It reports whether the platform config shows a navigation bar, and the platform
     * navigation bar height in pixels. getIdentifier returns 0 when a resource is absent, and each
     * lookup is skipped in that case.
     */
    public static void getButtonMenuSize() {
        Resources resources = UIUtils.getContext().getResources();
        int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0) {
            boolean hasNavigationBar = resources.getBoolean(resourceId);
            LogUtils.d("sam test", "" + hasNavigationBar);
        }
        int identifier = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (identifier > 0) {
            int height = resources.getDimensionPixelSize(identifier);
            LogUtils.d("sam test", "" + height);
        }
    }

    /**
     * @Title: getStatusHeight
     * @Description: 获取状态栏高度
     */
    public static int getStatusHeight(Context context) {

        // Stays -1 when any reflective step throws, for example when the class or field is
        // missing, so callers must handle -1.
        int statusBarHeight = -1;
        try {
            // Reads the integer id of the status bar height dimension from the platform's internal
            // resource class by reflection, then resolves it to pixels with the caller's
            // resources.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(
                    height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * @Title: getSDKVersionNumber
     * @Description: 获取版本号
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            // Build.VERSION.SDK holds the API level as a string. A value that does not parse gives
            // 0, which makes LargenThanVersion false for any positive argument.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }

    /**
     * @Title: LargenThanVersion
     * @Description: 版本区间
     */
    public static boolean LargenThanVersion(int value) {
        // True when the API level is at least value; for example, 23 on an API 26 device gives
        // true.
        if (getSDKVersionNumber() >= value) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前语言是否为 fa,it,de,fr,es,nl,ro,pt 之一
     */
    public static boolean checkCurrentLanguage() {
        // Each code is compared case-sensitively with the default locale's language, and the first
        // match returns true.
        if (AdaptationUtils.equal2L("fa") || AdaptationUtils.equal2L("it") || AdaptationUtils.equal2L("de") || AdaptationUtils.equal2L("fr") || AdaptationUtils.equal2L("es") || AdaptationUtils.equal2L("nl") || AdaptationUtils.equal2L("ro") || AdaptationUtils.equal2L("pt")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 高于 android O 的版本固定竖屏
     */
    public static void adapterGraterAndEqualThanAndroidO(Activity mActivity) {
        // The test is strictly greater than O, so devices on O itself keep their orientation; on
        // any later level the activity is locked to portrait.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
