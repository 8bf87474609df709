/*
 * Draws a full-screen weight result card: the measurement date, the weight in the chosen unit, and
 * one of three icons with a signed difference from either a weight goal or the previous
 * measurement. Callers first pass a record to getHSValue or getHSValueOffline, which fill the
 * shared fields (weight, BMI, date, unit, goal and last weight). onDraw later reads those fields
 * through drawScaleV2. All drawing uses a fixed 720x1280 design space that onMeasure scales to the
 * display, so every coordinate in the class is in design units. Until one of the setters runs, the
 * fields keep their defaults: weight 0, BMI 17.8 and a null date.
 */
package com.ellelor.result.hs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

public class HS_Meter_ViewV2 extends View {
	/**
	 * Reference size of the design space; onMeasure divides the display size by its width and
	 * height to get the canvas scale factors.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	private float mRatio_x = 1.0f;
	private float mRatio_y = 1.0f;
	public float screenWidth = 0;
	public float screenHeigh = 0;
	private float mCCircle_x = 360;
	private float mCCircle_y = 344;

	private String Weight = "WEIGHT";
	private String Bmi = "BMI";

	private float mScale_R = 283;
	private float mScale_r = 272;
	private float mPointer_R = 220;
	private float mPointer_r = 197;
	/**
	 * Set only by initBMIColor from the four mcolor_rang bands, so it is stale until a setter has
	 * run.
	 */
	private int mBMI_color;
	private int[] mcolor_rang = new int[] { Color.parseColor("#ffdf81"),
			Color.parseColor("#5bb6a4"), Color.parseColor("#ffa64d"),
			Color.parseColor("#ec6941") };
	private int[] mcolor_text = new int[] { Color.parseColor("#dddddd"),
			Color.parseColor("#999999"), Color.parseColor("#666666"),
			Color.parseColor("#696969") };

	private float mWeight = 0.0f;
	private float mWeightLast = 0.0f;
	private int mUnit = 0; //0,kg  1,lb  2,st
	private float mBMI = 17.8f;

	/**
	 * A value of 0 means no goal, and drawScaleV2 then compares against mWeightLast instead.
	 */
	private float mHSGoal = 0.0f;
	private String mDate;

	/**
	 * Indexes 0 to 2 line up with the mUnit codes; index 3 is the goal label drawn above the icon
	 * when a goal exists. getResources() works in this initializer because field initializers run
	 * after the View constructor.
	 */
	private String[] mUnits = { getResources().getString(R.string.weight_unit_kg),
			getResources().getString(R.string.weight_unit_lb), getResources().getString(R.string.weight_unit_st), getResources().getString(R.string.hsresult_Goal)};
	//360,222
	private int[] mWSite = { 360, 222 };
	/**
	 * Anchor for the large weight number, which is drawn right-aligned so it grows leftwards from
	 * x=562; the unit label sits to its right at mUnitSite and the difference text is left-aligned
	 * at mDSite.
	 */
	private int[] mWVSite = { 562, 617 };
	private int[] mDSite = { 403, 356 };
	//266,473
	private int[] mBSite = { 266, 473 };
	//344  473
	private int[] mBVSite = { 344, 473 };
	private int[] mUnitSite = { 642, 617 };

	private SweepGradient mSweepGradient = null;
	int[] colors = new int[] { Color.parseColor("#ffa54b"),
			Color.parseColor("#dddddd") };

	/**
	 * Slot 0 is drawn when the weight is below the reference, slot 1 when equal, slot 2 when
	 * above. All three share the same destination band from (0,100) to (720,353).
	 */
	private Bitmap[] bp_icon = new Bitmap[3];
	private Rect[] bitMapRect_src = new Rect[3];
	private Rect[] bitMapRect_dst = new Rect[3];

	/**
	 * Set to true when the setter gets no previous-record id; drawScaleV2 then shows the "equal"
	 * icon and no difference.
	 */
	private boolean isfirst = false;
	private Data_TB_WeightonLineResult lastOnlineResult = null;
	/**
	 * Adds anti-alias and bitmap filtering to every canvas draw without clearing any flags, since
	 * the first argument is 0.
	 */
	PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Context mContext;

