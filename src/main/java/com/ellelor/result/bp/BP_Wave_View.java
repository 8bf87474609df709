/*
 * Plots a stored wavelet as a polyline in a 720 by 1280 design space scaled to the screen.
 * drawRang adds a title and a top line, and drawWave adds an optional marker bitmap. Results enter
 * through getDataId_wave or getDataId_waveOffline, which parse the wavelet string with
 * BPtest_PublicMethod.stringToInt and pass the ints to setHeartValue. setHeartValue clamps the
 * samples, rebuilds the mX and mY Axis objects, and refills mylines. drawWave reads those three
 * fields on each draw.
 */
package com.ellelor.result.bp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_BPOffLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Axis;
import com.ellelor.utils.BPtest_PublicMethod;

import prireVel.V2.R;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.Queue;

public class BP_Wave_View extends View {
	private Rect rRect = new Rect(0, 0, 720, 1280);
	private static final int tr_y = 0;
	private float ratiox = 0, ratioy = 0;

	public float screenWidth = 0;
	public float screenHeigh = 0;

	Axis mX, mY;

	private String TAG = "BP_Wave_View";

	private int m_isIHB = 0;

	// 放大心电图用绘制点变量
	private float[] mylines = new float[2];

	private int max = 0;
	private int min = 800;

	private int[] Axis_Y = { 0, 20, 40, 60, 80, 100, 120, 140 };

	String state = "none";

	private Bitmap bim_IHB_1, bim_QuestionMark;

	private Rect[] bitMapRect_src = new Rect[2];
	private Rect[] bitMapRect_dst = new Rect[2];
	int[] wav = { 100, 200, 123, 242, 523, 243, 133, 64, 62, 82, 163, 146, 352, 62 };

	private Point[] point2 = { new Point(380, 240), new Point(580, 243) };
	private Point[] point3 = { new Point(200, 289), new Point(353, 289), new Point(580, 289), new Point(175, 323), new Point(175, 343) };
	/**
	 * 用于存放收到的点的队列
	 */
	private Queue<Integer> pointsQueue = new LinkedList<Integer>();
	private LinkedList<Integer> dataList = new LinkedList<Integer>();

	private String m_strWave;
	private int[] m_xiaoBo;
	private Context context;

	public BP_Wave_View(Context context) {
		this(context, null);
	}

