/*
 * Reads and writes blood-pressure result rows (TBBPResult, with sys, dia, pulse, note, mood and
 * activity columns) through the ORMLite DAO inherited from BaseDao. Most queries are scoped to the
 * owner held in the static AppsDeviceParameters.CurrentUser_Name, which is read at each call, so
 * results follow whoever is current at that moment. Deleting is mostly soft: changeType is set to
 * ChangeType.DELETE and lastChangeTime is stamped, and most reads then skip those rows. A few
 * methods hard-delete instead. Every method catches its exceptions, prints them, and returns a
 * default (empty list, 0, false, null or a zero-filled array), so a failure cannot be told apart
 * from an empty result.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.bp;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared through getDefault(), although the public constructor also allows other instances over
 * the same table.
 */
public class BPResultDao extends BaseDao<TBBPResult> {

	/**
	 * 内存中只初始化一个对象。
	 */
	static class Nested {
		/**
		 * Holder idiom: the JVM creates this instance only when Nested is first touched, which
		 * happens on the first getDefault() call, and class initialisation makes that creation
		 * happen once even across threads.
		 */
		private static BPResultDao mDefaultInstance = new BPResultDao(TBBPResult.class);
	}

	/**
	 * 获取一个默认的BPResultDao
	 * 
	 * @return BPResultDao
	 */
	public static BPResultDao getDefault() {
		return Nested.mDefaultInstance;
	}

	/**
	 * 构造函数
	 */
	public BPResultDao(Class<TBBPResult> TbBpResultClass) {
		// Hands the entity class to BaseDao, which uses it to obtain the DAO that every method
		// here reaches through getDao().
		super(TbBpResultClass);
	}

	/**
	 * 添加一条数据
	 * 
	 * @param data
	 *            数据类
	 * @return 对象是否添加成功
	 */
	public boolean add(TBBPResult data) {
		// Delegates to BaseDao.insert; the boolean is whatever the base class reports.
		return insert(data);
	}

	/**
	 * 根据传递的条件删除数据
	 * 
	 * @param builder
	 *            删除条件
	 * @return 是否删除成功
	 */
	@Override
	public boolean delete(DeleteBuilder<TBBPResult, Integer> builder) {
		return super.delete(builder);
	}

	/**
	 * 更新数据表中的数据
	 * 
	 * @param builder
	 *            更新条件
	 * @return 是否更新成功
	 */
	@Override
	public boolean update(UpdateBuilder<TBBPResult, Integer> builder) {
		return super.update(builder);
	}

	/**
	 * 根据查询条件，从数据表中获得对应的数据
	 * 
	 * @param query
	 *            查询条件
	 * @return 查询出来的数据
	 */
	@Override
	public TBBPResult query(PreparedQuery<TBBPResult> query) {
		return super.query(query);
	}

	/**
	 * Every list query in this class runs through here, so select(builder) decides how a builder
	 * becomes a list.
	 */
	public List<TBBPResult> queryList(QueryBuilder<TBBPResult, Integer> builder) {
		return select(builder);
	}

