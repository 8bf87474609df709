package com.ellelor.cloud.tools;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.cloud.dao.Advertisements;
import com.ellelor.cloud.dao.IterationData;
import com.ellelor.cloud.dao.UpgradeData;
import com.ellelor.cloud.dao.UserDeviceData;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.main.AppsDeviceParameters;

import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Client for the account calls: sign-in, register, profile, units, devices, third-party binding,
 * captcha, policy consent, ads and app iteration. Each method returns the status code (see
 * CommCloudBase) and leaves its answer in the public fields.
 */
public class CommCloudUserV5 extends CommCloudBase {

    /** Profile of the latest user_download. */
    public UserNetData userDa = new UserNetData();
    /** Units of the latest sync_unit, merged on the server. */
    public TBUnit unitDa = new TBUnit();
    /** The user's devices after the latest user_device_sync. */
    public ArrayList<UserDeviceData> userDeviceListReturn = new ArrayList<UserDeviceData>();
    /** Profile the server holds after register_with_detail. */
    public UserNetData returnData = new UserNetData();
    public String ReturnAccessToken = "";
    public int ReturnID = 0;
    /** 1 when userexist found the account, 0 when not. */
    public int UserExistStatus = -1;
    /** Account name the latest register_third signed in as. */
    public String userName = "";
    public String user_bingdingThirdPartUrl = "404";

