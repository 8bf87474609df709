/*
 * Queries local ORMLite result tables for rows to pass on and posts each result list to a handler.
 * The BP, Po and Hs methods share one pattern: reject empty input, and turn each given time string
 * into a number divided by 1000. They then select this user's rows whose ChangeType is STORE,
 * whose data id does not contain "shealth", and whose time is not in that list. A non-null result
 * goes out as a Message with code 11 (BP), 12 (Po) or 13 (Hs), with the list as its object.
 * Callers reach these methods through one shared instance.
 */
package com.ellelor.shealth;

import android.text.TextUtils;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.TimeUtil;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DbShealth {
    /**
     * The holder class is loaded, and the instance created, only on the first getInstance call.
     */
    private static class DbUtilsHolder{
        static DbShealth instance = new DbShealth();
    }

    public static DbShealth getInstance(){
        return DbUtilsHolder.instance;
    }

    /**
     * HS 数据更新
     * @param iHealthId
     * @param measuretimes
     * @param handler
     */
    public void sendHsShealth(String iHealthId, List<String> measuretimes, ShealthHandler handler) {
        // Nothing is queried or posted for an empty id or an empty time list.
        if (TextUtils.isEmpty(iHealthId)) return;
        if (measuretimes == null || measuretimes.size() == 0) {
            return;
        }
        // Goes on only when the value stored under "shealth_username" in the ISLOGIN preferences
        // equals iHealthId; otherwise it logs and returns.
        if (!PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN , "shealth_username")
                .equals(iHealthId)) {
            LogUtils.e(this , "shealth 没有授权当前用户");
            return;
        }
        List<Long> mTs = new ArrayList<>();
        for (String t : measuretimes){
            // String2L parses each string, and integer division by 1000 drops the last three
            // digits: "5000" gives 5, and "5999" also gives 5.
            mTs.add(StringUtils.String2L(t)/1000);
        }

        HsLiveResultDao dataBase = new HsLiveResultDao();
        QueryBuilder<TBHsOnlineResult, Integer> qb = dataBase.getQueryBuilder();
        try {
            // Besides the shared filter, MeasureTime must be no later than TimeUtil.getTS(), so
            // rows with later times stay out.
            Where<TBHsOnlineResult, Integer> where = qb.where();
            where.not().like("PhoneDataID" , "%shealth%").and()
                    .eq("iHealthID", iHealthId).and()
                    .eq("ChangeType" , ChangeType.STORE).and()
                    .le("MeasureTime", TimeUtil.getTS()).and()
                    .not().in("MeasureTime", mTs);

            List<TBHsOnlineResult> tbbpResults = dataBase.select(qb);
            // An empty list is still posted; only null is skipped.
            if (tbbpResults != null) {
                handler.obtainMessage(13,tbbpResults).sendToTarget();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 血氧更新数据
     * @param measuretimes
     * @param handler
     */
    public void sendPoShealth(List<String> measuretimes, ShealthHandler handler) {
        PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN , "shealth_username");
        // The user filter here is AppsDeviceParameters.CurrentUser_Name and not a parameter.
        if (!ListUtils.isAvailableList(measuretimes)) return;

        List<Long> mTs = new ArrayList<>();
        for (String t : measuretimes){
            mTs.add(StringUtils.String2L(t)/1000);
        }
        PoLiveResultDao dataBase = new PoLiveResultDao();
        QueryBuilder<TBSpo2Result, Integer> qb = dataBase.getQueryBuilder();
        try {
            // Same conditions as the Hs query, including the TimeUtil.getTS() upper bound.
            Where<TBSpo2Result, Integer> where = qb.where();
            where.not().like("PhoneDataID" , "%shealth%").and()
                    .eq("iHealthID", AppsDeviceParameters.CurrentUser_Name).and()
                    .eq("ChangeType" , ChangeType.STORE).and()
                    .le("MeasureTime", TimeUtil.getTS()).and()
                    .not().in("MeasureTime", mTs);

            List<TBSpo2Result> tbSpo2Results = dataBase.select(qb);
            if (tbSpo2Results != null) {
                handler.obtainMessage(12,tbSpo2Results).sendToTarget();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void sendBpShealth(List<String> measuretimes) {
        String s_iHealth = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN , "shealth_username");
        if (!ListUtils.isAvailableList(measuretimes)) return;
        // Goes on only when the preference user equals AppsDeviceParameters.CurrentUser_Name.
        if (!s_iHealth.equals(AppsDeviceParameters.CurrentUser_Name)) return;

        List<Long> mTs = new ArrayList<>();
        for (String t : measuretimes){
            mTs.add(StringUtils.String2L(t)/1000);
        }
        BPResultDao DataBase = new BPResultDao(TBBPResult.class);
        QueryBuilder<TBBPResult, Integer> qb = DataBase.getQueryBuilder();
        try {
            // Differs from the other two queries. The id column is bpDataID, times are matched
            // against dataCreatTime, there is no upper time bound, and single quotes in the user
            // name are doubled before comparing.
            Where<TBBPResult, Integer> where = qb.where();
            where.not().like("bpDataID" , "%shealth%").and()
                    .eq("iHealthID", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
                    .eq("ChangeType" , ChangeType.STORE).and()
                    .not().in("dataCreatTime", mTs);

            List<TBBPResult> tbbpResults = DataBase.select(qb);
            if (tbbpResults != null) {
                // Posts through AppsDeviceParameters.shealthHandler instead of a handler passed
                // in.
                AppsDeviceParameters.shealthHandler.obtainMessage(11,tbbpResults).sendToTarget();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
