/*
 * Draws one activity record as a list row: a progress ring for steps against the goal, four icons,
 * and the step count, distance, calories and efficiency with their unit labels. getAMData must be
 * called with a record before the row shows anything; it copies values from the record and related
 * lookups into fields and loads the icons. All drawing uses coordinates on a 720x1280 reference
 * area, which onMeasure scales to the screen size through ratiox and ratioy.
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
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.Locale;

/**
 * AM3S测量结果在时间线列表中的View
 */
public class TimeLine_AM_View extends View {
	private Context mContext;
	private String TAG = "TimeLine_AM_View";
	private DataBaseTools db;
	private long MeasureTime;//测量时间

	private Rect rRect = new Rect(0, 0, 720, 1280);//参考绘制区域
	private float ratiox = 0, ratioy = 0;
	public float screenWidth = 0, screenHeigh = 0;//屏幕宽与高
	private Paint mPaint_value;
	private Bitmap[] bp_icon = new Bitmap[4];//图片数组
	private Rect bitMapRect_src[] = new Rect[4];//图片矩形框
	private Rect bitMapRect_dst[] = new Rect[4];//图片矩形框
	private int mStep_value = 120, mKcal_value = 0, mSleep_value = 0, mGoalActive = 10000;//实例化步数、卡路里、睡眠
	private String mDistance_value;//距离
	private int sleepAll, awakeAll, deepsleepAll, fallsleepAll;

	private String mEfficiency_value;
	private int[] mColor = {Color.parseColor("#50b7f8"), Color.parseColor("#999999"), Color.parseColor("#dadada"),
			Color.parseColor("#cccccc"), Color.parseColor("#ffffff")};//定义颜色数组

	/**
	 * Label table read by index in drawTimeLine_AM: 0 and 6 are the step units, 1 km, 2 kcal, 3
	 * the percent sign, 4 the text before the goal, 5 miles.
	 */
	private String[] mString = {getResources().getString(R.string.am_unit_steps), getResources().getString(R.string.am_unit_km),
			getResources().getString(R.string.am_unit_kcal), "%", getResources().getString(R.string.am_list_of), getResources().getString(R.string.amresults_mile), getResources().getString(R.string.am_unit_step)};

	/**
	 * Ring centre and radius in reference units; the arc rectangle 28,19,112,103 in
	 * drawTimeLine_AM is this circle's bounding box.
	 */
	private float center_X = 70f, center_Y = 61f, center_r = 42f;//定义X，Y，r
	/**
	 * Per instance, so each row draws the record from its own getAMData call, and a null there
	 * blanks only that row.
	 */
	private Data_TB_AM3S mAMData;

	/**
	 * Read once from the current user when the view is built; 1 selects km values and labels, any
	 * other value selects miles.
	 */
	private int unitAM = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public TimeLine_AM_View(Context context) {
		super(context);
		mContext = context;
		this.screenWidth = getResources().getDisplayMetrics().widthPixels;
		this.screenHeigh = getResources().getDisplayMetrics().heightPixels;
		db = new DataBaseTools(context);
	}

