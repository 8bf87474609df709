/*
 * Draws a landscape trend chart of body-water percentage records on a 1280 by 720 design canvas,
 * which the ratios set in onMeasure scale to the screen. setValue filters and orders the records
 * and fixes the vertical scale. onDraw then paints the background, the curve and points, the axis
 * labels, per-point dates and a year label, in that order, because later layers mask earlier ones
 * and drawYear reads the timestamp list that drawDate builds. With more than six records the chart
 * scrolls sideways: onTouch turns drags into an offset through repaintView, and repaintStation
 * places each point, clamping the series between anchor x positions 247 and 1107. A short tap that
 * does not scroll shows a value bubble over any point within 45 units of it.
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

public class HS_BodyWaterTrends_ViewOrientation extends View implements View.OnTouchListener {
	private final String TAG = "HS_BodyFatTrends_ViewOrientation";
	/**
	 * Design-space size with the sides swapped: drawing uses a canvas 1280 units wide and 720
	 * high, so onMeasure divides the screen height by 1280 for x and the screen width by 720 for
	 * y.
	 */
	private float mBackgroundWidth = 720f;
	private float mBackgroundHeight = 1280f;
	private float mRatioX = 1f;
	private float mRatioY = 1f;
	private float mTagLeft = 0f;
	/**
	 * Visible x range in design units, fixed when the view is built; a point is drawn only when
	 * its x lies strictly between rangLeft and rangRight.
	 */
	private float rangRight = AppsDeviceParameters.view_right * AdaptationUtils.getScreenHeigh() / mBackgroundHeight;
	private float rangLeft = -AppsDeviceParameters.view_left * AdaptationUtils.getScreenHeigh() / mBackgroundHeight;
	private int[] mColorBG = new int[] {
			Color.parseColor("#333333"), // 0 text
			Color.parseColor("#f9f9f9"), // 1 right edge background
			Color.parseColor("#cccccc"), // 2 bottom line
			Color.parseColor("#999999"),
	};

	/**
	 * Field initializers run after the View super constructor, so getResources() is already usable
	 * here.
	 */
	private String[] mTitle = new String[] {
			this.getResources().getString(R.string.input_hs_bodywater) };

	private String mTextNoData = this.getResources().getString(R.string.trends_nodata);

	private int[] mColorText = new int[] {
			Color.parseColor("#8098b4"),
			Color.parseColor("#6591fc"),
			Color.parseColor("#47b749"),
			Color.parseColor("#ccdafa"),
			Color.parseColor("#c6ebc6"),
			Color.parseColor("#dedede"), // 5 No data
			Color.parseColor("#333333"),
	};

	/**
	 * Plot area in design units, x 152 to 1202 and y 222 to 614, which gives 392 units of height
	 * for the value axis.
	 */
	private RectF mWRealRect = null;
	private RectF mTimeRect = null;

	/**
	 * Design-unit coordinates: the title anchor, then the top and bottom rules as x1, y1, x2, y2
	 * across the full 1280 width.
	 */
	private int[] mStation_Title = new int[] { 28, 64 };
	private int[] mStationLine_Top = new int[] { 0, 96, 1280, 96 };
	private int[] mStationLine_Down = new int[] { 0, 614, 1280, 614 };

	/**
	 * Right-aligned anchors for the max label, the min label and the unit text; the same x of 132
	 * is used for the year label.
	 */
	private int[] mStation_max = new int[] { 132, 222 };
	private int[] mStation_min = new int[] { 132, 596 };
	private int[] mStation_Unit = new int[] { 132, 144 };
	private float mNodeInterval = 175;

	private float mBodyWaterMax;
	private float mBodyWaterMin;

	/**
	 * Raw touch coordinates in screen pixels; they are divided by mRatioX or mRatioY before any
	 * comparison with design units.
	 */
	private float move_startx = 0f;
	private float move_starty = 0f;
	private float move_stopx = 0f;
	private float move_stopy = 0f;
	private int movelength = 0;

	/**
	 * Per-point x in design units: mStopXOrg keeps each position from the last draw, which the
	 * next draw shifts by mTagLeft, and mStopXCur holds the position used in the current draw.
	 */
	private float[] mStopXOrg;
	private float[] mStopXCur;

	private float mTheFirstNum;
	private float mTheLastNum;

	/**
	 * x of index 0 and of the last index. The Crr pair is updated while drawing, and repaintView
	 * copies it into the Org pair, which picks the left, right or middle case in repaintStation;
	 * both Org values being 0 marks the first layout.
	 */
	private float mFirstNumOrg = 0f;
	private float mLastNumOrg = 0f;

	private float mFirstNumCrr = 0f;
	private float mLastNumCrr = 0f;

	private int mHSArrSize;

	private int mHSMapSize;

    private LinkedHashMap<Integer, HSTrends> mMap_HS_date = null;

	private ArrayList<HSTrends> mArr_HS_Temp = null;
	private ArrayList<HSTrends> mArr_HS_date = null;

	private Context mContext;

	private String mUnitText = "";
	
	float unitY = 0f;
	
	private boolean isNoData = false;

	private boolean isShowTag = false;

	/**
	 * Index 0 is the icon decoded in initBitmap; index 1 is the value bubble, decoded in
	 * initTagBitmap and recycled in destroyDrawingCache.
	 */
	private Bitmap[] bp_icon = new Bitmap[2];
	private Rect[] bitMapRect_src = new Rect[2];
	private Rect[] bitMapRect_dst = new Rect[2];

	private Paint paint;
    private ArrayList<Long> arrList_TS;

	public HS_BodyWaterTrends_ViewOrientation(Context context) {
		this(context, null);
	}

	public HS_BodyWaterTrends_ViewOrientation(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HS_BodyWaterTrends_ViewOrientation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initBitmap();
		mMap_HS_date = new LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends>();
		mArr_HS_Temp = new ArrayList<HSTrendsToolsV2.HSTrends>();
		mArr_HS_date = new ArrayList<HSTrendsToolsV2.HSTrends>();

		mWRealRect = new RectF(152, 222, 1202, 614);
		mTimeRect = new RectF(152, 614, 1202, 720);
		this.setOnTouchListener(this);
	}


	private void initBitmap() {
		bp_icon[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.trendscrow_orientation);
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(),
				bp_icon[0].getHeight());
		// A 110 by 110 destination box near the top-right corner of the design canvas.
		bitMapRect_dst[0] = new Rect(1194, 17, 1304, 127);
	}

	/**
	 * Centres the 122 by 100 bubble on x with its bottom edge 9 units above the point; for a point
	 * at (600, 300) the box runs from 539,191 to 661,291.
	 */
	private void initTagBitmap(float x, float y) {
		bp_icon[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.trendbodywater_orientation);
		bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(),
				bp_icon[1].getHeight());
		bitMapRect_dst[1] = new Rect((int) (x - 61), (int) (y - 9 - 100),
				(int) (x + 61), (int) (y - 9));
	}

	/**
	 * Returns false and leaves the lists untouched when the map is empty. The map is read by
	 * integer keys 0 to size-1, and the scale's max and min come from the entry at the last key.
	 */
	public boolean setValue(LinkedHashMap<Integer, HSTrends> map_HS_date) {
		boolean mBoolean = false;
		if (map_HS_date.size() != 0) {
			mMap_HS_date = map_HS_date;
			mArr_HS_Temp.clear();
			mArr_HS_date.clear();
			mHSMapSize = mMap_HS_date.size();
			mBodyWaterMax = mMap_HS_date.get(mHSMapSize - 1).getBodyWater_Max();
			mBodyWaterMin = mMap_HS_date.get(mHSMapSize - 1).getBodyWater_Min();
			if (mHSMapSize > 0) {
				for (int i = 0; i < mHSMapSize; i++) {
					HSTrends mHSTrends = mMap_HS_date.get(i);
					// Only records with a positive body-fat average are kept; if none remain, the
					// method returns false.
					if (mHSTrends.getBodyFat_Average() > 0) {
						mArr_HS_Temp.add(mHSTrends);
					}
				}
			}
			if (mArr_HS_Temp.size() != 0) {
				// More than six records keep map order for the scrolling layout, where index 0
				// sits rightmost; six or fewer are reversed, since that layout puts index 0
				// leftmost.
				if (mArr_HS_Temp.size() > 6) {
					for (int i = 0; i < mArr_HS_Temp.size(); i++) {
						HSTrends mHSTrends = mArr_HS_Temp.get(i);
						mArr_HS_date.add(mHSTrends);
					}
				} else {
					for (int i = mArr_HS_Temp.size() - 1; i >= 0; i--) {
						HSTrends mHSTrends = mArr_HS_Temp.get(i);
						mArr_HS_date.add(mHSTrends);
					}
				}
				initValue();
				mBoolean = true;
			} else {
				mBoolean = false;
			}

		} else {
			mBoolean = false;
		}

		return mBoolean;
	}

	/**
	 * getRang must run before unitY, design units per percent, is set, because it resets the
	 * minimum to 0; a maximum of 60 gives 392 / 60, about 6.53.
	 */
	private void initValue() {
		mHSArrSize = mArr_HS_date.size();
		mStopXOrg = new float[mHSArrSize];
		mStopXCur = new float[mHSArrSize];

		getRang();
		unitY = mWRealRect.height() / (mBodyWaterMax - mBodyWaterMin);
	}

	/**
	 * Every branch leaves the minimum at 0. When max and min are both 0 the scale becomes 0 to 100
	 * and isNoData is set. drawRang calls this again on each draw, where it changes nothing once
	 * the minimum is 0 and the maximum nonzero.
	 */
	private void getRang() {
		Log.i(TAG, "mBodyWaterMax = " + mBodyWaterMax);
		Log.i(TAG, "mBodyWaterMin = " + mBodyWaterMin);
		if (mBodyWaterMax == mBodyWaterMin) {

			if (mBodyWaterMax == 0) {
				mBodyWaterMax = 100;
				mBodyWaterMin = 0;
				isNoData  = true;
			} else {
				mBodyWaterMin = 0;
			}
		} else {
			mBodyWaterMin = 0;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		float width = AppsDeviceParameters.screenWidth;
		float height = AppsDeviceParameters.screenHeigh;
		// The measured size is screen height by screen width, and x scales by height over 1280; on
		// a 1080 by 1920 screen both ratios come out at 1.5.
		mRatioX = height / mBackgroundHeight;
		mRatioY = width / mBackgroundWidth;
		this.setMeasuredDimension((int) height, (int) width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Kept in a field because drawWaveNewV2 draws the tag bubble, its circle and its text with
		// it.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// drawRang must follow the curve so its side strips hide segments scrolled outside the
		// plot, and drawDate must precede drawYear, which reads arrList_TS.
		drawTitleAndBackground(canvas);
		drawWaveNewV2(canvas);
		// The drag offset is now stored in mStopXOrg, so it must not be applied again.
		mTagLeft = 0;
		drawRang(canvas);
		drawDate(canvas);
		drawYear(canvas);
	}

	private void drawTitleAndBackground(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		TrendsBG mBG = new TrendsBG();
		mBG.setTitle(mTitle);
		mBG.setStation_Title(mStation_Title);
		mBG.setMyVitals(false);
		mBG.setColor(mColorBG);
		mBG.setStationLineTop(mStationLine_Top);
		mBG.setStationLineBottom(mStationLine_Down);
		mBG.setIsbp(true);
		mBG.drawBG_Orientation(canvas);
		canvas.restore();
	}

	private void drawRang(Canvas canvas) {

		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		getRang();
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTypeface(AppsDeviceParameters.typeFace);
		mPaint.setColor(Color.parseColor("#ffffff"));
		// A white strip left of x 152 and a tinted strip right of 1202 cover curve parts outside
		// the plot before the labels are drawn on them.
		canvas.drawRect(0, mStationLine_Top[1] + 1, 152, mStationLine_Down[1] - 1, mPaint);
		mPaint.setColor(mColorBG[1]);
		canvas.drawRect(1202, mStationLine_Top[1] + 1, 1280, mStationLine_Down[1] - 1, mPaint);

		// draw line value of max / min
		mPaint.setTextAlign(Align.RIGHT);
		mPaint.setTextSize(36);
		mPaint.setColor(mColorBG[0]);
		// Max and min labels end at x 132 with a percent sign; after getRang the min shown is 0.
		canvas.drawText(Method.getFloat(mBodyWaterMax) + "%", mStation_max[0], mStation_max[1], mPaint);
		canvas.drawText(Method.getFloat(mBodyWaterMin) + "%", mStation_min[0], mStation_min[1], mPaint);
		mPaint.setTextSize(33);
		canvas.drawText(mUnitText, mStation_Unit[0], mStation_Unit[1], mPaint);

		mPaint.setColor(mColorBG[2]);
		canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1], mStationLine_Down[2], mStationLine_Down[3], mPaint);

		canvas.restore();

	}

	private void drawWaveNewV2(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTypeface(AppsDeviceParameters.typeFace);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		mPaint.setTextSize(32);

		// The start y sits below the limit of bottom - 10, so the first drawn point gets no
		// segment from this start and only becomes the start of the next one.
		float pox_start_x = 78;
		float pox_start_y = mWRealRect.bottom - 5;
		float pox_start_x_y = mWRealRect.bottom - 5;

		if (mArr_HS_date.size() > 0) {

			for (int i = 0; i < mArr_HS_date.size(); i++) {

				float HS_value = mArr_HS_date.get(i).getBodyWater_Average();
				int color = Color.parseColor("#84a7e1");
				// y grows downward: a value of 50 with unitY 6.53 gives 614 - 10 - 326.7, about
				// 277.3.
				float pox_stop_y = mWRealRect.bottom - 10 - (HS_value - mBodyWaterMin) * unitY;
				mStopXCur[i] = repaintStation(i);
				// Points outside the visible range are not drawn and do not become a segment
				// start.
				if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
					// Fills the area under the segment at alpha 22, then strokes the segment at
					// full alpha. Points with a value of 0 or less are skipped and leave the start
					// where it was.
					if (pox_start_y <= mWRealRect.bottom - 10 && pox_stop_y <= mWRealRect.bottom - 10 && HS_value > 0) {
						Path mPath = new Path();
						mPaint.setColor(color);
						mPaint.setAlpha(22);
						mPath.moveTo(pox_start_x, pox_start_y);
						mPath.lineTo(pox_start_x, mWRealRect.bottom);
						mPath.lineTo(mStopXCur[i], mWRealRect.bottom);
						mPath.lineTo(mStopXCur[i], pox_stop_y);
						mPath.close();
						canvas.drawPath(mPath, mPaint);

						mPaint.setAlpha(255);
						mPaint.setStrokeWidth(3);
						canvas.drawLine(pox_start_x, pox_start_y, mStopXCur[i], pox_stop_y, mPaint);
					}

					if (HS_value > 0) {
						pox_start_x = mStopXCur[i];
						pox_start_y = pox_stop_y;
					}
				}
			}

			// Markers and bubble are drawn in a second pass so that no segment covers them.
			for (int j = 0; j < mArr_HS_date.size(); j++) {
				if (mStopXCur[j] < rangRight && mStopXCur[j] > rangLeft) {
					float HS_value = mArr_HS_date.get(j).getBodyWater_Average();
					int color = Color.parseColor("#84a7e1");
					float pox_stop_y = mWRealRect.bottom - 10 - (HS_value - mBodyWaterMin) * unitY;

					// The bubble shows for any point whose 90-unit square around it holds the last
					// touch; more than one point can match.
					if (isShowTag && move_stopx / mRatioX >= mStopXCur[j] - 45 && move_stopx / mRatioX <= mStopXCur[j] + 45
							&& move_stopy / mRatioY >= pox_stop_y - 45 && move_stopy / mRatioY <= pox_stop_y + 45) {
						initTagBitmap(mStopXCur[j], pox_stop_y);
						canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], paint);

						paint.setColor(Color.parseColor("#84a7e1"));
						paint.setAlpha(102);
						if (HS_value > 0) {
							canvas.drawCircle(mStopXCur[j], pox_stop_y, 20, paint);
						}
						paint.setAlpha(255);

						paint.setTextSize(38);
						paint.setColor(Color.WHITE);
						paint.setTextAlign(Align.CENTER);
						canvas.drawText(Method.getFloat(HS_value) + "%", mStopXCur[j], pox_stop_y - 60, paint);
					}

					// draw
					if (HS_value > 0) {
						mPaint.setColor(color);
						canvas.drawCircle(mStopXCur[j], pox_stop_y, 9, mPaint);
						mPaint.setColor(Color.WHITE);
						canvas.drawCircle(mStopXCur[j], pox_stop_y, 5, mPaint);
					}
				}
			}
		} else {
			mPaint.setTextSize(54);
			mPaint.setColor(mColorText[5]);
			mPaint.setTextAlign(Align.CENTER);
			// Centred message when setValue never stored any records.
			canvas.drawText(mTextNoData, 638, 375, mPaint);
		}
		canvas.restore();
	}

	private void drawDate(Canvas canvas) {

		canvas.save();
		canvas.scale(mRatioX, mRatioY);

		// collect the timestamps of the shown records
		arrList_TS = new ArrayList<Long>();
		// Timestamps are in seconds; they are multiplied by 1000 before Date and Calendar use
		// them.
		for (int i = 0; i < mArr_HS_date.size(); i++) {
			long HS_Date = mArr_HS_date.get(i).getTS();
			arrList_TS.add(HS_Date);
		}

		// draw x time

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(22);
		mPaint.setColor(mColorBG[0]);
		mPaint.setStrokeWidth(2f);
		mPaint.setTextAlign(Align.CENTER);

		mPaint.setTypeface(AppsDeviceParameters.typeFace);

		mPaint.setTextSize(32);
		String date_flag = "";
		if (arrList_TS != null && arrList_TS.size() > 0) {
			for (int i = 0; i < arrList_TS.size(); i++) {
				mPaint.setColor(mColorBG[0]);
				mPaint.setTextAlign(Align.CENTER);
				if (arrList_TS.get(i) != 0) {
					if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {

						// Time text, style 2 of getDefaultTimerStr, under each visible point at y
						// 656.
						canvas.drawText("" + PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(arrList_TS.get(i)), 2), mStopXCur[i], 656,
								mPaint);

						// A month-day label at y 694 is drawn only when this style-1 string
						// differs from the last one seen, so repeats share one label.
						String flag = PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(arrList_TS.get(i)), 1);
						// With more than six records a change is labelled under the previous index
						// and the last index always gets its own label; with six or fewer the
						// label goes under the point where the change happens.
						if (arrList_TS.size() > 6) {
							if (i == arrList_TS.size() - 1) {
								SimpleDateFormat mFormat1 = new SimpleDateFormat("MM-dd");
								String time1 = mFormat1.format(new Date(arrList_TS.get(i) * 1000));
								canvas.drawText("" + time1, mStopXCur[i], 694, mPaint);

								if (flag != null && !flag.equals(date_flag)) {
									// draw the date under the previous point
									if (i - 1 > 0) {
										SimpleDateFormat mFormat2 = new SimpleDateFormat("MM-dd");
										String time2 = mFormat2.format(new Date(arrList_TS.get(i - 1) * 1000));
										canvas.drawText("" + time2, mStopXCur[i - 1], 694, mPaint);
									}
									date_flag = flag;
								}

							} else {
								// At index 0 there is no previous point, so the first change only
								// records date_flag.
								if (flag != null && !flag.equals(date_flag)) {
									// draw the date under the previous point
									if (i - 1 >= 0) {
										SimpleDateFormat mFormat2 = new SimpleDateFormat("MM-dd");
										String time2 = mFormat2.format(new Date(arrList_TS.get(i - 1) * 1000));
										canvas.drawText("" + time2, mStopXCur[i - 1], 694, mPaint);
									}
									date_flag = flag;
								}
							}
						} else {
							if (flag != null && !flag.equals(date_flag)) {
								SimpleDateFormat mFormat2 = new SimpleDateFormat("MM-dd");
								String time2 = mFormat2.format(new Date(arrList_TS.get(i) * 1000));
								canvas.drawText("" + time2, mStopXCur[i], 694, mPaint);
								date_flag = flag;
							}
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

		int temp_year = 0;

		// draw x time
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(22);
		mPaint.setColor(mColorBG[0]);
		mPaint.setStrokeWidth(2f);
		mPaint.setTextAlign(Align.CENTER);

		mPaint.setTypeface(AppsDeviceParameters.typeFace);

		mPaint.setTextSize(32);

		for (int i = 0; i < arrList_TS.size(); i++) {
			if (arrList_TS.get(i) != 0) {
				// With six or more records the year of a point in the plot's first 175-unit
				// column, x 152 to 327, is drawn at the left edge, with a white box first clearing
				// any earlier year text.
				if (arrList_TS.size() >= 6) {
					if (mStopXCur[i] >= 152 && mStopXCur[i] < 327) {
						Calendar mCalendar_cur = Calendar.getInstance();
						mCalendar_cur.setTimeInMillis(arrList_TS.get(i) * 1000);
						int year = mCalendar_cur.get(Calendar.YEAR);

						if (year != temp_year) {
							mPaint.setColor(Color.parseColor("#ffffff"));
							canvas.drawRect(0, 614, 152, 700, mPaint);

							mPaint.setColor(mColorBG[0]);
							mPaint.setTextAlign(Align.RIGHT);
							canvas.drawText("" + year, mStation_Unit[0], 656, mPaint);

							temp_year = year;
						}
					}
				} else {
					// 如果arrList_TS.size()<6,记录一个X轴的时间
					Calendar mCalendar_cur = Calendar.getInstance();
					// Fewer than six records show the year of the last list entry, drawn at the
					// same spot for each nonzero timestamp.
					mCalendar_cur.setTimeInMillis(arrList_TS.get(arrList_TS.size() - 1) * 1000);
					int year = mCalendar_cur.get(Calendar.YEAR);

					mPaint.setColor(mColorBG[0]);
					mPaint.setTextAlign(Align.RIGHT);
					canvas.drawText("" + year, mStation_Unit[0], 656, mPaint);

				}
			}
		}
		canvas.restore();
	}

	/**
	 * Returns point mCurNumber's x and stores it in mStopXOrg. Above six records points are 175
	 * apart, anchored at 247 (plot left + 95) or 1107 (plot right - 95). Right-aligned, index 0
	 * sits at 1107; left-aligned, the last index sits at 247. For seven records that is 1107 down
	 * to 57, or 1297 down to 247.
	 */
	private float repaintStation(int mCurNumber) {
		float stopX = 0;
		float left_longest_stopX = mWRealRect.right - 95;
		if (mHSArrSize > 6) {
			if (mLastNumOrg >= 247) {

				mTheFirstNum = mWRealRect.left + 95 + (mHSArrSize - 1) * 175;
				mTheLastNum = mWRealRect.left + 95;
			} else {
				mTheFirstNum = mWRealRect.right - 95;
				mTheLastNum = mWRealRect.right - 95 - (mHSArrSize - 1) * 175;
			}

			// First layout: both Org values are 0, so positions start at 1107 - 175 * index, and
			// the right-limit case below keeps that layout while mTagLeft is 0.
			if (mFirstNumOrg == 0 && mLastNumOrg == 0) {
				mFirstNumCrr = mTagLeft + mTheFirstNum;
				mLastNumCrr = mTagLeft + mTheLastNum;

				mStopXOrg[mCurNumber] = left_longest_stopX - mCurNumber * 175;
			} else {
				mFirstNumCrr = mStopXOrg[0] + mTagLeft;
				mLastNumCrr = mStopXOrg[mHSArrSize - 1] + mTagLeft;

			}

			// In every starting case a shifted series whose last point reaches 247 snaps to the
			// left-aligned layout, and one whose first point drops to 1107 or less snaps to the
			// right-aligned one, so scrolling stops at either end; otherwise the stored x is
			// shifted by mTagLeft.
			if (mLastNumOrg >= 247) {// 原始左
				if (mLastNumCrr >= 247) {// 当前左
					stopX = mWRealRect.left + 95 + (mHSArrSize - 1 - mCurNumber) * 175;
					mFirstNumCrr = mTheFirstNum;
					mLastNumCrr = mTheLastNum;
				} else if (mFirstNumCrr <= 1107) {// 当前右
					stopX = mWRealRect.right - 95 - mCurNumber * 175;
					mFirstNumCrr = mWRealRect.right - 95;
					mLastNumCrr = mWRealRect.right - 95 - (mHSArrSize - 1) * 175;
				} else {
					stopX = mStopXOrg[mCurNumber] + mTagLeft;
				}
			} else if (mFirstNumOrg <= 1107) {// 原始右
				if (mFirstNumCrr <= 1107) {// 当前右
					stopX = mWRealRect.right - 95 - mCurNumber * 175;
					mFirstNumCrr = mWRealRect.right - 95;
					mLastNumCrr = mWRealRect.right - 95 - (mHSArrSize - 1) * 175;
				} else if (mLastNumCrr >= 247) {// 当前左
					stopX = mWRealRect.left + 95 + (mHSArrSize - 1 - mCurNumber) * 175;
					mFirstNumCrr = mWRealRect.left + 95 + (mHSArrSize - 1) * 175;
					mLastNumCrr = mWRealRect.left + 95;
				} else {
					stopX = mStopXOrg[mCurNumber] + mTagLeft;
				}
			} else {// 原始中
				if (mFirstNumCrr <= 1107) {// 当前右
					stopX = mWRealRect.right - 95 - mCurNumber * 175;
					mFirstNumCrr = mWRealRect.right - 95;
					mLastNumCrr = mWRealRect.right - 95 - (mHSArrSize - 1) * 175;
				} else if (mLastNumCrr >= 247) {// 当前左
					stopX = mWRealRect.left + 95 + (mHSArrSize - 1 - mCurNumber) * 175;
					mFirstNumCrr = mWRealRect.left + 95 + (mHSArrSize - 1) * 175;
					mLastNumCrr = mWRealRect.left + 95;
				} else {
					stopX = mStopXOrg[mCurNumber] + mTagLeft;
				}
			}
		} else {
			// Six or fewer records do not scroll and sit left-aligned from 247; six records give
			// 247, 422 and so on up to 1122.
			stopX = mWRealRect.left + 95 + mCurNumber * 175;
		}
		// Positions are stored back on every draw, and onDraw then clears mTagLeft, so each drag
		// step is added to them once.
		mStopXOrg[mCurNumber] = stopX;
		return stopX;
	}

	/**
	 * tag_falg turns false once a drag has scrolled the chart so the release shows no bubble; stay
	 * holds the last drag length so an unchanged length is skipped.
	 */
	boolean tag_falg = true;
	int stay = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// No break follows, so a press also runs the move logic, with a drag of zero.
		case MotionEvent.ACTION_DOWN:
			move_startx = event.getX();
			move_starty = event.getY();
			tag_falg = true;
			isShowTag = false;
		case MotionEvent.ACTION_MOVE:
			move_stopx = event.getX();
			// This is the drag since the last scroll step in design units, because move_startx is
			// moved up to move_stopx only after a step, so moves under 5 add up. Scrolling needs
			// more than 6 records and a step of at least 5 units; once it scrolls, tag_falg stops
			// the release from showing a tag.
			movelength = (int) ((move_stopx - move_startx) / mRatioX);
			if (stay != movelength) {

				if (mHSArrSize > 6) {
					if (Math.abs(movelength) >= 5) {
						// With mRatioX at 1.5, a 12-pixel drag gives 8 units and scrolls the chart
						// by 8.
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
			// The bubble needs a press x between 152 and 1202 design units, a release y between
			// those same bounds, and under 40 units of movement on each axis.
			if (move_startx / mRatioX >= mWRealRect.left && move_startx / mRatioX <= mWRealRect.right && move_stopy / mRatioY >= mWRealRect.left
					&& move_stopy / mRatioY <= mWRealRect.right && Math.abs(move_stopx / mRatioX - move_startx / mRatioX) < 40
					&& Math.abs(move_stopy / mRatioY - move_starty / mRatioY) < 40) {
				Log.i(TAG, "显示内容标签------");
				if (tag_falg) {
					isShowTag = true;
					// Zeroed so that the redraw for the tag does not shift the chart.
					mTagLeft = 0;
					invalidate();
				}
			}
			break;
		}
		return true;
	}

	/**
	 * Turns a drag into mTagLeft, the offset that the next repaintStation adds to each stored x.
	 * An offset not yet drawn is kept and added back. At the left limit rightward drags are
	 * dropped, at the right limit leftward ones; in the middle, a pending -8 and a drag of -6 give
	 * -14.
	 */
	public void repaintView(float left) {
		float pending = mTagLeft;
		mTagLeft = 0f;
		// Positions from the last draw decide which limit applies.
		mFirstNumOrg = mFirstNumCrr;
		mLastNumOrg = mLastNumCrr;

		if (mLastNumOrg >= 247) {// 左
			if (left > 0) {
				mTagLeft = 0;
			} else {
				mTagLeft += left;
			}
		} else if (mFirstNumOrg <= 1107) {// 右
			if (left < 0) {
				mTagLeft = 0;
			} else {
				mTagLeft += left;
			}
		} else {// 中
			mTagLeft += left;
		}
		mTagLeft += pending;

		invalidate();
	}

	/**
	 * Recycles only the bubble bitmap, which initTagBitmap decodes again before each use, and
	 * clears isNoData.
	 */
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		if (bp_icon[1] != null && !bp_icon[1].isRecycled()) {
			bp_icon[1].recycle();
			bp_icon[1] = null;
		}
		isNoData = false;
	}

}
