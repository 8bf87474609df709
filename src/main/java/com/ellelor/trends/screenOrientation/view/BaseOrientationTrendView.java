/*
 * Draws a horizontally scrollable trend chart frame: two horizontal rules, a title, alternating
 * shaded columns, a corner button bitmap, unit and max/min labels and a year label, while
 * subclasses draw the data through drawChart and drawGoal. setValue stores the bean and schedules
 * a redraw, setCoordinate and setLeftAndRightNUmber receive point positions and off-screen counts,
 * and onTouch turns drags into moveLength for drawChart. On release it may ask the listener for
 * more data, then commits or clamps the scroll through resetStartPosition or setStartPosition.
 * onMeasure must run before any drawing, since every layout coordinate and the button rectangles
 * are computed there.
 */
package com.ellelor.trends.screenOrientation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The protected layout fields are shared with subclasses so their drawing lines up with the rules,
 * shaded columns and label columns computed here.
 */
public abstract class BaseOrientationTrendView extends View implements View.OnTouchListener {

    /**
     * 趋势图数据 Bean。
     */
    private OrientationTrendBean orientationTrendBean;
    /**
     * 接口对象
     */
    private OnTrendMoveListener listener;

    // ===========================================================
    // {属性}
    // ===========================================================

    /**
     * 基础的控件宽度
     */
    protected int width;
    /**
     * 基础的控件高度
     */
    protected int height;
    /**
     * 折线图默认界限 - 上边界
     */
    protected float[] lineTop = new float[4];
    /**
     * 折线图默认界限 - 下边界
     */
    protected float[] lineDown = new float[4];
    /**
     * 标题坐标
     */
    protected float[] titlePosition = new float[2];
    /**
     * 最大值坐标
     */
    protected float[] maxValuePosition = new float[2];
    /**
     * 最小值坐标
     */
    protected float[] minValuePosition = new float[2];
    /**
     * 单位坐标
     */
    private float[] unitPosition = new float[2];
    /**
     * 背景灰色区域的起始 X 坐标
     */
    protected float grayBackgroundstartX;
    /**
     * 背景灰色每份的宽度
     */
    protected float grayBackgroundWidth;
    /**
     * 标题
     */
    private String title;

    /**
     * 手势移动距离。
     */
    private float moveLength;
    /**
     * 控件开始按下的 X 轴坐标
     */
    private float startX;
    /**
     * 控件结束按下的 X 轴坐标
     */
    private float stopX;


    /**
     * 用于重置移动后(按下)第一个坐标点的位置
     */
    private float firstStartX;
    /**
     * 被点击标记的数据点下标，-1 表示无。
     */
    private int drawTagIndex = -1;
    /**
     * 无数据时显示的文字
     */
    protected String mTextNoData = getResources().getString(R.string.trends_nodata);
    /**
     * 单位，最大值，最小值
     */
    private String unit, maxValue, minValue;
    /**
     * When true, a unit of four or more characters is drawn smaller, drawDate puts an "MM-dd"
     * label on the time row instead of time and date rows, and the tap hit box runs from the point
     * down to the lower rule instead of being a square.
     */
    private boolean isAm = false;
    /**
     * 右侧还有的展示柱子数。
     */
    private int rightNumber = 0;
    /**
     * 左侧还有的展示柱子数。
     */
    private int leftNumber = 0;

    /**
     * 右上角按钮图片
     */
    protected Bitmap bitmap;
    /**
     * 按钮图片的源区域。
     */
    protected Rect bitMapRect_src;
    /**
     * 按钮图片的绘制区域。
     */
    protected Rect bitMapRect_dst;
    /**
     * 给定的上下文
     */
    private Context context;
    /**
     * 数据点坐标。
     */
    private List<float[]> positions;
    /**
     * 缺省图的位置
     */
    protected float noDataX, noDataY;
    /**
     * 是否重新加载数据
     */
    private boolean isRemindLoad = false;
    /**
     * 是否向右滑动
     */
    private boolean isMoveRight = false;
    /**
     * 移动到前一个坐标
     */
    private float movePreX = 0;
    /**
     * 年份的 X 轴坐标。
     */
    private float yearX;
    /**
     * 时间节点的 Y坐标
     */
    private float timePositionY;
    /**
     * 日期的 Y坐标
     */
    private float datePositionY;
    /**
     * 日期时间
     */
    private float dateTimeY;
    /**
     * 年份的 Y 轴坐标。
     */
    private float yearY;
    /**
     * 是否锁定数据图的切换
     */
    protected boolean isLock = false;

