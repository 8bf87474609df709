/*
 * A custom view that paints the body-water row of a result screen: a title, the water percentage
 * in large right-aligned digits with a percent sign, and, for online results with a member id, a
 * line comparing this reading with that member's previous one. Callers pass a result to
 * getDataId_Person or getDataId_PersonOffline, which store the values and call invalidate.
 * onMeasure turns a 720 by 1280 design grid into scale factors, and onDraw paints in those design
 * units. The draw code shares one Paint field and resets its color, alignment, size and typeface
 * on each pass.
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
import android.view.View;

import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.text.DecimalFormat;

public class HS5_BodyWater extends View {
	
	private Context mContext;
	private Paint  paint;
	private float mRatiox=0f;
	private float mRatioy=0f;
	/**
	 * Design-space frame: every coordinate in the draw methods is in this 720 by 1280 grid, scaled
	 * to the real screen through mRatiox and mRatioy.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	public  float screenWidth = 0f;
	public  float screenHeigh = 0f;
	private String unitWeight_str;
	private float mWeight_values=0f;
	/**
	 * Water percentage shown in the row. Each data call replaces this start value, and zero makes
	 * the row show two dashes instead of a number.
	 */
	private float mWater= 58f;
	
	/**
	 * Accent colors indexed in step with mString; this view takes index 2 for its value color.
	 */
	private int[] mClolor={Color.parseColor("#fccd36"),Color.parseColor("#82e0b5"),Color.parseColor("#84a7e1"),Color.parseColor("#f99f41"),Color.parseColor("#f53831"),Color.parseColor("#f99f41"),Color.parseColor("#fccd36")};
	/**
	 * Localized titles resolved while the field initializers run; index 2 is the heading this view
	 * draws.
	 */
	private String[] mString={this.getResources().getString(R.string.HSResult_bodyfat),this.getResources().getString(R.string.HSResult_Leanmass),this.getResources().getString(R.string.HSResult_bodywater),
			this.getResources().getString(R.string.HSResult_bodymuscle),this.getResources().getString(R.string.HSResult_bodydci),this.getResources().getString(R.string.HSResult_bodybone),this.getResources().getString(R.string.HSResult_VFR),this.getResources().getString(R.string.HSResult_ComeOn)};
	/**
	 * Gate for the comparison line. An empty or null member id clears it, and nothing in this
	 * class sets it back on.
	 */
	private boolean isShowing = true;

	private Data_TB_WeightonLineResult mOnlineResult = null;
	/**
	 * Previous stored result for the same member. getDataId_Person looks it up and drawSecTittle
	 * reads its water value for the comparison.
	 */
	private Data_TB_WeightonLineResult mLastOnlineResult = null;
	private String TAG = "HS5_Personal";

	public HS5_BodyWater(Context context) {
		super(context);
	}
	
	/**
	 * Only this constructor stores the context, the screen size and the shared paint that
	 * onMeasure and the draw methods read.
	 */
	public HS5_BodyWater(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		screenHeigh = this.getResources().getDisplayMetrics().heightPixels;
		paint = new Paint();
		paint.setColor(Color.parseColor("#999999"));
	}
	public HS5_BodyWater(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
	}
	
	/**
	 * Keeps the online result for the comparison line and copies its weight and water. It resolves
	 * the unit label and, for a non-empty member id, fetches that member's previous result through
	 * Method.getOnLineWeightObejct, then requests a redraw.
	 */
	public void getDataId_Person(Data_TB_WeightonLineResult onlineResult, String memberId , final int weight_unit_state){

		mOnlineResult = onlineResult;
		mWeight_values = onlineResult.getWeightValue();
		this.mWater = onlineResult.getWaterValue();
		unitWeight_str = HSResultTools.initHSUnit(mContext, weight_unit_state);

		if(memberId == null || memberId.length() == 0){
			isShowing = false;
		}else{
			mLastOnlineResult = Method.getOnLineWeightObejct(getContext(), memberId);
		}
		this.invalidate();
	}
	
	/**
	 * Offline counterpart: it takes only weight, water and unit and leaves mOnlineResult as it
	 * was, so the comparison line appears only if an earlier online call set it.
	 */
	public void getDataId_PersonOffline(Data_TB_WeightoffLineResult onlineResult , String memberId , final int weight_unit_state){
		mWeight_values = onlineResult.getWeightValue();
		this.mWater = onlineResult.getWaterValue();
		unitWeight_str = HSResultTools.initHSUnit(mContext, weight_unit_state);
		this.invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawSecTittle(canvas);
		drawWaterdata(canvas);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Scale factors from design grid to device pixels, e.g. a 1080 by 1920 screen gives
		// 1080/720 = 1.5 and 1920/1280 = 1.5.
		mRatiox = screenWidth/ (float) rRect.width();
		mRatioy = screenHeigh/ (float) rRect.height();
		// The measured width is the screen width. The height is the screen height plus 1000 pixels
		// when AppsDeviceParameters reports a 1440-wide screen, and plus 750 otherwise.
		if(AppsDeviceParameters.screenWidth==1440){  
			setMeasuredDimension((int) screenWidth, (int) (screenHeigh+1000f));  
		}else{
			setMeasuredDimension((int) screenWidth, (int) (screenHeigh+750f));  
		}
	}
	/*水分的标题*/
	private void drawSecTittle(Canvas canvas) {
		canvas.save();
		// Scaling inside save/restore keeps the design-unit transform from affecting later drawing
		// on the same canvas.
		canvas.scale(mRatiox, mRatioy);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.parseColor("#f8f8f8"));
		mPaint.setStrokeWidth(10);

		if(isShowing && mOnlineResult != null){
			float mCurWaterValues = mOnlineResult.getWaterValue();
			// Nothing is drawn unless both the current reading and the previous one are positive.
			if (mCurWaterValues > 0) {
				float lastWaterValues = mLastOnlineResult.getWaterValue();
				Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
				mPaint1.setColor(Color.parseColor("#999999"));
				mPaint1.setTextAlign(Paint.Align.LEFT);
				mPaint1.setTypeface(Typeface.DEFAULT);
				mPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
				mPaint1.setTypeface(AppsDeviceParameters.typeFace);
				mPaint1.setTextSize(20);
				mPaint1.setAlpha(127);
				if (lastWaterValues > 0) {
					// The sign is written out and the gap is formatted to one decimal, e.g.
					// current 57.1 and last 58.3 give "-1.2%". Equal readings show the
					// same-as-last text instead.
					if (mCurWaterValues < lastWaterValues) {
						mPaint1.setColor(Color.parseColor("#999999"));
						mPaint1.setTextSize(27);
						canvas.drawText(getContext().getString(R.string.than_last)+" -"
								+ getFloatNumber(lastWaterValues - mCurWaterValues) + "%", rRect.left + 45, rRect.top + 93, mPaint1);
					} else if (mCurWaterValues > lastWaterValues) {
						mPaint1.setColor(Color.parseColor("#999999"));
						mPaint1.setTextSize(27);
						canvas.drawText(getContext().getString(R.string.than_last)+" +"
								+ getFloatNumber(mCurWaterValues - lastWaterValues) + "%", rRect.left + 45, rRect.top + 93, mPaint1);
					} else {
						mPaint1.setColor(Color.parseColor("#999999"));
						mPaint1.setTextSize(27);
						canvas.drawText(getContext().getString(R.string.same_as_last_time), rRect.left + 45, rRect.top + 93, mPaint1);
					}
				}
			}
		}
		canvas.restore();
	}

	/**
	 * Formats with at least one integer digit and exactly one decimal, e.g. 2.46 becomes "2.5" and
	 * 0.04 becomes "0.0".
	 */
	public String getFloatNumber(float f){
		DecimalFormat decimalFormat=new DecimalFormat("##0.0");
		String r=decimalFormat.format(f);
		return r;
	}
	
	private void drawWaterdata(Canvas canvas) {
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeWidth(10);
		mPaint.setColor(Color.parseColor("#f8f8f8"));
		// Draws a 10-unit-thick, full-width line along the top edge before the title.
		canvas.drawLine(0,0,720,0,mPaint);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(Color.parseColor("#666666"));
		mPaint.setTextSize(40);
		canvas.drawText(mString[2], 44, 57, mPaint);
		// The shared paint keeps its settings between draws, so its color and alignment are set
		// again here on every pass.
		paint.setColor(mClolor[2]);
		paint.setTextAlign(Paint.Align.RIGHT);
		// A zero reading is drawn as two short dashes ending at x 598, the same right edge the
		// digits use.
		if (mWater == 0) {
			//字体加粗
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawLine(548, 64, 568, 64, paint);
			canvas.drawLine(578, 64, 598, 64, paint);
		} else{
			paint.setTextSize(80);
			paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
			// Right-aligned at x 598, so longer numbers grow leftward while the percent sign at x
			// 629 stays put. The float prints with Java's default float text, e.g. 58.0.
			canvas.drawText(mWater+"" , 598, 84, paint);
		}
		paint.setTextSize(40);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		canvas.drawText("%", 629, 84, paint);
		canvas.restore();
	}
	
	/**
	 * Draws a figure whose fill follows the water share. height is the empty part of a 97-unit
	 * column, e.g. mWater 58 gives (int)(97 * 0.42) = 40. The colored bar then spans y 69 to 126,
	 * a neutral tone fills y 29 to 69, and the figure bitmap is laid over x 584 to 665.
	 */
	private void drawWaterperson(Canvas canvas){
		int height = 0;
		height =(int) (97 * ((100 - mWater) / 100));
		canvas.save();  
		canvas.scale(mRatiox,mRatioy); 
		canvas.drawRect(586, 126 - (97 - height), 661, 126,paint);
		paint.setColor(Color.parseColor("#e0e0e0"));
		canvas.drawRect(586, 29, 661, 126 - (97 - height),paint);
		Bitmap bitmap_person = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_bodywater);
		canvas.drawBitmap(bitmap_person, new Rect(0, 0, bitmap_person.getWidth(),bitmap_person.getHeight()), new Rect(584, 0, 665, 152), null);

		// A local Paint hides the field here, so drawing the top line leaves the shared paint's
		// settings unchanged.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(10);
		paint.setColor(Color.parseColor("#f8f8f8"));
		canvas.drawLine(0,0,720,0,paint);
		
		canvas.restore();
	}
	
}
