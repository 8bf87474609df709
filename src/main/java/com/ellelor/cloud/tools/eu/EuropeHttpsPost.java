/*
 * Sends POST requests to the regional cloud over HTTPS and returns each response body as a string.
 * Every method opens its own connection, picks an SSL socket factory for its purpose, writes a
 * form or JSON body, and reads the reply only on status 200. getOTP, getCertificate and
 * userInterface pass the address through SpCloudUtil.redirect, while requireClass uses it as
 * given. userInterface and requireClass read the session id, and userInterface also the stored
 * OTP, from the "OTP_SESSIONIDS_File" preferences, so anything not yet saved there goes out as an
 * empty value. getCertificate and requireClass share a hostname verifier that adds certificate
 * checks on top of the platform default.
 */
package com.ellelor.cloud.tools.eu;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.UIUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.cert.CertificateExpiredException;
import javax.security.cert.CertificateNotYetValidException;
import javax.security.cert.X509Certificate;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 携带证书或OTP去访问云
 * 以及 https 请求
 */
public class EuropeHttpsPost {

    /**
     * Each of the three suffixes below is accepted by HOSTNAME_VERIFIER when it appears anywhere
     * in the peer certificate's subject name.
     */
    private static final String TAG = EuropeHttpsPost.class.getSimpleName();
    private static final String host_com_cn = ".vendor-com.example";
    private static final String host_eu = ".vendor-eu.example";
    private static final String host_ids = ".certhost.example";
    /**
     * Accepts a host only if three checks pass in turn: the platform default check, current
     * validity of the first certificate, and a subject name that contains one of the three
     * suffixes.
     */
    private final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {

        public boolean verify(String hostname, SSLSession session) {
            // Hosts that fail the default check are rejected before any of the extra checks run.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
                LogUtils.i(TAG, "certificate verify failed");
                return false;
            }
            try {
                // Only the first certificate in the chain is checked for its dates and subject
                // name.
                X509Certificate[] cers = session.getPeerCertificateChain();
                // This throws CertificateExpiredException or CertificateNotYetValidException when
                // the current time falls outside the validity window, and each of those maps to
                // false below.
                cers[0].checkValidity();

                String cerDn = cers[0].getSubjectDN().getName();
                if (AppsDeviceParameters.isLog) {
                    LogUtils.i(TAG, cerDn + " :: " + hostname);
                }
                // This is a plain substring test over the whole distinguished name string, so a
                // suffix found in any attribute counts.
                if (cerDn.contains(host_com_cn) || cerDn.contains(host_eu) || cerDn.contains(host_ids)) {
                    LogUtils.w(TAG, "certificate verify success");
                    return true;
                }
            } catch (SSLPeerUnverifiedException s) {
                LogUtils.w(TAG, "certificate verify failed :: 3");
                s.printStackTrace();
                return false;
            } catch (CertificateExpiredException s) {
                LogUtils.w(TAG, "certificate verify failed :: 4");
                s.printStackTrace();
                return false;
            } catch (CertificateNotYetValidException s) {
                LogUtils.w(TAG, "certificate verify failed :: 5");
                s.printStackTrace();
                return false;
            }
            // This point is reached when the dates are valid but no listed suffix appears in the
            // subject name.
            LogUtils.i(TAG, "certificate verify failed");
            return false;
        }
    };

    public EuropeHttpsPost() {
    }

    /**
     * 获取OTP的 请求
     */
    public String getOTP(String urlstrPath, Map<String, String> Map) throws IOException {
        URL url = null;
        HttpsURLConnection conn = null;
        String resultData = "";
        InputStream is = null;
        OutputStream outStream = null;
        try {
            // Builds key=value pairs joined by '&' without URL-encoding. For example, {a=1, b=2}
            // gives "a=1&b=2", in the map's iteration order.
            StringBuffer sb = new StringBuffer();
            if (Map != null && !Map.isEmpty()) {
                for (java.util.Map.Entry<String, String> entry : Map
                        .entrySet()) {
                    sb.append(entry.getKey());
                    sb.append('=');
                    sb.append(entry.getValue());
                    sb.append('&');
                }
                // Drops the trailing '&'. A null or empty map skips this block and sends an empty
                // body.
                sb.deleteCharAt(sb.length() - 1);
            }
            url = new URL(SpCloudUtil.redirect(urlstrPath));
            HttpURLConnection oc = (HttpURLConnection) url
                    .openConnection();
            if (oc instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) oc;
                // Uses the one-time-password socket factory. No custom hostname verifier is set,
                // so the connection's default one applies.
                httpsConn.setSSLSocketFactory(SSLCustomSocketFactory.getOTPSocketFactory(UIUtils
                        .getContext()));
            }
            // The cast is unconditional, so a non-HTTPS address throws ClassCastException here,
            // which reaches the caller.
            conn = (HttpsURLConnection) oc;
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // getBytes() uses the platform default charset.
            byte[] mydata = sb.toString().getBytes();// 得到参数的二行制数据,以二进制流的方式传参
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // Content-Length is the byte count, not the character count.
            conn.setRequestProperty("Content-Length",
                    String.valueOf(mydata.length));
            outStream = conn.getOutputStream();
            outStream.write(mydata);
            outStream.flush();
            if (AppsDeviceParameters.isLog) {
                // The first getResponseCode() call sends the request and waits for the status. The
                // connection keeps that code, so the check below does not send the request again.
                LogUtils.e(TAG, "conn.getResponseCode() = " + conn.getResponseCode());
            }
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                // Reads the body in 1 KB chunks until end of stream and keeps all of it in memory.
                while ((len = is.read(buffer)) != -1) {
                    outstream.write(buffer, 0, len);
                }
                outstream.close();
                byte[] data = outstream.toByteArray();
                resultData = new String(data);
            } else {
                if (AppsDeviceParameters.isLog) {
                    LogUtils.e(TAG, "conn.getResponseCode() = " + conn.getResponseCode() + "  网络异常");
                }
                // Any status other than 200 returns an empty string, and the finally block still
                // closes the streams and disconnects.
                return "";
            }
        } catch (Throwable e) {
            // Exceptions reach the caller unchanged, after the cleanup in finally.
            throw e;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resultData;
    }

    /**
     * 获取03证书
     */
    public String getCertificate(String urlstrPath, Map<String, String> Map)
            throws IOException, JSONException {
        URL url = null;
        HttpsURLConnection conn = null;
        String resultData = "";
        InputStream is = null;
        OutputStream outStream = null;
        // Each map entry becomes a top-level string property. A null or empty map sends "{}".
        JSONObject jsonObj = new JSONObject();
        try {
            if (Map != null && !Map.isEmpty()) {
                for (java.util.Map.Entry<String, String> entry : Map.entrySet()) {
                    jsonObj.put(entry.getKey(), entry.getValue());
                }
            }
            url = new URL(SpCloudUtil.redirect(urlstrPath));
            HttpURLConnection oc = (HttpURLConnection) url.openConnection();
            if (oc instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) oc;
                // The certificate socket factory is built without a Context, unlike the factories
                // used by the other methods.
                httpsConn.setSSLSocketFactory(SSLCustomSocketFactory.get03CertSocketFactory());
                // The custom verifier limits accepted peers to certificates whose subject names
                // carry the listed suffixes.
                httpsConn.setHostnameVerifier(HOSTNAME_VERIFIER);
            }
            conn = (HttpsURLConnection) oc;
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            byte[] json = jsonObj.toString().getBytes();
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-Length", String.valueOf(json.length));
            outStream = conn.getOutputStream();
            outStream.write(json);
            outStream.flush();
            if (AppsDeviceParameters.isLog) {
                LogUtils.e(TAG, "conn.getResponseCode() = " + conn.getResponseCode());
            }
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    outstream.write(buffer, 0, len);
                }
                outstream.close();
                byte[] data = outstream.toByteArray();
                resultData = new String(data);
            } else {
                if (AppsDeviceParameters.isLog) {
                    LogUtils.e(TAG, "conn.getResponseCode() = " + conn.getResponseCode() + "  网络异常");
                }
                return "";
            }
        } catch (Throwable e) {
            throw e;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resultData;
    }

    /**
     * 携带OTP访问各类接口
     */
    public String userInterface(String urlstrPath, Map<String, String> Map) throws IOException, JSONException {
        URL url = null;
        HttpsURLConnection conn = null;
        String resultData = "";
        InputStream is = null;
        OutputStream outStream = null;
        JSONObject jsonObj = new JSONObject();
        try {
            url = new URL(SpCloudUtil.redirect(urlstrPath));
            HttpURLConnection oc = (HttpURLConnection) url.openConnection();
            if (oc instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) oc;
                // The socket factory is built from the OTP saved in shared preferences. If none
                // was saved, an empty string is passed.
                httpsConn.setSSLSocketFactory(SSLCustomSocketFactory.getSocketFactory(UIUtils.getContext(),
                        UIUtils.getContext().getSharedPreferences("OTP_SESSIONIDS_File", Context.MODE_PRIVATE)
                                .getString("OTP", "")));
            }
            conn = (HttpsURLConnection) oc;
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");

            SharedPreferences preference = UIUtils.getContext().getSharedPreferences("OTP_SESSIONIDS_File", Context.MODE_PRIVATE);
            String sessionids = preference.getString("SESSIONIDS", "");
            // Without a saved session id, the header is sent as "sessionids=" with nothing after
            // it.
            conn.setRequestProperty("Cookie", "sessionids=" + sessionids);
            if (AppsDeviceParameters.isLog) {
                LogUtils.e(TAG, "Cookie :: sessionids set");
            }
            // The body is built after the headers are set but before the output stream is opened,
            // because request properties can no longer change once the connection starts.
            if (Map != null && !Map.isEmpty()) {
                for (java.util.Map.Entry<String, String> entry : Map.entrySet()) {
                    jsonObj.put(entry.getKey(), entry.getValue());
                }
            }
            byte[] json = jsonObj.toString().getBytes();
            conn.setRequestProperty("Content-Length", String.valueOf(json.length));
            outStream = conn.getOutputStream();
            outStream.write(json);
            outStream.flush();
            if (AppsDeviceParameters.isLog) {
                LogUtils.e(TAG, "conn.getResponseCode() = " + conn.getResponseCode());
            }
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    outstream.write(buffer, 0, len);
                }
                outstream.close();
                byte[] data = outstream.toByteArray();
                resultData = new String(data);
            } else {
                if (AppsDeviceParameters.isLog) {
                    LogUtils.e(TAG, "conn.getResponseCode() = " + conn.getResponseCode() + "  网络异常");
                }
                return "";
            }
        } catch (Throwable e) {
            throw e;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resultData;
    }

    /**
     * 携带会话Cookie提交表单数据，返回响应内容或错误码
     */
    public String requireClass(String urlString, Map<String, String> Map, String encode) throws UnknownHostException, SocketTimeoutException {

        URL url = null;
        HttpsURLConnection http = null;

        InputStream is = null;
        OutputStream outStream = null;
        // Starts as "102" and is replaced on every normal return path. Possible results are the
        // body on 200, the HTTP status as text otherwise, "101" for an unknown host, "102" for a
        // timeout or socket error, and "999" for any other exception.
        String result = "102";

        // Watchdog that caps the whole exchange at two minutes, beyond the 60-second connect and
        // read timeouts.
        Timer timer = new Timer();
        try {
            // Unlike the other methods, the address is used exactly as given, without
            // SpCloudUtil.redirect.
            url = new URL(urlString);

            HttpURLConnection oc = (HttpURLConnection) url.openConnection();
            if (oc instanceof HttpsURLConnection) {
                SSLContext sc = SSLContext.getInstance("TLS");
                // Empty key managers mean no client certificate is offered. The null trust
                // managers select the default ones.
                sc.init(new KeyManager[0], null, new SecureRandom());
                HttpsURLConnection httpsConn = (HttpsURLConnection) oc;
                httpsConn.setSSLSocketFactory(sc.getSocketFactory());
                httpsConn.setHostnameVerifier(HOSTNAME_VERIFIER);
            }
            http = (HttpsURLConnection) oc;

            if (AppsDeviceParameters.isLog) {
                LogUtils.e(TAG, "欧洲云添加Cookie");
            }
            SharedPreferences preference = UIUtils.getContext().getSharedPreferences("OTP_SESSIONIDS_File", Context.MODE_PRIVATE);
            String sessionids = preference.getString("SESSIONIDS", "");
            http.setRequestProperty("Cookie", "sessionids=" + sessionids);

            http.setRequestMethod("POST");
            http.setConnectTimeout(60000);
            http.setReadTimeout(60000);
            http.setDoInput(true);
            http.setDoOutput(true);

            // Fires 120,000 ms (2*60*1000) after this point and disconnects the connection if the
            // exchange is still under way.
            timer.schedule(new MYTimerTask(http), 2 * 60 * 1000);

            StringBuffer sb = new StringBuffer();
            StringBuffer sbData = new StringBuffer();
            if (Map != null && !Map.isEmpty()) {
                for (java.util.Map.Entry<String, String> entry : Map
                        .entrySet()) { // 对参数编码
                    // The UploadData entry is set aside in sbData with a leading '&' so it always
                    // ends up last in the body.
                    if (entry.getKey().equals("UploadData")) {
                        sbData.append('&');
                        sbData.append(entry.getKey());
                        sbData.append('=');
                        // Values are URL-encoded with the caller's charset name; keys are added as
                        // they are.
                        sbData.append(URLEncoder.encode(entry.getValue(),
                                encode));
                        continue;
                    }
                    sb.append(entry.getKey());
                    sb.append('=');
                    sb.append(URLEncoder.encode(entry.getValue(), encode));
                    sb.append('&');
                }
                // Trace: {a=1, UploadData=x} gives sb "a=1&" and sbData "&UploadData=x", then
                // "a=1" plus "&UploadData=x". With only UploadData, sb is empty, so sbData loses
                // its leading '&' and the body is "UploadData=x".
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                } else if (sbData.length() > 0) {
                    sbData.deleteCharAt(0);
                }
            }
            sb.append(sbData.toString());
            byte[] mydata = sb.toString().getBytes();// 得到参数的二行制数据,以二进制流的方式传参
            http.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            http.setRequestProperty("Content-Length",
                    String.valueOf(mydata.length));
            outStream = http.getOutputStream();
            outStream.write(mydata);
            outStream.flush();

            // The status is read once and stored, and every branch below uses that stored value.
            int code = http.getResponseCode();
            if (AppsDeviceParameters.isLog) {
                LogUtils.e(TAG, "conn.getResponseCode() = " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                is = http.getInputStream();
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    outstream.write(buffer, 0, len);
                }
                outstream.close();
                byte[] data = outstream.toByteArray();
                // Decoded with the caller's charset, unlike the other methods, which use the
                // platform default.
                String resultData = new String(data, encode);

                // A ResultMessage of "209" also triggers EventBus.getDefault().post(209); any body,
                // JSON or not, is returned as it came.
                if (resultData.startsWith("{") && "209".equals(new JSONObject(resultData).optString("ResultMessage"))) {
                    EventBus.getDefault().post(209);
                }
                result = resultData;

            } else {
                // Cancels the watchdog early; the success path cancels it after the finally block
                // instead.
                timer.cancel();
                result = code + "";
            }
        } catch (UnknownHostException e) {
            // "101" marks an address whose host could not be resolved.
            result = "101";
        } catch (SocketTimeoutException e) {
            result = "102";
        } catch (SocketException e) {
            result = "102";
        } catch (Exception e) {
            // Any other checked or runtime exception, including JSON parsing and charset errors,
            // becomes "999".
            result = "999";
        } catch (Throwable e) {
            throw e;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {
            }
            if (http != null) {
                http.disconnect();
            }
        }
        // Stops the watchdog so it cannot fire after return. A second cancel after the non-200
        // branch has no effect.
        timer.cancel();
        return result;
    }

    /**
     * Timer task that disconnects the connection it was given. requireClass schedules it as its
     * two-minute watchdog.
     */
    private class MYTimerTask extends TimerTask {

        HttpsURLConnection con = null;

        public MYTimerTask(HttpsURLConnection con) {
            this.con = con;
        }

        public void run() {
            if (null != this.con) {
                this.con.disconnect();
                LogUtils.e(TAG, "con.disconnect() ---   ");
            }
        }
    }
}
