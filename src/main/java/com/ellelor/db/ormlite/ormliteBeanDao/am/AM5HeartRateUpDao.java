/*
 * Reads and deletes AM5 heart-rate upload rows through one shared DAO instance built on the
 * BaseDao helpers. Rows are removed by PhoneDataID or iHealthID. For a given user, reads return
 * the rows changed at or after a given LastChangeTime, oldest change first. SQL errors are printed
 * and swallowed, and a failed read then returns null instead of a list.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBAM5HeartRateUp;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class AM5HeartRateUpDao extends BaseDao<TBAM5HeartRateUp> {
    private static final String TAG = AM5HeartRateUpDao.class.getSimpleName();

    public AM5HeartRateUpDao() {
        super(TBAM5HeartRateUp.class);
    }

    // 简单的DoubleCheck单例模式
    private volatile static AM5HeartRateUpDao mInstance = null;

    /***
     * 返回AM5HeartRateUpDao实例
     *
     * @return AM5HeartRateUpDao
     */
    public static AM5HeartRateUpDao getInstance() {
        // Double-checked locking on a volatile field: the second check inside the lock keeps two
        // racing threads from each creating an instance.
        if (mInstance == null) {
            synchronized (AM5HeartRateUpDao.class) {
                if (mInstance == null) {
                    mInstance = new AM5HeartRateUpDao();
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
        DeleteBuilder<TBAM5HeartRateUp, Integer> deleteBuilder = this
                .getDeleteBuilder();
        try {
            deleteBuilder.where().eq("PhoneDataID", phonedataid);
            // Returns false both when delete reports failure and when a SQLException is caught.
            if (this.delete(deleteBuilder)) {
                // 删除成功
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<TBAM5HeartRateUp> queryAm5HeartRateDataUp(String ihealthId,
                                                          long LastChangeTime) {
        QueryBuilder<TBAM5HeartRateUp, Integer> queryBuilder = this.getQueryBuilder();
        try {
            // ge keeps rows whose LastChangeTime equals the bound: passing 500 returns rows
            // changed at 500 and later. A null ihealthId throws NullPointerException from replace,
            // which is not caught here.
            queryBuilder
                    .orderBy("LastChangeTime", true)
                    .where()
                    .eq("iHealthID", ihealthId.replace("'", "''"))
                    .and()
                    .ge("LastChangeTime", LastChangeTime);
            List<TBAM5HeartRateUp> queryResultList = this
                    .select(queryBuilder);
            return queryResultList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Here a failure yields null, unlike the heart-rate DAO's queries, so callers must check
        // the result before iterating.
        return null;
    }

    /**
     * 根据ihealthid删除条目
     *
     * @param ihealthid
     */
    public void deleteByiHealthId(String ihealthid) {
        DeleteBuilder<TBAM5HeartRateUp, Integer> deleteBuilder = getDeleteBuilder();
        try {
            // The id is compared as passed, without quote doubling, and whether any row was
            // removed is not reported.
            deleteBuilder.where().eq("iHealthID", ihealthid);
            delete(deleteBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public TBAM5HeartRateUp getNewObject() {

        return null;
    }

}
