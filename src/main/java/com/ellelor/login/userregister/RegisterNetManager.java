/*
 * Runs the network side of registration on the calling thread and passes a numeric result code to
 * a callback posted through UIUtils.runInMainThread. bindAccount binds a third-party account,
 * migrates that account's data, downloads the profile and avatar, then stores the info, default
 * unit and token locally. Each step runs only while the code is still 100. completeRegister makes
 * sure a service host is known, looking one up by country if needed, before uploadUserInfo
 * registers with full details and saves locally. The codes used are 100 success, 102 timeout, 999
 * unexpected error, 1003 failed migration, 1005 incomplete profile, 1012 local save failure and
 * 1015 failed host lookup.
 */
package com.ellelor.login.userregister;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudCenter;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.cloud.tools.ThirdDataTransmation;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.log.LogUtils;
import com.ellelor.login.UserCoverData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.LoginUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/** 注册过程中：
 * 三方绑定
 * 数据上传
 */

public class RegisterNetManager {
    private static final String TAG = "RegisterNetManager";

    /**回调回去的接口接口*/
    public interface CallBackResult{
        /**
         * Receives the final result code. Callers in this class ignore the returned int.
         */
        int result(final int methodBack);
    }
    /**
     * The methods below report through their callBackResult1 argument, not through this field.
     */
    public CallBackResult callBackResult;
    public CallBackResult getCallBackResult(){
        return callBackResult;
    }
    public void setCallBackResult(CallBackResult callBackResult){
        this.callBackResult = callBackResult;
    }

