/*
 * Manages the upload-side copy of activity goals (TBGoalActiveUp). It finds rows changed since a
 * given time or matching a phone data id, stamps a row's change and end time, re-owns rows to
 * another user id and deletes rows by phone data id. Each method builds one ORMLite statement and
 * runs it through the inherited select, update or delete. An SQLException is printed and becomes a
 * null list or a false result.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.TBGoalActiveUp;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * <b>功能描述：</b></br>
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 *  活动目标上传Dao
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 */
public class GoalActiveUpDao extends BaseDao<TBGoalActiveUp> {
	
	/**
	 * 获取单例实例
	 */
	public static  GoalActiveUpDao getDefault(){
		// The JVM creates the shared instance lazily, on the first call that touches Nested.
		return Nested.mDefaultInstance;
	}
	
	@Override
	public TBGoalActiveUp getNewObject() {
		// Always null: this DAO supplies no template record.
		return null;
	}
	
	public GoalActiveUpDao(){
		super(TBGoalActiveUp.class);
	}
	
	/**
	 * 查询所有活动目标上传数据普通版 根据用戶id和最後更新時間
	 * @param usrName 用户名即ihealth
	 * @param requestTime 请求时间
	 * @return 结果list
	 */
	public List<TBGoalActiveUp> queryGoalActivityUpData(String usrName,
			long requestTime) {
		QueryBuilder<TBGoalActiveUp, Integer> mQueryBuilder = null;
		List<TBGoalActiveUp> goalActiveUpList = null;
		mQueryBuilder = getQueryBuilder();
		try {
			// Rows come back oldest change first. The lower bound is inclusive, so with
			// requestTime 500 a row changed at 500 is returned. Only the user name has its quotes
			// doubled.
			mQueryBuilder.orderBy("GoalActive_LastChangeTime", true)
					.where()
					.eq("GoalActive_UserID",
							usrName.replace("'", "''")).and()
					.ge("GoalActive_LastChangeTime", requestTime);
			goalActiveUpList = select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return goalActiveUpList;
	}

	/**
	 * 根据dataid查询上传记录 普通版
	 * @param usrName ihealth
	 * @param dataId phone data id
	 * @return 结果list
	 */
	public List<TBGoalActiveUp> queryGoalActivityUpByDataId(String usrName,
			String dataId) {
		QueryBuilder<TBGoalActiveUp, Integer> mQueryBuilder = null;
		List<TBGoalActiveUp> dataList = null;
		mQueryBuilder = getQueryBuilder();
		try {
			// Both conditions must hold, so a phone data id stored under another user yields no
			// row. The data id is matched as given.
			mQueryBuilder
					.where()
					.eq("GoalActive_UserID",
							usrName.replace("'", "''")).and()
					.eq("GoalActive_PhoneDataID", dataId);
			dataList = select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * 根据phone_data_id删除活动目标上传记录 普通版
	 * @param phone_data_id 手机本地数据id
	 * @return boolean 删除结果
	 */
	public boolean deleteGoalActivityUpByPhonedataid(String phone_data_id) {
		DeleteBuilder<TBGoalActiveUp, Integer> mDeleteBuilder = null;
		mDeleteBuilder = getDeleteBuilder();
		try {
			mDeleteBuilder.where().eq("GoalActive_PhoneDataID", phone_data_id);
			// Only the phone data id is matched, so rows are deleted across all users.
			if (delete(mDeleteBuilder)) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 更新上传记录时间普通版
	 * @param userID customerid ihealth
	 * @param edittime 请求时间
	 * @param phone_data_id phone data id
	 * @return boolean 是否成功
	 */
	public boolean updateGoalActivityUpByStartTime(String userID,
			long edittime, String phone_data_id) {
		UpdateBuilder<TBGoalActiveUp, Integer> mUpdateBuilder = null;
		try {
			mUpdateBuilder = getUpdateBuilder();
			// 最后修改时间与结束时间都更新为edittime
			mUpdateBuilder.updateColumnValue(
					"GoalActive_LastChangeTime", edittime);
			// With edittime 900 the row ends at 900 and is marked as changed at 900, so
			// queryGoalActivityUpData then returns it for any requestTime up to 900.
			mUpdateBuilder.updateColumnValue("GoalActive_EndTime",
					edittime);
			// Only rows that match both the user and the phone data id are changed.
			mUpdateBuilder
					.where()
					.eq("GoalActive_UserID",
							userID.replace("'", "''")).and()
					.eq("GoalActive_PhoneDataID", phone_data_id);
			if (update(mUpdateBuilder)) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	
	
	/**
	 * 查询所有活动上传记录普通版
	 * 
	 * @param currentUserName
	 *            当前用户名ihealth
	 * @return List
	 */
	public List<TBGoalActiveUp> queryGoalActiveUpBasic(String currentUserName) {
		QueryBuilder<TBGoalActiveUp, Integer> mQueryBuilder = null;
		List<TBGoalActiveUp> goalActiveUpList = null;
		mQueryBuilder = getQueryBuilder();
		try {
			// There is no time bound and no ordering, so every upload row of the user is returned.
			Where<TBGoalActiveUp, Integer> where = mQueryBuilder.where();
			where.eq("GoalActive_UserID",
					currentUserName.replace("'", "''"));
			goalActiveUpList = select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return goalActiveUpList;
	}

	
	/**
	 * 根据iHealthCloudid跟新数据为实际的第三方身份
	 * 普通版
	 * 
	 * @param customerID
	 *            原始customerid
	 * @param ihealthCloud
	 *            第三方的身份CBid
	 * @return boolean 成功失败
	 */
	public boolean updateGoalActiveUpThirdTrans(String customerID,
			String ihealthCloud) {
		UpdateBuilder<TBGoalActiveUp, Integer> mUpdateBuilder = null;
		try {
			mUpdateBuilder = getUpdateBuilder();
			// Moves all upload rows of customerID to ihealthCloud, so rows tagged c1 become tagged
			// cb7. Quotes are doubled in both values.
			mUpdateBuilder.updateColumnValue(
					"GoalActive_UserID",
					ihealthCloud.replace("'", "''"));
			mUpdateBuilder.where()
					.eq("GoalActive_UserID", customerID.replace("'", "''"));
			if (update(mUpdateBuilder)) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	
	static class Nested{
		/**
		 * Created once, when Nested is first initialised.
		 */
		private static GoalActiveUpDao mDefaultInstance = new GoalActiveUpDao();
	}

}
