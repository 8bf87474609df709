/*
 * Persists per-user device records and MAC filter lists for the connection flow. saveDbAndUpload
 * first reads the device's identity data (accessory name, firmware and hardware versions,
 * manufacturer, model, protocol) from the live device manager. It then updates every stored row
 * for that user and MAC, or inserts a new one, and queues each write for cloud sync on a
 * background pool. Two MAC sets are kept in preferences under the current user: failed connections
 * and an ignore list mirrored in Constants.DIALOG_DEVICE_LIST_IGNORE_HASHSET. Adding to or
 * removing from the failed set updates the ignore list as well. The scan type mask is stored here
 * too.
 */
package com.ellelor.connect;

import android.os.Handler;
import android.text.TextUtils;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.dao.UserDeviceData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.control.Hs5Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.communication.utils.IDPS;
import com.ellelor.connect.modle.Idps;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.GsonUtil;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.TimeUtil;
import com.ellelor.utils.UIUtils;
import com.j256.ormlite.support.ConnectionSource;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;

public class ConnectManagerUtils {
    private static final String TAG = "ConnectManagerUtils";
    public static final int COMPLETE_SAVE_DEVICE = 0;
    private final ConnectionSource cs = DataBaseHelper.getInstance().getCS();

    public static ConnectManagerUtils getDefault() {
        return Nested.mDefaultInstance;
    }

    static class Nested {
        private static ConnectManagerUtils mDefaultInstance = new ConnectManagerUtils();
    }

    /**
     * @param state       设备连接状态
     * @param mac         蓝牙设备MAC地址
     * @param deviceType  蓝牙类型
     * @param username    用户名
     */
    public void saveDbAndUpload(int state, String mac, String deviceType, String username) {
        // Uses change type 1 and no prepared record, so the record is built from the IDPS data and
        // arguments.
        saveDbAndUpload(state, mac, deviceType, 1, username);
    }

    public boolean saveDbAndUpload(int state, String mac, String deviceType, int changeType, String username) {
        return saveDbAndUpload(state, mac, deviceType, changeType, username, null);
    }

    /**
     * The record's own connect state, type and change type drive the save. If a row already
     * exists, its prmid is copied in so the update targets that row.
     */
    public boolean saveDbAndUpload(String mac, String username, TBDevice tbDevices) {
        return saveDbAndUpload(tbDevices.getDeviceConnectState(), mac, tbDevices.getDeviceType(), tbDevices.deviceChangetype, username, tbDevices);
    }

    private boolean saveDbAndUpload(int state, String mac, String deviceType, int changeType, String username, TBDevice tbDevices) {
        // With an empty user name nothing is saved or uploaded, and the result is false.
        if (StringUtils.isEmpty(username)) return false;
        boolean save = false;
        TBDevice device;
        Idps idps = null;

        // HS5 devices take their identity from the control object's Wi-Fi IDPS. With no control
        // for this MAC, idps stays null and the record gets only type-based names.
        if (deviceType.equalsIgnoreCase("HS5")) {
            Hs5Control hs5Control = iHealthDevicesManager.getInstance().getHs5Control(mac);
            if (hs5Control != null) {
                IDPS _wifiidps = hs5Control.getWifiIDPSData();
                idps = new Idps();
                idps.setAccessoryname(_wifiidps.getAccessoryName());
                idps.setFirmwareversion(_wifiidps.getAccessoryFirmwareVersion());
                idps.setHardwareversion(_wifiidps.getAccessoryHardwareVersion());
                idps.setManufacture(_wifiidps.getAccessoryManufaturer());
                idps.setModenumber(_wifiidps.getAccessoryModelNumber());
                idps.setProtocolstring(_wifiidps.getProtoclString());
                idps.setSerialnumber(_wifiidps.getAccessorySerialNumber());
            }
        } else {
            String idps_str = iHealthDevicesManager.getInstance().getDevicesIDPS(mac);
            // Other types get the IDPS as a JSON string; an empty string leaves idps null.
            if (!StringUtils.isEmpty(idps_str)) idps = GsonUtil.GsonToBean(idps_str, Idps.class);
        }
        List<TBDevice> devices = DeviceDao.getDefault().queryDeviceByUserAndMac(username, mac);
        if (ListUtils.isAvailableList(devices)) {
            // Every row matching the user and MAC is rewritten and re-uploaded. When a record was
            // supplied, that same object takes each row's prmid in turn, and save reflects only
            // the last update.
            for (TBDevice bdev : devices) {
                if (tbDevices != null) {
                    tbDevices.setDevicePrmid(bdev.getDevicePrmid());
                    save = DeviceDao.getDefault().update(tbDevices);

                    updateCloud(tbDevices, username);
                } else {
                    // 更新
                    setTbDevicesDate(bdev, idps, mac, changeType, state, username, deviceType);
                    // An existing row is overwritten in full, including its connect state, so a
                    // disconnected state still updates a known device.
                    save = DeviceDao.getDefault().update(bdev);

                    updateCloud(bdev, username);
                }
            }
        } else {
            if (tbDevices != null) {
                save = DeviceDao.getDefault().insert(tbDevices);
                updateCloud(tbDevices, username);
            } else {
                // A disconnected state never creates a new row. For example, ingroeConnectedDevice
                // passes DISCONNECTED, so for a MAC with no stored row nothing is written and
                // false is returned.
                if (state != ConnectManager.DEVICE_STATE_DISCONNECTED) {
                    device = new TBDevice();
                    setTbDevicesDate(device, idps, mac, changeType, state, username, deviceType);
                    save = DeviceDao.getDefault().insert(device);

                    // 异步上传云端
                    updateCloud(device, username);
                }
            }
        }
        // True only if the last database write succeeded; false when no write ran.
        return save;
    }

