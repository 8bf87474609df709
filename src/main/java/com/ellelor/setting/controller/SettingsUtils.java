/*
 * Static helpers that read the current user's profile and activity data and derive walking
 * distances. Most getters read the first user info record for a user name from UserDataUtils and
 * return a default (empty string, 0 or null) when the list is not usable. Distance is step count
 * times a step length, taken either from the user's height or from the latest activity record of a
 * given day. chanageUserName renames the current user in the global parameters, the cached user
 * bean, the local database and the cloud, in that order.
 */
package com.ellelor.setting.controller;

import android.content.Context;
import android.graphics.Bitmap;

import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.db.ormlite.ormbean.TBUserToken;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.db.ormlite.ormliteBeanDao.am.AMALResultDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.PublicMethod;

import java.io.IOException;
import java.util.List;

public class SettingsUtils {
    private static String TAG = SettingsUtils.class.getSimpleName();

    /**
     * 根据身高计算距离
     *
     * @return
     */
    public static float getDistanceFromUserInfo(int step) {
        // getUserHeight yields "0" when no profile exists, which makes the distance 0.
        String height = getUserHeight();
        double heightValue = Integer.valueOf(height).intValue();
        // Step length is height times 19/42, cut to an int: for height 170, 170 - 0.6667 * 170 / 7
        // = 153.81, halved to 76.9, giving 76.
        int junLine = (int) ((heightValue - 0.6666666666666666 * heightValue / 7.0) / 2.0);

        // Multiplied as ints before widening to float, e.g. 1000 steps * 76 = 76000.
        float distance = step * junLine;

        return distance;
    }

    public static float getDistance(Context context, int step, long ts) {
        // Returns 0 when the day has no activity record, so the distance is then 0 as well.
        int strideLength = getStepLength(context, ts);

        float distance = step * strideLength;

        return distance;
    }

    public static int getStepLength(Context context, long ts) {
        // Takes the date part of the formatted timestamp and spans that whole day from 00:00:00 to
        // 23:59:59.
        String time = PublicMethod.TS2String(ts).split(" ")[0] + " " + "00:00:00";
        String time2 = PublicMethod.TS2String(ts).split(" ")[0] + " " + "23:59:59";
        long startTime = PublicMethod.String2TS(time);
        long endTime = PublicMethod.String2TS(time2);
        // Only the current global user is queried; the records come back in ascending measure
        // time.
        List<TBAMALResult> list = AMALResultDao.getDefault().queryAmDayReportByMeasuretimeAsc(AppsDeviceParameters.CurrentUser_Name, startTime, endTime);
        int strideLength = 0;
        if (list != null && list.size() > 0) {
            // The last entry is the latest record of the day, so its step length wins.
            TBAMALResult result = list.get(list.size() - 1);
            strideLength = result.getAmalStepLength();
        }
        return strideLength;
    }

    /**
     * 获取当前个人信息中的身高
     *
     * @return
     */
    public static String getUserHeight() {
        List<TBUserInfo> infos = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
        String height = "";
        if (ListUtils.isAvailableList(infos)) {
            TBUserInfo info = infos.get(0);
            height = String.valueOf(info.getHeight());
        }
        // Turns an empty result into "0" so callers can always parse it as a number.
        if (height.equals("")) {
            height = "0";
        }
        return height;
    }

    /**
     * 获取当前个人信息中的MAC
     *
     * @return
     */
    public static String getUserMac() {
        List<TBUserInfo> infos = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
        String mac = "";
        if (ListUtils.isAvailableList(infos)) {
            // May stay empty when no profile exists; the stored value is returned as is otherwise.
            mac = infos.get(0).getCloudUserMac();
        }
        return mac;
    }

    /**
     * 获取当前个人信息中的体重
     *
     * @return
     */
    public static Float getUserWeight() {
        List<TBUserInfo> infos = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
        float weight = 0;
        if (ListUtils.isAvailableList(infos)) {
            weight = infos.get(0).getWeight();
        }
        return weight;
    }

    /**
     * 获取当前个人信息中的id
     *
     * @return
     */
    public static String getUserID() {
        List<TBUserInfo> infos = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
        // Holds the user id as text, empty when no profile exists.
        String mac = "";
        if (ListUtils.isAvailableList(infos)) {
            mac = String.valueOf(infos.get(0).getUserId());
        }
        return mac;
    }

