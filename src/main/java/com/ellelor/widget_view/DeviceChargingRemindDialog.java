/*
 * A charging reminder dialog, centred in its window. Its confirm button notifies the listener and
 * closes the dialog. The back key only notifies the listener, and show() is skipped once the
 * owning activity is finishing.
 */
package com.ellelor.widget_view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import prireVel.V2.R;

public class DeviceChargingRemindDialog extends BaseDialog implements View.OnClickListener {

	private TextView tv_ensure;
	private OnClickEnsureListener listener;
	private Activity context;

	public DeviceChargingRemindDialog(Activity context, Boolean cancelable, OnClickEnsureListener listener) {
		super(context, R.layout.dialog_device_charging_layout, cancelable);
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
		// The dialog layout must contain a view with id tv_ensure, or the listener cannot be
		// attached.
		tv_ensure = (TextView) window.findViewById(R.id.tv_ensure);

		tv_ensure.setOnClickListener(this);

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
		case R.id.tv_ensure:
			// With no listener, tapping neither notifies anyone nor closes the dialog.
			if (listener != null) {
				listener.onClickEnsure();
				dismiss();
			}
			break;

		default:
			break;
		}
	}

	public interface OnClickEnsureListener {
		void onClickEnsure();
	}

	@Override
	public void show() {
		// Keeps a window from being shown for an activity that is absent or finishing.
		if (context != null && !context.isFinishing()) {
			super.show();
		}

	}

}
