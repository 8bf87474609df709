/*
 * Fetches the user's registered devices from the cloud and mirrors each one into the local device
 * table. It also saves JSON lists of device IDs, grouped into BP, HS and PO families, in
 * preferences. The family lists skip entries with change type 2, but every entry, including those,
 * is still written to the device table. When newer server data replaces a local row, the row keeps
 * its times, connection state and prmid.
 */
package com.ellelor.background.timer;

import com.ellelor.cloud.dao.UserDeviceData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DownLoadDevice {
    private static final String TAG = "DownLoadDevice";
    private String UN, Token;
    private CommCloudUserV5 ccu;

    public DownLoadDevice(CommCloudUserV5 ccu, String UN, String Token) {
        this.ccu = ccu;
        this.UN = UN;
        this.Token = Token;
    }

    public boolean downLoadDevice() {
        boolean isSuccess = false;
        try {
            ArrayList<UserDeviceData> deviceArr = new ArrayList<>();
            // After the call, the device list is read from ccu.userDeviceListReturn, not from
            // deviceArr.
            if (ccu.user_device_sync(UN, Token, deviceArr) == 100) {
                JSONArray arrBP = new JSONArray();
                JSONArray arrHS = new JSONArray();
                JSONArray arrPO = new JSONArray();

                for (UserDeviceData userDeviceData : ccu.userDeviceListReturn) {

                    if (userDeviceData.getChangeType() != 2) {
                        // Types are matched by substring in the order BP, then HS, then PO, and
                        // only the 550bt test ignores case, so KN-550BT lands in the BP list.
                        // Types matching none of them are left out of all three lists.
                        if (userDeviceData.getDeviceType().contains("BP5")
                                || userDeviceData.getDeviceType().contains("BP5S")
                                || userDeviceData.getDeviceType().contains("BP7")
                                || userDeviceData.getDeviceType().toLowerCase().contains("550bt")) {
                            arrBP.put(userDeviceData.getmDeviceId());
                        } else if (userDeviceData.getDeviceType().contains("HS2")
                                || userDeviceData.getDeviceType().contains("HS3")
                                || userDeviceData.getDeviceType().contains("HS4")
                                || userDeviceData.getDeviceType().contains("HS4S")) {
                            arrHS.put(userDeviceData.getmDeviceId());
                        } else if (userDeviceData.getDeviceType().contains("PO3")) {
                            arrPO.put(userDeviceData.getmDeviceId());
                        }

                    }
                    createOrUptada(userDeviceData);
                }

                // Each list replaces the previous one under its key, so a sync returning no
                // devices of a family stores an empty JSON array.
                PreferencesUtils.getInstance().savePreferenceString("saveDeviceId", "BP" + UN, arrBP.toString());
                PreferencesUtils.getInstance().savePreferenceString("saveDeviceId", "HS" + UN, arrHS.toString());
                PreferencesUtils.getInstance().savePreferenceString("saveDeviceId", "PO" + UN, arrPO.toString());

                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from a local write in createOrUptada, makes the whole
            // sync report false.
            return false;
        }


        return isSuccess;
    }

    /**
     * Inserts the device when no local row exists for its cloud account and device ID. Otherwise
     * it replaces the first matching row, but only if the server timestamp is newer.
     */
    private void createOrUptada(UserDeviceData userDeviceData) {
        TBDevice tb = changeObjDB(userDeviceData);
        String ihealthcloud = userDeviceData.getiHealthCloud().replace("'", "''");
        String deviceId = userDeviceData.getmDeviceId();
        // Only a type of exactly 550bt is renamed; the preference lists above were built from the
        // raw type.
        if (tb != null && tb.getDeviceType().equals("550bt")) {
            tb.setDeviceType("KN-550BT");
            tb.setDeviceName("KN-550BT");
        }
        List<TBDevice> tbList = DeviceDao.getDefault().queryDeviceByUserAndDataID(ihealthcloud,
                deviceId);
        if (ListUtils.isAvailableList(tbList)) {
            TBDevice tbDevice = tbList.get(0);
            long time = tbDevice.getDeviceTs();
            int times = tbDevice.getDeviceTimes();
            int states = tbDevice.getDevicePrmid();
            long newTime = userDeviceData.getTS();
            int deviceConnectState = tbDevice.getDeviceConnectState();
            // For example, a stored timestamp of 1000 with a server value of 1200 updates the row,
            // while 900 or 1000 leaves it unchanged. The update copies over the stored times,
            // connection state and prmid, so the defaults from changeObjDB do not overwrite them.
            if (newTime > time) {
                tb.setDeviceTimes(times);
                tb.setDeviceConnectState(deviceConnectState);
                tb.setDevicePrmid(states);
                DeviceDao.getDefault().update(tb);
            }
        } else {
            DeviceDao.getDefault().insert(tb);
        }
    }

    /**
     * Copies the server fields into a new device row with device times of 0. The connection state
     * is 1 for types BPM1 and Push and 2 for all others.
     */
    private TBDevice changeObjDB(UserDeviceData userDeviceData) {
        TBDevice tb = new TBDevice();
        tb.setDeviceChangetype(userDeviceData.getChangeType());
        tb.setDeviceName(userDeviceData.getDeviceName());
        String deviceType = userDeviceData.getDeviceType();
        tb.setDeviceType(deviceType);
        tb.setDeviceFwver(userDeviceData.getFwVer());
        tb.setDeviceHwver(userDeviceData.getHwVer());
        tb.setDeviceManufacture(userDeviceData.getManufacture());
        tb.setDeviceId(userDeviceData.getmDeviceId());
        tb.setDeviceModeNumber(userDeviceData.getModeNumber());
        tb.setDeviceProtocolString(userDeviceData.getProtocolString());
        tb.setDeviceTs(userDeviceData.getTS());
        tb.setDeviceTimes(0);
        if (deviceType.equals("BPM1") || deviceType.equals("Push"))
            tb.setDeviceConnectState(1);
        else
            tb.setDeviceConnectState(2);
        tb.setDevice_iHealthCloud(userDeviceData.getiHealthCloud());

        return tb;
    }

}
