/*
 * Picks the details handler for a TBDevice by its type. The HS, PO and therm managers, created in
 * init, are asked in that order through isBelongTo, and the first match builds the details
 * fragment or supplies the display name. createDetailsFragment and getDeviceNormalName use the
 * same order, so a device gets its fragment and its name from the same manager.
 */
package com.ellelor.mydevice.hs.controller;

import android.content.Context;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.mydevice.hs.view.DeviceDetailsFragment;
import com.ellelor.mydevice.po.controller.PoDetailsManager;
import com.ellelor.mydevice.therm.controller.ThermDetailsManager;

/**
 * Tip:
 *  依据设备类型生成设备详情 Fragment 以及获取设备名称
 */

public class DeviceDetailsManager extends BaseController {

    /**
     * These three fields are only assigned in init, not in the constructor, so init must have run
     * before either lookup method is called.
     */
    private HsDetailsManager hsDetailsController;
    private PoDetailsManager poDetailsManager;
    private ThermDetailsManager thermDetailsController;

    public DeviceDetailsManager(Context context) {
        super(context);
    }

    @Override
    protected void init(){
        this.hsDetailsController = new HsDetailsManager(getContext());
        this.poDetailsManager = new PoDetailsManager(getContext());
        this.thermDetailsController  = new ThermDetailsManager(getContext());
    }

    public DeviceDetailsFragment createDetailsFragment(TBDevice device) {
        //设备有效性校验
        if (device == null) {
            return null;
        }
        // Order decides ties: if more than one manager claims a type, the HS manager wins, then
        // PO, then therm.
        if(hsDetailsController.isBelongTo(device.getDeviceType())){
            return hsDetailsController.getDeviceDetailsFragment(device);
        }

        if (poDetailsManager.isBelongTo(device.getDeviceType())) {
            return poDetailsManager.getDeviceDetailsFragment(device);
        }

        if (thermDetailsController.isBelongTo(device.getDeviceType())) {
            return thermDetailsController.getDeviceDetailsFragment(device);
        }
        // Returns null both for an unrecognized type and for a null device, so callers must handle
        // null either way.
        return null;
    }


    public String getDeviceNormalName(TBDevice device){
        //设备有效性校验
        if (device == null) {
            return "";
        }
        //使用 createDetailsFragment 相同的策略
        if(hsDetailsController.isBelongTo(device.getDeviceType())){
            return hsDetailsController.getDeviceNormalName(device);
        }
        if (poDetailsManager.isBelongTo(device.getDeviceType())) {
            return poDetailsManager.getDeviceNormalName(device);
        }
        if (thermDetailsController.isBelongTo(device.getDeviceType())) {
            return thermDetailsController.getDeviceNormalName(device);
        }
        // Returns "" when no manager claims the type, the same result as for a null device.
        return "";
    }

}
