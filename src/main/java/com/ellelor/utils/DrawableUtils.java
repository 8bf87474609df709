package com.ellelor.utils;

import android.graphics.drawable.Drawable;

/**
 * Drawables for the tutorial and regulatory pictures, decoded the memory-saving way.
 */
public class DrawableUtils {

    public static Drawable getDrawableBySaveMemory(int resId) {
        return ImageUtils.getDrawableBySaveMemory(resId);
    }
}
