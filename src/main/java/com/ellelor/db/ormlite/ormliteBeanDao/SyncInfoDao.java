/*
 * Stores and reads per-user sync records in TBSyncInfo, matched on the iHealthID column. Callers
 * add a record with addTBSyncInfo, fetch the first matching record by user name, and set one named
 * column to a long value for that user. Failures are printed and reported as null or false.
 * getNewObject yields null, and one shared instance is reached through getDefault.
 */
package com.ellelor.db.ormlite.ormliteBeanDao;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.TBSyncInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class SyncInfoDao extends BaseDao<TBSyncInfo> {
	/**
	 * A raw ORMLite Dao taken from BaseDao when the object is built; updateSyncTime creates its
	 * UpdateBuilder from it.
	 */
	private Dao<TBSyncInfo, Integer> dao = getDao();

	public static SyncInfoDao getDefault() {
		return Nested.mDefaultInstance;
	}

	static class Nested {
		private static SyncInfoDao mDefaultInstance = new SyncInfoDao();
	}

	public SyncInfoDao() {
		super(TBSyncInfo.class);
	}

	public boolean addTBSyncInfo(TBSyncInfo syncInfo) {
		return insert(syncInfo);
	}

	public TBSyncInfo selelctSyncInfoByUserName(String userName) {
		try {
			QueryBuilder<TBSyncInfo, Integer> queryBuilder = getQueryBuilder();
			queryBuilder.where().eq("iHealthID", userName);
			List<TBSyncInfo> list = select(queryBuilder);
			// When several rows share the name, only the first one returned is used; when there
			// are none, the method returns null.
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 将该用户记录中指定列的值更新为value
	public boolean updateSyncTime(String name, long value, String userName) {
		try {
			UpdateBuilder<TBSyncInfo, Integer> ub = dao.updateBuilder();
			ub.updateColumnValue(name, value);
			// The user name is compared after each single quote is doubled, so a'b becomes a''b,
			// while the column name given in name is used as is.
			ub.where().eq("iHealthID", userName.replace("'", "''"));
			return completeDao(ub.update());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public TBSyncInfo getNewObject() {
		return null;
	}
}
