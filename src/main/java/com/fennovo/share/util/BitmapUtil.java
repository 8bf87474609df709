/*
 * Renders views into bitmaps and writes bitmaps to PNG files. captureView draws a container into
 * one bitmap tall enough for all its children, and hands lists to captureListView, which renders
 * every adapter row, including off-screen ones, and stacks them. saveBitmap writes a bitmap under
 * external storage when mounted, otherwise under the app files directory, then recycles it.
 */
package com.fennovo.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evbetec.kit.core.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 位图工具类
 */
public class BitmapUtil {
    /**
     * 生成View截图
     * 
     * @param view 输入的view，一般传入scrollView
     */
    public static Bitmap captureView(ViewGroup view) {
        // A ListView holds child views only for its visible rows, so its content is rebuilt from
        // the adapter instead.
        if (view instanceof ListView)
            return captureListView((ListView) view);

        // Height is the sum of the direct children's heights; a ScrollView with one 3000px child
        // gives a 3000px bitmap even if it shows only 800px.
        int h = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            h += view.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White fill first, so areas the view leaves transparent come out white in the image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * 将bitmap保存到本地
     * 
     * @param bitmap
     * @param fileName 保存的文件夹路径
     * @return 图片文件路径
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        // 文件夹路径
        String pathUrl = null;
        // fileName is appended to the base directory as-is, so it must carry its own separators.
        if (StorageUtil.isSdCardMounted()) {
            // 判断是否挂载了SD卡
            pathUrl = StorageUtil.getSdCardPath() + fileName;
        } else {
            pathUrl = context.getFilesDir() + fileName;
        }
        String imageName = null;
        FileOutputStream out;
        try {
            File file = new File(pathUrl);
            // 文件路径(路径+文件名)
            File fileImage = new File(file + String.valueOf(System.currentTimeMillis()) + ".png");
            imageName = fileImage.getAbsolutePath();
            if (!file.exists()) {
                // 文件不存在就创建
                file.mkdirs();
            }
            if (!fileImage.exists()) {
                // 图片文件不存在就创建
                fileImage.createNewFile();
            }
            out = new FileOutputStream(fileImage);
            // PNG is lossless, so Android ignores the quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            // On success the caller's bitmap is recycled and must not be used after this call.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            // Failures are only printed; imageName is assigned before writing, so a returned path
            // does not prove the file was written.
            e.printStackTrace();
        }

        return imageName;
    }

    public static Bitmap captureListView(ListView listView) {
        int h = 0;
        Bitmap bitmap;
        // 获取listView实际高度
        ListAdapter adapter = listView.getAdapter();
        // Every row is rendered, so memory use grows with the adapter's row count.
        int itemscount = adapter.getCount();
        List<Bitmap> cacheBitmaps = new ArrayList<Bitmap>();
        for (int i = 0; i < itemscount; i++) {
            // Passing null as convertView makes the adapter create a fresh view per row, so each
            // row keeps its own drawing cache.
            View childView = adapter.getView(i, null, listView);
            // Exact list width and unspecified height let each row take its natural height.
            childView.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
            childView.setDrawingCacheEnabled(true);
            childView.buildDrawingCache();
            cacheBitmaps.add(childView.getDrawingCache());
            h += childView.getMeasuredHeight();
        }

        bitmap = Bitmap.createBitmap(listView.getMeasuredWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int iHeight = 0;
        for (int i = 0; i < cacheBitmaps.size(); i++) {
            Bitmap bmp = cacheBitmaps.get(i);
            // Rows are stacked top to bottom; with heights 100 and 150 the second is drawn at
            // y=100 and the bitmap is 250 tall.
            canvas.drawBitmap(bmp, 0, iHeight, paint);
            iHeight += bmp.getHeight();
            // Each row's cache is recycled right after it is drawn into the combined bitmap.
            bmp.recycle();
        }
        return bitmap;
    }

}
