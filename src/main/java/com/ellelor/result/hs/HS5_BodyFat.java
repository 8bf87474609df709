/*
 * Draws a body-composition result card as a custom Android View. Readings come in through the two
 * getDataId setters, which store weight and fat, call HSResultTools.initHSUnit with the stored
 * context and user id, and (online only) request a redraw. Every draw method works in a fixed 720
 * by 1280 design space. It scales the canvas by the ratios that onMeasure computes, between save
 * and restore, so onMeasure must have run before any drawing. All draw methods share one Paint and
 * set its colour, alignment, size and typeface themselves. onDraw calls only drawFatdata; the
 * other row and figure methods follow the same patterns.
 */
package com.ellelor.result.hs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.text.DecimalFormat;

public class HS5_BodyFat extends View {
    private Context mContext;
    private float mRatiox = 0;
    private float mRatioy = 0;
    /**
     * Reference frame for every hard-coded coordinate below: its 720 width and 1280 height are the
     * divisors in onMeasure, and its top of 0 makes the rRect.top offsets in the draw methods
     * plain constants.
     */
    private Rect rRect = new Rect(0, 0, 720, 1280);
    public float screenWidth = 0;
    public float screenHeigh = 0;
    /**
     * Total body weight; the row methods treat a component larger than this as invalid, and the
     * figure methods use it as the denominator of each share.
     */
    private float mWeight_values = 0.0f;
    /**
     * Start values for the components; the setters replace only weight and fat, so the others keep
     * these values when drawn.
     */
    private float mWater = 58.0f;
    private float mBone = 26.0f;
    private float mLean = 26.0f;
    private float mFat = 18.5f;
    private float mDIC = 1235f;
    private float mMuscle = 20.0f;
    /**
     * Visceral fat rating; zero or below draws dashes, and the VFR figure scales against a ceiling
     * of 30.
     */
    private int mVFR = 0;
    /**
     * One colour per metric, in the order the draw methods index them: fat, lean, water, muscle,
     * metabolism, bone, VFR.
     */
    private int mClolor[] = {
            Color.parseColor("#fccd36"),
            Color.parseColor("#82e0b5"),
            Color.parseColor("#84a7e1"),
            Color.parseColor("#f99f41"),
            Color.parseColor("#f53831"),
            Color.parseColor("#f99f41"),
            Color.parseColor("#fccd36")
    };
    /**
     * Built by field initialisers, which run after super() in each constructor, so getResources
     * already works here.
     */
    private String mString[] = {
            getResources().getString(R.string.HSResult_bodyfat),
            getResources().getString(R.string.HSResult_Leanmass),
            getResources().getString(R.string.HSResult_bodywater),
            getResources().getString(R.string.HSResult_bodymuscle),
            getResources().getString(R.string.HSResult_bodydci),
            getResources().getString(R.string.HSResult_bodybone),
            getResources().getString(R.string.HSResult_VFR),
            getResources().getString(R.string.HSResult_ComeOn)
    };
    private String mBone_str;
    private String mLean_str;
    private String mMuscle_str;
    private String unitWeight_str;
    private String isOffline = "";
    private boolean isShowing = true;
    private String TAG = "HS5_Personal";

    public HS5_BodyFat(Context context) {
        super(context);
        paint = new Paint();
        paint.setColor(Color.parseColor("#999999"));
    }

    /**
     * Only this constructor sets mContext, which the data setters depend on. Every constructor
     * creates paint, which the draw methods depend on.
     */
    public HS5_BodyFat(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeigh = getResources().getDisplayMetrics().heightPixels;

        paint = new Paint();
        paint.setColor(Color.parseColor("#999999"));
    }

    public HS5_BodyFat(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        paint = new Paint();
        paint.setColor(Color.parseColor("#999999"));
    }

    /**
     * Takes only weight and fat from the record, leaving the other components at their current
     * values, then invalidates so onDraw repaints with them; mac is not read.
     */
    public void getDataId_Person(Data_TB_WeightonLineResult modelDevice, String mac, int userId) {
        mWeight_values = modelDevice.getWeightValue();
        mFat = modelDevice.getFatValue();
        HSResultTools.initHSUnit(mContext, userId);

        invalidate();
    }

