/*
 * Shows a three-page swipe guide for the Wave swim mode in a window that is full width and 95% of
 * the screen height. A dot indicator tracks the current page. The third page holds a close button
 * and a set-swim-mode button. onCreate reads the device MAC and type from the intent, derives
 * connectState from the AM4 device list, and reads firmware and hardware versions. When connected,
 * the set button stores a per-user preference flag and opens AmSettingDeviceDetailsActivity with
 * those values. Otherwise it shows a disconnected toast. Either way the guide closes.
 */
package com.ellelor.device.add.am.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.communication.manager.IDPS;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.mydevice.am.view.AmSettingDeviceDetailsActivity;
import com.ellelor.utils.PreferencesUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Locale;

public class WaveGuideActivity extends Activity implements View.OnClickListener {
	private String TAG = "WaveGuideActivity";
	private LinearLayout linearLayout_indicator;
	private ViewPager mViewPager;
	private ImageView mPage0;
	private ImageView mPage1;
	private ImageView mPage2;
	private Button btnSetSwimMode;
	private ImageButton ibtCloseSwimMode;
	/**
	 * 1 when deviceMac is in the manager's AM4 device list, 0 otherwise; onClick only opens the
	 * settings page when it is 1.
	 */
	private int connectState = 0;
	private String deviceMac = "";
	private String deviceType = "";
	private String deviceHW = "";
	private String deviceFW = "";
	/**
	 * Preference name under which the per-user guide flag is written when swim mode is set.
	 */
	public static String sp_am4Guide = "am4_guide";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(prireVel.V2.R.layout.am_wave_guide_main);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Height is 95% of the display height, truncated to int: a 1920 px display gives 1824 px.
		// Width is the full display width.
		lp.height = (int) (display.getHeight() * 0.95);
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
		// 初始化UI
		mViewPager = (ViewPager) findViewById(prireVel.V2.R.id.viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPage0 = (ImageView) findViewById(prireVel.V2.R.id.page0);
		mPage1 = (ImageView) findViewById(prireVel.V2.R.id.page1);
		mPage2 = (ImageView) findViewById(prireVel.V2.R.id.page2);
		linearLayout_indicator = (LinearLayout) findViewById(prireVel.V2.R.id.layout_indicator);

		// 将要分页显示的View装入数组中
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view1 = layoutInflater.inflate(prireVel.V2.R.layout.am_wave_guide1, null);
		View view2 = layoutInflater.inflate(prireVel.V2.R.layout.am_wave_guide2, null);
		View view3 = layoutInflater.inflate(prireVel.V2.R.layout.am_wave_guide3, null);
		ArrayList<View> viewList = new ArrayList<View>();
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);
		// 实例化一个PagerAdapter
		GuidePagerAdapter mPagerAdapter = new GuidePagerAdapter(viewList, this);
		mViewPager.setAdapter(mPagerAdapter);

		// These buttons live in the inflated third page, not in the activity layout, so they must
		// be looked up on view3.
		ibtCloseSwimMode = (ImageButton) view3.findViewById(prireVel.V2.R.id.ibt_close_swim_mode);
		ibtCloseSwimMode.setOnClickListener(this);
		btnSetSwimMode = (Button) view3.findViewById(prireVel.V2.R.id.btn_am_wave_set_swim_mode);
		btnSetSwimMode.setOnClickListener(this);

