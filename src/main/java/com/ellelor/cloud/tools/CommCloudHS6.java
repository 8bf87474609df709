/*
 * Binds, unbinds and authorises firmware upgrades for HS6 scales, and reads their upgrade info,
 * through the CommCloudBase upload and post helpers. After each call that returns data, its list
 * is set from the reply's Data array on code 100. On any other code it gets a new empty list, so
 * it never keeps an earlier answer.
 */
package com.ellelor.cloud.tools;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ellelor.db.bean.Date_TB_HS6MeasureResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The older HS6 client of the Wi-Fi setup and the HS6 settings screen: the same calls as
 * CommCloudDevice, answered as Date_TB_HS6MeasureResult lists.
 */
public class CommCloudHS6 extends CommCloudBase {

    /**
     * Built once and shared by all three result lists. data needs the full ArrayList type, since
     * the element type is erased at runtime.
     */
    private static final Type LIST = new TypeToken<ArrayList<Date_TB_HS6MeasureResult>>() { }.getType();

    public ArrayList<Date_TB_HS6MeasureResult> Bind_HS6ReturnArr = new ArrayList<Date_TB_HS6MeasureResult>();
    public ArrayList<Date_TB_HS6MeasureResult> Unbind_HS6ReturnArr = new ArrayList<Date_TB_HS6MeasureResult>();
    public ArrayList<Date_TB_HS6MeasureResult> Upgrade_Info_HS6ReturnArr = new ArrayList<Date_TB_HS6MeasureResult>();

    public CommCloudHS6(Context context) {
        super(context);
    }

    public int User_netdevice_Bind(String un, String vtoken, List<?> devices) {
        int code = upload(un, vtoken, "YOUR_SV_NETDEVICE_BIND", "/api5/netdevice_bind.htm", devices);
        Bind_HS6ReturnArr = code == 100 ? this.<Date_TB_HS6MeasureResult>data(LIST) : new ArrayList<Date_TB_HS6MeasureResult>();
        return code;
    }

    public int User_netdevice_Unbind(String un, String vtoken, List<?> devices) {
        int code = upload(un, vtoken, "YOUR_SV_NETDEVICE_UNBIND", "/api5/netdevice_unbind.htm", devices);
        Unbind_HS6ReturnArr = code == 100 ? this.<Date_TB_HS6MeasureResult>data(LIST) : new ArrayList<Date_TB_HS6MeasureResult>();
        return code;
    }

    public int Netdevice_Upgrade_Info_Get(String un, String vtoken) {
        // Upgrade info sends only the user params, with no UploadData.
        int code = post(un, "/api5/netdevice_upgradeinfo.htm", getUserParams("YOUR_SV_NETDEVICE_UPGRADEINFO", un, vtoken));
        Upgrade_Info_HS6ReturnArr = code == 100 ? this.<Date_TB_HS6MeasureResult>data(LIST) : new ArrayList<Date_TB_HS6MeasureResult>();
        return code;
    }

    /**
     * Returns only the status code; the reply's data is not read.
     */
    public int Netdevices_Upgrade_Auth(String un, String vtoken, List<?> devices) {
        return upload(un, vtoken, "YOUR_SV_NETDEVICE_UPGRADE", "/api5/netdevice_upgrade.htm", devices);
    }
}
