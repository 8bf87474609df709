/*
 * Draws a BMI readout with a label, the number tinted by its range, a range bar image, and a tag
 * image whose caption names the range. The tag sits over the matching segment. All coordinates are
 * units of a fixed 720-by-1280 design space, which onMeasure maps to the display size. setBmiValue
 * must run before the first draw: it picks the segment index, the colour and every rect that
 * onDraw reads. onDraw re-decodes only the bitmaps that destroyDrawingCache released.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class BmiIndicatorView extends View {
    /**
     * Design-space canvas; its width and height are the divisors for the scale factors in
     * onMeasure.
     */
    private Rect mainRect = new Rect(0, 0, 720, 1280);
    /**
     * Area of the indicator inside the design space; its 720 width caps the label plus value, and
     * its bottom (240) ends the range bar.
     */
    private Rect viewRect = new Rect(0, 0, 720, 240);
    private float ratioX = 0.0f;
    private float ratioY = 0.0f;
    private float screenWidth = 0.0f;
    private float screenHeight = 0.0f;
    private Bitmap bmiRangeBitmap;
    private Bitmap tagBitmap;
    private float bmlValue = 120.0f;
    /**
     * Segment index, 0 to 3 once initBmiSegmentIndex has run; it selects the tag image, tag
     * position, caption and value colour.
     */
    private int bmiType = 80;
    private Rect bmiValueRect;
    private Rect bmiTitleRect;
    private Rect rangeSrcRect, rangeDstRect;
    private Rect tagSrcRect, tagDstRect;
    private int bmiValueTextHeight = 120;
    private int tagBottom = 174;
    private int[] tagResourcesArray = {
            R.drawable.hsresult_tag1,
            R.drawable.hsresult_tag2,
            R.drawable.hsresult_tag3,
            R.drawable.hsresult_tag4
    };
    private int[] tagStringArray = {R.string.HSResult_HSRange1, R.string.HSResult_HSRange2, R.string.HSResult_HSRange3, R.string.HSResult_HSRange4};
    /**
     * One tag position per segment, each spanning y 123 to 174, so the tag lands over the
     * segment's part of the range bar.
     */
    private Rect[] tagDstArray = {
            new Rect(63, bmiValueTextHeight + 3, 176, tagBottom),
            new Rect(242, bmiValueTextHeight + 3, 355 , tagBottom),
            new Rect(425, bmiValueTextHeight + 3, 538 , tagBottom),
            new Rect(560, bmiValueTextHeight + 3, 673 , tagBottom)
    };
    private int[] textColor = {
            Color.parseColor("#999999"),
            Color.parseColor("#666666"),
            Color.parseColor("#cccccc"),
            Color.parseColor("#ffffff")
    };
    private int[] bmiColorArray = {
            Color.parseColor("#ffd758"),
            Color.parseColor("#5bb6a4"),
            Color.parseColor("#ffa64d"),
            Color.parseColor("#ec6941")
    };
    private int bmiColor = 0;

    /**
     * The scale factors come from display pixels captured here, not from the parent's measure
     * specs.
     */
    public BmiIndicatorView(Context context) {
        super(context);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    public BmiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    public BmiIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    public void setBmiValue(float bmlValue) {
        this.bmlValue = bmlValue;
        // The segment must be known before initBitmap, which decodes the tag image for that
        // segment.
        initBmiSegmentIndex();
        initBitmap();
        bmiColor = bmiColorArray[bmiType];
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(80);
        paint.setTextAlign(Paint.Align.CENTER);
        float bmiValueWidth = paint.measureText(bmlValue + "");
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.LEFT);
        float bmiTitleWidth = paint.measureText(getResources().getString(R.string.HSResult_HSRange));
        // If label and value together exceed 720, the label width shrinks so that the value still
        // fits with a 5-unit gap. For example, a 200-wide value and a 600-wide label give 800, so
        // the label width becomes 720 - 200 - 5 = 515.
        if (bmiValueWidth + bmiTitleWidth > viewRect.width()) {
            bmiTitleWidth = viewRect.width() - bmiValueWidth - 5;
        }
        // The right edge is the measured width itself and the left edge is 42, so the usable label
        // width is the measured width minus 42. onDraw shrinks the label text to fit that width.
        bmiTitleRect = new Rect(42, 0, (int) bmiTitleWidth, bmiValueTextHeight);
        // The value starts 5 units right of the label and is bounded by the view's right edge.
        bmiValueRect = new Rect(bmiTitleRect.right + 5, 10, viewRect.width(), bmiValueTextHeight);
        rangeSrcRect = new Rect(0, 0, bmiRangeBitmap.getWidth(), bmiRangeBitmap.getHeight());
        // The range image is stretched across the full width, from y 100 down to the view's bottom
        // at 240.
        rangeDstRect = new Rect(0, 100, viewRect.width(), viewRect.bottom);
        tagSrcRect = new Rect(0, 0, tagBitmap.getWidth(), tagBitmap.getHeight());
        tagDstRect = tagDstArray[bmiType];
    }

    /**
     * Ranges: [0, 18.5) gives 0, [18.5, 24.9) gives 1, [24.9, 29.9] gives 2, and anything else
     * gives 3, including negatives and NaN.
     */
    private void initBmiSegmentIndex() {
        // Example: 22.0 fails the first test and passes the second, giving 1. A value of 31.2
        // passes none of the tests, giving 3 and the tag slot at x 560 to 673.
        if (bmlValue >= 0 && bmlValue < 18.5) {
            bmiType = 0;
        } else if (bmlValue >= 18.5 && bmlValue < 24.9f) {
            bmiType = 1;
        } else if (bmlValue >= 24.9f && bmlValue <= 29.9) {
            bmiType = 2;
        } else {
            bmiType = 3;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 1080-by-1920 display gives ratioX = 1080 / 720 = 1.5 and ratioY = 1920 / 1280
        // = 1.5. Other aspect ratios scale the two axes unequally.
        ratioX = screenWidth / mainRect.width();
        ratioY = screenHeight / mainRect.height();
        // This overrides whatever super.onMeasure chose, so the view always claims the full
        // display size.
        setMeasuredDimension((int) screenWidth, (int) screenHeight);
    }

    private void initBitmap() {
        bmiRangeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hsresult_range);
        tagBitmap = BitmapFactory.decodeResource(getResources(), tagResourcesArray[bmiType]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // destroyDrawingCache sets these fields to null after recycling, so this check decodes
        // them again. The source rects from setBmiValue still hold the earlier sizes.
        if (bmiRangeBitmap == null || tagBitmap == null) {
            initBitmap();
        }
        canvas.save();
        canvas.scale(ratioX, ratioY);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor[1]);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(40);
        // The label starts at size 40 and is reduced one step at a time until it fits the label
        // rect's width. Its baseline sits at the rect's vertical centre, y 60.
        paint.setTextSize(getTextSize(paint, getResources().getString(R.string.HSResult_HSRange), bmiTitleRect, 0, ratioX));
        canvas.drawText(getResources().getString(R.string.HSResult_HSRange), bmiTitleRect.left, bmiTitleRect.centerY(), paint);
        paint.setTextSize(80);
        paint.setColor(bmiColor);
        paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        paint.setTextAlign(Paint.Align.LEFT);
        // The value is drawn left-aligned from the start of its rect, at size 80, in the colour of
        // its segment.
        canvas.drawText(bmlValue + "", bmiValueRect.left, bmiValueRect.centerY(), paint);
        canvas.drawBitmap(tagBitmap, tagSrcRect, tagDstRect, null);
        canvas.drawBitmap(bmiRangeBitmap, rangeSrcRect, rangeDstRect, null);
        paint.setColor(textColor[3]);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(20);
        // The caption starts at size 20 and must fit the tag width minus 20 on each side. For a
        // 113-wide tag, that leaves 73 units.
        paint.setTextSize(getTextSize(paint, getResources().getString(tagStringArray[bmiType]), tagDstRect, 20, ratioX));
        // The baseline is raised 5 units above the tag's centre.
        canvas.drawText(getResources().getString(tagStringArray[bmiType]), tagDstRect.centerX(), tagDstRect.centerY() - 5, paint);
        canvas.restore();
    }

    /**
     * Bitmaps recycled here are decoded again by the next onDraw.
     */
    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        if (bmiRangeBitmap != null && !bmiRangeBitmap.isRecycled()) {
            bmiRangeBitmap.recycle();
            // Setting the field to null, not only recycling it, is what triggers the null check in
            // onDraw.
            bmiRangeBitmap = null;
        }
        if (tagBitmap != null && !tagBitmap.isRecycled()) {
            tagBitmap.recycle();
            tagBitmap = null;
        }
    }

    /**
     * Mutates the given paint in place, reducing its size by 1 while the text is wider than the
     * rect width minus twice the offset. The size never drops below 1, and the final size is
     * returned.
     */
    public float getTextSize(Paint paint, String text, Rect rect, int offset, float ratio) {
        while (paint.measureText(text) > rect.width() - offset * 2) {
            paint.setTextSize(paint.getTextSize() - 1);
            if (paint.getTextSize() <= 1) {
                paint.setTextSize(1f);
                break;
            }
        }
        return paint.getTextSize();
    }
}
