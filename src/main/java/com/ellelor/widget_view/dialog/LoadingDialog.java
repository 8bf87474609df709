/*
 * Shows a bare ProgressBar in a dialog with no title and a transparent window background, so only
 * the spinner appears over the screen.
 */
package com.ellelor.widget_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A spinning wait indicator over the screen while a request runs; made by {@link Builder}.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            // Requested before setContentView, which the window requires.
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(context));
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Back presses and outside touches do not dismiss it; the code that shows it has to
            // call dismiss.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
