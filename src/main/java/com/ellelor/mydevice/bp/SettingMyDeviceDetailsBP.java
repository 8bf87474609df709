/*
 * Shows the details of one paired device: its product id, hardware and firmware versions, battery
 * level, an offline-measurement switch and a delete action. onCreate reads the identifying values
 * from the launching Intent's extras. It builds a DeviceDetailsBPController from them and
 * registers itself as that controller's listener. The controller's callbacks for battery, offline
 * status and connection changes then drive the views. The order in onCreate matters: initData must
 * run before initView, because initView reads type and typeReal and calls the controller. While
 * the device is connected, the battery and offline rows are shown and deletion is disabled; while
 * it is disconnected, those rows are hidden and deletion is enabled.
 */
package com.ellelor.mydevice.bp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.log.LogUtils;
import com.ellelor.mydevice.bp.callback.DeviceDetailsBPListener;
import com.ellelor.mydevice.bp.controller.DeviceDetailsBPController;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.DeviceBatteryView;

import prireVel.V2.R;

public class SettingMyDeviceDetailsBP extends BaseActivity
        implements View.OnClickListener, DeviceDetailsBPListener {
    private static String TAG = SettingMyDeviceDetailsBP.class.getSimpleName();

    private ImageView backImageView;
    private ImageView img_device_is_charging;

    private TextView titleTextView;
    private TextView productIdTextView;
    private TextView productIdContentTextView;
    private TextView hardVersionTextView;
    private TextView firmVersionTextView;
    private TextView deleteDeviceTextView;
    private TextView batteryPercentTextView;

    private ToggleButton offlineMeasurementToggleButton;

    private View separationLine4;
    private View separationLine5;

    private RelativeLayout offlineSwitchLayout;
    private RelativeLayout deviceBatteryLayout;

    private DeviceBatteryView deviceBatteryView;

    private String type;
    private String typeReal;
    private String mac;
    private String macRealString;
    private String hVersion;
    private String fVersion;

    /**
     * Zero means no reading yet; showBattery hides the gauge and the percentage for it.
     */
    private int battery = 0;//default is 0
    /**
     * Upper clamp applied in showBattery before a value is displayed.
     */
    public static final int BATTERY_MAX_VALUE = 100;
    public static final int BATTERY_MIN_VALUE = 0;
    /**
     * Status reported with the battery; the value 2 makes showBattery show the charging icon
     * instead of the percentage.
     */
    private int batteryStatus;

    private DeviceDetailsBPController deviceDetailsBPController;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int feature = Window.FEATURE_NO_TITLE;
        requestWindowFeature(feature);
        setContentView(R.layout.setting_mydevice_details_bp);
        // initView dereferences type, typeReal and the controller, so swapping these two calls
        // would throw a NullPointerException.
        initData();
        initView();
        initListener();
    }

    private void initListener() {
        // A change of checked state updates the drawable and tells the controller to open or close
        // offline mode. setChecked from onOfflineStatus also fires this listener when it changes
        // the state.
        offlineMeasurementToggleButton.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        if (isChecked) {
                            offlineMeasurementToggleButton.setBackgroundResource(
                                    R.drawable.setting_mydevice_offline_on);
                            deviceDetailsBPController.openOffline();
                        } else {
                            offlineMeasurementToggleButton.setBackgroundResource(
                                    R.drawable.setting_mydevice_offline_off);
                            deviceDetailsBPController.closeOffline();
                        }
                    }
                });
    }

    private void initData() {
        getIntentParams();

        // The controller gets the real MAC and real type, while the screen shows type and mac;
        // onBattery also filters on mac, not macRealString.
        deviceDetailsBPController =
                new DeviceDetailsBPController(this, macRealString, typeReal, hVersion);
        deviceDetailsBPController.setDeviceDetailsBPListener(this);
    }

    private void initView() {
        backImageView = (ImageView) findViewById(R.id.setting_details_back_image_view);
        titleTextView = (TextView) findViewById(R.id.details_title);
        deviceBatteryLayout = (RelativeLayout) findViewById(R.id.device_battery_layout);
        productIdTextView = (TextView) findViewById(R.id.product_id_label_text_view);
        productIdContentTextView = (TextView) findViewById(R.id.product_id_content_text_view);
        hardVersionTextView = (TextView) findViewById(R.id.detail_hardware_version_content_text_view);
        firmVersionTextView = (TextView) findViewById(R.id.detail_firmware_version_content_text_view);
        offlineSwitchLayout = (RelativeLayout) findViewById(R.id.bp_offline_switch_layout);
        offlineMeasurementToggleButton = (ToggleButton) findViewById(R.id.offline_measurement_toggle_button);
        separationLine4 = findViewById(R.id.separation_line_4);
        separationLine5 = findViewById(R.id.separation_line_5);
        deleteDeviceTextView = (TextView) findViewById(R.id.delete_device_text_view);
        batteryPercentTextView = (TextView) findViewById(R.id.detail_battery_percent_text_view);
        deviceBatteryView = (DeviceBatteryView) findViewById(R.id.setting_battery_view);
        img_device_is_charging = (ImageView) findViewById(R.id.img_device_is_charging);

        backImageView.setOnClickListener(this);
        // Long translations of the product-id label get smaller text: a label of 16 or more
        // characters is set to 10 sp, while a 12-character label keeps the layout size.
        int option = UIUtils.getString(R.string.setting_mydevice_product_id).length();
        //限定宽度的时候，文本长度设置的合理才能使其全部显示在区域内
        if (option >= 16) {//to fit the localizable strings
            productIdTextView.setTextSize(10);
        }

        // Only type "Push" gets a fixed prefix; any other type shows as type, a space, then mac.
        if (type.equals("Push")) {
            productIdContentTextView.setText("iHealth "+type+" "+mac);
        }else{
            productIdContentTextView.setText(type+" "+mac);
        }

        adjustTitleWordsOrderByLanguage();

        setVersion();

        // Only typeReal BP5 and BP7 keep the offline switch; refreshView shows it again for them
        // when connected.
        if (!typeReal.equals("BP5") && !typeReal.equals("BP7")) hideOfflineSwitchLayout();//hide offline

        // Applies the connected or disconnected state once at start; onDeviceConnectChange repeats
        // it later.
        refreshView();//init

        // Runs after refreshView so these two types never show the battery row, whatever the
        // connection state.
        if (type.equals("KN-550BT") || type.equals("Track")) {//KN-550BT,Track have no battery attribute
            hideBatteryLayout();
        }
    }

    private void setVersion() {
        // A null or empty version shows the shared empty-string placeholder instead of being left
        // blank.
        if (StringUtils.isEmpty(hVersion)) {
            hardVersionTextView.setText(StringUtils.getEmptyString());
        } else {
            hardVersionTextView.setText(hVersion);
        }
        if (StringUtils.isEmpty(fVersion)) {
            firmVersionTextView.setText(StringUtils.getEmptyString());
        } else {
            firmVersionTextView.setText(fVersion);
        }
    }

    private void adjustTitleWordsOrderByLanguage() {
        // The order of the type and the localized word for details depends on the language. For
        // type "BP5", pt, es and el give details, space, BP5; nl gives BP5, short line, details;
        // all others give BP5, space, details.
        if (AdaptationUtils.equal2L("pt") || AdaptationUtils.equal2L("es") || AdaptationUtils.equal2L(
                "el")) {//wanted: 详细信息 xxx
            titleTextView.setText(String.format(UIUtils.getString(R.string.setting_mydevice_details)
                    + UIUtils.getString(R.string.space) + "%s", type));
        } else if (AdaptationUtils.equal2L("nl")) {//wanted: xxx - 的详细信息
            titleTextView.setText(String.format("%s" + UIUtils.getString(R.string.short_line) + //
                            UIUtils.getString(R.string.setting_mydevice_details), type));
        } else {//wanted: xxx 的详细信息
            titleTextView.setText(String.format("%s" + UIUtils.getString(R.string.space) + //
                            UIUtils.getString(R.string.setting_mydevice_details), type));
        }
    }

    private void refreshView() {
        // The battery row and offline switch hidden by controlIsNull are shown again here on
        // reconnect, for the types that have them.
        if (deviceDetailsBPController.isDeviceConnect()) {//if device is connected, get the device battery
            // Mirrors the hide rule in initView: KN-550BT and Track have no battery row.
            if (!type.equals("KN-550BT") && !type.equals("Track")) {
                deviceBatteryLayout.setVisibility(View.VISIBLE);
                separationLine5.setVisibility(View.VISIBLE);
            }
            if (typeReal.equals("BP5") || typeReal.equals("BP7")) {
                offlineSwitchLayout.setVisibility(View.VISIBLE);
                separationLine4.setVisibility(View.VISIBLE);
            }
            //when device is connected, get the device battery
            deviceDetailsBPController.getBattery();

            inNotClickAble();
        } else {//if device is not connected, set default view
            controlIsNull();
        }
    }

    /**
     *
     *
     * hide battery info, hide offline info
     * if device is not connected,set this scene
     *
     */
    public void controlIsNull() {
        hideOfflineSwitchLayout();

        hideBatteryLayout();

        // Deleting is allowed only while disconnected; the click listener for delete is attached
        // only here.
        canClickAble();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        // With no Intent or no extras, every field stays null, and initView's type.equals calls
        // would fail. The extras type and type_real are therefore required.
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                type = b.getString("type");
                typeReal = b.getString("type_real");
                mac = b.getString("mac");
                macRealString = b.getString("mac_real");
                hVersion = b.getString("hversion");
                fVersion = b.getString("fversion");
            }
        }

        // Logs each received value on its own line, using the nextLine string resource as
        // separator.
        LogUtils.i(TAG, "type:" +
                type +
                UIUtils.getString(R.string.nextLine) +
                "typeReal:" +
                typeReal +
                UIUtils.getString(R.string.nextLine) +
                "mac:" +
                mac +
                UIUtils.getString(R.string.nextLine) +
                "macRealString:" +
                macRealString +
                UIUtils.getString(R.string.nextLine) +
                "hVersion:" +
                hVersion +
                UIUtils.getString(R.string.nextLine) +
                "fVersion:" +
                fVersion);
    }

    private void showBattery() {
        // The charging icon's visibility is left unchanged in this branch.
        if (0 == battery) {
            deviceBatteryView.setVisibility(View.GONE);
            batteryPercentTextView.setVisibility(View.GONE);
        } else {
            //all battery values set a maximum
            if (battery > BATTERY_MAX_VALUE) {
                battery = BATTERY_MAX_VALUE;
            }

            // While charging, only the charging icon is visible; the gauge and percentage are
            // hidden.
            if (batteryStatus == 2) {
                batteryPercentTextView.setVisibility(View.GONE);
                img_device_is_charging.setVisibility(View.VISIBLE);
                deviceBatteryView.setVisibility(View.GONE);
            } else {
                img_device_is_charging.setVisibility(View.GONE);
                batteryPercentTextView.setVisibility(View.VISIBLE);
                // "%d%%" renders 45 as "45%".
                batteryPercentTextView.setText(String.format("%d%%", battery));
                deviceBatteryView.setVisibility(View.VISIBLE);
                deviceBatteryView.setBattery(battery);
            }
        }
    }

    private void hideOfflineSwitchLayout() {
        // GONE collapses the row, so the rows below it move up.
        offlineSwitchLayout.setVisibility(View.GONE);
        separationLine4.setVisibility(View.GONE);
    }

    public void inNotClickAble() {//connected state
        // Deleting is disabled while the device is connected
        deleteDeviceTextView.setClickable(false);
        deleteDeviceTextView.setEnabled(false);
        // Grey text marks the action as unavailable; canClickAble restores the blue color.
        deleteDeviceTextView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
    }

    public void canClickAble() {
        deleteDeviceTextView.setClickable(true);
        deleteDeviceTextView.setEnabled(true);
        deleteDeviceTextView.setOnClickListener(this);
        deleteDeviceTextView.setTextColor(UIUtils.getColor(R.color.blue));
    }

    private void hideBatteryLayout() {
        // INVISIBLE keeps the row's space in the layout, unlike GONE in hideOfflineSwitchLayout.
        deviceBatteryLayout.setVisibility(View.INVISIBLE);
        separationLine5.setVisibility(View.INVISIBLE);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.delete_device_text_view) {
            // The controller is asked to delete before the screen closes; both delete and back end
            // the activity.
            deviceDetailsBPController.deleteDevice();
            finish();
        } else if (id == R.id.setting_details_back_image_view) {
            finish();
        }
    }

    @Override public void onBattery(String mAddress, int battery, int status) {
        // Callbacks for other devices are ignored; only the MAC shown on this screen is accepted.
        if (mAddress.equals(mac)) {
            this.battery = battery;
            this.batteryStatus = status;
            showBattery();
        }
    }

    @Override public void onOfflineStatus(boolean isOfflineOn) {
        if (isOfflineOn) {
            // The drawable is set directly as well, since the change listener runs only when
            // setChecked actually changes the state.
            offlineMeasurementToggleButton.setBackgroundResource(R.drawable.setting_mydevice_offline_on);
            offlineMeasurementToggleButton.setChecked(true);
        } else {
            offlineMeasurementToggleButton.setChecked(false);
            offlineMeasurementToggleButton.setBackgroundResource(R.drawable.setting_mydevice_offline_off);
        }
    }

    @Override public void onDeviceConnectChange() {
        // Re-applies the visibility and delete-button rules for the new connection state and
        // requests the battery again if connected.
        refreshView();
    }

    @Override protected void onDestroy() {
        // Guards against destruction before initData assigned the controller; the controller is
        // released before the activity's own teardown.
        if (deviceDetailsBPController != null) {
            deviceDetailsBPController.onDestroy();
        }
        super.onDestroy();
    }
}
