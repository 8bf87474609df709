/*
 * An Android View that draws a trend chart of PI values, with a title, range labels, a line chart
 * and a date axis. setValue takes a map of POTrends entries keyed by index. It derives the
 * vertical range and scale from them and requests a redraw. onDraw then paints five layers in a
 * fixed order, and each layer scales the canvas by the screen-to-720x1280 ratios that onMeasure
 * computes. Because of that scaling, every coordinate held in the fields is in reference-layout
 * pixels. The fields that setValue fills are the shared state the draw helpers read, so setValue
 * must succeed before the chart shows real data.
 */
package com.ellelor.trends.po;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.trends.utils.TrendsChartPO;
import com.ellelor.trends.utils.TrendsDate;
import com.ellelor.utils.Method;
import com.ellelor.utils.POTrendsToolsV2;
import com.ellelor.utils.POTrendsToolsV2.POTrends;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PO_PITrends_View extends View {
	
	private final String TAG = "PO_PITrends_View";
	
	// data
    /** PO Title data */
	private String[] mTitle;
	/** No data */
	private String[] mTextNoData;
	/** Record the number of coordinate to draw*/
	private int mPOMapSize;
	/** View the switch is my vitals*/
	private boolean mIsMyVitals;
	/** Screen adaptation:Width ratio*/
	private float mRatio_x = 1;
	/** Screen adaptation:Height ratio*/
	private float mRatio_y = 1;
	/**The reference width of the layout*/
	private float mBackgroundWidth = 720;
	/**The reference height of the layout*/
	private float mBackgroundHeight = 1280;
	/**Text color*/
	private int[] mColorText;
	/**Background text and line color*/
	private int[] mColorBG;
	/**The location of text*/
	private int[] mStation_Title;
	/**The location of line*/
	private int[] mStationLine_Top;
	/**The location of line*/
	private int[] mStationLine_Down;
	/**The location of text*/
	private int[] mStation_max;
	/**The location of text*/
	private int[] mStation_min;
	/**Scale for waveform drawing region*/
	private RectF mWRealRect = null;
	/**The location of date*/
	private RectF mTimeRect;
	private int[] mStation_Unit;
	/**The switch of TRENDS window*/
	private int mTRENDS_TYPE;
	/**The interface color icon*/
	private Bitmap[] bp_icon;
	/**The interface color icon source rect*/
	private Rect[] bitMapRect_src;
	/**The interface color icon rect*/
	private Rect[] bitMapRect_dst;
	/**Date TS list*/
	private ArrayList<Long> arrList_TS;
	private String[] mDataText;
	private float mNodeData;
	private boolean isNoData;
	/**The min value of dataTrends*/
	private float mPIMin = 90;
	/**The max value of dataTrends*/
	private float mPIMax = 99;
	private Context mContext;
	
	private float mNodeInterval = 98;
	/**
	 * Entries are looked up as get(0) to get(size-1), so the keys must run from 0 to size-1 in
	 * order. The entry at size-1 supplies the overall Pi_Max and Pi_Min.
	 */
	private LinkedHashMap<Integer, POTrends> mMap_PO_date;
	/**
	 * Holds only the entries whose PI average is above zero. It is rebuilt on each successful
	 * setValue.
	 */
	private ArrayList<POTrends> mArr_PI_date;
	public boolean mBallIsShow;
	/**
	 * The switch of data type
	 */
	private int mValueType;
	/**
	 * unitY
	 */
	float unitY = 0;
	
	/**
	 * Loads the localized strings and fixed colours and places every element in reference
	 * coordinates. mTitle is read by index: 1 highest, 2 lowest, 3 average, 4 last test.
	 * mTextNoData is ordered today, week, month, year, then a general message.
	 */
	public PO_PITrends_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mTitle = new String[]{context.getResources().getString(R.string.input_po_pi), 
						      context.getResources().getString(R.string.HSTrends_Highest),
						      context.getResources().getString(R.string.HSTrends_Lowest),
						      context.getResources().getString(R.string.HSTrends_Average),
						      context.getResources().getString(R.string.BPTrends_LastTest)};
		
		mTextNoData = new String[] { context.getResources().getString(R.string.today_nodate),
				context.getResources().getString(R.string.week_nodate), 
				context.getResources().getString(R.string.month_nodate),
				context.getResources().getString(R.string.year_nodate),
				context.getResources().getString(R.string.trends_nodata) };
		mColorText=new int[]{Color.parseColor("#97cb70"),Color.parseColor("#dedede"),Color.parseColor("#ffffff")};
		
		mColorBG=new int[]{Color.parseColor("#666666"),Color.parseColor("#f9f9f9"),Color.parseColor("#cccccc"),Color.parseColor("#999999")};
		
		mStation_Title=new int[]{24,44};
		
		mStationLine_Top=new int[]{14,60,690,60};
		
		mStationLine_Down=new int[]{14,284,690,284};
		
		mStation_max=new int[]{58,89};
		
		mStation_min=new int[]{58,276};
		
		// Hour labels and a node value passed unchanged to TrendsDate for the date axis.
		mDataText = new String[]{"00:00","06:00","12:00","18:00","24:00"};
		mNodeData = 294;
		
		mStation_Unit = new int[]{666,44};
		initBitmap();
		mWRealRect = new RectF(78, 90, 666, 284);
		mMap_PO_date = new LinkedHashMap<Integer, POTrendsToolsV2.POTrends>();
		mArr_PI_date = new ArrayList<POTrendsToolsV2.POTrends>();
		this.mContext = context;
		
	}
	
	/**
	 * Returns false and leaves every field untouched when the map is empty, so the view keeps its
	 * previous picture. On success it resets the layout rectangles, with the unit x moving from
	 * 666 to 678. It then derives the range and scale, and schedules a redraw.
	 */
	public boolean setValue(LinkedHashMap<Integer, POTrendsToolsV2.POTrends> mMap_PO_date, int mTRENDS_TYPE, boolean mIsMyVitals, int mValueType){
		boolean isSuccess = false;
		if (mMap_PO_date.size() != 0) {
			isSuccess = true;
			this.mMap_PO_date = mMap_PO_date;
			this.mTRENDS_TYPE = mTRENDS_TYPE;
			this.mIsMyVitals = mIsMyVitals;
			this.mValueType = mValueType;
			/** RectF instance */
			mWRealRect = new RectF(78, 90, 666, 284);
			/**Background data*/
			mStationLine_Top=new int[]{14,60,690,60};
			/**Background data*/
			mStationLine_Down=new int[]{14,284,690,284};
			/**The location of the data*/
			mTimeRect = new RectF(78, 284, 666, 328);
			/**Background data*/
			mStation_Title=new int[]{24,44};
			/**The location of text*/
			mStation_max=new int[]{58,89};
			/**The location of text*/
			mStation_min=new int[]{58,276};
			/**The location of text*/
			mStation_Unit=new int[]{678,44};
			/**Record the number of coordinate to draw*/
			mPOMapSize = this.mMap_PO_date.size();
			// The range comes from the last entry, not from a scan of every entry. For example, a
			// last entry with Pi_Max 9.5 and Pi_Min 1.2 gives a 1.2 to 9.5 axis.
			mPIMax = this.mMap_PO_date.get(mPOMapSize - 1).getPi_Max();
			mPIMin = this.mMap_PO_date.get(mPOMapSize - 1).getPi_Min();
			mArr_PI_date = null;
			mArr_PI_date = new ArrayList<POTrendsToolsV2.POTrends>();
			// Entries with an average of zero or below are left out of mArr_PI_date, but
			// mMap_PO_date still holds them for drawing.
			for (int i = 0; i < this.mMap_PO_date.size(); i++) {
				POTrends mPO_Date = this.mMap_PO_date.get(i);
				float po = mPO_Date.getPi_Average();
				if (po >0) {
					mArr_PI_date.add(mPO_Date);
				}
			}
			// Runs before invalidate so that unitY and isNoData are ready when the next onDraw
			// runs.
			initValue();
			invalidate();
		}
		return isSuccess;
	}
	
	/**
	 * The chart height used is 194 - 10 = 184 reference pixels. A 90 to 99 range gives 184 / 9 ≈
	 * 20.4 px per unit. Equal non-zero bounds such as 5 and 5 drop the minimum to 0, giving 184 /
	 * 5 = 36.8. Bounds of 0 and 0 become 0 to 100 with isNoData set, giving 1.84.
	 */
	private void initValue() {
		isNoData = false;
		if (mPIMax == mPIMin) {
			if (mPIMax == 0 && mPIMin == 0) {
				mPIMax = 100;
				mPIMin = 0;
				isNoData = true;
			}else {
				mPIMin = 0;
			}
		}
		if (mPIMax > mPIMin) {
			unitY = (mWRealRect.height() - 10)/(mPIMax - mPIMin);
		}else {
			// Reached only when the minimum exceeds the maximum. It falls back to an 80-unit span,
			// giving 2.3 px per unit.
			unitY = (mWRealRect.height() - 10)/80;
		}
		
	}
	
	/**
	 * Ignores the parent's measure specs and takes the full screen size. A 1080x1920 screen gives
	 * ratios of 1.5 and 1.5.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mSceenWith = AppsDeviceParameters.screenWidth;
		int mSceenHeigth = AppsDeviceParameters.screenHeigh;
		mRatio_x = (float)mSceenWith/mBackgroundWidth ;
		mRatio_y = (float)mSceenHeigth/mBackgroundHeight ;
		setMeasuredDimension(mSceenWith, mSceenHeigth);
	}
	
	
	/**
	 * Only slot 0 is filled. The icon is scaled into a 40x40 box at (652, 10) in reference
	 * coordinates.
	 */
	private void initBitmap() {
		bp_icon =new Bitmap[2];
		bitMapRect_src=new Rect[2];
		bitMapRect_dst=new Rect[2];
		bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow);
		bitMapRect_src[0]=new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
		bitMapRect_dst[0]=new Rect(652, 10, 652+40, 10+40);		
	}
	
	
	/**
	 * Later layers paint over earlier ones. The summary texts appear only in the my-vitals mode.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawTitleAndBackground(canvas);
		drawRang(canvas);
		drawSpo2(canvas);
		// my vitals
		if (mIsMyVitals) {
			drawTitleOther(canvas);
		}
		
		drawDate(canvas);
	}

	/***
	 * 画背景板中的title中所有文字
	 * @param canvas
	 */
	private void drawTitleAndBackground(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		TrendsBG mPO_BG = new TrendsBG();
		mPO_BG.setTitle(mTitle);
		mPO_BG.setStation_Title(mStation_Title);
		mPO_BG.setColor(mColorBG);
		mPO_BG.setStationLineTop(mStationLine_Top);
		mPO_BG.setStationLineBottom(mStationLine_Down);
		mPO_BG.setMyVitals(mIsMyVitals);
		mPO_BG.drawBG(canvas);
		canvas.restore();
	}
	
	/**
	 * The highest value is the current mPIMax. The lowest is read again from the last entry's raw
	 * Pi_Min, because initValue may have forced mPIMin to 0. Values are printed as dashes when
	 * isNoData is set.
	 */
	private void drawTitleOther(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTypeface(AppsDeviceParameters.typeFace);
		mTextPaint.setColor(mColorBG[3]);
		mTextPaint.setTextSize(22);
		if (isNoData) {
			canvas.drawText(mTitle[1]+" - - %", 30, 104, mTextPaint);
			canvas.drawText(mTitle[2]+" - - %", 205, 104, mTextPaint);
		}else {
			canvas.drawText(mTitle[1]+" "+Method.getFloat(mPIMax)+" %", 30, 104, mTextPaint);
			canvas.drawText(mTitle[2]+" "+Method.getFloat(mMap_PO_date.get(mPOMapSize - 1).getPi_Min())+" %", 205, 104, mTextPaint);
		}
		mTextPaint.setTextAlign(Align.RIGHT);
		// Type 0 shows the last entry's average as the large figure. Any other type shows an
		// average recalculated from stored records on each draw.
		if (mTRENDS_TYPE == 0) {
			canvas.drawText(mTitle[4], 678, 104, mTextPaint);
			mTextPaint.setTextSize(54);
			
			mTextPaint.setColor(mColorBG[0]);
			float lastTC = mMap_PO_date.get(mMap_PO_date.size() - 1).getPi_Average();
			// An average of exactly zero means no reading, so dashes are drawn instead of "0.0 %".
			if (lastTC == 0) {
				canvas.drawText("- - %", 678, 72 , mTextPaint);
			}else {
				canvas.drawText(Method.getFloat(lastTC) + " %", 678, 72, mTextPaint);	
			}
			
		}else {
			canvas.drawText(mTitle[3], 678, 104, mTextPaint);
			mTextPaint.setTextSize(54);
			
			mTextPaint.setColor(mColorBG[0]);
			float lastAverage = getPOAverage();
			if (lastAverage == 0) {
				canvas.drawText("- - %", 678, 72 , mTextPaint);
			}else {
				canvas.drawText(Method.getFloat(lastAverage)+" %", 678, 72, mTextPaint);	
			}
		}
		canvas.restore();
	}

	/***
	 * 画SPO2折线图
	 * @param canvas
	 */
	private void drawSpo2(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);	
		// A new chart helper is built and fully configured on every draw. It receives the same
		// range, scale and no-data flag that initValue produced.
		TrendsChartPO mPO_TrendsChart = new TrendsChartPO(mContext);
		mPO_TrendsChart.setmTextNoData(mTextNoData);
		mPO_TrendsChart.setTRENDS_TYPE(mTRENDS_TYPE);
		mPO_TrendsChart.setMapSize(mPOMapSize);
		mPO_TrendsChart.setMap_date(mMap_PO_date);
		mPO_TrendsChart.setPaintColor(mColorText);
		mPO_TrendsChart.setUnitY(unitY);
		mPO_TrendsChart.setWRealRect(mWRealRect);
		mPO_TrendsChart.setMin(mPIMin);
		mPO_TrendsChart.setMax(mPIMax);
		mPO_TrendsChart.setMyVitals(mIsMyVitals);
		mPO_TrendsChart.setIsNodata(isNoData);
		mPO_TrendsChart.setValueType(mValueType);
		mPO_TrendsChart.drawChart(canvas);
		canvas.restore();
	}
	
	/**
	 * 画范围
	 * @param canvas
	 */
	private void drawRang(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTypeface(AppsDeviceParameters.typeFace);
		// The bound labels are right-aligned at x = 58, just left of the chart area that starts at
		// x = 78. The maximum sits near its top and the minimum near its bottom.
		mTextPaint.setTextAlign(Align.RIGHT);
		mTextPaint.setTextSize(22);
		mTextPaint.setColor(mColorBG[0]);
		/**Judge the data is none*/
		if (mPIMax==0&&mPIMin==0) {
			canvas.drawText("100.0",mStation_max[0],mStation_max[1],mTextPaint);
			canvas.drawText("0.0",mStation_min[0],mStation_min[1],mTextPaint);
		}else {
			canvas.drawText(""+Method.getFloat(mPIMax),mStation_max[0],mStation_max[1],mTextPaint);
			canvas.drawText(""+Method.getFloat(mPIMin),mStation_min[0],mStation_min[1],mTextPaint);
		}
		// The icon is drawn inside the scaled canvas, so its 40x40 box grows with the screen
		// ratios.
		canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
		canvas.restore();
	}
	
	/**
	 *  画日期
	 * @param canvas
	 */
	private void drawDate(Canvas canvas) {
		
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		// The timestamp list is rebuilt in key order on every draw, so it always matches the map
		// last given to setValue.
		arrList_TS = new ArrayList<Long>();
		for (int i = 0; i < mMap_PO_date.size(); i++) {
			arrList_TS.add(mMap_PO_date.get(i).getTS());
		}
		TrendsDate mPI_TrendsDate = new TrendsDate(mContext);
		mPI_TrendsDate.setColorBG(mColorBG[0]);
		mPI_TrendsDate.setDataText(mDataText);
		mPI_TrendsDate.setMapSize(mPOMapSize);
		mPI_TrendsDate.setNodeData(mNodeData);
		mPI_TrendsDate.setNodata(isNoData);
		mPI_TrendsDate.setTimeRect(mTimeRect);
		mPI_TrendsDate.setTS(arrList_TS);
		mPI_TrendsDate.setTRENDS_TYPE(mTRENDS_TYPE);
		mPI_TrendsDate.setContext(mContext);
		mPI_TrendsDate.drawDate(canvas);
		canvas.restore();
	}
	
	/**
	 * Loads the stored SpO2 records for the current trend type through POTrendsToolsV2 and returns
	 * their computed average. drawTitleOther treats a result of 0 as no data.
	 */
	private float getPOAverage(){
		ArrayList<Data_TB_Spo2Result> mDate = POTrendsToolsV2.getPOTrendsDate(mContext, mTRENDS_TYPE);
		
		return POTrendsToolsV2.dealWithForAverage(mContext, mTRENDS_TYPE, mDate);
	}

	/**
	 * Only delegates to the View implementation and adds no behaviour.
	 */
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
	}
	
}
