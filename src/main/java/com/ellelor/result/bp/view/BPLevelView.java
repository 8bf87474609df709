/*
 * Draws a blood-pressure classification chart with systolic labels down the left and diastolic
 * labels along the bottom. Nested coloured bands are drawn under either a six-band scheme (isWho
 * true) or a four-band scheme, and a white circular marker is placed at the reading with a
 * coloured ring, a pointer and a level remark. The caller stores the reading through setDataOnline
 * or setDataOffline. onMeasure turns the view size into percentage-based coordinates held in
 * fields. onDraw then paints the background grid and afterwards the marker, which reads offset
 * that the background pass computes. isWho and BPUnit choose which label arrays, colour tables and
 * band geometry are used.
 */
package com.ellelor.result.bp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.util.Locale;

public class BPLevelView extends View {

    private static final String TAG = BPLevelView.class.getSimpleName();

    //The user enters the data for the blood pressure
    private int dia = 0;
    /**
     * Readings are kept as whole numbers. drawText always compares them with the mmHg thresholds,
     * whatever BPUnit says; the unit only changes the label text.
     */
    private int sys = 0;

    //The type of blood pressure evaluation criteria
    private boolean isWho = true;
    /**
     * Last measured width, used only to span the line drawn across the top edge.
     */
    private int width;
    private int height;

    //The blood pressure unit,0--mmhg,1--kpa;
    private int BPUnit;
    //blood pressure level;
    private int BPLevel;

    //Offset height
    private int offset;

    //Starting point of font
    private float startX;
    private float startY;

    //who 180/160/140/130/120
    private String[] highPressure_who_mmhg = {"180", "160", "140", "130", "120"};
    //who 80/85/90/100/110
    private String[] lowPressure_who_mmhg = {"80", "85", "90", "100", "110"};

    /**
     * kPa labels follow the same index order as the mmHg arrays. Only the text differs; label and
     * band positions are the same for both units.
     */
    private String[] highPressure_who_kpa = {"24.0", "21.3", "18.7", "17.3", "16.0"};
    private String[] lowPressure_who_kpa = {"10.7", "11.3", "12.0", "13.3", "14.7"};


    /**
     * Band fill colours, from the innermost band at the axis corner (index 0) to the outermost
     * (index 5).
     */
    private int[] colors_who = {Color.parseColor("#5e9776"), Color.parseColor("#98ca74"), Color.parseColor("#d3db77"),
            Color.parseColor("#f5c568"), Color.parseColor("#ed905d"), Color.parseColor("#e35a5c")};
    /**
     * Same six colours in reverse order. drawText indexes this array with BPLevel - 1 to colour
     * the marker ring.
     */
    private int[] pops_who = {Color.parseColor("#e35a5c"), Color.parseColor("#ed905d"), Color.parseColor("#f5c568"),
            Color.parseColor("#d3db77"), Color.parseColor("#98ca74"), Color.parseColor("#5e9776")};
    /**
     * Step between adjacent labels, 8% of the view height. It is used for both x and y spacing and
     * also as the marker radius in both schemes.
     */
    private float coordinateOffset_who;


    //jnc 160/140/120
    private String[] highPressure_jnc_mmhg = {"160", "140", "120"};
    //jnc 80/90/100
    private String[] lowPressure_jnc_mmhg = {"80", "90", "100"};

    private String[] highPressure_jnc_kpa = {"21.3", "18.7", "16.0"};
    private String[] lowPressure_jnc_kpa = {"10.7", "12.0", "13.3"};


    /**
     * Four-band fill colours, innermost first, laid out in the same way as colors_who.
     */
    private int[] colors_jnc = {Color.parseColor("#98ca74"), Color.parseColor("#f5c568"),
            Color.parseColor("#ed905d"), Color.parseColor("#e35a5c")};
    /**
     * The four colours in reverse, indexed by BPLevel - 1 for the marker ring.
     */
    private int[] pops_jnc = {Color.parseColor("#e35a5c"), Color.parseColor("#ed905d"), Color.parseColor("#f5c568"),
            Color.parseColor("#98ca74")};
    /**
     * One and a half times the six-band step, so the three labels on each axis spread over about
     * the same length as the five labels of the other scheme.
     */
    private float coordinateOffset_jnc;

    /**
     * Axis geometry computed in onMeasure. The vertical axis ends at verticalLineStartY +
     * verticalLineHeight, which is also the y of the horizontal axis.
     */
    private float verticalLineStartX;
    private float verticalLineStartY;
    private float horizontalLineWidth;
    private float horizontalLineStartX;
    private float verticalLineHeight;

