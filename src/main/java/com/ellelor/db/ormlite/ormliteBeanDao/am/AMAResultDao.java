/*
 * Serves the TBAMAResult detail table, which holds per-measurement activity rows keyed by account
 * (iHealthCloud), amaPhoneDataID and amaMeasureTime. updateAMActivityRepeatDataChangeType
 * soft-deletes rows by setting TB_amaChangeType to ChangeType.DELETE. The listing queries that
 * exclude that value then skip those rows, while the range count, range list and basic queries
 * still include them. Several methods take the account from the static
 * AppsDeviceParameters.CurrentUser_Name rather than a parameter, so that field must be set before
 * they run. An SQLException is printed and turned into null, false, zero or an empty list, or
 * simply dropped, depending on the method.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBAMAResult;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.PublicMethod;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * AMA活动详细数据
 * 
 */
public class AMAResultDao extends BaseDao<TBAMAResult> {
	/**
	 * Lazy holder: the shared instance is created once, by class initialization, on the first
	 * getDefault call.
	 */
	static class Nested {
		static private AMAResultDao mDefaultInstance = new AMAResultDao();
	}

	public static AMAResultDao getDefault() {
		return Nested.mDefaultInstance;
	}

	public AMAResultDao() {
		super(TBAMAResult.class);
	}

