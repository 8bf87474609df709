/*
 * Shows the binding details of the 4S scale: name and MAC, stored hardware and firmware versions,
 * and a forget entry. findView caches the views that bindData fills, so findView must run first.
 * Connection callbacks from the base fragment toggle the forget entry. That entry can only be used
 * while the device is disconnected.
 */
package com.ellelor.mydevice.hs.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.mydevice.hs.controller.Hs4sDetailsFragmentController;

import prireVel.V2.R;

/**
 * 4S的绑定详情
 * 
 */
public class Hs4sDetailsFragment extends DeviceDetailsFragment<Hs4sDetailsFragmentController>
		implements View.OnClickListener {
	private TextView productTextView;
	private TextView hardwareVersionTextView;
	private TextView firmwareVersionTextView;
	private TextView forgetTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.device_details_hs_bt_layout);
	}

	@Override
	public Hs4sDetailsFragmentController createDetailsController(TBDevice device) {
		return new Hs4sDetailsFragmentController(getContext(), device);
	}

	@Override
	public void findView() {
		productTextView = (TextView) findViewById(R.id.product_id_content_text_view);
		hardwareVersionTextView = (TextView) findViewById(R.id.detail_hardware_version_content_text_view);
		firmwareVersionTextView = (TextView) findViewById(R.id.detail_firmware_version_content_text_view);
		forgetTextView = (TextView) findViewById(R.id.details_forget);
	}

	@Override
	public void bindData() {
		productTextView.setText(getDetailsController().getDeviceNormalName() + " "
				+ getDetailsController().getDeviceNormalMac());

		// TextUtils.isEmpty covers both null and "", so a missing version keeps the layout's
		// default text.
		if (!TextUtils.isEmpty(getDetailsController().getDevice().getDeviceHwver())) {
			hardwareVersionTextView.setText(getDetailsController().getDevice().getDeviceHwver());
		}
		if (!TextUtils.isEmpty(getDetailsController().getDevice().getDeviceFwver())) {
			firmwareVersionTextView.setText(getDetailsController().getDevice().getDeviceFwver());
		}

		// Registering the listener turns clickable on, which is why the state reset follows it
		// rather than preceding it.
		forgetTextView.setOnClickListener(this);

		resetButtonState(getDetailsController().isDeviceConnected());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.details_forget) {
			// The device is forgotten and the screen finished in one step, without waiting for any
			// result.
			getDetailsController().forgetDevice();

			getActivity().finish();
		}
	}

	@Override
	public void onConnected(String deviceMac, String msg) {
		resetButtonState(true);
	}

	@Override
	public void onDisconnected(String deviceMac, String msg) {
		resetButtonState(false);
	}

	/**
	 * Connected disables and greys the forget entry; disconnected re-enables it in blue.
	 */
	public void resetButtonState(boolean flag) {
		if (flag) {
			forgetTextView.setTextColor(Color.rgb(153, 153, 153));
			forgetTextView.setClickable(false);
		} else {
			forgetTextView.setTextColor(getResources().getColor(R.color.blue));
			forgetTextView.setClickable(true);
		}
	}

}
