/*
 * Keeps the current user's stored weight in TB_UserInfo in step with new readings and pushes the
 * updated profile to the cloud. The constructor stores the Context and builds the DataBaseTools
 * that every query uses. updateCurrentUserWeight compares the new value with the stored weight; if
 * they are close enough, resetCurrentUserWeight writes it and calls postUserInfo. postUserInfo
 * reads the full row through getTBUserInfo and uploads it on a new thread. Every query selects the
 * row whose UserName equals AppsDeviceParameters.CurrentUser_Name.
 */
package com.ellelor.test.hs;

import android.content.Context;
import android.database.Cursor;

import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.DataBaseTools;
import com.ellelor.login.dao.Data_TB_UserInfo;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;

public class HsCommonController {

    private Context context;
    /**
     * Built once by init from the context passed to the constructor.
     */
    private DataBaseTools db;

    public HsCommonController(Context context) {
        this.context = context;
        init();
    }

    public void init() {
        db = new DataBaseTools(getContext());
    }

    public void updateCurrentUserWeight(float weight) {
        // Accepts a weight only within 3 of the stored value: with 65 stored, a new 67.5
        // (difference 2.5) is written and a new 70 (difference 5) is ignored. With no user row the
        // stored value reads 0, so only a weight within 3 of zero passes.
        if (Math.abs(weight - getCurrentUserWeight()) <= 3) {
            resetCurrentUserWeight(weight);
        }
    }

    public void resetCurrentUserWeight(float weight) {
        String whereClause = "UserName = '"
                + AppsDeviceParameters.CurrentUser_Name.replace("'", "\'\'") + "' ";
        // The weight is written before the upload so that postUserInfo reads the new value back
        // from the table.
        db.updateData("TB_UserInfo", whereClause, "Weight=" + weight);

        // 体重修改后上传用户档案到云端
        postUserInfo();
    }

    /**
     * Returns 0 when the cursor is null or the user has no row.
     */
    public float getCurrentUserWeight() {
        String[] columns = new String[] { "Weight" };
        float weight = 0;
        String whereClause = "UserName = '"
                + AppsDeviceParameters.CurrentUser_Name.replace("'", "\'\'") + "' ";
        Cursor cursor = db.selectData("TB_UserInfo", columns, whereClause);
        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToFirst();
            weight = cursor.getFloat(cursor.getColumnIndex("Weight"));
        }
        return weight;
    }

    public void postUserInfo() {
        // Nothing is uploaded when there is no network connection or no user row, and nothing here
        // retries.
        boolean islogin = Method.isNetworkConnected(getContext());
        if (islogin) {
            Data_TB_UserInfo userinfo = getTBUserInfo();
            if (userinfo != null) {
                final CommCloudUserV5 cuser = new CommCloudUserV5(getContext());
                final UserNetData userData = new UserNetData();
                userData.setActivityLevel(userinfo.getActivityLevel());
                userData.setBirthday(userinfo.getBirthDay());
                // The single stored email fills the email array and also the iHealthID used as the
                // upload account.
                String[] email = new String[] { userinfo.getEmail() };
                userData.setEmail(email);
                userData.setGender(userinfo.getGender());
                userData.setHeight(userinfo.getHeight());
                userData.setID(userinfo.getUserId());
                userData.setiHealthID(userinfo.getEmail());
                userData.setIsSporter(userinfo.getIsSporter());
                userData.setLanguage(userinfo.getLanguage());
                // The table keeps no last name (LastTime is the last sign-in time), so it goes empty.
                userData.setLastName("");
                userData.getLogo().setTS(userinfo.getLogoTS());
                userData.getLogo().setData(userinfo.getLogo());
                userData.setName(userinfo.getName());
                userData.setNation(userinfo.getNation());
                userData.setTS(userinfo.getTS());
                userData.setUsecloud(userinfo.getUserCloud());
                userData.setUserIdx(userinfo.getUserIdx());
                userData.setUserNation(userinfo.getUserNation());
                userData.setWeight(userinfo.getWeight());

                // The caller returns before the upload finishes; failures are only printed, and no
                // result comes back to the caller.
                Thread postThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The access token is looked up by the same iHealthID inside the
                            // thread, at upload time.
                            cuser.uploadUserInfo(userData.getiHealthID(), SpCloudUtil
                                    .getAccessToken(userData.getiHealthID()), userData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                postThread.start();
            }
        }
    }

    /**
     * Copies each listed TB_UserInfo column from the first matching row into a new
     * Data_TB_UserInfo, and returns null if the cursor is null or empty.
     */
    public Data_TB_UserInfo getTBUserInfo() {
        Data_TB_UserInfo model = null;
        String whereClause = "UserName = '"
                + AppsDeviceParameters.CurrentUser_Name.replace("'", "\'\'") + "' ";
        Cursor cursor = db.selectData("TB_UserInfo", null, whereClause);
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                model = new Data_TB_UserInfo();
                model.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
                model.setPassWord(cursor.getString(cursor.getColumnIndex("PassWord")));
                model.setUserId(cursor.getInt(cursor.getColumnIndex("UserId")));
                model.setBirthDay(cursor.getLong(cursor.getColumnIndex("BirthDay")));
                model.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
                model.setGender(cursor.getInt(cursor.getColumnIndex("Gender")));
                model.setIsSporter(cursor.getInt(cursor.getColumnIndex("IsSporter")));
                model.setName(cursor.getString(cursor.getColumnIndex("Name")));
                model.setHeight(cursor.getInt(cursor.getColumnIndex("Height")));
                model.setWeight(cursor.getFloat(cursor.getColumnIndex("Weight")));
                model.setNation(cursor.getString(cursor.getColumnIndex("Nation")));
                model.setUserNation(cursor.getString(cursor.getColumnIndex("User_NationChoose")));
                model.setLanguage(cursor.getString(cursor.getColumnIndex("Language")));
                model.setUserCloud(cursor.getInt(cursor.getColumnIndex("UserCloud")));
                model.setTS(cursor.getLong(cursor.getColumnIndex("TS")));
                model.setLogo(cursor.getString(cursor.getColumnIndex("Logo")));
                model.setLogoTS(cursor.getLong(cursor.getColumnIndex("LogoTS")));
                model.setCloudUserMac(cursor.getString(cursor.getColumnIndex("cloudUserMac")));
                model.setActivityLevel(cursor.getInt(cursor.getColumnIndex("ActivityLevel")));
                model.setIsRememberPassword(cursor.getInt(cursor
                        .getColumnIndex("IsRememberPassword")));
                model.setAntoLogin(cursor.getInt(cursor.getColumnIndex("AntoLogin")));
                model.setLastTime(cursor.getString(cursor.getColumnIndex("LastTime")));
                model.setTimeZone(cursor.getString(cursor.getColumnIndex("TimeZone")));

            }
        }
        return model;
    }

    public Context getContext() {
        return context;
    }

    /**
     * db keeps the context it was built with and only follows a new context if init() runs again.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
