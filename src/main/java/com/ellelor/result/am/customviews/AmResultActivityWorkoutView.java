/*
 * Draws one row per workout in the list passed to getDataId_result: a minutes badge, a
 * start-to-end time range, and the steps, distance and calories. All drawing happens at fixed
 * coordinates in a 720 by 1280 layout space scaled to the screen. onMeasure sizes the view from
 * the number of workouts. The list must be set before the first draw because the row loop reads it
 * without a null check.
 */
package com.ellelor.result.am.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ellelor.db.ormlite.ormbean.am.TBWorkout;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.widget_view.AutoFontSizeTextView;

import prireVel.V2.R;

import java.util.Calendar;
import java.util.List;

/**
 * 用于AM Result，在Workout模式下，跟新Workout信息
 */

public class AmResultActivityWorkoutView extends AutoFontSizeTextView {
    private String TAG = "AM_Result_WorkOut";

    /**
     * Reference layout size; ratiox and ratioy map these units to screen pixels.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);
    private float ratiox = 0, ratioy = 0;

    public float mScreenWidth = 0;
    public float mScreenHeigh = 0;

    /**
     * Read once at construction; 0 selects kilometres, any other value miles.
     */
    private int unitAM = AppsDeviceParameters.currentUserBean.getCurrentUserUnit().getLengthUnit();
    /**
     * Index 0 steps, 1 km, 2 mile, 3 kcal, 4 distance mile unit, the form used for distances of at
     * most one mile.
     */
    private String[] mActiveText = {
        getResources().getString(R.string.AM4Result_Steps),
        getResources().getString(R.string.amresults_km),
        getResources().getString(R.string.amresults_mile),
        getResources().getString(R.string.amresults_kacl),
        getResources().getString(R.string.distance_mile_unit),
    };
    private int[] mColor = {
        Color.parseColor("#D8EEFD"), Color.parseColor("#D7EEFE"), Color.parseColor("#4DA1DA"),
        Color.parseColor("#666666"), Color.parseColor("#999999"),
    };
    private int mAmresult_step = 8800;
    private Context mContext;
    private List<TBWorkout> mListWorkOut;
    public AmResultActivityWorkoutView(Context context) {
        super(context);
    }

    /**
     * Of the three constructors, only this one stores the context and screen size that measuring
     * and drawing depend on.
     */
    public AmResultActivityWorkoutView(Context c, AttributeSet attrs) {
        super(c, attrs);
        mContext = c;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeigh = getResources().getDisplayMetrics().heightPixels;
    }