	/**
	 * This constructor, also used by the one-argument one, loads the bitmaps and default axes;
	 * drawWave needs mX, mY and bim_IHB_1 from here.
	 */
	public BP_Wave_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		screenHeigh = this.getResources().getDisplayMetrics().heightPixels;
		this.context = context;
		initBitmap();
	}

	public BP_Wave_View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void getDataId_wave(Data_TB_BPMeasureResult result) {
		m_isIHB = result.getIsIHB();
		m_strWave = result.getWavelet();
		Log.i(TAG, "m_strWave =" + m_strWave);
		// A null wavelet leaves m_xiaoBo null, and setHeartValue then changes nothing, so the
		// earlier curve stays. A parsed array is clamped in place by setHeartValue, so m_xiaoBo
		// afterwards holds the clamped samples.
		m_xiaoBo = m_strWave == null ? null : BPtest_PublicMethod.stringToInt(m_strWave);
		setHeartValue(m_xiaoBo);
	}

	public void getDataId_waveOffline(Data_TB_BPOffLineResult result) {
		m_isIHB = result.getBpoffline_isIHB();
		m_strWave = result.getBpoffline_wavelet();
		Log.i(TAG, "m_strWave =" + m_strWave);
		m_xiaoBo = m_strWave == null ? null : BPtest_PublicMethod.stringToInt(m_strWave);
		setHeartValue(m_xiaoBo);
	}

	// 初始化实体轴
	public void setHeartValue(int[] arrary_new) {
		if (arrary_new != null) {

			// Example: 200 samples build mX from 0, 100, 42, 678 and 0.6. pStep becomes 1000/200 =
			// 5.00, while 300 samples give 3.333... rounded half up to 3.33.
			mX = new Axis(0, arrary_new.length/2, 42, rRect.right - 42, 0.6f);
			if (arrary_new.length > 0) {
				float pStep = 1000f / arrary_new.length;
				BigDecimal pp = new BigDecimal(pStep);
				pp = pp.setScale(2, BigDecimal.ROUND_HALF_UP);// 这行代码是设置保留小数位数 ，去掉这行就是原始的小数位数
				pStep = pp.floatValue();
				mX.setPStep(pStep);
			} else
				mX.setPStep(1.4f);
			mylines = new float[arrary_new.length];
			max = 0;
			min = 100;
			int n = arrary_new.length;
			for (int i = 0; i < n; i++) {
				// Each sample is clamped to 0..95 before max and min are taken, so 120 becomes 95
				// and -3 becomes 0. The list, mylines and the queue all receive the clamped value.
				if (arrary_new[i] > 95) {
					arrary_new[i] = 95;
				}
				if (arrary_new[i] < 0) {
					arrary_new[i] = 0;
				}
				if (max < arrary_new[i]) {
					max = arrary_new[i];
				}
				if (min > arrary_new[i]) {
					min = arrary_new[i];
				}
				dataList.add(arrary_new[i]);
				mylines[i] = (float) arrary_new[i];
				pointsQueue.offer(arrary_new[i]);
			}
			// min is then forced to 0 and max raised by 15. A peak of 95 therefore gives mY the
			// range 0 to 110, with 436 (1280/3 + 10) and 50 as its next arguments.
			min = 0 ;
			max += 15;
			mY = new Axis(min, max, rRect.height() / 3 + 10 + tr_y, 50, 1);
			// Integer division: (110 - 0) / 6 = 18 fills Axis_Y[0..6] with 0, 18, ..., 108. The
			// loop stops before the last slot, which keeps its earlier value.
			int X_space = (max - min) / 6;
			for (int i = 0; i < Axis_Y.length - 1; i++) {
				Axis_Y[i] = min + X_space * i;
			}
			state = "init";

			// pointsQueue is cut from its head down to its 100 most recent values. It is not
			// cleared between calls, so it can hold values from earlier loads.
			while (pointsQueue.size() > 100) {
				pointsQueue.poll();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ratiox = screenWidth / rRect.width();
		ratioy = screenHeigh / rRect.height();
		setMeasuredDimension((int) screenWidth, (int) screenHeigh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawRang(canvas);
		drawWave(canvas);
	}

	/**
	 * 初始化所有bitmap对象
	 **/
	public void initBitmap() {
		state = "none";

		pointsQueue.offer(0);
		mylines = new float[2];

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(32);
		mPaint.setTextAlign(Paint.Align.CENTER);

		int[] pro = new int[1];
		// 初始化实体轴
		mX = new Axis(0, 30, 42, rRect.right - 42, 0.6f);
		// These default axes are replaced at once by setTotalValue, which hands a one-element zero
		// array to setHeartValue. The result is an X axis from 0 to 0 with pStep 1000, a Y axis
		// from 0 to 15, and mylines holding a single 0, so an empty view draws no segment.
		mY = new Axis(0, 160, rRect.height() / 3 + 10 + tr_y, 50, 1);

		// 初始化曲线图标尺
		setTotalValue(0, pro, false);

		// IHB_1
		bim_IHB_1 = BitmapFactory.decodeResource(getResources(), R.drawable.isihb_1);
		// Each source rectangle covers the whole bitmap, so drawBitmap scales it into a fixed
		// design-space destination, such as 68 by 27 units for the marker.
		bitMapRect_src[0] = new Rect(0, 0, bim_IHB_1.getWidth(), bim_IHB_1.getHeight());
		bitMapRect_dst[0] = new Rect(607, 15, 675, 42);

		// QuestionMark
		bim_QuestionMark = BitmapFactory.decodeResource(getResources(), R.drawable.bp_questionmark);
		bitMapRect_src[1] = new Rect(0, 0, bim_QuestionMark.getWidth(), bim_QuestionMark.getHeight());
		bitMapRect_dst[1] = new Rect(220, 14, 255, 49);

	}

	/**
	 * 设置放大曲线为大曲线 初始化值
	 */
	public void setTotalValue(int total, int[] pro, boolean isHand2) {
		// 初始化放大曲线图坐标系
		setHeartValue(pro);
	}

	/**
	 * 画分割线
	 */
	private void drawRang(Canvas canvas) {
		canvas.save();
		canvas.scale(ratiox, ratioy);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.parseColor("#666666"));
		mPaint.setTypeface(AppsDeviceParameters.typeFace);
		mPaint.setTextSize(40);
		canvas.drawText(getResources().getString(R.string.bpresults_PulseWave), 42, 62, mPaint);

		// The later setColor and setStrokeWidth calls replace the earlier ones, so the line across
		// y 0 uses width 10 and #f8f8f8.
		mPaint.setColor(Color.parseColor("#cccccc"));
		mPaint.setStrokeWidth(2);

		mPaint.setColor(Color.parseColor("#999999"));
		mPaint.setTextAlign(Paint.Align.RIGHT);
		mPaint.setStrokeWidth(2);
		mPaint.setTextSize(24);
		mPaint.setStrokeWidth(10);
		mPaint.setColor(Color.parseColor("#f8f8f8"));
		canvas.drawLine(0, 0, 720, 0, mPaint);
		canvas.restore();
	}

	private void drawWave(Canvas canvas) {
		canvas.save();
		canvas.scale(ratiox, ratioy);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		mPaint.setColor(Color.parseColor("#edf1f2"));
		mPaint.setTextAlign(Paint.Align.LEFT);
		mPaint.setTypeface(Typeface.DEFAULT);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setTextSize(35);
		mPaint.setStrokeWidth(3);
		Paint mPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint3.setStyle(Paint.Style.STROKE);
		mPaint3.setColor(Color.parseColor("#ef702d"));
		mPaint3.setStrokeWidth(2);
		final Path path = new Path();

		// 绘制原始数据
		if (mylines != null && mylines.length > 0) {
			path.moveTo(mX.pStart, mY.getPValue(mylines[0]));
			for (int i = 0, l = mylines.length - 1; i < l; i++) {
				// Segment i joins samples i and i+1 through mX.getAxisValue and mY.getPValue. A
				// segment is skipped, not clipped, when either end has x at or beyond 720 or y at
				// or above 0.
				float xAxis = mX.getAxisValue(i);
				float xAxis1 = mX.getAxisValue(i + 1);
				float yAxis = mY.getPValue(mylines[i]);
				float yAxis1 = mY.getPValue(mylines[i + 1]);
				if (xAxis < rRect.right && xAxis1 < rRect.right && yAxis > rRect.top && yAxis1 > rRect.top) {
					canvas.drawLine(xAxis, yAxis, xAxis1, yAxis1, mPaint3);
				}
			}
		}
		canvas.drawPath(path, mPaint3);

		// The marker is drawn only for flag 1, into the fixed rectangle set up in initBitmap.
		if (m_isIHB == 1) {
			canvas.drawBitmap(bim_IHB_1, bitMapRect_src[0], bitMapRect_dst[0], null);
		}

		canvas.restore();
	}

	@Override
	public void destroyDrawingCache() {
	}
}
