/*
 * Draws a blood-pressure result's pulse value, an irregular-heartbeat wave icon and a localized
 * pulse label and unit on a 720x1280 reference layout that is scaled to the screen. One of the two
 * loader methods copies the pulse and flag from an online or offline record. onMeasure derives the
 * scale ratios, and onDraw then draws with the loaded values. Neither loader calls invalidate, so
 * new values appear only on the next redraw.
 */
package com.ellelor.result.bp.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

public class BPResultViewPulse extends View {

	private String TAG = "BP_Result_ViewV2";
	/**
	 * Only the width and height are used, as divisors for the scale ratios.
	 */
	private Rect rect = new Rect(0, 0, 720, 1280);

	private float mRatioX = 0;

	private float mRatioY = 0;

	public float mScreenWidth = 0;
	public float mScreenHeight = 0;

	/**
	 * Shown as 80 until a record is loaded.
	 */
	private int mPULSE = 80;

	/**
	 * 1, 128 or 85 picks the first icon, 0 picks the second, and any other value draws no icon.
	 */
	private int mIBH = 0;

	private Context context;

	public BPResultViewPulse(Context context) {
		super(context);
		this.context = context;
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = getResources().getDisplayMetrics().heightPixels;
	}

	public BPResultViewPulse(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// Screen size and context are set in every constructor; measuring and drawing read
		// them.
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = getResources().getDisplayMetrics().heightPixels;
	}

	public BPResultViewPulse(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = getResources().getDisplayMetrics().heightPixels;

	}

	/**
	 * Overwrites both drawn fields from the record; the other two arguments are not read.
	 */
	public void getDataIdResult(TBBPResult bpResult, int pos_id, boolean pulse) {
			mPULSE = bpResult.getPulse();
			mIBH = bpResult.getIsIHB();

	}

	public void getDataIdResultOffline(TBBPOffLineResult bpOffLineResult,
			int pos_id, boolean pulse) {
		mPULSE = bpOffLineResult.getBpOfflinePulse();
		mIBH =bpOffLineResult.getBpOfflineIsIHB();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Drawing is laid out on a 720x1280 reference canvas and scaled to the screen
		mRatioX = mScreenWidth / rect.width();
		mRatioY = mScreenHeight / rect.height();
		// The measure specs are not applied, so the view always claims the full screen size.
		setMeasuredDimension((int) mScreenWidth, (int) mScreenHeight);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawData(canvas);
	}

	private void drawData(Canvas canvas) {
		// Paired with restore at the end so the scale does not leak into later drawing on this
		// canvas.
		canvas.save();
		canvas.scale(mRatioX, mRatioY);

		float centerX = 614;
		float centeY = 158;

        Paint pulsePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		pulsePaint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		pulsePaint.setColor(Color.parseColor("#ffffff"));
		// Right alignment anchors the number's end at x=614, so longer values grow to the left.
		pulsePaint.setTextAlign(Paint.Align.RIGHT);
		pulsePaint.setTextSize(158f);
		canvas.drawText("" + mPULSE, centerX, centeY, pulsePaint);


		Paint unitPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources r = context.getResources();

		// Irregular heartbeat flag values choose the wave icon
		if (mIBH == 1||mIBH==128||mIBH==85) {
			canvas.drawBitmap(
					BitmapFactory.decodeResource(r, R.drawable.wave_bp_ibh_1),
					335, 125, unitPaint);
		} else if (mIBH == 0) {
			canvas.drawBitmap(
					BitmapFactory.decodeResource(r, R.drawable.wave_bp_ibh_2),
					360, 125, unitPaint);
		}

		Paint mPaintText=new Paint(1);
		mPaintText.setColor(Color.parseColor("#ffffff"));
		mPaintText.setTextAlign(Paint.Align.LEFT);
		mPaintText.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		mPaintText.setTextSize(68f);
		// The checks are not exclusive, so a later match would override an earlier size; otherwise
		// it stays 68.
		if(AdaptationUtils.equal2L("sk")){
			mPaintText.setTextSize(58f);
		}
		if(AdaptationUtils.equal2L("cs")){
			mPaintText.setTextSize(52f);
		}
		if(AdaptationUtils.equal2L("it")){
			mPaintText.setTextSize(50f);
		}

		canvas.drawText(getResources().getString(R.string.bpresults_Pulse), 100, 114,mPaintText);


		float unitY = 162;
		// The same paint is reused for the unit line, now smaller and in the other typeface.
		mPaintText.setTextSize(28f);
		mPaintText.setTypeface(AppsDeviceParameters.typeFace);

		canvas.drawText(getResources().getString(R.string.bpresults_pulseunit), 100, unitY, mPaintText);
		canvas.restore();
	}


	/**
	 * Empty override, so calling it does nothing.
	 */
	@Override
	public void destroyDrawingCache() {
	}
}
