/*
 * A custom view that draws one day's activity summary: a distance icon and value with its unit, a
 * calorie icon and value, the step count, and a half-circle gauge of steps against the daily goal.
 * All drawing uses a fixed 720x1280 design space, and the canvas is scaled to the screen by ratios
 * that onMeasure computes. getDataId_result stores the data source, date, steps, distance string
 * and goal, and drawSportResult reads these fields, so it must be called before the view draws.
 * drawSportResult draws the text and hands its paint to drawDegree, which draws the gauge through
 * getArc. destroyDrawingCache recycles the icons, and drawSportResult reloads them on its next
 * pass.
 */
package com.ellelor.result.am;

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
import android.util.Log;
import android.view.View;

import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.setting.SomeMethods;
import com.ellelor.test.am.GetAM3SData;
import com.ellelor.utils.AMResultTools;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.LinkedHashMap;

public class AM_Result_ActivityView extends View {

    private String TAG = "AM_Result_ActivityView";

    private Context mContext;

    public float mScreenWidth = 0;
    public float mScreenHeigh = 0;

    private GetAM3SData getAM3SData;

    private long date;

    /**
     * Reference size of the design space; every coordinate drawn below is in these units, and
     * onMeasure divides the screen size by it.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);

    private int mAMMapSize;

    /**
     * Zero until onMeasure runs; on a 1080x1920 screen both become 1.5.
     */
    private float ratiox = 0, ratioy = 0;

    //半径和圆心
    private float center_X = 360, center_Y = 330, center_r = 252;

    /**
     * Keys are read as 0 to size-1 by getTotalActivityCalories, so entries are expected under
     * consecutive Integer keys from 0.
     */
    private LinkedHashMap<Integer, AMResultTools.AMTrends> mStepMap;

    /**
     * Index 0 is the distance icon and index 1 the calorie icon; the src and dst arrays use the
     * same indexes.
     */
    private Bitmap[] circle_icon = new Bitmap[2];
    private Rect[] bitMapRect_src = new Rect[2];
    private Rect[] bitMapRect_dst = new Rect[2];


    //文字内容
    private String[] mActiveText = {getResources().getString(R.string.amresults_Active), getResources().getString(R.string.amresults_Nonactive),
            getResources().getString(R.string.amresults_km), getResources().getString(R.string.amresults_kacl), getResources().getString(R.string.amresults_h),
            getResources().getString(R.string.am_unit_steps), getResources().getString(R.string.amresults_mile),
            getResources().getString(R.string.distance_mile_unit), getResources().getString(R.string.am_unit_step)};


    /*
     0,蓝色
     1，灰色
     2，浅灰
     3,深灰
     4,白色*/
    private int[] mColor = {
            Color.parseColor("#4da1da"),
            Color.parseColor("#666666"),
            Color.parseColor("#dadada"),
            Color.parseColor("#cccccc"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#dadada"),
            Color.parseColor("#dcdddd"),
            Color.parseColor("#4968b4"),
            Color.parseColor("#7d90d3"),
            Color.parseColor("#4a9fdc"),
            Color.parseColor("#62ad8a"),
            Color.parseColor("#82cfc0"),
            Color.parseColor("#7992cc"),
    };

    private Shader mShader;

    /**
     * Placeholder value that getDataId_result overwrites with the record's steps.
     */
    private int mAmresult_step = 8800;
    private int mSwimCalories;
    private int mAmresult_calorie = 500;
    /**
     * Formatted distance in km or miles depending on unitAM; null until getDataId_result runs.
     */
    private String mAmresult_distance;
    private String mDate;

    private String mStr_date = "";

    /**
     * With a goal of 0, drawSportResult leaves the gauge angle at 0.
     */
    private int mGoalActive = 0;
    /**
     * Only getDataId_result sets this to true, and only destroyDrawingCache clears it, so it stays
     * true across draws until then.
     */
    private boolean isGetGoal = false;

    /**
     * Read once, when the view is constructed, from the current user.
     */
    private int unitAM = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();  //长度单位：1，公里；其他，英里

    /**
     * Leaves mContext null and the screen size at zero, and loads no icons; only the two-argument
     * constructor sets these up.
     */
    public AM_Result_ActivityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflation constructor: records the screen's pixel size for onMeasure and decodes the two
     * icons.
     */
    public AM_Result_ActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeigh = getResources().getDisplayMetrics().heightPixels;
        initBitmap();
    }

    public AM_Result_ActivityView(Context context) {
        super(context);
    }

