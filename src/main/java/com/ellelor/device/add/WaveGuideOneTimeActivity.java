/*
 * Shows a one-time guide screen in a window 95% of the display height, adjusts some text sizes to
 * the device language, and loads the device list from UserDeviceDBTools on create. Pressing the
 * got-it button stores "no" through SharedPreferencesUtils under the sp_am4GuideOneTime name for
 * the current user, then closes the screen.
 */
package com.ellelor.device.add;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ellelor.communication.manager.UserDeviceDBTools;
import com.ellelor.db.bean.Data_TB_Device;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.SharedPreferencesUtils;

import prireVel.V2.R;

import java.util.List;
import java.util.Locale;

public class WaveGuideOneTimeActivity extends Activity implements
		View.OnClickListener {
	private String TAG = "WaveGuideOneTimeActivity";
	private Button btnSetSwimMode;
	private List<Data_TB_Device> dataTBDevice = null;
	private UserDeviceDBTools userDevice = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView adds content, or the window
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.am_wave_guide_onetime);

		// set Layou LayoutParams
		Display currDisplay = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Height is 95% of the display height and width is the full display width; e.g. a display
		// 1920 pixels high gives a window 1824 pixels high.
		p.height = (int) (currDisplay.getHeight() * 0.95);
		p.width = currDisplay.getWidth();
		getWindow().setAttributes(p);
		tackleWithMultilanguage();
		btnSetSwimMode = (Button) findViewById(R.id.btn_am_wave_guide_got_it);
		btnSetSwimMode.setOnClickListener(this);
		userDevice = UserDeviceDBTools.getInstance();
		userDevice.init(WaveGuideOneTimeActivity.this);
		dataTBDevice = userDevice.selectDevice();
	}

	/**
	 * 适配不同国家语言,对不定字符串位置区域适配
	 */
	public void tackleWithMultilanguage() {
		TextView tvSwim = (TextView) findViewById(R.id.tv_wave_guide_displays_swim_blabla);
		TextView tvGoals = (TextView) findViewById(R.id.tv_set_swim_goals_blabla);
		TextView tvSwima = (TextView) findViewById(R.id.tv_when_you_swim_blabla);
		String language = Locale.getDefault().getLanguage();
		// Greek and French shrink the first text to 10sp; Greek alone also sets the other two
		// texts to the x24 dimension, in pixels.
		if (language.equals("el") || language.equals("fr")) {
			tvSwim.setTextSize(10f);
		}
		if (language.equals("el")) {
			tvGoals.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.x24));
			tvSwima.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.x24));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_am_wave_guide_got_it:
			SharedPreferencesUtils.savePreferenceString(sp_am4GuideOneTime,
					AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), "no");
			WaveGuideOneTimeActivity.this.finish();
			break;
		default:
			break;
		}

	}

	public static String sp_am4GuideOneTime = "am4_guide_onetime";

	public String renameAM(String name) {
		// The match ignores case, so "am4" gives "Wave"; any other name comes back unchanged, and
		// name must not be null.
		if (name.equalsIgnoreCase("AM3S")) {
			return "Edge";
		} else if (name.equalsIgnoreCase("AM4")) {
			return "Wave";
		}
		return name;
	}
}
