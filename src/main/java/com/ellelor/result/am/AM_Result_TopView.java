/*
 * Draws a one-day activity summary (step ring, step count, distance, calories, and date and time
 * with icons) in a fixed 720x1280 design space that is scaled to the screen when drawn. The
 * two-argument constructor reads the display size and decodes the icons. getDataId_result copies
 * one Data_TB_AM3S record into the display fields, and onMeasure derives the scale ratios. onDraw
 * then renders those fields through drawSportResult. destroyDrawingCache frees icon bitmaps, and
 * onDraw decodes them again when needed.
 */
package com.ellelor.result.am;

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

public class AM_Result_TopView extends View {
	private String TAG = "AM_Result_TopView";
	private Context mContext;
	/**
	 * Design canvas that every coordinate below is written in; onMeasure divides the screen size
	 * by its width and height.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	/**
	 * Scale factors from design units to pixels; they stay 0 until onMeasure runs.
	 */
	private float ratiox = 0;
	private float ratioy = 0;

	public float mScreenWidth = 0;
	public float mScreenHeigh = 0;

	/**
	 * Index 0 is the ring cover, 1 steps, 2 distance, 3 calendar, 4 timer and 5 calories; the src
	 * and dst arrays at the same index belong to the same bitmap.
	 */
	private Bitmap circle_icon[] = new Bitmap[6];
	private Rect bitMapRect_src[] = new Rect[6];
	private Rect bitMapRect_dst[] = new Rect[6];
	private DataBaseTools db;

	/**
	 * Centre and radius of the blue disc, in design units.
	 */
	private float center_X = 360;
	private float center_Y = 330;
	private float center_r = 252;

	private String mActiveText[] = {
			getResources().getString(R.string.amresults_Active),
			getResources().getString(R.string.amresults_Nonactive),
			getResources().getString(R.string.amresults_km),
			getResources().getString(R.string.amresults_kacl),
			getResources().getString(R.string.amresults_h),
			getResources().getString(R.string.amresults_steps),
			getResources().getString(R.string.amresults_mile), };

	/**
	 * Index 0 is the blue of the disc and step count, 1 text grey, 2 the unreached-arc grey, 3 the
	 * date text and 4 white.
	 */
	private int[] mColor = { Color.parseColor("#50b7f8"),
			Color.parseColor("#999999"), Color.parseColor("#dadada"),
			Color.parseColor("#cccccc"), Color.parseColor("#ffffff") };

	private String mAmresult_distance;
	/**
	 * Placeholder values shown until getDataId_result replaces them.
	 */
	private int mAmresult_step = 8800;
	private int mAmresult_calorie = 500;
	private String mDate;
	private String mStr_date = "";
	/**
	 * A goal of 0 leaves sweepAngle at 0, so the grey arc then covers the whole ring.
	 */
	private int mGoalActive = 0;

	/**
	 * Read once at construction; 1 selects kilometres and any other value selects miles, both here
	 * and when drawing.
	 */
	private int unitAM = AppsDeviceParameters.currentUserBean
			.getCurrentUserUnit().getLengthUnit();

	
	
	public AM_Result_TopView(Context mContext, AttributeSet attrs, int defStyle) {
		super(mContext, attrs, defStyle);
	}

	public AM_Result_TopView(Context mContext) {
		super(mContext);
	}

	/**
	 * Only this constructor stores the context, reads the display size and decodes the icons; the
	 * other two leave mScreenWidth and mScreenHeigh at 0.
	 */
	public AM_Result_TopView(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		this.mContext = mContext;
		db = new DataBaseTools(mContext);
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeigh = getResources().getDisplayMetrics().heightPixels;
		
		
		initBitmap();
	}
	
