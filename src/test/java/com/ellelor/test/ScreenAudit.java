package com.ellelor.test;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The shared screen check (../shared/ScreenAudit.java), kept beside the tests that use it.
 * What a user can't see or tap on a screen. Lay the screen out as a phone does (1080x1920) and walk its views:
 *  TAP0      a shown view with a click listener and zero width or height: nothing to tap;
 *  TAPBLANK  a shown view with a click listener that draws nothing: no text, no image in it;
 *  DRAW0     a shown view of the app's own drawing class (com.*) with zero height: its chart or dial never shows;
 *  FILL      a shown plain view that draws nothing and is taller than 600 px: it pushes the screen's content away.
 * Use from a scratch Robolectric test: System.out.println(ScreenAudit.audit(activity)); an empty answer is a clean screen.
 * Build the activity as the app starts it (with its extras), setup().visible(), then idle the main looper.
 */
public final class ScreenAudit {
    public static String audit(Activity a) {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        walk(v, out);
        return out.toString().trim();
    }

    static String name(View v) {
        try { return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId()); }
        catch (RuntimeException e) { return "#" + v.getId(); }
    }

    static boolean draws(View v) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().toString().trim().length() > 0) return true;
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) return true;
        Drawable bg = v.getBackground();
        if (!(v instanceof ViewGroup) && (bg != null || !v.getClass().getName().startsWith("android"))) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (draws(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    static void walk(View v, StringBuilder out) {
        if (!v.isShown()) return;
        String cls = v.getClass().getName();
        if (v.hasOnClickListeners()) {
            if (v.getWidth() == 0 || v.getHeight() == 0) out.append(" TAP0:").append(name(v));
            else if (!draws(v)) out.append(" TAPBLANK:").append(name(v));
        }
        if (cls.startsWith("com.") && !cls.startsWith("com.google") && !(v instanceof ViewGroup) && v.getHeight() == 0)
            out.append(" DRAW0:").append(name(v)).append('(').append(v.getClass().getSimpleName()).append(')');
        if (!(v instanceof ViewGroup) && cls.startsWith("android.") && !draws(v) && v.getHeight() > 600)
            out.append(" FILL:").append(name(v)).append('(').append(v.getHeight()).append("px)");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), out);
    }
}
