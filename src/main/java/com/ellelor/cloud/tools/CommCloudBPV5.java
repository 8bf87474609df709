/*
 * Moves blood-pressure data between the phone and the cloud: the user's readings, readings from a
 * device used without an account, BP goals, and a shared text with pictures. Uploads go straight
 * to CommCloudBase.upload. Each download first empties its own list, asks for one page by size and
 * TS, and refills the list from the Data array only on code 100. Every result type has its own
 * public list, so one instance can hold a readings page and a goals page at the same time.
 */
package com.ellelor.cloud.tools;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBP;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Client for the blood-pressure calls: the user's results, the results of a device without an
 * account (anonymous, by device ID), the BP goals, and the upload of a shared result.
 */
public class CommCloudBPV5 extends CommCloudBase {

    public ArrayList<TBBPResult> bpRetrunObjectArr = new ArrayList<TBBPResult>();
    public ArrayList<TBBPOffLineResult> bpOfflineRetrunObjectArr = new ArrayList<TBBPOffLineResult>();
    public ArrayList<TBGoalBP> planbp_downloadArrReturn = new ArrayList<TBGoalBP>();
    /** Address of the latest shared result. */
    public String Url = "";

    public CommCloudBPV5(Context context) {
        super(context);
    }

    public int bp_upload(String un, String vtoken, List<?> records)
            throws ConnectTimeoutException, SocketTimeoutException {
        return upload(un, vtoken, "YOUR_SV_BP_UPLOAD", "/api5/bp_upload.htm", records);
    }

    public int bp_download(String un, String vtoken, int pageSize, long ts) {
        bpRetrunObjectArr = new ArrayList<TBBPResult>();
        int code = download(un, vtoken, "YOUR_SV_BP_DOWNLOAD", "/api5/bp_download.htm", pageSize, ts, null);
        if (code == 100) {
            bpRetrunObjectArr = data(new TypeToken<ArrayList<TBBPResult>>() { }.getType());
        }
        return code;
    }

    /**
     * Without a token, upload sends header-only params, so no Un goes up and post skips token
     * renewal. The un argument still picks the region host, and a null un sends to the center
     * host.
     */
    public int anonymousbp_upload(String un, List<?> records)
            throws ConnectTimeoutException, SocketTimeoutException {
        return upload(un, null, "YOUR_SV_ANONYMOUSBP_UPLOAD", "/api5/anonymousbp_upload.htm", records);
    }

    public int anonymousbp_download(String deviceId, int pageSize, long ts, String un) {
        bpOfflineRetrunObjectArr = new ArrayList<TBBPOffLineResult>();
        Map<String, String> extra = new HashMap<String, String>();
        // A null device ID is sent as an empty string rather than left out.
        extra.put("MechineDeviceID", deviceId == null ? "" : deviceId);
        int code = download(un, null, "YOUR_SV_ANONYMOUSBP_DOWNLOAD", "/api5/anonymousbp_download.htm", pageSize, ts, extra);
        if (code == 100) {
            bpOfflineRetrunObjectArr = data(new TypeToken<ArrayList<TBBPOffLineResult>>() { }.getType());
        }
        return code;
    }

    public int planbp_upload(String un, String vtoken, List<?> goals)
            throws ConnectTimeoutException, SocketTimeoutException {
        return upload(un, vtoken, "YOUR_SV_PLANBP_UPLOAD", "/api5/planbp_upload.htm", goals);
    }

    public int planbp_download(String un, String vtoken, int pageSize, long ts) {
        planbp_downloadArrReturn = new ArrayList<TBGoalBP>();
        int code = download(un, vtoken, "YOUR_SV_PLANBP_DOWNLOAD", "/api5/planbp_download.htm", pageSize, ts, null);
        if (code == 100) {
            planbp_downloadArrReturn = data(new TypeToken<ArrayList<TBGoalBP>>() { }.getType());
        }
        return code;
    }

    /** Uploads a shared text and its pictures (each Base64, as the share screens encode them); the page's address goes to Url. */
    public int imageword_upload(String text, ArrayList<String> images) {
        Url = "";
        JSONArray pictures = new JSONArray();
        // A null image list uploads an empty JSON array. Otherwise each picture string becomes one
        // array element, unchanged.
        if (images != null) {
            for (String picture : images) {
                pictures.put(picture);
            }
        }
        Map<String, String> params = getHeaderParams("YOUR_SV_IMAGEWORD_UPLOAD");
        params.put("Text", text == null ? "" : text);
        params.put("UploadData", pictures.toString());
        // A null un posts to the center host with header params only, so no signed-in account or
        // token is involved.
        int code = post(null, "/api5/imageword_upload.htm", params);
        if (code == 100 && returnValue != null) {
            // optString returns "" when the reply has no Url, so a success without an address
            // still leaves Url empty.
            Url = returnValue.optString("Url");
        }
        return code;
    }

    /** The shared page's address, or "" when the upload fails. */
    public String uploadShareTextImage(String text, ArrayList<String> images) {
        return imageword_upload(text, images) == 100 ? Url : "";
    }
}
