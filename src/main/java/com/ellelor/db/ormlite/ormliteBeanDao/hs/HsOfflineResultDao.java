/*
 * Stores and queries offline scale measurements as TBHsOfflineResult rows identified by
 * PhoneDataID. Reads are built on offlineWhere, one filter that keeps the newest MeasureTime
 * first. It combines the raw user-usage clause, MeasureTime no later than a cutoff, ChangeType
 * STORE, and a device ID from an allowed list. The list, paged, count and "latest" methods each
 * add their own extras on top. Writes go by PhoneDataID: insertOrUpdateByDataId replaces a row
 * inside the shared default AsyncTransaction, while deleteByDataId and deleteAll remove rows
 * directly. Most caught SQLExceptions are printed and turned into null, 0 or false.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.hs;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.TimeUtil;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for offline scale results; the list queries skip rows whose UsedUserid already holds the
 * given user ID.
 */
public class HsOfflineResultDao extends BaseDao<TBHsOfflineResult> {
    public HsOfflineResultDao() {
        super(TBHsOfflineResult.class);
    }

    public static HsOfflineResultDao getDefault() {
        return Nested.mDefaultInstance;
    }

    static class Nested {
        /**
         * Built on the first getDefault call, when the JVM initializes Nested.
         */
        private static HsOfflineResultDao mDefaultInstance = new HsOfflineResultDao();
    }

