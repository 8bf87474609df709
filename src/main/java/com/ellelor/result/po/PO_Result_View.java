/*
 * Draws the main SpO2 result screen. It shows a filled dial whose colored share equals the SpO2
 * percentage. Two side arcs with end dots show PR on the left and PI on the right, and the values
 * are centered as text. Below that are two strings derived from the measure time, each beside an
 * icon, and a range bar with a level marker. getDataId_result fills the shared value fields and
 * the level color, and onMeasure sets separate x and y scale factors from the display size. onDraw
 * reloads bitmaps if needed, then runs the dial pass and the range-bar pass, each in its own
 * save/scale/restore block of 720×1280 design units.
 */
package com.ellelor.result.po;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.tools.Result_ReadData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

/**
 * 血氧测量结果界面的雷达图View
 */
public class PO_Result_View extends View {

    /**
     * Width and height both serve as divisors in onMeasure; all coordinates below are design units
     * in this space.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);//现在是按照720*1280的分辨率来的

    private float ratiox = 0;//划线X比例缩放
    private float ratioy = 0;//划线Y比例缩放

    public float screenWidth = 0;
    public float screenHeigh = 0;

    /**
     * Slots 0–3 are filled by initBitmap and slot 4 by the marker decoded in drawResultRang; slot
     * 5 is not used by this view.
     */
    private Bitmap[] poCircle_progress = new Bitmap[6];
    private String TAG = "PO_Result_View";

    private Rect[] bitMapRect_src = new Rect[6];//用于绘制图片的原始图片大小
    private Rect[] bitMapRect_dst = new Rect[6];//用于绘制图片的输出图片大小

    /**
     * These defaults are shown until getDataId_result is called.
     */
    private int mPO_Value = 92;
    private int mPR_Value = 92;

    private int mPR_Valuetemp = 92;
    private float mPI_Value = 0.8f;
    private float mPI_Valuetemp = 0.8f;
    private String mDate;

    /**
     * Chooses the marker branch in drawResultRang; only 0–2 draw a marker, and any other value
     * leaves just the bar.
     */
    private int mPOLevel = 0;

    //画圆
    private float center_X = 360;
    /**
     * The dial circle is centered at (360, 336) with radius 205. This matches the square
     * RectF(155,131,565,541) used for the gray sector and the badge bitmap. The side arcs use
     * radius 286 around the same center.
     */
    private float center_Y = 336;
    private float center_r = 205;

    /**
     * Fills the dial, the colored arcs, the dots and the SpO2 number.
     */
    private int mColor_level = 0;

    private int[] mColor = {
            Color.parseColor("#59b548"),           //淡绿色 [0]
            Color.parseColor("#999999"),           //淡灰色 [1]
            Color.parseColor("#dadada"),        //灰色11 [2]
            Color.parseColor("#cccccc"),        //灰色9  [3]
            Color.parseColor("#ffffff"),        //白色 [4]
            Color.parseColor("#ffa36c"),
            Color.parseColor("#ec6941")
    };

    private Context mContext;

    public PO_Result_View(Context context) {
        super(context);
    }

    public PO_Result_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeigh = getResources().getDisplayMetrics().heightPixels;

