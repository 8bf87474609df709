/*
 * Drives an HS2S scale: device info, battery, unit, per-user records keyed by clientId, offline
 * data, disconnection and firmware upgrade. Device commands go through a control fetched from the
 * device manager by MAC, and they are skipped when the MAC is empty or no control exists. These
 * methods return nothing, so no result comes back through them. Disconnect and IDPS go straight to
 * the manager, and the upgrade methods go to the shared upgrade control keyed by the literal type
 * string, which equals DEVICE_TYPE.
 */
package com.ellelor.main.hs.controller.device;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.communication.control.Hs2sControl;
import com.ellelor.communication.control.UpgradeControl;
import com.ellelor.communication.manager.iHealthDevicesManager;

public class Hs2sDeviceController extends DeviceController {
    public static final String DEVICE_TYPE = "HS2S";
    public static final String DEVICE_NAME = "Fit/Nexus";
    public static final long DEVICE_SCAN_ID = 0x0000000800000000L;

    public Hs2sDeviceController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setDeviceType(DEVICE_TYPE);
    }

    public void getDeviceInfo(String mac) {

        Hs2sControl hs2sControl = getHs2sController(mac);
        if (hs2sControl != null) {
            hs2sControl.getDeviceInfo();
        }
    }

    public void getBattery(String mac) {

        Hs2sControl hs2sControl = getHs2sController(mac);
        if (hs2sControl != null) {
            hs2sControl.getBattery();
        }
    }

    public void setUnit(String mac, int unit) {
        Hs2sControl hs2sControl = getHs2sController(mac);
        if (hs2sControl != null) {
            hs2sControl.setUnit(unit);
        }
    }

    public void getUserInfo(String mac) {
        Hs2sControl hs2sControl = getHs2sController(mac);
        if (hs2sControl != null) {
            hs2sControl.getUserInfo();
        }
    }

    /**
     * specifyOnlineUsers takes the same argument list. Both pass it through unchanged, so units
     * and ranges are whatever the control expects.
     */
    public void createOrUpdateUserInfo(String mac, String clientId, float weightKg, int calibrationValue,
                                       int sporter, int ageYears, int height, int unit) {
        Hs2sControl hs2sControl = getHs2sController(mac);
        if (hs2sControl != null) {
            hs2sControl.createOrUpdateUserInfo(clientId, weightKg, calibrationValue, sporter, ageYears, height, unit);
        }
    }

    public void deleteUserInfo(String mac, String clientId) {
        Hs2sControl hs2sControl = getHs2sController(mac);
        if (hs2sControl != null) {
            hs2sControl.deleteUserInfo(clientId);
        }
    }

    public void specifyTouristUsers(String mac) {
        Hs2sControl hs2sControl = getHs2sController(mac);
        if (hs2sControl != null) {
            hs2sControl.specifyTouristUsers();
        }
    }

    public void specifyOnlineUsers(String mac, String clientId, float weightKg, int calibrationValue, int sporter,
                                   int ageYears, int height, int unit) {
        Hs2sControl hs2sControl = getHs2sController(mac);
        if (hs2sControl != null) {
            hs2sControl.specifyOnlineUsers(clientId, weightKg, calibrationValue, sporter, ageYears, height, unit);
        }
    }

    public void getOfflineData(String mac, String clientId) {
        Hs2sControl hs2sControl = getHs2sController(mac);
        if (hs2sControl != null) {
            hs2sControl.getOfflineData(clientId);
        }
    }

    /**
     * The varargs arrive as an array and are passed on as one; called with no client ids, the
     * control gets an empty array.
     */
    public void getOfflineDataCount(String mac, String... clientId) {
        Hs2sControl hs2sControl = getHs2sController(mac);
        if (hs2sControl != null) {
            hs2sControl.getOfflineDataCount(clientId);
        }
    }

    public void deleteOfflineData(String mac, String clientId) {
        Hs2sControl hs2sControl = getHs2sController(mac);
        if (hs2sControl != null) {
            hs2sControl.deleteOfflineData(clientId);
        }
    }

    /**
     * Unlike the empty disconnect in the other scale controllers, this asks the manager to
     * disconnect by MAC and type, with no empty-MAC check.
     */
    public void disconnect(String mac) {
        iHealthDevicesManager.getInstance().disconnectDevice(mac, DEVICE_TYPE);
    }

    public String getIDPS(String mac) {
        // Returns the manager's IDPS string for the MAC directly, without the control lookup used
        // by the device commands.
        return iHealthDevicesManager.getInstance().getDevicesIDPS(mac);
    }

    // ---------------------------------------------- OTA
    public void queryCloudInfo(String mac, String hardware, String software, String language) {
        // The mac argument is not used; the query is built only from type, hardware, software and
        // language.
        UpgradeControl.getInstance().queryDeviceCloudInfo("HS2S", hardware, software, language);
    }

    public void downloadFile(String mac, String url, String path) {
        UpgradeControl.getInstance().downloadFirmwareFile("HS2S", mac, url, path);
    }

    public void stopDownload() {
        // Only the type is passed, so no particular MAC is named when stopping.
        UpgradeControl.getInstance().stopDownload("HS2S");
    }

    public void deleteDownloadfile() {

    }

    public void startUgrade(String mac, String fileMd5, String fileVersion, String md5VerifyTag, String fileUrl) {
        // The argument order here is mac then type, the reverse of downloadFirmwareFile, which
        // takes type then mac; keep each order when editing.
        UpgradeControl.getInstance().startUpgrade(mac, "HS2S", fileMd5, fileVersion, md5VerifyTag, fileUrl);
    }

    public void stopUpgrade(String mac) {
        UpgradeControl.getInstance().stopUpgrade(mac, "HS2S");
    }

    public void isUpgrade(String mac) {
        UpgradeControl.getInstance().isUpgradeState(mac, "HS2S");
    }

    private Hs2sControl getHs2sController(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        return iHealthDevicesManager.getInstance().getHs2sControl(mac);
    }

    @Override
    public boolean isDeviceConnected(String mac) {
        Hs2sControl hs2sControl = getHs2sController(mac);
        // True only when the manager holds a control for a non-empty MAC.
        return hs2sControl != null;
    }
}