    /**
     * Baseline of the first (highest) systolic label. Lower labels follow one step further down
     * each.
     */
    private float verticalCoordinateStaryX;
    private float verticalCoordinateStaryY;
    private float horizontalCoordinateStartX;
    private float horizontalCoordinateStartY;
    /**
     * First systolic label in the four-band scheme, half a JNC step below the six-band one.
     */
    private float verticalCoordinateJncStartY;
    private float horizontalCoordinateJncStartX;

    /**
     * Anchors for the two axis titles and their unit captions.
     */
    private float highPressureStartX;
    private float highPressureStartY;
    private float highPressureUnitStartX;
    private float highPressureUnitStartY;

    private float lowPressureStartX;
    private float lowPressureStartY;
    private float lowPressureUnitStartX;
    private float lowPressureUnitStartY;





    /**
     * None of the constructors read attributes. Every coordinate stays zero until onMeasure runs,
     * and the reading stays zero until a setter is called.
     */
    public BPLevelView(Context context) {
        super(context);
    }

    public BPLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BPLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param bpResult
     * @param bpUnit   mmhg-0,kpa-1;
     * @param isWho    Used to set the judgment criteria of blood pressure level,
     *                 the WHO is true, and the JNC is false.
     */
    public void setDataOnline(TBBPResult bpResult, int bpUnit, boolean isWho) {
        // The (int) cast drops any fractional part, so a systolic value of 129.9 is placed as 129
        // and lands in the 120 to 130 step.
        this.sys = (int) bpResult.getSys();
        this.dia = (int) bpResult.getDia();
        this.BPUnit = bpUnit;
        // The level is taken from the stored result, not worked out from sys and dia. It alone
        // selects the ring colour and remark, while sys and dia only set the marker position.
        this.BPLevel = bpResult.getBpLevel();

        // Both setters only store fields and do not request a redraw, so they have to be called
        // before the view is drawn, or the caller has to invalidate it.
        this.isWho = isWho;
    }

    /**
     * @param bpResult
     * @param bpUnit   mmhg-0,kpa-1;
     * @param isWho    Used to set the judgment criteria of blood pressure level,
     *                 the WHO is true, and the JNC is false.
     */
    public void setDataOffline(TBBPOffLineResult bpResult, int bpUnit, boolean isWho) {
        this.sys = (int) bpResult.getBpOfflineSys();
        this.dia = (int) bpResult.getBpOfflineDia();
        this.BPUnit = bpUnit;
        this.BPLevel = bpResult.getBpOfflineLevel();

        this.isWho = isWho;

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of each spec is read and the mode is ignored. Every coordinate below
        // is a fixed percentage of these two sizes.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        width = widthSize;
        height = heightSize;


        // Integer arithmetic runs before the value is widened to float. For example, a width of
        // 1080 gives 20520 / 100 = 205, not 205.2.
        startX = widthSize * 19 / 100;
        startY = heightSize * 11 / 100;

        verticalLineStartX = widthSize * 21 / 100;
        verticalLineStartY = heightSize * 10 / 100;
        // The axis spans from 10% to 85% of the height. With a height of 1000 its bottom is at y =
        // 850.
        verticalLineHeight = heightSize * 75 / 100;

        // Starting x1 left of the vertical axis makes the two axis lines meet at the corner
        // without a gap.
        horizontalLineStartX = verticalLineStartX - generateSize(R.dimen.x1);
        // The horizontal axis length comes from the vertical axis height, not from the width, so a
        // wide view does not lengthen it.
        horizontalLineWidth = verticalLineHeight * 104 / 100;


        verticalCoordinateStaryX = widthSize * 18 / 100;
        verticalCoordinateStaryY = heightSize * 33 / 100;
        horizontalCoordinateStartX = widthSize * 40 / 100;
        horizontalCoordinateStartY = heightSize * 90 / 100;

        // With a height of 1000 the step is 80. The JNC step below is then 80 * 3 / 2 = 120.0,
        // computed in float because the step is already a float.
        coordinateOffset_who = heightSize * 8 / 100;
        coordinateOffset_jnc = coordinateOffset_who * 3 / 2;


        // With a height of 1000 this is 330 + 120 / 2 = 390.
        verticalCoordinateJncStartY = verticalCoordinateStaryY + coordinateOffset_jnc / 2;
        horizontalCoordinateJncStartX = widthSize * 40 / 100;


        highPressureStartX = widthSize * 22 / 100;
        highPressureStartY = heightSize * 10 / 100;

        highPressureUnitStartX = widthSize * 22 / 100;
        highPressureUnitStartY = heightSize * 12 / 100;


        lowPressureStartX = widthSize * 78 / 100;
        lowPressureStartY = heightSize * 90 / 100;

        lowPressureUnitStartX = widthSize * 78 / 100;
        lowPressureUnitStartY = heightSize * 92 / 100;

        // The measured dimension is left to the default View rules. The fields above are derived
        // from the spec sizes whether or not the final size differs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn first so the marker appears on top. drawBackGround also sets
        // offset, which drawText reads.
        super.onDraw(canvas);

        //draw background
        drawBackGround(canvas);

        drawText(canvas);

    }

