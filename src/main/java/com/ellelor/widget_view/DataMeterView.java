/*
 * Draws a result meter in a 720-by-600 design space, scaled uniformly to the display width. One of
 * three background images (less, equal or more) is drawn, with a title, unit, gap value and large
 * main value at fixed positions. setIndicatorData only stores the strings and index; it does not
 * request a redraw itself. The constructor decodes all three backgrounds, and drawing decodes them
 * again after destroyDrawingCache has recycled them.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class DataMeterView extends View {
    /**
     * Values for indicatorIndex; each is also the index into the bitmap and source-rect arrays.
     */
    public static final int INDICATOR_LESS = 0;
    public static final int INDICATOR_EQUAL = 1;
    public static final int INDICATOR_MORE = 2;
    private int indicatorIndex;
    private Rect meterRect = new Rect(0, 0, 720, 600);
    private float rationX = 1.0f;
    private float rationY = 1.0f;
    private float screenWidth = 0.0f;
    private float screenHeight = 0.0f;
    private String gapValueString;
    private String mainValueString;
    private String unitString;
    private String meterTitleString;
    /**
     * Each coordinate pair is an x and a text baseline y in design units.
     */
    private int[] valueCoordinate = {360, 540};
    private int[] gapCoordinate = {403, 306};
    private int[] uniteCoordinate = {642, 567};
    private int[] goalCoordinate = {360, 130};
    private Bitmap[] meterBackgroundBitmapArray = new Bitmap[3];
    private Rect[] backgroundBitmapSrcRectArray = new Rect[3];
    /**
     * A single destination rect shared by all three backgrounds, spanning y 50 to 303.
     */
    private Rect backgroundBitmapDstRectArray =new Rect(0, 50, 720, 303);

    public DataMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmap();
    }

    /**
     * indicatorIndex must be 0, 1 or 2, because it indexes the three-element bitmap arrays
     * directly.
     */
    public void setIndicatorData(String meterTitleString, String mainValueString, String gapValueString, String unitString, int indicatorIndex) {
        this.meterTitleString = meterTitleString;
        this.mainValueString = mainValueString;
        this.gapValueString = gapValueString;
        this.unitString = unitString;
        this.indicatorIndex = indicatorIndex;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Both axes use the width ratio, so proportions are kept. For example, a 1080-wide display
        // gives 1.5 and a measured height of 600 × 1.5 = 900.
        rationX = screenWidth / meterRect.width();
        rationY = rationX;
        setMeasuredDimension((int) screenWidth, (int) (rationY * meterRect.height()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The filter turns on anti-aliasing and bitmap filtering for everything drawn on this
        // canvas, including the scaled backgrounds.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawScaleV2(canvas);
    }

    private void drawScaleV2(Canvas canvas) {
        canvas.save();
        canvas.scale(rationX, rationY);
        Paint paint = new Paint();
        paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#ffffff"));
        // Only the selected entry is checked, but initBitmap replaces all three.
        if (meterBackgroundBitmapArray[indicatorIndex].isRecycled()) {
            initBitmap();
        }
        canvas.drawBitmap(meterBackgroundBitmapArray[indicatorIndex], backgroundBitmapSrcRectArray[indicatorIndex], backgroundBitmapDstRectArray, null);
        if (!TextUtils.isEmpty(meterTitleString)) {
            paint.setTextSize(40);
            canvas.drawText(meterTitleString, goalCoordinate[0], goalCoordinate[1], paint);
        }
        if (!TextUtils.isEmpty(unitString)) {
            paint.setTextSize(28);
            canvas.drawText(unitString, uniteCoordinate[0], uniteCoordinate[1], paint);
        }
        // No size is set here, so the gap text takes the last size used. That is 28 if a unit was
        // drawn, 40 if only a title was, and otherwise the paint's default.
        if (!TextUtils.isEmpty(gapValueString)) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(gapValueString, gapCoordinate[0], gapCoordinate[1], paint);
        }
        if (!TextUtils.isEmpty(mainValueString)) {
            // Alignment is set back to centre because the gap branch may have switched it to left.
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(270);
            canvas.drawText(mainValueString + "", valueCoordinate[0], valueCoordinate[1], paint);
        }
        canvas.restore();
    }

    private void initBitmap() {
        meterBackgroundBitmapArray[0] = BitmapFactory.decodeResource(getResources(), R.drawable.hs_result_less);
        backgroundBitmapSrcRectArray[0] = new Rect(0, 0, meterBackgroundBitmapArray[0].getWidth(), meterBackgroundBitmapArray[0].getHeight());

        meterBackgroundBitmapArray[1] = BitmapFactory.decodeResource(getResources(), R.drawable.hs_result_same);
        backgroundBitmapSrcRectArray[1] = new Rect(0, 0, meterBackgroundBitmapArray[1].getWidth(), meterBackgroundBitmapArray[1].getHeight());

        meterBackgroundBitmapArray[2] = BitmapFactory.decodeResource(getResources(), R.drawable.hs_result_more);
        backgroundBitmapSrcRectArray[2] = new Rect(0, 0, meterBackgroundBitmapArray[2].getWidth(), meterBackgroundBitmapArray[2].getHeight());
    }

    /**
     * Bitmaps recycled here are decoded again on the next draw.
     */
    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        // Entries are recycled but left in the array, so the isRecycled check in drawScaleV2 can
        // detect them and decode again.
        for (Bitmap bitmap : meterBackgroundBitmapArray) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
