/*
 * Shared PO helpers: a device-type check that accepts only PO3 and PO3M, a count of PO3 devices
 * from the devices manager, and two per-user flags kept in preferences. Both flag keys end with
 * the current user name from UserController, so each user has separate pending-upload and
 * new-offline-data states. userController is created in init, and each flag method reads it to
 * build its key.
 */
package com.ellelor.test.po.controller;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.controller.UserController;
import com.ellelor.test.po.em.PODeviceType;
import com.ellelor.utils.PreferencesUtils;

public class PoCommonController extends BaseController {

    private UserController userController;
    private DeviceDao deviceDao;

    /** 上下文 */
    private Context context;

    public PoCommonController(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 初始化
     */
    @Override
    protected void init() {
        deviceDao = DeviceDao.getDefault();
        userController = new UserController(getContext());
    }

    /**
     * 判断是否是血氧仪
     *
     * @param deviceType 设备类型
     */
    public boolean isScale(String deviceType) {
        // Null, empty or whitespace-only types return false; a padded value such as " PO3" passes
        // this check but then fails the exact match below.
        if (deviceType == null || TextUtils.isEmpty(deviceType.trim())) {
            return false;
        }
        if (deviceType.equals("PO3") || deviceType.equals("PO3M")) {
            return true;
        }
        return false;
    }

    public void setHasPoDataNeedUploadFlag(boolean need) {
        // Stored as an int, 1 for needed and 2 for not needed, under a key ending in the user
        // name; for example, user u1 gives the key poflagu1.
        PreferencesUtils.getInstance().savePreferenceInt("uploadflag_po", "poflag" + userController.getCurrentUserName(), need ? 1 : 2);
    }

    /**
     * 是否有需要上传的数据
     */
    public boolean isHasPoDataNeedUpload() {
        // A missing entry defaults to 2, so a user with no stored flag reads as having nothing to
        // upload; any stored value other than 1 also reads false.
        int isNeedUpload = PreferencesUtils.getInstance().getPreferenceInt("uploadflag_po", "poflag" + userController.getCurrentUserName(), 2);
        LogUtils.e(this, "isPoNeedUpload" + ":" + (isNeedUpload == 1));
        return isNeedUpload == 1;
    }

    public int getPODeviceCount(PODeviceType deviceType) {
        if (deviceType == null) {
            return 0;
        }
        switch (deviceType) {
            case PO3:
            case PO3M:
                return iHealthDevicesManager.getInstance().getPo3Devices().size();
        }
        return 0;
    }

    public void setOfflineTipFlag(boolean newDataState) {
        PreferencesUtils.getInstance().savePreferenceBoolean(getOfflineTipFlagkey(), newDataState);
    }

    public boolean isHasNewOfflineData() {
        // The flag is a boolean under po_offline_data_ plus the user name; an unset key reads
        // false.
        return PreferencesUtils.getInstance().getPreferenceBoolean(getOfflineTipFlagkey(), false);
    }

    private String getOfflineTipFlagkey() {
        return "po_offline_data_" + userController.getCurrentUserName();
    }
}
