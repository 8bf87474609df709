/*
 * Shows the second step of the blood-pressure monitor guide and routes the user onward. onCreate
 * reads the "type" extra into deviceType before anything else, because every later branch, in
 * layout setup and in onClick, keys off that string. For "BP5", "BP7S" or "BP7" it picks the
 * background, title and two instruction texts, and adjusts text margins for a few fixed screens.
 * In onClick, next asks the shared DeviceManager which devices of this type are online and opens
 * DeviceGuide_BP5_5 if any are, otherwise DeviceGuide_BP5_4. Every navigation forwards deviceType
 * and finishes this activity.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * BP5蓝牙血压计 引导页 ，提示用户可以操作的步骤
 * 
 */
public class DeviceGuide_BP5_2 extends Activity implements OnClickListener {

	private static final String TAG = "DeviceGuide_BP5_2";

	/**
	 * Replaced by the intent extra in onCreate, so the empty default lasts only until then;
	 * onCreate and onClick call equals on it, so the launching intent is expected to carry "type".
	 */
	private String deviceType = "";

	private RelativeLayout bg_rel;

	private ImageView back_Img;
	private TextView title_tv;
	private TextView skip_tv;
	private TextView next_tv;

	private TextView txt_tv;

	private TextView txt_tv2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_guide_bp5_2);
		getIntentParameters();
		bg_rel = (RelativeLayout) findViewById(R.id.device_guide_bp5_2_rel);
		title_tv = (TextView) findViewById(R.id.device_guide_bp5_2_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		// Placeholder title: each recognised device type overwrites it below, so only an
		// unrecognised type keeps it.
		title_tv.setText(getResources().getString(R.string.device_guide_bp3_1_title));
		txt_tv = (TextView) findViewById(R.id.device_guide_bp5_2_txt);
		txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);

		txt_tv2 = (TextView) findViewById(R.id.device_guide_bp5_2_txt1);
		txt_tv2.setTypeface(AppsDeviceParameters.typeFace_light);

		back_Img = (ImageView) findViewById(R.id.device_guide_bp5_2_back);
		back_Img.setOnClickListener(this);
		skip_tv = (TextView) findViewById(R.id.device_guide_bp5_2_skip);
		skip_tv.setTypeface(AppsDeviceParameters.typeFace);
		skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
		skip_tv.setOnClickListener(this);
		// Skip is hidden, so its onClick case is not normally reached from this screen.
		skip_tv.setVisibility(View.GONE);
		next_tv = (TextView) findViewById(R.id.device_guide_bp5_2_button);
		next_tv.setText(getResources().getString(R.string.device_guide_bp3_1_next));
		next_tv.setOnClickListener(this);

		// Each device branch picks a background, then adjusts margins for the first matching
		// screen case, then sets texts. The screen checks form an else-if chain, so at most one
		// adjustment applies; e.g. a GT-I9200 whose screen reports 720x1184 takes the 720 case,
		// not the model case.
		if (deviceType.equals("BP5")) {
			bg_rel.setBackgroundResource(R.drawable.device_guide_bp5_2);
			// Margins are raw pixel values written into the views' existing layout params, so they
			// fit only the exact resolution matched; other screens keep the layout's own margins.
			if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
				MarginLayoutParams params = (MarginLayoutParams) txt_tv.getLayoutParams();
				MarginLayoutParams params1 = (MarginLayoutParams) txt_tv2.getLayoutParams();
				params.setMargins(37, 100, 37, 0);
				params1.setMargins(37, 345, 37, 0);
				txt_tv.setLayoutParams(params);
				txt_tv2.setLayoutParams(params1);
			} else if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184) {
				MarginLayoutParams params1 = (MarginLayoutParams) txt_tv2.getLayoutParams();
				params1.setMargins(74, 550, 74, 0);
				txt_tv2.setLayoutParams(params1);
			} else if (AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392) {
				MarginLayoutParams params1 = (MarginLayoutParams) txt_tv2.getLayoutParams();
				params1.setMargins(148, 1150, 148, 0);
				txt_tv2.setLayoutParams(params1);
			} else if (Build.MODEL.equals("GT-I9200")) {
				MarginLayoutParams params1 = (MarginLayoutParams) txt_tv2.getLayoutParams();
				params1.setMargins(74, 620, 0, 0);
				txt_tv2.setLayoutParams(params1);
			} else if(AdaptationUtils.is1080_1920()){
				AdaptationUtils.viewToMargin(txt_tv2, -1, -1, 148, 900, 148, 0);
			}
			title_tv.setText(getResources().getString(R.string.device_guide_bp5_1_title));
			txt_tv.setText(getResources().getString(R.string.device_guide_bp5_2_txt));
			txt_tv2.setText(getResources().getString(R.string.device_guide_bp5_2_txt2));
		}else if(deviceType.equals("BP7S")){
			bg_rel.setBackgroundResource(R.drawable.device_guide_bp7_2);
			if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
				MarginLayoutParams params = (MarginLayoutParams) txt_tv.getLayoutParams();
				MarginLayoutParams params1 = (MarginLayoutParams) txt_tv2.getLayoutParams();
				params.setMargins(37, 100, 37, 0);
				params1.setMargins(37, 345, 37, 0);
				txt_tv.setLayoutParams(params);
				txt_tv2.setLayoutParams(params1);
			} else if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184) {
				MarginLayoutParams params = (MarginLayoutParams) txt_tv.getLayoutParams();
				params.setMargins(74, 105, 74, 0);
				txt_tv.setLayoutParams(params);
				MarginLayoutParams params1 = (MarginLayoutParams) txt_tv2.getLayoutParams();
				params1.setMargins(74, 550, 74, 0);
				txt_tv2.setLayoutParams(params1);
			} else if (AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392) {
				MarginLayoutParams params = (MarginLayoutParams) txt_tv.getLayoutParams();
				params.setMargins(148, 220, 148, 0);
				txt_tv.setLayoutParams(params);
				MarginLayoutParams params1 = (MarginLayoutParams) txt_tv2.getLayoutParams();
				params1.setMargins(148, 1150, 148, 0);
				txt_tv2.setLayoutParams(params1);
			} else if (Build.MODEL.equals("GT-I9200")) {
				MarginLayoutParams params1 = (MarginLayoutParams) txt_tv2.getLayoutParams();
				params1.setMargins(74, 620, 0, 0);
				txt_tv2.setLayoutParams(params1);
			} else if(AdaptationUtils.is1080_1920()){
				AdaptationUtils.viewToMargin(txt_tv2, -1, -1, 148, 900, 148, 0);
			}
			title_tv.setText(getResources().getString(R.string.device_guide_bp7s_1_title));
			txt_tv.setText(getResources().getString(R.string.device_guide_bp7_2_txt));
			txt_tv2.setText(getResources().getString(R.string.device_guide_bp7_2_txt2));
		}
		else if(deviceType.equals("BP7")){
			bg_rel.setBackgroundResource(R.drawable.device_guide_bp7_2);
			if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
				MarginLayoutParams params = (MarginLayoutParams) txt_tv.getLayoutParams();
				MarginLayoutParams params1 = (MarginLayoutParams) txt_tv2.getLayoutParams();
				params.setMargins(37, 100, 37, 0);
				params1.setMargins(37, 345, 37, 0);
				txt_tv.setLayoutParams(params);
				txt_tv2.setLayoutParams(params1);
			} else if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184) {
				MarginLayoutParams params = (MarginLayoutParams) txt_tv.getLayoutParams();
				params.setMargins(74, 105, 74, 0);
				txt_tv.setLayoutParams(params);
				MarginLayoutParams params1 = (MarginLayoutParams) txt_tv2.getLayoutParams();
				params1.setMargins(74, 550, 74, 0);
				txt_tv2.setLayoutParams(params1);
			} else if (AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392) {
				MarginLayoutParams params = (MarginLayoutParams) txt_tv.getLayoutParams();
				params.setMargins(148, 220, 148, 0);
				txt_tv.setLayoutParams(params);
				MarginLayoutParams params1 = (MarginLayoutParams) txt_tv2.getLayoutParams();
				params1.setMargins(148, 1150, 148, 0);
				txt_tv2.setLayoutParams(params1);
			} else if (Build.MODEL.equals("GT-I9200")) {
				MarginLayoutParams params1 = (MarginLayoutParams) txt_tv2.getLayoutParams();
				params1.setMargins(74, 620, 0, 0);
				txt_tv2.setLayoutParams(params1);
			} else if(AdaptationUtils.is1080_1920()){
				AdaptationUtils.viewToMargin(txt_tv2, -1, -1, 148, 900, 148, 0);
			}
			title_tv.setText(getResources().getString(R.string.device_guide_bp7_1_title));
			txt_tv.setText(getResources().getString(R.string.device_guide_bp7_2_txt));
			txt_tv2.setText(getResources().getString(R.string.device_guide_bp7_2_txt2));
		}
	}

	/**
	 * Navigation in this file passes deviceType on under the same "type" key, so each guide page
	 * reads it back the same way.
	 */
	private void getIntentParameters() {
		deviceType = getIntent().getStringExtra("type");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reopens the previous guide page with the reverse slide animation and finishes this one,
		// so the back stack does not grow with each step.
		case R.id.device_guide_bp5_2_back:// 返回上一页
			Intent guide4 = new Intent(DeviceGuide_BP5_2.this, DeviceGuide_BP5_1.class);
			guide4.putExtra("type", deviceType);
			startActivity(guide4);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			finish();
			break;
		case R.id.device_guide_bp5_2_skip:// 跳过
			finish();
			break;
		case R.id.device_guide_bp5_2_button:// 下一步 检测是否能连接到此类设备 去测量页面 或 扫描页面
			// Starts from an empty list, so a missing manager or an unknown type both fall through
			// to the scan page.
			DeviceManager mDeviceManager = DeviceMangerFactory.getInstance().getDeviceManager();
			List bs = new ArrayList<>();
			if (mDeviceManager != null) {
				if (deviceType.equals("BP5")) {
					bs = mDeviceManager.getOnLineDevice("BP5");
				}else if (deviceType.equals("BP7S")) {
					bs = mDeviceManager.getOnLineDevice("BP7S");
				}else if (deviceType.equals("BP7")) {
					bs = mDeviceManager.getOnLineDevice("BP7");
				} else {
					// Clearing the freshly created list leaves it empty: an unknown type counts as
					// no device online.
					bs.clear();
				}
			} else {
				Log.e(TAG, "mDeviceManager==null");
			}
			// The null check also covers a null result from getOnLineDevice, which routes to the
			// scan page like an empty list; e.g. two online BP7 devices give size 2 and open
			// DeviceGuide_BP5_5.
			if (bs != null && bs.size() > 0) {
				Log.i(TAG, "找到此类设备,跳转到测量页,此类型共有可用设备 = " + bs.size() + " 个");
				Intent p1 = new Intent();
				p1.setClass(DeviceGuide_BP5_2.this, DeviceGuide_BP5_5.class);
				p1.putExtra("type", deviceType);
				startActivity(p1);
				// Forward slide, the mirror of the back case; finish leaves only the new page on
				// the stack.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				finish();
			} else {
				Log.e(TAG, "没有连接此类设备,跳转到扫描页");
				Intent p1 = new Intent();
				p1.setClass(DeviceGuide_BP5_2.this, DeviceGuide_BP5_4.class);
				p1.putExtra("type", deviceType);
				startActivity(p1);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				finish();
			}
			break;
		}
	}

}
