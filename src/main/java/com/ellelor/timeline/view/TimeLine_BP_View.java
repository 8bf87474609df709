/*
 * Draws one blood-pressure entry of the timeline: systolic/diastolic values, pulse, unit labels,
 * icons and, in the online layout, a badge for where the result came from. getBPData must run
 * first; it copies the values out of the record, picks the value color by WHO level or by JNC
 * range, and decodes the bitmaps with positions for the chosen layout. onMeasure sizes the view to
 * the screen and works out the scale factors. onDraw then scales the canvas so that every
 * hard-coded coordinate is in a 720x1280 design space.
 */
package com.ellelor.timeline.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

public class TimeLine_BP_View extends View {

	private String TAG = "TimeLine_BP_View";
	private static int index = 0;

	// drawImage
	private Rect rRect = new Rect(0, 0, 720, 1280);//在原画布上的抓取范围
	/**
	 * Set in onMeasure as screen size over the 720x1280 capture rect and passed to canvas.scale,
	 * e.g. a 1080x1920 screen gives 1.5 on both axes.
	 */
	private float ratiox = 0, ratioy = 0;
	public float screenWidth = 0,screenHeigh = 0;
	
	/**
	 * Slots 0 to 2 hold the measurement icons and slots 3 to 6 the source badges for result source
	 * 1, 2, 4 and 5; the src and dst arrays use the same indexes.
	 */
	private Bitmap[] bp_icon = new Bitmap[7];
	private Rect[] bitMapRect_src = new Rect[7];
	private Rect[] bitMapRect_dst = new Rect[7];

	/**
	 * Created only in initWhoColor, once data has arrived; onDraw reaches the code that uses it
	 * only while mBpData is set, so it is not null there.
	 */
	private Paint mPaint_value;
	private int mSYS_value = 120;
	private int mDIA_value = 80;
	private int mPULSE_value = 0;
	private int mWHO_value = 6;
	private boolean mISwho = false;
	private Data_TB_BPMeasureResult mBpData;
	private int mResultSource = 0;
	/**
	 * Indexed by WHO level minus one, so level 1 uses entry 0 and level 6 uses entry 5.
	 */
	private String[] m_whoColor = {"#e55959",
			"#ef9057",
			"#f6c660",
			"#d3db70",
			"#97cb70",
			"#5c9875",
	};
	/**
	 * Indexed by the JNC range from PublicMethod.getJNCrang minus one, for ranges 1 to 4.
	 */
	private String[] m_jncColor = {"#e55959",
			"#ef9057",
			"#f6c660",
			"#97cb70",
	};
	private int mBPUnit = 0;
	private boolean mIsOnline = false;
	public TimeLine_BP_View(Context context) {
		super(context);
	}
	
