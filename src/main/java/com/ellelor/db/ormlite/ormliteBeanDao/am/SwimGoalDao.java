/*
 * Keeps swim goal rows (TBSwimGoal) per user. It lists a user's goals, finds the goal in force at
 * a given time, cuts off goals still running at a new start time and deletes rows by phone data
 * id. The queries skip rows whose SwimGoal_ChangeType is 0. updateSwimGoalByStarttime sets a
 * goal's end time to the applied time, and querySwimGoalByTS treats a goal as over exactly at its
 * end time, so a trimmed goal no longer counts as in force at the applied time.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBSwimGoal;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * <b>功能描述：</b></br>
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 *  游泳目标表
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 */
public class SwimGoalDao extends BaseDao<TBSwimGoal> {
	
	/**
	 * 获取单例实例
	 */
	public static  SwimGoalDao getDefault(){
		return Nested.mDefaultInstance;
	}
	
	@Override
	public TBSwimGoal getNewObject() {
		return null;
	}
	
	/**
	 * The raw ORMLite DAO, captured in the constructor after the superclass constructor has run.
	 * Only updateSwimGoalByStarttime uses it.
	 */
	private Dao<TBSwimGoal, Integer> dao;
	
	public SwimGoalDao(){
		super(TBSwimGoal.class);
		dao = getDao();
	}
	

	/**
	 * 根据phone_data_id删除游泳目标 普通版
	 * @param phone_data_id 手机本地数据id
	 * @return boolean 删除结果
	 */
	public boolean deleteSwimGoalByPhonedataid(String phone_data_id) {
		DeleteBuilder<TBSwimGoal, Integer> mDeleteBuilder = getDeleteBuilder();
		try {
			mDeleteBuilder.where().eq("SwimGoal_PhoneDataID", phone_data_id);
			if (delete(mDeleteBuilder)) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	
	/**
	 * 查询某用户的游泳目标 按开始时间升序
	 */
	public List<TBSwimGoal> querySwimGoalList(
			String selectedOwner) {
		QueryBuilder<TBSwimGoal, Integer> mQueryBuilder = getQueryBuilder();
		List<TBSwimGoal> targetList = null;
		try {
			// Ascending start time, so the oldest goal comes first, with all columns loaded.
			mQueryBuilder
					.orderBy("SwimGoal_StartTime", true)
					.where()
					// 用户id要等于第一项
					.eq("SwimGoal_UserID", selectedOwner.replace("'", "''"))
					// 排除ChangeType为0的记录
					.and().ne("SwimGoal_ChangeType", 0);
			targetList = this.select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return targetList;
	}

	/**
	 * 仅查询游泳目标列 普通版 按开始时间升序
	 */
	public List<TBSwimGoal> querySwimGoalListTargetColumn(
			String selectedOwner) {
		List<TBSwimGoal> targetList = null;
		QueryBuilder<TBSwimGoal, Integer> mQueryBuilder = getQueryBuilder();
		try {
			// Uses the same filter and order as querySwimGoalList, but loads only
			// SwimGoal_TargetSwimGoal, so the other fields of the returned objects are not filled
			// from the row.
			mQueryBuilder
					.selectColumns("SwimGoal_TargetSwimGoal")
					.orderBy("SwimGoal_StartTime", true)
					.where()
					// 用户id要等于第一项
					.eq("SwimGoal_UserID", selectedOwner.replace("'", "''"))
					// 排除ChangeType为0的记录
					.and().ne("SwimGoal_ChangeType", 0);
			targetList = this.select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return targetList;
	}

	/**
	 * 根据starttime更新原目标结束时间 普通版
	 * @param ihealth 用户名
	 * @param appliedTime 开始应用时间
	 * @return int 更新的行数
	 */
	public int updateSwimGoalByStarttime(String ihealth, long appliedTime) {
		UpdateBuilder<TBSwimGoal, Integer> mUpdateBuilder = null;
		int DBUpdateResult = 0;
		try {
			mUpdateBuilder = dao.updateBuilder();
			// 更新目标失效时间
			mUpdateBuilder.updateColumnValue("SwimGoal_EndTime",
					appliedTime);
			// Only goals ending after appliedTime are trimmed. With appliedTime 1500, a goal
			// ending at 2000 now ends at 1500 and one ending at 1200 is left alone. A second call
			// with the same time changes no rows, because the trimmed goals now end exactly at
			// 1500. ChangeType is not filtered here.
			mUpdateBuilder.where()
					.eq("SwimGoal_UserID", ihealth.replace("'", "''"))
					.and().gt("SwimGoal_EndTime", appliedTime);
			// The update runs directly on the builder rather than through the inherited update, so
			// the method returns the row count instead of a boolean. The count stays 0 when an
			// SQLException is thrown.
			DBUpdateResult = mUpdateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return DBUpdateResult;
	}

	/**
	 * 查询某时刻生效的游泳目标 普通版
	 * @param userID
	 * @param currTime
	 * @return 结果list
	 */
	public List<TBSwimGoal> querySwimGoalByTS(String userID, long currTime) {
		QueryBuilder<TBSwimGoal, Integer> mQueryBuilder = null;
		List<TBSwimGoal> throtTblist = null;
		mQueryBuilder = getQueryBuilder();
		try {
			// The start bound is inclusive and the end bound exclusive, so a goal from 1000 to
			// 1500 is in force for currTime 1000 through 1499 but not at 1500. Newest start comes
			// first, so index 0 is the most recent goal in force.
			mQueryBuilder
					.orderBy("SwimGoal_StartTime", false)
					.where()
					.eq("SwimGoal_UserID", userID.replace("'", "''"))
					.and().le("SwimGoal_StartTime", currTime).and()
					.gt("SwimGoal_EndTime", currTime).and()
					.ne("SwimGoal_ChangeType", 0);
			throtTblist = select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return throtTblist;
	}
	
	
	
	
	
	static class Nested{
		/**
		 * Created once, when getDefault first touches Nested.
		 */
		private static SwimGoalDao mDefaultInstance = new SwimGoalDao();
	}
}