	/**
	 * 根据PhoneID删除一条AmActivityDetail的数据
	 * 
	 * @param phoneid
	 * @return 是否删除成功
	 */
	public boolean deleteAmActvityDetailByPhonedataid(String phoneid) {
		DeleteBuilder<TBAMAResult, Integer> mDelete = getDeleteBuilder();
		try {
			// Filters only on amaPhoneDataID, so matching rows of every account are deleted.
			mDelete.where().eq("amaPhoneDataID", phoneid);
			if (delete(mDelete)) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 查询当前用户在时间范围内（含边界）的AM详细数据
	 * 
	 * @param strUserName
	 *            账户名iHealth
	 * @param startTime
	 *            开始日期时间戳
	 * @param endTime
	 *            结束日期时间戳
	 * @return List<TBAMAResult>
	 */
	public List<TBAMAResult> queryAmDetailReportData(String strUserName, long startTime, long endTime) {
		QueryBuilder<TBAMAResult, Integer> mQuery = getQueryBuilder();
		try {
			// Only measure time and amaSunCalories are selected, so the other fields of the
			// returned objects are not filled from the row. Both bounds are inclusive, and
			// DELETE-marked rows are included.
			mQuery.selectColumns("amaMeasureTime", "amaSunCalories").orderBy("amaMeasureTime", true).where()
					.eq("iHealthCloud", strUserName.replace("'", "''")).and().ge("amaMeasureTime", startTime).and()
					.le("amaMeasureTime", endTime);
			return select(mQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查询当前用户在时间范围内（不含边界）且非冗余的AM详细数据
	 * 
	 * @param strUserName
	 *            账户名iHealth
	 * @param startTime
	 *            开始日期时间戳
	 * @param endTime
	 *            结束日期时间戳
	 * @return List<TBAMAResult>
	 */
	public List<TBAMAResult> queryAmDetailReportDataAllCol(String strUserName, long startTime, long endTime) {
		QueryBuilder<TBAMAResult, Integer> mQuery = getQueryBuilder();
		try {
			// Unlike queryAmDetailReportData, the bounds here are exclusive, the order is newest
			// first and DELETE-marked rows are dropped. With startTime 100 and endTime 200, rows
			// at 100 or 200 are not returned.
			mQuery.selectColumns("amaMeasureTime", "amaSteps", "amaCalories").orderBy("amaMeasureTime", false).where()
					.eq("iHealthCloud", strUserName.replace("'", "''")).and().gt("amaMeasureTime", startTime).and()
					.lt("amaMeasureTime", endTime).and().ne("TB_amaChangeType", ChangeType.DELETE);
			return select(mQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取表内冗余数据的数量
	 * 
	 * @param start_time
	 * @param end_time
	 * @return
	 */
	public long queryAMActivityDetailReportRepeatDataCount(long start_time, long end_time) {
		long count = 0;
		QueryBuilder<TBAMAResult, Integer> mQuery = getQueryBuilder();
		try {
			// setCountOf turns the builder into a COUNT query, so countOf returns the number of
			// matching rows instead of loading them; rows of every change type are counted.
			mQuery.setCountOf(true);
			mQuery.where().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
					.ge("amaMeasureTime", start_time).and().le("amaMeasureTime", end_time);
			count = mQuery.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 获取表内冗余数据
	 * 
	 * @param start_time
	 * @param end_time
	 * @return
	 */
	public List<TBAMAResult> queryAMActivityDetailReportRepeatDataList(long start_time, long end_time) {
		QueryBuilder<TBAMAResult, Integer> mQuery = getQueryBuilder();
		try {
			// Uses the same filter as the count method, so the list size matches that count if the
			// table does not change between the two calls.
			mQuery.where().eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
					.ge("amaMeasureTime", start_time).and().le("amaMeasureTime", end_time);
			return select(mQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 修改冗余数据的状态
	 * 
	 * @param start_time
	 * @param end_time
	 * @return
	 */
	public boolean updateAMActivityRepeatDataChangeType(long start_time, long end_time) {
		UpdateBuilder<TBAMAResult, Integer> mUpdate = getUpdateBuilder();
		try {
			// Marks the range as deleted rather than removing rows, with the change time in
			// seconds (5,123 ms becomes 5). Queries that filter with ne DELETE stop returning
			// these rows afterwards.
			mUpdate.updateColumnValue("TB_amaChangeType", ChangeType.DELETE)
					.updateColumnValue("TB_amaLastChangeTime", System.currentTimeMillis() / 1000).where()
					.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
					.ge("amaMeasureTime", start_time).and().le("amaMeasureTime", end_time);
			return update(mUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	
	
	
	
	/**
	 * 查询当前用户PhoneID以指定前缀开头、时间范围内的非冗余数据
	 */
	public List<TBAMAResult> queryAMActivityDetailReportListData(
			String phoneId_common_start,
			long start_time,
			long end_time) {
		// Starts with an empty list, so the method yields an empty list rather than null when the
		// query throws.
		List<TBAMAResult> list = new ArrayList<>();
		QueryBuilder<TBAMAResult, Integer> queryBuilder = getQueryBuilder();

		try {
			// The prefix gets a trailing % for LIKE, so any % or _ inside phoneId_common_start
			// also acts as a wildcard. The between bound includes both ends.
			queryBuilder.orderBy("amaMeasureTime", true).where()
			.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
			.like("amaPhoneDataID", phoneId_common_start+"%").and()
			.between("amaMeasureTime", start_time, end_time).and().ne("TB_amaChangeType", ChangeType.DELETE);
			list.addAll(select(queryBuilder));
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	
	/**
	 * 根据ihealthname查询数据类
	 * 
	 * @param StrNewID
	 * @return List<TBAMAResult>
	 */
	public List<TBAMAResult> queryAmDetailReportBasic(String StrNewID) {
		QueryBuilder<TBAMAResult, Integer> mQuery = getQueryBuilder();
		try {
			// Returns all rows of the given account, unordered and including DELETE-marked ones.
			mQuery.where().eq("iHealthCloud", StrNewID.replace("'", "''"));
			return select(mQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	
	
	/**
	 * 将数据的用户名从旧ID更新为新ID
	 * 
	 * @param StrOldID
	 * @param StrNewID
	 * @return
	 */
	public boolean updateAmDetailReportThirdTrans(String StrOldID, String StrNewID) {
		UpdateBuilder<TBAMAResult, Integer> mUpdate = getUpdateBuilder();
		try {
			// Renames the account on every matching row in one UPDATE.
			mUpdate.updateColumnValue("iHealthCloud", StrNewID.replace("'", "''"));
			mUpdate.where().eq("iHealthCloud", StrOldID.replace("'", "''"));
			return update(mUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	
	
	/**
	 * 获取今日步数计算热量
	 * @return
	 */
	public int getStepCalories(){
		int step_cal = 0;
		// Day bounds come from formatting now, keeping the part before the first space as the
		// date, and parsing it back with 00:00:00 and 23:59:59. For a time formatted as "D
		// 14:30:05", the range is D 00:00:00 to D 23:59:59.
		long now = System.currentTimeMillis() / 1000;
		String str = PublicMethod.TS2String(now);
		String dateStr = str.split(" ")[0]+ " 00:00:00";
		long startTime = PublicMethod.String2TS(dateStr);
		String endstr = PublicMethod.TS2String(now);
		dateStr = endstr.split(" ")[0]+ " 23:59:59";
		long endTime = PublicMethod.String2TS(dateStr);
		List<TBAMAResult> mList = new ArrayList<>();
		QueryBuilder<TBAMAResult, Integer> mQuery = getQueryBuilder();
		try {
			// Newest-first order makes the first row today's latest non-deleted record, and its
			// amaSunCalories is the result. With no rows for today, the method returns 0.
			mQuery.orderBy("amaMeasureTime", false).where()
			.eq("iHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
			.ge("amaMeasureTime", startTime).and().le("amaMeasureTime", endTime).and().ne("TB_amaChangeType", ChangeType.DELETE);
			mList.addAll(select(mQuery));
		if(ListUtils.isAvailableList(mList)){
			step_cal = mList.get(0).getAmaSunCalories();
		}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return step_cal;
	}

	/*方法名： deleteByiHealthId
	 *参数：String iHealthId
	 *作用： 根据iHealthId删除数据
	 */
	public void deleteByiHealthId(String iHealthId){
		DeleteBuilder<TBAMAResult, Integer> mDelete=getDeleteBuilder();
		try{
			// Deletes all of the account's rows, whether DELETE-marked or not, and reports nothing
			// back.
			mDelete.where().eq("iHealthCloud",iHealthId);
			delete(mDelete);
		}catch (SQLException e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns null instead of a new TBAMAResult.
	 */
	@Override
	public TBAMAResult getNewObject() {
		return null;
	}
	
}
