package com.ellelor.widget_view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks the user to turn the phone's Bluetooth off for the Neo setup; the confirm button hands on
 * to the listener.
 */
public class NeoSetupBluetoothTurnOffDialog extends AlertDialog {
    public interface OnClickEnsureListener {
        void onClickEnsure();
    }

    public NeoSetupBluetoothTurnOffDialog(Activity activity, boolean cancelable, final OnClickEnsureListener listener) {
        super(activity);
        setCancelable(cancelable);
        setMessage("Please turn off Bluetooth on your phone to continue.");
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClickEnsure();
                }
            }
        });
    }
}
