/*
 * Wraps the weight cloud calls in upload and download pairs on the base client's upload, download
 * and data. Each download empties its public result list, calls download with the endpoint path,
 * page size, timestamp and any extra parameters, and fills the list from data(...) only when the
 * call returns 100. Callers read the list after the call returns. The lists are shared fields, so
 * a later call replaces an earlier call's results. The anonymous calls pass a null token and send
 * the device ID built by device().
 */
package com.ellelor.cloud.tools;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ellelor.db.bean.Data_TB_WeightoffLineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBGoalWeightPlan;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Client for the weight calls: the user's results, the results of a scale without an account
 * (anonymous, by device ID, in the old and the new form) and the weight goals.
 */
public class CommCloudWTV5 extends CommCloudBase {

    /**
     * Results of weight_download; anonymousweight_download, anonymousWeightDownload and
     * weightplan_download fill the next three lists in the same way.
     */
    public ArrayList<TBHsOnlineResult> wtRetrunObjectArr = new ArrayList<TBHsOnlineResult>();
    public ArrayList<Data_TB_WeightoffLineResult> wtOffLineRetrunObjectArr = new ArrayList<Data_TB_WeightoffLineResult>();
    public ArrayList<TBHsOfflineResult> weightOfflineList = new ArrayList<TBHsOfflineResult>();
    public ArrayList<TBGoalWeightPlan> weightPlanReturnArr = new ArrayList<TBGoalWeightPlan>();

    public CommCloudWTV5(Context context) {
        super(context);
    }

    public int weight_upload(String un, String vtoken, List<?> records)
            throws ConnectTimeoutException, SocketTimeoutException {
        return upload(un, vtoken, "YOUR_SV_WEIGHT_UPLOAD", "/api5/weight_upload.htm", records);
    }

    public int weight_download(String un, String vtoken, int pageSize, long ts) {
        // Resetting first means any return code other than 100 leaves an empty list rather than
        // the previous call's results.
        wtRetrunObjectArr = new ArrayList<TBHsOnlineResult>();
        int code = download(un, vtoken, "YOUR_SV_WEIGHT_DOWNLOAD", "/api5/weight_download.htm", pageSize, ts, null);
        if (code == 100) {
            // The anonymous TypeToken subclass keeps the generic element type, so data can build
            // an ArrayList of TBHsOnlineResult instead of untyped maps.
            wtRetrunObjectArr = data(new TypeToken<ArrayList<TBHsOnlineResult>>() { }.getType());
        }
        return code;
    }

    public int anonymousweight_upload(String un, List<?> records)
            throws ConnectTimeoutException, SocketTimeoutException {
        // No token is sent here; the user name and the records are the only caller input.
        return upload(un, null, "YOUR_SV_ANONYMOUSWEIGHT_UPLOAD", "/api5/anonymousweight_upload.htm", records);
    }

    public int anonymousweight_download(String deviceId, int pageSize, long ts, String un) {
        wtOffLineRetrunObjectArr = new ArrayList<Data_TB_WeightoffLineResult>();
        // device(deviceId) is the only extra parameter of this older anonymous download.
        int code = download(un, null, "YOUR_SV_ANONYMOUSWEIGHT_DOWNLOAD", "/api5/anonymousweight_download.htm",
                pageSize, ts, device(deviceId));
        if (code == 100) {
            wtOffLineRetrunObjectArr = data(new TypeToken<ArrayList<Data_TB_WeightoffLineResult>>() { }.getType());
        }
        return code;
    }

    public int anonymousWeightUpload(String un, List<?> records)
            throws ConnectTimeoutException, SocketTimeoutException {
        // Same service key as anonymousweight_upload, but it posts to the v2 path.
        return upload(un, null, "YOUR_SV_ANONYMOUSWEIGHT_UPLOAD", "/api5/anonymousweightv2_upload.htm", records);
    }

    public int anonymousWeightDownload(String deviceId, int pageSize, long ts, int type, String un) {
        weightOfflineList = new ArrayList<TBHsOfflineResult>();
        // device returns a new map on each call, so adding Type here does not touch any other
        // request's parameters.
        Map<String, String> extra = device(deviceId);
        // The type goes as its decimal text, for example 3 becomes "3".
        extra.put("Type", type + "");
        int code = download(un, null, "YOUR_SV_ANONYMOUSWEIGHT_DOWNLOAD", "/api5/anonymousweightv2_download.htm",
                pageSize, ts, extra);
        if (code == 100) {
            weightOfflineList = data(new TypeToken<ArrayList<TBHsOfflineResult>>() { }.getType());
        }
        return code;
    }

    public int weightPlanUpload(String un, String vtoken, List<?> plans)
            throws ConnectTimeoutException, SocketTimeoutException {
        return upload(un, vtoken, "YOUR_SV_WEIGHTPLAN_UPLOAD", "/api5/weightplan_upload.htm", plans);
    }

    public int weightplan_download(String un, String vtoken, int pageSize, long ts) {
        weightPlanReturnArr = new ArrayList<TBGoalWeightPlan>();
        int code = download(un, vtoken, "YOUR_SV_WEIGHTPLAN_DOWNLOAD", "/api5/weightplan_download.htm", pageSize, ts, null);
        if (code == 100) {
            weightPlanReturnArr = data(new TypeToken<ArrayList<TBGoalWeightPlan>>() { }.getType());
        }
        return code;
    }

    static Map<String, String> device(String deviceId) {
        Map<String, String> extra = new HashMap<String, String>();
        // A null deviceId is sent as an empty string, so the map never holds a null value.
        extra.put("MechineDeviceID", deviceId == null ? "" : deviceId);
        return extra;
    }
}
