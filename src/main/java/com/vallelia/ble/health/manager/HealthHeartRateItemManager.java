/*
 * Keeps HealthHeartRateItem rows for one device in a greenDAO table, through a singleton built on
 * first use. Every query ANDs in the device id and every list comes back newest first by Date;
 * listByMonth filters on Date between the inherited month bounds, while listByYearMonth and
 * listByDay match the stored year, month and day columns. There is no update path: deleteByDay
 * removes a day's rows and saveAll appends a batch, so refreshing a day takes a delete followed by
 * a save.
 */
package com.vallelia.ble.health.manager;

import com.vallelia.ble.data.manage.database.HealthHeartRateItem;
import com.vallelia.ble.data.manage.database.HealthHeartRateItemDao;
import com.vallelia.ble.health.base.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthHeartRateItemManager extends WeekDateHelper
{
    private static HealthHeartRateItemManager instance;

    private HealthHeartRateItemManager()
    {

    }

    /**
     * Created on first use under the class lock and shared afterwards.
     */
    public synchronized static HealthHeartRateItemManager getInstance()
    {
        if (instance == null)
        {
            instance = new HealthHeartRateItemManager();
        }
        return instance;
    }

    private HealthHeartRateItemDao getDao()
    {
        return getDaoSession().getHealthHeartRateItemDao();
    }

    public List<HealthHeartRateItem> listByYear(long did, int year)
    {
        QueryBuilder<HealthHeartRateItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthHeartRateItemDao.Properties.DId.eq(did), HealthHeartRateItemDao.Properties.Year.eq(year)));
        queryBuilder.orderDesc(HealthHeartRateItemDao.Properties.Date);
        return queryBuilder.list();
    }

    public List<HealthHeartRateItem> listByMonth(long did, int year, int month)
    {
        // Unlike listByYearMonth this filters on the Date column, not the stored year and month;
        // both bounds are inclusive.
        Date start = getMonthStart(year, month);
        Date end = getMonthEnd(year, month);
        QueryBuilder<HealthHeartRateItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthHeartRateItemDao.Properties.DId.eq(did), HealthHeartRateItemDao.Properties.Date.ge(start), HealthHeartRateItemDao.Properties.Date.le(end)));
        queryBuilder.orderDesc(HealthHeartRateItemDao.Properties.Date);
        return queryBuilder.list();
    }

    public List<HealthHeartRateItem> listByConditions(long did, WhereCondition cond, WhereCondition... condMore)
    {
        QueryBuilder<HealthHeartRateItem> queryBuilder = getDao().queryBuilder();
        // Extra conditions narrow the device's rows; they cannot widen past did.
        queryBuilder.where(queryBuilder.and(HealthHeartRateItemDao.Properties.DId.eq(did), cond, condMore));
        queryBuilder.orderDesc(HealthHeartRateItemDao.Properties.Date);
        return queryBuilder.list();
    }

    public void deleteByDay(long did, int year, int month, int day)
    {
        QueryBuilder<HealthHeartRateItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthHeartRateItemDao.Properties.DId.eq(did)
                , HealthHeartRateItemDao.Properties.Year.eq(year)
                , HealthHeartRateItemDao.Properties.Month.eq(month)
                , HealthHeartRateItemDao.Properties.Day.eq(day)));

        DeleteQuery<HealthHeartRateItem> deleteQuery = queryBuilder.buildDelete();
        // One DELETE statement; entities already loaded stay attached to the session, only the
        // rows are removed.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    public void saveAll(long did, List<HealthHeartRateItem> list)
    {
        // Null or empty lists are skipped.
        if (list != null && list.size() > 0)
        {
            for (HealthHeartRateItem healthBloodPressedItem : list)
            {
                // Each item takes the passed device id, replacing any it held.
                healthBloodPressedItem.setDId(did);
            }
            // One transaction for the batch, so either every item is inserted or none; there is no
            // duplicate check, so saving the same readings again without deleteByDay stores them
            // twice.
            getDao().insertInTx(list);
        }
    }

    public List<HealthHeartRateItem> listByYearMonth(long did, int year, int month)
    {
        QueryBuilder<HealthHeartRateItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthHeartRateItemDao.Properties.DId.eq(did)
                , HealthHeartRateItemDao.Properties.Year.eq(year)
                , HealthHeartRateItemDao.Properties.Month.eq(month)));
        queryBuilder.orderDesc(HealthHeartRateItemDao.Properties.Date);
        return queryBuilder.list();
    }

    public List<HealthHeartRateItem> listByDay(long did, int year, int month, int day)
    {
        QueryBuilder<HealthHeartRateItem> queryBuilder = getDao().queryBuilder();
        // Matches the same year, month and day columns that deleteByDay filters on.
        queryBuilder.where(queryBuilder.and(HealthHeartRateItemDao.Properties.DId.eq(did)
                , HealthHeartRateItemDao.Properties.Year.eq(year)
                , HealthHeartRateItemDao.Properties.Month.eq(month)
                ,HealthHeartRateItemDao.Properties.Day.eq(day)));
        queryBuilder.orderDesc(HealthHeartRateItemDao.Properties.Date);
        return queryBuilder.list();
    }

}
