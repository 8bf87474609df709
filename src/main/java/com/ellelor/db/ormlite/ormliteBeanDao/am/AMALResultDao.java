/*
 * Stores and reads TBAMALResult rows, which are keyed by a user id (iHealthCloud) and a phone data
 * id and carry steps, calories, BMR, step calories, a comment and change-tracking columns. Most
 * methods build one ORMLite statement and pass it to a BaseDao helper, so every call stands alone
 * and no order of calls is needed. Each builder-based query leaves out rows whose change type
 * equals ChangeType.DELETE. The calorie methods first create SWIM_DAY_VIEW if it is missing and
 * then join it in raw SQL, so each day's swim calories are added to that day's total. A few
 * methods read the current user from AppsDeviceParameters.CurrentUser_Name rather than taking a
 * user id. SQLExceptions are printed and turned into null, false, empty or zero results.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBAMALResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.sina.weibo.sdk.utils.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A DAO bound to TBAMALResult through BaseDao, whose select, delete, insert and update helpers run
 * the statements built below.
 */
public class AMALResultDao extends BaseDao<TBAMALResult> {

	/**
	 * Tag used when deleteRepeatAmDayReportDataByPhoneDataId and queryAmDayReportLastListData
	 * write log lines.
	 */
	private String TAG = getClass().getSimpleName();

	/**
	 * Holder class: the JVM creates mDefaultInstance only when Nested is first initialized, which
	 * happens on the first getDefault call and not when AMALResultDao itself loads.
	 */
	static class Nested {
		private static AMALResultDao mDefaultInstance = new AMALResultDao();
	}

	/**
	 * Returns the same holder instance on every call; the public constructor below can still make
	 * other instances.
	 */
	public static AMALResultDao getDefault() {
		return Nested.mDefaultInstance;
	}

	public AMALResultDao() {
		super(TBAMALResult.class);
	}

