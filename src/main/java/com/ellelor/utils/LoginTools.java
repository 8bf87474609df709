/*
 * Loads, creates and saves the signed-in user's profile, unit settings and cloud tokens in local
 * database tables, and mirrors each stored row into the shared objects on
 * AppsDeviceParameters.currentUserBean and into AppsDeviceParameters static fields. Each query
 * builds its WHERE clause by string concatenation and doubles single quotes in user names. Many
 * writes key on AppsDeviceParameters.CurrentUser_Name, so that field must hold the right user
 * before they run. getUserData reads the stored rows into memory at login. The save methods that
 * touch the cache follow a select, delete or update, then insert pattern and refresh the cache
 * only after a successful write.
 */
package com.ellelor.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.dao.UserNetData;
import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_HS6UserBindInfo;
import com.ellelor.db.bean.Data_TB_Spo2Result;
import com.ellelor.db.bean.Data_TB_SwimGoal;
import com.ellelor.db.bean.Date_TB_HS6MeasureResult;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.log.LogUtils;
import com.ellelor.login.dao.Data_TB_Unit;
import com.ellelor.login.dao.Data_TB_UserInfo;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.login.dao.Data_TB_UserToken;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.widget_view.RoundImageView;

import prireVel.V2.R;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Holds no instance state: every member is static and shares data only through
 * AppsDeviceParameters, SharedPreferences and the database.
 */
public class LoginTools {
    private static final String TAG = "LoginTools";