	/**
	 * 获取当前日期数据
	 * @param s
	 */
	public void getDataId_result(Data_TB_AM3S s){
		mDate = PublicMethod.TS2String(s.getDate());
		mAmresult_step = s.getSteps();
		
		if(unitAM == 1){
			Log.i(TAG, "距离="+SomeMethods.getDistance(mContext, mAmresult_step, s.getDate()));
			// The raw value from getDistance is divided by 100000 and passed to ChangeFloat with
			// 2, and the resulting string is kept for drawing.
			mAmresult_distance = PublicMethod.ChangeFloat((float)SomeMethods.getDistance(mContext, mAmresult_step, s.getDate()) / (float)100000, 2);
		}else{
			// Miles path: the kilometre string is parsed back to a float, converted with
			// Method.kmToMile, then formatted again with ChangeFloat and 2.
			mAmresult_distance = PublicMethod.ChangeFloat(Method.kmToMile(Float.parseFloat(PublicMethod.ChangeFloat((float)SomeMethods.getDistance(mContext, mAmresult_step, s.getDate()) / (float)100000, 2))), 2);
		}
		mAmresult_calorie = (int) s.getCalories();
		// A stored goal of 0 falls back to 10000 steps, so the ring always has a positive divisor
		// after this call.
		if (GetAM3SData.getGoalActiveValues(mContext, s.getDate()) == 0) {
			mGoalActive = 10000;
		} else {
			mGoalActive = GetAM3SData.getGoalActiveValues(mContext,
					s.getDate());
		}
		Log.i(TAG, "mGoalActive======" + mGoalActive);

	
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured size from super is overwritten below with the full display size, whatever
		// the parent's measure specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Example: a 1080x1920 display gives ratiox = 1080 / 720 = 1.5 and ratioy = 1920 / 1280 =
		// 1.5.
		ratiox = mScreenWidth / rRect.width();
		ratioy = mScreenHeigh / rRect.height();

		setMeasuredDimension((int) mScreenWidth, (int) mScreenHeigh);
	}

	private void initBitmap() {
		circle_icon[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.amresult_circlecover);
		circle_icon[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.amicon_step);
		circle_icon[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.amicon_distance);
		circle_icon[3] = BitmapFactory.decodeResource(getResources(),
				R.drawable.calendar_logo);
		circle_icon[4] = BitmapFactory.decodeResource(getResources(),
				R.drawable.potimer_logo);
		circle_icon[5] = BitmapFactory.decodeResource(getResources(),
				R.drawable.amicon_calorie);

		bitMapRect_src[0] = new Rect(0, 0, circle_icon[0].getWidth(),
				circle_icon[0].getHeight());
		bitMapRect_src[1] = new Rect(0, 0, circle_icon[1].getWidth(),
				circle_icon[1].getHeight());
		bitMapRect_src[2] = new Rect(0, 0, circle_icon[2].getWidth(),
				circle_icon[2].getHeight());
		bitMapRect_src[3] = new Rect(0, 0, circle_icon[3].getWidth(),
				circle_icon[3].getHeight());
		bitMapRect_src[4] = new Rect(0, 0, circle_icon[4].getWidth(),
				circle_icon[4].getHeight());
		bitMapRect_src[5] = new Rect(0, 0, circle_icon[5].getWidth(),
				circle_icon[5].getHeight());

		// Destination rectangles are in design units and are scaled by the canvas, not by this
		// method.
		bitMapRect_dst[0] = new Rect(96, 66, 624, 594);
		bitMapRect_dst[1] = new Rect(329, 166, 379, 222);
		bitMapRect_dst[2] = new Rect(302, 379, 332, 418);
		bitMapRect_dst[3] = new Rect(330, 18, 355, 43);
		bitMapRect_dst[4] = new Rect(550, 18, 575, 43);
		bitMapRect_dst[5] = new Rect(302, 449, 332, 482);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// After destroyDrawingCache sets slot 0 to null, this check decodes all six icons again
		// before drawing.
		if (circle_icon[0] == null) {
			initBitmap();
		}
		 drawSportResult(canvas);

	}

