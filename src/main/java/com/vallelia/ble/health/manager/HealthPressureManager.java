/*
 * Reads and writes daily blood-pressure rows in the greenDAO store, and every query filters on the
 * device id `did` and sorts by Date, newest first. getInstance hands out one shared instance,
 * which keeps no state of its own; each call fetches the DAO again through the inherited
 * getDaoSession. save is an upsert keyed on device, year, month and day. It looks the row up with
 * getByDate, inserts when nothing matches, and otherwise moves the stored id onto the incoming
 * object and hands it to update.
 */
package com.vallelia.ble.health.manager;

import com.vallelia.ble.data.manage.database.HealthPressure;
import com.vallelia.ble.data.manage.database.HealthPressureDao;
import com.vallelia.ble.health.base.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthPressureManager extends WeekDateHelper {
    private HealthPressureManager() {
    }

    private static HealthPressureManager instance;

    /**
     * The method is synchronized, so two threads that call it at the same moment cannot both see
     * null and build two instances.
     */
    public synchronized static HealthPressureManager getInstance() {
        if (instance == null)
            instance = new HealthPressureManager();
        return instance;
    }

    private HealthPressureDao getDao() {
        return getDaoSession().getHealthPressureDao();
    }

    public HealthPressure getByDate(long did, int year, int month, int day) {
        QueryBuilder<HealthPressure> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthPressureDao.Properties.DId.eq(did),
                                  HealthPressureDao.Properties.Year.eq(year),
                                  HealthPressureDao.Properties.Month.eq(month),
                                  HealthPressureDao.Properties.Day.eq(day)));
        builder.orderDesc(HealthPressureDao.Properties.Date);
        // unique() returns null when no row matches, and greenDAO throws if more than one row
        // matches. save therefore depends on there being at most one row per device and day.
        return builder.unique();
    }

    /**
     * 获取当年所有血压数据
     */
    public List<HealthPressure> getByYear(long did, int year) {
        QueryBuilder<HealthPressure> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthPressureDao.Properties.DId.eq(did),
                HealthPressureDao.Properties.Year.eq(year)));
        builder.orderDesc(HealthPressureDao.Properties.Date);
        return builder.list();
    }

    /**
     * 获取指定月对应起止日期范围内的数据
     */
    public List<HealthPressure> getByMonth(long did, int year, int month) {
        // This filters on the Date column, between bounds that come from the inherited
        // getMonthStart and getMonthEnd, and both bounds are inclusive. getByYearMonth instead
        // matches the stored Year and Month columns.
        Date startDate = getMonthStart(year, month);
        Date endDate = getMonthEnd(year, month);
        QueryBuilder<HealthPressure> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthPressureDao.Properties.DId.eq(did),
                HealthPressureDao.Properties.Date.ge(startDate),
                HealthPressureDao.Properties.Date.le(endDate)));
        builder.orderDesc(HealthPressureDao.Properties.Date);
        return builder.list();
    }

    public List<HealthPressure> queryByConditions(long did, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<HealthPressure> builder = getDao().queryBuilder();
        // The device filter is always ANDed with the caller's conditions, so results stay within
        // one device. condMore may be empty.
        builder.where(builder.and(HealthPressureDao.Properties.DId.eq(did),
                cond, condMore));
        builder.orderDesc(HealthPressureDao.Properties.Date);
        return builder.list();
    }

    public void save(long did, HealthPressure data) {
        if (data == null) return;
        HealthPressure item = getByDate(did, data.getYear(), data.getMonth(), data.getDay());
        if (item == null) {
            data.setDId(did);
            getDao().insert(data);
        }else {
            // Copying the stored id makes update overwrite the existing row for that day. A second
            // insert would put two rows behind getByDate's unique().
            data.setId(item.getId());
            update(did, data);
        }
    }

    public List<HealthPressure> getByYearMonth(long did, int year, int month) {
        QueryBuilder<HealthPressure> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthPressureDao.Properties.DId.eq(did),
                HealthPressureDao.Properties.Year.eq(year),
                HealthPressureDao.Properties.Month.eq(month)));
        builder.orderDesc(HealthPressureDao.Properties.Date);
        return builder.list();
    }

    public void update(long did, HealthPressure data) {
        // Returns silently when there is no id, because greenDAO's update finds the row by primary
        // key. The did is written again so the row stays tied to the given device.
        if (data == null || data.getId() == null) return;
        data.setDId(did);
        getDao().update(data);
    }
}