    /**
     * 绘制背景色;
     *
     * @param canvas
     */
    private void drawBackGround(Canvas canvas) {

        // One Paint serves titles, axes and labels. Its size and alignment change step by step, so
        // the order of the statements below matters.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setColor(Color.parseColor("#666666"));
        paint.setStrokeWidth(generateSize(R.dimen.x3));
        paint.setTextAlign(Paint.Align.LEFT);

        paint.setTextSize(generateSize(R.dimen.x26));
        canvas.drawText(getResources().getString(R.string.bpresults_WHOzong), highPressureStartX, highPressureStartY, paint);
        canvas.drawText(getResources().getString(R.string.bpresults_WHOheng), lowPressureStartX, lowPressureStartY, paint);

        // BPUnit 0 selects the first unit string. Any other value, not only 1, selects the second.
        // Each caption is dropped half a font height below its anchor.
        if (BPUnit == 0) {
            canvas.drawText("(" + getResources().getString(R.string.bpresults_bpunit1) + ")", highPressureUnitStartX, highPressureUnitStartY + getFontHeight(paint) / 2, paint);
            canvas.drawText("(" + getResources().getString(R.string.bpresults_bpunit1) + ")", lowPressureUnitStartX, lowPressureUnitStartY + getFontHeight(paint) / 2, paint);
        } else {
            canvas.drawText("(" + getResources().getString(R.string.bpresults_bpunit2) + ")", highPressureUnitStartX, highPressureUnitStartY + getFontHeight(paint) / 2, paint);
            canvas.drawText("(" + getResources().getString(R.string.bpresults_bpunit2) + ")", lowPressureUnitStartX, lowPressureUnitStartY + getFontHeight(paint) / 2, paint);
        }


        paint.setTextSize(generateSize(R.dimen.x40));
        paint.setTextAlign(Paint.Align.RIGHT);
        // Right alignment makes the scheme title end at startX, 19% of the width, just left of the
        // vertical axis at 21%.
        canvas.drawText(isWho ? getResources().getString(R.string.bpresults_WHO) : getResources().getString(R.string.bpresults_GNC), startX, startY, paint);


        // The top of the vertical axis is raised by half the height of the x40 title font. This
        // only works because it follows the setTextSize call above.
        canvas.drawLine(verticalLineStartX, verticalLineStartY - getFontHeight(paint) / 2, verticalLineStartX, verticalLineStartY + verticalLineHeight, paint);
        canvas.drawLine(horizontalLineStartX, verticalLineStartY + verticalLineHeight, horizontalLineStartX + horizontalLineWidth, verticalLineStartY + verticalLineHeight, paint);


        paint.setTextSize(generateSize(R.dimen.x24));
        // Half the label font height. Labels are drawn on their baseline, so band edges are raised
        // by this amount to line up with the middle of the label text. drawText uses it the same
        // way.
        offset = getFontHeight(paint) / 2;
        paint.setTextAlign(Paint.Align.RIGHT);
        if (isWho) {
            if (BPUnit == 0) {
                for (int i = 0; i < highPressure_who_mmhg.length; i++) {
                    // Labels are right-aligned at 18% of the width and stepped downward. With a
                    // height of 1000 the values 180 to 120 sit at y = 330, 410, 490, 570 and 650.
                    canvas.drawText(highPressure_who_mmhg[i], verticalCoordinateStaryX, verticalCoordinateStaryY + coordinateOffset_who * i, paint);
                }

                // Centre alignment stays in force for every later draw with this paint.
                paint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < lowPressure_who_mmhg.length; i++) {
                    canvas.drawText(lowPressure_who_mmhg[i], horizontalCoordinateStartX + coordinateOffset_who * (i), horizontalCoordinateStartY, paint);
                }
            } else {
                for (int i = 0; i < highPressure_who_kpa.length; i++) {
                    canvas.drawText(highPressure_who_kpa[i], verticalCoordinateStaryX, verticalCoordinateStaryY + coordinateOffset_who * i, paint);
                }

                paint.setTextAlign(Paint.Align.CENTER);
                // Only the kPa bottom labels use the smaller x20 size. The size is not restored
                // afterwards.
                paint.setTextSize(generateSize(R.dimen.x20));
                for (int i = 0; i < lowPressure_who_kpa.length; i++) {
                    canvas.drawText(lowPressure_who_kpa[i], horizontalCoordinateStartX + coordinateOffset_who * (i), horizontalCoordinateStartY, paint);
                }

            }


            // The bands tile without overlapping. The first is a rectangle between the axes and
            // the lowest labels. Each later colour adds an L shape around it: a strip one step
            // tall across the top, reaching one step further right, plus a strip one step wide
            // down the right side to the axis. The x1 insets keep fills off the axis lines.
            Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            gradientPaint.setStyle(Paint.Style.FILL);

            gradientPaint.setColor(colors_who[0]);
            // Example with a 1000 × 1000 view, step 80 and offset 15: this fill covers x from 211
            // to 400 and y from 635 to about 849.
            canvas.drawRect(new RectF(verticalLineStartX + generateSize(R.dimen.x1), verticalCoordinateStaryY + coordinateOffset_who * 4 - offset, horizontalCoordinateStartX, verticalLineStartY + verticalLineHeight - generateSize(R.dimen.x1)), gradientPaint);

            gradientPaint.setColor(colors_who[1]);
            canvas.drawRect(new RectF(verticalLineStartX + generateSize(R.dimen.x1), verticalCoordinateStaryY + coordinateOffset_who * 3 - offset, horizontalCoordinateStartX + coordinateOffset_who, verticalCoordinateStaryY + coordinateOffset_who * 3 - offset + coordinateOffset_who), gradientPaint);
            canvas.drawRect(new RectF(horizontalCoordinateStartX, verticalCoordinateStaryY + coordinateOffset_who * 3 - offset + coordinateOffset_who, horizontalCoordinateStartX + coordinateOffset_who, verticalLineStartY + verticalLineHeight - generateSize(R.dimen.x1)), gradientPaint);

            gradientPaint.setColor(colors_who[2]);
            canvas.drawRect(new RectF(verticalLineStartX + generateSize(R.dimen.x1), verticalCoordinateStaryY + coordinateOffset_who * 2 - offset, horizontalCoordinateStartX + coordinateOffset_who * 2, verticalCoordinateStaryY + coordinateOffset_who * 2 - offset + coordinateOffset_who), gradientPaint);
            canvas.drawRect(new RectF(horizontalCoordinateStartX + coordinateOffset_who * 1, verticalCoordinateStaryY + coordinateOffset_who * 3 - offset, horizontalCoordinateStartX + coordinateOffset_who * 2, verticalLineStartY + verticalLineHeight - generateSize(R.dimen.x1)), gradientPaint);


            gradientPaint.setColor(colors_who[3]);
            canvas.drawRect(new RectF(verticalLineStartX + generateSize(R.dimen.x1), verticalCoordinateStaryY + coordinateOffset_who * 1 - offset, horizontalCoordinateStartX + coordinateOffset_who * 3, verticalCoordinateStaryY + coordinateOffset_who * 1 - offset + coordinateOffset_who), gradientPaint);
            canvas.drawRect(new RectF(horizontalCoordinateStartX + coordinateOffset_who * 2, verticalCoordinateStaryY + coordinateOffset_who * 2 - offset, horizontalCoordinateStartX + coordinateOffset_who * 3, verticalLineStartY + verticalLineHeight - generateSize(R.dimen.x1)), gradientPaint);


            gradientPaint.setColor(colors_who[4]);
            canvas.drawRect(new RectF(verticalLineStartX + generateSize(R.dimen.x1), verticalCoordinateStaryY - offset, horizontalCoordinateStartX + coordinateOffset_who * 4, verticalCoordinateStaryY + coordinateOffset_who - offset), gradientPaint);
            canvas.drawRect(new RectF(horizontalCoordinateStartX + coordinateOffset_who * 3, verticalCoordinateStaryY + coordinateOffset_who - offset, horizontalCoordinateStartX + coordinateOffset_who * 4, verticalLineStartY + verticalLineHeight - generateSize(R.dimen.x1)), gradientPaint);


            gradientPaint.setColor(colors_who[5]);
            // The outermost band extends one step above the highest label, which leaves room for
            // clamped high readings.
            canvas.drawRect(new RectF(verticalLineStartX + generateSize(R.dimen.x1), verticalCoordinateStaryY - coordinateOffset_who * 1 - offset, horizontalCoordinateStartX + coordinateOffset_who * 5, verticalCoordinateStaryY - offset), gradientPaint);
            canvas.drawRect(new RectF(horizontalCoordinateStartX + coordinateOffset_who * 4, verticalCoordinateStaryY - offset, horizontalCoordinateStartX + coordinateOffset_who * 5, verticalLineStartY + verticalLineHeight - generateSize(R.dimen.x1)), gradientPaint);


        } else {
            if (BPUnit == 0) {
                for (int i = 0; i < highPressure_jnc_mmhg.length; i++) {
                    canvas.drawText(highPressure_jnc_mmhg[i], verticalCoordinateStaryX, verticalCoordinateJncStartY + coordinateOffset_jnc * i, paint);
                }

                paint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < lowPressure_jnc_mmhg.length; i++) {
                    canvas.drawText(lowPressure_jnc_mmhg[i], horizontalCoordinateJncStartX + coordinateOffset_jnc * (i), horizontalCoordinateStartY, paint);
                }

            } else {
                for (int i = 0; i < highPressure_jnc_kpa.length; i++) {
                    canvas.drawText(highPressure_jnc_kpa[i], verticalCoordinateStaryX, verticalCoordinateJncStartY + coordinateOffset_jnc * i, paint);
                }

                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(generateSize(R.dimen.x20));

                for (int i = 0; i < lowPressure_jnc_kpa.length; i++) {
                    canvas.drawText(lowPressure_jnc_kpa[i], horizontalCoordinateJncStartX + coordinateOffset_jnc * (i), horizontalCoordinateStartY, paint);
                }

            }
            Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            gradientPaint.setStyle(Paint.Style.FILL);

