/*
 * Draws a daily activity summary: a distance icon and value on the left, a calorie icon and value
 * on the right, the step count in the middle, and a semicircular arc that fills with steps against
 * the step goal. getDataId_result loads steps, distance, calories and the goal; until it runs, the
 * field defaults are drawn. onMeasure turns the screen size into scale ratios, and onDraw draws
 * everything at fixed coordinates in a 720 by 1280 layout space scaled by those ratios. The goal
 * flag set while loading decides where the goal number goes and which colours fill the arc.
 */
package com.ellelor.result.am.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.am.utils.AmResultTrends;
import com.ellelor.setting.controller.SettingsUtils;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.test.am.controller.AmDataController;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.LinkedHashMap;

/**
 * 用于AM Result，在交互中，手动跟新步数，步数
 */
public class AmResultActivityExerciseView extends View {
    private String TAG = "AM_Result_ActivityView";

    /**
     * Reference layout size: every coordinate drawn below assumes a 720 by 1280 canvas, which is
     * then scaled to the real screen.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);
    private Shader mShader;
    private float ratiox = 0, ratioy = 0;
    private Context mContext;

    public float mScreenWidth = 0;
    public float mScreenHeigh = 0;

    /**
     * Index 0 is the distance icon and index 1 the calorie icon; each src rect covers the whole
     * bitmap and each dst rect places it in layout coordinates.
     */
    private Bitmap[] circle_icon = new Bitmap[2];
    private Rect[] bitMapRect_src = new Rect[2];
    private Rect[] bitMapRect_dst = new Rect[2];

    private float center_X = 360;
    private float center_Y = 330;
    private float center_r = 252;
    /**
     * Indices used in drawing: 2 km, 3 kcal, 5 steps, 6 mile, 7 distance mile unit, 8 step; the
     * singular or plural form is chosen by value in drawSportResult.
     */
    private String[] mActiveText = {
        getResources().getString(R.string.amresults_Active),
        getResources().getString(R.string.amresults_Nonactive),
        getResources().getString(R.string.amresults_km),
        getResources().getString(R.string.amresults_kacl),
        getResources().getString(R.string.amresults_h),
        getResources().getString(R.string.am_unit_steps),
        getResources().getString(R.string.amresults_mile),
        getResources().getString(R.string.distance_mile_unit),
        getResources().getString(R.string.am_unit_step)
    };
    /**
     * Indices used: 0 step number, 1 grey label text, 6 arc track, 7 to 9 arc gradient below goal,
     * 10 to 12 arc gradient once the goal is reached.
     */
    private int[] mColor = {
        Color.parseColor("#4da1da"), Color.parseColor("#666666"), Color.parseColor("#dadada"),
        Color.parseColor("#cccccc"), Color.parseColor("#ffffff"), Color.parseColor("#dadada"),
        Color.parseColor("#dcdddd"), Color.parseColor("#4968b4"), Color.parseColor("#7d90d3"),
        Color.parseColor("#4a9fdc"), Color.parseColor("#62ad8a"), Color.parseColor("#82cfc0"),
        Color.parseColor("#7992cc")
    };
    private String mAmresult_distance;
    private int mAmresult_step = 8800, mAmresult_calorie = 500, mAMMapSize, mSwimCalories;
    private String mDate;
    private String mStr_date = "";
    private int mGoalActive = 0;
    /**
     * Set to true only in getDataId_result and cleared only in destroyDrawingCache, so it persists
     * across data loads until the cache is destroyed.
     */
    private boolean isGetGoal = false;
    /**
     * Read once when the view is built; 0 selects kilometres, and any other value selects miles
     * everywhere in this view.
     */
    private int unitAM = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();

    private LinkedHashMap<Integer, AmResultTrends> mStepMap;
    public AmResultActivityExerciseView(Context context) {
        super(context);
    }

    /**
     * Of the three constructors, only this one records the context and screen size and decodes the
     * icons; this is the one layout inflation calls.
     */
    public AmResultActivityExerciseView(Context c, AttributeSet attrs) {
        super(c, attrs);
        mContext = c;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeigh = getResources().getDisplayMetrics().heightPixels;
        initBitmap();
    }

