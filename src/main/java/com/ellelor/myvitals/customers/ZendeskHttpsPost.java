/*
 * Sends HTTPS POST requests and returns the response body as a string. requireClass posts
 * URL-encoded form fields and lets I/O errors propagate. createTicket posts a JSON object with a
 * Basic Authorization header chosen by a debug flag, and returns an empty string on any failure.
 * Both use 60 second connect and read timeouts, read the whole response into memory, and close
 * their streams and disconnect in finally blocks.
 */
package com.ellelor.myvitals.customers;

import android.util.Base64;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ZendeskHttpsPost {
    /**
     * Overwritten on every createTicket call; requireClass never uses it.
     */
    String userAuthorization = "debug@example.com/token:<DEBUG_ZENDESK_API_TOKEN>";
    public static final String TAG = "ZendeskHttpsPost";

    public String requireClass(String url, Map<String, String> params, String charsetName)
        throws IOException {
        OutputStream os = null;
        InputStream is = null;
        try {
            StringBuffer body = new StringBuffer();
            // 拼接post参数
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    body.append(entry.getKey())
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), charsetName))
                        .append('&');
                }
                body.deleteCharAt(body.length() - 1);
            }

            // 与服务器进行连接
            URL realUrl = new URL(url);
            conn = (HttpsURLConnection) realUrl.openConnection();
            conn.setConnectTimeout(60 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.setRequestMethod("POST");

            // getBytes here and new String below use the platform default charset, not
            // charsetName.
            byte[] bytes = body.toString().getBytes();
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            conn.addRequestProperty("X-Zendesk-Mobile-API", "2.0");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.connect();
            os = conn.getOutputStream();
            os.write(bytes);
            os.flush();
            is = conn.getInputStream();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            byte[] tmpData = outStream.toByteArray();
            String returnStr = new String(tmpData);
            // The whole response is URL-decoded, so plus signs become spaces and percent escapes
            // are expanded.
            returnStr = URLDecoder.decode(returnStr, charsetName);
            return returnStr;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
    /**
     * This field serves requireClass; the local variable of the same name in createTicket shadows
     * it.
     */
    private HttpsURLConnection conn = null;
    public String createTicket(String url, JSONObject data) {
        if (AppsDeviceParameters.isDebugZendesk) {
            userAuthorization = "debug@example.com/token:<DEBUG_ZENDESK_API_TOKEN>";
        } else {
            userAuthorization = "support@example.com/token:<ZENDESK_API_TOKEN>";
        }
        InputStream inStream = null;
        OutputStream os = null;
        HttpsURLConnection conn = null;
        try {
            // NO_WRAP stops Base64 from appending a line break, which a header value cannot
            // contain.
            String encodeStr = Base64.encodeToString(userAuthorization.getBytes(),
                Base64.NO_WRAP);
            byte[] bytes = data.toString().getBytes();
            URL postUrl = new URL(url);
            conn = (HttpsURLConnection) postUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(60 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Authorization", "Basic " + encodeStr);
            conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            os = conn.getOutputStream();
            os.write(bytes);
            os.flush();
            // getResponseCode completes the request and waits for the status line before
            // returning.
            int code = conn.getResponseCode();
            if (conn.getResponseCode() != 200) {
                LogUtils.e(TAG,"conn.getResponseCode() = " + conn.getResponseCode() + "  Created");
            } else {
                LogUtils.e(TAG,"conn.getResponseCode() = " + conn.getResponseCode());
            }
            // Error responses carry their body in the error stream
            if (code >= 400) {
                inStream = conn.getErrorStream();
            } else {
                inStream = conn.getInputStream();
            }
            // If getErrorStream returns null, the read below throws and the catch turns it into an
            // empty result.
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            byte[] tmpData = outStream.toByteArray();
            String returnStr = new String(tmpData);

            return returnStr;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "";
    }
}
