/*
 * Captures the full scrollable content of a ScrollView into a bitmap and saves it as a PNG,
 * keeping the file path and the bitmap in static fields. The capture and save happen only when the
 * timestamped file does not exist yet and its base directory does. Otherwise the method returns
 * without capturing anything.
 */
package com.ellelor.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ScrollView;

import com.ellelor.utils.FileUtils;
import com.ellelor.utils.Method;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CutImageUtils {

    //记录截屏得到的文件路径
    public static String filepath_img = "";
    //保存截屏得到的图片
    public static ArrayList<Object> cutScreeenlist = new ArrayList<Object>();
    //图片
    public static Bitmap Bmp = null;

    public Context context;

    public CutImageUtils(Context mContext) {
        super();
        this.context = mContext;
    }

    //截取并且保存当前界面的截图
    public static String GetandSaveCurrentImage(Context context, ScrollView scrollView, String country_mac) {
        String dataImage_path = "";
        if (FileUtils.getInstance().hasSdcard()) {// 有SD卡的保存方法
            dataImage_path = Method.getSDPath() + "/iHealth/" + country_mac + "_Screeen_Data_";
        } else {// 没有SD卡的保存方法
            dataImage_path = Method.getSDPath() + "/iHealth/" + country_mac + "_Screeen_Data_";
        }
        try {

            File dir = new File(dataImage_path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The timestamp and extension are appended to the prefix string rather than placed
            // inside the directory, so a prefix a/b_Screeen_Data_ gives
            // a/b_Screeen_Data_<millis>.png beside that directory.
            filepath_img = dir + String.valueOf(System.currentTimeMillis()) + ".png";
            File file = new File(filepath_img);
            if (!file.exists() && dir.exists()) {
                file.createNewFile();
                // The height is the sum of the children's heights, so content scrolled off screen
                // is included; a zero width or height makes createBitmap throw
                // IllegalArgumentException, which the IOException catch does not handle.
                int h = 0;
                //获取滚动视图所有控件的总高度，即为ScrollView的总高度
                for (int i = 0; i < scrollView.getChildCount(); i++) {
                    h += scrollView.getChildAt(i).getHeight();
                }
                //创建一个指定高度的位图
                Bmp = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(Bmp); //创建画布，并将上面创建的位图Bmp放在画布里
                canvas.drawColor(Color.GRAY); //设置画布的背景颜色
                scrollView.draw(canvas); //将scrollview滚动视图中的控件绘制到画布上

                cutScreeenlist.add(Bmp); //添加到全局变量里
                FileOutputStream fos;
                fos = new FileOutputStream(file);
                Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                if (Bmp != null && !Bmp.isRecycled()) {
                    Bmp.recycle();
                    Bmp = null;
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Returns the prefix path, not the PNG path; the PNG path is kept in filepath_img.
        return dataImage_path;
    }
}
