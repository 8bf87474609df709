/*
 * Stores HealthHeartRate rows per device in a greenDAO table, through a singleton built on first
 * use. Every query ANDs in the device id; listByMonth filters on Date between the inherited month
 * bounds, and the other lists match stored columns or caller conditions, newest first. save is an
 * upsert on device plus year, month and day, using findByDay to choose between insert and update,
 * so it leaves at most one row per device and day.
 */
package com.vallelia.ble.health.manager;

import com.vallelia.ble.data.manage.database.HealthHeartRate;
import com.vallelia.ble.data.manage.database.HealthHeartRateDao;
import com.vallelia.ble.health.base.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthHeartRateManager extends WeekDateHelper
{
    private static HealthHeartRateManager instance;

    private HealthHeartRateManager()
    {

    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public synchronized static HealthHeartRateManager getInstance()
    {
        if (instance == null)
        {
            instance = new HealthHeartRateManager();
        }
        return instance;
    }

    private HealthHeartRateDao getDao()
    {
        return getDaoSession().getHealthHeartRateDao();
    }

    public HealthHeartRate findByDay(long did, int year, int month, int day)
    {
        QueryBuilder<HealthHeartRate> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthHeartRateDao.Properties.DId.eq(did)
                , HealthHeartRateDao.Properties.Year.eq(year)
                , HealthHeartRateDao.Properties.Month.eq(month)
                , HealthHeartRateDao.Properties.Day.eq(day)));
        queryBuilder.orderDesc(HealthHeartRateDao.Properties.Date);
        // Returns null when the device has no row for that day; greenDAO throws if more than one
        // row matches.
        return queryBuilder.unique();
    }

    public List<HealthHeartRate> listByYear(long did, int year)
    {
        QueryBuilder<HealthHeartRate> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthHeartRateDao.Properties.DId.eq(did), HealthHeartRateDao.Properties.Year.eq(year)));
        queryBuilder.orderDesc(HealthHeartRateDao.Properties.Date);
        return queryBuilder.list();
    }

    public List<HealthHeartRate> listByMonth(long did, int year, int month)
    {
        Date start = getMonthStart(year, month);
        Date end = getMonthEnd(year, month);
        QueryBuilder<HealthHeartRate> queryBuilder = getDao().queryBuilder();
        // Both bounds are inclusive, so rows stamped exactly at either end are included.
        queryBuilder.where(queryBuilder.and(HealthHeartRateDao.Properties.DId.eq(did), HealthHeartRateDao.Properties.Date.ge(start), HealthHeartRateDao.Properties.Date.le(end)));
        queryBuilder.orderDesc(HealthHeartRateDao.Properties.Date);
        return queryBuilder.list();
    }

    public List<HealthHeartRate> listByConditions(long did, WhereCondition cond, WhereCondition... condMore)
    {
        QueryBuilder<HealthHeartRate> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthHeartRateDao.Properties.DId.eq(did), cond, condMore));
        queryBuilder.orderDesc(HealthHeartRateDao.Properties.Date);
        return queryBuilder.list();
    }

    public void save(long did, HealthHeartRate healthDynamicRate)
    {
        if (healthDynamicRate == null)
        {
            return;
        }

        // With did 5 and two saves for the same year, month and day, the first inserts, the second
        // finds that row, copies its rate data id and overwrites it through update, leaving one
        // row.
        HealthHeartRate result = findByDay(did, healthDynamicRate.getYear(), healthDynamicRate.getMonth(), healthDynamicRate.getDay());
        if (result == null)
        {
            healthDynamicRate.setDId(did);
            getDao().insert(healthDynamicRate);
        }
        else
        {
            // Without the copied id, update would see null and write nothing.
            healthDynamicRate.setRateDataId(result.getRateDataId());
            update(did, healthDynamicRate);
        }
    }

    public List<HealthHeartRate> listByYearMonth(long did, int year, int month)
    {
        QueryBuilder<HealthHeartRate> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthHeartRateDao.Properties.DId.eq(did)
                , HealthHeartRateDao.Properties.Year.eq(year)
                , HealthHeartRateDao.Properties.Month.eq(month)));
        queryBuilder.orderDesc(HealthHeartRateDao.Properties.Date);
        return queryBuilder.list();

    }

    public void update(long did, HealthHeartRate healthDynamicRate)
    {
        // Skips null records and records without an id; otherwise every column is rewritten from
        // the passed object under the given device.
        if (healthDynamicRate != null && healthDynamicRate.getRateDataId() != null)
        {
            healthDynamicRate.setDId(did);
            getDao().update(healthDynamicRate);
        }
    }
}