    public AmResultActivityExerciseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills every field that onDraw reads; the caller must invalidate the view afterwards to see
     * the new values.
     */
    public void getDataId_result(AmDetailBean bean, LinkedHashMap<Integer, AmResultTrends> l_steps, float m_UseSwim) {
        mDate = PublicMethod.TS2String(bean.getDate());
        mAmresult_step = bean.getSteps();

        mStepMap = l_steps;
        mAMMapSize = l_steps.size();
        // The distance from SettingsUtils is divided by 100000, then converted to miles when
        // needed and formatted to a string through ChangeFloat with argument 4.
        if (unitAM == 0){
            mAmresult_distance= PublicMethod.ChangeFloat(SettingsUtils.getDistance(mContext,mAmresult_step,bean.getDate())/100000.0F, 4);
        }else{
            mAmresult_distance= PublicMethod.ChangeFloat(Method.kmToMile(SettingsUtils.getDistance(mContext,mAmresult_step,bean.getDate()) / 100000.0F),4);
        }

        // calories
        mAmresult_calorie = new AmDataController().getAmSumCaloriesForListAndResult(bean.getDate());

        // steps goal
        mGoalActive = AmDataController.getAmActiveGoalValueForListAndResult(bean.getDate());
        // A stored goal of 0 falls back to 10000 steps, which also keeps the division in
        // drawSportResult away from zero.
        if (mGoalActive == 0) {
            mGoalActive = 10000;
        }

        // Reaching the goal exactly counts, e.g. 10000 steps against a 10000 goal sets the flag.
        if (mAmresult_step >= mGoalActive) {
            isGetGoal = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ratios map layout units to pixels, e.g. a 1080 by 1920 screen gives 1.5 and 1.5.
        ratiox = mScreenWidth / rRect.width();
        ratioy = mScreenHeigh / rRect.height();
        // The measure specs are ignored; the view always takes the full screen width and height.
        setMeasuredDimension((int) mScreenWidth, (int) mScreenHeigh);
    }

    private void initBitmap() {
        circle_icon[0] = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.am4result_distance);
        circle_icon[1] = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.am4result_kcal);

        bitMapRect_src[0] = new Rect(0, 0, circle_icon[0].getWidth(), circle_icon[0].getHeight());
        bitMapRect_src[1] = new Rect(0, 0, circle_icon[1].getWidth(), circle_icon[1].getHeight());

