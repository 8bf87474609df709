/*
 * Draws a blood pressure result: a date header framed by two short lines, systolic and diastolic
 * readings in large digits, and a label and unit line for each reading. Either getDataId method
 * stores the readings, a unit choice and the date string. drawdata formats that date through
 * PublicMethod using the stored context. Layout is done in a 720 by 1280 design space, and the
 * ratios from onMeasure scale it to the screen. A unit of 0 shows the stored integers; any other
 * unit shows values converted by Method.MmghToKpa, with a matching unit string.
 */
package com.ellelor.result.bp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_BPOffLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.Locale;

public class BP_Result_ViewV2 extends View {
	private String TAG = "BP_Result_ViewV2";
	private Rect rRect = new Rect(0, 0, 720, 1280);
	private float mRatiox = 0, mRatioy = 0;

	public float mScreenWidth = 0;
	public float mScreenHeigh = 0;

	final int mCenter_X = 362;
	final int mCenter_Y = 337;
	final float mRadius_B = 274;
	final float mRadius_S = 224;
	private int mSYS = 120, mDIA = 80, mBPUnit = 0;
	private Context m_context;
	private String mDate;

	public BP_Result_ViewV2(Context context) {
		super(context);
	}

	public BP_Result_ViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.m_context = context;
		mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
		mScreenHeigh = this.getResources().getDisplayMetrics().heightPixels;

	}

	public BP_Result_ViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void getDataId_result(Data_TB_BPMeasureResult result, int unit, boolean isofflineResult) {
		mBPUnit = unit;
		// The int casts drop any fractional part, so a stored 120.7 shows as 120, and the kPa
		// conversion also starts from 120.
		mSYS = (int) result.getSys();
		mDIA = (int) result.getDia();
		// The timestamp is kept as a string here and reformatted at draw time by
		// getDefaultTimerStr with mode 3.
		mDate = PublicMethod.TS2String(result.getBpMeasureDate());

	}

	public void getDataId_resultOffline(Data_TB_BPOffLineResult result, int unit, boolean isofflineResult) {
		mBPUnit = unit;
		mSYS = (int) result.getBpoffline_sys();
		mDIA = (int) result.getBpoffline_dia();
		mDate = PublicMethod.TS2String(result.getBpoffline_bpMeasureDate());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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
		canvas.save();
		canvas.scale(mRatiox, mRatioy);

		/** ----------------分割线 -------------------- **/
		Paint pB = new Paint(Paint.ANTI_ALIAS_FLAG);
		String tm = PublicMethod.getDefaultTimerStr(m_context, mDate, 3);
		Log.e(TAG, "时间长度：" + tm.length());
		// Header size depends on the formatted length: 35 characters or more use 24, and shorter
		// text uses 28.
		if (tm.length() >= 35) {
			pB.setTextSize(24);
		} else
			pB.setTextSize(28);
		pB.setColor(Color.parseColor("#ffffff"));
       	// Two 130-unit lines at y 30 run in from each edge of the 720-wide design space, framing
       	// the date centred at x 360.
       	canvas.drawLine(0, 30, 130, 30, pB);
		canvas.drawLine(rRect.right - 130, 30, rRect.right, 30, pB);
		pB.setTextAlign(Paint.Align.CENTER);
		// When is1080_1776 holds and equal2L is false for each of en, tw, hk and zh, size 13
		// replaces the length-based choice above.
		if (AdaptationUtils.is1080_1776() && !AdaptationUtils.equal2L("en") && !AdaptationUtils.equal2L("tw") && !AdaptationUtils.equal2L("hk") && !AdaptationUtils.equal2L("zh")) {
			pB.setTextSize(13);
		}
		canvas.drawText(tm, 360, 35, pB);
		/** ----------------数据结果 -------------------- **/
		pB.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		pB.setTextSize(270);
		pB.setTextAlign(Paint.Align.RIGHT);
		if (mBPUnit == 0) {
			// 收缩压
			canvas.drawText("" + mSYS, 614, 278, pB);
			// 舒张压
			canvas.drawText("" + mDIA, 614, 506, pB);
		} else {
			// Converted values are appended as floats, so they print with Java's float-to-string
			// form rather than a fixed number of decimals.
			float a = Method.MmghToKpa(mSYS);
			float b = Method.MmghToKpa(mDIA);
			// 收缩压
			canvas.drawText("" + a, 614, 278, pB);
			// 舒张压
			canvas.drawText("" + b, 614, 506, pB);
		}

		Paint pL = new Paint(Paint.ANTI_ALIAS_FLAG);
		pL.setColor(Color.parseColor("#ffffff"));
		pL.setTextAlign(Paint.Align.LEFT);
		pL.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
		// Label size comes from the DIA string's length (8 or more gives 50, otherwise 68) and
		// applies to the SYS label too. The Arabic override below runs after SYS is drawn, so it
		// shrinks only the DIA label.
		if (getResources().getString(R.string.bpresults_DIA).length() >= 8)
			pL.setTextSize(50);
		else
			pL.setTextSize(68);
		canvas.drawText(getResources().getString(R.string.bpresults_SYS), 100, 200, pL);
		if (Locale.getDefault().getLanguage().equals("ar")) {
			pL.setTextSize(40);
		}
		canvas.drawText(getResources().getString(R.string.bpresults_DIA), 100, 434, pL);

		// Unit lines sit 48 units below their labels, at y 248 and 482. Unit string 1 is used for
		// mBPUnit 0 and string 2 for any other value.
		pL.setTextSize(28);
		pL.setTypeface(AppsDeviceParameters.typeFace);
		if (mBPUnit == 0) {
			canvas.drawText(getResources().getString(R.string.bpresults_bpunit1), 100, 248, pL);
			canvas.drawText(getResources().getString(R.string.bpresults_bpunit1), 100, 482, pL);
		} else {
			canvas.drawText(getResources().getString(R.string.bpresults_bpunit2), 100, 248, pL);
			canvas.drawText(getResources().getString(R.string.bpresults_bpunit2), 100, 482, pL);
		}
		canvas.restore();
	}

	public boolean isArFa() {
		Locale loc = Locale.getDefault();
		if (loc.getLanguage().equals("ar") || loc.getLanguage().equals("fa")) {
			return true;
		} else {
			return false;
		}
	}
}