    // ===========================================================
    // {方法}
    // ===========================================================

    /**
     * 设置趋势图数据 和  数据结构规则
     *
     * @param orientationTrendBean 趋势图 Bean
     */
    public void setValue(OrientationTrendBean orientationTrendBean) {
        // The bean must be non-null because its getters are called at once; index 0 of
        // getMaxminValueStr is used as the max label and index 1 as the min label.
        this.orientationTrendBean = orientationTrendBean;
        unit = this.orientationTrendBean.getUnitStr();
        maxValue = this.orientationTrendBean.getMaxminValueStr()[0];
        minValue = this.orientationTrendBean.getMaxminValueStr()[1];
        // Only schedules a redraw; the labels cached above are read later in drawText.
        refreshView();
    }

    /**
     * 刷新控件。
     */
    private void refreshView() {
        invalidate();

    }

    /**
     * A null listener is allowed: onTouch checks for null before each callback.
     */
    public void setOnTrendMoveListener(OnTrendMoveListener listener) {
        this.listener = listener;
    }

    // ===========================================================
    // {构造}
    // ===========================================================


    public BaseOrientationTrendView(Context context) {
        this(context, null);
    }

    public BaseOrientationTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseOrientationTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Index 0 of the styleable is read as the title. If the attribute is absent the title is
        // empty, and drawBackGround hands it straight to drawText.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseOrientationTrendView);
        title = a.getString(0);
        if (title == null) title = "";
        a.recycle();
        // Decoded once here; onMeasure reads its size for the source rectangle, so it must exist
        // before the first measure.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow_orientation);
        // The view listens to its own touches, so onTouch sees every gesture and always consumes
        // it.
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Both rules span the full width. With height 700 the top rule sits at y 100 (700 / 7,
        // integer division) and the bottom one at y 600.
        lineTop[0] = 0;
        lineTop[1] = height / 7;
        lineTop[2] = width;
        lineTop[3] = lineTop[1];
        lineDown[0] = 0;
        lineDown[1] = height * 6 / 7;
        lineDown[2] = lineTop[2];
        lineDown[3] = lineDown[1];
        titlePosition[0] = width * 2 / 100;     //生成文字坐标，并摆正
        titlePosition[1] = lineTop[1] / 2;
        unitPosition[0] = width * 10 / 100;   // x轴会右移动
        unitPosition[1] = height * 22 / 100;
        maxValuePosition[0] = unitPosition[0]; // x轴和Units对齐
        maxValuePosition[1] = height * 33 / 100;
        minValuePosition[0] = unitPosition[0]; // x轴和Units对齐
        minValuePosition[1] = height * 81 / 100;
        // The chart area starts at 12% of the width, just right of the right-aligned labels that
        // end at 10%.
        grayBackgroundstartX = width * 12 / 100;
        // The area right of the start is split into 6.25 column widths. With width 1000: start
        // 120, column width (1000 - 120) * 4 / 25 = 140.8.
        grayBackgroundWidth = (lineTop[2] - grayBackgroundstartX) * 4 / 25;
        bitMapRect_src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The button occupies 94%-99% of the width and 2%-12% of the height; with 1000x700 that is
        // (940, 14, 990, 84). onTouch tests releases against this same rectangle.
        bitMapRect_dst = new Rect(width * 94 / 100, height * 2 / 100, width * 99 / 100, height * 12 / 100);
        // Default first-point x is the centre of the sixth column (index 5): 120 + 5 * 140.8 +
        // 70.4 = 894.4 with the numbers above. onTouch restores this value when the scroll is
        // clamped at that end.
        firstStartX = grayBackgroundstartX + (grayBackgroundWidth * 5) + grayBackgroundWidth / 2;
        dateTimeY = height * 94 / 100;
        timePositionY = height * 92 / 100;
        datePositionY = height * 97 / 100;
        yearX = unitPosition[0];
        yearY = timePositionY;
        // Centre of the view, exposed to subclasses for placing the no-data picture.
        noDataX = width / 2;
        noDataY = height / 2;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background first so everything else is painted over the shading.
        drawBackGround(canvas);
        // The goal line is drawn only when the bean has a non-empty values list and a goals
        // object.
        if (orientationTrendBean != null && orientationTrendBean.getValues() != null &&
                orientationTrendBean.getValues().size() > 0 && orientationTrendBean.getGoals() != null)
            drawGoal(canvas);
        if (orientationTrendBean != null)
            drawText(canvas);
        if (orientationTrendBean != null) {
            canvas.save();
            // Clips from the chart start and the top rule down to the bottom of the view, so
            // scrolled points and their date rows cannot cover the title or the labels on the
            // left; save and restore limit the clip to drawChart.
            canvas.clipRect(new Rect((int) grayBackgroundstartX, (int) lineTop[1], (int) lineTop[2], height));
            drawChart(canvas, moveLength, drawTagIndex);
            canvas.restore();
        }
        // Drawn after restore, so the year lands in the label column outside the clip; it runs
        // only once setCoordinate has supplied positions.
        drawYear(canvas);
    }

