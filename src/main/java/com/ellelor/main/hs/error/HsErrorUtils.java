/*
 * Shows a one-button alert with a given message. The overload that takes a code appends it in
 * parentheses and then uses the plain version.
 */
package com.ellelor.main.hs.error;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import prireVel.V2.R;

public class HsErrorUtils {

    /**
     * 展示错误提示，错误码附在消息之后
     */
    public static void showErrorDialog(Context context, int notifyId, String message) {
        // Example: message "Timeout" with notifyId 5 shows "Timeout(5)", with no space before the
        // parenthesis.
        showErrorDialog(context, message + "(" + notifyId + ")");
    }

    public static void showErrorDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK button only closes the dialog; no other action follows.
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
