/*
 * Lets a screen obtain a user photo from the camera or the gallery, shrink it, save it under a
 * timestamp name and show it in a plain or round image view with a scale animation. Camera results
 * come back through makePhotoWithData: a thumbnail bitmap in the result Intent with no Uri is
 * center-cropped and saved at once, while a result carrying a Uri is passed to startPhotoZoom.
 * startPhotoZoom loads the picture, rotates it by its EXIF orientation, downsamples it and writes
 * it to the path kept in strurlTemp, which makeGallyWithData later reads back, so those two calls
 * must run in that order. Request code 17 is used for camera launches and 16 for the gallery
 * picker.
 */
package com.ellelor.login.userregister;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.CommonUtil;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.MyAnimationUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.RoundImageView;

import prireVel.V2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One instance is bound to one Activity, which receives every result started here, and keeps
 * strurlTemp and change_photo between calls.
 */
public class UserPhothoManager {
    private final static String TAG = "UserPhothoManager";
    /**
     * Only ever set to true in this class, then passed as the last argument of
     * centerScaleAnimation.
     */
    private boolean change_photo = false;
    Activity activity;
    /**
     * Set by startPhotoZoom to pictemp.png inside the image save directory, written by saveBitmap
     * and read by makeGallyWithData; early returns in startPhotoZoom leave the previous value.
     */
    String strurlTemp = "";
    /**
     * Computed at construction from the application's display metrics, so
     * AppsDeviceParameters.getApplication() must already return the application; at density 2.0
     * this is 160 px.
     */
    private final int COMPRESS_WIDTH = dip2px(80);

