/*
 * Draws a one-day blood-pressure chart in which each reading is a dashed vertical stroke joining
 * its systolic and diastolic dots, placed across the day by its measure time. All positions are
 * fixed on a 720×1280 design canvas; onMeasure turns the screen size from AppsDeviceParameters
 * into x and y ratios, and each draw step scales the canvas by them. setValue stores the readings
 * and derives eight evenly spaced axis values in mBPRang, whose top and bottom entries both label
 * the chart and map pressures to y. onDraw then paints background, range labels, readings and hour
 * labels in that order.
 */
package com.ellelor.trends.bp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * @Description 血压_日
 */
public class BP_DayTrends_View extends View {
    private final String TAG = "BP_DayTrends_View";
    private Context mContext;
    /**
     * Shared by drawBPValueNew and drawSceneNew, so colour, stroke width and alignment set in one
     * carry over to the next draw; the title and range steps build their own local Paint instead.
     */
    private Paint paint;
    /**
     * Set on the canvas in onDraw so every later draw gets anti-aliasing and bitmap filtering
     * without each Paint setting those flags.
     */
    private PaintFlagsDrawFilter drawFilter;

    /** 图宽度(背景宽度) */
    private float mBackgroundWidth = 720;
    /** 图高度 */
    private float mBackgroundHeight = 1280;
    /** 根据手机屏幕计算的X比例 */
    private float mRatio_x = 1;
    /** 根据手机屏幕计算的Y比例 */
    private float mRatio_y = 1;

    /** 血压数据（日） */
    private ArrayList<Data_TB_BPMeasureResult> mList_BPDay = null;

    /** 标题文字 */
    private String mTitle;
    /** 标题位置 */
    private int[] mTitleSite;
    /** 绘制范围（显示线范围） */
    private Rect mRect;
    /** 竖线X坐标 */
    private int[] mDlineX;
    /** 可绘制范围 */
    private Rect mDotRect;
    /** 竖线下方时间 */
    private String[] mTimeList;
    /** 竖线下方时间值position */
    private int mTimeY;
    /** 血压范围：0=最高，7=最低 */
    private int[] mBPRang;
    /** 血压质量（6段） */
    private String[] mLevelColor;
    /** 文字颜色 */
    private int[] mColorText;

    /** 标题位置 */
    private int[] mStation_Title;
    /** 上线 */
    private int[] mStation_line1;
    /** 下线 */
    private int[] mStation_line2;
    /** 单位 */
    private int[] mStation_Unit;
    /** 最大值 */
    private int[] mStation_max;
    /** 最小值 */
    private int[] mStation_min;
    /** 血压分区 */
    private int[] mBPValueY;

    /**
     * Every coordinate set here is in 720×1280 design units and only becomes screen pixels through
     * the canvas scale applied while drawing.
     */
    public BP_DayTrends_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        paint = new Paint();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mList_BPDay = new ArrayList<Data_TB_BPMeasureResult>();
        mTitle = getResources().getString(R.string.bptrends_day);
        mTitleSite = new int[] { 24, 34 };
        mRect = new Rect(0, 64, 720, 600);
        mDlineX = new int[] { 78, 372, 666 };
        // Plot area for readings: 588 units wide (78 to 666) and 195 high (90 to 285), so the time
        // labels at 78, 372 and 666 mark its left edge, centre and right edge.
        mDotRect = new Rect(78, 90, 666, 285);
        mTimeList = new String[] { "0", "12", "24" };
        mTimeY = 312;
        // Holds eight axis values, index 0 the top and index 7 the bottom; all zero until setValue
        // supplies readings.
        mBPRang = new int[8];
        mLevelColor = new String[] { "#e55959", "#f6c660", "#ef9057", "#d3db70", "#97cb70", "#5c9875" };
        // Index 0 is title and range-label text, 1 the background stripes, 2 the frame lines and 3
        // the reading marks.
        mColorText = new int[] { Color.parseColor("#666666"), Color.parseColor("#f9f9f9"), Color.parseColor("#cccccc"),
                Color.parseColor("#8098b4"), Color.parseColor("#6591fc"), Color.parseColor("#47b749") };

