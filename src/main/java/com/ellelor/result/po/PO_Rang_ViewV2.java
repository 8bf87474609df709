/*
 * Draws a horizontal SpO2 range bar with a marker that depends on the level, sized to the full
 * screen width. getDataId_result copies values from a result record and gets the level from
 * Result_ReadData.getPOLevel. onMeasure fixes one scale factor from the display width. onDraw then
 * scales the canvas and paints a label, the bar and the marker in a design space 720 units wide.
 * Bitmaps decoded by the constructors are shared with destroyDrawingCache, which recycles and
 * nulls some of them; drawing reloads them when slot 3 is null.
 */
package com.ellelor.result.po;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.ormlite.ormbean.po.TBSpo2OnlineOfflineResult;
import com.ellelor.db.tools.Result_ReadData;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

/**
 * 血氧测量结果界面的雷达图View
 */
public class PO_Rang_ViewV2 extends View {

    /**
     * Only its width (720) is used, as the divisor for the scale factor; every drawing coordinate
     * below is in these design units.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);//现在是按照720*1280的分辨率来的

    private float ratiox = 0;//划线X比例缩放
    private float ratioy = 0;//划线Y比例缩放

    public float screenWidth = 0;
    public float screenHeigh = 0;

    /**
     * Slots 0, 3 and 5 are filled by initBitmap, and slot 4 holds the level marker decoded during
     * drawing; slots 1 and 2 stay empty in this view.
     */
    private Bitmap[] poCircle_progress = new Bitmap[6];
    private String TAG = "PO_Result_ViewV2";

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
     * Chooses the branch in drawResultRang: 0 to 3 each have a case, and any other value draws the
     * bar alone.
     */
    private int mPOLevel = 0;

    //画圆
    private float center_X = 360;
    private float center_Y = 336;
    private float center_r = 205;

    private int mColor_level = 0;

    /**
     * Index 7 colors the range label and 4 the marker text; 5, 0 and 6 are the colors chosen for
     * levels 0, 1 and 2.
     */
    private int[] mColor = {
            Color.parseColor("#59b548"),           //淡绿色 [0]
            Color.parseColor("#999999"),           //淡灰色 [1]
            Color.parseColor("#dadada"),        //灰色11 [2]
            Color.parseColor("#cccccc"),        //灰色9  [3]
            Color.parseColor("#ffffff"),        //白色 [4]
            Color.parseColor("#ffa36c"),
            Color.parseColor("#ec6941"),
            Color.parseColor("#666666"),
            Color.parseColor("#f6474e")
    };

    private Context mContext;

    public PO_Rang_ViewV2(Context context) {
        super(context);
        mContext = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeigh = getResources().getDisplayMetrics().heightPixels;

        initBitmap();
    }

    public PO_Rang_ViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeigh = getResources().getDisplayMetrics().heightPixels;