	public HS_Meter_ViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// The icons are decoded here so that the first draw already has them.
		initBitmap();
	}

	/**
	 * Copies the record's weight, BMI and formatted time into fields, then picks the BMI colour
	 * and looks up the goal that applies at the measure time. It does not request a redraw itself.
	 * If the previous-record lookup returns null, mWeightLast keeps whatever value it already had,
	 * which is 0 on a new view.
	 */
	public void getHSValue(Data_TB_WeightonLineResult mOnlineResult, String strLastId, int mWeightUnit){
		this.mWeight = mOnlineResult.getWeightValue();
		Log.i("HS_Tools", "结果卡----mWeight = " + mWeight);
		this.mBMI = mOnlineResult.getBMI();
		this.mDate = PublicMethod.TS2String(mOnlineResult.getMeasureTime());
		initBMIColor();
		this.mUnit = mWeightUnit;
		this.mHSGoal = Method.ScanHSDataBase(mContext, mOnlineResult.getMeasureTime());

		// A null or empty id counts as a first measurement, so there is no previous weight to
		// compare against.
		if (strLastId == null || strLastId.length() == 0) { 
			isfirst = true;
		} else { 
			lastOnlineResult = Method.getOnLineWeightObejct(getContext(),
					strLastId);
			if (lastOnlineResult != null) {
				mWeightLast = lastOnlineResult.getWeightValue();
			}
		}

	}

	/**
	 * Same steps as getHSValue for an offline record; the previous record is still fetched with
	 * the same online-record lookup by id.
	 */
	public void getHSValueOffline(Data_TB_WeightoffLineResult mOnlineResult, String strLastId, int mWeightUnit){
		this.mWeight = mOnlineResult.getWeightValue();
		this.mBMI = mOnlineResult.getBMI();
		this.mDate = PublicMethod.TS2String(mOnlineResult.getMeasureTime());
		initBMIColor();
		this.mUnit = mWeightUnit;

		this.mHSGoal = Method.ScanHSDataBase(mContext, mOnlineResult.getMeasureTime());

		if (strLastId == null || strLastId.length() == 0) { 
			isfirst = true;
		} else { 
			lastOnlineResult = Method.getOnLineWeightObejct(getContext(),
					strLastId);
			if (lastOnlineResult != null) {
				mWeightLast = lastOnlineResult.getWeightValue();
			}
		}

	}

	/**
	 * Bands are [0,18.5), [18.5,24.9), [24.9,29.9], and everything else, including negatives and
	 * values above 29.9. For example, 24.9 maps to index 2 and 29.95 maps to index 3.
	 */
	private void initBMIColor() {

		if (mBMI >= 0 && mBMI < 18.5) {
			mBMI_color = mcolor_rang[0];
		} else if (mBMI >= 18.5 && mBMI < 24.9f) {
			mBMI_color = mcolor_rang[1];
		} else if (mBMI >= 24.9f && mBMI <= 29.9) {
			mBMI_color = mcolor_rang[2];
		} else {
			mBMI_color = mcolor_rang[3];
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		this.screenHeigh = this.getResources().getDisplayMetrics().heightPixels;

		// Example: a 1080x1920 display gives mRatio_x = 1080/720 = 1.5 and mRatio_y = 1920/1280 =
		// 1.5.
		this.mRatio_x = this.screenWidth / rRect.width();
		this.mRatio_y = this.screenHeigh / rRect.height();
		// The view always claims the full display size from the display metrics, whatever measure
		// specs the parent passes.
		this.setMeasuredDimension((int) screenWidth, (int) screenHeigh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(mDrawFilter);
		// destroyDrawingCache nulls the icons, so they are decoded again here before drawScaleV2
		// uses them.
		if (bp_icon[0] == null || bp_icon[1] == null || bp_icon[2] == null) {
			initBitmap();
		}
		drawScaleV2(canvas);
	}

	private void drawScaleV2(Canvas canvas){
		canvas.save();
		// From here until restore, coordinates are in 720x1280 design units.
		canvas.scale(mRatio_x, mRatio_y);
		Paint paint = new Paint();

		String dString = PublicMethod.getDefaultTimerStr(mContext, mDate, 3);
		paint.setTextSize(28);
		paint.setColor(Color.parseColor("#ffffff"));
		float mLineLenth = 130f;
		// Two 130-unit rules at y=30 frame the date, which is centred at x=360 between them.
		canvas.drawLine(0, 30, mLineLenth, 30, paint);
		canvas.drawLine(rRect.right-mLineLenth, 30, rRect.right, 30, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text size drops to 13 only when AdaptationUtils.is1080_1776() holds and the language
		// is none of en, tw, hk or zh.
		if (AdaptationUtils.is1080_1776() && !AdaptationUtils.equal2L("en") && !AdaptationUtils.equal2L("tw") && !AdaptationUtils.equal2L("hk") && !AdaptationUtils.equal2L("zh")) {
			paint.setTextSize(13);
		}
		canvas.drawText(dString, 360, 35, paint);
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		String mvalue = "";
		String valueStr = "";
		float mvalue_result = 0f;
		String mlastString = "";
		// Converts weight, goal and last weight to display strings in the same unit. Any unknown
		// unit code falls back to unit 0, and the unit label uses the 28 (or 13) size and the
		// typeface already set on the paint.
		switch (mUnit) {
		case 0:
			canvas.drawText(mUnits[0], mUnitSite[0], mUnitSite[1], paint);
			valueStr = Method.weightConvert3(mWeight + "", 0);
			mvalue = Method.weightConvert3(mHSGoal + "", 0);
			mlastString = Method.weightConvert3(mWeightLast + "", 0);
			break;
		case 1:
			canvas.drawText(mUnits[1], mUnitSite[0], mUnitSite[1], paint);
			valueStr = Method.weightConvert3(mWeight + "", 1);
			mvalue = Method.weightConvert3(mHSGoal + "", 1);
			mlastString = Method.weightConvert3(mWeightLast + "", 1);
			break;
		case 2:
			canvas.drawText(mUnits[2], mUnitSite[0], mUnitSite[1], paint);
			valueStr = Method.weightConvert3(mWeight + "", 2);
			mvalue = Method.weightConvert3(mHSGoal + "", 2);
			mlastString = Method.weightConvert3(mWeightLast + "", 2);
			break;

		default:
			canvas.drawText(mUnits[0], mUnitSite[0], mUnitSite[1], paint);
			valueStr = Method.weightConvert3(mWeight + "", 0);
			mvalue = Method.weightConvert3(mHSGoal + "", 0);
			mlastString = Method.weightConvert3(mWeightLast + "", 0);
			break;
		}
		// Icon and sign: below, equal to or above the goal (or the last weight when no goal is set)
		String mDifference = "";

		// For kg and lb, the difference is taken from the converted strings, so it matches the
		// rounding shown on screen: for example, "60.0" minus "58.5" gives 1.5 with a "- " sign.
		// For unit 2, the raw difference is kept and only converted when it is drawn.
		if (mHSGoal != 0) {
			if (mWeight < mHSGoal) {
				canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
				if (mUnit == 2) {
					mvalue_result = (float)(mHSGoal - mWeight);
					mDifference = "- ";
				} else {
					mvalue_result = (Float.parseFloat(mvalue)
							- Float.parseFloat(valueStr));
					mDifference = "- ";
				}

			} else if (mWeight == mHSGoal) {
				canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], null);
				mDifference = "";
				mvalue_result = 0;
			} else {
				canvas.drawBitmap(bp_icon[2], bitMapRect_src[2], bitMapRect_dst[2], null);
				if (mUnit == 2) {
					mvalue_result = (float)(mWeight - mHSGoal);
					mDifference = "+ ";
				} else {
					mvalue_result = (Float.parseFloat(valueStr) - Float.parseFloat(mvalue));
					mDifference = "+ ";
				}
			}

			paint.setTextSize(40);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mUnits[3], 360, 180, paint);
		} else {
			// With no goal, the previous weight is the reference unless this is a first
			// measurement; the equal case leaves the sign empty and the difference at 0.
			if (!isfirst) {
				if (mWeight < mWeightLast) {
					canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
					mDifference = "- ";
					if (mUnit == 2) {
						mvalue_result = (float)(mWeightLast - mWeight);
					}else {
						mvalue_result = Float.parseFloat(mlastString) - Float.parseFloat(valueStr);
					}

				} else if (mWeight == mWeightLast) {
					canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], null);
				} else {
					canvas.drawBitmap(bp_icon[2], bitMapRect_src[2], bitMapRect_dst[2], null);
					mDifference = "+ ";
					if (mUnit == 2) {
						mvalue_result = (float)(mWeight - mWeightLast);
					}else {
						mvalue_result = Float.parseFloat(valueStr) - Float.parseFloat(mlastString);
					}
				}
			} else {
				canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], null);
			}
			canvas.drawText("", 360, 180, paint);
		}

		paint.setTextAlign(Paint.Align.LEFT);

		// Difference text appears only when the weight differs from its reference. In the no-goal
		// path, it also needs a non-zero mWeightLast, so a failed previous-record lookup shows an
		// icon but no number.
		if (mHSGoal != 0) {

			if (mWeight != mHSGoal) {
				if (mUnit == 2) {
					canvas.drawText(mDifference
							+ Method.weightConvert3(mvalue_result + "",
									2), mDSite[0], mDSite[1],
									paint);
				}else {
					canvas.drawText(mDifference
							+ Method.getFloat(mvalue_result),
							mDSite[0], mDSite[1], paint);
				}

			}

		} else {
			if (mWeightLast != 0) {
				if (mWeight != mWeightLast) {
					if (mUnit == 2) {
						canvas.drawText(mDifference
								+ Method.weightConvert3(mvalue_result + "",
										2), mDSite[0], mDSite[1],
										paint);
					}else {
						canvas.drawText(mDifference
								+ Method.getFloat(mvalue_result),
								mDSite[0], mDSite[1], paint);
					}

				}
			}
		}

		paint.setTextAlign(Paint.Align.RIGHT);
		// Stone readings use a smaller size than kg or lb, at 240 against 270.
		if (mUnit == 2) {
			paint.setTextSize(240);
		} else {
			paint.setTextSize(270);
		}
		canvas.drawText(valueStr + "", mWVSite[0], mWVSite[1], paint);
		// Restores the canvas so the scale does not carry over to later drawing.
		canvas.restore();
	}

	private void drawScaleNew(Canvas canvas) {

		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);

		//背景圆环
		Paint paint = new Paint(); 
		paint.setColor(mBMI_color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(mCCircle_x, mCCircle_y, mScale_R, paint);
		paint.setColor(mcolor_text[0]);
		RectF rFrectF = new RectF(77, 61, 643, 627);
		float bmi_temp = 360f * mBMI/40f;
		if (bmi_temp>=360) {
			canvas.drawArc(rFrectF, 0, 0, true, paint);
		}else {
			canvas.drawArc(rFrectF, 90, -(360f - bmi_temp), true, paint);
		}
		
		canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);

		canvas.restore();

	}

	private void drawScaleText(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatio_x, mRatio_y);
		Paint paint = new Paint();
		paint.setTypeface(AppsDeviceParameters.typeFace_number);
		paint.setTextSize(34);
		paint.setColor(mBMI_color);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(Method.getFloat(mBMI) + "", mBVSite[0], mBVSite[1],
				paint);
		canvas.drawCircle(450, 461, 11, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(mcolor_text[1]);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		canvas.drawText(getResources().getString(R.string.HSResult_WEIGHT) + "", mWSite[0], mWSite[1],
				paint);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(getResources().getString(R.string.HSResult_BMI) + "", mBSite[0], mBSite[1] ,
				paint);
		paint.setTextAlign(Paint.Align.RIGHT);

		String valueStr = "";
		switch (mUnit) {
		case 0:
			canvas.drawText(mUnits[0], mUnitSite[0], mUnitSite[1], paint);
			valueStr = Method.weightConvert3(mWeight + "", 0);
			break;
		case 1:
			canvas.drawText(mUnits[1], mUnitSite[0], mUnitSite[1], paint);
			valueStr = Method.weightConvert3(mWeight + "", 1);
			break;
		case 2:
			canvas.drawText(mUnits[2], mUnitSite[0], mUnitSite[1], paint);
			valueStr = Method.weightConvert3(mWeight + "", 2);
			break;

		default:
			canvas.drawText(mUnits[0], mUnitSite[0], mUnitSite[1], paint);
			valueStr = Method.weightConvert3(mWeight + "", 0);
			break;
		}
		paint.setColor(mBMI_color);
		paint.setTextSize(112);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTypeface(AppsDeviceParameters.typeFace_number);
		canvas.drawText(valueStr + "", mWVSite[0], mWVSite[1], paint);
		canvas.restore();
	}

	/**
	 * Decodes the three raw icon resources on each call. The source rects cover each whole bitmap,
	 * which is stretched into the fixed destination band.
	 */
	private void initBitmap() {
		
		bp_icon[0] = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.hs_result_less));
		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
		bitMapRect_dst[0] = new Rect(0,100, 720, 353);
		
		bp_icon[1] = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.hs_result_same));
		bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
		bitMapRect_dst[1] = new Rect(0,100, 720, 353);
		
		bp_icon[2] = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.hs_result_more));
		bitMapRect_src[2] = new Rect(0, 0, bp_icon[2].getWidth(), bp_icon[2].getHeight());
		bitMapRect_dst[2] = new Rect(0,100, 720, 353);

	}

	/**
	 * The icons are recycled and cleared here; onDraw decodes them again when they are next
	 * needed.
	 */
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		// Each slot is checked for null and for being recycled, so calling this again after the
		// slots are cleared, or after a bitmap was recycled elsewhere, does not recycle twice.
		if (bp_icon[0] != null && bp_icon[0].isRecycled() == false) {
			bp_icon[0].recycle();
		}
		bp_icon[0] = null;
		if (bp_icon[1] != null && bp_icon[1].isRecycled() == false) {
			bp_icon[1].recycle();
		}
		bp_icon[1] = null;
		if (bp_icon[2] != null && bp_icon[2].isRecycled() == false) {
			bp_icon[2].recycle();
		}
		bp_icon[2] = null;
	}

}
