package com.ellelor.trends.hs;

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
import android.view.View;

import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.trends.utils.TrendsDate;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.HSTrendsToolsV2;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Showing HS trend data by node
 */
public class HS_BMITrends_View extends View {

	// debug
	private final String TAG = "HS_BMITrends_View";
	private Context mContext;

	// Trends data, source MAP data
	private LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> mMap_HS_date = null;
	// Weight unit
	private int mUnitHS = 0;
	// Trend graph type (day, week, month, year)
	private int mTRENDS_TYPE;
	// Ordinate axis (Y axis) of a unit
	private float unitY = 0;
	// Map data ordinate axis of the upper value
	private float mBMIMax = 80;
	// Map data axis below the value
	private float mBMIMin = 10;
	// Drawing area of the curve
	private RectF mWRealRect = new RectF(78, 90, 666, 284);
	// To draw the minimum value of the lowest abscissa
	private float DRAWVALUE_MIN = mWRealRect.bottom - 10;
	// Trend menu data key value, the number of data by date
	private int mHSMapSize;
	// Judged no data
	private boolean isNoData = false;
	// When the user sets a weight goal, it is true
	private boolean isHaveGoal = false;
	// Weight target ordinate
	private float mWeightGoalCoords;
	// Is the map node show tracking ball, the default does not show
	public boolean mBallIsShow = false;
	// Whether the view is shown in the My Vitals layout
	private boolean mIsMyVitals;

	// Drawing the difference between a first node and left margin
	private float mNodeData = (mWRealRect.right - mWRealRect.left) / 2;

	// Pixels ratio
	private float mBackgroundWidth = 720f;
	private float mBackgroundHeight = 1280f;
	/**
	 * Drawing stays unscaled until onMeasure sets the ratios.
	 */
	private float mRatio_x = 1;
	private float mRatio_y = 1;

	// Title background border line starting position X, Y
	private int[] mStation_Title = { 24, 44 };

	// Line length
	private int[] mStationLine_Top = { 14, 60, 690, 60 };
	private int[] mStationLine_Down = { 14, 284, 690, 284 };

	// Values on the left
	private int[] mStation_max = { 58, 89 };
	private int[] mStation_min = { 58, 276 };

	// Unit position
	private int[] mStation_Unit = { 666, 44 };

	// Time position
	private String[] mDataText = { "00:00", "06:00", "12:00", "18:00", "24:00" };

	private RectF mTimeRect = null;

	// Color array
	private int[] mColorText = { Color.parseColor("#5bb6a4"), Color.parseColor("#dedede"),
			// Color white
			Color.parseColor("#ffffff"), Color.parseColor("#facccc") };

	private int[] mColorBG = { Color.parseColor("#666666"), Color.parseColor("#f9f9f9"), Color.parseColor("#cccccc"),
			Color.parseColor("#999999") };

	// The title
	private String[] mText = { getResources().getString(R.string.HSResult_BMI),
			getResources().getString(R.string.input_hs_weight_unit_kg),
			getResources().getString(R.string.input_hs_weight_unit_lbs),
			getResources().getString(R.string.input_hs_weight_unit_st), getResources().getString(R.string.HSTrends_Highest),
			getResources().getString(R.string.HSTrends_Lowest), getResources().getString(R.string.HSTrends_Average),
			getResources().getString(R.string.BPTrends_LastTest) };

	// Shows no data
	private String[] mTextNoData = { getResources().getString(R.string.today_nodate),
			getResources().getString(R.string.week_nodate), getResources().getString(R.string.month_nodate),
			getResources().getString(R.string.year_nodate), getResources().getString(R.string.trends_nodata) };

	// Data value type
	private int mValueType = 0;

	private Bitmap[] bp_icon = new Bitmap[2];

	private Rect[] bitMapRect_src = new Rect[2];

	private Rect[] bitMapRect_dst = new Rect[2];

	// Time array to draw the starting node
	private ArrayList<Long> arrList_TS;

	public HS_BMITrends_View(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;

		initBitmap();

		// These values replace the field defaults until setValue picks a layout.
		mWRealRect = new RectF(78, 127, 666, 350);

		mTimeRect = new RectF(78, 350, 666, 398);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Get actually able to draw the high and wide the background color
		int w = AppsDeviceParameters.screenWidth;
		int h = AppsDeviceParameters.screenHeigh;

		// Hard-coded coordinates are in a 720x1280 design space, and each draw method scales the
		// canvas by these ratios. A 1080x1920 screen gives 1.5 on both axes.
		mRatio_x = w / mBackgroundWidth;
		mRatio_y = h / mBackgroundHeight;
		// The view always takes the full screen size and ignores the parent's measure specs.
		setMeasuredDimension(w, h);
	}

