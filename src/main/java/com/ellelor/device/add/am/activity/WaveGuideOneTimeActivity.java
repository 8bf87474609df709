/*
 * Shows a one-page Wave swim-mode notice in a window sized to full width and 95% of the display
 * height. Greek and French get smaller text. The "got it" button writes "no" for the current user
 * under am4_guide_onetime and closes the page.
 */
package com.ellelor.device.add.am.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PreferencesUtils;

import prireVel.V2.R;

import java.util.Locale;

public class WaveGuideOneTimeActivity extends Activity implements View.OnClickListener {
	private String TAG = "WaveGuideOneTimeActivity";
	private Button btnSetSwimMode;
	/**
	 * Preference name for this one-time notice, kept separate from the am4_guide flag used by
	 * WaveGuideActivity.
	 */
	public static String sp_am4GuideOneTime = "am4_guide_onetime";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(prireVel.V2.R.layout.am_wave_guide_onetime);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 95% of the display height, truncated: a 1280 px display yields 1216 px.
		lp.height = (int) (display.getHeight() * 0.95);
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
		// 初始化UI
		tackleWithMultilanguage();
		btnSetSwimMode = (Button) findViewById(prireVel.V2.R.id.btn_am_wave_guide_got_it);
		btnSetSwimMode.setOnClickListener(this);
	}

	public void tackleWithMultilanguage() {
		TextView tvWaveGuideDisplaysSwimBlabla = (TextView) findViewById(prireVel.V2.R.id.tv_wave_guide_displays_swim_blabla);
		TextView tvSetSwimGoalsBlabla = (TextView) findViewById(prireVel.V2.R.id.tv_set_swim_goals_blabla);
		TextView tvWhenYouSwimBlabla = (TextView) findViewById(prireVel.V2.R.id.tv_when_you_swim_blabla);
		String language = Locale.getDefault().getLanguage();
		// The one-argument setTextSize uses sp units. The Greek-only sizes below use the x24
		// dimension, read and applied in raw pixels.
		if (language.equals("el") || language.equals("fr"))
			tvWaveGuideDisplaysSwimBlabla.setTextSize(10);
		if (language.equals("el")) {
			tvSetSwimGoalsBlabla.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(prireVel.V2.R.dimen.x24));
			tvWhenYouSwimBlabla.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(prireVel.V2.R.dimen.x24));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case prireVel.V2.R.id.btn_am_wave_guide_got_it:
			// Single quotes in the user name are doubled before it is used as the key, the same
			// way WaveGuideActivity does it.
			PreferencesUtils.getInstance().savePreferenceString(sp_am4GuideOneTime,
					AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), "no");
			finish();
			break;
		}
	}
	
	/**
	 * Case-insensitive mapping: AM3S becomes Edge and AM4 becomes Wave; anything else is returned
	 * as is. The input must be non-null.
	 */
	public String renameAM(String result) {
		if(result.equalsIgnoreCase("AM3S"))
			result = "Edge";
		else if(result.equalsIgnoreCase("AM4"))
			result = "Wave";
		
		return result;
	}
}
