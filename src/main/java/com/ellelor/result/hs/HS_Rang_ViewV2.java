/*
 * Draws a BMI panel with a sized title, the BMI value in a colour for its rank, a range strip, and
 * a tag and label at that rank's position. Online and offline results both enter through methods
 * that read the BMI and measure time, set the rank with initBMIRang, and then decode the bitmaps
 * and choose the colour in initBitmap. onDraw scales a 720x1280 reference frame to the screen
 * using ratios from onMeasure, and it re-decodes if destroyDrawingCache has emptied a slot. Label
 * sizes come from setStretchTextView in the parent class.
 */
package com.ellelor.result.hs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

public class HS_Rang_ViewV2 extends stretchtextview {
	
	private String mDate;

	/**
	 * Reference design frame; all drawing coordinates below are in this frame.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	
	private float ratiox = 0f, ratioy = 0f;
	
	public float screenWidth = 0f;
	public float screenHeigh = 0f;
	
	/**
	 * Only slots 0 (range strip) and 3 (rank tag) are filled; slots 1 and 2 stay null.
	 */
	private Bitmap[] bp_icon = new Bitmap[4];
	
	private  String TAG = "HS_Rang_ViewV2";
	private Rect[] bitMapRect_src = new Rect[4];
	private Rect[] bitMapRect_dst = new Rect[4];

	
	private Context mContext;

	final int center_X = 361;
	final int center_Y = 349;
	final float radius_B = 240.5f;
	final float radius_S = 224f;

	/**
	 * Kept as float so the drawn value keeps its decimals; Java string conversion shows a whole
	 * value such as 22 as 22.0.
	 */
	private float mBMI = 120;
	/**
	 * The initial value 80 is outside 1 to 4, so the switches take their default branch, which
	 * uses the rank-2 tag, colour and label, until data is set.
	 */
	private int mBMI_rang = 80;

	private int[] mColor = new int[] { Color.parseColor("#999999"),
			Color.parseColor("#666666"), Color.parseColor("#cccccc"),
			Color.parseColor("#ffffff") };
	
	/**
	 * Indexed by rank minus one in initBitmap; the default branch uses index 1.
	 */
	private int[] BMIColor = new int[]{
			Color.parseColor("#ffd758"),//yellow
			Color.parseColor("#5bb6a4"),//green
			Color.parseColor("#ffa64d"),//orange
			Color.parseColor("#ec6941"),//red
	};
	
	/**
	 * Set only in initBitmap, so it stays 0 until the first decode.
	 */
	private int mBMIColor = 0;

	public HS_Rang_ViewV2(Context context) {
		super(context);
	}

