/*
 * A view built on stretchtextview that paints the lean-mass row of a result screen: a title, the
 * lean mass worked out from weight and body-fat percentage in the chosen unit, and the unit label.
 * Both data methods compute lean mass as weight times the non-fat share, format it through
 * Method.weightConvert3 and invalidate. onMeasure scales the 720 by 1280 design grid to the
 * screen. onDraw lets the superclass draw first, then paints this row in design units with a
 * shared Paint whose settings it resets.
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
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

import java.text.DecimalFormat;

public class HS5_LeanMass extends stretchtextview{

	private Context mContext;
	private Paint  paint;
	private float mRatiox=0f;
	private float mRatioy=0f;
	private Rect rRect = new Rect(0, 0, 720, 1280);
	public  float screenWidth = 0f;
	public  float screenHeigh = 0f;
	private String unitWeight_str;
	private float mWeight_values=0f;
	/**
	 * Lean mass in the weight's unit. It is set to zero when fat is zero, and that makes the row
	 * show dashes.
	 */
	private float mLean=26f;
	private float mFat = 18.5f;
	/**
	 * Rewritten only when fat is non-zero. drawLeandata reads it only while mLean is non-zero, and
	 * mLean is non-zero only after this text has been set.
	 */
	private String mLean_str;
	
	private int[] mClolor={Color.parseColor("#fccd36"),Color.parseColor("#82e0b5"),Color.parseColor("#84a7e1"),Color.parseColor("#f99f41"),Color.parseColor("#f53831"),Color.parseColor("#f99f41"),Color.parseColor("#fccd36")};
	private String[] mString={this.getResources().getString(R.string.HSResult_bodyfat),this.getResources().getString(R.string.HSResult_Leanmass),this.getResources().getString(R.string.HSResult_bodywater),
			this.getResources().getString(R.string.HSResult_bodymuscle),this.getResources().getString(R.string.HSResult_bodydci),this.getResources().getString(R.string.HSResult_bodybone),this.getResources().getString(R.string.HSResult_VFR),this.getResources().getString(R.string.HSResult_ComeOn)};
	
	private String TAG = "HS5_Personal";
	
	public HS5_LeanMass(Context context) {
		super(context);
	}
	
	/**
	 * Only this constructor stores the context, the screen size and the shared paint that
	 * onMeasure and drawLeandata read.
	 */
	public HS5_LeanMass(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		screenHeigh = this.getResources().getDisplayMetrics().heightPixels;
		paint = new Paint();
		paint.setColor(Color.parseColor("#999999"));
	}
	public HS5_LeanMass(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
	}
	
	public void getDataId_Person(Data_TB_WeightonLineResult onlineResult , String memberId , final int weight_unit_state){
		mFat = onlineResult.getFatValue();
		mWeight_values = onlineResult.getWeightValue();
		// Without a fat reading, lean mass cannot be worked out, so it is zeroed; the previous
		// text stays in place but is not drawn.
		if(mFat == 0f){
			mLean = 0f;
		}else{
			// Lean mass = weight * (1 - fat / 100), e.g. weight 70 and fat 20 give 0.8 * 70 =
			// 56.0. The absolute value keeps the result non-negative for fat above 100.
			mLean = Math.abs((1f - mFat / 100f)) * mWeight_values * 10 / 10;
			mLean_str = Method.weightConvert3(mLean+"", weight_unit_state);
		}
		unitWeight_str = HSResultTools.initHSUnit(mContext, weight_unit_state);
		this.invalidate();
	}
	
	/**
	 * Offline counterpart doing the same calculation from an offline result.
	 */
	public void getDataId_PersonOffline(Data_TB_WeightoffLineResult onlineResult , String memberId , final int weight_unit_state){
		mFat = onlineResult.getFatValue();
		mWeight_values = onlineResult.getWeightValue();
		if(mFat == 0f){
			mLean = 0f;
		}else{
			mLean = Math.abs((1f - mFat / 100f)) * mWeight_values * 10 / 10;
			mLean_str = Method.weightConvert3(mLean+"", weight_unit_state);
		}
		unitWeight_str = HSResultTools.initHSUnit(mContext, weight_unit_state);
		this.invalidate();
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The superclass draws first, so this row is painted on top of whatever stretchtextview
		// renders.
		super.onDraw(canvas);
		drawLeandata(canvas);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mRatiox = screenWidth/ (float) rRect.width();
		mRatioy = screenHeigh/ (float) rRect.height();
		if(AppsDeviceParameters.screenWidth==1440){  
			setMeasuredDimension((int) screenWidth, (int) (screenHeigh+1000f));  
		}else{
			setMeasuredDimension((int) screenWidth, (int) (screenHeigh+750f));  
		}
	}
	/**
	 * One-decimal formatter, e.g. 56.04 becomes "56.0" and 0.04 becomes "0.0".
	 */
	public String getFloatNumber(float f){
		DecimalFormat decimalFormat=new DecimalFormat("##0.0");
		String r=decimalFormat.format(f);
		return r;
	}
	

	private void drawLeandata(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeWidth(10);
		mPaint.setColor(Color.parseColor("#f8f8f8"));
		canvas.drawLine(0,0,720,0,mPaint);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(Color.parseColor("#666666"));
		mPaint.setTextSize(40);
		canvas.drawText(mString[1], 44, 71, mPaint);
		paint.setColor(mClolor[1]);
		paint.setTextAlign(Paint.Align.RIGHT);
		// Digits appear only for a non-zero lean mass no larger than the weight. Text of five or
		// more characters uses size 70 instead of 80, e.g. "56.0" keeps 80 while "123.5" drops to
		// 70.
		if (mLean != 0f && !(mLean > mWeight_values)) {
			if(mLean_str.length()>=5){
				paint.setTextSize(70);
			}else{
				paint.setTextSize(80);
			}
			paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
			canvas.drawText(mLean_str + "", 598, 84, paint);
		} else {
			//字体加粗
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawLine(548, 64, 568, 64, paint);
			canvas.drawLine(578, 64, 598, 64, paint);
		}
		// Unit label, left-aligned at x 629, just after the value's right edge at 598.
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		paint.setTextSize(40);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(unitWeight_str, 629, 84, paint);
		canvas.restore();
	}
	
	/**
	 * Fill height is the non-lean share of a 97-unit column, e.g. weight 70 and lean 56 give
	 * (int)(97 * 14 / 70) = 19. The colored bar then spans y 48 to 126, and the neutral tone fills
	 * y 29 to 48 beneath the figure bitmap.
	 */
	private void drawLeanperson(Canvas canvas){
		int height = 0;

		if((mWeight_values != 0.0) && ((mWeight_values - mLean) > 0.0)){
			height =(int) (97 * ((mWeight_values - mLean) / mWeight_values));
			Log.i(TAG, "leanHeight = "+height);
		}else{
			height = 97;
		}
		
		canvas.save();
		canvas.scale(mRatiox,mRatioy);
		canvas.drawRect(586, 126 - (97 - height), 661, 126,paint);
		paint.setColor(Color.parseColor("#e0e0e0"));
		canvas.drawRect(586, 29, 661, 126 - (97 - height),paint);
		Bitmap bitmap_person = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_fatperson);
		canvas.drawBitmap(bitmap_person, new Rect(0, 0, bitmap_person.getWidth(),bitmap_person.getHeight()), new Rect(584, 0, 665, 152), null);
		
		// A local Paint hides the field here, so the top line leaves the shared paint's settings
		// as they were.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(10);
		paint.setColor(Color.parseColor("#f8f8f8"));
		canvas.drawLine(0,0,720,0,paint);
		
		canvas.restore();
	}
	
	
}