	public TimeLine_AM_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.screenWidth = getResources().getDisplayMetrics().widthPixels;
		this.screenHeigh = getResources().getDisplayMetrics().heightPixels;
		db = new DataBaseTools(context);
	}

	public TimeLine_AM_View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.i(TAG, "进入构造方法 TimeLine_AM_View3");
	}
	
	/**
	 * 需要获取的数据
	 * @param mData
	 * @param Time 测量时间
	 */
	public void getAMData(Object mData,long Time){
		// The cast accepts a Data_TB_AM3S or null; values and icons are refreshed only for a
		// non-null record.
		mAMData = ((Data_TB_AM3S) mData);
		if(mAMData != null){
			getValues(Time);
			initBitmap();
		}
	}

	/**
	 * 赋值
	 * @param Time 测量时间
	 */
	private void getValues(long Time){
		mStep_value = mAMData.getSteps();
		try {
			if(unitAM == 1){
				// The result of getDistance is divided by 100000, converted to miles when unitAM
				// is not 1, and formatted by ChangeFloat with 4; a NumberFormatException leaves
				// the previous distance string.
				mDistance_value = PublicMethod.ChangeFloat((SomeMethods.getDistance(mContext,mStep_value,Time) / 100000),4);
			}else{
				mDistance_value = PublicMethod.ChangeFloat(Method.kmToMile((SomeMethods.getDistance(mContext,mStep_value,Time) / 100000)),4);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		mKcal_value = (int) mAMData.getCalories();
		
		Log.i(TAG, "ListView上mAMData.getDate()=" + PublicMethod.TS2String(mAMData.getDate()));
		
		//获取Avtive目标值
		if(GetAM3SData.getGoalActiveValues(mContext, mAMData.getDate()) == 0){
			mGoalActive = 10000;
			Log.i(TAG, "0--------> mGoalActive="+mGoalActive);
		}else{
			mGoalActive = GetAM3SData.getGoalActiveValues(mContext, mAMData.getDate());
			Log.i(TAG, "非零--------> mGoalActive="+mGoalActive);
		}
		
		DataBaseTools db = new DataBaseTools(mContext);
		// An efficiency of 0 shows "--"; otherwise the value goes through Conversion2Points, is
		// multiplied by 100 and truncated, so a result of 0.75 shows 75.
		if(new GetAM3SData(db).getEfficiency(Time) == 0){
			mEfficiency_value = "--";
		}else{
		mEfficiency_value = String.valueOf((int)(Method.Conversion2Points(new GetAM3SData(db).getEfficiency(Time))*100));
		}
	}

	/**
	 * 初始化图片
	 */
	private void initBitmap(){
		Log.i(TAG, "进入initBitmap");
		bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.am_list_step);//读取图片
		bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.am_list_distance);
		bp_icon[2] = BitmapFactory.decodeResource(getResources(), R.drawable.am_list_kcal);
		bp_icon[3] = BitmapFactory.decodeResource(getResources(), R.drawable.am_list_sleep);

		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());//图片源区域，左上角为原点
		bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
		bitMapRect_src[2] = new Rect(0, 0, bp_icon[2].getWidth(), bp_icon[2].getHeight());
		bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(), bp_icon[3].getHeight());

		// Destination boxes in reference units; each icon is stretched from its full source size
		// into its box.
		bitMapRect_dst[0] = new Rect(145, 32, 178, 68);
		bitMapRect_dst[1] = new Rect(399, 32, 429, 70);
		bitMapRect_dst[2] = new Rect(145, 91, 173, 124);
		bitMapRect_dst[3] = new Rect(399, 91, 433, 115);
		Log.i(TAG, "完成initBitmap");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A 1080-pixel-wide screen gives ratiox = 1080 / 720 = 1.5.
		ratiox = screenWidth / rRect.width();
		ratioy = screenHeigh / rRect.height();
		// The view always takes the full screen size, whatever measure specs its parent passes.
		setMeasuredDimension((int) screenWidth, (int) screenHeigh);//控制控件的大小
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mAMData != null) {
			if (bp_icon[0] == null) {
				initBitmap();
			}
			drawTimeLine_AM(canvas);
		}
	}

	/**
	 * 绘制整体
	 * @param canvas
	 */
	private void drawTimeLine_AM(Canvas canvas) {
		canvas.save();
		// Scaling once here lets every later coordinate be given in reference units; restore at
		// the end undoes it.
		canvas.scale(ratiox, ratioy);

		canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);//绘制图片
		canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], null);
		canvas.drawBitmap(bp_icon[2], bitMapRect_src[2], bitMapRect_dst[2], null);
		canvas.drawBitmap(bp_icon[3], bitMapRect_src[3], bitMapRect_dst[3], null);

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//外围圆画笔
		mPaint.setColor(mColor[0]);
		mPaint.setTypeface(AppsDeviceParameters.typeFace_number);
		mPaint.setTextSize(26);

		canvas.drawCircle(center_X, center_Y, center_r, mPaint);
		Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);//内围扇形灰色画笔
		mPaint1.setColor(mColor[2]);
		RectF rect;
		rect = new RectF(28, 19, 112, 103);//扇形的矩形
		int startAngle = 0;
		if(mGoalActive>0){
			// Integer degrees of the goal reached: 2500 steps of 10000 gives 90.
			startAngle = (mStep_value * 360)/mGoalActive;
		}
		
		if (startAngle >= 360) {//步数达到目标值时不画灰色部分，否则画未完成部分的灰色扇形
			canvas.drawArc(rect, 0, 0,  true, mPaint1);
		} else {
			// Android angles run clockwise from three o'clock, so start 90 is six o'clock and the
			// negative sweep runs counterclockwise; for 90 degrees reached the grey covers 270
			// degrees, leaving a blue quarter from six to nine o'clock.
			canvas.drawArc(rect, 90, -(360 - startAngle), true, mPaint1);//画灰色扇形
		}
		mPaint.setColor(mColor[4]);
		// A white disc 5 units smaller covers the centre so the blue and grey areas show as a
		// ring.
		canvas.drawCircle(center_X, center_Y, center_r - 5, mPaint);//小白圆

		mPaint1.setTextAlign(Paint.Align.CENTER);
		mPaint1.setColor(mColor[0]);
		mPaint1.setTextSize(30);
		mPaint1.setTypeface(AppsDeviceParameters.typeFace_number);
		
		// Capped at 100 and uses integer division: 2500 of 10000 gives 25%.
		canvas.drawText((mStep_value >= mGoalActive ? 100 : ((mStep_value * 100)/mGoalActive)) + "%", center_X, center_Y + 12, mPaint1);

		Paint mPaint_value = new Paint(Paint.ANTI_ALIAS_FLAG);//实例化名称的画笔
		Log.e(TAG, "mString[0].length()=" + mString[0].length());
		// Long step-unit translations get smaller text.
		if (mString[0].length() > 5) {//设置不同的值对应着不同的大小
			mPaint_value.setTextSize(14);//设置字体大小
		} else {
			mPaint_value.setTextSize(20);
		}
		// Right alignment makes each x the right edge of the text, so numbers ending at 299 or 309
		// sit left of units ending at 349.
		mPaint_value.setTextAlign(Paint.Align.RIGHT);//靠右
		mPaint_value.setTypeface(AppsDeviceParameters.typeFace);
		mPaint_value.setColor(Color.parseColor("#999999"));
		if(mStep_value == 0){
			// With zero steps the label at index 6 is drawn instead of index 0.
			canvas.drawText("" + mString[6], 349, 64, mPaint_value);
		}else{
			canvas.drawText("" + mString[0], 349, 64, mPaint_value);
		}
		
		Log.e(TAG, "unitAM=" + unitAM);
		if (unitAM == 1) {
			Log.i(TAG, "当前语言：" + Locale.getDefault().getLanguage());
			// Arabic uses size 8 for the distance unit; other locales keep the current size for km
			// but use 13 for miles.
			if(Locale.getDefault().getLanguage().equals("ar")){//阿拉伯特殊情况
				mPaint_value.setTextSize(8);
				canvas.drawText("" + mString[1], 550, 64, mPaint_value);
			}else{
			canvas.drawText("" + mString[1], 550, 64, mPaint_value);
			}
		} else {
			Log.i(TAG, "当前语言：" + Locale.getDefault().getLanguage());
			if(Locale.getDefault().getLanguage().equals("ar")){ // ar
				mPaint_value.setTextSize(8);
				canvas.drawText("" + mString[5], 550, 64, mPaint_value);
			}else{
				mPaint_value.setTextSize(13);
				canvas.drawText("" + mString[5], 550, 64, mPaint_value);
				}
		}
		String cal = getResources().getString(R.string.am_unit_kcal);
		if(cal.length()>=8){
			mPaint_value.setTextSize(10);
		}else{
			mPaint_value.setTextSize(20);
		}
		canvas.drawText("" + mString[2], 349, 124, mPaint_value);//左卡路里单位

		mPaint_value.setTextSize(20);
		canvas.drawText("" + mString[3], 550, 124, mPaint_value);//右活跃效率

		mPaint_value.setTextSize(44);
		mPaint_value.setTypeface(AppsDeviceParameters.typeFace_number);
		mPaint_value.setColor(Color.parseColor("#999999"));

		canvas.drawText("" + mStep_value, 299, 64, mPaint_value);//步数
		if (unitAM == 0) {
			mPaint_value.setTextSize(36);
			canvas.drawText("" + mDistance_value, 510, 64, mPaint_value);//距离
		} else {
			mPaint_value.setTextSize(40);
			canvas.drawText("" + mDistance_value, 520, 64, mPaint_value);
		}

		mPaint_value.setTextSize(44);
		canvas.drawText("" + mKcal_value, 309, 124, mPaint_value);//卡路里
		// The trailing space keeps the efficiency clear of the percent sign drawn at 550.
		canvas.drawText(mEfficiency_value + " ", 535, 124, mPaint_value);//效率

		mPaint_value.setTextAlign(Paint.Align.LEFT);
		mPaint_value.setTextSize(20);
		mPaint_value.setColor(Color.parseColor("#666666"));
		// Left-aligned goal line at the bottom left of the row.
		canvas.drawText(mString[4] + " " + mGoalActive, 28, 133, mPaint_value);//目标值
		
		canvas.restore();
	}

	/**
	 * 释放图片
	 */
	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		// After this, onDraw reloads these bitmaps before the next draw, since drawTimeLine_AM
		// uses them.
		if (bp_icon[0] != null) {
			bp_icon[0].recycle();
			bp_icon[0] = null;
		}
		if (bp_icon[1] != null) {
			bp_icon[1].recycle();
			bp_icon[1] = null;
		}
		if (bp_icon[2] != null) {
			bp_icon[2].recycle();
			bp_icon[2] = null;
		}
		if (bp_icon[3] != null) {
			bp_icon[3].recycle();
			bp_icon[3] = null;
		}
	}

}
