/*
 * Keeps HealthBloodPressedItem rows for one device in a greenDAO table, through a singleton built
 * on first use. Every query ANDs in the device id; the list methods match the stored year, month
 * and day columns, or caller conditions, and return rows newest first by Date. Rows are never
 * updated: deleteByDay removes a day's rows and saveAll inserts a batch without checking for
 * duplicates, so replacing a day means deleting before saving.
 */
package com.vallelia.ble.health.manager;

import com.vallelia.ble.data.manage.database.HealthBloodPressedItem;
import com.vallelia.ble.data.manage.database.HealthBloodPressedItemDao;
import com.vallelia.ble.health.base.WeekDateHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthBloodPressedItemManager extends WeekDateHelper
{
    private static HealthBloodPressedItemManager instance;

    private HealthBloodPressedItemManager()
    {

    }

    /**
     * Creates the single shared instance on first call; synchronized so concurrent first calls
     * cannot build two.
     */
    public synchronized static HealthBloodPressedItemManager getInstance()
    {
        if (instance == null)
        {
            instance = new HealthBloodPressedItemManager();
        }
        return instance;
    }

    private HealthBloodPressedItemDao getDao()
    {
        return getDaoSession().getHealthBloodPressedItemDao();
    }

    public List<HealthBloodPressedItem> listByYear(long did, int year)
    {
        QueryBuilder<HealthBloodPressedItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthBloodPressedItemDao.Properties.DId.eq(did), HealthBloodPressedItemDao.Properties.Year.eq(year)));
        queryBuilder.orderDesc(HealthBloodPressedItemDao.Properties.Date);
        return queryBuilder.list();
    }

    /**
     * Matches rows by their stored year and month. Rows come back newest first.
     */
    public List<HealthBloodPressedItem> listByMonth(long did, int year, int month)
    {
        QueryBuilder<HealthBloodPressedItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthBloodPressedItemDao.Properties.DId.eq(did), HealthBloodPressedItemDao.Properties.Year.eq(year), HealthBloodPressedItemDao.Properties.Month.eq(month)));
        queryBuilder.orderDesc(HealthBloodPressedItemDao.Properties.Date);
        return queryBuilder.list();
    }

    /**
     * Caller conditions are ANDed after the device id, so they only narrow that device's rows;
     * condMore may be empty.
     */
    public List<HealthBloodPressedItem> listByConditions(long did, WhereCondition cond, WhereCondition... condMore)
    {
        QueryBuilder<HealthBloodPressedItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthBloodPressedItemDao.Properties.DId.eq(did), cond, condMore));
        queryBuilder.orderDesc(HealthBloodPressedItemDao.Properties.Date);
        return queryBuilder.list();
    }

    public void deleteByDay(long did, int year, int month, int day)
    {
        QueryBuilder<HealthBloodPressedItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthBloodPressedItemDao.Properties.DId.eq(did)
                ,HealthBloodPressedItemDao.Properties.Year.eq(year)
                ,HealthBloodPressedItemDao.Properties.Month.eq(month)
                ,HealthBloodPressedItemDao.Properties.Day.eq(day)));

        // The delete runs as one SQL statement built from the same where clause, so no rows are
        // loaded first.
        DeleteQuery<HealthBloodPressedItem> deleteQuery = queryBuilder.buildDelete();
        // Entities already loaded stay attached to the session's identity scope; only the table
        // rows are removed.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    public void saveAll(long did, List<HealthBloodPressedItem> list)
    {
        // Null or empty input does nothing.
        if (list != null && list.size() > 0)
        {
            for (HealthBloodPressedItem healthBloodPressedItem : list)
            {
                // Each item is stamped with the device id before insert, replacing any it carried,
                // so the whole batch lands under did.
                healthBloodPressedItem.setDId(did);
            }
            // insertInTx writes the list in one transaction, so a failure partway stores none of
            // the batch; calling saveAll twice with the same list stores each item twice.
            getDao().insertInTx(list);
        }
    }

    /**
     * Same filter and order as listByMonth.
     */
    public List<HealthBloodPressedItem> listByYearMonth(long did, int year, int month)
    {
        QueryBuilder<HealthBloodPressedItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthBloodPressedItemDao.Properties.DId.eq(did)
                ,HealthBloodPressedItemDao.Properties.Year.eq(year)
                , HealthBloodPressedItemDao.Properties.Month.eq(month)));
        queryBuilder.orderDesc(HealthBloodPressedItemDao.Properties.Date);
        return queryBuilder.list();
    }

    public List<HealthBloodPressedItem> listByDay(long did, int year, int month, int day)
    {
        QueryBuilder<HealthBloodPressedItem> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(queryBuilder.and(HealthBloodPressedItemDao.Properties.DId.eq(did)
                ,HealthBloodPressedItemDao.Properties.Year.eq(year)
                , HealthBloodPressedItemDao.Properties.Month.eq(month),
                        HealthBloodPressedItemDao.Properties.Day.eq(day)));
        queryBuilder.orderDesc(HealthBloodPressedItemDao.Properties.Date);
        return queryBuilder.list();
    }
}
