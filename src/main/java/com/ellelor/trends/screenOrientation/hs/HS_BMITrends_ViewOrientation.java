/*
 * Draws a horizontally scrollable BMI trend chart for a rotated screen: it measures itself with
 * swapped width and height and scales a fixed 1280 by 720 design space to the device. setValue
 * loads the readings, fixes the BMI range and sizes the position arrays. Each onDraw then paints,
 * in this order, the background, the line with its shading and dots, the side panels that hide
 * points scrolled past the edges, the dates and the year. A drag of at least 5 design units with
 * more than six points goes through repaintView, which stores an offset in mTagLeft that
 * repaintStation applies and clamps. A short tap shows a value bubble over the touched point.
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
 * Registers itself as its own touch listener in the constructor, and onTouch always returns true,
 * so the view consumes every touch event.
 */
public class HS_BMITrends_ViewOrientation extends View implements View.OnTouchListener {
	private final String TAG = HS_BMITrends_ViewOrientation.class
			.getSimpleName();
	/**
	 * Design-space size: all drawing coordinates assume 1280 wide by 720 high after rotation, and
	 * onMeasure derives mRatioX and mRatioY against these.
	 */
	private float mBackgroundWidth = 720;
	private float mBackgroundHeight = 1280;
	private float mRatioX = 1;
	private float mRatioY = 1;
	// 横向滑动偏移量
	private float mTagLeft = 0;
	// 可见区域的左右边界
	private float rangRight = AppsDeviceParameters.view_right * AdaptationUtils.getScreenHeigh()/ mBackgroundHeight;
	private float rangLeft = (-AppsDeviceParameters.view_left)* AdaptationUtils.getScreenHeigh() / mBackgroundHeight;
	/**
	 * Index 0 is the label text colour, 1 the right-hand panel and 2 the bottom axis line; the
	 * whole array also goes to TrendsBG.
	 */
	private int[] mColorBG = { Color.parseColor("#333333"),Color.parseColor("#f9f9f9"), Color.parseColor("#cccccc"),Color.parseColor("#999999") };
	private String[] mTitle = new String[] {getResources().getString(R.string.BMI)};
	private String mTextNoData = getResources().getString(R.string.trends_nodata);
	private int[] mColorText = { Color.parseColor("#8098b4"),
			Color.parseColor("#6591fc"),
			Color.parseColor("#47b749"),
			Color.parseColor("#ccdafa"),
			Color.parseColor("#c6ebc6"),
			Color.parseColor("#dedede"),// 无数据提示文字
			Color.parseColor("#333333"),
			};
	private RectF mWRealRect = null;
	private RectF mTimeRect = null;
	
	/**
	 * Positions in design coordinates: the title anchor, the top and bottom horizontal lines at y
	 * 96 and 614, the right-aligned max and min labels at x 132, and the unit label, whose x is
	 * reused for the year.
	 */
	private int[] mStation_Title = new int[]{28,64};
	private int[] mStationLine_Top = new int[]{0,96,1280,96};
	private int[] mStationLine_Down = new int[]{0,614,1280,614};
	private int[] mStation_max = new int[]{132,222};
	private int[] mStation_min = new int[]{132,596};
	private int[] mStation_Unit = new int[]{132,144}; 
	
	/**
	 * Horizontal distance in design units between neighbouring points, and also the width of the
	 * strip at the left of the date area that drawYear watches.
	 */
	private float mNodeInterval = 175;
	private int mHSMapSize;
	private int mHSArrSize;
	private float mBMIMax;
	private float mBMIMin;
	private float move_startx = 0;
	private float move_starty = 0;
	private float move_stopx = 0;
	private float move_stopy = 0;

	private int movelength = 0;
	private float mFirstNumOrg = 0;// 上次绘制时首个点的x坐标
	private float mLastNumOrg = 0;// 上次绘制时末个点的x坐标
	private float mFirstNumCrr = 0;// 本次绘制时首个点的x坐标
	private float mLastNumCrr = 0;// 本次绘制时末个点的x坐标
	private float mTheFirstNum;// 给定值
	private float mTheLastNum;// 给定值
	/**
	 * Both arrays are reallocated to the point count in initValue; mStopXOrg carries positions
	 * from frame to frame so a drag offset can be added to them.
	 */
	private float[] mStopXOrg;// 上次计算的坐标
	private float[] mStopXCur;// 显示坐标
	private LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> mMap_HS_date = null;
	private ArrayList<HSTrendsToolsV2.HSTrends> mArr_HS_date = null;
	private String mUnitText = "";
	/**
	 * Design pixels per BMI unit: the plot height of 392 divided by the max minus min range.
	 */
	float unitY;
	private boolean isNoData = false;
	private boolean isShowTag = false;
	private Paint paint;
	
