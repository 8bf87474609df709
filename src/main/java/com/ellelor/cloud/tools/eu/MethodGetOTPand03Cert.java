/*
 * Obtains a one-time code (OTP) and a PKCS12 client certificate ("03cert.p12") from remote
 * services, then uses them to log a user in and to poll the login state. getOTP and makeUserOnline
 * first call check03Cert. It runs getOTPand03Cert when the certificate file is missing or empty,
 * or when no OTP is stored; that fetches the OTP, stores it, and passes it to get03Cert, which
 * writes the decoded certificate to app-private storage. State is shared through the
 * "OTP_SESSIONIDS_File" preferences ("OTP", "SESSIONIDS"), the certificate file and the per-user
 * "_user_is_online" flag in SpManager. makeUserOnline stores the session id that checkUserStatus
 * later sends, and delete03Cert clears both the preferences and the file.
 */
package com.ellelor.cloud.tools.eu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.cloud.tools.SpManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 欧洲地区获取otp和03证书并维持在线状态
 */
public class MethodGetOTPand03Cert {
    private static final String TAG = "MethodGetOTPand03Cert";

    /**
     * Returns "" without touching storage when isCa is false; otherwise check03Cert may run two
     * blocking HTTP requests before the stored OTP is read.
     */
    public static String getOTP(boolean isCa) {
        Context context = UIUtils.getContext();
        String otp_code = "";
        if (true == isCa) {
            if (check03Cert()) {
                SharedPreferences pref = context.getSharedPreferences("OTP_SESSIONIDS_File", Context.MODE_PRIVATE);
                // Read after check03Cert because that call may have just fetched and saved a new
                // OTP.
                otp_code = pref.getString("OTP", "");
            }
        }
        return otp_code;
    }