	/**
	 * Fetches only the TB_amalLastChangeTime column, so all other fields of the returned objects
	 * keep their default values; returns null if building or running the query throws
	 * SQLException.
	 */
	public List<TBAMALResult> queryAmDayReportByPhonedataid(String phoneDataId) {
		QueryBuilder<TBAMALResult, Integer> builder = getQueryBuilder();
		List<TBAMALResult> select = null;
		try {
			builder.selectColumns("TB_amalLastChangeTime").where()
					.eq("amalPhoneDataID", phoneDataId)
					.and()
					.ne("TB_amalChangeType", ChangeType.DELETE);
			select = select(builder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return select;
	}

	/**
	 * 先删除同dataid的数据，删除成功后再插入新数据
	 */
	public boolean daleteAndInsertAmDayReportByPhonedataid(TBAMALResult result) {
		DeleteBuilder<TBAMALResult, Integer> builder = getDeleteBuilder();
		try {
			// The delete matches on the phone data id alone, with no user filter, so rows with
			// this id are removed for every user.
			builder.where().eq("amalPhoneDataID", result.getAmalPhoneDataID());
			// The insert runs only when delete reports success; any other outcome, including a
			// SQLException, returns false with nothing inserted.
			if (delete(builder)) {
				return insert(result);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sets currentBMR and stepCalories on the user's rows whose measure time lies in the inclusive
	 * range startTime to endTime, and leaves amalCalories untouched.
	 */
	public boolean updateAmDayReportHistoryBMRandStepCal(String iHealthCloud, long startTime, long endTime, int currentBMR, int stepCal) {
		boolean isUpdateSucc = false;
		UpdateBuilder<TBAMALResult, Integer> updateBuilder = getUpdateBuilder();
		try {
			updateBuilder.updateColumnValue("currentBMR", currentBMR);
			updateBuilder.updateColumnValue("stepCalories", stepCal);
			Where<TBAMALResult, Integer> where = updateBuilder.where();
			where.eq("iHealthCloud", iHealthCloud.replace("'", "''"));
			where.and().ge("amalMeasureTime", startTime);
			where.and().le("amalMeasureTime", endTime);
			isUpdateSucc = update(updateBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isUpdateSucc;
	}

	/**
	 * Returns all of the user's non-deleted rows, newest first, with no limit; returns null on
	 * SQLException.
	 */
	public List<TBAMALResult> queryAmDayReportSimple(String iHealthCloud) {
		QueryBuilder<TBAMALResult, Integer> builder = getQueryBuilder();
		List<TBAMALResult> select = null;
		try {
			builder.orderBy("amalMeasureTime", false).where()
					.eq("iHealthCloud", iHealthCloud.replace("'", "''"))
					.and().ne("TB_amalChangeType", ChangeType.DELETE);
			select = select(builder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return select;
	}

	public List<TBAMALResult> queryAmDayReportSimple(String iHealthCloud, long startTime, long endTime, int limit, boolean desc) {
		// Starts as an empty list, so an exception thrown before the select finishes returns an
		// empty list instead of null.
		List<TBAMALResult> list = new ArrayList<TBAMALResult>();
		try {
			QueryBuilder<TBAMALResult, Integer> builder = getQueryBuilder();
			// Descending page: up to limit rows strictly before endTime, newest first, with
			// startTime unused. For example, endTime 1000 and limit 3 over rows at 400, 700, 900
			// and 1000 give 900, 700, 400.
			if (desc) {
				builder.orderBy("amalMeasureTime", false)
						.limit((long) limit).where()
						.ne("TB_amalChangeType", ChangeType.DELETE).and()
						.lt("amalMeasureTime", endTime).and()
						.eq("iHealthCloud", iHealthCloud.replace("'", "''"));
			} else {
				// Ascending page: rows strictly between endTime and startTime, oldest first. For
				// example, endTime 100 and startTime 500 over rows at 100, 200, 300 and 500 give
				// 200, 300; nothing matches unless startTime is greater than endTime.
				builder.orderBy("amalMeasureTime", true)
						.limit((long) limit).where()
						.gt("amalMeasureTime", endTime).and()
						.ne("TB_amalChangeType", ChangeType.DELETE).and()
						.lt("amalMeasureTime", startTime).and()
						.eq("iHealthCloud", iHealthCloud.replace("'", "''"));
			}
			list = select(builder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns rows that carry only a combined calorie value and a measure time, built from raw
	 * SQL, using the same paging windows as queryAmDayReportSimple.
	 */
	public List<TBAMALResult> queryAmCalorie(String iHealthCloud, long startTime, long endTime, int limit, boolean desc) {
		List<TBAMALResult> list = new ArrayList<TBAMALResult>();

		try {
			// The view sums swim calories per local calendar date of each swim section's end time.
			// IF NOT EXISTS turns later calls into no-ops, and the view has to exist before the
			// join below can run.
			String sql_swim_day = "CREATE VIEW  IF NOT EXISTS  SWIM_DAY_VIEW AS SELECT SUM(TB_SwimSection.swimSection_SumCalories) AS TotalDayCal , DATE(TB_SwimSection.swimSection_Endtime, 'unixepoch','localtime') AS SWIM_DATE  FROM TB_SwimSection GROUP BY DATE(TB_SwimSection.swimSection_Endtime, 'unixepoch','localtime');";
			getDao().queryRaw(sql_swim_day);

			String sql = "";
			// The select order fixes the column positions read in mapRow: summed calories first,
			// then measure time. For example, amalCalories 300 with a swim total of 120 on a
			// matching date gives 420, and with no matching swim row ifnull supplies 0, giving
			// 300. DISTINCT collapses identical pairs of total and time. The user id is spliced
			// into the text with its quotes doubled, and the numbers are appended as plain text.
			if (desc) {
				sql = "select distinct "
						+ "(TB_AmalResult.amalCalories + "
						+ "ifnull(SWIM_DAY_VIEW.TotalDayCal,0)) ,"
						+ "TB_AmalResult.amalMeasureTime "
						+ "from TB_AmalResult left join SWIM_DAY_VIEW on (date(TB_AmalResult.amalMeasureTime,'unixepoch') = SWIM_DAY_VIEW.SWIM_DATE) "
						+ "where TB_AmalResult.iHealthCloud = '"+ iHealthCloud.replace("'", "''") + "' "
						+ "and amalMeasureTime < " + endTime
						+ " order by amalMeasureTime desc limit " + limit;
			} else {
				// Ascending branch of the same window rule: strictly after endTime and strictly
				// before startTime, oldest first.
				sql = "select distinct "
						+ "(TB_AmalResult.amalCalories + "
						+ "ifnull(SWIM_DAY_VIEW.TotalDayCal,0)) ,"
						+ "TB_AmalResult.amalMeasureTime "
						+ "from TB_AmalResult left join SWIM_DAY_VIEW on (date(TB_AmalResult.amalMeasureTime,'unixepoch') = SWIM_DAY_VIEW.SWIM_DATE) "
						+ "where TB_AmalResult.iHealthCloud = '" + iHealthCloud.replace("'", "''") + "' "
						+ "and amalMeasureTime > " + endTime
						+ " and amalMeasureTime < " + startTime
						+ " order by amalMeasureTime asc limit " + limit;
			}

			GenericRawResults<TBAMALResult> rawResults = getDao().queryRaw(sql,
					new RawRowMapper<TBAMALResult>() {

						@Override
						public TBAMALResult mapRow(String[] columnNames, String[] resultColumns)
								throws SQLException {
							// Index 0 is the summed calories and index 1 is the measure time,
							// matching the select list above. Only these two fields are set on the
							// new object, and the rest stay at their defaults.
							float cal = Float.valueOf(resultColumns[0]);
							long datetime = Long.valueOf(resultColumns[1]);
							TBAMALResult result = new TBAMALResult();
							result.setAmalCalories(cal);
							result.setAmalMeasureTime(datetime);
							return result;
						}
					});
			// Copies the mapped rows into the list in the order SQLite returned them; the list
			// stays empty if either raw query throws SQLException.
			Iterator<TBAMALResult> iter = rawResults.iterator();
			while (iter.hasNext()) {
				TBAMALResult am = iter.next();
				list.add(am);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns {largest steps, smallest steps} over the user's non-deleted rows. For example, rows
	 * with 1200, 8000 and 300 steps give {8000, 300}. A slot is 0 when no row matches, and both
	 * slots stay 0 if any exception is caught.
	 */
	public float[] getStepMaxMinValue(String iHealthCloud) {
		float[] value = new float[2];
		List<TBAMALResult> select = new ArrayList<TBAMALResult>();
		List<TBAMALResult> select_min = new ArrayList<TBAMALResult>();
		try {
			QueryBuilder<TBAMALResult, Integer> builder1 = getQueryBuilder();
			QueryBuilder<TBAMALResult, Integer> builder2 = getQueryBuilder();
			// Ordering by steps descending with limit 1 takes the row with the most steps;
			// builder2 below does the same in ascending order to get the fewest.
			builder1.orderBy("amalSteps", false).limit(1L).where()
					.ne("TB_amalChangeType", ChangeType.DELETE).and()
					.eq("iHealthCloud", iHealthCloud.replace("'", "''"));
			select = select(builder1);
			if (select.size() > 0) {
				value[0] = select.get(0).getAmalSteps();
			} else {
				value[0] = 0f;
			}
			builder2.orderBy("amalSteps", true).limit(1L).where()
					.ne("TB_amalChangeType", ChangeType.DELETE).and()
					.eq("iHealthCloud", iHealthCloud.replace("'", "''"));
			select_min = select(builder2);
			if (select_min.size() > 0) {
				value[1] = select_min.get(0).getAmalSteps();

			} else {
				value[1] = 0f;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Returns the largest daily calorie total in slot 0, with that day's swim calories added, over
	 * all of the user's rows; slot 1 is always 0.
	 */
	public float[] getCalorieMaxMinValue(String iHealthCloud) {
		float[] value = new float[2];

		try {
			String sql_swim_day = "CREATE VIEW  IF NOT EXISTS  SWIM_DAY_VIEW AS SELECT SUM(TB_SwimSection.swimSection_SumCalories) AS TotalDayCal , DATE(TB_SwimSection.swimSection_Endtime, 'unixepoch','localtime') AS SWIM_DATE  FROM TB_SwimSection GROUP BY DATE(TB_SwimSection.swimSection_Endtime, 'unixepoch','localtime');";
			getDao().queryRaw(sql_swim_day);

			// daily calories include the swim calories of the same day
			String sql = "select max(TB_AmalResult.amalCalories + ifnull(SWIM_DAY_VIEW.TotalDayCal,0)) "
					+ "from TB_AmalResult left join SWIM_DAY_VIEW on (date(TB_AmalResult.amalMeasureTime,'unixepoch') = SWIM_DAY_VIEW.SWIM_DATE) "
					+ "where TB_AmalResult.iHealthCloud = '" + iHealthCloud.replace("'", "''") + "'";
			// queryRawValue yields a long, which is widened into the float slot; a user with no
			// rows gives whatever the driver returns for a SQL NULL maximum.
			value[0] = getDao().queryRawValue(sql);
			value[1] = 0;
			if (value[1] == value[0]) {
				value[1] = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Returns {latest, earliest} measure time for the current user in
	 * AppsDeviceParameters.CurrentUser_Name, ignoring rows whose TB_amalChangeType column holds 2;
	 * both slots stay 0 on any exception.
	 */
	public long[] getMaxMinMeasureTime() {
		long[] time = new long[2];
		try {
			String sqlMax = "select max(amalMeasureTime) "
					+ "from TB_AmalResult " + "where iHealthCloud = '"
					+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' "
					+ "and TB_amalChangeType <> 2 ";
			String sqlMin = "select min(amalMeasureTime) "
					+ "from TB_AmalResult " + "where iHealthCloud = '"
					+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' "
					+ "and TB_amalChangeType <> 2 ";
			// Two separate raw queries run, so a row written between them can make the max and the
			// min come from different snapshots.
			time[0] = getDao().queryRawValue(sqlMax);
			time[1] = getDao().queryRawValue(sqlMin);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * The view groups by date, so it has at most one row per date, and the left join neither drops
	 * nor duplicates result rows. The max and min therefore equal those over all of the current
	 * user's rows, with no change-type filter.
	 */
	public long[] getCalorieMaxMinMeasureTime() {
		long[] time = new long[2];
		try {
			String sql_swim_day = "CREATE VIEW  IF NOT EXISTS  SWIM_DAY_VIEW AS SELECT SUM(TB_SwimSection.swimSection_SumCalories) AS TotalDayCal , DATE(TB_SwimSection.swimSection_Endtime, 'unixepoch','localtime') AS SWIM_DATE  FROM TB_SwimSection GROUP BY DATE(TB_SwimSection.swimSection_Endtime, 'unixepoch','localtime');";
			getDao().queryRaw(sql_swim_day);

			String sqlMax = "select max(TB_AmalResult.amalMeasureTime ) "
					+ "from TB_AmalResult left join SWIM_DAY_VIEW on (date(TB_AmalResult.amalMeasureTime,'unixepoch') = SWIM_DAY_VIEW.SWIM_DATE) "
					+ "where TB_AmalResult.iHealthCloud = '" 	+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";
			String sqlMin = "select min(TB_AmalResult.amalMeasureTime ) "
					+ "from TB_AmalResult left join SWIM_DAY_VIEW on (date(TB_AmalResult.amalMeasureTime,'unixepoch') = SWIM_DAY_VIEW.SWIM_DATE) "
					+ "where TB_AmalResult.iHealthCloud = '" + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'";
			time[0] = getDao().queryRawValue(sqlMax);
			time[1] = getDao().queryRawValue(sqlMin);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * All non-deleted rows for the user at or before endTime, newest first; returns null on
	 * SQLException.
	 */
	public List<TBAMALResult> queryAmDayReportData(String iHealthCloud, long endTime) {
		QueryBuilder<TBAMALResult, Integer> builder = getQueryBuilder();
		List<TBAMALResult> select = null;
		try {
			builder.orderBy("amalMeasureTime", false).where()
					.eq("iHealthCloud", iHealthCloud.replace("'", "''"))
					.and()
					.le("amalMeasureTime", endTime)
					.and()
					.ne("TB_amalChangeType", ChangeType.DELETE);
			select = select(builder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return select;
	}

	public List<TBAMALResult> queryAmDayReportDataN(String iHealthCloud, long endTime, int offset, int limit) {
		QueryBuilder<TBAMALResult, Integer> builder = getQueryBuilder();
		List<TBAMALResult> select = null;
		try {
			// Paging over the same filter as queryAmDayReportData: offset skips rows and limit
			// caps the page. For example, offset 20 and limit 10 return the 21st through 30th
			// newest rows.
			builder.orderBy("amalMeasureTime", false).offset((long) offset).limit((long) limit)
					.where()
					.eq("iHealthCloud", iHealthCloud.replace("'", "''"))
					.and()
					.le("amalMeasureTime", endTime)
					.and()
					.ne("TB_amalChangeType", ChangeType.DELETE);
			select = select(builder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return select;
	}

	/**
	 * Inclusive window from startTime to endTime; isAsc true gives oldest first, false gives
	 * newest first.
	 */
	public List<TBAMALResult> queryAmCurrentDayReport(String iHealthCloud, long startTime, long endTime, boolean isAsc) {
		QueryBuilder<TBAMALResult, Integer> builder = getQueryBuilder();
		List<TBAMALResult> select = null;
		try {
			builder.orderBy("amalMeasureTime", isAsc).where()
					.eq("iHealthCloud", iHealthCloud.replace("'", "''"))
					.and()
					.ge("amalMeasureTime", startTime)
					.and()
					.le("amalMeasureTime", endTime)
					.and()
					.ne("TB_amalChangeType", ChangeType.DELETE);
			select = select(builder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return select;
	}
	/**
	 * Same inclusive window and filter as queryAmCurrentDayReport called with isAsc false.
	 */
	public List<TBAMALResult> queryAmDayReportByMeasuretimeDesc(String iHealthCloud, long startTime, long endTime) {
		QueryBuilder<TBAMALResult, Integer> builder = getQueryBuilder();
		List<TBAMALResult> select = null;
		try {
			builder.orderBy("amalMeasureTime", false).where()
					.eq("iHealthCloud", iHealthCloud.replace("'", "''"))
					.and()
					.ge("amalMeasureTime", startTime)
					.and()
					.le("amalMeasureTime", endTime)
					.and()
					.ne("TB_amalChangeType", ChangeType.DELETE);
			select = select(builder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return select;
	}

	public List<TBAMALResult> queryAmDayReportByMeasuretimeAsc(String iHealthCloud, long startTime, long endTime) {
		QueryBuilder<TBAMALResult, Integer> builder = getQueryBuilder();
		List<TBAMALResult> select = null;
		try {
			// Only measure time and step length are loaded, so the other fields of each returned
			// object keep their defaults.
			builder.selectColumns("amalMeasureTime","amalStepLength").orderBy("amalMeasureTime", true).where()
					.eq("iHealthCloud", iHealthCloud.replace("'", "''"))
					.and()
					.ge("amalMeasureTime", startTime)
					.and()
					.le("amalMeasureTime", endTime)
					.and()
					.ne("TB_amalChangeType", ChangeType.DELETE);
			select = select(builder);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return select;
	}

	public List<TBAMALResult> queryAmDayReportDataByEndtime(String iHealthCloud, long endTime) {
		QueryBuilder<TBAMALResult, Integer> builder = getQueryBuilder();
		List<TBAMALResult> select = null;
		try {
			// Loads only amalMeasureTime, newest first, for rows at or before endTime.
			builder.orderBy("amalMeasureTime", false).selectColumns("amalMeasureTime").where()
					.eq("iHealthCloud", iHealthCloud.replace("'", "''"))
					.and()
					.le("amalMeasureTime", endTime)
					.and()
					.ne("TB_amalChangeType", ChangeType.DELETE);
			select = select(builder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return select;
	}

	public List<TBAMALResult> queryAmDayReportDataByMeasuretime(String iHealthCloud, long MeasureTime) {
		QueryBuilder<TBAMALResult, Integer> builder = getQueryBuilder();
		List<TBAMALResult> select = null;
		try {
			// Every non-deleted row at or before MeasureTime, oldest first and with no lower
			// bound.
			builder.orderBy("amalMeasureTime", true).where()
					.eq("iHealthCloud", iHealthCloud.replace("'", "''"))
					.and()
					.le("amalMeasureTime", MeasureTime)
					.and()
					.ne("TB_amalChangeType", ChangeType.DELETE);
			select = select(builder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return select;
	}

	public List<TBAMALResult> queryAmDayReportByDataId(String iHealthCloud, String dataId) {
		QueryBuilder<TBAMALResult, Integer> builder = getQueryBuilder();
		List<TBAMALResult> select = null;
		try {
			// Rows for this user and phone data id, oldest first; both values have their single
			// quotes doubled before comparing.
			builder.orderBy("amalMeasureTime", true).where()
					.eq("iHealthCloud", iHealthCloud.replace("'", "''"))
					.and()
					.eq("amalPhoneDataID", dataId.replace("'", "''"))
					.and()
					.ne("TB_amalChangeType", ChangeType.DELETE);
			select = select(builder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return select;
	}

	public List<TBAMALResult> queryAmDayReportBasic(String iHealthCloud) {
		QueryBuilder<TBAMALResult, Integer> builder = getQueryBuilder();
		List<TBAMALResult> select = null;
		try {
			// No ordering is set, so the row order is whatever SQLite returns.
			builder.where()
					.eq("iHealthCloud", iHealthCloud.replace("'", "''"))
					.and()
					.ne("TB_amalChangeType", ChangeType.DELETE);
			select = select(builder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return select;
	}

	/**
	 * On rows matching the user and data id, stamps the new last-change time, sets the comment to
	 * a single space and sets the comment timestamp to the string "0"; the change type is not
	 * touched.
	 */
	public boolean updateAmDayReportPhonedataid(String iHealthCloud, String dataID, long lastChangeTime) {
		boolean isUpdateSucc = false;
		UpdateBuilder<TBAMALResult, Integer> updateBuilder = getUpdateBuilder();
		try {
			updateBuilder.updateColumnValue("TB_amalLastChangeTime", lastChangeTime);
			updateBuilder.updateColumnValue("amalComment", " ");
			updateBuilder.updateColumnValue("amalCommentTS", "0");
			Where<TBAMALResult, Integer> where = updateBuilder.where();
			where.eq("iHealthCloud", iHealthCloud.replace("'", "''"));
			where.and().eq("amalPhoneDataID", dataID.replace("'","''"));
			isUpdateSucc = update(updateBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isUpdateSucc;
	}

	/**
	 * Overwrites eight columns on every row matching the user and data id. When no row matches, no
	 * row is created.
	 */
	public boolean updateAmDayReportUsingRealtimeData(String iHealthCloud, String dataId, int changeType, int steps, float calories, long dataTime, String machineType, long lastChangTime, float bmr, int stepCal) {
		boolean isUpdateSucc = false;
		UpdateBuilder<TBAMALResult, Integer> updateBuilder = getUpdateBuilder();
		try {
			updateBuilder.updateColumnValue("stepCalories", stepCal);
			updateBuilder.updateColumnValue("currentBMR", bmr);
			updateBuilder.updateColumnValue("TB_amalChangeType", changeType);
			updateBuilder.updateColumnValue("amalSteps", steps);
			updateBuilder.updateColumnValue("amalCalories", calories);
			updateBuilder.updateColumnValue("amalMeasureTime", dataTime);
			updateBuilder.updateColumnValue("amalMechineType", machineType);
			updateBuilder.updateColumnValue("TB_amalLastChangeTime", lastChangTime);

			Where<TBAMALResult, Integer> where = updateBuilder.where();
			where.eq("iHealthCloud", iHealthCloud.replace("'", "''"));
			where.and().eq("amalPhoneDataID", dataId.replace("'", "''"));

			isUpdateSucc = update(updateBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isUpdateSucc;
	}

	/**
	 * Writes the comment text and its timestamp on rows matching the user and data id; single
	 * quotes in the comment are doubled before storing.
	 */
	public boolean updateAmDayReportDataIdNote(String iHealthCloud, String dataId, long commenttime, String comment) {
		boolean isUpdateSucc = false;
		UpdateBuilder<TBAMALResult, Integer> updateBuilder = getUpdateBuilder();
		try {
			updateBuilder.updateColumnValue("amalComment",comment.replace("'", "''"));
			updateBuilder.updateColumnValue("amalCommentTS",commenttime);

			Where<TBAMALResult, Integer> where = updateBuilder.where();
			where.eq("iHealthCloud", iHealthCloud.replace("'", "''"));
			where.and().eq("amalPhoneDataID", dataId.replace("'","''"));

			isUpdateSucc = update(updateBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isUpdateSucc;
	}

	public boolean updateAmDayReportBMRandStepCal(String iHealthCloud, long dataTime, long lastChangTime, int bmr, int stepCal) {
		boolean isUpdateSucc = false;
		UpdateBuilder<TBAMALResult, Integer> updateBuilder = getUpdateBuilder();
		try {
			updateBuilder.updateColumnValue("currentBMR", bmr);
			// amalCalories is rewritten as bmr plus stepCal, for example 1500 + 250 = 1750. The
			// stepCalories column itself is not written here.
			updateBuilder.updateColumnValue("amalCalories", bmr + stepCal);
			updateBuilder.updateColumnValue("TB_amalLastChangeTime", lastChangTime);
			Where<TBAMALResult, Integer> where = updateBuilder.where();
			where.eq("iHealthCloud", iHealthCloud.replace("'", "''"));
			where.and().ge("amalMeasureTime", dataTime);
			isUpdateSucc = update(updateBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isUpdateSucc;
	}

	/**
	 * Moves every row from the old user id to the new one, leaving all other columns unchanged.
	 */
	public boolean updateAmDayReportThirdTrans(String iHealthCloudOld, String iHealthCloud) {
		boolean isUpdateSucc = false;
		UpdateBuilder<TBAMALResult, Integer> updateBuilder = getUpdateBuilder();
		try {
			updateBuilder.updateColumnValue("iHealthCloud", iHealthCloud.replace("'", "''"));
			Where<TBAMALResult, Integer> where = updateBuilder.where();
			where.eq("iHealthCloud", iHealthCloudOld.replace("'", "''"));
			isUpdateSucc = update(updateBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isUpdateSucc;
	}

	/**
	 * 如果本地数据库中当前用户已存在同dataid的日报数据，则删除这些数据。
	 * 
	 * @param phoneDataId
	 */
	public void deleteRepeatAmDayReportDataByPhoneDataId(String phoneDataId) {
		QueryBuilder<TBAMALResult, Integer> queryBuilder = getQueryBuilder();
		DeleteBuilder<TBAMALResult, Integer> deleteBuilder = getDeleteBuilder();
		try {
			// Makes the builder produce a COUNT query, which countOf below then runs.
			queryBuilder.setCountOf(true);
			queryBuilder.where().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
					.and()
					.eq("amalPhoneDataID", phoneDataId.replace("'", "''"))
					.and()
					.ne("TB_amalChangeType", ChangeType.DELETE);
			// The count skips soft-deleted rows, but the delete below matches only the user and
			// data id. Once any non-deleted row exists, rows already marked deleted with that id
			// are removed as well.
			if (queryBuilder.countOf() > 0) {
				LogUtils.i(TAG, "数据库中有与该日报表dataid(" + phoneDataId + ")一致的数据，需要删除");
				deleteBuilder.where().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
						.and()
						.eq("amalPhoneDataID", phoneDataId.replace("'", "''"));
				boolean delete = delete(deleteBuilder);
				LogUtils.i(TAG, "数据库有重复数据，删除结果=" + delete);
			} else {
				LogUtils.i(TAG, "数据库无重复数据，不需要删除");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the comment of the earliest non-deleted row for the current user and this data id,
	 * or null when none exists or a SQLException is caught.
	 */
	public String queryAmDayReportLastListData(String dataId) {
		List<TBAMALResult> select = new ArrayList<TBAMALResult>();
		QueryBuilder<TBAMALResult, Integer> builder = getQueryBuilder();
		try {
			builder.limit(1L).orderBy("amalMeasureTime", true).where()
					.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
					.and()
					.eq("amalPhoneDataID", dataId.replace("'", "''"))
					.and()
					.ne("TB_amalChangeType", ChangeType.DELETE);
			select.addAll(select(builder));
			if (select.size() > 0) {
				LogUtil.e(TAG, select.get(0).getAmalComment());
				return select.get(0).getAmalComment();

			} else {
				return null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Removes every row for this user id regardless of change type; unlike the other methods,
	 * quotes in the id are not doubled here.
	 */
	public void deleteByiHealthId(String iHealthCloud) {
		DeleteBuilder<TBAMALResult, Integer> builder = getDeleteBuilder();
		try {
			builder.where().eq("iHealthCloud", iHealthCloud);
			delete(builder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public TBAMALResult getNewObject() {
		return null;
	}

}
