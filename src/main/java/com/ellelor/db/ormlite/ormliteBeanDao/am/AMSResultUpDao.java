/*
 * Reads, deletes and re-owns upload records of type TBAMSResultUp through the query, delete and
 * update builders that BaseDao supplies. Each method filters on the user column ihealthCloud or on
 * the phone data id column, then passes the builder to the inherited select, delete or update
 * call. An SQLException is printed and becomes a null list or a false result. One shared instance
 * is reached through getDefault.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBAMSResultUp;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * <b>功能描述：</b></br>
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 * ・上傳表記錄DAO</br>
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 */
public class AMSResultUpDao extends BaseDao<TBAMSResultUp> {
	
	/**
	 * 获取单例实例
	 */
	public static  AMSResultUpDao getDefault(){
		// The JVM initialises the holder class Nested on the first call here, so the instance is
		// created lazily and only once, and later calls get the same object.
		return Nested.mDefaultInstance;
	}
	
	@Override
	public TBAMSResultUp getNewObject() {
		// This table has no template record, so the result is always null.
		return null;
	}
	
	public AMSResultUpDao(){
		super(TBAMSResultUp.class);
	}
	
	/**
	 * 根据用戶id和最後更新時間查询睡眠上传记录普通版
	 * 
	 * @param AmCurrUserName 当前用户名ihealth
	 * @param TB_amsLastChangeTime 最後更新時間下限
	 * 
	 * @return List<TBAMSResultUp>
	 */
	public List<TBAMSResultUp> queryAmSleepDetailUpReportData(String AmCurrUserName, long TB_amsLastChangeTime) {
		QueryBuilder<TBAMSResultUp, Integer> mQueryBuilder = null;
		List<TBAMSResultUp> sleepList = null;
		mQueryBuilder = this.getQueryBuilder();
		try {
			// Rows come back oldest change first. The lower bound is inclusive, so a record
			// changed exactly at TB_amsLastChangeTime is returned. Each single quote in the user
			// name is doubled before matching, so a'b becomes a''b.
			mQueryBuilder.orderBy("TB_amsLastChangeTime", true).where().eq("ihealthCloud", AmCurrUserName.replace("'", "''")).and()
					.ge("TB_amsLastChangeTime", TB_amsLastChangeTime);
			sleepList = this.select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// This stays null if an SQLException was thrown, so callers must handle a null result.
		return sleepList;
	}

	/**
	 * 根据phone_data_id删除睡眠上传记录普通版
	 * @param phone_data_id 手机本地数据id
	 * @return boolean 删除结果
	 */
	public boolean deleteAmSleepDetailUpByPhonedataid(String phone_data_id) {
		DeleteBuilder<TBAMSResultUp, Integer> mDeleteBuilder = null;
		mDeleteBuilder = this.getDeleteBuilder();
		try {
			mDeleteBuilder.where().eq("TB_amsPhoneDataID", phone_data_id);
			// The result is true only when the inherited delete reports success. A false outcome
			// and an SQLException both end in false.
			if (this.delete(mDeleteBuilder)) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取所有睡眠上传记录普通版
	 * @param currentUserName 当前用户名ihealth
	 * @return
	 */
	public List<TBAMSResultUp> queryAmSleepDetailReportUpBasic(String currentUserName) {
		QueryBuilder<TBAMSResultUp, Integer> mQueryBuilder = null;
		List<TBAMSResultUp> sleepDetailReportUpList = null;
		mQueryBuilder = this.getQueryBuilder();
		try {
			Where<TBAMSResultUp, Integer> where = mQueryBuilder.where();
			where.eq("ihealthCloud", currentUserName.replace("'", "''"));
			sleepDetailReportUpList = this.select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return sleepDetailReportUpList;
	}

	/**
	 * 根据用戶id跟新为实际的第三方身份普通版
	 * @param customerID 原始customerid
	 * @param ihealthCloud 第三方的身份CBid
	 * @return boolean 成功失败
	 */
	public boolean updateAmSleepDetailReportUpThirdTrans(String customerID, String ihealthCloud) {
		UpdateBuilder<TBAMSResultUp, Integer> mUpdateBuilder = null;
		try {
			mUpdateBuilder = this.getUpdateBuilder();
			// Moves every row owned by customerID to ihealthCloud, so rows tagged c1 become tagged
			// cb7. Both values have their quotes doubled first. A null argument throws
			// NullPointerException, which the SQLException handler does not catch.
			mUpdateBuilder.updateColumnValue("ihealthCloud", ihealthCloud.replace("'", "''"));
			mUpdateBuilder.where().eq("ihealthCloud", customerID.replace("'", "''"));
			if (this.update(mUpdateBuilder)) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 根据iHealthCloudid删除上传记录
	 */
	public void deleteByiHealthId(String ihealthCloud) {
		DeleteBuilder<TBAMSResultUp, Integer> mDeleteBuilder = null;
		mDeleteBuilder = getDeleteBuilder();
		try {
			// The id is matched as given, without doubling quotes, and the delete outcome is
			// discarded, so a failure shows only in the printed trace.
			mDeleteBuilder.where().eq("ihealthCloud", ihealthCloud);
			delete(mDeleteBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	static class Nested{
		/**
		 * This object is created when Nested is first initialised. The constructor stays public,
		 * so callers can still make other instances with new.
		 */
		private static AMSResultUpDao mDefaultInstance = new AMSResultUpDao();
	}
	
	
}
