/*
 * Reads and writes the app's local tables of user accounts, unit settings and Spo2, blood pressure
 * and weight rows through one static DataBaseTools, building each WHERE clause by string
 * concatenation with single quotes doubled in string values. The multi-user loaders fill
 * caller-owned lists and report to a Handler with 5004 when rows exist or 5003 when none do. The
 * paging readers clamp startIndex and total to the row count, copy rows through the *Breakloading
 * helpers and sort newest first. The send*Shealth methods post rows whose time is absent from a
 * given list to AppsDeviceParameters.shealthHandler.
 */
package com.ellelor.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.dao.UserUnitData;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_BPMeasureResult;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.db.bean.Data_TB_WeightonLineResult;
import com.ellelor.log.LogUtils;
import com.ellelor.login.dao.Data_TB_Unit;
import com.ellelor.login.dao.Data_TB_UserInfo;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.mulituser.MulitUserInfoBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Instance methods are reached through getInstance(), while the paging readers, counters and a few
 * user helpers are static. Both kinds share the one static db field, so they all see the same
 * database helper.
 */
public class DbUtils {
    /**
     * Holds the result of the most recent setUpdateUserinfo call. Every path through that method
     * assigns it before the return, so the unboxing in its return statement never meets the
     * field's initial null.
     */
    private Boolean dbAdd;
    /**
     * Created when the class is first initialized, using the context from UIUtils.getContext().
     * That context must therefore already be available the first time any DbUtils member is
     * touched, static or not.
     */
    static DataBaseTools db = new DataBaseTools(UIUtils.getContext());

    /**
     * Holder-class singleton: JVM class initialization of DbUtilsHolder creates the single
     * instance once, on the first call to this method, and no earlier.
     */
    public static DbUtils getInstance() {
        return DbUtilsHolder.instance;
    }

    private static class DbUtilsHolder {
        static DbUtils instance = new DbUtils();
    }

    /**
     * Deletes every TB_UserInfo row whose UserName equals the argument. String.valueOf turns a
     * null argument into the text "null", so a null name matches rows named 'null' instead of
     * throwing.
     */
    public static void DeleteUserInfo(String name) {
        String where = "UserName =" + "'" + String.valueOf(name).replace("'", "''") + "'";
        db.deleteData("TB_UserInfo", where);
    }

    public static void UpUserinfo_lasttime() {
        //修改数据库时间字段
        Date currentTime = new Date();
        // LastTime is stored as the text produced by TestDate.getDateStr_yyMMdd for the moment of
        // the call.
        String currentTime_str = TestDate.getDateStr_yyMMdd(currentTime);
        // Requires AppsDeviceParameters.currentUserBean and its current user info to be set; only
        // the row of that user name is updated.
        String where = "UserName= '" + AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName().replace("'", "''") + "'";
        db.updateData("TB_UserInfo", where, "LastTime= '" + currentTime_str.replace("'", "''") + "'");
    }