        initBitmap();
    }

    public PO_Rang_ViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeigh = getResources().getDisplayMetrics().heightPixels;

        initBitmap();
    }

    /**
     * Copies SpO2, PR and PI from the record and derives the values used for display; it does not
     * call invalidate, so a view already on screen shows new values only after its next redraw.
     */
    public void getDataId_result(TBSpo2OnlineOfflineResult mTBSpo2Result) {

        this.mPO_Value = mTBSpo2Result.getResult();
        this.mPR_Value = mTBSpo2Result.getPR();
        this.mPI_Value = mTBSpo2Result.getPI();
        // Negative PI is raised to 0, and mPI_Valuetemp is also capped at 1.6; for example 2.3
        // gives a temp of 1.6 while mPI_Value keeps 2.3.
        if (mPI_Value < 0) {
            mPI_Value = 0.0f;
        }
        if (mPI_Value > 1.6) {
            mPI_Valuetemp = (float) 1.6;
        } else {
            mPI_Valuetemp = mPI_Value;
        }

        // Shifts PR down by 20 and clamps the result to 0..120: 80 gives 60, 15 gives 0, 150 gives
        // 120.
        if (mPR_Value >= 140) {
            mPR_Valuetemp = 120;
        } else if (mPR_Value <= 20) {
            mPR_Valuetemp = 0;
        } else {
            mPR_Valuetemp = mPR_Value - 20;
        }

        mPOLevel = Result_ReadData.getPOLevel(mPO_Value);
        // A level outside 0..2 leaves mColor_level at its previous value.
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
        // Scaling is uniform: both axes use the width ratio so the design keeps its aspect. A
        // 1080-pixel-wide screen gives 1.5.
        ratiox = screenWidth / (float) rRect.width();
        ratioy = ratiox;
        // Replaces the size from super with the full screen width and 265 design units of height,
        // for example 265 × 1.5 = 397.5, truncated to 397; the parent's measure specs are not
        // applied.
        setMeasuredDimension((int) (screenWidth), (int) (265 * ratiox));
    }

    private void initBitmap() {
        // Destination rects are in design units and become pixels through the canvas scale in
        // drawResultRang.
        poCircle_progress[0] = BitmapFactory.decodeResource(getResources(), R.drawable.pocircle_progress);
        bitMapRect_src[0] = new Rect(0, 0, poCircle_progress[0].getWidth(), poCircle_progress[0].getHeight());
        bitMapRect_dst[0] = new Rect(155, 131, 565, 541);
        poCircle_progress[3] = BitmapFactory.decodeResource(getResources(), R.drawable.po_rang);
        bitMapRect_src[3] = new Rect(0, 0, poCircle_progress[3].getWidth(), poCircle_progress[3].getHeight());
        bitMapRect_dst[3] = new Rect(0, 103, 720, 243);
        // Slot 5 shares the bar's destination rect, so level 3 covers the whole bar with this
        // image.
        poCircle_progress[5] = BitmapFactory.decodeResource(getResources(), R.drawable.po_rangless70);
        bitMapRect_src[5] = new Rect(0, 0, poCircle_progress[5].getWidth(), poCircle_progress[5].getHeight());
        bitMapRect_dst[5] = new Rect(0, 103, 720, 243);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawResultRang(canvas);
    }

    //测量结果雷达布局
    private void drawResultRang(Canvas canvas) {
        // save/restore keeps the scale local to this method, so later drawing on the same canvas
        // is not affected.
        canvas.save();
        canvas.scale(ratiox, ratioy);

        //氧气范围提示字符串
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mColor[7]);
        paint.setTextSize(40);
        canvas.drawText(getResources().getString(R.string.POResult_OxygenRange), 45, 90, paint);

        //画上雷达
        if (poCircle_progress[3] == null) {
            // destroyDrawingCache nulls slot 3, so this reloads all three initBitmap slots before
            // the bar is drawn.
            initBitmap();
        }
        canvas.drawBitmap(poCircle_progress[3], bitMapRect_src[3], bitMapRect_dst[3], null);

        paint.setColor(mColor[4]);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(24);
        // For levels 0–2 the marker bitmap is decoded on every draw into slot 4, replacing the
        // previous reference. Its label is centered on the marker's x position at baseline 165.
        switch (mPOLevel) {
            case 0:
                // The label shrinks for longer strings so it fits the marker, which is 113 units
                // wide; the threshold here is ">= 9", while the other cases use "> 9".
                if (getResources().getString(R.string.POResult_unnormal).length() >= 9) {
                    paint.setTextSize(20);
                } else {
                    paint.setTextSize(24);
                }
                poCircle_progress[4] = BitmapFactory.decodeResource(getResources(), R.drawable.po_rang0);
                bitMapRect_src[4] = new Rect(0, 0, poCircle_progress[4].getWidth(), poCircle_progress[4].getHeight());
                // Integer math with the multiplication first: SpO2 90 gives 90*423/94 + 48 = 453.
                // At 94 this gives 471, the same point where the level-1 formula starts, so the
                // two mappings meet.
                int t_0 = mPO_Value * 423 / 94 + 48;
                // The marker is 113 units wide and starts 58 left of t_0: for t_0 = 453 it spans
                // 395..508.
                bitMapRect_dst[4] = new Rect(t_0 + 0 - 58, 139, t_0 + 113 - 58, 190);
                canvas.drawBitmap(poCircle_progress[4], bitMapRect_src[4], bitMapRect_dst[4], null);
                canvas.drawText(getResources().getString(R.string.POResult_unnormal), t_0, 165, paint);
                break;
            case 1:
                if (getResources().getString(R.string.POResult_normal).length() > 9) {
                    paint.setTextSize(18);
                } else {
                    paint.setTextSize(24);
                }
                poCircle_progress[4] = BitmapFactory.decodeResource(getResources(), R.drawable.po_rang1);
                bitMapRect_src[4] = new Rect(0, 0, poCircle_progress[4].getWidth(), poCircle_progress[4].getHeight());
                // Each SpO2 point above 94 moves about 33.8 units: 99 gives 5*169/5 + 471 = 640,
                // and integer division makes 100 give 1014/5 = 202, so 673.
                int t_1 = (mPO_Value - 94) * 169 / 5 + 471;
                bitMapRect_dst[4] = new Rect(t_1 + 0 - 58, 139, t_1 + 113 - 58, 190);
                canvas.drawBitmap(poCircle_progress[4], bitMapRect_src[4], bitMapRect_dst[4], null);
                canvas.drawText(getResources().getString(R.string.POResult_normal), t_1, 165, paint);
                break;
            case 2:
                if (getResources().getString(R.string.POResult_unnormal).length() > 9) {
                    paint.setTextSize(20);
                } else {
                    paint.setTextSize(24);
                }
                poCircle_progress[4] = BitmapFactory.decodeResource(getResources(), R.drawable.po_rang2);
                bitMapRect_src[4] = new Rect(0, 0, poCircle_progress[4].getWidth(), poCircle_progress[4].getHeight());
                // Level 2 sits at a fixed position at the right end of the bar; the label x of 656
                // is about the marker's center.
                bitMapRect_dst[4] = new Rect(598, 139, 712, 190);
                canvas.drawBitmap(poCircle_progress[4], bitMapRect_src[4], bitMapRect_dst[4], null);
                canvas.drawText(getResources().getString(R.string.POResult_unnormal), 656, 165, paint);
                break;
            case 3:
                // Level 3 draws the slot-5 image over the whole bar, with no marker or label.
                canvas.drawBitmap(poCircle_progress[5], bitMapRect_src[5], bitMapRect_dst[5], null);
                break;
        }
        canvas.restore();
    }
    /**
     * 清空bitmap缓存
     */
    @Override
    public void destroyDrawingCache(){
        // Recycles and nulls slots 0 and 3 after the View's own cache is cleared; the null check
        // in drawResultRang then triggers initBitmap on the next draw.
        super.destroyDrawingCache();
        if(poCircle_progress[0] != null){
            if (poCircle_progress[0] != null && !poCircle_progress[0].isRecycled()) {
                poCircle_progress[0].recycle();
            }
            poCircle_progress[0] = null;
        }
        if(poCircle_progress[3] != null){
            if (poCircle_progress[3] != null && !poCircle_progress[3].isRecycled()) {
                poCircle_progress[3].recycle();
            }
            poCircle_progress[3] = null;
        }
    }
}
