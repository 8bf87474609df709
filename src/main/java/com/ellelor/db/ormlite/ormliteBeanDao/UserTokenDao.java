/*
 * Stores access and refresh tokens in TBUserToken rows, matched on iHealthID.
 * UpdateAccessAndRefresh writes both tokens for the user named in
 * AppsDeviceParameters.CurrentUser_Name, so that static value must be set before the call.
 * queryTokenList loads every row for a given name into the shared query field and returns it.
 */
package com.ellelor.db.ormlite.ormliteBeanDao;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.ormbean.TBUserToken;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class UserTokenDao extends BaseDao<TBUserToken> {
	private Dao<TBUserToken, Integer> dao = getDao();
	private DataBaseHelper helper;
	private List<TBUserToken> query;

	public UserTokenDao() {
		super(TBUserToken.class);
	}

	/** 修改一个数据内容 */
	public boolean UpdateAccessAndRefresh(String accessToken, String refreshToken) {
		try {
			UpdateBuilder<TBUserToken, Integer> ub = getUpdateBuilder();
			// Both columns are set in one UPDATE, and the current user name has its single quotes
			// doubled before matching.
			ub.updateColumnValue("AccessToken", accessToken).updateColumnValue("RefreshToken", refreshToken).where()
					.eq("iHealthID", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"));
			update(ub);
			// Returns true once update(ub) completes without a SQLException, whatever that call
			// itself reports.
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static UserTokenDao getDefault() {
		return Nested.mDefaultInstance;
	}

	// 单例
	static class Nested {
		private static UserTokenDao mDefaultInstance = new UserTokenDao();
	}

	/**
	 * 获取该用户的token表数据
	 * 
	 * @return 表数据集合
	 */
	public List<TBUserToken> queryTokenList(String userName) {
		try {
			// The name has its single quotes doubled before matching, as in the update above.
			query = dao.queryBuilder().where()
					.eq("iHealthID", userName.replace("'", "''")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// After a SQLException this is the list from the previous successful call, or null if no
		// call has succeeded yet.
		return query;
	}
	

	@Override
	public TBUserToken getNewObject() {
		return null;
	}

}
