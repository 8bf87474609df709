/*
 * Finds the country a user chose, either by looking up the current user's records or from a given
 * record, and falls back to the device locale's country when none is set. The lookup stores its
 * result in the instance field nation, which the getUserNation methods then read, so BindCountry
 * has to run first, as those methods do.
 */
package com.ellelor.utils;

import android.content.Context;
import android.database.Cursor;

import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import java.util.List;

public class CheckDao {
    /**
     * Shared by both BindCountry overloads and never cleared. A later lookup on the same instance
     * that finds no record, or gets null, keeps the country from the previous call.
     */
    String nation = "";
    Context context;
    private Cursor cur;

    public CheckDao(Context context) {
        this.context = context;
    }

    public CheckDao() {

    }

    /**
     * 绑定该设备的国家
     *
     * @return 判断用户数据库中的国家是否为空
     */
    public boolean BindCountry() {
        LogUtils.i("开始判断国家");
        List<TBUserInfo> userInfos = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
        if (ListUtils.isAvailableList(userInfos)) {
            nation = userInfos.get(0).getUserNationChoose();
        }
        if (StringUtils.isEmpty(nation)) {
            LogUtils.i("nation wei null");
        } else {
            LogUtils.i("nation wei :" + nation);
        }
        // Returns true when the stored country is empty, which the getUserNation methods take as
        // the signal to fall back to the locale.
        return StringUtils.isEmpty(nation);
    }

    /**
     * 绑定该设备的国家
     *
     * @return 判断用户数据库中的国家是否为空
     */
    public boolean BindCountry(TBUserInfo userInfo) {
        LogUtils.i("开始判断国家");
        if (userInfo != null) {
            nation = userInfo.getUserNationChoose();
        }
        if (StringUtils.isEmpty(nation)) {
            LogUtils.i("nation wei null");
        } else {
            LogUtils.i("nation wei :" + nation);
        }
        return StringUtils.isEmpty(nation);

    }

    /**
     * 得到用户选定得国家
     */
    public String getUserNation() {
        if (BindCountry()) {
            LogUtils.i("数据库为空 getUserNation:" + nation);
            // Uses the country code of the locale returned by AdaptationUtils.getLocale().
            return AdaptationUtils.getLocale().getCountry();
        } else {
            LogUtils.i("123getUserNation:" + nation);
            return nation;
        }
    }

    /**
     * 得到用户选定得国家
     */
    public String getUserNation(TBUserInfo userInfo) {
        if (BindCountry(userInfo)) {
            LogUtils.i("数据库为空 getUserNation:" + nation);
            return AdaptationUtils.getLocale().getCountry();
        } else {
            LogUtils.i("123getUserNation:" + nation);
            return nation;
        }
    }
}
