/*
 * Keeps one daily SpO2 summary row per device. List queries filter on the device id and sort by
 * Date, newest first. save is an upsert keyed on device and calendar day: it checks getByDate,
 * inserts if nothing matches, and otherwise moves the stored id onto the new object before update
 * rewrites that row. Each call gets its DAO through the inherited getDaoSession on the single
 * instance that getInstance returns.
 */
package com.vallelia.ble.health.manager;

import com.vallelia.ble.data.manage.database.HealthSpO2;
import com.vallelia.ble.data.manage.database.HealthSpO2Dao;
import com.vallelia.ble.health.base.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthSpO2Manager extends WeekDateHelper {
    private HealthSpO2Manager() {
    }

    private static HealthSpO2Manager instance;

    public synchronized static HealthSpO2Manager getInstance() {
        // The synchronized lazy check guarantees one instance, even on concurrent first calls.
        if (instance == null)
            instance = new HealthSpO2Manager();
        return instance;
    }

    private HealthSpO2Dao getDao() {
        return getDaoSession().getHealthSpO2Dao();
    }

    public HealthSpO2 getByDate(long did, int year, int month, int day) {
        QueryBuilder<HealthSpO2> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthSpO2Dao.Properties.DId.eq(did),
                HealthSpO2Dao.Properties.Year.eq(year),
                HealthSpO2Dao.Properties.Month.eq(month),
                HealthSpO2Dao.Properties.Day.eq(day)));
        builder.orderDesc(HealthSpO2Dao.Properties.Date);
        // Returns null when nothing matches that device and day. greenDAO's unique() throws when
        // two or more rows match.
        return builder.unique();
    }

    /**
     * 获取当年所有血氧数据
     */
    public List<HealthSpO2> getByYear(long did, int year) {
        QueryBuilder<HealthSpO2> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthSpO2Dao.Properties.DId.eq(did),
                HealthSpO2Dao.Properties.Year.eq(year)));
        builder.orderDesc(HealthSpO2Dao.Properties.Date);
        return builder.list();
    }

    /**
     * 获取指定月对应起止日期范围内的数据
     */
    public List<HealthSpO2> getByMonth(long did, int year, int month) {
        Date startDate = getMonthStart(year, month);
        Date endDate = getMonthEnd(year, month);
        QueryBuilder<HealthSpO2> builder = getDao().queryBuilder();
        // Uses inclusive Date bounds from the inherited getMonthStart and getMonthEnd, not the
        // stored Month column.
        builder.where(builder.and(HealthSpO2Dao.Properties.DId.eq(did),
                HealthSpO2Dao.Properties.Date.ge(startDate),
                HealthSpO2Dao.Properties.Date.le(endDate)));
        builder.orderDesc(HealthSpO2Dao.Properties.Date);
        return builder.list();
    }

    public List<HealthSpO2> queryByConditions(long did, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<HealthSpO2> builder = getDao().queryBuilder();
        // The did condition is always ANDed in, and condMore may be empty.
        builder.where(builder.and(HealthSpO2Dao.Properties.DId.eq(did),
                cond, condMore));
        builder.orderDesc(HealthSpO2Dao.Properties.Date);
        return builder.list();
    }

    public void save(long did, HealthSpO2 data) {
        if (data == null) return;
        // The lookup uses the did argument and the year, month and day already set on data, not
        // any device id data carries.
        HealthSpO2 item = getByDate(did, data.getYear(), data.getMonth(), data.getDay());
        if (item == null) {
            data.setDId(did);
            getDao().insert(data);
        }else {
            // Giving data the stored id makes update replace the existing row, so the day keeps a
            // single row for unique() to find.
            data.setId(item.getId());
            update(did, data);
        }
    }

    public List<HealthSpO2> getByYearMonth(long did, int year, int month) {
        QueryBuilder<HealthSpO2> builder = getDao().queryBuilder();
        // Matches the stored Year and Month columns, unlike getByMonth's Date range.
        builder.where(builder.and(HealthSpO2Dao.Properties.DId.eq(did),
                HealthSpO2Dao.Properties.Year.eq(year),
                HealthSpO2Dao.Properties.Month.eq(month)));
        builder.orderDesc(HealthSpO2Dao.Properties.Date);
        return builder.list();
    }

    public void update(long did, HealthSpO2 data) {
        // Without an id the DAO cannot find the row, so the method returns. did is stamped again
        // before writing.
        if (data == null || data.getId() == null) return;
        data.setDId(did);
        getDao().update(data);
    }
}