    /**
     * 获取当前个人信息中的name
     *
     * @return
     */
    public static String getUserName(String username) {
        // Looks up the user name passed in, not the current global user.
        List<TBUserInfo> infos = UserDataUtils.getDefault().getUserInfos(username);
        String name = "";
        if (ListUtils.isAvailableList(infos)) {
            name = infos.get(0).getName();
        }
        return name;
    }

    /**
     * 获取当前个人信息中的email
     *
     * @return
     */
    public static String getUserEmail(String username) {
        // Looks up the user name passed in; empty when that user has no profile.
        List<TBUserInfo> infos = UserDataUtils.getDefault().getUserInfos(username);
        String email = "";
        if (ListUtils.isAvailableList(infos)) {

            email = infos.get(0).getEmail();
        }
        return email;
    }

    /**
     * 获取当前个人信息中的性别
     *
     * @return
     */
    public static int getUserSex() {
        List<TBUserInfo> infos = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
        // 0 is returned when no profile exists.
        int gender = 0;
        if (ListUtils.isAvailableList(infos)) {
            gender = infos.get(0).getGender();
        }
        return gender;
    }

    /**
     * 获取当前个人信息中的是否是运动员
     *
     * @return
     */
    public static int getUserIsSpSporter() {
        List<TBUserInfo> infos = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
        // 0 is returned when no profile exists.
        int isSport = 0;
        if (ListUtils.isAvailableList(infos)) {
            isSport = infos.get(0).getIsSporter();
        }
        return isSport;
    }

    /**
     * 获取当前个人信息中的生日
     */
    public static long getLongBirthday() {
        List<TBUserInfo> infos = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
        // 0 is returned when no profile exists.
        long birthday = 0;
        if (ListUtils.isAvailableList(infos)) {
            birthday = infos.get(0).getBirthDay();
        }
        return birthday;
    }

    /**
     * 获取当前个人信息中的头像
     *
     * @return
     */
    public static Bitmap getUserLogo() {
        // Stays null when there is no profile, no SD card, or reading the logo file throws.
        Bitmap photo = null;
        List<TBUserInfo> infos = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
        if (ListUtils.isAvailableList(infos)) {
            if (FileUtils.getInstance().hasSdcard()) {
                try {
                    photo = FileUtils.getInstance().readMyBitmap(infos.get(0).getLogo());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return photo;
    }

    /**
     * 改变用户名
     */
    public static void chanageUserName(String userOldName, String userNewName, String password) {
        // The global name and password change first; the cached records below are still fetched by
        // the old name.
        AppsDeviceParameters.CurrentUser_Name = userNewName;
        AppsDeviceParameters.CurrentUser_Pwd = password;
        // Info, unit and token records are each read under the old name, rewritten with the new
        // name and stored back in the user bean.
        TBUserInfo userInfo = AppsDeviceParameters.currentUserBean.getCurrentUserInfo(userOldName);
        userInfo.setPassWord(password);
        userInfo.setUserName(userNewName);
        AppsDeviceParameters.currentUserBean.setCurrentUserInfo(userInfo);

        TBUnit tbUnit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit(userOldName);
        tbUnit.setUserName(userNewName);
        AppsDeviceParameters.currentUserBean.setCurrentUserUnit(tbUnit);


        TBUserToken tokens = AppsDeviceParameters.currentUserBean.getCurrentUserToken(userOldName);
        // The token's id field is set to the new user name.
        tokens.setiHealthID(userNewName);
        AppsDeviceParameters.currentUserBean.setCurrentUserToken(tokens);

        UserDataUtils userDataUtils = new UserDataUtils();
        // After the in-memory state, the stored user data is renamed from the old name to the new
        // one.
        userDataUtils.changeUser(userOldName, userNewName);

        CommCloudUserV5 commCloudUser = new CommCloudUserV5(AppsDeviceParameters.getApplication());
        // Finally the cloud copy receives the old name, the new name and the password.
        commCloudUser.changeUserMeaasge(userOldName, userNewName, password);
    }
}
