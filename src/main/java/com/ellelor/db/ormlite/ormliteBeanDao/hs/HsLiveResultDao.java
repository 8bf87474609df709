/*
 * Stores and reads body-scale measurement rows (TBHsOnlineResult) through the ORMLite helpers
 * inherited from BaseDao. Writes either replace a row by PhoneDataID inside a transaction, delete
 * by id, or update a note, while reads build QueryBuilder conditions or run raw SQL against
 * TB_WEIGHTONLINERESULT. Most reads are scoped to one iHealthID, skip rows whose ChangeType is
 * DELETE (or 2 in the raw SQL), and keep WeightValue inside a range the caller passes in. Several
 * methods take the user from the shared AppsDeviceParameters.CurrentUser_Name rather than a
 * parameter, so that field must be set before they run. SQL failures are caught, printed, and
 * turned into null, zero, false or empty results rather than thrown.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.hs;

import android.text.TextUtils;
import android.util.Pair;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.TimeUtil;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class HsLiveResultDao extends BaseDao<TBHsOnlineResult> {
    private String TAG = this.getClass().getSimpleName();

    /**
     * Binds the base DAO to TBHsOnlineResult; the constructor is public, so instances other than
     * the shared default can exist, and selectByDataId makes one.
     */
    public HsLiveResultDao() {
        super(TBHsOnlineResult.class);
    }

    /**
     * Returns the single instance held by Nested, which the JVM creates once, when Nested is first
     * loaded on the first call here.
     */
    public static HsLiveResultDao getDefault() {
        return Nested.mDefaultInstance;
    }

    /**
     * Holder class: its static field is initialised on first access, so the default DAO is built
     * lazily and only once, even across threads.
     */
    static class Nested {
        private static HsLiveResultDao mDefaultInstance = new HsLiveResultDao();
    }

    /**
     * Builds a blank record with zero or empty values and ChangeType STORE, so callers only set
     * what a measurement actually supplies. The zero body-composition values matter later: the
     * list queries for fat, water, muscle and bone require the value to be above 0, so a row left
     * at these defaults is left out of them.
     */
    @Override
    public TBHsOnlineResult getNewObject() {
        TBHsOnlineResult object = new TBHsOnlineResult();
        object.setBMI(0);
        object.setMeasureTime(0);
        object.setMeasureType(0);
        object.setBoneValue(0f);
        object.setChangeType(ChangeType.STORE);
        object.setDCI(0);
        object.setMood(0);
        object.setFatValue(0f);
        object.setiHealthID("");
        object.setLastChangeTime(0);
        // Location and weather are copied from the static AppsDeviceParameters fields as they
        // stand at the moment of the call; later changes to those fields do not reach an object
        // already built.
        object.setLat(AppsDeviceParameters.lat);
        object.setLon(AppsDeviceParameters.lon);
        object.setMachineDeviceID("");
        object.setMachineType("");
        object.setMuscleValue(0f);
        object.setNote("");
        object.setNoteTS(0);
        object.setPhoneCreateTime(0);
        object.setPhoneDataID("");
        // The time zone is taken from TimeUtil at creation, not when the row is saved.
        object.setTimeZone(TimeUtil.getTimeZone());
        object.setVisceraFatLevel(0);
        object.setWaterValue(0f);
        object.setWeightValue(0f);
        object.setActivity(0);
        object.setHumidity(AppsDeviceParameters.humidity);
        object.setTemp(AppsDeviceParameters.temp);
        object.setAtmosphere(AppsDeviceParameters.pressure);
        object.setWeather(AppsDeviceParameters.code);
        // UsedUserId is a string, and the default is the text "0", not an empty string.
        object.setUsedUserId("0");
        return object;
    }

    /**
     * Runs a raw SQL statement and reads the first column of its first row as a float. A SQL
     * aggregate such as max() over no matching rows still returns one row holding NULL, so the
     * null checks make that case, and an empty result, come back as 0 instead of failing in
     * parseFloat.
     */
    private float queryRawFloat(String sql) throws SQLException {
        String[] row = getDao().queryRaw(sql).getFirstResult();
        if (row == null || row.length == 0 || row[0] == null) {
            return 0f;
        }
        return Float.parseFloat(row[0]);
    }

    /**
     * 根据phoneDataID插入或更新
     *
     * @param object
     * @return
     */
    public boolean insertOrUpdateByDataId(final TBHsOnlineResult object) {
        // Replaces any stored row that has the same PhoneDataID with the given object. The delete
        // and the insert run in one transaction, so a failure in either leaves the old row in
        // place rather than leaving neither row.
        AsyncTransaction transaction = new AsyncTransaction();
        Boolean callInTransaction = transaction.callInTransaction(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    DeleteBuilder<TBHsOnlineResult, Integer> databuilder = getDeleteBuilder();
                    // The delete matches on PhoneDataID alone, so a row with that id is removed
                    // whatever its iHealthID is. It must run before the insert, or both rows would
                    // remain.
                    databuilder.where().eq("PhoneDataID", object.getPhoneDataID());
                    delete(databuilder);
                    // The transaction's result is the insert's boolean; a SQLException from either
                    // step makes the callable return false.
                    return insert(object);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        return callInTransaction;
    }

    /**
     * 根据手机DataId删除
     *
     * @param phoneDataId
     */
    public void deleteByDataId(String phoneDataId) {
        // Physically removes every row whose PhoneDataID matches, including rows already marked
        // with ChangeType DELETE; an unmatched id deletes nothing and raises no error.
        try {
            DeleteBuilder<TBHsOnlineResult, Integer> deleteBuilder = getDeleteBuilder();
            deleteBuilder.where().eq("PhoneDataID", phoneDataId);
            delete(deleteBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据iHealthID删除
     *
     * @param iHealthId
     */
    public void deleteByiHealthId(String iHealthId) {
        // Removes every row for one user in a single statement, whatever their ChangeType.
        try {
            DeleteBuilder<TBHsOnlineResult, Integer> deleteBuilder = getDeleteBuilder();
            deleteBuilder.where().eq("iHealthID", iHealthId);
            delete(deleteBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据dataId和userid查询
     *
     * @param iHealthId
     * @param phoneDataID
     * @return
     */
    public TBHsOnlineResult selectByDataId(String iHealthId, String phoneDataID) {
        try {
            // Queries through a fresh DAO rather than this instance; the conditions are the same
            // either way.
            HsLiveResultDao resultDao = new HsLiveResultDao();
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = resultDao.getQueryBuilder();
            // All three conditions must hold, so a row with the right PhoneDataID that belongs to
            // another user, or that is marked DELETE, is not returned. When several rows match,
            // the first one the database returns is used, since no order is set.
            queryBuilder.where().eq("PhoneDataID", phoneDataID).and().eq("iHealthID", iHealthId)
                    .and().ne("ChangeType", ChangeType.DELETE);
            List<TBHsOnlineResult> list = resultDao.select(queryBuilder);
            if (null != list && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询所有体重数据.
     */
    public List<TBHsOnlineResult> selectAllLiveResultList(String iHealthId) {
        QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
        try {
            // iHealthId must not be null: replace would throw NullPointerException, which the
            // SQLException catch does not handle. Single quotes are doubled before the value goes
            // into the condition.
            iHealthId = iHealthId.replace("'", "''");
            // Newest first by MeasureTime, with every non-deleted row for the user and no weight
            // range.
            queryBuilder.orderBy("MeasureTime", false).where().eq("iHealthID", iHealthId)
                    .and().ne("ChangeType", ChangeType.DELETE);
            return select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null means the query failed, while a user with no rows gets the list select returns.
        return null;
    }

    /**
     * 查询体重数据
     *
     * @param weightMax
     * @param weightMin
     * @param dataLeft
     * @param dataRight
     * @return
     */
    public List<TBHsOnlineResult> selectLiveResultList(String iHealthId, long dataLeft, long dataRight,
                                                       int weightMax, int weightMin) {
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
            // The time window is half-open, MeasureTime >= dataLeft and < dataRight, while the
            // weight bounds are both inclusive. Example: dataLeft=100, dataRight=200,
            // weightMin=30, weightMax=150 keeps a row at time 100 weighing 150 but drops one at
            // time 200. The signature takes weightMax before weightMin, but between() receives
            // them as min, max.
            queryBuilder
                    .orderBy("MeasureTime", false)
                    .where()
                    .ge("MeasureTime", dataLeft)
                    .and()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .lt("MeasureTime", dataRight)
                    .and()
                    .eq("iHealthID", iHealthId.replace("'", "''"))
                    .and()
                    .between("WeightValue", weightMin, weightMax);
            return select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询min-max范围内，公斤或者斤的测量值
     *
     * @param weightMin 查询Min
     * @param weightMax 查询Max
     * @param size      查询条数
     * @param dataLeft  起始时间
     * @param dataRight 结束时间
     * @param up        true:查询近的
     * @return
     */
    public List<TBHsOnlineResult> selectLiveResultList(String iHealthId, long dataLeft, long dataRight,
                                                       int weightMax, int weightMin, int size, boolean up) {
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
            // up=true returns up to size rows strictly before dataRight, newest first; dataLeft is
            // not used in this branch. Example: size=5, dataRight=1000 gives the five most recent
            // rows with MeasureTime below 1000.
            if (up) {
                queryBuilder
                        .orderBy("MeasureTime", false)
                        .limit((long) size)
                        .where()
                        .ne("ChangeType", ChangeType.DELETE)
                        .and()
                        .lt("MeasureTime", dataRight)
                        .and()
                        .eq("iHealthID", iHealthId.replace("'", "''"))
                        .and()
                        .between("WeightValue", weightMin, weightMax);
            } else {
                // up=false reverses the roles: dataRight is the lower bound and dataLeft the upper
                // one, both strict, and rows come oldest first. Example: dataRight=100,
                // dataLeft=500, size=3 returns the three earliest rows with 100 < MeasureTime <
                // 500; no row can match unless dataLeft > dataRight.
                queryBuilder
                        .orderBy("MeasureTime", true)
                        .limit((long) size)
                        .where()
                        .gt("MeasureTime", dataRight)
                        .and()
                        .ne("ChangeType", ChangeType.DELETE)
                        .and()
                        .lt("MeasureTime", dataLeft)
                        .and()
                        .eq("iHealthID", iHealthId.replace("'", "''"))
                        .and()
                        .between("WeightValue", weightMin, weightMax);
            }
            return select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询min-max范围内，公斤或者斤的测量值
     *
     * @param weightMin 查询Min
     * @param weightMax 查询Max
     * @param size      查询条数
     * @param dataLeft  起始时间
     * @param dataRight 结束时间
     * @param up        true:查询近的
     * @return
     */
    public List<TBHsOnlineResult> selectLiveResultFatList(String iHealthId, long dataLeft, long dataRight,
                                                          int weightMax, int weightMin, int size, boolean up) {
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
            // Same as the up branch of selectLiveResultList, plus FatValue > 0, so rows saved
            // without a fat reading (the 0 default) are skipped, and size counts only rows that
            // have one.
            if (up) {
                queryBuilder
                        .orderBy("MeasureTime", false)
                        .limit((long) size)
                        .where()
                        .ne("ChangeType", ChangeType.DELETE)
                        .and()
                        .lt("MeasureTime", dataRight)
                        .and()
                        .eq("iHealthID", iHealthId.replace("'", "''"))
                        .and()
                        .gt("FatValue", 0)
                        .and()
                        .between("WeightValue", weightMin, weightMax);
            } else {
                // Unlike selectLiveResultList, the lower time bound here is inclusive (>=
                // dataRight), so a row measured exactly at dataRight is returned; the upper bound
                // dataLeft stays strict.
                queryBuilder
                        .orderBy("MeasureTime", true)
                        .limit((long) size).where()
                        .ge("MeasureTime", dataRight)
                        .and()
                        .ne("ChangeType", ChangeType.DELETE)
                        .and()
                        .lt("MeasureTime", dataLeft)
                        .and()
                        .eq("iHealthID", iHealthId.replace("'", "''"))
                        .and()
                        .gt("FatValue", 0)
                        .and()
                        .between("WeightValue", weightMin, weightMax);
            }
            return select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询min-max范围内，公斤或者斤的测量值
     *
     * @param weightMin 查询Min
     * @param weightMax 查询Max
     * @param size      查询条数
     * @param dataLeft  起始时间
     * @param dataRight 结束时间
     * @param up        true:查询近的
     * @return
     */
    public List<TBHsOnlineResult> selectLiveResultBodyWaterList(String iHealthId, long dataLeft, long dataRight,
                                                                int weightMax, int weightMin, int size, boolean up) {
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
            // Recent rows before dataRight that have a body-water reading (WaterValue > 0), newest
            // first, at most size of them.
            if (up) {
                queryBuilder.orderBy("MeasureTime", false).limit((long) size)
                        .where()
                        .ne("ChangeType", ChangeType.DELETE)
                        .and()
                        .lt("MeasureTime", dataRight)
                        .and()
                        .eq("iHealthID", iHealthId.replace("'", "''"))
                        .and()
                        .gt("WaterValue", 0)
                        .and()
                        .between("WeightValue", weightMin, weightMax);
            } else {
                // Older-side window: dataRight <= MeasureTime < dataLeft, oldest first, rows
                // without a water reading excluded.
                queryBuilder.orderBy("MeasureTime", true).limit((long) size)
                        .where()
                        .ge("MeasureTime", dataRight)
                        .and()
                        .ne("ChangeType", ChangeType.DELETE)
                        .and()
                        .lt("MeasureTime", dataLeft)
                        .and()
                        .eq("iHealthID", iHealthId.replace("'", "''"))
                        .and()
                        .gt("WaterValue", 0)
                        .and()
                        .between("WeightValue", weightMin, weightMax);
            }
            return select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询min-max范围内，公斤或者斤的测量值
     *
     * @param weightMin 查询Min
     * @param weightMax 查询Max
     * @param size      查询条数
     * @param dataLeft  起始时间
     * @param dataRight 结束时间
     * @param up        true:查询近的
     * @return
     */
    public List<TBHsOnlineResult> selectLiveResultMuscleMassList(String iHealthId, long dataLeft, long dataRight,
                                                                 int weightMax, int weightMin, int size, boolean up) {
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
            // Filters on the column named MuscaleValue, as in every muscle query here; only rows
            // with a value above 0 count toward size.
            if (up) {
                queryBuilder
                        .orderBy("MeasureTime", false)
                        .limit((long) size)
                        .where()
                        .ne("ChangeType", ChangeType.DELETE)
                        .and()
                        .lt("MeasureTime", dataRight)
                        .and()
                        .eq("iHealthID", iHealthId.replace("'", "''"))
                        .and()
                        .gt("MuscaleValue", 0)
                        .and()
                        .between("WeightValue", weightMin, weightMax);
            } else {
                // Inclusive lower bound dataRight and strict upper bound dataLeft, ascending by
                // time, matching the fat and water variants.
                queryBuilder
                        .orderBy("MeasureTime", true)
                        .limit((long) size)
                        .where()
                        .ge("MeasureTime", dataRight)
                        .and()
                        .ne("ChangeType", ChangeType.DELETE)
                        .and()
                        .lt("MeasureTime", dataLeft)
                        .and()
                        .eq("iHealthID", iHealthId.replace("'", "''"))
                        .and()
                        .gt("MuscaleValue", 0)
                        .and()
                        .between("WeightValue", weightMin, weightMax);
            }
            return select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询min-max范围内，公斤或者斤的测量值
     *
     * @param weightMin 查询Min
     * @param weightMax 查询Max
     * @param size      查询条数
     * @param dataLeft  起始时间
     * @param dataRight 结束时间
     * @param up        true:查询近的
     * @return
     */
    public List<TBHsOnlineResult> selectLiveResultBoneMassList(String iHealthId, long dataLeft, long dataRight,
                                                               int weightMax, int weightMin, int size, boolean up) {
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
            // Recent rows before dataRight with BoneValue > 0, newest first, capped at size.
            if (up) {
                queryBuilder
                        .orderBy("MeasureTime", false)
                        .limit((long) size)
                        .where()
                        .ne("ChangeType", ChangeType.DELETE)
                        .and()
                        .lt("MeasureTime", dataRight)
                        .and()
                        .eq("iHealthID", iHealthId.replace("'", "''"))
                        .and()
                        .gt("BoneValue", 0)
                        .and()
                        .between("WeightValue", weightMin, weightMax);
            } else {
                // Same window rules as the other body-composition variants: dataRight <=
                // MeasureTime < dataLeft, oldest first.
                queryBuilder
                        .orderBy("MeasureTime", true)
                        .limit((long) size).where()
                        .ge("MeasureTime", dataRight)
                        .and()
                        .ne("ChangeType", ChangeType.DELETE)
                        .and()
                        .lt("MeasureTime", dataLeft)
                        .and()
                        .eq("iHealthID", iHealthId.replace("'", "''"))
                        .and()
                        .gt("BoneValue", 0)
                        .and()
                        .between("WeightValue", weightMin, weightMax);
            }
            return select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前对象的最大最小值
     *
     * @param weightMin
     * @param weightMax
     * @return
     */
    public float[] getWeightMaxMinValue(int weightMin, int weightMax) {
        // Index 0 receives the maximum weight and index 1 the minimum. The array starts as {0, 0},
        // so no rows, or any exception (including a parse failure), leaves 0 in each slot not yet
        // filled. The user comes from AppsDeviceParameters.CurrentUser_Name, not a parameter.
        float[] value = new float[2];
        try {
            // The raw SQL uses strict bounds (> weightMin, < weightMax). A weight exactly equal to
            // a bound is left out here but kept by the between() queries. Each aggregate is read
            // as text and parsed as a float, so fractional weights are kept.
            value[0] = queryRawFloat(
                    "select max(WeightValue) from TB_WEIGHTONLINERESULT where iHealthID = '"
                            + AppsDeviceParameters.CurrentUser_Name.replace(
                                    "'", "''")
                            + "' and ChangeType <> 2 and WeightValue > " + weightMin
                            + " and WeightValue <" + weightMax);
            // A second, separate statement; if it fails, index 0 still holds the maximum already
            // read.
            value[1] = queryRawFloat(
                    "select min(WeightValue) from TB_WEIGHTONLINERESULT where iHealthID = '"
                            + AppsDeviceParameters.CurrentUser_Name.replace(
                                    "'", "''")
                            + "' and ChangeType <> 2 and WeightValue > " + weightMin
                            + " and WeightValue <" + weightMax);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取多人模式最大最小值
     *
     * @param iHealthId
     * @param weightMin
     * @param weightMax
     * @return
     */
    public TBHsOnlineResult[] getWeightMaxMinValue(String iHealthId, int weightMin, int weightMax) {
        // Returns whole rows rather than numbers: index 0 is the heaviest matching row and index 1
        // the lightest, each null when nothing matches. With a single matching row both slots hold
        // that row. Bounds are inclusive here, unlike the raw-SQL float version.
        TBHsOnlineResult max = null, min = null;
        TBHsOnlineResult[] value = new TBHsOnlineResult[2];
        List<TBHsOnlineResult> maxList = new ArrayList<>();
        List<TBHsOnlineResult> minList = new ArrayList<>();
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
            // Sorting by WeightValue descending with limit 1 picks the heaviest row; ties are
            // resolved by whatever order the database gives.
            queryBuilder
                    .orderBy("WeightValue", false)
                    .limit(1L).where()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .eq("iHealthID", iHealthId.replace("'", "''"))
                    .and()
                    .between("WeightValue", weightMin, weightMax);
            maxList = select(queryBuilder);
            if (maxList.size() > 0) {
                max = maxList.get(0);
            }
            value[0] = max;
            // A fresh builder is taken so the descending order and limit already set on the first
            // one are not carried into the second query.
            queryBuilder = getQueryBuilder();
            queryBuilder
                    .orderBy("WeightValue", true)
                    .limit(1L).where()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .eq("iHealthID", iHealthId.replace("'", "''"))
                    .and()
                    .between("WeightValue", weightMin, weightMax);
            minList = select(queryBuilder);
            if (minList.size() > 0) {
                min = minList.get(0);
            }
            value[1] = min;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取当前对象的最大最小时间
     *
     * @param weightMin
     * @param weightMax
     * @return
     */
    public long[] getMaxMinMeasureTime(int weightMin, int weightMax) {
        // Returns {latest MeasureTime, earliest MeasureTime} over the current user's non-deleted
        // rows in the inclusive weight range; a slot stays 0 when no row is found.
        TBHsOnlineResult max = null, min = null;
        long[] value = new long[2];
        List<TBHsOnlineResult> maxList = new ArrayList<>();
        List<TBHsOnlineResult> minList = new ArrayList<>();
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
            queryBuilder
                    .orderBy("MeasureTime", false)
                    .limit(1L).where()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .eq("iHealthID", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
                    .and()
                    .between("WeightValue", weightMin, weightMax);
            maxList = select(queryBuilder);
            if (maxList.size() > 0) {
                max = maxList.get(0);
                // Only the time is kept; a row whose MeasureTime is itself 0 cannot be told apart
                // from no row.
                value[0] = max.getMeasureTime();
            }
            queryBuilder = getQueryBuilder();
            queryBuilder
                    .orderBy("MeasureTime", true)
                    .limit(1L).where()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .eq("iHealthID", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
                    .and()
                    .between("WeightValue", weightMin, weightMax);
            minList = select(queryBuilder);
            if (minList.size() > 0) {
                min = minList.get(0);
                value[1] = min.getMeasureTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取测量时间大小值
     *
     * @param weightMin
     * @param weightMax
     * @return
     */
    public long[] getFatMaxMinMeasureTime(int weightMin, int weightMax) {
        long[] value = new long[2];
        try {
            // Raw SQL with strict weight bounds (> weightMin, < weightMax) and FatValue > 0, so
            // only rows that have a fat reading set the time range. Index 0 gets max(MeasureTime),
            // index 1 min(MeasureTime); both start at 0 and stay there if the statement fails.
            value[0] = getDao().queryRawValue(
                    "select max(MeasureTime) from TB_WEIGHTONLINERESULT where iHealthID = '"
                            + AppsDeviceParameters.CurrentUser_Name.replace(
                                    "'", "''")
                            + "' and ChangeType <> 2 and WeightValue > " + weightMin
                            + " and WeightValue <" + weightMax + " and FatValue > 0");
            value[1] = getDao().queryRawValue(
                    "select min(MeasureTime) from TB_WEIGHTONLINERESULT where iHealthID = '"
                            + AppsDeviceParameters.CurrentUser_Name.replace(
                                    "'", "''")
                            + "' and ChangeType <> 2 and WeightValue > " + weightMin
                            + " and WeightValue <" + weightMax + " and FatValue > 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取测量时间大小值
     *
     * @param weightMin
     * @param weightMax
     * @return
     */
    public long[] getBodyWaterMaxMinMeasureTime(int weightMin, int weightMax) {
        long[] value = new long[2];
        try {
            // Same as the fat version but requires WaterValue > 0; the user again comes from
            // AppsDeviceParameters.CurrentUser_Name.
            value[0] = getDao().queryRawValue(
                    "select max(MeasureTime) from TB_WEIGHTONLINERESULT where iHealthID = '"
                            + AppsDeviceParameters.CurrentUser_Name.replace(
                                    "'", "''")
                            + "' and ChangeType <> 2 and WeightValue > " + weightMin
                            + " and WeightValue <" + weightMax + " and WaterValue > 0");
            value[1] = getDao().queryRawValue(
                    "select min(MeasureTime) from TB_WEIGHTONLINERESULT where iHealthID = '"
                            + AppsDeviceParameters.CurrentUser_Name.replace(
                                    "'", "''")
                            + "' and ChangeType <> 2 and WeightValue > " + weightMin
                            + " and WeightValue <" + weightMax + " and WaterValue > 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取测量时间大小值
     *
     * @param weightMin
     * @param weightMax
     * @return
     */
    public long[] getMuscleMassMaxMinMeasureTime(int weightMin, int weightMax) {
        long[] value = new long[2];
        try {
            // Time range of rows with a muscle reading, MuscaleValue > 0, inside the strict weight
            // bounds.
            value[0] = getDao().queryRawValue(
                    "select max(MeasureTime) from TB_WEIGHTONLINERESULT where iHealthID = '"
                            + AppsDeviceParameters.CurrentUser_Name.replace(
                                    "'", "''")
                            + "' and ChangeType <> 2 and WeightValue > " + weightMin
                            + " and WeightValue <" + weightMax + " and MuscaleValue > 0");
            value[1] = getDao().queryRawValue(
                    "select min(MeasureTime) from TB_WEIGHTONLINERESULT where iHealthID = '"
                            + AppsDeviceParameters.CurrentUser_Name.replace(
                                    "'", "''")
                            + "' and ChangeType <> 2 and WeightValue > " + weightMin
                            + " and WeightValue <" + weightMax + " and MuscaleValue > 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取测量时间大小值
     *
     * @param weightMin
     * @param weightMax
     * @return
     */
    public long[] getBoneMassMaxMinMeasureTime(int weightMin, int weightMax) {
        long[] value = new long[2];
        try {
            // Time range of rows with a bone reading, BoneValue > 0; index 0 is the latest time,
            // index 1 the earliest.
            value[0] = getDao().queryRawValue(
                    "select max(MeasureTime) from TB_WEIGHTONLINERESULT where iHealthID = '"
                            + AppsDeviceParameters.CurrentUser_Name.replace(
                                    "'", "''")
                            + "' and ChangeType <> 2 and WeightValue > " + weightMin
                            + " and WeightValue <" + weightMax + " and BoneValue > 0");
            value[1] = getDao().queryRawValue(
                    "select min(MeasureTime) from TB_WEIGHTONLINERESULT where iHealthID = '"
                            + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                            + "' and ChangeType <> 2 and WeightValue > " + weightMin
                            + " and WeightValue <" + weightMax + " and BoneValue > 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取当前对象的最大最小值
     *
     * @param weightMin
     * @param weightMax
     * @return
     */
    public float[] getBmiMaxMinValue(String iHealthId, int weightMin, int weightMax) {
        // Reads the highest and lowest BMI from the top row of two sorted queries. No condition on
        // BMI itself, so rows whose BMI is 0 take part and can supply the minimum.
        float max = 0, min = 0;
        float[] value = new float[2];
        List<TBHsOnlineResult> maxList = new ArrayList<>();
        List<TBHsOnlineResult> minList = new ArrayList<>();
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
            queryBuilder
                    .orderBy("BMI", false)
                    .limit(1L).where()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .eq("iHealthID", iHealthId.replace("'", "''"))
                    .and()
                    .between("WeightValue", weightMin, weightMax);
            maxList = select(queryBuilder);
            if (maxList.size() > 0) {
                max = maxList.get(0).getBMI();
            }
            value[0] = max;
            queryBuilder = getQueryBuilder();
            queryBuilder
                    .orderBy("BMI", true)
                    .limit(1L).where()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .eq("iHealthID", iHealthId.replace("'", "''"))
                    .and()
                    .between("WeightValue", weightMin, weightMax);
            minList = select(queryBuilder);
            if (minList.size() > 0) {
                min = minList.get(0).getBMI();
                // When the lowest equals the highest, the minimum is reported as 0. Example: one
                // matching row with BMI 22.5 gives {22.5, 0}; rows at 21.0 and 22.5 give {22.5,
                // 21.0}.
                if (min == max) {
                    min = 0;
                }
            }
            value[1] = min;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取当前对象的最大最小值
     *
     * @param weightMin
     * @param weightMax
     * @return
     */
    public float[] getFatMaxMinValue(String iHealthId, int weightMin, int weightMax) {
        // Highest and lowest FatValue among the user's non-deleted rows in the inclusive weight
        // range; rows with 0 fat take part and can become the minimum.
        float max = 0, min = 0;
        float[] value = new float[2];
        List<TBHsOnlineResult> maxList = new ArrayList<>();
        List<TBHsOnlineResult> minList = new ArrayList<>();
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
            queryBuilder
                    .orderBy("FatValue", false)
                    .limit(1L).where()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .eq("iHealthID", iHealthId.replace("'", "''"))
                    .and()
                    .between("WeightValue", weightMin, weightMax);
            maxList = select(queryBuilder);
            if (maxList.size() > 0) {
                max = maxList.get(0).getFatValue();
            }
            value[0] = max;
            queryBuilder = getQueryBuilder();
            queryBuilder
                    .orderBy("FatValue", true)
                    .limit(1L).where()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .eq("iHealthID", iHealthId.replace("'", "''"))
                    .and()
                    .between("WeightValue", weightMin, weightMax);
            minList = select(queryBuilder);
            if (minList.size() > 0) {
                min = minList.get(0).getFatValue();
                // Equal minimum and maximum collapse the minimum to 0, as in the BMI version: fat
                // values all at 18.0 give {18.0, 0}.
                if (min == max) {
                    min = 0;
                }
            }
            value[1] = min;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取当前对象的最大最小值
     *
     * @param weightMin
     * @param weightMax
     * @return
     */
    public float[] getBodyWaterMaxMinValue(String iHealthId, int weightMin, int weightMax) {
        // Highest and lowest WaterValue by the same two-query method; both stay 0 when the user
        // has no matching rows.
        float max = 0, min = 0;
        float[] value = new float[2];
        List<TBHsOnlineResult> maxList = new ArrayList<>();
        List<TBHsOnlineResult> minList = new ArrayList<>();
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
            queryBuilder
                    .orderBy("WaterValue", false)
                    .limit(1L).where()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .eq("iHealthID", iHealthId.replace("'", "''"))
                    .and()
                    .between("WeightValue", weightMin, weightMax);
            maxList = select(queryBuilder);
            if (maxList.size() > 0) {
                max = maxList.get(0).getWaterValue();
            }
            value[0] = max;
            queryBuilder = getQueryBuilder();
            queryBuilder
                    .orderBy("WaterValue", true)
                    .limit(1L).where()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .eq("iHealthID", iHealthId.replace("'", "''"))
                    .and()
                    .between("WeightValue", weightMin, weightMax);
            minList = select(queryBuilder);
            if (minList.size() > 0) {
                min = minList.get(0).getWaterValue();
                // Same rule as the BMI and fat versions: one distinct water value yields a minimum
                // of 0.
                if (min == max) {
                    min = 0;
                }
            }
            value[1] = min;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取多人模式最大最小值
     *
     * @param iHealthId
     * @param weightMin
     * @param weightMax
     * @return
     */
    public TBHsOnlineResult[] getMuscleMassMaxMinValue(String iHealthId, int weightMin, int weightMax) {
        // Returns whole rows, index 0 with the highest MuscaleValue and index 1 with the lowest.
        // The filter is >= 0, so a row saved with 0 muscle counts and can be returned as the
        // minimum, unlike the list queries that need > 0. Unlike the BMI version, equal values are
        // not collapsed.
        TBHsOnlineResult max = null, min = null;
        TBHsOnlineResult[] value = new TBHsOnlineResult[2];
        List<TBHsOnlineResult> maxList = new ArrayList<>();
        List<TBHsOnlineResult> minList = new ArrayList<>();
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
            queryBuilder
                    .orderBy("MuscaleValue", false)
                    .limit(1L).where()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .eq("iHealthID", iHealthId.replace("'", "''"))
                    .and()
                    .ge("MuscaleValue", 0)
                    .and()
                    .between("WeightValue", weightMin, weightMax);
            maxList = select(queryBuilder);
            if (maxList.size() > 0) {
                max = maxList.get(0);
            }
            value[0] = max;
            queryBuilder = getQueryBuilder();
            queryBuilder
                    .orderBy("MuscaleValue", true)
                    .limit(1L).where()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .eq("iHealthID", iHealthId.replace("'", "''"))
                    .and()
                    .ge("MuscaleValue", 0)
                    .and()
                    .between("WeightValue", weightMin, weightMax);
            minList = select(queryBuilder);
            if (minList.size() > 0) {
                min = minList.get(0);
            }
            value[1] = min;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取多人模式最大最小值
     *
     * @param iHealthId
     * @param weightMin
     * @param weightMax
     * @return
     */
    public TBHsOnlineResult[] getBoneMassMaxMinValue(String iHealthId, int weightMin, int weightMax) {
        TBHsOnlineResult max = null, min = null;
        TBHsOnlineResult[] value = new TBHsOnlineResult[2];
        List<TBHsOnlineResult> maxList = new ArrayList<>();
        List<TBHsOnlineResult> minList = new ArrayList<>();
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
            // Same two-query method over BoneValue; >= 0 keeps rows with no bone reading, and
            // either slot is null when nothing matches.
            queryBuilder
                    .orderBy("BoneValue", false)
                    .limit(1L).where()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .eq("iHealthID", iHealthId.replace("'", "''"))
                    .and()
                    .ge("BoneValue", 0)
                    .and()
                    .between("WeightValue", weightMin, weightMax);
            maxList = select(queryBuilder);
            if (maxList.size() > 0) {
                max = maxList.get(0);
            }
            value[0] = max;
            queryBuilder = getQueryBuilder();
            queryBuilder
                    .orderBy("BoneValue", true)
                    .limit(1L).where()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .eq("iHealthID", iHealthId.replace("'", "''"))
                    .and()
                    .ge("BoneValue", 0)
                    .and()
                    .between("WeightValue", weightMin, weightMax);
            minList = select(queryBuilder);
            if (minList.size() > 0) {
                min = minList.get(0);
            }
            value[1] = min;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * 用户DCI
     *
     * @param iHealthId
     * @param startTime
     * @param endTime
     * @return
     */
    public TBHsOnlineResult queryUserDCI(String iHealthId, long startTime, long endTime) {
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
            // Returns the newest row with startTime <= MeasureTime <= endTime, both ends
            // inclusive. No ChangeType condition is applied here, so a row marked DELETE can be
            // returned. Null when no row falls in the window or the query fails.
            queryBuilder
                    .orderBy("MeasureTime", false)
                    .where()
                    .ge("MeasureTime", startTime)
                    .and()
                    .le("MeasureTime", endTime)
                    .and()
                    .eq("iHealthID", iHealthId.replace("'", "''"));
            List<TBHsOnlineResult> list = select(queryBuilder);
            if (null != list && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据时间查询用户最新一条数据
     */
    public TBHsOnlineResult selectLatestResult(String iHealthId, long measureTime, String PhoneDataID) {
        TBHsOnlineResult lowerBeforeResult = null;
        QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
        try {
            // Finds the newest row at or before measureTime other than the record whose
            // PhoneDataID is given, so a record never finds itself. iHealthId goes in as given,
            // without the quote doubling used elsewhere.
            queryBuilder
                    .limit(1L)
                    .orderBy("MeasureTime", false)
                    .where()
                    .le("MeasureTime", measureTime)
                    .and()
                    .eq("iHealthID", iHealthId)
                    .and()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .ne("PhoneDataID", PhoneDataID);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // select is called outside the try, so it runs even when building a condition threw, with
        // whatever conditions were added before the failure.
        List<TBHsOnlineResult> list = select(queryBuilder);
        if (list != null && list.size() > 0) {
            lowerBeforeResult = list.get(0);
        }
        return lowerBeforeResult;
    }

    /**
     * 更新标注
     *
     * @param iHealthId   userid
     * @param phoneDataId id
     * @param note        标注内容
     * @param changeTime  写入 LastChangeTime 与 NoteTS
     */
    public void updateNote(String iHealthId, String phoneDataId, String note,
                           long changeTime) {
        UpdateBuilder<TBHsOnlineResult, Integer> builder = getUpdateBuilder();
        try {
            // Sets Note, and writes the same changeTime into both NoteTS and LastChangeTime, on
            // rows matching both the user and the PhoneDataID. ChangeType is left unchanged, and
            // no matching row means nothing is updated.
            builder.updateColumnValue("Note", note)
                    .updateColumnValue("NoteTS", changeTime)
                    .updateColumnValue("LastChangeTime", changeTime).where()
                    .eq("iHealthID", iHealthId).and().eq("PhoneDataID", phoneDataId);
            update(builder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过设备列表查询测量者在线数据
     *
     * @param iHealthId
     * @param createTime
     * @return
     */
    public long getHsOnlineDataCount(String iHealthId, List<String> deviceList, long createTime) {
        long onlineCount = 0;
        // A null device list or a null or empty iHealthId returns 0 before any query is built.
        if (null == deviceList || TextUtils.isEmpty(iHealthId)) {
            return onlineCount;
        }
        try {
            QueryBuilder<TBHsOnlineResult, Integer> qb = getQueryBuilder();
            // Counts rather than loads rows: the user's non-deleted rows whose MechineDeviceID is
            // one of deviceList and whose MeasureTime is strictly after createTime, so a row
            // measured exactly at createTime is not counted.
            qb.setCountOf(true).where().eq("iHealthID", iHealthId).and().ne("ChangeType", ChangeType.DELETE).and().in("MechineDeviceID", deviceList).and().gt("MeasureTime", createTime);
            onlineCount = qb.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return onlineCount;
    }

    /**
     * 根据记录数查询测量结果
     *
     * @param offset
     * @param limit
     * @param iHealthID
     * @param maxMeasureTime
     * @return
     */
    public List<TBHsOnlineResult> getLatestByCount(long offset, long limit,
                                                   String iHealthID, long maxMeasureTime) {
        List<TBHsOnlineResult> results = new ArrayList<TBHsOnlineResult>();
        QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
        try {
            // Pages newest first through rows at or before maxMeasureTime. Example: offset=20,
            // limit=10 returns the 21st to 30th newest rows. If the query fails, the empty list
            // made above is returned.
            queryBuilder.orderBy("MeasureTime", false)
                    .offset(offset).limit(limit).where()
                    .eq("iHealthID", iHealthID).and()
                    .ne("ChangeType", ChangeType.DELETE).and()
                    .le("MeasureTime", maxMeasureTime);
            results = select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 查询ChangeType不为2的最新一条体脂仪数据
     *
     * @return
     */
    public List<TBHsOnlineResult> getHsLatestResults(String iHealthId) {
        List<TBHsOnlineResult> latest = null;
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
            queryBuilder.orderBy("MeasureTime", false);
            // Newest non-deleted row for the user, returned as a list of at most one element. The
            // id goes through getSelectArg instead of quote doubling, and the list is null when
            // the query fails.
            queryBuilder.limit(1L).where().eq("iHealthID",
                    getSelectArg(iHealthId)).and().ne("ChangeType", ChangeType.DELETE);
            latest = select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return latest;
    }

    /**
     * 依据iHealthID 和  changeType = 1 查询 且 升序
     *
     * @param iHealthId
     * @param startTime
     * @param endTime
     * @return
     */
    public List<TBHsOnlineResult> getListAscendByTime(String iHealthId, long startTime,
                                                      long endTime) {
        List<TBHsOnlineResult> resultList = new ArrayList<>();
        QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
        try {
            // Oldest first, and only rows with ChangeType STORE, so any other change type is left
            // out, not just DELETE. Both time bounds are inclusive.
            queryBuilder.orderBy("MeasureTime", true);
            queryBuilder.where().eq("iHealthID", iHealthId).and()
                    .eq("ChangeType", ChangeType.STORE).and()
                    .ge("MeasureTime", startTime).and().le("MeasureTime", endTime);
            resultList = select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * 按时间区间查询体脂仪数据
     *
     * @param timePairList
     * @param iHealthId
     * @return
     */
    public GenericRawResults<String[]> getDataInfoByTimePair(List<Pair<Long, Long>> timePairList, String iHealthId) {
        if (null == timePairList || timePairList.size() == 0) {
            return null;
        }
        // Builds a CASE expression that gives each row the index of the first time pair containing
        // it, with pair.first as start and pair.second as end, both inclusive. A time inside two
        // overlapping pairs takes the lower index. Example: pairs [(300,399),(200,299),(100,199)]
        // put a row at 250 in period 1 and a row at 300 in period 0.
        String groupBy = "case";
        for (int i = 0; i < timePairList.size(); i++) {
            Pair<Long, Long> result = timePairList.get(i);
            groupBy += " when(MeasureTime <= " + result.second + " And MeasureTime >= " + result.first + ") then " + i;
        }
        // Rows in no pair, such as one falling in a gap between pairs, are grouped under -1.
        groupBy += " else -1  end ";
        String selectRaw = groupBy;
        selectRaw += " as Period ";
        selectRaw += ",";
        // Each result row holds Period followed by AvgWeight, AvgBmi, AvgFat, AvgWater, AvgMuscle
        // and AvgBone, read back as strings. A period with no rows produces no result row at all.
        selectRaw += "avg(WeightValue) as AvgWeight,avg(BMI) as AvgBmi,avg(FatValue) as AvgFat,avg(WaterValue) as AvgWater,avg(MuscaleValue) as AvgMuscle,avg(BoneValue) as AvgBone";
        QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = getQueryBuilder();
        try {
            // Grouping and selecting use the same CASE text, so each result row is one period. The
            // outer range runs from the last pair's first to the first pair's second, so the list
            // must be ordered latest pair first; ascending pairs would give an inverted range and
            // no rows. The caller owns the GenericRawResults and has to close it.
            GenericRawResults<String[]> rawResults = queryBuilder
                    .groupByRaw(groupBy)
                    .selectRaw(selectRaw)
                    .where()
                    .eq("iHealthID", iHealthId)
                    .and()
                    .eq("ChangeType", ChangeType.STORE)
                    .and()
                    .between("MeasureTime", timePairList.get(timePairList.size() - 1).first, timePairList.get(0).second)
                    .queryRaw();
            return rawResults;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
