/*
 * getDataId_result stores the caller's maps and sleep list, works out the day's local midnight in
 * seconds and asks for a redraw; onDraw does all the work from those fields. The drawing area is
 * the view minus its padding. The axis line sits at 65% of the height, with the bars above it, the
 * hour labels just below it and the sleep band under the labels. Steps and swim calories are each
 * scaled against their own highest hour, so bar heights compare hours within one day, not one day
 * with another. Before any data arrives, only the axis and its labels are drawn.
 */
package com.ellelor.result.am.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.ormlite.ormbean.am.TBAMSLResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.am.utils.AmResultTrends;
import com.ellelor.result.am.utils.AmResultTrendsSwim;
import com.ellelor.test.am.bean.AmDetailBean;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 用于AM Result 顶部概览: the day at a glance on a 24-hour axis. Each hour gets a bar of its
 * steps (blue) with the hour's swim calories on top of it (green), and each sleep lies under
 * the axis as a purple band from its start to its end.
 */
public class AmResultActivityTopView extends View {

    /**
     * Colours, in order, for step bars, swim tops, sleep bands, the axis line and the hour labels.
     */
    private static final int COLOR_STEP = Color.parseColor("#4da1da");
    private static final int COLOR_SWIM = Color.parseColor("#62ad8a");
    private static final int COLOR_SLEEP = Color.parseColor("#7992cc");
    private static final int COLOR_AXIS = Color.parseColor("#dadada");
    private static final int COLOR_TEXT = Color.parseColor("#666666");

    /**
     * One paint is reused for every shape and label, so each step sets its colour before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keys are hours 0..23; a missing key or a null map draws no bar for that hour.
     */
    private LinkedHashMap<Integer, AmResultTrends> mStepMap;
    private LinkedHashMap<Integer, AmResultTrendsSwim> mSwimMap;
    private List<TBAMSLResult> mSleepList;
    /** The day's 00:00, in seconds. */
    private long mDayStart;

    public AmResultActivityTopView(Context context) {
        super(context);
    }

    public AmResultActivityTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmResultActivityTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Takes the day (its date), its hourly steps and swim calories (keys 0..23) and its sleeps. */
    public void getDataId_result(AmDetailBean bean, LinkedHashMap<Integer, AmResultTrends> stepMap,
                                 LinkedHashMap<Integer, AmResultTrendsSwim> swimMap, List<TBAMSLResult> sleepList) {
        mStepMap = stepMap;
        mSwimMap = swimMap;
        mSleepList = sleepList;
        Calendar calendar = Calendar.getInstance();
        // bean.getDate() is in seconds. It is turned into milliseconds, set back to local midnight
        // and stored in seconds again, e.g. a date at 14:30 gives that time minus 52200 s.
        calendar.setTimeInMillis(bean.getDate() * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        mDayStart = calendar.getTimeInMillis() / 1000L;
        // The stored fields are read only in onDraw, so a redraw is requested here.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn until layout gives the view a size, or when padding takes all of it.
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        // Text size and every vertical distance follow the height. For example, h = 200 gives 20
        // px text, the axis at paddingTop + 130 and bars up to 110 px tall.
        float textSize = h / 10f;
        float axisY = getPaddingTop() + h * 0.65f;
        float barMax = axisY - getPaddingTop() - textSize;
        // 24 equal slots, one per hour.
        float slot = w / 24f;
        paint.setTypeface(AppsDeviceParameters.typeFace);

        // hourly steps and swim calories, each scaled to the day's highest hour
        int maxStep = 1;
        // Both maxima start at 1, so a day with no data divides by 1 rather than 0.
        float maxSwim = 1;
        for (int i = 0; i < 24; i++) {
            if (mStepMap != null && mStepMap.get(i) != null) {
                maxStep = Math.max(maxStep, mStepMap.get(i).getStep());
            }
            if (mSwimMap != null && mSwimMap.get(i) != null) {
                maxSwim = Math.max(maxSwim, mSwimMap.get(i).getCalories());
            }
        }
        for (int i = 0; i < 24; i++) {
            // Each bar takes the middle 70% of its slot, leaving 15% of the slot on each side.
            float x0 = left + i * slot + slot * 0.15f;
            float x1 = left + (i + 1) * slot - slot * 0.15f;
            // top starts at the axis, so an hour with only swimming puts its green bar on the axis
            // instead of on a step bar.
            float top = axisY;
            if (mStepMap != null && mStepMap.get(i) != null && mStepMap.get(i).getStep() > 0) {
                // Steps use at most 70% of barMax. With barMax 110, a day's peak of 5000 steps and
                // 2500 steps in this hour, the bar is 38.5 px tall.
                top = axisY - barMax * 0.7f * mStepMap.get(i).getStep() / maxStep;
                paint.setColor(COLOR_STEP);
                canvas.drawRect(x0, top, x1, axisY, paint);
            }
            if (mSwimMap != null && mSwimMap.get(i) != null && mSwimMap.get(i).getCalories() > 0) {
                // Swimming gets the other 30%, so a bar reaches barMax only when the day's top
                // step hour and top swim hour are the same hour.
                float swimTop = top - barMax * 0.3f * mSwimMap.get(i).getCalories() / maxSwim;
                paint.setColor(COLOR_SWIM);
                canvas.drawRect(x0, swimTop, x1, top, paint);
            }
        }

        // the axis with 0, 6, 12, 18 and 24 o'clock
        paint.setColor(COLOR_AXIS);
        paint.setStrokeWidth(2);
        canvas.drawLine(left, axisY, left + w, axisY, paint);
        paint.setColor(COLOR_TEXT);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Labels at 0, 6, 12, 18 and 24 sit on slot borders, so 0 and 24 are centred on the two
        // ends of the axis.
        for (int hour = 0; hour <= 24; hour += 6) {
            canvas.drawText(String.valueOf(hour), left + hour * slot, axisY + textSize * 1.2f, paint);
        }

        // sleeps, clipped to this day
        if (mSleepList != null) {
            // The band starts below the labels, is 1.5 text heights tall and is cut short at the
            // bottom padding.
            float bandTop = axisY + textSize * 1.8f;
            float bandBottom = Math.min(getPaddingTop() + h, bandTop + textSize * 1.5f);
            paint.setColor(COLOR_SLEEP);
            for (TBAMSLResult sleep : mSleepList) {
                // Start and end become seconds from midnight, clamped to 0..86400 and turned into
                // fractions of the day. A sleep from 22:00 the day before to 06:00 gives 0 to
                // 0.25.
                float from = Math.max(0, sleep.getAmslSleepStartTime() - mDayStart) / 86400f;
                float to = Math.min(86400, sleep.getAmslSleepEndTime() - mDayStart) / 86400f;
                // Sleeps lying wholly before or after this day end up with to <= from and are
                // skipped.
                if (to > from) {
                    canvas.drawRect(left + from * w, bandTop, left + to * w, bandBottom, paint);
                }
            }
        }
    }
}