	public TimeLine_BP_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Only this constructor reads the display size; a view built with either of the others
		// keeps 0, so onMeasure gives zero ratios and a 0x0 size.
		this.screenWidth = getResources().getDisplayMetrics().widthPixels;
		this.screenHeigh = getResources().getDisplayMetrics().heightPixels;
	}

	public TimeLine_BP_View(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Casts the record, so any other type throws ClassCastException. Null data clears mBpData and
	 * onDraw then draws nothing. mIsOnline is set before initBitmap because the destination rects
	 * depend on it, and getValues runs before initWhoColor because the color depends on the
	 * values.
	 */
	public void getBPData(Object bpData,boolean isOnline) {
		mIsOnline = isOnline;
		mBpData = (Data_TB_BPMeasureResult) bpData;
		mBPUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getBPUnit();
		if(mBpData != null){
			getValues();
			initWhoColor();
			initBitmap();
		}
	}

	private void getValues(){
		mSYS_value = (int) mBpData.getSys();//高压
		mDIA_value = (int) mBpData.getDia();//低压 
		mPULSE_value = mBpData.getPulse();//脉率
		 
		mWHO_value = mBpData.getBpLevel();
		mResultSource = mBpData.getMeasureType(); 
		// The WHO or JNC choice is read once here, so a change to that setting only shows after
		// another getBPData call.
		mISwho = PublicMethod.isWHO();
	}
	
	private void initWhoColor(){
		mPaint_value = new Paint(Paint.ANTI_ALIAS_FLAG);

		// The JNC branch classifies the sys/dia pair itself, while the WHO branch uses the stored
		// level; a result outside the listed cases keeps the new Paint's default color.
		if(!mISwho){//jnc
			switch (PublicMethod.getJNCrang(mSYS_value, mDIA_value)) {
			case 1:
				mPaint_value.setColor(Color.parseColor(m_jncColor[0]));
				break;
			case 2:
				mPaint_value.setColor(Color.parseColor(m_jncColor[1]));
				break;
			case 3:
				mPaint_value.setColor(Color.parseColor(m_jncColor[2]));
				break;
			case 4:
				mPaint_value.setColor(Color.parseColor(m_jncColor[3]));
				break;
			default:
				break;
			}
		}else{
			switch (mWHO_value) {
			case 1:
				mPaint_value.setColor(Color.parseColor(m_whoColor[0]));
				break;
			case 2:
				mPaint_value.setColor(Color.parseColor(m_whoColor[1]));
				break;
			case 3:
				mPaint_value.setColor(Color.parseColor(m_whoColor[2]));
				break;
			case 4:
				mPaint_value.setColor(Color.parseColor(m_whoColor[3]));
				break;
			case 5:
				mPaint_value.setColor(Color.parseColor(m_whoColor[4]));
				break;
			case 6:
				mPaint_value.setColor(Color.parseColor(m_whoColor[5]));
				break;
			default:
				break;
			}
		}

	}
	
	private void initBitmap() {
		bp_icon[0] = BitmapFactory.decodeResource(getResources(), R.drawable.bplist_logo);
		bp_icon[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bplist_pulse);
		bp_icon[2] = BitmapFactory.decodeResource(getResources(), R.drawable.bplist_crow);
		bp_icon[3] = BitmapFactory.decodeResource(getResources(), R.drawable.list_input);//1 手动输入
		bp_icon[4] = BitmapFactory.decodeResource(getResources(), R.drawable.list_update);//2 手动更新
		bp_icon[5] = BitmapFactory.decodeResource(getResources(), R.drawable.list_healthkits);// 4 健康
		bp_icon[6] = BitmapFactory.decodeResource(getResources(), R.drawable.list_shealth);//5 三星

		bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(), bp_icon[0].getHeight());
		bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(), bp_icon[1].getHeight());
		bitMapRect_src[2] = new Rect(0, 0, bp_icon[2].getWidth(), bp_icon[2].getHeight());
		bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(), bp_icon[3].getHeight());
		bitMapRect_src[4] = new Rect(0, 0, bp_icon[4].getWidth(), bp_icon[4].getHeight());
		bitMapRect_src[5] = new Rect(0, 0, bp_icon[5].getWidth(), bp_icon[5].getHeight());
		bitMapRect_src[6] = new Rect(0, 0, bp_icon[6].getWidth(), bp_icon[6].getHeight());
		// The online layout moves the logo and pulse icons right (x 301 instead of 216) so the
		// source badge fits in the 10..82 slot on the left.
		if(mIsOnline){
			bitMapRect_dst[0] = new Rect(301, 51, 326, 75);
			bitMapRect_dst[1] = new Rect(481, 52, 510, 79);
		}else{
			bitMapRect_dst[0] = new Rect(216, 51, 241, 75);
			bitMapRect_dst[1] = new Rect(406, 52, 435, 79);
		}
		bitMapRect_dst[2] = new Rect(554, 60,  568, 90);
		bitMapRect_dst[3] = new Rect(10, 50, 82, 112);
		bitMapRect_dst[4] = new Rect(10, 50, 82, 112);
		bitMapRect_dst[5] = new Rect(10, 50, 82, 112);
		bitMapRect_dst[6] = new Rect(10, 50, 82, 112);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ratiox =  screenWidth / rRect.width();
		ratioy =  screenHeigh / rRect.height();

		// Ignores the measure specs and always asks for the full screen size.
		setMeasuredDimension((int)screenWidth, (int)screenHeigh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(mBpData != null){
			// destroyDrawingCache nulls slot 0, so this check decodes every bitmap again before
			// the next draw.
			if(bp_icon[0] == null){
				initBitmap();
			}
			drawTimeLine_bp(canvas);
		}

	}

	private void drawTimeLine_bp(Canvas canvas) {
		canvas.save();
		// Everything drawn up to the restore below uses design-space coordinates; the restore
		// removes the scale again.
		canvas.scale(ratiox, ratioy);

		canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
		canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1], null);
		Log.i(TAG, "mResultSource ="+mResultSource);
		// Only the online layout draws a source badge, and a source other than 1, 2, 4 or 5 draws
		// none.
		if(mIsOnline){
			if(mResultSource == 1){
				canvas.drawBitmap(bp_icon[3], bitMapRect_src[3], bitMapRect_dst[3], null);
			}else if(mResultSource == 2){
				canvas.drawBitmap(bp_icon[4], bitMapRect_src[4], bitMapRect_dst[4], null);
			}else if(mResultSource == 4){
				canvas.drawBitmap(bp_icon[5], bitMapRect_src[5], bitMapRect_dst[5], null);
			}else if(mResultSource == 5){
				canvas.drawBitmap(bp_icon[6], bitMapRect_src[6], bitMapRect_dst[6], null);
			}

			mPaint_value.setTextSize(58);
			mPaint_value.setTypeface(AppsDeviceParameters.typeFace_number);

			if (mBPUnit == 0) {
				String str_sysValue = mSYS_value + "/" + mDIA_value;
				// A 6-character string shrinks the text, e.g. "120/80" is drawn at 54 while
				// "99/60" stays at 58.
				if (str_sysValue.length() >= 6) {
					mPaint_value.setTextSize(54);
				}
				canvas.drawText(str_sysValue, 93, 98, mPaint_value);
			} else {
				String str_sysValue = Method.MmghToKpa(mSYS_value) + "/" + Method.MmghToKpa(mDIA_value);
				// The kPa string drops to 45 once it reaches 8 characters.
				if (str_sysValue.length() >= 8) {
					mPaint_value.setTextSize(45);
				}
				canvas.drawText(str_sysValue, 93, 98, mPaint_value);
			}

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTypeface(AppsDeviceParameters.typeFace_number);
			String  str_pulseValue = ""+mPULSE_value;
			Log.i(TAG, "str_pulseValue.length() = "+str_pulseValue.length());
			// A three-digit pulse such as 100 is drawn at 46 so it stays clear of the unit label.
			if (str_pulseValue.length()>2) {
				paint.setTextSize(46);
			}else{
				paint.setTextSize(58);
			}
			paint.setColor(Color.parseColor("#666666"));
			canvas.drawText(""+ mPULSE_value, 399, 97, paint);

			paint.setTextSize(22);
			paint.setColor(Color.parseColor("#999999"));
			paint.setTypeface(AppsDeviceParameters.typeFace);

			if (mBPUnit == 0) {
				canvas.drawText(getResources().getString(R.string.bpresults_bpunit1), 302, 99, paint);
			} else {
				canvas.drawText(getResources().getString(R.string.bpresults_bpunit2), 302, 99, paint);
			}
			// Longer localized pulse-unit labels get smaller text: more than 13 characters gives
			// 14, 10 to 13 gives 16. The offline branch tests with 9 or more, so a 9-character
			// label is drawn at 16 there.
			if (getResources().getString(R.string.bp_list_pulseunit).length() > 9) {
				if (getResources().getString(R.string.bp_list_pulseunit).length() > 13) {
					paint.setTextSize(14);
				} else {
					paint.setTextSize(16);
				}

			} else {
				paint.setTextSize(22);
			}
			canvas.drawText(getResources().getString(R.string.bp_list_pulseunit), 480, 96, paint);
		}else{
			mPaint_value.setTextSize(56);
			mPaint_value.setTypeface(AppsDeviceParameters.typeFace_number);

			if (mBPUnit == 0) {
				String str_sysValue = mSYS_value + "/" + mDIA_value;
				// In the offline layout a string of 6 characters or more, such as "120/80", drops
				// from 56 to 45.
				if (str_sysValue.length() >= 6) {
					mPaint_value.setTextSize(45);
				}
				canvas.drawText(str_sysValue, 33, 96, mPaint_value);
			} else {
				String str_sysValue = Method.MmghToKpa(mSYS_value)+ "/" + Method.MmghToKpa(mDIA_value);
				// An offline kPa string of exactly 8 characters uses 46, and a longer one uses 42.
				if (str_sysValue.length() >= 8) {
					if (str_sysValue.length()>8) {
						mPaint_value.setTextSize(42);
					}else{
						mPaint_value.setTextSize(46);
					}
				}
				canvas.drawText(str_sysValue, 33, 96, mPaint_value);
			}
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTypeface(AppsDeviceParameters.typeFace_number);
			String  str_pulseValue = ""+mPULSE_value;
			Log.i(TAG, "str_pulseValue.length() = "+str_pulseValue.length());
			if (str_pulseValue.length()>2) {
				paint.setTextSize(46);
			}else{
				paint.setTextSize(56);
			}
			paint.setColor(Color.parseColor("#666666"));
			canvas.drawText(""+ mPULSE_value, 324, 96, paint);

			paint.setTextSize(22);
			paint.setColor(Color.parseColor("#999999"));
			paint.setTypeface(AppsDeviceParameters.typeFace);
			if (mBPUnit == 0) {
				canvas.drawText(getResources().getString(R.string.bpresults_bpunit1), 216, 99, paint);
			} else {
				canvas.drawText(getResources().getString(R.string.bpresults_bpunit2), 216, 99, paint);
			}
			if (getResources().getString(R.string.bp_list_pulseunit).length() >= 9) {
				if (getResources().getString(R.string.bp_list_pulseunit).length() > 13) {
					paint.setTextSize(14);
				} else {
					paint.setTextSize(16);
				}

			} else {
				paint.setTextSize(22);
			}
			canvas.drawText(getResources().getString(R.string.bp_list_pulseunit), 406, 96, paint);
		}

		canvas.restore();
	}
	
	@Override
	public void destroyDrawingCache() {
		// Once slot 0 is null, the next onDraw with data calls initBitmap, which decodes all the
		// icons again.
		if(bp_icon[0] != null){
			bp_icon[0].recycle();
			bp_icon[0] = null;
		}
		if(bp_icon[1] != null){
			bp_icon[1].recycle();
			bp_icon[1] = null;
		}
		if(bp_icon[2] != null){
			bp_icon[2].recycle();
			bp_icon[2] = null;
		}
		if(bp_icon[3] != null){
			bp_icon[3].recycle();
			bp_icon[3] = null;
		}
		if(bp_icon[4] != null){
			bp_icon[4].recycle();
			bp_icon[4] = null;
		}

		
	}

}