	/**
	 * Slot 0 is the slider image and slot 1 the value bubble over a tapped point; source and
	 * destination rectangles share the index.
	 */
	private Bitmap[] bp_icon = new Bitmap[2];
	private Rect[] bitMapRect_src= new Rect[2];
	private Rect[] bitMapRect_dst = new Rect[2];
	private Context mContext;
	
	public HS_BMITrends_ViewOrientation(Context context) {
		this(context, null);
	}

	public HS_BMITrends_ViewOrientation(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HS_BMITrends_ViewOrientation(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

		initBitmap();
		mMap_HS_date = new LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends>();
		mArr_HS_date = new ArrayList<HSTrendsToolsV2.HSTrends>();

		// Plot area and the date strip beneath it both span x 152 to 1202; the left panel up to
		// 152 and the right panel from 1202 are later painted over the line.
		mWRealRect = new RectF(152, 222, 1202, 614);
		mTimeRect = new RectF(152, 614, 1202, 720);
		this.setOnTouchListener(this);
	}
	/**
	 * 滑块
	 */
	private void initBitmap(){
		// Decoded once at construction, with a destination rectangle fixed in design coordinates
		// near the top right corner.
		bp_icon[0]=BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow_orientation);
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
		bitMapRect_dst[0] = new Rect(1173+21, 25-8, 1300+4, 152-25);
	}
	/**
	 * 角标图片
	 */
	private void initTagBitmap(float x,float y){
		// Decoded on every call because destroyDrawingCache may have recycled and cleared it. The
		// 100 by 100 destination is centred on x and ends 9 units above y; a point at (600, 400)
		// gives left 550, top 291, right 650, bottom 391.
		bp_icon[1] = BitmapFactory.decodeResource(getResources(),R.drawable.trendbmi_orientation);
		bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
		bitMapRect_dst[1] = new Rect((int)(x-50),(int)(y-9-100),(int)(x+50),(int)(y-9));
	}
	/**
	 * Returns false and keeps the old data for an empty map. Keys are read as 0 to size-1, and the
	 * BMI range comes from the entry with the highest key. More than six entries stay in key order
	 * and are laid out right to left from x 1107; six or fewer are reversed and laid out left to
	 * right from x 247, so key 0 ends up rightmost in both cases.
	 */
	public boolean setValue(LinkedHashMap<Integer, HSTrendsToolsV2.HSTrends> mMap_date) {
		boolean istrue = false;
		if (mMap_date.size() != 0 ) {
			istrue = true;
			mMap_HS_date = mMap_date;
			mHSMapSize = mMap_HS_date.size();
			mBMIMax = Method.getFloat(mMap_HS_date.get(mHSMapSize-1).getBMI_Max());
			mBMIMin = Method.getFloat(mMap_HS_date.get(mHSMapSize-1).getBMI_Min());
			if (mHSMapSize > 0) {
				mArr_HS_date.clear();
				if (mHSMapSize > 6) {
					for (int i = 0; i < mHSMapSize; i++) {
						HSTrendsToolsV2.HSTrends map = this.mMap_HS_date
								.get(i);
						mArr_HS_date.add(map);
					}

				} else {
					for (int i = mHSMapSize - 1; i >= 0; i--) {
						HSTrendsToolsV2.HSTrends map = this.mMap_HS_date
								.get(i);
						mArr_HS_date.add(map);
					}
				}
			}
			initValue();

		}
		return istrue;
	}

	/**
	 * Must run after the list is filled: the arrays are sized to it, and getRang must widen a zero
	 * range before the division. For example, max 28 and min 18 give unitY = 392 / 10 = 39.2.
	 */
	private void initValue() {
		mHSArrSize = mArr_HS_date.size();
		mStopXOrg = new float[mHSArrSize];
		mStopXCur = new float[mHSArrSize];
		getRang();
		unitY = mWRealRect.height() / (mBMIMax- mBMIMin );
	}