    /**三方数据迁移*/
    public void bindAccount(Context context,String cruName,String pwd,final CallBackResult callBackResult1) {
        final CommCloudUserV5 userCloud = new CommCloudUserV5(UIUtils.getContext());
        int logback = 0;
        try {
            // THIRD_ACCOUNT must contain an '@', and the part after the first '@' picks the
            // provider. Only "facebook" passes FACE_BOOK_IDS; every other provider passes null.
            if (TextUtils.equals(Constants.THIRD_ACCOUNT.split("@")[1], "facebook")) {
                logback = userCloud
                        .binding_third(Constants.THIRD_ACCOUNT,
                                AppsDeviceParameters.CurrentUser_Name,
                                AppsDeviceParameters.CurrentUser_Pwd,
                                AppsDeviceParameters.CurrentUser_Name,
                                Constants.FACE_BOOK_IDS, 1);

                LogUtils.i(TAG, "facebookzhanghao" + logback + "\tConstants.FACE_BOOK_IDS = ids:" + Constants.FACE_BOOK_IDS.length + "--" + Constants.FACE_BOOK_IDS[0]);
            } else {
                logback = userCloud
                        .binding_third(Constants.THIRD_ACCOUNT,
                                AppsDeviceParameters.CurrentUser_Name,
                                AppsDeviceParameters.CurrentUser_Pwd,
                                AppsDeviceParameters.CurrentUser_Name,
                                null, 1);
                LogUtils.i(TAG, "Constants.THIRD_ACCOUNT" + Constants.THIRD_ACCOUNT);
                LogUtils.i(TAG, "MyApplication.CurrentUser_Name" + AppsDeviceParameters.CurrentUser_Name);
                // Only a mask is logged, never the password, and an empty string is logged when no
                // password is set.
                LogUtils.i(TAG, "MyApplication.CurrentUser_Pwd" + (TextUtils.isEmpty(AppsDeviceParameters.CurrentUser_Pwd) ? "" : "******"));

                LogUtils.i(TAG, "qitazhanghao" + logback);
            }

            // Migration runs only when binding returned 100. If migration fails, the code becomes
            // 1003, which also skips the download and save steps below.
            if (logback == 100) {
                /**开始数据迁移*/

                Boolean responCode = new ThirdDataTransmation(context).Third2iHealth(
                        Constants.OLDTHIRDACCOUND,
                        AppsDeviceParameters.CurrentUser_Name
                );

                if (responCode) {
                    LogUtils.i(TAG, " 数据迁移成功" + responCode);
                    logback = 100;
                } else {
                    LogUtils.i(TAG, " 数据迁移失败" + responCode);
                    logback = 1003;
                }

            } else {
                LogUtils.i(TAG, "bind_back1 = " + logback);
            }
            /**下载用户信息*/
            if (logback == 100) {
                LogUtils.i(TAG, "下载用户信息开始 TS = " + System.currentTimeMillis());

                // user_download replaces the code with its own result. The avatar is fetched
                // whenever the logo data is non-empty, with the logo's TS as the second argument,
                // no matter what that result was.
                logback = userCloud.user_download(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
                // 头像不为空时下载头像
                if (!userCloud.userDa.logo.data.equals("")) {
                    FileUtils.getInstance().getNetWorkPicture(userCloud.userDa.logo.data, userCloud.userDa.logo.TS + "");
                }
            }
            if (logback == 100) {
                // Saves run in this order: user info, a completeness check, the default unit (with
                // a null bean), then the token, and only after all of them the user name. A failed
                // save gives 1012, and an incomplete profile gives 1005. For example, if the info
                // saves but the token does not, the result is 1012.
                if (UserDataUtils.getDefault().saveUserInfoToDB(
                        cruName, pwd, userCloud.userDa, "")) {
                    /** 判断得到的用户信息是否完整 */
                    if (UserDataUtils.getDefault()
                            .userInfoIsComplete(userCloud.userDa)) {
                        LogUtils.i(TAG, "用户信息完整-" +
                                "跳转到主架构");
                        /**设置默认单位*/
                        if (UserDataUtils.getDefault().saveDefaultUnitToDB(cruName, null)) {
                            if (UserDataUtils.getDefault().saveTokenToDb(cruName)) {
                                Method.saveUserName(AppsDeviceParameters.CurrentUser_Name);
                                logback = 100;

                            } else {
                                LogUtils.e(TAG,
                                        "保存Token到数据库-失败");
                                logback = 1012;

                            }
                        } else {
                            logback = 1012;
                            LogUtils.e(TAG,
                                    "保存单位到数据库-失败");
                        }

                    } else {
                        logback = 1005;
                    }

                } else {
                    logback = 1012;
                }
            }

        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            logback = 102;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            logback = 102;
        } finally {
            // The anonymous Runnable can only capture a final local, and logback is reassigned
            // above, so its value is copied first.
            final int finalCloudBack = logback;
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(TAG, "三方绑定 的 注册流程最后返回值：" + finalCloudBack);
                    callBackResult1.result(finalCloudBack);
                }
            });
        }

    }
    /**完成注册流程：
     * 1)获取信息
     * 2）上传服务器
     * 3)保存数据库
     **/
    public void completeRegister(final UserDefaultBean userDefaultBean, final String mUserName, final String mPassword, final CallBackResult callBackResult1){
        // 完成注册流程
        int cloudBack = 0;
        try {
            // When no host is stored yet, the host list is fetched for the nation in the bean. If
            // that nation is empty, the device locale's country is used instead.
            boolean hasCenterHost = LoginUtils.hasCenterHost();
            /**判断街口是不是获取到了*/
            if (!hasCenterHost) {
                CommCloudCenter sc_center = new CommCloudCenter(
                        UIUtils.getContext());
                LogUtils.i(" 注册获取国家：" + userDefaultBean.getNation());
                String nation = userDefaultBean.getNation();
                if (TextUtils.isEmpty(nation)) {
                    nation = AdaptationUtils.getLocale().getCountry();
                }
                // Only a 100 result leaves webString in mTimes. Any other result, or an empty
                // string, ends the flow with 1015 and nothing is uploaded.
                int connectAPI = sc_center.ServiceHostListByCountry_get(nation);

                String mTimes = null;
                if (connectAPI == 100) {
                    mTimes = sc_center.webString;
                }

                if (StringUtils.isEmpty(mTimes)) {
                    /** 注册失败 动态获取Host错误 */
                    cloudBack = 1015;
                } else {
                    cloudBack = uploadUserInfo(userDefaultBean, mUserName, mPassword);

                }
            } else {
                //把上传也单独弄出来
                cloudBack = uploadUserInfo(userDefaultBean, mUserName, mPassword);

            }

        } catch (Exception e) {
            /**999 自定义错误*/
            e.printStackTrace();
            // Timeouts thrown by uploadUserInfo land here too, so in this flow they report 999
            // rather than the 102 used by bindAccount.
            cloudBack = 999;
        } finally {
            /**最后返回*/
            LogUtils.i(TAG, "注册流程最后返回值：" + cloudBack);
            // Copied into a final local so the Runnable can capture it, as in bindAccount.
            final int finalCloudBack = cloudBack;
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    callBackResult1.result(finalCloudBack);
                }
            });
        }

    }
    /**
     * 上传用户信息
     */
    public int uploadUserInfo(UserDefaultBean userDefaultBean, String userName, String psw) throws ConnectTimeoutException, SocketTimeoutException {
        /**用户注册最后一步的 上传用户信息 到服务器上*/
        final CommCloudUserV5 userCloud = new CommCloudUserV5(UIUtils.getContext());
        // The bean is converted to UserNetData, which is both sent to the server and stored
        // locally, so the local record matches what was registered.
        LogUtils.i("userDefaultBean.toString():" + userDefaultBean.toString());
        UserNetData userNetData = UserCoverData.getDefault().coverUserInfo(userDefaultBean);
        LogUtils.i("usernetdata.tostring():" + userNetData.toString());
        LogUtils.i("usernetdata.getUserNation():" + userNetData.getUserNation());
        // This call sits outside the try below, so its timeouts propagate to the caller, while
        // exceptions during the local saves become 1012.
        int cloudBack = userCloud.register_with_detail(userName,
                psw, userNetData);
        try {
            if (cloudBack == 100) {
                LogUtils.i("保存数据库 usernetdata..toString():" + userNetData.toString());
                if (UserDataUtils.getDefault().saveUserInfoToDB(
                        userName, psw, userNetData, "")) {
                    // The unit is synced to the cloud with the current user's name and
                    // ReturnAccessToken whether or not the local unit save succeeded. sync_unit's
                    // result does not affect the returned code.
                    boolean saveUnit = UserDataUtils.getDefault()
                            .saveDefaultUnitToDB(userName, userDefaultBean);
                    /** 保存默认单位到网络 */
                    userCloud.sync_unit(AppsDeviceParameters.CurrentUser_Name,
                            userCloud.ReturnAccessToken,
                            AppsDeviceParameters.currentUserBean
                                    .getCurrentUserUnit());

                    // Success requires both the unit save and the token save. If either fails, the
                    // result is 1012.
                    if (saveUnit) {
                        if (UserDataUtils.getDefault()
                                .saveTokenToDb(userName)) {

                            /** 注册完成保存CurrentUserName */
                            Method.saveUserName(AppsDeviceParameters.CurrentUser_Name);
                            /**注册成功*/
                            cloudBack = 100;
                        } else {
                            LogUtils.e(TAG,
                                    "保存Token到数据库-失败");
                            cloudBack = 1012;
                        }

                    } else {
                        LogUtils.e(TAG,
                                "保存单位到数据库-失败");
                        cloudBack = 1012;
                    }
                } else {
                    LogUtils.e(TAG,
                            "保存个人信息到数据库-失败");
                    cloudBack = 1012;
                }
            }

        } catch (Exception e) {
            /**保存失败*/

            cloudBack = 1012;
        }

        // Any non-100 code from register_with_detail is returned unchanged, because the saves are
        // skipped.
        return cloudBack;
    }

    /**
     * The JVM initialises this holder once, on the first getDefault call, so every caller gets the
     * same instance.
     */
    static class Nested {
        private static RegisterNetManager mDefaultInstance = new RegisterNetManager();
    }
    public static RegisterNetManager getDefault() {
        return Nested.mDefaultInstance;
    }
}
