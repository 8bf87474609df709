/*
 * Sends HTTPS requests, either a form-encoded POST or a plain GET, over a TLS setup built for each
 * call, and reduces the outcome to a string. That string is the body on 200, otherwise the status
 * number or "101", "102" or "999". The server chain is checked by the platform's default trust
 * store through xtm. HOSTNAME_VERIFIER then requires a valid leaf certificate, a passing default
 * hostname check and a subject name containing one of two fixed suffixes. In non-official builds
 * the POST hands non-HTTPS URLs to httpPost. Both request methods share the conn field and a
 * timer-driven watchdog that disconnects after two minutes.
 */
package com.ellelor.crash;

import android.util.Log;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.cert.CertificateExpiredException;
import javax.security.cert.CertificateNotYetValidException;
import javax.security.cert.X509Certificate;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class httpsPost {





    private static final String TAG = httpsPost.class.getSimpleName();



    // accepted suffixes of the server certificate's subject name
    private static final String host_eu = ".devicemaker-eu.example";
    private static final String host_com_cn = ".devicemaker.example";



    /**
     * Applies three checks in order: the leaf certificate's validity dates, the platform default
     * hostname verifier, then the subject-name suffix test. Only when all three pass does it
     * return true. Any of the three caught exceptions also yields false.
     */
    private final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            try {
                X509Certificate[] certificatechain= session.getPeerCertificateChain();
                // Checks only the first (leaf) certificate. An expired or not-yet-valid one throws
                // an exception caught below, which ends in false.
                certificatechain[0].checkValidity();

                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
                    Log.i(TAG, "certificate verify failed");
                    return false;
                }

                // The subject DN is one string such as "CN=..., O=...". contains matches a suffix
                // anywhere in it, not only at the end of the common name.
                String dn = certificatechain[0].getSubjectDN().getName();

                if (AppsDeviceParameters.isLog) {
                    Log.i(TAG, dn + " :: " + hostname);
                }

                // Passing the default hostname check is not enough on its own; the subject must
                // also contain one of the two suffixes.
                if (dn.contains(host_com_cn) || dn.contains(host_eu)) {
                    Log.w(TAG, "certificate verify success");
                    return true;
                } else {
                    Log.i(TAG, "certificate verify failed");
                    return false;
                }
            } catch (SSLPeerUnverifiedException e) {
                Log.w(TAG, "certificate verify failed :: 3");
                e.printStackTrace();
            } catch (CertificateExpiredException e) {
                Log.w(TAG, "certificate verify failed :: 4");
                e.printStackTrace();
            } catch (CertificateNotYetValidException e) {
                Log.w(TAG, "certificate verify failed :: 5");
                e.printStackTrace();
            }

            // Reached only through the caught exceptions above.
            return false;
        }
    };



    /**
     * Validates server chains by deferring to the platform's trust managers; it is installed into
     * every SSLContext this class builds via xtmArray.
     */
    private X509TrustManager xtm = new X509TrustManager() {

        public void checkClientTrusted(java.security.cert.X509Certificate[] arg0, String arg1) {

        }

        // Validates the server chain against the platform's default trust store
        public void checkServerTrusted(java.security.cert.X509Certificate[] arg0, String arg1) throws CertificateException {
            try {
                // Passing a null KeyStore to init makes the factory use the platform's default
                // trust store.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // Only the first X509TrustManager found is consulted. Its checkServerTrusted
                // throws CertificateException for an untrusted chain, and that exception aborts
                // the handshake; a normal return means the chain is accepted.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        ((X509TrustManager) manager).checkServerTrusted(arg0, arg1);
                        return;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            // Reached when the factory supplies no X509TrustManager, so the chain is rejected.
            throw new CertificateException("no default X509TrustManager");
        }

        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            return null;
        }

    };

    /**
     * Passed as the trust managers when each request initializes its SSLContext.
     */
    private X509TrustManager[] xtmArray = new X509TrustManager[] { xtm };

    /**
     * Shared by both requireClass overloads; each call replaces it with its own connection and
     * disconnects it in finally.
     */
    private HttpsURLConnection conn = null;

    // Force-disconnects the connection if the request is still running when the timer fires
    private class MYTimerTask extends TimerTask {
        HttpsURLConnection con = null;
        public MYTimerTask(HttpsURLConnection c){
            con = c;
        }
        public void run() {
            if (con != null)
            {
                con.disconnect();
                LogUtils.e(TAG, "con.disconnect() ---   ");
            }
        }
    }


    /**
     * Same result codes as httpPost. A 200 body whose JSON ResultMessage is "209" is also posted
     * on the event bus. The declared exceptions are never thrown out, because the catch blocks
     * below handle every exception.
     */
    public String requireClass(String url, Map<String, String> params, String uploaddataencode) throws UnknownHostException, SocketTimeoutException {
        String result= "102";
        // plain HTTP is only allowed outside official builds
        if (!AppsDeviceParameters.isOfficial) {
            if (!url.toUpperCase().startsWith("HTTPS://")) {
                return new httpPost().requireClass(url, params, uploaddataencode);
            }
        }

        Timer timer=new Timer();

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try
        {
            StringBuffer paramsBuffer = new StringBuffer();
            StringBuffer uploadDataBuffer = new StringBuffer();

            // "UploadData" is always appended after the other parameters
            if (params != null && !params.isEmpty())
            {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey().equals("UploadData")) {
                        uploadDataBuffer.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), uploaddataencode));
                    } else {
                        paramsBuffer.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), uploaddataencode)).append("&");
                    }
                }
                if (paramsBuffer.length() > 0) {
                    // Unlike httpPost, the leading "&" of uploadDataBuffer is never removed. A map
                    // holding only UploadData therefore gives a body that starts with
                    // "&UploadData=".
                    paramsBuffer = paramsBuffer.deleteCharAt(paramsBuffer.length() - 1);
                }
            }

            paramsBuffer = paramsBuffer.append(uploadDataBuffer.toString());


            URL currenturl = new URL(url);

            // For a non-HTTPS URL, openConnection returns a plain HttpURLConnection and this cast
            // throws ClassCastException, which the general catch turns into "999".
            conn = (HttpsURLConnection) currenturl.openConnection();


            if (conn instanceof HttpsURLConnection)
            {

                    // A fresh TLS context per request. The empty KeyManager array means no client
                    // certificate is offered, and xtmArray supplies the server trust check.
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(new KeyManager[0], xtmArray, new SecureRandom());
                    SSLSocketFactory socketFactory = context.getSocketFactory();
                    conn.setSSLSocketFactory(socketFactory);
                    // Both settings apply to this connection only and leave the process-wide
                    // defaults untouched.
                    conn.setHostnameVerifier(HOSTNAME_VERIFIER);

            }


            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // Same two-minute overall cap as in httpPost, twice each 60 s timeout.
            timer.schedule(new MYTimerTask(conn), 120000);

            String paramString = paramsBuffer.toString();

            byte[] mydata = paramString.getBytes();
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(mydata.length));


            // No explicit connect is made: getOutputStream opens the connection and runs the TLS
            // handshake. A rejected chain or hostname surfaces here as an SSL IOException, which
            // is not a SocketException and so becomes "999".
            outputStream = conn.getOutputStream();
            outputStream.write(mydata);
            outputStream.flush();



            int responsecode = conn.getResponseCode();
            LogUtils.d(TAG, "request path:" + url + ", responsecode : " + responsecode);
            LogUtils.d(TAG, "request params length:" + mydata.length);

            // Only exactly 200 reads the body; any other status is returned as its number.
            if (responsecode == 200)
            {
                inputStream = conn.getInputStream();
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int len = -1;
                while((len=inputStream.read(buffer)) != -1){
                    outstream.write(buffer, 0, len);
                }
                outstream.close();
                byte[] outbuffer = outstream.toByteArray();
                result=new String(outbuffer, uploaddataencode);
                // a ResultMessage of "209" is posted on the event bus; any other body is returned as it came
                if (result.startsWith("{") && "209".equals(new JSONObject(result).optString("ResultMessage"))) {
                    EventBus.getDefault().post(209);
                }

            }
            else
            {
                Log.e(TAG, "conn.getResponseCode() = " + responsecode + "  网络异常" );
                result ="" +  responsecode;
            }


        }
        catch (UnknownHostException e) {
            // The specific network exceptions are caught before the general Exception so that they
            // keep the codes "101" and "102".
            result= "101";
            LogUtils.d(TAG, "exception : 101" + e.toString());
        }
        catch (SocketTimeoutException e){
            LogUtils.d(TAG, "exception timeout: 102" + e.toString());
            result= "102";
        }
        catch (SocketException e){
            LogUtils.d(TAG, "exception  : 102" + e.toString());
            result= "102";
        }
        catch(Exception e)
        {
            LogUtils.d(TAG, "exception 999 : " + e.toString());
            result= "999";
        }
        finally
        {
            try
            {
                if (outputStream != null)
                {
                    outputStream.close();
                }
                if(inputStream!=null)
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                LogUtils.d(TAG, "exception io : " + e.toString());
            }
            if (conn != null)
            {
                // Releases the connection whatever the outcome, before the timer is cancelled
                // below.
                conn.disconnect();
            }
        }
        Log.i(TAG, result);
        timer.cancel();
        return result;

    }



    /**
     * GET variant with no request body and no "209" event check. It has no plain-HTTP fallback, so
     * an http URL always ends as "999" through the cast below. Result codes match the POST.
     */
    public String requireClass(String url, String uploaddataencode){
        String result= "102";


        Timer timer=new Timer();

        InputStream inputStream = null;

        try
        {


            URL currenturl = new URL(url);
            conn = (HttpsURLConnection) currenturl.openConnection();


            if (conn instanceof HttpsURLConnection)
            {

                SSLContext context = SSLContext.getInstance("TLS");
                context.init(new KeyManager[0], xtmArray, new SecureRandom());
                SSLSocketFactory socketFactory = context.getSocketFactory();
                conn.setSSLSocketFactory(socketFactory);
                conn.setHostnameVerifier(HOSTNAME_VERIFIER);

            }


            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            // With doOutput false no body is sent, and getResponseCode below performs the connect
            // and TLS handshake itself.
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setDoOutput(false);

            timer.schedule(new MYTimerTask(conn), 120000);



            int responsecode = conn.getResponseCode();

            LogUtils.d(TAG, "responsecode : " + responsecode);


            // As in the POST, only exactly 200 reads the body; other statuses become their digits.
            if (responsecode == 200)
            {
                inputStream = conn.getInputStream();
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int len = -1;
                while((len=inputStream.read(buffer)) != -1){
                    outstream.write(buffer, 0, len);
                }
                outstream.close();
                byte[] outbuffer = outstream.toByteArray();
                // The charset name is used only to decode the reply here; an unknown name throws
                // and gives "999".
                result=new String(outbuffer, uploaddataencode);

            }
            else
            {
                Log.e(TAG, "conn.getResponseCode() = " + responsecode + "  网络异常" );
                result ="" +  responsecode;
            }


        }
        catch (UnknownHostException e) {
            result= "101";
            LogUtils.d(TAG, "exception : 101" + e.toString());
        }
        catch (SocketTimeoutException e){
            LogUtils.d(TAG, "exception timeout: 102" + e.toString());
            result= "102";
        }
        catch (SocketException e){
            LogUtils.d(TAG, "exception  : 102" + e.toString());
            result= "102";
        }
        catch(Exception e)
        {
            LogUtils.d(TAG, "exception 999 : " + e.toString());
            result= "999";
        }
        finally
        {
            try
            {
                if(inputStream!=null)
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {
                LogUtils.d(TAG, "exception io : " + e.toString());
            }
            if (conn != null)
            {
                conn.disconnect();
            }
        }
        Log.i(TAG, result);
        // Stops the watchdog thread after the connection has been released in finally.
        timer.cancel();
        return result;

    }












}