    /**
     * Fills four caller-owned lists on a ShortPool thread, one entry per TB_UserInfo row whose
     * user has not been marked as logged out, and then signals the handler. A photo entry is "-1"
     * when Logo is empty or LogoTS has five or fewer characters; otherwise it is the Logo file
     * name, added only when Method.isHaveSdcard() is true.
     */
    public void getMulitUser(final Handler handler, final List<String> list_name, final List<String> list_psd,
                             final List<String> list_nickname, final List<String> list_photo) {
        LogUtils.i("开始获取数据库信息：");
        ThreadManager.getShortPool().execute(new Runnable() {

            @Override
            public void run() {
                // The lists are cleared and filled on the worker thread, so the caller must not
                // read them until message 5004 or 5003 reaches its handler.
                list_name.clear();
                list_psd.clear();
                list_nickname.clear();
                list_photo.clear();
                Cursor cursor = db.selectData("TB_UserInfo", null, null);
                LogUtils.i("数据条数：" + cursor.getCount() + "--" + list_name.size());
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String name = cursor.getString(cursor.getColumnIndex("UserName"));
                        // Appending a space and trimming turns a null preference into the text
                        // "null", so contains never runs on null. The check is a substring test on
                        // the stored logout value: with a stored value of "annab", a user named
                        // "anna" is skipped as well.
                        if (!(SharedPreferencesUtils.getPreferenceString(Constants.USER_LOGOUT, Constants.LOGOUT_USERNAME) + " ").trim().contains(name)) {
                            String pass = cursor.getString(cursor.getColumnIndex("PassWord"));
                            String nickname = cursor.getString(cursor.getColumnIndex("Name"));
                            cursor.getString(cursor.getColumnIndex("UserId"));
                            LogUtils.i("开始循环获取数据：" + name + "昵称：" + nickname);
                            list_name.add(name);
                            list_psd.add(pass);
                            list_nickname.add(nickname);
                            // Both Logo and LogoTS must be non-null here, because equals and
                            // length are called on them directly.
                            if (cursor.getString(cursor.getColumnIndex("Logo"))
                                    .equals("")
                                    || cursor.getString(
                                    cursor.getColumnIndex("LogoTS"))
                                    .length() <= 5) {
                                // "-1" is the placeholder for a user without a usable photo,
                                // keeping that user's photo slot filled.
                                list_photo.add("-1");
                            } else {
                                if (Method.isHaveSdcard()) {
                                    String fileName = cursor
                                            .getString(cursor
                                                    .getColumnIndex("Logo"));
                                    // StringUtils.isEmpty gives a second fallback to "-1" when the
                                    // Logo value is empty by that helper's rule.
                                    fileName = StringUtils.isEmpty(fileName) ? "-1" : fileName;
                                    list_photo.add(fileName);
                                }

                            }
                        }
                        cursor.moveToNext();
                    }
                    // 5004 is sent whenever the table had rows, even if every row was skipped by
                    // the logout check, so the lists may be empty when it arrives.
                    handler.obtainMessage(5004).sendToTarget();
                } else {
                    // 5003 means TB_UserInfo returned no rows; all four lists are left empty.
                    handler.obtainMessage(5003).sendToTarget();
                }
                cursor.close();
            }
        });

    }

    /**
     * Same scan as the threaded getMulitUser, but it runs on the calling thread, so the lists are
     * filled and the message is queued before it returns. It also copies each nickname into
     * list_nickname2.
     */
    public void getMulitUserTemp(final Handler handler, final List<String> list_name,
                                 final List<String> list_psd, final List<String> list_nickname,
                                 final List<String> list_photo, final List<String> list_nickname2) {
        LogUtils.i("开始获取数据库信息：");
        list_name.clear();
        list_psd.clear();
        list_nickname.clear();
        list_photo.clear();
        // All five lists are cleared before reading, so an empty table leaves every one of them
        // empty.
        list_nickname2.clear();
        Cursor cursor = db.selectData("TB_UserInfo", null, null);
        LogUtils.i("数据条数：" + cursor.getCount() + "--" + list_name.size());
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String name = cursor.getString(cursor.getColumnIndex("UserName"));
                if (!(SharedPreferencesUtils.getPreferenceString(Constants.USER_LOGOUT, Constants.LOGOUT_USERNAME) + " ").trim().contains(name)) {
                    String pass = cursor.getString(cursor.getColumnIndex("PassWord"));
                    String nickname = cursor.getString(cursor.getColumnIndex("Name"));
                    cursor.getString(cursor.getColumnIndex("UserId"));
                    LogUtils.i("开始循环获取数据：" + name + "昵称：" + nickname);
                    list_name.add(name);
                    list_psd.add(pass);
                    list_nickname.add(nickname);
                    list_nickname2.add(nickname);
                    // Unlike the threaded version, a user without a usable photo adds nothing to
                    // list_photo, so list_photo holds entries only for users with a stored photo
                    // and its indexes do not follow list_name.
                    if (cursor.getString(cursor.getColumnIndex("Logo"))
                            .equals("")
                            || cursor.getString(
                            cursor.getColumnIndex("LogoTS"))
                            .length() <= 5) {

                    } else {
                        if (Method.isHaveSdcard()) {
                            String fileName = cursor
                                    .getString(cursor
                                            .getColumnIndex("Logo"));
                            fileName = StringUtils.isEmpty(fileName) ? "-1" : fileName;
                            list_photo.add(fileName);
                        }

                    }
                }
                cursor.moveToNext();
            }
            // The message is queued on the handler's thread; by then the lists are already
            // complete, since this method is synchronous.
            handler.obtainMessage(5004).sendToTarget();
        } else {
            handler.obtainMessage(5003).sendToTarget();
        }
        cursor.close();
    }

    /**
     * Fills the four lists held by the MulitUserInfoBean on a ShortPool thread. Unlike the list
     * version, it applies no logout filter, so every TB_UserInfo row is included, and users
     * without a usable photo add nothing to the photo list.
     */
    public void getMulitUser(final Handler handler, final MulitUserInfoBean mMulitUserInfoBean) {
        ThreadManager.getShortPool().execute(new Runnable() {

            @Override
            public void run() {
                // The bean's lists are cleared on the worker thread, so the bean should not be
                // read until 5004 or 5003 arrives.
                mMulitUserInfoBean.getList_name().clear();
                mMulitUserInfoBean.getList_psd().clear();
                mMulitUserInfoBean.getList_nickname().clear();
                mMulitUserInfoBean.getList_photo().clear();
                Cursor cursor = db.selectData("TB_UserInfo", null, null);
                LogUtils.i("数据条数：" + cursor.getCount());
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String name = cursor.getString(cursor.getColumnIndex("UserName"));
                        String pass = cursor.getString(cursor.getColumnIndex("PassWord"));
                        String nickname = cursor.getString(cursor.getColumnIndex("Name"));
                        mMulitUserInfoBean.getList_name().add(name);
                        mMulitUserInfoBean.getList_psd().add(pass);
                        mMulitUserInfoBean.getList_nickname().add(nickname);
                        if (cursor.getString(cursor.getColumnIndex("Logo"))
                                .equals("")
                                || cursor.getString(
                                cursor.getColumnIndex("LogoTS"))
                                .length() <= 5) {
                        } else {
                            if (Method.isHaveSdcard()) {
                                String fileName = cursor
                                        .getString(cursor
                                                .getColumnIndex("Logo"));
                                fileName = StringUtils.isEmpty(fileName) ? "-1" : fileName;
                                mMulitUserInfoBean.getList_photo().add(fileName);
                            }

                        }
                        cursor.moveToNext();
                    }
                    // 5004 follows a table with at least one row; 5003 an empty one.
                    handler.obtainMessage(5004).sendToTarget();
                } else {
                    handler.obtainMessage(5003).sendToTarget();
                }
                cursor.close();
            }
        });

    }

    /**
     * Returns the number of rows in TB_UserInfo, or 0 when selectData returns null.
     */
    public int getUserCount() {
        Cursor cursor = db.selectData("TB_UserInfo", null, null);
        return cursor != null ? cursor.getCount() : 0;
    }

    /**
     * Expects TB_UserInfo to hold at least one row: on an empty table moveToFirst leaves the
     * cursor unpositioned and the getString call throws. The result is the UserName of whichever
     * row the query returns first.
     */
    public String getFirstUserName() {
        Cursor cursor = db.selectData("TB_UserInfo", null, null);
        cursor.moveToFirst();
        String name = cursor.getString(cursor.getColumnIndex("UserName"));
        LogUtils.i("查看名字" + name);

        return name;
    }

    /**
     * Same precondition as getFirstUserName, but it returns the Name column of the first row
     * returned.
     */
    public String getFirstUserNickName() {
        String nickname = null;
        Cursor cursor = db.selectData("TB_UserInfo", null, null);
        cursor.moveToFirst();
        nickname = cursor.getString(cursor.getColumnIndex("Name"));
        LogUtils.i("查看名字" + nickname);
        return nickname;
    }

    /**
     * Only the first row of TB_UserInfo whose UserId matches is examined. Its UserName is returned
     * when its UserId equals the argument and the name is not empty. Otherwise the result is null.
     */
    public String getUserNameById(int UserId) {
        String name = null;
        Cursor cursor = null;
        // The integer id is embedded inside quotes; being an int, it cannot carry a quote of its
        // own.
        String where = "UserId=" + "'" + UserId + "'";

        cursor = db.selectData("TB_UserInfo", null, where);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (!cursor.getString(cursor.getColumnIndex("UserName")).equals("") && (UserId == cursor.getInt(cursor.getColumnIndex("UserId")))) {
                name = cursor.getString(cursor
                        .getColumnIndex("UserName"));
            }

        }
        cursor.close();
        return name;
    }

    /**
     * Returns the Logo file name of the first matching row when Logo is non-empty and LogoTS is
     * longer than five characters, and null otherwise or when no row matches. The name argument
     * must not be null, since replace is called on it.
     */
    public String getUserPhotoName(String name) {
        String image_name = null;
        Cursor cursor = null;
        String where = "UserName=" + "'" + name.replace("'", "''") + "'";

        cursor = db.selectData("TB_UserInfo", null, where);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (!cursor.getString(cursor.getColumnIndex("Logo")).equals("")
                    && cursor.getString(cursor.getColumnIndex("LogoTS"))
                    .length() > 5) {
                image_name = cursor.getString(cursor
                        .getColumnIndex("Logo"));
            }

        }
        cursor.close();
        return image_name;
    }

    /**
     * Loads the user's photo bitmap from the stored Logo file name. Every matching row is visited,
     * and the last one that passes the Logo and LogoTS checks sets the result. Without an SD card,
     * or when no row qualifies, null is returned.
     */
    public Bitmap getUserPhoto(String name) {
        Bitmap pic = null;

        Cursor cursor = null;
        String where = "UserName=" + "'" + name.replace("'", "''") + "'";

        cursor = db.selectData("TB_UserInfo", null, where);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (!cursor.getString(cursor.getColumnIndex("Logo")).equals("")
                        && cursor.getString(cursor.getColumnIndex("LogoTS"))
                        .length() > 5) {
                    if (Method.isHaveSdcard()) {
                        try {
                            String fileName = cursor
                                    .getString(cursor
                                            .getColumnIndex("Logo"));
                            // An empty file name yields null without reading anything. An
                            // IOException from Method.readMyBitmap is printed and leaves pic at
                            // its previous value.
                            pic = StringUtils.isEmpty(fileName) ? null : Method
                                    .readMyBitmap(fileName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        return pic;
    }

    /**
     * Returns the PassWord column of the first row for this user name, or an empty string when the
     * user is not found.
     */
    public String getPassWord(String name) {
        String pass = "";
        Cursor cursor = db.selectData("TB_UserInfo", null, "UserName = " + "'" + name.replace("'", "''") + "'");
        if (cursor.getCount() > 0 && cursor != null) {
            cursor.moveToFirst();
            pass = cursor.getString(cursor.getColumnIndex("PassWord"));
        } else {
            LogUtils.i("--没有该用户");
        }
        cursor.close();
        return pass;
    }

    /**
     * 获取登录状态
     */
    public int[] getLoginStation(String name) {
        // Index 0 receives AntoLogin and index 1 receives IsRememberPassword. Both stay 0 when the
        // user has no row, so a missing user reads the same as one with both flags cleared.
        int[] a = new int[2];
        a[0] = 0;
        a[1] = 0;
        Cursor cursor = db.selectData("TB_UserInfo", null, "UserName = " + "'" + name.replace("'", "''") + "'");
        if (cursor.getCount() > 0 && cursor != null) {
            cursor.moveToFirst();
            cursor.getString(cursor.getColumnIndex("UserName"));
            cursor.getString(cursor.getColumnIndex("PassWord"));
            a[0] = cursor.getInt(cursor.getColumnIndex("AntoLogin"));
            a[1] = cursor.getInt(cursor.getColumnIndex("IsRememberPassword"));
        } else {
            LogUtils.i("--没有该用户");
        }
        LogUtils.i("--str[0]:" + a[0] + "--str[1]:" + a[1]);
        cursor.close();
        return a;
    }

    /**
     * The where argument is a column name, not a clause: the current user's name is appended as an
     * equality test. For example, deleteTable("TB_Unit", "UserName") with current user bob deletes
     * rows where UserName == 'bob'. AppsDeviceParameters.CurrentUser_Name must be non-null.
     */
    public void deleteTable(String TBname, String where) {
        where = where + " == '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";
        LogUtils.i("shanchu :" + db.deleteData(TBname, where));
    }

    /**
     * Looks up the RegionHost stored in TB_USERTOKEN for this iHealthID and returns it when a row
     * exists.
     */
    public String GetHost(String userName) {
        String getHost;
        String where = "iHealthID == " + "'" + userName.replace("'", "''") + "'";
        Cursor cursor = db.selectData("TB_USERTOKEN", null, where);
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
            getHost = cursor.getString(cursor.getColumnIndex("RegionHost"));
        } else {
            // Fixed default host, returned when the user has no token row.
            getHost = "https://api.vendor.example:443";
        }
        cursor.close();
        return getHost;
    }

    /**
     * Copies the seven unit values of the user's TB_Unit row and their timestamps into the
     * caller's bean and returns that same bean. When the user has no TB_Unit row, the bean comes
     * back unchanged.
     */
    public UserUnitData getUnitInfo(String name, UserUnitData dataBean) {

        Cursor cursor = null;
        String where = "UserName=" + "'" + name.replace("'", "''") + "'";

        cursor = db.selectData("TB_Unit", null, where);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int weightUnit = cursor.getInt(cursor
                    .getColumnIndex("WeightUnit"));
            long weightUnit_TS = cursor.getLong(cursor
                    .getColumnIndex("WeightUnitTS"));
            int HeightUnit = cursor.getInt(cursor
                    .getColumnIndex("HeightUnit"));
            long HeightUnit_TS = cursor.getLong(cursor
                    .getColumnIndex("HeightUnitTS"));
            int BPUnit = cursor.getInt(cursor
                    .getColumnIndex("BPUnit"));
            long BPUnit_TS = cursor.getLong(cursor
                    .getColumnIndex("BPUnitTS"));
            int BGUnit = cursor.getInt(cursor
                    .getColumnIndex("BGUnit"));
            long BGUnit_TS = cursor.getLong(cursor
                    .getColumnIndex("BGUnitTS"));
            int FoodWeightUnit = cursor.getInt(cursor
                    .getColumnIndex("FoodWeightUnit"));
            long FoodWeightUnit_TS = cursor.getLong(cursor
                    .getColumnIndex("FoodWeightUnitTS"));
            int LengthUnit = cursor.getInt(cursor
                    .getColumnIndex("LengthUnit"));
            long LengthUnit_TS = cursor.getLong(cursor
                    .getColumnIndex("LengthUnitTS"));
            int TempUnit = cursor.getInt(cursor
                    .getColumnIndex("TempUnit"));
            long TempUnit_TS = cursor.getLong(cursor
                    .getColumnIndex("TempUnitTS"));

            //单位
            dataBean.setWeight(weightUnit);
            // Each unit is copied together with its own timestamp, so a later comparison of
            // timestamps can tell which side changed a unit more recently.
            dataBean.setWeight_TS(StringUtils.String2L((StringUtils.isEmpty(weightUnit_TS + "")) ? Method.getTS() + "" : weightUnit_TS + ""));

            dataBean.setHeight(HeightUnit);
            dataBean.setHeight_TS(StringUtils.String2L((StringUtils.isEmpty(HeightUnit_TS + "")) ? Method.getTS() + "" : HeightUnit_TS + ""));

            // BP falls back to "0", while BG, FoodWeight and LengthUnit fall back to "1", whenever
            // StringUtils.isEmpty reports the text empty.
            dataBean.setBP(StringUtils.String2Int(StringUtils.isEmpty(BPUnit + "") ? "0" : BPUnit + ""));
            dataBean.setBP_TS(StringUtils.String2L((StringUtils.isEmpty(BPUnit_TS + "")) ? Method.getTS() + "" : BPUnit_TS + ""));

            dataBean.setBG(StringUtils.String2Int(StringUtils.isEmpty(BGUnit + "") ? "1" : BGUnit + ""));
            dataBean.setBG_TS(StringUtils.String2L((StringUtils.isEmpty(BGUnit_TS + "")) ? Method.getTS() + "" : BGUnit_TS + ""));

            dataBean.setFoodWeight(StringUtils.String2Int(StringUtils.isEmpty(FoodWeightUnit + "") ? "1" : FoodWeightUnit + ""));
            dataBean.setFoodWeight_TS(StringUtils.String2L((StringUtils.isEmpty(FoodWeightUnit_TS + "")) ? Method.getTS() + "" : FoodWeightUnit_TS + ""));

            dataBean.setLengthUnit(StringUtils.String2Int(StringUtils.isEmpty(LengthUnit + "") ? "1" : LengthUnit + ""));
            dataBean.setLengthUnitTS(StringUtils.String2L((StringUtils.isEmpty(LengthUnit_TS + "")) ? Method.getTS() + "" : LengthUnit_TS + ""));

            dataBean.setTemperatureUnit(TempUnit);
            dataBean.setTemperatureTS(StringUtils.String2L((StringUtils.isEmpty(TempUnit_TS + "")) ? Method.getTS() + "" : TempUnit_TS + ""));

        }
        cursor.close();
        return dataBean;
    }

    /**
     * Copies the profile columns of the user's first TB_UserInfo row into the caller's bean and
     * returns that same bean. When no row matches, the bean is returned unchanged and only logged.
     */
    public UserNetData getUserInfo(String name, UserNetData dataBean) {

        Cursor cursor = null;
        String where = "UserName=" + "'" + name.replace("'", "''") + "'";

        cursor = db.selectData("TB_UserInfo", null, where);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String birthday = cursor.getString(cursor
                    .getColumnIndex("BirthDay"));
            String weight = cursor.getString(cursor
                    .getColumnIndex("Weight"));
            String height = cursor.getString(cursor
                    .getColumnIndex("Height"));
            String nation = cursor.getString(cursor
                    .getColumnIndex("User_NationChoose"));
            String user_name = cursor.getString(cursor
                    .getColumnIndex("Name"));
            String gender = cursor.getString(cursor
                    .getColumnIndex("Gender"));
            String isSporter = cursor.getString(cursor
                    .getColumnIndex("IsSporter"));
            String userid = cursor.getString(cursor
                    .getColumnIndex("UserId"));
            String activitylevel = cursor.getString(cursor
                    .getColumnIndex("ActivityLevel"));
            LogUtils.i("bir:" + birthday);
            // Empty values take fixed defaults before conversion: birthday, weight and height 0,
            // IsSporter 2, ActivityLevel 1, and an empty string for nation and name.
            dataBean.setBirthday(StringUtils.String2L((StringUtils.isEmpty(birthday)) ? "0" : birthday));
            dataBean.setWeight(StringUtils.String2F((StringUtils.isEmpty(weight)) ? "0" : weight));
            dataBean.setHeight(StringUtils.String2Int((StringUtils.isEmpty(height)) ? "0" : height));
            dataBean.setUserNation((StringUtils.isEmpty(nation)) ? "" : nation);
            dataBean.setName((StringUtils.isEmpty(user_name)) ? "" : user_name);
            dataBean.setGender(StringUtils.String2Int((StringUtils.isEmpty(gender)) ? "" : gender));
            dataBean.setIsSporter(StringUtils.String2Int(StringUtils.isEmpty(isSporter) ? "2" : isSporter));
            dataBean.setID(StringUtils.String2Int((StringUtils.isEmpty(userid)) ? "" : userid));
            dataBean.setActivityLevel(StringUtils.String2Int((StringUtils.isEmpty(activitylevel)) ? "1" : activitylevel));
        }
        LogUtils.i("bir usernetdata:" + dataBean.toString());
        cursor.close();
        return dataBean;
    }

    /**
     * Replaces the user's TB_UserInfo row: existing rows for username are deleted, then
     * accounts_Data is inserted. The username argument selects the rows to delete; the inserted
     * row's contents come only from accounts_Data. Returns the insert result, or false when an
     * exception is thrown.
     */
    public boolean setUpdateUserinfo(String username,
                                     Data_TB_UserInfo accounts_Data) {
        String where = "UserName = " + "'" + username.replace("'", "''") + "' ";
        Cursor cursor = null;
        try {
            cursor = db.selectData("TB_UserInfo", null, where);

            if (cursor != null && cursor.getCount() > 0) {
                // Delete and insert are separate calls, so if addData fails after the delete the
                // user has no row and false is returned.
                db.deleteData("TB_UserInfo", where);
                cursor.close();
                dbAdd = db
                        .addData("TB_UserInfo", accounts_Data);
                LogUtils.i("用户保存成功了");
            } else {
                dbAdd = db
                        .addData("TB_UserInfo", accounts_Data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dbAdd = false;
            LogUtils.i("用户保存失败了" + e.toString());
        }
        return dbAdd;
    }

    /**
     * Same delete-then-insert replacement as setUpdateUserinfo, applied to TB_Unit and without
     * exception handling, so a failure in either call propagates to the caller.
     */
    public boolean setUpdateUserunit(String username, Data_TB_Unit accounts_Data) {
        String where = "UserName = " + "'" + username.replace("'", "''") + "'";
        Cursor cursor = db.selectData("TB_Unit", null, where);
        if (cursor != null && cursor.getCount() > 0) {
            db.deleteData("TB_Unit", where);
            cursor.close();
        }
        return db.addData("TB_Unit", accounts_Data);
    }

    /**
     * Runs only when the stored "shealth_username" preference equals the current user. It collects
     * that user's TB_Spo2Result rows with ChangeType other than 2, skips rows whose PhoneDataID
     * contains "shealth" and rows whose MeasureTime already appears in the list, and posts the
     * rest to shealthHandler with what 12.
     */
    public void sendPoShealth(List<String> list) {
        String shealth_username = SharedPreferencesUtils.getPreferenceString(
                Constants.ISLOGIN, "shealth_username");
        // After the inner loop, judge is 0 only when some list entry matched the current row, so
        // with an empty list every eligible row is sent.
        int judge = 1;
        if (shealth_username
                .equals(AppsDeviceParameters.CurrentUser_Name)) {
            List<Data_TB_Spo2Result> OnLineData = new ArrayList<Data_TB_Spo2Result>();
            String where = "iHealthID = '"
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'and ChangeType<>2";
            Cursor cursorday = DbUtils.db.selectData("TB_Spo2Result", null,
                    where);
            if (cursorday != null && cursorday.getCount() > 0) {
                cursorday.moveToFirst();
                while (!cursorday.isAfterLast()) {
                    Data_TB_Spo2Result PO = new Data_TB_Spo2Result();
                    long MeasureTime = cursorday
                            .getLong(cursorday
                                    .getColumnIndex("MeasureTime"));
                    if (!cursorday
                            .getString(cursorday
                                    .getColumnIndex("PhoneDataID"))
                            .contains("shealth")) {
                        for (int j = 0; j < list.size(); j++) {
                            // Each list entry is parsed as a long and divided by 1000 before
                            // comparison; integer division drops the remainder, so "1500000123"
                            // matches a MeasureTime of 1500000.
                            if (MeasureTime == StringUtils.String2L(list.get(j)) / 1000) {
                                judge = 0;
                                // Setting j to list.size() ends the loop at the first match,
                                // leaving judge at 0.
                                j = list.size();
                            } else
                                judge = 1;
                        }
                        if (judge == 1) {
                            PO.setNote(cursorday.getString(cursorday.getColumnIndex("Note")));
                            PO.setPhoneCreateTime(cursorday.getLong(cursorday.getColumnIndex("PhoneCreateTime")));
                            PO.setMeasureTime(cursorday.getLong(cursorday.getColumnIndex("MeasureTime")));
                            PO.setTimeZone(cursorday.getFloat(cursorday.getColumnIndex("TimeZone")));
                            PO.setResult(cursorday.getInt(cursorday.getColumnIndex("Result")));
                            PO.setPR(cursorday.getInt(cursorday.getColumnIndex("PR")));
                            OnLineData.add(PO);
                        }

                    }

                    cursorday.moveToNext();
                }
                // The list is posted even when every row was filtered out, so the receiver can get
                // an empty list.
                AppsDeviceParameters.shealthHandler.obtainMessage(12,
                        OnLineData).sendToTarget();
                cursorday.close();
            } else {
                LogUtils.i("本地po没有数据");
            }
        } else
            LogUtils.i("shealth 没有授权当前用户");
    }

    /**
     * Blood-pressure version of the same export: rows come from TB_BPResult keyed by iHealthCloud
     * with changeType other than 2. dataCreatTime is the value matched against the list, bpDataID
     * containing "shealth" is skipped, and the message uses what 11.
     */
    public void sendBpShealth(List<String> list) {
        String shealth_username = SharedPreferencesUtils.getPreferenceString(
                Constants.ISLOGIN, "shealth_username");
        int judge = 1;
        List<Data_TB_BPMeasureResult> OnLineData = new ArrayList<Data_TB_BPMeasureResult>();
        if (shealth_username
                .equals(AppsDeviceParameters.CurrentUser_Name)) {

            String wherebp = "iHealthCloud = '"
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
                    + " and changeType <> 2";
            Cursor cursorday = DbUtils.db.selectData("TB_BPResult", null,
                    wherebp);
            if (cursorday != null && cursorday.getCount() > 0) {

                cursorday.moveToFirst();
                while (!cursorday.isAfterLast()) {
                    Data_TB_BPMeasureResult PO = new Data_TB_BPMeasureResult();
                    long MeasureTime = cursorday
                            .getLong(cursorday
                                    .getColumnIndex("dataCreatTime"));
                    if (!cursorday
                            .getString(cursorday
                                    .getColumnIndex("bpDataID"))
                            .contains("shealth")) {
                        for (int j = 0; j < list.size(); j++) {
                            // Same matching rule as the Spo2 export: each list value divided by
                            // 1000 is compared with the row's dataCreatTime.
                            if (MeasureTime == StringUtils.String2L(list.get(j)) / 1000) {
                                judge = 0;
                                j = list.size();
                            } else
                                judge = 1;
                        }
                        if (judge == 1) {
                            PO.setBpNote(cursorday.getString(cursorday.getColumnIndex("bpNote")));
                            PO.setDataCreatTime(cursorday.getLong(cursorday.getColumnIndex("dataCreatTime")));
                            PO.setBpMeasureDate(cursorday.getLong(cursorday.getColumnIndex("bpMeasureDate")));
                            LogUtils.i("--" + cursorday.getLong(cursorday.getColumnIndex("bpMeasureDate")));
                            PO.setDia(cursorday.getFloat(cursorday.getColumnIndex("dia")));
                            PO.setSys(cursorday.getInt(cursorday.getColumnIndex("sys")));
                            PO.setPulse(cursorday.getInt(cursorday.getColumnIndex("pulse")));
                            PO.setTimeZone(cursorday.getFloat(cursorday.getColumnIndex("timeZone")));
                            OnLineData.add(PO);
                        }

                    }

                    cursorday.moveToNext();
                }

                // The posted list holds only sys, dia, pulse, note, time zone and the two time
                // columns of each row.
                AppsDeviceParameters.shealthHandler.obtainMessage(11,
                        OnLineData).sendToTarget();
                cursorday.close();
            } else {
                LogUtils.i("本地bp没有数据");
            }
        } else
            LogUtils.i("shealth 没有授权当前用户");
    }

    /**
     * Weight version of the same export: rows come from TB_WEIGHTONLINERESULT keyed by iHealthID
     * with ChangeType other than 2, MeasureTime is matched against the list, PhoneDataID
     * containing "shealth" is skipped, and the message uses what 13.
     */
    public void sendHsShealth(List<String> list) {
        String shealth_username = SharedPreferencesUtils.getPreferenceString(
                Constants.ISLOGIN, "shealth_username");
        int judge = 1;
        if (shealth_username
                .equals(AppsDeviceParameters.CurrentUser_Name)) {
            List<Data_TB_WeightonLineResult> OnLineData = new ArrayList<Data_TB_WeightonLineResult>();
            String wherehs = "iHealthID = '"
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"
                    + " and ChangeType <> 2";
            Cursor cursorday = DbUtils.db.selectData("TB_WEIGHTONLINERESULT",
                    null, wherehs);
            if (cursorday != null && cursorday.getCount() > 0) {

                cursorday.moveToFirst();
                while (!cursorday.isAfterLast()) {
                    Data_TB_WeightonLineResult PO = new Data_TB_WeightonLineResult();
                    long MeasureTime = cursorday
                            .getLong(cursorday
                                    .getColumnIndex("MeasureTime"));
                    if (!cursorday
                            .getString(cursorday
                                    .getColumnIndex("PhoneDataID"))
                            .contains("shealth")) {
                        for (int j = 0; j < list.size(); j++) {
                            // A row is left out when any list value divided by 1000 equals its
                            // MeasureTime.
                            if (MeasureTime == StringUtils.String2L(list.get(j)) / 1000) {
                                judge = 0;
                                j = list.size();
                            } else
                                judge = 1;
                        }
                        if (judge == 1) {
                            PO.setNote(cursorday
                                    .getString(cursorday
                                            .getColumnIndex("Note")));
                            PO.setPhoneCreateTime(cursorday
                                    .getLong(cursorday
                                            .getColumnIndex("PhoneCreateTime")));
                            PO.setMeasureTime(cursorday
                                    .getLong(cursorday
                                            .getColumnIndex("MeasureTime")));
                            PO.setWeightValue(cursorday
                                    .getFloat(cursorday
                                            .getColumnIndex("WeightValue")));
                            PO.setTimeZone(cursorday
                                    .getFloat(cursorday
                                            .getColumnIndex("TimeZone")));
                            OnLineData.add(PO);
                        }
                    }
                    cursorday.moveToNext();
                }
                // Logs each collected MeasureTime before posting; the list itself is not changed.
                for (int i = 0; i < OnLineData.size(); i++) {
                    LogUtils.i("132-" + OnLineData.get(i).getMeasureTime());
                }
                // Sent even when no rows passed the filters, in which case the receiver gets an
                // empty list.
                AppsDeviceParameters.shealthHandler.obtainMessage(13,
                        OnLineData).sendToTarget();
                cursorday.close();
            } else {
                LogUtils.i("本地hs没有数据");
            }
        } else
            LogUtils.i("shealth 没有授权当前用户");
    }

    public static int getPoOnlineCount() {
        // Counts every TB_Spo2Result row of the current user, with no ChangeType condition in the
        // clause; the order by text travels inside the where string.
        String where = "iHealthID='" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' order by MeasureTime DESC";
        Cursor cursorday = DbUtils.db.selectData("TB_Spo2Result", null, where,
                true);
        if (cursorday != null && cursorday.getCount() > 0) {
            return cursorday.getCount();
        } else {
            return 0;
        }
    }

    /**
     * Returns one page of the current user's Spo2 rows with ChangeType other than 2, newest first.
     * With 25 rows, startIndex 20 and total 10, 30 exceeds 25, so 25 - 20 = 5 rows at positions 20
     * to 24 are loaded. With startIndex 30 the clamped total is -5, the copy loop never runs and
     * an empty list comes back.
     */
    public static ArrayList<Data_TB_Spo2Result> getDataBasePO3Data(int startIndex, int total) {
        Cursor cursor = null;
        ArrayList<Data_TB_Spo2Result> PoData = new ArrayList<Data_TB_Spo2Result>();
        String where = "iHealthID='"
                + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' and ChangeType <> 2  order by MeasureTime DESC";
        cursor = db.selectData("TB_Spo2Result", null, where, true);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                //如果请求的总量 小于 Cursor.count下
                if (startIndex + total <= cursor.getCount()) {
                    // The requested page fits entirely inside the result, so exactly total rows
                    // are copied.
                    PoBreakloading(PoData, cursor, startIndex, total);
                }
                //如果请求的总量+startIndex大于 真实的总量 则只加载 剩下的几条
                else if (startIndex + total > cursor.getCount()) {
                    // Only the rows left after startIndex are copied, which keeps PoBreakloading
                    // from reading past the end of the cursor.
                    PoBreakloading(PoData, cursor, startIndex,
                            cursor.getCount() - startIndex);
                } else if (startIndex > cursor.getCount()) {
                }

            }
            cursor.close();
        }
        // Re-sorts the page by MeasureTime, larger values first, matching the DESC order of the
        // query.
        Collections.sort(PoData, new Comparator<Data_TB_Spo2Result>() {

            @Override
            public int compare(Data_TB_Spo2Result arg0,
                               Data_TB_Spo2Result arg1) {

                return arg1.getMeasureTime() > arg0.getMeasureTime() ? 1
                        : (-1);

            }
        });
        return PoData;
    }

    /**
     * 正常流程， 返回当前online表数据总数
     */
    public static int getHsOnlineCount() {
        // Counts all TB_WEIGHTONLINERESULT rows of the current user, with no ChangeType condition
        // in the clause.
        String where = "iHealthID='"
                + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' order by MeasureTime DESC";
        Cursor cursorday = DbUtils.db.selectData("TB_WEIGHTONLINERESULT",
                null, where, true);
        if (cursorday != null && cursorday.getCount() > 0) {
            return cursorday.getCount();
        } else {
            return 0;
        }
    }

    /**
     * Weight counterpart of getDataBasePO3Data: the same paging rule over the current user's
     * TB_WEIGHTONLINERESULT rows with ChangeType other than 2, returning them newest first by
     * MeasureTime.
     */
    public static ArrayList<Data_TB_WeightonLineResult> getHSdata(
            int startIndex, int total) {
        Cursor cursor = null;
        ArrayList<Data_TB_WeightonLineResult> HsData = new ArrayList<Data_TB_WeightonLineResult>();
        String where = "iHealthID='"
                + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' and ChangeType <> 2  order by MeasureTime DESC";
        cursor = db.selectData("TB_WEIGHTONLINERESULT", null, where,
                true);
        LogUtils.i("hs 在线数据库的条数:" + cursor.getCount());
        if (cursor != null && cursor.getCount() > 0) {
            //如果请求的总量 小于 Cursor.count下
            if (startIndex + total <= cursor.getCount()) {
                // The full page fits inside the cursor, so exactly total rows are copied.
                HSBreakloading(HsData, cursor, startIndex, total);
            }
            //如果请求的总量+startIndex大于 真实的总量 则只加载 剩下的几条
            else if (startIndex + total > cursor.getCount()) {
                // Loads only the remaining count - startIndex rows; a startIndex at or past the
                // end gives zero or a negative count, which copies nothing.
                HSBreakloading(HsData, cursor, startIndex,
                        cursor.getCount() - startIndex);
            } else if (startIndex > cursor.getCount()) {
                LogUtils.i("start>cursorday.getCount())");

                return null;
            } else {
                LogUtils.i("其他情况");
            }
        }

        // The cursor is closed before sorting, after every row the page needs has already been
        // copied.
        if (cursor != null)
            cursor.close();

        Collections.sort(HsData, new Comparator<Data_TB_WeightonLineResult>() {

            @Override
            public int compare(Data_TB_WeightonLineResult arg0,
                               Data_TB_WeightonLineResult arg1) {

                return arg1.getMeasureTime() > arg0.getMeasureTime() ? 1
                        : (-1);

            }
        });
        return HsData;
    }

    /**
     * Copies total consecutive rows starting at position start into the given list, one
     * Data_TB_WeightonLineResult per row. Callers must keep start + total within the cursor's row
     * count, which getHSdata does by clamping total.
     */
    private static void HSBreakloading(
            ArrayList<Data_TB_WeightonLineResult> cursorday, Cursor cursor,
            int start, int total) {
        // Positions the cursor at the first row of the page; each loop pass then reads the current
        // row and advances by one.
        cursor.moveToPosition(start);
        for (int i = 0; i < total; i++) {
            LogUtils.i("标志位:" + i + "--开始的位置:" + start + "--总数:"
                    + cursor.getCount());

            Data_TB_WeightonLineResult ShowData = new Data_TB_WeightonLineResult();

            int ChangeType = cursor.getInt(cursor
                    .getColumnIndex("ChangeType"));
            long LastChangeTime = cursor.getLong(cursor
                    .getColumnIndex("LastChangeTime"));
            String PhoneDataID = cursor.getString(cursor
                    .getColumnIndex("PhoneDataID"));
            long PhoneCreateTime = cursor.getLong(cursor
                    .getColumnIndex("PhoneCreateTime"));
            double Lat = cursor.getDouble(cursor.getColumnIndex("Lat"));
            double Lon = cursor.getDouble(cursor.getColumnIndex("Lon"));
            float TimeZone = cursor.getFloat(cursor
                    .getColumnIndex("TimeZone"));
            float BMI = cursor.getFloat(cursor.getColumnIndex("BMI"));
            float BoneValue = cursor.getFloat(cursor
                    .getColumnIndex("BoneValue"));
            float DCI = cursor.getFloat(cursor.getColumnIndex("DCI"));
            float FatValue = cursor.getFloat(cursor
                    .getColumnIndex("FatValue"));
            float MuscaleValue = cursor.getFloat(cursor
                    .getColumnIndex("MuscaleValue"));
            int MeasureType = cursor.getInt(cursor
                    .getColumnIndex("MeasureType"));
            float WaterValue = cursor.getFloat(cursor
                    .getColumnIndex("WaterValue"));
            float WeightValue = cursor.getFloat(cursor
                    .getColumnIndex("WeightValue"));
            long MeasureTime = cursor.getLong(cursor
                    .getColumnIndex("MeasureTime"));
            String Note = cursor.getString(cursor.getColumnIndex("Note"));
            long NoteTS = cursor.getLong(cursor.getColumnIndex("NoteTS"));
            int VisceraFatLevel = cursor.getInt(cursor
                    .getColumnIndex("VisceraFatLevel"));
            String MechineType = cursor.getString(cursor
                    .getColumnIndex("MechineType"));
            String MechineDeviceID = cursor.getString(cursor
                    .getColumnIndex("MechineDeviceID"));

            String iHealthID = cursor.getString(cursor
                    .getColumnIndex("iHealthID"));

            int mood = cursor.getInt(cursor.getColumnIndex("Mood"));

            int activity = cursor.getInt(cursor.getColumnIndex("Activity"));
            String temp = cursor.getString(cursor.getColumnIndex("temp"));
            String weather = cursor.getString(cursor.getColumnIndex("weather"));
            String humidity = cursor.getString(cursor.getColumnIndex("humidity"));
            String visibility = cursor.getString(cursor.getColumnIndex("visibility"));

            String UsedUserid = cursor.getString(cursor.getColumnIndex("UsedUserid"));
            int isMeVisiable = cursor.getInt(cursor.getColumnIndex("isMeVisiable"));
            ShowData.setChangeType(ChangeType);
            ShowData.setLastChangeTime(LastChangeTime);
            ShowData.setPhoneDataID(PhoneDataID);
            ShowData.setPhoneCreateTime(PhoneCreateTime);
            ShowData.setLat(Lat);
            ShowData.setLon(Lon);
            ShowData.setTimeZone(TimeZone);
            ShowData.setBMI(BMI);
            ShowData.setBoneValue(BoneValue);
            ShowData.setDCI(DCI);
            ShowData.setFatValue(FatValue);
            ShowData.setMuscaleValue(MuscaleValue);
            ShowData.setMeasureType(MeasureType);
            ShowData.setWaterValue(WaterValue);
            ShowData.setWeightValue(WeightValue);
            ShowData.setMeasureTime(MeasureTime);
            ShowData.setNote(Note);
            ShowData.setNoteTS(NoteTS);
            ShowData.setVisceraFatLevel(VisceraFatLevel);
            ShowData.setMechineType(MechineType);
            ShowData.setMechineDeviceID(MechineDeviceID);
            ShowData.setiHealthID(iHealthID);
            ShowData.setMood(mood);
            ShowData.setActivity(activity);
            ShowData.setTemp(temp);
            ShowData.setWeather(weather);
            ShowData.setHumidity(humidity);
            ShowData.setVisibility(visibility);
            ShowData.setUsedUserid(UsedUserid);
            ShowData.setIsMeVisiable(isMeVisiable);
            // Despite its name, cursorday is the output list that receives each built row.
            cursorday.add(ShowData);
            cursor.moveToNext();
        }
    }

    /**
     * Counts the current user's TB_BPResult rows by iHealthCloud, with no changeType condition,
     * and returns 0 when there are none.
     */
    public static int getBpOnlineCount() {
        int count = 0;
        Cursor cursorday = DbUtils.db.selectData("TB_BPResult", null,
                "iHealthCloud='" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                        + "' order by bpMeasureDate DESC",
                true);
        if (cursorday != null && cursorday.getCount() > 0) {
            count = cursorday.getCount();
        } else {
            LogUtils.i("bp shuju:" + count);
        }

        return count;
    }

    /**
     * Blood-pressure page reader using the same clamping as the other page readers, over rows with
     * changeType other than 2, sorted by bpMeasureDate with newest first. Any exception is caught
     * and logged, and whatever rows were copied before it are still sorted and returned.
     */
    public static ArrayList<Data_TB_BPMeasureResult> getBPData(int startIndex,
                                                               int total) {
        Cursor cursor = null;
        ArrayList<Data_TB_BPMeasureResult> userBean = new ArrayList<Data_TB_BPMeasureResult>();
        String where = "iHealthCloud="
                + "'"
                + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                + "' and changeType <> 2  order by bpMeasureDate DESC";
        try {
            cursor = db
                    .selectData("TB_BPResult", null, where, true);

            if (cursor != null && cursor.getCount() > 0) {
                //如果请求的总量 小于 Cursor.count下
                if (startIndex + total <= cursor.getCount()) {

                    BpBreakloading(userBean, cursor, startIndex, total);
                }
                // 如果 起始标志位+请求总量 大于 Count总数  则重新定义出总数  startIndex
                else if (startIndex + total > cursor.getCount()) {

                    // startIndex + total exceeds the row count here, so total is cut down to the
                    // rows remaining after startIndex.
                    BpBreakloading(userBean, cursor, startIndex,
                            cursor.getCount() - startIndex);
                } else if (startIndex > cursor.getCount()) {

                }
                Log.i("Brave", "ShowDataListBP.size() = " + userBean.size());
            } else {
                Log.i("Brave", "cursorday = null 或 0 ");
            }
        } catch (Exception e) {
            Log.i("Brave", "进入Catch");
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Re-sorts by bpMeasureDate, larger values first, matching the DESC order of the query.
        Collections.sort(userBean, new Comparator<Data_TB_BPMeasureResult>() {

            @Override
            public int compare(Data_TB_BPMeasureResult arg0,
                               Data_TB_BPMeasureResult arg1) {
                return arg1.getBpMeasureDate() > arg0.getBpMeasureDate() ? 1
                        : (-1);
            }
        });
        return userBean;
    }

    /**
     * Copies total consecutive TB_Spo2Result rows starting at position start into userBean, one
     * Data_TB_Spo2Result per row. Callers must keep start + total within the row count.
     */
    private static void PoBreakloading(
            ArrayList<Data_TB_Spo2Result> userBean, Cursor cursor,
            int start, int total) {
        // Moves to the first row of the page; the loop then reads a row and calls moveToNext for
        // the following one.
        cursor.moveToPosition(start);
        for (int i = 0; i < total; i++) {
            LogUtils.i("标志位:" + i + "--开始的位置:" + start + "--总数:"
                    + cursor.getCount());
            Data_TB_Spo2Result data_TB_BPMeasureResult = new Data_TB_Spo2Result();
            data_TB_BPMeasureResult.setChangeType(cursor.getInt(cursor
                    .getColumnIndex("ChangeType")));
            data_TB_BPMeasureResult.setLastChangeTime(cursor.getLong(cursor
                    .getColumnIndex("LastChangeTime")));
            data_TB_BPMeasureResult.setPhoneDataID(cursor.getString(cursor
                    .getColumnIndex("PhoneDataID")));
            data_TB_BPMeasureResult
                    .setPhoneCreateTime(cursor.getLong(cursor
                            .getColumnIndex("PhoneCreateTime")));
            data_TB_BPMeasureResult.setLat(cursor.getDouble(cursor
                    .getColumnIndex("Lat")));
            data_TB_BPMeasureResult.setLon(cursor.getDouble(cursor
                    .getColumnIndex("Lon")));
            // TimeZone is read with getFloat here, as the weight and BP readers do for their time
            // zone columns.
            data_TB_BPMeasureResult.setTimeZone(cursor.getFloat(cursor
                    .getColumnIndex("TimeZone")));
            data_TB_BPMeasureResult.setActivity(cursor.getInt(cursor
                    .getColumnIndex("Activity")));
            data_TB_BPMeasureResult.setWave(cursor.getString(cursor
                    .getColumnIndex("Wave")));
            data_TB_BPMeasureResult.setPR(cursor.getInt(cursor
                    .getColumnIndex("PR")));
            data_TB_BPMeasureResult.setResult(cursor.getInt(cursor
                    .getColumnIndex("Result")));
            data_TB_BPMeasureResult.setFlowRate(cursor.getInt(cursor
                    .getColumnIndex("FlowRate")));
            data_TB_BPMeasureResult.setResultSource(cursor.getInt(cursor
                    .getColumnIndex("ResultSource")));
            data_TB_BPMeasureResult.setNote(cursor.getString(cursor
                    .getColumnIndex("Note")));
            data_TB_BPMeasureResult.setNoteTS(cursor.getLong(cursor
                    .getColumnIndex("NoteTS")));
            data_TB_BPMeasureResult.setMeasureTime(cursor.getLong(cursor
                    .getColumnIndex("MeasureTime")));
            data_TB_BPMeasureResult.setMechineType(cursor.getString(cursor
                    .getColumnIndex("MechineType")));
            data_TB_BPMeasureResult.setMechineDeviceID(cursor
                    .getString(cursor.getColumnIndex("MechineDeviceID")));
            data_TB_BPMeasureResult.setMood(cursor.getInt(cursor
                    .getColumnIndex("Mood")));
            data_TB_BPMeasureResult.setiHealthID(cursor.getString(cursor
                    .getColumnIndex("iHealthID")));
            data_TB_BPMeasureResult.setTemp(cursor.getString(cursor.getColumnIndex("Temp")));
            data_TB_BPMeasureResult.setHumidity(cursor.getString(cursor.getColumnIndex("Humidity")));
            data_TB_BPMeasureResult.setPressure(cursor.getString(cursor.getColumnIndex("Pressure")));
            data_TB_BPMeasureResult.setCode(cursor.getString(cursor.getColumnIndex("Code")));
            data_TB_BPMeasureResult.setPI(cursor.getFloat(cursor.getColumnIndex("PI")));
            data_TB_BPMeasureResult.setUsedUserid(cursor.getString(cursor.getColumnIndex("UsedUserid")));
            userBean.add(data_TB_BPMeasureResult);
            // Each pass advances exactly one row, so after the loop the cursor sits just past the
            // page.
            cursor.moveToNext();
        }

    }

    /**
     * Copies total consecutive TB_BPResult rows starting at position start into userBean,
     * computing a pressure level for rows that store none. Callers must keep start + total within
     * the row count.
     */
    private static void BpBreakloading(
            ArrayList<Data_TB_BPMeasureResult> userBean, Cursor cursor,
            int start, int total) {
        cursor.moveToPosition(start);
        for (int i = 0; i < total; i++) {
            // The logged index is 1-based here, unlike the other two copy helpers.
            LogUtils.i("标志位:" + (i + 1) + "--开始的位置:" + start + "--总数:"
                    + cursor.getCount());
            Data_TB_BPMeasureResult data_TB_BPMeasureResult = new Data_TB_BPMeasureResult();
            String bpMeasureID = cursor.getString(cursor
                    .getColumnIndex("bpMeasureID"));
            String iHealthCloud = cursor.getString(cursor
                    .getColumnIndex("iHealthCloud"));
            // sys and dia are read with getInt and then widened to float, so any fractional part
            // stored in these columns is dropped.
            float sys = cursor.getInt(cursor.getColumnIndex("sys"));
            float dia = cursor.getInt(cursor.getColumnIndex("dia"));
            int bpLevel = cursor.getInt(cursor.getColumnIndex("bpLevel"));
            int pulse = cursor.getInt(cursor.getColumnIndex("pulse"));
            int isIHB = cursor.getInt(cursor.getColumnIndex("isIHB"));
            String wavelet = cursor.getString(cursor
                    .getColumnIndex("wavelet"));
            int measureType = cursor.getInt(cursor
                    .getColumnIndex("measureType"));
            long bpMeasureDate = cursor.getLong(cursor
                    .getColumnIndex("bpMeasureDate"));
            String bpNote = cursor.getString(cursor.getColumnIndex("bpNote"));
            String deviceType = cursor.getString(cursor
                    .getColumnIndex("deviceType"));
            String bpmDeviceID = cursor.getString(cursor
                    .getColumnIndex("bpmDeviceID"));
            int wHO = cursor.getInt(cursor.getColumnIndex("wHO"));
            int changeType = cursor.getInt(cursor
                    .getColumnIndex("changeType"));
            long lastChangeTime = cursor.getLong(cursor
                    .getColumnIndex("lastChangeTime"));
            String bpDataID = cursor.getString(cursor
                    .getColumnIndex("bpDataID"));
            long dataCreatTime = cursor.getLong(cursor
                    .getColumnIndex("dataCreatTime"));
            double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
            double lon = cursor.getDouble(cursor.getColumnIndex("lon"));
            float timeZone = cursor.getFloat(cursor
                    .getColumnIndex("timeZone"));
            int bp_mood = cursor.getInt(cursor.getColumnIndex("bpMood"));

            String temp = cursor.getString(cursor.getColumnIndex("temp"));
            String weather = cursor.getString(cursor.getColumnIndex("weather"));
            String humidity = cursor.getString(cursor.getColumnIndex("humidity"));
            String visibility = cursor.getString(cursor.getColumnIndex("visibility"));
            int bp_activity = cursor.getInt(cursor.getColumnIndex("bpActivity"));
            String used_userid = cursor.getString(cursor.getColumnIndex("bpUsedUserid"));
            long NoteChangeTime = cursor.getLong(cursor.getColumnIndex("NoteChangeTime"));

            // A stored bpLevel of 0 is replaced by BPtest_PublicMethod.getPressureLevel applied to
            // this row's dia and sys, passed in that order.
            if (bpLevel == 0) {
                bpLevel = BPtest_PublicMethod.getPressureLevel((int) dia, (int) sys);
            }

            data_TB_BPMeasureResult.setBpMeasureID(bpMeasureID);
            data_TB_BPMeasureResult.setiHealthCloud(iHealthCloud);
            data_TB_BPMeasureResult.setSys(sys);
            data_TB_BPMeasureResult.setDia(dia);
            data_TB_BPMeasureResult.setBpLevel(bpLevel);
            data_TB_BPMeasureResult.setPulse(pulse);
            data_TB_BPMeasureResult.setIsIHB(isIHB);
            data_TB_BPMeasureResult.setWavelet(wavelet);
            data_TB_BPMeasureResult.setMeasureType(measureType);
            data_TB_BPMeasureResult.setBpMeasureDate(bpMeasureDate);
            data_TB_BPMeasureResult.setBpNote(bpNote);
            data_TB_BPMeasureResult.setDeviceType(deviceType);
            data_TB_BPMeasureResult.setBpmDeviceID(bpmDeviceID);
            data_TB_BPMeasureResult.setwHO(wHO);
            data_TB_BPMeasureResult.setChangeType(changeType);
            data_TB_BPMeasureResult.setLastChangeTime(lastChangeTime);
            data_TB_BPMeasureResult.setBpDataID(bpDataID);
            data_TB_BPMeasureResult.setDataCreatTime(dataCreatTime);
            data_TB_BPMeasureResult.setLat(lat);
            data_TB_BPMeasureResult.setLon(lon);
            data_TB_BPMeasureResult.setTimeZone(timeZone);

            data_TB_BPMeasureResult.setBpMood(bp_mood);
            data_TB_BPMeasureResult.setTemp(temp);
            data_TB_BPMeasureResult.setWeather(weather);
            data_TB_BPMeasureResult.setHumidity(humidity);
            data_TB_BPMeasureResult.setVisibility(visibility);
            data_TB_BPMeasureResult.setBpActivity(bp_activity);
            // The user id comes from the bpUsedUserid column of TB_BPResult.
            data_TB_BPMeasureResult.setUsedUserID(used_userid);
            data_TB_BPMeasureResult.setNoteChangeTime(NoteChangeTime);
            // Every loaded row starts with its list check flag cleared.
            data_TB_BPMeasureResult.setListCheck(false);

            userBean.add(data_TB_BPMeasureResult);
            cursor.moveToNext();
        }

    }

}
