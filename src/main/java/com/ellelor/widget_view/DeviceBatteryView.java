/*
 * Draws a battery icon from one stored level: a rounded outline, a small terminal on the right,
 * and an inner bar whose length is the level's share of the body. setBattery clamps the level and
 * redraws; onDraw derives every size from the view's current width and height.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the device's level (0-100): green, or red at 20 or below.
 */
public class DeviceBatteryView extends View {
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int battery;

    public DeviceBatteryView(Context context) {
        this(context, null);
    }

    public DeviceBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(Color.GRAY);
    }

    public void setBattery(int battery) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0; onDraw relies on that range for
        // the fill length.
        this.battery = Math.max(0, Math.min(100, battery));
        invalidate();
    }

    public int getBattery() {
        return battery;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float stroke = Math.max(2, h / 12);
        float cap = w / 12;
        outline.setStrokeWidth(stroke);
        // The body stops short of the terminal and is inset by half the stroke so the stroke stays
        // inside the view. For a 120 x 48 px view the stroke is 4, the terminal is 10, and the
        // body runs from x 2 to 108.
        rect.set(stroke / 2, stroke / 2, w - cap - stroke / 2, h - stroke / 2);
        canvas.drawRoundRect(rect, stroke, stroke, outline);
        fill.setColor(Color.GRAY);
        canvas.drawRect(w - cap, h / 3, w, h * 2 / 3, fill);
        fill.setColor(battery <= 20 ? Color.RED : Color.rgb(0x4C, 0xAF, 0x50));
        float inner = rect.width() - 2 * stroke;
        // The bar leaves one stroke of gap inside the outline. In the 120 x 48 example inner is
        // 98, so level 50 fills from x 6 to 55.
        canvas.drawRect(rect.left + stroke, rect.top + stroke, rect.left + stroke + inner * battery / 100f, rect.bottom - stroke, fill);
    }
}
