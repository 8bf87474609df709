/*
 * Runs each SyncInfoDao operation (adding a record, finding one by user name, updating a sync
 * time) inside a transaction on DataBaseHelper's connection source. A SQLException is printed, and
 * the method then returns false or null.
 */
package com.ellelor.utils;

import com.ellelor.db.ormlite.BaseOrmUtils;
import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.ormbean.TBSyncInfo;
import com.ellelor.db.ormlite.ormliteBeanDao.SyncInfoDao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public class SyncInfoDataBaseUtils extends BaseOrmUtils {

	public static SyncInfoDataBaseUtils getDefault() {
		return Nested.mDefaultInstance;
	}

	/**
	 * Holder class: the single instance is created when getDefault first reads this field, and the
	 * JVM's class initialization makes that happen once across threads.
	 */
	static class Nested {
		private static SyncInfoDataBaseUtils mDefaultInstance = new SyncInfoDataBaseUtils();
	}

	public boolean addTBSyncInfo(final TBSyncInfo tbSyncInfo) {
		boolean isSuccess = false;
		try {
			// callInTransaction commits when call returns and rolls back if it throws.
			isSuccess = TransactionManager.callInTransaction(
					DataBaseHelper.getInstance().getCS(),
					new Callable<Boolean>() {
						@Override
						public Boolean call() {
							return SyncInfoDao.getDefault().addTBSyncInfo(tbSyncInfo);
						}
					});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public TBSyncInfo selelctSyncInfoByUserName(
			final String userName) {
		TBSyncInfo tbSyncInfo = null;
		try {
			tbSyncInfo = TransactionManager.callInTransaction(
					DataBaseHelper.getInstance().getCS(),
					new Callable<TBSyncInfo>() {
						@Override
						public TBSyncInfo call() {
							return SyncInfoDao.getDefault().selelctSyncInfoByUserName(userName);
						}
					});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tbSyncInfo;
	}

	public boolean updateSyncTime(
			final String columnName, final long syncTime, final String userName) {
		boolean isSuccess = false;
		try {
			isSuccess = TransactionManager.callInTransaction(
					DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
						@Override
						public Boolean call() {
							return SyncInfoDao.getDefault().updateSyncTime(columnName,syncTime,userName);
						}
					});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
}
