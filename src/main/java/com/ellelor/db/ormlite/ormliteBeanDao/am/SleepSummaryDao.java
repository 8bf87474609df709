/*
 * Reads and re-owns stored sleep summary rows (TBSleepSummary), keyed by
 * sleepsummary_iHealthCloud. One query takes its user from the shared static
 * AppsDeviceParameters.CurrentUser_Name instead of a parameter, so that field must be set before
 * the query is called. The other methods take the user name as an argument. Failures are printed
 * and become a null list or false.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBSleepSummary;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * <b>功能描述：</b></br>
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 *  睡眠分析计算数据存储
 * ━━━━━━━━━━━━━━━━━━━━━━━━━</br>
 */
public class SleepSummaryDao extends BaseDao<TBSleepSummary> {
	
	/**
	 * 获取单例实例
	 */
	public static  SleepSummaryDao getDefault(){
		// The holder class is initialised on the first call, so the instance is created only once.
		return Nested.mDefaultInstance;
	}
	
	@Override
	public TBSleepSummary getNewObject() {
		return null;
	}
	
	public SleepSummaryDao(){
		super(TBSleepSummary.class);
	}

	/**
	 * 根据当前用户和起止时间查询所有睡眠检查参数,普通版
	 * @param requestStartTime 请求开始时间
	 * @param requestEndTime 请求结束时间
	 * @return
	 */
	public List<TBSleepSummary> queryCheckWithSleepSummary50(
			long requestStartTime, long requestEndTime) {
		QueryBuilder<TBSleepSummary, Integer> mQueryBuilder = null;
		List<TBSleepSummary> sleepSummaryList = null;
		mQueryBuilder = getQueryBuilder();
		try {
			// Both time bounds are inclusive and apply to the start time only. With bounds 100 and
			// 200, a summary starting at 200 is kept even if it ends later, and one starting at 99
			// is dropped.
			mQueryBuilder
					.where()
					.eq("sleepsummary_iHealthCloud",
							AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
					.and().ge("sleepsummary_startime", requestStartTime).and()
					.le("sleepsummary_startime", requestEndTime);
			sleepSummaryList = select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return sleepSummaryList;
	}

	/**
	 * 查询所有睡眠参数备份数据普通版
	 * @param currentUserName 当前用户名 ihealth
	 * @return
	 */
	public List<TBSleepSummary> querySleepSummeryBasic(String currentUserName) {
		QueryBuilder<TBSleepSummary, Integer> mQueryBuilder = null;
		List<TBSleepSummary> sleepSummeryBasicList = null;
		mQueryBuilder = getQueryBuilder();
		try {
			// A null currentUserName throws NullPointerException here, and it escapes because only
			// SQLException is caught.
			String cName = currentUserName.replace("'", "''");
			Where<TBSleepSummary, Integer> where = mQueryBuilder.where();
			where.eq("sleepsummary_iHealthCloud", cName);
			sleepSummeryBasicList = select(mQueryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return sleepSummeryBasicList;
	}
	
	/**
	 * 根据iHealthCloudid跟新数据为实际的第三方身份
	 * 
	 * @param customerID
	 *            原始customerid
	 * @param ihealthCloud
	 *            第三方的身份CBid
	 * @return boolean 成功失败
	 */
	public boolean updateSleepSummeryThirdTrans(String customerID, String ihealthCloud) {
		UpdateBuilder<TBSleepSummary, Integer> mUpdateBuilder = null;
		// Quotes are doubled before the try block, so a null argument fails before any builder is
		// made.
		String ccustomerID = customerID.replace("'", "''");
		String cihealthCloud = ihealthCloud.replace("'", "''");
		try {
			mUpdateBuilder = getUpdateBuilder();
			mUpdateBuilder.updateColumnValue("sleepsummary_iHealthCloud", cihealthCloud);
			mUpdateBuilder.where().eq("sleepsummary_iHealthCloud", ccustomerID);
			// The result is true only when the inherited update reports success. Otherwise,
			// including after an SQLException, it is false.
			if (update(mUpdateBuilder)) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	static class Nested{
		private static SleepSummaryDao mDefaultInstance = new SleepSummaryDao();
	}

}