	private void drawSportResult(Canvas canvas) {
		// Paired with restore at the end, so the design-space scale does not carry over to later
		// drawing on this canvas.
		canvas.save();
		canvas.scale(ratiox, ratioy);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(mColor[3]);
		mPaint.setTextSize(26);
		mPaint.setTypeface(AppsDeviceParameters.typeFace);
		/* 绘制当前的日期和运动时间 */
		canvas.drawBitmap(circle_icon[3], bitMapRect_src[3], bitMapRect_dst[3],
				null);
		canvas.drawBitmap(circle_icon[4], bitMapRect_src[4], bitMapRect_dst[4],
				null);
		// Mode 1 of getDefaultTimerStr is drawn beside the calendar icon and mode 2 beside the
		// timer icon.
		canvas.drawText(PublicMethod.getDefaultTimerStr(mContext, mDate, 1),
				366, 40, mPaint);
		canvas.drawText(PublicMethod.getDefaultTimerStr(mContext, mDate, 2),
				580, 40, mPaint);
		
		/* 绘制最外层的大圆 */
		mPaint.setColor(mColor[0]);
		mPaint.setTextSize(26);
		canvas.drawCircle(center_X, center_Y, center_r, mPaint);
		

		Paint m2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m2Paint.setColor(mColor[2]);
		// Centred on (360, 330) with radius 254, just outside the blue disc.
		RectF rectF = new RectF(106, 76, 614, 584);
		
		/* 扇形角度 */
		int sweepAngle = 0;
		if(mGoalActive > 0){
			// Example: 5000 steps with a 10000 goal gives 360 * 5000 / 10000 = 180 degrees
			// reached.
			sweepAngle = (int) (360 * mAmresult_step / (float)mGoalActive);
		}

		if (sweepAngle >= 360) {
			// With the goal met or exceeded, a zero sweep draws nothing and the whole ring stays
			// blue.
			canvas.drawArc(rectF, 0, 0, true, m2Paint);
		} else {
			// Android measures angles clockwise from three o'clock, so 90 is the bottom; a
			// negative sweep of 360 - sweepAngle paints the unreached part grey going
			// counterclockwise. For 180 degrees reached, this paints the left half grey.
			canvas.drawArc(rectF, 90, -(360 - sweepAngle), true, m2Paint);
		}

		/* 绘制白色圆 */
		canvas.drawBitmap(circle_icon[0], bitMapRect_src[0], bitMapRect_dst[0],
				null);

		/* 绘制中心区域 */
		canvas.drawBitmap(circle_icon[1], bitMapRect_src[1], bitMapRect_dst[1],
				null);//步数图标
		canvas.drawBitmap(circle_icon[2], bitMapRect_src[2], bitMapRect_dst[2],
				null);//距离图标
		canvas.drawBitmap(circle_icon[5], bitMapRect_src[5], bitMapRect_dst[5],
				null);//卡路里图标
		
		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(mColor[0]);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTypeface(AppsDeviceParameters.typeFace_number);
		mTextPaint.setTextSize(120f);
		
		// Digit count picks the size: 1 to 3 digits use 120, 4 digits use 95 and 5 or more use 75.
		// The default 8800 therefore draws at 95.
		String tmpstr = mAmresult_step + "";
		//根据步数的位数来控制步数大小
		if(tmpstr.length() > 3){
			mTextPaint.setTextSize(95f);
			if(tmpstr.length() > 4){
				mTextPaint.setTextSize(75f);
			}
		}
		
		canvas.drawText(tmpstr, 360,
				354, mTextPaint);

		mTextPaint.setTextAlign(Paint.Align.RIGHT);
		mTextPaint.setColor(mColor[1]);
		mTextPaint.setTextSize(45);
		mTextPaint.setTypeface(AppsDeviceParameters.typeFace);
		// Right-aligned at x 553, so the steps label ends at the same point whatever its length.
		canvas.drawText(mActiveText[5], 553, 354, mTextPaint);
		

		//绘制距离和卡路里
		Paint mTextPaintDis = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaintDis.setColor(mColor[1]);
		mTextPaintDis.setTextAlign(Paint.Align.LEFT);
		mTextPaintDis.setTextSize(40);
		mTextPaintDis.setTypeface(AppsDeviceParameters.typeFace_number);

		String tmpstrCa = mAmresult_calorie +""+ mActiveText[3];
		// Counts the unit label too; with a four-character label, 1200 makes eight characters and
		// drops to size 35.
		if(tmpstrCa.length() > 7){
			mTextPaintDis.setTextSize(35f);
		}
		// The unit setting chooses the km label (index 2) or the mile label (index 6) to follow
		// the distance figure.
		if(unitAM == 1){
			canvas.drawText(mAmresult_distance + "" + mActiveText[2],  356, 422, mTextPaintDis);
		}else{
			canvas.drawText(mAmresult_distance + "" + mActiveText[6],  356, 422, mTextPaintDis);
		}
		canvas.drawText(tmpstrCa,  356, 482, mTextPaintDis);

		canvas.restore();
	}

