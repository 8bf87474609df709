/*
 * Draws one gauge bitmap, scaled to the view width and rotated about a fixed pivot by an angle
 * supplied through getAngle. getAngle packs the value into a message for a handler bound to the
 * thread that built the view, which caps it at 65 and requests a redraw. onMeasure derives the
 * scale factors and pivot from the bitmap and the exact measured size, and onDraw applies them
 * through drawDegree.
 */
package com.ellelor.test.bp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import prireVel.V2.R;

public class Bp7MeasureDegree_View extends View {

    public Bitmap bitmapdgree;
    private Paint paint;
    /**
     * The default 55 draws the bitmap unrotated, because drawDegree rotates by 55 - degree.
     */
    public int degree=55;
    private float scale_x;
    private float scale_y;
    private float rotate_x;
    private float rotate_y;

    public Bp7MeasureDegree_View(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

    public Bp7MeasureDegree_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Bp7MeasureDegree_View(Context context) {
        super(context);
        init();
    }

    private int width = 0;
    private int height = 0;

/**
 * 在主线程中更新角度并重绘
 */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 carries an angle; it is capped at 65 and has no lower bound.
            switch (msg.what) {
                case 0:
                    Bundle bundle = new Bundle();
                    bundle = (Bundle) msg.obj;
                    degree=bundle.getInt("angle");
                    if (degree> 65) {
                    	degree = 65;
                    }
                    invalidate();
                    break;

                default:
                    break;
            }
        }
    };
    private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapdgree = BitmapFactory.decodeResource(getResources(), R.drawable.bp7measure_degree);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width and height change only for EXACTLY specs; otherwise they keep their previous
        // values, initially 0.
        if (wSpecMode == MeasureSpec.EXACTLY) {
            width = wSpecSize;
        }
		if (hSpecMode == MeasureSpec.EXACTLY) {
			height = hSpecSize;
		}

		// Reloads the bitmap after destroyDrawingCache has released it.
		if (bitmapdgree == null) {
			bitmapdgree = BitmapFactory.decodeResource(getResources(), R.drawable.bp7measure_degree);
		}
		// The vertical scale is width*bh/bw², that is the horizontal scale times the bitmap's
		// height-to-width ratio.
		float ratio = (float) (width*bitmapdgree.getHeight()) / (bitmapdgree.getWidth()*bitmapdgree.getWidth());
		scale_x = (float) width / bitmapdgree.getWidth();
		scale_y = ratio;
		// The pivot is in unscaled bitmap coordinates because drawDegree rotates after scaling; x
		// uses integer division, and y is divided by the vertical scale to cancel it.
		rotate_x = bitmapdgree.getWidth()*181/614;
		rotate_y = height*514/(ratio*616);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		if (bitmapdgree != null) {
			drawDegree(canvas);
		}
    }

    public void drawDegree(Canvas canvas) {
		{
			canvas.save();
			canvas.scale(scale_x, scale_y);
			// Rotates by 55 - degree: 55 gives 0, the capped 65 gives -10 (counter-clockwise), and
			// 0 gives 55 clockwise.
			canvas.rotate(-(degree+35-90), rotate_x, rotate_y);
			canvas.drawBitmap(bitmapdgree, 0,0, paint);
			canvas.restore();
		}
    }

	/**
	 * 接收角度
	 *
	 * @param degree
	 */
    public void getAngle(int degree) {
        // Can be called off the UI thread: degree is changed only when the handler processes the
        // message on its own thread.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("angle", degree);
        msg.obj = bundle;
        msg.what = 0;
        handler.sendMessage(msg);

    }
	
	/**
	 * Recycles the bitmap and nulls it, after which onDraw draws nothing until the next measure reloads it.
	 */
	public void destroyDrawingCache() {
		if (bitmapdgree != null) {
			if (bitmapdgree != null && bitmapdgree.isRecycled() != true) {
				bitmapdgree.recycle();
			}
			bitmapdgree = null;
		}
	}
}
