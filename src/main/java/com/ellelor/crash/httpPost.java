/*
 * Sends one form-encoded HTTP POST and turns the outcome into a single string. On status 200 that
 * string is the decoded response body; otherwise it is the status number or a short error code
 * ("101", "102" or "999"). requireClass builds the body from the map, opens and configures the
 * connection, and starts a watchdog timer. It then writes the body, reads the reply, and releases
 * the streams, connection and timer before returning. The connection is held in an instance field
 * for the length of one call and is shared with the watchdog task.
 */
package com.ellelor.crash;

import android.util.Log;

import com.ellelor.log.LogUtils;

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
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class httpPost {


    public static final String TAG = "httpPost";

    /**
     * Set by requireClass when it opens the connection and disconnected in its finally block, so
     * it only refers to a live connection while a call is running.
     */
    private HttpURLConnection conn = null;


    public httpPost()
    {

    }


    // Force-disconnects the connection if the request is still running when the timer fires
    private class MYTimerTask extends TimerTask {
        HttpURLConnection con = null;
        public MYTimerTask(HttpURLConnection c){
            con = c;
        }
        public void run() {
            if (con != null)
            {
                // Disconnecting from the timer thread closes the connection under a call in
                // requireClass that may still be blocked, so that call ends with an exception its
                // catch blocks turn into a code.
                con.disconnect();
                LogUtils.e(TAG, "con.disconnect() ---   ");
            }
        }
    }


    /**
     * Returns the body on status 200, the status as digits for any other status (404 gives "404"),
     * "101" for an unknown host, "102" for a socket timeout or socket error, and "999" for
     * anything else. That includes a bad charset name or malformed URL. uploaddataencode is used
     * both to URL-encode values and to decode the reply.
     */
    public String requireClass(String url, Map<String, String> params, String uploaddataencode){
        String result ="102";
        // Each call gets its own Timer, whose background thread runs the watchdog; it is cancelled
        // once the method is done.
        Timer timer=new Timer();


        InputStream inputStream = null;
        OutputStream outputStream = null;

        try{

            StringBuffer paramsBuffer = new StringBuffer();
            StringBuffer uploadDataBuffer = new StringBuffer();

            // "UploadData" is always appended after the other parameters
            if (params != null && !params.isEmpty())
            {
                for(Map.Entry<String, String> entry : params.entrySet())
                {
                    if (entry.getKey().equals("UploadData"))
                    {
                        uploadDataBuffer.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), uploaddataencode));
                    }
                    else
                    {
                        // Keys are appended as given and values are URL-encoded. The order of the
                        // non-UploadData pairs follows the map's iteration order.
                        paramsBuffer.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), uploaddataencode)).append("&");
                    }
                }
                if (paramsBuffer.length() > 0)
                {
                    // Removes the trailing "&". With {a=1, UploadData="x y"} in UTF-8,
                    // paramsBuffer goes from "a=1&" to "a=1" and uploadDataBuffer holds
                    // "&UploadData=x+y".
                    paramsBuffer = paramsBuffer.deleteCharAt(paramsBuffer.length()-1);
                }
                else
                {
                    // Reached only when every entry was UploadData, so uploadDataBuffer is not
                    // empty. Dropping its leading "&" keeps the body from starting with a
                    // separator.
                    uploadDataBuffer = uploadDataBuffer.deleteCharAt(0);
                }
            }

            // For the example above the body becomes "a=1&UploadData=x+y"; with a null or empty
            // map it is the empty string.
            paramsBuffer = paramsBuffer.append(uploadDataBuffer.toString());

            URL currenturl = new URL(url);


            conn = (HttpURLConnection) currenturl.openConnection();
            // Each limit is 60 s: one for connecting and one for each blocking read, not for the
            // whole exchange.
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // The watchdog fires after 120 s regardless of progress, which caps the whole request
            // even when individual reads keep arriving within the read timeout.
            timer.schedule(new MYTimerTask(conn), 120000);

            // Uses the platform default charset. URL-encoded values are ASCII, so the byte count
            // matches the character count unless a key holds non-ASCII text.
            byte[] mydata = paramsBuffer.toString().getBytes();
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(mydata.length));


            conn.connect();

            outputStream = conn.getOutputStream();
            outputStream.write(mydata);
            outputStream.flush();

            // Blocks until the server's status line arrives; this is where a slow server meets the
            // read timeout or the watchdog.
            int responsecode = conn.getResponseCode();



            // Only exactly 200 reads a body; other 2xx codes such as 204 are returned as their
            // number.
            if (responsecode == HttpURLConnection.HTTP_OK)
            {
                inputStream = conn.getInputStream();
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                // Copies in 1024-byte chunks until read returns -1 at end of stream, so the whole
                // reply is held in memory.
                while((len=inputStream.read(buffer)) != -1){
                    outstream.write(buffer, 0, len);
                }
                outstream.close();
                byte[] outbuffer = outstream.toByteArray();
                result=new String(outbuffer, uploaddataencode);
                // as httpsPost does: a ResultMessage of "209" (signed in elsewhere) goes on the event bus
                if (result.startsWith("{") && "209".equals(new JSONObject(result).optString("ResultMessage"))) {
                    EventBus.getDefault().post(209);
                }
            }
            else
            {
                Log.e(TAG, "conn.getResponseCode() = " + responsecode + "  网络异常" );
                result = ""+responsecode;
            }


        }
        catch (UnknownHostException e) {
            // The specific network exceptions are caught before the general Exception, which would
            // otherwise take them all as "999".
            result = "101";
        }
        catch (SocketTimeoutException e){
            e.printStackTrace();
            result = "102";
        }
        catch (SocketException e){
            e.printStackTrace();
            result = "102";
        }
        catch(Exception e)
        {
            result = "999";
        }
        finally
        {
            try {
                if (outputStream != null)
                {
                    outputStream.close();
                }
                if(inputStream!=null)
                {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null)
            {
                // Runs on success and failure alike, so the connection is released before the
                // method returns.
                conn.disconnect();
            }
        }

        // Cancelling after the finally block stops the watchdog thread and keeps it from
        // disconnecting an already finished connection.
        timer.cancel();
        return result;

    }


}
