/*
 * Draws a daily activity card: a ring showing the day's steps against the goal, plus steps,
 * distance, calories and an efficiency figure beside four icons. getAMData takes the day's record,
 * and getValues derives the shown numbers from it, from stored settings and from the database. It
 * also adds that day's swim calories to the calorie total. Layout uses a 720x1280 design space
 * scaled to the screen in onMeasure. Nothing is drawn until a non-null record has been passed in,
 * and the icons are decoded again on demand after destroyDrawingCache.
 */
package com.ellelor.timeline.view;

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
import android.view.View;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.SomeMethods;
import com.ellelor.test.am.Am4_SwimSectionReport;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.Locale;

public class TimeLine_AM_View_V2 extends View {
	
	private Context mContext;
	private String TAG ="TimeLine_AM_View_V2";
	
	private Rect rRect = new Rect(0, 0, 720, 1280);
	private float ratiox = 0;
	private float ratioy = 0;
	private float screenWidth = 0;
	private float screenHeigh = 0;
	private Bitmap am_icon[] = new Bitmap[4];
	private Rect bitMapRect_src[] = new Rect[4];
	private Rect bitMapRect_dst[] = new Rect[4];
	/**
	 * The record last passed to getAMData on this instance.
	 */
	private Data_TB_AM3S mAMData;
	/**
	 * These defaults hold until getValues overwrites them from a record.
	 */
	private int mStep_value = 120;//步数
	/**
	 * Set from PublicMethod.ChangeFloat in getValues. If that throws NumberFormatException, the
	 * field keeps its previous value (null before any success), and ifNullZero shows "--" for
	 * null.
	 */
	private String mDistance_value;//距离
	private int mKcal_value = 0;//卡路里
	private int	mGoalActive = 10000;	// 目标运动量
	private String mEfficiency_value;

	/**
	 * Index 0 colours the ring's reached part and the percent text, index 2 the unreached arc, and
	 * index 4 the inner disc that hollows out the ring.
	 */
	private int mColor[] = new int[]{
			Color.parseColor("#50b7f8"),
			Color.parseColor("#999999"),
			Color.parseColor("#dadada"),
			Color.parseColor("#cccccc"),
			Color.parseColor("#ffffff")
	};
	/**
	 * Unit strings, indexed by the draw code: 0 and 6 are step units, 1 is km, 2 is kcal, 3 is the
	 * percent sign, 4 is the goal label, and 5 and 7 are mile units.
	 */
	private String mString[] = new String[] {
			getResources().getString(R.string.am_unit_steps),
			getResources().getString(R.string.am_unit_km), 
			getResources().getString(R.string.am_unit_kcal), 
			"%",
			getResources().getString(R.string.am_list_of),
			getResources().getString(R.string.amresults_mile),
			getResources().getString(R.string.am_unit_step),
			getResources().getString(R.string.distance_mile_unit)};
	/**
	 * Centre and radius of the progress ring in design units. The arc oval in drawTimeLine_AM
	 * spans the same circle.
	 */
	private float center_X = 70;
	private float center_Y = 61;
	private float center_r = 42;
	
	/**
	 * Read once when the view is built, so a later unit change does not reach an existing
	 * instance. A value of 1 selects the metric branches.
	 */
	private int unitAM = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();
	private float mSwimCalories;
	
	public TimeLine_AM_View_V2(Context context) {
		super(context);
		mContext = context;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeigh = getResources().getDisplayMetrics().heightPixels;
	}
	
