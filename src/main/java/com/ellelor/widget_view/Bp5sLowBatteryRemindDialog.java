/*
 * A low-battery reminder dialog, centred in its window. Its confirm button calls the listener and
 * then closes the dialog. The back key only calls the listener, and show() does nothing once the
 * owning activity is finishing.
 */
package com.ellelor.widget_view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import prireVel.V2.R;

public class Bp5sLowBatteryRemindDialog extends BaseDialog implements View.OnClickListener{

    private TextView tv_bp5s_low_battery_ensure;
    private OnClickBp5sLowBatteryRemindEnsureListener listener;
    private Activity context;

    public Bp5sLowBatteryRemindDialog(Activity context, Boolean cancelable, OnClickBp5sLowBatteryRemindEnsureListener listener) {
        super(context, R.layout.dialog_bp5s_main_bp_fragment_lowbattery_layout, cancelable);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void initViews(Window window) {
        initLayout();
        initContent(window);
    }

    public void initLayout() {
        Window window1 = this.getWindow();
        window1.setGravity(Gravity.CENTER);

    }

    private void initContent(Window window) {
        tv_bp5s_low_battery_ensure = (TextView) window
                .findViewById(R.id.tv_bp5s_low_battery_ensure);
        tv_bp5s_low_battery_ensure.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onClickEnsure();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bp5s_low_battery_ensure:
                // dismiss sits inside the null check, so without a listener a tap leaves the
                // dialog open.
                if (listener != null) {
                    listener.onClickEnsure();
                    dismiss();
                }
                break;

            default:
                break;
        }
    }

    public interface OnClickBp5sLowBatteryRemindEnsureListener {
        void onClickEnsure();
    }

    @Override
    public void show() {
        // Skips showing when the activity is absent or already finishing, so no window is added to
        // an activity that is going away.
        if (context != null && !context.isFinishing()) {
            super.show();
        }

    }
}
