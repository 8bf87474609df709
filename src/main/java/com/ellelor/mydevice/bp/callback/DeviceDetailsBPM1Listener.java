/*
 * Callbacks for a device detail screen, reporting dialog state, the device's config and user
 * fields, error codes, a location and the end of unbinding.
 */
package com.ellelor.mydevice.bp.callback;

public interface DeviceDetailsBPM1Listener {

        public void showDialog(boolean isReached);
        public void closeDialog();
        public void onDeviceConfigResult(String language, String timeZone, int unit, int volume, String wifiAP, String wifiPwd, double lon, double lat);
        public void onDeviceUserResult(String userSyn, String userStatus);
        public void onError(Integer arg0);
        public void onLocationResult(double longitude,double latitude);
        public void onUnBindResult();

}
