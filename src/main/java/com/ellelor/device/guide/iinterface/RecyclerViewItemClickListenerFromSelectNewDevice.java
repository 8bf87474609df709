/*
 * Callback pair for expanding or collapsing the children of one SelectNewDeviceActivityDataBean
 * entry.
 */
package com.ellelor.device.guide.iinterface;

import com.ellelor.device.guide.bean.SelectNewDeviceActivityDataBean;

public interface RecyclerViewItemClickListenerFromSelectNewDevice {
    void onExpandChildren(SelectNewDeviceActivityDataBean expandable);
    void onHideChildren(SelectNewDeviceActivityDataBean expandable);
}
