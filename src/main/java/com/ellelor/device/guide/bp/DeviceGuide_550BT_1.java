/*
 * Acts as the first step of the 550BT pairing guide: shows a title, an instruction text with a
 * Bluetooth icon drawn inline, and a Next button. It reads the device type from the incoming
 * intent and forwards it, with its own name as fromActivity, to DeviceGuide_550BT_2 before
 * finishing. connectScan(false) is called on each resume, while the back key, back image and skip
 * text all call connectScan(true) and then finish.
 */
package com.ellelor.device.guide.bp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.connect.ConnectManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

public class DeviceGuide_550BT_1 extends Activity implements OnClickListener{
	private final static String TAG = "DeviceGuide_550BT_1";
	/** 新增页面之间的数据跳转 */
	private String mDeviceType = "";
	private TextView mTV_title, mTV_txt, mTV_skip, mTV_next;
	private RelativeLayout mReldevice_guide_550BT_1;
	private ImageView mIma_back;
	// 富文本的内容显示
	private String[] name = new String[] { "[upto]" };
	private int[] ids = new int[] { R.drawable.bluetooth_logo };
	private String str_blu = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_550bt_1);
		// 新增界面之间的数据传递获取
		getIntentParameters();
		str_blu = this.getResources().getString(R.string.device_guide_550bt_1_txt);
		mReldevice_guide_550BT_1 = (RelativeLayout) findViewById(R.id.device_guide_550bt_1);
		mTV_title = (TextView) findViewById(R.id.device_guide_550bt_1_title);
		mTV_title.setTypeface(AppsDeviceParameters.typeFace);
		mTV_txt = (TextView) findViewById(R.id.device_guide_550bt_1_txt);
		mTV_txt.setTypeface(AppsDeviceParameters.typeFace_light);
		// 西班牙语下缩小字号
		if (AdaptationUtils.equal2L("es")) {
			mTV_txt.setTextSize(14);
		}
		showImageFace(str_blu, mTV_txt);
		mIma_back = (ImageView) findViewById(R.id.device_guide_550bt_1_back);
		mIma_back.setOnClickListener(this);
		mTV_skip = (TextView) findViewById(R.id.device_guide_550bt_1_skip);
		mTV_skip.setTypeface(AppsDeviceParameters.typeFace);
		mTV_skip.setText(this.getResources().getString(
				R.string.device_guide_bp3_1_skip));
		mTV_skip.setOnClickListener(this);
		// The skip text keeps its listener but is hidden, so it can't be tapped unless its
		// visibility changes.
		mTV_skip.setVisibility(View.GONE);
		mTV_next = (TextView) findViewById(R.id.device_guide_550bt_1_button);
		mTV_next.setText(this.getResources().getString(
				R.string.device_guide_bp3_1_next));
		mTV_next.setOnClickListener(this);
	}

	/***************************************************************************************
	 * 获取intent里面传递的数据
	 **************************************************************************************/
	private void getIntentParameters() {
		// May be null if the caller sent no type extra; the value is passed on to the next page
		// unchanged.
		mDeviceType = this.getIntent().getStringExtra("type");
		LogUtils.i(TAG, "mDeviceType = " + mDeviceType);
	}

	/***************************************************************************************
	 * 当Activity重新回到前台时 更新扫描状态
	 **************************************************************************************/
	@Override
	protected void onResume() {
		super.onResume();
		ConnectManager.getDefault().connectScan(false);
	}

	/***************************************************************************************
	 * back按钮的回调 返回到设备选择页面 重新扫描
	 **************************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key is consumed by returning true, so the default handling does not also run
		// after connectScan(true) and finish.
		case KeyEvent.KEYCODE_BACK:
	            ConnectManager.getDefault().connectScan(true);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_guide_550bt_1_back:
			mReldevice_guide_550BT_1 = null;
			System.gc();
	        ConnectManager.getDefault().connectScan(true);
			finish();
			break;
		case R.id.device_guide_550bt_1_skip:
			// 取消新增设备
	        ConnectManager.getDefault().connectScan(true);
			finish();
			break;
		case R.id.device_guide_550bt_1_button:
			// 按钮阻塞
			if (UIUtils.isFastClick()) {
				return;
			}
			// 已经开启
			LogUtils.i(TAG, "点击Next 蓝牙为开启状态 跳转到配对页");
			Intent intent = new Intent(DeviceGuide_550BT_1.this,
					DeviceGuide_550BT_2.class);
			// The next page learns which page sent it and gets the same device type this page was
			// given.
			intent.putExtra("fromActivity", "DeviceGuide_550BT_1");
			intent.putExtra("type", mDeviceType);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			finish();
			break;
		default:
			break;
		}
	}

	// 富文本的内容显示
	private void showImageFace(String faceText, View content) {
		SpannableString spannable = new SpannableString(faceText);
		int index = 0;
		int start = 0;
		while (index < name.length) {
			int count = name[index].length();
			// Each pass searches from start, so start must move past the match or the loop would
			// never end; in "Turn on [upto] now" the token is found at 8, count is 6, start
			// becomes 14, and the span covers characters 8 to 14.
			while (faceText.indexOf(name[index], start) >= 0) {
				int position = faceText.indexOf(name[index], start);
				// A new bitmap is decoded for each occurrence, so every ImageSpan gets its own
				// bitmap.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						ids[index]);
				ImageSpan imageSpan = new ImageSpan(this, bitmap);
				start = position + count;
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps the image from extending over text inserted at
				// either edge of the token.
				spannable.setSpan(imageSpan, position, start,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			index++;
		}
		TextView text = (TextView) content;
		text.setText(spannable);
	}
}