    private void updateCloud(final TBDevice tbDevices, final String username) {
        // Cloud sync is skipped for the TS28B type and for an empty user name.
        if (StringUtils.isEmpty(username) || TextUtils.equals(tbDevices.deviceType, "TS28B")) {
            return;
        }
        // Runs on the long-task pool so the caller does not wait on the network. Failures are only
        // printed, and there is no retry.
        ThreadManager.getLongPool().execute(() -> {
            ArrayList<TBDevice> tbDevicesArrayList = new ArrayList<>();
            // The timestamp sent to the cloud is set on the in-memory object at upload time; the
            // database row is not rewritten here.
            tbDevices.setDeviceTs(TimeUtil.getTS());
            tbDevicesArrayList.add(tbDevices);
            ArrayList<UserDeviceData> uploadbeans = new ArrayList<>();
            for (TBDevice d : tbDevicesArrayList) {
                UserDeviceData ud = changeObjCloud(d);
                uploadbeans.add(ud);
            }
            try {
                // The access token is looked up for the same user whose devices are synced.
                new CommCloudUserV5(UIUtils.getContext()).user_device_sync(username, SpCloudUtil.getAccessToken(username), uploadbeans);
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Copies the cloud-facing fields only; the MAC travels as the device id, while prmid and
     * connect state are not sent.
     */
    private UserDeviceData changeObjCloud(TBDevice device) {
        UserDeviceData userDeviceData = new UserDeviceData();
        userDeviceData.setChangeType(device.getDeviceChangetype());
        userDeviceData.setDeviceName(device.getDeviceName());
        userDeviceData.setDeviceType(device.getDeviceType());
        userDeviceData.setFwVer(device.getDeviceFwver());
        userDeviceData.setHwVer(device.getDeviceHwver());
        userDeviceData.setManufacture(device.getDeviceManufacture());
        userDeviceData.setmDeviceId(device.getDeviceId());
        userDeviceData.setModeNumber(device.getDeviceModeNumber());
        userDeviceData.setProtocolString(device.getDeviceProtocolString());
        userDeviceData.setTS(device.getDeviceTs());
        return userDeviceData;
    }

    /**
     * The name defaults to the type and is replaced by the IDPS accessory name when present.
     */
    private void setTbDevicesDate(TBDevice tbDevices, Idps idps, String mac, int changeType, int connectState, String username, String deviceType) {
        tbDevices.setDeviceName(deviceType);
        tbDevices.setDeviceType(deviceType);
        if (idps != null) {
            tbDevices.setDeviceType(deviceType);
            tbDevices.setDeviceName(idps.getAccessoryname() != null ? idps.getAccessoryname() : deviceType);
            tbDevices.setDeviceFwver(idps.getFirmwareversion());
            tbDevices.setDeviceFwverNew(idps.getFirmwareversion());
            tbDevices.setDeviceHwver(idps.getHardwareversion());
            tbDevices.setDeviceManufacture(idps.getManufacture());
            tbDevices.setDeviceModeNumber(idps.getModenumber());
            tbDevices.setDeviceProtocolString(idps.getProtocolstring());
        }
        if (StringUtils.isEmpty(username)) {
            // Apostrophes are doubled, so "a'b" is stored as "a''b". An empty name falls back to
            // the current user, though saveDbAndUpload has already rejected empty names.
            tbDevices.setDevice_iHealthCloud(AppsDeviceParameters.CurrentUser_Name.replace("'", "''"));
        } else {
            tbDevices.setDevice_iHealthCloud(username.replace("'", "''"));
        }
        tbDevices.setDeviceId(mac);
        tbDevices.setDeviceChangetype(changeType);
        tbDevices.setDeviceConnectState(connectState);
        // The times count is reset to 1 on every write, including updates of existing rows.
        tbDevices.setDeviceTimes(1);
        tbDevices.setDeviceTs(TimeUtil.getTS());
    }

    /**
     * Clears both preference sets and the in-memory ignore set together, so they stay in step.
     */
    public void clearSpDeviceIngore() {
        PreferencesUtils.getInstance().clearSp("alldevicelistingore");
        PreferencesUtils.getInstance().clearSp("failconnectdevice");
        Constants.DIALOG_DEVICE_LIST_IGNORE_HASHSET.clear();
    }

    /**
     * 获取该用户的设备,供扫描设备过滤使用
     */
    public Set<String> getUserMacOfDevices() {
        // Collects the MAC of every stored device for the current user and, as a side effect,
        // merges them into the persisted ignore list.
        Set<String> macPrimes = new HashSet<>();
        List<TBDevice> tbDevices = DeviceDao.getDefault().queryDeviceByUser(AppsDeviceParameters.CurrentUser_Name);
        for (TBDevice macPrime : tbDevices) {
            macPrimes.add(macPrime.getDeviceId());
        }
        ConnectManagerUtils.getDefault().saveDeviceIngore(macPrimes);
        return macPrimes;
    }

    public void saveDeviceIngore(Set<String> macPrimes) {
        // A null or empty set returns early, so neither the in-memory set nor preferences change.
        if (macPrimes != null && macPrimes.size() > 0) {
            // Reloading from preferences first replaces the in-memory set with the persisted list,
            // so entries held only in memory are dropped before the merge.
            initFilterDevice();
            Constants.DIALOG_DEVICE_LIST_IGNORE_HASHSET.addAll(macPrimes);
            PreferencesUtils.getInstance().savePreferencesBean("alldevicelistingore", AppsDeviceParameters.CurrentUser_Name, Constants.DIALOG_DEVICE_LIST_IGNORE_HASHSET);
        }
    }

    public void initFilterDevice() {
        Set<String> initFilterDevice = getFilterDevice();
        Constants.DIALOG_DEVICE_LIST_IGNORE_HASHSET.clear();
        Constants.DIALOG_DEVICE_LIST_IGNORE_HASHSET.addAll(initFilterDevice);
    }

    public void setReConnectDevice(String mac) {
        if (!StringUtils.isAvailable(mac)) return;
        Set<String> reConnectDevice = getReConnectDevice();
        // A MAC already in the failed set returns early, so neither preference list is rewritten.
        if (reConnectDevice.contains(mac.trim())) return;

        reConnectDevice.add(mac);
        PreferencesUtils.getInstance().savePreferencesBean("failconnectdevice", AppsDeviceParameters.CurrentUser_Name, reConnectDevice);
        // The failed set is merged into the ignore list, so scans stop offering these devices
        // until removeReConnectDevice runs.
        saveDeviceIngore(reConnectDevice); // 保存到过滤列表,扫描设备时不再弹出该设备
    }

    /**
     * 获取连接失败的设备
     */
    public Set<String> getReConnectDevice() {
        // Returns a fresh empty set when nothing is stored. Callers mutate the returned set and
        // must save it back for changes to persist.
        @SuppressWarnings("unchecked")
        Set<String> get = (Set<String>) PreferencesUtils.getInstance().getPreferencesBean("failconnectdevice", AppsDeviceParameters.CurrentUser_Name);
        if (get == null) get = new HashSet<>();
        return get;
    }

    public Set<String> getFilterDevice() {
        @SuppressWarnings("unchecked")
        Set<String> get = (Set<String>) PreferencesUtils.getInstance().getPreferencesBean("alldevicelistingore", AppsDeviceParameters.CurrentUser_Name);
        if (get == null) get = new HashSet<>();
        return get;
    }

    public void removeReConnectDevice(String mac) {
        Set<String> reConnectDevice = getReConnectDevice();
        // Removing a MAC that is absent changes nothing in the set, but preferences and the ignore
        // list are still rewritten.
        reConnectDevice.remove(mac);
        PreferencesUtils.getInstance().savePreferencesBean("failconnectdevice", AppsDeviceParameters.CurrentUser_Name, reConnectDevice);
        removeFilterDevice(mac); // 从过滤列表中移除该设备
    }

    private void removeFilterDevice(String mac) {
        if (StringUtils.isAvailable(mac)) {
            Set<String> filterDevice = getFilterDevice();
            filterDevice.remove(mac);
            // The in-memory ignore set is rebuilt from the persisted list minus this MAC, so both
            // copies match afterwards.
            Constants.DIALOG_DEVICE_LIST_IGNORE_HASHSET.clear();
            Constants.DIALOG_DEVICE_LIST_IGNORE_HASHSET.addAll(filterDevice);
            PreferencesUtils.getInstance().savePreferencesBean("alldevicelistingore", AppsDeviceParameters.CurrentUser_Name, Constants.DIALOG_DEVICE_LIST_IGNORE_HASHSET);
        }
    }

    public void clearFailConnectDevice() {
        PreferencesUtils.getInstance().clearSp("failconnectdevice");
    }

    /**
     * 将设备信息写入数据库,并从重连设备列表和过滤列表中移除
     */
    public void ingroeConnectedDevice(int state, String mac, String deviceType, int interval, String UserName, Handler mMessageHandler) {
        // Writes with the disconnected state and change type 2, so only MACs already stored for
        // the user are updated, and then drops the MAC from the failed and ignore lists.
        getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_DISCONNECTED, mac, deviceType, 2, UserName); // 保存设备信息
        getDefault().removeReConnectDevice(mac); // 清空重连失败设备列表
    }

    public void disConnectDeviceOfDao(String mac) {
        // Every device returned by the query is marked disconnected inside one transaction.
        AsyncTransaction.getDefault().callTransaction(() -> {
            List<TBDevice> tbDevices = DeviceDao.getDefault().queryAllDeviceExceptBpm1AndPush();
            for (TBDevice d : tbDevices) {
                d.setDeviceConnectState(ConnectManager.DEVICE_STATE_DISCONNECTED);
                DeviceDao.getDefault().update(d);
            }
        });
        // 通知UI界面更新
        ConnectManager.getDefault().postDeviceConnectStatus("-1", "-1", -1);
    }

    public long getScanDeviceNum() {
        // Returns 0 when no mask has been saved yet.
        return PreferencesUtils.getInstance().getPreferenceLong("device_sp", "connect_type", 0L);
    }

    public void saveScanDeviceNum(long num) {
        PreferencesUtils.getInstance().savePreferenceLong("device_sp", "connect_type", num);
    }

    public String deviceTypeFilter(String deviceType) {
        // KD-723 maps to "Push"; KD-926 and all other types come back unchanged. A null type
        // throws NullPointerException, because switching on a null String does.
        switch (deviceType) {
            case "KD-723":
                deviceType = "Push";
                break;
            case "KD-926":
                deviceType = "KD-926";
                break;
            default:
                break;
        }
        return deviceType;
    }
}
