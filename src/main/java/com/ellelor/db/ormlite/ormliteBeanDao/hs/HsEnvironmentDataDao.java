/*
 * Reads and deletes temperature, humidity and light records tied to a user ID in the
 * HS6_THL_iHealthCloud column. Queries use orderBy, plus limit(1) for single-row lookups, so the
 * database picks the row. That row is either the newest by HS6_THL_Time or the highest or lowest
 * by HS6_THL_Temperature. After a caught SQLException, single-row lookups return null and the list
 * query returns an empty list. getNewObject supplies a zeroed template stamped with the device's
 * current time zone.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.hs;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.hs.TbHsEnvironmentData;
import com.ellelor.utils.TimeUtil;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * hs6温度湿度数据库
 */
public class HsEnvironmentDataDao extends BaseDao<TbHsEnvironmentData> {
    public HsEnvironmentDataDao() {
        super(TbHsEnvironmentData.class);
    }

    public static HsEnvironmentDataDao getDefault() {
        return Nested.mDefaultInstance;
    }

    static class Nested {
        private static HsEnvironmentDataDao mDefaultInstance = new HsEnvironmentDataDao();
    }

    public TbHsEnvironmentData selectLatestHs6Info(String iHealthId) {
        try {
            QueryBuilder<TbHsEnvironmentData, Integer> builder = getQueryBuilder();
            // Descending time with limit 1 gives the newest reading across all of the user's
            // devices; the overload below restricts the lookup to one MAC.
            builder.limit(1L).orderBy("HS6_THL_Time", false).where()
                    .eq("HS6_THL_iHealthCloud", iHealthId);

            List<TbHsEnvironmentData> list = select(builder);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public TbHsEnvironmentData selectLatestHs6Info(String iHealthId, String mac) {
        try {
            QueryBuilder<TbHsEnvironmentData, Integer> builder = getQueryBuilder();
            builder.limit(1L).orderBy("HS6_THL_Time", false).where()
                    .eq("HS6_THL_iHealthCloud", iHealthId)
                    .and().eq("HS6_THL_Mac", mac);

            List<TbHsEnvironmentData> list = select(builder);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public List<TbHsEnvironmentData> selectAllHs6InfoList(String iHealthId) {
        List<TbHsEnvironmentData> list = new ArrayList<>();
        try {
            QueryBuilder<TbHsEnvironmentData, Integer> builder = getQueryBuilder();
            builder.orderBy("HS6_THL_Time", false).where()
                    .eq("HS6_THL_iHealthCloud", iHealthId);

            List<TbHsEnvironmentData> tmps = select(builder);
            // Results are copied into the list created above, so after a SQLException the caller
            // gets that empty list.
            list.addAll(tmps);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 查询成员最大温度及时间
     *
     * @param iHealthId
     * @return
     */
    public TbHsEnvironmentData selectMaxTemperature(String iHealthId) {
        try {
            QueryBuilder<TbHsEnvironmentData, Integer> builder = getQueryBuilder();
            // Highest temperature comes first; if several readings tie for the maximum, the query
            // does not fix which of them is returned.
            builder.limit(1L).orderBy("HS6_THL_Temperature", false).where()
                    .eq("HS6_THL_iHealthCloud", iHealthId);

            List<TbHsEnvironmentData> list = select(builder);
            return (list != null && list.size() > 0) ? list.get(0) : null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询成员最小温度及时间
     *
     * @param iHealthId
     * @return
     */
    public TbHsEnvironmentData selectMinTemperature(String iHealthId) {
        try {
            QueryBuilder<TbHsEnvironmentData, Integer> builder = getQueryBuilder();
            // Ascending order mirrors selectMaxTemperature, so the first row is the lowest
            // reading.
            builder.limit(1L).orderBy("HS6_THL_Temperature", true).where()
                    .eq("HS6_THL_iHealthCloud", iHealthId);

            List<TbHsEnvironmentData> list = select(builder);
            return (list != null && list.size() > 0) ? list.get(0) : null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据成员id 成员时区 测量時間删除
     *
     * @param iHealthId
     * @param tiemZone
     * @param tiems
     */
    public boolean deleteThlByUserAndTime(String iHealthId, float tiemZone, long tiems) {
        try {
            DeleteBuilder<TbHsEnvironmentData, Integer> builder = getDeleteBuilder();
            // All three values must match exactly. The time zone is compared as a float, so a
            // stored zone of 8.0 is matched by 8f but not by 8.5f.
            builder.where()
                    .eq("HS6_THL_iHealthCloud", iHealthId)
                    .and()
                    .eq("HS6_THL_TimeZone", tiemZone)
                    .and()
                    .eq("HS6_THL_Time", tiems);
            // Returns the inherited delete's outcome; the false below is reached only after a
            // SQLException.
            return delete(builder);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public TbHsEnvironmentData getNewObject() {
        TbHsEnvironmentData t = new TbHsEnvironmentData();
        t.setTemperature(0);
        t.setHumidity(0);
        t.setLight(0);
        t.setTime(0);
        // Only the time zone comes from the device at creation time. Readings and time start at 0,
        // and the ID and MAC start as empty strings.
        t.setTimezone(TimeUtil.getTimeZone());
        t.setIhealthCloud("");
        t.setMac("");
        return t;
    }
}
