/*
 * Shows a short toast from the custom_toast layout with the given message; each call inflates a
 * fresh view and toast.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import prireVel.V2.R;

public class CustomToast {
    public static void show(Context context, String msg){
        LayoutInflater inflater = LayoutInflater.from(context);
        View toast_view = inflater.inflate(R.layout.custom_toast, null);
        Toast toast = new Toast(context);
        // 16 is Gravity.CENTER_VERTICAL, so the toast appears in the middle of the screen with no
        // offset.
        toast.setGravity(16, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The layout must contain a TextView with id textView to receive the message.
        TextView textView = (TextView) toast_view.findViewById(R.id.textView);
        textView.setText(msg);
        toast.setView(toast_view);
        toast.show();
    }
}
