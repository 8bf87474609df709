/*
 * Plain data for one child row in the new-device list.
 */
package com.ellelor.device.guide.bean;

public class SelectNewDeviceActivityChildDataBean {

    public int typedChildPic;
    public String childNameString;
    public int type;
    public boolean isExpand;
    public String id;
}
