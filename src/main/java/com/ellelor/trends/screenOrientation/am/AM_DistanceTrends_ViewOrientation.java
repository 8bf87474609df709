/*
 * Draws a landscape bar chart of per-record distance for a list of Data_TB_AM3S records, in a 1280
 * by 720 reference space that each drawing pass scales to the screen with mRatioX and mRatioY.
 * setValue filters and orders the records and fixes the vertical scale. onDraw then paints the
 * background, the bars, the axis labels, an MM-dd date under each visible bar and a year. Bar x
 * positions come from repaintStation and are kept in mStopXCur, which the date and year passes
 * reuse, so those passes must run after the bars. With more than six records, horizontal drags
 * shift the bars through repaintView and mTagLeft, and a short tap shows a value bubble above the
 * bar under the finger.
 */
package com.ellelor.trends.screenOrientation.am;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.SomeMethods;
import com.ellelor.trends.utils.TrendsBG;
import com.ellelor.utils.AMOrientationTrendsTools;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AM_DistanceTrends_ViewOrientation extends View implements View.OnTouchListener {
	private final String TAG = "AM_DistanceTrends_ViewOrientation";
	// 当前view是依据1280*720分辨率的视图
	private float mBackgroundWidth = 720;
	/**
	 * In landscape the reference width is mBackgroundHeight (1280) and the height is
	 * mBackgroundWidth (720). onMeasure divides the swapped screen size by these values.
	 */
	private float mBackgroundHeight = 1280;

	/**
	 * mAMStepMax is the step count that maps to the top of the plot. When it is 0, drawRang labels
	 * the axis as if the maximum were 60000 steps.
	 */
	private int mAMStepMax, mAMStepMin;

	// 比例计算,实时分辨率和背景分辨率的比例
	private float mRatioX = 1f;
	private float mRatioY = 1f;

	/**
	 * mStopXCur holds each bar's x from the latest draw, in reference units. mStopXOrg holds the
	 * positions that repaintStation shifts on the next scroll step.
	 */
	private float mStopXCur[];
	private float mStopXOrg[];
	/**
	 * Pending horizontal drag, in reference units. repaintView sets it, and onDraw clears it once
	 * the bars have been placed.
	 */
	private float mTagLeft = 0;
	private float mAMDistanceMaxF;
	/**
	 * Bars and dates are drawn only when their x lies strictly between rangLeft and rangRight.
	 * Both are computed at construction, before onMeasure, so they always divide by 720.
	 */
	private float rangRight = AppsDeviceParameters.view_right * AdaptationUtils.getScreenWidth() / mBackgroundWidth;
	private float rangLeft = -AppsDeviceParameters.view_left * AdaptationUtils.getScreenWidth() / mBackgroundWidth;
	/**
	 * Index 0 is the text colour, 1 is the right-margin fill and 2 is the bottom-line colour.
	 */
	private int mColorBG[] = new int[] { Color.parseColor("#333333"), Color.parseColor("#f9f9f9"),
			Color.parseColor("#cccccc"), Color.parseColor("#999999") };
	/**
	 * Index 1 is drawn as the unit label when unitAM is 0, and index 2 otherwise.
	 */
	private String mTitle[] = new String[] { getResources().getString(R.string.trends_distance),
			getResources().getString(R.string.am_unit_distance_miles),
			getResources().getString(R.string.am_unit_distance_km) };
	private String mTextNoData = getResources().getString(R.string.trends_nodata);
	/**
	 * Only index 5 is read here; it colours the no-data text.
	 */
	private int mColorText[] = new int[] { Color.parseColor("#8098b4"), Color.parseColor("#6591fc"),
			Color.parseColor("#47b749"), Color.parseColor("#ccdafa"), Color.parseColor("#c6ebc6"),
			Color.parseColor("#dedede"), Color.parseColor("#50b7f8") };

	private Context mContext;
	/**
	 * Read once when the view is constructed. A value of 1 selects kilometres, and any other value
	 * selects the kmToMile conversion.
	 */
	private int unitAM = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();
	/**
	 * The plot area set in the constructors spans x 152 to 1202 and y 222 to 614. Its 392-unit
	 * height represents the range from zero to mAMDistanceMaxF.
	 */
	private RectF mWRealRect = null;
	private RectF mTimeRect = null;

	// 绘制标题的位置
	private int mStation_Title[] = new int[] { 28, 64 };
	/**
	 * Each array is {x1, y1, x2, y2}, so the header line sits at y 96 and the baseline at y 614.
	 */
	private int mStationLine_Top[] = new int[] { 0, 96, 1280, 96 };
	private int mStationLine_Down[] = new int[] { 0, 614, 1280, 614 };
	// 绘制单位时的位置
	private int mStation_max[] = new int[] { 132, 222 };
	private int mStation_min[] = new int[] { 132, 596 };
	private int mStation_Unit[] = new int[] { 132, 144 };

	// 控制点间的距离
	private float mNodeInterval = 175;

	/**
	 * These are raw screen pixels. They are divided by mRatioX or mRatioY before being compared
	 * with reference coordinates.
	 */
	private float move_startx = 0, move_starty = 0, move_stopx = 0, move_stopy = 0;
	private int movelength = 0;

	/**
	 * The Org values are the end positions captured by repaintView, and the Crr values are the end
	 * positions repaintStation computes while drawing. Both Org values being 0 marks the first
	 * layout.
	 */
	private float mFirstNumOrg = 0, mLastNumOrg = 0, mFirstNumCrr = 0, mLastNumCrr = 0;
	/**
	 * These are the x positions of index 0 and the last index in the layout that the current
	 * scroll limit snaps to.
	 */
	private float mTheFirstNum, mTheLastNum;
	private Paint paint;

	private int mMapAMSize;
	private int mArrAMSize;
	/**
	 * mMapAM is the list passed to setValue, mArr_AM_Temp keeps the records with positive steps,
	 * and mArr_AM_date holds them in drawing order.
	 */
	private ArrayList<Data_TB_AM3S> mMapAM = null;
	private ArrayList<Data_TB_AM3S> mArr_AM_Temp = null;
	private ArrayList<Data_TB_AM3S> mArr_AM_date = null;
	private String mUnitText = "";
	private ArrayList<Long> arrList_TS;

	/**
	 * Reference units per unit of distance, set by initValue.
	 */
	float unitY = 0;
	private boolean isNoData = false;
	private boolean isShowTag = false;

	private Bitmap bp_icon[] = new Bitmap[2];
	private Rect bitMapRect_src[] = new Rect[2];
	private Rect bitMapRect_dst[] = new Rect[2];

	/**
	 * Cleared once a drag has scrolled, so releasing after a scroll does not show a tag.
	 */
	boolean tag_falg = true;

	/**
	 * The last movelength handled, so repeated move events with the same offset are skipped.
	 */
	int stay = 0;

	public AM_DistanceTrends_ViewOrientation(Context context) {
		this(context, null);
	}

	public AM_DistanceTrends_ViewOrientation(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// initBitmap reads mContext, so it must run after the assignment above.
		initBitmap();

		mMapAM = new ArrayList<Data_TB_AM3S>();
		mArr_AM_Temp = new ArrayList<Data_TB_AM3S>();
		mArr_AM_date = new ArrayList<Data_TB_AM3S>();

		mWRealRect = new RectF(152, 222, 1280 - 78, 614);
		mTimeRect = new RectF(152, 614, 1280 - 78, 720);
		setOnTouchListener(this);
	}

	public AM_DistanceTrends_ViewOrientation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initBitmap();

		mMapAM = new ArrayList<Data_TB_AM3S>();
		mArr_AM_Temp = new ArrayList<Data_TB_AM3S>();
		mArr_AM_date = new ArrayList<Data_TB_AM3S>();

		mWRealRect = new RectF(152, 222, 1280 - 78, 614);
		mTimeRect = new RectF(152, 614, 1280 - 78, 720);
		setOnTouchListener(this);
	}

	private void initBitmap() {
		bp_icon[0] = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.trendscrow_orientation);
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
		bitMapRect_dst[0] = new Rect(1194, 17, 1304, 127);
	}

	/**
	 * The bitmap is decoded each time a tag is drawn. Its destination is 164 units wide and 99
	 * high, with its bottom edge on y, the top of the bar.
	 */
	private void initTagBitmap(float x, float y) {
		bp_icon[1] = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.trendcolorial_orientation);
		bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
		bitMapRect_dst[1] = new Rect((int) (x - 82), (int) (y - 99), (int) (x + 82), (int) (y));
	}

	/**
	 * Returns false and leaves the drawn data unchanged when arr is empty or has no record with
	 * positive steps. arr must not be null. The caller's list itself is kept in mMapAM.
	 */
	public boolean setValue(ArrayList<Data_TB_AM3S> arr) {

		boolean isOk = false;
		if (arr.size() != 0) {

			mMapAM = arr;
			mArr_AM_Temp.clear();

			mMapAMSize = mMapAM.size();
			Log.i(TAG, "mMapAMSize = " + mMapAMSize);
			
			// The scale maximum comes from ScanDBGetMaxStep, not from arr, so bars from different
			// lists share one scale.
			mAMStepMax = AMOrientationTrendsTools.ScanDBGetMaxStep(mContext);

			if (mMapAMSize > 0) {
				for (int i = 0; i < mMapAMSize; i++) {
					Data_TB_AM3S amBean = mMapAM.get(i);
					float totalStep = amBean.getSteps();
					Log.i(TAG, "totalStep = " + totalStep);
					// 只有totleStep大于0的时候才算合法数据,故加入可绘制的list中
					if (totalStep > 0) {
						mArr_AM_Temp.add(amBean);
					}
				}
			}
			
			if (mArr_AM_Temp.size() != 0) {
				isOk = true;
				mArr_AM_date.clear();
				// With more than six records, repaintStation places index 0 at the right and moves
				// leftward. With six or fewer it places index 0 at the left, so the list is
				// reversed. In both cases the first input record ends up rightmost.
				if (mArr_AM_Temp.size() > 6) {
					for (int i = 0; i < mArr_AM_Temp.size(); i++) {
						Data_TB_AM3S amBean = mArr_AM_Temp.get(i);
						mArr_AM_date.add(amBean);
					}
				} else {
					for (int i = mArr_AM_Temp.size() - 1; i >= 0; i--) {
						Data_TB_AM3S amBean = mArr_AM_Temp.get(i);
						mArr_AM_date.add(amBean);
					}
				}
				mArrAMSize = mArr_AM_date.size();
				Log.i(TAG, "mArrAMSize = " + mArrAMSize);
				initValue();
			}
		}
		return isOk;
	}

	private void initValue() {
		// Sized to the new record count; repaintStation writes into both arrays by index.
		mStopXOrg = new float[mArrAMSize];
		mStopXCur = new float[mArrAMSize];

		// 计算距离
		if (unitAM == 1) {
			Log.i(TAG, "单位为km");
			// The maximum goes through the same ChangeFloat(…, 4) and stringToFloat steps as each
			// bar's distance in drawWaveNewV2, so heights and the scale are computed alike.
			mAMDistanceMaxF = Method.stringToFloat(PublicMethod.ChangeFloat(
					SomeMethods.getDistanceFromUserInfo(mAMStepMax) / 100000.0F, 4));
		} else {
			Log.i(TAG, "单位为miles");
			mAMDistanceMaxF = Method.stringToFloat(PublicMethod.ChangeFloat(
					Method.kmToMile(SomeMethods.getDistanceFromUserInfo(mAMStepMax) / 100000.0F), 4));
		}
		
		Log.i(TAG, "mAMStepMax = " + mAMStepMax);
		
		Log.i(TAG, "mAMDistanceMaxF = " + mAMDistanceMaxF);

		// For example, a maximum of 5 gives 392 / 5 = 78.4 units per unit of distance.
		unitY = (mWRealRect.height()) / (mAMDistanceMaxF);
		Log.i(TAG, "unitY = " + unitY);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The screen width and height are swapped, and the view takes the full swapped size
		// whatever the measure specs are. For example, a 1080 by 1920 screen gives mRatioX = 1920
		// / 1280 = 1.5 and mRatioY = 1080 / 720 = 1.5.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 对宽高进行调换适用于横屏
		int sw, sh;
		sh = AppsDeviceParameters.screenWidth;
		sw = AppsDeviceParameters.screenHeigh;
		// On a 720 by 1184 screen the reference height becomes 1184, so mRatioX is 1.
		if (sh == 720 && sw == 1184) {
			mBackgroundWidth = 720;
			mBackgroundHeight = 1184;
		}
		mRatioX = (float) sw / mBackgroundHeight;
		mRatioY = (float) sh / mBackgroundWidth;
		setMeasuredDimension(sw, sh);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// Recreated on each draw. The tag bubble and its text are drawn with this paint.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		drawTitleAndBackground(canvas);// 绘制整体背景
		drawWaveNewV2(canvas);
		// The drag offset is now stored in mStopXOrg, so it must not be applied again.
		mTagLeft = 0;
		// drawRang runs after the bars so that its fills over the left and right margins hide bars
		// scrolled past the plot edges.
		drawRang(canvas);
		// drawDate must precede drawYear, because it builds arrList_TS, which drawYear reads.
		drawDate(canvas);
		drawYear(canvas);
	}

	private void drawTitleAndBackground(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		TrendsBG trendsBG = new TrendsBG();
		trendsBG.setTitle(mTitle);
		trendsBG.setStation_Title(mStation_Title);
		trendsBG.setMyVitals(false);
		trendsBG.setColor(mColorBG);
		trendsBG.setStationLineTop(mStationLine_Top);
		trendsBG.setStationLineBottom(mStationLine_Down);
		trendsBG.setIsbp(true);

		trendsBG.drawBG_Orientation(canvas);
		canvas.restore();
	}

	private void drawRang(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		Paint paint_p = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_p.setTypeface(AppsDeviceParameters.typeFace);
		paint_p.setColor(Color.parseColor("#ffffff"));
		// White is used left of the plot and mColorBG[1] right of it, each between the header line
		// and the baseline.
		canvas.drawRect(0, mStationLine_Top[1] + 1, 152, mStationLine_Down[1], paint_p);
		paint_p.setColor(mColorBG[1]);
		canvas.drawRect(1280 - 78, mStationLine_Top[1] + 1, 1280, mStationLine_Down[1], paint_p);

		paint_p.setTextAlign(Paint.Align.RIGHT);
		paint_p.setTextSize(36);
		paint_p.setColor(mColorBG[0]);
		float userTotalStepF = 0;
		try {
			// With no stored maximum, the top label shows the distance for 60000 steps. In every
			// branch the bottom label shows the distance for 0 steps.
			if (mAMStepMax == 0) {
				if (unitAM == 1) {
					userTotalStepF = SomeMethods.getDistanceFromUserInfo(60000) / 100000.0F;
					canvas.drawText(PublicMethod.ChangeFloat(userTotalStepF, 4), mStation_max[0], mStation_max[1],
							paint_p);
					userTotalStepF = SomeMethods.getDistanceFromUserInfo(0) / 100000.0F;
					canvas.drawText(PublicMethod.ChangeFloat(userTotalStepF, 4), mStation_min[0], mStation_min[1],
							paint_p);
				} else {
					userTotalStepF = Method.kmToMile(SomeMethods.getDistanceFromUserInfo(60000) / 100000.0F);

					canvas.drawText(PublicMethod.ChangeFloat(userTotalStepF, 4), mStation_max[0], mStation_max[1],
							paint_p);
					userTotalStepF = Method.kmToMile(SomeMethods.getDistanceFromUserInfo(0) / 100000.0F);

					canvas.drawText(PublicMethod.ChangeFloat(userTotalStepF, 4), mStation_min[0], mStation_min[1],
							paint_p);
				}
			} else {
				if (unitAM == 1) {
					userTotalStepF = SomeMethods.getDistanceFromUserInfo(mAMStepMax) / 100000.0F;
					canvas.drawText(PublicMethod.ChangeFloat(userTotalStepF, 4), mStation_max[0], mStation_max[1],
							paint_p);
					userTotalStepF = SomeMethods.getDistanceFromUserInfo(0) / 100000.0F;
					canvas.drawText(PublicMethod.ChangeFloat(userTotalStepF, 4), mStation_min[0], mStation_min[1],
							paint_p);
				} else {
					userTotalStepF = Method.kmToMile(SomeMethods.getDistanceFromUserInfo(mAMStepMax) / 100000.0F);

					canvas.drawText(PublicMethod.ChangeFloat(userTotalStepF, 4), mStation_max[0], mStation_max[1],
							paint_p);
					userTotalStepF = Method.kmToMile(SomeMethods.getDistanceFromUserInfo(0) / 100000.0F);

					canvas.drawText(PublicMethod.ChangeFloat(userTotalStepF, 4), mStation_min[0], mStation_min[1],
							paint_p);
				}
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		paint_p.setTextSize(33);
		// unitAM 0 draws mTitle[1]; every other value draws mTitle[2], matching the kmToMile
		// branches used only when unitAM is not 1.
		if (unitAM == 0) {
			canvas.drawText(mTitle[1], mStation_Unit[0], mStation_Unit[1], paint_p);
		} else {
			canvas.drawText(mTitle[2], mStation_Unit[0], mStation_Unit[1], paint_p);
		}
		paint_p.setColor(mColorBG[2]);
		canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1], mStationLine_Down[2], mStationLine_Down[3], paint_p);
		canvas.restore();

	}

	private void drawWaveNewV2(Canvas canvas_p) {
		canvas_p.save();
		canvas_p.scale(mRatioX, mRatioY);
		Paint paint_wave = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_wave.setTypeface(AppsDeviceParameters.typeFace);
		paint_wave.setTextSize(32);
		paint_wave.setColor(Color.parseColor("#ffa54b"));
		// With no data, or when no bar lands in range, the no-data text is drawn at (638, 375).
		if (mArrAMSize > 0) {
			int tempFlag = 0;
			for (int i = 0; i < mArrAMSize; i++) {
				Data_TB_AM3S cbp = mArr_AM_date.get(i);
				int step = cbp.getSteps();
				Log.i(TAG, "step = " + step);
				float distance = 0;
				if (unitAM == 1) {
					distance = Method.stringToFloat(PublicMethod
							.ChangeFloat(SomeMethods.getDistanceFromUserInfo(step) / 100000.0F, 4));
					Log.i(TAG, "单位为km时 distance=" + distance);

				} else {
					float distanceF = Method
							.kmToMile(SomeMethods.getDistanceFromUserInfo(step) / 100000.0F);
					Log.i(TAG, "单位为mile时 distanceF=" + distanceF);
					String distanceS = PublicMethod.ChangeFloat(distanceF, 4);
					Log.i(TAG, "单位为mile时 distanceS=" + distanceS);
					distance = Method.stringToFloat(distanceS);
					Log.i(TAG, "单位为mile时 distance=" + distance);
				}
				Log.e(TAG, "distance = " + distance);
				// Bar top y. For example, with unitY 78.4 a distance of 2.5 gives 614 - 196 = 418.
				float mCoords_max = mWRealRect.bottom - unitY * distance;
				Log.e(TAG, "mCoords_max = " + mCoords_max);

				// Records whose computed distance is not positive get no position update and no
				// bar.
				if (distance > 0) {

					mStopXCur[i] = repaintStation(i);
					if (mStopXCur[i] < rangRight && mStopXCur[i] > rangLeft) {
						if (isShowTag) {
							// The tap hits a bar when it lies within 45 units of the bar's x and
							// between 45 units above the bar top and the baseline.
							if (move_stopx / mRatioX >= (mStopXCur[i] - 45) && move_stopx / mRatioX <= (mStopXCur[i] + 45)
									&& move_stopy / mRatioY >= (mCoords_max - 45)
									&& move_stopy / mRatioY <= (mWRealRect.bottom)) {
								initTagBitmap(mStopXCur[i], mCoords_max);
								canvas_p.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], paint);
								paint.setAlpha(255);
								paint.setTextSize(38);
								paint.setColor(Color.WHITE);
								paint.setTextAlign(Paint.Align.CENTER);
								if (unitAM == 1) {
									// The bubble text uses SomeMethods.getDistance with the
									// record's date, while the bar height uses
									// getDistanceFromUserInfo.
									canvas_p.drawText(
											"" + PublicMethod.ChangeFloat(SomeMethods.getDistance(mContext, step,
													mArr_AM_date.get(i).getDate()) / 100000.0F, 4),
											mStopXCur[i], mCoords_max - 50, paint);

								} else {
									canvas_p.drawText(PublicMethod
											.ChangeFloat(
													Method.kmToMile(SomeMethods.getDistance(mContext, step,
															mArr_AM_date.get(i).getDate()) / 100000.0F),
													4), mStopXCur[i], mCoords_max - 50, paint);
								}

							}
						}

						// 绘制当前的点
						canvas_p.drawRect(
								new RectF(mStopXCur[i] - 9, mCoords_max, mStopXCur[i] + 9, mWRealRect.bottom),
								paint_wave);
						// Counts the bars drawn this pass; zero leads to the no-data text.
						tempFlag = tempFlag + 1;
					}
				}

			}

			if (tempFlag == 0) {

				paint_wave.setTextSize(54);
				paint_wave.setColor(mColorText[5]);
				paint_wave.setTextAlign(Paint.Align.CENTER);
				canvas_p.drawText(mTextNoData, 638, 375, paint_wave);

			}
		} else {

			paint_wave.setTextSize(54);
			paint_wave.setColor(mColorText[5]);
			paint_wave.setTextAlign(Paint.Align.CENTER);
			canvas_p.drawText(mTextNoData, 638, 375, paint_wave);

		}

		canvas_p.restore();
	}

	/**
	 * 底部时间条绘制
	 */
	private void drawDate(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		
		// Rebuilt on every draw from mArr_AM_date, in the same index order as mStopXCur.
		arrList_TS = new ArrayList<Long>();
		for (int i = 0; i < mArrAMSize; i++) {
			Data_TB_AM3S cbpBean = mArr_AM_date.get(i);
			arrList_TS.add(cbpBean.getDate());
		}
		Paint paint_dateTime = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_dateTime.setTextSize(22);
		paint_dateTime.setColor(mColorBG[0]);
		paint_dateTime.setStrokeWidth(2);
		paint_dateTime.setTextAlign(Paint.Align.CENTER);
		paint_dateTime.setTypeface(AppsDeviceParameters.typeFace);
		paint_dateTime.setTextSize(32);
		if (null != arrList_TS) {
			if (arrList_TS.size() > 0)
				for (int j = 0; j < arrList_TS.size(); j++) {
					paint_dateTime.setColor(mColorBG[0]);
					paint_dateTime.setTextAlign(Paint.Align.CENTER);
					// Entries with a zero timestamp get no date label.
					if (arrList_TS.get(j) != 0) {
						if (mStopXCur[j] < rangRight && mStopXCur[j] > rangLeft) {
							String date = PublicMethod.getDefaultTimerStr(mContext, PublicMethod
									.TS2String(Long.valueOf(arrList_TS.get(j))), 1);
							// Timestamps are in seconds, so they are multiplied by 1000 for Date.
							// The label is centred under the bar at y 656.
							date = new SimpleDateFormat("MM-dd").format(new Date(Long.valueOf(arrList_TS.get(j)) * 1000));
							canvas.drawText("" + date, mStopXCur[j], 656, paint_dateTime);
						}
					}
				}
		}
		canvas.restore();
	}

	private void drawYear(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatioX, mRatioY);
		int yearTemp = 0;
		Paint paint_dateTime = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_dateTime.setTextSize(22);
		paint_dateTime.setColor(mColorBG[0]);
		paint_dateTime.setStrokeWidth(2);
		paint_dateTime.setTextAlign(Paint.Align.CENTER);
		paint_dateTime.setTypeface(AppsDeviceParameters.typeFace);
		paint_dateTime.setTextSize(32);
		for (int j = 0; j < arrList_TS.size(); j++) {
			if (arrList_TS.get(j) != 0) {
				// With at least six timestamps, the year shown is that of the bar in the first
				// column, x from 152 to 327. With exactly six entries, that is index 0 at x 247.
				if (arrList_TS.size() >= 6) {
					if ((mStopXCur[j] >= 152) && (mStopXCur[j] < (152 + 1 * 175))) {
						Calendar mCalendar = Calendar.getInstance();
						mCalendar.setTimeInMillis(arrList_TS.get(j) * 1000);
						int year = mCalendar.get(Calendar.YEAR);
						if (year != yearTemp) {
							paint_dateTime.setColor(Color.parseColor("#ffffff"));
							// The white rectangle covers any year drawn earlier in this pass
							// before the new one is written. yearTemp stops the same year from
							// being repainted.
							canvas.drawRect(0, mStationLine_Down[1], 152, 700, paint_dateTime);
							paint_dateTime.setColor(mColorBG[0]);
							paint_dateTime.setTextAlign(Paint.Align.RIGHT);
							canvas.drawText("" + year, mStation_Unit[0], 656, paint_dateTime);
							yearTemp = year;
						}
					}
				} else {

					// With fewer than six entries, the year of the last entry is drawn. After the
					// reversal in setValue, that is the first input record.
					Calendar mCalendar = Calendar.getInstance();
					mCalendar.setTimeInMillis(arrList_TS.get(arrList_TS.size() - 1) * 1000);
					int year = mCalendar.get(Calendar.YEAR);

					paint_dateTime.setColor(mColorBG[0]);
					paint_dateTime.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText("" + year, mStation_Unit[0], 656, paint_dateTime);

				}

			}
		}

		canvas.restore();
	}

	/**
	 * 移动后站点的重绘
	 */
	private float repaintStation(int i) {
		float mStopX = 0;
		// mTheRight is 1202 - 95 = 1107 and mTheLeft is 152 + 95 = 247. These are the x limits for
		// index 0 and the last index.
		float mTheRight = mWRealRect.right - 95;
		float mTheLeft = mWRealRect.left + 95;

		if (mArr_AM_date.size() > 6) {
			// For eight records, the right-anchored layout runs from 1107 down to 1107 - 7 * 175 =
			// -118. The left-anchored layout runs from 247 + 1225 = 1472 down to 247.
			if (mLastNumOrg >= mWRealRect.left + 95) {// 推到最后，最后一个元素在左边,mTheFirstNum在左边
				mTheFirstNum = mTheLeft + (mArr_AM_date.size() - 1) * mNodeInterval;
				mTheLastNum = mTheLeft;
			} else {
				mTheFirstNum = mTheRight;
				mTheLastNum = mTheRight - (mArr_AM_date.size() - 1) * mNodeInterval;
			}

			// On the first layout, index i is placed at 1107 - i * 175 and stored as its original
			// position.
			if (mFirstNumOrg == 0 && mLastNumOrg == 0) {// 第一次加载的点，计算移动之后的点
				mFirstNumCrr = mTagLeft + mTheFirstNum;
				mLastNumCrr = mTagLeft + mTheLastNum;
				mStopX = mWRealRect.right - 95 - (i * (mNodeInterval));
				mStopXOrg[i] = mStopX;
			} else {// 每次移动都会运算一遍
				mFirstNumCrr = mStopXOrg[0] + mTagLeft;
				mLastNumCrr = mStopXOrg[mArr_AM_date.size() - 1] + mTagLeft;
			}

			// If index 0 would move left of mTheRight, everything snaps to the right-anchored
			// layout. If the last index would move right of mTheLeft, everything snaps to the
			// left-anchored layout. Otherwise each bar is its stored position plus mTagLeft.
			// Scrolling therefore stays between those two layouts.
			if (mLastNumOrg >= mTheLeft) {// 推到最后
				if (mLastNumCrr >= mTheLeft) {
					mStopX = mTheLeft + ((mArr_AM_date.size() - 1 - i) * mNodeInterval);
					mFirstNumCrr = mTheFirstNum;
					mLastNumCrr = mTheLastNum;
				} else if (mFirstNumCrr <= mTheRight) {// 两个都在中间
					mStopX = mTheRight - (i * (mNodeInterval));
					mFirstNumCrr = mTheRight;
					mLastNumCrr = mTheRight - ((mArr_AM_date.size() - 1) * mNodeInterval);
				} else {
					mStopX = mStopXOrg[i] + mTagLeft;
				}
			} else {
				if (mFirstNumOrg <= mTheRight) {// 开始的点拖动到中间
					if (mFirstNumCrr <= mTheRight) {// 两个都在中间
						mStopX = mTheRight - (i * (mNodeInterval));
						mFirstNumCrr = mTheRight;
						mLastNumCrr = mTheRight - ((mArr_AM_date.size() - 1) * mNodeInterval);
					} else if (mLastNumCrr >= mTheLeft) {// 第一个在中间，第三个在左边
						mStopX = mTheLeft + ((mArr_AM_date.size() - 1 - i) * mNodeInterval);
						mFirstNumCrr = mTheLeft + (mArr_AM_date.size() - 1) * mNodeInterval;
						mLastNumCrr = mTheLeft;
					} else {// 三个在中间
						mStopX = mStopXOrg[i] + mTagLeft;
					}
				} else {// 开始的点压到最左端
					if (mFirstNumCrr <= mTheRight) {// 第一个在中间，第三个在左边
						mStopX = mTheRight - (i * (mNodeInterval));
						mFirstNumCrr = mTheRight;
						mLastNumCrr = mTheRight - ((mArr_AM_date.size() - 1) * mNodeInterval);
					} else if (mLastNumCrr >= mTheLeft) {// 移动的时候，第三个点不在范围内
						mStopX = mTheLeft + ((mArr_AM_date.size() - 1 - i) * mNodeInterval);
						mFirstNumCrr = mTheLeft + (mArr_AM_date.size() - 1) * mNodeInterval;
						mLastNumCrr = mTheLeft;
					} else {
						mStopX = mStopXOrg[i] + mTagLeft;
					}
				}
			}

		} else {
			// With six or fewer records, positions are fixed: 247, 422, 597, 772, 947 and 1122.
			mStopX = mWRealRect.left + 95 + (i * (mNodeInterval));
		}
		// Stored so that the next scroll step shifts from where this bar was drawn.
		mStopXOrg[i] = mStopX;
		return mStopX;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// ACTION_DOWN falls through into ACTION_MOVE, so move_stopx starts at the touch point and
		// movelength starts at 0.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			move_startx = event.getX();
			move_starty = event.getY();
			tag_falg = true;
			isShowTag = false;
		case MotionEvent.ACTION_MOVE:
			move_stopx = event.getX();
			// The drag is converted to reference units and truncated to an int.
			movelength = (int) ((move_stopx - move_startx) / mRatioX);
			if (stay != movelength) {
				// Scrolling applies only with more than six records, since fewer all fit between
				// 247 and 1122.
				if (mArrAMSize > 6) {
					if (Math.abs(movelength) >= 5) {
						repaintView(movelength);
						tag_falg = false;
						// move_startx advances only after a scroll step, so movelength is the drag
						// since the last step, not since the down, and moves under 5 add up. For
						// example, a 30 px drag at mRatioX 1.5 gives 20 reference units.
						move_startx = move_stopx;
					}
				}
				stay = movelength;
			}
			break;
		case MotionEvent.ACTION_UP:
			move_stopy = event.getY();
			// A release counts as a tap when the finger moved less than 40 reference units on each
			// axis, and only if no scroll step cleared tag_falg.
			if (move_startx / mRatioX >= mWRealRect.left && move_startx / mRatioX <= mWRealRect.right
					&& move_stopy / mRatioY >= mWRealRect.left && move_stopy / mRatioY <= mWRealRect.right)
				if ((Math.abs(move_stopx / mRatioX - move_startx / mRatioX) < 40)
						&& (Math.abs(move_stopy / mRatioY - move_starty / mRatioY) < 40)) {
					Log.i(TAG, "显示内容标签------");
					if (tag_falg) {
						isShowTag = true;
						mTagLeft = 0;
						invalidate();
					}
				}
			tag_falg = false;
			break;
		}
		return true;
	}

	/**
	 * 绘制位置的调整
	 */
	public void repaintView(float movelength) {
		float pending = mTagLeft;
		mTagLeft = 0;
		// ---------------两种情况不需要做增加
		mFirstNumOrg = mFirstNumCrr;
		mLastNumOrg = mLastNumCrr;

		// When the last point is at or right of the left limit, rightward drags are dropped. When
		// the first point is at or left of the right limit, leftward drags are dropped. Otherwise
		// mTagLeft becomes this step's offset, plus any offset not drawn yet.
		if (mLastNumOrg >= mWRealRect.left + 95) {// 移动到最后一个时只能向右移动
			if (movelength > 0) {
				mTagLeft = 0;
			} else {
				mTagLeft += movelength;
			}
		} else if (mFirstNumOrg <= mWRealRect.right - 95) {

			if (movelength < 0) {
				mTagLeft = 0;
			} else {
				mTagLeft += movelength;
			}
		} else {
			mTagLeft += movelength;
		}
		// The pending offset is added back in every branch, including those that drop this step's
		// movement. An earlier offset that onDraw has not consumed is therefore kept.
		mTagLeft += pending;
		invalidate();
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		if (null != bp_icon[1] && !bp_icon[1].isRecycled()) {
			bp_icon[1].recycle();
			bp_icon[1] = null;
		}

		isNoData = false;
		isShowTag = false;
	}
}
