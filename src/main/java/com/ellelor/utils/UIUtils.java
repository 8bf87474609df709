/*
 * Each helper reaches the Application context through getContext, so resources, views and toasts
 * work without an activity. A single main-looper Handler backs post, postDelayed and
 * runInMainThread, and the toast helpers go through runInMainThread, so they can be called from
 * any thread. The two replacing toast helpers share lastToast, so a toast from either cancels one
 * still shown by the other, while showToastSafe never touches it.
 */
package com.ellelor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ellelor.main.AppsDeviceParameters;

/**
 * Resource, thread and toast helpers on the Application context.
 */
public class UIUtils {

    /**
     * Bound to the main looper when the class loads, so posted work always runs on the UI thread,
     * whichever thread calls post.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside runInMainThread blocks, so all access happens on the main
     * thread.
     */
    private static Toast lastToast;

    public static Context getContext() {
        return AppsDeviceParameters.getApplication();
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    /** An array of resource ids (drawables, numbers); the caller reads it with getResourceId. */
    public static TypedArray getIntegerArray(int resId) {
        return getResources().obtainTypedArray(resId);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    /** A dimension in whole pixels. */
    public static int getDimens(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    public static View inflate(int resId) {
        return View.inflate(getContext(), resId, null);
    }

    public static View inflate(Context context, int resId) {
        return View.inflate(context, resId, null);
    }

    public static int dip2px(float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 2.0, 10.3 dip gives
        // 20.6 + 0.5 = 21.1, so 21 px.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(float px) {
        // Same rounding, dividing by the font-scaled density: 40 px at scaledDensity 3.0 gives
        // 13.33 + 0.5, so 13 sp.
        return (int) (px / getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isRunInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runInMainThread(Runnable runnable) {
        // On the main thread the runnable has run before this returns; from any other thread it
        // runs later, so callers must not expect its effects right away.
        if (isRunInMainThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static boolean post(Runnable runnable) {
        // False when the runnable could not be queued, as when the looper is exiting.
        return HANDLER.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return HANDLER.postDelayed(runnable, delayMillis);
    }

    public static boolean isFastClick() {
        return ClickUtils.isFastClick();
    }

    public static void showToastSafe(int resId) {
        // The string is looked up on the caller's thread; only the toast itself is made on the
        // main thread.
        showToastSafe(getString(resId));
    }

    public static void showToastSafe(final String str) {
        runInMainThread(() -> Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show());
    }

    /** Replaces the toast still on screen instead of queueing another one. */
    public static void showToastSolveRepeatProblem(final String str) {
        runInMainThread(() -> {
            // Cancelling the earlier toast first is what keeps repeated calls from stacking toasts
            // one after another.
            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = Toast.makeText(getContext(), str, Toast.LENGTH_SHORT);
            lastToast.show();
        });
    }

    public static void showToastSafeRepeat(int resId, final int duration) {
        // Resolved before posting, so the lambda captures the text rather than the id.
        final String str = getString(resId);
        runInMainThread(() -> {
            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = Toast.makeText(getContext(), str, duration);
            lastToast.show();
        });
    }

    public static void closeInputMethod(Activity activity) {
        if (activity == null) {
            return;
        }
        // The focused view supplies the window token; with nothing focused, the keyboard is left
        // as it is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hindKeyBoard(Activity activity) {
        closeInputMethod(activity);
    }

    /**
     * The text with each of names[i] shown as the drawable ids[i].
     */
    public static SpannableString getSpannableString(String text, String[] names, int[] ids) {
        SpannableString span = new SpannableString(text);
        // Names and ids are paired by index, and the loop stops at the shorter array, so extra
        // entries are ignored.
        for (int i = 0; i < names.length && i < ids.length; i++) {
            // Only the first occurrence of each name gets an image; a name not found in the text
            // is skipped.
            int start = text.indexOf(names[i]);
            if (start < 0) {
                continue;
            }
            Drawable drawable = getDrawable(ids[i]);
            // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic
            // size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + names[i].length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
