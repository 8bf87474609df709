/*
 * Draws a BMI range panel: a title, the measurement date and time beside their icons, a range
 * strip, and a marker tag with a label at the position for the measured BMI's rank. getDataId_Rang
 * reads the BMI and measure time from an online result, maps the BMI to a rank from 1 to 4, then
 * decodes the bitmaps through initBitmap. onDraw draws in a 720x1280 reference frame that is
 * scaled to the screen by ratios computed in onMeasure. destroyDrawingCache recycles the bitmaps,
 * and onDraw decodes them again when any slot is null.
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

import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

public class HS_Rang_View extends View {
	
	private String mDate;

	/**
	 * Reference design frame; every coordinate drawn below is in this frame and is scaled to the
	 * screen by ratiox and ratioy.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	
	/**
	 * Screen-to-frame scale factors, zero until onMeasure runs; e.g. a 1080x1920 screen gives 1080
	 * / 720 = 1.5 and 1920 / 1280 = 1.5.
	 */
	private float ratiox = 0f, ratioy = 0f;
	
	public float screenWidth = 0f;
	public float screenHeigh = 0f;
	
	/**
	 * Slots: 0 range strip, 1 date icon, 2 time icon, 3 rank tag; bitMapRect_src and
	 * bitMapRect_dst use the same indexes.
	 */
	private Bitmap[] bp_icon = new Bitmap[4];
	
	private  String TAG = "BP_Wave_View";
	private Rect[] bitMapRect_src = new Rect[4];
	private Rect[] bitMapRect_dst = new Rect[4];

	
	private Context mContext;

	final int center_X = 361;
	final int center_Y = 349;
	final float radius_B = 240.5f;
	final float radius_S = 224f;

	private int mBMI = 120;
	/**
	 * The initial value 80 is outside 1 to 4, so both switches take their default branch and show
	 * the rank-2 tag and label until data is set.
	 */
	private int mBMI_rang = 80;

	private int[] mColor = new int[] { Color.parseColor("#999999"),
			Color.parseColor("#dadada"), Color.parseColor("#cccccc"),
			Color.parseColor("#ffffff") };

	public HS_Rang_View(Context context) {
		super(context);
	}

	public HS_Rang_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// 获取屏幕分辨率
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeigh = context.getResources().getDisplayMetrics().heightPixels;
	}

	public HS_Rang_View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 获取测量数据和BMI分级结果
	 */
	public void getDataId_Rang(Data_TB_WeightonLineResult weightonLine, int date_id) {
		// The cast truncates the BMI, so 24.95 becomes 24 and lands in rank 2; only whole numbers
		// reach the comparisons below.
		this.mBMI = (int) weightonLine.getBMI();
		this.mDate = PublicMethod.TS2String(weightonLine.getMeasureTime());
		
		// With whole numbers, 0 to 18 give rank 1, 19 to 24 give 2, 25 to 29 give 3, and anything
		// else, including negatives and 30 or more, gives 4.
		if (mBMI>=0&&mBMI<18.5) {
			this.mBMI_rang = 1;
		} else if (mBMI>=18.5&&mBMI<24.9) {
			this.mBMI_rang = 2;
		}else if(mBMI>=24.9&&mBMI<=29.9){
			this.mBMI_rang = 3;
		}else{
			this.mBMI_rang = 4;
		}
		// 根据结果显示
		initBitmap();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measure specs are not used: the view always takes the full screen size read in the
		// two-argument constructor, and the ratios are fixed here before drawing.
		ratiox = screenWidth / rRect.width();
		ratioy = screenHeigh / rRect.height();
		setMeasuredDimension((int) screenWidth, (int) screenHeigh);
	}

	/**
	 * Decodes each icon afresh and pairs it with a source rect covering the whole bitmap and a
	 * destination rect in the reference frame; only slot 3 depends on mBMI_rang.
	 */
	private void initBitmap() {

		/*** ------范围图标初始化-------- ****/
		bp_icon[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.hsresult_range);
		this.bitMapRect_src[0] = new Rect(0, 0, bp_icon[0].getWidth(),
				bp_icon[0].getHeight());
		this.bitMapRect_dst[0] = new Rect(0, 100, 720, 240);

		// 日期图标
		bp_icon[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.calendar_logo);
		this.bitMapRect_src[1] = new Rect(0, 0, bp_icon[1].getWidth(),
				bp_icon[1].getHeight());
		this.bitMapRect_dst[1] = new Rect(308, 47, 333, 72);
		// 时间图标
		bp_icon[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.potimer_logo);
		this.bitMapRect_src[2] = new Rect(0, 0, bp_icon[2].getWidth(),
				bp_icon[2].getHeight());
		this.bitMapRect_dst[2] = new Rect(526, 47, 550, 72);

		/*** ------BMI等级图标初始化-------- ****/
		switch(mBMI_rang){
		case 1:
			bp_icon[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.hsresult_tag1);
			this.bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
					bp_icon[3].getHeight());
			this.bitMapRect_dst[3] = new Rect(63, 123, 176, 174);
			break;
		case 2:
			bp_icon[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.hsresult_tag2);
			this.bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
					bp_icon[3].getHeight());
			this.bitMapRect_dst[3] = new Rect(242, 123, 355, 174);
			break;
		case 3:
			bp_icon[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.hsresult_tag3);
			this.bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
					bp_icon[3].getHeight());
			this.bitMapRect_dst[3] = new Rect(425, 123, 538, 174);
			break;
		case 4:
			bp_icon[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.hsresult_tag4);
			this.bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
					bp_icon[3].getHeight());
			this.bitMapRect_dst[3] = new Rect(560, 123, 673, 174);
			break;
		default:
			bp_icon[3] = BitmapFactory.decodeResource(getResources(),
					R.drawable.hsresult_tag2);
			this.bitMapRect_src[3] = new Rect(0, 0, bp_icon[3].getWidth(),
					bp_icon[3].getHeight());
			this.bitMapRect_dst[3] = new Rect(242, 123, 355, 174);
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A slot emptied by destroyDrawingCache triggers a full re-decode, which also rebuilds
		// slot 3 for the current rank.
		if (bp_icon[0] == null || bp_icon[1] == null || bp_icon[2] == null || bp_icon[3] == null) {
			initBitmap();
		}
		drawBPRang(canvas);
	}

	/**
	 * 绘制BMI范围和等级
	 * @param canvas
	 */
	private void drawBPRang(Canvas canvas) {
		canvas.save();
		// Everything up to restore is drawn in reference coordinates; restore removes the scale so
		// it does not carry past this method.
		canvas.scale(ratiox, ratioy);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		paint.setColor(mColor[2]);
		paint.setTextSize(26f);
		canvas.drawText(getResources().getString(R.string.HSResult_HSRange),
				44f, 68f, paint);
		// 画日期
		paint.setTypeface(AppsDeviceParameters.typeFace_number);
		// The date and time strings sit just right of their icons, which end at x 333 and x 550.
		canvas.drawText(PublicMethod.getDefaultTimerStr(mContext,mDate,1),
				340f, 68f, paint);
		// 画时间
		canvas.drawText(PublicMethod.getDefaultTimerStr(mContext,mDate,2), 558f,
				68f, paint);
		// 画范围图标，日期图标，时间图标，等级图标

		canvas.drawBitmap(bp_icon[0], bitMapRect_src[0], bitMapRect_dst[0],
				null);
		canvas.drawBitmap(bp_icon[1], bitMapRect_src[1], bitMapRect_dst[1],
				null);
		canvas.drawBitmap(bp_icon[2], bitMapRect_src[2], bitMapRect_dst[2],
				null);
		canvas.drawBitmap(bp_icon[3], bitMapRect_src[3], bitMapRect_dst[3],
				null);
		// 画BMI等级
		paint.setColor(mColor[3]);
		// Centred text at x 120, 299, 482 and 617 falls on the middle of each tag rect, e.g. rank
		// 1: (63 + 176) / 2 ≈ 120; baseline 144 lies inside the tags' 123 to 174 band.
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20f);
		paint.setTypeface(AppsDeviceParameters.typeFace);
		switch (mBMI_rang) {
		case 1:
			canvas.drawText(getResources().getString(R.string.HSResult_HSRange1), 120, 144, paint);
			break;
		case 2:
			canvas.drawText(getResources().getString(R.string.HSResult_HSRange2), 299, 144, paint);
			break;
		case 3:
			canvas.drawText(getResources().getString(R.string.HSResult_HSRange3), 482, 144, paint);
			break;
		case 4:
			canvas.drawText(getResources().getString(R.string.HSResult_HSRange4), 617, 144, paint);
			break;
		default:
			canvas.drawText(getResources().getString(R.string.HSResult_HSRange2), 299, 144, paint);
			break;
		}
		canvas.restore();
	}

	@Override
	public void destroyDrawingCache() {
		// The isRecycled check skips a bitmap that is already freed; nothing here requests a
		// redraw, so the icons are decoded again only at the next onDraw.
		super.destroyDrawingCache();
		// Recycled icons are set to null, so drawing again decodes them anew.
		if (bp_icon[0] != null&&!bp_icon[0].isRecycled()) {
			bp_icon[0].recycle();
			bp_icon[0] = null;
		}
		if (bp_icon[1] != null&&!bp_icon[1].isRecycled()) {
			bp_icon[1].recycle();
			bp_icon[1] = null;
		}
		if (bp_icon[2] != null&&!bp_icon[2].isRecycled()) {
			bp_icon[2].recycle();
			bp_icon[2] = null;
		}
		if (bp_icon[3] != null&&!bp_icon[3].isRecycled()) {
			bp_icon[3].recycle();
			bp_icon[3] = null;
		}
	}

}
