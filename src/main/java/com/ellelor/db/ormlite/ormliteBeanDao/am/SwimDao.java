/*
 * Stores and fetches swim summary rows (TBSwim) for a user held in swim_iHealthCloud. It deletes
 * rows by phone data id or by user, lists a user's swims in a time window or in full, looks rows
 * up by the swimSection_DataID column and re-owns rows to another user id. Each method builds one
 * ORMLite statement and runs it through the inherited select, update or delete. An SQLException is
 * printed and gives a null list, false, or no effect.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBSwim;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * <b>功能描述：</b></br>
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 *  游泳汇总表
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 */
public class SwimDao extends BaseDao<TBSwim> {
	
	/**
	 * 获取单例实例
	 */
	public static  SwimDao getDefault(){
		// The JVM creates the shared instance lazily, when Nested is first touched here.
		return Nested.mDefaultInstance;
	}
	
	@Override
	public TBSwim getNewObject() {
		return null;
	}
	
	public SwimDao(){
		super(TBSwim.class);
	}
	
	/**
	 * 根据phone_data_id删除游泳数据 普通版
	 * @param phone_data_id 手机本地数据id
	 * @return boolean 删除结果
	 */
	public boolean deleteSwimByPhonedataid(String phone_data_id) {
		// Takes the delete builder straight from getDao() instead of from getDeleteBuilder(), then
		// runs it through the inherited delete like the other methods.
		DeleteBuilder<TBSwim, Integer> mDeleteBuilder = getDao()
				.deleteBuilder();
		try {

			mDeleteBuilder.where().eq("swim_PhoneDataID", phone_data_id);
			if (this.delete(mDeleteBuilder)) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	
	/**
	 * 在某一时间段中查询数据 普通版
	 * @param userID
	 * @param requestStartTime
	 * @param requestEndTime
	 * @return 结果list
	 */
	public List<TBSwim> querySwimByTime(String userID, long requestStartTime,
			long requestEndTime) {
		QueryBuilder<TBSwim, Integer> mQueryBuilder = null;
		List<TBSwim> totalTblist = null;
		mQueryBuilder = getQueryBuilder();
		try {
			// Both bounds are exclusive and apply to the end time. With bounds 100 and 200, swims
			// ending at 150 match, but those ending at exactly 100 or 200 do not. The latest end
			// comes first.
			mQueryBuilder
					.orderBy("swim_Endtime", false)
					.where()
					.eq("swim_iHealthCloud", userID.replace("'", "''"))
					.and().gt("swim_Endtime", requestStartTime).and()
					.lt("swim_Endtime", requestEndTime);
			totalTblist = select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return totalTblist;
	}
	
	/**
	 * 查询所有游泳数据普通版
	 * 
	 * @param userName
	 *            当前用户名ihealth
	 * @return List
	 */
	public List<TBSwim> querySwimDataBasic(String userName) {
		QueryBuilder<TBSwim, Integer> mQueryBuilder = null;
		List<TBSwim> swimDataList = null;
		mQueryBuilder = getQueryBuilder();
		try {
			// A null userName throws NullPointerException here, and the SQLException handler does
			// not catch it.
			String cName = userName.replace("'", "''");
			Where<TBSwim, Integer> where = mQueryBuilder.where();
			where.eq("swim_iHealthCloud", cName);
			swimDataList = select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return swimDataList;
	}

	/**
	 * 查询该次游泳的swimData 普通版
	 * @param phoneDataID 手机本地数据id
	 * @return 结果list
	 */
	public List<TBSwim> querySwimDataByDataId(String phoneDataID) {

		QueryBuilder<TBSwim, Integer> mQueryBuilder = null;
		List<TBSwim> swimDataList = null;
		mQueryBuilder = getQueryBuilder();
		try {
			// Looks the id up in swimSection_DataID across all users, with no user filter and no
			// ordering.
			mQueryBuilder.where().eq("swimSection_DataID",
					phoneDataID);
			swimDataList = select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return swimDataList;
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
	public boolean updateSwimDataThirdTrans(String customerID,
			String ihealthCloud) {
		UpdateBuilder<TBSwim, Integer> mUpdateBuilder = null;
		try {
			mUpdateBuilder = getUpdateBuilder();
			// Re-tags all swims of customerID as ihealthCloud. Quote doubling applies to both
			// values.
			mUpdateBuilder.updateColumnValue(
					"swim_iHealthCloud",
					ihealthCloud.replace("'", "''"));
			mUpdateBuilder.where()
					.eq("swim_iHealthCloud", customerID.replace("'", "''"));
			if (update(mUpdateBuilder)) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 根据iHealthCloudid删除数据
	 */
	public void deleteByiHealthId(String ihealthCloud) {
		DeleteBuilder<TBSwim, Integer> mDeleteBuilder = null;
		mDeleteBuilder = getDeleteBuilder();
		try {
			// The id is matched unchanged, without doubling quotes, and the delete outcome is
			// dropped.
			mDeleteBuilder.where().eq("swim_iHealthCloud", ihealthCloud);
			delete(mDeleteBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	static class Nested{
		private static SwimDao mDefaultInstance = new SwimDao();
	}
}
