/*
 * Shows the first page of the 550BT setup guide: a title, a body text whose "[upto]" markers are
 * drawn as a Bluetooth logo, a back arrow and a Next button. The device type comes in through the
 * starting Intent's "type" extra. Next passes that type on to DeviceGuide_550BT_2. Back and Next
 * both finish this page.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

public class DeviceGuide_550BT_1 extends Activity implements OnClickListener {

	private static final String TAG = "DeviceGuide_550BT_1";
	
	private ImageView mIma_back;
	private TextView mTV_title, mTV_txt;
	private TextView mTV_skip, mTV_next;

	private RelativeLayout mReldevice_guide_550BT_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_550bt_1);

		// Read the extras first so mDeviceType is set before any Next click passes it on.
		getIntentParameters();

		str_blu = getResources()
				.getString(R.string.device_guide_550bt_1_txt);

		mReldevice_guide_550BT_1 = (RelativeLayout) findViewById(R.id.device_guide_550bt_1);

		mTV_title = (TextView) findViewById(R.id.device_guide_550bt_1_title);
		mTV_title.setTypeface(AppsDeviceParameters.typeFace);

		mTV_txt = (TextView) findViewById(R.id.device_guide_550bt_1_txt);
		mTV_txt.setTypeface(AppsDeviceParameters.typeFace_light);

		// When AdaptationUtils.equal2L("es") holds, the body text drops to 14 sp; otherwise it
		// keeps the layout's size.
		if (AdaptationUtils.equal2L("es")) {
			mTV_txt.setTextSize(14);
		}
		showImageFace(str_blu, mTV_txt);

		mIma_back = (ImageView) findViewById(R.id.device_guide_550bt_1_back);
		mIma_back.setOnClickListener(this);

		mTV_skip = (TextView) findViewById(R.id.device_guide_550bt_1_skip);
		mTV_skip.setTypeface(AppsDeviceParameters.typeFace);
		mTV_skip.setText(getResources()
				.getString(R.string.device_guide_bp3_1_skip));
		mTV_skip.setOnClickListener(this);
		// The skip button has a listener but starts hidden, so its click case only runs if it is
		// made visible.
		mTV_skip.setVisibility(View.GONE);
		
		mTV_next = (TextView) findViewById(R.id.device_guide_550bt_1_button);
		mTV_next.setText(getResources()
				.getString(R.string.device_guide_bp3_1_next));
		mTV_next.setOnClickListener(this);

	}

	private String mDeviceType = "";

	private void getIntentParameters() {
		// getStringExtra gives null when the caller sent no "type", and that null is passed on
		// unchanged to page two.
		mDeviceType = getIntent().getStringExtra("type");
		Log.i(TAG , "mDeviceType = " + mDeviceType);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.device_guide_550bt_1_back:
			mReldevice_guide_550BT_1 = null;
			System.gc();
			finish();
			break;
		case R.id.device_guide_550bt_1_skip:
			finish();
			break;

		case R.id.device_guide_550bt_1_button:
			Log.i(TAG, "点击Next 蓝牙为开启状态 跳转到配对页");
			// Page two uses "type" to filter connection broadcasts, and its back arrow starts this
			// page again with the same "type".
			Intent intent = new Intent(DeviceGuide_550BT_1.this, DeviceGuide_550BT_2.class);
			intent.putExtra("fromActivity", "DeviceGuide_550BT_1");
			intent.putExtra("type", mDeviceType);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			// Because this page finishes here, page two's back arrow has to start a new copy of
			// it.
			finish();
			break;
		}
	}

	/**
	 * Parallel arrays: token name[j] is drawn with drawable ids[j], so both must keep the same
	 * length and order.
	 */
	private String[] name = { "[upto]" };
	private int[] ids = { R.drawable.bluetooth_logo };

	private String str_blu = "";

	/**
	 * Finds each token in str and puts an ImageSpan over every occurrence, decoding a new bitmap
	 * each time. For "Turn on [upto] now" the token is found at 8 and spans 8..14, and the search
	 * resumes at 14. Text without tokens is shown unchanged.
	 */
	private void showImageFace(String str, View view) {
		SpannableString spanStr = new SpannableString(str);
		int index = 0;
		for (int j = 0; j < name.length; j++) {
			int len = name[j].length();
			while (str.indexOf(name[j], index) >= 0) {
				int start = str.indexOf(name[j], index);
				int end = start + len;
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						ids[j]);
				ImageSpan span = new ImageSpan(this, bitmap);
				spanStr.setSpan(span, start, end,
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				index = start + len;
			}
		}
		TextView textView = (TextView) view;
		textView.setText(spanStr);
	}

}
