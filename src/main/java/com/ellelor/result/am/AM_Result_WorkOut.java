/*
 * Lists the day's workout sessions as rows on a 720-wide design grid scaled to the screen.
 * getDataId_result stores the session list and a step count. onMeasure sizes the view's height
 * from the number of sessions, and onDraw paints each row: a minutes badge, the start–end time,
 * steps, distance in km or miles per the user's unit setting, and calories. The list must be set
 * before layout and drawing, since drawWorkoutBG reads it without a null check.
 */
package com.ellelor.result.am;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;

import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.db.bean.Data_TB_Workout;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

import java.util.ArrayList;

/**
 * 今日详情sports
 */
public class AM_Result_WorkOut extends stretchtextview {

	private String TAG = "AM_Result_WorkOut";

	private Rect rRect = new Rect(0, 0, 720, 1280);
	/**
	 * Stay 0 until onMeasure runs, and canvas.scale(0, 0) would draw nothing.
	 */
	private float ratiox =0,ratioy=0;
	/** 屏幕宽、高*/
	public float mScreenWidth = 0, mScreenHeigh = 0;
	private String mActiveText[] = new String[]{getResources().getString(R.string.AM4Result_Steps),getResources().getString(R.string.amresults_km),getResources().getString(R.string.amresults_mile),getResources().getString(R.string.amresults_kacl),getResources().getString(R.string.distance_mile_unit)};
	private ArrayList<Data_TB_Workout> mListWorkOut;
	private int mColor[] = new int[]{Color.parseColor("#D8EEFD"),Color.parseColor("#D7EEFE"),Color.parseColor("#4DA1DA"),Color.parseColor("#666666"),Color.parseColor("#999999")};
	private int mAmresult_step = 8800;
	/**
	 * Read once at construction from the current user; 1 selects kilometres and any other value
	 * selects miles.
	 */
	private int unitAM = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();
	private Context mContext;
	private DataBaseTools db;
	
	
	public AM_Result_WorkOut(Context context) {
		super(context);
	}
	
	/**
	 * Only this constructor sets the context, database helper and screen size; views built through
	 * the other constructors keep a null context and zero screen size.
	 */
	public AM_Result_WorkOut(Context context,  AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		db = new DataBaseTools(mContext);

		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeigh = getResources().getDisplayMetrics().heightPixels;
	}
	
