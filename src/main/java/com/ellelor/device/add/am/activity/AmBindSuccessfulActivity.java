/*
 * Shows a success dialog with the pairing-succeeded animation that outside taps cannot close, then
 * counts down. When the count reaches zero it broadcasts BROADCAST_HOOK_FINISH and closes.
 * countDownTimer re-posts itself on handlerTimer once per second, taking intCountdownTime from 5
 * down to 0. With the first post at 1 s and five decrements, the zero check passes at about 6 s
 * after onCreate.
 */
package com.ellelor.device.add.am.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.ellelor.test.am.customviews.CircularView;

import prireVel.V2.R;

/**
 * AM绑定成功信息提示页面
 *
 */
public class AmBindSuccessfulActivity extends Activity {
	private String TAG = AmBindSuccessfulActivity.class.getSimpleName();
	private CircularView circularView;
	private int intCountdownTime = 5;
	/**
	 * Action string of the broadcast sent when the countdown ends; receivers match on this exact
	 * value.
	 */
	public static final String BROADCAST_HOOK_FINISH = "com.ellelor.device.add.am.hookview";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(prireVel.V2.R.layout.dialog_bind_am_success);
		// 设置点击屏幕外不关闭对话框
		setFinishOnTouchOutside(false);
		// 初始化其他
		circularView = (CircularView) findViewById(prireVel.V2.R.id.hv_am_paring_success);
		circularView.drawDevicePairingSucceededAnimation();
		handlerTimer.postDelayed(countDownTimer, 1000);
	}

	private Handler handlerTimer = new Handler();
	Runnable countDownTimer = new Runnable() {
		public void run() {
			// Sends the broadcast on the run after the one that reaches zero, and stops
			// re-posting, which ends the loop.
			if (intCountdownTime == 0) {
				// 倒计时结束，发送广播并关闭页面
				Intent intent = new Intent();
				intent.setAction(BROADCAST_HOOK_FINISH);
				sendBroadcast(intent);
				finish();
			} else {
				intCountdownTime--;
				handlerTimer.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before findViewById assigned the view.
		if (circularView != null) {
			circularView.destroyView();
		}
	}
}
