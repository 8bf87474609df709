/*
 * Builds a plain dialog in code: a vertical layout with a title text, a ListView and a cancel
 * text. The list and the cancel view are handed out by getters, so the caller sets the adapter and
 * any click handling; no listener is attached here.
 */
package com.ellelor.widget_view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Dialog with a title, a list the caller fills and a cancel button.
 */
public class ListViewDialog extends Dialog {
    private final TextView tvTitle;
    private final ListView mListView;
    private final TextView tvCancle;

    public ListViewDialog(Activity activity) {
        super(activity);
        // Has to come before setContentView; the window rejects feature requests once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        tvTitle = new TextView(activity);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setPadding(pad, pad, pad, pad);
        root.addView(tvTitle);
        mListView = new ListView(activity);
        // Height 0 with weight 1 gives the list the space left between the title and the cancel
        // text.
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        tvCancle = new TextView(activity);
        tvCancle.setText(android.R.string.cancel);
        tvCancle.setGravity(Gravity.CENTER);
        tvCancle.setPadding(pad, pad, pad, pad);
        root.addView(tvCancle);
        setContentView(root);
    }

    public void SetTitle(String title) {
        tvTitle.setText(title);
    }

    /** Makes the dialog most of the screen's width. */
    public void setLayoutParams() {
        Window window = getWindow();
        if (window != null) {
            // Nine tenths of the screen width, so 1080 px gives 972 px; the height follows the
            // content.
            int width = getContext().getResources().getDisplayMetrics().widthPixels * 9 / 10;
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public TextView getTvCancle() {
        return tvCancle;
    }

    public ListView getmListView() {
        return mListView;
    }
}
