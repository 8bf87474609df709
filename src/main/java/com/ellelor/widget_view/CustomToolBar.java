/*
 * Replaces the toolbar's built-in title with a single-line white TextView added as a centred
 * child, so setTitle and getTitle read and write that view instead. The title view is made lazily
 * by getToolbarTitle, and every title method goes through it; the menu methods work on the
 * toolbar's own menu.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ellelor.main.AppsDeviceParameters;

/**
 * Tool bar of the app's screens: a navigation icon, a title centred in the bar and an optional menu.
 */
public class CustomToolBar extends Toolbar {
    private TextView toolbarTitle;

    public CustomToolBar(Context context) {
        this(context, null);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public CustomToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes the title view now so it exists before any caller asks. The field has no
        // initializer, so if setTitle runs inside the superclass constructor, the view made then
        // is kept.
        getToolbarTitle();
    }

    /** The centred title view, made on first use. */
    public TextView getToolbarTitle() {
        if (toolbarTitle == null) {
            toolbarTitle = new TextView(getContext());
            toolbarTitle.setSingleLine(true);
            toolbarTitle.setTextColor(Color.WHITE);
            toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            if (AppsDeviceParameters.typeFace != null) {
                toolbarTitle.setTypeface(AppsDeviceParameters.typeFace);
            }
            // CENTER gravity in the toolbar's layout params places the title in the middle of the
            // bar.
            addView(toolbarTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return toolbarTitle;
    }

    @Override
    public void setTitle(CharSequence title) {
        getToolbarTitle().setText(title);
    }

    @Override
    public CharSequence getTitle() {
        return getToolbarTitle().getText();
    }

    /** Title size in sp. */
    public void setTitleSize(int size) {
        getToolbarTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setMenu(int menuId) {
        // Clears first because inflateMenu adds to the existing menu; without it, items from an
        // earlier call would stay.
        getMenu().clear();
        inflateMenu(menuId);
    }

    public void setMenuListener(OnMenuItemClickListener listener) {
        setOnMenuItemClickListener(listener);
    }

    public void setMenuGone() {
        getMenu().clear();
    }
}
