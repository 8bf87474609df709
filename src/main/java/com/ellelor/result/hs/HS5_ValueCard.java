/*
 * Draws one whole-number HS5 result as a custom View whose value comes from the subclass's two
 * valueOf hooks. getDataId_Person and getDataId_PersonOffline store that value in mValue and
 * invalidate, and onDraw then reads the field. onMeasure must run before onDraw because it sets
 * the scale ratios. Both ratios start at zero, and a zero scale collapses everything drawn.
 */
package com.ellelor.result.hs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;

/**
 * A whole-number card of the HS5 result, drawn like HS5_BoneMass in the same 720x1280 design
 * space: a title, the value in the card's colour and, where given, its unit. A value of 0 counts as
 * no reading and is drawn as two dashes.
 */
abstract class HS5_ValueCard extends View {

	private final int titleId;
	private final String color;
	private final String unit;
	/**
	 * All coordinates in onDraw are in this 720 by 1280 frame, and mRatiox and mRatioy stretch
	 * them to the screen.
	 */
	private final Rect rRect = new Rect(0, 0, 720, 1280);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRatiox = 0f;
	private float mRatioy = 0f;
	private float mValue = 0f;

	HS5_ValueCard(Context context, int titleId, String color, String unit) {
		super(context);
		this.titleId = titleId;
		this.color = color;
		this.unit = unit;
	}

	HS5_ValueCard(Context context, AttributeSet attrs, int titleId, String color, String unit) {
		super(context, attrs);
		this.titleId = titleId;
		this.color = color;
		this.unit = unit;
	}

	HS5_ValueCard(Context context, AttributeSet attrs, int defStyle, int titleId, String color, String unit) {
		super(context, attrs, defStyle);
		this.titleId = titleId;
		this.color = color;
		this.unit = unit;
	}

	abstract float valueOf(Data_TB_WeightonLineResult result);

	abstract float valueOf(Data_TB_WeightoffLineResult result);

	/** memberId and the weight unit are not used: the value has no weight unit. */
	public void getDataId_Person(Data_TB_WeightonLineResult result, String memberId, final int weight_unit_state) {
		// memberId and weight_unit_state are ignored. Only the subclass's value is kept, and
		// invalidate schedules onDraw to show it.
		mValue = valueOf(result);
		this.invalidate();
	}

	public void getDataId_PersonOffline(Data_TB_WeightoffLineResult result, String memberId, final int weight_unit_state) {
		mValue = valueOf(result);
		this.invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		float screenWidth = getResources().getDisplayMetrics().widthPixels;
		float screenHeigh = getResources().getDisplayMetrics().heightPixels;
		// A ratio maps design units to pixels. For example, a 1080-pixel-wide screen gives 1080 /
		// 720 = 1.5, so the number's right edge at x 598 lands near 897 px.
		mRatiox = screenWidth / (float) rRect.width();
		mRatioy = screenHeigh / (float) rRect.height();
		// Same height rule as the other cards.
		if (AppsDeviceParameters.screenWidth == 1440) {
			// The width is always the full display width, whatever the parent's measure spec. The
			// height is the display height plus 1000 px when the app-wide screen width is 1440,
			// else plus 750 px.
			setMeasuredDimension((int) screenWidth, (int) (screenHeigh + 1000f));
		} else {
			setMeasuredDimension((int) screenWidth, (int) (screenHeigh + 750f));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.scale(mRatiox, mRatioy);
		Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(10);
		linePaint.setColor(Color.parseColor("#f8f8f8"));
		canvas.drawLine(0, 0, 720, 0, linePaint);
		linePaint.setStrokeWidth(1);
		linePaint.setColor(Color.parseColor("#666666"));
		linePaint.setTextSize(40);
		canvas.drawText(getResources().getString(titleId), 44, 71, linePaint);
		paint.setColor(Color.parseColor(color));
		paint.setTextAlign(Paint.Align.RIGHT);
		// Zero or a negative value gives two short dashes in the card colour. They end at x 598,
		// the same right edge as the number text, and use the paint's current stroke width.
		if (mValue <= 0) {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawLine(548, 64, 568, 64, paint);
			canvas.drawLine(578, 64, 598, 64, paint);
		} else {
			paint.setTextSize(80);
			paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
			// The cast truncates, so a level of 9.8 shows as 9.
			canvas.drawText((int) mValue + "", 598, 84, paint);
		}
		// The unit is left-aligned from x 629, so it sits just right of the number's right edge at
		// 598.
		if (unit != null) {
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(40);
			paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
			canvas.drawText(unit, 629, 84, paint);
		}
		canvas.restore();
	}
}