	/**
	 * Earlier layout that places a percent marker on the ring edge; onDraw calls drawSportResult
	 * instead.
	 */
	private void drawSportResult_old(Canvas canvas) {
		canvas.scale(ratiox, ratioy);

		mStr_date = mDate;

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(25f);
		mPaint.setColor(mColor[1]);
		canvas.drawText(mStr_date, 410, 60, mPaint);

		Paint dPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dPaint.setColor(mColor[0]);
		dPaint.setTextSize(26);
		canvas.drawCircle(40, 106, 14, dPaint);
		dPaint.setColor(mColor[3]);
		canvas.drawCircle(186, 106, 14, dPaint);
		canvas.drawText(mActiveText[0], 60, 120, dPaint);
		canvas.drawText(mActiveText[1], 206, 120, dPaint);

		dPaint.setColor(mColor[0]);
		canvas.drawCircle(center_X, center_Y, center_r, dPaint);

		Paint m2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m2Paint.setColor(mColor[2]);
		RectF rectF = new RectF(78, 157, 643, 722);
		float sweepAngle = (float) (360 * mAmresult_step / (float) mGoalActive);
		// End of the reached arc, measured from the bottom of the ring.
		float endAngle = 90 + sweepAngle;
		canvas.drawArc(rectF, 90, -(360 - sweepAngle), true, m2Paint);
		canvas.drawBitmap(circle_icon[0], bitMapRect_src[0], bitMapRect_dst[0],
				null);

		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(mColor[0]);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(120f);
		canvas.drawText(mAmresult_step + "", 357.5f, 398f, mTextPaint);

		mTextPaint.setTextAlign(Paint.Align.RIGHT);
		mTextPaint.setTextSize(45);
		canvas.drawText(mActiveText[5], 570, 398f, mTextPaint);

		Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(mColor[3]);
		mLinePaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setStrokeWidth(2);
		canvas.drawLine(133, center_Y, 588, center_Y, mLinePaint);

		canvas.drawBitmap(circle_icon[1], bitMapRect_src[1], bitMapRect_dst[1],
				null);
		canvas.drawBitmap(circle_icon[2], bitMapRect_src[2], bitMapRect_dst[2],
				null);
		canvas.drawBitmap(circle_icon[3], bitMapRect_src[3], bitMapRect_dst[3],
				null);

		Paint mTextPaintDis = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaintDis.setColor(mColor[1]);
		mTextPaintDis.setTextAlign(Paint.Align.RIGHT);
		mTextPaintDis.setTextSize(40);
		canvas.drawText(mAmresult_distance + "", 259f, 560, mTextPaintDis);
		canvas.drawText(mAmresult_calorie + "", 465f, 560, mTextPaintDis);

		mTextPaintDis.setTextAlign(Paint.Align.LEFT);
		mTextPaintDis.setTextSize(24);
		canvas.drawText(mActiveText[2], 259f, 560, mTextPaintDis);
		canvas.drawText(mActiveText[3], 465f, 560, mTextPaintDis);

		// Marker centre on a circle of radius 266.75 about the disc centre. Example: 90 degrees
		// reached gives endAngle 180, so x1 = 360 - 266.75 = 93.25 and y1 = 330.
		float x1 = (float) (center_X + 266.75
				* Math.cos(endAngle * Math.PI / 180));
		float y1 = (float) (center_Y + 266.75
				* Math.sin(endAngle * Math.PI / 180));
		canvas.drawCircle(x1, y1, 36f, mTextPaint);

		Paint m1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m1Paint.setColor(mColor[4]);
		m1Paint.setTextAlign(Paint.Align.CENTER);
		m1Paint.setTextSize(37);
		float percent = (float) mAmresult_step / (float) mGoalActive;
		Log.i(TAG, "percent = " + percent);
		// The percent is truncated toward zero, so 0.999 shows as 99%, and it is offset 18 units
		// down to sit inside the marker circle.
		canvas.drawText((int) (100 * percent) + "%", x1, y1 + 18f, m1Paint);

		canvas.restore();
	}

	@Override
	public void destroyDrawingCache() {
		// The base class clears its own drawing cache before the icon bitmaps are released below.
		super.destroyDrawingCache();
		// onDraw decodes the icons again after this. Each recycled entry is set to null, so a
		// repeated call skips it.
		if (circle_icon[0] != null && !circle_icon[0].isRecycled()) {
			circle_icon[0].recycle();
			circle_icon[0] = null;
		}
		if (circle_icon[1] != null && !circle_icon[1].isRecycled()) {
			circle_icon[1].recycle();
			circle_icon[1] = null;
		}
		if (circle_icon[2] != null && !circle_icon[2].isRecycled()) {
			circle_icon[2].recycle();
			circle_icon[2] = null;
		}
		if (circle_icon[3] != null && !circle_icon[3].isRecycled()) {
			circle_icon[3].recycle();
			circle_icon[3] = null;
		}
		if (circle_icon[4] != null && !circle_icon[4].isRecycled()) {
			circle_icon[4].recycle();
			circle_icon[4] = null;
		}
	}

}
