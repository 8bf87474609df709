/*
 * Draws a fixed-height trend chart card: a nine-patch background, a title row with an arrow icon,
 * a side bar with upper limit, unit and lower limit labels, a striped chart area, and a row of
 * date labels underneath. setPack copies the display fields out of a data pack. onLayout computes
 * every rectangle and decodes the two bitmaps, and onDraw depends on both being ready. onDraw
 * paints the layers in a fixed order and calls the subclass's drawChart for the plotted data, or
 * the empty-tip text when no node has a usable relative Y. Both bitmaps are recycled when the view
 * is detached.
 */
package com.ellelor.trends.hs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.hs.common.TrendPeriod;
import com.ellelor.trends.hs.model.TrendDataPack;
import com.ellelor.trends.hs.model.TrendNode;
import com.evbetec.kit.core.CanvasTextUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for trend cards; T is the pack type that setPack reads, and subclasses only implement
 * drawChart.
 */
public abstract class TrendView<T extends TrendDataPack> extends View {
    /**
     * Number of equal vertical bands in the chart background; even-indexed bands are filled, so 6
     * gives three filled bands.
     */
    public static final int SEGMENT_COUNT = 6;
    /**
     * Height in dp that onMeasure always reports; initRect splits it into title, chart and date
     * rows of 18%, 67% and 13%.
     */
    private int viewHeightDip = 185;
    private RectF chartRect;
    private int trendType;
    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Styleable index 1 supplies the title and index 0 the line color; setPack later
        // overwrites both.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaticTrendView);
        mainTitle = a.getString(1);
        lineColor = a.getColor(0, Color.BLACK);
        a.recycle();
    }
    private String unitString = "";

    private String mainTitle;

    private String upLimitString = "";

    private String downLimitString = "";

    private String backgroundText;

    private int padding = 0;

    private int innerPadding = 0;

    /**
     * Width kept free at the right edge of the chart area, set in initRect to three times
     * innerPadding.
     */
    private int halfDateArea;

    private int lineColor;

    /**
     * setPack replaces this with the pack's own list, which may be null, so readers check for
     * null.
     */
    private List<TrendNode> nodeList = new ArrayList<>();

    private RectF mainBgRect;

    private RectF titleBarRect;

    private RectF chartBackgroundRect;

    private RectF sideBarRect;

    private RectF bottomDateBarRect;

    private Bitmap mainBg;

    private Bitmap expandArrow;

    private T pack;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dp = viewHeightDip;
        // Width follows the parent's spec, but the height ignores heightMeasureSpec and is always
        // viewHeightDip converted to pixels.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                CanvasTextUtils.dpToPx(getContext(), dp));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int viewWidth = right - left;
        int viewHeight = bottom - top;
        // Rectangles are rebuilt from the new size on every layout pass, and the draw methods read
        // them afterwards.
        initRect(viewWidth, viewHeight);
        initRes();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Applies anti-aliasing and bitmap filtering to every draw call below on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawMainBg(canvas);
        drawTitleBar(canvas);
        drawSideBar(canvas);
        // Stripes are painted before the chart so the subclass's plot lands on top of them, and
        // the dividers come after both.
        drawChartBackground(canvas, chartRect);
        if (isDrawEmptyTip()) {
            drawEmptyTip(canvas, chartRect);
        } else {
            drawChart(canvas, chartRect, trendType);
        }
        drawDivider(canvas);
        drawBottomText(canvas);
    }

    protected void drawMainBg(Canvas canvas) {
        // mainBg must be decoded from a nine-patch resource so it has a chunk; the patch stretches
        // to mainBgRect.
        NinePatch patch = new NinePatch(mainBg, mainBg.getNinePatchChunk(), null);
        patch.draw(canvas, mainBgRect);
    }

    protected void drawTitleBar(Canvas canvas) {
        Paint textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_color));
        textPaint.setTypeface(AppsDeviceParameters.typeFace);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(getResources().getDimension(R.dimen.trend_chart_title_text_size));
        RectF titleRect = new RectF(titleBarRect);
        titleRect.left += innerPadding;
        CanvasTextUtils.drawTextLeft(canvas, titleRect, textPaint, mainTitle, 0);

        Rect rect=new Rect(0,0,expandArrow.getWidth(),expandArrow.getHeight());
        RectF rectF=new RectF(titleBarRect);
        // The arrow goes in a square at the right end of the title bar, with its side equal to the
        // bar's height.
        rectF.left=titleBarRect.right-titleBarRect.height();
        canvas.drawBitmap(expandArrow,rect,rectF,textPaint);
    }

    protected void drawDivider(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.trend_divider_color));
        canvas.drawLine(chartBackgroundRect.left, chartBackgroundRect.top, chartBackgroundRect.right, chartBackgroundRect.top, paint);
        canvas.drawLine(chartBackgroundRect.left, chartBackgroundRect.bottom, chartBackgroundRect.right, chartBackgroundRect.bottom, paint);
    }

    protected void drawSideBar(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_color));
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(getResources().getDimension(R.dimen.trend_chart_side_bar_text_size));
        float matchHeight1 = CanvasTextUtils.fitTextSize(paint, upLimitString, sideBarRect, 0);
        float matchHeight2 = CanvasTextUtils.fitTextSize(paint, downLimitString, sideBarRect, 0);
        float matchHeight3 = CanvasTextUtils.fitTextSize(paint, unitString, sideBarRect, 0);
        // Use the smallest non-zero fitting size so all three labels share one text size.
        float matchHeight = Math.min(matchHeight1, matchHeight2);
        // A zero fit is treated as no limit. For example, fits of 12, 0 and 10 give min(12,0)=0,
        // which falls back to max=12, and then min(12,10)=10 is used.
        matchHeight = matchHeight == 0 ? Math.max(matchHeight1, matchHeight2) : matchHeight;
        float matchHeightWithUnit = Math.min(matchHeight, matchHeight3);
        matchHeight = matchHeightWithUnit == 0 ? Math.max(matchHeight, matchHeight3) : matchHeightWithUnit;
        paint.setTextSize(matchHeight);
        // One line height per label: the up-limit and unit rows stack from the top with 1px gaps,
        // and the down-limit row sits 1px above the bottom.
        float textHeight = paint.descent() - paint.ascent();
        RectF upLimitRect = new RectF(sideBarRect);
        upLimitRect.top += 1;
        upLimitRect.bottom = upLimitRect.top + textHeight;
        upLimitRect.right -= innerPadding;
        RectF unitRect = new RectF(sideBarRect);
        unitRect.top = upLimitRect.bottom + 1;
        unitRect.bottom = unitRect.top + textHeight;
        unitRect.right -= innerPadding;
        RectF downLimitRect = new RectF(sideBarRect);
        downLimitRect.bottom -= 1;
        downLimitRect.top = downLimitRect.bottom - textHeight;
        downLimitRect.right -= innerPadding;
        CanvasTextUtils.drawTextRight(canvas, upLimitRect, paint, upLimitString, 0);
        CanvasTextUtils.drawTextRight(canvas, unitRect, paint, unitString, 0);
        CanvasTextUtils.drawTextRight(canvas, downLimitRect, paint, downLimitString, 0);
    }

    protected void drawChartBackground(Canvas canvas, RectF trendRect) {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.trend_bg_part_color));
        // Segments share the width minus halfDateArea. For example, a width of 312 with
        // halfDateArea 12 gives 50, so offsets 0–50, 100–150 and 200–250 are filled.
        float segmentWidth = (trendRect.width() - halfDateArea) / SEGMENT_COUNT;
        for (int i = 0; i < SEGMENT_COUNT; i++) {
            if (i % 2 == 0) {
                canvas.drawRect(segmentWidth * i + trendRect.left, trendRect.top, segmentWidth * (i + 1) + trendRect.left, trendRect.bottom, paint);
            }
        }
        // Also fills the trailing halfDateArea strip after the sixth segment, covering 300–312 in
        // the example above.
        canvas.drawRect(trendRect.left + segmentWidth * SEGMENT_COUNT, trendRect.top, trendRect.right, trendRect.bottom, paint);
    }

    protected abstract void drawChart(Canvas canvas, RectF trendRect, int trendType);

    protected void drawEmptyTip(Canvas canvas, RectF trendRect) {
        if (TextUtils.isEmpty(backgroundText)) {
            return;
        }
        Paint textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_color));
        textPaint.setTypeface(AppsDeviceParameters.typeFace);
        textPaint.setTextSize(getResources().getDimension(R.dimen.trend_chart_title_text_size));
        // Alpha 122 of 255 draws the tip at roughly half opacity.
        textPaint.setAlpha(122);

        CanvasTextUtils.drawTextScaled(canvas, trendRect, textPaint, backgroundText, 10);
    }

    protected void drawBottomText(Canvas canvas) {
        if (nodeList == null || nodeList.size() == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.text_color));
        paint.setTypeface(AppsDeviceParameters.typeFace);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDimension(R.dimen.trend_chart_bottom_date_text_size));

        // Works on a copy so that trimming it leaves the pack's shared list unchanged.
        List<TrendNode> mainNodeList = new ArrayList<>(nodeList);

        // Too many dates to fit: show only the first, middle and last one.
        if (mainNodeList.size() > 7) {
            List<TrendNode> newNodeList = new ArrayList<>(mainNodeList);
            mainNodeList.clear();
            mainNodeList.add(newNodeList.get(0));
            // Middle index is size/2 - 1, so 8 nodes pick index 3 and 9 nodes also pick index 3.
            mainNodeList.add(newNodeList.get(newNodeList.size() / 2 - 1));
            mainNodeList.add(newNodeList.get(newNodeList.size() - 1));
        }

        // Number of gaps between labels; a single node uses 1 to avoid dividing by zero, and 3
        // nodes give 2.
        int divider = mainNodeList.size() > 1 ? mainNodeList.size() - 1 : 1;

        float nodeInterval = bottomDateBarRect.width() / divider;
        if (trendType == TrendPeriod.TREND_RECENT.ordinal()) {
            // For the recent period the spacing is fixed at one sixth of the bar, whatever the
            // node count.
            nodeInterval = bottomDateBarRect.width() / 6;

        }
        for (int i = 0; i < mainNodeList.size(); i++) {
            TrendNode node = mainNodeList.get(i);
            RectF rectF = new RectF(bottomDateBarRect);
            // Each label cell is centred on its slot. With a width of 300 and 3 nodes the interval
            // is 150, so the cells span -75..75, 75..225 and 225..375 relative to the bar's left
            // edge.
            rectF.left += i * nodeInterval - nodeInterval * 0.5f;
            rectF.top += 1;
            rectF.right = rectF.left + nodeInterval;
            if (node.getSubDate() == null) {
                CanvasTextUtils.drawTextScaled(canvas, rectF, paint, node.getMainDate(), 0);
            } else {
                // With a sub date, the main date fills the top half of the bar and the sub date
                // the bottom half.
                rectF.bottom -= bottomDateBarRect.height() * 0.5f;
                CanvasTextUtils.drawTextScaled(canvas, rectF, paint, node.getMainDate(), 0);
                RectF subRect = new RectF(rectF);
                subRect.top = rectF.bottom;
                subRect.bottom = bottomDateBarRect.bottom;
                CanvasTextUtils.drawTextScaled(canvas, subRect, paint, node.getSubDate(), 0);
            }
        }
    }

    protected void initRect(int viewWidth, int viewHeight) {
        // Overwrites any value passed to setPadding or setInnerPadding on each layout.
        padding = CanvasTextUtils.dpToPx(getContext(), 4.0f);
        innerPadding = CanvasTextUtils.dpToPx(getContext(), 4.0f);
        halfDateArea = innerPadding * 3;
        int titleHeight = CanvasTextUtils.dpToPx(getContext(), viewHeightDip * 0.18f);
        int chartHeight = CanvasTextUtils.dpToPx(getContext(), viewHeightDip * 0.67f);
        int dateHeight = CanvasTextUtils.dpToPx(getContext(), viewHeightDip * 0.13f);
        // One eighth of the width left after both paddings are removed on each side. It is used
        // directly as sideBarRect's right coordinate.
        int sideWidth = (viewWidth - padding - padding - innerPadding - innerPadding) / 8;
        // Background is inset horizontally by padding and spans the full height.
        mainBgRect = new RectF(padding + 0, 0, viewWidth - padding, viewHeight);
        titleBarRect = new RectF(mainBgRect.left + innerPadding,
                mainBgRect.top + innerPadding,
                mainBgRect.right - innerPadding,
                mainBgRect.top + titleHeight - innerPadding
        );
        chartBackgroundRect = new RectF(mainBgRect.left + innerPadding,
                titleBarRect.bottom + innerPadding,
                mainBgRect.right - innerPadding,
                titleBarRect.bottom + chartHeight + innerPadding
        );
        sideBarRect = new RectF(chartBackgroundRect.left,
                chartBackgroundRect.top,
                sideWidth,
                chartBackgroundRect.bottom);
        // Chart area starts where the side bar ends and shares the chart background's vertical
        // extent.
        chartRect = new RectF(sideBarRect.right,
                chartBackgroundRect.top,
                chartBackgroundRect.right,
                chartBackgroundRect.bottom);
        bottomDateBarRect = new RectF(chartRect.left,
                chartRect.bottom,
                chartRect.right - innerPadding * 3,
                chartRect.bottom + dateHeight);
    }

    protected void initRes() {
        // Decoded again on every layout; drawMainBg and drawTitleBar need both bitmaps to be
        // non-null.
        mainBg = BitmapFactory.decodeResource(getResources(), R.drawable.bptrends_bg);
        expandArrow= BitmapFactory.decodeResource(getResources(), R.drawable.trendscrow);
    }

    /**
     * Returns true when the list is null or empty, or when every node's relative Y is -1.
     */
    private boolean isDrawEmptyTip() {
        if (nodeList == null || nodeList.size() == 0) {
            return true;
        }
        for (TrendNode node : nodeList) {
            if (node.getTrendRelativeY() != -1) {
                return false;
            }
        }
        return true;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getInnerPadding() {
        return innerPadding;
    }

    public void setInnerPadding(int innerPadding) {
        this.innerPadding = innerPadding;
    }

    public List<TrendNode> getNodeList() {
        return nodeList;
    }

    public T getPack() {
        return pack;
    }

    public void setPack(T pack) {
        // Only stores the values without invalidating the view, and dereferences pack, so pack
        // must not be null.
        this.pack = pack;
        this.trendType = pack.getTrendType();
        this.mainTitle = pack.getMainTitle();
        this.lineColor = pack.getLineColor();
        this.backgroundText = pack.getBackgroundText();
        this.unitString = pack.getUnitString();
        this.upLimitString = pack.getUpLimitString();
        this.downLimitString = pack.getDownLimitString();
        this.nodeList = pack.getNodeList();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The isRecycled checks keep a bitmap from being recycled twice.
        if (mainBg != null && !mainBg.isRecycled()) {
            mainBg.recycle();
        }
        if (expandArrow!=null && !expandArrow.isRecycled()){
            expandArrow.recycle();
        }
    }
}