	/**
	 * Keeps the range nonzero. If max and min are both 0, the range becomes 0 to 100 and no data
	 * is marked. Equal nonzero values, say both 22, become 0 to 22, so unitY is about 17.8 instead
	 * of infinite.
	 */
	private void getRang() {
		if (mBMIMax == mBMIMin) {
			if (mBMIMax == 0) {
				mBMIMax = (float) 100.0;
				mBMIMin = 0;
				isNoData = true;
			} else {
				mBMIMin = 0;
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The ratios map the design space onto the screen, with the screen height serving as the
		// chart's width; a 1080 by 1920 screen gives 1920 / 1280 = 1.5 and 1080 / 720 = 1.5.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mWidth = AppsDeviceParameters.screenWidth;
		int mHeight = AppsDeviceParameters.screenHeigh;
		mRatioX = (float) mHeight / mBackgroundHeight;
		mRatioY = (float) mWidth / mBackgroundWidth;
		// 注意这里,width与height值与界面设置的相反,这样做是恰好应对旋转
		setMeasuredDimension(mHeight, mWidth);
	}

	/**
	 * Order matters: the side panels are painted after the curve to hide points scrolled under
	 * them, and drawDate builds arrList_TS, which drawYear then reads.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The field paint is recreated every frame; the tag drawing in drawWaveNewV2 uses it,
		// while the other draw methods use local paints.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		//背景灰色底
		drawTitleAndBackground(canvas);
		//画曲线 (需要旋转显示)
		drawWaveNewV2(canvas);
		// The drag offset is now stored in mStopXOrg, so it must not be applied again.
		mTagLeft = 0;
		//画一个白色的y轴区域(盖住曲线)
		drawRang(canvas);
		//画x轴时间
		drawDate(canvas);
		//画x轴年份
		drawYear(canvas);
	}

	/**
	 * 画灰色背景框
	 */
	private void drawTitleAndBackground(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);//缩放
		// A new TrendsBG is configured each frame with the title, colours and both line positions,
		// and draws inside the scaled canvas.
		TrendsBG bg = new TrendsBG();
		bg.setTitle(mTitle);
		bg.setStation_Title(mStation_Title);
		bg.setMyVitals(false);
		bg.setColor(mColorBG);
		bg.setStationLineTop(mStationLine_Top);
		bg.setStationLineBottom(mStationLine_Down);
		bg.setIsbp(true);
		//画出灰色背景
		bg.drawBG_Orientation(canvas);
		canvas.restore();
	}

	/**
	 * 画一个白色的y周区
	 */
	private void drawRang(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		// Calling it again leaves an already widened range unchanged, so the labels show the same
		// bounds initValue used.
		getRang();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setColor(Color.parseColor("#ffffff"));//白色
		// Masks x 0 to 152 and 1202 to 1280 between the two lines, one unit inside each, so points
		// scrolled outside the plot are hidden while the lines stay visible.
		canvas.drawRect(0, mStationLine_Top[1]+1, 152, mStationLine_Down[1]-1, paint);
		paint.setColor(mColorBG[1]);//右侧背景色
		canvas.drawRect(1202, mStationLine_Top[1]+1, 1280, mStationLine_Down[1]-1, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(36);
		paint.setColor(mColorBG[0]);
		//画BMI最大值和最小值
		canvas.drawText("" +  Method.getFloat(mBMIMax), mStation_max[0], mStation_max[1], paint);
		canvas.drawText("" +  Method.getFloat(mBMIMin), mStation_min[0], mStation_min[1], paint);
		//画单位
		paint.setTextSize(33);
		canvas.drawText(mUnitText, mStation_Unit[0], mStation_Unit[1], paint);
		//画横线
		paint.setColor(mColorBG[2]);
		canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1], mStationLine_Down[2], mStationLine_Down[3], paint);
		canvas.restore();
	}

