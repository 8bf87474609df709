package com.evbetec.kit.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

public class CanvasTextUtils {
    /**
     * Draw text centered vertically and horizontally
     *
     * @param canvas
     * @param area:  bound to draw, must not be null
     * @param paint: font paint, must not be null
     * @param text
     */
    public static void drawCenteredText(Canvas canvas, RectF area, Paint paint, String text) {
        if (TextUtils.isEmpty(text))
            return;
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int bottom = metrics.bottom;
        int top = metrics.top;
        // Centers the line's full height (font top to bottom) inside the area, then converts the
        // glyph top to a baseline. Metrics top is negative. Example: area 0..100, top -40, bottom
        // 10 gives a 50px line, so (100-50)/2 = 25 and the baseline is 25+40 = 65.
        float y = area.top + (area.bottom - area.top - bottom + top) / 2 - top;
        // The x passed below is the area's center, so the alignment must be CENTER. This changes
        // the alignment on the paint that is passed in.
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, area.centerX(), y, paint);
    }

    /**
     * Draw text with specified paint, text will be scaled to match image bound
     *
     * @param canvas
     * @param area:        bound to draw, must not be null
     * @param paint:       original paint, must not be null
     * @param text
     * @param paddingRight px, horizontal padding applied on both sides when fitting the text size
     */
    public static void drawTextLeft(Canvas canvas, RectF area, Paint paint, String text, int paddingRight) {
        if (TextUtils.isEmpty(text))
            return;
        // The padding is subtracted on both sides when fitting, although only the right edge is
        // named.
        float textSize = fitTextSize(paint, text, area, paddingRight);
        // Works on a copy so the caller's paint keeps its size and alignment.
        Paint fitPaint = new Paint(paint);
        fitPaint.setTextSize(textSize);
        // Shrinks the area to the measured text width from the left edge, so centering inside it
        // leaves the text flush left.
        RectF adjusted = new RectF(area);
        adjusted.right = adjusted.left + fitPaint.measureText(text);
        drawCenteredText(canvas, adjusted, fitPaint, text);
    }

    public static void drawTextRight(Canvas canvas, RectF area, Paint paint, String text, int paddingLeft) {
        if (TextUtils.isEmpty(text))
            return;
        float textSize = fitTextSize(paint, text, area, paddingLeft);
        Paint fitPaint = new Paint(paint);
        fitPaint.setTextSize(textSize);
        RectF adjusted = new RectF(area);
        // Same as drawTextLeft, but the text width is anchored on the right edge so the text ends
        // flush right.
        adjusted.left = adjusted.right - fitPaint.measureText(text);
        drawCenteredText(canvas, adjusted, fitPaint, text);
    }

    public static void drawTextScaled(Canvas canvas, RectF area, Paint paint, String text, int minPadding) {
        if (TextUtils.isEmpty(text))
            return;
        float textSize = fitTextSize(paint, text, area, minPadding);
        Paint fitPaint = new Paint(paint);
        fitPaint.setTextSize(textSize);
        drawCenteredText(canvas, area, fitPaint, text);
    }


    /**
     * Try to scale Text size to match image size
     *
     * @param paint:      global paint, must not be null
     * @param text
     * @param area:       bound to draw
     * @param minPadding: px, horizontal padding kept free on each side of the text
     * @return potential text font size
     */
    public static float fitTextSize(Paint paint, String text, RectF area, int minPadding) {
        if (TextUtils.isEmpty(text))
            return 0;
        Paint fitPaint = new Paint(paint);
        // Steps down 1px at a time until the width fits inside width minus padding on each side
        // and the line height fits. It never grows the size: text that already fits keeps the
        // original size. Example: width 100, padding 10 means the text must measure 80 or less.
        while (fitPaint.measureText(text) > (area.width() - minPadding * 2)
                || (fitPaint.descent() - fitPaint.ascent()) > area.height()) {
            fitPaint.setTextSize(fitPaint.getTextSize() - 1);
            // Floors the size at 1 so the loop ends even when the area is narrower than twice the
            // padding.
            if (fitPaint.getTextSize() <= 1) {
                fitPaint.setTextSize(1);
                break;
            }
        }
        return fitPaint.getTextSize();
    }

    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest. Example: 10dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dpValue * density + 0.5f);
    }



}
