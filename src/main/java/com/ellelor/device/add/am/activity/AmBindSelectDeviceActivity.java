/*
 * Lets the user pick which AM model to bind from four tappable icons, while a ViewFlipper cycles
 * product images every five seconds. Tapping an icon first clears the highlight on all four icons.
 * It then marks the tapped icon with its pressed drawable and label colour. Finally it hands a
 * model code (AM3, AM3S, AM4 or AM5) to AmBindDeviceActivity in the "type" extra and closes
 * itself. The back image just finishes the activity.
 */
package com.ellelor.device.add.am.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ellelor.baseclass.BaseActivity;

import prireVel.V2.R;

/**
 * AM组件绑定页面，用户选择待绑定的AM产品
 *
 */
public class AmBindSelectDeviceActivity extends BaseActivity implements View.OnClickListener {
	private String TAG = AmBindSelectDeviceActivity.class.getSimpleName();
	private ImageView mRightAm;
	private ViewFlipper vfAmSelectDevices;
	private ImageView ivBack;
	private ImageView ivAm3;
	private ImageView ivAm3s;
	private ImageView ivAm4;
	private ImageView ivAm5;
	private TextView tvAm3;
	private TextView tvAm3s;
	private TextView tvAm4;
	private TextView tvAm5;
	/**
	 * Label colour for the tapped model; COLOR_UN_PRESS is the colour every label gets back in
	 * resetIconStatus.
	 */
	private static final String COLOR_PRESS = "#48a0dc";
	private static final String COLOR_UN_PRESS = "#666666";

	private String[] amName = new String[] { "AM3", "Edge", "Wave", "pulse" };

	private int[] amPic = new int[] { R.drawable.device_guide_v2_am3, R.drawable.device_guide_v2_am3s,
			R.drawable.device_guide_v2_am4, R.drawable.device_guide_v2_am5, };
	private int indexam = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, because window features can no longer be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selected_am);
		initViews();
	}

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.select_devce_back);
		vfAmSelectDevices = (ViewFlipper) findViewById(R.id.vf_am_select_devices);
		ivAm3 = (ImageView) findViewById(R.id.iv_device_am3);
		ivAm3s = (ImageView) findViewById(R.id.iv_device_am3s);
		ivAm4 = (ImageView) findViewById(R.id.iv_device_am4);
		ivAm5 = (ImageView) findViewById(R.id.iv_device_am5);
		tvAm3 = (TextView) findViewById(R.id.am3_txt);
		tvAm3s = (TextView) findViewById(R.id.am3s_txt);
		tvAm4 = (TextView) findViewById(R.id.am4_txt);
		tvAm5 = (TextView) findViewById(R.id.am5_txt);
		// 事件注册
		ivBack.setOnClickListener(this);
		ivAm3.setOnClickListener(this);
		ivAm3s.setOnClickListener(this);
		ivAm4.setOnClickListener(this);
		ivAm5.setOnClickListener(this);

		// 设置切换动画的时间间隔
		vfAmSelectDevices.setFlipInterval(5000);
		// 设置View动画
		vfAmSelectDevices.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		// Only an in-animation is set, so the outgoing child is swapped out without an animation
		// while the new one fades in.
		vfAmSelectDevices.startFlipping();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		vfAmSelectDevices.destroyDrawingCache();
	}

	@Override
	public void onClick(View v) {
		// Each model case follows the same order: reset all four icons, highlight the tapped one,
		// then navigate. The code passed on ("AM3", "AM3S", "AM4", "AM5") is fixed per case and
		// does not come from the amName array.
		switch (v.getId()) {
		case R.id.select_devce_back:
			finish();
			break;
		case R.id.iv_device_am3:
			resetIconStatus();
			ivAm3.setBackgroundResource(R.drawable.device_guide_v_am3_press);
			tvAm3.setTextColor(Color.parseColor(COLOR_PRESS));
			gotoBindActivity("AM3");
			break;
		case R.id.iv_device_am3s:
			resetIconStatus();
			ivAm3s.setBackgroundResource(R.drawable.device_guide_v_am3s_press);
			tvAm3s.setTextColor(Color.parseColor(COLOR_PRESS));
			gotoBindActivity("AM3S");
			break;
		case R.id.iv_device_am4:
			resetIconStatus();
			ivAm4.setBackgroundResource(R.drawable.device_guide_v_am4_press);
			tvAm4.setTextColor(Color.parseColor(COLOR_PRESS));
			gotoBindActivity("AM4");
			break;
		case R.id.iv_device_am5:
			resetIconStatus();
			ivAm5.setBackgroundResource(R.drawable.device_guide_v_am5_press);
			tvAm5.setTextColor(Color.parseColor(COLOR_PRESS));
			gotoBindActivity("AM5");
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the model code in the "type" extra and finishes this screen right after starting the
	 * bind screen, so going back from there skips this picker.
	 */
	private void gotoBindActivity(String type) {
		Intent intent = new Intent();
		intent.setClass(AmBindSelectDeviceActivity.this, AmBindDeviceActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
		finish();
	}

	/**
	 * Restores the normal drawable and label colour on all four models, so at most one model looks
	 * selected after a tap.
	 */
	private void resetIconStatus() {
		ivAm3.setBackgroundResource(R.drawable.device_guide_v_am3);
		ivAm3s.setBackgroundResource(R.drawable.device_guide_v_am3s);
		ivAm4.setBackgroundResource(R.drawable.device_guide_v_am4);
		ivAm5.setBackgroundResource(R.drawable.device_guide_v_am5);
		tvAm3.setTextColor(Color.parseColor(COLOR_UN_PRESS));
		tvAm3s.setTextColor(Color.parseColor(COLOR_UN_PRESS));
		tvAm4.setTextColor(Color.parseColor(COLOR_UN_PRESS));
		tvAm5.setTextColor(Color.parseColor(COLOR_UN_PRESS));
	}
}
