/*
 * Stores and queries TBSpo2Result readings, each with Result, PR and PI values and a MeasureTime.
 * Most queries scope rows to one user, taken from a parameter or from the static
 * AppsDeviceParameters.CurrentUser_Name, and skip rows whose ChangeType is ChangeType.DELETE; the
 * trend and range queries also need Result >= 1, and their PI variants PI > 0. Paged trend lists,
 * max/min value pairs and measure-time ranges share these filters, so their results cover the same
 * rows. Count queries and PhoneDataID lookups report whether a record exists. Failures are printed
 * and turned into zeros, empty lists, null or false rather than thrown.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.po;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PoLiveResultDao extends BaseDao<TBSpo2Result>
{
    private String TAG = this.getClass().getSimpleName();
    static class Nested
    {
        private static PoLiveResultDao mDefaultInstance = new PoLiveResultDao();
    }

    /**
     * The JVM creates the shared instance when the Nested holder is first used; the public
     * constructor still allows separate instances.
     */
    public static PoLiveResultDao getDefault()
    {
        return Nested.mDefaultInstance;
    }

    public PoLiveResultDao()
    {
        super(TBSpo2Result.class);
    }

    @Override
    public TBSpo2Result getNewObject()
    {
        // A single Method.getTS() value is reused for LastChangeTime, PhoneCreateTime and
        // MeasureTime, so a fresh record has all three equal. The owner is set to the current
        // user, and the environment fields copy the static AppsDeviceParameters values at call
        // time.
        TBSpo2Result hsLiveResult = new TBSpo2Result();
        Long timeLong = Method.getTS();
        hsLiveResult.setChangeType(ChangeType.STORE);
        hsLiveResult.setLastChangeTime(timeLong);
        hsLiveResult.setPhoneDataID("");
        hsLiveResult.setPhoneCreateTime(timeLong);
        hsLiveResult.setLat(AppsDeviceParameters.lat);
        hsLiveResult.setLon(AppsDeviceParameters.lon);
        hsLiveResult.setTimeZone((int)Method.getTimeZone());
        hsLiveResult.setActivity(0);
        hsLiveResult.setWave("");
        hsLiveResult.setPR(0);
        hsLiveResult.setResult(0);
        hsLiveResult.setFlowRate(0);
        hsLiveResult.setResultSource(0);
        hsLiveResult.setNote("");
        hsLiveResult.setNoteTS(0L);
        hsLiveResult.setMeasureTime(timeLong);
        hsLiveResult.setMechineType("");
        hsLiveResult.setMechineDeviceID("");
        hsLiveResult.setMood(0);
        hsLiveResult.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
        hsLiveResult.setTemp(AppsDeviceParameters.temp);
        hsLiveResult.setHumidity(AppsDeviceParameters.humidity);
        hsLiveResult.setPressure(AppsDeviceParameters.pressure);
        hsLiveResult.setCode(AppsDeviceParameters.code);
        hsLiveResult.setUsedUserid("0");
        hsLiveResult.setPI(0);
        return hsLiveResult;
    }

    /**
     * 获取PO3M离线结果数据
     * 
     * @param phoneDataID
     *            不同数据的唯一标识
     * @return 离线结果数据
     */
    public TBSpo2Result getPoOnlineItemDataByDataID(String phoneDataID)
    {

        TBSpo2Result result = null;
        try
        {

            // Matches the given PhoneDataID for the current user only and skips deleted rows;
            // queryPoOnlineResult then returns the first match or null.
            QueryBuilder<TBSpo2Result, Integer> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq("PhoneDataID", phoneDataID).and()
                    .eq("iHealthID", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
                    .ne("ChangeType", ChangeType.DELETE);
            PreparedQuery<TBSpo2Result> preparedQueryForId = queryBuilder.prepare();
            result = queryPoOnlineResult(preparedQueryForId);

        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 获取PO3M离线结果数据
     * 
     * @param preparedQuery
     *            查询
     * @return 结果数据
     */
    public TBSpo2Result queryPoOnlineResult(PreparedQuery preparedQuery)
    {

        try
        {
            // queryForFirst yields the first row or null; any exception, not only SQLException,
            // also leads to null.
            TBSpo2Result result = (TBSpo2Result) getDao().queryForFirst(preparedQuery);
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取PO3M在线结果数量
     * 
     * @return 在线数据结果
     */
    public long getPoOnlineResultCount()
    {

        try
        {

            QueryBuilder<TBSpo2Result, Integer> queryBuilder = getQueryBuilder();
            // setCountOf turns the query into a count, so the MeasureTime ordering cannot change
            // the number. Deleted rows of the current user are left out, and a SQLException
            // returns 0, the same as having no rows.
            queryBuilder.setCountOf(true);
            queryBuilder.orderBy("MeasureTime", false).where()
                    .eq("iHealthID", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
                    .ne("ChangeType", ChangeType.DELETE);
            return queryBuilder.countOf();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return 0;

    }

    public long getPoOnlineResultCountByDataID(String phoneDataID)
    {
        try
        {
            QueryBuilder<TBSpo2Result, Integer> queryBuilder = getDao().queryBuilder();
            // Counts the current user's rows with this PhoneDataID whatever their ChangeType, so a
            // deleted row still counts; any result above 0 means a row with that ID exists.
            queryBuilder.where()
                    .eq("iHealthID", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
                    .and().eq("PhoneDataID", phoneDataID);

            PreparedQuery<TBSpo2Result> preparedQueryForId = queryBuilder.setCountOf(true)
                    .prepare();
            long countOf = 0;
            countOf = getDao().countOf(preparedQueryForId);

            return countOf;
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取血氧表中重复数据数量
     * 
     * @param measureTime
     *            测量时间
     * @return 测量记录的重复数量
     * 
     */
    public long getPoOnlineRepeatDataConut(long measureTime, int result, int pr)
    {

        try
        {
            QueryBuilder<TBSpo2Result, Integer> queryBuilder = getDao().queryBuilder();
            // A row counts as a repeat only when MeasureTime, Result and PR all equal the
            // arguments for the current user, and deleted rows are included. For example, a stored
            // reading at time 1700 with Result 97 and PR 72 makes a call with those three values
            // return 1, while PR 73 returns 0.
            queryBuilder.where()
                    .eq("iHealthID", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
                    .and().eq("MeasureTime", measureTime).and().eq("Result", result).and()
                    .eq("PR", pr);

            PreparedQuery<TBSpo2Result> preparedQueryForId = queryBuilder.setCountOf(true)
                    .prepare();
            long countOf = 0;
            countOf = getDao().countOf(preparedQueryForId);

            return countOf;
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public List<TBSpo2Result> getPoListData(String userID)
    {
        // The upper bound is one day after now, converted from milliseconds to seconds, so
        // MeasureTime is compared in seconds and readings stamped up to a day ahead are still
        // listed. Rows come newest first.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        List<TBSpo2Result> result = new ArrayList<TBSpo2Result>();
        try
        {
            QueryBuilder<TBSpo2Result, Integer> queryBuilder = getQueryBuilder();
            queryBuilder.orderBy("MeasureTime", false).where().eq("iHealthID", userID.replace("'", "''"))
                    .and().le("MeasureTime", cal.getTimeInMillis() / 1000).and().ne("ChangeType", ChangeType.DELETE)
                    .and().ge("Result", 1);
            result = select(queryBuilder);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询日趋势
     * 
     * @param userID
     * @param measureTimeMax
     * @param measureTimeMin
     * @param isLeftOrMesureMax
     *            true从两头到中间，false从最小值到最大值
     * @return
     */
    public List<TBSpo2Result> getCurrentPoListData(String userID, long measureTimeMax,
            long measureTimeMin, int count, boolean isLeftOrMesureMax)
    {

        List<TBSpo2Result> results = new ArrayList<TBSpo2Result>();
        try
        {
            QueryBuilder<TBSpo2Result, Integer> queryBuilder = getQueryBuilder();
            // In the true branch only measureTimeMin bounds the window: up to count rows strictly
            // before it, newest first, and measureTimeMax is ignored. In the false branch rows lie
            // strictly between the two bounds, oldest first.
            if (isLeftOrMesureMax)
            {
                queryBuilder.orderBy("MeasureTime", false).limit((long)count).where()
                        .ne("ChangeType", ChangeType.DELETE).and().lt("MeasureTime", measureTimeMin).and()
                        .eq("iHealthID", userID.replace("'", "''")).and().ge("Result", 1);
            }
            else
            {
                // For example, with min 1000, max 2000, count 3 and rows at 900, 950, 1500, 1600
                // and 1700, the true branch gives 950, 900 and this branch gives 1500, 1600, 1700;
                // a row at exactly 1000 falls in neither.
                queryBuilder.orderBy("MeasureTime", true).limit((long)count).where()
                        .gt("MeasureTime", measureTimeMin).and().ne("ChangeType", ChangeType.DELETE).and()
                        .lt("MeasureTime", measureTimeMax).and()
                        .eq("iHealthID", userID.replace("'", "''")).and().ge("Result", 1);
            }
            results = select(queryBuilder);

        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 查询日趋势PI
     * 
     * @param userID
     * @param measureTimeMax
     * @param measureTimeMin
     * @param isLeftOrMesureMax
     *            true从两头到中间，false从最小值到最大值
     * @return
     */
    public List<TBSpo2Result> getCurrentPIListData(String userID, long measureTimeMax,
            long measureTimeMin, int count, boolean isLeftOrMesureMax)
    {
        List<TBSpo2Result> results = new ArrayList<TBSpo2Result>();
        try
        {
            QueryBuilder<TBSpo2Result, Integer> queryBuilder = getQueryBuilder();
            // Same windows and ordering as getCurrentPoListData, plus the condition PI > 0, so
            // only readings with a positive PI are paged.
            if (isLeftOrMesureMax)
            {
                queryBuilder.orderBy("MeasureTime", false).limit((long)count).where()
                        .ne("ChangeType", ChangeType.DELETE).and().lt("MeasureTime", measureTimeMin).and()
                        .eq("iHealthID", userID.replace("'", "''")).and().ge("Result", 1).and()
                        .gt("PI", 0);
            }
            else
            {
                queryBuilder.orderBy("MeasureTime", true).limit((long)count).where()
                        .gt("MeasureTime", measureTimeMin).and().ne("ChangeType", ChangeType.DELETE).and()
                        .lt("MeasureTime", measureTimeMax).and()
                        .eq("iHealthID", userID.replace("'", "''")).and().ge("Result", 1).and()
                        .gt("PI", 0);
            }
            results = select(queryBuilder);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 获取数据库中数据的最大最小值
     * 
     * @param iHealthID
     *            当前用户，如果为全第三方为传空字符串。
     * @return
     */
    public float[] getPOMaxMinValue(String iHealthID)
    {
        // Slot 0 holds the highest Result and slot 1 the lowest. Each is found by sorting the
        // user's non-deleted rows with Result >= 1 and keeping one row.
        float[] maxAndminValue = new float[2];
        List<TBSpo2Result> listMax = new ArrayList<TBSpo2Result>();
        List<TBSpo2Result> listMin = new ArrayList<TBSpo2Result>();
        try
        {
            QueryBuilder<TBSpo2Result, Integer> queryBuilder = getQueryBuilder();
            // Sorting descending with a limit of 1 picks the top row; the second builder below
            // sorts ascending to pick the bottom one.
            queryBuilder.orderBy("Result", false).limit(1L).where().ne("ChangeType", ChangeType.DELETE)
                    .and().eq("iHealthID", iHealthID.replace("'", "''")).and().ge("Result", 1);
            listMax = select(queryBuilder);
            if (listMax.size() > 0)
            {
                maxAndminValue[0] = listMax.get(0).getResult();
            }

            QueryBuilder<TBSpo2Result, Integer> queryBuilder2 = getQueryBuilder();
            queryBuilder2.orderBy("Result", true).limit(1L).where().ne("ChangeType", ChangeType.DELETE)
                    .and().eq("iHealthID", iHealthID.replace("'", "''")).and().ge("Result", 1);
            listMin = select(queryBuilder2);

            if (listMin.size() > 0)
            {
                maxAndminValue[1] = listMin.get(0).getResult();
                // When both ends are equal the minimum is reported as 0, so a single reading of 98
                // gives {98, 0} and readings 95 and 99 give {99, 95}; with no rows the array stays
                // {0, 0}.
                if (maxAndminValue[1] == maxAndminValue[0])
                {
                    maxAndminValue[1] = 0.0f;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return maxAndminValue;
    }

    public float[] getPRMaxMinValue(String iHealthID)
    {
        // Same scheme as getPOMaxMinValue applied to PR: slot 0 holds the highest PR and slot 1
        // the lowest, or 0 when it equals the highest. Rows still need Result >= 1, so a PR stored
        // with a Result of 0 is never considered.
        float[] maxAndminValue = new float[2];
        List<TBSpo2Result> listMax = new ArrayList<TBSpo2Result>();
        List<TBSpo2Result> listMin = new ArrayList<TBSpo2Result>();
        try
        {
            QueryBuilder<TBSpo2Result, Integer> queryBuilder = getQueryBuilder();
            queryBuilder.orderBy("PR", false).limit(1L).where().ne("ChangeType", ChangeType.DELETE).and()
                    .eq("iHealthID", iHealthID.replace("'", "''")).and().ge("Result", 1);
            listMax = select(queryBuilder);
            if (listMax.size() > 0)
            {
                maxAndminValue[0] = listMax.get(0).getPR();
            }

            QueryBuilder<TBSpo2Result, Integer> queryBuilder2 = getQueryBuilder();
            queryBuilder2.orderBy("PR", true).limit(1L).where().ne("ChangeType", ChangeType.DELETE)
                    .and().eq("iHealthID", iHealthID.replace("'", "''")).and().ge("Result", 1);
            listMin = select(queryBuilder2);

            if (listMin.size() > 0)
            {
                maxAndminValue[1] = listMin.get(0).getPR();
                if (maxAndminValue[1] == maxAndminValue[0])
                {
                    maxAndminValue[1] = 0.0f;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return maxAndminValue;
    }

    public float[] getPIMaxMinValue(String iHealthID)
    {
        // Same scheme applied to PI, limited to rows with PI > 0, so if no reading has a positive
        // PI both slots stay 0.
        float[] maxAndminValue = new float[2];
        List<TBSpo2Result> listMax = new ArrayList<TBSpo2Result>();
        List<TBSpo2Result> listMin = new ArrayList<TBSpo2Result>();
        try
        {
            QueryBuilder<TBSpo2Result, Integer> queryBuilder = getQueryBuilder();
            queryBuilder.orderBy("PI", false).limit(1L).where().ne("ChangeType", ChangeType.DELETE).and()
                    .eq("iHealthID", iHealthID.replace("'", "''")).and().ge("Result", 1).and()
                    .gt("PI", 0);
            listMax = select(queryBuilder);
            if (listMax.size() > 0)
            {
                maxAndminValue[0] = listMax.get(0).getPI();
            }

            QueryBuilder<TBSpo2Result, Integer> queryBuilder2 = getQueryBuilder();
            queryBuilder2.orderBy("PI", true).limit(1L).where().ne("ChangeType", ChangeType.DELETE)
                    .and().eq("iHealthID", iHealthID.replace("'", "''")).and().ge("Result", 1).and()
                    .gt("PI", 0);
            listMin = select(queryBuilder2);

            if (listMin.size() > 0)
            {
                maxAndminValue[1] = listMin.get(0).getPI();
                if (maxAndminValue[1] == maxAndminValue[0])
                {
                    maxAndminValue[1] = 0.0f;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return maxAndminValue;
    }

    public long[] getMaxMinMeasureTime()
    {
        long[] maxAndminValue = new long[2];

        try
        {
            // Raw SQL on TB_Spo2Result for the current user, where doubling each single quote
            // keeps a name containing an apostrophe inside the string literal. Slot 0 gets
            // max(MeasureTime) and slot 1 min(MeasureTime) over rows with ChangeType other than 2
            // and Result >= 1. If the first query throws, the second is skipped and its slot stays
            // 0.
            String maxSql = "select max(MeasureTime) from TB_Spo2Result where iHealthID = '"
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                    + "' and ChangeType <> 2 and Result >= 1";
            maxAndminValue[0] = getDao().queryRawValue(maxSql);
            maxSql = "select min(MeasureTime) from TB_Spo2Result where iHealthID = '"
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                    + "' and ChangeType <> 2 and Result >= 1";
            maxAndminValue[1] = getDao().queryRawValue(maxSql);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return maxAndminValue;
    }

    public long[] getPIMaxMinMeasureTime()
    {
        long[] maxAndminValue = new long[2];

        try
        {
            // Same range as getMaxMinMeasureTime, narrowed to rows with PI > 0, which are the rows
            // getCurrentPIListData pages through.
            String maxSql = "select max(MeasureTime) from TB_Spo2Result where iHealthID = '"
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                    + "' and ChangeType <> 2 and Result >= 1 and PI > 0";
            maxAndminValue[0] = getDao().queryRawValue(maxSql);
            maxSql = "select min(MeasureTime) from TB_Spo2Result where iHealthID = '"
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
                    + "' and ChangeType <> 2 and Result >= 1 and PI > 0";
            maxAndminValue[1] = getDao().queryRawValue(maxSql);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return maxAndminValue;
    }

    /**
     * 根据数据id查询对应数据
     * 
     * @param iHealth
     *            用户名
     * @param PhoneDataID
     *            数据id
     * @return 对应数据
     */
    public TBHsOnlineResult selectByDataId(String iHealth, String PhoneDataID)
    {
        List<TBHsOnlineResult> list;
        try
        {
            // Reads the TBHsOnlineResult table through a new HsLiveResultDao, not this DAO's
            // table. It takes the first row matching user and PhoneDataID whatever its ChangeType,
            // and returns null when there is none or on SQLException.
            HsLiveResultDao folowDao = new HsLiveResultDao();
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = folowDao
                    .getQueryBuilder();
            queryBuilder.where().eq("PhoneDataID", PhoneDataID).and()
                    .eq("iHealthID", iHealth);
            list = folowDao.select(queryBuilder);
            if (list != null && list.size() > 0)
            {
                return list.get(0);
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public List<TBSpo2Result> queryList(PreparedQuery preparedQuery)
    {
        List<TBSpo2Result> nearbyFriendsSports = null;
        try
        {
            // Runs a query the caller has already prepared. On any exception it logs the failure
            // and returns null, whereas getPoListData and the trend queries fall back to an empty
            // list.
            nearbyFriendsSports = getDao().query(preparedQuery);
            LogUtils.e(this,"DB Select "+ (nearbyFriendsSports==null?0:nearbyFriendsSports.size())+" record success!");
        }
        catch (Exception e)
        {
            LogUtils.e(this,"DB Select fail!");
            e.printStackTrace();
        }
        return nearbyFriendsSports;
    }

    /**
     * 删除离线数据
     * 
     * @param dataID
     *            离线数据唯一标识
     * @return 是否删除成功
     */
    public Boolean deleteByDataId(String dataID,String iHealthID)
    {
        try
        {

            DeleteBuilder<TBSpo2Result, Integer> deletePoOnlineResult = getDao().deleteBuilder();
            // Both PhoneDataID and iHealthID must match, so another user's row with the same ID is
            // kept; any exception gives false.
            deletePoOnlineResult.where().eq("PhoneDataID", dataID).and().eq("iHealthID", iHealthID);
            return delete(deletePoOnlineResult);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 删除PO3M离线数据
     * 
     * @param iHealthID
     *            用户名
     * @return 是否删除成功
     */
    public Boolean deleteByiHealthId(String iHealthID)
    {
        try
        {
            DeleteBuilder<TBSpo2Result, Integer> deletePoOnlineResult = getDao().deleteBuilder();
            // Removes every row of the user from the table, including rows already marked deleted;
            // any exception gives false.
            deletePoOnlineResult.where().eq("iHealthID", iHealthID);
            return delete(deletePoOnlineResult);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 根据数据们查询离自己最近的一条数据
     *
     * @param iHealth
     *            用户名
     * @param currentTime
     *            之前最新的数据时间
     * @return 最近的一条数据，没有则返回null
     */
    public TBSpo2Result selectLatestResult(String iHealth,long currentTime,String phoneID){
        QueryBuilder<TBSpo2Result, Integer> poResultBuilder = getQueryBuilder();
        try
        {
            // Finds the newest non-deleted row at or before currentTime for this user. The row
            // whose PhoneDataID equals phoneID is skipped, so the record named by phoneID is never
            // returned as its own nearest neighbour.
            poResultBuilder.limit(1L).orderBy("MeasureTime", false).
                    where().le("MeasureTime", currentTime).and().eq("iHealthID", iHealth).and().ne("ChangeType", ChangeType.DELETE).and().ne("PhoneDataID",phoneID);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

        List<TBSpo2Result> resultList = select(poResultBuilder);
        TBSpo2Result latestResult = null;
        // The result is null when nothing qualifies; otherwise it is the single row that the limit
        // of 1 allows.
        if (resultList != null && resultList.size() > 0)
        {
            latestResult = resultList.get(0);
        }

        return latestResult;
    }
}
