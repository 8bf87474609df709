/*
 * Device-details screen for a PO3 device that shows its model name, MAC, hardware and firmware
 * versions and battery level, and offers a forget action. bindData fills the static fields and
 * asks the device for its battery through Po3Control. The answer arrives later as a sticky
 * EventBus DeviceNotify, which getNotifyData uses to show or hide the battery row. Connection
 * callbacks toggle the forget button: it is grey and unclickable while the device is connected,
 * and blue and clickable otherwise. Disconnection also hides the battery row.
 */
package com.ellelor.mydevice.po.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.communication.control.Po3Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.log.LogUtils;
import com.ellelor.mydevice.hs.view.DeviceDetailsActivity;
import com.ellelor.mydevice.hs.view.DeviceDetailsFragment;
import com.ellelor.mydevice.po.controller.Po3DetailsFragmentController;
import com.ellelor.utils.PackageUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.DeviceBatteryView;

import prireVel.V2.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Po3DetailsFragment extends DeviceDetailsFragment<Po3DetailsFragmentController> implements View.OnClickListener {

    private static final String TAG = "Po3DetailsFragment";
    private TextView tvHardwareVersion, tvFirmwareVersion, tvForget, tvProduct, tvProductTxt;
    private TextView tvBatteryPercent;
    private DeviceBatteryView deviceBatteryView;
    private RelativeLayout rlBattery;
    private View line4View;

    /**
     * Holds the last battery level parsed from a battery_po notification; showBattery caps it at
     * 100 in place.
     */
    int battery = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_mydevice_details_po);
    }

    @Override
    public Po3DetailsFragmentController createDetailsController(TBDevice device) {
        return new Po3DetailsFragmentController(this.getActivity(), device);
    }

    @Override
    public void findView() {
        tvProduct = (TextView) this.findViewById(R.id.product_id_content_text_view);
        tvHardwareVersion = (TextView) this.findViewById(R.id.detail_hardware_version_content_text_view);
        tvFirmwareVersion = (TextView) this.findViewById(R.id.detail_firmware_version_content_text_view);
        tvForget = (TextView) this.findViewById(R.id.delete_device_text_view);
        tvProductTxt = (TextView) this.findViewById(R.id.product_id_label_text_view);
        tvBatteryPercent = (TextView) this.findViewById(R.id.detail_battery_percent_text_view);
        deviceBatteryView = (DeviceBatteryView) this.findViewById(R.id.setting_battery_view);
        rlBattery= (RelativeLayout) this.findViewById(R.id.device_battery_layout);
        line4View = this.findViewById(R.id.separation_line_4);

    }

    /**
     * 将电量view隐藏
     */
    private void hideBatteryView() {
        LogUtils.i(TAG,"隐藏电量的view");
        // INVISIBLE rather than GONE keeps the row's space in the layout, so the rows below do not
        // shift.
        rlBattery.setVisibility(View.INVISIBLE);
        line4View.setVisibility(View.INVISIBLE);
    }

    @Override
    public void bindData() {
        //设置product 的标题字号大小
        if (this.getResources().getString(R.string.setting_mydevice_product_id).length() >= 16) {
            tvProductTxt.setTextSize(10f);
        }
        //绑定型号名称
        tvProduct.setText(getDetailsController().getDeviceNormalName() + " " + getDetailsController().getDeviceNormalMac());
        //绑定硬件和软件版本
        if (!TextUtils.isEmpty(getDetailsController().getDevice().getDeviceHwver())) {
            tvHardwareVersion.setText(getDetailsController().getDevice().getDeviceHwver());
        }
        if (!TextUtils.isEmpty(getDetailsController().getDevice().getDeviceFwver())) {
            tvFirmwareVersion.setText(getDetailsController().getDevice().getDeviceFwver());
        }

        tvForget.setOnClickListener(this);
        resetButtonState(getDetailsController().isDeviceConnected());
        // The battery request needs both a MAC and a type; without them the battery row stays as
        // the layout defines it.
        if (getDetailsController().getDeviceNormalMac() !=null && getDetailsController().getDeviceType()!=null ){
            getDeviceDetailStatus(getDetailsController().getDeviceNormalMac(), getDetailsController().getDeviceType());
        }

    }

    @Override
    public void onConnected(String mac, String type) {
        LogUtils.i(TAG, type + "," + mac + "已连接...");
        // The battery is only requested when the details activity is on top, but the button state
        // is updated either way.
        if (PackageUtils.isTopActivity(DeviceDetailsActivity.class.getName().toString())){
            LogUtils.i(TAG,"当前DeviceDetailsActivity在栈顶");
            getDeviceDetailStatus(mac, type);
        }
        resetButtonState(true);
    }

    @Override
    public void onDisconnected(String mac, String type) {
        resetButtonState(false);
        hideBatteryView();
    }

    private void getDeviceDetailStatus(String mMac, String mType) {
        LogUtils.i(TAG, "进入getDeviceDetailStatus方法中");

        // Only PO3-family types are handled; for any other type nothing is requested and the UI is
        // unchanged.
        if (mType.contains("PO3")) {
            Po3Control po3Control = iHealthDevicesManager.getInstance().getPo3Control(mMac);
            if (po3Control != null) {
                LogUtils.i(TAG, "po3Controll != null");
                // getBattery only sends the request. The level is shown later, when the battery_po
                // notification reaches getNotifyData.
                po3Control.getBattery();
                LogUtils.i(TAG,"获取Po设备电量");

            } else {
                LogUtils.i(TAG, "po3Controll == null");
                // Without a control for this MAC no battery can be read. The row is hidden and the
                // forget action is enabled, as in the disconnected state.
                hideBatteryView();
                canClickAble();
            }

        }
    }

    /**
     * With sticky delivery, the latest DeviceNotify posted before this fragment registered is also
     * delivered on registration. POSTING runs the handler on the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void getNotifyData(DeviceNotify deviceNotify) {
        LogUtils.i(TAG, "notify的值:" + deviceNotify.toString());
        if (deviceNotify ==null ){
            return;
        }
        //如果获取消息的设备为软件维护中的设备才做一下处理
        if (deviceNotify.getMac().equals(getDetailsController().getDeviceNormalMac())){
            switch (deviceNotify.getAction()) {
                case "battery_po":
                    LogUtils.i(TAG, "获取到电量的action");
                    String msg = deviceNotify.getMessage();
                    // For example, a message ending in :85} loses its brace, and the second
                    // colon-separated piece, 85, is parsed as the level.
                    msg = msg.replace("}", "");
                    LogUtils.i(TAG, "msg:" + msg);
                    String[] msgArray = msg.split(":");
                    battery = Integer.parseInt(msgArray[1]);
                    LogUtils.i(TAG, "battery:" + battery);

                    // A negative level hides the row. Levels from 0 to 100 are shown as they are,
                    // and anything above 100 is shown as 100.
                    if (battery >= 0) {
                        showBattery();
                    } else {
                        hideBatteryView();
                    }
                    break;
                case "communicate_timeout":
                    // A timeout triggers a new battery request for the same device.
                    getDeviceDetailStatus(deviceNotify.getMac(), deviceNotify.getDeviceType());
                    break;
            }
        }
    }

    public void resetButtonState(boolean isConnected) {
        if (isConnected) {
            inNotClickAble();
        } else {
            canClickAble();
        }
    }

    public void canClickAble() {
        LogUtils.i(TAG, "可以点击 了 蓝色");
        tvForget.setClickable(true);
        tvForget.setOnClickListener(this);
        tvForget.setTextColor(UIUtils.getColor(R.color.blue));
    }

    /**
     * 显示电量
     */
    private void showBattery() {
        rlBattery.setVisibility(View.VISIBLE);
        line4View.setVisibility(View.VISIBLE);
        if (battery > 100) {
            battery = 100;
        }
        deviceBatteryView.setVisibility(View.VISIBLE);
        deviceBatteryView.setBattery(battery);
        tvBatteryPercent.setVisibility(View.VISIBLE);
        tvBatteryPercent.setText(battery + "%");
    }

    private void inNotClickAble() {
        LogUtils.i(TAG, "忽略为灰色不可点击状态");
        tvForget.setTextColor(Color.rgb(153,153,153));
        tvForget.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_device_text_view:
                // Forgetting deletes the device record through the controller and then closes the
                // hosting activity.
                getDetailsController().forgetDevice();
                getActivity().finish();
                break;
        }
    }
}
