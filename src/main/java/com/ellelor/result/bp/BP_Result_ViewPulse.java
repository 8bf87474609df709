/*
 * Draws a pulse result screen: the pulse number in large digits, a marker bitmap picked by a flag,
 * and a label with a unit line underneath. Callers load values through either getDataId method
 * before the view is drawn. Until then, the default pulse of 80 and flag 0 are shown. onMeasure
 * turns the screen size into x and y scale factors against a fixed 720 by 1280 design rectangle.
 * drawdata applies those factors to the canvas, so every coordinate it uses is in design units.
 */
package com.ellelor.result.bp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_BPOffLineResult;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class BP_Result_ViewPulse extends View {
	private String TAG = "BP_Result_ViewV2";
	/**
	 * Design-space reference: onMeasure divides the screen size by its 720 by 1280 size to get the
	 * scale ratios.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	private float mRatiox = 0, mRatioy = 0;

	public float mScreenWidth = 0;
	public float mScreenHeigh = 0;

	final int mCenter_X = 362;
	final int mCenter_Y = 337;
	final float mRadius_B = 274;
	final float mRadius_S = 224;
	private int mPULSE = 80;
	private int mIBH = 0;
	private Context m_context;

	public BP_Result_ViewPulse(Context context) {
		super(context);
		this.m_context = context;
		mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
		mScreenHeigh = this.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Every constructor stores the context and screen size that onMeasure and drawdata rely
	 * on.
	 */
	public BP_Result_ViewPulse(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.m_context = context;
		mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
		mScreenHeigh = this.getResources().getDisplayMetrics().heightPixels;

	}

	public BP_Result_ViewPulse(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.m_context = context;
		mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
		mScreenHeigh = this.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Only pulse and flag are copied, and both getDataId methods fill the same two fields, so
	 * whichever runs last decides what drawdata shows.
	 */
	public void getDataId_result(Data_TB_BPMeasureResult result, int unit, boolean isofflineResult) {
		mPULSE = result.getPulse();
		mIBH = result.getIsIHB();
	}

	public void getDataId_resultOffline(Data_TB_BPOffLineResult result, int unit, boolean isofflineResult) {
		mPULSE = result.getBpoffline_pulse();
		mIBH = result.getBpoffline_isIHB();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: a 1080 by 1920 screen gives ratios 1.5 and 1.5; the measured size is the full
		// screen whatever the measure specs ask for.
		mRatiox = mScreenWidth / rRect.width();
		mRatioy = mScreenHeigh / rRect.height();
		setMeasuredDimension((int) mScreenWidth, (int) mScreenHeigh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawdata(canvas);
	}

	@Override
	public void destroyDrawingCache() {
	}

	private void drawdata(Canvas canvas) {
		// The save and restore pair keeps the scale from carrying over to anything drawn on this
		// canvas afterwards.
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		/** ----------------数据结果 -------------------- **/
		Paint pT = new Paint(Paint.ANTI_ALIAS_FLAG);
		pT.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		pT.setColor(Color.parseColor("#ffffff"));
		// Right alignment pins the number's right edge at x 614, so two-digit and three-digit
		// pulses end at the same place.
		pT.setTextAlign(Paint.Align.RIGHT);
		pT.setTextSize(158);
		// 心率
		canvas.drawText("" + mPULSE, 614, 158, pT);

		// 心率标识
		Paint pBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources res = m_context.getResources();
		// Flag 0 and flag 1 pick different drawables placed at x 360 and x 335; any other value
		// draws no marker. The bitmap is decoded again on each draw.
		if (mIBH == 0)
			canvas.drawBitmap(BitmapFactory.decodeResource(res, R.drawable.wave_bp_ibh_2), 360, 125, pBitmap);
		else if (mIBH == 1) {
			canvas.drawBitmap(BitmapFactory.decodeResource(res, R.drawable.wave_bp_ibh_1), 335, 125, pBitmap);
		}
		Paint pL = new Paint(Paint.ANTI_ALIAS_FLAG);
		pL.setColor(Color.parseColor("#ffffff"));
		pL.setTextAlign(Paint.Align.LEFT);
		pL.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		pL.setTextSize(68);
		// The label and the unit line share a left edge at x 100; size 68 is used for the label
		// and 28 for the unit line, which also switches typeface.
		canvas.drawText(getResources().getString(R.string.bpresults_Pulse), 100, 114, pL);
		pL.setTextSize(28);
		pL.setTypeface(AppsDeviceParameters.typeFace);
		canvas.drawText(getResources().getString(R.string.bpresults_pulseunit), 100, 162, pL);
		canvas.restore();
	}
}
