/*
 * Static helpers that inflate custom_alert_dialog and fill its texts from string resource ids.
 * Each helper builds a non-cancelable AppCompat AlertDialog and shows it immediately. The
 * five-argument form uses the two-button row. The four-argument form hides that row, shows the
 * single-button row, and reports its one button as negativeClick. Every click dismisses the dialog
 * before calling the optional listener, so a null listener just closes it.
 */
package com.ellelor.widget_view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import prireVel.V2.R;

public class CustomDialog {
    /**
     * customDialog
     *
     * @param context                  上下文环境
     * @param content                  内容
     * @param customDialogInterface    自定义dialog   类似onclick、
     */
    public static void showCustomDialog(Context context, int content, int cancel, int sure, final CustomDialogInterface customDialogInterface) {
        // Inflating with a null parent is allowed here because builder.setView places the view
        // inside the dialog later.
        final View contentView = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
        TextView contentTextView = contentView.findViewById(R.id.content_text_view);
        final TextView negativeText = contentView.findViewById(R.id.negative_textview);
        final TextView positive = contentView.findViewById(R.id.positive_textview);

        // These are resource ids passed to setText(int), so a value that is not a string resource
        // throws Resources.NotFoundException.
        contentTextView.setText(content);
        negativeText.setText(cancel);
        positive.setText(sure);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.baseDialog);
        builder.setView(contentView);
        // With cancelable false, the back key and outside touches do nothing; only the buttons
        // close the dialog.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();

        negativeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (customDialogInterface != null) {
                    customDialogInterface.negativeClick();
                }
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (customDialogInterface != null) {
                    customDialogInterface.positiveClick();
                }
            }
        });
    }

    public static void showCustomDialog(Context context, int content, int cancel, final CustomDialogInterface customDialogInterface) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
        RelativeLayout twoButtonRow = (RelativeLayout) contentView.findViewById(R.id.negative_positive_rl);
        RelativeLayout oneButtonRow = (RelativeLayout) contentView.findViewById(R.id.positive_rl);
        // Switches the layout to one-button mode; the two-button row's views are left unused.
        twoButtonRow.setVisibility(View.GONE);
        oneButtonRow.setVisibility(View.VISIBLE);
        TextView contentTextView = contentView.findViewById(R.id.content_text_view);
        final TextView textView = contentView.findViewById(R.id.textview);

        contentTextView.setText(content);
        // The cancel resource labels the single button.
        textView.setText(cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.baseDialog);
        builder.setView(contentView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (customDialogInterface != null) {
                    customDialogInterface.negativeClick();
                }
            }
        });
    }

    /**
     * Both methods must be implemented even by callers of the one-button form, which only ever
     * calls negativeClick.
     */
    public interface CustomDialogInterface {
        void positiveClick();

        void negativeClick();   //点击取消
    }
}
