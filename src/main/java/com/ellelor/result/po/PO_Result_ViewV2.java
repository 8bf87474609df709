/*
 * A custom Android View that draws a blood-oxygen result screen: a ring whose white arc is
 * proportional to the SpO2 percentage, the percentage in large text, and decorative bubbles
 * carrying the PI and PR labels. All drawing uses a fixed 720x1280 design coordinate space, scaled
 * to pixels by the ratio that onMeasure computes, so onMeasure must run before onDraw or the scale
 * is zero. getDataId_result loads a result record; until it is called, built-in defaults are
 * drawn. Only the two-argument constructor reads the screen size and decodes the ring bitmap; the
 * other constructors leave screenWidth at 0.
 */
package com.ellelor.result.po;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.ormlite.ormbean.po.TBSpo2OnlineOfflineResult;
import com.ellelor.db.tools.Result_ReadData;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.Locale;

public class PO_Result_ViewV2 extends View {

	/**
	 * Reference design space; every coordinate passed to the canvas is expressed in these 720x1280
	 * units.
	 */
	private Rect rRect = new Rect(0, 0, 720, 1280);
	/**
	 * Set in onMeasure; ratioy copies ratiox so the design keeps its aspect ratio.
	 */
	private float ratiox = 0;
	private float ratioy = 0;
	public float screenWidth = 0;
	public float screenHeigh = 0;
	private Bitmap[] poCircle_progress = new Bitmap[6];
	private String TAG = PO_Result_ViewV2.class.getSimpleName();
	private Rect[] bitMapRect_src = new Rect[6];
	private Rect[] bitMapRect_dst = new Rect[6];

	private Context mContext;

	/**
	 * Defaults drawn when getDataId_result has not been called.
	 */
	private int mPO_Value = 92;

	private int mPR_Value = 92;
	private int mPR_Valuetemp = 92;

	private float mPI_Value = 0.8f;
	private float mPI_Valuetemp = 0.8f;
	private String mDate;

	private int mPOLevel = 0;

	// 外圆的圆心和半径
	private float center_X = (330 + 390) / 2;
	/**
	 * Integer arithmetic gives center_Y = 318, and center_X above gives 360, the horizontal middle
	 * of the 720-unit width.
	 */
	private float center_Y = (248 + 388) / 2;
	private float center_r = 225;

	private int mColor_level = 0;

	private int[] mCircleSation = {};

	/**
	 * Colours are picked by index: 4 for text and bubble rims, 7 for bubble fills, and 5, 0 and 6
	 * for SpO2 levels 0, 1 and 2. Reordering the array changes the colours.
	 */
	private int[] mColor = { Color.parseColor("#59b548"), Color.parseColor("#999999"),
			Color.parseColor("#dadada"), Color.parseColor("#cccccc"),
			Color.parseColor("#ffffff"), Color.parseColor("#ffa36c"),
			Color.parseColor("#ec6941"), Color.parseColor("#48a0dc") };

	public PO_Result_ViewV2(Context context) {
		super(context);
	}

