/*
 * Tip view showing a device picture, with a text block that appears only after a delay started by
 * showTextDelay and cancelled by stop.
 */
package com.ellelor.device.guide.hs.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import prireVel.V2.R;

public class ScanTipTurnOnDeviceView extends ScanTipView {
  private CountDownTimer textCountDownTimer;
  private View deviceView;
  private View textLayout;
  /**
   * -1 means no picture is set, and bind then leaves the background unchanged.
   */
  private int deviceDrawableResId = -1;

  public ScanTipTurnOnDeviceView(Context context, int deviceDrawableResId) {
    super(context, R.layout.device_guide_bt_scan_tip_turn_on_layout);
    this.deviceDrawableResId = deviceDrawableResId;
    // The base constructor has already run init and bind, but while it ran this field still read 0
    // because its -1 initializer runs after super returns; this second bind applies the real id.
    bind();
  }

  @Override
  protected void init() {
    deviceView = findViewById(R.id.device_picture);
    textLayout = findViewById(R.id.text_layout);
  }

  @Override
  protected void bind() {
    if (deviceDrawableResId == -1) {
      return;
    }
    deviceView.setBackgroundResource(deviceDrawableResId);
  }

  public void showTextDelay(long showTime) {
    // Interval and duration are equal, so the timer works as a one-shot delay; a second call
    // replaces the reference, leaving stop able to cancel only the latest timer.
    textCountDownTimer =
        new CountDownTimer(showTime, showTime) {

          @Override
          public void onTick(long millisUntilFinished) {}

          @Override
          public void onFinish() {
            textLayout.setVisibility(View.VISIBLE);
          }
        }.start();
  }

  public void stop() {
    if (textCountDownTimer != null) {
      textCountDownTimer.cancel();
    }
  }
}
