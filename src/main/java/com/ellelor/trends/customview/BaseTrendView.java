/*
 * Abstract custom View that lays out and paints the frame of a trend chart: two horizontal rules,
 * alternating light stripes, a title, max and min value labels, a unit label and time-axis labels.
 * onMeasure turns the measured width and height into percentage-based coordinates held in
 * protected fields, so it must run before any drawing, and every drawing method reads those
 * fields. onDraw always paints the rules and stripes, but paints the title and max/min only after
 * setValue has supplied a TrendBean. drawUnit, drawDate and drawAmDate are public helpers that
 * subclasses call with a period tag. The month and year cases of both date helpers share
 * drawData_MD.
 */
package com.ellelor.trends.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.utils.TrendBean;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;

public abstract class BaseTrendView extends View {

    /**
     * Line endpoints are stored as {startX, startY, endX, endY}, in the order Canvas.drawLine
     * takes them, and are filled in onMeasure.
     */
    protected float[] mStationLine_Top = new float[4];
    protected float[] mStationLine_Down = new float[4];

    //标题
    protected float[] mStation_Title = new float[2];
    //最大值
    protected float[] mStation_max = new float[2];
    //最小值
    protected float[] mStation_min = new float[2];
    //单位
    protected float[] mStation_Unit = new float[2];
    //data text
    protected float[] mTimePosition = new float[2];
    /**
     * mTimePosition (above), mDatePosition and mMonthPosition are {x, y} label anchors that start
     * at startX. Their rows sit at 93%, 98.5% and 96% of the height.
     */
    protected float[] mDatePosition = new float[2];
    protected float[] mMonthPosition = new float[2];

    protected int width;
    protected int height;
    protected float noDataX;
    protected float noDataY;
    /**
     * Width of one stripe column. The plot spans 6.25 of these, and axis labels are spaced by
     * multiples of it.
     */
    protected float grayBackgroundWidth;

    protected Bitmap bitmap;
    protected Rect bitMapRect_src;
    protected Rect bitMapRect_dst;

    /**
     * Left edge of the plot area, 11% of the width, where stripes and axis labels begin.
     */
    protected float startX;

    /**
     * Field initializers run after View's constructor has returned, so getResources() is already
     * usable here.
     */
    protected String[] mTextNoData = {getResources().getString(R.string.today_nodate), getResources().getString(R.string.week_nodate), getResources().getString(R.string.month_nodate), getResources().getString(R.string.year_nodate)};

    private String title, maxValueStr, minValueStr, unitStr;
    /**
     * Fixed hour labels that drawAmDate spreads evenly over six stripe widths for the recent
     * period.
     */
    private String[] mDataText = {"00:00", "06:00", "12:00", "18:00", "24:00"};

    private Context context;
    private TrendBean trendBean;

    /**
     * Index 0 of getMaxminValueStr is taken as the max label and index 1 as the min. invalidate()
     * schedules onDraw so the new values appear.
     */
    public void setValue(TrendBean trendBean) {
        this.trendBean = trendBean;
        maxValueStr = trendBean.getMaxminValueStr()[0];
        minValueStr = this.trendBean.getMaxminValueStr()[1];

        unitStr = this.trendBean.getUnitStr();
        invalidate();
    }

    public BaseTrendView(Context context) {
        this(context, null);
    }

    public BaseTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Decoded once per view. onMeasure reads its size for bitMapRect_src, so it must be
        // non-null before layout.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseTrendView);
        // Reads index 1 of the BaseTrendView styleable array. A null title later makes drawText
        // skip all text.
        title = ta.getString(1);
        // TypedArray instances are pooled and must be recycled after use.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // All coordinates below use int arithmetic, so each percentage is truncated before it is
        // stored as a float. Example for 1000 x 500: the top rule runs at y=90 from x=20 to x=980,
        // the bottom rule is at y=435, and startX=110.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        //线起始位置
        mStationLine_Top[0] = width * 2 / 100;
        mStationLine_Top[1] = height * 18 / 100;
        mStationLine_Top[2] = width * 98 / 100;
        mStationLine_Top[3] = mStationLine_Top[1];

        mStationLine_Down[0] = mStationLine_Top[0];
        mStationLine_Down[1] = height * 87 / 100;
        mStationLine_Down[2] = mStationLine_Top[2];
        mStationLine_Down[3] = mStationLine_Down[1];

