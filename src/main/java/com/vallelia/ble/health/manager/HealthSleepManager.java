/*
 * Keeps one sleep summary row per device per day. Every query filters on the device id, and none
 * sets an order, so list results come back in whatever order the database returns them. save
 * upserts through getByDate, and the key it carries across is sleepDataId, which update needs to
 * be non-null before it writes anything.
 */
package com.vallelia.ble.health.manager;

import com.vallelia.ble.data.manage.database.HealthSleep;
import com.vallelia.ble.data.manage.database.HealthSleepDao;
import com.vallelia.ble.health.base.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthSleepManager extends WeekDateHelper {

    private HealthSleepManager() {
    }

    private static HealthSleepManager instance;

    public synchronized static HealthSleepManager getInstance() {
        // Lazy creation happens inside the synchronized method, so only one instance is ever
        // built.
        if (instance == null)
            instance = new HealthSleepManager();
        return instance;
    }

    private HealthSleepDao getDao() {
        return getDaoSession().getHealthSleepDao();
    }

    public HealthSleep getByDate(long did, int year, int month, int day) {
        QueryBuilder<HealthSleep> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthSleepDao.Properties.DId.eq(did),
                HealthSleepDao.Properties.Year.eq(year),
                HealthSleepDao.Properties.Month.eq(month),
                HealthSleepDao.Properties.Day.eq(day)));
        // Returns null when the device has no row for that day. greenDAO's unique() throws if it
        // finds more than one.
        return builder.unique();
    }

    /**
     * 获取当年所有睡眠数据
     */
    public List<HealthSleep> getByYear(long did, int year) {
        QueryBuilder<HealthSleep> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthSleepDao.Properties.DId.eq(did),
                HealthSleepDao.Properties.Year.eq(year)));
        return builder.list();
    }

    /**
     * 获取指定月对应起止日期范围内的数据
     */
    public List<HealthSleep> getByMonth(long did, int year, int month) {
        Date startDate = getMonthStart(year, month);
        Date endDate = getMonthEnd(year, month);
        QueryBuilder<HealthSleep> builder = getDao().queryBuilder();
        // Bounds come from the inherited getMonthStart and getMonthEnd. A row whose Date equals
        // either bound is included, because the comparisons are ge and le.
        builder.where(builder.and(HealthSleepDao.Properties.DId.eq(did),
                HealthSleepDao.Properties.Date.ge(startDate),
                HealthSleepDao.Properties.Date.le(endDate)));
        return builder.list();
    }

    public List<HealthSleep> queryByConditions(long did, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<HealthSleep> builder = getDao().queryBuilder();
        // The device id is always ANDed with the caller's conditions; condMore may be empty.
        builder.where(builder.and(HealthSleepDao.Properties.DId.eq(did),
                cond, condMore));
        return builder.list();
    }

    public void save(long did, HealthSleep data) {
        if (data == null) return;
        HealthSleep item = getByDate(did, data.getYear(), data.getMonth(), data.getDay());
        if (item == null) {
            data.setDId(did);
            getDao().insert(data);
        }else {
            // update returns early when sleepDataId is null, so the stored row's key must be
            // copied onto the incoming object first. Without it, an existing day would never be
            // rewritten.
            data.setSleepDataId(item.getSleepDataId());
            update(did, data);
        }
    }

    public List<HealthSleep> getByYearMonth(long did, int year, int month) {
        QueryBuilder<HealthSleep> builder = getDao().queryBuilder();
        // Matches the stored Year and Month columns, whereas getByMonth compares the Date column
        // against computed month bounds.
        builder.where(builder.and(HealthSleepDao.Properties.DId.eq(did),
                HealthSleepDao.Properties.Year.eq(year),
                HealthSleepDao.Properties.Month.eq(month)));
        return builder.list();
    }

    public void update(long did, HealthSleep data) {
        // Objects without sleepDataId are skipped silently. did is set again before the DAO writes
        // the row by that key.
        if (data == null || data.getSleepDataId() == null) return;
        data.setDId(did);
        getDao().update(data);
    }
}