            // Four-band version of the same L-shaped tiling, built from the JNC step and starting
            // point.
            gradientPaint.setColor(colors_jnc[0]);
            canvas.drawRect(new RectF(verticalLineStartX + generateSize(R.dimen.x1), verticalCoordinateJncStartY + coordinateOffset_jnc * 2 - offset, horizontalCoordinateJncStartX, verticalLineStartY + verticalLineHeight - generateSize(R.dimen.x1)), gradientPaint);

            gradientPaint.setColor(colors_jnc[1]);
            canvas.drawRect(new RectF(verticalLineStartX + generateSize(R.dimen.x1), verticalCoordinateJncStartY + coordinateOffset_jnc - offset, horizontalCoordinateJncStartX + coordinateOffset_jnc, verticalCoordinateJncStartY + coordinateOffset_jnc * 2 - offset), gradientPaint);
            canvas.drawRect(new RectF(horizontalCoordinateJncStartX, verticalCoordinateJncStartY + coordinateOffset_jnc * 2 - offset, horizontalCoordinateJncStartX + coordinateOffset_jnc, verticalLineStartY + verticalLineHeight - generateSize(R.dimen.x1)), gradientPaint);


            gradientPaint.setColor(colors_jnc[2]);
            canvas.drawRect(new RectF(verticalLineStartX + generateSize(R.dimen.x1), verticalCoordinateJncStartY - offset, horizontalCoordinateJncStartX + coordinateOffset_jnc * 2, verticalCoordinateJncStartY + coordinateOffset_jnc - offset), gradientPaint);
            canvas.drawRect(new RectF(horizontalCoordinateJncStartX + coordinateOffset_jnc * 1, verticalCoordinateJncStartY + coordinateOffset_jnc - offset, horizontalCoordinateJncStartX + coordinateOffset_jnc * 2, verticalLineStartY + verticalLineHeight - generateSize(R.dimen.x1)), gradientPaint);

