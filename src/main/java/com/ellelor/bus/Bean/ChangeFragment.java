/*
 * Serializable event describing a screen switch: target fragment index, device type and model
 * codes, a message, a scan flag and a destination. changeDeviceTypeStatus turns a device name into
 * a [type, model] pair, and BusManager fills an instance through the setters and posts it.
 */
package com.ellelor.bus.Bean;

import com.ellelor.baseclass.Constants;

import java.io.Serializable;

/**
 * 切换到指定的Fragment
 */
public class ChangeFragment implements Serializable{

    public static final int FRAGMENT_TEST = 0;
    public static final int FRAGMENT_LIST = 1;
    public static final int FRAGMENT_TRENDS = 2;

    /**
     * Model codes; their tens digit mostly follows the device family, but LEFTMENU_KD723 (47) is
     * given with type 2 by changeDeviceTypeStatus.
     */
    public static final int LEFTMENU_ALLDEVICEMODEL = 0;
    public static final int LEFTMENU_BP3 = 11;
    public static final int LEFTMENU_BP5 = 12;
    public static final int LEFTMENU_BP7 = 13;
    public static final int LEFTMENU_BP3L = 14;
    public static final int LEFTMENU_BP7S = 15;
    public static final int LEFTMENU_BP550BT = 16;
    public static final int LEFTMENU_BPWEIXIN = 17;
    public static final int LEFTMENU_BP5S = 18;
    public static final int LEFTMENU_PO3 = 31;
    public static final int LEFTMENU_AM3 = 21;
    public static final int LEFTMENU_AM3S = 22;
    public static final int LEFTMENU_AM4 = 23;
    public static final int LEFTMENU_KD723 = 47;
    public static final int LEFTMENU_HS3 = 41;
    public static final int LEFTMENU_HS6 = 45;
    public static final int LEFTMENU_HS5 = 44;
    public static final int LEFTMENU_HS4 = 42;
    public static final int LEFTMENU_HS4S = 43;
    public static final int LEFTMENU_HS5BT = 46;
    public static final int LEFTMENU_TS28B = 48;
    /**
     * Values for msg and toWhere.
     */
    public static final String CHANGEFRAGMENT = "changefragment";
    public static final String TO_FRAMECENTER = "to_framecenter";
    public static final String TO_MAINACTIVITY = "to_mainactivity";

    public String msg;
    public int DeviceType;
    public int DeviceModel;
    public int fragmentNum=FRAGMENT_TEST;
    //true : scan all device
     private boolean  scanAll;
    public String toWhere = TO_MAINACTIVITY;

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = -1938284879969801146L;

    /**
     * Returns a new two-element array, type then model; a name matching no branch yields the
     * defaults unchanged, and null throws NullPointerException. Matching is by case-sensitive
     * substring, apart from the lowercase "550bt" test, and the first branch that fits wins, so a
     * name holding both "BP" and "HS" is treated as type 2. Push, PO, HS and TS28B are only
     * recognised while Constants.amSearching is true; BP and AM names are not gated. Example:
     * "AM3S" always gives [4, 23].
     */
    public int[] changeDeviceTypeStatus(String newVersion, int defaultDeviceType, int defaultDeviceModel) {
        int deviceType = defaultDeviceType;
        int deviceModel = defaultDeviceModel;
        if (newVersion.contains("BP") || newVersion.toLowerCase().contains("550bt") || (newVersion.equals("Push") && Constants.amSearching)) {
            deviceType = 2;
            // Longer names are tested before their prefixes: "BP5S" contains "BP5", so checking
            // BP5 first would give 12 instead of 18. If no model test matches, the model default
            // stays, e.g. "BP9" gives [2, default].
            if (newVersion.contains("BP3M")) {
                deviceModel = LEFTMENU_BP3;
            } else if (newVersion.contains("BP3L")) {
                deviceModel = LEFTMENU_BP3L;
            } else if (newVersion.contains("BP5S")) {
                deviceModel=LEFTMENU_BP5S;
            } else if (newVersion.contains("BP5")) {
                deviceModel = LEFTMENU_BP5;
            } else if (newVersion.contains("BPweixin")) {
                deviceModel = LEFTMENU_BPWEIXIN;
            } else if (newVersion.contains("BP7S")) {
                deviceModel = LEFTMENU_BP7S;
            } else if (newVersion.contains("BP7")) {
                deviceModel = LEFTMENU_BP7;
            } else if (newVersion.contains("KN-550BT")) {
                deviceModel = LEFTMENU_BP550BT;
            } else if (newVersion.contains("Push")) {
                deviceModel=LEFTMENU_KD723;
            }
        } else if (newVersion.contains("PO") && Constants.amSearching) {
            deviceType = 5;
            if (newVersion.contains("PO3")) {
                deviceModel = LEFTMENU_PO3;
            }
        } else if (newVersion.contains("HS") && Constants.amSearching) {
            deviceType = 3;
            // Same ordering rule: HS4S before HS4 and HS5BT before HS5.
            if (newVersion.contains("HS3")) {
                deviceModel = LEFTMENU_HS3;
            }else if(newVersion.contains("HS4S")){
                deviceModel = LEFTMENU_HS4S;
            } else if (newVersion.contains("HS4")) {
                deviceModel = LEFTMENU_HS4;
            }else if(newVersion.contains("HS5BT")){
                deviceModel = LEFTMENU_HS5BT;
            }else if(newVersion.contains("HS5")){
                deviceModel = LEFTMENU_HS5;
            }
            else if(newVersion.contains("HS6")){
                deviceModel = LEFTMENU_HS6;
            }
        } else if (newVersion.contains("AM")) {
            deviceType = 4;
            deviceModel = LEFTMENU_AM4;
        } else if (newVersion.equals("TS28B") && Constants.amSearching) {
            deviceType = 6;
            deviceModel = LEFTMENU_TS28B;
        }
        int[] deviceTypeModel = new int[2];
        deviceTypeModel[0] = deviceType;
        deviceTypeModel[1] = deviceModel;
        return deviceTypeModel;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }

    public int getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        DeviceModel = deviceModel;
    }

    public int getFragmentNum() {
        return fragmentNum;
    }

    public void setFragmentNum(int fragmentNum) {
        this.fragmentNum = fragmentNum;
    }


    /**
     * There is no getter; the value shows only in toString.
     */
    public void setScanAll(boolean scanAll) {
        this.scanAll = scanAll;
    }

    public String getToWhere() {
        return toWhere;
    }

    public void setToWhere(String toWhere) {
        this.toWhere = toWhere;

    }

    @Override
    public String toString() {
        return "ChangeFragment{" +
                "msg='" + msg + '\'' +
                ", DeviceType=" + DeviceType +
                ", DeviceModel=" + DeviceModel +
                ", fragmentNum=" + fragmentNum +
                ", scanAll=" + scanAll +
                ", toWhere='" + toWhere + '\'' +
                '}';
    }
}