    /**
     * Same as the online setter but for the offline record type; it does not call invalidate, so
     * the new values appear on the next redraw triggered elsewhere.
     */
    public void getDataId_PersonOffline(Data_TB_WeightoffLineResult modelDevice, String mac, int userId) {
        mWeight_values = modelDevice.getWeightValue();
        mFat = modelDevice.getFatValue();
        HSResultTools.initHSUnit(mContext, userId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the fat row is painted, so this view's visible content depends on mFat and
        // mWeight_values alone.
        drawFatdata(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Maps design units to pixels; for example a 1080 by 1920 screen gives 1.5 on both axes,
        // so x 548 lands at 822 px. screenWidth and screenHeigh are set only by the two-argument
        // constructor, so with the other constructors both ratios are 0.
        mRatiox = screenWidth / (float) rRect.width();
        mRatioy = screenHeigh / (float) rRect.height();
        // The view is taller than the screen so it can sit in a scroller; for example a 1920 px
        // screen height gives 2670 px here, or 2920 px when the app-wide width is 1440.
        if (AppsDeviceParameters.screenWidth == 1440) {
            setMeasuredDimension((int) screenWidth, (int) (screenHeigh + 1000));
        } else {
            setMeasuredDimension((int) screenWidth, (int) (screenHeigh + 750));
        }
    }

    /**
     * Formats with exactly one decimal and at least one integer digit, using the default locale's
     * separator: 12.34 gives "12.3" and 5 gives "5.0".
     */
    public String getFloatNumber(float number) {
        DecimalFormat df = new DecimalFormat("##0.0");
        return df.format(number);
    }

    /**
     * 绘制成分分析的数据
     */
    private void drawFatdata(Canvas canvas) {
        canvas.save();
        // After this, every coordinate is in 720 by 1280 design units; restore at the end undoes
        // the scale for the next method.
        canvas.scale(mRatiox, mRatioy);
        Paint pp = new Paint(Paint.ANTI_ALIAS_FLAG);
        pp.setStrokeWidth(12);
        pp.setColor(Color.parseColor("#f8f8f8"));
        // Thick light line along the top edge, acting as a separator above the row.
        canvas.drawLine(0, 0, 720, 0, pp);
        pp.setStrokeWidth(1);
        pp.setColor(Color.parseColor("#666666"));
        pp.setTextSize(40);
        canvas.drawText(mString[0], 44, 71, pp);
        paint.setColor(mClolor[0]);
        paint.setTextAlign(Align.RIGHT);
        // A missing (0) or impossible (above body weight) reading is shown as two short dashes
        // ending at x 598, where the right-aligned number would end.
        if (mFat == 0 || mFat > mWeight_values) {
            canvas.drawLine(548, 64, 568, 64, paint);
            canvas.drawLine(578, 64, 598, 64, paint);
        } else {
            paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
            paint.setTextSize(81.5f);
            // Float concatenation prints the raw value, so 18.5 shows as "18.5" and 20 as "20.0";
            // right alignment keeps the number ending at x 598 whatever its length.
            canvas.drawText("" + mFat, 598, 84, paint);
        }

        // The unit is drawn in both branches, so the per-cent sign always shows even beside
        // dashes.
        paint.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        paint.setTextSize(40);
        paint.setTextAlign(Align.LEFT);
        canvas.drawText("%", 629, 84, paint);

        canvas.restore();

    }

    /**
     * 绘制瘦体重
     */
    private void drawLeandata(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        paint.setColor(mClolor[1]);
        paint.setTextAlign(Align.LEFT);
        if (mLean == 0 || mLean > mWeight_values) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawLine(416, 140, 436, 140, paint);
            canvas.drawLine(446, 140, 466, 140, paint);
        } else {
            // Strings longer than three characters get the smaller size so they fit before the
            // unit: "26.0" is drawn at 45, "9.5" at 66.
            if (mLean_str.length() > 3) {
                paint.setTextSize(45);
            } else {
                paint.setTextSize(66);
            }
            paint.setTypeface(AppsDeviceParameters.typeFace_number);
            canvas.drawText("" + mLean_str, 416, 160, paint);
        }
        paint.setTextSize(27);
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(AppsDeviceParameters.typeFace_number);
        canvas.drawText(unitWeight_str, 576, 158, paint);

        canvas.restore();
    }

    /**
     * 绘制水分
     */
    private void drawWaterdata(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        paint.setColor(mClolor[2]);
        paint.setTextAlign(Align.LEFT);
        // Water is a percentage, not a mass, so only zero counts as missing here; there is no
        // comparison with body weight.
        if (mWater == 0) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawLine(134, 362, 154, 362, paint);
            canvas.drawLine(164, 362, 184, 362, paint);
        } else {
            paint.setTextSize(66);
            paint.setTypeface(AppsDeviceParameters.typeFace_number);
            canvas.drawText("" + mWater, 134, 382, paint);
        }
        paint.setTextSize(27);
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(AppsDeviceParameters.typeFace_number);
        canvas.drawText("%", 308, 382, paint);

        canvas.restore();
    }

