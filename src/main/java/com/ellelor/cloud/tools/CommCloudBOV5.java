/*
 * Uploads blood-oxygen records and pages them down through the CommCloudBase upload and download
 * helpers, either for a signed-in user or, with no token, by device ID. Each download first
 * empties boRetrunObjectArr, and read refills it from the reply's Data array only on code 100.
 */
package com.ellelor.cloud.tools;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Client for the blood-oxygen calls: the user's results and those of an oximeter without an
 * account (anonymous, by device ID).
 */
public class CommCloudBOV5 extends CommCloudBase {

    /**
     * Holds only the latest download page, because each download replaces the list rather than
     * appending to it.
     */
    public ArrayList<TBSpo2Result> boRetrunObjectArr = new ArrayList<TBSpo2Result>();

    public CommCloudBOV5(Context context) {
        super(context);
    }

    public int oxygen_upload(String un, String vtoken, List<?> records)
            throws ConnectTimeoutException, SocketTimeoutException {
        return upload(un, vtoken, "YOUR_SV_OXYGEN_UPLOAD", "/api5/oxygen_upload.htm", records);
    }

    public int oxygen_download(String un, String vtoken, int pageSize, long ts) {
        boRetrunObjectArr = new ArrayList<TBSpo2Result>();
        int code = download(un, vtoken, "YOUR_SV_OXYGEN_DOWNLOAD", "/api5/oxygen_download.htm", pageSize, ts, null);
        return read(code);
    }

    public int anonymousoxygen_upload(String un, List<?> records)
            throws ConnectTimeoutException, SocketTimeoutException {
        return upload(un, null, "YOUR_SV_ANONYMOUSOXYGEN_UPLOAD", "/api5/anonymousoxygen_upload.htm", records);
    }

    /**
     * Passing null as the token makes download build header-only params with no Un or VerifyToken,
     * so post never tries token renewal here. The un argument still chooses the region host.
     */
    public int anonymousoxygen_download(String deviceId, int pageSize, long ts, String un) {
        boRetrunObjectArr = new ArrayList<TBSpo2Result>();
        int code = download(un, null, "YOUR_SV_ANONYMOUSOXYGEN_DOWNLOAD", "/api5/anonymousoxygen_download.htm",
                pageSize, ts, CommCloudWTV5.device(deviceId));
        return read(code);
    }

    /**
     * Shared by both downloads. Any code other than 100 is returned untouched and leaves the
     * emptied list in place.
     */
    private int read(int code) {
        if (code == 100) {
            boRetrunObjectArr = data(new TypeToken<ArrayList<TBSpo2Result>>() { }.getType());
        }
        return code;
    }
}
