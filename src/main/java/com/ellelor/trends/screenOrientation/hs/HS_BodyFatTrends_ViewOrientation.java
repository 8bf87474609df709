/*
 * Draws a landscape body-fat trend chart in a 1280×720 design space scaled to the screen: a line
 * with a shaded area and ring dots for each positive average, time and date labels below it, and
 * year and max/min labels on the left. setValue filters and orders the entries and sets the
 * vertical scale. onDraw then runs the background, wave, mask-and-range, date and year steps in
 * that order; the year step reads the timestamp list that the date step builds. With more than six
 * points, horizontal drags collect an offset in mTagLeft, and repaintStation applies it to the
 * stored x positions, snapping the series so index 0 stays at or right of x 1107 and the last
 * index at or left of x 247. A short tap inside the chart sets isShowTag, so the next frame shows
 * a value bubble over the point near the touch.
 */
package com.ellelor.trends.screenOrientation.hs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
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
import com.ellelor.utils.HSTrendsToolsV2.HSTrends;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Acts as its own touch listener, so drags and taps change only fields read by the next onDraw.
 */
public class HS_BodyFatTrends_ViewOrientation extends View implements View.OnTouchListener {
	private final String TAG = HS_BodyFatTrends_ViewOrientation.class.getSimpleName();
	private Context mContext;
	/**
	 * Design size; onMeasure divides the real screen size by these, with height 1280 used for the
	 * landscape width.
	 */
	private float mBackgroundWidth = 720.0f;
	private float mBackgroundHeight = 1280.0f;// 背景图的Hight

	private float mRatioX = 1;// 画面与背景的X比例
	private float mRatioY = 1;// 画面与背景的Y比例
	/**
	 * Drag offset in design units not yet applied by repaintStation; onDraw clears it after the
	 * wave is drawn.
	 */
	private float mTagLeft = 0; // 标签的初始位置
	/**
	 * Horizontal limits for drawing a point, from AppsDeviceParameters scaled by screen height
	 * over 1280; a point is drawn only strictly between them.
	 */
	private float rangRight, rangLeft;
	private Paint paint;
	/**
	 * 背景
	 */
	// 背景色
	private int[] mColorBG = { Color.parseColor("#333333"), Color.parseColor("#f9f9f9"),
			Color.parseColor("#cccccc"), Color.parseColor("#999999") };

	// title
	private String[] mTitle = { getResources().getString(R.string.input_hs_bodyfat) };
	private String mTextNoData = getResources().getString(R.string.trends_nodata);

	// 数字颜色
	private int[] mColorText = { Color.parseColor("#8098b4"), Color.parseColor("#6591fc"),
			Color.parseColor("#47b749"), Color.parseColor("#ccdafa"), Color.parseColor("#c6ebc6"),
			Color.parseColor("#dedede"), Color.parseColor("#333333") };

	// 有效的数字显示区域the mRectF
	private RectF mWRealRect = null;// 波形图真实区域
	private RectF mTimeRect = null;// 时间真实区域

	// 标题，分割线
	private int[] mStation_Title = { 28, 64 };
	private int[] mStationLine_Top = { 0, 96, 1280, 96 };
	private int[] mStationLine_Down = { 0, 614, 1280, 614 };

	private int[] mStation_max = { 132, 222 };
	private int[] mStation_min = { 132, 596 };
	private int[] mStation_Unit = { 132, 144 };

	/**
	 * 波形
	 */

