/*
 * Serializable bean with the same switch fields as ChangeFragment but no constants or name
 * mapping; msg is private here and scanAll has a getter.
 */
package com.ellelor.bus.Bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure and any field
 * change alters it.
 */
public class FragmentBean implements Serializable {

    private String msg;
    public int DeviceType;
    public int DeviceModel;
    /**
     * 0 is ChangeFragment.FRAGMENT_TEST, the same default as there.
     */
    public int fragmentNum=0;



    private boolean  scanAll;

    //true : scan all device

    public String toWhere = ChangeFragment.TO_MAINACTIVITY;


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

    public boolean isScanAll() {
        return scanAll;
    }

    public void setScanAll(boolean scanAll) {
        this.scanAll = scanAll;
    }

    public String getToWhere() {
        return toWhere;
    }

    public void setToWhere(String toWhere) {
        this.toWhere = toWhere;
    }

    /**
     * msg is left out of this text, unlike ChangeFragment.toString.
     */
    @Override
    public String toString() {
        return "FragmentBean{" +
                "DeviceType=" + DeviceType +
                ", DeviceModel=" + DeviceModel +
                ", fragmentNum=" + fragmentNum +
                ", scanAll=" + scanAll +
                ", toWhere='" + toWhere + '\'' +
                '}';
    }
}
