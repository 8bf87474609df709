/*
 * Stores per-item sport rows for each device. Every query filters on the device id and sorts by
 * Date, newest first. saveAll appends items in one transaction without checking what is already
 * stored, and deleteByDate removes all of a day's rows for that device. Every method reaches the
 * DAO through the inherited getDaoSession on the one instance that getInstance returns.
 */
package com.vallelia.ble.health.manager;

import com.vallelia.ble.data.manage.database.HealthSportItem;
import com.vallelia.ble.data.manage.database.HealthSportItemDao;
import com.vallelia.ble.health.base.WeekDateHelper;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthSportItemManager extends WeekDateHelper {
    private HealthSportItemManager() {
    }

    private static HealthSportItemManager instance;

    public synchronized static HealthSportItemManager getInstance() {
        // Synchronized lazy creation keeps a single instance, even under concurrent first calls.
        if (instance == null)
            instance = new HealthSportItemManager();
        return instance;
    }

    private HealthSportItemDao getDao() {
        return getDaoSession().getHealthSportItemDao();
    }

    /**
     * 获取当年所有运动数据
     */
    public List<HealthSportItem> getByYear(long did, int year) {
        QueryBuilder<HealthSportItem> builder = getDao().queryBuilder();
        builder.where(builder.and(HealthSportItemDao.Properties.DId.eq(did),
                HealthSportItemDao.Properties.Year.eq(year)));
        builder.orderDesc(HealthSportItemDao.Properties.Date);
        return builder.list();
    }

    /**
     * 获取指定年、月的数据
     */
    public List<HealthSportItem> getByMonth(long did, int year, int month) {
        QueryBuilder<HealthSportItem> builder = getDao().queryBuilder();
        // Filters on the stored Year and Month columns rather than a computed Date range.
        builder.where(builder.and(HealthSportItemDao.Properties.DId.eq(did),
                HealthSportItemDao.Properties.Year.eq(year),
                HealthSportItemDao.Properties.Month.eq(month)));
        builder.orderDesc(HealthSportItemDao.Properties.Date);
        return builder.list();
    }

    public List<HealthSportItem> queryByConditions(long did, WhereCondition cond, WhereCondition... condMore) {
        QueryBuilder<HealthSportItem> builder = getDao().queryBuilder();
        // The device id is always part of the AND, so callers' conditions only narrow the rows.
        builder.where(builder.and(HealthSportItemDao.Properties.DId.eq(did),
                cond, condMore));
        builder.orderDesc(HealthSportItemDao.Properties.Date);
        return builder.list();
    }

    public void deleteByDate(long did, int year, int month, int day) {
        QueryBuilder<HealthSportItem> builder = getDao().queryBuilder();
        // Issues a direct SQL DELETE matched on device and the Year, Month and Day columns. Loaded
        // entity objects stay in greenDAO's identity scope, because they are not detached.
        builder.where(builder.and(HealthSportItemDao.Properties.DId.eq(did),
                HealthSportItemDao.Properties.Year.eq(year),
                HealthSportItemDao.Properties.Month.eq(month),
                HealthSportItemDao.Properties.Day.eq(day)))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void saveAll(long did, List<HealthSportItem> data) {
        // Returns at once for null or empty input. Each item's device id is overwritten in place,
        // then insertInTx stores the batch atomically: 4 items become 4 rows, or none if the
        // transaction fails.
        if (data == null || data.size() <= 0) return;
        for (HealthSportItem item: data) {
            item.setDId(did);
        }
        getDao().insertInTx(data);
    }

    public List<HealthSportItem> getByDate(long did, int year, int month, int day) {
        QueryBuilder<HealthSportItem> builder = getDao().queryBuilder();
        // Returns a list, since saveAll may store many items for the same day. An empty list means
        // none are stored.
        builder.where(builder.and(HealthSportItemDao.Properties.DId.eq(did),
                HealthSportItemDao.Properties.Year.eq(year),
                HealthSportItemDao.Properties.Month.eq(month),
                HealthSportItemDao.Properties.Day.eq(day)));
        builder.orderDesc(HealthSportItemDao.Properties.Date);
        return builder.list();
    }
}
