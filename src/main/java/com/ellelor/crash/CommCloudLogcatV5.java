package com.ellelor.crash;

import android.content.Context;

import com.ellelor.cloud.tools.CommCloudBase;
import com.ellelor.main.AppsDeviceParameters;

import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Sends the app's logs (type 1 error, 2 exception, 3 scan, 4 connect, 5 command, 6 login) and its
 * usability records to the cloud. True when the cloud kept them.
 */
public class CommCloudLogcatV5 extends CommCloudBase {

    public CommCloudLogcatV5(Context context) {
        super(context);
    }

    public boolean logUpload(String type, String logData)
            throws ConnectTimeoutException, SocketTimeoutException {
        Map<String, String> params = getHeaderParams("YOUR_SV_LOG_UPLOAD");
        params.put("Un", AppsDeviceParameters.CurrentUser_Name == null ? "" : AppsDeviceParameters.CurrentUser_Name);
        params.put("LogType", type);
        params.put("UploadData", logData == null ? "" : logData);
        return post(null, "/api5/log_upload.htm", params) == 100;
    }

    /** flag "1" for the app, "0" for a device of type machineType. */
    public boolean usabilityUpload(String flag, String machineType)
            throws ConnectTimeoutException, SocketTimeoutException {
        Map<String, String> params = getHeaderParams("YOUR_SV_USABILITY_UPLOAD");
        params.put("Un", AppsDeviceParameters.CurrentUser_Name == null ? "" : AppsDeviceParameters.CurrentUser_Name);
        params.put("UploadData", flag + "," + (machineType == null ? "" : machineType));
        return post(null, "/api5/usability_upload.htm", params) == 100;
    }
}
