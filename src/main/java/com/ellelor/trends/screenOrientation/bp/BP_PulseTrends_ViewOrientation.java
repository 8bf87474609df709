/*
 * Draws a landscape trend chart of pulse averages on a 1280×720 design canvas that is scaled to
 * the screen, and lets the user drag the series sideways and tap a point to show its value.
 * setValue copies the entries into mArr_BP_date and initValue derives the vertical scale. Each
 * onDraw then paints the background, the line and points (drawWaveNewV2, which places every point
 * through repaintStation into mStopXCur), the side masks and axis labels, and the date and year
 * labels. onTouch turns drags into repaintView offsets that the next draw applies, and turns a
 * short tap into the value bubble. drawDate must run before drawYear, because drawYear reads the
 * arrList_TS list that drawDate builds.
 */
package com.ellelor.trends.screenOrientation.bp;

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

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.BPTrendsToolsV2;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class BP_PulseTrends_ViewOrientation extends View implements View.OnTouchListener {
	private final String TAG = "BP_PulseTrends_ViewOrientation";
	/**
	 * 图片原始尺寸大小
	 */
	private float mBackgroundWidth = 720;
	/**
	 * onMeasure switches the height to 1184 on 720×1184 screens; the scale ratios divide the
	 * screen size by these values.
	 */
	private float mBackgroundHeight = 1280;

	/**
	 * X轴比例
	 */
	private float mRatioX = 1;
	/**
	 * Y轴比例
	 */
	private float mRatioY = 1;
	/**
	 * Computed once at construction from the 1280 default, so a later change of mBackgroundHeight
	 * in onMeasure does not affect it; points whose x is outside (rangLeft, rangRight) are not
	 * drawn.
	 */
	private float rangRight = AppsDeviceParameters.view_right * AdaptationUtils.getScreenHeigh() / mBackgroundHeight;
	private float rangLeft = -AppsDeviceParameters.view_left * AdaptationUtils.getScreenHeigh() / mBackgroundHeight;
	/**
	 * Drag offset in design px still waiting to be applied: repaintView adds to it, repaintStation
	 * adds it to each point and onDraw then clears it.
	 */
	private float mTagLeft = 0;
	/**
	 * 颜色数据
	 */
	private int[] mColorBG = { Color.parseColor("#333333"), Color.parseColor("#f9f9f9"), Color.parseColor("#cccccc"),
			Color.parseColor("#999999") };
	/**
	 * 需要加载的title
	 */
	private String[] mTitle = { getResources().getString(R.string.input_bp_pulse),
			getResources().getString(R.string.HSTrends_bmp) };

	/**
	 * 没有数据时展示
	 */
	private String mTextNoData = getResources().getString(R.string.trends_nodata);
	/**
	 * 梯形颜色跟柱状颜色
	 */
	private int[] mColorText = { Color.parseColor("#8098b4"), Color.parseColor("#6591fc"), Color.parseColor("#47b749"),
			Color.parseColor("#ccdafa"), Color.parseColor("#c6ebc6"), Color.parseColor("#dedede"),
			Color.parseColor("#333333") };
	/**
	 * 波形所能活动的区域，用来标记整体图形的区域，用于onDraw方法的调用，不在标记区域内的都无视。
	 */
	private RectF mWRealRect = null;
	/**
	 * 时间展示的区域
	 */
	private RectF mTimeRect = null;
	// 底层参数
	/**
	 * 刻度标题坐标
	 */
	private int[] mStation_Title = { 28, 64 };
	/**
	 * 刻度线的线段坐标1
	 */
	private int[] mStationLine_Top = { 0, 96, 1280, 96 };
	/**
	 * 刻度线的线段坐标2
	 */
	private int[] mStationLine_Down = { 0, 614, 1280, 614 };
	/**
	 * 刻度轴的最大坐标
	 */
	private int[] mStation_max = { 132, 222 };
	/**
	 * 刻度轴最小的坐标
	 */
	private int[] mStation_min = { 132, 596 };
	/**
	 * 单位坐标
	 */
	private int[] mStation_Unit = { 132, 144 };

	/**
	 * Recreated on every onDraw; only the tap bubble in drawWaveNewV2 uses it, and the other draw
	 * steps use local paints.
	 */
	private Paint paint;
	/**
	 * Horizontal gap in design px between neighbouring points; seven points at a 95 px inset span
	 * 1107 - 247 = 860 < 6 × 175, so more than six points cannot all fit, which is why only those
	 * series scroll.
	 */
	private float mNodeInterval = 175f;
	/**
	 * Orig keeps each point's x from the last draw as the base for the next drag; Cur is what the
	 * current draw reads. initValue sizes both to the entry count.
	 */
	private float[] mStopXOrg;
	private float[] mStopXCur;
	/**
	 * Raw touch coordinates in screen px; they are divided by mRatioX or mRatioY before being
	 * compared with design coordinates.
	 */
	private float move_startx = 0;
	private float move_starty = 0;
	private float move_stopx = 0;
	private float move_stopy = 0;
	private int movelength = 0;
	/**
	 * The Org pair is the first and last point x that repaintView copies from the Crr pair, which
	 * repaintStation updates during each draw.
	 */
	private float mFirstNumOrg = 0;
	private float mLastNumOrg = 0;
	private float mFirstNumCrr = 0;
	private float mLastNumCrr = 0;
	/**
	 * First and last point x of the pinned layout that matches the previous anchoring.
	 */
	private float mTheFirstNum;
	private float mTheLastNum;

	private LinkedHashMap<Integer, BPTrendsToolsV2.Trends> mMap_BP_date = null;
	private ArrayList<BPTrendsToolsV2.Trends> mArr_BP_date = null;
	private int mUnitBP = 0;
	private String mUnitText = getResources().getString(R.string.HSTrends_bmp);
	/**
	 * Vertical range taken from the last map entry; initValue may replace it so that the range
	 * never has zero width.
	 */
	private int mBPPulseMax;
	private int mBPPulseMin;

	private int mBPMapSize;
	private int mBPArrSize;

	private boolean mISwho = false;
	/**
	 * Design px per pulse unit.
	 */
	float unitY = 0;

	private boolean isNoData = false;
	private Context mContext;
	/**
	 * Timestamps in seconds (multiplied by 1000 for Date and Calendar); rebuilt by every drawDate
	 * and read by drawYear.
	 */
	private ArrayList<Long> arrList_TS;

	private boolean isShowTag = false;
	/**
	 * Index 0 is the fixed icon from initBitmap; index 1 is the value bubble, decoded again on
	 * each initTagBitmap call.
	 */
	private Bitmap[] bp_icon = new Bitmap[2];

	private Rect[] bitMapRect_src = new Rect[2];
	private Rect[] bitMapRect_dst = new Rect[2];

	/**
	 * Stays true from ACTION_DOWN until a drag step actually scrolls, so a tap shows the bubble
	 * only if nothing scrolled since the finger went down.
	 */
	boolean tag_falg = true;
	/**
	 * Last movelength seen, so a move event with the same delta does no work.
	 */
	int stay = 0;

	/**
	 * Passes null attributes to the two-argument constructor.
	 */
	public BP_PulseTrends_ViewOrientation(Context context) {
		this(context, null);
	}

	public BP_PulseTrends_ViewOrientation(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initBitmap();
		mMap_BP_date = new LinkedHashMap<Integer, BPTrendsToolsV2.Trends>();
		mArr_BP_date = new ArrayList<BPTrendsToolsV2.Trends>();
		// Plot area in design px: x 152–1202, y 222–614 (392 px high). Dates go in the strip below
		// it.
		mWRealRect = new RectF(152, 222, 1202, 614);
		mTimeRect = new RectF(152, 614, 1202, 720);
		setOnTouchListener(this);
	}

	public BP_PulseTrends_ViewOrientation(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		initBitmap();
		mMap_BP_date = new LinkedHashMap<Integer, BPTrendsToolsV2.Trends>();
		mArr_BP_date = new ArrayList<BPTrendsToolsV2.Trends>();
		mWRealRect = new RectF(152, 222, 1202, 614);
		mTimeRect = new RectF(152, 614, 1202, 720);
		setOnTouchListener(this);
	}

	private void initBitmap() {
		// The destination rectangle is fixed in design px: x 1194–1304, y 17–127.
		bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow_orientation);
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
		bitMapRect_dst[0] = new Rect(1294-100, 17, 1294+10, 17+110);
	}

	private void initTagBitmap(float x, float y) {
		// Sizes the bubble as 100×100 with its bottom edge 9 px above the point; for a point at
		// (500, 300) the rectangle is (450, 191)–(550, 291).
		bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.trendpulse_orientation);
		bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());

		bitMapRect_dst[1] = new Rect((int) (x-50), (int) (y - 9 - 100), (int) (x + 50),(int) (y - 9));
	}

	public boolean setValue(LinkedHashMap<Integer, BPTrendsToolsV2.Trends> map_data, int unit) {
		// Empty input returns false and keeps whatever was shown before.
		if (map_data.size() == 0) {
			return false;
		} else {
			mMap_BP_date = map_data;
			mUnitBP = unit;
			mISwho = PublicMethod.isWHO();

			mBPMapSize = mMap_BP_date.size();
			// Entries are read with Integer keys, so the map is expected to be keyed 0 to size-1.
			// The range comes from the entry at the last key.
			mBPPulseMax = (int) mMap_BP_date.get(mBPMapSize - 1).getPr_Max();
			mBPPulseMin = (int) mMap_BP_date.get(mBPMapSize - 1).getPr_Min();
			if (mBPMapSize > 0) {
				// More than 6 entries are kept in key order, while 6 or fewer are reversed.
				// mArr_BP_date is cleared first so that it holds only the new entries.
				mArr_BP_date.clear();
				if (mBPMapSize > 6) {
					for (int i = 0; i < mBPMapSize; i++) {
						BPTrendsToolsV2.Trends trends = mMap_BP_date.get(i);
						mArr_BP_date.add(trends);
					}
				} else {
					for (int i = mBPMapSize - 1; i >= 0; i--) {
						BPTrendsToolsV2.Trends trends = mMap_BP_date.get(i);
						Log.i(TAG, "trends.SYS = " + mMap_BP_date.get(i).getSys_max());
						mArr_BP_date.add(trends);
					}
				}
			}
			initValue();
			return true;
		}
	}

	private void initValue() {
		// Must run after mArr_BP_date is filled, because the x arrays get its size.
		mBPArrSize = mArr_BP_date.size();
		mStopXOrg = new float[mBPArrSize];
		mStopXCur = new float[mBPArrSize];

		// A zero-width range would make unitY divide by zero. If both values are 0 the range
		// becomes 0–100 and the view is flagged as having no data. Otherwise the minimum drops to
		// 0, so with 72/72 unitY becomes 392 / 72 ≈ 5.44.
		if (mBPPulseMax == mBPPulseMin) {
			if (mBPPulseMax == 0) {
				mBPPulseMax = 100;
				mBPPulseMin = 0;
				isNoData = true;
			} else {
				mBPPulseMin = 0;
			}
		}
		unitY = (mWRealRect.height()) / (mBPPulseMax - mBPPulseMin);
	}

	/**
	 * Ignores the measure specs and reports the screen's height as width and its width as height,
	 * giving a landscape view. On a 1080×1920 screen mRatioX = 1920 / 1280 = 1.5 and mRatioY =
	 * 1080 / 720 = 1.5.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int screenWidth = AppsDeviceParameters.screenWidth;// 屏幕宽度
		int screenHeigh = AppsDeviceParameters.screenHeigh;// 屏幕高度

		if (screenWidth == 720 && screenHeigh == 1184) {
			mBackgroundWidth = 720;
			mBackgroundHeight = 1184;
		}
		mRatioX = screenHeigh / mBackgroundHeight;
		mRatioY = screenWidth / mBackgroundWidth;
		setMeasuredDimension(screenHeigh, screenWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Order matters. The wave fills mStopXCur. drawRang then paints over any part of the wave
		// that has scrolled past the plot edges. drawDate builds the timestamps that drawYear
		// needs.
		super.onDraw(canvas);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		drawTitleAndBackground(canvas);
		drawWaveNewV2(canvas);
		// The drag offset is now stored in mStopXOrg, so it must not be applied again.
		mTagLeft = 0;
		drawRang(canvas);
		drawDate(canvas);
		drawYear(canvas);
	}

	/**
	 * 画出头部背景
	 */
	private void drawTitleAndBackground(Canvas canvas) {
		// Scales to design coordinates and hands the titles, colours and the two scale lines to
		// TrendsBG, which draws the header in landscape form.
		canvas.save();
		// 缩放画布
		canvas.scale(mRatioX, mRatioY);
		TrendsBG background = new TrendsBG();
		// 标题
		background.setTitle(mTitle);
		// 标题坐标
		background.setStation_Title(mStation_Title);
		background.setMyVitals(false);
		// 设置颜色
		background.setColor(mColorBG);
		// 设置刻度线
		background.setStationLineTop(mStationLine_Top);
		background.setStationLineBottom(mStationLine_Down);
		background.setIsbp(true);

		background.drawBG_Orientation(canvas);
		canvas.restore();
	}

	private void drawRang(Canvas canvas) {
		canvas.save();
		// 缩放画布
		canvas.scale(mRatioX, mRatioY);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setColor(Color.parseColor("#ffffff"));
		// Opaque strips left of x 152 and right of x 1202 between the scale lines hide line
		// segments and fills that have been dragged outside the plot area.
		canvas.drawRect(0, mStationLine_Top[1] + 1, 152, mStationLine_Down[1] - 1, paint);
		paint.setColor(mColorBG[1]);
		canvas.drawRect(1202, mStationLine_Top[1] + 1, 1280, mStationLine_Down[1] - 1, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(36);
		paint.setColor(mColorBG[0]);
		// Before setValue both values are still 0, so the fixed labels 100 and 0 are shown
		// instead.
		if (mBPPulseMax != 0 || mBPPulseMin != 0) {
			canvas.drawText("" + mBPPulseMax, mStation_max[0], mStation_max[1], paint);
			canvas.drawText("" + mBPPulseMin, mStation_min[0], mStation_min[1], paint);
		} else {
			canvas.drawText("100", mStation_max[0], mStation_max[1], paint);
			canvas.drawText("0", mStation_min[0], mStation_min[1], paint);
		}
		paint.setTextSize(33);
		canvas.drawText(mUnitText, mStation_Unit[0], mStation_Unit[1], paint);
		paint.setColor(mColorBG[2]);
		canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1], mStationLine_Down[2], mStationLine_Down[3], paint);
		canvas.restore();
	}

	/**
	 * The first loop draws each segment and its translucent fill from the previous positive point
	 * to the current one. The second loop draws markers and the tap bubble so that they sit on top
	 * of every line.
	 */
	private void drawWaveNewV2(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		paint.setTextSize(32);

		// The starting "previous point" sits at the bottom-right corner, so the first positive
		// point gets no segment, because its y check against the bottom fails.
		float sys_max_cur_x = mWRealRect.right;
		float sys_max_cur_y = mWRealRect.bottom;

		if (mBPArrSize > 0) {
			for (int i = 0; i < mBPArrSize; i++) {
				int sys_max = (int) mArr_BP_date.get(i).getPr_Average();
				int sys_max_color = Color.parseColor("#97cb70");
				// Values sit 10 px above the bottom plus (value − min) × unitY; with min 60, max
				// 120 (unitY ≈ 6.53) a value of 90 lands at 614 − 10 − 196 = 408.
				float sys_cur_max_y = mWRealRect.bottom - 10 - ((sys_max - mBPPulseMin) * unitY);
				// x positions are computed only here, so the second loop and the date labels rely
				// on this loop having run in the same draw.
				mStopXCur[i] = repaintStation(i);

				// 画平视图背景
				if (sys_max_cur_y < mWRealRect.bottom && sys_cur_max_y < mWRealRect.bottom && sys_max > 0) {
					Path path = new Path();
					paint.setColor(sys_max_color);
					paint.setAlpha(22);
					path.moveTo(sys_max_cur_x, sys_max_cur_y);
					path.lineTo(sys_max_cur_x, mWRealRect.bottom);
					path.lineTo(mStopXCur[i], mWRealRect.bottom);
					path.lineTo(mStopXCur[i], sys_cur_max_y);
					path.close();
					canvas.drawPath(path, paint);
					path.reset();
					paint.setAlpha(255);
					paint.setStrokeWidth(3);
					if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
						canvas.drawLine(sys_max_cur_x, sys_max_cur_y, mStopXCur[i], sys_cur_max_y, paint);
					}
				}
				// Points with value 0 or less never become the previous point. A positive point
				// outside the x range still passes on its y, but the previous x stays where it
				// was.
				if (sys_max > 0) {
					sys_max_cur_y = sys_cur_max_y;
					if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
						sys_max_cur_x = mStopXCur[i];
					}
				}
			}
			for (int i = 0; i < mBPArrSize; i++) {
				int sys_max = (int) mArr_BP_date.get(i).getPr_Average();
				int sys_max_color = Color.parseColor("#97cb70");
				float sys_cur_max_y = mWRealRect.bottom - 10 - ((sys_max - mBPPulseMin) * unitY);

				LogUtils.i("ondraw:" + isShowTag);
				if (isShowTag) {
					// The bubble is shown for any point within 45 design px of the tap in both x
					// and y, and is drawn with this.paint.
					if (move_stopx / mRatioX >= mStopXCur[i] - 45 && move_stopx / mRatioX <= mStopXCur[i] + 45) {
						if (move_stopy / mRatioY >= sys_cur_max_y - 45 && move_stopy / mRatioY <= sys_cur_max_y + 45) {
							initTagBitmap(mStopXCur[i], sys_cur_max_y);
							canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], this.paint);
							this.paint.setColor(Color.parseColor("#97cb70"));
							this.paint.setAlpha(102);

							if (sys_max > 0) {
								if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
									canvas.drawCircle(mStopXCur[i], sys_cur_max_y, 20, this.paint);
								}
							}
							this.paint.setAlpha(255);

							this.paint.setTextSize(38);
							this.paint.setColor(Color.WHITE);
							this.paint.setTextAlign(Paint.Align.CENTER);
							if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
								canvas.drawText("" + sys_max, mStopXCur[i], sys_cur_max_y - 60, this.paint);
							}
						}
					}
				}
				// 画圆心
				if (sys_max > 0 && mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
					paint.setColor(sys_max_color);
					canvas.drawCircle(mStopXCur[i], sys_cur_max_y, 9, paint);
					paint.setColor(Color.parseColor("#ffffff"));
					canvas.drawCircle(mStopXCur[i], sys_cur_max_y, 5, paint);
				}
			}
		} else {
			// With no entries, only the no-data text is drawn, centred in the plot.
			paint.setTextSize(54);
			paint.setColor(mColorText[5]);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mTextNoData, 638, 375, paint);
		}
		canvas.restore();
	}

	/**
	 * 画出时间
	 * 
	 * @param canvas
	 */
	private void drawDate(Canvas canvas) {
		canvas.save();
		// 缩放画布
		canvas.scale(mRatioX, mRatioY);
		// Collects the timestamps in display order so that drawYear can reuse them.
		arrList_TS = new ArrayList<Long>();
		for (int i = 0; i < mBPArrSize; i++) {
			arrList_TS.add(mArr_BP_date.get(i).getTS());
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(22);
		paint.setColor(mColorBG[0]);
		paint.setStrokeWidth(2);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextSize(32);
		String lastMonth = "";
		/**
		 * 计算每次横坐标处于哪个位置。 前面的数据已经保存好了坐标。所以处于哪个位置是可以快速拿到的不再赘余计算
		 */
		if (arrList_TS != null && arrList_TS.size() > 0) {
			for (int i = 0; i < arrList_TS.size(); i++) {
				// Only points inside the x range get labels. The time text (format 2) goes at y
				// 656, and MM-dd dates at y 694.
				if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
					paint.setColor(mColorBG[0]);
					paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText("" + PublicMethod.getDefaultTimerStr(mContext,
							PublicMethod.TS2String(arrList_TS.get(i)), 2), mStopXCur[i], 656, paint);
					String month = PublicMethod.getDefaultTimerStr(mContext,
							PublicMethod.TS2String(arrList_TS.get(i)), 1);
					// lastMonth is tracked only among visible points and starts empty, so the
					// first visible point always counts as a month change.
					if (arrList_TS.size() > 6) {
						/**
						 * 计算月份， 因为要计算首尾点。所以要有一些特殊处理
						 */
						if (i == arrList_TS.size() - 1) {
							SimpleDateFormat df = new SimpleDateFormat("MM-dd");// 设置日期格式
							String date = df.format(new Date(arrList_TS.get(i) * 1000));
							canvas.drawText("" + date, mStopXCur[i], 694, paint);

							if (month != null && !month.equals(lastMonth)) {
								if ((i - 1) > 0) {
									SimpleDateFormat df_last = new SimpleDateFormat("MM-dd");// 设置日期格式
									String past_date = df_last.format(new Date(arrList_TS.get(i - 1) * 1000));
									canvas.drawText("" + past_date, mStopXCur[i - 1], 694, paint);
								}
								lastMonth = month;
							}
						} else if (month != null && !month.equals(lastMonth)) {
							if ((i - 1) >= 0) {
								SimpleDateFormat df = new SimpleDateFormat("MM-dd");// 设置日期格式
								String date = df.format(new Date(arrList_TS.get(i - 1) * 1000));
								canvas.drawText("" + date, mStopXCur[i - 1], 694, paint);
							}
							lastMonth = month;
						}
					} else {
						// For six or fewer points, the date appears under the first point of each
						// new month.
						if (month != null && !month.equals(lastMonth)) {
							SimpleDateFormat df = new SimpleDateFormat("MM-dd");// 设置日期格式
							String date = df.format(new Date(arrList_TS.get(i) * 1000));
							canvas.drawText("" + date, mStopXCur[i], 694, paint);
							lastMonth = month;
						}
					}
				}
			}
		}
		canvas.restore();
	}

	private void drawYear(Canvas canvas) {
		canvas.save();
		// 缩放画布
		canvas.scale(mRatioX, mRatioY);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(22);
		paint.setColor(mColorBG[0]);
		paint.setStrokeWidth(2);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextSize(32);
		int year = 0;
		// Requires drawDate to have run earlier in the same draw, since arrList_TS is assigned
		// there.
		for (int i = 0; i < arrList_TS.size(); i++) {
			if (arrList_TS.get(i) != 0) {
				// With six or more entries, the year of the point in the first slot (x 152 to 327,
				// one node gap) is drawn left of the axis. A white rectangle first clears any
				// earlier year text.
				if (arrList_TS.size() >= 6) {
					if (mStopXCur[i] >= 152 && mStopXCur[i] < 327) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(arrList_TS.get(i) * 1000);
						int temp = calendar.get(Calendar.YEAR);
						if (temp != year) {
							year = temp;
							paint.setColor(Color.parseColor("#ffffff"));
							canvas.drawRect(0, 614, 152, 700, paint);
							paint.setColor(mColorBG[0]);
							paint.setTextAlign(Paint.Align.RIGHT);
							canvas.drawText(year + "", mStation_Unit[0], 656, paint);
						}
					}
				} else {
					// With fewer than six entries, the year of the last timestamp is drawn once
					// for each nonzero entry, always at the same spot.
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(arrList_TS.get(arrList_TS.size() - 1) * 1000);
					year = calendar.get(Calendar.YEAR);
					paint.setColor(mColorBG[0]);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(year + "", mStation_Unit[0], 656, paint);
				}
			}
		}
		canvas.restore();
	}

	/**
	 * Returns point i's x and stores it as the new base in mStopXOrg. With six or fewer points
	 * they are left-aligned: 247 + i × 175, so i = 2 gives 597.
	 */
	private float repaintStation(int i) {

		float temp_i_stopx = 0;

		// Longer series have two pinned layouts. Right-anchored puts point 0 at 1107 and steps
		// left (1107 − i × 175). Left-anchored puts the last point at 247 (247 + (n − 1 − i) ×
		// 175). For n = 10 the first point ranges from 1107 to 1822.
		if (mBPArrSize > 6) {
			if (mLastNumOrg >= 247) {
				mTheFirstNum = mWRealRect.left + 95 + (mBPArrSize - 1) * mNodeInterval;
				mTheLastNum = mWRealRect.left + 95;
			} else {
				mTheFirstNum = mWRealRect.right - 95;
				mTheLastNum = mWRealRect.right - 95 - (mBPArrSize - 1) * mNodeInterval;
			}

			// Both Org values are 0 before any drag, so the series starts right-anchored.
			if (mFirstNumOrg == 0 && mLastNumOrg == 0) {
				mFirstNumCrr = mTagLeft + mTheFirstNum;
				mLastNumCrr = mTagLeft + mTheLastNum;
				mStopXOrg[i] = mWRealRect.right - 95 - i * mNodeInterval;

			} else {
				mFirstNumCrr = mStopXOrg[0] + mTagLeft;
				mLastNumCrr = mStopXOrg[mBPArrSize - 1] + mTagLeft;
			}

			// Dragging is clamped to the pinned layouts. If the last point would sit at or right
			// of 247, the series snaps left-anchored. If the first point would sit at or left of
			// 1107, it snaps right-anchored. Otherwise every point shifts by mTagLeft; for n = 10,
			// +100 from right-anchored gives first 1207 and last −368, so no snap happens.
			if (mLastNumOrg >= 247) {
				if (mLastNumCrr >= 247) {
					mFirstNumCrr = mTheFirstNum;
					mLastNumCrr = mTheLastNum;
					temp_i_stopx = mWRealRect.left + 95 + (mBPArrSize - 1 - i) * mNodeInterval;
				} else if (mFirstNumCrr <= 1107) {
					mFirstNumCrr = mWRealRect.right - 95;
					mLastNumCrr = mWRealRect.right - 95 - (mBPArrSize - 1) * mNodeInterval;
					temp_i_stopx = mWRealRect.right - 95 - i * mNodeInterval;
				} else {
					temp_i_stopx = mStopXOrg[i] + mTagLeft;
				}
			} else {
				if (mFirstNumOrg <= 1107) {
					if (mFirstNumCrr <= 1107) {
						mFirstNumCrr = mWRealRect.right - 95;
						mLastNumCrr = mWRealRect.right - 95 - (mBPArrSize - 1) * mNodeInterval;
						temp_i_stopx = mWRealRect.right - 95 - i * mNodeInterval;
					} else {
						if (mLastNumCrr >= 247) {
							mFirstNumCrr = mWRealRect.left + 95 + (mBPArrSize - 1) * mNodeInterval;
							mLastNumCrr = mWRealRect.left + 95;
							temp_i_stopx = mWRealRect.left + 95 + (mBPArrSize - 1 - i) * mNodeInterval;
						} else {
							temp_i_stopx = mStopXOrg[i] + mTagLeft;
						}
					}
				} else {
					if (mFirstNumCrr <= 1107) {
						mFirstNumCrr = mWRealRect.right - 95;
						mLastNumCrr = mWRealRect.right - 95 - (mBPArrSize - 1) * mNodeInterval;
						temp_i_stopx = mWRealRect.right - 95 - i * mNodeInterval;
					} else {
						if (mLastNumCrr >= 247) {
							mFirstNumCrr = mWRealRect.left + 95 + (mBPArrSize - 1) * mNodeInterval;
							mLastNumCrr = mWRealRect.left + 95;
							temp_i_stopx = mWRealRect.left + 95 + (mBPArrSize - 1 - i) * mNodeInterval;
						} else {
							temp_i_stopx = mStopXOrg[i] + mTagLeft;
						}
					}
				}
			}
		} else {
			temp_i_stopx = mWRealRect.left + 95 + i * mNodeInterval;
		}
		// Saving the shifted x as the base is why onDraw clears mTagLeft afterwards; otherwise the
		// same offset would be applied twice.
		mStopXOrg[i] = temp_i_stopx;
		return mStopXOrg[i];
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			move_startx = event.getX();
			move_starty = event.getY();
			tag_falg = true;
			isShowTag = false;
			LogUtils.i("ACTION_DOWN:" + tag_falg + isShowTag);
			// falls through to ACTION_MOVE
		case MotionEvent.ACTION_MOVE:
			move_stopx = event.getX();
			// This is the delta since the last scroll step, in design px, because move_startx is
			// advanced only after a step, so moves under 5 add up.
			movelength = (int) ((move_stopx - move_startx) / mRatioX);
			LogUtils.i("ACTION_MOVE:" + tag_falg + isShowTag);
			if (stay != movelength) {
				if (mBPArrSize > 6) {
					if (Math.abs(movelength) >= 5) {
						repaintView(movelength);
						tag_falg = false;
						move_startx = move_stopx;
						LogUtils.i("ACTION_MOVE" + "------:" + tag_falg + isShowTag);
					}
				}
				stay = movelength;
			}
			break;
		case MotionEvent.ACTION_UP:
			LogUtils.i("ACTION_UP:");
			move_stopy = event.getY();
			// A tap must start inside the checked bounds and move less than 40 design px on each
			// axis.
			if (move_startx / mRatioX >= mWRealRect.left && move_startx / mRatioX <= mWRealRect.right
					&& move_stopy / mRatioY >= mWRealRect.left && move_stopy / mRatioY <= mWRealRect.right
					&& Math.abs((move_stopx / mRatioX) - (move_startx / mRatioX)) < 40
					&& Math.abs((move_stopy / mRatioY) - (move_starty / mRatioY)) < 40) {
				LogUtils.i("显示内容标签" + "------");
				LogUtils.i("ACTION_UP:" + tag_falg);
				if (tag_falg) {
					LogUtils.i("ACTION_UP:" + tag_falg);
					isShowTag = true;
					mTagLeft = 0;
					invalidate();
				}
			} else {
				LogUtils.i("ACTION_UP: 错了");
			}
			break;
		default:
			break;
		}
		// Every event is consumed, so the view keeps getting the move and up events of the
		// gesture.
		return true;

	}

	/**
	 * mTagLeft holds the moves not drawn yet; onDraw clears it once they are stored in mStopXOrg,
	 * which holds the positions shifted by earlier moves. A rightward move is dropped once the last
	 * point has reached 247. A leftward move is dropped while the first point is at or left of
	 * 1107.
	 */
	public void repaintView(float movelength) {
		// Holds the offset not yet drawn, so it is still added after the clamp decision. The Crr
		// values from the last draw become the Org baseline that repaintStation clamps against.
		float pending = mTagLeft;
		mTagLeft = 0;
		mFirstNumOrg = mFirstNumCrr;
		mLastNumOrg = mLastNumCrr;

		// For example, right-anchored with n = 10 (first 1107, last −468): a move of −20 is
		// dropped, and +20 sets mTagLeft to 20, so the next draw shifts every point 20 px right.
		if (mLastNumOrg >= 247) {
			if (movelength > 0) {
				mTagLeft = 0;
			} else {
				mTagLeft += movelength;
				LogUtils.i("mTagLeft::" + mTagLeft);

			}
		} else {
			if (mFirstNumOrg <= 1107) {
				if (movelength < 0) {
					mTagLeft = 0;
				} else {
					mTagLeft += movelength;
				}
			} else {
				mTagLeft += movelength;
			}
		}
		mTagLeft += pending;
		invalidate();
	}

	@Override
	public void destroyDrawingCache() {
		// Frees only the bubble bitmap, which initTagBitmap decodes again when needed. The flags
		// are reset so that the bubble stays hidden until the next tap.
		super.destroyDrawingCache();
		if (bp_icon[1] != null && !bp_icon[1].isRecycled()) {
			bp_icon[1].recycle();
			bp_icon[1] = null;
		}
		isNoData = false;
		isShowTag = false;
	}
}
