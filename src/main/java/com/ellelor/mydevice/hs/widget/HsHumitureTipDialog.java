/*
 * Shows a one-time tip dialog built from an inflated layout, unless the user earlier chose not to
 * see it again. The constructor runs init, which loads the saved never-show flag, wires a toggle
 * that updates that flag in memory, and builds the dialog. Only pressing the positive button
 * writes the flag back to preferences.
 */
package com.ellelor.mydevice.hs.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;

import com.ellelor.utils.PreferencesUtils;

import prireVel.V2.R;

public class HsHumitureTipDialog {

    private View contentView;
    private AlertDialog dialog;
    private ToggleButton showNotShowCheckBox;
    /**
     * Starts from the stored value read in init, and checking the toggle sets it true at once.
     * Later show calls on this instance then skip the dialog, even if the choice was never saved.
     */
    private boolean isNotShowAgain = false;
    private Context context;
    public static final String NEVER_SHOW_AGAIN_STATE_KEY = "hs_humiture_never_show_again_state";

    public HsHumitureTipDialog(Context context) {
        this.context = context;
        init();
    }

    public void init() {
        isNotShowAgain = PreferencesUtils.getInstance().getPreferenceBoolean(NEVER_SHOW_AGAIN_STATE_KEY,
                false);
        contentView = View.inflate(context, R.layout.hs_humiture_dialog_content_layout, null);

        TextView titleTextView = contentView.findViewById(R.id.title_text_view);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(titleTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        showNotShowCheckBox = contentView.findViewById(R.id.not_show_check_box);

        showNotShowCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isNotShowAgain = isChecked;
        });

        dialog = new AlertDialog.Builder(context)
                .setView(contentView)
                .setPositiveButton(context.getString(prireVel.V2.R.string.got_it),
                        (dialog, which) ->
                                PreferencesUtils.getInstance().savePreferenceBoolean(NEVER_SHOW_AGAIN_STATE_KEY,
                                        isNotShowAgain)).create();
    }

    public void show() {
        if (isNotShowAgain) {
            return;
        }
        dialog.show();
    }
}
