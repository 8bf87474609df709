/*
 * Shows a static, title-less page from the search_am_havedevice layout whose only interaction is a
 * back image that closes the activity.
 */
package com.ellelor.device.add.am.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import prireVel.V2.R;

/**
 * 已占用的AM设备
 */
public class AmBindOccupiedDeviceActivity extends Activity {
	private ImageView iv_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(prireVel.V2.R.layout.search_am_havedevice);
		
		iv_back = (ImageView) findViewById(prireVel.V2.R.id.search_havedevice_back);
		iv_back.setOnClickListener(v -> finish());
	}
}
