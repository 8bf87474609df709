/*
 * Renders a blood-pressure measuring screen on a SurfaceView: a mercury-style column whose height
 * follows the pressure value, a scrolling pulse waveform, a beating heart icon and a prompt
 * string. Every drawable sits in one layer array laid out in a 720x1280 design space, which
 * surfaceChanged scales to the real surface. drawSelf handles each reading: it updates the column,
 * appends wave samples, sets the heart state and then paints. A background thread started in
 * surfaceCreated toggles the heart icon and repaints until surfaceDestroyed stops it.
 */
package com.ellelor.test.bp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.bp.Interface.Thread.IPauseable;
import com.ellelor.test.bp.Interface.View.IDrawable;
import com.ellelor.test.bp.Interface.View.IJustDraw;
import com.ellelor.test.bp.baseDrawable.BitmapDrawable;
import com.ellelor.test.bp.baseDrawable.LayerDrawable;
import com.ellelor.test.bp.baseRectMath.Point;
import com.ellelor.test.bp.baseView.LinesDrawable;
import com.ellelor.test.bp.baseView.MethodBP;
import com.ellelor.test.bp.baseView.TextDrawable;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.LinkedList;
import java.util.Queue;

public class BP_Test_View extends SurfaceView implements SurfaceHolder.Callback, IJustDraw {

	/**
	 * Typed alias of layer[3], so drawLines can hand waveform points over without a cast.
	 */
	private LinesDrawable lines1;
	private String TAG = "BP_Test_View";

	private Matrix mMatrix = new Matrix(); // 缩放矩阵
	public boolean show = false;// 显示大图标志

	private Canvas canvas = null;

	/**
	 * Horizontal scale from the 720-wide design space to the surface width, set in surfaceChanged.
	 */
	private float ratio = 1;
	private Handler handler = new Handler();
	public int count = 0;

	/**
	 * Reposts itself every 50 ms and requests an invalidate for as long as the static run flag is
	 * true; surfaceDestroyed removes it from the handler.
	 */
	public Runnable myRunnable = new Runnable() {
		public void run() {
			if (run) {
				handler.postDelayed(this, 50);
				postInvalidate();
			}
		}
	};

	private int heart_num = 0;
	/**
	 * Lowest and highest values accepted by setValue; they start at opposite ends of the accepted
	 * 0 to 300 range, so the first value replaces both.
	 */
	private int pressure_low = 300;
	private int pressure_high = 0;

	/**
	 * Waveform samples, each clamped to 0..95; postHeartValue keeps only the newest 96.
	 */
	private Queue<Integer> pointsQueue = new LinkedList<Integer>();

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Prompt drawn centred over the layers when show is true; init replaces this starting value.
	 */
	String quite = "quite";

	/**
	 * The rect arrays have no entries at 3 and 5; the bitmaps at those indexes are placed by
	 * position only.
	 */
	private Bitmap[] bitmaps = new Bitmap[7];
	private Rect[] bitMapRect_src = new Rect[7];
	private Rect[] bitMapRect_dst = new Rect[7];

	public int start_X = 50;// 水银柱位置相关
	public int start_Y = 100;


	/**
	 * Static, so every instance shares it; createDrawables sets it and myRunnable reads it.
	 */
	public static boolean run = false;

	/**
	 * Design-space size in which every layer coordinate and destination rect is expressed.
	 */
	private static final int backgroundHeight = 1280;
	private static final int backgroundWidth = 720;
	/**
	 * Slot indexes matter: setValue casts layer[6] and layer[8], the heart thread takes layer[7]
	 * and lines1 aliases layer[3], so moving a drawable to another slot breaks those casts.
	 */
	private IDrawable[] layer = new IDrawable[10];