    /**
     * 获取数据库内容
     *
     * @param data
     */
    public void getDataId_result(GetAM3SData getAM3SData, Data_TB_AM3S data, LinkedHashMap<Integer, AMResultTools.AMTrends> mStepMap, float eff) {
        // Keeps the data source and date for the calorie lookup done while drawing, and derives
        // the distance string from the steps and date.
        this.getAM3SData = getAM3SData;
        date = data.getDate();
        mDate = PublicMethod.TS2String(data.getDate());
        mAmresult_step = data.getSteps();
        this.mStepMap = mStepMap;
        mAMMapSize = this.mStepMap.size();
        if (unitAM == 1) {
            Log.i(TAG, "距离="+(SomeMethods.getDistance(mContext, mAmresult_step, data.getDate())));
            // The distance from SomeMethods.getDistance is divided by 100000 before formatting, so
            // 530000 becomes 5.3; the miles branch converts that result with Method.kmToMile.
            mAmresult_distance = PublicMethod.ChangeFloat((SomeMethods.getDistance(mContext, mAmresult_step, data.getDate()) / 100000f), 4);
        } else {
            //英里单位
            mAmresult_distance = PublicMethod.ChangeFloat(Method.kmToMile(SomeMethods.getDistance(mContext, mAmresult_step, data.getDate()) / 100000f), 4);
        }
        mAmresult_calorie = (int) data.getCalories();
        // When no goal is stored for that date (0), the goal falls back to 10000 steps.
        if (GetAM3SData.getGoalActiveValues(mContext, data.getDate()) == 0){
            mGoalActive = 10000;
        } else {
            mGoalActive = GetAM3SData.getGoalActiveValues(mContext, data.getDate());
        }
        // The goal counts as reached when the steps equal or exceed it; for example, 10000 steps
        // against a goal of 10000 sets the flag.
        if (mAmresult_step >= mGoalActive) {
            isGetGoal = true;
        }
        Log.i(TAG, "mGoalActive======"+mGoalActive);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The scale per axis maps design units to pixels; for example, 1080/720 gives 1.5.
        ratiox = mScreenWidth / rRect.width();
        ratioy = mScreenHeigh / rRect.height();
        // The view always measures as the full screen size, whatever the parent's specs.
        setMeasuredDimension((int) mScreenWidth, (int) mScreenHeigh);
    }