	public PO_Result_ViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeigh = getResources().getDisplayMetrics().heightPixels;
		initBitmap();
	}

	public PO_Result_ViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Copies SpO2, PR, PI and measure time from the record. It does not call invalidate, so a view
	 * already on screen keeps its old values until it is redrawn.
	 */
	public void getDataId_result(TBSpo2OnlineOfflineResult ValueMap) {
		mPO_Value = ValueMap.getResult();

		mPR_Value = ValueMap.getPR();
		mPI_Value = ValueMap.getPI();
		if (mPI_Value < 0) {
			mPI_Value = 0.00f;

		}
		// Negative PI has already been raised to 0, so mPI_Valuetemp falls in 0 to 1.6.
		if (mPI_Value > 1.6) {
			mPI_Valuetemp = 1.6f;
		} else {
			mPI_Valuetemp = mPI_Value;
		}

		// Maps PR to an offset in 0..120. For example, 75 gives 55, 150 gives 120, and 15 gives 0.
		if (mPR_Value >= 140) {
			mPR_Valuetemp = 120;
		} else if (mPR_Value <= 20) {
			mPR_Valuetemp = 0;

		} else {
			mPR_Valuetemp = mPR_Value - 20;
		}
		// A level outside 0 to 2 leaves mColor_level at its previous value.
		mPOLevel = Result_ReadData.getPOLevel(mPO_Value);
		switch (mPOLevel) {
		case 0:
			mColor_level = mColor[5];
			break;
		case 1:
			mColor_level = mColor[0];
			break;
		case 2:

			mColor_level = mColor[6];
			break;

		}
		mDate = PublicMethod.TS2String(ValueMap.getMeasureTime());

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For example, a 1080-pixel-wide screen gives a ratio of 1.5 and a measured height of
		// 1920, whatever the parent's spec.
		ratiox = screenWidth / rRect.width();
		ratioy = ratiox;

		setMeasuredDimension((int) screenWidth,
				(int) (ratiox * rRect.height()));
	}

	/**
	 * Fills only slot 0. The source rect covers the whole bitmap, and the destination is in design
	 * units.
	 */
	private void initBitmap() {
		poCircle_progress[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.pocircle_progress);
		bitMapRect_src[0] = new Rect(0, 0, poCircle_progress[0].getWidth(),
				poCircle_progress[0].getHeight());

		bitMapRect_dst[0] = new Rect(155, 131, 565, 541);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawResultViewV2(canvas);
	}

	/**
	 * Shifts every drawn element up by 38 design units.
	 */
	private float difference = 38;

	private void drawResultViewV2(Canvas canvas) {

		// Saving before scaling lets restore at the end undo the scale, so later drawing on this
		// canvas is not affected.
		canvas.save();
		canvas.scale(ratiox, ratioy);
		// 小气泡

		Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(mColor[4]);// ffffff
		circlePaint.setAlpha(33);
		canvas.drawCircle(119, 110 - difference, 23, circlePaint);
		canvas.drawCircle(652, 380 - difference, 23, circlePaint);
		circlePaint.setAlpha(124);
		canvas.drawCircle(620, 185 - difference, 46, circlePaint);
		circlePaint.setAlpha(66);
		canvas.drawCircle(63, 217 - difference, 33, circlePaint);
		circlePaint.setAlpha(163);
		// pulse大小 颜色透明度
		canvas.drawCircle(592, 585 - difference, 86, circlePaint);
		circlePaint.setAlpha(255);
		// pi 大小 颜色透明度
		canvas.drawCircle(132, 598 - difference, 86, circlePaint);

		circlePaint.setColor(mColor[7]); // 48a0dc
		// Each bubble is drawn a second time, smaller and in blue, over the translucent white
		// circle, leaving a white rim of 3 to 9 units.
		canvas.drawCircle(119, 110 - difference, 20, circlePaint);
		canvas.drawCircle(652, 380 - difference, 20, circlePaint);
		canvas.drawCircle(620, 185 - difference, 40, circlePaint);
		canvas.drawCircle(63, 217 - difference, 28, circlePaint);
		canvas.drawCircle(592, 585 - difference, 77, circlePaint);
		canvas.drawCircle(132, 598 - difference, 77, circlePaint);

		// 文字颜色

		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(mColor[4]);// mColor[4] = #ffffff
		mTextPaint.setTextSize(26);

		// 圆环
		Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mArcPaint.setStyle(Paint.Style.STROKE);// 设置空心
		mArcPaint.setColor(Color.parseColor("#4190c6"));
		RectF oval3 = new RectF(142, 98 - difference, 580, 538 - difference);
		mArcPaint.setStrokeWidth(23); // 设置圆环的宽度
		canvas.drawArc(oval3, 0, 360, false, mArcPaint);
		mArcPaint.setColor(Color.parseColor("#ffffff"));
		// Starts at 90 degrees (the bottom) and sweeps clockwise. For example, 92 gives 331.2
		// degrees.
		canvas.drawArc(oval3, 90, 360 * mPO_Value / 100.0f, false, mArcPaint); // 根据进度画圆弧

		// 血氧
		mTextPaint.setColor(mColor[4]);
		mTextPaint.setTextSize(225);
		mTextPaint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(mPO_Value + "%", center_X, 388 - difference, mTextPaint);

		// A SPO2 label of 10 or more characters is shrunk to size 33 so it fits under the number.
		if (getResources().getString(R.string.SPO2).length() >= 10) {
			mTextPaint.setTextSize(33);
		} else {
			mTextPaint.setTextSize(68);
		}
		canvas.drawText(getResources().getString(R.string.SPO2), 360,
				478 - difference, mTextPaint);

		mTextPaint.setTextSize(68);
		canvas.drawText(
				getResources().getString(R.string.PI) + " "
						+ Method.getFloat(mPI_Value), 132, 622 - difference,
				mTextPaint);
		// Set after the PI text is drawn, so only the PR text becomes translucent.
		mTextPaint.setAlpha(163);

		String strTmpPR = getResources().getString(R.string.PR) + " "
				+ mPR_Value;

		LogUtils.i(TAG, "Language() = "
				+ Locale.getDefault().getLanguage());

		// Chinese locales use a 5-character threshold for the whole PR string, switching both size
		// and baseline.
		if (Locale.getDefault().getLanguage().contains("zh")) {
			if (strTmpPR.length() > 5) {
				mTextPaint.setTextSize(40);
				canvas.drawText(strTmpPR, 592, 600 - difference, mTextPaint);
			} else {
				mTextPaint.setTextSize(50);
				canvas.drawText(strTmpPR, 592, 606 - difference, mTextPaint);
			}
		} else {
			LogUtils.e(TAG, "Pulse长度="
					+ getResources().getString(R.string.PR).length());
			// Other languages: a string of up to 8 characters uses size 45. For example, a
			// 5-character label, a space and "72" make 8. Longer strings shrink to 30 or 40,
			// depending on the label length.
			if (strTmpPR.length() > 8) {
				if (getResources().getString(R.string.PR).length() >= 6) {
					mTextPaint.setTextSize(30);
					canvas.drawText(
							getResources().getString(R.string.PR) + " "
									+ mPR_Value, 592, 595 - difference,
							mTextPaint);
				} else {
					mTextPaint.setTextSize(40);
					canvas.drawText(
							getResources().getString(R.string.PR) + " "
									+ mPR_Value, 592, 595 - difference,
							mTextPaint);
				}

			} else {
				mTextPaint.setTextSize(45);
				canvas.drawText(
						getResources().getString(R.string.PR) + " " + mPR_Value,
						592, 600 - difference, mTextPaint);
			}
		}

		canvas.restore();

	}

	@Override
	public void destroyDrawingCache() {
		// Recycles the bitmap and clears the slot, so a second call does nothing.
		if (poCircle_progress[0] != null) {
			if (poCircle_progress[0] != null
					&& !poCircle_progress[0].isRecycled()) {
				poCircle_progress[0].recycle();
			}
			poCircle_progress[0] = null;
		}
	}

}
