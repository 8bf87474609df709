package com.ellelor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture helpers: memory-saving backgrounds, user photos, thumbnails and the shrinking of
 * pictures before they are uploaded.
 */
public class ImageUtils {

    /** Largest side, in pixels, of a picture after compressImage. */
    private static final int MAX_SIDE = 1280;

    /**
     * A drawable decoded in RGB_565, which takes half the memory of the default, from the
     * resource's stream; closing that stream may throw.
     */
    public static Drawable getDrawableBySaveMemory(int resId) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try (InputStream in = UIUtils.getResources().openRawResource(resId)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                return UIUtils.getDrawable(resId);
            }
            return new BitmapDrawable(UIUtils.getResources(), bitmap);
        }
    }

    public static void setBackgroundCompatibilityToView(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /** Shows the user's photo, a web address or a file path; nothing is shown for an empty one. */
    public static void showUserImage(String photo, ImageView imageView) {
        if (TextUtils.isEmpty(photo) || imageView == null) {
            return;
        }
        Object source = photo.startsWith("http") ? photo : new File(photo);
        Glide.with(imageView.getContext()).load(source).into(imageView);
    }

    public static Bitmap getImageThumbnail(Bitmap bitmap, int width, int height) {
        return ThumbnailUtils.extractThumbnail(bitmap, Math.max(width, 1), Math.max(height, 1));
    }

    /** Rewrites the picture file as a JPEG of at most MAX_SIDE pixels a side. */
    public static void compressImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
    }
}
