/*
 * Reads and maintains the per-lap swim section table. It returns lists filtered by user and
 * end-time range, deletes rows by data id, moves rows from one user id to another, and runs one
 * raw SQL aggregate that sums time, calories, strokes and laps. The aggregate first creates a
 * SQLite view over TB_SwimSection and then sums from that view, so creating the view must come
 * before the select. Builder methods run through BaseDao helpers, and each one catches
 * SQLException and returns null, false or a new AmDetailBean instead. The Nested holder creates
 * the shared instance lazily on the first getDefault() call.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSection;
import com.ellelor.test.am.bean.AmDetailBean;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class SwimSectionDao extends BaseDao<TBSwimSection> {
    public SwimSectionDao() {
        super(TBSwimSection.class);
    }
    
    /**
	 * 获取表的操作实例
	 * @return
	 */
	public static SwimSectionDao getDefault() {
		return Nested.mDefaultInstance;
	}
	
	/**
	 * 删除游泳单趟表指定的数据
	 * @return
	 */
	public boolean deleteSwimSectionByPhonedataid(String PhoneDataID){
    	DeleteBuilder<TBSwimSection, Integer> deleteBuilder = getDeleteBuilder();
		// Returns true only when the base delete helper reports success; an SQLException is
		// printed and gives false.
		try {
			deleteBuilder.where().eq("swimSection_DataID", PhoneDataID);
			boolean isSuccess = delete(deleteBuilder);
			if (isSuccess) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
    
    /**
     * 查询游泳单趟表
     * @param iHealthCloud
     * @param startTime
     * @param endTime
     * @return
     */
    public List<TBSwimSection> querySwimSection(String iHealthCloud, long startTime, long endTime) {
        QueryBuilder<TBSwimSection, Integer> queryBuilder = getQueryBuilder();
        try {
        	
            // Newest first by end time. Both bounds are inclusive, so startTime 100 and endTime
            // 200 keep rows that end at 100 and at 200.
            queryBuilder.orderBy("swimSection_Endtime", false)
                    .where()
                    .eq("swimSection_iHealthCloud", iHealthCloud.replace("'", "''"))
                    .and().ge("swimSection_Endtime", startTime)
                    .and().le("swimSection_Endtime", endTime);

            return select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询游泳总时长、热量、划水次数和趟数
     * @param iHealthCloud
     * @param startTime
     * @param endTime
     * @return
     */
    public AmDetailBean querySwimSectionTotalSwimTime(String iHealthCloud, long startTime, long endTime) {
        try {
            // CREATE VIEW IF NOT EXISTS does nothing after the first call, and it must run before
            // the sum below, which reads only from the view. swimDate turns the end time, taken as
            // seconds since the epoch, into a local date, but the sum query does not use that
            // column.
            this.getDao().queryRaw("create view \n" +
                    "if not exists swim_section_view_for_share \n" +
                    "as \n" +
                    "select swimSection_SumCalories as swimSumCalories, swimSection_SwimCoastTime as swimTotalTime " +
                    ",swimSection_SumThrashTimes as swimStrokes ,swimSection_SumTripCount as swimLaps," +
                    "swimSection_Endtime as swimEndTime ,date(swimSection_Endtime,'unixepoch','localtime') " +
                    "as swimDate ,swimSection_iHealthCloud as iHealthCloud \n" +
                    "from TB_SwimSection;");

            // The time bounds are written into the SQL text as numbers, while the user id is bound
            // to the ? placeholder from the last queryRaw argument. Unlike in the builder methods,
            // the user id is not quote-doubled here.
            String sql = "select sum(swimTotalTime),sum(swimSumCalories),sum(swimStrokes),sum(swimLaps) \n" +
                    "from swim_section_view_for_share where iHealthCloud= ?\n" +
                    "and swimEndTime >= "+startTime+"\n" +
                    "and swimEndTime <= "+endTime;
            return this.getDao()
                    .queryRaw(sql,
                            new RawRowMapper<AmDetailBean>() {
                                @Override
                                public AmDetailBean mapRow(String[] columnNames, String[] resultColumns) {
                                    // In SQLite, SUM returns NULL when no row matches, and these
                                    // checks turn that into 0. For example, a user with no laps in
                                    // the range gets a bean whose four totals are all 0.
                                    int swimTotalTime = resultColumns[0] != null ? Integer.valueOf(resultColumns[0]) : 0;
                                    int swimTotalCalories = resultColumns[1] != null ? Integer.valueOf(resultColumns[1]) : 0;
                                    int swimTotalStrokes = resultColumns[2] != null ? Integer.valueOf(resultColumns[2]) : 0;
                                    int swimTotalLaps = resultColumns[3] != null ? Integer.valueOf(resultColumns[3]) : 0;

                                    AmDetailBean item = new AmDetailBean();
                                    item.setSwimTotalTime(swimTotalTime);
                                    item.setSwimTotalCalories(swimTotalCalories);
                                    item.setSwimTotalStrokes(swimTotalStrokes);
                                    item.setSwimTotalLaps(swimTotalLaps);

                                    return item;
                                }
                            },
                            iHealthCloud
                    ).getFirstResult();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after an SQLException; the caller gets a fresh AmDetailBean rather than
        // null.
        return new AmDetailBean();
    }

    /**
     * 查询所有的热量
     * @param iHealthCloud
     * @param startTime
     * @param endTime
     * @return
     */
    public List<TBSwimSection> querySwimSectionCalories(String iHealthCloud, long startTime, long endTime) {
        QueryBuilder<TBSwimSection, Integer> queryBuilder = getQueryBuilder();
        try {
        	// Only the calories column is requested, so fields for other columns in the returned
        	// objects are not filled from the row.
        	queryBuilder.selectColumns("swimSection_SumCalories").where()
                    .eq("swimSection_iHealthCloud", iHealthCloud.replace("'", "''"))
                    .and().ge("swimSection_Endtime", startTime)
                    .and().le("swimSection_Endtime", endTime);

            return select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询用户所有的游泳单趟数据
     * @param iHealthCloud
     * @return
     */
    public List<TBSwimSection> querySwimSectionBasic(String iHealthCloud) {

        QueryBuilder<TBSwimSection, Integer> queryBuilder = getQueryBuilder();
        try {
            // No time filter or ordering: every row for this user is returned.
            queryBuilder.where()
                    .eq("swimSection_iHealthCloud", iHealthCloud.replace("'", "''"));

            return select(queryBuilder);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return null;
    }
    
    /**
     * 将数据的用户标识由旧值更新为新值
     * @return
     */
    public boolean updateSwimSectionThirdTrans(String oldIHealthCloud ,String newIHealthCloud){
    	UpdateBuilder<TBSwimSection, Integer> updateBuilder= getUpdateBuilder();
		try {
			// Writes the new user id into every row that has the old one, with both ids
			// quote-doubled like the query keys. The result is whatever the base update helper
			// reports, or false after an SQLException.
			updateBuilder.updateColumnValue("swimSection_iHealthCloud", newIHealthCloud.replace("'", "''"));
			updateBuilder.where().eq("swimSection_iHealthCloud", oldIHealthCloud.replace("'", "''"));
	    	return update(updateBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return false;
    }
    
    static class Nested {
		private static SwimSectionDao mDefaultInstance = new SwimSectionDao();
	}

	@Override
	public TBSwimSection getNewObject() {
		return null;
	}

}
