/*
 * Draws a grid of body-composition readings. Each reading is a number with its unit and a figure
 * image partly filled in colour by the reading's share. getDataId_Person copies one result into
 * fields, picks the unit label, can load the previous result for comparison, and calls invalidate.
 * onDraw then runs the draw methods in a fixed order, each scaling a 720x1280 layout to the
 * screen. The number-drawing methods share one Paint, and each sets the colour, alignment,
 * typeface and size it needs before drawing.
 */
package com.ellelor.result.hs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.text.DecimalFormat;

public class HS5_Personal extends View {
	/**
	 * Scale factors from the 720x1280 layout to the screen, set in onMeasure; while they are still
	 * 0, canvas.scale collapses every drawing to nothing.
	 */
	private float mRatiox = 0.0f, mRatioy = 0.0f;
	/**
	 * Reference layout size; every draw coordinate below is in this space. A 1080x1920 screen
	 * gives ratios 1080/720 = 1.5 and 1920/1280 = 1.5.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	/**
	 * Shared by the number-drawing methods; settings left by one method carry into the next unless
	 * reset, so each sets what it relies on.
	 */
	private Paint paint;
	public float screenWidth = 0, screenHeigh = 0;
	
	private String mBone_str, mLean_str, mMuscle_str;
	private String unitWeight_str;

	/**
	 * Weight stays 0 until getDataId_Person runs, so the lean, muscle and bone defaults exceed it
	 * and those cells show dashes instead of reading their still-null strings.
	 */
	private float mWeight_values = 0.0f;	//体重
	private float mWater = 58.0f;			//身体水分
	private float mBone = 26.0f ;			//骨量
	private float mLean = 26.0f ;			//瘦体重
	private float mFat = 18.5f ;			//身体脂肪
	private float mDIC = 1235.0f ;			//基础代谢
	private float mMuscle = 20.0f ;			//肌肉量
	private int mVFR = 0;					//腹部脂肪

	public HS5_Personal(Context context) {
		super(context);
	}

	/**
	 * Only this constructor reads the screen size and creates the shared paint, which onMeasure
	 * and the draw methods use.
	 */
	public HS5_Personal(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeigh = getResources().getDisplayMetrics().heightPixels;
		paint = new Paint();
		paint.setColor(Color.parseColor("#999999"));
		paint.setTypeface(AppsDeviceParameters.typeFace);
	}

