/*
 * Shows and edits the settings of one paired blood-pressure device, identified by the mac and
 * other values passed in the launching intent's extras. onCreate binds the views and fills them
 * from those extras, then checkGpsStatus either asks the user to turn location on or creates the
 * controller and requests location and device config. The controller answers through the listener
 * methods: onDeviceConfigResult fills the screen, attaches the toggle listeners and then requests
 * the device user, whose answer arrives in onDeviceUserResult. Taps open sub-screens, and the
 * language and user screens report back through onActivityResult. The speech toggle, its dialogs
 * and onActivityResult share the canControlToggle and isWantToOpenSpeech flags to tell code-driven
 * toggle changes from user taps.
 */
package com.ellelor.mydevice.bp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.cloud.dao.BPM1.SystemSetModel;
import com.ellelor.device.guide.bp.DeviceGuide_BPM1_1_Ready;
import com.ellelor.device.guide.bp.DeviceGuide_BPM1_6_SetUser;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.mydevice.bp.callback.DeviceDetailsBPM1Listener;
import com.ellelor.mydevice.bp.controller.DeviceDetailsBPM1Controller;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.Method;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.DeviceBatteryView;

import prireVel.V2.R;

public class SettingMyDeviceDetailsBPM1 extends Activity implements OnClickListener, DeviceDetailsBPM1Listener {
	/**
	 * Set to this screen in onCreate and reset to null in onDestroy.
	 */
	public static SettingMyDeviceDetailsBPM1 instance;
	private ImageView iv_back;
	private TextView tv_title, tv_delete, tv_user, tv_productId, tvProductTxt, tv_hardVersion, tv_firmVersion,
			tv_language, tv_battery_percent;
	private View view4, view5, view7;
	private RelativeLayout rl_battery, rl_language, rl_user, rl_device, rl_wifi, rl_speech;
	private String type, type_real, mac, mac_real, protocolString, hversion, fversion, manufacture, modeNumber;
	private DialogUtil dialogUtil;

	private String language_code, language_name;
	/**
	 * Stays 0 until onDeviceUserResult matches the current user to slot 1 or 2, or the user screen
	 * returns a nonzero position. It is passed to unBindUser and to the user screen.
	 */
	private int bpm1_position = 0;
	private int volume = 0;
	/**
	 * The volume sent with the language: VOLUME_NONE when speech is switched off, VOLUME_DEFAULT
	 * when it is switched on with language "en" or "fr".
	 */
	private static final int VOLUME_NONE = 0;
	private static final int VOLUME_DEFAULT = 50;
	/**
	 * One-shot flag: while false, the next speech toggle change event is swallowed and the flag
	 * goes back to true. This way a setChecked made by code sends no config and opens no dialog.
	 */
	private boolean canControlToggle = true;
	/**
	 * Set when the user leaves the speech prompt for the language screen. onActivityResult then
	 * switches speech on if the new language is "en" or "fr", and clears the flag.
	 */
	private boolean isWantToOpenSpeech = false;

	private WifiManager wifiManager;
	/**
	 * Both are read from the current Wi-Fi connection in onCreate and handed to the Wi-Fi reset
	 * guide.
	 */
	private String current_wifiname = "";
	private boolean isCurrentWifi5G = false;
	private DeviceBatteryView device_battery_view;

