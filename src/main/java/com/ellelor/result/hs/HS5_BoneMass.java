/*
 * A custom view that paints the bone-mass row of a result screen: a title, the bone value
 * converted to the chosen weight unit, and the unit label. getDataId_Person and
 * getDataId_PersonOffline both copy bone and weight from a result. They then turn the bone value
 * into display text through Method.weightConvert3 and request a redraw. onMeasure scales the 720
 * by 1280 design grid to the screen, and onDraw paints in design units with a shared Paint whose
 * settings it resets on each pass.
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
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;

import prireVel.V2.R;

public class HS5_BoneMass extends View{

	private Context mContext;
	private Paint  paint;
	private float mRatiox=0f;
	private float mRatioy=0f;
	private Rect rRect = new Rect(0, 0, 720, 1280);
	public  float screenWidth = 0f;
	public  float screenHeigh = 0f;
	private float mWeight_values=0f;
	/**
	 * Bone mass in the result's own unit. Zero, or a value above the weight, makes the row show
	 * dashes.
	 */
	private float mBone=26f;
	/**
	 * Display text already converted to the chosen unit; the data methods build it from mBone.
	 */
	private String mBone_str;
	private String unitWeight_str;
	
	private int[] mClolor={Color.parseColor("#fccd36"),Color.parseColor("#82e0b5"),Color.parseColor("#84a7e1"),Color.parseColor("#f99f41"),Color.parseColor("#f53831"),Color.parseColor("#f99f41"),Color.parseColor("#fccd36")};
	private String[] mString={this.getResources().getString(R.string.HSResult_bodyfat),this.getResources().getString(R.string.HSResult_Leanmass),this.getResources().getString(R.string.HSResult_bodywater),
			this.getResources().getString(R.string.HSResult_bodymuscle),this.getResources().getString(R.string.HSResult_bodydci),this.getResources().getString(R.string.HSResult_bodybone),this.getResources().getString(R.string.HSResult_VFR),this.getResources().getString(R.string.HSResult_ComeOn)};
	
	private String TAG = "HS5_Personal";
	
	public HS5_BoneMass(Context context) {
		super(context);
	}
	
	/**
	 * Only this constructor stores the context, the screen size and the shared paint that the
	 * measure and draw code read.
	 */
	public HS5_BoneMass(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		screenHeigh = this.getResources().getDisplayMetrics().heightPixels;
		paint = new Paint();
		paint.setColor(Color.parseColor("#999999"));
	}
	public HS5_BoneMass(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
	}
	

	/**
	 * Stores bone and weight and converts the bone text to the unit chosen by weight_unit_state.
	 * It then resolves the unit label and invalidates, so onDraw uses the new values.
	 */
	public void getDataId_Person(Data_TB_WeightonLineResult onlineResult , String memberId , final int weight_unit_state){
		mBone = onlineResult.getBoneValue();
		mWeight_values = onlineResult.getWeightValue();
		mBone_str = Method.weightConvert3(mBone+"", weight_unit_state);
		unitWeight_str = HSResultTools.initHSUnit(mContext, weight_unit_state);
		this.invalidate();
	}
	
	/**
	 * Same steps as the online method, reading from an offline result.
	 */
	public void getDataId_PersonOffline(Data_TB_WeightoffLineResult offlineResult , String memberId , final int weight_unit_state){
		mBone = offlineResult.getBoneValue();
		mWeight_values = offlineResult.getWeightValue();
		mBone_str = Method.weightConvert3(mBone+"", weight_unit_state);
		unitWeight_str = HSResultTools.initHSUnit(mContext, weight_unit_state);
		this.invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBonedata(canvas);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Scale factors from design grid to pixels, e.g. a screen 720 pixels wide gives exactly
		// 1.0 horizontally.
		mRatiox = screenWidth/ (float) rRect.width();
		mRatioy = screenHeigh/ (float) rRect.height();
		// The extra height added below the screen height depends on whether AppsDeviceParameters
		// reports a 1440-wide screen.
		if(AppsDeviceParameters.screenWidth==1440){  
			setMeasuredDimension((int) screenWidth, (int) (screenHeigh+1000f));  
		}else{
			setMeasuredDimension((int) screenWidth, (int) (screenHeigh+750f));  
		}
	}
	

	private void drawBonedata(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeWidth(10);
		mPaint.setColor(Color.parseColor("#f8f8f8"));
		canvas.drawLine(0,0,720,0,mPaint);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(Color.parseColor("#666666"));
		mPaint.setTextSize(40);
		canvas.drawText(mString[5], 44, 71, mPaint);
		paint.setColor(mClolor[5]);
		paint.setTextAlign(Paint.Align.RIGHT);
		// A bone value above the body weight is shown as two dashes, the same as a missing value.
		// Otherwise, e.g. bone 3.0 with weight 70.0, the converted text is drawn right-aligned at
		// x 598.
		if (mBone == 0||mBone>mWeight_values) {
			Log.e("", "bone=0");
			//字体加粗
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawLine(548, 64, 568, 64, paint);
			canvas.drawLine(578, 64, 598, 64, paint);
		} else {
			paint.setTextSize(80);
			paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
			canvas.drawText(mBone_str + "", 598, 84, paint);
		}
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(40);
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		// The unit label is skipped while no data call has set it.
		if (unitWeight_str != null) {
			canvas.drawText(unitWeight_str, 629, 84, paint);
		}
		canvas.restore();
	}
	
	/**
	 * Fill height is the non-bone share of a 97-unit column, e.g. weight 70 and bone 3 give
	 * (int)(97 * 67 / 70) = 92, so the colored bar covers y 121 to 126. A zero weight, or bone not
	 * below weight, gives 97: the colored bar has no height and the neutral tone fills y 29 to
	 * 126.
	 */
	private void drawBoneperson(Canvas canvas){
		int height = 0;
		if( (mWeight_values != 0.0) && ((mWeight_values - mBone) > 0.0)){
			height =(int) (97 * ((mWeight_values-mBone) / mWeight_values));
		}else{
			height = 97;
		}
		
		canvas.save();  
		canvas.scale(mRatiox,mRatioy); 
		canvas.drawRect(586, 126 - (97 - height), 661, 126,paint);
		paint.setColor(Color.parseColor("#e0e0e0"));
		canvas.drawRect(586, 29, 661, 126 - (97 - height),paint);
		Bitmap bitmap_person = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_bonemass);
		canvas.drawBitmap(bitmap_person, new Rect(0, 0, bitmap_person.getWidth(),bitmap_person.getHeight()), new Rect(584, 0, 665, 152), null);
		
		// A local Paint hides the field here, so the top line does not change the shared paint's
		// color or stroke.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(10);
		paint.setColor(Color.parseColor("#f8f8f8"));
		canvas.drawLine(0,0,720,0,paint);
		
		canvas.restore();
	}
	
	
}
