/*
 * An abstract View base that clears the canvas to white, applies the shared ratio scale and the
 * rect offset, then calls drawSelf for subclass content inside a save/restore pair.
 */
package com.ellelor.test.bp.baseView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.main.AppsDeviceParameters;

public abstract class BaseView extends View {
    Rect rect = new Rect(0, 0, AppsDeviceParameters.screenWidth, AppsDeviceParameters.screenHeigh);
    /**
     * This field is static, so changing it rescales every BaseView on its next draw.
     */
    public static PointT<Float> ratio = new PointT<Float>(1.0f, 1.0f);
    public int width = 0;
    public int height = 0;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.drawColor(Color.WHITE);
        // Scale comes before translate, so the rect offset is itself multiplied by ratio.
        canvas.scale(ratio.x, ratio.y);
        canvas.translate(rect.left, rect.top);
        drawSelf(canvas);
        // Restoring undoes the scale and translation so they do not leak into drawing after
        // onDraw.
        canvas.restore();
    }

    protected void drawSelf(Canvas canvas) {
    }
}
