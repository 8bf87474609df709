/*
 * Base for tip views built from an inflated layout, with an optional lifetime timer. The
 * constructor inflates the layout and calls the init and bind hooks that subclasses override to
 * find and fill their views. After setLifeTime, startLife reports onTipStart and, when the time
 * runs out, onTipFinish to the listener, each with the tip id.
 */
package com.ellelor.device.guide.hs.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import com.ellelor.device.guide.hs.callback.OnTipViewLifeChangedListener;

public class ScanTipView {
  private View root;
  private Context context;
  private int tipId = 0;
  private CountDownTimer lifeCountDownTimer;
  /**
   * -1 means no lifetime, and startLife then does nothing and reports nothing.
   */
  private long lifeTime = -1;
  private OnTipViewLifeChangedListener onTipViewLifeChangedListener;

  /**
   * init and bind run from here, before any subclass field initializers, so subclass overrides
   * must not rely on them.
   */
  public ScanTipView(Context context, int resId) {
    this.context = context;
    root = View.inflate(context, resId, null);
    init();
    bind();
  }

  protected void init() {

  }

  protected void bind() {

  }

  public View findViewById(int resId) {
    return root.findViewById(resId);
  }

  public View getView() {
    return root;
  }

  public int getTipId() {
    return tipId;
  }

  public void setTipId(int tipId) {
    this.tipId = tipId;
  }

  public void setLifeTime(long lifeTime) {
    this.lifeTime = lifeTime;
  }

  /**
   * Cancelling any earlier timer means only the latest start can report onTipFinish, though
   * onTipStart is reported on every call.
   */
  public void startLife() {
    if (lifeTime == -1) {
      return;
    }
    if (lifeCountDownTimer != null) {
      lifeCountDownTimer.cancel();
    }
    if (onTipViewLifeChangedListener != null) {
      onTipViewLifeChangedListener.onTipStart(getTipId());
    }
    lifeCountDownTimer =
        new CountDownTimer(lifeTime, lifeTime) {

          @Override
          public void onTick(long millisUntilFinished) {

          }

          @Override
          public void onFinish() {
            if (onTipViewLifeChangedListener != null) {
              onTipViewLifeChangedListener.onTipFinish(getTipId());
            }
          }
        }.start();
  }

  public OnTipViewLifeChangedListener getOnTipViewLifeChangedListener() {
    return onTipViewLifeChangedListener;
  }

  public void setOnTipViewLifeChangedListener(OnTipViewLifeChangedListener onTipViewLifeChangedListener) {
    this.onTipViewLifeChangedListener = onTipViewLifeChangedListener;
  }

  /**
   * Cancelling here stops the timer without reporting onTipFinish.
   */
  public void stopLife() {
    if (lifeCountDownTimer != null) {
      lifeCountDownTimer.cancel();
    }
  }
}