    /**
     * 通过dataid 查询
     *
     * @param dataid
     * @return
     */
    public TBHsOfflineResult selectByDataId(String dataid) {
        try {
            QueryBuilder<TBHsOfflineResult, Integer> builder = getQueryBuilder();
            // Takes the first row found for the data ID; returns null if none matched or the query
            // failed.
            builder.where().eq("PhoneDataID", dataid);

            List<TBHsOfflineResult> list = select(builder);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 插入或更新bean by PhoneDataID
     *
     * @param object bean
     * @return true,插入或更新成功;false,插入或更新失败.
     */
    public boolean insertOrUpdateByDataId(final TBHsOfflineResult object) {
        // The delete builder is prepared outside the transaction. Only its where clause can throw
        // here, and that case returns false without touching the table.
        final DeleteBuilder<TBHsOfflineResult, Integer> builder = getDeleteBuilder();
        try {
            builder.where().eq("PhoneDataID", object.getPhoneDataID());

            AsyncTransaction transaction = AsyncTransaction.getDefault();
            // The callable runs delete then insert and returns the insert's own result.
            boolean flag = transaction.callInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // No try block is needed here, so BaseDao's delete and insert declare no
                    // checked exceptions.
                    delete(builder);
                    return insert(object);
                }
            });

            return flag;

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 得到离线数据不在userid列表的最新changetime
     *
     * @param userId
     * @param measurTime      当前时间
     * @param MachineDeviceId 离线数据MachineDeviceId
     * @return
     */
    public long getLatestChangeTime(int userId, long measurTime, List<String> MachineDeviceId) {
        List<TBHsOfflineResult> list = selectDataList(userId, measurTime, MachineDeviceId);
        if (list != null && list.size() > 0) {
            // Rows come newest MeasureTime first, so this is the change time of the most recently
            // measured row, not the largest change time. Rows measured at 500 (changed 900) and
            // 400 (changed 1000) give 900. 0 means no row matched.
            return list.get(0).getLastChangeTime();
        }

        return 0;
    }

    /**
     * 得到离线数据不在userid列表的最新离线数据
     *
     * @param userId
     * @param measurTime      当前时间
     * @param dataId
     * @param MachineDeviceId 离线数据MachineDeviceId
     * @return
     */
    public TBHsOfflineResult getLatestResult(int userId, long measurTime, String dataId,
                                             List<String> MachineDeviceId) {
        QueryBuilder<TBHsOfflineResult, Integer> builder = getQueryBuilder();
        try {
            // Leaves out the row with the given data ID. No limit is set, so every match is loaded
            // and only the first, newest measured, is kept.
            offlineWhere(builder, userId, measurTime, MachineDeviceId)
                    .and()
                    .ne("PhoneDataID", dataId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<TBHsOfflineResult> list = select(builder);

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    public void deleteAll() {
        // A delete builder with no where clause matches every row, so the whole table is emptied.
        delete(getDeleteBuilder());
    }

    /**
     * 根据dataid删除
     *
     * @param dataid
     */
    public void deleteByDataId(String dataid) {
        try {
            DeleteBuilder<TBHsOfflineResult, Integer> builder = getDeleteBuilder();
            builder.where().eq("PhoneDataID", dataid);

            delete(builder);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 分页获取该用户未使用的离线数据
     *
     * @param userId
     * @param offset
     * @param limit
     * @return
     */
    public List<TBHsOfflineResult> selectDataList(int userId, long offset, long limit,
                                                  long measurTime, List<String> MachineDeviceId) {
        try {
            QueryBuilder<TBHsOfflineResult, Integer> builder = getOfflineQueryBuilder(userId,
                    measurTime, MachineDeviceId);
            // Paging follows the newest-first order: offset 20 with limit 10 returns the 21st to
            // 30th most recently measured rows. On SQLException this overload returns null, not an
            // empty list.
            builder.offset(offset).limit(limit);
            return select(builder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取离线数据不在userid列表的离线数据
     *
     * @param userId
     * @param measurTime      当前时间
     * @param MachineDeviceId 离线数据MachineDeviceId
     * @return
     */
    public List<TBHsOfflineResult> selectDataList(int userId, long measurTime,
                                                  List<String> MachineDeviceId) {
        QueryBuilder<TBHsOfflineResult, Integer> builder = getOfflineQueryBuilder(userId,
                measurTime, MachineDeviceId);
        // Same filter as the paged overload, but every matching row is returned at once.
        return select(builder);
    }

    /**
     * 获取离线数据不在userid列表的离线数据，排除某些dataid
     *
     * @param userId
     * @param measurTime      当前時間
     * @param MachineDeviceId 允许使用的MachineDeviceId
     * @param notInlist       不在列表中的dataId
     * @return
     */
    public List<TBHsOfflineResult> selectDataListNotInSomeDataId(int userId, long measurTime,
                                                                 List<String> MachineDeviceId,
                                                                 List<String> notInlist) {
        QueryBuilder<TBHsOfflineResult, Integer> builder = getQueryBuilder();
        try {
            // notIn on PhoneDataID drops any row whose data ID is in notInlist, on top of the
            // shared filter.
            offlineWhere(builder, userId, measurTime, MachineDeviceId)
                    .and()
                    .notIn("PhoneDataID", notInlist);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return select(builder);
    }

    /**
     * 得到所有离线数据的总量
     *
     * @param userId
     * @param measurTime      当前时间
     * @param MachineDeviceId 离线数据MachineDeviceId
     * @return 离线数据总量
     */
    public long selectListCount(int userId, long measurTime, List<String> MachineDeviceId) {
        try {
            QueryBuilder<TBHsOfflineResult, Integer> builder = getOfflineQueryBuilder(userId,
                    measurTime, MachineDeviceId);
            // Count mode turns the shared query into a row count under the same filter; the
            // ordering does not change the number. 0 comes back both for no match and after a
            // SQLException.
            builder.setCountOf(true);
            return builder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public QueryBuilder getOfflineQueryBuilder(int userId, long measurTime,
                                               List<String> MachineDeviceId) {
        QueryBuilder<TBHsOfflineResult, Integer> builder = getQueryBuilder();
        try {
            // Shared filter: UsedUserid does not hold userId as a whole ID, MeasureTime at or
            // before measurTime, ChangeType 1, and device ID in MachineDeviceId; newest
            // MeasureTime first. On SQLException the builder is returned as built so far.
            offlineWhere(builder, userId, measurTime, MachineDeviceId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return builder;
    }

    private Where<TBHsOfflineResult, Integer> offlineWhere(
            QueryBuilder<TBHsOfflineResult, Integer> builder, int userId, long measurTime,
            List<String> MachineDeviceId) throws SQLException {
        // orderBy is set before where(), and all four conditions are ANDed. The raw clause takes
        // its SQL from NOT_USED_BY_USER and its argument from usedByUserPattern(userId). Device
        // IDs are matched against the column MechineDeviceID as spelled. With cutoff 1000 and
        // devices [A], a STORE row from A measured at 1000 qualifies, but one measured at 1001
        // does not.
        return builder.orderBy("MeasureTime", false).where()
                .raw(NOT_USED_BY_USER, usedByUserPattern(userId))
                .and()
                .le("MeasureTime", measurTime)
                .and()
                .eq("ChangeType", ChangeType.STORE)
                .and()
                .in("MechineDeviceID", MachineDeviceId);
    }

    @Override
    public TBHsOfflineResult getNewObject() {
        TBHsOfflineResult result = new TBHsOfflineResult();
        result.setiHealthID("");
        result.setBMI(0);
        result.setMeasureTime(0);
        // Measure type is 2, and the creation and last-change times are stamped with
        // TimeUtil.getTS() when the object is built. The time zone comes from TimeUtil, and
        // location and weather are copied from AppsDeviceParameters. usedUserId is "0" and
        // ChangeType is STORE.
        result.setMeasureType(2);
        result.setBoneValue(0);
        result.setChangeType(ChangeType.STORE);
        result.setDCI(0);
        result.setMood(0);
        result.setFatValue(0);
        result.setLastChangeTime(TimeUtil.getTS());
        result.setLat(AppsDeviceParameters.lat);
        result.setLon(AppsDeviceParameters.lon);
        result.setMachineDeviceID("");
        result.setMachineType("");
        result.setMuscleValue(0);
        result.setNote("");
        result.setNoteTS(0);
        result.setPhoneCreateTime(TimeUtil.getTS());
        result.setPhoneDataID("");
        result.setTimeZone(TimeUtil.getTimeZone());
        result.setVisceraFatLevel(0);
        result.setWaterValue(0);
        result.setWeightValue(0);
        result.setActivity(0);
        result.setHumidity(AppsDeviceParameters.humidity);
        result.setTemp(AppsDeviceParameters.temp);
        result.setAtmosphere(AppsDeviceParameters.pressure);
        result.setWeather(AppsDeviceParameters.code);
        result.setUsedUserId("0");

        return result;
    }
}
