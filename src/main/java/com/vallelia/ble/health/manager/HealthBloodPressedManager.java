/*
 * Stores HealthBloodPressed rows per device in a greenDAO table, through a singleton built on
 * first use. Every query ANDs in the device id; listByMonth filters on the Date column between the
 * inherited month bounds, while listByYear and listByYearMonth match stored year and month
 * columns, all newest first. save is an upsert on device plus year, month and day: findByDay
 * decides between insert and update, and update rewrites the row addressed by its id, so save
 * keeps at most one row per device and day.
 */
package com.vallelia.ble.health.manager;

import com.vallelia.ble.data.manage.database.HealthBloodPressed;
import com.vallelia.ble.data.manage.database.HealthBloodPressedDao;
import com.vallelia.ble.health.base.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthBloodPressedManager extends WeekDateHelper
{
    private static HealthBloodPressedManager instance;

    private HealthBloodPressedManager()
    {

    }

    /**
     * Synchronized lazy creation, so concurrent first calls still get one shared instance.
     */
    public synchronized static HealthBloodPressedManager getInstance()
    {
        if (instance == null)
        {
            instance = new HealthBloodPressedManager();
        }
        return instance;
    }

    private HealthBloodPressedDao getDao()
    {
        return getDaoSession().getHealthBloodPressedDao();
    }

    public HealthBloodPressed findByDay(long did, int year, int month, int day)
    {
        QueryBuilder<HealthBloodPressed> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthBloodPressedDao.Properties.DId.eq(did)
                , HealthBloodPressedDao.Properties.Year.eq(year)
                , HealthBloodPressedDao.Properties.Month.eq(month)
                , HealthBloodPressedDao.Properties.Day.eq(day)));
        // Returns null when the day has no row; greenDAO throws if two rows share the same device
        // and day.
        return queryBuilder.unique();
    }

    public List<HealthBloodPressed> listByYear(long did, int year)
    {
        QueryBuilder<HealthBloodPressed> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthBloodPressedDao.Properties.DId.eq(did), HealthBloodPressedDao.Properties.Year.eq(year)));
        queryBuilder.orderDesc(HealthBloodPressedDao.Properties.Date);
        return queryBuilder.list();
    }

    public List<HealthBloodPressed> listByMonth(long did, int year, int month)
    {
        Date start = getMonthStart(year, month);
        Date end = getMonthEnd(year, month);
        QueryBuilder<HealthBloodPressed> queryBuilder = getDao().queryBuilder();
        // Inclusive on both ends, so a row dated exactly at the month start or end is included.
        queryBuilder.where(queryBuilder.and(HealthBloodPressedDao.Properties.DId.eq(did), HealthBloodPressedDao.Properties.Date.ge(start), HealthBloodPressedDao.Properties.Date.le(end)));
        queryBuilder.orderDesc(HealthBloodPressedDao.Properties.Date);
        return queryBuilder.list();
    }

    public List<HealthBloodPressed> listByConditions(long did, WhereCondition cond, WhereCondition... condMore)
    {
        QueryBuilder<HealthBloodPressed> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthBloodPressedDao.Properties.DId.eq(did), cond, condMore));
        queryBuilder.orderDesc(HealthBloodPressedDao.Properties.Date);
        return queryBuilder.list();
    }


    public void save(long did, HealthBloodPressed healthBloodPressed) {
        if (healthBloodPressed == null) {
            return;
        }

        // For did 3, a second save for the same day finds the first row, takes its id and
        // overwrites it, so the table still holds one row for that day.
        HealthBloodPressed result = findByDay(did, healthBloodPressed.getYear(), healthBloodPressed.getMonth(), healthBloodPressed.getDay());
        if (result == null) {
            healthBloodPressed.setDId(did);
            getDao().insert(healthBloodPressed);
        } else {
            healthBloodPressed.setBloodPressedId(result.getBloodPressedId());
            // All columns of the passed object replace the stored ones; fields the caller left
            // unset are written as they are.
            update(did, healthBloodPressed);
        }
    }

    public List<HealthBloodPressed> listByYearMonth(long did, int year, int month) {
        QueryBuilder<HealthBloodPressed> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthBloodPressedDao.Properties.DId.eq(did)
                , HealthBloodPressedDao.Properties.Year.eq(year)
                , HealthBloodPressedDao.Properties.Month.eq(month)));
        queryBuilder.orderDesc(HealthBloodPressedDao.Properties.Date);
        return queryBuilder.list();

    }


    public void update(long did, HealthBloodPressed healthBloodPressed) {
        // A null id gives update nothing to address, so the call returns without writing.
        if (healthBloodPressed != null && healthBloodPressed.getBloodPressedId() != null) {
            healthBloodPressed.setDId(did);
            getDao().update(healthBloodPressed);
        }
    }
}
