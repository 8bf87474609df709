/*
 * Renders a measurement screen on a SurfaceView by drawing an array of drawable layers onto a
 * 720x1280 design canvas that is scaled to the real surface size. drawSelf is the entry point for
 * each update: setValue replaces the gauge bitmap layer according to a pressure value,
 * postHeartValue feeds wave samples into a rolling buffer and turns them into line points, and
 * draw then paints either a blank white screen or all layers plus a prompt text. Initialize resets
 * the wave buffers and, when PO_Test_Act.mNoWave is set, pushes an empty frame. The static run
 * flag is shared by all instances and gates myRunnable.
 */
package com.ellelor.test.po;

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

import com.ellelor.log.LogUtils;
import com.ellelor.test.bp.Interface.View.IDrawable;
import com.ellelor.test.bp.Interface.View.IJustDraw;
import com.ellelor.test.bp.baseDrawable.BitmapDrawable;
import com.ellelor.test.bp.baseRectMath.Point;
import com.ellelor.test.bp.baseView.MethodBP;
import com.ellelor.test.bp.baseView.TextDrawable;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PO_Test_View extends SurfaceView implements SurfaceHolder.Callback, IJustDraw {
	/** 日志打印的标签 */
	private String TAG = "PO_Test_Act";
	/** 脉图高度 **/
	private static final int backgroundHeight = 1280;
	/** 脉图宽度 **/
	private static final int backgroundWidth = 720;
	/** 脉图容器 */
	private LinesDrawablePO lines1;
	/** true 代表就执行，false代表停止执行 **/
	public static boolean run = false;
	/** flase不允许打印log日志 **/
	private boolean debug = false;
	/** 最近波形值中的最小值与最大值 **/
	private int minValue = 0;
	/**
	 * Range of the rolling sample list, recomputed on each non-null postHeartValue call.
	 */
	private int maxValue = 0;
	/**
	 * Scale from 720x1280 design units to real pixels, set in surfaceChanged and applied at the
	 * start of each draw.
	 */
	private Matrix mMatrix = new Matrix();
	/** false 只清屏, true 绘制脉图 **/
	public boolean show = false;
	/** 画布相对于720*1280的缩放比例 **/
	private float ratio = 1.0f;
	private float ratioY = 1.0f;
	/**
	 * Only used here to cancel pending posts of myRunnable when the surface is destroyed.
	 */
	private Handler handler = new Handler();
	public int count = 0;
	/** 消息更新对象,作用:重绘UI **/
	public Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			// run is static, so createDrawables in any instance enables redraws for all of them.
			if (run) {
				postInvalidate();
			}
		}
	};
	/** 心率值 **/
	private int heart_num = 0;
	/** 脉压最小值 **/
	private int pressure_low = 300;
	/** 脉压最大值 **/
	private int pressure_high = 0;
	/** 传递过来的心率值队列 **/
	private Queue<Integer> pointsQueue = new LinkedList<Integer>();
	/** 最近的波形值,用于计算最大最小值 **/
	private List<Integer> pointsList = new ArrayList<Integer>();

	/**
	 * Prompt text paint; init sets size 32 and centre alignment.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 提示文字 **/
	String quite = "quite";
	/** 加载脉图资源 **/
	private Bitmap[] bitmaps = new Bitmap[7];
	/** 位图的区域Bitmap对象的像素大小 **/
	private Rect[] bitMapRect_src = new Rect[7];
	/** 屏幕ImageViedw的区域 **/
	private Rect[] bitMapRect_dst = new Rect[7];
	/** 脉图开始的横坐标 **/
	public int start_X = 50;
	/** 脉图开始的纵坐标 **/
	public int start_Y = 100;
	/** 脉图的背景容器 **/
	private IDrawable[] layer = new IDrawable[10];

	/**
	 * The callback is registered before init so surface events reach this view; init needs
	 * resources, which are available once the context is set.
	 */
	public PO_Test_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		init();
	}

	@Override
	public void draw() {
		// lockCanvas returns null while no surface exists, so nothing is drawn then.
		Canvas canvas = getHolder().lockCanvas();
		if (canvas != null) {
			if (!show) {
				// The matrix lets every layer use 720x1280 coordinates regardless of the screen
				// size.
				canvas.setMatrix(mMatrix);
				canvas.save();
				canvas.drawColor(Color.WHITE);
				// Shifts the layers down 100 design units, leaving the top band for the prompt
				// text.
				canvas.translate(0, 100);
				getHolder().unlockCanvasAndPost(canvas);
			} else {
				canvas.setMatrix(mMatrix);
				canvas.save();
				canvas.drawColor(Color.WHITE);
				canvas.translate(0, 100);
				LayerDrawablePO.draw(canvas, layer);
				// Restores the untranslated canvas so the text sits at design y 52; x 360 is half
				// of 720, which, with centre alignment, centres it.
				canvas.restore();
				paint.setColor(Color.BLACK);
				canvas.drawText(quite, 360, 52, paint);
				getHolder().unlockCanvasAndPost(canvas);
				Log.i("放大镜", "绘制完毕");
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Example: a 1080x1920 surface gives ratio 1.5 and ratioY 1.5; other aspect ratios scale
		// the axes unequally.
		ratio = width / (float) backgroundWidth;
		ratioY = height / (float) backgroundHeight;
		mMatrix.setScale(ratio, ratioY);
		Log.e(ratio + "视图" + width, ratioY + "更新" + ratioY);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Fills a new surface with white before the first draw.
		Canvas canvas = getHolder().lockCanvas();
		canvas.drawColor(Color.WHITE);
		getHolder().unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		handler.removeCallbacks(myRunnable);
	}

	public void init() {
		pressure_high = 0;
		pressure_low = 300;
		heart_num = 0;
		loadBitmaps();
		createDrawables();
		// Seeds the queue with one 0 so it is never empty before real samples arrive.
		pointsQueue.offer(0);
		paint.setTextSize(32);
		paint.setTextAlign(Paint.Align.CENTER);
		quite = "请放松坐下";
	}

	// 加载脉图资源
	private void loadBitmaps() {
		bitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.bp_test_stop_btn);
		bitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.pomeasure_heightfull);
		bitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.mercury_start);
		bitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.pomeasure_heightnull);
		bitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.pomeasure_bg);
		bitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.measuring_heart0);
		bitmaps[6] = BitmapFactory.decodeResource(getResources(), R.drawable.pomeasure_height1);
		// 位图的区域
		bitMapRect_src[0] = new Rect(0, 0, bitmaps[0].getWidth(), bitmaps[0].getHeight());
		bitMapRect_src[1] = new Rect(0, 0, bitmaps[1].getWidth(), bitmaps[1].getHeight());
		bitMapRect_src[2] = new Rect(0, 0, bitmaps[2].getWidth(), bitmaps[2].getHeight());
		bitMapRect_src[3] = new Rect(0, 0, bitmaps[3].getWidth(), bitmaps[3].getHeight());
		bitMapRect_src[4] = new Rect(0, 0, bitmaps[4].getWidth(), bitmaps[4].getHeight());
		bitMapRect_src[6] = new Rect(0, 0, bitmaps[6].getWidth(), bitmaps[6].getHeight());
		// 屏幕ImageViedw的区域
		bitMapRect_dst[0] = new Rect(303, 920, 417, 1034);
		bitMapRect_dst[1] = new Rect(57, 218, 87, 1007);
		bitMapRect_dst[2] = new Rect(57, 218, 87, 1007);
		bitMapRect_dst[3] = new Rect(57, 218, 87, 1007);
		bitMapRect_dst[4] = new Rect(116, 218, 665, 1007);
		bitMapRect_dst[6] = new Rect(57, 218, 87, 1007);
	}

	private void createDrawables() {
		/* 添加中间脉图动画 */
		if (bitmaps != null) {
			layer[4] = new BitmapDrawable(bitmaps[1], new Point(start_X - 1, 0),
					bitMapRect_src[1], bitMapRect_dst[1]);
		}
		/* 标尺 */
		if (bitmaps != null) {
			// The gauge starts as rows 1 to 200 of bitmaps[6]; createBitmap throws unless that
			// bitmap is at least 201 rows tall.
			layer[5] = new BitmapDrawable(Bitmap.createBitmap(bitmaps[6], 0, 1, bitmaps[6].getWidth(), 200), new Point(
					start_X, 0), bitMapRect_src[6], bitMapRect_dst[6]);
		}
		/* 添加代表坛子的脉图图片背景 */
		if (bitmaps != null) {
			layer[2] = new BitmapDrawable(bitmaps[4], new Point(150, 0), bitMapRect_src[4], bitMapRect_dst[4]);
		}
		/* 添加心率 */
		TextDrawable heartNum = new TextDrawable();
		// Heart value text, initially "0" in white, near the bottom of the gauge column.
		layer[8] = heartNum;
		((TextDrawable) layer[8]).setText("0", new Point(start_X + 20, 880));
		((TextDrawable) layer[8]).setColor(Color.parseColor("#ffffff"));
		/* 添加绘制脉图点 */
		layer[3] = new LinesDrawablePO();
		Rect rect = new Rect(0, 100, 660, 1000);
		((LinesDrawablePO) layer[3]).setRect(rect, 0, 232);
		// lines1 keeps a reference to the same object stored in layer[3], so drawLines updates
		// what draw paints.
		lines1 = (LinesDrawablePO) layer[3];
		/* 允许重绘 */
		run = true;
	}

	/**
	 * 初始化PO测试刷新脉图的方法,如果没收到实时数据,界面复位
	 */
	public boolean Initialize() {
		// 脉图初始化
		pointsQueue.clear();
		pointsQueue.offer(0);
		pointsList.clear();
		LogUtils.e(TAG, "是否收到实时数据的广播_收到广播mNoWave为flase,没收到为true:" + PO_Test_Act.mNoWave);
		if (PO_Test_Act.mNoWave) {
			Log.e(TAG, MethodBP.getTS() + "_1");
			// Pressure 0 resets the gauge to its tallest crop, null clears the wave and false
			// makes draw only clear the screen.
			drawSelf(0, null, false);
		}
		return true;
	}
	/**
	 * Layers are updated before draw so the frame shows the new values.
	 */
	public void drawSelf(int pressure, int[] realData, boolean flag) {
		setValue(pressure);
		postHeartValue(realData);
		show = flag;
		draw();
	}
	 
	// 拿到脉压强度
	public void setValue(int pressure_high) {
		// Values above 10 are ignored. The height is linear: 0 gives 510 rows, 5 gives 510 -
		// 2545/10 = 256, and 10 gives 1.
		if (pressure_high <= 10) {
			// 脉压对应的高度
			LogUtils.e(TAG, "脉冲强度：" + pressure_high);
			int height = 510 - pressure_high * 509 / 10;
			// Keeps the highest and lowest accepted pressures since init.
			if (this.pressure_high < pressure_high) {
				this.pressure_high = pressure_high;
			}
			if (pressure_low > pressure_high) {
				pressure_low = pressure_high;
			}
			Log.e("recyle", MethodBP.getTS() + "_2");
			Log.i(TAG, "height = " + height);
			// 改变脉压图表
			if (bitmaps != null) {
				// Each accepted value replaces layer 5 with a fresh crop of rows 1 to height, so
				// bitmaps[6] must be taller than height.
				layer[5] = new BitmapDrawable(Bitmap.createBitmap(bitmaps[6], 0, 1, bitmaps[6].getWidth(), height), new Point(
						start_X, 0), bitMapRect_src[6], bitMapRect_dst[6]);
				postInvalidate();
			}
		}
	}

	// 接受心率值
	public void postHeartValue(int[] realData) {
		// A null array clears the wave line.
		if (realData == null) {
			// 心率值
			drawLines(null);
		} else {
			if (debug) {
				Log.e(TAG, "PO_Test_View");
				Log.i(TAG, "realData length:" + realData.length);
			}
			// Only the first three samples are consumed, so realData must hold at least three
			// values.
			int count = 3;
			for (int i = 0; i < count; i++) {
				// 心率值入队
				pointsQueue.offer(realData[i]);
				Log.d(TAG, "realData[" + i + "]=" + realData[i]);
				// Once above 96 entries the oldest is dropped before each add, so the list stays
				// at 97 values at most.
				if (pointsList.size() > 96) {
					// 超过长度时移除最早的值
					pointsList.remove(0);
					pointsList.add(realData[i]);
				} else {
					pointsList.add(realData[i]);
				}
			}
			// 队列最多保留96个点
			while (pointsQueue.size() > 96) {
				pointsQueue.poll();
			}
			maxValue = Collections.max(pointsList);
			minValue = Collections.min(pointsList);
			// Example: samples between 100 and 180 give a range of 80, which getLinesPoints2 uses
			// with the queued points.
			int maxHeightValue = maxValue - minValue;
			LogUtils.e(TAG, "pointQueue.minHeightValue:" + minValue + "_&pointQueue.maxHeightValue:" + maxValue);
			drawLines(LayerDrawablePO.getLinesPoints2(pointsQueue, maxHeightValue));
		}
	}

	/**
	 * 同步到脉图坛子中
	 **/
	private void drawLines(float[] lines2) {
		lines1.setLines(lines2);
	}
}
