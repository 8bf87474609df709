/*
 * Talks to the cloud about a Wi-Fi blood-pressure monitor. Each call builds the user params, adds
 * the monitor's MAC and model or a JSON body, and posts through CommCloudBase.post. On code 100 it
 * parses ReturnValue into a public result field. Binding and unbinding share the private send
 * helper, which derives both the sv name and the path from one call name. Only the user list is
 * reset before its call, so the config fields keep their old values when a config read fails.
 */
package com.ellelor.cloud.tools;

import android.content.Context;

import com.google.gson.Gson;
import com.ellelor.cloud.dao.BPM1.DeviceConfigModel;
import com.ellelor.cloud.dao.BPM1.DeviceWithUserModel;
import com.ellelor.cloud.dao.BPM1.NetdeviceModel;
import com.ellelor.cloud.dao.BPM1.SystemSetModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * Client for the Wi-Fi blood-pressure monitor (BPM1): whether the monitor came online after the
 * Wi-Fi setup, its two user places, binding and unbinding, and its settings.
 */
public class CommCloudBPM1V5 extends CommCloudBase {

    public ArrayList<DeviceWithUserModel> deviceWithUserArrReturn = new ArrayList<DeviceWithUserModel>();
    public SystemSetModel systemSetReturn = new SystemSetModel();
    public DeviceConfigModel deviceConfigReturn = new DeviceConfigModel();

    public CommCloudBPM1V5(Context context) {
        super(context);
    }

    /** True once a monitor set up from this phone (phoneId) has reported to the cloud. */
    public boolean getDeviceStatus(Context context, String phoneId, String un, String vtoken) {
        Map<String, String> params = getUserParams("YOUR_SV_BPM1_STATUS", un, vtoken);
        params.put("PhoneID", phoneId == null ? "" : phoneId);
        // Yields false for any failure code, and also when the reply has no Online key, since
        // optBoolean then defaults to false.
        return post(un, "/api5/bpm1_status.htm", params) == 100 && returnValue.optBoolean("Online");
    }

    /** The users at the monitor's two places. */
    public int getDeviceWithUser(String un, String mac, String model) {
        deviceWithUserArrReturn = new ArrayList<DeviceWithUserModel>();
        // The token is read from storage rather than passed in. If post renews it, the new token
        // is saved for later calls as well.
        Map<String, String> params = getUserParams("YOUR_SV_BPM1_USERS", un, SpCloudUtil.getAccessToken(un));
        params.put("MAC", mac);
        params.put("Model", model);
        int code = post(un, "/api5/bpm1_users.htm", params);
        if (code == 100) {
            // The whole ReturnValue object becomes one list entry, so a success yields exactly one
            // element.
            deviceWithUserArrReturn.add(new Gson().fromJson(returnValue.toString(), DeviceWithUserModel.class));
        }
        return code;
    }

    /** Binds the user at the model's place and sets the monitor's system settings. */
    public int bindWithUpLoad(String un, String vtoken, NetdeviceModel model) {
        // Posts the same bpm1_bind request that netDeviceBind does.
        return send(un, vtoken, "bpm1_bind", model);
    }

    public int netDeviceBind(String un, String vtoken, NetdeviceModel model) {
        return send(un, vtoken, "bpm1_bind", model);
    }

    public int netDeviceUnBind(String un, String vtoken, NetdeviceModel model) {
        return send(un, vtoken, "bpm1_unbind", model);
    }

    public int getDeviceConfigSys(String un, String vtoken, String mac, String model) {
        Map<String, String> params = getUserParams("YOUR_SV_BPM1_CONFIG_GET", un, vtoken);
        params.put("MAC", mac);
        params.put("Model", model);
        int code = post(un, "/api5/bpm1_config_get.htm", params);
        if (code == 100) {
            Gson gson = new Gson();
            // A missing SystemSet or DeviceConfig key falls back to "{}". That gives a model with
            // default field values instead of null.
            systemSetReturn = gson.fromJson(returnValue.optString("SystemSet", "{}"), SystemSetModel.class);
            deviceConfigReturn = gson.fromJson(returnValue.optString("DeviceConfig", "{}"), DeviceConfigModel.class);
        }
        return code;
    }

    public int setDeviceConfigSys(String un, String vtoken, String mac, String model, SystemSetModel systemSet) {
        Map<String, String> params = getUserParams("YOUR_SV_BPM1_CONFIG_SET", un, vtoken);
        params.put("MAC", mac);
        params.put("Model", model);
        params.put("UploadData", new Gson().toJson(systemSet));
        return post(un, "/api5/bpm1_config_set.htm", params);
    }

    private int send(String un, String vtoken, String call, NetdeviceModel model) {
        // For call "bpm1_bind" this gives sv "YOUR_SV_BPM1_BIND" and path "/api5/bpm1_bind.htm",
        // so the call name has to fit both patterns.
        Map<String, String> params = getUserParams("YOUR_SV_" + call.toUpperCase(), un, vtoken);
        // A null MAC is sent as an empty string. The model is serialized with a plain Gson, so its
        // field names keep their Java form, unlike the upper-camel GSON that upload uses.
        params.put("MAC", model.getMAC() == null ? "" : model.getMAC());
        params.put("UploadData", new Gson().toJson(model));
        return post(un, "/api5/" + call + ".htm", params);
    }
}