	public HS5_Personal(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Colours per cell in the order fat, lean, water, muscle, DCI, bone, VFR; entries 0 and 6
	 * match, as do 3 and 5.
	 */
	private int[] mClolor = {Color.parseColor("#fccd36"), Color.parseColor("#82e0b5"), Color.parseColor("#84a7e1"), Color.parseColor("#f99f41"), Color.parseColor("#f53831"), Color.parseColor("#f99f41"), Color.parseColor("#fccd36")};
	/**
	 * Cell titles in the same order as the colours, plus an eighth text wrapped into the last
	 * cell. Field initializers run after the View constructor, so getResources is usable here.
	 */
	private String[] mString = {getResources().getString(R.string.HSResult_bodyfat), getResources().getString(R.string.HSResult_Leanmass), getResources().getString(R.string.HSResult_bodywater), getResources().getString(R.string.HSResult_bodymuscle), getResources().getString(R.string.HSResult_bodydci), getResources().getString(R.string.HSResult_bodybone), getResources().getString(R.string.HSResult_VFR), getResources().getString(R.string.HSResult_ComeOn)};
	private String TAG = "HS5_Personal";
	
	private boolean isOnline = false;
	/**
	 * Cleared when getDataId_Person gets no id; gates the comparison text in drawSecTittle.
	 */
	private boolean isShowing = true;
	/**
	 * The result being shown, and the earlier result loaded by id for the comparison text.
	 */
	private Data_TB_WeightonLineResult onlineResult = null, lastOnlineResult = null;

	
	/**
	 * weight_unit 0, 1 and 2 select kg, lb and st; the bone, muscle and lean strings are formatted
	 * for that unit by Method.weightConvert3.
	 */
	public void getDataId_Person(Data_TB_WeightonLineResult result, String id, int weight_unit){
		mWeight_values = result.getWeightValue();
		mWater = result.getWaterValue();
		mBone = result.getBoneValue();
		mBone_str = Method.weightConvert3(""+mBone, weight_unit);
		mFat = result.getFatValue();
		mDIC = result.getDCI();
		mVFR = result.getVisceraFatLevel();
		mMuscle = result.getMuscaleValue();
		mMuscle_str = Method.weightConvert3(""+mMuscle, weight_unit);
		// With fat 0, lean becomes 0 and mLean_str keeps its earlier value; drawLeandata then
		// shows dashes and never reads it.
		if (mFat == 0) {
			mLean = 0;
		}else {
			// Lean is the non-fat share of weight: fat 20 and weight 70 give 0.8 × 70 = 56.
			// Multiplying and dividing by 10 leaves the value unchanged.
			mLean = (float)Math.abs(1-(mFat/100)) * mWeight_values * 10 / 10;
			mLean_str = Method.weightConvert3(""+mLean, weight_unit);
		}
		
		onlineResult = result;
		
		switch (weight_unit) {
		case 0:
			unitWeight_str = getContext().getString(R.string.weight_unit_kg);
			break;
		case 1:
			unitWeight_str = getContext().getString(R.string.weight_unit_lb);
			break;
		case 2:
			unitWeight_str = getContext().getString(R.string.weight_unit_st);
			break;

		// Any other code leaves the previous unit label in place.
		default:
			break;
		}
		
		
		// Without an id there is no earlier result, and hiding the comparison keeps drawSecTittle
		// from reading lastOnlineResult.
		if(id == null || id.length() == 0){
			isShowing = false;
		}else{
			lastOnlineResult = Method.getOnLineWeightObejct(getContext(), id);
		}
		
		isOnline = true;
		invalidate();
	}
	
	
	/**
	 * drawSecTittle lays out dividers and titles first; each following pair draws a cell's number,
	 * then its figure.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawSecTittle(canvas);
		drawFatdata(canvas);
		drawFatperson(canvas);
		
		drawLeandata(canvas);
		drawLeanperson(canvas);
		
		drawWaterdata(canvas);
		drawWaterperson(canvas);
		
		drawMuscledata(canvas);
		drawMuscleperson(canvas);
		
		drawDICdata(canvas);
		drawDICperson(canvas);
		
		drawBonedata(canvas);
		drawBoneperson(canvas);
		
		drawVFRdata(canvas);
		drawVFRperson(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ratios are computed here, so the first draw must follow a measure pass.
		mRatiox = screenWidth / rRect.width();
		mRatioy = screenHeigh / rRect.height();
		// The reported height exceeds the screen by 1000 when AppsDeviceParameters.screenWidth is
		// 1440, otherwise by 750; this replaces the size set by the super call.
		if(AppsDeviceParameters.screenWidth == 1440){
			setMeasuredDimension((int) screenWidth, (int) (screenHeigh+1000));
		}else{
			setMeasuredDimension((int) screenWidth, (int) (screenHeigh+750));
		}
	}
	
	private void drawSecTittle(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		//绘制指标分隔线
		Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(Color.parseColor("#f8f8f8"));
		linePaint.setStrokeWidth(10);
		// Dividers at y 225, 450 and 675 plus a vertical line at x 360 down to y 1000 form two
		// columns of cells; left titles start at x 134, right ones at 416.
		canvas.drawLine(0, 225, 720, 225, linePaint);
		canvas.drawLine(0, 225*2, 720, 225*2, linePaint);
		canvas.drawLine(0, 225*3, 720, 225*3, linePaint);
		canvas.drawLine(720/2, 0, 720/2, 1000, linePaint);

		linePaint.setStrokeWidth(1);
		linePaint.setColor(Color.parseColor("#999999"));

		linePaint.setTextSize(27);
		linePaint.setTypeface(AppsDeviceParameters.typeFace);
		//绘制指标名称
		canvas.drawText(mString[0], 134, 87, linePaint);
		canvas.drawText(mString[1], 416, 87, linePaint);
		canvas.drawText(mString[2], 134, 311, linePaint);
		canvas.drawText(mString[3], 416, 311, linePaint);
		canvas.drawText(mString[4], 134, 535, linePaint);
		canvas.drawText(mString[5], 416, 535, linePaint);
		canvas.drawText(mString[6], 134, 758, linePaint);
		
		TextPaint textPaint = new TextPaint();
		textPaint.setStrokeWidth(1);
		textPaint.setColor(Color.parseColor("#999999"));
		textPaint.setTextSize(27);
		textPaint.setTypeface(AppsDeviceParameters.typeFace);
		
		// Wraps the eighth text to a width of 220; the translate moves the layout origin to the
		// last cell and is undone before the comparison text is drawn.
		StaticLayout layout = new StaticLayout(mString[7], textPaint, 220,
				Layout.Alignment.ALIGN_NORMAL,1.0f,0.0f,true);
		canvas.translate(417, 760);
		layout.draw(canvas);
		canvas.translate(-417, -760);
		
		// The comparison appears only when both the current and the earlier water values are
		// positive. Current 55.0 against earlier 57.0 prints the earlier-than text with " -2.0%";
		// equal values print the same-as-last text, at (134, 422) under the water reading.
		if(isShowing){
			float waterValue = onlineResult.getWaterValue();
			if (waterValue > 0) {
				float waterOldValue = lastOnlineResult.getWaterValue();
				Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				mPaint.setColor(Color.parseColor("#999999"));
				mPaint.setTextAlign(Paint.Align.LEFT);
				mPaint.setTypeface(Typeface.DEFAULT);
				mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				mPaint.setTypeface(AppsDeviceParameters.typeFace);
				mPaint.setTextSize(20);
				mPaint.setAlpha(127);
				if (waterOldValue > 0) {
					if (waterValue < waterOldValue) {
						mPaint.setColor(Color.parseColor("#999999"));
						mPaint.setTextSize(27);
						float fat_diff = waterOldValue - waterValue;
						String trends = getContext().getString(R.string.than_last) + " -" + getFloatNumber(fat_diff) + "%";
						canvas.drawText(trends, rRect.left+134, rRect.top+422, mPaint);
					} else if (waterValue > waterOldValue) {
						mPaint.setColor(Color.parseColor("#999999"));
						mPaint.setTextSize(27);
						float fat_diff = waterValue - waterOldValue;
						String trends = getContext().getString(R.string.than_last) + " +" + getFloatNumber(fat_diff) + "%";
						canvas.drawText(trends, rRect.left+134, rRect.top+422, mPaint);
					} else {
						mPaint.setColor(Color.parseColor("#999999"));
						mPaint.setTextSize(27);
						canvas.drawText(getContext().getString(R.string.same_as_last_time), rRect.left+134, rRect.top+422, mPaint);
					}
				}

			}
		}
		
		canvas.restore();
		
	}
	
	/**
	 * At least one integer digit and exactly one decimal: 2 gives "2.0", 12.345 gives "12.3".
	 */
	public String getFloatNumber(float number){
		DecimalFormat df = new DecimalFormat("##0.0");
		return df.format(number);
	}
	
	private void drawFatdata(Canvas canvas){
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		paint.setColor(mClolor[0]);
		paint.setTextAlign(Paint.Align.LEFT);
		
		// Zero, or a value above the weight, counts as no reading: two short dashes 20 units above
		// the baseline replace the number. The % label is drawn in both cases, right-aligned at x
		// 308.
		if (mFat == 0 || mFat > mWeight_values) {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawLine(134, 160-20, 154, 160-20, paint);
			canvas.drawLine(164, 160-20, 184, 160-20, paint);
		}else {
			paint.setTextSize(66);
			paint.setTypeface(AppsDeviceParameters.typeFace_number);
			// Float concatenation prints Java's float text, so 20 shows as "20.0" and 18.5 as
			// "18.5".
			canvas.drawText(""+mFat, 134, rRect.top + 160, paint);
		}
		
		paint.setTextSize(27);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTypeface(AppsDeviceParameters.typeFace_number);
		canvas.drawText("%", 308, rRect.top+160, paint);
		
		canvas.restore();
	}
	
	private void drawLeandata(Canvas canvas){
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		paint.setColor(mClolor[1]);
		paint.setTextAlign(Paint.Align.LEFT);
		
		// Same no-reading rule as fat. A string of more than three characters, such as "56.0",
		// drops from size 66 to 45; the unit ends at x 576 (416 + 160).
		if (mLean == 0 || mLean > mWeight_values) {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawLine(416, 160-20, 436, 160-20, paint);
			canvas.drawLine(446, 160-20, 466, 160-20, paint);
		}else {
			if (mLean_str.length() > 3) {
				paint.setTextSize(45);
			}else {
				paint.setTextSize(66);
			}
			paint.setTypeface(AppsDeviceParameters.typeFace_number);
			canvas.drawText(""+mLean_str, 416, rRect.top+160, paint);
		}
		
		paint.setTextSize(27);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTypeface(AppsDeviceParameters.typeFace_number);
		canvas.drawText(unitWeight_str, 416+160, rRect.top+160-2, paint);
		
		canvas.restore();
	}
	
	private void drawWaterdata(Canvas canvas){
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		paint.setColor(mClolor[2]);
		paint.setTextAlign(Paint.Align.LEFT);
		
		// Water is not compared with weight; only 0 shows the dashes.
		if (mWater == 0) {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawLine(134, 362, 154, 362, paint);
			canvas.drawLine(164, 362, 184, 362, paint);
		}else {
			paint.setTextSize(66);
			paint.setTypeface(AppsDeviceParameters.typeFace_number);
			canvas.drawText(""+mWater, 134, rRect.top + 382, paint);
		}
		
		paint.setTextSize(27);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTypeface(AppsDeviceParameters.typeFace_number);
		canvas.drawText("%", 308, rRect.top+382, paint);
		
		canvas.restore();
	}
	
	private void drawMuscledata(Canvas canvas){
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		paint.setColor(mClolor[3]);
		paint.setTextAlign(Paint.Align.LEFT);
		
		// Same rule and size switch as lean, on the second row at baseline 382.
		if (mMuscle == 0 || mMuscle > mWeight_values) {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawLine(416, 362, 436, 362, paint);
			canvas.drawLine(446, 362, 466, 362, paint);
		}else {
			if (mMuscle_str.length() > 3) {
				paint.setTextSize(45);
			}else {
				paint.setTextSize(66);
			}
			paint.setTypeface(AppsDeviceParameters.typeFace_number);
			canvas.drawText(""+mMuscle_str, 416, rRect.top+382, paint);
		}
		
		paint.setTextSize(27);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTypeface(AppsDeviceParameters.typeFace_number);
		canvas.drawText(unitWeight_str, 416+160, rRect.top+382+1, paint);
		
		canvas.restore();
	}
	
	private void drawDICdata(Canvas canvas){
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		paint.setColor(mClolor[4]);
		paint.setTextAlign(Paint.Align.LEFT);
		
		// Values of 0 or below show dashes; otherwise the int cast drops the fraction, so 1235.7
		// prints "1235".
		if (mDIC > 0) {
			if (mBone_str.length() > 3) {
				paint.setTextSize(45);
			}else {
				paint.setTextSize(66);
			}
			paint.setTypeface(AppsDeviceParameters.typeFace_number);
			canvas.drawText((int)mDIC+"", 134, rRect.top+606, paint);		
		}else {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawLine(134, 586, 154, 586, paint);
			canvas.drawLine(164, 586, 184, 586, paint);
		}
		paint.setColor(mClolor[4]);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTypeface(AppsDeviceParameters.typeFace_number);
		paint.setTextSize(27);

		// On one device model the Kcal label is drawn at y 1099 instead of 606.
		if(Build.MODEL.equals("GT-I9200")){
			canvas.drawText("Kcal", 308, rRect.top+230+849+20, paint);
		}else{
			canvas.drawText("Kcal", 308, rRect.top+606, paint);
		}
		canvas.restore();
	}
	
	private void drawBonedata(Canvas canvas){
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		paint.setColor(mClolor[5]);
		paint.setTextAlign(Paint.Align.LEFT);
		
		// Same rule and size switch as lean, on the third row at baseline 606.
		if (mBone == 0 || mBone > mWeight_values) {
			Log.e("", "bone=0");
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawLine(416, 586, 436, 586, paint);
			canvas.drawLine(446, 586, 466, 586, paint);
		}else {
			if (mBone_str.length() > 3) {
				paint.setTextSize(45);
			}else {
				paint.setTextSize(66);
			}
			paint.setTypeface(AppsDeviceParameters.typeFace_number);
			canvas.drawText(""+mBone_str, 416, rRect.top+606, paint);
		}
		
		paint.setTextSize(27);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTypeface(AppsDeviceParameters.typeFace_number);
		canvas.drawText(unitWeight_str, 416+160, rRect.top+606, paint);
		
		canvas.restore();
	}
	
	private void drawVFRdata(Canvas canvas){
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		paint.setColor(mClolor[6]);
		paint.setTextAlign(Paint.Align.LEFT);
		
		// Level 0 or below shows dashes; this cell has no unit label.
		if (mVFR > 0) {
			paint.setTextSize(66);
			paint.setTypeface(AppsDeviceParameters.typeFace_number);
			Log.i(TAG, "mVFR = "+mVFR);
			canvas.drawText(""+mVFR, 134, rRect.top+850, paint);
		}else {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawLine(134, 810, 154, 810, paint);
			canvas.drawLine(164, 810, 184, 810, paint);
		}
		
		canvas.restore();
	}
	
	/**
	 * 画肥胖区域
	 * @param canvas
	 */
	private void drawFatperson(Canvas canvas){
		Bitmap Fatperson = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_fatpersoncolor);
		Bitmap Fatperson2 = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_fatpersonwhite);
		
