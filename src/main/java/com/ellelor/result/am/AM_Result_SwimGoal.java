/*
 * Draws a swim result card as a custom view: a swim icon, a semicircular progress ring toward a
 * time goal, the swum time split into hours, minutes and seconds with unit labels, and the goal as
 * a text label. Callers pass the time and goal through setSwimDatas, which stores them as strings
 * plus a progress fraction and a reached flag, and onDraw reads that state. All positions are
 * given in a 720 by 1280 design space that onMeasure scales to the screen size. The time text is
 * centred by adding widths into shared fields during a draw and zeroing them afterwards.
 */
package com.ellelor.result.am;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

/**
 * Swim Goal UI---Chart
 */
@SuppressLint("UseValueOf")
public class AM_Result_SwimGoal extends View {

    private final String TAG = "AM_Result_SwimGoal";
    private Context mContext;

    // swim datas
    private  String hours = "";
    private  String mins = "";
    private  String seconds = "";
    /**
     * Unit labels loaded from string resources in initData; they are drawn after each number and
     * are also used by calculateGoalValue.
     */
    private  String hourUnit;
    private  String minUnit;
    private  String secondUnit;

    // swim goals
    private int swimGoal = 0; //s

    /**
     * Decoded in initData; destroyDrawingCache may recycle and null it, and drawSwimIcon decodes
     * it again when it finds null.
     */
    private Bitmap iconSwimBitmap;
    private Rect mIconBoundSrc;
    private Rect mIconBoundDst;

    // screen
    private float mScreenWidth = 0;
    private float mScreenHeigh = 0;
    /**
     * Scale factors from the design space to screen pixels, set in onMeasure and applied with
     * canvas.scale before each drawing pass.
     */
    private float mRatiox = 1f;
    private float mRatioy = 1f;

    /**
     * Swum seconds divided by the goal seconds; the progress arc sweeps 180 times this value, so
     * it is below 1 whenever the goal is not reached.
     */
    private float goalReachedPercent = 0;
    /**
     * Widths measured while drawing the time text: each later piece's x offset adds the widths of
     * the pieces before it, and boundWidthTotal holds the whole width used for centring.
     */
    private float boundWidthH = 0;
    private float boundWidthHU = 0;
    private float boundWidthM = 0;
    private float boundWidthMU = 0;
    private float boundWidthS = 0;
    private float boundWidthTotal = 0;
    private boolean goalReachedFlag = false;

    /**
     * Design-space size; only its width and height are used, as divisors for the scale ratios.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);

    private PaintFlagsDrawFilter drawFilter;

    //paint
    private Paint paint;
    private Rect mTextBound = new Rect();

    // shader for swim goal ring
    private Shader mShader;
    /**
     * Index 0 colours the large time text, index 1 the small min and max labels, and index 2 the
     * grey background track.
     */
    private int[] utilColor = new int[]{Color.parseColor("#4da1da"),
            Color.parseColor("#666666"),
            Color.parseColor("#dcdddd")};
    private int[] goalNotReachedColors = new int[] { Color.parseColor("#8ad0fd"), Color.parseColor("#77c2f2"),
            Color.parseColor("#5caee1"), Color.parseColor("#4aa0d6") };
    private int[] goalReachedColors = new int[] { Color.parseColor("#62ad8a"), Color.parseColor("#82cfc0"),
            Color.parseColor("#7992cc") };


    /**
     * Screen size is read once here and later used by onMeasure as the view size.
     */
    public AM_Result_SwimGoal(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.mScreenWidth = metrics.widthPixels;
        this.mScreenHeigh = metrics.heightPixels;

        this.paint = new Paint();
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        initData();
    }

