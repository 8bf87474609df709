/*
 * Lets the user pick one of three daily activity levels and stores the choice in the shared
 * AppsDeviceParameters.daily_activity. onCreate wires the buttons, then setVal checks the one
 * matching the stored level. doneClick maps the checked button back to 1, 2 or 3 and closes, while
 * the back key closes without writing. The three radio buttons are kept exclusive by their own
 * listeners rather than by a group.
 */
package com.ellelor.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import prireVel.V2.R;

public class User_Userinfo_Daily_Activity extends Activity {

	RadioButton sedentary;// 轻度活动
	RadioButton active;// 中度活动
	RadioButton very_active;// 高度活动
	TextView sedentary_txt;
	TextView active_txt;
	TextView very_active_txt;
	boolean sedentary_yes = false;// 轻度活动
	boolean active_yes = false;// 中度活动
	boolean very_active_yes = false;// 高度活动

	/**
	 * Set true just before each finish and reset to false in onResume.
	 */
	private boolean jumpStop = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载界面
		setContentView(R.layout.user_userinfo_daily_activity);
		// 设置界面长宽
		getWindow().setLayout(-1, -2);

		sedentary = (RadioButton) findViewById(R.id.check_show_sedentary);
		sedentary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a newly checked button clears the other two; unchecking does nothing, so
				// one change never cascades back.
				if (isChecked) {
					active.setChecked(false);
					very_active.setChecked(false);
				}
			}
		});
		sedentary_txt = (TextView) findViewById(R.id.sedentary_more_txt);
		// Descriptions longer than the threshold drop to 13sp; the threshold is 60 characters here
		// and 90 for the other two.
		if(this.getResources().getString(R.string.user_userinfo_daily_activity_sedentary_more).length() > 60){
			sedentary_txt.setTextSize(13);
		}

		active = (RadioButton) findViewById(R.id.check_show_active);
		active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sedentary.setChecked(false);
					very_active.setChecked(false);
				}
			}
		});
		active_txt = (TextView) findViewById(R.id.active_more_txt);
		if(this.getResources().getString(R.string.user_userinfo_daily_activity_active_more).length() > 90){
			active_txt.setTextSize(13);
		}

		very_active = (RadioButton) findViewById(R.id.check_show_very_active);
		very_active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sedentary.setChecked(false);
					active.setChecked(false);
				}

			}
		});
		very_active_txt = (TextView) findViewById(R.id.very_active_more_txt);
		if(this.getResources().getString(R.string.user_userinfo_daily_activity_very_active_more).length() > 90){
			very_active_txt.setTextSize(13);
		}

		// Must run after all three buttons are found, because each listener touches the other two.
		setVal();
	}

	public void setVal() {
		// 2 selects active and 3 very active; any other stored value, 1 included, falls back to
		// sedentary.
		if (AppsDeviceParameters.daily_activity == 2) {
			active.setChecked(true);
			sedentary.setChecked(false);
			very_active.setChecked(false);

		} else if (AppsDeviceParameters.daily_activity == 3) {
			very_active.setChecked(true);
			active.setChecked(false);
			sedentary.setChecked(false);
		} else {
			sedentary.setChecked(true);
			active.setChecked(false);
			very_active.setChecked(false);
		}

	}

	public void doneClick(View v) {

		// Active is tested first; sedentary, or no button checked at all, stores 1.
		if (active.isChecked()) {
			AppsDeviceParameters.daily_activity = 2;
		} else if (very_active.isChecked()) {
			AppsDeviceParameters.daily_activity = 3;
		} else {
			AppsDeviceParameters.daily_activity = 1;
		}

		jumpStop = true;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Back closes without touching daily_activity, so the previous level stays.
			jumpStop = true;
			finish();
			break;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		Log.e("life", "User_Userinfo_Daily_Activity onPause 被调用");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.e("life", "User_Userinfo_Daily_Activity onResume 调用");
		jumpStop = false;
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.e("life", "User_Userinfo_Daily_Activity onStop 被调用");
		if (!jumpStop) {
		}

		super.onStop();
	}

}
