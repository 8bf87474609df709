/*
 * Shows a scanning animation and runs a 60-second countdown while the fragment is resumed and
 * visible. When the countdown ends with an HS2 device known, a non-cancelable tip appears, and
 * pressing OK restarts the countdown. Visibility changes arrive through onResume, onPause,
 * setUserVisibleHint and onHiddenChanged. All of these funnel into resetTimer, which dismisses any
 * open tip and then starts or cancels the timer. The tip is built in findView and the timer in
 * bindData, and resetTimer does nothing until the timer exists.
 */
package com.ellelor.test.hs.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.BaseFragment;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.customviews.CircularView;
import com.ellelor.test.hs.controller.HsMainFragmentController;
import com.evbetec.kit.core.LogUtils2;

import prireVel.V2.R;

public class HsMainBtScanFragment extends BaseFragment {
    private TextView searchViewTextView;

    /**
     * Re-read from the controller each time resetTimer starts the countdown, then checked when it
     * finishes.
     */
    private boolean hasHs2Device;

    private CountDownTimer countDownTimer;

    private AlertDialog tipDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hs_main_bluetooth_scan_layout);
    }

    @Override
    public void findView() {
        CircularView circularView = (CircularView) findViewById(R.id.cv_hs_measure_connecting);
        circularView.drawDeviceConnectingAnimation();

        searchViewTextView = (TextView) findViewById(R.id.tvMeasureConnecting);
        searchViewTextView.setTypeface(AppsDeviceParameters.typeFace_light);
        searchViewTextView.setText(getResources().getString(R.string.device_guide_bp3L_1_txt)+ "...");

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = getTipDialog();
    }

    @Override
    public void bindData() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        // Runs 60000 ms with a tick every 1000 ms, so about 60 ticks, each of which is only
        // logged.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("HsMainBtScanFragment", "onTick:" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                try {
                    // The tip shows only if it is not already up, the fragment is still visible,
                    // and an HS2 device was found at the last start.
                    if (tipDialog != null
                            && !tipDialog.isShowing()
                            && isFragmentVisible()
                            && hasHs2Device) {
                        tipDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public AlertDialog getTipDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getContext(), R.style.baseDialog);
        builder.setMessage(R.string.hs_bt_scan_no_device_tip_message).setPositiveButton(R.string.ok,
                (dialog, which) -> {
                    // OK restarts a fresh 60-second countdown only while visible. Otherwise the
                    // next visible resetTimer restarts it.
                    if (isFragmentVisible()) {
                        countDownTimer.start();
                    }
                    dialog.dismiss();
                }).setCancelable(false);

        return builder.create();
    }

    /**
     * A fragment with no parent fragment always counts as not visible, so the tip never appears
     * for it.
     */
    private boolean isFragmentVisible() {
        if (!getUserVisibleHint()) {
            return false;
        }

        if (isHiddenState()) {
            return false;
        }

        return getParentFragment() != null && !isHiddenState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: hint true and not hidden gives !(false || false) = true, so the timer starts. A
        // false hint yields false, so the timer is cancelled.
        resetTimer(!(!getUserVisibleHint() || isHiddenState()));
    }

    @Override
    public void onPause() {
        super.onPause();
        resetTimer(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils2.logError(this, "setUserVisibleHint:" + isVisibleToUser);
        resetTimer(!(!isVisibleToUser || isHiddenState()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils2.logError(this, "onHiddenChanged:" + hidden);
        setHiddenState(hidden);
        resetTimer(!(hidden || !getUserVisibleHint()));
    }

    /**
     * Dismissing the tip first keeps it from lingering across either a restart or a cancel.
     * Starting always re-queries the controller before the countdown begins.
     */
    private synchronized void resetTimer(boolean isVisibleAndResume) {
        LogUtils2.logError(this, "resetTimer:" + isVisibleAndResume);
        if (countDownTimer == null) {
            return;
        }

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }

        if (isVisibleAndResume) {
            HsMainFragmentController controller = new HsMainFragmentController(getContext());
            hasHs2Device = controller.hasHS2Devices();
            countDownTimer.start();
        } else {
            countDownTimer.cancel();
        }
    }
}
