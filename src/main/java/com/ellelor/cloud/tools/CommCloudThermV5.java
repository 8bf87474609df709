/*
 * Uploads body-temperature records and pages them down for a signed-in user through the
 * CommCloudBase helpers.
 */
package com.ellelor.cloud.tools;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ellelor.db.ormlite.ormbean.therm.TBTS28BResult;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Client for the body-temperature calls (TS28B).
 */
public class CommCloudThermV5 extends CommCloudBase {

    /**
     * Holds only the latest page, because each download starts it empty and refills it from Data
     * only on code 100.
     */
    public ArrayList<TBTS28BResult> mTBTS28BResults = new ArrayList<TBTS28BResult>();

    public CommCloudThermV5(Context context) {
        super(context);
    }

    public int bodytemperature_upload(String un, String vtoken, List<?> records)
            throws ConnectTimeoutException, SocketTimeoutException {
        return upload(un, vtoken, "YOUR_SV_BODYTEMPERATURE_UPLOAD", "/api5/bodytemperature_upload.htm", records);
    }

    public int bodytemperature_download(String un, String vtoken, int pageSize, long ts) {
        mTBTS28BResults = new ArrayList<TBTS28BResult>();
        // To fetch everything, call again with this instance's TS as ts while LeftNumber stays
        // above zero.
        int code = download(un, vtoken, "YOUR_SV_BODYTEMPERATURE_DOWNLOAD", "/api5/bodytemperature_download.htm",
                pageSize, ts, null);
        if (code == 100) {
            mTBTS28BResults = data(new TypeToken<ArrayList<TBTS28BResult>>() { }.getType());
        }
        return code;
    }
}