    // 判断有没有03证书
    private static boolean check03Cert() {
        // Cases: file present, non-empty and OTP stored gives true with no network; file present
        // but OTP "" refetches both; file missing or zero bytes refetches whatever OTP is stored.
        boolean result = false;
        Context context = UIUtils.getContext();
        File locFile03 = context.getFileStreamPath("03cert.p12");
        // A zero-length file counts as absent, so an empty write leads to a new fetch.
        if (locFile03.exists() && locFile03.length() != 0) {
            SharedPreferences pref = context.getSharedPreferences("OTP_SESSIONIDS_File", Context.MODE_PRIVATE);
            String otp = pref.getString("OTP", "");
            if (TextUtils.isEmpty(otp)) {
                if (AppsDeviceParameters.isLog) {
                    LogUtils.e(TAG, "03cert not exist,renew otp and than get 03Cert");
                }
                // A refetch replaces both the stored OTP and the certificate file.
                if (getOTPand03Cert()) {
                    result = true;
                }
            } else {
                result = true;
            }
        } else {
            if (AppsDeviceParameters.isLog) {
                LogUtils.e(TAG, "03cert not exist,renew otp and than get 03Cert");
            }
            if (getOTPand03Cert()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 第一步获取otp,第二步获取03证书
     */

    static boolean getOTPand03Cert() {

        // Returns true only if both steps succeed. The OTP is saved before step 2, so if step 2
        // fails the OTP stays stored while the file is absent; the next check03Cert takes the
        // missing-file branch and fetches again.
        if (AppsDeviceParameters.isLog) {
            LogUtils.e(TAG, "--------------------step 1 getOTP------------------------");
        }
        String uri = "";
        String result = "";

        Map<String, String> param = new HashMap<>();
        param.put("UserName", AppsDeviceParameters.CurrentUser_Name);
        EuropeHttpsPost post = new EuropeHttpsPost();

        // isOfficial selects the production host, otherwise the test host.
        if (!AppsDeviceParameters.isOfficial) {
            uri = "https://testrequestcert.cloudvendor.example/api5/FirstConnection.asmx/FirstConnection";
        } else {
            uri = "https://requestcert.cloudvendor.example/api5/FirstConnection.asmx/FirstConnection";
        }

        String otp_code = "";
        try {
            // Any failure here (network, non-JSON body, no "otp" key) is swallowed and leaves
            // otp_code "", which makes the method return false.
            result = post.getOTP(uri, param);
            JSONObject jsonObject = new JSONObject(result);
            otp_code = jsonObject.getString("otp");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // get to 03cert
        if (!otp_code.equals("")) {
            // commit writes synchronously, so the OTP is persisted before the certificate request
            // starts; its boolean result is not checked.
            SharedPreferences pref = UIUtils.getContext().getSharedPreferences("OTP_SESSIONIDS_File", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("OTP", otp_code);
            editor.commit();

            if (AppsDeviceParameters.isLog) {
                LogUtils.e(TAG, "--------------------step 2 get03Certificate------------------------");
            }
            return get03Cert(otp_code);
        } else {
            return false;
        }

    }

    /**
     * 从服务器获取03证书
     */
    static boolean get03Cert(String otp) {

        // Asks for the certificate in p12 form, keyed only by the OTP.
        EuropeHttpsPost post = new EuropeHttpsPost();
        Map<String, String> params = new HashMap<>();
        params.put("identifier", "none");
        params.put("otp", otp);
        params.put("type", "p12");
        String result;
        String cert_result = "";
        String status = "";
        boolean isOfficial = AppsDeviceParameters.isOfficial;

        String uri = "";

        // The same certificate host is used in test and production.
        uri = "https://cert.certprovider.example/restgetcertificate.php";
        try {
            // If the request or parsing fails, status stays "" and the method returns false.
            result = post.getCertificate(uri, params);
            JSONObject object = new JSONObject(result);
            cert_result = object.get("certbase64encoded").toString();
            status = object.get("status").toString();

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only a status that parses to integer 0 leads to writing the certificate.
        if (!TextUtils.isEmpty(status) && Integer.valueOf(status) == 0) {
            FileOutputStream outputStream;
            String fileName = "03cert.p12";    // 证书文件名

            try {
                // MODE_PRIVATE replaces any existing file of this name in the app files directory.
                outputStream = UIUtils.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                byte[] binary = Base64.decode(cert_result, Base64.DEFAULT);      // base64解码
                outputStream.write(binary);
                outputStream.close();
                LogUtils.e(TAG, "obtain 03Cert successfully");

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The result is decided by whether a file of this name is listed in the files
            // directory, not by the outcome of the write above.
            String[] fileList = UIUtils.getContext().fileList();
            boolean find03Cert = false;
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].equals("03cert.p12")) {
                    find03Cert = true;
                    break;
                }
            }
            return find03Cert;
        } else {
            // Any non-zero or missing status ends here with false.
            LogUtils.e(TAG, "obtain 03Cert failure");
        }

        return false;
    }

    /**
     * 主动将用户置为在线状态
     * 998,没有03证书
     * 101,客户端无网络
     * 102,连接超时
     * 999,其他异常
     * 其他为服务器返回的status,0为登陆成功
     */
    public static int makeUserOnline(String userName) {

        // May fetch a new OTP and certificate first; 998 means neither was available.
        if (!check03Cert()) {
            return 998;
        }

        EuropeHttpsPost post = new EuropeHttpsPost();
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("authentifier", userName);
        // The stored password for this user is sent together with the user name.
        userInfo.put("password", SpCloudUtil.getPassword(userName));

        int status;
        String uri = "";
        boolean isOfficial = AppsDeviceParameters.isOfficial;
        if (!isOfficial) {
            uri = "https://apitest.cloudvendor.example/authenticationids/restloginservice.php";
        } else {
            uri = "https://api.cloudvendor.example/authenticationids/restloginservice.php";
        }

        try {
            // The specific catches must precede Exception, so an unknown host maps to 101 and a
            // timeout to 102. Other failures, including JSON errors, map to 999.
            String result = post.userInterface(uri, userInfo);
            JSONObject object = new JSONObject(result);
            // getInt and getString throw when a key is absent, so a reply without "sessionids"
            // returns 999 even when its status is 0.
            status = object.getInt("status");
            String code = object.getString("sessionids");

            String sp_status = object.get("status").toString();
            String sp_code = object.get("sessionids").toString();

            // On 0 the session id is saved for checkUserStatus and the background timer is started
            // for this user.
            if (status == 0) {
                SharedPreferences pref = UIUtils.getContext().getSharedPreferences("OTP_SESSIONIDS_File", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("SESSIONIDS", code);
                editor.commit();

                SpManager.getInstance().put(userName, "_user_is_online", true);
                BackgroundCheckTimer.getInstance().startTimer(userName);
            } else {
                // A non-zero server status is returned unchanged and marks the user offline.
                SpManager.getInstance().put(userName, "_user_is_online", false);
            }
            return status;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return 101;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return 102;
        } catch (Exception e) {
            e.printStackTrace();
            return 999;
        }
    }

    /**
     * 请求服务器check用户的在线状态
     *
     * @param userName
     */
    public static void checkUserStatus(String userName) {
        // Sends the stored session id, or "" if none was saved. Status 0 marks the user online,
        // any other status offline, and a failed request leaves the flag unchanged.
        int status = 0;

        SharedPreferences pref = UIUtils.getContext().getSharedPreferences("OTP_SESSIONIDS_File", Context.MODE_PRIVATE);
        String sessionIds = pref.getString("SESSIONIDS", "");
        String otp_code = pref.getString("OTP", "");

        EuropeHttpsPost post = new EuropeHttpsPost();
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("sessionids", sessionIds);

        String uri = "";
        boolean isOfficial = AppsDeviceParameters.isOfficial;
        if (!isOfficial) {
            uri = "https://apitest.cloudvendor.example/authenticationids/restisloggedservice.php";
        } else {
            uri = "https://api.cloudvendor.example/authenticationids/restisloggedservice.php";
        }

        try {
            String result = post.userInterface(uri, userInfo);

            JSONObject object = new JSONObject(result);
            status = object.getInt("status");

            if (status == 0) {
                SpManager.getInstance().put(userName, "_user_is_online", true);
            } else {
                SpManager.getInstance().put(userName, "_user_is_online", false);
            }

            if (AppsDeviceParameters.isLog) {
                LogUtils.e(TAG, "check loged status = " + status);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将用户置为下线
     */
    public static int makeUserOffline(String userName) {
        // 只修改本地保存用户状态
        SpManager.getInstance().put(userName, "_user_is_online", false);
        // Only the local flag changes and no request is sent; the result is always 0.
        return 0;
    }


    /**
     * 恢复出厂删除03证书
     */
    public static void delete03Cert() {
        // clear() drops both OTP and SESSIONIDS, so the next check03Cert fetches everything again.
        SharedPreferences pref = UIUtils.getContext().getSharedPreferences("OTP_SESSIONIDS_File", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();

        // Same path that getFileStreamPath and openFileOutput use for "03cert.p12".
        File file = new File(UIUtils.getContext().getFilesDir() + "/03cert.p12");
        if (file.exists()) {
            boolean result = file.delete();
            if (result && AppsDeviceParameters.isLog) {
                LogUtils.e(TAG, "delete 03Cert successfully!");
            }
        } else {
            if (AppsDeviceParameters.isLog) {
                LogUtils.e(TAG, "03Cert not exist!");
            }
        }
    }
}
