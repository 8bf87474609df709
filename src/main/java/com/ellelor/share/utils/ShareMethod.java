/*
 * Saves a screenshot of a ScrollView and sends a data file by email. GetandSaveCurrentImage draws
 * the scroll content to a PNG and stores its path in the static filepath_img. shareCvsXlsPdf later
 * reads that field and, if the file still exists, attaches the screenshot alongside the given
 * file. The chooser is limited to apps whose package names look like mail clients. shareCvsXlsPdf
 * posts its error toasts to the main thread.
 */
package com.ellelor.share.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ellelor.log.LogUtils;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.UIUtils;
import com.fennovo.share.util.ConfigUtil;

import prireVel.V2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareMethod {
    //记录截屏得到的文件路径
    public static String filepath_img = "";
    //保存截屏得到的图片
    public static ArrayList<Object> cutScreeenlist = new ArrayList<Object>();
    //图片
    public static Bitmap Bmp = null;

    public Context context;

    private static String TAG = "ShareMethod";

    //截取并且保存当前界面的截图
    public static String GetandSaveCurrentImage(Context context, ScrollView scrollView, String shareName) {

        // Summing every child's height captures the whole scrollable content; a zero width or
        // total height makes createBitmap throw before the try block is reached.
        int h = 0;
        String dataImage_path = "";
        //获取滚动视图所有控件的总高度，即为ScrollView的总高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        //创建一个指定高度的位图
        Bmp = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(Bmp); //创建画布，并将上面创建的位图Bmp放在画布里
        canvas.drawColor(Color.GRAY); //设置画布的背景颜色
        scrollView.draw(canvas); //将scrollview滚动视图中的控件绘制到画布上

        cutScreeenlist.add(Bmp); //添加到全局变量里

        if (FileUtils.getInstance().hasSdcard()) {// 有SD卡的保存方法
            // The prefix holds the share name and the localized Data string; with no SD card it
            // goes under the app's private files directory instead.
            dataImage_path = Method.getSDPath() + "/iHealth/+" + shareName + "_Screen_" + context.getResources().getString(R.string.Data) + "_";
        } else {// 没有SD卡的保存方法
            dataImage_path = context.getFilesDir() + "/iHealth/+" + shareName + "_Screen_" + context.getResources().getString(R.string.Data) + "_";
        }
        try {
            File dir = new File(dataImage_path);
            // The millisecond timestamp and .png are appended to the prefix string itself, so the
            // PNG sits beside the prefix directory; this path is what shareCvsXlsPdf later
            // attaches.
            filepath_img = dir + String.valueOf(System.currentTimeMillis()) + ".png";
            File file = new File(filepath_img);
            //文件夹未创建，先创建文件夹
            if (!dir.exists()) {
                dir.mkdirs();
            }
            //文件未创建，先创建文件
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos;
            fos = new FileOutputStream(file);
            Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            // The bitmap is freed once written and the static Bmp is cleared, so only the PNG file
            // remains.
            if (Bmp != null && !Bmp.isRecycled()) {
                Bmp.recycle();
                Bmp = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the prefix, not the PNG path; the full path is in filepath_img.
        return dataImage_path;
    }

    //分享excl、pdf或csv文件，只交给邮件应用
    public static void shareCvsXlsPdf(final Context context, final String emailContent, String subjectContent, File file) {
        // A file that could not be written (none, missing or empty) is not sent as if it were.
        if (file == null || file.length() == 0) {
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        Log.i(TAG, "shareCvsXlsPdf: 进入！" + file.getAbsolutePath());
        // The single address becomes the recipient array passed as EXTRA_EMAIL.
        final String[] testemail = new String[]{emailContent};

        // This probe intent is used only to list apps that accept multi-file text/plain sends; if
        // none do, the method returns silently with no toast.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                // Each app gets its own intent so that it can be pinned to that app's package.
                Intent targeted = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                targeted.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;

                ArrayList<Uri> uris = new ArrayList<Uri>();
                // The screenshot is attached first whenever filepath_img names an existing file,
                // whichever earlier capture produced it; the given file always follows it.
                File screenFile = new File(filepath_img);
                if (screenFile.exists() && screenFile.isFile()) {
                    uris.add(ConfigUtil.getFileUri(context, screenFile, targeted));
                }
                uris.add(ConfigUtil.getFileUri(context, file, targeted));
                targeted.putExtra(Intent.EXTRA_STREAM, uris);
                targeted.putExtra(Intent.EXTRA_TEXT, subjectContent);

                // The substring tests accept any package containing mail or gm, so
                // com.google.android.gm already passes on gm before the exact checks are reached.
                if (activityInfo.packageName.contains("mail") ||
                        activityInfo.packageName.contains("gmail") ||
                        activityInfo.packageName.contains("gm") ||
                        activityInfo.packageName.equals("com.android.email") ||
                        activityInfo.packageName.equals("com.htc.android.mail") ||
                        activityInfo.packageName.equals("com.google.android.gm") ||
                        activityInfo.packageName.equals("com.lge.email") ||
                        activityInfo.packageName.equals("com.samsung.android.email.composer")) {
                    targeted.setPackage(activityInfo.packageName);
                    targetedShareIntents.add(targeted);
                    // Adding the extra after the list insert still takes effect, because the list
                    // holds this same intent object.
                    targeted.putExtra(android.content.Intent.EXTRA_EMAIL, testemail);
                }
            }
            Intent chooserIntent = null;
            if (targetedShareIntents.size() == 0) {

                LogUtils.e(TAG, "targetedShareIntents size is 0");
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                LogUtils.e(TAG, "targetedShareIntents size is not 0");
                // The first mail intent becomes the chooser's main target and the rest go in as
                // extra initial intents, so with three mail apps the chooser gets one plus two.
                chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), context.getResources().getString(R.string.share_title));
            }
            if (chooserIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                try {
                    context.startActivity(chooserIntent);
                } catch (ActivityNotFoundException ex) {
                    LogUtils.e(TAG, "异常信息：" + ex);
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, context.getResources().getString(R.string.share_error_1), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }
}
