/*
 * Reads, re-owns and deletes activity goal rows (TBGoalActive) for one user, identified by
 * GoalActive_UserID. Each query method builds an ORMLite filter, passes it to the inherited select
 * and returns the list, or null after a printed SQLException. The three time-based queries sort by
 * start time, newest first, and skip rows whose GoalActive_ChangeType is 2.
 * selectLatestActiveGoalPlanForSettingActivity is built on queryGoalActiveByTsForSettingActivity
 * and takes its first row. The delete and update methods return the inherited boolean outcome, or
 * false on SQLException.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.TBGoalActive;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * <b>功能描述：</b></br>
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 *  活动目标表
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 */
public class GoalActiveDao extends BaseDao<TBGoalActive> {
	
	/**
	 * 获取单例实例
	 */
	public static  GoalActiveDao getDefault(){
		// The holder class is initialised on the first call, so one instance is built lazily and
		// then reused.
		return Nested.mDefaultInstance;
	}
	
	@Override
	public TBGoalActive getNewObject() {
		// Always null: this DAO supplies no template record.
		return null;
	}
	
	public GoalActiveDao(){
		super(TBGoalActive.class);
	}
	
	private Dao<TBGoalActive,Integer> dao = null;

	/**
	 * 根据phone_data_id删除活动目标 普通版
	 * @param phone_data_id 手机本地数据id
	 * @return boolean 删除结果
	 */
	public boolean deleteGoalActiveByPhonedataid(String phone_data_id) {
		DeleteBuilder<TBGoalActive, Integer> mDeleteBuilder = this
				.getDeleteBuilder();
		try {
			// Only the phone data id is compared, so matching rows are removed whichever user owns
			// them.
			mDeleteBuilder.where().eq("GoalActive_PhoneDataID", phone_data_id);
			if (this.delete(mDeleteBuilder)) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 查询某用户的活动目标 普通版
	 * @param userID 用户名，即ihealth
	 * @return 结果list
	 */
	public List<TBGoalActive> queryGoalActiveByTsForAmSync(String userID) {
		QueryBuilder<TBGoalActive, Integer> mQueryBuilder = this
				.getQueryBuilder();
		List<TBGoalActive> targetList = null;
		try {
			// Only GoalActive_PlanSteps is requested, so the other fields of the returned objects
			// are not filled from the row, and callers should read the planned steps only.
			mQueryBuilder
					.selectColumns("GoalActive_PlanSteps")
					.orderBy("GoalActive_StartTime", false)
					.where()
					// 用户id要等于第一项
					.eq("GoalActive_UserID", userID.replace("'", "''")).and()
					// update为单机版标识，不查找
					.ne("GoalActive_ChangeType", 2);// 2為本地修改版
			// Any SQLException leaves targetList null, and that null is what the caller receives.
			targetList = this.select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return targetList;
	}

	/**
	 * 查询某用户结束时间不早于请求时间的活动目标 普通版
	 * @param userID 用户名，即ihealth
	 * @param requestStartTime 请求时间
	 * @return 结果list
	 */
	public List<TBGoalActive> queryGoalActiveByTsForSettingActivity(
			String userID, long requestStartTime) {
		QueryBuilder<TBGoalActive, Integer> mQueryBuilder = this
				.getQueryBuilder();
		List<TBGoalActive> targetList = null;
		try {
			// The end-time bound is inclusive: with requestStartTime 100, a goal ending at 100 is
			// kept and one ending at 99 is dropped. Start time is not bounded, so goals that have
			// not begun yet also match.
			mQueryBuilder
					.selectColumns("GoalActive_PlanSteps")
					.orderBy("GoalActive_StartTime", false)
					.where()
					// 用户id要等于第一项
					.eq("GoalActive_UserID", userID.replace("'", "''")).and()
					// 结束时间要大于等于请求时间
					.ge("GoalActive_EndTime", requestStartTime).and()
					// update为单机版标识，不查找
					.ne("GoalActive_ChangeType", 2);// 2為本地修改版
			targetList = this.select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return targetList;
	}

	
	/**
	 * 查某用户在某时刻生效的活动目标 普通版
	 * @param userID 用户名，即ihealth
	 * @param cambrtTime 查询时刻
	 * @return 结果list
	 */
	public List<TBGoalActive> queryGoalActiveByTsForListAndResult(
			String userID, long cambrtTime) {
		QueryBuilder<TBGoalActive, Integer> mQueryBuilder = this
				.getQueryBuilder();
		List<TBGoalActive> targetList = null;
		try {
			// All columns are loaded here. Both bounds are inclusive, so a goal running from 100
			// to 200 matches any cambrtTime from 100 through 200. If goals overlap, all of them
			// match, newest start first.
			mQueryBuilder
					.orderBy("GoalActive_StartTime", false)
					.where()
					// 用户id要等于第一项
					.eq("GoalActive_UserID", userID.replace("'", "''")).and()
					// 计划开始时间小于等于查询时刻
					.le("GoalActive_StartTime", cambrtTime).and()
					// 计划结束时间大于等于查询时刻
					.ge("GoalActive_EndTime", cambrtTime).and()
					// update为单机版标识，不查找
					.ne("GoalActive_ChangeType", 2);// 2為本地修改版
			targetList = this.select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return targetList;
	}

	/**
	 * 查询某用户最近的一个目标 普通版
	 * @param userID 用户名，即ihealth
	 * @param goalEndtime 结束时间下限
	 * @return 最近的目标，没有时为null
	 */
	public TBGoalActive selectLatestActiveGoalPlanForSettingActivity(
			String userID, long goalEndtime) {
		// Reuses the setting-activity query, so the result has only GoalActive_PlanSteps filled
		// and never comes from a ChangeType 2 row.
		List<TBGoalActive> targetList = this
				.queryGoalActiveByTsForSettingActivity(userID, goalEndtime);
		if (targetList == null || targetList.size() == 0) {
			return null;
		} else {
			// The query sorts by start time descending, so index 0 is the matching goal that
			// started last. A null list from a failed query and an empty list both give null.
			return targetList.get(0);
		}
	}


	/**
	 * 查询所有活动目标普通版
	 * 
	 * @param currentUserName
	 *            当前用户名ihealth
	 * @return List<TBGoalActive>
	 */
	public List<TBGoalActive> queryGoalActiveBasic(String currentUserName) {
		QueryBuilder<TBGoalActive, Integer> mQueryBuilder = null;
		List<TBGoalActive> goalActiveList = null;
		mQueryBuilder = this.getQueryBuilder();
		try {
			// Unlike the time-based queries, this one has no ChangeType filter and no ordering, so
			// every row of the user comes back, including ChangeType 2 rows.
			Where<TBGoalActive, Integer> where = mQueryBuilder.where();
			where.eq("GoalActive_UserID",
					currentUserName.replace("'", "''"));
			goalActiveList = this.select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return goalActiveList;
	}

	/**
	 * 根据iHealthCloudid跟新活动目标记录为实际的第三方身份
	 * 普通版
	 * 
	 * @param customerID
	 *            原始customerid
	 * @param ihealthCloud
	 *            第三方的身份CBid
	 * @return boolean 成功失败
	 */
	public boolean updateGoalActiveThirdTrans(String customerID,
			String ihealthCloud) {
		UpdateBuilder<TBGoalActive, Integer> mUpdateBuilder = null;
		try {
			mUpdateBuilder = this.getUpdateBuilder();
			// Re-tags every goal of customerID as belonging to ihealthCloud. Both names have
			// single quotes doubled before use.
			mUpdateBuilder.updateColumnValue(
					"GoalActive_UserID",
					ihealthCloud.replace("'", "''"));
			mUpdateBuilder.where()
					.eq("GoalActive_UserID", customerID.replace("'", "''"));
			// The result is true only when the inherited update reports success. An SQLException
			// gives false after the trace is printed.
			if (this.update(mUpdateBuilder)) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	
	/**
	 * 根据iHealthCloudid删除历史记录
	 */
	public void deleteByiHealthId(String ihealthCloud) {
		DeleteBuilder<TBGoalActive, Integer> mDeleteBuilder = null;
		mDeleteBuilder = getDeleteBuilder();
		try {
			// The id is matched as given, without doubling quotes, and the delete outcome is
			// ignored.
			mDeleteBuilder.where().eq("GoalActive_UserID", ihealthCloud);
			delete(mDeleteBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	static class Nested{
		/**
		 * Built once, when getDefault first touches Nested.
		 */
		private static GoalActiveDao mDefaultInstance = new GoalActiveDao();
	}

}
