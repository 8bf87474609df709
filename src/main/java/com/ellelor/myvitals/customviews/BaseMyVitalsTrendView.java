/*
 * Draws the fixed frame of a trend chart for one vital sign: a title, a unit, max and min labels,
 * two horizontal rules, shaded columns, and date labels along the axis for the day, week, month
 * and year periods. onMeasure turns the measured width and height into pixel anchor points, stored
 * in protected arrays that onDraw and the date methods read, so drawing relies on a measure pass
 * having run first. setValue supplies the bean whose max, min and unit strings drawTitle uses,
 * then requests a redraw. The title and the vertical-unit flag come from XML attributes read in
 * the constructor. drawDate and drawAmDate are public and draw onto a canvas the caller passes in;
 * the month and year periods share drawData_MD.
 */
package com.ellelor.myvitals.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.myvitals.utils.MyVitalsTrendBean;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;

public class BaseMyVitalsTrendView extends View {
    /**
     * Holds x1, y1, x2, y2 of the top rule. onMeasure sets it at 31% of the height, running from
     * 2% to 98% of the width.
     */
    protected float[] mStationLine_Top = new float[4];

    protected float[] mStationLine_Down = new float[4];

    /**
     * Each two-element position array holds x then y in pixels. They are written only in onMeasure
     * and stay zero until the first measure.
     */
    protected float[] mStation_Title = new float[2];
    protected float[] lastOrAvgPosition = new float[2];
    protected float[] mStation_max = new float[2];
    protected float[] mStation_min = new float[2];
    protected float[] mStation_Unit = new float[2];
    protected float[] mStation_UnitVertical = new float[2];
    protected float[] mTimePosition = new float[2];
    protected float[] mDatePosition = new float[2];
    protected float[] mMonthPosition = new float[2];

    /**
     * Built during field initialization, so getResources() must already work before the
     * constructor body runs. These four strings are left for subclasses; this class never reads
     * them.
     */
    protected String[] mTextNoData = new String[]{
            getResources().getString(R.string.today_nodate), getResources().getString(R.string.week_nodate),
            getResources().getString(R.string.month_nodate), getResources().getString(R.string.year_nodate)};

    private String[] mDataText;
    {
        // drawAmDate spaces these five hour labels evenly across the first six columns for the
        // recent period.
        mDataText = new String[]{ "00:00", "06:00", "12:00", "18:00", "24:00"};
    }

    private MyVitalsTrendBean myVitalsTrendBean;
    private String title;

    private String maxValueStr, minValueStr;
    private String unitStr;
    private boolean showVerticalUnit = false;

    protected float noDataX, noDataY;

    /**
     * startX is the left edge of the plot, at 11% of the width. grayBackgroundWidth is one column,
     * and the span from startX to the right end of the rules holds 25/4 = 6.25 columns.
     */
    protected float startX, grayBackgroundWidth;

    protected int width, height;

    protected float subTitlePositionY;

    private Context context;
    protected Bitmap bitmap;


    protected Rect bitMapRect_src;
    protected Rect bitMapRect_dst;

    public BaseMyVitalsTrendView(Context context) {
        this(context, null);
    }

    public BaseMyVitalsTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMyVitalsTrendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;