		int FatpersonHeight;
		// The white share is (100 - fat) / 100. mFat 14 leaves 0.86 of the height white, showing
		// 14% colour at the bottom. When weight is 0 or mFat is not below 100, the whole white
		// image covers it.
		if (mWeight_values != 0 && (100 - mFat > 0)) {
			FatpersonHeight = (int)((100 - mFat)/100.f * Fatperson2.getHeight());
		}else {
			FatpersonHeight = Fatperson2.getHeight();
		}
		
		// Each figure draws the full colour image first, then a slice taken from the top of the
		// white image over it, so colour shows only below the slice.
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		canvas.drawBitmap(Fatperson, 134-68, 160-94, null);
		
		// createBitmap rejects a height of 0, so when the white share rounds down to 0 rows only
		// the colour image is drawn.
		if (FatpersonHeight != 0) {
			Bitmap b = Bitmap.createBitmap(Fatperson2, 0, 0, Fatperson2.getWidth(), FatpersonHeight);
			canvas.drawBitmap(b, 134-68, 160-94, null);
		}
		
		canvas.restore();
	}
	
	/**
	 * 画瘦体重区域
	 * @param canvas
	 */
	private void drawLeanperson(Canvas canvas){
		Bitmap Leanperson = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_leanpersoncolor);
		Bitmap Leanperson2 = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_leanpersonwhite);
		
		int LeanpersonHeight;
		// White share is the non-lean part of weight: weight 70 and lean 56 give 14/70 = 0.2 of
		// the height white and 80% colour. Weight 0, or lean at or above weight, covers it all.
		if (mWeight_values != 0 && (mWeight_values - mLean > 0)) {
			LeanpersonHeight = (int)((mWeight_values - mLean)/mWeight_values * Leanperson2.getHeight());
			Log.i(TAG, "leanHeight = "+LeanpersonHeight);
		}else {
			LeanpersonHeight = Leanperson2.getHeight();
		}
		
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		canvas.drawBitmap(Leanperson, 605, 160-99, null);
		// Same zero-row guard as the fat figure.
		if (LeanpersonHeight > 0) {
			Bitmap b = Bitmap.createBitmap(Leanperson2, 0, 0, Leanperson2.getWidth(), LeanpersonHeight);
			canvas.drawBitmap(b, 605, 160-99, null);
		}
		
		canvas.restore();
	}
	
	
	/**
	 * 画水分区域
	 * @param canvas
	 */
	private void drawWaterperson(Canvas canvas){
		Bitmap Waterperson = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_waterpersoncolor);
		Bitmap Waterperson2 = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_waterpersonwhite);
		
		// No guard here: water 58 leaves 42% of the height white, and mWater must stay below 100
		// for the slice to have a positive height.
		int WaterpersonHeight = (int)((100-mWater)/100.f * Waterperson2.getHeight());
		Bitmap b = Bitmap.createBitmap(Waterperson2, 0, 0, Waterperson2.getWidth(), WaterpersonHeight);
		
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		canvas.drawBitmap(Waterperson, 134-71, 362-75, null);
		canvas.drawBitmap(b, 134-71, 362-75, null);
		
		canvas.restore();
	}
	
	/**
	 * 画肌肉区域
	 * @param canvas
	 */
	private void drawMuscleperson(Canvas canvas){
		Bitmap Muscleperson = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_musclepersoncolor);
		Bitmap Muscleperson2 = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_musclepersonwhite);
		
		int MuscleHeight;
		// Weight 70 and muscle 50 give 20/70, about 0.29 of the height white.
		if (mWeight_values != 0 && (mWeight_values - mMuscle > 0)) {
			MuscleHeight = (int)((mWeight_values - mMuscle)/mWeight_values * Muscleperson2.getHeight());
		}else {
			MuscleHeight = Muscleperson2.getHeight();
		}
		
		
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		// The colour image is drawn only inside this guard, so a zero height leaves this cell
		// without a figure.
		if (MuscleHeight != 0) {
			Bitmap b = Bitmap.createBitmap(Muscleperson2, 0, 0, Muscleperson2.getWidth(), MuscleHeight);
	
			canvas.drawBitmap(Muscleperson, 591, 362-76, null);
			canvas.drawBitmap(b, 591, 362-76, null);
		}
		
		canvas.restore();
	}
	
	/**
	 * 画基础代谢区域
	 * @param canvas
	 */
	private void drawDICperson(Canvas canvas){
		// The DCI cell shows only the white figure, with no fill by value.
		Bitmap BMIperson = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_dicpersonwhite);
		
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		canvas.drawBitmap(BMIperson, 134-71, 586-75, null);
		
		canvas.restore();
	}
	
	/**
	 * 画骨量区域
	 * @param canvas
	 */
	private void drawBoneperson(Canvas canvas){
		Bitmap Boneperson = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_bonepersoncolor);
		Bitmap Boneperson2 = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_bonepersonwhite);
		
		int BoneHeight;
		// Weight 70 and bone 3 give 67/70, about 0.96 of the height white.
		if (mWeight_values != 0 && (mWeight_values - mBone > 0)) {
			BoneHeight = (int)((mWeight_values - mBone)/mWeight_values * Boneperson2.getHeight());
		}else {
			BoneHeight = Boneperson2.getHeight();
		}
		
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		canvas.drawBitmap(Boneperson, 416+189, 586-76, null);
		if (BoneHeight > 0) {
			Bitmap b = Bitmap.createBitmap(Boneperson2, 0, 0, Boneperson2.getWidth(), BoneHeight);
			canvas.drawBitmap(b, 416+189, 586-76, null);
		}
		
		canvas.restore();
	}
	
	/**
	 * 画腹部脂肪区域
	 * @param canvas
	 */
	private void drawVFRperson(Canvas canvas){
		Bitmap VFRperson = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_vfrpersoncolor);
		Bitmap VFRperson2 = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_vfrpersonwhite);
		
		int VFRHeight = 0;
		// Scaled on 30 levels: level 9 leaves 21/30 = 0.7 of the height white. Level 30 or above
		// keeps one row, since createBitmap needs a positive height, so nearly all colour shows.
		if (mVFR < 30) {
			VFRHeight = VFRperson2.getHeight() * (30 - mVFR) / 30;
		}else if(mVFR >= 30){
			VFRHeight = 1;
		}else{
			VFRHeight = VFRperson2.getHeight();
		}
		
		Bitmap b = Bitmap.createBitmap(VFRperson2, 0, 0, VFRperson2.getWidth(), VFRHeight);

		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		canvas.drawBitmap(VFRperson, 134-71, 810-73, null);
		canvas.drawBitmap(b, 134-71, 810-73, null);
		
		canvas.restore();
	}

}