	/**
	 * 根据查询条件，获取数据条数
	 * 
	 * @param query
	 *            查询条件
	 * @return 数据条数，出错时为0
	 */
	public long getCount(PreparedQuery<TBBPResult> query) {
		// Starts at 0 so a countOf failure returns 0, the same value as a real count of zero.
		long number = 0;
		try {
			number = getDao().countOf(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}

	/**
	 * Counts the current user's rows that are not soft-deleted.
	 */
	public long getBpOnlineCount() {
		long count = 0;
		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			// 构建where语句
			queryBuilder.orderBy("bpMeasureDate", false).where()
					.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
					.ne("changeType", ChangeType.DELETE);
			// setCountOf(true) turns the prepared statement into a count query, which is what
			// countOf in getCount expects to run.
			PreparedQuery<TBBPResult> pQuery = queryBuilder.setCountOf(true).prepare();

			count = getCount(pQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 获取当前用户的所有数据
	 */
	public List<TBBPResult> getBPData() {
		// Returned as is if building or running the query throws, so callers always receive a
		// non-null list.
		List<TBBPResult> bplist = new ArrayList<TBBPResult>();

		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			// 构建where语句
			queryBuilder.orderBy("bpMeasureDate", false).where()
					.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
					.ne("changeType", ChangeType.DELETE);
			bplist = queryList(queryBuilder);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bplist;
	}

	/**
	 * 获取指定用户下的所有数据
	 */
	public List<TBBPResult> getBPData(String currentUser) {
		// Same as getBPData() but for an explicit owner; a null currentUser throws a
		// NullPointerException on replace, which is caught and yields the empty list.
		List<TBBPResult> bplist = new ArrayList<TBBPResult>();

		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			// 构建where语句
			queryBuilder.orderBy("bpMeasureDate", false).where()
					.eq("iHealthCloud", currentUser.replace("'", "''")).and()
					.ne("changeType", ChangeType.DELETE);
			bplist = queryList(queryBuilder);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bplist;
	}

	/**
	 * 分页获取当前用户在指定时间之前的数据
	 */
	public List<TBBPResult> getBPDataBySize(int endSize, int pageSize, long startDate) {
		List<TBBPResult> bplist = new ArrayList<TBBPResult>();

		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			// 构建where语句
			queryBuilder.orderBy("bpMeasureDate", false).offset((long) endSize).limit((long) pageSize).where()
					.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
					.ne("changeType", ChangeType.DELETE).and().le("bpMeasureDate", startDate);
			bplist = queryList(queryBuilder);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bplist;
	}

	/**
	 * All live rows for the current user measured at or before date (inclusive), newest first.
	 */
	public List<TBBPResult> getBPData(long date) {
		List<TBBPResult> bplist = new ArrayList<TBBPResult>();

		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			// 构建where语句
			queryBuilder.orderBy("bpMeasureDate", false).where()
					.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
					.ne("changeType", ChangeType.DELETE).and().le("bpMeasureDate", date);
			bplist = queryList(queryBuilder);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bplist;
	}

	/**
	 * Up to orientateNumb of the most recent live rows measured strictly before date. For example,
	 * date 5000 and orientateNumb 3 give the three latest rows below 5000, in descending order.
	 */
	public List<TBBPResult> getBPOrientationTrendData(long date, int orientateNumb) {

		List<TBBPResult> bplist = new ArrayList<TBBPResult>();

		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			// 构建where语句
			queryBuilder.orderBy("bpMeasureDate", false).limit((long) orientateNumb).where()
					.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
					.ne("changeType", ChangeType.DELETE).and().lt("bpMeasureDate", date);
			bplist = queryList(queryBuilder);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bplist;
	}

	/**
	 * Picks a window relative to endTime. Forward: newest-first rows strictly before endTime,
	 * capped at orientateNumb; date is ignored. Otherwise: oldest-first rows strictly between
	 * endTime and date, so endTime 1000, date 5000 and orientateNumb 3 return the three earliest
	 * rows after 1000 and before 5000.
	 */
	public List<TBBPResult> getBPOrientationTrendData(long date, long endTime, int orientateNumb, boolean isForward) {

		List<TBBPResult> bplist = new ArrayList<TBBPResult>();

		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			// 构建where语句
			if (isForward) {
				queryBuilder.orderBy("bpMeasureDate", false).limit((long) orientateNumb).where()
						.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
						.and().ne("changeType", ChangeType.DELETE).and().lt("bpMeasureDate", endTime);
			} else {
				queryBuilder.orderBy("bpMeasureDate", true).limit((long) orientateNumb).where()
						.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
						.and().ne("changeType", ChangeType.DELETE).and().gt("bpMeasureDate", endTime).and()
						.lt("bpMeasureDate", date);
			}
			bplist = queryList(queryBuilder);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bplist;
	}

	/**
	 * Index 0 holds the highest sys and index 1 the lowest dia over the current user's rows. The
	 * raw SQL filters on changeType directly instead of through the builder.
	 */
	public float[] getBPMaxMinValue() {
		float[] bpValue = new float[2];
		try {
			// queryRawValue yields a long that is widened into the float array. If this first
			// query throws, both slots stay 0. If only the second query throws, slot 0 keeps its
			// value.
			bpValue[0] = getDao().queryRawValue(
					"select max(sys) from TB_BPResult where iHealthCloud = '"
							+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and changeType <> 2");
			bpValue[1] = getDao().queryRawValue(
					"select min(dia) from TB_BPResult where iHealthCloud = '"
							+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and changeType <> 2");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bpValue;
	}

	/**
	 * Same shape as getBPMaxMinValue, but slot 0 is the highest pulse and slot 1 the lowest pulse.
	 */
	public float[] getBPPulseMaxMinValue() {
		float[] pulseValue = new float[2];
		try {
			pulseValue[0] = getDao().queryRawValue(
					"select max(pulse) from TB_BPResult where iHealthCloud = '"
							+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and changeType <> 2");
			pulseValue[1] = getDao().queryRawValue(
					"select min(pulse) from TB_BPResult where iHealthCloud = '"
							+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "' and changeType <> 2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pulseValue;
	}

	/**
	 * Slot 0 is the latest and slot 1 the earliest bpMeasureDate strictly before date. The date
	 * value is appended to the SQL as a plain number.
	 */
	public long[] getBPMaxMinMeasureDate(long date) {
		long[] bpValue = new long[2];
		try {
			bpValue[0] = getDao()
					.queryRawValue("select max(bpMeasureDate) from TB_BPResult where iHealthCloud = '"
							+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
							+ "' and changeType <> 2 and bpMeasureDate < " + date);
			bpValue[1] = getDao()
					.queryRawValue("select min(bpMeasureDate) from TB_BPResult where iHealthCloud = '"
							+ AppsDeviceParameters.CurrentUser_Name.replace("'", "''")
							+ "' and changeType <> 2 and bpMeasureDate < " + date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bpValue;
	}

	/**
	 * Soft-deletes all of the current user's live rows in a single UPDATE. Rows that are already
	 * DELETE are excluded by the where clause, so their lastChangeTime is left unchanged.
	 */
	public boolean updateData(long time) {

		boolean result = false;
		UpdateBuilder<TBBPResult, Integer> queryUpdateBuilder;
		try {
			queryUpdateBuilder = getDao().updateBuilder();
			// 设置查询条件
			queryUpdateBuilder.where().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and().ne(
					"changeType", ChangeType.DELETE);

			// Both column values are applied together, together with the where clause built above,
			// when update runs.
			queryUpdateBuilder.updateColumnValue("changeType", ChangeType.DELETE);
			queryUpdateBuilder.updateColumnValue("lastChangeTime", time);
			result = update(queryUpdateBuilder);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Soft-deletes the row with bpDataID dateId for the current user. There is no changeType
	 * filter, so an already-deleted row gets its lastChangeTime stamped again.
	 */
	public boolean updateBPData(long time, String dateId) {

		boolean result = false;
		UpdateBuilder<TBBPResult, Integer> queryUpdateBuilder;
		try {
			queryUpdateBuilder = getDao().updateBuilder();
			// 设置查询条件
			queryUpdateBuilder.where().eq("bpDataID", dateId).and()
					.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"));

			queryUpdateBuilder.updateColumnValue("changeType", ChangeType.DELETE);
			queryUpdateBuilder.updateColumnValue("lastChangeTime", time);
			result = update(queryUpdateBuilder);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Live rows measured strictly after date, newest first.
	 */
	public List<TBBPResult> getBPDataByTime(long date) {
		List<TBBPResult> bplist = new ArrayList<TBBPResult>();

		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			// 构建where语句
			queryBuilder.orderBy("bpMeasureDate", false).where()
					.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
					.gt("bpMeasureDate", date).and().ne("changeType", ChangeType.DELETE);
			bplist = queryList(queryBuilder);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bplist;
	}

	/**
	 * Half-open range (startTime, endTime]: with startTime 100 and endTime 200, a row at 100 is
	 * excluded and a row at 200 is included.
	 */
	public List<TBBPResult> getBPDataByTime(long startTime, long endTime) {
		List<TBBPResult> bplist = new ArrayList<TBBPResult>();

		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			// 构建where语句
			queryBuilder.orderBy("bpMeasureDate", false).where()
					.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
					.gt("bpMeasureDate", startTime).and().ne("changeType", ChangeType.DELETE).and()
					.le("bpMeasureDate", endTime);
			bplist = queryList(queryBuilder);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bplist;
	}

	/**
	 * Writes the note and sets both lastChangeTime and NoteChangeTime to changeTime. Soft-deleted
	 * rows are not filtered out. A null note throws on replace and makes the method return false.
	 */
	public boolean updateBpNote(long changeTime, String dataId, String note) {
		boolean result = false;
		UpdateBuilder<TBBPResult, Integer> queryUpdateBuilder;
		try {
			queryUpdateBuilder = getDao().updateBuilder();
			// 设置查询条件
			queryUpdateBuilder.where().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
					.and().eq("bpDataID", dataId);
			queryUpdateBuilder.updateColumnValue("bpNote", note.replace("'", "''"));
			queryUpdateBuilder.updateColumnValue("lastChangeTime", changeTime);
			queryUpdateBuilder.updateColumnValue("NoteChangeTime", changeTime);

			result = update(queryUpdateBuilder);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Clears the note to an empty string and resets NoteChangeTime to 0 while still stamping
	 * lastChangeTime, so a cleared note shows up as NoteChangeTime 0.
	 */
	public boolean deleteBpNote(long changeTime, String dataId) {
		boolean result = false;
		UpdateBuilder<TBBPResult, Integer> queryUpdateBuilder;
		try {
			queryUpdateBuilder = getDao().updateBuilder();
			// 设置查询条件
			queryUpdateBuilder.where().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
					.and().eq("bpDataID", dataId);
			queryUpdateBuilder.updateColumnValue("bpNote", "");
			queryUpdateBuilder.updateColumnValue("lastChangeTime", changeTime);
			queryUpdateBuilder.updateColumnValue("NoteChangeTime", 0);

			result = update(queryUpdateBuilder);

		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;
	}

	/**
	 * Sets bpMood on the current user's row with this bpDataID and stamps lastChangeTime. There is
	 * no changeType filter.
	 */
	public boolean updateBpMood(long changeTime, String dataId, int mood) {
		boolean result = false;
		UpdateBuilder<TBBPResult, Integer> queryUpdateBuilder;
		try {
			queryUpdateBuilder = getDao().updateBuilder();
			// 设置查询条件
			queryUpdateBuilder.where().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
					.and().eq("bpDataID", dataId);
			queryUpdateBuilder.updateColumnValue("bpMood", mood);
			queryUpdateBuilder.updateColumnValue("lastChangeTime", changeTime);

			result = update(queryUpdateBuilder);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Same as updateBpMood, but writes bpActivity.
	 */
	public boolean updateBpActivity(long changeTime, String dataId, int activity) {
		boolean result = false;
		UpdateBuilder<TBBPResult, Integer> queryUpdateBuilder;
		try {
			queryUpdateBuilder = getDao().updateBuilder();
			// 设置查询条件
			queryUpdateBuilder.where().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
					.and().eq("bpDataID", dataId);
			queryUpdateBuilder.updateColumnValue("bpActivity", activity);
			queryUpdateBuilder.updateColumnValue("lastChangeTime", changeTime);

			result = update(queryUpdateBuilder);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Hard-deletes the current user's row(s) with this bpDataID, whether or not they are
	 * soft-deleted.
	 */
	public boolean deleteByDataId(String dataId) {
		DeleteBuilder<TBBPResult, Integer> deleteBuilder;
		boolean result = false;
		try {
			deleteBuilder = getDao().deleteBuilder();
			// Condition
			deleteBuilder.where().eq("bpDataID", dataId).and()
					.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"));
			result = delete(deleteBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Hard-deletes only when the row is already soft-deleted. The user value is compared exactly
	 * as passed, without the quote doubling applied to CurrentUser_Name elsewhere.
	 */
	public boolean deleteByDataIdAndUser(String dataId, String user) {
		DeleteBuilder<TBBPResult, Integer> deleteBuilder;
		boolean result = false;
		try {
			deleteBuilder = getDao().deleteBuilder();
			// Condition
			deleteBuilder.where().eq("bpDataID", dataId).and().eq("iHealthCloud", user).and().eq("changeType", ChangeType.DELETE);
			result = delete(deleteBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Every row of the given owner, including soft-deleted ones, in no specified order.
	 */
	public List<TBBPResult> getBPDataByiHealthCloud(String iHealthCloud) {
		List<TBBPResult> tbss = new ArrayList<TBBPResult>();
		QueryBuilder<TBBPResult, Integer> qb;
		try {
			qb = getDao().queryBuilder();
			qb.where().eq("iHealthCloud", iHealthCloud);
			tbss = queryList(qb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tbss;
	}

	/**
	 * Moves every row from the old owner to the new one, including soft-deleted rows. The update
	 * returns false on failure.
	 */
	public boolean updateBpiHealthCloud(String iHealthCloudOld, String iHealthCloudNew) {
		boolean result = false;
		UpdateBuilder<TBBPResult, Integer> queryUpdateBuilder;
		try {
			queryUpdateBuilder = getDao().updateBuilder();
			// 设置查询条件
			queryUpdateBuilder.where().eq("iHealthCloud", iHealthCloudOld);
			queryUpdateBuilder.updateColumnValue("iHealthCloud", iHealthCloudNew);

			result = update(queryUpdateBuilder);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds the same count query as getBpOnlineCount.
	 */
	public long getBpDataCount() {
		long count = 0;
		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			// 构建where语句
			queryBuilder.orderBy("bpMeasureDate", false).where()
					.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
					.ne("changeType", ChangeType.DELETE);
			PreparedQuery<TBBPResult> pQuery = queryBuilder.setCountOf(true).prepare();

			count = getCount(pQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Inclusive range [startTime, endTime] for an explicit owner, passed verbatim, newest first.
	 */
	public List<TBBPResult> getBPDataByTime(String iHealthCloud, long startTime, long endTime) {
		List<TBBPResult> bplist = new ArrayList<TBBPResult>();

		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			// 构建where语句
			queryBuilder.orderBy("bpMeasureDate", false).where().eq("iHealthCloud", iHealthCloud).and()
					.ge("bpMeasureDate", startTime).and().le("bpMeasureDate", endTime)
					.and().ne("changeType", ChangeType.DELETE);
			bplist = queryList(queryBuilder);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bplist;
	}

	/**
	 * The current user's live row with this bpDataID; null if none matches or the query throws.
	 */
	public TBBPResult getBPItemData(String bpDataID) {
		TBBPResult tbResult = null;
		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			queryBuilder.where().eq("bpDataID", bpDataID).and()
					.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
					.ne("changeType", ChangeType.DELETE);
			PreparedQuery<TBBPResult> query = queryBuilder.prepare();
			tbResult = query(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tbResult;
	}

	/**
	 * Ascending order puts the earliest measurement first, and query returns one row. Soft-deleted
	 * rows are not excluded here.
	 */
	public TBBPResult getBPDataStartTime() {
		TBBPResult result = null;
		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			// 构建where语句
			queryBuilder.orderBy("bpMeasureDate", true).where().eq("iHealthCloud",
					AppsDeviceParameters.CurrentUser_Name.replace("'", "''"));

			result = query(queryBuilder.prepare());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Mirror of getBPDataStartTime with descending order, giving the latest measurement.
	 * Soft-deleted rows are included.
	 */
	public TBBPResult getBPDataEndTime() {
		TBBPResult result = null;
		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			// 构建where语句
			queryBuilder.orderBy("bpMeasureDate", false).where().eq("iHealthCloud",
					AppsDeviceParameters.CurrentUser_Name.replace("'", "''"));

			result = query(queryBuilder.prepare());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Looks up by bpDataID alone, across all owners and all changeType values.
	 */
	public TBBPResult getBPDataByDataId(String dataId) {
		TBBPResult result = null;
		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			// 构建where语句
			queryBuilder.where().eq("bpDataID", dataId);
			result = query(queryBuilder.prepare());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Adds the current-user and not-DELETE conditions, which makes it the same query as
	 * getBPItemData.
	 */
	public TBBPResult getBPDataByDataIdAndUser(String dataId) {
		TBBPResult result = null;
		QueryBuilder<TBBPResult, Integer> queryBuilder;
		try {
			queryBuilder = getDao().queryBuilder();
			// 构建where语句
			queryBuilder.where().eq("bpDataID", dataId)
			.and().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
			.ne("changeType", ChangeType.DELETE);
			result = query(queryBuilder.prepare());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public TBBPResult getNewObject() {
		return null;
	}

	/**
	 * Adds the bodyMovement column with default -1, so existing rows read -1 after the ALTER. If
	 * the column already exists, the ALTER fails and the SQLException is only printed.
	 */
	public void addColumnForDataBaseVersion10() {
		try {
			String sql = "ALTER TABLE TB_BPResult ADD COLUMN bodyMovement INTEGER DEFAULT -1;";
			getDao().executeRaw(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hard-deletes every row of the given owner, including soft-deleted ones. The delete result is
	 * discarded, so callers cannot tell whether it succeeded.
	 */
	public void deleteByiHealthId(String user) {
		DeleteBuilder<TBBPResult, Integer> deleteBuilder = getDeleteBuilder();
		try {
			deleteBuilder.where().eq("iHealthCloud", user);
			delete(deleteBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