        mStation_Title = new int[] { 24, 44 };
        mStation_line1 = new int[] { 14, 60, 690, 60 };
        mStation_line2 = new int[] { 14, 284, 690, 284 };
        mStation_Unit = new int[] { 666, 44 };
        mStation_max = new int[] { 58, 89 };
        mStation_min = new int[] { 58, 276 };
        mBPValueY = new int[] { 105, 172, 239, 306, 373, 440, 507, 574 };
    }

    /**
     * @Description 设置显示血压数据
     * @param _weekBpList
     *            血压数据
     */
    public void setValue(ArrayList<Data_TB_BPMeasureResult> _weekBpList) {
        // Keeps a reference to the caller's list, not a copy, and must not be null because
        // getMinAndMax calls size() at once; the axis range is computed only here, so later edits
        // to the list do not move the labels.
        mList_BPDay = _weekBpList;
        getMinAndMax();
    }

    /**
     * @Description 获取最大、最小的血压值
     */
    private void getMinAndMax() {
        // With an empty list nothing is seeded and the loop does not run, so the rescale below
        // works on whatever range the previous call left, initially all zeros.
        if (mList_BPDay.size() > 0) {
            mBPRang[0] = (int) mList_BPDay.get(0).getSys();
            mBPRang[7] = (int) mList_BPDay.get(0).getDia();
        }
        for (int i = 0; i < mList_BPDay.size(); i++) {
            if (mBPRang[0] < (int) (mList_BPDay.get(i).getSys())) {
                mBPRang[0] = (int) mList_BPDay.get(i).getSys();
            }
            // Zero diastolic values are skipped, and a zero seeded from the first reading is
            // replaced by the next non-zero one; if every diastolic value is zero, the bottom
            // stays 0.
            if ((mBPRang[7] == 0 || mBPRang[7] > (int) (mList_BPDay.get(i).getDia())) && (int) (mList_BPDay.get(i).getDia()) != 0) {
                mBPRang[7] = (int) mList_BPDay.get(i).getDia();
            }
        }
        // The step is rounded up, and the loop then rewrites index 0 as min + 7 * step. For
        // example, max 145 and min 70 give a step of 11, so the labels run 147, 136 … 70 and the
        // top label sits at or above the true maximum. With max 140 and min 70 the top stays
        // 140.
        int _dValue = (mBPRang[0] - mBPRang[7] + 6) / 7;
        // Index 7 gets (7 − 7) × step, so the bottom label stays the true minimum while the other
        // seven rise from it in equal steps.
        for (int i = 0; i < 8; i++) {
            mBPRang[i] = mBPRang[7] + (7 - i) * _dValue;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes the view to the whole screen from the stored device parameters; the size chosen by
        // super.onMeasure is overwritten. A 1080-pixel-wide screen, for example, gives mRatio_x =
        // 1080 / 720 = 1.5.
        int widthSize = AppsDeviceParameters.screenWidth;
        int height = AppsDeviceParameters.screenHeigh;
        mRatio_x = widthSize / mBackgroundWidth;
        mRatio_y = height / mBackgroundHeight;
        setMeasuredDimension(widthSize, height);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        // The order is the paint order: stripes and frame first, then labels, reading marks and
        // hour labels on top of them.
        drawTitleAndBackground(canvas);
        drawRang(canvas);
        drawBPValueNew(canvas);
        drawSceneNew(canvas);
    }

    /**
     * @Description 绘制标题(血压-日)
     * @param
     * @return void
     */
    private void drawTitleAndBackground(Canvas canvas) {
        // Each draw step saves, scales and restores on its own, so the ratios are applied once per
        // step instead of compounding.
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(32);
        paint.setColor(mColorText[0]);
        canvas.drawText(mTitle, mStation_Title[0], mStation_Title[1], paint);
        paint.setColor(mColorText[1]);
        // Four stripes 98 units wide, with the last cut to 24, filled between the two frame lines
        // at y 60 and 284.
        canvas.drawRect(78, 60, 176, 284, paint);
        canvas.drawRect(274, 60, 372, 284, paint);
        canvas.drawRect(470, 60, 568, 284, paint);
        canvas.drawRect(666, 60, 690, 284, paint);

        // 线条
        paint.setColor(mColorText[2]);
        canvas.drawLine(mStation_line1[0], mStation_line1[1], mStation_line1[2], mStation_line1[3], paint);
        canvas.drawLine(mStation_line2[0], mStation_line2[1], mStation_line2[2], mStation_line2[3], paint);
        canvas.restore();
    }

    /**
     * @Description 绘制最大、最小血压值
     * @param @param canvas
     * @return void
     */
    private void drawRang(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        // Right alignment at x 58 makes the numbers end just left of the plot edge at 78; y 89 and
        // 276 sit beside the plot's top (90) and bottom (285).
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(22);
        paint.setColor(mColorText[0]);
        canvas.drawText(mBPRang[0] + "", mStation_max[0], mStation_max[1], paint);
        canvas.drawText(mBPRang[7] + "", mStation_min[0], mStation_min[1], paint);
        canvas.restore();
    }

    /*****************
     * new UI
     **************************************/
    /**
     * @Description 绘制显示血压曲线
     * @param
     * @return void
     */
    private void drawBPValueNew(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        Calendar _calendar = Calendar.getInstance();
        int _hour = 0, _mHour = 0, _second = 0;
        for (int i = 0; i < mList_BPDay.size(); i++) {
            // The measure date is taken as seconds and turned into milliseconds; hour, minute and
            // second are then read in the device's default time zone.
            _calendar.setTimeInMillis(mList_BPDay.get(i).getBpMeasureDate() * 1000L);
            _hour = _calendar.get(Calendar.HOUR_OF_DAY);
            _mHour = _calendar.get(Calendar.MINUTE);
            _second = _calendar.get(Calendar.SECOND);
            // X坐标
            int _x = (int) (((_hour * 60 + _mHour) * 60 + _second) / 86400.0f * mDotRect.width() + mDotRect.left);
            // 收缩压 Y坐标
            int _y0 = (int) ((mBPRang[0] - mList_BPDay.get(i).getSys()) * (mDotRect.bottom - mDotRect.top)
                    / (mBPRang[0] - mBPRang[7]) + mDotRect.top);
            // 舒张压 Y坐标
            int _y1 = (int) ((mBPRang[0] - mList_BPDay.get(i).getDia()) * (mDotRect.bottom - mDotRect.top)
                    / (mBPRang[0] - mBPRang[7]) + mDotRect.top);
            // 画竖线
            paint.setColor(mColorText[3]);
            paint.setStrokeWidth(2); // 粗细
            // Draws 7-unit dashes every 10 units from the systolic dot down to the diastolic one;
            // when _y0 is not above _y1, no dash is drawn and only the two dots appear.
            for (float j = _y0; j < _y1; j += 10) {
                canvas.drawLine(_x, j, _x, j + 7, paint);
            }
            // 画收缩压和舒张压
            // 高压
            canvas.drawCircle(_x, _y0, 5, paint);
            // 低压
            canvas.drawCircle(_x, _y1, 5, paint);
        }
        canvas.restore();
    }

    private void drawSceneNew(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatio_x, mRatio_y);
        // 底部文字---时间
        paint.setColor(Color.parseColor("#ababab"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(22);
        for (int i = 0; i < mTimeList.length; i++) {
            // Centres "0", "12" and "24" under x 78, 372 and 666 at y 312, below the lower frame
            // line at 284.
            canvas.drawText(mTimeList[i], mDlineX[i], mTimeY, paint);
        }
        canvas.restore();
    }

    /**************** 原UI********************/
    /**
     * @Description 绘制线及字
     * @param
     * @return void
     */
    private void drawScene(Canvas canvas) {
        // Draws without canvas.scale, so its coordinates are used as raw pixels, unlike the steps
        // called from onDraw.
        Log.i(TAG, "drawScene");
        // 标题
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(30);
        canvas.drawText(mTitle, mTitleSite[0], mTitleSite[1], paint);
        // 竖线--列
        paint.setColor(Color.parseColor("#bababa"));
        for (int i = 0; i < mDlineX.length; i++) {
            // 4-unit dashes every 6 units from mRect.top (64) to mRect.bottom (600) at each of the
            // three x positions.
            for (int j = mRect.top; j < mRect.bottom; j += 6) {
                canvas.drawLine(mDlineX[i], j, mDlineX[i], j + 4, paint);
            }
        }
        // 底部文字---时间
        paint.setColor(Color.parseColor("#ababab"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(22);
        for (int i = 0; i < mTimeList.length; i++) {
            canvas.drawText(mTimeList[i], mDlineX[i] - 60, mTimeY, paint);
        }
        // 左值------血压
        paint.setTextAlign(Paint.Align.RIGHT);
        // Writes all eight axis values, right-aligned at x 60, at the matching mBPValueY heights,
        // from the top value down to the minimum.
        for (int i = 0; i < mBPRang.length; i++) {
            canvas.drawText(mBPRang[i] + "", 60, mBPValueY[i], paint);
        }
        // 下边横线
        paint.setColor(Color.parseColor("#dcdcdc"));
        paint.setStrokeWidth(3); // 粗细
        canvas.drawLine(mRect.left, mRect.bottom, mRect.right, mRect.bottom, paint);
    }

    /**
     * @Description 绘制显示血压曲线
     * @param
     * @return void
     */
    private void drawBPValue(Canvas canvas) {
        Calendar _calendar = Calendar.getInstance();
        for (int i = 0; i < mList_BPDay.size(); i++) {
            _calendar.setTimeInMillis(mList_BPDay.get(i).getBpMeasureDate() * 1000L);
            int _x = (int) (((_calendar.get(Calendar.HOUR) * 60 + _calendar.get(Calendar.MINUTE)) * 60
                    + _calendar.get(Calendar.SECOND)) / 86400.0f * mDotRect.width() + mDotRect.left);
            // 收缩压 Y坐标
            int _y0 = (int) ((mBPRang[0] - mList_BPDay.get(i).getSys()) * (mDotRect.bottom - mDotRect.top)
                    / (mBPRang[0] - mBPRang[7]) + mDotRect.top);
            // 舒张压 Y坐标
            int _y1 = (int) ((mBPRang[0] - mList_BPDay.get(i).getDia()) * (mDotRect.bottom - mDotRect.top)
                    / (mBPRang[0] - mBPRang[7]) + mDotRect.top);
            // 画竖线
            paint.setColor(Color.parseColor("#bababa"));
            paint.setStrokeWidth(2); // 粗细
            for (float j = _y0; j < _y1; j += 10) {
                canvas.drawLine(_x, j, _x, j + 7, paint);
            }
            // 画收缩压和舒张压
            switch (mList_BPDay.get(i).getBpLevel()) {
            case 1:
                paint.setColor(Color.parseColor(mLevelColor[0]));
                break;
            case 2:
                paint.setColor(Color.parseColor(mLevelColor[1]));
                break;
            case 3:
                paint.setColor(Color.parseColor(mLevelColor[2]));
                break;
            case 4:
                paint.setColor(Color.parseColor(mLevelColor[3]));
                break;
            case 5:
                paint.setColor(Color.parseColor(mLevelColor[4]));
                break;
            case 6:
                paint.setColor(Color.parseColor(mLevelColor[5]));
                break;
            default:
                break;
            }
            // 外圈：高压、低压
            canvas.drawCircle(_x, _y0, 8, paint);
            canvas.drawCircle(_x, _y1, 8, paint);
            // 内圈
            paint.setColor(Color.WHITE);
            canvas.drawCircle(_x, _y0, 6, paint);
            canvas.drawCircle(_x, _y1, 6, paint);
        }
    }
}