		// get intent data
		Intent intent = getIntent();
		if (intent != null) {
			deviceMac = intent.getStringExtra("device_mac");
			deviceType = intent.getStringExtra("device_type");
			// Membership is checked by exact string match against the AM4 list, so a MAC in
			// another format counts as disconnected.
			connectState = iHealthDevicesManager.getInstance().getAm4Devices().contains(deviceMac) ? 1 : 0;
			IDPS idps = iHealthDevicesManager.getInstance().getIdps(deviceMac);
			deviceFW = idps.getAccessoryFirmwareVersion();
			deviceHW = idps.getAccessoryHardwareVersion();
		}
	}

	/**
	 * Adjusts guide text sizes for Greek and French. For both languages, the one-argument
	 * setTextSize(10) uses scaled sp units. For Greek only, two more labels take the x24
	 * dimension, applied in raw pixels.
	 */
	public void tackleWithMultilanguage(View view) {
		TextView tvWaveGuideDisplaysSwimBlabla = (TextView) view
				.findViewById(prireVel.V2.R.id.tv_wave_guide_displays_swim_blabla);
		TextView tvSetSwimGoalsBlabla = (TextView) view.findViewById(prireVel.V2.R.id.tv_set_swim_goals_blabla);
		TextView tvWhenYouSwimBlabla = (TextView) view.findViewById(prireVel.V2.R.id.tv_when_you_swim_blabla);

		String language = Locale.getDefault().getLanguage();
		if (language.equals("el") || language.equals("fr"))
			tvWaveGuideDisplaysSwimBlabla.setTextSize(10);
		if (language.equals("el")) {
			tvSetSwimGoalsBlabla.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(prireVel.V2.R.dimen.x24));
			tvWhenYouSwimBlabla.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(prireVel.V2.R.dimen.x24));
		}
	}

	/**
	 * 引导页的PagerAdapter
	 *
	 */
	public class GuidePagerAdapter extends PagerAdapter {
		/**
		 * The same three page views are reused for the adapter's lifetime, so destroyItem and
		 * instantiateItem remove and re-add the same instances.
		 */
		private ArrayList<View> views = null;
		private Activity activity;

		public GuidePagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		public GuidePagerAdapter(ArrayList<View> views, Activity activity) {
			this.views = views;
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// A null list yields zero pages rather than an exception.
			if (views != null) {
				return views.size();
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key object.
			return view == (object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returns null because the page views are kept in memory and need no saved state.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// Only positions 0 to 2 exist, matching the three inflated pages. Each case shows the
			// focused dot for the selected page and plain dots for the other two.
			switch (position) {
			case 0:
				linearLayout_indicator.setVisibility(View.VISIBLE);
				mPage0.setImageDrawable(getResources().getDrawable(prireVel.V2.R.drawable.page_indicator_focused));
				mPage1.setImageDrawable(getResources().getDrawable(prireVel.V2.R.drawable.page_indicator));
				mPage2.setImageDrawable(getResources().getDrawable(prireVel.V2.R.drawable.page_indicator));
				break;
			case 1:
				linearLayout_indicator.setVisibility(View.VISIBLE);
				mPage0.setImageDrawable(getResources().getDrawable(prireVel.V2.R.drawable.page_indicator));
				mPage1.setImageDrawable(getResources().getDrawable(prireVel.V2.R.drawable.page_indicator_focused));
				mPage2.setImageDrawable(getResources().getDrawable(prireVel.V2.R.drawable.page_indicator));
				break;
			case 2:
				linearLayout_indicator.setVisibility(View.VISIBLE);
				linearLayout_indicator.setVisibility(View.VISIBLE);
				mPage0.setImageDrawable(getResources().getDrawable(prireVel.V2.R.drawable.page_indicator));
				mPage1.setImageDrawable(getResources().getDrawable(prireVel.V2.R.drawable.page_indicator));
				mPage2.setImageDrawable(getResources().getDrawable(prireVel.V2.R.drawable.page_indicator_focused));
				break;

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the guide without saving the preference flag.
		case prireVel.V2.R.id.ibt_close_swim_mode:
			finish();
			break;
		case prireVel.V2.R.id.btn_am_wave_set_swim_mode:
			if (connectState == 1) {
				// Writes "no" under am4_guide with the current user name as key, doubling single
				// quotes first (a'b becomes a''b).
				PreferencesUtils.getInstance().savePreferenceString(sp_am4Guide,
						AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), "no");
				Intent intent = new Intent();
				// "type" carries the display name from renameAM, while "type_real" and "mac_real"
				// keep the raw values for the settings page.
				intent.putExtra("type", renameAM(deviceType));
				intent.putExtra("type_real", deviceType);
				intent.putExtra("mac", deviceMac);
				intent.putExtra("mac_real", deviceMac);
				intent.putExtra("hversion", deviceHW);
				intent.putExtra("fversion", deviceFW);
				intent.putExtra("connectState", connectState);
				intent.setClass(this, AmSettingDeviceDetailsActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, getResources().getString(prireVel.V2.R.string.device_disconnected), Toast.LENGTH_SHORT).show();
			}
			// Runs in both branches, so the guide closes whether or not the settings page opened.
			finish();
			break;

		}
	}

	/**
	 * Maps AM3S to Edge and AM4 to Wave, ignoring case, and returns any other value unchanged. The
	 * input must be non-null, since equalsIgnoreCase is called on it.
	 */
	public String renameAM(String result) {
		if(result.equalsIgnoreCase("AM3S"))
			result = "Edge";
		else if(result.equalsIgnoreCase("AM4"))
			result = "Wave";
		
		return result;
	}
}