    public CommCloudUserV5(Context context) {
        super(context);
    }

    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return text;
        }
    }

    /** Signs in; on 100 the user's tokens, password and region host are kept for later calls. */
    public int verify(String un, String password, int loginType)
            throws ConnectTimeoutException, SocketTimeoutException {
        CommCloudCenter center = new CommCloudCenter(context);
        int code = center.verify(un, password, loginType);
        messageReturn = center.messageReturn;
        ReturnAccessToken = center.tokenRefresh.AccessToken;
        return code;
    }

    /** Creates the account with its profile, and signs it in. */
    public int register_with_detail(String un, String password, UserNetData data)
            throws ConnectTimeoutException, SocketTimeoutException {
        Map<String, String> params = getHeaderParams("YOUR_SV_REGISTER");
        params.put("Un", un);
        params.put("Password", password == null ? "" : password);
        params.put("UploadData", new Gson().toJson(data));
        int code = post(null, "/api5/register.htm", params);
        if (code == 100) {
            code = keepSignIn(un, password);
            returnData = new Gson().fromJson(returnValue.optString("UserInfo"), UserNetData.class);
            ReturnID = returnData.ID;
            data.ID = ReturnID;
        }
        return code;
    }

    /** Signs in with a third-party account (name@provider), creating it on first use. */
    public int register_third(String name, String password, String[] ids)
            throws ConnectTimeoutException, SocketTimeoutException {
        Map<String, String> params = getHeaderParams("YOUR_SV_REGISTER_THIRD");
        params.put("Un", name);
        params.put("Password", password == null ? "" : password);
        params.put("ThirdIds", ids == null ? "[]" : new Gson().toJson(ids));
        int code = post(null, "/api5/register_third.htm", params);
        if (code == 100) {
            userName = returnValue.optString("UserName", name);
            code = keepSignIn(userName, password);
        }
        return code;
    }

    private int keepSignIn(String un, String password) {
        ReturnAccessToken = returnValue.optString("AccessToken");
        ReturnID = returnValue.optInt("ID");
        SpCloudUtil.savePassword(un, password);
        SpCloudUtil.saveRegion(un, returnValue.optString("RegionHost"), returnValue.optInt("RegionFlag"));
        SpCloudUtil.saveToken(un, ReturnAccessToken, returnValue.optString("RefreshToken"));
        return ReturnAccessToken.length() > 0 ? 100 : 999;
    }

    /** Binds the third-party account to the signed-in account un (type 1 new, 2 existing). */
    public int binding_third(String thirdAccount, String un, String password, String un2, String[] ids, int type)
            throws ConnectTimeoutException, SocketTimeoutException {
        Map<String, String> params = getUserParams("YOUR_SV_BINDING_THIRD", un, SpCloudUtil.getAccessToken(un));
        params.put("ThirdAccount", thirdAccount == null ? "" : thirdAccount);
        params.put("Password", password == null ? "" : password);
        params.put("ThirdIds", ids == null ? "[]" : new Gson().toJson(ids));
        params.put("BindType", type + "");
        return post(un, "/api5/binding_third.htm", params);
    }

    public int userexist(String un)
            throws ConnectTimeoutException, SocketTimeoutException {
        UserExistStatus = -1;
        Map<String, String> params = getHeaderParams("YOUR_SV_USEREXIST");
        params.put("Un", un);
        int code = post(null, "/api5/userexist.htm", params);
        if (code == 100) {
            UserExistStatus = returnValue.optInt("Status");
        }
        return code;
    }

    public boolean checkFacebookInfoIsEU(String name)
            throws ConnectTimeoutException, SocketTimeoutException {
        Map<String, String> params = getHeaderParams("YOUR_SV_CHECK_EU");
        params.put("Un", name);
        return post(null, "/api5/check_eu.htm", params) == 100 && returnValue.optBoolean("IsEU");
    }

    public int user_download(String un, String vtoken)
            throws ConnectTimeoutException, SocketTimeoutException {
        int code = post(un, "/api5/user_download.htm", getUserParams("YOUR_SV_USER_DOWNLOAD", un, vtoken));
        if (code == 100) {
            userDa = new Gson().fromJson(returnValue.toString(), UserNetData.class);
        }
        return code;
    }

    public int uploadUserInfo(String un, String vtoken, UserNetData data)
            throws ConnectTimeoutException, SocketTimeoutException {
        Map<String, String> params = getUserParams("YOUR_SV_USER_UPLOAD", un, vtoken);
        params.put("UploadData", new Gson().toJson(data));
        return post(un, "/api5/user_upload.htm", params);
    }

    /** Confirms the profile is complete and the nation chosen. */
    public int user_confirmation(String un, String vtoken, String nation, long time)
            throws ConnectTimeoutException, SocketTimeoutException {
        Map<String, String> params = getUserParams("YOUR_SV_USER_CONFIRM", un, vtoken);
        params.put("Nation", nation == null ? "" : nation);
        params.put("ConfirmTime", time + "");
        return post(un, "/api5/user_confirmation.htm", params);
    }

    /** Sends the local units (null: none) and takes back the merge, newest TS per unit. */
    public int sync_unit(String un, String vtoken, TBUnit unit)
            throws ConnectTimeoutException, SocketTimeoutException {
        Map<String, String> params = getUserParams("YOUR_SV_SYNC_UNIT", un, vtoken);
        params.put("UploadData", unit == null ? "{}" : GSON.toJson(unit));
        int code = post(un, "/api5/sync_unit.htm", params);
        if (code == 100) {
            unitDa = GSON.fromJson(returnValue.toString(), TBUnit.class);
            unitDa.setUserName(un);
        }
        return code;
    }

    /** Sends the local devices and takes back every device bound to the user. */
    public int user_device_sync(String un, String vtoken, ArrayList<UserDeviceData> devices)
            throws ConnectTimeoutException, SocketTimeoutException {
        userDeviceListReturn = new ArrayList<UserDeviceData>();
        int code = upload(un, vtoken, "YOUR_SV_USER_DEVICE_SYNC", "/api5/user_device_sync.htm", devices);
        if (code == 100) {
            userDeviceListReturn = data(new TypeToken<ArrayList<UserDeviceData>>() { }.getType());
        }
        return code;
    }

    public int changeUserName(String un, String password, String newUn, String newPassword) {
        Map<String, String> params = getUserParams("YOUR_SV_CHANGE_NAME", un, SpCloudUtil.getAccessToken(un));
        params.put("Password", password == null ? "" : password);
        params.put("NewUn", newUn == null ? "" : newUn);
        params.put("NewPassword", newPassword == null ? "" : newPassword);
        int code = post(un, "/api5/change_name.htm", params);
        if (code == 100) {
            keepSignIn(newUn, newPassword);
        }
        return code;
    }

    public int changeUserMeaasge(String oldName, String newName, String password) {
        return changeUserName(oldName, password, newName, password);
    }

    public int deleteUser(String un) {
        return post(un, "/api5/user_delete.htm", getUserParams("YOUR_SV_USER_DELETE", un, SpCloudUtil.getAccessToken(un)));
    }

    /** Has the server send a validation code for the account. */
    public int getVerifyCaptcha(String un, String nation) {
        Map<String, String> params = getHeaderParams("YOUR_SV_GET_CAPTCHA");
        params.put("Un", un);
        params.put("Nation", nation == null ? "" : nation);
        return post(null, "/api5/captcha_get.htm", params);
    }

    public int verifyCaptcha(String un, String code) {
        Map<String, String> params = getHeaderParams("YOUR_SV_VERIFY_CAPTCHA");
        params.put("Un", un);
        params.put("Captcha", code == null ? "" : code);
        return post(null, "/api5/captcha_verify.htm", params);
    }

    /** The sign-in page of a partner, for linking it to the account. */
    public int user_bingdingThirdPart(String un, String vtoken, String partner)
            throws ConnectTimeoutException, SocketTimeoutException {
        Map<String, String> params = getUserParams("YOUR_SV_THIRDPART_URL", un, vtoken);
        params.put("Partner", partner == null ? "" : partner);
        int code = post(un, "/api5/thirdpart_url.htm", params);
        if (code == 100) {
            user_bingdingThirdPartUrl = returnValue.optString("Url", "404");
        }
        return code;
    }

    /** True when the current user has not yet agreed to the privacy policy on the cloud. */
    public boolean checkIsUserAgreePolicy() {
        String un = AppsDeviceParameters.CurrentUser_Name;
        int code = post(un, "/api5/policy_get.htm", getUserParams("YOUR_SV_POLICY_GET", un, SpCloudUtil.getAccessToken(un)));
        if (code != 100) {
            return false;
        }
        boolean agreed = returnValue.optInt("Agree") == 1;
        SpManager.getInstance().put(un, "_USER_IS_VERIFIED", agreed ? 1 : 0);
        return !agreed;
    }

    public int uploadUserAgreePolicy() {
        String un = AppsDeviceParameters.CurrentUser_Name;
        Map<String, String> params = getUserParams("YOUR_SV_POLICY_UPLOAD", un, SpCloudUtil.getAccessToken(un));
        params.put("Agree", "1");
        int code = post(un, "/api5/policy_upload.htm", params);
        if (code == 100) {
            SpManager.getInstance().put(un, "_USER_IS_VERIFIED", 1);
        }
        return code;
    }

    /** The ad banners; null when the call fails. */
    public Advertisements getAdStatus() {
        if (post(null, "/api5/ads_get.htm", getHeaderParams("YOUR_SV_ADS")) != 100) {
            return null;
        }
        return new Gson().fromJson(returnValue.toString(), Advertisements.class);
    }

    /** What the cloud says of this app version for the user; null when the call fails. */
    public IterationData iteration(String un) {
        if (post(null, "/api5/iteration.htm", getUserParams("YOUR_SV_ITERATION", un, SpCloudUtil.getAccessToken(un))) != 100) {
            return null;
        }
        return new Gson().fromJson(returnValue.toString(), IterationData.class);
    }

    /** The upgrade answer for this app version; null when the call fails. */
    public UpgradeData upgrade() {
        return upgrade(getHeaderParams("YOUR_SV_UPGRADE"));
    }

    /** The same answer for a signed-in user, who also reports which app features are in use. */
    public UpgradeData upgrade(String un, boolean noData, boolean sHealth, int userId, boolean remind,
                               boolean bpGoal, boolean wifi) {
        Map<String, String> params = getUserParams("YOUR_SV_UPGRADE", un, SpCloudUtil.getAccessToken(un));
        params.put("UserID", userId + "");
        params.put("Features", "NoData=" + noData + ",SHealth=" + sHealth + ",Remind=" + remind
                + ",BPGoal=" + bpGoal + ",Wifi=" + wifi);
        return upgrade(params);
    }

    private UpgradeData upgrade(Map<String, String> params) {
        if (post(null, "/api5/upgrade.htm", params) != 100) {
            return null;
        }
        return new Gson().fromJson(returnValue.toString(), UpgradeData.class);
    }
}