	/**
	 * 画当前数据曲线
	 */
	private void drawWaveNewV2(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		paint.setTextSize(32);
		float bmiMaxTemp = 0;
		int color = 0;//颜色
		// pointYmax and pointYmin hold the x and y of the last drawn point. The starting y of
		// bottom minus 5 lies below the bottom-minus-10 limit, so no segment or shading leads into
		// the first visible point.
		float pointYmax = 78;//X轴起始点
		float pointYmin =  mWRealRect.bottom - 5;//Y轴起始点
		if (mHSArrSize > 0) {
			for (int i = 0; i < mHSArrSize; i++) {
				bmiMaxTemp = Method.getFloat(mArr_HS_date.get(i).getBMI_Average());
				color = Color.parseColor("#8c6efb");
				// Maps BMI to y with the minimum 10 units above the plot bottom; min 18, unitY
				// 39.2 and BMI 23 give 614 - 10 - 5 * 39.2 = 408.
				float y = mWRealRect.bottom - 10 - (bmiMaxTemp - mBMIMin) * unitY;
				// X轴坐标
				mStopXCur[i] = repaintStation(i);
				// Points outside the open range rangLeft to rangRight are skipped and do not move
				// the anchor.
				if (mStopXCur[i] < rangRight
						&& mStopXCur[i] > rangLeft) {
					// 画当前整个曲线
					if (pointYmin <= (mWRealRect.bottom - 10)
							&& y <= (mWRealRect.bottom - 10) && bmiMaxTemp>0) {
						// 画曲线下方的阴影
						Path myPath = new Path();// 画矩形，但是为了包括任意的情况
						paint.setColor(color);
						paint.setAlpha(0x16);
						myPath.moveTo(pointYmax, pointYmin);
						myPath.lineTo(pointYmax, mWRealRect.bottom);
						myPath.lineTo(mStopXCur[i], mWRealRect.bottom);
						myPath.lineTo(mStopXCur[i], y);
						myPath.close();
						canvas.drawPath(myPath, paint);
						paint.setAlpha(0xff);
						// 画曲线
						paint.setStrokeWidth(3);
						canvas.drawLine(pointYmax, pointYmin, mStopXCur[i],
								y, paint);
					}
				
					// Readings of zero or less are neither drawn nor used as an anchor, so the
					// line bridges straight over them to the next positive reading.
					if(bmiMaxTemp>0){
						pointYmax = mStopXCur[i];
						pointYmin = y;
					}
				
				}
			}
			// 画实心点和角标
			for (int i = 0; i < mHSArrSize; i++) {
				// This second pass draws dots and the tag over all segments, so no line crosses
				// them.
				bmiMaxTemp = Method.getFloat(mArr_HS_date.get(i).getBMI_Average());
				color = Color.parseColor("#8c6efb");
				float y = mWRealRect.bottom - 10- (bmiMaxTemp - mBMIMin) * unitY;
				// 画点击处的角标
				if (isShowTag && mStopXCur[i] < rangRight
						&& mStopXCur[i] > rangLeft) {
					// Touch coordinates are divided by the ratios to get design units; the tag
					// shows when the tap lies within 45 units of the point on both axes.
					if ( move_stopx / mRatioX >= mStopXCur[i]
							- 45
							&& move_stopx / mRatioX <= mStopXCur[i]
									+ 45
							&& move_stopy / mRatioY >= y - 45
							&& move_stopy / mRatioY <= y + 45) {
						initTagBitmap(mStopXCur[i], y);
						canvas.drawBitmap(bp_icon[1], bitMapRect_src[1],
								bitMapRect_dst[1], this.paint);
						this.paint.setColor(Color.parseColor("#8c6efb"));
						this.paint.setAlpha(0x66);
						if(bmiMaxTemp>0){
							canvas.drawCircle(mStopXCur[i], y, 20.0f,
									this.paint);
						}
							
						this.paint.setAlpha(0xff);
						this.paint.setTextSize(38);
						this.paint.setColor(Color.WHITE);
						this.paint.setTextAlign(Paint.Align.CENTER);
						canvas.drawText(""
								+ Method.getFloat(bmiMaxTemp),
								mStopXCur[i], y - 60, this.paint);
					}
				}
				// Each dot is a coloured disc of radius 9 with a white centre of radius 5.
				if(bmiMaxTemp>0 && mStopXCur[i] < rangRight
						&& mStopXCur[i] > rangLeft) {
					paint.setColor(color);
					canvas.drawCircle(mStopXCur[i], y, 9, paint);
					paint.setColor(Color.WHITE);
					canvas.drawCircle(mStopXCur[i], y, 5, paint);
				}
				

			}
		} else {
			// With no points, only a message centred at (638, 375) in design units is drawn.
			paint.setTextSize(54);
			paint.setColor(mColorText[5]);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mTextNoData, 1276 / 2, 750 / 2, paint);
		}
		canvas.restore();
	}

	private ArrayList<Long> arrList_TS;

	/**
	 * 画x的时间
	 */
	private void drawDate(Canvas canvas) {

		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		// 绘制实时的时间
		arrList_TS = new ArrayList<Long>();

		// Timestamps are copied in list order, so index i matches mStopXCur[i]. They are in
		// seconds, hence the multiplication by 1000 below.
		for (int i = 0; i < mHSArrSize; i++) {
			arrList_TS.add(mArr_HS_date.get(i).getTS());
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(22);
		paint.setColor(mColorBG[0]);
		paint.setStrokeWidth(2);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		// 显示日期
		paint.setTextSize(32);
		String o = "";
		if (arrList_TS != null && arrList_TS.size() > 0) {
			for (int i = 0; i < arrList_TS.size(); i++) {
				paint.setColor(mColorBG[0]);
				paint.setTextAlign(Paint.Align.CENTER);
				// Zero timestamps and hidden points get no labels.
				if (arrList_TS.get(i) != 0) {
					if (mStopXCur[i] < rangRight
							&& mStopXCur[i] > rangLeft) {

						long longTime = 1000;
						// The first row at y 656 shows the format-2 text for each visible point; a
						// change in the format-1 text a decides when a second-row MM-dd date is
						// written at y 694.
						canvas.drawText("" + PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(arrList_TS.get(i)),2), mStopXCur[i], 614 + 42, paint);
						String a = PublicMethod.getDefaultTimerStr(mContext,PublicMethod.TS2String(arrList_TS.get(i)),1);
						// 取x的数据时间
						if (arrList_TS.size() > 6) {
							if (i == arrList_TS.size() - 1) {
								canvas.drawText(""+ new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i)* longTime)), mStopXCur[i],694, paint);
								if (a != null && a.equals(o) == false) {
									if (i - 1 > 0) {
										canvas.drawText(""+ new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i - 1)* longTime)), mStopXCur[i - 1],694, paint);
									}
									o = a;
								}
							} else {
								if (a != null&& a.equals(o)==false) {
									if(i-1>=0){
										canvas.drawText(""+ new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i - 1)* longTime)),
												mStopXCur[i - 1], 614 + 80,paint);
									}
									o = a;
								}
							}

						} else {
							// With six or fewer points, each point whose a differs from the last
							// kept value gets its own date.
							if (a != null
									&& a.equals(o) == false) {
								canvas.drawText(""+ new SimpleDateFormat("MM-dd")
										.format(new Date(arrList_TS.get(i)* longTime)),
										mStopXCur[i], 614 + 80,
										paint);
								o = a;
							}
						}
					}
				}
			}
		}
		canvas.restore();
	}

	/**
	 * 画x轴的年份
	 */
	private void drawYear(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		int o = 0;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(22);
		paint.setColor(mColorBG[0]);
		paint.setStrokeWidth(2);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		// 年份
		paint.setTextSize(32);
		// Relies on arrList_TS having been rebuilt by drawDate earlier in the same frame.
		for (int i = 0; i < arrList_TS.size(); i++) {
			if (arrList_TS.get(i) != 0) {
				// With six or more points, a year is drawn for each point inside the first 175
				// units of the date strip, x 152 to 327, and the left box is cleared first
				// whenever the year changes.
				if (arrList_TS.size() >= 6) {
					if (mStopXCur[i] >= mTimeRect.left
							&& mStopXCur[i] < mTimeRect.left + 175) {
						Calendar a = Calendar.getInstance();
						a.setTimeInMillis(arrList_TS.get(i) * 1000l);
						int year = a.get(Calendar.YEAR);
						if (year != o) {
							o = year;
							paint.setColor(Color.parseColor("#ffffff"));
							canvas.drawRect(0, 614, 152, 700, paint);
							paint.setColor(mColorBG[0]);
							paint.setTextAlign(Paint.Align.RIGHT);
							canvas.drawText("" + year, mStation_Unit[0], 614 + 42, paint);
						}
					}
				} else {

					// Otherwise the year of the last list entry is drawn, which after the reversal
					// in setValue is key 0.
					Calendar a = Calendar.getInstance();
					a.setTimeInMillis(arrList_TS.get(arrList_TS.size() - 1) * 1000l);
					int year = a.get(Calendar.YEAR);
					paint.setColor(mColorBG[0]);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(""+ (year), mStation_Unit[0], 614 + 42, paint);
				}
			}
		}
		canvas.restore();
	}

	/**
	 * 移动点的位置
	 * 247 = mWRealRect.left + 95, 1107 = mWRealRect.right - 95
	 */
	private float repaintStation(int i) {
		// With more than six points, the row is clamped so the leftmost point never sits right of
		// x 247 and the rightmost never left of 1107. With 8 points, the first frame puts index 0
		// at 1107 and index 7 at 1107 - 7 * 175 = -118. A drag of +100 moves them to 1207 and -18;
		// once index 7 would pass 247, the row snaps to 247 for index 7 and 1472 for index 0.
		float linestart = mWRealRect.right - 95;
		float linestopX = 0;
		if (mHSArrSize > 6) {
			// These are the snapped x of index 0 and the last index: aligned to the left edge if
			// the last point was already there, otherwise to the right edge.
			if (mLastNumOrg >= 247) {
				mTheFirstNum = mWRealRect.left + 95
						+ (mHSArrSize - 1) * mNodeInterval;
				mTheLastNum = mWRealRect.left + 95;
			} else {
				mTheFirstNum = mWRealRect.right - 95;
				mTheLastNum = mWRealRect.right - 95
						- (mHSArrSize - 1) * mNodeInterval;
			}

			// 进入界面为初始画面，绘制原始图
			if (mFirstNumOrg == 0 && mLastNumOrg == 0) {
				// mFirstNumOrg and mLastNumOrg are both 0 until repaintView first runs, so the
				// first frame lays the points out right to left from 1107.
				mFirstNumCrr = mTagLeft + mTheFirstNum;
				mLastNumCrr = mTagLeft + mTheLastNum;
				mStopXOrg[i] = mWRealRect.right - 95
						- i * mNodeInterval;

			}
			// 根据上次坐标加偏移计算首末点
			else {
				// Later frames estimate the two end points from stored positions plus the pending
				// offset.
				mFirstNumCrr = mStopXOrg[0] + mTagLeft;
				mLastNumCrr = mStopXOrg[mHSArrSize - 1] + mTagLeft;

			}

			// Each branch picks one of three layouts: last point at 247, first point at 1107, or
			// stored position plus mTagLeft. The end values are reset to match a snapped layout so
			// the next repaintView sees them.
			if (mLastNumOrg >= 247) {
				// 原绘制线的数据达到左边最大宽度
				if (mLastNumCrr >= 247) {
					// 现绘制线的数据最大宽度
					linestopX = mWRealRect.left + 95
							+ (mHSArrSize - 1 - i) * mNodeInterval;
					mFirstNumCrr = mTheFirstNum;
					mLastNumCrr = mTheLastNum;

				}
				// 现绘制线的数据右边边缘达到最大宽度
				else if (mFirstNumCrr <= 1107) {
					linestopX = linestart - i * mNodeInterval;
					mFirstNumCrr = mWRealRect.right - 95;// 取对应mFirstNumOrg
					mLastNumCrr = mWRealRect.right - 95
							- (mHSArrSize - 1) * mNodeInterval;// 取对应mLastNumOrg

				}
				// 其他多数情况
				else {
					linestopX = mStopXOrg[i] + mTagLeft;
				}

			} else {

				// 原绘制线的数据右边边缘

				// 现绘制线的数据达到右边宽度的最大距离
				if (mFirstNumOrg <= 1107) {
					if (mFirstNumCrr <= 1107) {
						linestopX = linestart - i * mNodeInterval;
						mFirstNumCrr = mWRealRect.right - 95;// 取对应mFirstNumOrg
						mLastNumCrr = mWRealRect.right - 95
								- (mHSArrSize - 1) * mNodeInterval;// 取对应mLastNumOrg

					}
					// 现绘制线的数据最左边边缘
					else if (mLastNumCrr >= 247) {
						linestopX = mWRealRect.left + 95
								+ (mHSArrSize - 1 - i) * mNodeInterval;// 取MTheFirstNum最右边对应位置
						mFirstNumCrr = mWRealRect.left + 95
								+ (mHSArrSize - 1) * mNodeInterval;
						mLastNumCrr = mWRealRect.left + 95;
					} else {
						linestopX = mStopXOrg[i] + mTagLeft;
					}

				} else {
					// 现绘制线的数据右边边缘

					// 现绘制线的数据没达到右边宽度的最大距离
					if (mFirstNumCrr <= 1107) {
						linestopX = linestart - i * mNodeInterval;
						mFirstNumCrr = mWRealRect.right - 95;// 取对应mFirstNumOrg
						mLastNumCrr = mWRealRect.right - 95
								- (mHSArrSize - 1) * mNodeInterval;// 取对应mLastNumOrg

					}
					// 现绘制线的数据最左边边缘
					else if (mLastNumCrr >= 247) {
						linestopX = mWRealRect.left + 95
								+ (mHSArrSize - 1 - i) * mNodeInterval;// 取MTheFirstNum最右边对应位置
						mFirstNumCrr = mWRealRect.left + 95
								+ (mHSArrSize - 1) * mNodeInterval;
						mLastNumCrr = mWRealRect.left + 95;
					} else {
						linestopX = mStopXOrg[i] + mTagLeft;
					}

				}
			}
		} else {
			// Six or fewer points fit without scrolling, so they sit left to right from 247 and no
			// offset applies; index 2 is at 247 + 350 = 597.
			linestopX = mWRealRect.left + 95 + i
					* mNodeInterval;
		}
		// Storing the result makes it the base for the next drag offset.
		mStopXOrg[i] = linestopX;
		return linestopX;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN has no break and falls through to ACTION_MOVE, so the down position also
		// sets move_stopx and gives a zero movelength.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			move_startx = event.getX();
			move_starty = event.getY();
			tag_falg = true;
			isShowTag = false;
		case MotionEvent.ACTION_MOVE:
			move_stopx = event.getX();
			// Drag distance in design units since the last applied step.
			movelength = (int) ((move_stopx - move_startx) / mRatioX);
			// stay holds the last distance seen, so events repeating the same distance do nothing.
			if (stay != movelength) {

				if (mHSArrSize > 6 && Math.abs(movelength) >= (5)) {
					repaintView(movelength);
					// Clearing tag_falg stops the coming ACTION_UP from showing a tag after a
					// drag.
					tag_falg=false;
					// The start is moved to the current x only after a step, so movelength is the
					// drag since the last step and moves under 5 add up.
					move_startx = move_stopx;
				}
				stay = movelength;
			}
			break;
		case MotionEvent.ACTION_UP:
			// 弹起
			move_stopy = event.getY();
			// A tap shows the tag only if no drag step was applied, the finger moved under 40
			// design units on each axis, and the bounds checks here on the start x and end y hold;
			// mTagLeft is zeroed so the redraw does not shift points.
			if (move_startx/mRatioX >= mWRealRect.left && move_startx/mRatioX <= mWRealRect.right && move_stopy/mRatioY >= mWRealRect.left && move_stopy/mRatioY <= mWRealRect.right &&
					(Math.abs(move_stopx/mRatioX-move_startx/mRatioX )<40)&&(Math.abs(move_stopy/mRatioY-move_starty/mRatioY )<40)&&tag_falg) {
				isShowTag = true;
				mTagLeft = 0;
				invalidate();
			}
			break;
		}

		return true;
	}
	

	/**
	 * tag_falg is set on each ACTION_DOWN and cleared once a drag step is applied; stay is the
	 * last drag distance seen.
	 */
	boolean tag_falg = true;
	int stay = 0;
	/**
	 * mTagLeft holds the steps not drawn yet; onDraw clears it. repaintStation adds it to the
	 * positions kept in mStopXOrg from the previous frame.
	 */
	public void repaintView(float move) {
		float pending = mTagLeft;
		mTagLeft = 0;
		// 界面带动mTagLeft，并且把mLast值赋给mFLast的值，下次滑动时作对比
		mFirstNumOrg = mFirstNumCrr;
		mLastNumOrg = mLastNumCrr;
		// A rightward move is dropped while the last point sits at or right of 247, and a leftward
		// one while the first point sits at or left of 1107, so the row cannot be dragged past
		// either end.
		if (mLastNumOrg >= 247) {
			if (move > 0) {
				mTagLeft = 0;
			} else {
				mTagLeft += move;
			}
		} else if (mFirstNumOrg <= 1107) {
			if (move < 0) {
				mTagLeft = 0;
			} else {
				mTagLeft += move;
			}
		} else {
			mTagLeft += move;
		}
		mTagLeft += pending;
		invalidate();
	}


	@Override
	public void destroyDrawingCache() {
		// Recycling the bubble bitmap here is harmless for later frames, because initTagBitmap
		// decodes it again before drawing.
		super.destroyDrawingCache();
		if (bp_icon[1]!= null && !bp_icon[1].isRecycled()) {
			bp_icon[1].recycle();
			bp_icon[1] = null;
		}
		isNoData = false;
	}

}