	public TimeLine_AM_View_V2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeigh = getResources().getDisplayMetrics().heightPixels;
	}

	public TimeLine_AM_View_V2(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeigh = getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * 获取数据
	 * @param am
	 */
	public void getAMData(Object am, long angleDate){

		// Passing null leaves mAMData null, so onDraw draws nothing, even though earlier values
		// and icons are still held.
		mAMData = (Data_TB_AM3S)am;
		if(mAMData != null){
			getValues(angleDate);
			initBitmap();
		}

	}
	/**
	 * 计算要显示的数据
	 */
	private void getValues(long angleDate){
		mStep_value = mAMData.getSteps();
		try {
			// Both branches divide the raw distance by 100000f and format the result with
			// ChangeFloat using 4. The imperial branch first converts through Method.kmToMile.
			if(unitAM == 1) {	// 公制
				mDistance_value = PublicMethod.ChangeFloat(
						SomeMethods.getDistance(mContext, mStep_value,angleDate)/100000f,4);
				Log.i(TAG, "mDistance_value=" + mDistance_value);
			} else {
				mDistance_value = PublicMethod.ChangeFloat(
						Method.kmToMile(SomeMethods.getDistance(mContext, mStep_value,angleDate)/100000f),
						4);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Calories are truncated to an int here. Swim calories are kept separately and added only
		// when drawing.
		mKcal_value = (int) mAMData.getCalories();

		//加上游泳的卡路里
		Am4_SwimSectionReport Am4_report = new Am4_SwimSectionReport();
		mSwimCalories = Am4_report.getAm4SwimCalories(mContext, angleDate);
		
		Log.e(TAG, "增加的游泳卡路里swimCalories==========="+mSwimCalories);
		
		Log.i(TAG, "ListView上mAMData.getDate()="+PublicMethod.TS2String(mAMData.getDate()));
		// A stored goal of 0 falls back to 10000, so the ring and percent never divide by a zero
		// goal from this source.
		if(GetAM3SData.getGoalActiveValues(mContext, mAMData.getDate()) == 0){
			mGoalActive = 10000;
		}else{
			
			mGoalActive = GetAM3SData.getGoalActiveValues(mContext, mAMData.getDate()) ;
		}
		
		DataBaseTools dataDB = new DataBaseTools(mContext);
		
		// An efficiency of 0 shows as "--". Otherwise the converted value is scaled and truncated,
		// so 0.87 becomes "87".
		if(new GetAM3SData(dataDB).getEfficiency(angleDate) == 0f){
			mEfficiency_value =  "--";
		}else{

			mEfficiency_value =  (String.valueOf((int)(Method.Conversion2Points(new GetAM3SData(dataDB).getEfficiency(angleDate)) * 100)));
		}

	}
	
	/**
	 * 初始化bitmap
	 */
	private void initBitmap(){
	
		am_icon[0] = BitmapFactory.decodeResource(getResources(),R.drawable.am_list_step);
		am_icon[1] = BitmapFactory.decodeResource(getResources(),R.drawable.am_list_distance);
		am_icon[2] = BitmapFactory.decodeResource(getResources(),R.drawable.am_list_kcal);
		am_icon[3] = BitmapFactory.decodeResource(getResources(),R.drawable.am_list_sleep);
				
		bitMapRect_src[0] = new Rect(0, 0, am_icon[0].getWidth(), am_icon[0].getHeight());
		bitMapRect_src[1] = new Rect(0, 0, am_icon[1].getWidth(), am_icon[1].getHeight());
		bitMapRect_src[2] = new Rect(0, 0, am_icon[2].getWidth(), am_icon[2].getHeight());
		bitMapRect_src[3] = new Rect(0, 0, am_icon[3].getWidth(), am_icon[3].getHeight());
		
		// Destination boxes for the step, distance, kcal and fourth icons, in design units.
		bitMapRect_dst[0] = new Rect(145, 22, 190, 72);
		bitMapRect_dst[1] = new Rect(420, 22, 491, 76);
		bitMapRect_dst[2] = new Rect(145, 95, 183, 140);
		bitMapRect_dst[3] = new Rect(420, 105, 465, 135);

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ratiox = screenWidth/rRect.width();
		ratioy = screenHeigh/rRect.height();
		setMeasuredDimension((int) screenWidth, (int) screenHeigh);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(mAMData != null){
			// Only slot 0 is checked because initBitmap fills all four slots and
			// destroyDrawingCache clears all four together.
			if(am_icon[0] == null){
				initBitmap();
			}
			drawTimeLine_AM(canvas);
		}
		
	}
	
	//绘制AM基本数据
	private void drawTimeLine_AM(Canvas canvas){
		canvas.save();
		canvas.scale(ratiox, ratioy);
		canvas.drawBitmap(am_icon[0], bitMapRect_src[0],bitMapRect_dst[0], null);
		canvas.drawBitmap(am_icon[1], bitMapRect_src[1],bitMapRect_dst[1], null);
		canvas.drawBitmap(am_icon[2], bitMapRect_src[2],bitMapRect_dst[2], null);
		canvas.drawBitmap(am_icon[3], bitMapRect_src[3],bitMapRect_dst[3], null);
		
		Paint paint  = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(mColor[0]);
		paint.setTypeface(AppsDeviceParameters.typeFace_number);
		paint.setTextSize(36);
		// Draws a full disc of radius 42 in the reached colour. The grey arc then covers the part
		// not yet reached.
		canvas.drawCircle(center_X,center_Y,center_r, paint);
		
		Paint p_Active = new Paint(Paint.ANTI_ALIAS_FLAG);
		p_Active.setColor(mColor[2]);
		// The oval spans 28..112 by 19..103, which is the same centre (70, 61) and radius 42 as
		// the disc.
		RectF oval = new RectF(28 ,17+2 , 28+84  ,17+84+2 );
		int sweepAngle = 0;
		
		if(mGoalActive > 0){
			// Worked example: 2500 steps toward a goal of 10000 gives 360 * 2500 / 10000 = 90
			// degrees. A non-positive goal leaves the angle at 0, so the whole ring turns grey.
			sweepAngle = (int)(360*mStep_value/(float)(mGoalActive));	
		}
		
		// At or past the goal, a zero sweep draws nothing and the disc stays fully blue. Otherwise
		// the grey arc starts at the bottom and sweeps counter-clockwise over the unreached 360 -
		// sweepAngle degrees, so 90 leaves a blue quarter.
		if(sweepAngle >= 360){
			canvas.drawArc(oval, 0, 0, true, p_Active);
		}else{
			canvas.drawArc(oval, 90, -(360-sweepAngle), true, p_Active);
		}
		
		paint.setColor(mColor[4]);
		// A disc of radius 35 in the last palette colour covers the centre, leaving a ring 7 units
		// wide.
		canvas.drawCircle(center_X,center_Y,center_r-7, paint);
		
		p_Active.setTextAlign(Paint.Align.CENTER);
		p_Active.setColor(mColor[0]);
		p_Active.setTypeface(AppsDeviceParameters.typeFace_Bebas);
		int active = 0;
		// The percent is capped at 100, and 2500 of 10000 rounds to 25. A value of 100 uses a
		// slightly smaller font so three digits fit inside the ring.
		if(mStep_value >= mGoalActive){
			active  = 100;
		}else{
			active = Math.round((float)mStep_value/mGoalActive*100);
		}
		if(active == 100){
			p_Active.setTextSize(30);
		}else{
			p_Active.setTextSize(32);
		}
		
		canvas.drawText(active+"%", center_X, center_Y+12, p_Active);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Log.e(TAG, "mString[0].length()="+mString[0].length());
		// Step-unit strings longer than 5 characters, and Arabic or Persian, get size 14. Spanish
		// gets 24 and all other languages 30.
		if(mString[0].length() > 5 || AdaptationUtils.equal2L("ar") || AdaptationUtils.equal2L("fa")) {	// 泰语或者阿拉伯语等，字体要小点
			paint.setTextSize(14);
		} else {
			if(AdaptationUtils.equal2L("es")) {	// 西班牙语字体大小为24
				paint.setTextSize(24);
			} else {
				paint.setTextSize(30);
			}
		}

		// Right alignment makes each x below the right edge of its unit string, so numbers and
		// units meet at fixed points.
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setColor(Color.parseColor("#999999"));
		
		// A step count of 0 shows mString[6], and any other count shows mString[0].
		if(mStep_value == 0){
			//steps  unit
			canvas.drawText(""+mString[6], 395, 64, paint);
		}else{
			//path unit
			canvas.drawText(""+mString[0], 395, 64, paint);
		}
		
		// In Arabic or Persian the unit is drawn at size 8 and no percent sign is drawn after the
		// efficiency.
		if(unitAM == 1){
			// 阿拉伯语和波斯语
			if(Locale.getDefault().getLanguage().equals("ar") || AdaptationUtils.equal2L("fa")) {
				paint.setTextSize(8);
				canvas.drawText(""+mString[1], 645, 64, paint);	// km 阿拉伯/波斯语， 字号为8
			} else {
				paint.setTextSize(30);
				canvas.drawText(""+mString[1], 645, 64, paint);	// km  字号为30
				canvas.drawText(""+mString[3], 620, 130, paint);	// %  字号为30
			}

		} else {
			// 阿拉伯语和波斯语
			if(Locale.getDefault().getLanguage().equals("ar") || AdaptationUtils.equal2L("fa")) {
				paint.setTextSize(8);	// 阿拉伯/波斯语， 字号为8
				canvas.drawText(""+mString[5], 667, 64, paint);	// mile
			} else {
				paint.setTextSize(28);	// 字号为28
				// Per the existing comments, a distance of at most 1 takes the single-mile string
				// and anything larger the plural one.
				if(Method.stringToFloat(mDistance_value) <= 1)
					canvas.drawText(""+mString[7], 667, 64, paint);	// mile
				else
					canvas.drawText(""+mString[5], 667, 64, paint);	// miles
				paint.setTextSize(30);	// 字号为30
				canvas.drawText("" + mString[3], 600, 130, paint);	// %
			}
			}

		//kcal unit
		if(getResources().getString(R.string.am_unit_kcal).length() >= 8)
			paint.setTextSize(10);
		else
			paint.setTextSize(30);
		canvas.drawText(""+mString[2], 390, 130, paint);
		
		paint.setTextSize(44);
		paint.setTypeface(AppsDeviceParameters.typeFace_Bebas);
		paint.setColor(Color.parseColor("#666666"));
		//steps
		canvas.drawText(""+mStep_value, 320, 64, paint);
		
		// Imperial shows the distance at size 36 with shifted x positions, then returns to size 44
		// for efficiency.
		if(unitAM == 0){//英制
			paint.setTextSize(36);
			//miles
			canvas.drawText(""+ifNullZero(mDistance_value), 575, 64, paint);
			
			paint.setTextSize(44);
			//efficiency
			canvas.drawText(mEfficiency_value+" ", 576, 134, paint);
		} else { //公制
			canvas.drawText(""+ifNullZero(mDistance_value), 598, 64, paint);//km
			canvas.drawText(mEfficiency_value+" ", 596, 134, paint);//efficiency

		}
		paint.setTextSize(44);
		//kcal，含游泳卡路里
		canvas.drawText(""+(mKcal_value + Math.round(Method.stringToFloat(String.valueOf(mSwimCalories)))), 320, 134, paint);
		
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(20);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		// Switches to left alignment so the goal label starts at x = 28 under the ring.
		canvas.drawText(mString[4]+" "+mGoalActive, 28, 133, paint);
		
		canvas.restore();
	}
	
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
			
		// Recycles all four icons and sets them to null. They are decoded again by a later
		// getAMData call with a non-null record, or by the next draw with a record set.
		if (am_icon[0] != null) {
			am_icon[0].recycle();
			am_icon[0] = null;
		}
		if (am_icon[1] != null) {
			am_icon[1].recycle();
			am_icon[1] = null;
		}
		if (am_icon[2] != null) {
			am_icon[2].recycle();
			am_icon[2] = null;
		}
		if (am_icon[3] != null) {
			am_icon[3].recycle();
			am_icon[3] = null;
		}

	}

	/**
	 * 数据为空或为""或为"null"，置为 “--”,不是，则直接返回该值
	 * @param string
	 * @return
	 */
	public String ifNullZero(String string) {

		String result = null;
		if(string == null) {
			result = "--";
		} else if (string.equals("") || string.equals("null")) {
			result = "--";
		} else {
			result = String.format(Locale.getDefault(), "%s", string);
		}

		return result;
	}

}