	public HS_Rang_ViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// 获取屏幕分辨率
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeigh = context.getResources().getDisplayMetrics().heightPixels;
	}

	public HS_Rang_ViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 获取在线测量数据和BMI分级结果
	 */
	public void getDataId_Rang(Data_TB_WeightonLineResult weightonLine, int date_id) {
		this.mBMI = Method.getFloat(weightonLine.getBMI());
		Log.i(TAG,"mBMI = " + mBMI);
		this.mDate = PublicMethod.TS2String(weightonLine.getMeasureTime());
		// The rank must be set before initBitmap, because initBitmap picks the tag, its rect and
		// mBMIColor from it; the offline method keeps the same order.
		initBMIRang();
		// 根据结果显示
		initBitmap();
	}
	
	/**
	 * 获取离线测量数据和BMI分级结果
	 */
	public void getDataId_RangOffline(Data_TB_WeightoffLineResult weightoffLine, int date_id) {
		this.mBMI = Method.getFloat(weightoffLine.getBMI());
		Log.i(TAG,"mBMI = " + mBMI);
		this.mDate = PublicMethod.TS2String(weightoffLine.getMeasureTime());
		initBMIRang();
		// 根据结果显示
		initBitmap();
	}
	
	/**
	 * Below 18.5 gives rank 1, 18.5 to below 24.9 gives 2, 24.9 through 29.9 gives 3; negatives
	 * and values above 29.9 give 4, e.g. 24.9 gives 3 and 30.0 gives 4.
	 */
	private void initBMIRang(){
		if (mBMI>=0&&mBMI<18.5) {
			this.mBMI_rang = 1;
		} else if (mBMI>=18.5&&mBMI<24.9f) {
			this.mBMI_rang = 2;
		}else if(mBMI>=24.9f&&mBMI<=29.9){
			this.mBMI_rang = 3;
		}else{
			this.mBMI_rang = 4;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A 1080x1920 screen gives ratios of 1.5 and 1.5; the specs are not used, and the size is
		// always the full screen read in the two-argument constructor.
		ratiox = screenWidth / rRect.width();
		ratioy = screenHeigh / rRect.height();
		setMeasuredDimension((int) screenWidth, (int) screenHeigh);
	}

	/**
	 * Decodes the strip and the rank tag afresh and sets the rank colour used for the BMI value.
	 */
	private void initBitmap() {

		/*** ------范围图标初始化-------- ****/
		bp_icon[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.hsresult_range);
		this.bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(),
				bp_icon[0].getHeight());
		this.bitMapRect_dst[0] = new Rect(0, 100, 720, 240);

		/*** ------BMI等级图标初始化-------- ****/
		switch(mBMI_rang){
		case 1:
			bp_icon[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.hsresult_tag1);
			this.bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
					bp_icon[3].getHeight());
			this.bitMapRect_dst[3] = new Rect(63, 123, 176, 174);
			mBMIColor = BMIColor[0];
			break;
		case 2:
			bp_icon[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.hsresult_tag2);
			this.bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
					bp_icon[3].getHeight());
			this.bitMapRect_dst[3] = new Rect(242, 123, 355, 174);
			mBMIColor = BMIColor[1];
			break;
		case 3:
			bp_icon[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.hsresult_tag3);
			this.bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
					bp_icon[3].getHeight());
			this.bitMapRect_dst[3] = new Rect(425, 123, 538, 174);
			mBMIColor = BMIColor[2];
			break;
		case 4:
			bp_icon[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.hsresult_tag4);
			this.bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
					bp_icon[3].getHeight());
			this.bitMapRect_dst[3] = new Rect(560, 123, 673, 174);
			mBMIColor = BMIColor[3];
			break;
		default:
			bp_icon[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.hsresult_tag2);
			this.bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
					bp_icon[3].getHeight());
			this.bitMapRect_dst[3] = new Rect(242, 123, 355, 174);
			mBMIColor = BMIColor[1];
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the two slots that are filled are checked; a null in either re-decodes both.
		if (bp_icon[0] == null || bp_icon[3] == null) {
			initBitmap();
		}
		drawBPRang(canvas);
	}

	/**
	 * 绘制BMI数值、范围和等级
	 * @param canvas
	 */
	private void drawBPRang(Canvas canvas) {
		canvas.save();
		// Coordinates up to restore are reference-frame values scaled to the screen.
		canvas.scale(ratiox, ratioy);
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(mColor[1]);
		Log.i(TAG,"HSRange长度=" + getResources().getString(R.string.HSResult_HSRange).length());
		// 标题越长字号越小
		if (getResources().getString(R.string.HSResult_HSRange).length()>=18) {
			if (getResources().getString(R.string.HSResult_HSRange).length()>=20) {
				paint.setTextSize(30f);
			}else{
				paint.setTextSize(32f);
			}
		}else{
			paint.setTextSize(40f);
		}
		canvas.drawText(getResources().getString(R.string.HSResult_HSRange),
				44f, 68f, paint);
		
		paint.setTextSize(80f);
		paint.setColor(mBMIColor);
		paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		// Drawn at size 80 in the rank colour, left-aligned from x 396 because centring is set
		// only afterwards.
		canvas.drawText(mBMI + "", 396, 82, paint);

		canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0],
				null);
		canvas.drawBitmap(bp_icon[3], bitMapRect_src[3], bitMapRect_dst[3],
				null);
		// 画BMI等级
		paint.setColor(mColor[3]);
		// From here text is centred, so the label x values 120, 299, 482 and 617 match the tag
		// midpoints, e.g. (242 + 355) / 2 ≈ 299.
		paint.setTextAlign(Paint.Align.CENTER);
		
		Log.i(TAG,"HSRange3长度=" + getResources().getString(R.string.HSResult_HSRange3).length());
		// This size is set from the rank-3 string's length whatever the rank; 11 or more
		// characters give 16, otherwise 20. It is the size paint carries into setStretchTextView,
		// whose returned value then replaces it for the label.
		if (getResources().getString(R.string.HSResult_HSRange3).length()>=11) {
			paint.setTextSize(16f);
		}else{
			paint.setTextSize(20f);
		}
		
		paint.setTypeface(AppsDeviceParameters.typeFace);
		float size = 0;
		switch (mBMI_rang) {
		case 1:
			// Each branch passes its label with 100, 25 and centred alignment, then draws at the
			// returned size at that rank's centre.
			size = setStretchTextView(getResources().getString(R.string.HSResult_HSRange1), 100, 25, paint, Layout.Alignment.ALIGN_CENTER , canvas);
			Log.i(TAG, "size123=" + size);
			paint.setTextSize(size);
			canvas.drawText(getResources().getString(R.string.HSResult_HSRange1), 120, 144, paint);
			break;
		case 2:
			size = setStretchTextView(getResources().getString(R.string.HSResult_HSRange2), 100, 25, paint, Layout.Alignment.ALIGN_CENTER , canvas);
			Log.i(TAG, "size=" + size);
			paint.setTextSize(size);
			canvas.drawText(getResources().getString(R.string.HSResult_HSRange2), 299, 144, paint);
			break;
		case 3:
			size = setStretchTextView(getResources().getString(R.string.HSResult_HSRange3), 100, 25, paint, Layout.Alignment.ALIGN_CENTER , canvas);
			Log.i(TAG, "size=" + size);
			paint.setTextSize(size);
			canvas.drawText(getResources().getString(R.string.HSResult_HSRange3), 482, 144, paint);
			break;
		case 4:
			size = setStretchTextView(getResources().getString(R.string.HSResult_HSRange4), 100, 25, paint, Layout.Alignment.ALIGN_CENTER , canvas);
			Log.i(TAG, "size=" + size);
			paint.setTextSize(size);
			canvas.drawText(getResources().getString(R.string.HSResult_HSRange4), 617, 144, paint);
			break;
		default:
			size = setStretchTextView(getResources().getString(R.string.HSResult_HSRange2), 100, 25, paint, Layout.Alignment.ALIGN_CENTER , canvas);
			Log.i(TAG, "size=" + size);
			paint.setTextSize(size);
			canvas.drawText(getResources().getString(R.string.HSResult_HSRange2), 299, 144, paint);
			break;
		}
		canvas.restore();
	}

	@Override
	public void destroyDrawingCache() {
		// The isRecycled check skips freed bitmaps, and the emptied slots make the next onDraw
		// decode again.
		super.destroyDrawingCache();
		if (bp_icon[0] != null&&!bp_icon[0].isRecycled()) {
			bp_icon[0].recycle();
			bp_icon[0] = null;
		}
		if (bp_icon[3] != null&&!bp_icon[3].isRecycled()) {
			bp_icon[3].recycle();
			bp_icon[3] = null;
		}
	}

}