        startX = width * 11 / 100;
        // Example: (980 - 110) * 4 / 25 = 139.2, so 6.25 stripes fill the 870 px from startX to
        // the right end of the rules.
        grayBackgroundWidth = (mStationLine_Top[2] - startX) * 4 / 25;

        mStation_Title[0] = width * 3 / 100;
        mStation_Title[1] = height * 10 / 100;


        bitMapRect_src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Places the icon in the top-right corner, covering 92–98% of the width and 4–16% of the
        // height.
        bitMapRect_dst = new Rect(width * 92 / 100, height * 4 / 100, width * 98 / 100, height * 16 / 100);

        //MAX
        mStation_max[0] = width * 8 / 100;
        mStation_max[1] = height * 27 / 100;
        //MIN
        mStation_min[0] = mStation_max[0];
        mStation_min[1] = height * 83 / 100;
        //UNIT
        mStation_Unit[0] = width * 10 / 100;
        mStation_Unit[1] = height * 32 / 100;

        mTimePosition[0] = startX;
        mTimePosition[1] = height * 93 / 100;
        mDatePosition[0] = startX;
        mDatePosition[1] = height * 985 / 1000;
        mMonthPosition[0] = startX;
        mMonthPosition[1] = height * 96 / 100;

        // Three stripe widths right of startX, near the plot's horizontal middle: 110 + 3 * 139.2
        // = 527.6 in the 1000 px example.
        noDataX = startX + grayBackgroundWidth * 3f;
        // Vertical middle between the rules: (90 + 435) / 2 = 262.5 for a height of 500.
        noDataY = mStationLine_Top[1] + (mStationLine_Down[1] - mStationLine_Top[1]) / 2;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackGround(canvas);
        // Max and min strings are only set by setValue, so text waits until a TrendBean exists.
        if (null != trendBean) {
            drawText(canvas);
        }
        super.onDraw(canvas);
    }


    /**
     * 绘画上下横线以及灰色背景条
     *
     * @param canvas
     */
    private void drawBackGround(Canvas canvas) {

        //线
        Paint paint_line = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint_line.setColor(Color.parseColor("#cccccc"));
        canvas.drawLine(mStationLine_Top[0], mStationLine_Top[1], mStationLine_Top[2], mStationLine_Top[3], paint_line);
        canvas.drawLine(mStationLine_Down[0], mStationLine_Down[1], mStationLine_Down[2], mStationLine_Down[3], paint_line);


        //灰色背景条
        paint_line.setColor(Color.parseColor("#f9f9f9"));
        // Stripes fill columns 0, 2, 4 and 6 and leave the odd columns blank. The +1 and -1 keep
        // them off the two rules.
        canvas.drawRect(startX + grayBackgroundWidth * 0, mStationLine_Top[1] + 1, startX + grayBackgroundWidth * 1, mStationLine_Down[1] - 1, paint_line);
        canvas.drawRect(startX + grayBackgroundWidth * 2, mStationLine_Top[1] + 1, startX + grayBackgroundWidth * 3, mStationLine_Down[1] - 1, paint_line);
        canvas.drawRect(startX + grayBackgroundWidth * 4, mStationLine_Top[1] + 1, startX + grayBackgroundWidth * 5, mStationLine_Down[1] - 1, paint_line);
        // The last stripe stops at the rules' right end instead of taking a full column. That is
        // the remaining quarter width, 945.2 to 980 in the 1000 px example.
        canvas.drawRect(startX + grayBackgroundWidth * 6, mStationLine_Top[1] + 1, mStationLine_Top[2], mStationLine_Down[1] - 1, paint_line);

    }

    /**
     * draw title, max and min
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        // Without a title nothing is drawn, including max and min.
        if (null == title) {
            return;
        }
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Longer titles get smaller text: 40 or more characters use x22, 13–39 use x24, and
        // shorter titles use x32.
        textPaint.setTypeface(AppsDeviceParameters.typeFace);

        //draw title
        if (title.length() >= 40) {
            textPaint.setTextSize(generateSize(R.dimen.x22));
        } else if (title.length() >= 13) {
            textPaint.setTextSize(generateSize(R.dimen.x24));
        } else {
            textPaint.setTextSize(generateSize(R.dimen.x32));
        }
        textPaint.setColor(Color.parseColor("#666666"));
        Paint.FontMetrics fontMetrics_title = textPaint.getFontMetrics();
        // ascent is negative, so descent + ascent is usually negative. Subtracting half of it
        // moves the baseline down, centring the text vertically on mStation_Title[1].
        float fontTotalHeight_title = fontMetrics_title.descent + fontMetrics_title.ascent;
        canvas.drawText(title, mStation_Title[0], mStation_Title[1] - fontTotalHeight_title / 2, textPaint);

        //draw max min
        textPaint.setTextAlign(Paint.Align.RIGHT);

        textPaint.setTextSize(generateSize(R.dimen.x22));
        textPaint.setColor(Color.parseColor("#666666"));
        // Both labels are right-aligned at 8% of the width, ending just left of the plot. If
        // either string is longer than three characters, both shrink to x15 so they stay the same
        // size.
        if (maxValueStr.length() > 3 || minValueStr.length() > 3) {
            textPaint.setTextSize(generateSize(R.dimen.x15));
        }
        canvas.drawText(maxValueStr, mStation_max[0], mStation_max[1], textPaint);
        canvas.drawText(minValueStr, mStation_min[0], mStation_min[1], textPaint);
    }


    /**
     * draw unitStr
     *
     * @param canvas
     * @param textSize
     */
    public void drawUnit(Canvas canvas, float textSize) {
        // Subclasses call this with their own text size. It draws unitStr, which setValue must
        // have set, right-aligned at 10% of the width and vertically centred on 32% of the height
        // using the same font-metric offset as the title.
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(AppsDeviceParameters.typeFace);


        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics_unitStr = textPaint.getFontMetrics();
        float fontTotalHeight_unitStr = fontMetrics_unitStr.descent + fontMetrics_unitStr.ascent;
        canvas.drawText(unitStr, mStation_Unit[0], mStation_Unit[1] - fontTotalHeight_unitStr / 2, textPaint);
    }


    /**
     *  draw date / month / time
     *  @param canvas
     */
    public void drawDate(Canvas canvas, int tag, List<Long> values) {

        //draw date start
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(generateSize(R.dimen.x22));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setStrokeWidth(generateSize(R.dimen.x2));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(AppsDeviceParameters.typeFace);


        //获取当前时间的秒数
        Long now = System.currentTimeMillis() / 1000;

        // Calendar.MONTH counts from 0 for January, which matches the index of this array, so
        // months[c.get(Calendar.MONTH)] maps directly.
        String[] months = DateFormatSymbols.getInstance().getShortMonths();
        Calendar c;

        // tag 0 draws one time label per non-zero timestamp (in seconds), each in its own stripe
        // column. A date label goes beneath only when the day string differs from the last one
        // drawn, so each day is named once.
        if (tag == 0) {
            textPaint.setTextSize(generateSize(R.dimen.x18));
            // On 1080x1776 screens, languages other than the four checked get an even smaller
            // size.
            if (AdaptationUtils.getInstance().is1080_1776(context) && !AdaptationUtils.equal2L("en") && !AdaptationUtils.equal2L("tw") && !AdaptationUtils.equal2L("hk") && !AdaptationUtils.equal2L("zh")) {
                textPaint.setTextSize(generateSize(R.dimen.x12));
            }
            String tmpDate = "";
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i) != 0) {
                    String time = "" + PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(values.get(i)), 2);
                    canvas.drawText(time, (mTimePosition[0] + (grayBackgroundWidth * i)), (mTimePosition[1]), textPaint);
                    String tmpDate2 = PublicMethod.getDefaultDateTimerString(context, PublicMethod.TS2String(values.get(i)), 1);
                    if (tmpDate2 != null && !tmpDate2.equals(tmpDate)) {
                        Calendar Time = Calendar.getInstance();
                        // Timestamps are in seconds, so multiplying by 1000 gives the milliseconds
                        // Calendar expects.
                        Time.setTimeInMillis((values.get(i)) * 1000);
                        String date = months[Time.get(Calendar.MONTH)] + Time.get(Calendar.DAY_OF_MONTH);
                        date = date + "";
                        canvas.drawText(date, (mDatePosition[0] + (grayBackgroundWidth * i)), (mDatePosition[1]), textPaint);
                        tmpDate = tmpDate2;
                    }
                }
            }
        } else if (tag == 1) {
            // tag 1 takes its count from trendBean rather than values. It walks from the oldest
            // index down to 0, and because x uses size - 1 - i, the oldest day lands in column 0.
            textPaint.setTextSize(generateSize(R.dimen.x22));
            int size = trendBean.getValues().size();

            for (int i = size - 1; i >= 0; i--) {
                if (i == size - 1) {
                    c = Calendar.getInstance();
                    // The leftmost label is always six days ago, shown as month and day, whatever
                    // size is. For size 7 that matches the i * 86400 offset.
                    c.setTimeInMillis((now - 86400 * 6) * 1000);
                    String time = months[c.get(Calendar.MONTH)] + c.get(Calendar.DAY_OF_MONTH);
                    canvas.drawText(time, (mMonthPosition[0] + (grayBackgroundWidth * (size - 1 - i))), (mMonthPosition[1]), textPaint);
                } else if (i == 0) {
                    c = Calendar.getInstance();
                    // Rightmost label is today, with month and day.
                    c.setTimeInMillis((now - 0 * 6) * 1000);
                    String date = months[c.get(Calendar.MONTH)] + c.get(Calendar.DAY_OF_MONTH);
                    canvas.drawText(date, (mMonthPosition[0] + (grayBackgroundWidth * (size - 1 - i))), (mMonthPosition[1]), textPaint);
                } else {
                    c = Calendar.getInstance();
                    // Middle columns show only the day of the month. Example with size 7: i = 3 is
                    // drawn in column 3 as the day three days ago.
                    c.setTimeInMillis((now - 86400 * i) * 1000);
                    String date = c.get(Calendar.DAY_OF_MONTH) + "";
                    canvas.drawText(date, (mMonthPosition[0] + (grayBackgroundWidth * (size - 1 - i))), (mMonthPosition[1]), textPaint);
                }
            }
        } else if (tag == 2) {
            textPaint.setTextSize(generateSize(R.dimen.x22));
            // Month and year share the three-label layout in drawData_MD.
            drawData_MD(canvas, now, values.size(), textPaint);
        } else if (tag == 3) {
            textPaint.setTextSize(generateSize(R.dimen.x22));
            drawData_MD(canvas, now, values.size(), textPaint);
        }

    }

    /**
     * draw date / month / time
     *
     * @param canvas
     */
    public void drawAmDate(Canvas canvas, int tag, List<Long> values) {
        //draw date start
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(generateSize(R.dimen.x22));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setStrokeWidth(generateSize(R.dimen.x2));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(AppsDeviceParameters.typeFace);

        //获取当前时间的秒数
        Long now = System.currentTimeMillis() / 1000;

        // Tags are compared with TrendPeriod ordinals, so callers' tag values must follow that
        // enum's declaration order.
        if (tag == TrendPeriod.TREND_RECENT.ordinal()) {
            for (int i = 0; i < mDataText.length; i++) {
                String time = "" + mDataText[i];
                // Five labels spread over six stripe widths with x = startX + i * 6w / 4, so i = 2
                // lands at 3w, the plot's middle.
                canvas.drawText(time, (mMonthPosition[0] + (i * 6 * grayBackgroundWidth / (mDataText.length - 1))), (mMonthPosition[1]), textPaint);
            }
        } else if (tag == TrendPeriod.TREND_WEEK.ordinal()) {
            // Week labels are spread over six stripe widths as i * 6w / (n - 1). The left end is
            // fixed at six days ago. Both ends use TS2StringYMD format 4 and the inner labels use
            // format 3.
            for (int i = 0; i < values.size(); i++) {
                if (i == 0) {
                    canvas.drawText("" + PublicMethod.TS2StringYMD(now - 86400 * 6, 4), (mMonthPosition[0] + (i * 6 * grayBackgroundWidth / (values.size() - 1))), (mMonthPosition[1]), textPaint);
                } else if (i == values.size() - 1) {
                    canvas.drawText("" + PublicMethod.TS2StringYMD(now - 86400 * (values.size() - 1 - i), 4), (mMonthPosition[0] + (i * 6 * grayBackgroundWidth / (values.size() - 1))), (mMonthPosition[1]), textPaint);
                } else {
                    canvas.drawText("" + PublicMethod.TS2StringYMD(now - 86400 * (values.size() - 1 - i), 3), (mMonthPosition[0] + (i * 6 * grayBackgroundWidth / (values.size() - 1))), (mMonthPosition[1]), textPaint);
                }
            }
        } else if (tag == TrendPeriod.TREND_MONTH.ordinal()) {
            drawData_MD(canvas, now, values.size(), textPaint);
        } else if (tag == TrendPeriod.TREND_YEAR.ordinal()) {
            drawData_MD(canvas, now, values.size(), textPaint);
        }
    }


    /**
     * Draws three labels at 0, 3 and 6 stripe widths for the oldest, middle and newest point of a
     * period ending at now, which is given in seconds.
     */
    private void drawData_MD(Canvas canvas, Long now, int size, Paint textPaint) {
        String[] months = DateFormatSymbols.getInstance().getShortMonths();
        Calendar c;
        // Twelve points are treated as a year: month names go on the time row, with dates below
        // the first and last.
        if (size == 12) {
            int intervals;
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // intervals depends only on today's day of month: 1 gives 31, 31 gives 28, and every
            // other day gives 29. On the 15th the first label is 365 - 29 = 336 days back.
            switch (currentDay) {
                case 1:
                    intervals = 31;
                    break;
                case 30:
                    intervals = 29;
                    break;
                case 31:
                    intervals = 28;
                    break;
                default:
                    intervals = 29;
                    break;
            }


            c = Calendar.getInstance();
            c.setTimeInMillis((now - (365 - intervals) * 86400) * 1000);
            String month1 = months[c.get(Calendar.MONTH)];
            // The middle label is 183 days back, about half a year.
            c.setTimeInMillis((now - 86400 * 183) * 1000);
            String month2 = months[c.get(Calendar.MONTH)];
            c.setTimeInMillis(now * 1000);
            String month3 = months[c.get(Calendar.MONTH)];

            String date1 = PublicMethod.TS2StringYMD(now - (365 - intervals) * 86400, 1);
            String date2 = PublicMethod.TS2StringYMD(now - 86400 * 183, 1);
            String date3 = PublicMethod.TS2StringYMD(now, 1);
            String[] months_text = {month1, month2, month3};
            String[] date_text = {date1, date2, date3};
            textPaint.setTextSize(generateSize(R.dimen.x19));
            for (int i = 0; i < 3; i++) {
                String month = "" + months_text[i];
                canvas.drawText(month, (mTimePosition[0] + (grayBackgroundWidth * 3 * i)), (mTimePosition[1]), textPaint);
                // The middle column shows only a month name, with no date beneath.
                if (i != 1) {
                    String date = "" + date_text[i];
                    canvas.drawText(date, (mDatePosition[0] + (grayBackgroundWidth * 3 * i)), (mDatePosition[1]), textPaint);
                }
            }

        } else {
            c = Calendar.getInstance();
            // Other sizes count days: the oldest label is size - 1 days ago, the middle one size /
            // 2 days ago (integer division), and the newest is today. Example for size 30: 29, 15
            // and 0 days back.
            c.setTimeInMillis((now - (size - 1) * 86400) * 1000);
            String date1 = months[c.get(Calendar.MONTH)] + c.get(Calendar.DAY_OF_MONTH);
            c.setTimeInMillis((now - (size / 2) * 86400) * 1000);
            String date2 = months[c.get(Calendar.MONTH)] + c.get(Calendar.DAY_OF_MONTH);
            c.setTimeInMillis(now * 1000);
            String date3 = months[c.get(Calendar.MONTH)] + c.get(Calendar.DAY_OF_MONTH);
            String[] months_text = {date1, date2, date3};
            for (int i = 0; i < 3; i++) {
                String month = "" + months_text[i];
                canvas.drawText(month, (mMonthPosition[0] + (grayBackgroundWidth * 3 * i)), (mMonthPosition[1]), textPaint);
            }
        }
    }

    /**
     * Resolves a dimension resource id to pixels. getDimensionPixelSize rounds to a whole pixel,
     * and the string round-trip returns that value as a float.
     */
    public float generateSize(int dp) {
        float resource = getDimens(dp);
        String str = String.valueOf(resource);
        str = str.replace("px", "");
        return Float.valueOf(str);
    }


    private int getDimens(int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
}
