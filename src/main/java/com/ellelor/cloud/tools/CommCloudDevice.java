package com.ellelor.cloud.tools;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ellelor.db.ormlite.ormbean.hs.TBUserCloudDeviceInfo;
import com.ellelor.db.ormlite.ormbean.hs.TbHsEnvironmentData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Client for the Wi-Fi scale (HS6) calls: binding the scale to the user at a position, unbinding,
 * the user's bound scales, their firmware upgrade, and the scale's room readings.
 */
public class CommCloudDevice extends CommCloudBase {

    private static final Type INFO_LIST = new TypeToken<ArrayList<TBUserCloudDeviceInfo>>() { }.getType();

    /** Bindings of the user after the latest Netdevices_of_User_Get page. */
    public ArrayList<TBUserCloudDeviceInfo> deviceList = new ArrayList<TBUserCloudDeviceInfo>();
    public ArrayList<TBUserCloudDeviceInfo> bindResultList = new ArrayList<TBUserCloudDeviceInfo>();
    public ArrayList<TBUserCloudDeviceInfo> Unbind_HS6ReturnArr = new ArrayList<TBUserCloudDeviceInfo>();
    public ArrayList<TBUserCloudDeviceInfo> upgradeInfoList = new ArrayList<TBUserCloudDeviceInfo>();
    public ArrayList<TbHsEnvironmentData> thlList = new ArrayList<TbHsEnvironmentData>();

    public CommCloudDevice(Context context) {
        super(context);
    }

    public int bindCloudDevice(String un, String vtoken, List<?> devices) {
        bindResultList = new ArrayList<TBUserCloudDeviceInfo>();
        int code = upload(un, vtoken, "YOUR_SV_NETDEVICE_BIND", "/api5/netdevice_bind.htm", devices);
        if (code == 100) {
            bindResultList = data(INFO_LIST);
        }
        return code;
    }

    public int unbindUserCloudDevice(String un, String vtoken, List<?> devices) {
        Unbind_HS6ReturnArr = new ArrayList<TBUserCloudDeviceInfo>();
        int code = upload(un, vtoken, "YOUR_SV_NETDEVICE_UNBIND", "/api5/netdevice_unbind.htm", devices);
        if (code == 100) {
            Unbind_HS6ReturnArr = data(INFO_LIST);
        }
        return code;
    }

    public int Netdevices_of_User_Get(String un, String vtoken, int pageSize, long ts) {
        deviceList = new ArrayList<TBUserCloudDeviceInfo>();
        int code = download(un, vtoken, "YOUR_SV_NETDEVICE_DOWNLOAD", "/api5/netdevice_download.htm", pageSize, ts, null);
        if (code == 100) {
            deviceList = data(INFO_LIST);
        }
        return code;
    }

    /** The user's bound scales with the firmware the cloud offers for each. */
    public int Netdevice_Upgrade_Info_Get(String un, String vtoken) {
        upgradeInfoList = new ArrayList<TBUserCloudDeviceInfo>();
        int code = post(un, "/api5/netdevice_upgradeinfo.htm", getUserParams("YOUR_SV_NETDEVICE_UPGRADEINFO", un, vtoken));
        if (code == 100) {
            upgradeInfoList = data(INFO_LIST);
        }
        return code;
    }

    /** Allows the listed scales to fetch their new firmware. */
    public int startUpgrade(String un, String vtoken, List<?> devices) {
        return upload(un, vtoken, "YOUR_SV_NETDEVICE_UPGRADE", "/api5/netdevice_upgrade.htm", devices);
    }

    /** A page of the room temperature and humidity the scale deviceId sent. */
    public int HumidityTemperature_Down(String deviceId, int pageSize, long ts, String un) {
        thlList = new ArrayList<TbHsEnvironmentData>();
        int code = download(un, null, "YOUR_SV_HUMIDITYTEMPERATURE_DOWNLOAD",
                "/api5/anonymoushumiditytemperature_download.htm", pageSize, ts, CommCloudWTV5.device(deviceId));
        if (code == 100) {
            thlList = data(new TypeToken<ArrayList<TbHsEnvironmentData>>() { }.getType());
        }
        return code;
    }
}