	private float mNodeInterval = 175;
	/**
	 * Raw view pixels from MotionEvent; they are divided by mRatioX or mRatioY before being
	 * compared with design units.
	 */
	private float move_startx = 0, move_starty = 0, move_stopx = 0, move_stopy = 0;
	private int movelength = 0;
	/**
	 * Positions of index 0 and the last index, copied from the Crr pair by repaintView at each
	 * scroll step; both zero means no step has happened yet.
	 */
	private float mFirstNumOrg = 0, mLastNumOrg = 0;
	/**
	 * Positions of index 0 and the last index as last computed by repaintStation.
	 */
	private float mFirstNumCrr = 0, mLastNumCrr = 0;
	/**
	 * Where index 0 and the last index would sit in the aligned layout chosen from mLastNumOrg.
	 */
	private float mTheFirstNum;
	private float mTheLastNum;
	private float mStopXOrg[];// 坐标点的初始位置
	private float mStopXCur[];// 坐标点的坐标
	/**
	 * mHSMapSize counts all map entries; mHSArrSize counts only those kept by setValue and sizes
	 * the x arrays.
	 */
	private int mHSMapSize = 0;
	private int mHSArrSize = 0;
	private LinkedHashMap<Integer, HSTrends> mMap_HS_date = null;
	private ArrayList<HSTrends> mArr_HS_Temp = null;
	private ArrayList<HSTrends> mArr_HS_date = null;
	/**
	 * Scale taken from the last map entry; after getRang the minimum is always 0.
	 */
	private float mBodyFatMax, mBodyFatMin;
	private String mUnitText = "";
	/**
	 * Design units per percent on the y axis, set by initValue.
	 */
	float unitY = 0;
	private boolean isNoData = false;
	/**
	 * Set by a qualifying tap and cleared on the next ACTION_DOWN; while set, each frame draws a
	 * bubble for points near the last touch.
	 */
	private boolean isShowTag = false;

	/**
	 * 图标
	 */
	// 像素图片
	private Bitmap[] bp_icon = new Bitmap[2];
	private Rect[] bitMapRect_src = new Rect[2];
	private Rect[] bitMapRect_dst = new Rect[2];
	/**
	 * Timestamps in seconds, index-aligned with mArr_HS_date and mStopXCur.
	 */
	private ArrayList<Long> arrList_TS;
	/**
	 * Stays true unless a scroll step happens during the gesture, so a drag never opens a bubble.
	 */
	boolean tag_falg = true;
	/**
	 * Last computed drag delta; a MOVE with the same delta does nothing.
	 */
	int stay = 0;

	public HS_BodyFatTrends_ViewOrientation(Context context) {
		this(context, null);
	}

	public HS_BodyFatTrends_ViewOrientation(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HS_BodyFatTrends_ViewOrientation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initBitmap();

		// Points are clipped only against these; the masks in drawRang hide whatever lies in the
		// margins.
		rangRight = AppsDeviceParameters.view_right * AdaptationUtils.getScreenHeigh() / mBackgroundHeight;
		rangLeft = -AppsDeviceParameters.view_left * AdaptationUtils.getScreenHeigh() / mBackgroundHeight;
		mMap_HS_date = new LinkedHashMap<>();
		mArr_HS_Temp = new ArrayList<>();
		mArr_HS_date = new ArrayList<>();
		// Wave area in design units, 392 tall; left + 95 = 247 and right − 95 = 1107 are the
		// column limits used by repaintStation and repaintView.
		mWRealRect = new RectF(152, 222, 1202, 614);
		mTimeRect = new RectF(152, 614, 1202, 720);
		this.setOnTouchListener(this);
	}

