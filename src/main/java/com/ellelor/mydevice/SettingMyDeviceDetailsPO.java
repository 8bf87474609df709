/*
 * Shows the details of one device passed in by intent extras: title, product id, hardware and
 * firmware version, and a battery row. When the real type is PO3 or PO3M it asks a Po3Control for
 * the battery level and greys out the delete button. If no controller is found, it hides the
 * battery row and enables delete instead. Battery values and connection changes arrive through
 * EventBus subscribers, which match events on the display-form mac and then redraw. Deleting hands
 * the real mac and type to ConnectManagerUtils and closes the screen.
 */
package com.ellelor.mydevice;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.communication.control.Po3Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.DeviceBatteryView;

import prireVel.V2.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingMyDeviceDetailsPO extends BaseActivity implements View.OnClickListener {
	private String TAG = "SettingMyDeviceDetailsPO";

	private TextView tv_title, tvProductTxt;

	private TextView tv_productId;

	private TextView tv_hardVersion;

	private TextView tv_firmVersion;

	private TextView tv_battery_percent;

	private ImageView iv_back;

	private String type;

	private String type_real;

	private String mac;

	private String mac_real;

	private String hversion;

	private String fversion;

	private Context mContext;

	private View view4;

	private RelativeLayout rl_battery;

	private DeviceBatteryView device_battery_view;

	private int bar_width;

	private TextView tv_delete;

	private Po3Control po3Control = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_mydevice_details_po);
		mContext = this;

		// The extras must be read first, because initView uses type, mac, type_real and the
		// version strings.
		getIntentParams();
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.setting_details_back_image_view);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.details_title);
		tvProductTxt = (TextView) findViewById(R.id.product_id_label_text_view);
		// A localized product-id label of 16 or more characters is shrunk to text size 10.
		if (getResources().getString(R.string.setting_mydevice_product_id).length() >= 16){
			tvProductTxt.setTextSize(10);
		}
		tv_productId = (TextView) findViewById(R.id.product_id_content_text_view);
		tv_hardVersion = (TextView) findViewById(R.id.detail_hardware_version_content_text_view);
		tv_firmVersion = (TextView) findViewById(R.id.detail_firmware_version_content_text_view);
		tv_battery_percent = (TextView) findViewById(R.id.detail_battery_percent_text_view);
		rl_battery = (RelativeLayout) findViewById(R.id.device_battery_layout);
		view4 = findViewById(R.id.separation_line_4);
		tv_delete = (TextView) findViewById(R.id.delete_device_text_view);
		device_battery_view = (DeviceBatteryView) findViewById(R.id.setting_battery_view);
		// The battery row starts hidden. showBattery then uses GONE while battery is 0 and shows
		// the row once a level has arrived.
		rl_battery.setVisibility(View.INVISIBLE);
		view4.setVisibility(View.INVISIBLE);

		getDeviceDetialStatus();

		showBattery();
		// The title order depends on the language. For pt, es and el the label comes before the
		// type, for nl the two are joined by a hyphen, and elsewhere the type comes first, then a
		// space and the label.
		if (AdaptationUtils.equal2L("pt") || AdaptationUtils.equal2L("es") || AdaptationUtils.equal2L("el")) {
			tv_title.setText(getResources().getString(R.string.setting_mydevice_details) + " " + type);
		}else if (AdaptationUtils.equal2L("nl")) {
			tv_title.setText(type + "-" + getResources().getString(R.string.setting_mydevice_details));
		} else {
			tv_title.setText(type + " " + getResources().getString(R.string.setting_mydevice_details));
		}
		tv_productId.setText(type + " " + mac);
		// A version is only set when StringUtils.isAvailable accepts it; otherwise the layout's
		// text stays.
		if (StringUtils.isAvailable(hversion)) {
			tv_hardVersion.setText(hversion);
		}
		if (StringUtils.isAvailable(fversion)) {
			tv_firmVersion.setText(fversion);
		}
	}

	private void getDeviceDetialStatus() {
		// type_real must be non-null here. For any type other than PO3 or PO3M neither branch
		// runs, so the delete button keeps its layout state.
		if (type_real.equals("PO3") || type_real.equals("PO3M")) {
			// The controller is looked up by the unformatted mac_real. getBattery only sends the
			// request; the level comes back later as a "battery_po" notification, and delete stays
			// disabled until then.
			po3Control = iHealthDevicesManager.getInstance().getPo3Control(mac_real);
			if (po3Control != null) {
				LogUtils.i(TAG, "controller 调用电量");
				po3Control.getBattery();
				inNotClickAble();
				LogUtils.i(TAG, "po3Control !=null:");
			}else {
				LogUtils.i(TAG, "po3Control ==null:");
				hindBattery();
				canClickAble();
			}
		}

	}

	/**
	 * It registers this activity as the listener each time it is called, so the delete case in
	 * onClick can fire.
	 */
	public void canClickAble() {
		LogUtils.i(TAG, "可以点击 了 蓝色");
		tv_delete.setClickable(true);
		tv_delete.setOnClickListener(this);
		tv_delete.setTextColor(UIUtils.getColor(R.color.blue));
	}

	private void hindBattery() {
		rl_battery.setVisibility(View.INVISIBLE);
		view4.setVisibility(View.INVISIBLE);

	}

	/**
	 * setClickable(false) stops clicks even if a listener was attached by an earlier canClickAble
	 * call.
	 */
	private void inNotClickAble() {
		tv_delete.setClickable(false);
		tv_delete.setTextColor(Color.rgb(153, 153, 153));

	}

	/**
	 * Each value is read from the extras bundle, so the starting intent must carry extras.
	 */
	private void getIntentParams() {
		type = getIntent().getExtras().getString("type");
		type_real = getIntent().getExtras().getString("type_real");
		mac = getIntent().getExtras().getString("mac");
		mac_real = getIntent().getExtras().getString("mac_real");
		hversion = getIntent().getExtras().getString("hversion");
		fversion = getIntent().getExtras().getString("fversion");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_details_back_image_view:
			finish();
			break;
		case R.id.delete_device_text_view:
			LogUtils.i(TAG, "mac_real = " + mac_real);
			LogUtils.i(TAG, "type = " + type);
			LogUtils.i(TAG, "type_real = " + type_real);
			String userName = AppsDeviceParameters.CurrentUser_Name;
			// Single quotes are doubled, the way SQL string literals escape them.
			String CurrentUser_Name = userName.replace("'", "''");

			ConnectManagerUtils.getDefault().saveDbAndUpload(2, mac_real, type_real, 2,
					CurrentUser_Name);
			this.finish();
			break;
		default:
			break;
		}
	}
	/**
	 * A value of 0 means no level is known yet, and showBattery hides the row in that case.
	 */
	int battery = 0;
	private void showBattery() {
		if (battery == 0) {
			rl_battery.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
		} else {
			rl_battery.setVisibility(View.VISIBLE);
			view4.setVisibility(View.VISIBLE);
			// Levels above 100 are capped, so a reported 120 is shown as 100%.
			if (battery > 100) {
				battery = 100;
			}
			device_battery_view.setVisibility(View.VISIBLE);
			device_battery_view.setBattery(battery);
			tv_battery_percent.setVisibility(View.VISIBLE);
			tv_battery_percent.setText(battery + "%");
		}
	}

	@Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
	public void getNotifyData(DeviceNotify deviceModel) {
		LogUtils.i("notify的值:" + deviceModel.toString());
		if (deviceModel != null) {
			// The match is against mac, the display form from the extras, not mac_real.
			if (deviceModel.getMac().equals(mac)) {
				String key = deviceModel.getAction();
				switch (key) {
				case "battery_po":
					// The "}" is removed and the text after the first ':' is parsed. For example
					// "{battery:85}" becomes "{battery:85", which splits to "85" and gives 85. A
					// message with no colon or a non-numeric part throws.
					String controller_msg = deviceModel.getMessage().replace("}", "");
					LogUtils.i(TAG, "controller_msg:"+controller_msg);
					battery = Integer.parseInt(controller_msg.split(":")[1]);
					LogUtils.i(TAG, "battery:"+battery);
					showBattery();
					break;
				case "communicate_timeout":
					// On a timeout the controller lookup runs again. If no controller exists now,
					// the battery row is hidden and delete is enabled.
					getDeviceDetialStatus();
					break;

				default:
					break;
				}
			}
		}
	}
	@Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
	public void getNotifyData(DeviceConnectModel deviceConnectModel) {
		LogUtils.i(TAG, "dcm:"+deviceConnectModel.toString());
		if (deviceConnectModel != null&&deviceConnectModel.getMac().equals(mac)) {
			LogUtils.i(TAG, "mac:"+mac);
			// Statuses 1 and 2 both clear the battery and rerun initView. That re-binds the views,
			// re-applies the texts and queries the controller again, and showBattery hides the row
			// because battery is 0.
			switch (deviceConnectModel.getStatus()) {
			case 1:
				battery = 0;
				initView();
				break;
			case 2:
				battery = 0;
				initView();
				break;

			default:
				break;
			}
		}
	}
}
