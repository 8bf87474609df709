/*
 * Renders a list of views into a PDF with one page per view, saved under a fixed folder in the
 * app's files directory. Each view gets wrap-content params, is measured to an exact size picked
 * from the screen width, is laid out, and is drawn into a bitmap that is painted onto its page.
 * The file is returned even when writing fails, so a failed write yields a missing or empty file,
 * which the length guard in ShareMethod.shareCvsXlsPdf refuses.
 */
package com.ellelor.share.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.view.View;
import android.view.ViewGroup;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class SharePdf {

    public static String mFileName_PDF;

    /**
     * 创建 PDF
     * @param list
     * @param fileName
     * @return
     */
    public static File createPdf(List<View> list,String fileName){
        // makeDir creates any missing parent folders before the folder itself.
        File file = new File(UIUtils.getContext().getFilesDir() + "/iHealth3");
        makeDir(file);
        // The static name is overwritten on every call, so it reflects only the latest PDF.
        mFileName_PDF = fileName + ".pdf";
        File file1 = new File(file, mFileName_PDF); // 保存的文件名
        //创建PDF
        PdfDocument document = new PdfDocument();
        for (int i = 0; i < list.size(); i++) {
            View view = list.get(i);
            view.setDrawingCacheEnabled(false);
            view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
            //设置它的宽高布局
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //calling measure on your layout parameters
            if (AppsDeviceParameters.screenWidth == 480) {
                // The exact sizes come from a table keyed by screen width: 480 gives 800 by 1800,
                // 720 gives 1000 by 1450, 768 gives 1000 by 1500, 1080 gives 1300 by 1900, 1440
                // gives 1700 by 3300, and any other width falls back to 1000 by 1450.
                view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
            } else if (AppsDeviceParameters.screenWidth == 720) {
                view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1450, View.MeasureSpec.EXACTLY));
            } else if (AppsDeviceParameters.screenWidth == 768) {
                view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
            } else if (AppsDeviceParameters.screenWidth == 1080) {
                view.measure(View.MeasureSpec.makeMeasureSpec(1300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1900, View.MeasureSpec.EXACTLY));
            } else if (AppsDeviceParameters.screenWidth == 1440) {
                view.measure(View.MeasureSpec.makeMeasureSpec(1700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3300, View.MeasureSpec.EXACTLY));
            } else {

                view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1450, View.MeasureSpec.EXACTLY));
            }
            //调整一下它的放置位置
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // After layout at the measured size, getWidth and getHeight equal the measured values,
            // which set the page size below.
            view.buildDrawingCache(true);

            // On a 1080 screen the view is 1300 by 1900, so the page is 1300 by 2020 with the
            // content rect running from y 60 to 1960, a 60-unit band above and below.
            int contentRectHight = 60;
            //设置PDF内容区域
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view.getWidth(), view.getHeight()+(contentRectHight*2), i + 1).
                    setContentRect(new Rect(0, contentRectHight, view.getWidth(), view.getHeight()+contentRectHight)).create();

            //view转换成bitmap
            Bitmap bitmap = viewToBitmap(view);
            // viewToBitmap measures and lays out the view again with the same table, so the bitmap
            // matches the view size used for this page.
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            // The source and destination rectangles are the same size, so the bitmap is drawn
            // unscaled from the page canvas origin.
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
            document.finishPage(page);
            view.destroyDrawingCache();
        }
        try {
            // On IOException the stack trace is printed and the file is still returned.
            document.writeTo(new FileOutputStream(file1));
        } catch (IOException e) {
            e.printStackTrace();
        }
        document.close();

        return file1;
    }

    /**
     * Gives the same result as createPdf with the same arguments.
     */
    public static File creatAllPDF(List<View> list,String fileName){
        File file = createPdf(list,fileName);
        return file;
    }

    /**
     * 把 view 转换 bitmap 写入 PDF
     * @param child  display 、write PDF  View
     * @return       bitmap
     */
    private static Bitmap viewToBitmap(View child) {
        //把一个View里的内容 先保存成一个Bitmap，然后再把这个Bitmap写到PdfDocument里
        child.setDrawingCacheEnabled(false);
        child.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        //设置它的宽高布局
        child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //calling measure on your layout parameters
        if (AppsDeviceParameters.screenWidth == 480) {
            child.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        } else if (AppsDeviceParameters.screenWidth == 720) {
            child.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1450, View.MeasureSpec.EXACTLY));
        } else if (AppsDeviceParameters.screenWidth == 768) {
            child.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        } else if (AppsDeviceParameters.screenWidth == 1080) {
            child.measure(View.MeasureSpec.makeMeasureSpec(1300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1900, View.MeasureSpec.EXACTLY));
        } else if (AppsDeviceParameters.screenWidth == 1440) {
            child.measure(View.MeasureSpec.makeMeasureSpec(1700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3300, View.MeasureSpec.EXACTLY));
        } else {
            child.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1450, View.MeasureSpec.EXACTLY));
        }

        //调整一下它的放置位置
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        child.buildDrawingCache(true);

        LogUtils.i("PDF","view.getWidth()----->"+child.getWidth());
        LogUtils.i("PDF","view.getHeight()----->"+child.getHeight());


        // ARGB_8888 uses four bytes per pixel, so a 1700 by 3300 view needs about 22 MB for each
        // page.
        Bitmap screenShoot = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenShoot);
        child.draw(c);
        return screenShoot;
    }

    /**
     * Recurses up to the first existing ancestor and then creates each folder on the way back
     * down; mkdir on a folder that already exists just returns false.
     */
    public static void makeDir(File dir) {
        if (!dir.getParentFile().exists()) {
            makeDir(dir.getParentFile());
        }
        dir.mkdir();
    }

}