        initBitmap();
    }

    public PO_Result_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copies values from the record and derives the inputs for the arc angles, the level and its
     * color; it does not call invalidate, so the caller has to trigger a redraw.
     */
    public void getDataId_result(TBSpo2Result mTBSpo2Result) {

        this.mPO_Value = mTBSpo2Result.getResult();
        this.mPR_Value = mTBSpo2Result.getPR();
        this.mPI_Value = mTBSpo2Result.getPI();
        // Negative PI becomes 0, and mPI_Valuetemp is also capped at 1.6 so the PI arc never
        // exceeds 90°. The text still shows the uncapped mPI_Value: 2.3 shows "2.3" with a full
        // arc.
        if (mPI_Value < 0) {
            mPI_Value = 0.0f;
        }
        if (mPI_Value > 1.6) {
            mPI_Valuetemp = (float) 1.6;
        } else {
            mPI_Valuetemp = mPI_Value;
        }

        // PR 20..140 maps to 0..120 so the PR arc spans 0°..90°: PR 80 gives 60, which becomes
        // 45°. Values outside that range are clamped.
        if (mPR_Value >= 140) {
            mPR_Valuetemp = 120;
        } else if (mPR_Value <= 20) {
            mPR_Valuetemp = 0;
        } else {
            mPR_Valuetemp = mPR_Value - 20;
        }

        mPOLevel = Result_ReadData.getPOLevel(mPO_Value);
        // A level outside 0..2 keeps the previous color; on the first call that is 0, a fully
        // transparent color int.
        switch (mPOLevel) {
            case 0:
                mColor_level = mColor[5];
                break;
            case 1:
                mColor_level = mColor[0];
                break;
            case 2:
                mColor_level = mColor[6];
                break;
        }

        mDate = PublicMethod.TS2String(mTBSpo2Result.getMeasureTime());
    }

    // Set size of View
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The axes scale independently, so the design can stretch: 1080×2160 gives ratiox 1.5 and
        // ratioy 1.6875. The measured size itself comes from super.onMeasure.
        ratiox = screenWidth / (float) rRect.width();
        ratioy = screenHeigh / (float) rRect.height();
    }

    /**
     * Destination rects are in design units: slots 1 and 2 are small icons at y 714, and slot 3 is
     * the range bar at y 768..908.
     */
    private void initBitmap() {
        poCircle_progress[0] = BitmapFactory.decodeResource(getResources(), R.drawable.pocircle_progress);
        bitMapRect_src[0] = new Rect(0, 0, poCircle_progress[0].getWidth(), poCircle_progress[0].getHeight());
        bitMapRect_dst[0] = new Rect(155, 131, 565, 541);
        poCircle_progress[1] = BitmapFactory.decodeResource(getResources(), R.drawable.calendar_logo);
        bitMapRect_src[1] = new Rect(0, 0, poCircle_progress[1].getWidth(), poCircle_progress[1].getHeight());
        bitMapRect_dst[1] = new Rect(309, 714, 334, 739);
        poCircle_progress[2] = BitmapFactory.decodeResource(getResources(), R.drawable.potimer_logo);
        bitMapRect_src[2] = new Rect(0, 0, poCircle_progress[2].getWidth(), poCircle_progress[2].getHeight());
        bitMapRect_dst[2] = new Rect(527, 714, 551, 738);
        poCircle_progress[3] = BitmapFactory.decodeResource(getResources(), R.drawable.po_rang);
        bitMapRect_src[3] = new Rect(0, 0, poCircle_progress[3].getWidth(), poCircle_progress[3].getHeight());
        bitMapRect_dst[3] = new Rect(0, 768, 720, 908);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // destroyDrawingCache nulls slot 0, so this reloads all four bitmaps before both passes
        // use them.
        if (poCircle_progress[0] == null) {
            initBitmap();
        }
        // The dial pass runs first, and the range pass draws below it in a separate save/restore
        // block.
        drawResultViewNew(canvas);
        drawResultRang(canvas);
    }

    //测量结果主界面
    private void drawResultViewNew(Canvas canvas) {
        canvas.save();
        canvas.scale(ratiox, ratioy);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mColor_level);
        paint.setTextSize(26);

        // The whole circle is drawn in the level color; the gray sector drawn next covers the part
        // beyond the SpO2 share.
        canvas.drawCircle(center_X, center_Y, center_r, paint);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mColor[2]);
        RectF rectF = new RectF(155, 131, 565, 541);

        // Android arc angles run clockwise from 3 o'clock. The colored share therefore starts at
        // 90° (bottom) and runs clockwise for normal_Angle, and the gray wedge covers the rest
        // back to the bottom. SpO2 92 gives 331.2°, which leaves a 28.8° gray wedge from 421.2°
        // (61.2°) to 450° (90°).
        float normal_Angle = mPO_Value * 360 / 100.0f;
        canvas.drawArc(rectF, 90+normal_Angle, 360-normal_Angle, true, mPaint);

        RectF rectF_long = new RectF(74, 50, 646, 622);

        mPaint.setStyle(Paint.Style.STROKE);//设置空心
        mPaint.setStrokeWidth(2);
        // Gray tracks: the right arc runs from 45° (lower right) counter-clockwise to -45°, and
        // the left arc runs from 135° clockwise to 225°. Each is a quarter of the radius-286
        // circle.
        canvas.drawArc(rectF_long, 45, -90, false, mPaint);//oval相关的圆弧
        canvas.drawArc(rectF_long, 135, 90, false, mPaint);//oval相关的圆弧

        mPaint.setColor(mColor_level);
        // PI 0..1.6 and the PR offset 0..120 each map to 0°..90°; PI 0.8 and PR 80 both give 45°.
        // The colored arcs then cover the tracks from the same start points in the same
        // directions.
        float PI_Angle = mPI_Valuetemp * 90 / (float) 1.6;
        float PR_Angle = mPR_Valuetemp * 90 / (float) 120;
        //PI点位置
        canvas.drawArc(rectF_long, 45, -PI_Angle, false, mPaint);//oval相关的圆弧
        //PR点位置
        canvas.drawArc(rectF_long, 135, PR_Angle, false, mPaint);//oval相关的圆弧

        mPaint.setStyle(Paint.Style.FILL);//设置实心
        // 圆弧上半径286处的点
        double piRadian = (45 - PI_Angle) * Math.PI / 180;
        // The dot lies at the end of the colored arc: angle 45 − PI_Angle, with radius 286 as in
        // rectF_long. Because y grows downward, cos and sin follow the canvas's clockwise angles;
        // PI 0.8 gives 0°, so the dot is at (646, 336).
        float piX = (float) (center_X + Math.cos(piRadian) * 286);
        float piY = (float) (center_Y + Math.sin(piRadian) * 286);
        canvas.drawCircle(piX, piY, 22, mPaint);

        // The PR end point is at 135 + PR_Angle; PR 80 gives 180°, so the dot is at (74, 336).
        double prRadian = (135 + PR_Angle) * Math.PI / 180;
        float prX = (float) (center_X + Math.cos(prRadian) * 286);
        float prY = (float) (center_Y + Math.sin(prRadian) * 286);
        canvas.drawCircle(prX, prY, 22, mPaint);

        // PI-PR 一行的字体
        Paint mPaint_line1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_line1.setTypeface(AppsDeviceParameters.typeFace_number);
        mPaint_line1.setColor(mColor[4]);
        mPaint_line1.setTextAlign(Paint.Align.CENTER);
        mPaint_line1.setTextSize(22);

        // The values are centered on their dots, and +10 lowers the baseline so the 22-unit text
        // sits about mid-dot. The raw mPI_Value and mPR_Value are shown, not the clamped ones.
        canvas.drawText(mPI_Value + "", piX, piY + 10, mPaint_line1);
        canvas.drawText(mPR_Value + "", prX, prY + 10, mPaint_line1);

        //PO 标志
        canvas.drawBitmap(poCircle_progress[0], bitMapRect_src[0], bitMapRect_dst[0], null);
        //血氧两个字
        Paint paint_spo2 = new Paint(Paint.ANTI_ALIAS_FLAG);// 创建画笔
        paint_spo2.setColor(mColor[1]);
        paint_spo2.setTextAlign(Paint.Align.CENTER);
        paint_spo2.setTextSize(34);
        paint_spo2.setTypeface(AppsDeviceParameters.typeFace);
        canvas.drawText(getResources().getString(R.string.SPO2), center_X, 250, paint_spo2);
        // PO值
        Paint mPaint_line = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_line.setColor(mColor_level);
        mPaint_line.setTextAlign(Paint.Align.CENTER);
        mPaint_line.setTextSize(112);
        mPaint_line.setTypeface(AppsDeviceParameters.typeFace_number);
        // A baseline 50 below the center puts the large number in the middle of the dial, under
        // the label at y 250.
        canvas.drawText(mPO_Value + "%", center_X, center_Y + 50, mPaint_line);
        //PR PI 两个字
        Paint mPaint_pr_pi = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint_pr_pi.setColor(mColor[1]);
        mPaint_pr_pi.setTextAlign(Paint.Align.LEFT);
        mPaint_pr_pi.setTextSize(34);
        mPaint_pr_pi.setTypeface(AppsDeviceParameters.typeFace);
        canvas.drawText(getResources().getString(R.string.PR), 45, 540, mPaint_pr_pi);
        canvas.drawText(getResources().getString(R.string.PI), 622, 540, mPaint_pr_pi);

        canvas.restore();
    }

    //测量结果雷达布局
    private void drawResultRang(Canvas canvas) {
        // Saves and scales again, because the dial pass restored the canvas.
        canvas.save();
        canvas.scale(ratiox, ratioy);

        //氧气范围提示字符串
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setColor(mColor[1]);
        paint.setTextSize(26);
        canvas.drawText(getResources().getString(R.string.POResult_OxygenRange), 45, 740, paint);
        //时间日期字符串
        canvas.drawText(PublicMethod.getDefaultDateTimerString(mContext, mDate, 1), 343, 740, paint);
        // Two strings derived from mDate, through modes 1 and 2, are each drawn just right of an
        // icon; the icons end at x 334 and 551.
        canvas.drawText(PublicMethod.getDefaultDateTimerString(mContext, mDate, 2), 560, 740, paint);
        //画上日历和时钟
        canvas.drawBitmap(poCircle_progress[1], bitMapRect_src[1], bitMapRect_dst[1], null);
        canvas.drawBitmap(poCircle_progress[2], bitMapRect_src[2], bitMapRect_dst[2], null);
        //画上雷达
        canvas.drawBitmap(poCircle_progress[3], bitMapRect_src[3], bitMapRect_dst[3], null);

        paint.setColor(mColor[4]);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(24);
        // Marker x for level 0 is mPO_Value*423/94 + 48, and for level 1 it is
        // (mPO_Value-94)*169/5 + 471. Both use integer math and meet at 471 for SpO2 94; for
        // example 90 gives 453 and 99 gives 640. Level 2 is fixed at the right end.
        switch (mPOLevel) {
            case 0:
                poCircle_progress[4] = BitmapFactory.decodeResource(getResources(), R.drawable.po_rang0);
                bitMapRect_src[4] = new Rect(0, 0, poCircle_progress[4].getWidth(), poCircle_progress[4].getHeight());
                int t_0 = mPO_Value * 423 / 94 + 48;
                // The marker is 113 units wide and starts 56 left of t_0: t_0 = 453 gives
                // 397..510, with the label baseline at 815.
                bitMapRect_dst[4] = new Rect(t_0 + 0 - 56, 789, t_0 + 113 - 56, 840);
                canvas.drawBitmap(poCircle_progress[4], bitMapRect_src[4], bitMapRect_dst[4], null);
                canvas.drawText(getResources().getString(R.string.POResult_unnormal), t_0, 815, paint);
                break;
            case 1:
                poCircle_progress[4] = BitmapFactory.decodeResource(getResources(), R.drawable.po_rang1);
                bitMapRect_src[4] = new Rect(0, 0, poCircle_progress[4].getWidth(), poCircle_progress[4].getHeight());
                int t_1 = (mPO_Value - 94) * 169 / 5 + 471;
                bitMapRect_dst[4] = new Rect(t_1 + 0 - 56, 789, t_1 + 113 - 56, 840);
                canvas.drawBitmap(poCircle_progress[4], bitMapRect_src[4], bitMapRect_dst[4], null);
                canvas.drawText(getResources().getString(R.string.POResult_normal), t_1, 815, paint);
                break;
            case 2:
                poCircle_progress[4] = BitmapFactory.decodeResource(getResources(), R.drawable.po_rang2);
                bitMapRect_src[4] = new Rect(0, 0, poCircle_progress[4].getWidth(), poCircle_progress[4].getHeight());
                // Level 2 uses a fixed rect, and the label x of 656 is near its center.
                bitMapRect_dst[4] = new Rect(600, 789, 714, 840);
                canvas.drawBitmap(poCircle_progress[4], bitMapRect_src[4], bitMapRect_dst[4], null);
                canvas.drawText(getResources().getString(R.string.POResult_unnormal), 656, 815, paint);
                break;
        }
        canvas.restore();
    }
    /**
     * 清空bitmap缓存
     */
    @Override
    public void destroyDrawingCache(){
        // Recycles and nulls slots 0–3 after the View's own cache is cleared; onDraw then reloads
        // them because slot 0 is null.
        super.destroyDrawingCache();
        if(poCircle_progress[0] != null){
            if (poCircle_progress[0] != null && !poCircle_progress[0].isRecycled()) {
                poCircle_progress[0].recycle();
            }
            poCircle_progress[0] = null;
        }
        if(poCircle_progress[1] != null){
            if (poCircle_progress[1] != null && !poCircle_progress[1].isRecycled()) {
                poCircle_progress[1].recycle();
            }
            poCircle_progress[1] = null;
        }
        if(poCircle_progress[2] != null){
            if (poCircle_progress[2] != null && !poCircle_progress[2].isRecycled()) {
                poCircle_progress[2].recycle();
            }
            poCircle_progress[2] = null;
        }
        if(poCircle_progress[3] != null){
            if (poCircle_progress[3] != null && !poCircle_progress[3].isRecycled()) {
                poCircle_progress[3].recycle();
            }
            poCircle_progress[3] = null;
        }
    }
}
