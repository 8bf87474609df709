package com.ellelor.cloud.tools;

import android.content.Context;
import android.os.Build;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ellelor.cloud.tools.eu.EuropeHttpsPost;
import com.ellelor.cloud.tools.eu.MethodGetOTPand03Cert;
import com.ellelor.crash.httpsPost;
import com.ellelor.log.LogUtils;
import com.ellelor.utils.AppIDFactory;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * What the /api5 clients share, as CommCloudAMV5 does it inline: the header block, the form post
 * (EU route or httpsPost), the reply check and the token renewal. Codes: 100 success, 101 host not
 * resolved, 102 timeout, 999 empty or bad reply, otherwise the server's ResultMessage. Records go
 * up and come down as JSON through Gson, with upper-camel keys (PhoneDataID, ChangeType ...).
 */
public class CommCloudBase {

    private static final String TAG = "CommCloudBase";
    protected static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

    protected Context context;
    /** Raw body of the latest reply. */
    public String messageReturn = "";
    public int result = 0;
    /** Server TS of the latest reply; for a download, the TS to pass on the next page. */
    public long TS = 0;
    public int resultMessage = 0;
    public int queueNum = 0;
    /** Records still waiting on the server after the latest download page. */
    public int LeftNumber = 0;
    /** ReturnValue of the latest reply with code 100, or null. */
    protected JSONObject returnValue;

    public CommCloudBase(Context context) {
        this.context = context;
        SpManager.init(context);
    }

    protected Map<String, String> getHeaderParams(String sv) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sc", "YOUR_SC_CODE");
        params.put("sv", sv);
        params.put("AppVersion", "AVT3.13.0");
        params.put("AppGuid", new AppIDFactory(context).getAppID());
        params.put("PhoneOS", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        params.put("PhoneName", Build.MODEL == null ? "" : Build.MODEL);
        params.put("PhoneID", new AppIDFactory(context).getDeviceID());
        params.put("PhoneLanguage", Locale.getDefault().getLanguage());
        params.put("PhoneRegion", Locale.getDefault().getCountry());
        params.put("QueueNum", "1");
        params.put("Token", "");
        return params;
    }

    /** Header plus the user and the token. */
    protected Map<String, String> getUserParams(String sv, String un, String vtoken) {
        Map<String, String> params = getHeaderParams(sv);
        params.put("Un", un == null ? "" : un);
        params.put("VerifyToken", vtoken == null ? "" : vtoken);
        return params;
    }

    /**
     * Posts to the user's region host (the center host when un is null). With a VerifyToken among
     * the params, 212 renews the token with the refresh token, 221 and 232 sign in again with the
     * stored password, and the call is made once more with the new token.
     */
    protected int post(String un, String path, Map<String, String> params) {
        int code = send(un, path, params);
        if (params.containsKey("VerifyToken") && (code == 212 || code == 221 || code == 232)) {
            CommCloudCenter center = new CommCloudCenter(context);
            int renewed = code == 212 ? center.token_refresh(un, SpCloudUtil.getRefreshToken(un))
                    : center.verify(un, SpCloudUtil.getPassword(un), 0);
            if (renewed != 100) {
                return code;
            }
            center.addToken2DB(un, center.tokenRefresh.AccessToken, center.tokenRefresh.RefreshToken);
            params.put("VerifyToken", SpCloudUtil.getAccessToken(un));
            code = send(un, path, params);
        }
        return code;
    }

    private int send(String un, String path, Map<String, String> params) {
        returnValue = null;
        String urlPath = (un == null ? SpCloudUtil.getCenterHost() : SpCloudUtil.getRegionHost(un)) + path;
        LogUtils.d(TAG, urlPath + " = " + params.get("sv"));
        try {
            if (un != null && SpCloudUtil.getRegionFlag(un) == 2) {
                if (!SpCloudUtil.isOnline(un) && MethodGetOTPand03Cert.makeUserOnline(un) != 0) {
                    return 999;
                }
                messageReturn = new EuropeHttpsPost().requireClass(urlPath, params, "UTF-8");
            } else {
                messageReturn = new httpsPost().requireClass(urlPath, params, "UTF-8");
            }
        } catch (UnknownHostException e) {
            return 101;
        } catch (SocketTimeoutException e) {
            return 102;
        }
        if (messageReturn == null || messageReturn.length() == 0) {
            return 999;
        }
        if (messageReturn.length() == 3) {
            return Integer.valueOf(messageReturn);
        }
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(messageReturn).nextValue();
            result = jsonObject.getInt("Result");
            TS = Long.parseLong(jsonObject.getString("TS"));
            resultMessage = Integer.parseInt(jsonObject.getString("ResultMessage"));
            queueNum = jsonObject.optInt("QueueNum");
            if (resultMessage == 100 && jsonObject.has("ReturnValue")) {
                Object value = new JSONTokener(jsonObject.getString("ReturnValue")).nextValue();
                returnValue = value instanceof JSONObject ? (JSONObject) value : new JSONObject();
            }
            return resultMessage;
        } catch (JSONException | ClassCastException | NumberFormatException e) {
            e.printStackTrace();
            return 999;
        }
    }

    /** Sends the records as UploadData. */
    protected int upload(String un, String vtoken, String sv, String path, List<?> records) {
        Map<String, String> params = vtoken == null ? getHeaderParams(sv) : getUserParams(sv, un, vtoken);
        params.put("UploadData", GSON.toJson(records == null ? new ArrayList<Object>() : records));
        return post(un, path, params);
    }

    /** Asks for one page of records changed after ts; LeftNumber and TS say where the next starts. */
    protected int download(String un, String vtoken, String sv, String path, int pageSize, long ts,
                           Map<String, String> extra) {
        LeftNumber = 0;
        Map<String, String> params = vtoken == null ? getHeaderParams(sv) : getUserParams(sv, un, vtoken);
        params.put("QueueNum", "111111");
        params.put("PageSize", pageSize + "");
        params.put("TS", ts + "");
        if (extra != null) {
            params.putAll(extra);
        }
        int code = post(un, path, params);
        if (code == 100 && returnValue != null) {
            LeftNumber = returnValue.optInt("LeftNumber");
        }
        return code;
    }

    /** The Data array of the latest ReturnValue as a list of type (an ArrayList type). */
    protected <T> ArrayList<T> data(Type type) {
        JSONArray arr = returnValue == null ? null : returnValue.optJSONArray("Data");
        if (arr == null) {
            return new ArrayList<T>();
        }
        ArrayList<T> list = GSON.fromJson(arr.toString(), type);
        return list == null ? new ArrayList<T>() : list;
    }
}
