/*
 * Builder gathers the texts, the negative listener and the request code, and build() creates the
 * AlertDialog right away; show() only displays it. The positive button opens the system's
 * application details page for this app's package with startActivityForResult, so the activity
 * gets onActivityResult with the chosen code when the user comes back. The negative button runs
 * only the listener given to the builder, if there is one. Both buttons default to the platform's
 * OK and Cancel texts.
 */
package com.ellelor.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * Explains why a permission that was denied for good is needed, and opens the app's system
 * settings (for a result with the given request code) where it can be granted.
 */
public class AppSettingsDialog {

    /**
     * Kept for the positive button's click, which needs it to read the package name and to start
     * the settings screen.
     */
    private final Activity activity;
    private final AlertDialog dialog;

    private AppSettingsDialog(Builder builder) {
        activity = builder.activity;
        // Copied to a final local so the anonymous click listener can capture it.
        final int requestCode = builder.requestCode;
        // Not cancelable, so back or a tap outside cannot close it; the user has to choose one of
        // the two buttons.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(builder.rationale)
                .setPositiveButton(builder.positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI makes the settings app open this app's own details
                        // page, where permissions can be switched on.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(builder.negativeButton, builder.negativeListener);
        // Without a title, the dialog shows only the rationale.
        if (builder.title != null) {
            dialogBuilder.setTitle(builder.title);
        }
        dialog = dialogBuilder.create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private final String rationale;
        private String title;
        private String positiveButton;
        private String negativeButton;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Stays -1 unless setRequestCode is called; startActivityForResult with a negative code
         * acts like startActivity, so no result comes back.
         */
        private int requestCode = -1;

        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            this.rationale = rationale;
            // Read from the activity, so these default texts follow its locale.
            this.positiveButton = activity.getString(android.R.string.ok);
            this.negativeButton = activity.getString(android.R.string.cancel);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        /**
         * A null listener still closes the dialog on a tap, since AlertDialog buttons dismiss it
         * by default.
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButton = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
