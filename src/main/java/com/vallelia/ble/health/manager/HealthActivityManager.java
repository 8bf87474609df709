/*
 * Stores and reads activity records for one device id in a greenDAO table, through a singleton
 * built on first use. Every query starts from the DAO taken from the inherited session and ANDs in
 * the device id, so results never mix devices. Reads filter either on the stored year, month and
 * day columns or, in listByMonth, on the Date column between bounds from the inherited month
 * helpers. save is an upsert keyed on the full timestamp: it looks the row up with findByTime,
 * then either inserts or hands off to update.
 */
package com.vallelia.ble.health.manager;

import com.vallelia.ble.data.manage.database.HealthActivity;
import com.vallelia.ble.data.manage.database.HealthActivityDao;
import com.vallelia.ble.health.base.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthActivityManager extends WeekDateHelper {
    private static HealthActivityManager instance;

    private HealthActivityManager() {

    }

    /**
     * Synchronized so concurrent first calls still share one instance, which is created on the
     * first call and then reused.
     */
    public synchronized static HealthActivityManager getInstance() {
        if (instance == null) {
            instance = new HealthActivityManager();
        }
        return instance;
    }

    private HealthActivityDao getDao() {
        return getDaoSession().getHealthActivityDao();
    }

    public HealthActivity findByTime(long did, int year, int month, int day, int hour, int minute, int second) {
        QueryBuilder<HealthActivity> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthActivityDao.Properties.DId.eq(did), HealthActivityDao.Properties.Year.eq(year), HealthActivityDao.Properties.Month.eq(month), HealthActivityDao.Properties.Day.eq(day), HealthActivityDao.Properties.Hour.eq(hour), HealthActivityDao.Properties.Minute.eq(minute), HealthActivityDao.Properties.Second.eq(second)));
        // unique() returns null when no row matches, which save relies on to choose insert;
        // greenDAO throws if more than one row has the same device and second.
        return queryBuilder.unique();
    }

    public List<HealthActivity> listByYear(long did, int year) {
        QueryBuilder<HealthActivity> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthActivityDao.Properties.DId.eq(did), HealthActivityDao.Properties.Year.eq(year)));
        queryBuilder.orderDesc(HealthActivityDao.Properties.Date);
        return queryBuilder.list();
    }

    public List<HealthActivity> listByMonth(long did, int year, int month) {
        Date start = getMonthStart(year, month);
        Date end = getMonthEnd(year, month);
        QueryBuilder<HealthActivity> queryBuilder = getDao().queryBuilder();
        // Both bounds are inclusive (ge and le), so a record stamped exactly at a month bound is
        // still counted.
        queryBuilder.where(queryBuilder.and(HealthActivityDao.Properties.DId.eq(did), HealthActivityDao.Properties.Date.ge(start), HealthActivityDao.Properties.Date.le(end)));
        queryBuilder.orderDesc(HealthActivityDao.Properties.Date);
        return queryBuilder.list();
    }

    public List<HealthActivity> listByDay(long did, int year, int month, int day) {
        QueryBuilder<HealthActivity> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthActivityDao.Properties.DId.eq(did), HealthActivityDao.Properties.Year.eq(year), HealthActivityDao.Properties.Month.eq(month), HealthActivityDao.Properties.Day.eq(day)));
        return queryBuilder.list();
    }

    public List<HealthActivity> listByConditions(long did, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<HealthActivity> queryBuilder = getDao().queryBuilder();
        // The device id condition is always prepended, so extra conditions can only narrow one
        // device's rows; condMore may be empty.
        queryBuilder.where(queryBuilder.and(HealthActivityDao.Properties.DId.eq(did), cond, condMore));
        return queryBuilder.list();
    }


    public void save(long did, HealthActivity healthActivity) {
        if (healthActivity == null) {
            return;
        }

        // Upsert keyed on device plus year through second: for did 7, saving a record whose time
        // equals a stored row's takes that row's id and overwrites it, so two saves leave one row,
        // not two.
        HealthActivity result = findByTime(did, healthActivity.getYear(), healthActivity.getMonth(), healthActivity.getDay(), healthActivity.getHour(), healthActivity.getMinute(), healthActivity.getSecond());
        if (result == null) {
            healthActivity.setDId(did);
            getDao().insert(healthActivity);
        } else {
            healthActivity.setActivityId(result.getActivityId());
            update(did, healthActivity);
        }
    }

    public List<HealthActivity> listByYearMonth(long did, int year, int month) {
        QueryBuilder<HealthActivity> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthActivityDao.Properties.DId.eq(did), HealthActivityDao.Properties.Year.eq(year), HealthActivityDao.Properties.Month.eq(month)));
        queryBuilder.orderDesc(HealthActivityDao.Properties.Date);
        return queryBuilder.list();
    }

    public void update(long did, HealthActivity healthActivity) {
        // Records with no id are ignored rather than inserted; otherwise every column of the
        // passed object is written over the stored row.
        if (healthActivity != null && healthActivity.getActivityId() != null) {
            healthActivity.setDId(did);
            getDao().update(healthActivity);
        }
    }
}
