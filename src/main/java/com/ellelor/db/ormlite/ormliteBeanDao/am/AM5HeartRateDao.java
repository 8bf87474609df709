/*
 * Reads and deletes AM5 heart-rate rows through one shared DAO instance built on the BaseDao
 * helpers. Reads are limited to the user held in the static AppsDeviceParameters.CurrentUser_Name,
 * so that field must be set before they run. They leave out rows marked ChangeType.DELETE and
 * return the rest oldest MeasureTime first. Deletes match a single column, PhoneDataID or
 * iHealthID, and SQL errors are printed and swallowed rather than thrown.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRate;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AM5HeartRateDao extends BaseDao<TBAM5HeartRate> {
    private static final String TAG = AM5HeartRateDao.class.getSimpleName();

    public AM5HeartRateDao() {
        super(TBAM5HeartRate.class);
    }


    // 简单的DoubleCheck单例模式
    private volatile static AM5HeartRateDao mInstance = null;

    /***
     * 返回AM5HeartRateDao实例
     *
     * @return AM5HeartRateDao
     */
    public static AM5HeartRateDao getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each building an instance. Because the
        // field is volatile, a thread reading it here sees a fully constructed object.
        if (mInstance == null) {
            synchronized (AM5HeartRateDao.class) {
                if (mInstance == null) {
                    mInstance = new AM5HeartRateDao();
                }
            }
        }
        return mInstance;
    }

    /**
     * 根据phonedataid删除这条记录
     *
     * @param phonedataid
     * @return boolean true：删除成功， false：删除失败
     */
    public boolean deleteAmHeartRateDByPhonedataid(String phonedataid) {
        DeleteBuilder<TBAM5HeartRate, Integer> deleteBuilder = this
                .getDeleteBuilder();
        try {
            deleteBuilder.where().eq("PhoneDataID", phonedataid);
            // False comes back both when delete reports failure and when building the where clause
            // throws, so callers cannot tell the two cases apart.
            if (this.delete(deleteBuilder)) {
                // 删除成功
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据当前用户和测量时间范围查询心率记录
     *
     * @return List<TBAM5HeartRate>
     */
    public List<TBAM5HeartRate> getHeartRateListByMeasureTIme(long start,
                                                              long end) {
        List<TBAM5HeartRate> List = new ArrayList<TBAM5HeartRate>();
        QueryBuilder<TBAM5HeartRate, Integer> queryBuilder = this.getQueryBuilder();
        try {
            // Single quotes in the current user name are doubled before comparing, so a'b is
            // matched as a''b. between includes both ends: with start 100 and end 200, rows
            // measured at 100 and at 200 are both returned.
            queryBuilder
                    .orderBy("MeasureTime", true)
                    .where()
                    .eq("iHealthID",
                            AppsDeviceParameters.CurrentUser_Name.replace(
                                    "'", "''")).and()
                    .between("MeasureTime", start, end).and()
                    .ne("ChangeType", ChangeType.DELETE);
            List<TBAM5HeartRate> queryResultList = this
                    .select(queryBuilder);
            // A SQLException leaves the list empty rather than null. A null CurrentUser_Name
            // throws NullPointerException from replace, which this handler does not catch.
            List.addAll(queryResultList);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return List;
    }

    /**
     * Runs the same query without the time bound, returning all of the current user's rows that
     * are not marked deleted, oldest first.
     */
    public List<TBAM5HeartRate> getHeartRateListByMeasureTIme() {
        List<TBAM5HeartRate> List = new ArrayList<TBAM5HeartRate>();
        QueryBuilder<TBAM5HeartRate, Integer> queryBuilder = this.getQueryBuilder();
        try {
            queryBuilder
                    .orderBy("MeasureTime", true)
                    .where()
                    .eq("iHealthID",
                            AppsDeviceParameters.CurrentUser_Name.replace(
                                    "'", "''")).and().ne("ChangeType", ChangeType.DELETE);
            List<TBAM5HeartRate> queryResultList = this
                    .select(queryBuilder);
            List.addAll(queryResultList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return List;
    }

    /**
     * 根据ihealthid删除条目
     *
     * @param ihealthid
     */
    public void deleteByiHealthId(String ihealthid) {
        DeleteBuilder<TBAM5HeartRate, Integer> deleteBuilder = getDeleteBuilder();
        try {
            // The id is matched exactly as given, without the quote doubling the queries apply,
            // and the result of delete is ignored.
            deleteBuilder.where().eq("iHealthID", ihealthid);
            delete(deleteBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public TBAM5HeartRate getNewObject() {
        return null;
    }

}
