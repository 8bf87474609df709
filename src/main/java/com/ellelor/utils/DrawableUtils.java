package com.ellelor.utils;

import android.graphics.drawable.Drawable;

import java.io.IOException;

/**
 * Drawables for the tutorial and regulatory pictures, decoded the memory-saving way.
 */
public class DrawableUtils {

    public static Drawable getDrawableBySaveMemory(int resId) throws IOException {
        return ImageUtils.getDrawableBySaveMemory(resId);
    }
}