	private static String TAG = "SettingMyDeviceDetailsBP";
	private static final int LANGUAGE_CODE = 1001;
	private static final int USERPOSITION_CODE = 1002;
	private DeviceDetailsBPM1Controller deviceDetailsBPM1Controller;
	private ToggleButton speech_TogBtn;
	private ToggleButton hour_TogBtn;
	/**
	 * Holds "24" or "12", in step with hour_TogBtn (checked means "24").
	 */
	private String timeformat = "24";
	private Context mContext;
	/**
	 * Both start at 200.00 and keep that value until onLocationResult or onDeviceConfigResult
	 * replaces them. They are forwarded to the user screen.
	 */
	private double latitude = 200.00;
	private double longitude = 200.00;
	/**
	 * Set only when the controller reports the user's nation as "US" or "CA". It shows the speech
	 * row, gates switching speech on and picks the 12-hour default.
	 */
	private boolean isUSorCA = false;
	/**
	 * Marks that location settings were opened from the GPS dialog, so onRestart checks GPS again
	 * once.
	 */
	private boolean isOpenGPSActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_mydevice_details_bpm1);

		mContext = this;
		instance = this;

		wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		Intent intent = getIntent();
		if (intent != null) {
			// Without extras, every device field below stays null.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				type = bundle.getString("type");
				type_real = bundle.getString("type_real");
				mac = bundle.getString("mac");
				mac_real = bundle.getString("mac_real");
				hversion = bundle.getString("hversion");
				fversion = bundle.getString("fversion");
				manufacture = bundle.getString("manufacture");
				modeNumber = bundle.getString("modeNumber");
				protocolString = bundle.getString("protocolString");
			}
		}
		LogUtils.i(TAG, "type:" + type);
		LogUtils.i(TAG, "type_real:" + type_real);
		LogUtils.i(TAG, "mac:" + mac);
		LogUtils.i(TAG, "mac_real:" + mac_real);
		LogUtils.i(TAG, "hversion:" + hversion);
		LogUtils.i(TAG, "fversion:" + fversion);
		LogUtils.i(TAG, "manufacture:" + manufacture);
		LogUtils.i(TAG, "modeNumber:" + modeNumber);
		LogUtils.i(TAG, "protocolString:" + protocolString);

		// back
		iv_back = (ImageView) findViewById(R.id.setting_details_back_image_view);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.details_title);
		rl_battery = (RelativeLayout) findViewById(R.id.device_battery_layout);

		tvProductTxt = (TextView) findViewById(R.id.product_id_label_text_view);
		// The label shrinks to text size 10 when the localized string is 16 or more characters
		// long.
		if (getResources().getString(R.string.setting_mydevice_product_id).length() >= 16) {
			tvProductTxt.setTextSize(10);
		}
		tv_productId = (TextView) findViewById(R.id.product_id_content_text_view);
		tv_hardVersion = (TextView) findViewById(R.id.detail_hardware_version_content_text_view);
		tv_firmVersion = (TextView) findViewById(R.id.detail_firmware_version_content_text_view);
		view4 = findViewById(R.id.separation_line_4);
		view5 = findViewById(R.id.separation_line_5);
		view7 = findViewById(R.id.view_line7);
		tv_delete = (TextView) findViewById(R.id.delete_device_text_view);

		speech_TogBtn = (ToggleButton) findViewById(R.id.speech_TogBtn);
		hour_TogBtn = (ToggleButton) findViewById(R.id.hour_TogBtn);
		tv_language = (TextView) findViewById(R.id.detail_language_txt);
		tv_user = (TextView) findViewById(R.id.detail_user_txt);
		rl_speech = (RelativeLayout) findViewById(R.id.bp_speech_switch);

		rl_language = (RelativeLayout) findViewById(R.id.bp_language);
		rl_language.setOnClickListener(this);
		rl_user = (RelativeLayout) findViewById(R.id.bp_user);
		rl_user.setOnClickListener(this);
		rl_device = (RelativeLayout) findViewById(R.id.bp_device);
		rl_device.setOnClickListener(this);
		rl_wifi = (RelativeLayout) findViewById(R.id.bp_wifi);
		rl_wifi.setOnClickListener(this);

		tv_delete.setClickable(true);
		tv_delete.setOnClickListener(this);

		tv_battery_percent = (TextView) findViewById(R.id.detail_battery_percent_text_view);

		// Word order of the title depends on the language check. "pt", "es" and "el" put the type
		// after the label, "nl" joins type and label with a hyphen, and any other language gives
		// e.g. "BPM1 " followed by the label.
		if (AdaptationUtils.equal2L("pt") || AdaptationUtils.equal2L("es") || AdaptationUtils.equal2L("el")) {
			tv_title.setText(getResources().getString(R.string.setting_mydevice_details) + " " + type);
		} else if (AdaptationUtils.equal2L("nl")) {
			tv_title.setText(type + "-" + getResources().getString(R.string.setting_mydevice_details));
		} else {
			tv_title.setText(type + " " + getResources().getString(R.string.setting_mydevice_details));
		}

		// A mac of 12 or more characters shows only characters 6 to 11, e.g. "AABBCC112233" gives
		// "Clear 112233". A shorter mac is shown whole.
		if (mac.length() < 12) {
			tv_productId.setText("Clear " + mac);
		} else {
			tv_productId.setText("Clear " + mac.substring(6, 12));
		}

		// The literal text "null" in the extra counts as no version, and an empty text is shown.
		if (hversion.equals("null")) {
			tv_hardVersion.setText("");
		} else {
			tv_hardVersion.setText(hversion);
		}

		if (fversion.equals("null")) {
			tv_firmVersion.setText("");
		} else {
			tv_firmVersion.setText(fversion);
		}

		device_battery_view = (DeviceBatteryView) findViewById(R.id.setting_battery_view);

		WifiInfo info = wifiManager.getConnectionInfo();
		if (info != null) {
			String ssid = info.getSSID();
			// The SSID has its quote characters removed, so "\"Home\"" becomes Home. The BSSID
			// decides whether the network counts as 5G.
			current_wifiname = ssid.replace("\"", "");
			String wifiMac = info.getBSSID();
			isCurrentWifi5G = NetStatus.isCurrentWifi5G(wifiManager, wifiMac);
		}
		// Runs last, so every view is bound before any controller callback can update it.
		checkGpsStatus();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only a return from the location settings opened by the GPS dialog rechecks. The flag is
		// cleared first so each visit rechecks once.
		if (isOpenGPSActivity) {
			isOpenGPSActivity = false;
			checkGpsStatus();
		}
	}

	/**
	 * With GPS off, shows a dialog that can't be cancelled: No closes the screen, Yes opens
	 * location settings and relies on onRestart to check again. With GPS on, builds the
	 * controller, gives it the mac and this listener, and starts location and config requests. The
	 * controller therefore exists only after GPS has been seen on.
	 */
	private void checkGpsStatus() {
		if (!Method.isGpsOPen()) {
			AlertDialog.Builder dailog = new AlertDialog.Builder(this);
			dailog.setMessage(UIUtils.getString(R.string.Application_GPS_permission_request));
			dailog.setCancelable(false);
			dailog.setNegativeButton(getString(R.string.user_userinfo_no), (dialog, which) -> finish());
			dailog.setPositiveButton(getString(R.string.user_userinfo_yes), (dialog, which) -> {
				isOpenGPSActivity = true;
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			});
			dailog.create().show();
		} else {
			deviceDetailsBPM1Controller = new DeviceDetailsBPM1Controller(this);
			deviceDetailsBPM1Controller.setMac(mac);
			deviceDetailsBPM1Controller.setDeviceDetailsBPM1Listener(this);
			deviceDetailsBPM1Controller.location();
			deviceDetailsBPM1Controller.getDeviceConfig();
		}
	}

	@Override
	public void showDialog(boolean isFrist) {
		if (!isFinishing()) {
			if (isFrist) {
				dialogUtil = new DialogUtil();
			}
			dialogUtil.showLoadingDialog(this);
		}
	}

	@Override
	public void closeDialog() {
		if (!isFinishing()) {
			dialogUtil.closeLoadingDialog();
		}
	}

	@Override
	public void onLocationResult(double latitude, double longitude) {
		// These values hold only until onDeviceConfigResult, which overwrites both with the
		// config's own coordinates.
		this.latitude = latitude;
		this.longitude = longitude;

		LogUtils.e(TAG, "latitude = " + this.latitude);
		LogUtils.e(TAG, "longitude = " + this.longitude);
	}

	@Override
	public void onDeviceConfigResult(String fVersion, String hVersion, final int battery, int volume,
			String language_code, String language_name, double latitude, double longitude) {
		// A null or empty version from the device keeps the value taken from the extras.
		if (fVersion != null && !fVersion.equals("")) {
			tv_firmVersion.setText(fVersion);
		}
		if (hVersion != null && !hVersion.equals("")) {
			tv_hardVersion.setText(hVersion);
		}

		device_battery_view.setBattery(battery);

		// The battery level is shown both in the drawn view and as text, e.g. 80 becomes "80%".
		tv_battery_percent.setText(battery + "%");
		this.volume = volume;
		this.latitude = latitude;
		this.longitude = longitude;
		this.language_code = language_code;
		this.language_name = language_name;

		tv_language.setText(language_name);

		String country = deviceDetailsBPM1Controller.getUserNation();
		// The speech row is only shown for US or CA users. Its initial state is on when the volume
		// is above 0. No change listener is attached yet, so this setChecked sends nothing.
		if (country.equals("US") || country.equals("CA")) {
			isUSorCA = true;
			view7.setVisibility(View.VISIBLE);
			rl_speech.setVisibility(View.VISIBLE);
			speech_TogBtn.setChecked(volume > 0);
		}

		String timeFormat = deviceDetailsBPM1Controller.getSystemSetModel().getTimeFormat();
		// With no stored time format, the default is "12" (toggle off) for US or CA and "24"
		// (toggle on) otherwise. Any stored value containing "24", e.g. "24h", gives "24"; any
		// other value gives "12".
		if (timeFormat == null || deviceDetailsBPM1Controller.getSystemSetModel().getTimeFormat().equals("")) {
			if (isUSorCA) {
				this.timeformat = "12";
				hour_TogBtn.setChecked(false);
			} else {
				this.timeformat = "24";
				hour_TogBtn.setChecked(true);
			}
		} else {
			this.timeformat = deviceDetailsBPM1Controller.getSystemSetModel().getTimeFormat().contains("24") ? "24"
					: "12";
			hour_TogBtn.setChecked(deviceDetailsBPM1Controller.getSystemSetModel().getTimeFormat().contains("24"));
		}

		// The listeners are attached only after the initial setChecked calls, so filling in the
		// screen never saves a setting. Each hour toggle change saves the new format through
		// setBPM1Config.
		hour_TogBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					SettingMyDeviceDetailsBPM1.this.timeformat = "24";
				} else {
					SettingMyDeviceDetailsBPM1.this.timeformat = "12";
				}
				deviceDetailsBPM1Controller.setBPM1Config(timeformat);
			}
		});

		speech_TogBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Consumes a change made by code (see canControlToggle) and re-arms the flag.
				if (!canControlToggle) {
					canControlToggle = true;
					return;
				}
				if (arg1) {
					// Switching speech on does nothing for users outside US or CA.
					if (!isUSorCA){
						return;
					}

					// Languages "en" and "fr" are sent at once with the default volume. Any other
					// language first asks the user to change the language.
					if (SettingMyDeviceDetailsBPM1.this.language_code.equals("en")
							|| SettingMyDeviceDetailsBPM1.this.language_code.equals("fr")) {
						deviceDetailsBPM1Controller.setBPM1Config(SettingMyDeviceDetailsBPM1.this.language_code,
								SettingMyDeviceDetailsBPM1.this.language_name, VOLUME_DEFAULT);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(SettingMyDeviceDetailsBPM1.this);
						builder.setCancelable(false);
						builder.setMessage(R.string.setting_mydevice_speech_language_modify);
						builder.setNegativeButton(R.string.open_gps_message_cancle, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Both buttons turn the toggle back off with the flag cleared, so
								// the listener swallows the revert instead of sending VOLUME_NONE.
								canControlToggle = false;
								speech_TogBtn.setChecked(false);
								dialog.dismiss();
							}
						});
						builder.setPositiveButton(R.string.setting_mydevice_speech_language_setting,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										canControlToggle = false;
										speech_TogBtn.setChecked(false);
										isWantToOpenSpeech = true;
										Intent intent = new Intent(SettingMyDeviceDetailsBPM1.this, BPM1Language.class);
										intent.putExtra("mac", mac);
										intent.putExtra("type", type);
										intent.putExtra("isUSorCA", isUSorCA);
										// The toggle was just unchecked above, so isChecked passes
										// false here.
										intent.putExtra("isChecked", speech_TogBtn.isChecked());
										intent.putExtra("language_name", SettingMyDeviceDetailsBPM1.this.language_name);
										intent.putExtra("systemSetModel", deviceDetailsBPM1Controller.getSystemSetModel());
										intent.putExtra("isWantToOpenSpeech", true);
										startActivityForResult(intent, LANGUAGE_CODE);
										overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
									}
								});
						builder.show();

					}
				} else {
					// Switching off keeps the current language and sends volume 0.
					deviceDetailsBPM1Controller.setBPM1Config(SettingMyDeviceDetailsBPM1.this.language_code,
							SettingMyDeviceDetailsBPM1.this.language_name, VOLUME_NONE);
				}
			}
		});

		// Chains the next request; its answer comes back in onDeviceUserResult.
		deviceDetailsBPM1Controller.getDeviceUser();
	}

	@Override
	public void onDeviceUserResult(String user1Name, String user2Name) {
		// The current user's name is compared with both slot names. With no match, the label and
		// bpm1_position stay as they were.
		if (AppsDeviceParameters.CurrentUser_Name.equals(user1Name)) {
			tv_user.setText("User1");
			bpm1_position = 1;
		} else if (AppsDeviceParameters.CurrentUser_Name.equals(user2Name)) {
			tv_user.setText("User2");
			bpm1_position = 2;
		}
	}

	@Override
	public void onUnBindResult() {
		// The dialog is skipped once the screen is finishing. Otherwise its OK button closes the
		// screen after a successful unbind.
		if (isFinishing()) {
			return;
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setCancelable(false);
		dialog.setTitle(getResources().getString(R.string.hs5_delete_users_success));
		dialog.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		dialog.create().show();
	}

	@Override
	public void onError(Integer error) {
		// Codes 101, 102 and 240 get their own messages, the listed codes go to showOtherError,
		// and any other code shows the generic network error. Every message comes through
		// dialogShow, whose OK closes the screen.
		if (error == 101) {
			if (!isFinishing()) {
				dialogShow(getResources().getString(R.string.user_login_signin_toast_902), error);
			}
		} else if (error == 102) {
			if (!isFinishing()) {
				dialogShow(getResources().getString(R.string.user_login_signin_toast_901), error);
			}
		} else if (error == 240) {
			if (!isFinishing()) {
				dialogShow(getResources().getString(R.string.bpm1_user_unbind), error);
			}
		} else if (error == 200 || error == 211 || error == 235 || error == 236 || error == 237 || error == 238
				|| error == 239 || error == 240 || error == 243 || error == 247 || error == 248 || error == 250
				|| error == 251 || error == 252) {
			if (!isFinishing()) {
				showOtherError(error);
			}
		} else {
			if (!isFinishing()) {
				dialogShow(getResources().getString(R.string.network_error), error);
			}
		}
	}

	/**
	 * Maps each listed code to its own string. A code with no case shows nothing.
	 */
	private void showOtherError(int error) {
		switch (error) {
		case 200:
			dialogShow(getResources().getString(R.string.bpm1_network_error200), error);
			break;
		case 211:
			dialogShow(getResources().getString(R.string.bpm1_network_error211), error);
			break;
		case 235:
			dialogShow(getResources().getString(R.string.bpm1_network_error235), error);
			break;
		case 236:
			dialogShow(getResources().getString(R.string.bpm1_network_error236), error);
			break;
		case 237:
			dialogShow(getResources().getString(R.string.bpm1_network_error237), error);
			break;
		case 238:
			dialogShow(getResources().getString(R.string.bpm1_network_error238), error);
			break;
		case 239:
			dialogShow(getResources().getString(R.string.bpm1_network_error239), error);
			break;
		case 240:
			dialogShow(getResources().getString(R.string.bpm1_network_error240), error);
			break;
		case 243:
			dialogShow(getResources().getString(R.string.bpm1_network_error243), error);
			break;
		case 247:
			dialogShow(getResources().getString(R.string.bpm1_network_error247), error);
			break;
		case 248:
			dialogShow(getResources().getString(R.string.bpm1_network_error248), error);
			break;
		case 250:
			dialogShow(getResources().getString(R.string.bpm1_network_error250), error);
			break;
		case 251:
			dialogShow(getResources().getString(R.string.bpm1_network_error251), error);
			break;
		case 252:
			dialogShow(getResources().getString(R.string.bpm1_network_error252), error);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_details_back_image_view: {
			finish();
		}
			break;
		// The language screen gets the current speech state and the controller's settings model.
		// Its answer is handled under LANGUAGE_CODE in onActivityResult.
		case R.id.bp_language: {
			Intent intent = new Intent(this, BPM1Language.class);
			intent.putExtra("mac", mac);
			intent.putExtra("type", type);
			intent.putExtra("isUSorCA", isUSorCA);
			intent.putExtra("isChecked", speech_TogBtn.isChecked());
			intent.putExtra("language_name", language_name);
			intent.putExtra("systemSetModel", deviceDetailsBPM1Controller.getSystemSetModel());
			startActivityForResult(intent, LANGUAGE_CODE);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
			break;
		// The user screen gets the current slot and coordinates and returns the chosen slot under
		// USERPOSITION_CODE.
		case R.id.bp_user: {
			Intent intent = new Intent(this, DeviceGuide_BPM1_6_SetUser.class);
			intent.putExtra("isFromDeviceDetail", true);
			intent.putExtra("bpm1_position", bpm1_position);
			intent.putExtra("mac", mac);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			startActivityForResult(intent, USERPOSITION_CODE);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
			break;
		case R.id.bp_device: {
			Intent intent = new Intent(this, BPM1Share.class);
			intent.putExtra("mac", mac);
			// The name uses the mac from index 6 on, e.g. "AABBCC112233" gives "BPM1 112233". This
			// screen returns no result.
			intent.putExtra("name", "BPM1 " + mac.substring(6));
			intent.putExtra("fversion", fversion);
			intent.putExtra("hversion", hversion);
			intent.putExtra("manufacture", manufacture);
			intent.putExtra("modeNumber", modeNumber);
			intent.putExtra("protocolString", protocolString);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
			break;
		case R.id.bp_wifi: {
			Intent intent = new Intent(this, DeviceGuide_BPM1_1_Ready.class);
			// Opens the device setup guide in Wi-Fi reset mode, with the phone's current network
			// name and band.
			intent.putExtra("isResetWifi", true);
			intent.putExtra("current_wifiname", current_wifiname);
			intent.putExtra("isCurrentWifi5G", isCurrentWifi5G);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
			break;
		case R.id.delete_device_text_view: {
			// Unbinding is only requested while the network is available; the result arrives in
			// onUnBindResult or onError. Offline, a dialog with only a Cancel button is shown.
			if (NetStatus.NetWorkIsAble()) {
				deviceDetailsBPM1Controller.unBindUser(bpm1_position);
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setCancelable(false);
				dialog.setMessage(R.string.bpm1_network_disabled);
				dialog.setNegativeButton(getResources().getString(R.string.Cancel), null);
				dialog.show();
			}
		}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == LANGUAGE_CODE) {
			if (data != null) {
				language_code = data.getStringExtra("language_code");
				language_name = data.getStringExtra("language_name");
				// shouldClose defaults to false when the language screen does not send it.
				boolean shouldClose = data.getBooleanExtra("shouldClose", false);
				tv_language.setText(language_name);
				// The language screen saved its own copy of the settings: the next save starts from it.
				SystemSetModel saved = data.getParcelableExtra("systemSetModel");
				// Only language and volume are copied from the returned model; its other fields
				// are left as they are in the controller's model.
				deviceDetailsBPM1Controller.getSystemSetModel().setLanguage(saved.getLanguage());
				deviceDetailsBPM1Controller.getSystemSetModel().setVolume(saved.getVolume());
				// Coming from the speech prompt with "en" or "fr" now chosen, the toggle is turned
				// on with the flag cleared. The listener swallows this change, so no setBPM1Config
				// call is made here.
				if (isWantToOpenSpeech) {
					if (language_code.equals("en") || language_code.equals("fr")) {
						canControlToggle = false;
						speech_TogBtn.setChecked(true);
					}
				}
				// Re-arms the flag in case the setChecked above changed nothing: a setChecked that
				// changes nothing fires no change event and would leave the flag false.
				if (isUSorCA){
					if (!speech_TogBtn.isChecked()){
						canControlToggle = true;
					}
				}
				// If speech is on and shouldClose is true, the toggle turns off through the
				// listener, which sends VOLUME_NONE. With shouldClose false, setChecked(true)
				// changes nothing and fires nothing.
				if (speech_TogBtn.isChecked()){
					speech_TogBtn.setChecked(!shouldClose);
				}
				isWantToOpenSpeech = false;
			}
		} else if (requestCode == USERPOSITION_CODE) {
			if (data != null) {
				// A missing position reads as 0 and is ignored. 1 shows the user1 label, and any
				// other nonzero value shows user2.
				int _userposition = data.getIntExtra("position", 0);
				if (_userposition != 0) {
					tv_user.setText(_userposition == 1 ? getResources().getString(R.string.device_guide_bpm1_user1)
							: getResources().getString(R.string.device_guide_bpm1_user2));
					bpm1_position = _userposition;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Location is stopped only when GPS is on and checkGpsStatus actually created the
		// controller.
		if (Method.isGpsOPen() && deviceDetailsBPM1Controller != null) {
			deviceDetailsBPM1Controller.stopLocation();
		}
		instance = null;
	}

	private void dialogShow(String msg, int error) {
		if (!isFinishing()) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info));
			dialog.setTitle(getResources().getString(R.string.error_title));
			// Appends the code to the message, e.g. msg + "（" + 102 + ")". OK closes the whole
			// screen, not just the dialog.
			dialog.setMessage(msg + "（" + error + ")");
			dialog.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			dialog.create().show();
		}
	}
}
