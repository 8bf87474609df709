/*
 * Lays out three white text views in a relative layout, all centred vertically: a back arrow on
 * the left, the title in the middle and an optional right text. Both side views forward clicks to
 * the callback set by setNoMainFrameTitleInterface; until one is set, clicks do nothing.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.device.guide.bp.manager.bp5s.callback.NoMainFrameCommonTitleCallBackInterface;

/**
 * Title bar of screens outside the main frame: a back button on the left, the title in the middle
 * and a text button on the right, both buttons reported to the screen's callback.
 */
public class NoMainFrameCommonToolbar extends RelativeLayout {
    private final TextView backButton;
    private final TextView titleView;
    private final TextView rightTextView;
    /**
     * Read at click time, so a callback set after construction still receives clicks; while it is
     * null, clicks are dropped.
     */
    private NoMainFrameCommonTitleCallBackInterface callBack;

    public NoMainFrameCommonToolbar(Context context) {
        this(context, null);
    }

    public NoMainFrameCommonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backButton = addText("<", ALIGN_PARENT_LEFT);
        titleView = addText("", CENTER_IN_PARENT);
        rightTextView = addText("", ALIGN_PARENT_RIGHT);
        rightTextView.setVisibility(GONE); // shown once a screen gives it a text
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.clickBackButton();
                }
            }
        });
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.clickRightTextView();
                }
            }
        });
    }

    /**
     * Each view gets the horizontal rule passed in plus CENTER_VERTICAL, and 12 dp padding on all
     * sides, which widens the tap area of the two buttons. At density 2 the padding is 24 px.
     */
    private TextView addText(String text, int rule) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        params.addRule(CENTER_VERTICAL);
        addView(view, params);
        return view;
    }

    public void setNoMainFrameTitleInterface(NoMainFrameCommonTitleCallBackInterface callBack) {
        this.callBack = callBack;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Same as setTitle, for callers that pass a String.
     */
    public void setTitleTextView(String title) {
        setTitle(title);
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
        // Null or empty text hides the view again, so setRightText("") removes the button; any
        // other text shows it.
        rightTextView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }
}
