/*
 * Builds the connection status object for a connected blood pressure device. The constructor
 * stores one shared bean. Each call to the factory method picks a status class by model name and
 * hands it that bean's map for the model, the given MAC and model, and the bean's device and guide
 * listeners. Unknown models get null.
 */
package com.ellelor.test.bp.factory;

import com.ellelor.test.bp.bean.bp_device_connect_status_bean.Bp3lDeviceConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.Bp3mDeviceConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.Bp550btDeviceConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.Bp5DeviceConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.Bp5sDeviceConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.Bp7DeviceConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.Bp7sDeviceConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.BpBaseConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.ConnectedBpDeviceBean;

/**
 * 根据设备型号创建对应的设备连接状态对象，未知型号返回 null
 */
public class HandleDeviceConnectFactoryImpl implements HandleDeviceConnectFactoryInterface {

    /**
     * Supplies the per-model maps and both listeners, which every status object built here reads
     * from it at creation time; a null bean fails on the first matching model.
     */
    private ConnectedBpDeviceBean connectedBpDeviceBean;

    public HandleDeviceConnectFactoryImpl(ConnectedBpDeviceBean connectedBpDeviceBean) {
        this.connectedBpDeviceBean = connectedBpDeviceBean;
    }

    /**
     * Models are compared in order with case-sensitive equals, so a null deviceModel throws
     * NullPointerException on the first comparison.
     */
    @Override
    public BpBaseConnectStatusBean makeBaseHandleDeviceConnectObject(String deviceModel, String deviceMac) {
        if (deviceModel.equals("BP5")) {
            return new Bp5DeviceConnectStatusBean(connectedBpDeviceBean.bp5Maps, deviceMac, deviceModel, connectedBpDeviceBean.bpDeviceListener, connectedBpDeviceBean.bpGuideListener);
        } else if (deviceModel.equals("BP7")) {
            return new Bp7DeviceConnectStatusBean(connectedBpDeviceBean.bp7Maps, deviceMac, deviceModel, connectedBpDeviceBean.bpDeviceListener, connectedBpDeviceBean.bpGuideListener);
        } else if (deviceModel.equals("BP7S")) {
            return new Bp7sDeviceConnectStatusBean(connectedBpDeviceBean.bp7sMaps, deviceMac, deviceModel, connectedBpDeviceBean.bpDeviceListener, connectedBpDeviceBean.bpGuideListener);
        } else if (deviceModel.equals("BP3M") || deviceModel.equals("BP3")) {
            // Both "BP3M" and "BP3" lead here and share bp3mMaps, and the model string passed on
            // keeps whichever spelling was given.
            return new Bp3mDeviceConnectStatusBean(connectedBpDeviceBean.bp3mMaps, deviceMac, deviceModel, connectedBpDeviceBean.bpDeviceListener, connectedBpDeviceBean.bpGuideListener);
        } else if (deviceModel.equals("BP3L")) {
            return new Bp3lDeviceConnectStatusBean(connectedBpDeviceBean.bp3lMaps, deviceMac, deviceModel, connectedBpDeviceBean.bpDeviceListener, connectedBpDeviceBean.bpGuideListener);
        } else if (deviceModel.equals("KN-550BT")) {
            return new Bp550btDeviceConnectStatusBean(connectedBpDeviceBean.bp550btMaps, deviceMac, deviceModel, connectedBpDeviceBean.bpDeviceListener, connectedBpDeviceBean.bpGuideListener);
        } else if (deviceModel.equals("BP5S")) {
            return new Bp5sDeviceConnectStatusBean(connectedBpDeviceBean.bp5sMaps, deviceMac, deviceModel, connectedBpDeviceBean.bpDeviceListener, connectedBpDeviceBean.bpGuideListener);
        }
        // Any other model, including lowercase forms, returns null, so callers must check the
        // result before use.
        return null;
    }

}
