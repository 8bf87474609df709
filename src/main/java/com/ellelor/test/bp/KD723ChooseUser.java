/*
 * Lets the user pick device user slot 1 or 2 for a KD723/KD926 device, then asks
 * BpConnectController for that slot's history on done. The tick marks start from preference flags
 * keyed by the current user name plus mac, but clicks only toggle the ticks on screen and do not
 * write those flags. The chosen slot is stored through LocalStoreUtils under "KD926"/"userid".
 * Back is disabled, so cancel or done is the only way out, and cancel also clears
 * BpMainFragment.isContinueBpTransferData.
 */
package com.ellelor.test.bp;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.bp.controller.BpConnectController;
import com.ellelor.utils.LocalStoreUtils;
import com.ellelor.utils.PreferencesUtils;

import prireVel.V2.R;

public class KD723ChooseUser extends BaseActivity implements View.OnClickListener {
	private RelativeLayout user1_rel, user2_rel;
	private TextView cancel_tv, done_tv;
	private TextView title_tv, txt_tv;
	private ImageView user1_selected, user2_selected;
	private String key1, key2;
	/**
	 * Slot 1 is used if done is tapped without choosing a row.
	 */
	private int mUserSelected = 1;
	private String mac;
	private BpConnectController bpConnectController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.kd723_choose_user);
		bpConnectController = BpConnectController.getInstance(this);
		mac = getIntent().getStringExtra("mac");
		// Combining user name and mac gives each account and device pair its own pair of flags.
		key1 = AppsDeviceParameters.CurrentUser_Name + mac + "is_kd723_user1_selected";
		key2 = AppsDeviceParameters.CurrentUser_Name + mac + "is_kd723_user2_selected";

		title_tv = (TextView) findViewById(R.id.kd723_choose_user_title);
		title_tv.setTypeface(AppsDeviceParameters.typeFace);
		title_tv.setText(getResources().getString(R.string.bp_measure_title));

		cancel_tv = (TextView) findViewById(R.id.kd723_choose_user_cancel);
		cancel_tv.setTypeface(AppsDeviceParameters.typeFace);
		cancel_tv.setText(getResources().getString(R.string.common_cancel));
		cancel_tv.setOnClickListener(this);

		done_tv = (TextView) findViewById(R.id.kd723_choose_user_done);
		done_tv.setTypeface(AppsDeviceParameters.typeFace);
		done_tv.setText(getResources().getString(R.string.common_done));
		done_tv.setOnClickListener(this);

		txt_tv = (TextView) findViewById(R.id.kd723_choose_user_title2);
		txt_tv.setText(getResources().getString(R.string.kd723_choose_user));

		user1_selected = (ImageView) findViewById(R.id.kd723_choose_user1_selected);
		user2_selected = (ImageView) findViewById(R.id.kd723_choose_user2_selected);

		user1_rel = (RelativeLayout) findViewById(R.id.kd723_choose_user1_rel);
		user1_rel.setOnClickListener(this);
		user2_rel = (RelativeLayout) findViewById(R.id.kd723_choose_user2_rel);
		user2_rel.setOnClickListener(this);

		// A missing flag reads as false, so that tick starts hidden.
		boolean b = PreferencesUtils.getInstance().getPreferenceBoolean(key1, false);
		user1_selected.setVisibility(b ? ImageView.VISIBLE : ImageView.GONE);
		b = PreferencesUtils.getInstance().getPreferenceBoolean(key2, false);
		user2_selected.setVisibility(b ? ImageView.VISIBLE : ImageView.GONE);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		// Each row sets the slot and toggles only its own tick. The other tick is left alone, so
		// both can be visible while the slot is the last row tapped.
		case R.id.kd723_choose_user1_rel:
			mUserSelected = 1;
			LocalStoreUtils.getInstance().set(this, "KD926", "userid", 1);
			if (user1_selected.getVisibility() == ImageView.GONE) {
				user1_selected.setVisibility(ImageView.VISIBLE);
			} else {
				user1_selected.setVisibility(ImageView.GONE);
			}
			break;
		case R.id.kd723_choose_user2_rel:
			mUserSelected = 2;
			LocalStoreUtils.getInstance().set(this, "KD926", "userid", 2);
			if (user2_selected.getVisibility() == ImageView.GONE) {
				user2_selected.setVisibility(ImageView.VISIBLE);
			} else {
				user2_selected.setVisibility(ImageView.GONE);
			}
			break;
		case R.id.kd723_choose_user_cancel:
			BpMainFragment.isContinueBpTransferData = false;
			this.finish();
			break;
		case R.id.kd723_choose_user_done:
			// The fetch is requested with whichever slot was tapped last, then the screen closes.
			bpConnectController.getHistoryDataKD926(mUserSelected);
			this.finish();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every close, including cancel and done, uses the same exit animation.
		this.overridePendingTransition(0, R.anim.activity_exit);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is swallowed here, while other keys keep their default handling.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
