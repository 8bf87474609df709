/*
 * Keeps HealthPressureItem rows for one device in a greenDAO table, through a singleton built on
 * first use. Every query ANDs in the device id and every list sorts newest first by Date. Month
 * reads go through listByDateRange with bounds from the inherited month helpers, while
 * listByYearMonth and listByDay match the stored year, month and day columns. Rows are never
 * updated: deleteByDay clears a day and saveAll appends a batch, so replacing a day's readings
 * needs both, in that order.
 */
package com.vallelia.ble.health.manager;

import com.vallelia.ble.data.manage.database.HealthPressureItem;
import com.vallelia.ble.data.manage.database.HealthPressureItemDao;
import com.vallelia.ble.health.base.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthPressureItemManager extends WeekDateHelper
{
    private static HealthPressureItemManager instance;

    private HealthPressureItemManager()
    {

    }

    /**
     * Lazy, synchronized creation of the one shared instance.
     */
    public synchronized static HealthPressureItemManager getInstance()
    {
        if (instance == null)
        {
            instance = new HealthPressureItemManager();
        }
        return instance;
    }

    private HealthPressureItemDao getDao()
    {
        return getDaoSession().getHealthPressureItemDao();
    }

    public List<HealthPressureItem> listByYear(long did, int year)
    {
        QueryBuilder<HealthPressureItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthPressureItemDao.Properties.DId.eq(did), HealthPressureItemDao.Properties.Year.eq(year)));
        queryBuilder.orderDesc(HealthPressureItemDao.Properties.Date);
        return queryBuilder.list();
    }

    public List<HealthPressureItem> listByMonth(long did, int year, int month)
    {
        Date start = getMonthStart(year, month);
        Date end = getMonthEnd(year, month);
        // Delegates so month reads and arbitrary ranges share one filter and order.
        return listByDateRange(did, start, end);
    }

    /**
     * Both bounds are inclusive; a start later than end matches no rows.
     */
    public List<HealthPressureItem> listByDateRange(long did, Date start, Date end)
    {
        QueryBuilder<HealthPressureItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthPressureItemDao.Properties.DId.eq(did), HealthPressureItemDao.Properties.Date.ge(start), HealthPressureItemDao.Properties.Date.le(end)));
        queryBuilder.orderDesc(HealthPressureItemDao.Properties.Date);
        return queryBuilder.list();
    }

    public List<HealthPressureItem> listByConditions(long did, WhereCondition cond, WhereCondition... condMore)
    {
        QueryBuilder<HealthPressureItem> queryBuilder = getDao().queryBuilder();
        // did is always the first condition, so caller conditions only narrow one device's rows.
        queryBuilder.where(queryBuilder.and(HealthPressureItemDao.Properties.DId.eq(did), cond, condMore));
        queryBuilder.orderDesc(HealthPressureItemDao.Properties.Date);
        return queryBuilder.list();
    }

    public void deleteByDay(long did, int year, int month, int day)
    {
        QueryBuilder<HealthPressureItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthPressureItemDao.Properties.DId.eq(did)
                , HealthPressureItemDao.Properties.Year.eq(year)
                , HealthPressureItemDao.Properties.Month.eq(month)
                , HealthPressureItemDao.Properties.Day.eq(day)));
        // Built from the same where clause and run as a single DELETE; entities already loaded
        // stay attached to the session.
        DeleteQuery<HealthPressureItem> deleteQuery = queryBuilder.buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    public void saveAll(long did, List<HealthPressureItem> list)
    {
        // Null or empty input is ignored.
        if (list != null && list.size() > 0)
        {
            for (HealthPressureItem healthBloodPressedItem : list)
            {
                // Stamping did on each item ties the whole batch to this device, whatever id the
                // item carried.
                healthBloodPressedItem.setDId(did);
            }
            // One transaction, so a failure rolls back the whole batch; identical readings saved
            // twice are stored twice.
            getDao().insertInTx(list);
        }
    }

    public List<HealthPressureItem> listByYearMonth(long did, int year, int month)
    {
        QueryBuilder<HealthPressureItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthPressureItemDao.Properties.DId.eq(did)
                , HealthPressureItemDao.Properties.Year.eq(year)
                , HealthPressureItemDao.Properties.Month.eq(month)));
        queryBuilder.orderDesc(HealthPressureItemDao.Properties.Date);
        return queryBuilder.list();
    }

    public List<HealthPressureItem> listByDay(long did, int year, int month, int day)
    {
        QueryBuilder<HealthPressureItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthPressureItemDao.Properties.DId.eq(did)
                , HealthPressureItemDao.Properties.Year.eq(year)
                , HealthPressureItemDao.Properties.Month.eq(month)
                ,HealthPressureItemDao.Properties.Day.eq(day)));
        queryBuilder.orderDesc(HealthPressureItemDao.Properties.Date);
        return queryBuilder.list();
    }
}
