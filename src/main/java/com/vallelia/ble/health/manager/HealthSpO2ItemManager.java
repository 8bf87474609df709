/*
 * Holds per-reading SpO2 item rows for each device. Queries filter on the device id and list rows
 * by Date, newest first; saveAll appends a batch in one transaction, and deleteByDate removes one
 * day's rows. getInstance returns one shared instance, and each call fetches its DAO through the
 * inherited getDaoSession. saveAll only inserts and never looks for rows already stored, so
 * clearing a day is a separate call to deleteByDate.
 */
package com.vallelia.ble.health.manager;

import com.vallelia.ble.data.manage.database.HealthSpO2Item;
import com.vallelia.ble.data.manage.database.HealthSpO2ItemDao;
import com.vallelia.ble.health.base.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthSpO2ItemManager extends WeekDateHelper {
    private HealthSpO2ItemManager() {
    }

    private static HealthSpO2ItemManager instance;

    public synchronized static HealthSpO2ItemManager getInstance() {
        if (instance == null)
            instance = new HealthSpO2ItemManager();
        // Created on first use inside the synchronized method, so concurrent first calls still
        // share one instance.
        return instance;
    }

    private HealthSpO2ItemDao getDao() {
        return getDaoSession().getHealthSpO2ItemDao();
    }

    /**
     * 获取当年所有血氧数据
     */
    public List<HealthSpO2Item> getByYear(long did, int year) {
        QueryBuilder<HealthSpO2Item> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthSpO2ItemDao.Properties.DId.eq(did),
                HealthSpO2ItemDao.Properties.Year.eq(year)));
        builder.orderDesc(HealthSpO2ItemDao.Properties.Date);
        return builder.list();
    }

    /**
     * 获取指定月对应起止日期范围内的数据
     */
    public List<HealthSpO2Item> getByMonth(long did, int year, int month) {
        Date startDate = getMonthStart(year, month);
        Date endDate = getMonthEnd(year, month);
        // Delegates to getByDateRange, so the month view uses the same inclusive bounds and
        // newest-first order as any other range.
        return getByDateRange(did, startDate, endDate);
    }

    //根据日期范围获取数据
    public List<HealthSpO2Item> getByDateRange(long did, Date startDate, Date endDate) {
        // Both ends are inclusive through ge and le. A startDate later than endDate matches no
        // rows and gives an empty list.
        QueryBuilder<HealthSpO2Item> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthSpO2ItemDao.Properties.DId.eq(did),
                HealthSpO2ItemDao.Properties.Date.ge(startDate),
                HealthSpO2ItemDao.Properties.Date.le(endDate)));
        builder.orderDesc(HealthSpO2ItemDao.Properties.Date);
        return builder.list();
    }

    public List<HealthSpO2Item> queryByConditions(long did, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<HealthSpO2Item> builder = getDao().queryBuilder();
        // The device filter is always part of the AND, so extra conditions can only narrow the
        // result.
        builder.where(builder.and(HealthSpO2ItemDao.Properties.DId.eq(did),
                cond, condMore));
        builder.orderDesc(HealthSpO2ItemDao.Properties.Date);
        return builder.list();
    }

    public void deleteByDate(long did, int year, int month, int day) {
        QueryBuilder<HealthSpO2Item> builder = getDao().queryBuilder();
        // Runs one SQL DELETE on device and the stored Year, Month and Day columns, without
        // loading rows first. executeDeleteWithoutDetachingEntities leaves any entity objects
        // already loaded in the session's identity scope instead of detaching them.
        builder.where(builder.and(HealthSpO2ItemDao.Properties.DId.eq(did),
                HealthSpO2ItemDao.Properties.Year.eq(year),
                HealthSpO2ItemDao.Properties.Month.eq(month),
                HealthSpO2ItemDao.Properties.Day.eq(day)))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void saveAll(long did, List<HealthSpO2Item> data) {
        // Null or empty input does nothing. Otherwise each item is given the device id in place,
        // and insertInTx writes the list in one transaction, so 5 items mean 5 new rows or none.
        if (data == null || data.size() <= 0) return;
        for (HealthSpO2Item item: data) {
            item.setDId(did);
        }
        getDao().insertInTx(data);
    }

    public List<HealthSpO2Item> getByYearMonth(long did, int year, int month) {
        QueryBuilder<HealthSpO2Item> builder = getDao().queryBuilder();
        // Filters by the stored Year and Month columns, not by the Date range that getByMonth
        // uses.
        builder.where(builder.and(HealthSpO2ItemDao.Properties.DId.eq(did),
                HealthSpO2ItemDao.Properties.Year.eq(year),
                HealthSpO2ItemDao.Properties.Month.eq(month)));
        builder.orderDesc(HealthSpO2ItemDao.Properties.Date);
        return builder.list();
    }

    public List<HealthSpO2Item> getByDate(long did, int year, int month, int day) {
        QueryBuilder<HealthSpO2Item> builder = getDao().queryBuilder();
        // Returns every reading for that day as a list, newest first, and an empty list when there
        // are none.
        builder.where(builder.and(HealthSpO2ItemDao.Properties.DId.eq(did),
                HealthSpO2ItemDao.Properties.Year.eq(year),
                HealthSpO2ItemDao.Properties.Month.eq(month),
                HealthSpO2ItemDao.Properties.Day.eq(day)));
        builder.orderDesc(HealthSpO2ItemDao.Properties.Date);
        return builder.list();
    }
}
