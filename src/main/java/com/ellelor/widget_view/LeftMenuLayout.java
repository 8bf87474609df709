/*
 * Builds a vertical list of clickable rows from Tab objects and stores each row and its badge view
 * back on its Tab. Rows are matched to tabs by the LeftMenu's fragment position, not by index: a
 * click, setCurrentTab and showBandgeView each loop over every stored tab comparing that position.
 * setUpData has to run first, since the other methods act only on the tabs it stored.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelor.main.model.LeftMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The left menu of the main screen: one row per {@link Tab} (icon, name, a badge dot), the chosen
 * row highlighted. A click on a row, or setCurrentTab, chooses it and hands it to the listener.
 */
public class LeftMenuLayout extends LinearLayout {
    /**
     * An ARGB colour with alpha 0x40, so the chosen row is a light tint over whatever is behind
     * it.
     */
    private static final int COLOR_CHOSEN = 0x401565C0;

    public static class Tab {
        public LeftMenu leftMenu;
        /**
         * Set by setUpData; null on a Tab that has not been through it.
         */
        View row;
        View badge;

        public Tab(LeftMenu leftMenu) {
            this.leftMenu = leftMenu;
        }
    }

    public interface OnTabClickListener {
        void onTabClick(Tab tab);
    }

    private final List<Tab> tabs = new ArrayList<Tab>();
    private OnTabClickListener listener;

    public LeftMenuLayout(Context context) {
        this(context, null);
    }

    public LeftMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setUpData(ArrayList<Tab> data, final OnTabClickListener listener) {
        this.listener = listener;
        // Drops the views and tabs of any earlier call, so setUpData can be called again with new
        // data.
        removeAllViews();
        tabs.clear();
        int pad = dp(12);
        for (final Tab tab : data) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            ImageView icon = new ImageView(getContext());
            // An icon id of 0 leaves the image empty but still keeps its 24 dp slot.
            if (tab.leftMenu.getLeftMenuIcon() != 0) {
                icon.setImageResource(tab.leftMenu.getLeftMenuIcon());
            }
            row.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView name = new TextView(getContext());
            name.setText(tab.leftMenu.getLeftMenuName());
            name.setTextColor(Color.DKGRAY);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setPadding(pad, 0, pad, 0);
            // Zero width with weight 1 lets the name take all the room left, which pushes the
            // badge to the row's end.
            row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            View badge = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            badge.setBackground(dot);
            // INVISIBLE rather than GONE keeps the badge's 8 dp space, so showing it does not
            // shift the name.
            badge.setVisibility(INVISIBLE);
            row.addView(badge, new LayoutParams(dp(8), dp(8)));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through setCurrentTab, so a click both moves the highlight and reaches
                    // the listener.
                    setCurrentTab(tab.leftMenu.getLeftFragmentPositon());
                }
            });
            tab.row = row;
            tab.badge = badge;
            tabs.add(tab);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (tab.leftMenu.isShowLine()) {
                View line = new View(getContext());
                line.setBackgroundColor(0x22000000);
                addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    /** Chooses the tab whose fragment position is the one given: highlights it, hands it to the listener. */
    public void setCurrentTab(int position) {
        // With no tab at that position, every highlight is cleared and the listener is not called.
        // If several tabs share the position, all of them are highlighted and the last one is
        // passed on.
        Tab chosen = null;
        for (Tab tab : tabs) {
            boolean is = tab.leftMenu.getLeftFragmentPositon() == position;
            tab.row.setBackgroundColor(is ? COLOR_CHOSEN : Color.TRANSPARENT);
            if (is) {
                chosen = tab;
            }
        }
        if (chosen != null && listener != null) {
            listener.onTabClick(chosen);
        }
    }

    /** Shows or hides the badge dot of the tab at that fragment position. */
    public void showBandgeView(int position, boolean isShow) {
        for (Tab tab : tabs) {
            if (tab.leftMenu.getLeftFragmentPositon() == position) {
                tab.badge.setVisibility(isShow ? VISIBLE : INVISIBLE);
            }
        }
    }

    /**
     * Converts dp to pixels, truncating: at density 1.5, 12 dp gives 18 px and 5 dp gives 7.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