	private void initBitmap() {
		bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow);

		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());

		// The destination rectangle is in design coordinates and is scaled with the canvas in
		// drawRang.
		bitMapRect_dst[0] = new Rect(652, 10, 692, 50);
	}

	/*
	 * (non - Javadoc)
	 * 
	 * @see android.view.View # onDraw (android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The title background
		drawTitleAndBackground(canvas);

		// The range
		drawRang(canvas);

		// The remaining title string
		if (mIsMyVitals) {
			// Other titles
			drawTitleOther(canvas);
		}

		// BMI curve
		drawBMI(canvas);

		// Date
		drawDate(canvas);
	}

	/**
	 * Received data table that is the data source
	 * 
	 * @param HS_data
	 *            HS table relating data
	 * @param weightUnitValue
	 * @param UnitHS
	 *            weight unit
	 * @param trendsType
	 *            the trend type / day, week, month, year
	 * @param isMyVitals
	 * @param ValueType
	 */
	public boolean setValue(LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> HS_data, float weightUnitValue, int UnitHS,
			int trendsType, boolean isMyVitals, int ValueType) {
		// Null or empty data returns false and changes nothing, so the view keeps drawing whatever
		// was set before.
		if (HS_data != null && HS_data.size() != 0) {
			this.mIsMyVitals = isMyVitals;

			this.mMap_HS_date = HS_data;
			mUnitHS = UnitHS;
			mTRENDS_TYPE = trendsType;
			mValueType = ValueType;
			if (mIsMyVitals) {
				// Drawing area
				mWRealRect = new RectF(78, 157, 666, 350);
				mStationLine_Top = new int[] { 14, 127, 690, 127 };
				mStationLine_Down = new int[] { 14, 350, 690, 350 };
				mTimeRect = new RectF(78, 350, 666, 398);
				mStation_Title = new int[] { 24, 65 };

				mStation_max = new int[] { 58, 156 };
				mStation_min = new int[] { 58, 342 };
				mStation_Unit = new int[] { 678, 72 };
			} else {
				// Drawing area
				mWRealRect = new RectF(78, 90, 666, 284);
				mStationLine_Top = new int[] { 14, 60, 690, 60 };
				mStationLine_Down = new int[] { 14, 284, 690, 284 };
				mTimeRect = new RectF(78, 284, 666, 328);
				mStation_Title = new int[] { 24, 44 };

				mStation_max = new int[] { 58, 89 };
				mStation_min = new int[] { 58, 276 };
				mStation_Unit = new int[] { 678, 44 };
			}
			// The field initializer computed this from the first rectangle, so it must be
			// recomputed after the layout branch replaces mWRealRect.
			DRAWVALUE_MIN = mWRealRect.bottom - 10;
			// This runs before invalidate so onDraw sees the new range and scale.
			initValue();

			invalidate();

			return true;
		} else {
			return false;
		}
	}

	private void initValue() {
		// Parsing data
		isNoData = false;

		// Nodes are read with get(0) to get(size - 1), so the map keys must run from 0 without
		// gaps.
		mHSMapSize = mMap_HS_date.size(); // The number of valid data node,
											// very important

		mBMIMax = Method.getFloat(mMap_HS_date.get(mHSMapSize - 1).getBMI_Max());
		// The axis range comes from the last node only, not from the per-node values.
		mBMIMin = Method.getFloat(mMap_HS_date.get(mHSMapSize - 1).getBMI_Min());

		Log.i(TAG, "mBMIMax = " + mBMIMax);
		Log.i(TAG, "mBMIMin = " + mBMIMin);

		// If max and min are both 0, the view shows the no-data message on a 0 to 100 axis. Any
		// other equal pair drops min to 0 to avoid a zero span, so 22 and 22 becomes 0 to 22.
		if (mBMIMax == mBMIMin) { // Reports default values
			if (mBMIMax == 0) {
				mBMIMax = 100;
				mBMIMin = 0;
				isNoData = true;
			} else {
				mBMIMin = 0;
			}
		}

		if (mBMIMax > mBMIMin) {
			// Pixels per BMI unit. With a 193 px tall area, max 30 and min 20 give 19.3 px per
			// unit.
			unitY = (mWRealRect.height()) / (mBMIMax - mBMIMin);
		} else {
			// A reversed range falls back to a fixed span of 100.
			unitY = (mWRealRect.height()) / 100;
		}
	}

	/**
	 * Draw the title background
	 */
	private void drawTitleAndBackground(Canvas canvas) {
		// Every draw method wraps its scaling in save and restore so the ratios are not applied
		// twice.
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);

		TrendsBG mBg = new TrendsBG();
		mBg.setTitle(mText);
		mBg.setStation_Title(mStation_Title);
		mBg.setColor(mColorBG);
		mBg.setStationLineTop(mStationLine_Top);
		mBg.setStationLineBottom(mStationLine_Down);
		mBg.setMyVitals(mIsMyVitals);
		mBg.drawBG(canvas);
		canvas.restore();
	}

	/**
	 * Draw other title
	 */
	private void drawTitleOther(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTypeface(AppsDeviceParameters.typeFace);
		mPaint.setColor(mColorBG[3]);
		mPaint.setTextSize(22);

		// Title - the highest and the lowest
		canvas.drawText(mText[4] + " " + Method.getFloat(mBMIMax), 30, 104, mPaint);
		canvas.drawText(mText[5] + " " + Method.getFloat(mMap_HS_date.get(mHSMapSize - 1).getBMI_Min()), 205, 104, mPaint);

		mPaint.setTextAlign(Paint.Align.RIGHT);
		if (mTRENDS_TYPE == 0) {
			canvas.drawText(mText[7], 678, 104, mPaint);

			// Text - last test value
			mPaint.setTextSize(54);
			mPaint.setColor(mColorBG[0]);
			// The day view shows the last node's BMI, and 0 is shown as "- -".
			float mBMI = mMap_HS_date.get(mMap_HS_date.size() - 1).getBMI_Average();
			if (mBMI == 0) {
				canvas.drawText("- -", 615, 72, mPaint);
			} else {
				canvas.drawText("" + Method.getFloat(mBMI), 615, 72, mPaint);
			}
		} else {
			// Average - title
			canvas.drawText(mText[6], 678, 104, mPaint);

			// The average value
			mPaint.setTextSize(54);
			mPaint.setColor(mColorBG[0]);

			// The average is queried again from HSTrendsToolsV2 each time it is used, up to twice
			// per draw.
			if (getWeightAverage() == 0) {
				canvas.drawText("- -", 615, 72, mPaint);
			} else {
				canvas.drawText("" + Method.getFloat(getWeightAverage()), 615, 72, mPaint);
			}
		}

		canvas.restore();
	}

	/**
	 * Draw BMI curve
	 */
	private void drawBMI(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		mPaint.setTextSize(32);
		mPaint.setTypeface(AppsDeviceParameters.typeFace);

		float mLastY = mWRealRect.bottom;// Y 0.0: zero
		float mLastX = mWRealRect.bottom;//X node to draw

		String noDataString = "";

		// Trend types 0 to 3 pick their own no-data message, and any other value uses the generic
		// one.
		if (mTRENDS_TYPE == 0) {
			noDataString = mTextNoData[0];
		} else if (mTRENDS_TYPE == 1) {
			noDataString = mTextNoData[1];
		} else if (mTRENDS_TYPE == 2) {
			noDataString = mTextNoData[2];
		} else if (mTRENDS_TYPE == 3) {
			noDataString = mTextNoData[3];
		} else {
			noDataString = mTextNoData[4];
		}

		if (mHSMapSize > 0) {
			if (isNoData) {

				// These languages use half the usual message size.
				if (AdaptationUtils.equal2L("fr") || AdaptationUtils.equal2L("de") || AdaptationUtils.equal2L("el")
						|| AdaptationUtils.equal2L("pt") || AdaptationUtils.equal2L("nl")) {
					mPaint.setTextSize(20);
				} else {
					mPaint.setTextSize(40);
				}
				mPaint.setColor(mColorText[1]);
				mPaint.setTextAlign(Paint.Align.CENTER);
				if (mIsMyVitals) {
					canvas.drawText(noDataString, 360, 250, mPaint);
				} else {
					canvas.drawText(noDataString, 360, 200, mPaint);
				}
			} else {

				// Content
				for (int i = 0; i < mHSMapSize; i++) {

					// Average BMI of each node
					float mValue = Method.getFloat(mMap_HS_date.get(i).getBMI_Average());

					int colorLine = Color.parseColor("#8c6efb");
					float mPrintY = 0;
					float mPrintX = 0;

					// The lowest value sits 10 px above the bottom edge, which equals
					// DRAWVALUE_MIN, so it still passes the segment check below.
					mPrintY = mWRealRect.bottom - 10 - (mValue - mBMIMin) * unitY;

					// Nodes are spread evenly across the full width. Seven nodes over 588 px are
					// 98 px apart.
					mPrintX = i * (mWRealRect.right - mWRealRect.left) / (mHSMapSize - 1) + mWRealRect.left;

					// mLastY starts at the bottom edge, below DRAWVALUE_MIN, so no segment is
					// drawn until a positive node has been recorded. Nodes with value 0 are
					// skipped, and the line bridges to the next positive node.
					if (mLastY <= DRAWVALUE_MIN && mPrintY <= DRAWVALUE_MIN && mValue > 0) {

						// The area under each segment is filled at low alpha first so the
						// full-alpha line drawn after it stays on top.
						Path path = new Path();
						path.moveTo(mLastX, mLastY);
						path.lineTo(mLastX, mWRealRect.bottom);
						path.lineTo(mPrintX, mWRealRect.bottom);
						path.lineTo(mPrintX, mPrintY);
						path.close();
						mPaint.setColor(colorLine);
						mPaint.setAlpha(22);
						canvas.drawPath(path, mPaint);

						path.reset();

						mPaint.setAlpha(255);
						mPaint.setStrokeWidth(3);
						canvas.drawLine(mLastX, mLastY, mPrintX, mPrintY, mPaint);

					}

					// Only positive nodes become the start of the next segment.
					if (mValue > 0) {
						mLastY = mPrintY;
						mLastX = mPrintX;
					}

				}

				// Markers are drawn in a second pass so that no later line segment covers them.
				for (int i = 0; i < mHSMapSize; i++) {
					float mValue = Method.getFloat(mMap_HS_date.get(i).getBMI_Average());

					int colorLine = Color.parseColor("#8c6efb");
					float mPrintY = 0;
					float mPrintX = 0;

					mPrintY = mWRealRect.bottom - 10 - (mValue - mBMIMin) * unitY;
					mPrintX = i * (mWRealRect.right - mWRealRect.left) / (mHSMapSize - 1) + mWRealRect.left;

					if (mValue > 0) {
						mPaint.setColor(colorLine);
						// A 5 px ring in the line color with a 3 px white center makes a hollow
						// marker.
						canvas.drawCircle(mPrintX, mPrintY, 5, mPaint);
						mPaint.setColor(mColorText[2]);
						canvas.drawCircle(mPrintX, mPrintY, 3, mPaint);
					}
				}
			}
		}

		canvas.restore();
	}

	/**
	 * Drawing range, maximum and minimum values and the lowest, and the arrow
	 */
	private void drawRang(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTypeface(AppsDeviceParameters.typeFace);

		// Maximum and minimum values overlapped
		mPaint.setTextAlign(Paint.Align.RIGHT);

		mPaint.setColor(mColorBG[0]);
		mPaint.setTextSize(22);

		canvas.drawText("" + Method.getFloat(mBMIMax), mStation_max[0], mStation_max[1], mPaint);// Maximum
		canvas.drawText("" + Method.getFloat(mBMIMin), mStation_min[0], mStation_min[1], mPaint);// min

		canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);

		canvas.restore();
	}

	/**
	 * Date
	 */
	private void drawDate(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		// The timestamp list is rebuilt from the map on every draw.
		arrList_TS = new ArrayList<Long>();
		for (int i = 0; i < mHSMapSize; i++) {
			arrList_TS.add(mMap_HS_date.get(i).getTS());
		}// date

		TrendsDate mDate = new TrendsDate(mContext);

		mDate.setColorBG(mColorBG[0]);
		mDate.setDataText(mDataText);
		mDate.setMapSize(mHSMapSize);
		mDate.setNodeData(mNodeData);
		mDate.setTimeRect(mTimeRect);
		mDate.setTS(arrList_TS);
		mDate.setTRENDS_TYPE(mTRENDS_TYPE);
		mDate.setContext(mContext);
		mDate.drawDate(canvas);
		canvas.restore();
	}

	/**
	 * Get the average HS in some cycle
	 */
	private float getWeightAverage() {

		ArrayList<Data_TB_WeightonLineResult> HSDate = HSTrendsToolsV2.getHSTrendsDate(mContext, mTRENDS_TYPE);
		return HSTrendsToolsV2.dealWithForAverage(mContext, mTRENDS_TYPE, HSDate);

	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
	}

}