    /**
     * 绘制肌肉量
     */
    private void drawMuscledata(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        paint.setColor(mClolor[3]);
        paint.setTextAlign(Align.LEFT);
        if (mMuscle == 0 || mMuscle > mWeight_values) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawLine(416, 362, 436, 362, paint);
            canvas.drawLine(446, 362, 466, 362, paint);
        } else {
            if (mMuscle_str.length() > 3) {
                paint.setTextSize(45);
            } else {
                paint.setTextSize(66);
            }
            paint.setTypeface(AppsDeviceParameters.typeFace_number);

            canvas.drawText("" + mMuscle_str, 416, 382, paint);
        }
        paint.setTextSize(27);
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(AppsDeviceParameters.typeFace_number);
        canvas.drawText(unitWeight_str, 576, 383, paint);

        canvas.restore();
    }

    /**
     * 绘制基础代谢
     */
    private void drawDICdata(Canvas canvas) {

        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        paint.setColor(mClolor[4]);
        paint.setTextAlign(Align.LEFT);
        // Only a positive value is printed; zero or negative falls to the dashes in the else
        // branch.
        if (mDIC > 0) {
            if (mBone_str.length() > 3) {
                paint.setTextSize(45);
            } else {
                paint.setTextSize(66);
            }
            paint.setTypeface(AppsDeviceParameters.typeFace_number);

            // The int cast truncates, so 1235.9 is shown as 1235.
            canvas.drawText("" + (int) mDIC, 134, 606, paint);
        } else {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawLine(134, 586, 154, 586, paint);
            canvas.drawLine(164, 586, 184, 586, paint);
        }
        paint.setColor(mClolor[4]);
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(AppsDeviceParameters.typeFace_number);
        paint.setTextSize(27);
        // For this one device model string the unit is drawn at design y 1099 (0 + 230 + 849 +
        // 20); every other model uses 606, level with the number.
        if (Build.MODEL.equals("GT-I9200")) {
            canvas.drawText("Kcal", 308, rRect.top + 230 + 849 + 20, paint);
        } else {
            canvas.drawText("Kcal", 308, 606, paint);
        }
        canvas.restore();
    }

    /**
     * 绘制骨量
     */
    private void drawBonedata(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        paint.setColor(mClolor[5]);
        paint.setTextAlign(Align.LEFT);
        // Same validity rule as fat, lean and muscle: zero or heavier than the whole body shows
        // dashes.
        if (mBone == 0 || mBone > mWeight_values) {
            Log.e("", "bone=0");
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawLine(416, 586, 436, 586, paint);
            canvas.drawLine(446, 586, 466, 586, paint);
        } else {

            if (mBone_str.length() > 3) {
                paint.setTextSize(45);
            } else {
                paint.setTextSize(66);
            }
            paint.setTypeface(AppsDeviceParameters.typeFace_number);

            canvas.drawText("" + mBone_str, 416, 606, paint);
        }

        paint.setTextSize(27);
        paint.setTextAlign(Align.RIGHT);
        paint.setTypeface(AppsDeviceParameters.typeFace_number);
        canvas.drawText(unitWeight_str, 576, 606, paint);
        canvas.restore();
    }

    /**
     * 绘制VFR
     */
    private void drawVFRdata(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        paint.setColor(mClolor[6]);
        paint.setTextAlign(Align.LEFT);
        if (mVFR <= 0) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            canvas.drawLine(134, 810, 154, 810, paint);
            canvas.drawLine(164, 810, 184, 810, paint);
        } else {
            paint.setTextSize(66);
            paint.setTypeface(AppsDeviceParameters.typeFace_number);
            Log.i(TAG, "mVFR = " + mVFR);
            // Baseline resolves to design y 850 (0 + 230 + 620), 20 units below the dash line at
            // 810, matching the other rows' number-to-dash offset.
            canvas.drawText("" + mVFR, 134, rRect.top + 230 + 620, paint);
        }

        canvas.restore();
    }

    /**
     * Shared by all draw methods and created in every constructor; state left by one method
     * carries into the next unless reset.
     */
    private Paint paint;

    /**
     * 绘制体脂人形
     */
    private void drawFatperson(Canvas canvas) {
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        int FatHeight = 0;
        if (mWeight_values != 0 && (mWeight_values - mFat) > 0) {
            // Lean share of the 97-unit bar, truncated: weight 70 and fat 14 give 97 × 0.8 = 77.6,
            // so 77. Zero weight or fat not below weight gives 97.
            FatHeight = (int) (97 * ((mWeight_values - mFat) / mWeight_values));
        } else {
            FatHeight = 97;
        }
        // The lower rectangle is 97 − FatHeight tall (20 in the example, y 106 to 126) and uses
        // whatever colour paint last held; the grey rectangle fills from y 29 down to it. The
        // colour change to grey stays on paint afterwards.
        canvas.drawRect(586, 126 - (97 - FatHeight), 661, 126, paint);
        paint.setColor(Color.parseColor("#e0e0e0"));
        canvas.drawRect(586, 29, 661, 126 - (97 - FatHeight), paint);
        // The figure image is drawn over the bar into a fixed 81 by 152 design box, so its
        // transparent parts reveal the bar behind it.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_fatperson);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(584, 0, 665, 152),
                null);
        Paint paints = new Paint(Paint.ANTI_ALIAS_FLAG);
        paints.setStrokeWidth(10);
        paints.setColor(Color.parseColor("#f8f8f8"));
        canvas.drawLine(0, 0, 720, 0, paints);
        canvas.restore();

    }

    /**
     * 绘制去脂人形
     */
    private void drawLeanperson(Canvas canvas) {
        Bitmap colorLeanPeople = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_leanpersoncolor);
        Bitmap whiteLeanPeople = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_leanpersonwhite);
        int leanHeight = 0;
        if (mWeight_values != 0 && (mWeight_values - mLean) > 0) {
            // Height of the white overlay taken from the top of the figure: with a 100 px bitmap,
            // weight 80 and lean 60 give 100 × 20 / 80 = 25, leaving the bottom 75 rows coloured.
            leanHeight = (int) (whiteLeanPeople.getHeight() * ((mWeight_values - mLean) / mWeight_values));

            Log.i(TAG, "leanHeight = " + leanHeight);
        } else {
            leanHeight = whiteLeanPeople.getHeight();
        }
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        canvas.drawBitmap(colorLeanPeople, 605, 61, null);
        // Bitmap.createBitmap rejects a zero height, so the overlay is skipped when truncation
        // yields 0 and the figure stays fully coloured.
        if (leanHeight > 0) {
            Bitmap cancelWhites = Bitmap
                    .createBitmap(whiteLeanPeople, 0, 0, whiteLeanPeople.getWidth(), leanHeight);
            canvas.drawBitmap(cancelWhites, 605, 61, null);
        }
        canvas.restore();
    }

    /**
     * 绘制萃取水分人形
     */
    private void drawWaterperson(Canvas canvas) {
        Bitmap colorWaterPeople = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_waterpersoncolor);
        Bitmap whiteWaterperson = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_waterpersonwhite);
        // Uncovered share is 100 minus the percentage: 58 on a 100 px bitmap gives 42 white rows
        // on top. createBitmap needs this to be at least 1 and no more than the bitmap height.
        int waterHeight = (int) (whiteWaterperson.getHeight() * ((100.0f - mWater) / 100));
        Bitmap cancelWhite = Bitmap.createBitmap(whiteWaterperson, 0, 0, whiteWaterperson.getWidth(), waterHeight);
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        canvas.drawBitmap(colorWaterPeople, 63, 287, null);
        canvas.drawBitmap(cancelWhite, 63, 287, null);
        canvas.restore();
    }

    /**
     * 绘制肌肉人形
     */
    private void drawMuscleperson(Canvas canvas) {

        Bitmap colorMusclePeople = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_musclepersoncolor);
        Bitmap whiteMusclePeople = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_musclepersonwhite);
        int musclePersonHeight = 0;
        // Same proportion as the lean figure, with muscle in place of lean; an invalid reading
        // makes the whole figure white.
        if (mWeight_values != 0 && (mWeight_values - mMuscle) > 0) {
            musclePersonHeight = (int) (whiteMusclePeople.getHeight() * ((mWeight_values - mMuscle) / mWeight_values));
        } else {
            musclePersonHeight = whiteMusclePeople.getHeight();
        }
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        // Here a zero height skips both bitmaps, so nothing is drawn for the figure at all.
        if (musclePersonHeight != 0) {
            Bitmap cancelWhites = Bitmap.createBitmap(whiteMusclePeople, 0, 0, whiteMusclePeople.getWidth(),
                    musclePersonHeight);
            // 绘制带颜色的人形
            canvas.drawBitmap(colorMusclePeople, 591, 286, null);
            // 绘制白色人形
            canvas.drawBitmap(cancelWhites, 591, 286, null);
        }
        canvas.restore();

    }

    /**
     * 绘制基础代谢人形
     */
    private void drawDICperson(Canvas canvas) {
        // Drawn as-is with no overlay, so this figure does not vary with the metabolism value.
        Bitmap whiteBoneperson = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_dicpersonwhite);
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        canvas.drawBitmap(whiteBoneperson, 63, 511, null);
        canvas.restore();
    }

    /**
     * 绘制骨量人形
     */

    private void drawBoneperson(Canvas canvas) {
        Bitmap colorBoneperson = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_bonepersoncolor);
        Bitmap whiteBoneperson = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_bonepersonwhite);
        int musclePersonHeight = 0;
        // Same proportion and zero-height guard as the lean figure, using bone mass against body
        // weight.
        if (mWeight_values != 0 && (mWeight_values - mBone) > 0) {
            musclePersonHeight = (int) (whiteBoneperson.getHeight() * ((mWeight_values - mBone) / mWeight_values));
        } else {
            musclePersonHeight = whiteBoneperson.getHeight();
        }
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        canvas.drawBitmap(colorBoneperson, 605, 510, null);
        if (musclePersonHeight > 0) {
            Bitmap cancelWhites = Bitmap.createBitmap(whiteBoneperson, 0, 0, whiteBoneperson.getWidth(),
                    musclePersonHeight);

            canvas.drawBitmap(cancelWhites, 605, 510, null);
        }
        canvas.restore();
    }

    /**
     * 绘制内脏脂肪人形
     */
    private void drawVFRperson(Canvas canvas) {
        Bitmap colorVFRpeople = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_vfrpersoncolor);
        Bitmap whiteVFRpeople = BitmapFactory.decodeResource(getResources(), R.drawable.hs5_vfrpersonwhite);

        int musclePersonHeight = 0;
        if (mVFR < 30) {
            // Integer arithmetic against a ceiling of 30: a 90 px bitmap with mVFR 10 gives 90 ×
            // 20 / 30 = 60 white rows, and 0 covers the whole figure.
            musclePersonHeight = (whiteVFRpeople.getHeight() * (30 - mVFR)) / 30;
        } else if (mVFR >= 30) {
            musclePersonHeight = 1;
        } else {
            musclePersonHeight = whiteVFRpeople.getHeight();
        }
        // The overlay height must be at least 1 and no more than the bitmap height; a rating of 30
        // or more leaves a single white row, so the figure is almost fully coloured.
        Bitmap cancelWhites = Bitmap.createBitmap(whiteVFRpeople, 0, 0, whiteVFRpeople.getWidth(), musclePersonHeight);
        canvas.save();
        canvas.scale(mRatiox, mRatioy);
        // 绘制带颜色的人形
        canvas.drawBitmap(colorVFRpeople, 63, 737, null);
        // 绘制白色人形
        canvas.drawBitmap(cancelWhites, 63, 737, null);
        canvas.restore();
    }
}
