/*
 * Draws the muscle-mass line of a body-composition result in a fixed 720x1280 design space that is
 * scaled to the screen. Either data setter copies muscle and weight from an online or offline
 * result record, formats the muscle figure and unit label for the unit code, then calls invalidate
 * so onDraw repaints. The scale ratios are set in onMeasure, so drawing depends on measuring
 * first. The muscle number appears only when it is nonzero and not above the weight; otherwise two
 * short dashes take its place.
 */
package com.ellelor.result.hs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.text.DecimalFormat;

/**
 * HS肌肉
 */
public class HS5_MuscleMass extends View {
	/**
	 * Design-to-pixel scale factors; they stay zero until onMeasure runs.
	 */
	private float mRatiox = 0.0f;
	private float mRatioy = 0.0f;
	/**
	 * Reference frame: every drawing coordinate below is in this 720x1280 space.
	 */
	private Rect rRect = new Rect(0,0,720,1280);
	public float screenWidth = 0.0f;
	public float screenHeigh = 0.0f;
	
	private Paint paint;
	private float mWeight_values = 0;
	private float mMuscle = 20;
	private String mMuscle_str;
	private String unitWeight_str;
	/**
	 * Index 3 colours the muscle value, matching the muscle label at mString[3].
	 */
	private int[] mClolor = new int[]{Color.parseColor("#fccd36"),Color.parseColor("#82e0b5"),Color.parseColor("#84a7e1"),Color.parseColor("#f99f41"),
			Color.parseColor("#f53831"),Color.parseColor("#f99f41"),Color.parseColor("#fccd36")};
	/**
	 * Only index 3 is drawn by this view.
	 */
	private String[] mString = new String[]{getResources().getString(R.string.HSResult_bodyfat),getResources().getString(R.string.HSResult_Leanmass),
			getResources().getString(R.string.HSResult_bodywater),getResources().getString(R.string.HSResult_bodymuscle),getResources().getString(R.string.HSResult_bodydci),
			getResources().getString(R.string.HSResult_bodybone),getResources().getString(R.string.HSResult_VFR),getResources().getString(R.string.HSResult_ComeOn)};
	private String TAG = "HS5_Personal";
	private Context mContext;
	public HS5_MuscleMass(Context context) {
		super(context);
	}
	public HS5_MuscleMass(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeigh = getResources().getDisplayMetrics().heightPixels;

		paint = new Paint();
		paint.setColor(Color.parseColor("#999999"));
	}
	public HS5_MuscleMass(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Id is not read; the muscle value is formatted from its string form with the unit code.
	 */
	public void getDataId_Person(Data_TB_WeightonLineResult data,String Id,int Unit){
		mMuscle = data.getMuscaleValue();
		mWeight_values = data.getWeightValue();
		mMuscle_str = Method.weightConvert3("" + mMuscle, Unit);
		unitWeight_str = HSResultTools.initHSUnit(mContext, Unit);
		invalidate();
	}
	public void getDataId_PersonOffline(Data_TB_WeightoffLineResult data,String Id,int Unit){
		mMuscle = data.getMuscaleValue();
		mWeight_values = data.getWeightValue();
		mMuscle_str = Method.weightConvert3("" + mMuscle, Unit);
		unitWeight_str = HSResultTools.initHSUnit(mContext, Unit);
		invalidate();
	}
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawMuscledata(canvas);
	}
	//按屏幕尺寸计算缩放比例并设定高度
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: a 1080x1920 screen gives 1.5 for both ratios, so design x 598 lands at pixel
		// 897.
		mRatiox = screenWidth/rRect.width();
		mRatioy = screenHeigh/rRect.height();
		// Height is the screen height plus 1000 pixels when the shared device width is 1440, else
		// plus 750.
		if (AppsDeviceParameters.screenWidth == 1440) {
			setMeasuredDimension((int) screenWidth, (int) (screenHeigh + 1000));
		} else {
			setMeasuredDimension((int) screenWidth, (int) (screenHeigh + 750));
		}
	}
	/**
	 * 保留小点有效数字
	 * @param f
	 * @return
	 */
	public String getFloatNumber(float f){
		// Always one decimal place, at least one integer digit, e.g. 12.34 gives 12.3 and 5 gives
		// 5.0.
		DecimalFormat df = new DecimalFormat("##0.0");
		return df.format(f);
	}
	
	private void drawMuscledata(Canvas canvas) {
		// Save and restore keep the scale from affecting later drawing on the same canvas.
		canvas.save();
		canvas.scale(mRatiox, mRatioy);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStrokeWidth(10);
		p.setColor(Color.parseColor("#f8f8f8"));
		canvas.drawLine(0, 0, 720, 0, p);
		p.setStrokeWidth(1);
		p.setColor(Color.parseColor("#666666"));
		p.setTextSize(40);
		canvas.drawText(mString[3], 44, 71, p);

		paint.setColor(mClolor[3]);
		// Right alignment pins the value's end at x 598, so the unit at 629 keeps a fixed gap
		// whatever the digit count.
		paint.setTextAlign(Paint.Align.RIGHT);
		// Example: muscle 30 with weight 70 shows the number; muscle 0, or 80 against weight 70,
		// draws dashes.
		if(mMuscle != 0 && !(mMuscle>mWeight_values)) {
			paint.setTextSize(80);
			paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
			canvas.drawText("" + mMuscle_str, 598, 84, paint);
		}else{
			canvas.drawLine(548,64, 568,64, paint);
			canvas.drawLine(578,64, 598,64, paint);
		}
		// The shared paint keeps size, alignment and typeface between draws, so each is set again
		// before the unit text.
		paint.setTextSize(40);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		canvas.drawText(unitWeight_str, 629, 84, paint);

		canvas.restore();
	}

	private void drawMuscleperson(Canvas canvas) {

		// Example: weight 80, muscle 20 gives (60/80)*97 = 72.75, truncated to 72; the coloured
		// bar then spans 101 to 126 and grey fills 29 to 101.
		int high = 97;
		if (mWeight_values == 0 || (mWeight_values - mMuscle) <= 0) {
			high = 97;
		} else {
			high = (int) (((mWeight_values - mMuscle) / mWeight_values) * high);
		}

		canvas.save();
		canvas.scale(mRatiox, mRatioy);

		// Uses the colour the shared paint already holds; the bitmap drawn next lies over both
		// bars.
		canvas.drawRect(586, 126 - (97 - high), 661, 126, paint);
		paint.setColor(Color.parseColor("#e0e0e0"));
		canvas.drawRect(586, 29, 661, 126 - (97 - high), paint);

		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.hs5_musclemass);
		canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()),
				new Rect(584, 0, 665, 152), null);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStrokeWidth(10);
		p.setColor(Color.parseColor("#f8f8f8"));
		canvas.drawLine(0, 0, 720, 0, p);

		canvas.restore();
	}
}
