/*
 * Public holder for the maps of connected device controls, one map per model, plus the two
 * listeners that the connect status beans also take.
 */
package com.ellelor.test.bp.bean.bp_device_connect_status_bean;

import com.ellelor.communication.control.Bp3lControl;
import com.ellelor.communication.control.Bp3mControl;
import com.ellelor.communication.control.Bp550BTControl;
import com.ellelor.communication.control.Bp5Control;
import com.ellelor.communication.control.Bp5sControl;
import com.ellelor.communication.control.Bp7Control;
import com.ellelor.communication.control.Bp7sControl;
import com.ellelor.test.bp.callback.BpDeviceListener;
import com.ellelor.test.bp.callback.BpGuideListener;

import java.util.Map;

/**
 * 已经连接的血压设备数据
 */
public class ConnectedBpDeviceBean {

    public Map<String, Bp5Control> bp5Maps;
    public Map<String, Bp3lControl> bp3lMaps;
    public Map<String, Bp3mControl> bp3mMaps;
    public Map<String, Bp550BTControl> bp550btMaps;
    /**
     * These three maps have the same types as the maps the status beans key by mac and change in
     * place.
     */
    public Map<String, Bp7Control> bp7Maps;
    public Map<String, Bp7sControl> bp7sMaps;
    public Map<String, Bp5sControl> bp5sMaps;
    public BpDeviceListener bpDeviceListener;
    public BpGuideListener bpGuideListener;
}
