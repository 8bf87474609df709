/*
 * Asks the cloud for the newest firmware of a product and downloads it in pieces. Both calls build
 * the same header and product parameters through firmwareParams, post them, and treat only result
 * 100 as success; the reply is then read from returnValue. The version check leaves its answer in
 * amCheckReturn for the caller to read after a true result. The download decodes the reply's
 * Base64 Data field and writes it to a file under Method.getSDPath().
 */
package com.ellelor.cloud.tools;

import android.util.Base64;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * Client for the activity tracker's firmware: which version the cloud has for a product, and the
 * download of its index and code files into the app folder (AMIndex.txt, AMDownload.txt), where
 * UpDeviceManager reads them.
 */
public class CommCloudAMInstall extends CommCloudBase {

    public AmCheckReturn amCheckReturn = new AmCheckReturn();

    public CommCloudAMInstall() {
        super(AppsDeviceParameters.getApplication());
    }

    public boolean cloundAMVersionCheck213(String firmware, String productNum, String productModel,
                                           String hardware, String other) {
        // The result is reset first, so a failed check leaves empty strings instead of the
        // previous answer.
        amCheckReturn = new AmCheckReturn();
        Map<String, String> params = firmwareParams("YOUR_SV_AM_VERSION_CHECK", firmware, productNum, productModel, hardware);
        if (post(null, "/api5/am_version_check.htm", params) != 100) {
            return false;
        }
        amCheckReturn.latestversion = returnValue.optString("LatestVersion");
        amCheckReturn.description = returnValue.optString("Description");
        return true;
    }

    /** Downloads the index (type 1) or the code (type 0) of the version, from byte start on. */
    public boolean cloundAMVersionDownload(String version, String productNum, String productModel,
                                           String hardware, String other, int type, int start, int length) {
        Map<String, String> params = firmwareParams("YOUR_SV_AM_VERSION_DOWNLOAD", version, productNum, productModel, hardware);
        // Numbers are sent as decimal strings. Start 0 with length 1024 asks for the first 1024
        // bytes.
        params.put("FileType", type + "");
        params.put("Start", start + "");
        params.put("Length", length + "");
        if (post(null, "/api5/am_version_download.htm", params) != 100) {
            return false;
        }
        try {
            File dir = new File(Method.getSDPath() + "/iHealth/");
            // The folder may already exist, so the result of mkdirs is not checked.
            dir.mkdirs();
            // FileOutputStream truncates the file it opens, so each call replaces the file's
            // contents rather than appending to earlier pieces.
            FileOutputStream out = new FileOutputStream(new File(dir, type == 1 ? "AMIndex.txt" : "AMDownload.txt"));
            out.write(Base64.decode(returnValue.optString("Data"), Base64.DEFAULT));
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Map<String, String> firmwareParams(String sv, String version, String productNum, String productModel,
                                               String hardware) {
        Map<String, String> params = getHeaderParams(sv);
        // Null arguments become empty strings, so no null value is put into the parameter map.
        params.put("Version", version == null ? "" : version);
        params.put("ProductNum", productNum == null ? "" : productNum);
        params.put("ProductModel", productModel == null ? "" : productModel);
        params.put("HardwareVersion", hardware == null ? "" : hardware);
        return params;
    }

    /**
     * An inner, non-static class, so each instance belongs to a CommCloudAMInstall. Both fields
     * default to empty strings.
     */
    public class AmCheckReturn {
        public String latestversion = "";
        public String description = "";
    }
}
