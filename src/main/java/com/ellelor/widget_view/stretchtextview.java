package com.ellelor.widget_view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that the trend and result charts, and some plain labels, are built on.
 */
public class stretchtextview extends AppCompatTextView {
    public stretchtextview(Context context) {
        this(context, null);
    }

    public stretchtextview(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public stretchtextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Largest text size, not above the paint's own, at which text fits on one line of a
     * width x height box. The paint is left as it is; callers set the size they get back.
     */
    public int setStretchTextView(String text, int width, int height, TextPaint paint, Layout.Alignment align, Canvas canvas) {
        TextPaint p = new TextPaint(paint);
        int size = (int) paint.getTextSize();
        while (size > 1) {
            p.setTextSize(size);
            StaticLayout layout = new StaticLayout(text, p, Math.max(width, 1), align, 1f, 0f, false);
            if (layout.getLineCount() <= 1 && layout.getHeight() <= height) {
                break;
            }
            size--;
        }
        return size;
    }
}
