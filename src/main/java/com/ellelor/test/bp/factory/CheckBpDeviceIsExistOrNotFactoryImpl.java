/*
 * Chooses a device-existence check object by model name: each of seven exact model strings gets a
 * fresh instance of its own check class, and any other model yields null.
 */
package com.ellelor.test.bp.factory;

import com.ellelor.test.bp.bean.bp_device_check_exist_bean.Bp3lCheckDeviceExistBean;
import com.ellelor.test.bp.bean.bp_device_check_exist_bean.Bp3mCheckDeviceExistBean;
import com.ellelor.test.bp.bean.bp_device_check_exist_bean.Bp550btCheckDeviceExistBean;
import com.ellelor.test.bp.bean.bp_device_check_exist_bean.Bp5CheckDeviceExistBean;
import com.ellelor.test.bp.bean.bp_device_check_exist_bean.Bp5sCheckDeviceExistBean;
import com.ellelor.test.bp.bean.bp_device_check_exist_bean.Bp7CheckDeviceExistBean;
import com.ellelor.test.bp.bean.bp_device_check_exist_bean.Bp7sCheckDeviceExistBean;
import com.ellelor.test.bp.bean.bp_device_check_exist_bean.BpDeviceCheckExistBaseBean;

/**
 * 根据设备型号返回对应的设备存在检查对象，未知型号返回 null
 */
public class CheckBpDeviceIsExistOrNotFactoryImpl implements CheckBpDeviceIsExistOrNotFactoryInterface {
    /**
     * Callers must handle a null result, and model must not be null, since a switch on a null
     * String throws NullPointerException.
     */
    @Override
    public BpDeviceCheckExistBaseBean isCheckBpDeviceExist(String model) {

        BpDeviceCheckExistBaseBean result = null;

        // Matching is exact and case-sensitive, so "bp5" or "BP3" falls through every case and the
        // method returns the initial null.
        switch (model) {
            case "BP5":
                result = new Bp5CheckDeviceExistBean();
                break;
            case "BP7":
                result = new Bp7CheckDeviceExistBean();
                break;
            case "BP3M":
                result = new Bp3mCheckDeviceExistBean();
                break;
            case "BP3L":
                result = new Bp3lCheckDeviceExistBean();
                break;
            case "KN-550BT":
                result = new Bp550btCheckDeviceExistBean();
                break;
            case "BP7S":
                result = new Bp7sCheckDeviceExistBean();
                break;
            case "BP5S":
                result = new Bp5sCheckDeviceExistBean();
                break;
        }

        // A new object is created on each call, and nothing is cached between calls.
        return result;
    }

}
