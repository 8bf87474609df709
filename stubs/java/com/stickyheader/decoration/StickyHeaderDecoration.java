// Stand-in for the sticky-header decoration library (its published name is unknown, so no registry
// serves it): rows with the same header name form a group; a band with that name is drawn above the
// first row of each group, and the band of the group at the top stays pinned while it scrolls.
package com.stickyheader.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final Paint bandPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int headerHeight = 80;

    protected StickyHeaderDecoration() {
        bandPaint.setColor(Color.rgb(238, 238, 238));
        textPaint.setColor(Color.rgb(68, 68, 68));
        textPaint.setTextSize(28);
    }

    public abstract String getHeaderName(int position);

    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    private boolean isFirstInGroup(int position) {
        return position == 0 || !getHeaderName(position).equals(getHeaderName(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int bottom = child.getTop();
            if (i == 0) {
                // Pinned band: pushed up by the next group's band as it arrives.
                bottom = headerHeight;
                int next = position + 1;
                if (next < state.getItemCount() && isFirstInGroup(next) && child.getBottom() < headerHeight) {
                    bottom = child.getBottom();
                }
            } else if (!isFirstInGroup(position)) {
                continue;
            }
            drawBand(c, left, right, bottom, getHeaderName(position));
        }
    }

    private void drawBand(Canvas c, int left, int right, int bottom, String name) {
        int top = bottom - headerHeight;
        c.drawRect(left, top, right, bottom, bandPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = top + (headerHeight - fm.bottom - fm.top) / 2f;
        c.drawText(name, left + headerHeight / 3f, baseline, textPaint);
    }
}