    /**
     * Counts of bars still beyond each edge. onTouch asks for more data when the relevant count
     * drops below 10 and clamps the scroll when it is below 1.
     */
    public void setLeftAndRightNUmber(int leftNumber, int rightNumber) {
        this.leftNumber = leftNumber;
        this.rightNumber = rightNumber;
    }

    /**
     * Each entry holds an x at [0] and a y at [1]; indexes are treated as matching the bean's
     * times in drawYear and the tap test.
     */
    public void setCoordinate(List<float[]> positions) {
        this.positions = positions;
    }

    /**
     * 绘制控件背景(横线与灰色间隔)。
     *
     * @param canvas 画布
     */
    private void drawBackGround(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(generateSize(R.dimen.x36));
        paint.setColor(Color.parseColor("#cccccc"));
        canvas.drawLine(lineTop[0], lineTop[1], lineTop[2], lineTop[3], paint);
        canvas.drawLine(lineDown[0], lineDown[1], lineDown[2], lineDown[3], paint);
        paint.setColor(Color.parseColor("#333333"));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative, so subtracting half of (descent + ascent) centres the text
        // vertically on titlePosition[1], halfway between the top of the view and the top rule.
        canvas.drawText(title, titlePosition[0], titlePosition[1] - (fontMetrics.descent + fontMetrics.ascent) / 2, paint);
        paint.setColor(Color.parseColor("#f9f9f9"));
        // Columns 0, 2 and 4 are shaded and each odd column left blank; the rectangles are inset
        // by 1 px so the rules stay visible.
        canvas.drawRect(grayBackgroundstartX + 0 * grayBackgroundWidth, lineTop[1] + 1, grayBackgroundstartX + 1 * grayBackgroundWidth, lineDown[1] - 1, paint);
        canvas.drawRect(grayBackgroundstartX + 2 * grayBackgroundWidth, lineTop[1] + 1, grayBackgroundstartX + 3 * grayBackgroundWidth, lineDown[1] - 1, paint);
        canvas.drawRect(grayBackgroundstartX + 4 * grayBackgroundWidth, lineTop[1] + 1, grayBackgroundstartX + 5 * grayBackgroundWidth, lineDown[1] - 1, paint);
        // The last band runs from column 6 to the right edge, only a quarter column wide (964.8 to
        // 1000 with width 1000).
        canvas.drawRect(grayBackgroundstartX + 6 * grayBackgroundWidth, lineTop[1] + 1, lineTop[2], lineDown[1] - 1, paint);

        canvas.drawBitmap(bitmap, bitMapRect_src, bitMapRect_dst, null);
    }

    /**
     * 绘制文字。
     *
     * @param canvas 画布
     */
    private void drawText(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Right alignment makes all three labels end at 10% of the width, whatever their length.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(generateSize(R.dimen.x36));
        paint.setColor(Color.parseColor("#333333"));
        if (unit.length() >= 4 && isAm) {
            paint.setTextSize(generateSize(R.dimen.x24));
        }
        canvas.drawText(unit, unitPosition[0], unitPosition[1],
                paint);
        // Restored because the unit may have used the smaller size; max and min always use the
        // normal size.
        paint.setTextSize(generateSize(R.dimen.x36));
        //文字右移动。
        canvas.drawText(maxValue, maxValuePosition[0], maxValuePosition[1], paint);
        canvas.drawText(minValue, minValuePosition[0], minValuePosition[1], paint);
    }

    /**
     * 将dimens中的dp单位转为px
     *
     * @param resID 资源id
     * @return px
     */
    public float generateSize(int resID) {
        // The pixel size is an int, turned into text and parsed back, so the result is that whole
        // number as a float: 36 px becomes "36.0" and then 36.0.
        return Float.valueOf(String.valueOf((float) getDimens(resID)).replace("px", ""));
    }