    /**
     * Takes the swum time as separate hours, minutes and seconds and the goal in seconds. For 0 h
     * 30 min 0 s with a goal of 3600 the total is 1800, the fraction 0.5 and the flag false.
     */
    @SuppressLint("UseValueOf")
    public void setSwimDatas(int hrs, int mins, int second, int goal) {
        this.hours = String.valueOf(hrs);
        this.mins = String.valueOf(mins);
        this.seconds = String.valueOf(second);
        this.swimGoal = goal;
        int totalSeconds = hrs * 3600 + mins * 60 + second;
        this.goalReachedPercent = ((float) totalSeconds) / goal;
        goalReachedFlag = totalSeconds >= goal ? true : false;
    }

    /**
     * Loads the unit strings and the icon from resources.
     */
    private void initData() {
        this.hourUnit = getResources().getString(R.string.AM4Result_H);
        this.minUnit = getResources().getString(R.string.AM4Result_Mins);
        this.secondUnit = getResources().getString(R.string.AM4Result_s);

        iconSwimBitmap =  BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_swim_handrail);
        mIconBoundSrc = new Rect(0, 0, 50, 32);// bitmap source rect
        // Destination box in design units; drawSwimIcon passes a null source, so the whole bitmap
        // is stretched into this 50 by 32 box.
        mIconBoundDst = new Rect(333, 114, 383, 146);//relative position --> locate bitmap in canvas
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The ratios map the 720 by 1280 design onto the screen, and the measured size is set to
        // the full screen rather than to what the parent offered.
        this.mRatiox = mScreenWidth / rRect.width();
        this.mRatioy = mScreenHeigh / rRect.height();
        setMeasuredDimension((int) mScreenWidth, (int) mScreenHeigh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is set to null at the end of every draw, so each draw after the first builds a
        // new one here.
        if (paint == null) {
            paint = new Paint();
        }

        // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas.
        canvas.setDrawFilter(drawFilter);

        drawSwimIcon(canvas);
        drawGoalReachedRing(canvas);

        if (this.paint != null) {
            paint = null;
        }
    }