            gradientPaint.setColor(colors_jnc[3]);
            // The outermost band again extends one step above the first label.
            canvas.drawRect(new RectF(verticalLineStartX + generateSize(R.dimen.x1), verticalCoordinateJncStartY - coordinateOffset_jnc * 1 - offset, horizontalCoordinateJncStartX + coordinateOffset_jnc * 3, verticalCoordinateJncStartY - offset), gradientPaint);
            canvas.drawRect(new RectF(horizontalCoordinateJncStartX + coordinateOffset_jnc * 2, verticalCoordinateJncStartY - offset, horizontalCoordinateJncStartX + coordinateOffset_jnc * 3, verticalLineStartY + verticalLineHeight - generateSize(R.dimen.x1)), gradientPaint);


        }

        // A thick light line centred on y = 0, so only its lower half lies inside the view. It
        // uses the same paint, so it must come after all the label drawing.
        paint.setStrokeWidth(generateSize(R.dimen.x10));
        paint.setColor(Color.parseColor("#f8f8f8"));
        canvas.drawLine(0, 0, width, 0, paint);
    }


    /**
     * draw blood pressure text information
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        // White fill, used for the marker disc and later reused for the ring and pointer.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);


        float diaStartY = 0.0f;
        float diaStartX = 0.0f;
        String strRemark = "";
        float r = coordinateOffset_who;
        int color = 0;
        // Diastolic values map to x piecewise. Each label gap is one step wide but covers 5 mmHg
        // between 80, 85 and 90, and 10 mmHg above that, so the scale is not uniform. The separate
        // if blocks have disjoint ranges that together cover every int, so exactly one of them
        // sets x. Example: dia 95 with H = 400 and step 80 gives 400 + 160 + 0.5 * 80 = 600.
        if (isWho) {
            if (dia >= 80 && dia < 85) {
                diaStartX = horizontalCoordinateStartX + ((dia - 80) / 5.0f) * coordinateOffset_who;
            }

            if (dia >= 85 && dia < 90) {
                diaStartX = horizontalCoordinateStartX + coordinateOffset_who + ((dia - 85) / 5.0f) * coordinateOffset_who;
            }

            if (dia >= 90 && dia < 100) {
                diaStartX = horizontalCoordinateStartX + coordinateOffset_who * 2 + ((dia - 90) / 10.0f) * coordinateOffset_who;
            }

            if (dia >= 100 && dia < 110) {
                diaStartX = horizontalCoordinateStartX + coordinateOffset_who * 3 + ((dia - 100) / 10.0f) * coordinateOffset_who;
            }

            // Above 110 the scale stays at 10 per step and is clamped to five steps, reached at
            // 120.
            if (dia >= 110) {
                diaStartX = horizontalCoordinateStartX + coordinateOffset_who * 4 + ((dia - 110) / 10.0f) * coordinateOffset_who;
                if (diaStartX > horizontalCoordinateStartX + coordinateOffset_who * 5) {
                    diaStartX = horizontalCoordinateStartX + coordinateOffset_who * 5;
                }
            }


            // Below 80 the value is scaled linearly from just right of the axis (dia 0) up to the
            // 80 label. Negative values are clamped to the left edge. Example: axis 210, x2 = 2, H
            // = 400 and dia 40 give 212 + 188 * 0.5 = 306.
            if (dia < 80) {
                diaStartX = (verticalLineStartX + generateSize(R.dimen.x2)) + (horizontalCoordinateStartX - verticalLineStartX - 2) * ((dia / 80F));
                if (diaStartX < (verticalLineStartX + generateSize(R.dimen.x2))) {
                    diaStartX = verticalLineStartX + generateSize(R.dimen.x2);
                }

            }


            // Systolic 120 sits at the lowest label and each label above is one step higher: 10
            // mmHg per step up to 140, then 20. Example: sys 150 gives 330 + 160 - 40 = 450 when
            // the step is 80.
            if (sys >= 120 && sys < 130) {
                diaStartY = verticalCoordinateStaryY + coordinateOffset_who * 4 - coordinateOffset_who * ((sys - 120) / 10f);
            }

            if (sys >= 130 && sys < 140) {
                diaStartY = verticalCoordinateStaryY + coordinateOffset_who * 3 - coordinateOffset_who * ((sys - 130) / 10f);
            }

            if (sys >= 140 && sys < 160) {
                diaStartY = verticalCoordinateStaryY + coordinateOffset_who * 2 - coordinateOffset_who * ((sys - 140) / 20f);
            }

            if (sys >= 160 && sys < 180) {
                diaStartY = verticalCoordinateStaryY + coordinateOffset_who * 1 - coordinateOffset_who * ((sys - 160) / 20f);
            }

            // Clamped one step above the 180 label, which is reached at 200.
            if (sys >= 180) {
                diaStartY = verticalCoordinateStaryY + coordinateOffset_who * 0 - coordinateOffset_who * ((sys - 180) / 20f);
                if (diaStartY < verticalCoordinateStaryY - coordinateOffset_who) {
                    diaStartY = verticalCoordinateStaryY - coordinateOffset_who;
                }
            }

            // Below 120 the value is scaled from the axis bottom (sys 0) up to the 120 label.
            // Example: bottom 850, 120 label at 650 and sys 60 give 850 - 200 * 0.5 = 750.
            // Negative readings are clamped to the axis.
            if (sys < 120) {
                diaStartY = (verticalLineStartY + verticalLineHeight) - ((verticalLineStartY + verticalLineHeight) - (verticalCoordinateStaryY + coordinateOffset_who * 4)) * (sys / 120f);

                if (diaStartY > verticalLineStartY + verticalLineHeight) {
                    diaStartY = verticalLineStartY + verticalLineHeight;
                }
            }

            // Raising the centre by 1.3r + offset places the pointer tip, which is 1.3r below the
            // centre, at the mapped point minus offset. That matches the band edges, which were
            // raised by the same offset.
            diaStartY = (float) (diaStartY - (r + (r * 30 / 100.0f) + offset));
            canvas.drawCircle(diaStartX, diaStartY, r, paint);


            // Levels 1 to 6 pick a colour and a remark. Any other value, including the default 0
            // before a setter runs, falls back to the level-6 values.
            switch (BPLevel) {
                case 1:
                    color = pops_who[0];
                    strRemark = getResources().getString(R.string.BPResult_6BPRange1);
                    break;
                case 2:
                    color = pops_who[1];
                    strRemark = getResources().getString(R.string.BPResult_6BPRange2);
                    break;
                case 3:
                    color = pops_who[2];
                    strRemark = getResources().getString(R.string.BPResult_6BPRange3);
                    break;
                case 4:
                    color = pops_who[3];
                    strRemark = getResources().getString(R.string.BPResult_6BPRange4);
                    break;
                case 5:
                    color = pops_who[4];
                    strRemark = getResources().getString(R.string.BPResult_6BPRange5);
                    break;
                case 6:
                    color = pops_who[5];
                    strRemark = getResources().getString(R.string.BPResult_6BPRange6);
                    break;
                default:
                    color = pops_who[5];
                    strRemark = getResources().getString(R.string.BPResult_6BPRange6);
                    break;
            }


        } else {

            // In the four-band scheme diastolic steps are a uniform 10 mmHg. Example: dia 95 with
            // H = 400 and step 120 gives 400 + 120 + 60 = 580.
            if (dia >= 80 && dia < 90) {
                diaStartX = horizontalCoordinateJncStartX + coordinateOffset_jnc * ((dia - 80) / 10f);
            }

            if (dia >= 90 && dia < 100) {
                diaStartX = horizontalCoordinateJncStartX + coordinateOffset_jnc + coordinateOffset_jnc * ((dia - 90) / 10f);
            }

            // Clamped at three steps, which is reached at 130.
            if (dia >= 100) {
                diaStartX = horizontalCoordinateJncStartX + coordinateOffset_jnc * 2 + coordinateOffset_jnc * ((dia - 100) / 10f);

                if (diaStartX > horizontalCoordinateJncStartX + coordinateOffset_jnc * 3) {
                    diaStartX = horizontalCoordinateJncStartX + coordinateOffset_jnc * 3;
                }
            }

            if (dia < 80) {
                diaStartX = (verticalLineStartX + generateSize(R.dimen.x2)) + (horizontalCoordinateJncStartX - verticalLineStartX - 2) * ((dia / 80F));
                if (diaStartX < (verticalLineStartX + generateSize(R.dimen.x2))) {
                    diaStartX = verticalLineStartX + generateSize(R.dimen.x2);
                }

            }

            // Systolic steps are a uniform 20 mmHg from the 120 label. Example: sys 130 with a
            // start of 390 and step 120 gives 390 + 240 - 60 = 570.
            if (sys >= 120 && sys < 140) {
                diaStartY = verticalCoordinateJncStartY + coordinateOffset_jnc * 2 - coordinateOffset_jnc * ((sys - 120) / 20f);
            }

            if (sys >= 140 && sys < 160) {
                diaStartY = verticalCoordinateJncStartY + coordinateOffset_jnc * 1 - coordinateOffset_jnc * ((sys - 140) / 20f);
            }

            // Clamped one step above the 160 label, which is reached at 180.
            if (sys >= 160) {
                diaStartY = verticalCoordinateJncStartY + coordinateOffset_jnc * 0 - coordinateOffset_jnc * ((sys - 160) / 20f);
                if (diaStartY < verticalCoordinateJncStartY - coordinateOffset_jnc) {
                    diaStartY = verticalCoordinateJncStartY - coordinateOffset_jnc;
                }
            }

            if (sys < 120) {
                diaStartY = (verticalLineStartY + verticalLineHeight) - ((verticalLineStartY + verticalLineHeight) - (verticalCoordinateJncStartY + coordinateOffset_jnc * 2)) * (sys / 120f);

                if (diaStartY > verticalLineStartY + verticalLineHeight) {
                    diaStartY = verticalLineStartY + verticalLineHeight;
                }

            }

            diaStartY = (float) (diaStartY - (r + (r * 30 / 100.0f) + offset));

            canvas.drawCircle(diaStartX, diaStartY, r, paint);

            // Levels 1 to 4 pick the colour and remark. Every other value falls back to level 4.
            switch (BPLevel) {
                case 1:
                    color = pops_jnc[0];
                    strRemark = getResources().getString(R.string.BPResult_4BPRange1);
                    break;
                case 2:
                    color = pops_jnc[1];
                    strRemark = getResources().getString(R.string.BPResult_4BPRange2);
                    break;
                case 3:
                    color = pops_jnc[2];
                    strRemark = getResources().getString(R.string.BPResult_4BPRange3);
                    break;
                case 4:
                    color = pops_jnc[3];
                    strRemark = getResources().getString(R.string.BPResult_4BPRange4);
                    break;
                default:
                    color = pops_jnc[3];
                    strRemark = getResources().getString(R.string.BPResult_4BPRange4);
                    break;

            }


        }

        // The same paint switches to a coloured stroke for the ring. Its bounds are inset by x2 so
        // the stroke stays on the white disc.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(generateSize(R.dimen.x4));
        paint.setColor(color);

        // Android angles run clockwise from three o'clock. Starting at 95° and sweeping 350°
        // leaves a 10° gap centred on 90°, straight below the centre, where the pointer attaches.
        canvas.drawArc(new RectF(diaStartX - r + generateSize(R.dimen.x2), diaStartY - r + generateSize(R.dimen.x2), diaStartX + r - generateSize(R.dimen.x2), diaStartY + r - generateSize(R.dimen.x2)),
                95, 350, false, paint);


        // 5° in radians. r·sin and r·cos of it give the offsets of the gap edges from the point
        // directly below the centre.
        double anglePI1 = 5.0 * Math.PI / 180.0;
        double angle1 = Math.sin(anglePI1);
        double angle2 = Math.cos(anglePI1);

        Path path = new Path();
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(generateSize(R.dimen.x1));
        paint.setColor(Color.WHITE);

        // A triangle from the two gap edges down to the tip 1.3r below the centre.
        path.moveTo((float) (diaStartX - angle1 * r), (float) (diaStartY + angle2 * r));
        path.lineTo(diaStartX, (float) (diaStartY + r + r * 30 / 100.0f));
        path.lineTo((float) (diaStartX + angle1 * r), (float) (diaStartY + angle2 * r));
        // The triangle is filled white first, then the same path is stroked in the level colour,
        // so the outline sits on top of the fill.
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(generateSize(R.dimen.x3));
        canvas.drawPath(path, paint);


        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(AppsDeviceParameters.typeFace);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text fits inside the circle's diameter minus an x15 margin.
        int textWidth = (int) (r * 2 - generateSize(R.dimen.x15));

        // Starts from the TextPaint default size, because no size has been set yet.
        int fontSize = (int) textPaint.getTextSize();

        // Long remarks may use twice the width when growing the font; the layout keeps textWidth
        int maxTextWidth = textWidth;
        if (strRemark.length() > 10) {
            maxTextWidth = 2 * textWidth;
        }


        // The font grows by x2 at a time until the text would exceed the limit or the size passes
        // x30, then steps back once. If the starting size already reaches the limit, the loop
        // never runs and the default size is kept. Example with x2 = 2 and x30 = 30: it tries 14,
        // 16 and so on, and stops at the last size that fit.
        while (textPaint.measureText(strRemark) < maxTextWidth) {
            fontSize += generateSize(R.dimen.x2);
            textPaint.setTextSize(fontSize);

            if (textPaint.measureText(strRemark) > maxTextWidth || fontSize > generateSize(R.dimen.x30)) {
                fontSize -= generateSize(R.dimen.x2);
                textPaint.setTextSize(fontSize);
                break;
            }
        }

        //  Adapt Arabic display mode
        StaticLayout staticLayout = null;
        // Right-to-left locales align the remark to the opposite edge.
        if (isArFa()) {
            staticLayout = new StaticLayout(strRemark, textPaint, textWidth, Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 0.0f, false);
        } else {
            staticLayout = new StaticLayout(strRemark, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }

        // The font shrinks by x2 until the remark fits on at most two lines at textWidth.
        while (staticLayout.getLineCount() > 2) {
            fontSize -= generateSize(R.dimen.x2);
            textPaint.setTextSize(fontSize);
            staticLayout = new StaticLayout(strRemark, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }

        // The origin is moved so the block's vertical centre sits on the marker centre. This is
        // the last drawing step, so the moved canvas affects nothing else drawn here.
        canvas.translate(diaStartX, diaStartY - staticLayout.getHeight() / 2);
        staticLayout.draw(canvas);
    }

    /**
     * To determine whether is the Arabic display mode
     * in Arabic or Iran mode true
     */
    private boolean isArFa() {
        Locale locale = Locale.getDefault();
        // Only the language code is checked, so every region of Arabic or Farsi counts.
        if (locale.getLanguage().equals("ar") || locale.getLanguage().equals("fa")) {
            return true;
        }
        return false;
    }


    private int getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so this is the full glyph height, rounded up to whole pixels.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }


    /**
     * Reads a dimension resource as a pixel size.
     */
    private float generateSize(int imgId) {
        // The float text form never contains "px", so this round trip returns the pixel size
        // unchanged as a float.
        float v = (float) getDimens(imgId);
        String s = String.valueOf(v);
        s = s.replace("px", "");
        return Float.valueOf(s);
    }

    private int getDimens(int id) {
        // Returns the dimension converted to whole pixels for the current display density.
        return getContext().getResources().getDimensionPixelSize(id);
    }


}