        // Attributes are read by index: index 2 is the title and index 1 is the vertical-unit
        // flag, which defaults to false. recycle returns the array for reuse, so no reads may
        // follow it.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseMyVitalsTrendView);
        title = mTypedArray.getString(2);
        showVerticalUnit = mTypedArray.getBoolean(1, false);
        mTypedArray.recycle();
    }

    /**
     * The bean must not be null, and getMaxminValueStr must return at least two entries: index 0
     * is the max label and index 1 the min label.
     */
    public void setValue(MyVitalsTrendBean myVitalsTrendBean) {
        this.myVitalsTrendBean = myVitalsTrendBean;
        maxValueStr = this.myVitalsTrendBean.getMaxminValueStr()[0];
        minValueStr = this.myVitalsTrendBean.getMaxminValueStr()[1];
        unitStr = this.myVitalsTrendBean.getUnitStr();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are used as given, whatever the spec mode.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // 顶部线
        mStationLine_Top[0] = width * 2 / 100;
        // Each product is computed in int arithmetic and truncated before it is stored as a float.
        // For example, height 600 gives 600*31/100 = 186, and width 1080 gives 21 for the left end
        // of the rule.
        mStationLine_Top[1] = height * 31 / 100;
        mStationLine_Top[2] = width * 98 / 100;
        mStationLine_Top[3] = mStationLine_Top[1];
        // 底部线
        mStationLine_Down[0] = mStationLine_Top[0];
        mStationLine_Down[1] = height * 87 / 100;
        mStationLine_Down[2] = mStationLine_Top[2];
        mStationLine_Down[3] = mStationLine_Down[1];

        startX = width * 11 / 100;
        // For width 1080: startX = 118, right end = 1058, and (1058 - 118) * 4 / 25 = 150.4 pixels
        // per column.
        grayBackgroundWidth = (mStationLine_Top[2] - startX) * 4 / 25;


        // 标题位置
        mStation_Title[0] = width * 3 / 100;
        mStation_Title[1] = height * 12 / 100;

        // 副标题位置（average/last）
        subTitlePositionY = height * 24 / 100;

        // Last或AVERAGE的位置
        lastOrAvgPosition[0] = startX + 6 * grayBackgroundWidth + grayBackgroundWidth / 10;
        // The x set just above lands one tenth of a column inside the seventh column. For width
        // 1080 that is 118 + 6*150.4 + 15.04 = 1035.44.
        lastOrAvgPosition[1] = subTitlePositionY;

        // max min location
        mStation_max[0] = width * 9 / 100;

        // For Japanese, the right-aligned max and min labels end at 10% of the width instead of
        // 9%.
        if(AdaptationUtils.equal2L("ja")){
            mStation_max[0] = width * 10 / 100;
        }

        mStation_max[1] = height * 39 / 100;
        mStation_min[0] = mStation_max[0];
        mStation_min[1] = height * 83 / 100;

        // 横向unit的位置
        mStation_Unit[0] = startX + 6 * grayBackgroundWidth + grayBackgroundWidth / 10;
        // The x matches lastOrAvgPosition. drawTitle right-aligns the unit, so the unit text ends
        // at this point.
        mStation_Unit[1] = height * 16 / 100;

        // 纵向unit
        mStation_UnitVertical[0] = width * 9 / 100;

        if(AdaptationUtils.equal2L("ja")){
            mStation_UnitVertical[0] = width * 10 / 100;
        }
        mStation_UnitVertical[1] = height * 43 / 100;

        mTimePosition[0] = startX;
        mTimePosition[1] = height * 93 / 100;

        mDatePosition[0] = startX;
        // The date row sits at 98.5% of the height, below the time row at 93%. The month row sits
        // between them at 96%.
        mDatePosition[1] = height * 985 / 1000;


        mMonthPosition[0] = startX;
        mMonthPosition[1] = height * 96 / 100;




        // The no-data anchor is three columns right of startX and halfway between the two rules.
        // For height 600: 186 + (522 - 186) / 2 = 354.
        noDataX = startX + grayBackgroundWidth * 3;
        noDataY = mStationLine_Top[1] + (mStationLine_Down[1] - mStationLine_Top[1]) / 2;
        // View.onMeasure records the measured dimension. Measuring fails if neither it nor
        // setMeasuredDimension is called.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Title, unit and max/min text need the bean's strings, so they are drawn only after
        // setValue. The background is painted after the title.
        if (myVitalsTrendBean != null) {
            drawTitle(canvas);
        }
        drawBackGround(canvas);
        super.onDraw(canvas);
    }

    private void drawTitle(Canvas canvas) {
        // Without a title attribute, no text is drawn at all, including the unit and max/min
        // labels.
        if (title == null) return;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);

        // 标题
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(generateSize(R.dimen.x54));

        // Metrics are read at the x54 size. The centering below uses them even when a title longer
        // than 14 characters is drawn at x35.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        if (title.length() > 14) {
            paint.setTextSize(generateSize(R.dimen.x35));
        } else {
            paint.setTextSize(generateSize(R.dimen.x54));

        }
        float txtTop = fontMetrics.ascent;
        float txtBelow = fontMetrics.descent;
        // Ascent is negative and descent positive, so subtracting half their sum centers the text
        // on y. With ascent -40 and descent 10, the sum is -30 and the baseline goes 15 px below
        // y.
        float txtDrawY = txtTop + txtBelow;
        canvas.drawText(title, mStation_Title[0], mStation_Title[1] - txtDrawY / 2, paint);

        // 横向unit
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(generateSize(R.dimen.x17));
        Paint.FontMetrics fontMetricsUnit = paint.getFontMetrics();
        float xhUnitTop = fontMetricsUnit.ascent;
        float xhUnitBelow = fontMetricsUnit.descent;
        float xhUnitDrawY = xhUnitTop + xhUnitBelow;
        canvas.drawText(unitStr, mStation_Unit[0], mStation_Unit[1] - xhUnitDrawY / 2, paint);

        // max min
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(generateSize(R.dimen.x22));

        paint.setColor(Color.parseColor("#666666"));


        // If either label is longer than three characters, both shrink to x18. Japanese then
        // overrides that with x16 in every case.
        if (maxValueStr.length() > 3 || minValueStr.length() > 3) {
            paint.setTextSize(generateSize(R.dimen.x18));
        }
        if(AdaptationUtils.equal2L("ja")){
            paint.setTextSize(generateSize(R.dimen.x16));
        }

        canvas.drawText(maxValueStr, mStation_max[0], mStation_max[1], paint);
        canvas.drawText(minValueStr, mStation_min[0], mStation_min[1], paint);

        // 纵向unit
        float jdUnitTop = fontMetricsUnit.ascent;
        float jdUnitBelow = fontMetricsUnit.descent;
        float jdUnitDrawY = jdUnitTop + jdUnitBelow;
        if (showVerticalUnit) {
            canvas.drawText(unitStr, mStation_UnitVertical[0], mStation_UnitVertical[1] - jdUnitDrawY / 2, paint);
        }
    }


    /**
     * Shaded columns sit at indices 0, 2, 4 and 6, so plain and shaded columns alternate. Each
     * rectangle is inset 1 px from the rules so the lines stay visible. The last one ends at the
     * rule's right end, only 0.25 of a column past index 6.
     */
    private void drawBackGround(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 背景线
        paint.setColor(Color.parseColor("#cccccc"));
        canvas.drawLine(mStationLine_Top[0], mStationLine_Top[1],
                mStationLine_Top[2], mStationLine_Top[3], paint);
        canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1],
                mStationLine_Down[2], mStationLine_Down[3], paint);

        // 灰色背景
        paint.setColor(Color.parseColor("#f9f9f9"));
        canvas.drawRect(startX + grayBackgroundWidth * 0, mStationLine_Top[1] + 1,
                startX + grayBackgroundWidth * 1, mStationLine_Down[1] - 1, paint);

        canvas.drawRect(startX + grayBackgroundWidth * 2, mStationLine_Top[1] + 1,
                startX + grayBackgroundWidth * 3, mStationLine_Down[1] - 1, paint);
        canvas.drawRect(startX + grayBackgroundWidth * 4, mStationLine_Top[1] + 1,
                startX + grayBackgroundWidth * 5, mStationLine_Down[1] - 1, paint);
        canvas.drawRect(startX + grayBackgroundWidth * 6, mStationLine_Top[1] + 1,
                mStationLine_Top[2], mStationLine_Down[1] - 1, paint);
    }


    /**
     * 绘制日期
     *
     * @param canvas 画布
     * @param period 区间
     * @param list   数据list
     */
    public void drawDate(Canvas canvas, int period, List<Long> list) {
        TextPaint paintDate = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paintDate.setTextSize(generateSize(R.dimen.x22));
        paintDate.setColor(Color.parseColor("#666666"));
        paintDate.setStrokeWidth(generateSize(R.dimen.x2));
        paintDate.setTextAlign(Paint.Align.CENTER);
        paintDate.setTypeface(AppsDeviceParameters.typeFace);

        // 当前时间（秒）
        Long endS = System.currentTimeMillis() / 1000L;

        String[] MonthString = DateFormatSymbols.getInstance().getShortMonths();
        if (period == 0) {//绘制日

            paintDate.setTextSize(generateSize(R.dimen.x18));
            // On screens that pass the 1080x1776 check, languages other than en, tw, hk and zh get
            // the smaller x12 size.
            if(AdaptationUtils.getInstance().is1080_1776(context) && !AdaptationUtils.equal2L("en") && !AdaptationUtils.equal2L("tw") &&
                           !AdaptationUtils.equal2L("hk") && !AdaptationUtils.equal2L("zh")){
                paintDate.setTextSize(generateSize(R.dimen.x12));
            }
            String dateStr = "";
            // Day period: entry i is labelled at column i. Zero timestamps are skipped but still
            // take their column slot. Timestamps are in seconds, so they are multiplied by 1000
            // for Calendar.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != 0) {
                    String time = PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(list.get(i)), 2);
                    time = time + "";
                    canvas.drawText(time, mTimePosition[0] + grayBackgroundWidth * i, mTimePosition[1], paintDate);

                    String dateTemp = PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(list.get(i)), 1);
                    // A month-day label is drawn only when the format-1 date differs from the last
                    // one printed, so each day's label appears once, under its first timestamp.
                    if (dateTemp != null && !dateTemp.equals(dateStr)) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis((list.get(i) * 1000L));
                        String date = MonthString[calendar.get(Calendar.MONTH)] + calendar.get(Calendar.DAY_OF_MONTH);
                        dateStr = dateTemp;
                        date = date + "";
                        canvas.drawText(date, mDatePosition[0] + grayBackgroundWidth * i, mDatePosition[1], paintDate);
                    }
                }
            }
        } else if (period == 1) {//绘制周
            paintDate.setTextSize(generateSize(R.dimen.x22));
            String str = "";
            // The week count comes from the bean's values, not from list, so setValue must have
            // run first. Column index is size - i, so i = size goes leftmost.
            int size = myVitalsTrendBean.getValues().size() - 1;
            for (int i = size; i >= 0; i--) {
                if (i == size) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(((endS - 86400 * 6) * 1000L));
                    str = MonthString[calendar.get(Calendar.MONTH)] + calendar.get(Calendar.DAY_OF_MONTH);
                    // The leftmost label is month plus day from six days ago, whatever size is.
                    // The rightmost (i == 0) shows today, and the labels between show only the day
                    // number from i days back. With size 6, column 2 (i = 4) shows the day four
                    // days ago.
                    canvas.drawText(str, mMonthPosition[0] + grayBackgroundWidth * (size - i), mMonthPosition[1], paintDate);
                } else if (i == 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(((endS - 0) * 1000L));
                    str = MonthString[calendar.get(Calendar.MONTH)] + calendar.get(Calendar.DAY_OF_MONTH);
                    canvas.drawText(str, mMonthPosition[0] + grayBackgroundWidth * (size - i), mMonthPosition[1], paintDate);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(((endS - 86400 * i) * 1000L));
                    str = calendar.get(Calendar.DAY_OF_MONTH) + "";
                    canvas.drawText(str, mMonthPosition[0] + grayBackgroundWidth * (size - i), mMonthPosition[1], paintDate);
                }
            }
        } else if (period == 2) {
            paintDate.setTextSize(generateSize(R.dimen.x22));
            // Month and year both hand off to drawData_MD, which picks its layout from
            // list.size().
            drawData_MD(canvas, endS, list.size(), paintDate);
        } else if (period == 3) {
            paintDate.setTextSize(generateSize(R.dimen.x22));
            drawData_MD(canvas, endS, list.size(), paintDate);
        }
    }

    /**
     * 时间为am的绘制时间
     *
     * @param canvas 画布
     * @param period 区间
     * @param list   数据list
     */
    public void drawAmDate(Canvas canvas, int period, List<Long> list) {
        TextPaint paintDate = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paintDate.setTextSize(generateSize(R.dimen.x22));
        paintDate.setColor(Color.parseColor("#666666"));
        paintDate.setStrokeWidth(generateSize(R.dimen.x2));
        paintDate.setTextAlign(Paint.Align.CENTER);
        paintDate.setTypeface(AppsDeviceParameters.typeFace);

        // 当前时间（秒）
        Long endS = System.currentTimeMillis() / 1000L;
        // period is compared against TrendPeriod ordinals, so the caller's numbers must follow
        // that enum's order.
        if (period == TrendPeriod.TREND_RECENT.ordinal()) {
            for (int i = 0; i < mDataText.length; i++) {
                String time = mDataText[i] + "";
                // Five labels over six columns: x = startX + i*6w/4, one label every 1.5 columns.
                // For example, i = 2 lands at startX + 3w.
                canvas.drawText(time, mMonthPosition[0] + i * 6 * grayBackgroundWidth / (mDataText.length - 1), mMonthPosition[1], paintDate);
            }
        } else if (period == TrendPeriod.TREND_WEEK.ordinal()) {
            // Label i names the day list.size()-1-i days before now, spread over six columns. The
            // two end labels use format 4 and the ones between use format 3.
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    canvas.drawText(PublicMethod.TS2StringYMD(endS - 86400 * 6, 4) + "", mMonthPosition[0] + i * 6 * grayBackgroundWidth / (list.size() - 1), mMonthPosition[1], paintDate);
                } else if (i == list.size() - 1) {
                    canvas.drawText(PublicMethod.TS2StringYMD(endS - (list.size() - 1 - i) * 86400, 4) + "", mMonthPosition[0] + i * 6 * grayBackgroundWidth / (list.size() - 1), mMonthPosition[1], paintDate);
                } else {
                    canvas.drawText(PublicMethod.TS2StringYMD(endS - (list.size() - 1 - i) * 86400, 3) + "", mMonthPosition[0] + i * 6 * grayBackgroundWidth / (list.size() - 1), mMonthPosition[1], paintDate);
                }
            }
        } else if (period == TrendPeriod.TREND_MONTH.ordinal()) {
            drawData_MD(canvas, endS, list.size(), paintDate);
        } else if (period == TrendPeriod.TREND_YEAR.ordinal()) {
            drawData_MD(canvas, endS, list.size(), paintDate);
        }
    }

    /**
     * 绘制全部和年月的时间
     * Draw the time of month and year
     *
     * @param canvas
     */
    private void drawData_MD(Canvas canvas, Long endS, int mDataSize, Paint paintDate) {
        String[] MonthString = DateFormatSymbols.getInstance().getShortMonths();
        int day = 0;
        // A size of 12 is treated as the year layout. Any other size gets three month-day labels.
        if (mDataSize == 12) {  //全部，年
            // The first label goes back 334 days on the 1st of the month, 337 on the 31st, and 336
            // otherwise.
            int oday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            if (oday == 1) {
                day = 31;
            } else if (oday == 31) {
                day = 28;
            } else {
                day = 29;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(((endS - (365 - day) * 86400) * 1000L));
            String date1 = MonthString[calendar.get(Calendar.MONTH)];
            // 183天前
            calendar.setTimeInMillis(((endS - 15811200L) * 1000L));
            String date2 = MonthString[calendar.get(Calendar.MONTH)];
            calendar.setTimeInMillis(((endS) * 1000L));
            String date3 = MonthString[calendar.get(Calendar.MONTH)];//本月
            String date_day1 = PublicMethod.TS2StringYMD(endS - (365 - day) * 86400, 1);
            String date_day2 = PublicMethod.TS2StringYMD(endS - 15811200L, 1);
            String date_day3 = PublicMethod.TS2StringYMD(endS, 1);
            String[] dates = {date1, date2, date3};
            String[] datedays = {date_day1, date_day2, date_day3};

            paintDate.setTextSize(generateSize(R.dimen.x19));

            for (int i = 0; i < dates.length; i++) {
                String date = dates[i] + "";
                // Month names go at columns 0, 3 and 6 on the time row. The day strings beneath
                // them go on the date row.
                canvas.drawText(date, mTimePosition[0] + grayBackgroundWidth * 3 * i, mTimePosition[1], paintDate);
                // dates.length / 2 is 1, so the middle label gets no day string.
                if (i != dates.length / 2) {
                    datedays[i] = datedays[i] + "";
                    canvas.drawText(datedays[i], mDatePosition[0] + grayBackgroundWidth * 3 * i, mDatePosition[1], paintDate);
                }
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            // The three labels fall mDataSize-1 days back, mDataSize/2 days back (integer
            // division) and today. For 30 entries that is 29, 15 and 0 days, placed at columns 0,
            // 3 and 6.
            calendar.setTimeInMillis(((endS - (mDataSize - 1) * 86400) * 1000L));
            String date1 = MonthString[calendar.get(Calendar.MONTH)] + calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(((endS - mDataSize / 2 * 86400) * 1000L));
            String date2 = MonthString[calendar.get(Calendar.MONTH)] + calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(((endS) * 1000L));
            String date3 = MonthString[calendar.get(Calendar.MONTH)] + calendar.get(Calendar.DAY_OF_MONTH);//本日

            String[] dates = {date1, date2, date3};
            for (int i = 0; i < dates.length; i++) {
                String date = dates[i] + "";
                canvas.drawText(date, mMonthPosition[0] + grayBackgroundWidth * 3 * i, mMonthPosition[1], paintDate);
            }
        }
    }

    /**
     * Returns the dimension's whole-pixel value as a float. For example, 22 becomes "22.0", which
     * parses to 22.0f; the replace never matches because String.valueOf of a float has no "px".
     */
    public float generateSize(int stringID) {
        int size = getDimens(stringID);
        float sizef = size;
        return Float.valueOf(String.valueOf(sizef).replace("px", ""));
    }


    /**
     * getDimensionPixelSize rounds to an int and makes any nonzero size at least 1 px.
     */
    private int getDimens(int dimens) {
        return  context.getResources().getDimensionPixelSize(dimens);
    }
}