    public UserPhothoManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Tries explicit launches of two specific camera packages, then falls back to the implicit
     * capture intent only if neither launch was recorded as started.
     */
    public void pickPhotoFromCamera() {
        boolean cameraStarted = false;
        try {

            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // jumps to the catch and skips the launch.
            PackageInfo pi =
                    UIUtils.getContext().getPackageManager().getPackageInfo("com.sec.android.app.camera", 0);
            LogUtils.i("pi============", pi + "");
            if (pi.packageName == null) {
            } else {
                PackageManager mPm = activity.getPackageManager();
                Intent rIntent = new Intent(Intent.ACTION_MAIN, null);
                rIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                rIntent.setPackage(pi.packageName);
                // The first launcher activity of that package becomes the explicit component for
                // the ACTION_IMAGE_CAPTURE intent.
                ResolveInfo info = mPm.queryIntentActivities(rIntent, 0).iterator().next();
                if (info == null) {
                } else {
                    String packageName = info.activityInfo.packageName;
                    String className = info.activityInfo.name;
                    Intent rcamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    rcamera.setComponent(new android.content.ComponentName(packageName, className));
                    // The inner try keeps a launch failure from leaving the flag true, so the
                    // implicit fallback still runs.
                    try {
                        activity.startActivityForResult(rcamera, 17);
                        cameraStarted = true;
                    } catch (Exception e) {
                        cameraStarted = false;
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            cameraStarted = false;
            LogUtils.e(TAG, "1.拍照异常了！！！！");
        }

        // This block runs whether or not the first one already started a camera, and sets the flag
        // when it launches.
        try {
            PackageInfo pi =
                    UIUtils.getContext().getPackageManager().getPackageInfo("com.motorola.camera", 0);
            if (pi.packageName == null) {
            } else {
                PackageManager mPm = activity.getPackageManager();
                Intent rIntent = new Intent(Intent.ACTION_MAIN, null);

                rIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                rIntent.setPackage(pi.packageName);
                ResolveInfo info = mPm.queryIntentActivities(rIntent, 0).iterator().next();
                if (info == null) {
                } else {
                    String packageName = info.activityInfo.packageName;
                    String className = info.activityInfo.name;
                    Intent rcamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    rcamera.setComponent(new android.content.ComponentName(packageName, className));
                    LogUtils.i(TAG, "packageName=" + packageName);
                    LogUtils.i(TAG, "className=" + className);
                    activity.startActivityForResult(rcamera, 17);
                    cameraStarted = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "3.拍照异常了！！！！");
        }


        // The default capture handler is resolved only to be logged; it does not change which app
        // is started.
        Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo resolveInfo =
                UIUtils.getContext().getPackageManager().resolveActivity(localIntent, 0);
        if (resolveInfo != null) {
            LogUtils.e(TAG, resolveInfo.activityInfo.packageName);
        }

        LogUtils.e(TAG, "ii:" + (cameraStarted ? 1 : 0));
        // Fall back to the default camera app
        if (!cameraStarted) {
            // Uses the same request code 17 as the explicit launches, so all three paths report
            // their result under one code.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            activity.startActivityForResult(intent, 17);
        }
    }

    /**
     * Returns the timestamp name the crop was saved under, or "" when the result holds no bitmap
     * or carries a Uri, which is then handled by startPhotoZoom and later makeGallyWithData.
     * urlpath is assigned before the card check, so the no-card and exception paths after that
     * point return the timestamp name.
     */
    public String makePhotoWithData(Intent data, ImageView image) {
        String urlpath = "";
        // The "data" extra holds the small thumbnail bitmap a capture app returns; null here means
        // there is nothing to save.
        Bitmap photo = data.getParcelableExtra("data");
        LogUtils.i(TAG, "photo====" + photo);

        if (photo != null) {
            if (data.getData() == null) {
                try {
                    urlpath = "" + Method.getTS();
                    if (FileUtils.getInstance().hasSdcard()) {
                        LogUtils.e(TAG, "有卡！");


                        // On the two listed screen sizes an 80x80 center crop is taken, else
                        // 100x100; for a 160x120 thumbnail the 80 crop starts at x=40, y=20.
                        if ((AppsDeviceParameters.screenWidth == 540 && AppsDeviceParameters.screenHeigh == 888)
                                || (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184)) {
                            // createBitmap throws IllegalArgumentException when the photo is
                            // narrower or shorter than the crop, which the generic catch turns
                            // into the take-failed toast.
                            FileUtils.getInstance().saveMyBitmap_low(
                                    urlpath,
                                    Bitmap.createBitmap(photo, photo.getWidth() / 2 - 40, photo
                                            .getHeight() / 2 - 40, 80, 80));
                            image.setImageBitmap(Bitmap.createBitmap(photo, photo.getWidth() / 2 - 40,
                                    photo.getHeight() / 2 - 40, 80, 80));
                        } else {
                            FileUtils.getInstance().saveMyBitmap_low(
                                    urlpath,
                                    Bitmap.createBitmap(photo, photo.getWidth() / 2 - 50, photo
                                            .getHeight() / 2 - 50, 100, 100));
                            image.setImageBitmap(Bitmap.createBitmap(photo, photo.getWidth() / 2 - 50,
                                    photo.getHeight() / 2 - 50, 100, 100));
                        }
                        change_photo = true;
                        LogUtils.e(TAG, "centerScaleAnimation执行之前！！！");
                        // change_photo is set to true just before, so the animation always
                        // receives true here.
                        MyAnimationUtils.getInstance().centerScaleAnimation(image, null,
                                change_photo);
                    } else {
                        UIUtils.showToastSafe(R.string.user_userinfo_nosdcard);// 没有sd卡
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    UIUtils.showToastSafe(R.string.user_userinfo_nosdcard);// 没有sd卡
                } catch (Exception e) {
                    UIUtils.showToastSafe(R.string.user_userinfo_takephoneError_take_failed);
                }
            } else {
                // Nothing is saved on this path and urlpath stays "".
                startPhotoZoom(data.getData());
            }
        } else {
            UIUtils.showToastSafe(R.string.user_userinfo_takephoneError_take_failed);
        }
        return urlpath;
    }

    /**
     * Same flow as the ImageView overload but shows the crop through setRoundImageView; crop sizes
     * and screen checks must be changed in both.
     */
    public String makePhotoWithData(Intent data, RoundImageView image) {
        String urlpath = "";
        Bitmap photo = data.getParcelableExtra("data");
        LogUtils.i(TAG, "photo====" + photo);

        if (photo != null) {
            if (data.getData() == null) {
                try {
                    urlpath = "" + Method.getTS();
                    if (FileUtils.getInstance().hasSdcard()) {
                        LogUtils.e(TAG, "有卡！");


                        if ((AppsDeviceParameters.screenWidth == 540 && AppsDeviceParameters.screenHeigh == 888)
                                || (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184)) {
                            FileUtils.getInstance().saveMyBitmap_low(
                                    urlpath,
                                    Bitmap.createBitmap(photo, photo.getWidth() / 2 - 40, photo
                                            .getHeight() / 2 - 40, 80, 80));
                            image.setRoundImageView(Bitmap.createBitmap(photo, photo.getWidth() / 2 - 40,
                                    photo.getHeight() / 2 - 40, 80, 80));
                        } else {
                            FileUtils.getInstance().saveMyBitmap_low(
                                    urlpath,
                                    Bitmap.createBitmap(photo, photo.getWidth() / 2 - 50, photo
                                            .getHeight() / 2 - 50, 100, 100));
                            image.setRoundImageView(Bitmap.createBitmap(photo, photo.getWidth() / 2 - 50,
                                    photo.getHeight() / 2 - 50, 100, 100));
                        }
                        change_photo = true;
                        LogUtils.e(TAG, "centerScaleAnimation执行之前！！！");
                        MyAnimationUtils.getInstance().centerScaleAnimation(image, null,
                                change_photo);
                    } else {
                        UIUtils.showToastSafe(R.string.user_userinfo_nosdcard);// 没有sd卡
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    UIUtils.showToastSafe(R.string.user_userinfo_nosdcard);// 没有sd卡
                } catch (Exception e) {
                    UIUtils.showToastSafe(R.string.user_userinfo_takephoneError_take_failed);
                }
            } else {
                startPhotoZoom(data.getData());
            }
        } else {
            UIUtils.showToastSafe(R.string.user_userinfo_takephoneError_take_failed);
        }
        return urlpath;
    }

    /**
     * Loads the full picture behind the Uri, rotates it by its EXIF angle, downsamples it to about
     * COMPRESS_WIDTH and writes it to strurlTemp; no crop activity is started.
     */
    public void startPhotoZoom(Uri uri) {

        // The file path is used only to read the EXIF angle; a null or empty path leaves the angle
        // at 0.
        String path =
                CommonUtil.getPath(AppsDeviceParameters.getApplication().getApplicationContext(),
                        uri);

        Bitmap b = null;
        try {
            b =
                    MediaStore.Images.Media.getBitmap(AppsDeviceParameters.getApplication()
                            .getApplicationContext().getContentResolver(), uri);
        } catch (IOException e1) {
            e1.printStackTrace();
            // If the bitmap cannot be loaded, strurlTemp keeps its previous value and nothing is
            // written.
            return;
        }
        Bitmap bitmap = b;
        String new_path =
                FileUtils.getInstance().createImageSaveDirectory();

        if (TextUtils.isEmpty(new_path)){
            return;
        }

        // A fixed file name, so each call overwrites the picture from the previous one.
        strurlTemp = new_path + "/pictemp.png";
        int degree = 0;
        if (path != null && path.length() > 0) {
            File file = new File(path);
            String absolutePath = file.getAbsolutePath();
            degree = getPhotoDegree(absolutePath);
        }
        compressPhoto(bitmap, degree);
    }


    /**
     * The result comes from TypedValue.applyDimension, dp times density cast to int; 80 dp at
     * density 1.5 gives 120.
     */
    public static int dip2px(float dpValue) {
        final float scale =
                AppsDeviceParameters.getApplication().getApplicationContext().getResources()
                        .getDisplayMetrics().density;
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                AppsDeviceParameters.getApplication().getApplicationContext().getResources()
                        .getDisplayMetrics());
    }

    /**
     * The bitmap is rotated first so the sample size is computed on the final orientation, then
     * re-encoded, decoded smaller and saved.
     */
    private void compressPhoto(Bitmap b, int degree) {
        // Only 90, 180 and 270 come from getPhotoDegree, so 0 skips the extra copy.
        if (degree > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            b =
                    Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // This quality-30 JPEG in memory is what both decode passes below read.
        b.compress(Bitmap.CompressFormat.JPEG, 30, baos);

        byte[] data = baos.toByteArray();
        int widthScreen = COMPRESS_WIDTH;

        // Read the bounds first, then decode with a sample size fitting COMPRESS_WIDTH
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, which
        // calculateSampleSize needs.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        opts.inSampleSize = calculateSampleSize(opts, widthScreen, widthScreen);
        opts.inJustDecodeBounds = false;
        b = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        saveBitmap(b);
    }

    /**
     * Integer division happens before Math.round, so each ratio is floored; a 1000x750 image with
     * a 160 target gives max(6, 4) = 6, and BitmapFactory rounds that down to a power of two, 4.
     * Images within the target keep 1.
     */
    private int calculateSampleSize(BitmapFactory.Options opts, int widthScreen, int heightScreen) {
        final int rawWidth = opts.outWidth;
        final int rawHeight = opts.outHeight;
        int inSampleSize = 1;

        if (rawWidth > widthScreen || rawHeight > heightScreen) {
            inSampleSize =
                    Math.max(Math.round(rawWidth / widthScreen), Math.round(rawHeight / heightScreen));
        }
        return inSampleSize;
    }

    /**
     * Deletes any existing file at strurlTemp, then writes the bitmap as JPEG at quality 100;
     * returns the File, or null after an IOException, which compressPhoto does not check.
     */
    private File saveBitmap(Bitmap b) {
        try {
            File file = new File(strurlTemp);
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.writeTo(fos);
            baos.flush();
            baos.close();
            fos.close();
            return file;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 从相册选择照片 */
    public void pickPhotoFromGallery() {

        // A missing picker app is only logged, so no result with code 16 arrives in that case.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 16);
        } catch (Exception e) {
            LogUtils.i(e.toString());
            System.out.println(e);
        }
    }

    /**
     * 获取照片角度
     *
     * @return 角度
     */
    private int getPhotoDegree(String path) {

        // Flipped or transposed orientations, a missing tag and an unreadable file all give 0, so
        // no rotation is applied.
        int degree = 0;
        try {
            ExifInterface ei = new ExifInterface(path);
            int orientation =
                    ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * Reads back the bitmap that startPhotoZoom wrote to strurlTemp, saves it again under a new
     * timestamp name and shows it; returns that name, or "" when the file cannot be loaded.
     */
    public String makeGallyWithData(ImageView image) {
        Bitmap data = Method.getLoacalBitmap(strurlTemp);
        String urlpath = "";
        if (data != null) {
            LogUtils.i("选择图片: buwei null:" + data.hashCode());
            try {
                urlpath = "" + Method.getTS();
                if (FileUtils.getInstance().hasSdcard()) {
                    FileUtils.getInstance().saveMyBitmap_low(urlpath, data);
                    image.setImageBitmap(data);
                    change_photo = true;
                    MyAnimationUtils.getInstance().centerScaleAnimation(image, null, change_photo);
                } else {
                    UIUtils.showToastSafe( R.string.user_userinfo_nosdcard);// 没有sd卡
                    // The early returns after the timestamp is assigned still return that name,
                    // not "".
                    return urlpath;
                }
            } catch (IOException e) {
                LogUtils.d("LL", "error IOException(红米无SD卡无权限)");
                e.printStackTrace();
                UIUtils.showToastSafe(R.string.user_userinfo_nosdcard);// 没有sd卡
                return urlpath;
            } catch (Exception e) {
                e.printStackTrace();
                UIUtils.showToastSafe(R.string.user_userinfo_takephoneError_cut_failed);
                return urlpath;
            }
        } else {
            LogUtils.i("选择图片: buwei  is null");
            UIUtils.showToastSafe(R.string.user_userinfo_takephoneError_cut_failed);
        }
        return urlpath;
    }

    /**
     * Same as the ImageView overload but displays through setRoundImageView; changes to one should
     * be mirrored in the other.
     */
    public String makeGallyWithData(RoundImageView image) {
        Bitmap data = Method.getLoacalBitmap(strurlTemp);
        String urlpath = "";
        if (data != null) {
            LogUtils.i("选择图片: buwei null1：" + data.hashCode());
            try {
                urlpath = "" + Method.getTS();
                if (FileUtils.getInstance().hasSdcard()) {
                    FileUtils.getInstance().saveMyBitmap_low(urlpath, data);
                    image.setRoundImageView(data);
                    change_photo = true;
                    MyAnimationUtils.getInstance().centerScaleAnimation(image, null, change_photo);
                } else {
                    UIUtils.showToastSafe( R.string.user_userinfo_nosdcard);// 没有sd卡
                    return urlpath;
                }
            } catch (IOException e) {
                LogUtils.d("LL", "error IOException(红米无SD卡无权限)");
                e.printStackTrace();
                UIUtils.showToastSafe(R.string.user_userinfo_nosdcard);// 没有sd卡
                return urlpath;
            } catch (Exception e) {
                e.printStackTrace();
                UIUtils.showToastSafe(R.string.user_userinfo_takephoneError_cut_failed);
                return urlpath;
            }
        } else {
            LogUtils.i("选择图片: buwei  is null");
            UIUtils.showToastSafe(R.string.user_userinfo_takephoneError_cut_failed);
        }
        return urlpath;
    }
}