    /**
     * 将dimens中的dp单位转为px
     *
     * @param resName 资源名称
     * @return px
     */
    public float generateSize(String resName) {
        // Same conversion, but the resource is looked up by field name through getResource first.
        return Float.valueOf(String.valueOf((float) getDimens(getResource(resName))).replace("px", ""));
    }

    /**
     * 通过资源名称获取ID
     *
     * @param resName 资源名称
     * @return id
     */
    private int getResource(String resName) {
        try {
            // The static int field with this name in R.dimen is read. An unknown
            // name yields 0, which is not a resource id, so getDimens then throws
            // Resources.NotFoundException.
            Field field = R.dimen.class.getField(resName);
            // The field is static, so the argument passed to getInt is ignored and the id stored
            // in R.dimen is returned.
            return field.getInt(resName);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }

    /**
     * 获取dimens值
     *
     * @param resID 资源id
     * @return px
     */
    private int getDimens(int resID) {
        // Yields whole pixels, so every size from generateSize is a whole number.
        return getResources().getDimensionPixelSize(resID);
    }

    public void setAm(boolean am) {
        isAm = am;
    }

    /**
     * 绘制时间。
     *
     * @param canvas 画布。
     */
    public void drawDate(Canvas canvas, List<Float> positionsX) {
        // positionsX must have an entry for every index of the bean's times. Times are in seconds,
        // hence the * 1000 before building each Date. The text size set last (x32) is the one used
        // for drawing.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(generateSize(R.dimen.x22));
        paint.setColor(Color.parseColor("#333333"));
        paint.setStrokeWidth(generateSize(R.dimen.x2));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(generateSize(R.dimen.x32));

        List<Long> times = orientationTrendBean.getTimes();
        if (times != null && times.size() > 0) {
            String lastEntryDate = "";
            for (int i = 0; i < times.size(); i++) {
                paint.setColor(Color.parseColor("#333333"));
                paint.setTextAlign(Paint.Align.CENTER);
                long time = times.get(i);
                // Zero times are skipped and do not update lastEntryDate.
                if (time == 0) continue;
                if (!isAm) {
                    canvas.drawText("" + PublicMethod.getDefaultDateTimerString(context,
                            PublicMethod.TS2String(time), 2), positionsX.get(i),
                            timePositionY, paint);
                }

                // Day key used only for comparison; a change in it marks the boundary between two
                // days.
                String currentEntryDate = PublicMethod.getDefaultDateTimerString(context,
                        PublicMethod.TS2String(time), 1);
                SimpleDateFormat format = new SimpleDateFormat("MM-dd");
                if (!isAm) {
                    // Each day is labelled under its last entry. With days A, A, B: at index 2, B
                    // differs from A, so entry 1 gets A's date, and index 2 gets its own date
                    // because it is last. With A, B, B, index 1 labels entry 0 and index 2 labels
                    // itself.
                    if (i == times.size() - 1) {
                        canvas.drawText(format.format(new Date(time * 1000)), positionsX.get(i), datePositionY, paint);
                        if (currentEntryDate != null && !currentEntryDate.equals(lastEntryDate)) {
                            if (i - 1 >= 0) {
                                canvas.drawText(format.format(new Date(times.get(i - 1) * 1000)), positionsX.get(i - 1), datePositionY, paint);
                            }
                        }
                    } else {
                        if (currentEntryDate != null && !currentEntryDate.equals(lastEntryDate)) {
                            if (i - 1 >= 0) {
                                canvas.drawText(format.format(new Date(times.get(i - 1) * 1000)), positionsX.get(i - 1), datePositionY, paint);
                            }
                        }
                    }
                    // 日期为空时保留上一个日期
                    if (currentEntryDate != null) lastEntryDate = currentEntryDate;
                } else {
                    // isAm mode draws every entry's "MM-dd" on the time row and uses no separate
                    // date row.
                    canvas.drawText(format.format(new Date(times.get(i) * 1000)), positionsX.get(i), timePositionY, paint);
                }
            }
        }
    }

    /**
     * 绘制年份。
     *
     * @param canvas 画布
     */
    private void drawYear(Canvas canvas) {
        // Needs the bean as well: its times are read at the same indexes as positions.
        if (positions == null) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#333333"));
        paint.setStrokeWidth(generateSize(R.dimen.x2));
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(generateSize(R.dimen.x32));
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < positions.size(); i++) {
            // When scrolling is possible (more than 6 points), the year is that of the first point
            // whose x lies in the first shaded column, or of the last point if none does; the loop
            // stops after drawing.
            if (positions.size() > 6) {
                if ((positions.get(i)[0] >= grayBackgroundstartX &&
                        positions.get(i)[0] <= grayBackgroundstartX + grayBackgroundWidth)
                        || i == positions.size() - 1) {
                    calendar.setTimeInMillis(orientationTrendBean.getTimes().get(i) * 1000);
                    canvas.drawText("" + calendar.get(Calendar.YEAR), yearX, yearY, paint);
                    return;
                }
            } else {
                // With 6 or fewer points the year of the newest time is drawn, once per point, at
                // the same spot.
                List<Long> time = orientationTrendBean.getTimes();
                calendar.setTimeInMillis(time.get(time.size() - 1) * 1000);
                canvas.drawText("" + calendar.get(Calendar.YEAR), yearX, yearY, paint);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without data, touches are consumed but ignored.
        if (orientationTrendBean == null) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press clears any tagged point; the tag is set again only if this gesture's
                // release lands on a point.
                drawTagIndex = -1;
                startX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                stopX = event.getX();
                // Positive when the finger moves left; drawChart receives this offset while the
                // drag lasts.
                moveLength = startX - stopX;
                if (movePreX > 0) {
                    isMoveRight = (event.getX() - movePreX > 0);
                    isMoveRight = !isMoveRight;
                }
                // Redraws only for drags of at least the x5 dimension and only with more than 6
                // values, the same threshold used for scrolling on release.
                if (Math.abs(moveLength) >= generateSize(R.dimen.x5) && orientationTrendBean.getValues().size() > 6) {
                    refreshView();
                }
                break;
            case MotionEvent.ACTION_UP:
                movePreX = 0;
                // Releases within 10 px keep the previous direction. The sign is inverted, so
                // isMoveRight is true when the finger ends left of where it started: start 500,
                // release 300 gives -200, false, then true.
                if (Math.abs(event.getX() - startX) > 10) {
                    isMoveRight = (event.getX() - startX > 0);
                    isMoveRight = !isMoveRight;
                }
                // isMoveRight is true or false, so at most one of the two load requests fires per
                // release. Each one needs more than 6 values, fewer than 10 bars remaining on the
                // matching side, and the matching end of getLimits differing from the matching end
                // of times.
                if (!isRemindLoad && !isLock) {
                    if (leftNumber < 10 && !isMoveRight && orientationTrendBean.getValues().size() > 6
                            && orientationTrendBean.getLimits() != null
                            && orientationTrendBean.getLimits()[1] != orientationTrendBean.getTimes().get(orientationTrendBean.getTimes().size() - 1)) {
                        if (listener != null) {
                            List<Long> list = orientationTrendBean.getTimes();
                            // Asks for data before the sixth time, with isLeft true, and only when
                            // more than 10 times are loaded.
                            if (list.size() > 10) {
                                isLock = true;
                                listener.onDataChange(orientationTrendBean, list.get(5), true);
                            }
                        }
                        isRemindLoad = true;
                    }
                    if ((orientationTrendBean.getLimits()!=null&&orientationTrendBean.getLimits().length>0)&&orientationTrendBean.getValues().size() > 6 && orientationTrendBean.getTimes() != null
                            && orientationTrendBean.getTimes().size() > 0 && orientationTrendBean.getLimits()[0]
                            != orientationTrendBean.getTimes().get(0) && rightNumber < 10 && isMoveRight) {
                        if (listener != null) {
                            List<Long> list = orientationTrendBean.getTimes();
                            if (list.size() > 6) {
                                isLock = true;
                                // Asks for data around the sixth time from the end, with isLeft
                                // false.
                                listener.onDataChange(orientationTrendBean, list.get(list.size() - 6), false);
                            }
                        }
                        isRemindLoad = true;
                    }
                }

                // Both flags are cleared at the end of every release, so they only guard within
                // this one event; a lock set elsewhere suppresses loading for a single release.
                if (isRemindLoad) isRemindLoad = false;
                if (isLock) isLock = false;

                if (orientationTrendBean.getValues().size() > 6) {

                    if (orientationTrendBean.getLimits()!=null && orientationTrendBean.getLimits().length>0) {
                        if (orientationTrendBean.getTimes() != null && orientationTrendBean.getTimes().size() > 0) {
                            // At the end whose limit equals the first time, moving with
                            // isMoveRight and nothing left beyond the edge, the scroll snaps back
                            // to the default first position instead of moving further.
                            if (orientationTrendBean.getLimits()[0] == orientationTrendBean.getTimes().get(0)
                                    && isMoveRight && rightNumber < 1) {
                                firstStartX = grayBackgroundstartX + (grayBackgroundWidth * 5) + grayBackgroundWidth / 2;
                                resetStartPosition(firstStartX);
                                refreshView();
                                moveLength = 0;
                            } else if (orientationTrendBean.getLimits()[1] == orientationTrendBean.getTimes().get(orientationTrendBean.getTimes().size() - 1)
                                    && !isMoveRight && leftNumber < 1) {
                                // Clamp at the other end: the first point goes where the last one
                                // would sit in the sixth column. With 10 times and width 1000: 120
                                // + 70.4 + 9 * 140.8 = 1457.6.
                                firstStartX = grayBackgroundstartX + grayBackgroundWidth / 2 + (orientationTrendBean.getTimes().size() - 1) * grayBackgroundWidth;
                                resetStartPosition(firstStartX);
                                refreshView();
                                // invalidate only schedules a draw, so zeroing the offset here
                                // still applies to the next onDraw.
                                moveLength = 0;
                            } else {
                                // Otherwise the drag is committed: the offset goes to the subclass
                                // and the per-gesture state is reset so the next drag starts from
                                // zero.
                                firstStartX -= moveLength;
                                setStartPosition(moveLength);
                                startX = 0;
                                stopX = 0;
                                moveLength = 0;
                            }
                        } else {
                            firstStartX -= moveLength;
                            setStartPosition(moveLength);
                            startX = 0;
                            stopX = 0;
                            moveLength = 0;
                        }
                    } else {
                        firstStartX -= moveLength;
                        setStartPosition(moveLength);
                        startX = 0;
                        stopX = 0;
                        moveLength = 0;
                    }
                }
                if (positions != null) {
                    for (int i = 0; i < positions.size(); i++) {
                        float[] ps = positions.get(i);
                        float size = generateSize(R.dimen.x20);
                        Rect rect = null;
                        if (!isAm) {
                            // Hit box is 2 * x20 square around the point; in isAm mode it is the
                            // column from the point down to the lower rule. The first point whose
                            // box holds the release point wins.
                            rect = new Rect((int) (ps[0] - size), (int) (ps[1] - size),
                                    (int) (ps[0] + size), (int) (ps[1] + size));
                        } else {
                            rect = new Rect((int) (ps[0] - size), (int) ps[1],
                                    (int) (ps[0] + size), (int) lineDown[3]);
                        }
                        float x = event.getX();
                        float y = event.getY();
                        if (x >= rect.left && x <= rect.right
                                && y >= rect.top && y <= rect.bottom) {
                            drawTagIndex = i;
                            // With 6 or fewer values there is no scrolling, so the drag state is
                            // cleared to keep drawChart from shifting the chart.
                            if (orientationTrendBean.getValues().size() <= 6) {
                                startX = 0;
                                stopX = 0;
                                moveLength = 0;
                            }
                            refreshView();
                            break;
                        }
                    }
                }
                // Only the release position is tested (left edge exclusive), so a drag that ends
                // on the button still counts as a tap.
                if (event.getX() > bitMapRect_dst.left && event.getX() <= bitMapRect_dst.right) {
                    if (event.getY() >= bitMapRect_dst.top && event.getY() <= bitMapRect_dst.bottom) {
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Only movePreX is reset here; drag state stays until the next press.
                movePreX = 0;
                break;
            default:
                break;
        }
        return true;
    }

    // ===========================================================
    // {抽象方法}
    // ===========================================================

    public abstract void drawChart(Canvas canvas, float moveLength, int drawIndex);

    /**
     * 绘制目标线。
     *
     * @param canvas 画布。
     */
    public abstract void drawGoal(Canvas canvas);

    /**
     * 重置开始位置坐标。
     *
     * @param startX 移动后的开始坐标
     */
    public abstract void resetStartPosition(float startX);

    /**
     * 设置坐标。
     *
     * @param startX 移动后的开始坐标
     */
    public abstract void setStartPosition(float startX);


    /**
     * Callbacks from onTouch: onDataChange asks for more data around a given time, in seconds as
     * held in the bean's times, with isLeft telling which request was made; onFinish reports a tap
     * on the corner button.
     */
    public interface OnTrendMoveListener {
        /**
         * 滑动、模型改变
         */
        void onDataChange(OrientationTrendBean orientationTrendBean, long time, boolean isLeft);

        /**
         * Called when a release lands inside bitMapRect_dst.
         */
        void onFinish();

    }

}