    public AmResultActivityWorkoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the workout list is used in drawing; the caller must request a new layout and draw
     * after calling this.
     */
    public void getDataId_result(AmDetailBean bean, List<TBWorkout> bw_l) {
        mListWorkOut = bw_l;
        mAmresult_step = bean.getSteps();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ratiox = mScreenWidth / rRect.width();
        ratioy = mScreenHeigh / rRect.height();
        // With no list yet, the size measured by the superclass stands.
        if(mListWorkOut != null){
            if(mListWorkOut.size() > 1){
                // Height is 175 layout units per workout, e.g. 3 workouts at ratioy 1.5 gives 787
                // pixels (787.5 truncated); a single workout, or an empty list, gets 195 units.
                setMeasuredDimension((int) mScreenWidth, (int) (175 * mListWorkOut.size() * ratioy));

            }else{
                setMeasuredDimension((int) mScreenWidth, (int) (195 * ratioy));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWorkoutBG(canvas);
        drawValues(canvas);
    }

    //workout_background
    private void drawWorkoutBG(Canvas canvas) {
        canvas.save();
        canvas.scale(ratiox, ratioy);

        Paint pao = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint pao1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The bar segments step 195 units per row while the content steps 150 units per row.
        for (int i = 0; i < mListWorkOut.size(); i++) {
            pao.setColor(mColor[0]);
            canvas.drawRect(54, 195 * i, 64, 195 * (i + 1), pao);

            pao1.setColor(Color.parseColor("#ffffff"));
            pao1.setStrokeCap(Paint.Cap.ROUND);
            pao1.setStrokeWidth(46);
            canvas.drawLine(88, 150 * i + 78, 372, 150 * i + 78, pao1);

            pao1.setColor(mColor[1]);
            canvas.drawCircle(58, 150 * i + 78, 41, pao1);

            pao.setColor(mColor[2]);
            pao.setTextSize(40);
            pao.setTextAlign(Paint.Align.CENTER);
            pao.setTypeface(AppsDeviceParameters.typeFace);
            canvas.drawText("" + mListWorkOut.get(i).getWorkoutSpendMinutes(), 58, 150 * i + 80, pao);
            pao.setTextSize(18);
            canvas.drawText(getResources().getString(R.string.AM4Result_Mins), 58, 150 * i + 78 + 26, pao);

            pao.setTextSize(30);
            pao.setColor(mColor[3]);
            pao.setTextAlign(Paint.Align.LEFT);
            // The creation time is in seconds (it is multiplied by 1000 for Calendar), so the end
            // time adds the duration in seconds, minutes times 60.
            long st = mListWorkOut.get(i).getWorkoutPhoneCreateTime();
            int duration = mListWorkOut.get(i).getWorkoutSpendMinutes() * 60;

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(st * 1000);
            canvas.drawText("" + PublicMethod.getDefaultDateTimerString(mContext, PublicMethod.TS2String(st), 2) + "—" +
                    PublicMethod.getDefaultDateTimerString(mContext, PublicMethod.TS2String(st + duration), 2), 110, 150 * i + 90,
                    pao);

            // "Steps" "KM"
            pao.setTextSize(24);
            pao.setColor(mColor[4]);
            canvas.drawText("" + mActiveText[0], 210, 150 * i + 172, pao);
            if(unitAM == 0){
                canvas.drawText("" + mActiveText[1], 426, 150 * i + 172, pao);
            }else{
                // Workout distance is divided by 1000 before the mile conversion; at most one mile
                // takes the singular mile label.
                if (Method.kmToMileDouble(mListWorkOut.get(i)
                        .getWorkoutDistance() / 1000.0) <= 1){
                    canvas.drawText("" + mActiveText[4], 426, 150 * i + 172, pao);
                }else{
                    canvas.drawText("" + mActiveText[2], 426, 150 * i + 172, pao);
                }

            }
            // The calorie label shrinks from 24 to 16 when it has 6 or more characters; the size
            // stays at 16 until it is reset at the start of the next row.
            if(mActiveText[3].length() >= 6){
                pao.setTextSize(16);
            }
            canvas.drawText("" + mActiveText[3], 634, 150 * i + 172, pao);

            // step/km/cal
            pao.setTextSize(48);
            pao.setColor(mColor[3]);
            // Right alignment makes each number end just before its label, which starts at the x
            // position the label was drawn with.
            pao.setTextAlign(Paint.Align.RIGHT);
            pao.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
            canvas.drawText(mListWorkOut.get(i).getWorkoutSteps() + "", 199, 150 * i + 172, pao);
            double dis = mListWorkOut.get(i).getWorkoutDistance() / 1000.0;
            if (unitAM == 0){
                canvas.drawText(PublicMethod.ChangeFloat(dis, 4), 415, 150 * i + 172, pao);
            }else{
                canvas.drawText(PublicMethod.ChangeFloat(Method.kmToMileDouble(dis),4), 415, 150 * i + 172, pao);
            }
            canvas.drawText("" + Method.floatToInt(mListWorkOut.get(i).getWorkoutCalories()), 621, 150 * i + 172, pao);
        }

        canvas.restore();
    }

    private void drawValues(Canvas canvas) {
        canvas.save();
        canvas.scale(ratiox, ratioy);

        canvas.restore();
    }

    /**
     * The empty body means the superclass's destroyDrawingCache is not called for this view.
     */
    @Override
    public void destroyDrawingCache() {
    }
}