    /**
     * Draws the icon in its own save and restore pair so the scale does not stack with the ring's
     * scale.
     */
    private void drawSwimIcon(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        if (iconSwimBitmap == null) {
            iconSwimBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_swim_handrail);
        }
        canvas.drawBitmap(iconSwimBitmap, null, mIconBoundDst, null);
        canvas.restore();
    }

    private void drawGoalReachedRing(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatiox, mRatioy);

        paint.setStrokeWidth(1);
        paint.setColor(utilColor[1]);

        // Labels sit level with the ring's ends: the ring spans x 185 to 535, so "0" ends at x 160
        // to its left and the goal starts at x 556 to its right.
        if (!goalReachedFlag) {
            // min
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(24f);
            paint.setTypeface(AppsDeviceParameters.typeFace);
            canvas.drawText("0", 160 , 214 , paint);
            // max
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(calculateGoalValue(), 556, 214, paint);
        } else {// touch the goal, only draw max value
            // Once the goal is reached only the goal text is shown, taking the left slot.
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(24f);
            paint.setTypeface(AppsDeviceParameters.typeFace);
            canvas.drawText(calculateGoalValue(), 160, 214, paint);
        }


        paint.setColor(utilColor[0]);
        paint.setTextSize(60f);
        paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);

        if (!goalReachedFlag) {
            // The width of all three numbers together is added even when some are hidden, so for 0
            // h 30 min 0 s the string "0300" is measured.
            String timeStr = hours + mins + seconds;
            paint.getTextBounds(timeStr, 0, timeStr.length(), mTextBound);
            boundWidthTotal += mTextBound.width();
            // The branch picks which parts are drawn and which units count toward the width; a
            // part equal to "0" is left out, and when all three are "0" no branch matches and no
            // time is drawn.
            if (!hours.equals("0") && !mins.equals("0") && !seconds.equals("0")) {
                getTotalStringWidth(hourUnit + minUnit + secondUnit);
                drawHours(canvas);
                drawMins(canvas);
                drawSeconds(canvas);

            } else if (hours.equals("0") && !mins.equals("0") && !seconds.equals("0")) {
                getTotalStringWidth(minUnit + secondUnit);
                drawMins(canvas);
                drawSeconds(canvas);
            } else if (!hours.equals("0") && mins.equals("0") && !seconds.equals("0")) {
                getTotalStringWidth(hourUnit + secondUnit);
                drawHours(canvas);
                drawSeconds(canvas);
            } else if (!hours.equals("0") && !mins.equals("0") && seconds.equals("0")) {
                getTotalStringWidth(hourUnit + minUnit);
                drawHours(canvas);
                drawMins(canvas);
            } else if (!hours.equals("0") && mins.equals("0") && seconds.equals("0")) {
                getTotalStringWidth(hourUnit);
                drawHours(canvas);
            } else if (hours.equals("0") && !mins.equals("0") && seconds.equals("0")) {
                getTotalStringWidth(minUnit);
                drawMins(canvas);
            } else if (hours.equals("0") && mins.equals("0") && !seconds.equals("0")) {
                getTotalStringWidth(secondUnit);
                drawSeconds(canvas);
            }

            // The widths are added to fields with +=, so they must be zeroed after each frame or
            // the text would drift left on every redraw.
            resetAllValues();
        } else {
            paint.setTextAlign(Paint.Align.CENTER);
            // With the goal reached, the time is replaced by a centred "100%".
            canvas.drawText("100%", 360 - 4, 210, paint);
        }

        setFocusable(true);
        setFocusableInTouchMode(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(15);
        paint.setColor(utilColor[2]);
        // only not reached the goal draw this below circle
        if (!goalReachedFlag) {
            // Grey track drawn first under the coloured arc: from 180 degrees (9 o'clock)
            // clockwise through the top to 360 (3 o'clock).
            drawGoalArc(canvas, 360, 210, 175f, 180, 360, paint);

            // 运动目标渐变 shader
            mShader = new SweepGradient(360, 210,
                    new int[] { goalNotReachedColors[0], goalNotReachedColors[1], goalNotReachedColors[2],
                            goalNotReachedColors[3], goalNotReachedColors[2], goalNotReachedColors[1],
                            goalNotReachedColors[0], goalNotReachedColors[1], goalNotReachedColors[2],
                            goalNotReachedColors[3], goalNotReachedColors[2], goalNotReachedColors[1],
                            goalNotReachedColors[0]},
                    null);
            // With null positions the colours are spread evenly around the full circle starting at
            // 3 o'clock; the array is symmetric, so the colours mirror across the circle.
            paint.setShader(mShader);
            // For a fraction of 0.5 the end angle is 270, a 90 degree sweep from 9 o'clock to the
            // top of the ring.
            drawGoalArc(canvas,360,210,175f,180,180 + 180 * goalReachedPercent,paint);
        } else {
            // 运动目标渐变 shader
            mShader = new SweepGradient(360, 210,
                    new int[] { goalReachedColors[0], goalReachedColors[1], goalReachedColors[2],
                            goalReachedColors[1], goalReachedColors[0],
                            goalReachedColors[1], goalReachedColors[2],
                            goalReachedColors[1],
                            goalReachedColors[0]},
                    null);
            paint.setShader(mShader);
            // A reached goal fills the whole upper semicircle with the second gradient.
            drawGoalArc(canvas, 360, 210, 175f, 180, 360, paint);
        }
        canvas.restore();
    }

    /**
     * Adds the width of the visible unit labels at size 30 plus 38 fixed pixels of spacing to the
     * digit width already held in boundWidthTotal.
     */
    public void getTotalStringWidth(String totalUnitString) {
        paint.setTextSize(30f);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.getTextBounds(totalUnitString, 0, totalUnitString.length(), mTextBound);
        boundWidthTotal += mTextBound.width() + 38.0f;
    }

    /**
     * Starts at x 364 minus half the total width, so the time text is centred near x 364; the unit
     * follows 10 pixels after the digits.
     */
    public void drawHours(Canvas canvas) {
        paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        paint.setTextSize(60f);
        paint.getTextBounds(hours, 0, hours.length(), mTextBound);
        canvas.drawText(hours, 364 - boundWidthTotal / 2, 210, paint);
        boundWidthH = mTextBound.width();
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(30f);
        paint.getTextBounds(hourUnit, 0, hourUnit.length(), mTextBound);
        canvas.drawText(hourUnit, 364 - boundWidthTotal / 2 + boundWidthH + 10, 210, paint);
        boundWidthHU = mTextBound.width();
    }

    public void drawMins(Canvas canvas) {
        paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        paint.setTextSize(60f);
        paint.getTextBounds(mins, 0, mins.length(), mTextBound);
        // Offsets by the hour number and unit widths, which stay 0 after a reset when hours are
        // not drawn.
        canvas.drawText(mins, 364 - boundWidthTotal / 2 + boundWidthH + boundWidthHU + 5 + 9, 210, paint);
        boundWidthM = mTextBound.width();
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(30f);
        paint.getTextBounds(minUnit, 0, minUnit.length(), mTextBound);
        canvas.drawText(minUnit, 364 - boundWidthTotal / 2 + boundWidthH + boundWidthHU + boundWidthM + 14 + 10, 210, paint);
        boundWidthMU = mTextBound.width();
    }

    public void drawSeconds(Canvas canvas) {
        paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        paint.setTextSize(60f);
        paint.getTextBounds(seconds, 0, seconds.length(), mTextBound);
        // Same scheme as drawMins, adding the minute widths and a larger fixed gap.
        canvas.drawText(seconds, 364 - boundWidthTotal / 2 + boundWidthH + boundWidthHU + boundWidthM + boundWidthMU + 8 + 20 , 210, paint);
        boundWidthS = mTextBound.width();
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextSize(30f);
        paint.getTextBounds(secondUnit, 0, secondUnit.length(), mTextBound);
        canvas.drawText(secondUnit, 364 - boundWidthTotal / 2 + boundWidthH + boundWidthHU + boundWidthM + boundWidthMU + boundWidthS + 28 + 10, 210, paint);
    }

    /**
     * reset all values
     */
    public void resetAllValues() {
        boundWidthH = 0;
        boundWidthHU = 0;
        boundWidthM = 0;
        boundWidthMU = 0;
        boundWidthS = 0;
        boundWidthTotal = 0;
    }

    /**
     * calculate goal value
     * @return string type
     */
    public String calculateGoalValue() {
        // Splits the goal into whole hours and remaining minutes and drops leftover seconds: 5400
        // gives "1 " plus the hour unit plus " 30 " plus the minute unit, 3600 gives only the hour
        // part, and any goal under 60 gives "no goal".
        int hrs = swimGoal / 3600;
        int mins = swimGoal % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (hrs != 0 && mins != 0) {
            sb.append(hrs);
            sb.append(" ");
            sb.append(hourUnit);
            sb.append(" ");
            sb.append(mins);
            sb.append(" ");
            sb.append(minUnit);
        } else if (hrs != 0 && mins == 0) {
            sb.append(hrs);
            sb.append(" ");
            sb.append(hourUnit);
        } else if (hrs == 0 && mins != 0) {
            sb.append(mins);
            sb.append(" ");
            sb.append(minUnit);
        } else {
            sb.append("no goal");
        }
        return sb.toString();
    }

    /**
     * Builds the bounding square of a circle of radius r centred on (x, y) and draws an open arc
     * with round caps, sweeping clockwise from startAngle by endAngle minus startAngle.
     */
    public void drawGoalArc(Canvas canvas,float x,float y,float r,float startAngle,float endAngle,Paint paint)
    {
        RectF r2 = new RectF();
        r2.set(x - r,y - r,x + r,y + r);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(r2, startAngle, endAngle - startAngle, false, paint);
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        // The icon is decoded again on the next draw after this call.
        // Clearing the flag means the next data set decides which layout is drawn.
        if (iconSwimBitmap != null && !iconSwimBitmap.isRecycled()) {
            iconSwimBitmap.recycle();
            iconSwimBitmap = null;
        }
        goalReachedFlag = false;
    }
}