    /**
     * 初始化资源图片
     */
    private void initBitmap() {
        circle_icon[0] = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.am4result_distance);
        circle_icon[1] = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.am4result_kcal);

        // The source rects cover each whole bitmap; the destination rects below are in design
        // units, so the icons are stretched into 84x80 boxes.
        bitMapRect_src[0] = new Rect(0, 0, circle_icon[0].getWidth(), circle_icon[0].getHeight());
        bitMapRect_src[1] = new Rect(0, 0, circle_icon[1].getWidth(), circle_icon[1].getHeight());
        //距离
        bitMapRect_dst[0] = new Rect(81, 35, 165, 115);
        //卡路里
        bitMapRect_dst[1] = new Rect(571, 35, 655, 115);
    }

    /**
     * 累计卡路里
     * @return
     */
    private int getTotalActivityCalories() {
        // Adds the calories of each step-map entry, truncating each entry to int before summing.
        int activityCalories = 0;
        for(int j = 0; j < mStepMap.size(); j++){
            activityCalories += (int) mStepMap.get(j).getCalories();
        }

        return activityCalories;
    }

    private int getActivityViewCaloriesV2(GetAM3SData growData, long time){
        // The sum is read from the detail database for the given date on every call; it is not the
        // record's calories stored in mAmresult_calorie.
        return growData.getSumCaloriesFromDetailDB(mContext, time);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSportResult(canvas);
    }

    /**
     * 画距离或者步数
     *
     * @param canvas
     */
    private void drawSportResult(Canvas canvas) {
        // Saves and scales the canvas so all the following coordinates are in design units; the
        // matching restore comes after the gauge.
        canvas.save();
        canvas.scale(ratiox, ratioy);
        // The icons are null after destroyDrawingCache, so they are decoded again here before use.
        if (circle_icon[0] == null || circle_icon[1] == null) {
            initBitmap();
        }
        //距离
        canvas.drawBitmap(circle_icon[0], bitMapRect_src[0], bitMapRect_dst[0], null);
        //热量
        canvas.drawBitmap(circle_icon[1], bitMapRect_src[1], bitMapRect_dst[1], null);

        //内容区域
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mColor[1]);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(40);
        paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);

        //热量
        canvas.drawText(getActivityViewCaloriesV2(getAM3SData, date) + "", 614, 146, paint);
        //距离
        if (unitAM == 1) {
            canvas.drawText(mAmresult_distance + "", 113, 146, paint);
            paint.setTypeface(AppsDeviceParameters.typeFace_light);
            paint.setTextSize(24);
            canvas.drawText(mActiveText[2], 113, 176, paint);
            //卡路里
            canvas.drawText(mActiveText[3], 614, 176, paint);
        } else {
            //距离
            canvas.drawText(mAmresult_distance + "", 113, 146, paint);
            paint.setTypeface(AppsDeviceParameters.typeFace_light);
            paint.setTextSize(24);
            //距离单位
            if (AdaptationUtils.equal2L("ar") || AdaptationUtils.equal2L("fa")) {
                canvas.drawText(mActiveText[6], 113, 176, paint);
            } else {
                if (Method.stringToFloat(mAmresult_distance) <= 1){
                    canvas.drawText(mActiveText[7], 113, 176, paint);
                } else {
                    canvas.drawText(mActiveText[6], 113, 176, paint);
                }
            }
            //卡路里
            canvas.drawText(mActiveText[3], 614, 176, paint);
        }

        //步数
        paint.setColor(mColor[1]);
        paint.setTextSize(24);
        paint.setTypeface(AppsDeviceParameters.typeFace_light);
        // Step counts of 0 or 1 take the label at index 8, and larger counts take index 5.
        if (mAmresult_step <= 1) {
            canvas.drawText(mActiveText[8], 360, 268, paint);
        } else {
            canvas.drawText(mActiveText[5], 360, 268, paint);
        }

        Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        p1.setColor(mColor[0]);
        p1.setTextAlign(Paint.Align.CENTER);
        p1.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        p1.setTextSize(80);
        canvas.drawText(mAmresult_step + "", 360, 236, p1);

        int degree = 0;
        if (mGoalActive > 0) {
            // Maps progress to 0–180 degrees of the half circle; for example, 4400 steps against a
            // goal of 8800 gives 90, and anything past the goal is capped at 180.
            degree = (int) (((float) (mAmresult_step * 180) / (float) mGoalActive));
            //刻度（到了最大比例之后，指针就停在当前位置）
            Log.i(TAG, "degree = "+degree);
            degree = degree >= 180 ? 180 : degree;
        }

        // p1 is passed on, and drawDegree changes its style, stroke and shader.
        drawDegree(canvas, p1, degree);
        canvas.restore();

        return;
    }

    /**
     * Draws the goal labels at the two ends of the gauge, a grey background half circle, and a
     * gradient arc whose sweep is the given degree.
     */
    private void drawDegree(Canvas canvas, Paint p, float degree) {

        p.setStrokeWidth(1);
        p.setColor(mColor[1]);
        p.setTextAlign(Paint.Align.RIGHT);
        p.setTextSize(24);
        p.setTypeface(AppsDeviceParameters.typeFace);


        // If the goal is not reached, "0" goes at the left end and the goal at the right end; if
        // it is reached, only the goal number is drawn, at the left end.
        if (!isGetGoal) {
            canvas.drawText("0", 160, 267, p);
        }

        if (isGetGoal) {
            canvas.drawText(mGoalActive + "", 160, 267, p);
        } else {
            p.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mGoalActive + "", 556, 267, p);
        }

        setFocusable(true);
        setFocusableInTouchMode(true);

        // Stroke style makes the arcs 15-unit bands rather than filled wedges.
        p.setStyle(Paint.Style.STROKE);//绘制空心圆
        p.setStrokeWidth(15);
        p.setColor(mColor[6]);

        //绘制底层扇形
        getArc(canvas, 360, 267, 175, 180, 360, p);

        if (isGetGoal) {
            // Colors 10–12 are used once the goal is reached, and 7–9 otherwise; with null
            // positions, SweepGradient spreads the colors evenly around the whole circle about the
            // gauge centre.
            mShader = new SweepGradient(360, 267, new int[]{mColor[10], mColor[11], mColor[12], mColor[12], mColor[11], mColor[10], mColor[10], mColor[11], mColor[12], mColor[12], mColor[11], mColor[10]}, null);
        } else {
            mShader = new SweepGradient(360, 267, new int[]{mColor[7], mColor[8], mColor[9], mColor[9], mColor[8], mColor[7], mColor[7], mColor[8], mColor[9], mColor[9], mColor[8], mColor[7]}, null);
        }

        p.setShader(mShader);

        //根据百分比绘制上层扇形(180度起始点，+degree)
        getArc(canvas, 360, 267, 175, 180, 180 + degree, p);

    }

    public void getArc(Canvas canvas, float x, float y, float radius, float startAngle, float endAngle, Paint paint) {

        // The oval is the bounding square of the circle, and the sweep is endAngle minus
        // startAngle; the round cap set here stays on the paint after the call.
        RectF rectF = new RectF(x - radius, y - radius, x + radius, y + radius);
        Path path = new Path();
        paint.setStrokeCap(Paint.Cap.ROUND);    //滑动到端点时会有一个半圆进行弧度缓冲
        canvas.drawArc(rectF, startAngle, endAngle - startAngle, false, paint);

    }


    /**
     * After this the icons are null until the next draw, which loads them again through initBitmap.
     */
    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        if (circle_icon[0] != null && !circle_icon[0].isRecycled()) {
            circle_icon[0].recycle();
            circle_icon[0] = null;
        }
        if (circle_icon[1] != null && !circle_icon[1].isRecycled()) {
            circle_icon[1].recycle();
            circle_icon[1] = null;
        }
        // Clearing the flag means the next draw shows the not-reached labels and colors until
        // getDataId_result is called again.
        isGetGoal = false;
    }
}