    /**
     * Copies the stored TB_UserInfo row for userName into the cached TBUserInfo and the
     * AppsDeviceParameters login fields. Only if that row exists does it go on to load units,
     * tokens, the active-step plan and the swim goal. Returns true exactly when the TB_UserInfo
     * row was found; a missing unit, token or goal row is logged but does not change the result.
     * The cached objects are fetched once at the start and changed in place, so every holder of
     * the same objects sees the new values.
     */
    public static boolean getUserData(Context context, String userName) {
        Log.i(TAG, "进入getUserData");
        TBUserInfo currentUserInfo = AppsDeviceParameters.currentUserBean.getCurrentUserInfo();
        Data_TB_Unit currentUserUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit();
        Data_TB_UserToken currentUserToken = AppsDeviceParameters.currentUserBean.getCurrentUserToken();

        // 1、获取TB_USERINFO表用户信息
        DataBaseTools dataBaseTools = new DataBaseTools();  // 建立数据库实例
        Cursor cursor = null;
        // Doubling each quote keeps a name with an apostrophe a valid SQL literal: a'b becomes
        // UserName = 'a''b'. Only the first matching row is read below.
        cursor = dataBaseTools.selectData("TB_UserInfo", null, "UserName = " + "'" + userName.replace("'", "''") + "'");
        boolean isSelectUserOK = false;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int userId = cursor.getInt(cursor.getColumnIndex("UserId"));
                String userName_ = cursor.getString(cursor.getColumnIndex("UserName"));
                String passWord = cursor.getString(cursor.getColumnIndex("PassWord"));
                String cloudUserMac = cursor.getString(cursor.getColumnIndex("cloudUserMac"));
                String autoLogin_str = cursor.getString(cursor.getColumnIndex("AntoLogin"));
                // Any stored text other than exactly "1" becomes 0, so "true" or "yes" maps to 0;
                // the remember-password flag below follows the same rule.
                int autoLogin_int = (autoLogin_str.equals("1")) ? 1 : 0;
                String rememberPassword_str = cursor.getString(cursor.getColumnIndex("IsRememberPassword"));
                int remberPassword_int = (rememberPassword_str.equals("1")) ? 1 : 0;
                float weight = cursor.getFloat(cursor.getColumnIndex("Weight"));
                int height = cursor.getInt(cursor.getColumnIndex("Height"));
                int isSport = cursor.getInt(cursor.getColumnIndex("IsSporter"));
                int gender = cursor.getInt(cursor.getColumnIndex("Gender"));
                int activityLevel = cursor.getInt(cursor.getColumnIndex("ActivityLevel"));
                long birthDay = cursor.getInt(cursor.getColumnIndex("BirthDay"));

                // 获取该用户信息
                currentUserInfo.setUserId(userId);
                currentUserInfo.setUserName(userName_);
                currentUserInfo.setPassWord(passWord);
                currentUserInfo.setCloudUserMac(cloudUserMac);
                currentUserInfo.setAntoLogin(autoLogin_int);
                currentUserInfo.setIsRememberPassword(remberPassword_int);
                currentUserInfo.setWeight(weight);
                currentUserInfo.setHeight(height);
                currentUserInfo.setIsSporter(isSport);
                currentUserInfo.setGender(gender);
                currentUserInfo.setActivityLevel(activityLevel);
                currentUserInfo.setBirthDay(birthDay);

                Log.i(TAG, "currentUserInfo-userId = " + userId + "--" + AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserId());
                Log.i(TAG, "currentUserInfo-userName = " + userName_);
                Log.i(TAG, "currentUserInfo-passWord = ***");
                Log.i(TAG, "currentUserInfo-cloudUserMac = " + cloudUserMac);
                Log.i(TAG, "currentUserInfo-autoLogin_int = " + autoLogin_int);
                Log.i(TAG, "currentUserInfo-remberPassword_int = " + remberPassword_int);
                Log.i(TAG, "currentUserInfo-weight = " + weight);
                Log.i(TAG, "currentUserInfo-height = " + height);
                Log.i(TAG, "currentUserInfo-isSport = " + isSport);
                Log.i(TAG, "currentUserInfo-height = " + gender);
                Log.i(TAG, "currentUserInfo-weight = " + activityLevel);

                // 获取AppsDeviceParameters变量数据
                AppsDeviceParameters.userID = userId; // 当前登入的用户ID
                AppsDeviceParameters.CurrentUser_UserID = userId; // 当前登入的用户ID
                AppsDeviceParameters.CurrentUser_Name = userName_; // 当前用户账号
                AppsDeviceParameters.CurrentUser_Name = userName_; // 当前用户账号
                AppsDeviceParameters.CurrentUser_Pwd = passWord; // 当前用户密码
                AppsDeviceParameters.cloudUserMac = cloudUserMac; // 用户中心Mac地址
                // 更新最新时区并存入数据库中
                String columnValue = "TimeZone" + "='" + Method.getTimeZone() + "' ";
                // Rewrites the stored TimeZone with the device's current value on every successful
                // lookup. A failed update is only logged, and the user still counts as found.
                if (dataBaseTools.updateData("TB_UserInfo", "UserName= '" + userName_.replace("'", "''") + "'",
                        columnValue)) {
                    Log.i(TAG, "更新USERINFO_TIMEZONE表用户时区成功");
                } else {
                    Log.e(TAG, "更新USERINFO_TIMEZONE表用户时区失败");
                }
                isSelectUserOK = true;
            } else {
                Log.e(TAG, "TABLE_TB_USERINFO表无数据,cur=0");
                isSelectUserOK = false;
            }
            cursor.close();
        } else {
            Log.e(TAG, "TABLE_TB_USERINFO表无数据,cur=null");
            isSelectUserOK = false;
        }


        // 2、获取TB_UNIT表用户单位信息
        if (isSelectUserOK) {
            // Matches the unit row by the same escaped userName and copies only the first row. BG
            // and food-weight units are not read here, so those cached fields keep whatever values
            // they already had.
            cursor = dataBaseTools.selectData("TB_Unit", null, "UserName = " + "'" + userName.replace("'", "''") + "'");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    int bpUnit = cursor.getInt(cursor.getColumnIndex("BPUnit"));
                    Long bpUnitTs = cursor.getLong(cursor.getColumnIndex("BPUnitTS"));
                    int heightUnit = cursor.getInt(cursor.getColumnIndex("HeightUnit"));
                    Long heightUnitTs = cursor.getLong(cursor.getColumnIndex("HeightUnitTS"));
                    int weightUnit = cursor.getInt(cursor.getColumnIndex("WeightUnit"));
                    Long weightUnitTs = cursor.getLong(cursor.getColumnIndex("WeightUnitTS"));
                    int lengthUnit = cursor.getInt(cursor.getColumnIndex("LengthUnit"));
                    Long lengthUnitTs = cursor.getLong(cursor.getColumnIndex("LengthUnitTS"));
                    int tempUnit = cursor.getInt(cursor.getColumnIndex("TempUnit"));
                    Long tempUnitTs = cursor.getLong(cursor.getColumnIndex("TempUnitTS"));

                    currentUserUnit.setBPUnit(bpUnit);
                    currentUserUnit.setBPUnitTS(bpUnitTs);
                    currentUserUnit.setHeightUnit(heightUnit);
                    currentUserUnit.setHeightUnitTS(heightUnitTs);
                    currentUserUnit.setWeightUnit(weightUnit);
                    currentUserUnit.setWeightUnitTS(weightUnitTs);
                    currentUserUnit.setLengthUnit(lengthUnit);
                    currentUserUnit.setLengthUnitTS(lengthUnitTs);
                    currentUserUnit.setTemperatureUnit(tempUnit);
                    currentUserUnit.setTemperatureTS(tempUnitTs);
                    cursor.close();
                } else {
                    Log.e(TAG, "TABLE_TB_UNIT表无数据");
                }
            }
        }

        // 3、获取TB_USERTOKEN表用户的HOST和TOKEN信息
        if (isSelectUserOK) {
            // Tokens are matched on the token table's ID column, which saveTokenToDB fills with
            // the user name. Column values are copied into the cached token object as read, so a
            // NULL column becomes a null field.
            cursor = dataBaseTools.selectData("TB_USERTOKEN", null, "iHealthID = " + "'" + userName.replace("'", "''") + "'");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    String accessToken = cursor.getString(cursor.getColumnIndex("AccessToken"));
                    String refreshToken = cursor.getString(cursor.getColumnIndex("RefreshToken"));
                    String regionHost = cursor.getString(cursor.getColumnIndex("RegionHost"));

                    currentUserToken.setAccessToken(accessToken);
                    currentUserToken.setRefreshToken(refreshToken);
                    currentUserToken.setRegionHost(regionHost);

                    Log.i(TAG, "currentUserToken-accessToken = ***");
                    Log.i(TAG, "currentUserToken-refreshToken = ***");
                    Log.i(TAG, "currentUserToken-regionHost = " + regionHost);
                    cursor.close();
                } else {
                    Log.e(TAG, "TABLE_TB_USERTOKEN表无数据");
                }
            }
            // 4、获取TB_GoalActive表活动计划目标分数信息
            cursor = dataBaseTools.selectData("TB_GoalActive", null, "GoalActive_UserID = " + "'" + userName.replace("'", "''") + "'");
            // GoalActive_UserID is compared with the user name, and since the query has no ORDER
            // BY, moveToLast takes whichever row the query returns last. With no rows, ActivePlan
            // keeps its previous value.
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    cursor.moveToLast();

                    int activePlan = cursor.getInt(cursor.getColumnIndex("GoalActive_PlanSteps"));
                    AppsDeviceParameters.ActivePlan = activePlan;
                    Log.i(TAG, "AppsDeviceParameters.ActivePlan = " + activePlan);
                }
                cursor.close();
            }

            //读取游泳目标
            cursor = dataBaseTools.selectData("TB_SwimGoal", null, "SwimGoal_UserID = " + "'" + userName.replace("'", "''") + "'" + " AND " + "SwimGoal_ChangeType" + " !=0 " + " order by SwimGoal_StartTime ASC");
            // Rows with SwimGoal_ChangeType 0 are excluded and the rest are sorted by start time,
            // so moveToLast picks the goal with the latest start. A stored target of 0, or no row
            // at all, gives the default 30; for example, targets 40 then 0 in start order give 30,
            // not 40.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToLast();
                    int Target = cursor.getInt(cursor.getColumnIndex("SwimGoal_TargetSwimGoal"));
                    if (Target == 0) {
                        AppsDeviceParameters.fullScopeSwimGoal = 30;
                    } else {
                        AppsDeviceParameters.fullScopeSwimGoal = Target;
                    }
                    Log.i(TAG, "AppsDeviceParameters.fullScopeSwimGoal = " + AppsDeviceParameters.fullScopeSwimGoal);
                } else {
                    AppsDeviceParameters.fullScopeSwimGoal = 30;
                    Log.i(TAG, "新用户,赋值游泳目标:::::SwimGoal = " + AppsDeviceParameters.fullScopeSwimGoal);
                }
                cursor.close();
            }
        }
        // Reflects only step 1; the unit, token and goal steps never reset it.
        return isSelectUserOK;
    }


    /**
     * Builds a default swim goal of 30 for the current user that starts now and ends at the time
     * from Method.afterTwoYears. The same object is stored first in TB_SwimGoal and then in the
     * to-upload table TB_SwimGoal_up. The upload copy is tried only after the local insert
     * succeeds, and either failure makes the method return false.
     */
    private static boolean addSwimGoalToDatabase(DataBaseTools dataBaseTools) {
        boolean flag = true;
        // Seconds since the epoch, used as the create, change and start time so all three match;
        // 1700000000123 ms becomes 1700000000.
        long currentTime = System.currentTimeMillis() / 1000;
        String afterTwoYears = Method.afterTwoYears();
        long after_two_Hours = PublicMethod.String2TS(afterTwoYears);
        Data_TB_SwimGoal swimGoal = new Data_TB_SwimGoal();
        swimGoal.setUserId(AppsDeviceParameters.CurrentUser_Name);
        swimGoal.setChangeType(ChangeType.STORE);
        swimGoal.setLastChangeTime(currentTime);
        swimGoal.setPhoneCreateTime(currentTime);
        // The phone data ID is the device ID text followed by the seconds value; for example,
        // device ID A1 at 1700000000 gives A11700000000.
        swimGoal.setPhoneDataID(LoginTools.getDeviceID(dataBaseTools) + currentTime);
        swimGoal.setStartTime(currentTime);
        swimGoal.setEndTime(after_two_Hours);
        swimGoal.setTarget(30);
        swimGoal.setTimeZone(Method.getTimeZone());
        swimGoal.setLat(AppsDeviceParameters.lat);
        swimGoal.setLon(AppsDeviceParameters.lon);

        boolean addSwintGoal = dataBaseTools.addData("TB_SwimGoal", swimGoal).booleanValue();
        if (addSwintGoal) {
            Log.i(TAG, "SwimGoal ." + "向本地和待上传加数据:游泳目标保存本地库成功!");
            if (dataBaseTools.addData("TB_SwimGoal_up", swimGoal).booleanValue()) {
                Log.i(TAG, "SwimGoal ." + "向本地和待上传加数据:游泳目标保存待上传库成功!");
            } else {
                flag = false;
                Log.e(TAG, "SwimGoal ." + "向本地和待上传加数据:游泳目标保存待上传库失败!");
            }
        } else {
            flag = false;
            Log.e(TAG, "SwimGoal ." + "向本地和待上传加数据:游泳目标保存本地库失败！");
        }
        return flag;
    }

    /**
     * Returns the DeviceId of the first TB_Device row linked to the current user name. When there
     * is no cursor or no row, it returns the initial value unchanged.
     */
    public static String getDeviceID(DataBaseTools dataBaseTools) {
        String deviceId = "";
        String sql = "Device_iHealthCloud=" + "'" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";
        Cursor c = dataBaseTools.selectData("TB_Device", null, sql);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                deviceId = c.getString(c.getColumnIndex("DeviceId"));
            }
            c.close();
        }
        return deviceId;
    }

    /**
     * 检查用户名和密码是否符合规范
     *
     * @param userName 用户名
     * @param password 密码
     * @return resultCode: 0 检查通过
     * 1007:用户名为空
     * 1008:用户名格式或长度不正确
     * 1009:密码为空
     * 1010:密码长度不正确
     * -1 :非正常检查结果，当用户名为“guest”且密码为空时
     */
    public static int checkUserNameAndPswd(String userName, String password) {
        // The checks run in order and the first hit wins. A trimmed name equal to guest in any
        // letter case, together with an empty password, gives -1 before anything else. An empty
        // trimmed name gives 1007.
        int result = 0;// 默认0表示校验通过
        if (userName.trim().equalsIgnoreCase("guest") && password.equals("")) {
            result = -1;//支持Guest账号非正常检测结果
        } else if (userName.trim().equals("")) {
            result = 1007;//用户名为空
        } else if (!checkEmail(userName) && userName.length() < 129) {
            result = 1008;//用户名格式或长度不正确
        } else if (password.trim().equals("")) {
            result = 1009;//密码为空
        } else if (password.length() > 128 || password.length() < 6) {
            result = 1010;//密码长度不正确
        }
        return result;
    }


    // 查询数据库是否存在该用户
    public static int userIsExist(Context context, String name) {
        // Returns 0 when a TB_UserInfo row with this exact name exists and -1 otherwise; a null
        // cursor also leaves -1.
        int isExist = -1;
        DataBaseTools dataBaseTools = new DataBaseTools(context);
        Cursor cursor = dataBaseTools.selectData("TB_UserInfo", null, "UserName" + " = " + "'" + name.replace("'", "''") + "'");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExist = 0;
            } else {
                isExist = -1;
            }
        }
        // Only the exact spelling Guest triggers creation, so guest in lower case does not. On
        // success createUserOfGuest returns 0, so the caller sees the user as existing; on failure
        // the caller gets 1, 2 or 3 instead.
        if (isExist == -1 && name.equals("Guest")) {
            Log.i(TAG, "Guest用户在数据库不存在,添加到数据库中...");
            isExist = createUserOfGuest(context);
        }
        return isExist;
    }


    /**
     * @return 0:成功, 1: 添加UserInfo, 2: 添加UserUnit, 3: 添加UserToken
     */
    public static int createUserOfGuest(Context context) {
        // Each step runs only if the previous one succeeded, and rows already written are not
        // removed when a later step fails. For example, if the unit insert fails, the Guest
        // UserInfo row stays and 2 is returned.
        int code = 0;

        // 1、添加UserInfo
        if (buildUserInfoOfGuest(context)) {
            // 2、添加UserUnit
            if (buildUserUnitOfGuest(context)) {
                // 3、添加UserToken
                if (buildUserTokenOfGuest(context)) {
                    Log.i(TAG, "添加Guest用户成功");
                } else {
                    code = 3;
                }
            } else {
                code = 2;
            }
        } else {
            code = 1;
        }
        return code;
    }

    /**
     * Inserts a token row whose ID column is Guest; tokens and host are not set by this code and
     * keep the bean's defaults.
     */
    private static boolean buildUserTokenOfGuest(Context context) {
        Data_TB_UserToken userToken_guest = new Data_TB_UserToken();
        userToken_guest.setiHealthID("Guest");
        return (new DataBaseTools(context)).addData("TB_USERTOKEN", userToken_guest);
    }

    /**
     * Builds Guest's default units from the device locale and Method.isUSArea, replaces any
     * TB_Unit row for the current user name with it, and returns the insert result. BP is always
     * 0, and BG and food weight are always 1. CA and US locales get height and weight 1 and length
     * 0; all others get height and weight 0 and length 1.
     */
    private static boolean buildUserUnitOfGuest(Context context) {
        // Seconds since the epoch, shared by every unit timestamp so they all match.
        Long currentTime = System.currentTimeMillis() / 1000;
        Locale locale = Locale.getDefault();

        Data_TB_Unit userUnit_guest = new Data_TB_Unit();
        userUnit_guest.setUserName("Guest");
        userUnit_guest.setBPUnit(0);
        userUnit_guest.setBPUnitTS(currentTime);
        userUnit_guest.setBGUnit(1);
        userUnit_guest.setBGUnitTS(currentTime);
        userUnit_guest.setFoodWeightUnit(1);
        userUnit_guest.setFoodWeightUnitTS(currentTime);

        // The temperature set here survives only for CA and US locales, where the same rule is
        // applied again. Every other country overwrites it with 0 below.
        if (Method.isUSArea()) {
            userUnit_guest.setTemperatureUnit(1);
        } else {
            userUnit_guest.setTemperatureUnit(0);
        }

        userUnit_guest.setTemperatureTS(currentTime);

        if (locale.getCountry().equals("CA") || locale.getCountry().equals("US")) {
            // 美国、加拿大
            userUnit_guest.setHeightUnit(1);
            userUnit_guest.setHeightUnitTS(currentTime);
            userUnit_guest.setWeightUnit(1);
            userUnit_guest.setWeightUnitTS(currentTime);
            userUnit_guest.setLengthUnit(0);
            userUnit_guest.setLengthUnitTS(currentTime);

            if (Method.isUSArea()) {
                userUnit_guest.setTemperatureUnit(1);
            } else {
                userUnit_guest.setTemperatureUnit(0);
            }


            userUnit_guest.setTemperatureTS(currentTime);
        } else {
            // 其他国家
            userUnit_guest.setHeightUnit(0);
            userUnit_guest.setHeightUnitTS(currentTime);
            userUnit_guest.setWeightUnit(0);
            userUnit_guest.setWeightUnitTS(currentTime);
            userUnit_guest.setLengthUnit(1);
            userUnit_guest.setLengthUnitTS(currentTime);
            userUnit_guest.setTemperatureUnit(0);
            userUnit_guest.setTemperatureTS(currentTime);
        }


        DataBaseTools dataBaseTools = new DataBaseTools(context);
        // 检查本地是否有
        Boolean flag = false;
        // The old row is found and deleted by AppsDeviceParameters.CurrentUser_Name, while the new
        // row is named Guest. The insert therefore replaces an existing Guest row only when that
        // field already holds Guest.
        String where = "UserName = " + "'" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";
        Cursor cursor = dataBaseTools.selectData("TB_Unit", null,
                where);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                dataBaseTools.deleteData("TB_Unit", where);
            }
        }
        // The insert runs whether or not a row was deleted, and its result is the method's return
        // value.
        flag = dataBaseTools.addData("TB_Unit", userUnit_guest);
        Log.d(TAG, "更改 WTPlan同步时间表是否成功 = " + flag);

        return flag;
    }

    /**
     * Inserts a fixed Guest profile: UserId 0, empty password and email, a fixed birthday, height
     * 165 and weight 58. The display name comes from the guest string resource, and nation and
     * language come from the default locale. Remember-password and auto-login are set to 1, and TS
     * is the current time in seconds.
     */
    private static boolean buildUserInfoOfGuest(Context context) {
        Data_TB_UserInfo userInfo_guest = new Data_TB_UserInfo();
        userInfo_guest.setUserName("Guest");
        userInfo_guest.setPassWord("");
        userInfo_guest.setUserId(0);
        userInfo_guest.setBirthDay(403804800L);
        userInfo_guest.setEmail("");
        userInfo_guest.setGender(1);
        userInfo_guest.setIsSporter(2);
        userInfo_guest.setName(context.getResources().getString(R.string.guest));
        userInfo_guest.setHeight(165);
        userInfo_guest.setWeight(58.0F);
        Locale locale = Locale.getDefault();
        userInfo_guest.setNation(locale.getCountry());
        userInfo_guest.setLanguage(locale.getLanguage());
        userInfo_guest.setUserCloud(1);
        userInfo_guest.setTS(System.currentTimeMillis() / 1000);
        userInfo_guest.setLogo("");
        userInfo_guest.setLogoTS((long) 0);

        userInfo_guest.setActivityLevel(1);
        userInfo_guest.setIsRememberPassword(1);
        userInfo_guest.setAntoLogin(1);
        userInfo_guest.setLastTime(TestDate.getDateStr_yyMMdd(new Date()));
        userInfo_guest.setTimeZone(Method.getTimeZone() + "");

        return (new DataBaseTools(context)).addData("TB_UserInfo", userInfo_guest);
    }


    private static Boolean checkEmail(String email) {
        Pattern p = Pattern.compile("^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        Matcher m = p.matcher(email);
        return m.matches();
    }


    /**
     * Writes today's date as yyyy-MM-dd, in the default time zone, into LastTime for userName. It
     * then copies the access token, refresh token and region host that SpCloudUtil holds for that
     * user into the user's token row.
     */
    public static void modifyLastLoginTime(Context context, String userName) {
        // 保存当前登录时间
        Date now = new Date();
        // The date pattern uses only digits, so the default locale does not change the stored
        // text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String str = format.format(now);
        DataBaseTools dataBaseTools = new DataBaseTools(context);
        Boolean isUpdateOK = dataBaseTools.updateData("TB_UserInfo", "UserName= '" + userName.replace("'", "''") + "'",
                "LastTime= '" + str.replace("'", "''") + "'");
        if (isUpdateOK) {
            Log.i(TAG, "更新用户 : " + userName + " 的最后登录时间为 " + str);
        } else {
            Log.e(TAG, "更新用户 : " + userName + " 的最后登录时间失败 ");
        }
        // 保存用户Token等信息
        String columnValue = "AccessToken" + "= '" + SpCloudUtil.getAccessToken(userName) + "',"
                + "RefreshToken" + "= '" + SpCloudUtil.getRefreshToken(userName) + "',"
                + "RegionHost" + "= '" + SpCloudUtil.getRegionHost(userName) + "'";
        // The result of this update is ignored, so a failed token write still leaves the LastTime
        // change in place.
        dataBaseTools.updateData("TB_USERTOKEN", "iHealthID" + "= '" + userName.replace("'", "''") + "'",
                columnValue);
    }

    /**
     * Returns false when the cloud profile lacks a usable name, height or weight: an empty name or
     * the literal No Name, a height of 0 or less, or a weight that is not above 0. For example,
     * height 170 with weight 0 gives false, while height 170 with weight 60 and a real name gives
     * true.
     */
    public static boolean userInfoIsComplete(UserNetData userInfo) {
        boolean isComplete = true;

        LogUtils.i("userInfo.getName():" + userInfo.getName());
        LogUtils.i("userInfo.getGender():" + userInfo.getGender());
        LogUtils.i("userInfo.getHeight():" + userInfo.getHeight());
        LogUtils.i("userInfo.getWeight():" + userInfo.getWeight());
        LogUtils.i("userInfo.getBirthday():" + userInfo.getBirthday());
        LogUtils.i("userInfo.getUserTranfer():" + userInfo.getUserTranfer());

        if (userInfo.getName().equals("")
                || (userInfo.getGender() + "").equals("")
                || (userInfo.getHeight() + "").equals("")
                || (userInfo.getWeight() + "").equals("")
                || (userInfo.getBirthday() + "").equals("")
                || userInfo.getHeight() <= 0
                || !(userInfo.getWeight() > 0)
                || "No Name".equals(userInfo.getName())
                ) {
            Log.e(TAG, "用户信息不完整");
            isComplete = false;
        } else {
            Log.i(TAG, "用户信息完整");
        }
        return isComplete;
    }

    /**
     * Replaces the current user's device bind rows. It deletes every bind-info row for
     * AppsDeviceParameters.CurrentUser_Name, then inserts one row per entry of result, copying
     * each field. The deletion runs even when result is null or empty, and in that case true is
     * returned.
     */
    public static boolean updateToDB_HS6(ArrayList<Date_TB_HS6MeasureResult> result, Context context) {
        boolean isSuccess = true;
        DataBaseTools dataBaseTools = new DataBaseTools(context);
        //先删除原有的HS6BANDINFO信息
        dataBaseTools.deleteData("TB_HS6UserBindInfo", "HS6_iHealthCloud" + " = " + "'" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' ");
        ArrayList<Data_TB_HS6UserBindInfo> arrayList = new ArrayList<Data_TB_HS6UserBindInfo>();
        try {
            if (result != null && result.size() > 0) {
                // 返回值取最后一次插入的结果
                isSuccess = false;
                Log.i(TAG, "取到HS6设备数 " + result.size() + " 个,保存到数据库");
                for (int i = 0; i < result.size(); i++) {
                    // 构建设备绑定信息

                    Data_TB_HS6UserBindInfo tb_hs6UserBindInfo = new Data_TB_HS6UserBindInfo();

                    tb_hs6UserBindInfo.setMAC(result.get(i).getMAC());
                    tb_hs6UserBindInfo.setModel(result.get(i).getModel());
                    tb_hs6UserBindInfo.setTS(result.get(i).getTS());
                    tb_hs6UserBindInfo.setStatus(result.get(i).getStatus());
                    tb_hs6UserBindInfo.setAction(result.get(i).getAction());
                    tb_hs6UserBindInfo.setPosition(result.get(i).getPosition());
                    tb_hs6UserBindInfo.setLatestVersion(result.get(i).getLatestVersion());
                    tb_hs6UserBindInfo.setMandatoryupgrade(result.get(i).getMandatoryupgrade());
                    tb_hs6UserBindInfo.setDescription(result.get(i).getDescription());
                    tb_hs6UserBindInfo.setChangeType(result.get(i).getChangeType());
                    tb_hs6UserBindInfo.setAgree(result.get(i).getAgree());
                    tb_hs6UserBindInfo.setTime(result.get(i).getTime());
                    tb_hs6UserBindInfo.setTimeZone(result.get(i).getTimeZone());
                    tb_hs6UserBindInfo.setLight(result.get(i).getLight());
                    tb_hs6UserBindInfo.setiHealthCloud(result.get(i).getiHealthCloud());
                    arrayList.add(tb_hs6UserBindInfo);

                    Boolean addData = dataBaseTools.addData("TB_HS6UserBindInfo", tb_hs6UserBindInfo);
                    if (addData) {
                        Log.i(TAG, "HS6UserBindInfo添加本地成功");
                        isSuccess = true;
                    } else {
                        Log.e(TAG, "HS6UserBindInfo添加本地失败");
                        isSuccess = false;
                    }
                }
            } else {
                Log.e(TAG, "取到HS6设备数 0 个");
            }
        } catch (Exception e) {
            // An exception stops the loop, and rows already inserted stay. The method then returns
            // the flag from the last completed insert, or false if none completed.
            Log.e(TAG, "循环保存HS6用户设备信息时异常");
            e.printStackTrace();
        }

        return isSuccess;
    }

    // 保存用户信息，将该用户以前的所有的都删除，插入当前的值
    public static boolean saveUserInfoToDB(Context context, String userName, String passWord, UserNetData result, String cloudUserMac) {
        // Builds a TB_UserInfo row from the cloud result, replaces the stored row, and on success
        // copies the row into the cached TBUserInfo. Remember-password and auto-login are forced
        // to 1, and only the first email is kept; an empty email array stores an empty string.
        LogUtils.i(" 保存用户信息到用户：" + userName);
        Log.i(TAG, "用户信息线程-保存用户信息到数据库-开始 TS = " + System.currentTimeMillis());
        Data_TB_UserInfo userinfo = new Data_TB_UserInfo();
        userinfo.setUserName(userName);
        userinfo.setPassWord(passWord);
        userinfo.setUserId(result.ID);
        userinfo.setBirthDay(result.Birthday);
        String[] emails = result.Email;
        if (emails.length > 0) {
            userinfo.setEmail(emails[0]);
        } else {
            userinfo.setEmail("");
        }
        userinfo.setGender(result.Gender);
        userinfo.setIsSporter(result.IsSporter);
        userinfo.setName(result.Name);
        userinfo.setHeight(result.Height);
        Log.i(TAG, "云上获得的身高 = " + result.Height);
        userinfo.setWeight(result.Weight);
        Log.i(TAG, "云上获得的体重 = " + result.Weight);
        userinfo.setNation(result.Nation);
        userinfo.setUserNation(result.UserNation);
        userinfo.setLanguage(result.Language);
        userinfo.setUserCloud(result.usecloud);
        userinfo.setTS(result.TS);
        // The logo file name is the logo timestamp plus .png, so TS 1690000000 gives
        // 1690000000.png. The same timestamp names the picture downloaded below, which is fetched
        // only when the logo data is not empty.
        userinfo.setLogo(result.logo.TS + ".png");
        userinfo.setLogoTS(result.logo.TS);
        // A cloudUserMac that StringUtils.isAvailable rejects is stored as an empty string.
        if (StringUtils.isAvailable(cloudUserMac)) {
            userinfo.setCloudUserMac(cloudUserMac);
        } else {
            userinfo.setCloudUserMac("");
        }
        //下载头像图片
        if (!result.logo.data.equals("")) {
            Method.getNetWorkPicture(result.logo.data, result.logo.TS + "");
        }
        userinfo.setActivityLevel(result.ActivityLevel);
        userinfo.setIsRememberPassword(1);
        userinfo.setAntoLogin(1);
        userinfo.setLastTime(TestDate.getDateStr_yyMMdd(new Date()));
        userinfo.setTimeZone(Method.getTimeZone() + "");

        DataBaseTools dataBaseTools = new DataBaseTools(context);
        // 检查本地是否有
        Cursor nCursor = dataBaseTools.selectData("TB_UserInfo", null,
                "UserName = " + "'" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' ");
        // The existing row is found and deleted by AppsDeviceParameters.CurrentUser_Name, while
        // the new row uses the userName argument. The old row is therefore replaced only when the
        // two names are equal.
        if (nCursor != null) {
            if (nCursor.getCount() > 0) {
                dataBaseTools.deleteData("TB_UserInfo", "UserName = " + "'" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' ");
                nCursor.close();
            }
        }
        // 写入数据库
        boolean saveflag = dataBaseTools.addData("TB_UserInfo", userinfo);
        // The cache is changed only after a successful insert; on failure the cached user keeps
        // its previous values.
        if (saveflag) {
            Log.i(TAG, "保存UserInfo到全局缓存");
            TBUserInfo currentUserInfo = AppsDeviceParameters.currentUserBean.getCurrentUserInfo();
            currentUserInfo.setUserName(userinfo.getUserName());
            currentUserInfo.setPassWord(userinfo.getPassWord());
            currentUserInfo.setUserId(userinfo.getUserId());
            currentUserInfo.setBirthDay(userinfo.getBirthDay());
            currentUserInfo.setEmail(userinfo.getEmail());
            currentUserInfo.setGender(userinfo.getGender());
            currentUserInfo.setIsSporter(userinfo.getIsSporter());
            currentUserInfo.setName(userinfo.getName());
            currentUserInfo.setHeight(userinfo.getHeight());
            Log.i(TAG, "保存到全局变量-身高 = " + userinfo.getHeight());
            currentUserInfo.setWeight(userinfo.getWeight());
            Log.i(TAG, "保存到全局变量-体重 = " + userinfo.getWeight());
            currentUserInfo.setNation(userinfo.getNation());
            currentUserInfo.setUserNationChoose(userinfo.getNation());
            currentUserInfo.setLanguage(userinfo.getLanguage());
            currentUserInfo.setUserCloud(userinfo.getUserCloud());
            currentUserInfo.setTS(userinfo.getTS());
            currentUserInfo.setLogo(userinfo.getLogo());
            currentUserInfo.setLogoTS(userinfo.getLogoTS());
            currentUserInfo.setCloudUserMac(userinfo.getCloudUserMac());
            currentUserInfo.setActivityLevel(userinfo.getActivityLevel());
            currentUserInfo.setIsRememberPassword(userinfo.getIsRememberPassword());
            currentUserInfo.setAntoLogin(userinfo.getAntoLogin());
            currentUserInfo.setLastTime(userinfo.getLastTime());
            currentUserInfo.setTimeZone(userinfo.getTimeZone());
        } else {
            Log.i(TAG, "保存数据库库失败了");
        }
        return saveflag;
    }

    /**
     * Sets the login statics from the arguments and the cloud ID, then records the user name under
     * Constants.CURRENT_USERNAME in the ISLOGIN preferences. Queries keyed on CurrentUser_Name
     * then match this user. Always returns true.
     */
    public static boolean saveUserInfoToCache(String userName, String passWord, UserNetData result, String cloudUserMac) {
        AppsDeviceParameters.CurrentUser_Name = userName;
        AppsDeviceParameters.CurrentUser_Name = userName;
        AppsDeviceParameters.CurrentUser_Pwd = passWord;
        AppsDeviceParameters.userID = result.getID();
        AppsDeviceParameters.CurrentUser_UserID = result.getID();
        AppsDeviceParameters.cloudUserMac = cloudUserMac;
        Log.i(TAG, "saveUserInfoToCache-ID = " + result.getID());

        SharedPreferencesUtils.savePreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME, AppsDeviceParameters.CurrentUser_Name);
        return true;
    }


    /**
     * Sets userName on the caller's userunit object, replaces any TB_Unit row keyed on
     * AppsDeviceParameters.CurrentUser_Name, and copies the unit into the cache only when the
     * insert succeeds.
     */
    public static boolean saveUnitToDB(Context context, String userName, Data_TB_Unit userunit) {
        Log.i(TAG, "用户信息线程-保存单位到数据库-开始 TS = " + System.currentTimeMillis());
        // 保存unit
        userunit.setUserName(userName);
        Long TS = System.currentTimeMillis() / 1000;
        DataBaseTools dataBaseTools = new DataBaseTools(context);
        Log.i(TAG, "保存单位到数据库-结束 TS = " + System.currentTimeMillis());

        // 检查本地是否有
        Cursor nCursor = null;

        boolean saveflag = false;
        String where = "UserName = " + "'" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";
        nCursor = dataBaseTools.selectData("TB_Unit", null,
                where);
        // Both branches insert the same object and refresh the cache on success; the first branch
        // only deletes the old row beforehand.
        if (nCursor != null && nCursor.getCount() > 0) {
            LogUtils.i("本地有该用户的单位数据库");
            // 先删除本地数据
            dataBaseTools.deleteData("TB_Unit", where);
            saveflag = dataBaseTools.addData("TB_Unit", userunit);
            if (saveflag) {
                setCatcheUserInfo(userunit);
            }
        } else {
            saveflag = dataBaseTools.addData("TB_Unit", userunit);
            if (saveflag) {
                setCatcheUserInfo(userunit);
            }
        }
        return saveflag;
    }

    /**
     * Copies every unit value and timestamp, BG and food weight included, into the cached
     * Data_TB_Unit object in place, then stores that object back on currentUserBean.
     */
    private static void setCatcheUserInfo(Data_TB_Unit userunit) {
        Log.i(TAG, "保存单位到全局缓存");
        Data_TB_Unit currentUserUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit();
        currentUserUnit.setUserName(userunit.getUserName());
        currentUserUnit.setBPUnit(userunit.getBPUnit());
        currentUserUnit.setBPUnitTS(userunit.getBPUnitTS());
        currentUserUnit.setBGUnit(userunit.getBGUnit());
        currentUserUnit.setBGUnitTS(userunit.getBGUnitTS());
        currentUserUnit.setFoodWeightUnit(userunit.getFoodWeightUnit());
        currentUserUnit.setFoodWeightUnitTS(userunit.getFoodWeightUnitTS());

        currentUserUnit.setHeightUnit(userunit.getHeightUnit());
        currentUserUnit.setHeightUnitTS(userunit.getHeightUnitTS());
        currentUserUnit.setWeightUnit(userunit.getWeightUnit());
        currentUserUnit.setWeightUnitTS(userunit.getWeightUnitTS());
        currentUserUnit.setLengthUnit(userunit.getLengthUnit());
        currentUserUnit.setLengthUnitTS(userunit.getLengthUnitTS());
        currentUserUnit.setTemperatureUnit(userunit.getTemperatureUnit());
        currentUserUnit.setTemperatureTS(userunit.getTemperatureTS());
        AppsDeviceParameters.currentUserBean.setCurrentUserUnit(currentUserUnit);
    }


    /**
     * Builds locale-based default units for userName and inserts them only when the current user
     * has no TB_Unit row. An existing row is left unchanged and still counts as success.
     */
    public static boolean saveDefaultUnitToDB(Context context, String userName, String passWord, String cloudUserMac, boolean ifRecord) {
        Log.i(TAG, "用户信息线程-保存单位到数据库-开始 TS = " + System.currentTimeMillis());
        // 保存单位
        Data_TB_Unit userunit = new Data_TB_Unit();
        Long currentTS = System.currentTimeMillis() / 1000;
        userunit.setUserName(userName);

        userunit.setBPUnit(0);
        userunit.setBPUnitTS(currentTS);
        userunit.setBGUnit(1);
        userunit.setBGUnitTS(currentTS);
        userunit.setFoodWeightUnit(1);
        userunit.setFoodWeightUnitTS(currentTS);
        Locale locale = Locale.getDefault();
        // CA and US locales get height 1, length 0 and a temperature unit from Method.isUSArea;
        // weight is 0 for CA and 1 for US. PR sets only weight 1, so height, length and
        // temperature keep the new object's defaults. All other countries get height and weight 0,
        // length 1 and temperature 0.
        if (locale.getCountry().equals("CA") || locale.getCountry().equals("US")) {
            // 美国、加拿大
            userunit.setHeightUnit(1);
            userunit.setHeightUnitTS(currentTS);
            if (locale.getCountry().equals("CA")) {
                // 加拿大取WeightUnit为0
                userunit.setWeightUnit(0);
                userunit.setWeightUnitTS(currentTS);
            } else {
                userunit.setWeightUnit(1);
                userunit.setWeightUnitTS(currentTS);
            }
            userunit.setLengthUnit(0);
            userunit.setLengthUnitTS(currentTS);

            if (Method.isUSArea()) {
                userunit.setTemperatureUnit(1);
            } else {
                userunit.setTemperatureUnit(0);
            }
            userunit.setTemperatureTS(currentTS);

        } else if (locale.getCountry().equals("PR")) {
            userunit.setWeightUnit(1);
            userunit.setWeightUnitTS(currentTS);
        } else {
            // 其他国家
            userunit.setHeightUnit(0);
            userunit.setHeightUnitTS(currentTS);
            userunit.setWeightUnit(0);
            userunit.setWeightUnitTS(currentTS);
            userunit.setLengthUnit(1);
            userunit.setLengthUnitTS(currentTS);
            userunit.setTemperatureUnit(0);
            userunit.setTemperatureTS(currentTS);
        }

        // This runs after the country rules, so when AdaptationUtils.equal2C("zh") or Method.isUR
        // returns true, any length unit chosen above becomes 1. For example, a CA locale that
        // passes either check ends with length 1.
        if (AdaptationUtils.equal2C("zh") || Method.isUR(UIUtils.getContext())) {
            userunit.setLengthUnit(1);
        }


        DataBaseTools dataBaseTools = new DataBaseTools(context);
        Log.i(TAG, "保存单位到数据库-结束 TS = " + System.currentTimeMillis());

        // 检查本地是否有
        Cursor nCursor = null;

        boolean saveflag = false;
        nCursor = dataBaseTools.selectData(
                "TB_Unit", null,
                "UserName = " + "'" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'");
        // When a row already exists, the defaults are dropped and the cache is not refreshed here.
        // Only a fresh insert copies the new units into the cache.
        if (nCursor != null && nCursor.getCount() > 0) {
            LogUtils.i("本地有该用户的单位数据库");
            saveflag = true;
        } else {
            saveflag = dataBaseTools.addData("TB_Unit", userunit);
            if (saveflag) {
                Log.i(TAG, "保存单位到全局缓存");
                Data_TB_Unit currentUserUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit();
                currentUserUnit.setUserName(userunit.getUserName());
                currentUserUnit.setBPUnit(userunit.getBPUnit());
                currentUserUnit.setBPUnitTS(userunit.getBGUnitTS());
                currentUserUnit.setBGUnit(userunit.getBGUnit());
                currentUserUnit.setBGUnitTS(userunit.getBGUnitTS());
                currentUserUnit.setFoodWeightUnit(userunit.getFoodWeightUnit());
                currentUserUnit.setFoodWeightUnitTS(userunit.getFoodWeightUnitTS());

                currentUserUnit.setHeightUnit(userunit.getHeightUnit());
                currentUserUnit.setHeightUnitTS(userunit.getHeightUnitTS());
                currentUserUnit.setWeightUnit(userunit.getWeightUnit());
                currentUserUnit.setWeightUnitTS(userunit.getWeightUnitTS());
                currentUserUnit.setLengthUnit(userunit.getLengthUnit());
                currentUserUnit.setLengthUnitTS(userunit.getLengthUnitTS());
                currentUserUnit.setTemperatureUnit(userunit.getTemperatureUnit());
                currentUserUnit.setTemperatureTS(userunit.getTemperatureTS());
                AppsDeviceParameters.currentUserBean.setCurrentUserUnit(currentUserUnit);
            }
        }
        // Upload runs only when the defaults were just inserted. An existing stored row is not
        // sent. Exceptions are swallowed
        // and do not change the return value.
        if (saveflag && !(nCursor != null && nCursor.getCount() > 0)) {
            CommCloudUserV5 commCloud = new CommCloudUserV5(UIUtils.getContext());
            try {
                Log.i(TAG, "AppsDeviceParameters.AccessToken：***");
                commCloud.sync_unit(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name),
                        userunit);
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(TAG, "单位上云失败");
        }
        return saveflag;
    }


    /**
     * Copies the access token, refresh token and region host that SpCloudUtil holds for userName
     * into the token table. It updates the current user name's row if one exists and inserts a new
     * row otherwise, then on success copies the values into the cached token object.
     */
    public static boolean saveTokenToDB(Context context, String userName) {
        Log.i(TAG, "用户信息线程-保存Token信息到数据库-开始 TS = " + System.currentTimeMillis());
        // 保存Token
        Data_TB_UserToken usertoken = new Data_TB_UserToken();
        usertoken.setiHealthID(userName);
        usertoken.setAccessToken(SpCloudUtil.getAccessToken(userName));
        usertoken.setRefreshToken(SpCloudUtil.getRefreshToken(userName));
        usertoken.setRegionHost(SpCloudUtil.getRegionHost(userName));

        // 检查本地是否有
        boolean saveflag = false;
        DataBaseTools dataBaseTools = new DataBaseTools(context);
        Cursor nCursor = dataBaseTools.selectData("TB_USERTOKEN", null,
                "iHealthID = " + "'" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'");
        if (nCursor != null && nCursor.getCount() > 0) {
            // The update reads SpCloudUtil again for CurrentUser_Name instead of using usertoken,
            // while the cache below takes its values from usertoken. The two agree when userName
            // equals CurrentUser_Name.
            saveflag = dataBaseTools.updateData("TB_USERTOKEN",
                    "iHealthID = " + "'" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'",
                    "RegionHost = " + "'" + SpCloudUtil.getRegionHost(AppsDeviceParameters.CurrentUser_Name) + "'" + "," +
                            "AccessToken = " + "'" + SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name) + "'" + "," +
                            "RefreshToken = " + "'" + SpCloudUtil.getRefreshToken(AppsDeviceParameters.CurrentUser_Name) + "'" + " ");
            Log.i(TAG, "更新token " + System.currentTimeMillis());
        } else {
            saveflag = dataBaseTools.addData("TB_USERTOKEN", usertoken);
            Log.i(TAG, "add token = " + System.currentTimeMillis());
        }
        Log.i(TAG, "用户信息线程-保存Token信息到数据库-结束 TS = " + System.currentTimeMillis());
        if (nCursor != null) {
            nCursor.close();
        }
        if (saveflag) {
            Log.i(TAG, "保存Token到全局缓存");
            Data_TB_UserToken currentUserToken = AppsDeviceParameters.currentUserBean.getCurrentUserToken();
            currentUserToken.setiHealthID(usertoken.getiHealthID());
            currentUserToken.setAccessToken(usertoken.getAccessToken());
            currentUserToken.setRefreshToken(usertoken.getRefreshToken());
            currentUserToken.setRegionHost(usertoken.getRegionHost());
            AppsDeviceParameters.currentUserBean.setCurrentUserToken(currentUserToken);
        }
        return saveflag;
    }

    /**
     * Shows the current user's stored display name in textName, keeping the existing text when the
     * stored Name is empty. It shows the photo from DbUtils, or the default drawable when DbUtils
     * returns none.
     */
    public static void setPhoto(Context context, RoundImageView pic, TextView textName) {
        Log.i(TAG, "设置头像和用户名");
        DataBaseTools dataBaseTools = new DataBaseTools(context);
        Cursor cursor = dataBaseTools.selectData("TB_UserInfo", null, "UserName"
                + " == " + "'" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                if (!cursor.getString(cursor.getColumnIndex("Name")).equals("")) {
                    textName.setText(cursor.getString(cursor.getColumnIndex("Name")));
                }
            }
            cursor.close();
        }
        // 设置头像
        DbUtils dbUtils = DbUtils.getInstance();
        Bitmap bit = dbUtils.getUserPhoto(AppsDeviceParameters.CurrentUser_Name);
        if (bit == null) {
            pic.setRoundImageView(R.drawable.userinfo_photo);
        } else {
            pic.setRoundImageView(bit);
        }
        // postInvalidate queues a redraw of the image view with the photo just set.
        pic.postInvalidate();
    }

    // 获取中心Host
    public static boolean hasCenterHost(Context context) {
        // True only when the current user's first token row has a non-null, non-empty RegionHost;
        // no cursor or no row gives false.
        boolean hasHost = false;
        // 检查本地是否有
        DataBaseTools dataBaseTools = new DataBaseTools(context);
        Cursor nCursor = dataBaseTools.selectData("TB_USERTOKEN", null,
                "iHealthID" + "==" + "'" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'");
        if (nCursor != null && (nCursor.getCount() > 0)) {
            nCursor.moveToFirst();
            String strHost = nCursor.getString(nCursor.getColumnIndex("RegionHost"));
            if (strHost != null && !strHost.equals("")) {
                hasHost = true;
            }
        }

        if (nCursor != null) {
            nCursor.close();
        }
        return hasHost;
    }

    /**
     * Does nothing when CurrentUser_Name is empty. Otherwise it stores the name in preferences at
     * once and updates the last-login date and tokens on the short thread pool. The task reads
     * CurrentUser_Name when it runs, so a change made before it starts is what gets written.
     */
    public static void saveCurrentUser(final Context context) {
        // 保存到SharedPreferences
        if (!StringUtils.isEmpty(AppsDeviceParameters.CurrentUser_Name)) {
            Log.i(TAG, "登录成功,记录当前用户邮箱 = " + AppsDeviceParameters.CurrentUser_Name);
            SharedPreferencesUtils.savePreferenceString(Constants.ISLOGIN, Constants.CURRENT_USERNAME, AppsDeviceParameters.CurrentUser_Name);

            // 保存当前登录时间
            Runnable run = (new Runnable() {
                @Override
                public void run() {
                    LoginTools.modifyLastLoginTime(context, AppsDeviceParameters.CurrentUser_Name);
                }
            });
            ThreadManager.getShortPool().execute(run);
        }
    }

    /**
     * Visits every row of TB_Spo2OfflineResult from last to first. For each one it writes
     * AppsDeviceParameters.userID as UsedUserid with a fresh LastChangeTime, then mirrors the
     * change into TB_Spo2OfflineResult_up, either updating the matching row there or inserting a
     * copy of the full record.
     */
    public static void exitSaveDataToDB(Context context) {
        //更新离线血氧数据
        Data_TB_Spo2Result newSpo2sResult = new Data_TB_Spo2Result();
        DataBaseTools dataBaseTools = new DataBaseTools(context);
        Cursor cursor = dataBaseTools.selectData("TB_Spo2OfflineResult", null, null);
        if (cursor != null) {
            // On an empty cursor, moveToLast leaves the position before the first row, so
            // isBeforeFirst ends the loop at once.
            for (cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious()) {
                // One Data_TB_Spo2Result object is reused for every row. Each field is set again
                // on every pass, so no value carries over from the previous row.
                newSpo2sResult.setChangeType(cursor.getInt(cursor.getColumnIndex("ChangeType")));
                newSpo2sResult.setLastChangeTime(cursor.getLong(cursor.getColumnIndex("LastChangeTime")));
                newSpo2sResult.setPhoneDataID(cursor.getString(cursor.getColumnIndex("PhoneDataID")));
                newSpo2sResult.setPhoneCreateTime(cursor.getLong(cursor.getColumnIndex("PhoneCreateTime")));
                newSpo2sResult.setLat(cursor.getDouble(cursor.getColumnIndex("Lat")));
                newSpo2sResult.setLon(cursor.getDouble(cursor.getColumnIndex("Lon")));
                newSpo2sResult.setTimeZone(cursor.getFloat(cursor.getColumnIndex("TimeZone")));
                newSpo2sResult.setActivity(cursor.getInt(cursor.getColumnIndex("Activity")));
                newSpo2sResult.setWave(cursor.getString(cursor.getColumnIndex("Wave")));
                newSpo2sResult.setPR(cursor.getInt(cursor.getColumnIndex("PR")));
                newSpo2sResult.setResult(cursor.getInt(cursor.getColumnIndex("Result")));
                newSpo2sResult.setFlowRate(cursor.getInt(cursor.getColumnIndex("FlowRate")));
                newSpo2sResult.setResultSource(cursor.getInt(cursor.getColumnIndex("ResultSource")));
                newSpo2sResult.setNote(cursor.getString(cursor.getColumnIndex("Note")));
                newSpo2sResult.setNoteTS(cursor.getLong(cursor.getColumnIndex("NoteTS")));
                newSpo2sResult.setMeasureTime(cursor.getLong(cursor.getColumnIndex("MeasureTime")));
                newSpo2sResult.setMechineType(cursor.getString(cursor.getColumnIndex("MechineType")));
                newSpo2sResult.setMechineDeviceID(cursor.getString(cursor.getColumnIndex("MechineDeviceID")));
                newSpo2sResult.setMood(cursor.getInt(cursor.getColumnIndex("Mood")));
                newSpo2sResult.setiHealthID(cursor.getString(cursor.getColumnIndex("iHealthID")));
                newSpo2sResult.setTemp(cursor.getString(cursor.getColumnIndex("Temp")));
                newSpo2sResult.setHumidity(cursor.getString(cursor.getColumnIndex("Humidity")));
                newSpo2sResult.setPressure(cursor.getString(cursor.getColumnIndex("Pressure")));
                newSpo2sResult.setCode(cursor.getString(cursor.getColumnIndex("Code")));
                // The record copy takes CurrentUser_UserID, while the SQL updates below use
                // userID; getUserData and saveUserInfoToCache set both to the same ID.
                newSpo2sResult.setUsedUserid(AppsDeviceParameters.CurrentUser_UserID + "");
                newSpo2sResult.setPI(cursor.getFloat(cursor.getColumnIndex("PI")));

                // 更新本地记录的使用者和修改时间
                Long TS = Method.getTS();
                String columnValue = "UsedUserid" + "="
                        + AppsDeviceParameters.userID + ","
                        + "LastChangeTime" + "= "
                        + TS + " ";
                String whereV = "PhoneDataID" + "=" + "'" + newSpo2sResult.getPhoneDataID().replace("'", "''") + "'";
                // The upload table is touched only when the source update succeeds; if it fails,
                // that row is skipped.
                if (dataBaseTools.updateData("TB_Spo2OfflineResult",
                        whereV, columnValue)) {
                    // 再检查待上传的表中是否有数据，有则更新，无则添加
                    Cursor cursor2 = dataBaseTools.selectData("TB_Spo2OfflineResult_up", null, "PhoneDataID = "
                            + "'" + newSpo2sResult.getPhoneDataID().replace("'", "''") + "' ");
                    if (cursor2 != null && cursor2.getCount() > 0) {
                        // 待上传库
                        String columnValue2 = "UsedUserid" + "="
                                + AppsDeviceParameters.userID + ","
                                + "LastChangeTime" + "= "
                                + TS + " ";
                        dataBaseTools.updateData("TB_Spo2OfflineResult_up",
                                "PhoneDataID = "
                                        + "'" + newSpo2sResult.getPhoneDataID().replace("'", "''") + "' ",
                                columnValue2)
                                .booleanValue();
                        cursor2.close();
                    } else {
                        dataBaseTools.addData("TB_Spo2OfflineResult_up", newSpo2sResult).booleanValue();
                    }
                }

            }
            cursor.close();
        }
    }

    /**
     * Sets DeviceConnectState to 0 on every TB_Device row except those of the one excluded
     * DeviceType. Any exception is caught and ignored, so callers get no signal of failure.
     */
    public static void clearConnStatus(Context context) {
        // 重置设备连接状态
        try {
            DataBaseTools dataBaseTools = new DataBaseTools(context);

            String tableName;
            String where;
            String columnValue;

            tableName = "TB_Device";
            where = "DeviceType!='BPM1'";
            columnValue = "DeviceConnectState =  0 ";
            dataBaseTools.updateData(tableName, where, columnValue);

        } catch (Exception e) {
        }
    }
}