        bitMapRect_dst[0] = new Rect(81, 35, 165, 115);
        bitMapRect_dst[1] = new Rect(571, 35, 655, 115);
    }

    /**
     * Looks up keys 0 through size minus 1, so the map must be keyed by consecutive integers
     * starting at 0 or a lookup returns null.
     */
    private int getTotalActivityCalories() {
        int k1 = 0;
        for (int i = 0; i < mStepMap.size(); i++) {
            int k = (int) (mStepMap.get(i).getCalories());
            k1 = k1 + k;
        }
        return k1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSportResult(canvas);
    }

    private void drawSportResult(Canvas canvas) {
        // Re-decodes the icons when destroyDrawingCache has released them.
        if (circle_icon[0] == null || circle_icon[1] == null) {
            initBitmap();
        }
        canvas.save();
        // Scaling here lets every draw call below use layout coordinates; the matching restore at
        // the end undoes it.
        canvas.scale(ratiox, ratioy);
        canvas.drawBitmap(circle_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
        canvas.drawBitmap(circle_icon[1], bitMapRect_src[1], bitMapRect_dst[1], null);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(mColor[1]);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(40);
        p.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        // calories
        canvas.drawText("" + mAmresult_calorie, 614, 146, p);
        // distance
        if(unitAM == 0){
            canvas.drawText("" + mAmresult_distance,113,146,p);
            p.setTypeface(AppsDeviceParameters.typeFace_light);
            p.setTextSize(24);
            canvas.drawText("" + mActiveText[2], 113, 176, p);
        }else{
            canvas.drawText("" + mAmresult_distance,113,146,p);
            p.setTypeface(AppsDeviceParameters.typeFace_light);
            p.setTextSize(24);
            // Arabic and Farsi always use the index 6 label; other languages use the index 7 label
            // for distances of at most 1 and index 6 otherwise.
            if(AdaptationUtils.equal2L("ar")||AdaptationUtils.equal2L("fa")){
                canvas.drawText("" + mActiveText[6], 113, 176, p);
            }else {
                if (Method.stringToFloat(mAmresult_distance) <= 1){
                    canvas.drawText("" + mActiveText[7], 113, 176, p);

                }else{
                    canvas.drawText("" + mActiveText[6], 113, 176, p);
                }
            }
        }

        canvas.drawText("" + mActiveText[3], 614, 176, p);

        // step
        p.setColor(mColor[1]);
        p.setTextSize(24);
        p.setTypeface(AppsDeviceParameters.typeFace_light);
        // 0 and 1 take the singular step label, larger counts the plural.
        if(mAmresult_step <= 1){
            canvas.drawText(""+mActiveText[8], center_X, 268, p);
        }else{
            canvas.drawText("" + mActiveText[5], center_X, 268, p);
        }

        Paint sportStepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sportStepPaint.setColor(mColor[0]);
        sportStepPaint.setTextAlign(Paint.Align.CENTER);
        sportStepPaint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        sportStepPaint.setTextSize(80);
        canvas.drawText(mAmresult_step + "", center_X, 236, sportStepPaint);

        /** Degree */
        int degree = 0;
        // Maps steps onto a half circle: e.g. 8800 steps against a 10000 goal gives 158 degrees
        // (158.4 truncated), and anything at or past the goal is capped at 180.
        if (mGoalActive > 0) {
            degree = (int) ((float) (180 * mAmresult_step) / mGoalActive);
            if (degree >= 180) {
                degree = 180;
            }
        }
        drawDegree(canvas, sportStepPaint, degree);

        canvas.restore();
    }

    // Degree
    private void drawDegree(Canvas canvas, Paint p, float progress) {
        p.setStrokeWidth(1);
        p.setColor(mColor[1]);
        p.setTextAlign(Paint.Align.RIGHT);
        p.setTextSize(24);
        p.setTypeface(AppsDeviceParameters.typeFace);
        // Below the goal, "0" sits left of the arc and the goal number right of it; once the goal
        // is reached, the goal number replaces the "0" on the left.
        if (!isGetGoal) {
            canvas.drawText("0", 160, 267, p);
        }

        if (isGetGoal) {
            canvas.drawText(mGoalActive+"", 160, 267, p);
        } else {
            p.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mGoalActive+"", 556, 267, p);
        }

        setFocusable(true);
        setFocusableInTouchMode(true);
        // This paint arrives from drawSportResult and is switched to a stroke here; it is rebuilt
        // on every draw, so these changes do not carry over.
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(15);
        p.setColor(mColor[6]);
        // Grey track: angle 180 is the left end, and sweeping clockwise to 360 traces the upper
        // half of a circle of radius 175 centred at (360, 267).
        getArc(canvas, center_X, 267, 175, 180, 360, p);

        // The gradient is centred on the arc's centre and spreads twelve colours evenly around the
        // full circle, so the arc shows only the part it passes over.
        if (isGetGoal) {
            int[] colors = new int[] {mColor[10], mColor[11], mColor[12], mColor[12], mColor[11], mColor[10],
                mColor[10], mColor[11], mColor[12], mColor[12], mColor[11], mColor[10] };
            mShader = new SweepGradient(center_X, 267, colors, null);
        } else {
            int[] color = new int[] {mColor[7], mColor[8], mColor[9], mColor[9], mColor[8], mColor[7],
                mColor[7], mColor[8], mColor[9], mColor[9], mColor[8], mColor[7] };
            mShader = new SweepGradient(center_X, 267, color, null);
        }
        p.setShader(mShader);
        // The coloured arc starts at the left end like the track and sweeps clockwise by the
        // progress degrees computed in drawSportResult.
        getArc(canvas, center_X, 267, 175, 180, 180 + progress, p);
    }

    /**
     * Draws a stroke-only arc on the square that bounds a circle of radius r, sweeping from start
     * by end minus start degrees, with rounded ends.
     */
    public void getArc(Canvas canvas, float centerx, float centery, float r, float start, float end, Paint p) {
        RectF oval = new RectF(centerx - r, centery - r, centerx + r, centery + r);
        new Path();
        p.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(oval, start, end - start, false, p);
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        // The icons are decoded in the constructor, and drawSportResult decodes them again if
        // they were released here before it draws them.
        if ((circle_icon[0] != null) && (!circle_icon[0].isRecycled())) {
            circle_icon[0].recycle();
            circle_icon[0] = null;
        }
        if ((circle_icon[1] != null) && (!circle_icon[1].isRecycled())) {
            circle_icon[1].recycle();
            circle_icon[1] = null;
        }
        // Cleared so that the next getDataId_result works the flag out again from scratch.
        isGetGoal = false;
    }
}
