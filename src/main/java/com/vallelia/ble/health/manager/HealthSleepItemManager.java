/*
 * Stores and reads per-item sleep rows for a device, and every query filters on the device id and
 * sorts by Date, newest first. getInstance hands out one shared instance, and each call gets its
 * DAO through the inherited getDaoSession. Writing only appends: saveAll puts the device id on
 * each item and inserts the batch, without looking for rows already stored.
 */
package com.vallelia.ble.health.manager;

import com.vallelia.ble.data.manage.database.HealthSleepItem;
import com.vallelia.ble.data.manage.database.HealthSleepItemDao;
import com.vallelia.ble.health.base.WeekDateHelper;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthSleepItemManager extends WeekDateHelper {
    private HealthSleepItemManager() {
    }

    private static HealthSleepItemManager instance;

    public synchronized static HealthSleepItemManager getInstance() {
        if (instance == null)
            instance = new HealthSleepItemManager();
        return instance;
    }

    private HealthSleepItemDao getDao() {
        return getDaoSession().getHealthSleepItemDao();
    }

    /**
     * 获取当年所有睡眠数据
     */
    public List<HealthSleepItem> getByYear(long did, int year) {
        QueryBuilder<HealthSleepItem> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthSleepItemDao.Properties.DId.eq(did),
                HealthSleepItemDao.Properties.Year.eq(year)));
        builder.orderDesc(HealthSleepItemDao.Properties.Date);
        return builder.list();
    }

    /**
     * 获取指定年、月的数据
     */
    public List<HealthSleepItem> getByMonth(long did, int year, int month) {
        // Matches the stored Year and Month columns, not a Date range.
        QueryBuilder<HealthSleepItem> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthSleepItemDao.Properties.DId.eq(did),
                HealthSleepItemDao.Properties.Year.eq(year),
                HealthSleepItemDao.Properties.Month.eq(month)));
        builder.orderDesc(HealthSleepItemDao.Properties.Date);
        return builder.list();
    }

    public List<HealthSleepItem> getByDate(long did, int year, int month, int day) {
        // Returns a list, since saveAll may store several items with the same year, month and day.
        // An empty list means no items are recorded for that day.
        QueryBuilder<HealthSleepItem> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthSleepItemDao.Properties.DId.eq(did),
                HealthSleepItemDao.Properties.Year.eq(year),
                HealthSleepItemDao.Properties.Month.eq(month),
                HealthSleepItemDao.Properties.Day.eq(day)));
        builder.orderDesc(HealthSleepItemDao.Properties.Date);
        return builder.list();
    }

    public List<HealthSleepItem> queryByConditions(long did, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<HealthSleepItem> builder = getDao().queryBuilder();
        // Ensures the caller's conditions can only narrow results within this device.
        builder.where(builder.and(HealthSleepItemDao.Properties.DId.eq(did),
                cond, condMore));
        builder.orderDesc(HealthSleepItemDao.Properties.Date);
        return builder.list();
    }

    public void saveAll(long did, List<HealthSleepItem> data) {
        // A null or empty list returns at once. The loop sets did on the caller's own objects, and
        // then insertInTx writes the whole list in one transaction. A list of 3 items yields
        // either 3 new rows or, if the transaction fails, none.
        if (data == null || data.size() <= 0) return;
        for (HealthSleepItem item: data) {
            item.setDId(did);
        }
        getDao().insertInTx(data);
    }
}
