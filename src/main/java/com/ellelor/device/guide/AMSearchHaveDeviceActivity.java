/*
 * Shows a static screen from the search_am_havedevice layout, and its back image simply closes it.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import prireVel.V2.R;

public class AMSearchHaveDeviceActivity extends Activity {
	private ImageView iv_back;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is still valid after super.onCreate, since the feature is requested before
		// setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_am_havedevice);
		iv_back = (ImageView) findViewById(R.id.search_havedevice_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AMSearchHaveDeviceActivity.this.finish();
			}
		});
	}
}
