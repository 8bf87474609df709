/*
 * Draws a landscape, touch-scrollable line chart of humidity readings on a 0–100 % scale, in a
 * fixed 1280×720 design space that each drawing pass scales to the screen with mRatioX and
 * mRatioY. setValue stores the readings and sizes the position arrays. onDraw then draws the
 * background, the series, the range labels, the time and date row and the year, in that order: the
 * series pass computes each point's x into mStopXCur for the later passes, and drawDate builds the
 * timestamp list that drawYear reads. Horizontal drags over more than six readings add offsets to
 * mTagLeft through repaintView, and repaintStation applies them with clamping at the next draw. A
 * short tap sets isShowTag, so the next draw puts a value bubble over the point near the release
 * spot.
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

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.hs.model.TrendItem;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HsHumidityTrendView extends View implements View.OnTouchListener {

	
	private Context mContext;
	private final String TAG = this.getClass().getSimpleName();
	private Paint paint ;
	/**
	 * Design-space reference size: drawing uses x up to 1280 and y up to 720, while onMeasure
	 * divides screen width by 720 and height by 1280 and keeps the larger ratio for x.
	 */
	private float mBackgroundWidth = 720.0f;
	private float mBackgroundHeight = 1280.0f;
	private float mRatioX=1.0f,mRatioY=1.0f;			//画布缩放
	private float mTagLeft=0;
	/**
	 * Visible x window in design units, fixed at construction from the screen height over 1280; a
	 * point, its line and its labels are drawn only when its x lies strictly between rangLeft and
	 * rangRight.
	 */
	private float rangRight = AppsDeviceParameters.view_right * AdaptationUtils.getInstance().getScreenHeigh(getContext()) / mBackgroundHeight;
	private float rangLeft = -AppsDeviceParameters.view_left * AdaptationUtils.getInstance().getScreenHeigh(getContext()) / mBackgroundHeight;
	private int[] mColorBG = {Color.parseColor("#333333"),Color.parseColor("#f9f9f9"),Color.parseColor("#cccccc"),Color.parseColor("#999999")};
	private String[] mTitle = {getResources().getString(R.string.setting_mydevice_rh_txt)};
	private String mTextNoData = getResources().getString(R.string.trends_nodata);
	private int[] mColorText = {Color.parseColor("#8098b4"),Color.parseColor("#6591fc"),Color.parseColor("#47b749"),Color.parseColor("#ccdafa"),Color.parseColor("#c6ebc6"),Color.parseColor("#dedede"),Color.parseColor("#facccc")};
	private int mUnitHS = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getWeightUnit();
	private RectF mWRealRect = null,  mTimeRect= null;
	/**
	 * Design-space coordinates, as {x, y} pairs or {x1, y1, x2, y2} lines, for the title, the top
	 * and bottom rules, the max and min range labels and the % unit; 614 matches the bottom of
	 * mWRealRect.
	 */
	private int[] mStation_Title = {28,64};
	private int[] mStationLine_Top = {0,96,1280,96};
	private int[] mStationLine_Down = {0,614,1280,614};
	private int[] mStation_max = {132,222};
	private int[] mStation_min = {132,596};
	private int[] mStation_Unit = {132,144};
	/**
	 * Horizontal spacing between neighbouring points in design units; six points laid out from 247
	 * reach 247 + 5 × 175 = 1122.
	 */
	private float mNodeInterval = 175;
	private float move_startx = 0,move_starty=0,move_stopx=0,move_stopy=0;
	private int movelength = 0;
	/**
	 * Org values are the first and last point x saved at the latest scroll step, Crr values are
	 * those x after the pending offset, and mTheFirstNum/mTheLastNum are the clamped layouts that
	 * repaintStation snaps to.
	 */
	private float mFirstNumOrg = 0,mLastNumOrg = 0,mFirstNumCrr = 0,mLastNumCrr = 0, mTheFirstNum,mTheLastNum;
	/**
	 * mStopXOrg keeps each point's x from the previous draw as the base for the next shift;
	 * mStopXCur holds this draw's x and is read by drawDate and drawYear after drawWaveNewV2 fills
	 * it.
	 */
	private float[] mStopXOrg,mStopXCur;
	private float mWeightGoalCoords = 0;
	private int mHSMapSize, mHSArrSize;
	private List<TrendItem> dataList = null;
	private float mWeightMax, mWeightMin;
	float unitY = 0;
	private boolean isNoData = false,isShowTag=false,isHaveGoal=false;
	private Bitmap[] bp_icon = new Bitmap[2];
	private Rect[] bitMapRect_src = new Rect[2];
	private Rect[] bitMapRect_dst = new Rect[2];
	/**
	 * Built in drawDate from the readings' timestamps, in seconds, and read by drawYear, so
	 * drawDate must run first.
	 */
	private ArrayList<Long> arrList_TS;
	/**
	 * True while the current gesture may still open a value tag; each ACTION_DOWN sets it again.
	 */
	boolean tag_falg = true;
	int stay=0;
	
	
	public HsHumidityTrendView(Context context) {
		this(context, null);
	}
	public HsHumidityTrendView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public HsHumidityTrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initBitmap();
		// Data area spans x 152–1202 and y 222–614 in design units, so 100 % sits 392 units above
		// the bottom; the time row lies below it down to 720.
		mWRealRect = new RectF(152,222,1202,614);				//初始化数据显示块
		mTimeRect = new RectF(152, 614,1202, 720);				//初始化时间显示块
		this.setOnTouchListener(this);
	}
	
	private void initBitmap() {
		bp_icon[0] = BitmapFactory.decodeResource(getResources(),R.drawable.trendscrow_orientation);
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
		bitMapRect_dst[0] = new Rect(1194, 17, 1304, 127);
	}
	private void initTagBitmap( float x, float y) {
		bp_icon[1] = BitmapFactory.decodeResource(getResources(),R.drawable.trendweight_orientation);
		bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
		// A 100×100 box centred on x whose bottom sits 9 units above y; for a point at (600, 408)
		// it is 550, 299, 650, 399.
		bitMapRect_dst[1] = new Rect((int)(x-50), (int)(y-9-100), (int)(x+50), (int)(y-9));
	}
	/**
	 * Returns false and changes nothing when the list is empty. Otherwise it keeps a reference to
	 * the list, fixes the scale at 0–100 and rebuilds the position arrays; drawing reads dataList
	 * and the arrays sized here.
	 */
	public boolean setValue(List<TrendItem> mList){
		if (mList.size()==0) {
			return false;
		}
		dataList = mList;
		mHSMapSize = dataList.size();
		mWeightMax = 100;
		mWeightMin = 0;
		// Collections.reverse reorders the caller's list in place. Short lists are laid out with
		// index 0 on the left and longer ones with index 0 at the right, so either way the list's
		// original last entry ends up leftmost.
		if (mHSMapSize>0&& mHSMapSize<=6) {
			Collections.reverse(dataList);
		}
		initValue();
		return true;
	}
	
	
	private void initValue(){
		mHSArrSize = dataList.size();
		mStopXOrg = new float[mHSArrSize];
		mStopXCur = new float[mHSArrSize];
		getRang();
		// Design units per percentage point: 392 / (100 − 0) = 3.92.
		unitY = (mWRealRect.height()) / (mWeightMax - mWeightMin);

	} 
	
	
	/**
	 * Leaves a differing max and min untouched. Equal values become 0–100 with isNoData set when
	 * both are zero, or a range from zero up to the value otherwise.
	 */
	private void getRang(){
		LogUtils.i(TAG, "mWeightMax = "+mWeightMax);
		LogUtils.i(TAG, "mWeightMin = "+mWeightMin);
		if(mWeightMax == mWeightMin){
			if (mWeightMax==0) {
				mWeightMax = 100;
				mWeightMin = 0;
				isNoData = true;
			}else {
				mWeightMin = 0;
			}
			
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = AppsDeviceParameters.screenWidth;
		int height = AppsDeviceParameters.screenHeigh;
		// Screen width and height come from the shared device parameters rather than the measure
		// specs; the larger ratio scales x and the smaller scales y.
		mRatioX = width/mBackgroundWidth;
		mRatioY = height/mBackgroundHeight;
		float max = Math.max(mRatioX, mRatioY);
		float min = Math.min(mRatioX, mRatioY);
		mRatioX=max;
		mRatioY=min;
		// Width and height are passed swapped, giving a landscape-sized view.
		setMeasuredDimension(height,width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Shared with drawWaveNewV2, which draws the value tag with it.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		drawTitleAndBackground(canvas);
		drawWaveNewV2(canvas);
		// The drag offset is now stored in mStopXOrg, so it must not be applied again.
		mTagLeft = 0;
		drawRang(canvas);
		drawDate(canvas);
		drawYear(canvas);
	}
	private void drawTitleAndBackground(Canvas canvas){
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		TrendsBG trendsBG = new TrendsBG();
		trendsBG.setTitle(mTitle);					// 大标题
		trendsBG.setStation_Title(mStation_Title);	// 标题位置
		trendsBG.setMyVitals(false);				//是否诺我的体征版本
		trendsBG.setColor(mColorBG);
		trendsBG.setStationLineTop(mStationLine_Top);
		trendsBG.setStationLineBottom(mStationLine_Down);
		trendsBG.setIsbp(true);
		trendsBG.drawBG_Orientation(canvas);
		canvas.restore();
	}
	
	/**
	 * Draws a translucent horizontal rule across the data area at mWeightGoalCoords, in design
	 * units, with a small right-pointing triangle at its left end.
	 */
	private void drawGoal(Canvas canvas){
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		Paint dr = new Paint(Paint.ANTI_ALIAS_FLAG);
		dr.setTypeface(AppsDeviceParameters.typeFace);
		dr.setAlpha(100);
		dr.setStrokeWidth(2);
		dr.setColor(mColorText[6]);
		canvas.drawLine(152,mWeightGoalCoords,1202,mWeightGoalCoords,dr);
		Path path = new Path();
		path.moveTo(152, mWeightGoalCoords-10);
		path.lineTo(152+14.4f, mWeightGoalCoords);
		path.lineTo(152, mWeightGoalCoords+10);
		path.close();
		dr.setColor(mColorText[6]);
		dr.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, dr);
		canvas.restore();
	}
	
	private void drawRang(Canvas canvas){
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		getRang();
		Paint drawRangText = new Paint(Paint.ANTI_ALIAS_FLAG);
		drawRangText.setTypeface(AppsDeviceParameters.typeFace);
		drawRangText.setColor(Color.parseColor("#ffffff"));
		// White block over the left column between the two rules hides any point or segment
		// scrolled left of the data area, before the range labels go on top.
		canvas.drawRect(0, mStationLine_Top[1]+1, 152, mStationLine_Down[1]-1, drawRangText);
		drawRangText.setColor(mColorBG[1]);
		drawRangText.setTextAlign(Paint.Align.RIGHT);
		
		drawRangText.setTextSize(36);
		drawRangText.setColor(mColorBG[0]);
		String mmaxRang = ""+Method.getFloat(mWeightMax);
		canvas.drawText(mmaxRang, mStation_max[0], mStation_max[1], drawRangText);
		String mmixRang = ""+Method.getFloat(mWeightMin);
		canvas.drawText(mmixRang, mStation_min[0], mStation_min[1], drawRangText);

		drawRangText.setTextSize(33);
		canvas.drawText("%", mStation_Unit[0], mStation_Unit[1], drawRangText);

		drawRangText.setColor(mColorBG[2]);
		canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1], mStationLine_Down[2], mStationLine_Down[3], drawRangText);
		canvas.restore();
	}
	
	/**
	 * The first pass draws the filled area and line between consecutive visible positive readings
	 * and stores each x through repaintStation. The second pass draws the dots and, after a tap,
	 * the value tag, so dots sit above the lines.
	 */
	private void drawWaveNewV2(Canvas canvas){
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		Paint paintR = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintR.setTypeface(AppsDeviceParameters.typeFace);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		paintR.setTextSize(32);
		// sy starts 5 units above the bottom, below the bottom−10 baseline the check needs, so the
		// first visible positive reading draws no segment and only becomes the anchor for the next
		// one.
		float  sy=mWRealRect.bottom-5,ftempY;
		float typeS_down = mWRealRect.bottom;
		float typeS_leftT = 78;
		int color = 0;
		if (mHSArrSize>0) {
			for (int i = 0; i < mHSArrSize; i++) {
				float mV = dataList.get(i).getValue();
				color =Color.parseColor("#5bb6a4");
				// A reading of 50 lands at 614 − 10 − 50 × 3.92 = 408.
				ftempY = mWRealRect.bottom-10-(mV-mWeightMin)*unitY;
				// Called for every index, visible or not, since it also updates mStopXOrg and the
				// first/last tracking.
				mStopXCur[i] = repaintStation(i);
				if (mStopXCur[i] < rangRight&&mStopXCur[i]>rangLeft) {
					if (sy<=mWRealRect.bottom-10&&ftempY<=mWRealRect.bottom-10&&mV>0) {
						Path path = new Path();
						paintR.setColor(color);
						paintR.setAlpha(22);
						path.moveTo(typeS_leftT, sy);
						path.lineTo(typeS_leftT, typeS_down);
						path.lineTo(mStopXCur[i],typeS_down );
						path.lineTo(mStopXCur[i], ftempY);
						path.close();
						canvas.drawPath(path, paintR);
						paintR.setAlpha(255);
						paintR.setStrokeWidth(3);
						canvas.drawLine(typeS_leftT, sy, mStopXCur[i], ftempY, paintR);
					}
					// Readings of zero or below draw nothing and leave the anchor, so the line
					// bridges them to the next positive reading.
					if (mV > 0) {
						sy = ftempY;
						typeS_leftT = mStopXCur[i];
					}
				}
			}
			// 绘制数据点及标签
			for (int i = 0; i < mHSArrSize; i++) {
				if (mStopXCur[i] < rangRight&&mStopXCur[i]>rangLeft) {
					float mV = dataList.get(i).getValue();
					color =Color.parseColor("#5bb6a4");
					ftempY = mWRealRect.bottom-10-(mV-mWeightMin)*unitY;
					if (isShowTag) {
						// Touch coordinates are screen pixels, divided by the ratios to compare
						// with design units; the tag shows for each point within 45 units of the
						// last touch on both axes.
						if (move_stopx/mRatioX>=mStopXCur[i]-45&&move_stopx/mRatioX<=mStopXCur[i]+45
								&&move_stopy/mRatioY>=ftempY-45&&move_stopy/mRatioY<=ftempY+45) {
							initTagBitmap(mStopXCur[i], ftempY);
							canvas.drawBitmap(bp_icon[1],bitMapRect_src[1],bitMapRect_dst[1],paint);
							paint.setColor(Color.parseColor("#5bb6a4"));
							paint.setAlpha(102);
							if (mV>0) {
								canvas.drawCircle(mStopXCur[i], ftempY, 20, paint);
							}
							paint.setAlpha(255);
							paint.setColor(Color.WHITE);
							paint.setTextAlign(Paint.Align.CENTER);
							String msg = ""+mV;
							// Strings of six or more characters, such as "100.25", get the smaller
							// size.
							if (msg.length()>=6) {
								paint.setTextSize(30);
							}else{
								paint.setTextSize(38);
							}
							canvas.drawText(msg, mStopXCur[i], ftempY-60, paint);
						}
					}
					if (mV>0) {
						paintR.setColor(color);
						canvas.drawCircle(mStopXCur[i],ftempY, 9, paintR);
						paintR.setColor(Color.WHITE);
						canvas.drawCircle(mStopXCur[i],ftempY, 5, paintR);
					}
				}
			}

		}else{
			paintR.setTextSize(54);
			paintR.setColor(mColorText[5]);
			paintR.setTextAlign(Paint.Align.CENTER);
			// Reached only when no data has been set, since setValue returns early on empty lists.
			canvas.drawText(mTextNoData, 638, 375, paintR);
		}
		canvas.restore();
	}
	
	/**
	 * Draws the time label under each visible point, and month-day labels at y 694 only where the
	 * day string differs from the last visible point's.
	 */
	private void drawDate(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		arrList_TS = new ArrayList<Long>();

		for (int i = 0; i < mHSArrSize; i++) {
			arrList_TS.add(dataList.get(i).getTime());
		}
		Paint paintf = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintf.setTextSize(22);
		paintf.setColor(mColorBG[0]);
		paintf.setStrokeWidth(2);
		paintf.setTextAlign(Paint.Align.CENTER);
		paintf.setTypeface(AppsDeviceParameters.typeFace);
		paintf.setTextSize(32);
		if (arrList_TS != null && arrList_TS.size() > 0) {
			String format_date = "";
			for (int i = 0; i < arrList_TS.size(); i++) {

				if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
					paintf.setColor(mColorBG[0]);
					paintf.setTextAlign(Paint.Align.CENTER);
					//绘制时分
					if (arrList_TS.get(i) != 0) {
						canvas.drawText("" + PublicMethod.getDefaultDateTimerString(mContext, PublicMethod.TS2String(arrList_TS.get(i)), 2), mStopXCur[i], 656, paintf);
					}

					//绘制月日
					if (arrList_TS.get(i) != 0) {
						String mdate = PublicMethod.getDefaultDateTimerString(mContext, PublicMethod.TS2String(arrList_TS.get(i)), 1);
						// For more than six points a date goes under the point before each change
						// of day string, the last point of its run, and the final index always
						// gets its own date.
						if (arrList_TS.size()>6) {
							if (i == arrList_TS.size()-1) {

								canvas.drawText(""+new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i) * 1000)), mStopXCur[i], 694, paintf);

								if (mdate != null) {
									// Here the guard is i−1 > 0, so the final index never labels
									// index 0.
									if (!mdate.equals(format_date) && i-1 > 0) {
										canvas.drawText(""+new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i-1) * 1000)), mStopXCur[i-1], 694, paintf);
									}
									format_date = mdate;
								}
							}else{
								if (mdate != null) {
									// At index 0 nothing is drawn but its day string is recorded,
									// so a change at index 1 labels index 0.
									if (!mdate.equals(format_date) && i-1 >= 0) {
										canvas.drawText(""+new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i-1) * 1000)), mStopXCur[i-1], 694, paintf);
									}
									format_date = mdate;
								}
							}
						}else{
							if (mdate != null) {
								// Six or fewer points: each point whose day string differs gets
								// its own date at its own x.
								if (!mdate.equals(format_date)) {
									canvas.drawText(""+new SimpleDateFormat("MM-dd").format(new Date(arrList_TS.get(i) * 1000)), mStopXCur[i], 694, paintf);
								}
								format_date = mdate;
							}
						}
					}
				}
			}
		}
		canvas.restore();
	}
	/**
	 * Writes a year in the left column of the time row.
	 */
	private void drawYear(Canvas canvas){
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		Paint paintf = new Paint(Paint.ANTI_ALIAS_FLAG);

		paintf.setTextSize(22);
		paintf.setColor(mColorBG[0]);
		paintf.setStrokeWidth(2);
		paintf.setTextAlign(Paint.Align.CENTER);
		paintf.setTypeface(AppsDeviceParameters.typeFace);
		paintf.setTextSize(32);
		int year = 0;
		for (int i = 0; i < arrList_TS.size(); i++) {

			if (arrList_TS.get(i)!=0) {
				// Six or more points take this branch; with six laid out from 247, index 0 falls
				// in the band below and supplies the year.
				if (arrList_TS.size()>=6) {
					// The band [152, 327) is one node interval wide, so usually one point falls in
					// it; the white block erases an earlier year before a new one is written.
					if (mStopXCur[i]>=mWRealRect.left&&mStopXCur[i]<327) {

						Calendar ca = Calendar.getInstance();
						ca.setTimeInMillis(arrList_TS.get(i)*1000);
						int mYear =ca.get(Calendar.YEAR);
						if (mYear!=year) {
							year = mYear;
							paintf.setColor(Color.parseColor("#ffffff"));
							canvas.drawRect(0, mTimeRect.top, 152, 700, paintf);
							paintf.setColor(mColorBG[0]);
							paintf.setTextAlign(Paint.Align.RIGHT);
							canvas.drawText(""+mYear, mStation_Unit[0], 656, paintf);

						}
					}
				}else{
					// Fewer than six points: the year of the last entry is drawn, once for each
					// nonzero timestamp, at the same spot.
					Calendar ca = Calendar.getInstance();
					ca.setTimeInMillis(arrList_TS.get(arrList_TS.size()-1)*1000);
					int mYear =ca.get(Calendar.YEAR);
					paintf.setColor(mColorBG[0]);
					paintf.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(""+mYear, mStation_Unit[0], 656, paintf);
				}
			}
		}
		canvas.restore();
	}

	
	/**
	 * Returns the x of point pisi for this draw and stores it in mStopXOrg. Up to six points sit
	 * at fixed slots; more than six shift by mTagLeft from their previous x, but the row snaps to
	 * a clamped layout when the last point would reach or pass 247 or the first would reach or
	 * pass 1107.
	 */
	private float  repaintStation(int pisi) {
		float station = 0;
		
		
		// 1107 = 1202 − 95 is the rightmost slot and 247 = 152 + 95 the leftmost.
		float minWidth = mWRealRect.right - 95;
		float nodeinter = mNodeInterval;
		if (mHSArrSize > 6) {
			if (mLastNumOrg >= 247) {
				mTheLastNum = mWRealRect.left+95;
				mTheFirstNum = mTheLastNum+(mHSArrSize-1)* nodeinter;
			}else{
				mTheFirstNum = minWidth;
				mTheLastNum = mTheFirstNum - (mHSArrSize-1)*nodeinter;
			}

			// Before any scroll both saved ends are zero, so the row starts with index 0 at 1107
			// and each later index 175 units further left; eight points put index 7 at 1107 − 7 ×
			// 175 = −118.
			if (mFirstNumOrg == 0&&mLastNumOrg == 0) {
				mFirstNumCrr = mTheFirstNum + mTagLeft;
				mLastNumCrr = mTheLastNum + mTagLeft;
				mStopXOrg[pisi] = minWidth-pisi*nodeinter;
			}else{
				mFirstNumCrr = mStopXOrg[0]+mTagLeft;
				mLastNumCrr = mStopXOrg[mHSArrSize-1]+mTagLeft;
			}
			// From the start with eight points and a 20-unit drag right: first becomes 1127 and
			// last −98, neither clamp applies, so index 0 moves to 1127.
			if (mLastNumOrg >=247) {
				if (mLastNumCrr >=247) {
					station=mWRealRect.left+95+nodeinter*(mHSArrSize-1-pisi);
					mFirstNumCrr = mTheFirstNum;
					mLastNumCrr = mTheLastNum;
				}else{
					if (mFirstNumCrr<=1107) {
						station=minWidth-nodeinter*pisi;
						mFirstNumCrr = minWidth;
						mLastNumCrr = mWRealRect.right-95-nodeinter*(mHSArrSize-1);
					}else{
						station=mStopXOrg[pisi]+mTagLeft;
					}
				}
			}else{
				if (mFirstNumOrg<=1107) {
					if (mFirstNumCrr<=1107) {
						station=minWidth-nodeinter*pisi;
						mFirstNumCrr = minWidth;
						mLastNumCrr = mWRealRect.right-95-nodeinter*(mHSArrSize-1);
					}else{
						if (mLastNumCrr >= 247) {
							station=mWRealRect.left+95+nodeinter*(mHSArrSize-1-pisi);
							mFirstNumCrr = mWRealRect.left+95+nodeinter*(mHSArrSize-1);
							mLastNumCrr = mWRealRect.left+95;
						}else{
							station=mStopXOrg[pisi]+mTagLeft;
						}
					}
				}else{
					if (mFirstNumCrr<=1107) {
						station=minWidth-nodeinter*pisi;
						mFirstNumCrr = minWidth;
						mLastNumCrr = mWRealRect.right-95-nodeinter*(mHSArrSize-1);
					}else{
						if (mLastNumCrr >= 247) {
							station=mWRealRect.left+95+nodeinter*(mHSArrSize-1-pisi);
							mFirstNumCrr = mWRealRect.left+95+nodeinter*(mHSArrSize-1);
							mLastNumCrr = mWRealRect.left+95;
						}else{
							station=mStopXOrg[pisi]+mTagLeft;
						}
					}
				}
			}
		}else {
			// Fixed slots: index 0 at 247, index 5 at 247 + 5 × 175 = 1122.
			station=mWRealRect.left+95+pisi*nodeinter;
		}		
		mStopXOrg[pisi] = station;
		return station;
	}
	

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
			// No break: the down event falls into the move case, which sets move_stopx to the same
			// x, so movelength is zero.
			case MotionEvent.ACTION_DOWN:
				move_startx=event.getX();
				isShowTag = false;
				move_starty=event.getY();
				tag_falg = true;
			case MotionEvent.ACTION_MOVE:
				move_stopx=event.getX();
				movelength=(int) ((move_stopx-move_startx)/mRatioX);
				if (movelength!=0) {
					// Only lists longer than 6 scroll, and moves under 5 design units wait until
					// they add up to 5, as the start point advances only after a step.
					// Any scroll clears tag_falg, so that gesture's release shows no tag.
					if (mHSArrSize>6&&Math.abs(movelength)>=5) {
						repaintView(movelength);
						tag_falg = false;
						move_startx=move_stopx;
					}
					stay=movelength;
				}
				break;
			case MotionEvent.ACTION_UP:
				// move_stopx is not updated here, so the tap test uses the x from the last down or
				// move event.
				move_stopy=event.getY();
				if (move_startx/mRatioX>=mWRealRect.left
						&&move_startx/mRatioX<=mWRealRect.right+78
						&&move_stopy/mRatioY>=mWRealRect.left
						&&move_stopy/mRatioY<=mWRealRect.right) {
					// A tap means under 40 design units of travel on both axes, measured from the
					// start point, which each scroll step moves.
					if (Math.abs(move_stopx/mRatioX-move_startx/mRatioX)<40&&Math.abs(move_stopy/mRatioY-move_starty/mRatioY)<40) {
						LogUtils.i(TAG, "显示内容标签------");
						if (tag_falg) {
							isShowTag = true;
							mTagLeft =0;
							invalidate();
						}
					}
				}

				break;
			}
			// Returning true for every event keeps the gesture's move and up events coming to this
			// listener.
			return true;
		}
		/**
		 * mTagLeft holds the steps not drawn yet, applied to positions from the last draw; onDraw
		 * clears it. Once the last point has reached 247, rightward steps are dropped; once the
		 * first has reached 1107, leftward steps are dropped.
		 */
		public void repaintView(float leftX){
			// Any offset not drawn yet is set aside so the clamp tests only the new step, then
			// added back at the end.
			float pending=mTagLeft;
			mTagLeft=0;
			// The ends from the last draw become the saved ends that repaintStation compares
			// against.
			mFirstNumOrg =mFirstNumCrr;
			mLastNumOrg = mLastNumCrr;
			if (mLastNumOrg >=247) {
				if (leftX>0) {
					mTagLeft=0;
				}else{
					mTagLeft += leftX;
				}
			}else{
				if (mFirstNumOrg<=1107) {
					if (leftX<0) {
						mTagLeft=0;
					}else{
						mTagLeft += leftX;
					}
				}else{
					mTagLeft += leftX;
				}
			}
			mTagLeft+=pending;
			invalidate();
		}
	
		@Override
		public void destroyDrawingCache() {
			super.destroyDrawingCache();
			if (bp_icon[1]!=null&&!bp_icon[1].isRecycled()) {
				bp_icon[1].recycle();
				bp_icon[1] = null;
			}
			isNoData =false;
			isHaveGoal=false;
		}
	
}
