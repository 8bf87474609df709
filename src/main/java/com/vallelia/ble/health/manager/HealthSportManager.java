/*
 * Keeps one daily sport summary row per device, keyed by year, month and day, with sportDataId as
 * the row key. List queries filter on the device id and sort by Date, newest first; getByDate sets
 * no order because it expects a single row. save upserts through getByDate, then either inserts or
 * passes the object, now carrying the stored key, to update. The single instance from getInstance
 * fetches its DAO through the inherited getDaoSession on every call.
 */
package com.vallelia.ble.health.manager;

import com.vallelia.ble.data.manage.database.HealthSport;
import com.vallelia.ble.data.manage.database.HealthSportDao;
import com.vallelia.ble.health.base.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthSportManager extends WeekDateHelper {
    private HealthSportManager() {
    }

    private static HealthSportManager instance;

    public synchronized static HealthSportManager getInstance() {
        // Runs inside the synchronized method, so concurrent first calls cannot create two
        // instances.
        if (instance == null) {
            instance = new HealthSportManager();
        }
        return instance;
    }

    private HealthSportDao getDao() {
        return getDaoSession().getHealthSportDao();
    }

    /**
     * 获取指定日期的运动数据
     */
    public HealthSport getByDate(long did, int year, int month, int day) {
        QueryBuilder<HealthSport> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthSportDao.Properties.DId.eq(did),
                HealthSportDao.Properties.Year.eq(year),
                HealthSportDao.Properties.Month.eq(month),
                HealthSportDao.Properties.Day.eq(day)));
        // Returns null when the device has no row for that day. greenDAO's unique() throws if more
        // than one row matches.
        return builder.unique();
    }

    /**
     * 获取当年所有运动数据
     */
    public List<HealthSport> getByYear(long did, int year) {
        QueryBuilder<HealthSport> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthSportDao.Properties.DId.eq(did),
                HealthSportDao.Properties.Year.eq(year)));
        builder.orderDesc(HealthSportDao.Properties.Date);
        return builder.list();
    }

    /**
     * 获取指定月对应起止日期范围内的数据
     */
    public List<HealthSport> getByMonth(long did, int year, int month) {
        Date startDate = getMonthStart(year, month);
        Date endDate = getMonthEnd(year, month);
        QueryBuilder<HealthSport> builder = getDao().queryBuilder();
        // Bounds come from the inherited getMonthStart and getMonthEnd and are both inclusive.
        // getByYearMonth matches the stored columns instead.
        builder.where(builder.and(HealthSportDao.Properties.DId.eq(did),
                HealthSportDao.Properties.Date.ge(startDate),
                HealthSportDao.Properties.Date.le(endDate)));
        builder.orderDesc(HealthSportDao.Properties.Date);
        return builder.list();
    }

    public List<HealthSport> queryByConditions(long did, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<HealthSport> builder = getDao().queryBuilder();
        // The device filter is always ANDed with the caller's conditions; condMore may be empty.
        builder.where(builder.and(HealthSportDao.Properties.DId.eq(did),
                cond, condMore));
        builder.orderDesc(HealthSportDao.Properties.Date);
        return builder.list();
    }

    public void save(long did, HealthSport data) {
        if (data == null) return;
        // The lookup uses the did argument together with the day fields already set on data.
        HealthSport item = getByDate(did, data.getYear(), data.getMonth(), data.getDay());
        if (item == null) {
            data.setDId(did);
            getDao().insert(data);
        }else {
            // update skips objects whose sportDataId is null, so the stored key is copied across
            // first. This makes the existing row be rewritten rather than a second row inserted
            // for that day.
            data.setSportDataId(item.getSportDataId());
            update(did, data);
        }
    }

    public List<HealthSport> getByYearMonth(long did, int year, int month) {
        QueryBuilder<HealthSport> builder = getDao().queryBuilder();
        // Matches the stored Year and Month columns, whereas getByMonth filters on Date.
        builder.where(builder.and(HealthSportDao.Properties.DId.eq(did),
                HealthSportDao.Properties.Year.eq(year),
                HealthSportDao.Properties.Month.eq(month)));
        builder.orderDesc(HealthSportDao.Properties.Date);
        return builder.list();
    }

    public void update(long did, HealthSport data) {
        // Without sportDataId there is no row to target, so the call returns. did is set again so
        // the updated row stays with this device.
        if (data == null || data.getSportDataId() == null) return;
        data.setDId(did);
        getDao().update(data);
    }
}