	public BP_Test_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		init();
	}

	@Override
	public void draw() {
		// lockCanvas returns null while no valid surface exists, and then nothing is drawn.
		canvas = getHolder().lockCanvas();
		if (canvas != null) {
			// With show false only the white background is painted, so the layers disappear.
			if (!show) {
				canvas.setMatrix(mMatrix); // 通过矩阵来缩放画布
				canvas.save();
				canvas.drawColor(Color.WHITE);
				canvas.translate(0, 100);
				canvas.restore();
				getHolder().unlockCanvasAndPost(canvas);
            } else {
                canvas.setMatrix(mMatrix); // 通过矩阵来缩放画布
                canvas.save();
                canvas.drawColor(Color.WHITE);
                // Layers are drawn 100 design units lower; restore undoes the shift before the
                // prompt, so the text at (360, 52) uses only the scale.
                canvas.translate(0, 100);
                LayerDrawable.draw(canvas, layer);
                canvas.restore();
                paint.setColor(Color.BLACK);

                canvas.drawText(quite, 360, 52, paint);
                getHolder().unlockCanvasAndPost(canvas);

                Log.i("放大镜", "绘制完毕");
            }
		}
	}

	@SuppressWarnings("unused")
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Axes scale independently, stretching the design rather than letterboxing it; a 1080x1920
		// surface gives 1.5 on both axes, while 1080x2160 gives 1.5 and 1.6875.
		ratio = (float) width / backgroundWidth;
		float ratio_height = (float) height / backgroundHeight;
		mMatrix.setScale(ratio, ratio_height);

		Log.e(ratio + "视图" + width, ratio_height + "更新" + ratio_height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Each creation starts a new thread running heartThread.run, which reloads the heart
		// bitmaps, paints once and loops until stop is called.
		new Thread(heartThread).start();
	}

	/**
	 * surface被销毁时，停止心跳绘图线程
	 */

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// stop clears the loop flag, so the heart thread exits after its current sleep.
		handler.removeCallbacks(myRunnable);
		heartThread.stop();
	}

	public void init() {
		pressure_high = 0;
		pressure_low = 300;
		heart_num = 0;
		// loadBitmaps must run first, because createDrawables reads the bitmaps and rects it
		// fills.
		loadBitmaps();
		createDrawables();

		// Seeds the queue with one zero sample so it is not empty before real samples arrive.
		pointsQueue.offer(0);

		paint.setTextSize(32);
		paint.setTextAlign(Paint.Align.CENTER);

		quite = "请放松坐下";
	}

	private void loadBitmaps() {
		bitmaps[0] = BitmapFactory.decodeResource(getResources(),
                R.drawable.bp_test_stop_btn);
		bitmaps[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.measuring_tube_pad_full);
		bitmaps[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.mercury_start);
		bitmaps[3] = BitmapFactory.decodeResource(getResources(),
				R.drawable.measuring_glass_pad);
		bitmaps[4] = BitmapFactory.decodeResource(getResources(),
				R.drawable.measuring_bg_frame);
		bitmaps[5] = BitmapFactory.decodeResource(getResources(),
				R.drawable.measuring_heart0);
		bitmaps[6] = BitmapFactory.decodeResource(getResources(),
				R.drawable.measuring_tube_pad_full_blank);

		bitMapRect_src[0] = new Rect(0, 0, bitmaps[0].getWidth(),
				bitmaps[0].getHeight());

		bitMapRect_src[1] = new Rect(0, 0, bitmaps[1].getWidth(),
				bitmaps[1].getHeight());
		bitMapRect_src[2] = new Rect(0, 0, bitmaps[2].getWidth(),
				bitmaps[2].getHeight());

		bitMapRect_src[4] = new Rect(0, 0, bitmaps[4].getWidth(),
				bitmaps[4].getHeight());

		bitMapRect_src[6] = new Rect(0, 0, bitmaps[6].getWidth(),
				bitmaps[6].getHeight());

		// Destination rects are in design units; the three tube layers share the same 50..87 by
		// 78..880 strip.
		bitMapRect_dst[0] = new Rect(303, 920, 417, 1034);
		bitMapRect_dst[1] = new Rect(50, 78, 87, 880);
		bitMapRect_dst[2] = new Rect(50, 78, 87, 880);
		bitMapRect_dst[4] = new Rect(132, 78, 685, 880);
		bitMapRect_dst[6] = new Rect(50, 78, 87, 880);
	}

	private void createDrawables() {
		// create bitmapdrawables
		if (bitmaps != null) {
			layer[4] = new BitmapDrawable(bitmaps[1], new Point(start_X - 1,
					0), bitMapRect_src[1], bitMapRect_dst[1]);
		}
		if (bitmaps != null) {
			// The starting column image is rows 1 to 200 of the blank tube bitmap; setValue
			// replaces layer[5] on every accepted value.
			Bitmap bitmap = Bitmap.createBitmap(bitmaps[6], 0, 1,
					bitmaps[6].getWidth(), 2 * 100);
			layer[5] = new BitmapDrawable(bitmap, new Point(start_X,
					100), bitMapRect_src[2], bitMapRect_dst[2]);

		}

		if (bitmaps != null) {
			layer[6] = new BitmapDrawable(bitmaps[3], new Point(start_X + 20, 88 * 10),
					true);

		}
		if (bitmaps != null) {
			layer[2] = new BitmapDrawable(bitmaps[4], new Point(150, 100),
					bitMapRect_src[4], bitMapRect_dst[4]);
		}
		layer[8] = new TextDrawable();

		((TextDrawable) layer[8]).setText("0", new Point(start_X + 20, 88 * 10));
		((TextDrawable) layer[8]).setColor(Color.parseColor("#ffffff"));

		layer[3] = new LinesDrawable();
		Rect rect = new Rect(0, 0, 600, 600);
		((LinesDrawable) layer[3]).setRect(rect, 150, 232);
		lines1 = (LinesDrawable) layer[3];

		layer[7] = new BitmapDrawable(bitmaps[5], new Point(570, -130), true);
		// Enables myRunnable's repost loop.
		run = true;
	}

	/**
	 * true shows the enlarged heart with a 100 ms interval, false the normal one with 900 ms;
	 * repeating the current state does nothing.
	 */
	public void setHeart(boolean here) {
		heartThread.pause(here);
	}

	public boolean Initialize() {
		pointsQueue.clear();
		pointsQueue.offer(0);// 初始化
		// When the wave is off, repaints at once with zero pressure, no wave and show false, which
		// leaves only the white background.
		if (BP_Test_Act.mNoWave){
		    Log.e(TAG,MethodBP.getTS()+"_1");
		    drawSelf(0, null, false, false);
        }
		return true;
	}

	/**
	 * All state is updated before show is assigned and draw reads it; draw then runs on the
	 * calling thread.
	 */
	public void drawSelf(int pressure, int heart[], boolean value, boolean show) {
        setValue(pressure);
        postHeartValue(heart);
        setHeart(value);
        this.show = show;
        draw();
    }

	// 设置水银柱高度
	public void setValue(int value) {
		// Values above 300 are ignored, leaving the column, trackers and text unchanged.
		if (value <= 300) {
			// Maps pressure to the column top in design units: 0 gives 510, 100 gives 510-230=280,
			// 200 gives 50, 300 gives -180; integer division truncates.
			int height = 510 - (value * 460) / 200;
			int bip = 0;
			if (value == 0) {
				bip = 880;
			}
			if (pressure_high < value) {
				pressure_high = value;
			}

			if (pressure_low > value) {
				pressure_low = value;
			}

			Log.e("recyle", MethodBP.getTS() + "_2");
			Bitmap bitmap =null;

			if (bitmaps != null) {

				// Zero crops the blank tube to the fixed height from setInitHeight; other values
				// crop to the adjusted height, at least 1 pixel, because createBitmap rejects a
				// zero height.
				if (value == 0) {
					bitmap = Bitmap.createBitmap(bitmaps[6], 0, 0, bitmaps[6].getWidth(), setInitHeight(bip));
					layer[5] = new BitmapDrawable(bitmap, new Point(start_X, 100), bitMapRect_src[6], bitMapRect_dst[6]);
				} else {
					bitmap = Bitmap.createBitmap(bitmaps[6], 0, 0, bitmaps[6].getWidth(), Math.max(1, adaptHeightForScreenSize(height)));
					layer[5] = new BitmapDrawable(bitmap, new Point(start_X, 100), bitMapRect_src[6], bitMapRect_dst[6]);
				}

				// 水银柱位置刷新
				((BitmapDrawable) layer[6]).setPoint(new Point(7, height));
				// 血压具体数值刷新
				((TextDrawable) layer[8]).setText("" + value, new Point(start_X + 20 - ((TextDrawable) layer[8]).getFontWidth("" + value), height + 100));
				invalidate();
			}


		}
	}

	/**
	 * Gives 920 on 1440x2392 and 1440x2560 screens and 880 otherwise, dropping to the bitmap
	 * height minus 10 when that would exceed the bitmap.
	 */
	private int setInitHeight(int bip) {
		if (AppsDeviceParameters.screenWidth==1440&&AppsDeviceParameters.screenHeigh==2392
				||AppsDeviceParameters.screenWidth==1440&&AppsDeviceParameters.screenHeigh==2560) {
			bip = 920;
		}else {
			bip = 880;
		}
		return bip > bitmaps[6].getHeight() ? bitmaps[6].getHeight() - 10 : bip;
	}

	/**
	 * Adds 100 dp on the resolutions listed in checkScreenSizeForShowBpMeasurePic and 60 dp
	 * elsewhere, capped at bitmap height minus 10; if 60 dp is 180 px, height 280 becomes 460.
	 */
	private int adaptHeightForScreenSize(int height) {

		// 如果是某个分辨率下  根据屏幕分辨率顾名思义
		if (checkScreenSizeForShowBpMeasurePic()) {
			height = UIUtils.dip2px(100) + height > bitmaps[6].getHeight() ? bitmaps[6].getHeight() - 10 : UIUtils.dip2px(100) + height;
			return height;
		}

		height = UIUtils.dip2px(60) + height > bitmaps[6].getHeight() ? bitmaps[6].getHeight() - 10 : UIUtils.dip2px(60) + height;
		return height;

	}

	/**
	 * True only for these four exact width and height pairs; any other resolution, rotated ones
	 * included, takes the 60 dp branch.
	 */
	private boolean checkScreenSizeForShowBpMeasurePic() {
		if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184
				|| AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392
				|| AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1280
				|| AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2560) {
			return true;
		}

		return false;
	}

	/**
	 * Clamps each sample to 0..95 in the caller's own array before queuing it, so {120, -3, 40}
	 * becomes {95, 0, 40}; a null array passes null to the lines drawable and leaves the queue as
	 * it is.
	 */
	public void postHeartValue(int[] values) {
		if (values == null) {
			drawLines(null);
		} else {
			for (int i = 0; i < values.length; ++i) {
				if (values[i] > 95) {
					values[i] = 95;
				} else if (values[i] < 0) {
					values[i] = 0;
				}
				pointsQueue.offer(values[i]);
			}

			// Drops the oldest samples until 96 remain, so the wave scrolls.
			while (pointsQueue.size() > 96) {// 波形根据屏幕变化身长
				pointsQueue.poll();
			}

			float[] points = LayerDrawable.getLinesPoints2(pointsQueue);
			drawLines(points);
		}
	}

	private void drawLines(float[] points) {
		lines1.setLines(points);
	}

	/**
	 * Runs on its own thread from surfaceCreated, while drawSelf also reaches pause through
	 * setHeart, so index, time and the heart's position are shared between that thread and
	 * drawSelf's caller.
	 */
	public IPauseable heartThread = new IPauseable() {
		private boolean mStop = true;
		private Bitmap[] bitmap = new Bitmap[2];
		private BitmapDrawable drawable;
		private int index = 0;
		private int time = 500;

		public void run() {
			init();
			draw();
			mStop = true;
			// Each pass flips the heart: from index 0, setHeart(true) sets time to 100, so the
			// enlarged heart shows for about 100 ms, then the normal one for 900 ms, one beat per
			// second. The sleep subtracts the drawing time and never goes below zero.
			while (mStop) {
				long begin = System.currentTimeMillis();
				if (index == 0) {
					setHeart(true);
				} else {
					setHeart(false);
				}
				try {
					Thread.sleep(Math.max(0, time
							- (System.currentTimeMillis() - begin)));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		private void init() {
			bitmap[0] = BitmapFactory.decodeResource(getResources(),
					R.drawable.measuring_heart0);
			// The enlarged frame is 10 px larger in each dimension, and pause shifts the point by
			// 10 to match.
			bitmap[1] = Bitmap.createScaledBitmap(bitmap[0],
					bitmap[0].getWidth() + 10, bitmap[0].getHeight() + 10, false);
			// Needs createDrawables to have already put the heart in layer[7].
			drawable = (BitmapDrawable) layer[7];
		}

		@Override
		public void begin() {
			mStop = false;
		}

		@Override
		public void stop() {
			mStop = false;
		}

		@Override
		public void pause(boolean value) {

			// Returning early when already in the requested state keeps the 10-unit shift paired
			// with the bitmap swap; without it, repeated calls would make the heart drift.
			if ((value && index == 1) || (!value && index == 0)) {
				return;
			}
			if (value) {
				index = 1;
			} else {
				index = 0;
			}
			drawable.setBitmap(bitmap[index]);
			Point point = drawable.getPoint();
			if (index == 1) {
				time = 100;
				drawable.setPoint(new Point(point.getX() - 10, point.getY() - 10));
			} else {
				time = 900;
				drawable.setPoint(new Point(point.getX() + 10, point.getY() + 10));
			}
			// Repaints the whole surface on each change, on whichever thread called pause.
			draw();
		}
	};

}
