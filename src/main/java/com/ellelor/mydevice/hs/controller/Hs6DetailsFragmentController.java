/*
 * Details controller named "Core" for a scale handled by Hs6DeviceController; every request is
 * keyed by the current user name from UserController plus this device's id or MAC. Besides
 * unbinding on forgetDevice, it reads and sets a humiture switch and formats the latest
 * temperature and humidity in the user's unit. It also checks for and starts firmware upgrades,
 * with results delivered to OnHttpRequestCompleteListener callbacks. onDestroy also destroys the
 * device controller.
 */
package com.ellelor.mydevice.hs.controller;

import android.content.Context;

import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.db.ormlite.ormbean.hs.TbHsEnvironmentData;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.device.Hs6DeviceController;
import com.ellelor.mydevice.hs.controller.callback.OnHttpRequestCompleteListener;
import com.ellelor.utils.PublicMethod;

public class Hs6DetailsFragmentController extends BaseDetailsController {
    private Hs6DeviceController deviceController;
    private UserController userController;

    /**
     * Set through setUnbindUserListener; forgetDevice passes whatever is stored at call time, or
     * null if it was never set.
     */
    private OnHttpRequestCompleteListener<Integer> unbindUserCompleteListener;

    public Hs6DetailsFragmentController(Context context, TBDevice device) {
        super(context, device);
    }

    @Override
    public void initDetailsController() {
        deviceController = new Hs6DeviceController(getContext());
        userController = new UserController(getContext());
    }


    @Override
    public String getDeviceNormalName() {
        return "Core";
    }

    @Override
    public void onDeviceNotify(DeviceNotify notify) {

    }

    @Override
    public void forgetDevice() {
        // Unlike the HS2 to HS5 controllers, forgetting here sends an unbind request instead of a
        // delete, and the outcome arrives through unbindUserCompleteListener.
        deviceController.unbindUser(
                userController.getCurrentUserName(),
                getDeviceMac(),
                getDeviceType(),
                unbindUserCompleteListener
        );
    }

    /**
     * 是否打开了温湿度开关
     */
    public boolean isHumitureOpen() {
        return deviceController.isHumitureOpen(userController.getCurrentUserName(), getDevice().getDeviceId());
    }

    public void setHumitureOpen(boolean open) {
        deviceController.setHumitureOpen(userController.getCurrentUserName(), getDevice().getDeviceId(), open);
    }


    /**
     * 获取当前的温度和湿度
     */
    public String[] getHumitureDataUnitArray() {
        TbHsEnvironmentData data = deviceController.getLatestEnvironmentData(userController.getCurrentUserName(), getDevice().getDeviceId());
        // Returns null when no environment reading is stored, so callers must check for it.
        if (data == null) return null;
        String temperatureCurrent = "";
        String humidityCurrent = "";
        float temperature = data.getTemperature();
        //依据用户设置转化为 目标单位
        int temperatureUnit = userController.getCurrentUserTemperatureUnit();
        // Unit 0 keeps Celsius; any other value is converted with
        // PublicMethod.CelsiusToFahrenheit, so a stored 25.0 becomes 77.0 (25×9/5+32). The unit
        // suffix comes from the user settings separately from this check.
        if (temperatureUnit != 0) {
            temperature = (float) PublicMethod.CelsiusToFahrenheit(temperature);
        }
        // String concatenation of a float prints a decimal point, so 77 shows as "77.0" followed
        // by the unit string. Humidity gets a "%" suffix.
        temperatureCurrent = "" + temperature + userController.getCurrentUserTemperatureUnitString();
        humidityCurrent = "" + data.getHumidity() + "%";
        // Index 0 holds the temperature text and index 1 the humidity text.
        return new String[]{
                temperatureCurrent,
                humidityCurrent,
        };
    }

    /**
     * 判断当前设备是否有固件更新
     * @param listener
     */
    public void getUpgradeInfo(OnHttpRequestCompleteListener<Boolean> listener){
        // Sends the firmware version stored in the TBDevice, so the answer depends on that record
        // being current.
        deviceController.getUpgradeInfo(
                userController.getCurrentUserName(),
                getDeviceMac(),
                getDevice().getDeviceFwver(),
                listener
        );
    }

    /**
     * 开始进行固件升级
     * @param listener
     */
    public void startUpgrade(OnHttpRequestCompleteListener<Boolean> listener){
        // Keyed by the current user name and MAC only; the stored firmware version is not sent,
        // and the result goes to the given listener.
        deviceController.startUpgrade(
                userController.getCurrentUserName(),
                getDeviceMac(),
                listener
        );
    }

    public void setUnbindUserListener(OnHttpRequestCompleteListener unbindUserCompleteListener) {
        this.unbindUserCompleteListener = unbindUserCompleteListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deviceController.onDestroy();
    }


}