	public AM_Result_WorkOut(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Empty override, so a call to destroy the drawing cache does nothing for this view.
	 */
	@Override
	public void destroyDrawingCache() {

	}
	
	/**
	 * Keeps a reference to the caller's list rather than a copy, so later changes to that list
	 * show on the next measure or draw.
	 */
	public void getDataId_result(Data_TB_AM3S arrList, ArrayList<Data_TB_Workout> arrList_workout){
		mListWorkOut = arrList_workout;
		mAmresult_step = arrList.getSteps();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		ratiox = mScreenWidth /rRect.width();
		ratioy = mScreenHeigh /rRect.height();
		
		// Several sessions take 175 design units each: 3 sessions with ratioy 1 gives 525 px. One
		// or zero sessions take 195, and a null list keeps the size from super.onMeasure.
		if(mListWorkOut != null){
			if(mListWorkOut.size() > 1){
				setMeasuredDimension((int) mScreenWidth, (int) (175*mListWorkOut.size()*ratioy));
			}else{
				setMeasuredDimension((int) mScreenWidth, (int) (195*ratioy));
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		drawWorkoutBG(canvas);
		drawValues(canvas);
		
	}
	
	/**
	 * workout 背景
	 * @param canvas
	 */
	private void drawWorkoutBG(Canvas canvas) {
		canvas.save();
		canvas.scale(ratiox, ratioy);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		for(int i = 0; i < mListWorkOut.size(); i++){
			paint.setColor(mColor[0]);

			canvas.drawRect(54, (0+(i*195)), 64, (195+(i*195)), paint);
			
			paint2.setColor(Color.parseColor("#ffffff"));

			paint2.setStrokeCap(Paint.Cap.ROUND);
			paint2.setStrokeWidth(46);
			// Row content is offset 150 design units per index, while the stripe segments above
			// step by 195.
			canvas.drawLine(88, 78+(i*150), 372, 78+(i*150), paint2);
			
			paint2.setColor(mColor[1]);
			canvas.drawCircle(58, 78+(i*150), 41, paint2);
			
			paint.setColor(mColor[2]);
			paint.setTextSize(40);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTypeface(AppsDeviceParameters.typeFace);
			canvas.drawText(""+ mListWorkOut.get(i).getWorkout_SpendMinutes(), 58, 80+(i*150), paint);
			paint.setTextSize(18);
			canvas.drawText(getResources().getString(R.string.AM4Result_Mins), 58, 104+(i*150), paint);
			
			paint.setTextSize(30);
			paint.setColor(mColor[3]);
			paint.setTextAlign(Paint.Align.LEFT);
			long sportStartTime = mListWorkOut.get(i).getWorkout_PhoneCreateTime();
			// The end time adds minutes*60 to the create time, so the create time is counted in
			// seconds.
			long sportEndTime = mListWorkOut.get(i).getWorkout_SpendMinutes()*60+sportStartTime;
			canvas.drawText(PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(sportStartTime), 2) +"—"+ PublicMethod.getDefaultTimerStr(mContext, PublicMethod.TS2String(sportEndTime), 2), 110, 90+(i*150), paint);
			paint.setTextSize(24);
			paint.setColor(mColor[4]);
			canvas.drawText(mActiveText[0], 210, 172+(i*150), paint);
			if(unitAM == 1){
				canvas.drawText(mActiveText[1], 426, 172+(i*150), paint);
			}else{
				// Stored distance divided by 1000 gives kilometres; in mile mode a converted value
				// of at most 1 shows mActiveText[4] instead of [2].
				if(Method.kmToMileDouble(mListWorkOut.get(i).getWorkout_Distance()/1000.0) <= 1){
					canvas.drawText(mActiveText[4], 426, 172+(i*150), paint);
				}else{
					canvas.drawText(mActiveText[2], 426, 172+(i*150), paint);
				}		
			}
			// A calorie label of six or more characters shrinks to size 16 so it fits past x 634.
			if(mActiveText[3].length() >= 6){
				paint.setTextSize(16);
			}
			canvas.drawText(mActiveText[3], 634, 172+(i*150), paint);

			// Values are right-aligned to end just before their labels: steps at 199 before 210,
			// distance at 415 before 426, calories at 621 before 634.
			paint.setTextSize(48);
			paint.setColor(mColor[3]);
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
			canvas.drawText(""+mListWorkOut.get(i).getWorkout_Steps(), 199, 172+(i*150), paint);
			
			
			Log.i(TAG, "距离="+mListWorkOut.get(i).getWorkout_Distance());
			double distance = mListWorkOut.get(i).getWorkout_Distance()/1000.0;
			
			Log.i(TAG, "double后distance ="+distance);
			if(unitAM == 1){
				// Distance text comes from PublicMethod.ChangeFloat with argument 4, in km or in
				// miles converted by Method.kmToMileDouble.
				canvas.drawText(PublicMethod.ChangeFloat(distance, 4), 415, 172+(i*150), paint);
			}else{
				canvas.drawText(PublicMethod.ChangeFloat(Method.kmToMileDouble(distance), 4), 415, 172+(i*150), paint);
			}
			
			canvas.drawText(""+Method.floatToInt(mListWorkOut.get(i).getWorkout_Calories()), 621, 172+(i*150), paint);
			
		}
		canvas.restore();
	}
	
	

	/**
	 * workout数值
	 * @param canvas
	 */
	private void drawValues(Canvas canvas) {
		canvas.save();
		canvas.scale(ratiox, ratioy);

		canvas.restore();
	}
	
}
