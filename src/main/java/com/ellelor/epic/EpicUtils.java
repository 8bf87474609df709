/*
 * Builds an OAuth 2.0 authorization-code request and keeps the query parameters that come back on
 * the redirect, stored as one JSON string per device key. requestAuthCode sends the request
 * asynchronously and only logs the reply. saveToken takes the redirect Uri and writes its
 * parameters through SharedPrefsUtils, and getToken reads them back for the same key. All callers
 * share one lazily created instance and its single OkHttpClient.
 */
package com.ellelor.epic;

import android.net.Uri;
import android.util.Log;

import com.ellelor.utils.SharedPrefsUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EpicUtils {

    private static final String TAG = EpicUtils.class.getSimpleName();

    private static final String Client_ID = "YOUR_CLIENT_ID";

    private static final String BaseURL = "https://apporchard.epic.com/interconnect-aocurprd-oauth/oauth2/authorize";

    /**
     * Declared volatile so that a thread reading a non-null value also sees a fully built
     * instance; the double-checked locking in getInstance relies on this.
     */
    private static volatile EpicUtils mInstance;
    /**
     * One client is reused for every request, so all calls share its connection pool and
     * dispatcher threads.
     */
    private OkHttpClient mOkHttpClient;


    private EpicUtils() {
        mOkHttpClient = new OkHttpClient();
    }


    /**
     * The outer check skips locking once the instance exists. The inner check, made while holding
     * the class lock, stops two threads that both saw null from each building an instance.
     */
    public static EpicUtils getInstance() {
        if (mInstance == null) {
            synchronized (EpicUtils.class) {
                if (mInstance == null) {
                    mInstance = new EpicUtils();
                }
            }
        }
        return mInstance;
    }


    public void requestAuthCode() {
        Log.i(TAG, "requestAuthCode");

        // A new random value is made on every call and sent as the state parameter.
        UUID state = UUID.randomUUID();

        JSONObject bodyJSON = new JSONObject();
        try {
            bodyJSON.put("response_type", "code");
            bodyJSON.put("redirect_uri", "");
            bodyJSON.put("client_id", Client_ID);
            bodyJSON.put("state", state.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The authorization request carries these as query parameters of a GET. An empty
        // redirect_uri counts as left out, so the client's registered one is used.
        HttpUrl.Builder url = HttpUrl.parse(BaseURL).newBuilder();
        // Each JSON entry is copied into the URL as one query parameter, and HttpUrl.Builder
        // percent-encodes keys and values.
        for (Iterator<String> keys = bodyJSON.keys(); keys.hasNext(); ) {
            String key = keys.next();
            url.addQueryParameter(key, bodyJSON.optString(key));
        }

        Request request = new Request.Builder()
                .url(url.build())
                .build();

        Call call = mOkHttpClient.newCall(request);

        Log.i(TAG, "call: ");

        // enqueue returns at once. Both callbacks run later on an OkHttp worker thread rather than
        // the main thread, so they must not touch views.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, e.getMessage());
                System.out.println(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 2xx reply is logged. string() reads the whole body into memory and closes
                // it, so the body can be read just once.
                if (response.isSuccessful()) {
                    Log.i(TAG, response.body().string());
                }
            }
        });
    }

    /**
     * Stores every query parameter of the redirect Uri as a JSON object string under deviceMac. A
     * null Uri is logged and nothing is written. For example, ?code=abc&state=xyz is stored as
     * {"code":"abc","state":"xyz"}. For a repeated parameter, getQueryParameter keeps only the
     * first value.
     */
    public void saveToken(String deviceMac, Uri uri) {
        if (uri == null) {
            Log.i(TAG, "uri is null");
            return;
        }

        Set<String> set = uri.getQueryParameterNames();
        JSONObject jsonObject = new JSONObject();

        try {
            Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                jsonObject.put(key, uri.getQueryParameter(key));
            }
            // save all query parameters to shared prefs
            SharedPrefsUtils.putString(deviceMac, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the object that saveToken stored for deviceMac. If the stored text cannot be parsed
     * as JSON, the exception is only printed and null is returned, so callers must check for null.
     */
    public JSONObject getToken(String deviceMac) {
        JSONObject jsonObject = null;
        String str = SharedPrefsUtils.getString(deviceMac);
        try {
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
