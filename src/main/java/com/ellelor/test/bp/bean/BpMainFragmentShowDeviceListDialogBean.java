/*
 * Bundles a context, a device connection list, a count, a names array and a callback interface, so
 * they travel as one constructor argument when a device list dialog is shown.
 */
package com.ellelor.test.bp.bean;

import android.content.Context;

import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.test.bp.factory.BpMainFragmentCommonInterface;

import java.util.List;

public class BpMainFragmentShowDeviceListDialogBean {
    public Context context;
    public List<DeviceConnectModel> deviceConnectModelList;
    public int bpNum;
    public String[] names;
    public BpMainFragmentCommonInterface bpMainFragmentCommonInterface;

    /**
     * Stores each reference exactly as given, with no null checks, so the list and array stay the
     * caller's own objects.
     */
    public BpMainFragmentShowDeviceListDialogBean(Context context, List<DeviceConnectModel> deviceConnectModelList, int bpNum, String[] names, BpMainFragmentCommonInterface bpMainFragmentCommonInterface) {
        this.context = context;
        this.deviceConnectModelList = deviceConnectModelList;
        this.bpNum = bpNum;
        this.names = names;
        this.bpMainFragmentCommonInterface = bpMainFragmentCommonInterface;
    }
}
