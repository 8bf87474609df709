/*
 * Draws a blood pressure result screen: a formatted measurement date between two short horizontal
 * lines, the large systolic and diastolic numbers, and their labels and unit strings. A caller
 * first fills the shared fields (unit flag, both pressures, date string) through getDataId_result
 * or getDataId_resultOffline, and onDraw then reads them. All positions are in a fixed 720x1280
 * design space that onMeasure scales to the screen with separate x and y ratios, so the hard-coded
 * coordinates stay proportional on any display.
 */
package com.ellelor.result.bp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.Locale;

public class BP_Result_View extends View {

    private String TAG = "BP_Result_ViewV2";
    /**
     * Design-space bounds: every coordinate in the draw methods is in this 720x1280 space, and its
     * width and height are the divisors for the scale ratios.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280); // 此次项目绘制的矩形范围
    /**
     * Set in onMeasure as screen width over design width; e.g. a 1080-pixel-wide screen gives 1080
     * / 720 = 1.5.
     */
    private float mRatiox = 0; // x轴放大倍数
    private float mRatioy = 0; // y轴放大倍数
    public float mScreenWidth = 0; // 当前手机的宽度
    public float mScreenHeigh = 0; // 当前手机高度
    final int mCenter_X = 332 + 30; // 圆心所在的x轴
    final int mCenter_Y = 287 + 50; // 圆心所在的y轴
    final float mRadius_B = 274;

    // 高压,低压
    private float mSYS = 120, mDIA = 80;
    final float mRadius_S = 224;
    private String mDate;

    /**
     * 0 shows rounded mmHg values with the bpunit1 label; any other value converts to kPa and uses
     * bpunit2.
     */
    private int mBPUnit = 0;
    private Context m_context;

    public BP_Result_View(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    public BP_Result_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_context = context;
        // Full display size, not the parent's size; onMeasure reports exactly this as the view
        // size whatever the measure specs allow.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels; // 获取屏幕的宽
        mScreenHeigh = getResources().getDisplayMetrics().heightPixels; // 获取屏幕的高


    }

    public BP_Result_View(Context context) {
        super(context);
    }

    /**
     * Copies pressures, unit and formatted date from a stored result; isOnline is not read, and no
     * redraw is requested here, so the values appear on the next draw pass.
     */
    public void getDataId_result(TBBPResult BPResult,int BPUnit, boolean  isOnline){
            mBPUnit = BPUnit;
            mSYS = BPResult.getSys();
            mDIA = BPResult.getDia();

            mDate = PublicMethod.TS2String(BPResult.getBpMeasureDate());

    }

    /**
     * Same as getDataId_result, but reads the offline record's getters.
     */
    public void getDataId_resultOffline(TBBPOffLineResult BPResult,int BPUnit, boolean  isOnline){
            mBPUnit = BPUnit;
            mSYS = BPResult.getBpOfflineSys();
            mDIA = BPResult.getBpOfflineDia();
            mDate = PublicMethod.TS2String(BPResult.getBpOfflineMeasureDate());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mRatiox = mScreenWidth / rRect.width();
        mRatioy = mScreenHeigh / rRect.height();
        // Replaces the size super.onMeasure chose with the full screen size.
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

    /**
     * save/scale/restore keeps the scaling from leaking into later drawing on the same canvas.
     */
    private void drawdata(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatiox, mRatioy);

        // One Paint serves both steps, so the numbers inherit the colour set in drawDatePart;
        // drawDatePart must run first or the values would use the Paint's default colour.
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawDatePart(canvas, mPaint);
        drawHighAndLowData(canvas,mPaint);
        drawUnit(canvas);
        canvas.restore();
    }

    private void drawDatePart(Canvas canvas, Paint mPaint) {
        final String date = PublicMethod.getDefaultDateTimerString(m_context, mDate, 3);
        LogUtils.e(TAG, "时间长度：" + date.length());
        // Dates of 35 characters or more get smaller text so they fit between the two 130-unit
        // lines.
        if(date.length()>=35){
            mPaint.setTextSize(24);
        }else{
            mPaint.setTextSize(28);
        }
        mPaint.setColor(Color.parseColor("#ffffff"));
        // Lines run 0–130 and 590–720 at y=30, with the date centred at x=360, the middle of the
        // 720 width.
        canvas.drawLine(0,30,0+130,30,mPaint);
        canvas.drawLine(rRect.right-130,30,rRect.right,30,mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(date, 360, 35, mPaint);
    }

    /**
     * True only when the default locale's language code is "ar" or "fa".
     */
    public boolean isArFa() {
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equals("ar") || locale.getLanguage().equals("fa")) {
            return true;
        }
        return false;
    }

    /**
     * 描绘血压 绘制高压和低压
     *
     * @param mPaint
     * @param canvas
     */
    private void drawHighAndLowData(Canvas canvas,Paint mPaint) {
        mPaint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        mPaint.setTextSize(250);
        // Right alignment ends both numbers at x=614, so their digits line up on the right
        // whatever their length.
        mPaint.setTextAlign(Paint.Align.RIGHT);
        String sysData;
        String diaData;
        if(mBPUnit == 0){
            sysData = "" + Method.MmghToRound(mSYS);
            diaData = "" + Method.MmghToRound(mDIA);
        }else {
            sysData = "" + Method.MmghToKpa(mSYS);
            diaData = "" + Method.MmghToKpa(mDIA);
        }

        canvas.drawText(sysData,614,278,mPaint);
        canvas.drawText(diaData,614,486,mPaint);

    }




    /**
     * 描绘血压 绘制出“高压”“低压”和单位
     */
    private void drawUnit(Canvas canvas) {
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        // The DIA label's length picks one size for both labels: 8 or more characters gives 50,
        // otherwise 68.
        if (getResources().getString(R.string.bpresults_DIA).length() >= 8) {
            mPaint.setTextSize(50);
        } else {
            mPaint.setTextSize(68);
        }
        canvas.drawText(getResources().getString(R.string.bpresults_SYS), 100, 200, mPaint);

        // An Arabic locale shrinks only the DIA label further, to 40.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            mPaint.setTextSize(40);
        }
        canvas.drawText(getResources().getString(R.string.bpresults_DIA), 100, 434, mPaint);

        // Unit strings are drawn 48 units below each label's baseline (200 to 248, 434 to 482).
        mPaint.setTextSize(28);
        mPaint.setTypeface(AppsDeviceParameters.typeFace);

        // 单位
        if (mBPUnit == 0) {
            canvas.drawText(getResources().getString(R.string.bpresults_bpunit1), 100, 248, mPaint);
            canvas.drawText(getResources().getString(R.string.bpresults_bpunit1), 100, 482, mPaint);
        } else {
            canvas.drawText(getResources().getString(R.string.bpresults_bpunit2), 100, 248, mPaint);
            canvas.drawText(getResources().getString(R.string.bpresults_bpunit2), 100, 482, mPaint);
        }
    }

}
