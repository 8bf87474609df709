/*
 * Draws a horizontally scrollable muscle-mass trend chart in a 1280 by 720 design space, which
 * onDraw scales to the screen. setValue filters and orders the records and fixes the value range.
 * onDraw then draws the background, the curve, the margin and range labels, and the date and year
 * rows, in that order: the curve step computes the x positions that the date and year steps reuse,
 * and the margin step paints over curve parts outside the plot. Touch handling turns drags into an
 * offset (mTagLeft) through repaintView and turns short taps into a value bubble near the touched
 * point, and each of these is followed by a redraw.
 */
package com.ellelor.trends.screenOrientation.hs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.HSTrendsToolsV2;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * HS趋势肌肉含量显示
 */
public class HS_MuscleMassTrends_ViewOrientation extends View implements
		View.OnTouchListener {
	/**
	 * UI
	 */
	private final String TAG = "HS_MuscleMassTrends_ViewOrientation";
	/**
	 * Design canvas size. onMeasure divides the screen height by the 1280 value for X and the
	 * screen width by the 720 value for Y, so all coordinates here are in a 1280-wide, 720-tall
	 * landscape space.
	 */
	private float mBackgroundWidth = 720;
	private float mBackgroundHeight = 1280;
	private float mRatioX = 1.0f;
	private float mRatioY = 1.0f;

	/** 标签偏移量 */
	private float mTagLeft = 0;

	/**
	 * Points, segments and date labels are drawn only when their x lies strictly between rangLeft
	 * and rangRight. Both bounds are computed once, at construction, from the screen height.
	 */
	private float rangRight = AppsDeviceParameters.view_right * AdaptationUtils.getScreenHeigh()
			/ mBackgroundHeight;
	private float rangLeft = -AppsDeviceParameters.view_left * AdaptationUtils.getScreenHeigh()
			/ mBackgroundHeight;
    /**
     * Index 0 is the colour for labels and text, index 1 fills the right margin and index 2
     * redraws the bottom line.
     */
    private int[] mColorBG = new int[] { Color.parseColor("#333333"),
            Color.parseColor("#f9f9f9"), Color.parseColor("#cccccc"),
            Color.parseColor("#999999") };
	/**
	 * Index 0 is the chart title; indexes 1 to 3 are the unit captions chosen by unit code 0, 1 or
	 * 2.
	 */
	private String[] mTitle = new String[] {
			getResources().getString(R.string.input_hs_musclemass),
			getResources().getString(R.string.input_hs_weight_unit_kg),
			getResources().getString(R.string.input_hs_weight_unit_lbs),
			getResources().getString(R.string.input_hs_weight_unit_st) };
    private String mTextNoData = getResources().getString(R.string.trends_nodata);
    private int mColorText[] = new int[] { Color.parseColor("#8098b4"),
            Color.parseColor("#6591fc"), Color.parseColor("#47b749"),
            Color.parseColor("#ccdafa"), Color.parseColor("#c6ebc6"),
            Color.parseColor("#dedede"), Color.parseColor("#333333") };
    /**
     * The unit code is read once, when the view is built. drawRang and the value bubble format
     * values with it.
     */
    private int mUnitHS = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit();

	private RectF mWRealRect = null; // 实际的绘制区域
	private RectF mTimeRect = null; // 时间区域
	/* 站位信息 */
	private int[] mStation_Title = new int[] { 28, 64 }; // 顶部标题位置
	/**
	 * Separator lines are stored as x1, y1, x2, y2. y 614 is also the bottom of the plot
	 * rectangle.
	 */
	private int[] mStationLine_Top = new int[] { 0, 96,
			1280, 96 };// 上边界线位置
	private int[] mStationLine_Down = new int[] { 0, 614,
			1280, 614 };// 下边界线位置
	private int[] mStation_max = new int[] { 132, 222 };// 最大值位置
	private int[] mStation_min = new int[] { 132, 596 };// 最小值位置
	private int[] mStation_Unit = new int[] { 132, 144 };// 单位位置
	/**
	 * Horizontal distance between neighbouring points, in design units.
	 */
	private float mNodeInterval = 175;// 点的间隔
	/**
	 * 方法中用到的
	 */
	private float mStopXOrg[];
	/**
	 * mStopXCur holds the x positions computed for the current frame by drawWaveNewV2, which
	 * drawDate and drawYear read back. mStopXOrg keeps each position after the drag offset is
	 * added, so the next frame starts from it.
	 */
	private float mStopXCur[];
	private float mMuscleMassMax; // 肌肉量最大值
	private float mMuscleMassMin;
	/**
	 * Where the first (index 0) and last points would sit if the run were pinned against the left
	 * or the right edge.
	 */
	private float mTheFirstNum; // 理论第一条数据的位置
	private float mTheLastNum; // 理论后一条数据的位置
	private float move_startx = 0;// 移动开始的位置
	private float move_starty = 0;// 移动开始的位置
	private float move_stopx = 0;// 移动结束的位置
	private float move_stopy = 0;// 移动结束的位置
	private int movelength = 0;// 移动距离
	private int mHSMapSize;
	private int mHSArrSize;
	/**
	 * When both values are zero, no drag has happened yet, and repaintStation uses the initial
	 * right-aligned layout. repaintView copies the current end positions here before each drag
	 * step.
	 */
	private float mFirstNumOrg = 0; // 第一条数据点移动前的位置
	private float mLastNumOrg = 0; // 最后一条数据点移动前的位置
	private float mFirstNumCrr = 0; // 第一条数据点在屏幕上的当前位置
	private float mLastNumCrr = 0; // 最后一条数据点在屏幕上的当前位置
	private LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> mMap_HS_date = null;// 数据列表
	private ArrayList<HSTrendsToolsV2.HSTrends> mArr_HS_Temp = null;
	private ArrayList<HSTrendsToolsV2.HSTrends> mArr_HS_date = null;
	private String mUnitText = "";
	float unitY = 0;
	private boolean isNoData = false;
	private boolean isShowTag = false;
	//滑动误差
	boolean tag_falg = true;
	int  stay = 0;

	private Paint paint;
	private Bitmap bp_icon[] = new Bitmap[2];
	private Rect[] bitMapRect_src = new Rect[2];
	private Rect[] bitMapRect_dst = new Rect[2];

	private Context mContext;

	public HS_MuscleMassTrends_ViewOrientation(Context context) {
		this(context, null);
	}

	public HS_MuscleMassTrends_ViewOrientation(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initBitmap();
		mMap_HS_date = new LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends>();
		mArr_HS_Temp = new ArrayList<HSTrendsToolsV2.HSTrends>();
		mArr_HS_date = new ArrayList<HSTrendsToolsV2.HSTrends>();
		// The plot area spans x 152 to 1202 and y 222 to 614; the date strip below it shares the
		// same x range.
		mWRealRect = new RectF(152, 222, 1202, 614);
		mTimeRect = new RectF(152, 614, 1202, 720);
		setOnTouchListener(this);
	}

	public HS_MuscleMassTrends_ViewOrientation(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initBitmap();
		mMap_HS_date = new LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends>();
		mArr_HS_Temp = new ArrayList<HSTrendsToolsV2.HSTrends>();
		mArr_HS_date = new ArrayList<HSTrendsToolsV2.HSTrends>();
		mWRealRect = new RectF(152, 222, 1202, 614);
		mTimeRect = new RectF(152, 614, 1202, 720);
		setOnTouchListener(this);
	}

	/**
	 * 初始化图标
	 *
	 */
	private void initBitmap() {

		bp_icon[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.trendscrow_orientation);
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(),
				bp_icon[0].getHeight());

		bitMapRect_dst[0] = new Rect(1194, 17, 1304, 127);
	}

	/**
	 * 初始化弹出框图片
	 */
	private void initTagBitmap(float cx, float cy) {
		bp_icon[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.trendmusclemass_orientation);
		bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(),
				bp_icon[1].getHeight());
		// The bubble is 122 wide and 100 tall, centred on the point and ending 9 units above it.
		// For a point at (600, 400) the rectangle is (539, 291, 661, 391).
		bitMapRect_dst[1] = new Rect((int) (cx - 122 / 2), (int) (cy - 9 - 100),
				(int) (cx + 122 / 2), (int) (cy - 9));
	}
	/**
	 * 获取数据
	 *
	 * @param map_hs
	 *            数据
	 * @return 设置状态
	 */
	public boolean setValue(LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> map_hs) {
		boolean state = false;
		if (map_hs.size() != 0) {
			mMap_HS_date = map_hs;
			mArr_HS_Temp.clear();
			mArr_HS_date.clear();
			mHSMapSize = mMap_HS_date.size();
			// Map keys are treated as indexes 0 to size-1. The range comes from the muscle-mass
			// maximum and minimum of the last entry.
			mMuscleMassMax = mMap_HS_date.get(mHSMapSize - 1).getMuscleMass_Max();
			mMuscleMassMin = mMap_HS_date.get(mHSMapSize - 1).getMuscleMass_Min();

			if (mHSMapSize > 0) {
				for (int i = 0; i < mHSMapSize; i++) {
					HSTrendsToolsV2.HSTrends data = mMap_HS_date.get(i);
					float muscleMass = data.getMuscleMass_Average();
					// Records with a non-positive average are dropped, so the curve and the date
					// row only see measured days.
					if (muscleMass > 0) {
						mArr_HS_Temp.add(data);
					}
				}
			}

			// If every record is dropped, the method returns false with the lists already cleared,
			// and the next draw shows the no-data text.
			if (mArr_HS_Temp.size() != 0) {
				state = true;

				// More than 6 points keep map order and get the scrollable layout, with index 0 at
				// the right. Six or fewer points are reversed and placed from the left in fixed
				// slots.
				if (mArr_HS_Temp.size() > 6) {
					for (int i = 0; i < mArr_HS_Temp.size(); i++) {
						HSTrendsToolsV2.HSTrends data = mArr_HS_Temp.get(i);
						mArr_HS_date.add(data);
					}
				} else {
					for (int i = mArr_HS_Temp.size() - 1; i >= 0; i--) {
						HSTrendsToolsV2.HSTrends data = mArr_HS_Temp.get(i);
						mArr_HS_date.add(data);
					}
				}

				initValue();
			}
		}
		return state;
	}

	private void initValue() {
		mHSArrSize = mArr_HS_date.size();
		mStopXOrg = new float[mHSArrSize];
		mStopXCur = new float[mHSArrSize];

		getRang();
		// Design units per unit of mass: the plot height of 392 divided by the range. getRang sets
		// the minimum to 0, so a maximum of 60 gives about 6.53, and a value of 30 is drawn at y =
		// 614 - 10 - 30 * 6.53, which is about 408.
		unitY = mWRealRect.height() / (mMuscleMassMax - mMuscleMassMin);
	}

	/**
	 * 获取区间值
	 *
	 */
	private void getRang() {

		Log.i(TAG, "mMuscleMassMax = " + mMuscleMassMax);
		Log.i(TAG, "mMuscleMassMin = " + mMuscleMassMin);

		// The lower bound always becomes 0. Only when both bounds are 0 is the upper bound set to
		// 450 and isNoData flagged, which keeps the unitY division away from zero.
		if ((mMuscleMassMax == mMuscleMassMin)) {
			if (mMuscleMassMax == 0) {
				mMuscleMassMax = (float) (450);
				mMuscleMassMin = (float) (0);
				isNoData = true;
			} else {
				mMuscleMassMin = (float) 0;
			}
		} else {
			mMuscleMassMin = (float) 0;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		/* 获取分辨率 */
		int width = AppsDeviceParameters.screenWidth;
		int heigh = AppsDeviceParameters.screenHeigh;
		/* 获取比例 */
		mRatioX = (float) heigh / mBackgroundHeight;
		mRatioY = (float) width / mBackgroundWidth;
		/* 设置布局大小 */
		setMeasuredDimension(heigh, width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 绘制顶部标题和分界线
		drawTitleAndBackground(canvas);
		// 绘制波形
		drawWaveNewV2(canvas);
		// The drag offset is now stored in mStopXOrg, so it must not be applied again.
		mTagLeft = 0;
		// 绘制区间
		drawRang(canvas);
		// 绘制横坐标
		drawDate(canvas);
		// drawYear reads arrList_TS, which drawDate builds, so drawYear must run after drawDate.
		// drawRang runs after the curve so that its margin fills cover segments lying outside the
		// plot.
		drawYear(canvas);
	}

	/**
	 * 绘制title背景区域
	 *
	 * @param canvas
	 */
	private void drawTitleAndBackground(Canvas canvas) {
		canvas.save();
		// Every draw step scales the canvas the same way, so all fixed coordinates are in design
		// units.
		canvas.scale(mRatioX, mRatioY);
		TrendsBG trendsBg = new TrendsBG();
		trendsBg.setTitle(mTitle);
		trendsBg.setStation_Title(mStation_Title);
		trendsBg.setMyVitals(false);
		trendsBg.setColor(mColorBG);
		trendsBg.setStationLineTop(mStationLine_Top);
		trendsBg.setStationLineBottom(mStationLine_Down);

		trendsBg.setIsbp(true);
		trendsBg.drawBG_Orientation(canvas);
		canvas.restore();
	}

	/**
	 * 绘制区间
	 *
	 * @param canvas
	 *            画布
	 */
	private void drawRang(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);

		getRang();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setColor(Color.parseColor("#ffffff"));
		// Left and right margin fills hide the parts of the band and line that scroll past x 152
		// or x 1202.
		canvas.drawRect(0, mStationLine_Top[1] + 1, 152,
				mStationLine_Down[1] - 1, paint);
		paint.setColor(mColorBG[1]);
		canvas.drawRect(1202, mStationLine_Top[1] + 1, 1280,
				mStationLine_Down[1] - 1, paint);

		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(36);

		// 绘制区间值
		paint.setColor(mColorBG[0]); // title的字体颜色跟背景分界线的颜色一样

		String max = "";
		String min = "";
		String unit = "";

		// All three branches format with weightConvert3 and the unit code; they differ only in the
		// unit caption. Any other code leaves all three strings empty.
		switch (mUnitHS) {
			case 0:// kg
				max = Method.weightConvert3(mMuscleMassMax + "", mUnitHS);
				min = Method.weightConvert3(mMuscleMassMin + "", mUnitHS);
				unit = mTitle[1];
				break;
			case 1:// lb
				max = Method.weightConvert3(mMuscleMassMax + "", mUnitHS);
				min = Method.weightConvert3(mMuscleMassMin + "", mUnitHS);
				unit = mTitle[2];
				break;
			case 2:// st
				max = Method.weightConvert3(mMuscleMassMax + "", mUnitHS);
				min = Method.weightConvert3(mMuscleMassMin + "", mUnitHS);
				unit = mTitle[3];
				break;
		}

		canvas.drawText(max, mStation_max[0], mStation_max[1], paint);
		canvas.drawText(min, mStation_min[0], mStation_min[1], paint);
		// 绘制标签

		paint.setTextSize(33);
		canvas.drawText(unit, mStation_Unit[0], mStation_Unit[1], paint);
		// The bottom line is drawn again because the margin fills stop one unit above it.
		paint.setColor(mColorBG[2]);
		canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1],
				mStationLine_Down[2], mStationLine_Down[3], paint);

		canvas.restore();
	}

	/**
	 * 具体绘制波形
	 *
	 * @param canvas
	 *            画布
	 */
	private void drawWaveNewV2(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		// Clears anti-aliasing and bitmap filtering for everything drawn on this canvas until
		// restore.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		paint.setTextSize(32);
		float pointX = 0, pointY = 0;
		int lT = Color.parseColor("#f99f41");// f99f41

		// 起始点低于连线阈值，不与第一个数据点连线
		float lastX, lastY;
		lastX = 78;
		lastY = mWRealRect.bottom - 5;

		// The first loop draws the translucent band and the connecting line. The second loop draws
		// the dots and the bubble on top of them.
		if (mArr_HS_date.size() > 0) {
			for (int i = 0; i < mArr_HS_date.size(); i++) {
				float data = mArr_HS_date.get(i).getMuscleMass_Average();
				pointY = mWRealRect.bottom - 10 - (data - mMuscleMassMin)
						* unitY;
				// 复用初始位置
				mStopXCur[i] = repaintStation(i);
				pointX = mStopXCur[i];
				// A point outside the visible range leaves lastX and lastY unchanged, so the next
				// visible point links to the previous visible one.
				if (pointX < rangRight && pointX > rangLeft) {
					// The band is a closed shape running from the previous point down to the plot
					// bottom, across, and up to this point, filled at alpha 22 before the opaque
					// line.
					if ((lastY <= mWRealRect.bottom - 10 && pointY <= mWRealRect.bottom - 10) && data > 0) {

						Path path = new Path();
						paint.setColor(lT);
						paint.setAlpha(22);
						path.moveTo(lastX, lastY);// 设置Path的起点
						path.lineTo(lastX, mWRealRect.bottom);
						path.lineTo(pointX, mWRealRect.bottom);
						path.lineTo(pointX, pointY);
						path.close(); // 封闭
						canvas.drawPath(path, paint);

						paint.setAlpha(255);
						paint.setStrokeWidth(3.0f);
						canvas.drawLine(lastX, lastY, pointX, pointY, paint);
					}
					if (data > 0) {
						lastX = pointX;
						lastY = pointY;
					}

				}
			}

			// A separate pass, so that the dots and the bubble are never covered by a later
			// segment or band.
			for (int i = 0; i < mArr_HS_date.size(); i++) {
				pointX = mStopXCur[i];
				if (pointX < rangRight && pointX > rangLeft) {
					float data = mArr_HS_date.get(i).getMuscleMass_Average();
					pointY = mWRealRect.bottom - 10 - (data - mMuscleMassMin)
							* unitY;
					// 点击哪一个显示哪一个
					if (isShowTag) {
						// Hit test: the touch point, converted to design units, must lie within 45
						// of the point on both axes. A tap close to two points shows a bubble for
						// each.
						if (move_stopx / mRatioX >= (pointX - 45)
								&& move_stopx / mRatioX <= (pointX + 45)
								&& move_stopy / mRatioY >= (pointY - 45)
								&& move_stopy / mRatioY <= (pointY + 45)) {
							initTagBitmap(pointX, pointY);
							canvas.drawBitmap(bp_icon[1], bitMapRect_src[1],
									bitMapRect_dst[1], this.paint);

							this.paint.setColor(Color.parseColor("#f99f41"));
							this.paint.setAlpha(102);
							if (data > 0){
								canvas.drawCircle(pointX, pointY, 20, this.paint);
							}
							this.paint.setAlpha(255);

							this.paint.setTextSize(38);
							this.paint.setColor(Color.WHITE);
							this.paint.setTextAlign(Paint.Align.CENTER);
							String unit = "";
							switch (mUnitHS) {
								case 0:// kg
									unit = Method.weightConvert3(data + "", mUnitHS);
									break;
								case 1:// lb
									unit = Method.weightConvert3(data + "", mUnitHS);
									break;
								case 2:// st
									unit = Method.weightConvert3(data + "", mUnitHS);
									break;
							}
							// Formatted values longer than 6 characters are drawn at size 30
							// instead of 38 inside the 122-wide bubble.
							if (unit.length() > 6) {
								this.paint.setTextSize(30);
							} else {
								this.paint.setTextSize(38);
							}
							canvas.drawText(unit, pointX, pointY - 60, this.paint);
						}
					}

					// 画点 曲线
					if (data > 0){
						paint.setColor(lT);
						canvas.drawCircle(pointX, pointY, 9, paint);
						paint.setColor(Color.WHITE);
						canvas.drawCircle(pointX, pointY, 5, paint);
					}
				}
			}
		} else {
			// When no points are left, the no-data text is centred in the plot area instead.
			paint.setTextSize(54);
			paint.setColor(mColorText[5]);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mTextNoData, 638, 375, paint);
		}

		canvas.restore();
	}

	private ArrayList<Long> arrList_TS;

	/**
	 * Under each visible point, draws a time string at top + 42 and, at top + 80, an MM-dd date
	 * when the mode-1 string differs from the last one seen.
	 */
	private void drawDate(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		arrList_TS = new ArrayList<Long>();
		for (int i = 0; i < mArr_HS_date.size(); i++) {
			arrList_TS.add(mArr_HS_date.get(i).getTS());
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(22);
		paint.setColor(mColorBG[0]);// 设置灰色
		paint.setStrokeWidth(2);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		String sdate1 = "";
		paint.setTextSize(32);
		// sdate1 starts empty on every frame and only visible points update it, so the first
		// visible point always counts as a change.
		if (arrList_TS != null && arrList_TS.size() > 0) {
			for (int i = 0; i < arrList_TS.size(); i++) {
				if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
					paint.setColor(mColorBG[0]);// 设置灰色
					paint.setTextAlign(Paint.Align.CENTER);

					if (arrList_TS.get(i) != 0) {
						canvas.drawText(
								""
										+ PublicMethod.getDefaultTimerStr(
										mContext,
										PublicMethod.TS2String(arrList_TS
												.get(i)), 2), mStopXCur[i],
								mTimeRect.top + 42, paint);
						String sdate2 = PublicMethod.getDefaultTimerStr(
								mContext,
								PublicMethod.TS2String(arrList_TS.get(i)), 1);

						// For scrolling lists, a change at index i labels the previous point i-1
						// at that point's x, and the last point also gets its own date. Shorter
						// lists label the point where the change occurs.
						if (arrList_TS.size() > 6) {
							if (i == arrList_TS.size() - 1) {
								// getTS values are treated as seconds and multiplied by 1000 for
								// Date.
								canvas.drawText("" + new SimpleDateFormat("MM-dd")
										.format(new Date(arrList_TS.get(i) * 1000)), mStopXCur[i], mTimeRect.top + 80, paint);
								if (sdate2 != null) {
									if (!sdate2.equals(sdate1)) {
										if (i - 1 > 0) {
											canvas.drawText("" + new SimpleDateFormat("MM-dd")
													.format(new Date(arrList_TS.get(i - 1) * 1000)), mStopXCur[i - 1], mTimeRect.top + 80, paint);
										}
										sdate1 = sdate2;
									}
								}
							} else {
								if (sdate2 != null) {
									if (!sdate2.equals(sdate1)) {
										if (i - 1 >= 0) {
											canvas.drawText("" + new SimpleDateFormat("MM-dd")
													.format(new Date(arrList_TS.get(i - 1) * 1000)), mStopXCur[i - 1], mTimeRect.top + 80, paint);
										}
										sdate1 = sdate2;
									}
								}
							}
						} else {
							if (sdate2 != null) {
								if (!sdate2.equals(sdate1)) {
									canvas.drawText("" + new SimpleDateFormat("MM-dd")
											.format(new Date(arrList_TS.get(i) * 1000)), mStopXCur[i], mTimeRect.top + 80, paint);
									sdate1 = sdate2;
								}
							}
						}
					}
				}
			}
		}

		canvas.restore();
	}

	/**
	 * Writes a year in the left margin of the date strip, at the x of the unit caption.
	 */
	private void drawYear(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		int year2 = 0;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(22);
		paint.setColor(mColorBG[0]);// 设置灰色
		paint.setStrokeWidth(2);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextSize(32);

		for (int i = 0; i < arrList_TS.size(); i++) {
			if (arrList_TS.get(i) != 0) {
				// With 6 or more points, the year comes from whichever point sits in the first
				// 175-unit slot from x 152. A white block first erases the margin whenever the
				// year differs from the one drawn earlier in this loop.
				if (arrList_TS.size() >= 6) {
					if (mStopXCur[i] >= mTimeRect.left
							&& mStopXCur[i] < mTimeRect.left + 175) {
						// 显示年份
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(arrList_TS.get(i) * 1000);
						int year = cal.get(Calendar.YEAR);
						if (year != year2) {
							paint.setColor(Color.parseColor("#ffffff"));
							canvas.drawRect(0, mWRealRect.bottom, 152, 700,
									paint);// 左边矩阵
							paint.setColor(mColorBG[0]);// 设置灰色
							paint.setTextAlign(Paint.Align.RIGHT);
							canvas.drawText("" + year, mStation_Unit[0],
									mTimeRect.top + 42, paint);
							year2 = year;
						}

					}
				} else {
					// With fewer than 6 points, the year of the last entry is drawn at the same
					// spot once for each non-zero timestamp.
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(arrList_TS.get(arrList_TS.size() - 1) * 1000);
					int year = cal.get(Calendar.YEAR);
					paint.setColor(mColorBG[0]);// 设置灰色
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText("" + year, mStation_Unit[0],
							mTimeRect.top + 42, paint);
				}
			}
		}
		canvas.restore();
	}

	/*
	 * 计算第i个数据点的横坐标，数据多于6条时按滑动偏移量计算并限制在边界内
	 */
	private float repaintStation(int i) {
		// With 8 points and no drag, index i gets 1107 - i * 175, so index 0 sits at 1107 and
		// index 7 at -118. With 6 or fewer points, index i gets 247 + i * 175. Both layouts keep
		// 95 units between the end point and the plot edge.
		float pointX = 0;
		int num = 95;// 端点距绘制区域边界的距离
		float right = mWRealRect.right - num;
		if (mHSArrSize > 6) {
			// 理论第一条数据
			if (mLastNumOrg >= mWRealRect.left + num) {
				mTheFirstNum = mWRealRect.left + num
						+ (mHSArrSize - 1) * (mNodeInterval);
				mTheLastNum = mWRealRect.left + num;
			} else {
				mTheFirstNum = mWRealRect.right - num;
				mTheLastNum = mWRealRect.right - num - (mHSArrSize - 1)
						* (mNodeInterval);
			}
			// 第一条
			if (mFirstNumOrg == 0 && mLastNumOrg == 0) {
				// 重置数值
				mFirstNumCrr = mTagLeft + mTheFirstNum;
				mLastNumCrr = mTagLeft + mTheLastNum;
				// 第一次创建
				mStopXOrg[i] = mWRealRect.right - num - (i) * mNodeInterval;

			} else {
				// After a drag, the end positions come from the stored positions plus the pending
				// offset.
				mFirstNumCrr = mStopXOrg[0] + mTagLeft;
				mLastNumCrr = mStopXOrg[mHSArrSize - 1] + mTagLeft;
			}

			// If the offset would move the last point right of 247, the whole run snaps to the
			// left-pinned layout. If it would move the first point left of 1107, the run snaps to
			// the right-pinned layout. Otherwise the stored position is shifted by mTagLeft.
			if (mLastNumOrg >= mWRealRect.left + num) {
				// 判断移动后的位置
				if (mLastNumCrr >= mWRealRect.left + num) {
					mStopXOrg[i] = mWRealRect.left + num
							+ (mHSArrSize - 1 - i) * (mNodeInterval);
					pointX = mStopXOrg[i];
					// 重置最后点的位置
					mFirstNumCrr = mTheFirstNum;
					mLastNumCrr = mTheLastNum;
				} else {
					if (mFirstNumCrr <= right) {
						mStopXOrg[i] = mWRealRect.right - num - (i)
								* mNodeInterval;
						pointX = mStopXOrg[i];
						// 重置最后点的位置
						mFirstNumCrr = mWRealRect.right - num;
						mLastNumCrr = mWRealRect.right - num - (mHSArrSize - 1)
								* (mNodeInterval);
					} else {
						pointX = mStopXOrg[i] + mTagLeft;
					}
				}
			} else {
				// 往右移动
				if (mFirstNumOrg <= right) {
					if (mFirstNumCrr <= right) {
						// 不变
						mStopXOrg[i] = mWRealRect.right - num
								- (i) * mNodeInterval;
						pointX = mStopXOrg[i];
						// 重置第一条数据位置
						mFirstNumCrr = mWRealRect.right - num;
						mLastNumCrr = mWRealRect.right - num
								- (mHSArrSize - 1) * (mNodeInterval);
					} else if (mLastNumCrr >= mWRealRect.left + num) {
						mStopXOrg[i] = mWRealRect.left + num
								+ (mHSArrSize - 1 - i) * (mNodeInterval);
						pointX = mStopXOrg[i];
						// 重置第一条数据位置
						mFirstNumCrr = mWRealRect.left + num
								+ (mHSArrSize - 1) * (mNodeInterval);
						mLastNumCrr = mWRealRect.left + num;
					} else {
						pointX = mStopXOrg[i] + mTagLeft;
					}
				} else {
					if (mFirstNumCrr <= right) {
						// 不变
						mStopXOrg[i] = mWRealRect.right - num
								- (i) * mNodeInterval;
						pointX = mStopXOrg[i];
						// 重置第一条数据位置
						mFirstNumCrr = mWRealRect.right - num;
						mLastNumCrr = mWRealRect.right - num
								- (mHSArrSize - 1) * (mNodeInterval);
					} else if (mLastNumCrr >= mWRealRect.left + num) {
						mStopXOrg[i] = mWRealRect.left + num
								+ (mHSArrSize - 1 - i) * (mNodeInterval);
						pointX = mStopXOrg[i];
						// 重置第一条数据位置
						mFirstNumCrr = mWRealRect.left + num
								+ (mHSArrSize - 1) * (mNodeInterval);
						mLastNumCrr = mWRealRect.left + num;
					} else {
						pointX = mStopXOrg[i] + mTagLeft;
					}
				}
			}

		} else {
			pointX = mWRealRect.left + num + (i) * mNodeInterval;
		}

		// Every branch ends here, so the next frame starts from the position just computed.
		mStopXOrg[i] = pointX;
		return pointX;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// On release, a short movement that began inside the plot and has had no scroll step since
		// the press opens the bubble for the touched point.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				move_stopy = event.getY();
				if (move_startx / mRatioX >= mWRealRect.left
						&& move_startx / mRatioX <= mWRealRect.right) {
					if (move_stopy / mRatioY >= mWRealRect.left
							&& move_stopy / mRatioY <= mWRealRect.right) {
						// Tap tolerance is 40 design units on each axis. With mRatioX at 1.5, a
						// 50-pixel slip is about 33 units and still counts as a tap.
						if (Math.abs(move_stopx / mRatioX
								- move_startx / mRatioX) < 40) {
							if (Math.abs(move_stopy / mRatioY
									- move_starty / mRatioY) < 40) {
								Log.i(TAG, "显示内容标签------");
								// 显示提示框
								if(tag_falg){
									isShowTag = true;
									mTagLeft = 0;
									invalidate();
								}
							}
						}
					}
				}

				break;

			// ACTION_DOWN falls through into ACTION_MOVE, so move_stopx becomes the press point
			// and movelength is 0. Any open bubble is hidden.
			case MotionEvent.ACTION_DOWN:
				move_startx = event.getX();
				tag_falg = true;
				move_starty = event.getY();
				isShowTag = false;
			case MotionEvent.ACTION_MOVE:
				move_stopx = event.getX();
				// Example: with mRatioX at 1.5, a 9-pixel drag is 6 units, which reaches 5, so
				// repaintView(6) runs and the start point moves to the finger.
				movelength = (int)((move_stopx - move_startx) / mRatioX);
				if(stay != movelength){

					if (mHSArrSize > 6) {
						if (Math.abs(movelength) >= 5) {
							repaintView(movelength);
							tag_falg = false;
							move_startx = move_stopx;
						}
					}
				}
				stay = movelength;
				// The start point moves only after a scroll step, so movelength is the delta since
				// the last step, not since the finger went down. Deltas under 5 design units add
				// up until they reach 5, and only lists of more than 6 points scroll.
				break;
		}
		// Returning true consumes the press, so this listener also receives the moves and the
		// release.
		return true;
	}

	/**
	 * 重绘界面
	 * 
	 */
	public void repaintView(float length) {
		// A non-zero mTagLeft here is an offset from an earlier step that onDraw has not yet
		// applied. For example, with -8 pending and -6 arriving while the run is free, the offset
		// becomes -14.
		float pending = this.mTagLeft;
		this.mTagLeft = 0;// 左端点的偏移量
		// 记录原idx
		mFirstNumOrg = mFirstNumCrr;
		mLastNumOrg = mLastNumCrr;
		// If the run is already pinned at the left edge a rightward drag is ignored, and if pinned
		// at the right edge a leftward drag is ignored; otherwise the offset is this event's
		// delta, plus any offset not drawn yet.
		if (mLastNumOrg >= mWRealRect.left + 95) {
			if (length > 0) {
				mTagLeft = 0;
			} else {
				this.mTagLeft = this.mTagLeft + length;
			}
		} else {
			if (mFirstNumOrg <= mWRealRect.right - 95) {
				if (length < 0) {
					mTagLeft = 0;
				} else {
					this.mTagLeft = this.mTagLeft + length;
				}
			} else {
				this.mTagLeft = this.mTagLeft + length;
			}
		}
		this.mTagLeft += pending;
		invalidate();
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();

		// initTagBitmap decodes the bubble image again on every hit, so releasing it here does not
		// stop later bubbles from drawing.
		if (bp_icon[1] != null && !bp_icon[1].isRecycled()) {
			bp_icon[1].recycle();
			bp_icon[1] = null;
		}
		isNoData = false;
	}

}