	// 初始化图片资源
	private void initBitmap() {
		bp_icon[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.trendscrow_orientation);
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(),
				bp_icon[0].getHeight());
		bitMapRect_dst[0] = new Rect(1194, 17, 1194 + 110, 17 + 110);
	}

	// 画标签框背景
	private void initTagBitmap(float x, float y) {
		bp_icon[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.trendbodfat_orientation);
		bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(),
				bp_icon[1].getHeight());
		// The bubble is 122 wide and 100 tall, centred on x, with its bottom 9 above the point;
		// for a point at (600, 400) it is (539, 291)–(661, 391). It is decoded again on every
		// call.
		bitMapRect_dst[1] = new Rect((int) (x - 61 ), (int) (y - 9 - 100),
				(int) (x + 61), (int) (y - 9 ));
	}

	/**
	 * An empty map returns false and keeps the old data. Keys must run 0 to size−1. Returns true
	 * only when at least one entry has a positive average.
	 */
	public boolean setValue(LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> map_hs_date) {
		boolean tag = false;
		if (map_hs_date.size() != 0) {
			mMap_HS_date = map_hs_date;
			mArr_HS_Temp.clear();
			mArr_HS_date.clear();
			mHSMapSize = mMap_HS_date.size();
			mBodyFatMax = mMap_HS_date.get(mHSMapSize - 1).getBodyFat_Max();
			mBodyFatMin = mMap_HS_date.get(mHSMapSize - 1).getBodyFat_Min();

			if (mHSMapSize > 0) {
				for (int i = 0; i < mHSMapSize; i++) {
					HSTrends hStrends = mMap_HS_date.get(i);
					// Entries with a zero or negative average are dropped, so they get no point,
					// line or date label.
					if (hStrends.getBodyFat_Average() > 0) {
						mArr_HS_Temp.add(hStrends);
					}
				}
			}

			if (mArr_HS_Temp.size() != 0) {
				// More than six keep map order and are laid out from the right column leftward;
				// six or fewer are reversed and laid out left to right from 247.
				if (mArr_HS_Temp.size() > 6) {
					for (int i = 0; i < mArr_HS_Temp.size(); i++) {
						HSTrends mTrends = mArr_HS_Temp.get(i);
						mArr_HS_date.add(mTrends);
					}
				} else {
					for (int i = mArr_HS_Temp.size() - 1; i >= 0; i--) {
						HSTrends mTrends = mArr_HS_Temp.get(i);
						mArr_HS_date.add(mTrends);
					}
				}
				// Must follow the list fill, since initValue sizes the x arrays from it.
				initValue();
				tag = true;
			}
		}
		return tag;
	}

	private void initValue() {
		mHSArrSize = mArr_HS_date.size();
		mStopXOrg = new float[mHSArrSize];
		mStopXCur = new float[mHSArrSize];
		getRang();
		// With a max of 30 and a min of 0, unitY = 392 / 30 ≈ 13.07.
		unitY = mWRealRect.height() / (mBodyFatMax - mBodyFatMin);
	}

	private void getRang() {
		Log.i(TAG, "mBodyFatMax = " + mBodyFatMax);
		Log.i(TAG, "mBodyFatMin = " + mBodyFatMin);
		// Both zero gives an empty 0–100 scale. In every other case the min is forced to 0, so the
		// axis starts at zero.
		if (mBodyFatMax == mBodyFatMin) {
			if (mBodyFatMax == 0) {
				mBodyFatMax = 100;
				mBodyFatMin = 0;
				isNoData = true;
			} else {
				mBodyFatMin = 0;
			}
		} else {
			mBodyFatMin = 0;
		}
	}

	/**
	 * 测量组件的view尺寸
	 * 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 该方法中，widthMeasureSpec
		// 就是父容器建议本容器的宽度，heightMeasureSpec就是父容器建议本容器的高度。View在被测量的时候父容器可能会重复测量一次。

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int mScreenWidth = AppsDeviceParameters.screenWidth;
		int mScreenHigh = AppsDeviceParameters.screenHeigh;
		// Width and height are swapped for landscape: a 1080×1920 screen gives a 1920×1080 view
		// and both ratios equal 1.5.
		mRatioX = mScreenHigh / mBackgroundHeight;
		mRatioY = mScreenWidth / mBackgroundWidth;
		setMeasuredDimension(mScreenHigh, mScreenWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This field paint is used only for the tap bubble; recreating it each frame stops bubble
		// settings from carrying over.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 线迹，文字
		drawTitleAndBackground(canvas);
		// 单位，波浪
		drawWaveNewV2(canvas);
		// The drag offset is now stored in mStopXOrg, so it must not be applied again.
		mTagLeft = 0;
		// 范围
		drawRang(canvas);
		// drawDate must run before drawYear, which reads the arrList_TS built here.
		drawDate(canvas);
		drawYear(canvas);
	}

	/**
	 * 绘制背景和线迹
	 */
	private void drawTitleAndBackground(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		TrendsBG bg=new TrendsBG();
		bg.setTitle(mTitle);
		bg.setStation_Title(mStation_Title);
		bg.setMyVitals(false);
		bg.setColor(mColorBG);
		bg.setStationLineTop(mStationLine_Top);
		bg.setStationLineBottom(mStationLine_Down);
		bg.setIsbp(true);
		bg.drawBG_Orientation(canvas);
		canvas.restore();
	}

	/**
	 * 绘制单位和范围
	 */

	private void drawRang(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		getRang();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setColor(Color.parseColor("#ffffff"));
		// 在左侧画一个矩形，遮盖部分波形
		canvas.drawRect(0, mStationLine_Top[1] + 1, 152,mStationLine_Down[1] - 1, paint);
		paint.setColor(mColorBG[1]);
		canvas.drawRect(1202, mStationLine_Top[1] + 1, 1280, mStationLine_Down[1] - 1, paint);

		// 绘制最大值，最小值
		paint.setTextAlign(Align.RIGHT);
		paint.setTextSize(36);
		paint.setColor(mColorBG[0]);

		canvas.drawText(Method.getFloat(mBodyFatMax) + "%", mStation_max[0], mStation_max[1], paint);
		canvas.drawText(Method.getFloat(mBodyFatMin) + "%", mStation_min[0], mStation_min[1], paint);
		paint.setTextSize(33);
		canvas.drawText(mUnitText, mStation_Unit[0], mStation_Unit[1], paint);

		paint.setColor(mColorBG[2]);
		// Redrawn because the wave fill reaches y 614 and covers the divider.
		canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1], mStationLine_Down[2], mStationLine_Down[3], paint);
		canvas.restore();

	}

	private void drawWaveNewV2(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		// The cursor starts at y 609, below the 604 baseline, so the check below skips the segment
		// into the first visible point and the line begins there.
		float tmpStartX = 78,tmpBlankY = mWRealRect.bottom - 5;
		float tmpStopX = tmpStartX,tmpStopY = tmpBlankY;
		float pointY;
		float radius;
		float mData_Average;
		int colorInt;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// 设置字体
		paint.setTypeface(AppsDeviceParameters.typeFace);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		paint.setTextSize(32);
		if (mArr_HS_date.size() > 0) {
			for (int i = 0; i < mArr_HS_date.size(); i++) {
				mData_Average = mArr_HS_date.get(i).getBodyFat_Average();
				colorInt = Color.parseColor("#fccd36");
				// The baseline is 10 above the bottom; with unitY 13.07, an average of 15 gives
				// 604 − 196 = 408.
				pointY = mWRealRect.bottom - 10 - (mData_Average - mBodyFatMin) * unitY;
                radius = 9;
				// repaintStation also stores this X in mStopXOrg; the second pass, drawDate and
				// drawYear reuse mStopXCur.
				mStopXCur[i] = repaintStation(i);

				// 超出边界多出的不画
				if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
					if (tmpStopY <= mWRealRect.bottom - 10 && pointY <= mWRealRect.bottom - 10) {
						if (mData_Average > 0) {
							// Quad from the previous point down to the bottom and across to this
							// point, at alpha 22 of 255, to shade the area under the line.
							Path path = new Path();
							paint.setColor(colorInt);
							paint.setAlpha(22);
							path.moveTo(tmpStopX, tmpStopY);
							path.lineTo(tmpStopX, mWRealRect.bottom);
							path.lineTo(mStopXCur[i], mWRealRect.bottom);
							path.lineTo(mStopXCur[i], pointY);
							path.close();
							canvas.drawPath(path, paint);

							paint.setAlpha(255);
							paint.setStrokeWidth(3);
							// 画折线
							canvas.drawLine(tmpStopX, tmpStopY, mStopXCur[i], pointY, paint);
						}

					}
					// Only visible points move the cursor, so hidden points are never joined to.
					if (mData_Average > 0) {
						tmpStopX = mStopXCur[i];
						tmpStopY = pointY;
					}

				}

			}
            
			// A second pass, so dots and bubbles sit on top of every line segment.
			for (int i = 0; i < mArr_HS_date.size(); i++) {
				mData_Average =mArr_HS_date.get(i).getBodyFat_Average();
				colorInt = Color.parseColor("#fccd36");
				pointY = mWRealRect.bottom - 10 - (mData_Average - mBodyFatMin) * unitY;
				radius = 9;
				if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
					// The touch, in design units, must lie within 45 (radius × 5) of the point on
					// both axes; every point that matches gets a bubble.
					if (isShowTag)
						if (move_stopx / mRatioX >= mStopXCur[i] - radius * 5
								&& move_stopx / mRatioX <= mStopXCur[i] + radius * 5
								&& move_stopy / mRatioY >= pointY - radius * 5
								&& move_stopy / mRatioY <= pointY + radius * 5) {
							initTagBitmap(mStopXCur[i], pointY);
							canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], this.paint);
							this.paint.setColor(Color.parseColor("#fccd36"));
							this.paint.setAlpha(102);
							if (mData_Average > 0) {
								canvas.drawCircle(mStopXCur[i], pointY, 20, this.paint);
							}
							this.paint.setAlpha(255);
							this.paint.setTextSize(38);
							this.paint.setColor(Color.WHITE);
							this.paint.setTextAlign(Align.CENTER);
							canvas.drawText(Method.getFloat(mData_Average) + "%", mStopXCur[i], pointY - 60, this.paint);
						}
					// An outer colored circle of radius 9 with a white one of radius 5 on top
					// draws a ring.
					if (mData_Average > 0) {
						paint.setColor(colorInt);
						canvas.drawCircle(mStopXCur[i], pointY, radius, paint);
						paint.setColor(Color.WHITE);
						canvas.drawCircle(mStopXCur[i], pointY, radius - 4, paint);
					}
				}
			}
		} else {
			paint.setTextSize(54);
			paint.setColor(mColorText[5]);
			paint.setTextAlign(Align.CENTER);
			// Drawn centred at (638, 375) in design units.
			canvas.drawText(mTextNoData, 638, 750 / 2, paint);

		}

		canvas.restore();
	}

	private void drawDate(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);

		// Rebuilt each frame from the kept entries.
		arrList_TS =new ArrayList<>();
		for(int i=0;i<mArr_HS_date.size();i++){
			arrList_TS.add(mArr_HS_date.get(i).getTS());
		}


		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(22);
		paint.setColor(mColorBG[0]);
		paint.setStrokeWidth(2);
		paint.setTextAlign(Align.CENTER);
		// 设置字体
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextSize(32);
		
		String tmp = "";
		if (arrList_TS != null && arrList_TS.size() > 0) {
			for (int i = 0; i < arrList_TS.size(); i++) {
					paint.setColor(mColorBG[0]);
					paint.setTextAlign(Align.CENTER);

					// Zero timestamps get no labels; 656 is the time row and 694 the date row.
					if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft
							&& arrList_TS.get(i) != 0) {
						canvas.drawText(
								""
										+ PublicMethod.getDefaultTimerStr(
												mContext,
												PublicMethod.TS2String(arrList_TS
														.get(i)), 2),
								mStopXCur[i],
								656,
								paint);
						// The format-1 string is compared with the last one kept in tmp; an MM-dd
						// label is drawn only when it changes. Timestamps are seconds, hence ×
						// 1000.
						String tmp1 = PublicMethod.getDefaultTimerStr(mContext,
								PublicMethod.TS2String(arrList_TS.get(i)), 1);
						// More than six: at a change, the date printed is that of the previous
						// index, at its x; the final index always prints its own date.
						if (arrList_TS.size() > 6) {
							if (i == arrList_TS.size() - 1) {
								canvas.drawText(
										""
												+ new SimpleDateFormat("MM-dd")
														.format(new Date(
																arrList_TS
																		.get(i) * 1000)),
										mStopXCur[i], 694, paint);
								if (tmp1 != null && !tmp1.equals(tmp)) {
									if ( i - 1> 0) {
										canvas.drawText(
												""
														+ new SimpleDateFormat(
																"MM-dd")
																.format(new Date(
																		arrList_TS
																				.get(i - 1) * 1000)),
												mStopXCur[i - 1], 694, paint);
									}
									tmp = tmp1;
								}
							} else {
								if (tmp1 != null && !tmp1.equals(tmp)) {
									if ( i- 1 >= 0) {
										canvas.drawText(
												""
														+ new SimpleDateFormat(
																"MM-dd")
																.format(new Date(
																		arrList_TS
																				.get(i - 1) * 1000)),
												mStopXCur[i - 1], 694, paint);
									}
									tmp = tmp1;
								}
							}
						} else {
							// Six or fewer: the date is printed under the first point of each new
							// value.
							if (tmp1 != null && !tmp1.equals(tmp)) {
								canvas.drawText(
										""
												+ new SimpleDateFormat("MM-dd")
														.format(new Date(
																arrList_TS
																		.get(i) * 1000)),
										mStopXCur[i], 694, paint);
								tmp = tmp1;
							}
						}
					}
				}
		}
		canvas.restore();
	}

	private void drawYear(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(22);
		paint.setColor(mColorBG[0]);
		paint.setStrokeWidth(2);
		paint.setTextAlign(Align.CENTER);
		// 设置字体
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setTextSize(32);
		Calendar calendar;
		int tmpYear = 0;
		int YYYY = 0;
		// Relies on drawDate having set arrList_TS earlier in the same frame.
		for (int i = 0; i < arrList_TS.size(); i++) {
			if (arrList_TS.get(i) != 0) {
				// Six or more: only points with x in [152, 327), the first 175-unit column, print
				// a year. The white rect covers an earlier year, and tmpYear stops the same year
				// being drawn twice in a frame.
				if (arrList_TS.size() >= 6) {
					if (mStopXCur[i] >= 152 &&mStopXCur[i] < 327) {
						calendar = Calendar.getInstance();
						calendar.setTimeInMillis(arrList_TS.get(i) * 1000);
						YYYY = calendar.get(Calendar.YEAR);
						if (YYYY != tmpYear) {
							paint.setColor(Color.parseColor("#ffffff"));
							// 在左侧画一个矩形，遮盖部分波形
							canvas.drawRect(0, 614, 152, 700, paint);
							paint.setColor(mColorBG[0]);
							paint.setTextAlign(Align.RIGHT);
							canvas.drawText(YYYY+"", mStation_Unit[0], 656, paint);
							tmpYear = YYYY;
						}
					}
				} else {
					// Fewer than six: the last entry's year is drawn in the same spot once per
					// non-zero entry.
					calendar = Calendar.getInstance();
					calendar.setTimeInMillis(arrList_TS.get(arrList_TS.size() - 1) * 1000);
					YYYY = calendar.get(Calendar.YEAR);
					paint.setColor(mColorBG[0]);
					paint.setTextAlign(Align.RIGHT);
					canvas.drawText(YYYY+"", mStation_Unit[0], 656, paint);
				}
			}
		}
		canvas.restore();
	}

	/**
	 * 计算坐标位置
	 * 
	 * @param i
	 * @return
	 */
	private float repaintStation(int i) {
		float X;
		float mLastX = mWRealRect.right - 95;
		if (mHSArrSize > 6) {
			if (mLastNumOrg >= 247)
			{
				mTheFirstNum = mWRealRect.left + 95 + (mHSArrSize - 1) * 175;
				mTheLastNum = mWRealRect.left + 95;
			} else {
				mTheFirstNum = mWRealRect.right - 95;
				mTheLastNum = mWRealRect.right - 95 - (mHSArrSize - 1) * 175;
			}
			// No scroll step yet, so the base positions start right-aligned.
			if (mFirstNumOrg == 0 && mLastNumOrg == 0) {
				mFirstNumCrr = mTagLeft + mTheFirstNum;
				mLastNumCrr = mTagLeft + mTheLastNum;
				mStopXOrg[i] = mWRealRect.right - 95 - i * 175;
			}
			else
			{
				mFirstNumCrr = mStopXOrg[0] + mTagLeft;
				mLastNumCrr = mStopXOrg[mHSArrSize - 1] + mTagLeft;
			}
			// Snapping: if index 0 would end at or left of 1107, the series is right-aligned; if
			// the last index would end at or right of 247, it is left-aligned; otherwise the
			// stored x is shifted by the drag.
			if (mLastNumOrg >= 247) {
				if (mLastNumCrr >= 247 ){
					X = mWRealRect.left + 95 + (mHSArrSize - 1 - i) * 175;
					mFirstNumCrr = mTheFirstNum;
					mLastNumCrr = mTheLastNum;
				} else if (mFirstNumCrr <= 1107)
				{
					X = mWRealRect.right - 95 - i * 175;
					mFirstNumCrr = mWRealRect.right - 95;
					mLastNumCrr = mWRealRect.right - 95 - (mHSArrSize - 1) * 175;
				} else {
					X = mStopXOrg[i] + mTagLeft;
				}
			} else if (mFirstNumOrg <= 1107)
			{
				if (mFirstNumCrr <= 1107) {
					X = mWRealRect.right - 95 - i * 175;
					mFirstNumCrr = mWRealRect.right - 95;
					mLastNumCrr = mWRealRect.right - 95 - (mHSArrSize - 1) * 175;
				} else if (mLastNumCrr >= 247) {
					X = mWRealRect.left + 95 + (mHSArrSize - 1 - i) * 175;
					mFirstNumCrr = mWRealRect.left + 95 + (mHSArrSize - 1) * 175;
					mLastNumCrr = mWRealRect.left + 95;
				} else { 
					X = mStopXOrg[i] + mTagLeft;
				}
			}
			else
			{
				if (mFirstNumCrr <= 1107) {
					X = mWRealRect.right - 95 - i * 175;
					mFirstNumCrr = mWRealRect.right - 95;
					mLastNumCrr = mWRealRect.right - 95 - (mHSArrSize - 1) * 175;
				} else if (mLastNumCrr >= 247) {
					X = mWRealRect.left + 95 + (mHSArrSize - 1 - i) * 175;
					mFirstNumCrr = mWRealRect.left + 95 + (mHSArrSize - 1) * 175;
					mLastNumCrr = mWRealRect.left + 95;
				} else {
					X = mStopXOrg[i] + mTagLeft;
				}
			}
		} else {
			// Six or fewer points are fixed at 175-unit steps and ignore drags.
			X = mWRealRect.left + 95;
			X += i * mNodeInterval;
		}
		// The stored X is the base for the next frame; onDraw then clears mTagLeft, so each drag
		// offset is applied once.
		mStopXOrg[i] = X;
		return X;
	}

	/**
	 * ACTION_DOWN has no break and falls into the MOVE case, giving a zero delta. Returning true
	 * keeps the whole gesture coming to this view.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			move_startx = event.getX();
			move_starty = event.getY();
			tag_falg = true;
			isShowTag = false;
		case MotionEvent.ACTION_MOVE:
			move_stopx = event.getX();
			// move_startx is advanced only after a scroll step, so movelength is the delta in
			// design units since the last step and moves under 5 add up.
			movelength = (int) ((move_stopx - move_startx) / mRatioX);
			if (stay != movelength) {
				if (mHSArrSize > 6) {
					// Steps under 5 design units are held back; move_startx stays put until a step
					// is taken.
					if (Math.abs(movelength) >= 5) {
						repaintView(movelength);
						tag_falg = false;
						move_startx = move_stopx;
					}
				}
				stay = movelength;
			}
			break;
		case MotionEvent.ACTION_UP:
			move_stopy = event.getY();
			// A tap counts when the start x lies in 152–1202 design units, the stop y is checked
			// against those same numbers, and the finger moved less than 40 units on each axis.
			if (move_startx / mRatioX >= mWRealRect.left
					&& move_startx / mRatioX <= mWRealRect.right
					&& move_stopy / mRatioY >= mWRealRect.left
					&& move_stopy / mRatioY <= mWRealRect.right
					&& Math.abs(move_stopx / mRatioX - move_startx / mRatioX) < 40
					&& Math.abs(move_stopy / mRatioY - move_starty / mRatioY) < 40) {
				Log.i(TAG, "显示内容标签------");
				// The mTagLeft reset drops any drag offset not yet drawn.
				if (tag_falg) { 
					isShowTag = true;
					mTagLeft = 0;
					invalidate();
				}
			}
			break;
		}
		return true;
	}

	/**
	 * If the last frame was snapped left-aligned (mLastNumOrg 300), a +20 move is dropped and a
	 * −20 move gives mTagLeft −20. A right-aligned snap drops negative moves instead.
	 */
	public void repaintView(float moveX) {
		// mTagLeft keeps the steps not drawn yet and adds this delta. The clamped branches
		// drop moves that would push past an aligned end.
		float pending = mTagLeft;
		mTagLeft = 0;
		// These snapshots of the last frame choose which branch repaintStation takes on the next
		// draw.
		mFirstNumOrg = mFirstNumCrr;
		mLastNumOrg = mLastNumCrr;
		if (mLastNumOrg >= 247) {
			if (moveX > 0) {
				mTagLeft = 0;
			} else {
				mTagLeft += moveX;
			}
		} else if (mFirstNumOrg <= 1107) {
			if (moveX < 0) {
				mTagLeft = 0;
			} else {
				mTagLeft += moveX;
			}
		} else {
			mTagLeft += moveX;
		}
		mTagLeft += pending;
		invalidate();
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		// Releases the bubble bitmap; the next tap decodes it again in initTagBitmap.
		if (bp_icon[1] != null && !bp_icon[1].isRecycled()) {
			bp_icon[1].recycle();
			bp_icon[1] = null;
		}
		isNoData = false;
	}
}
