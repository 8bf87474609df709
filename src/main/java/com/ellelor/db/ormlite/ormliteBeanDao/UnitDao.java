/*
 * Reads and deletes unit-preference rows (TBUnit), matched on the UserName column. queryUnitList
 * runs its query inside AsyncTransaction. queryUnitListByTS loads only the LengthUnit column,
 * sorted by LengthUnitTS in ascending order. The two delete methods remove every row for a user.
 * Both query methods write into the shared query field and return it, so a failed query hands back
 * whatever an earlier call left there, or null before any call has succeeded.
 */
package com.ellelor.db.ormlite.ormliteBeanDao;

import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class UnitDao extends BaseDao<TBUnit> {
	/**
	 * A raw ORMLite Dao from BaseDao, used directly by both query methods.
	 */
	private Dao<TBUnit, Integer> dao = getDao();
	private DataBaseHelper helper;
	/**
	 * Holds the latest query result between calls instead of being a local variable, so a method
	 * that fails returns the previous result.
	 */
	List<TBUnit> query;

	public UnitDao() {
		super(TBUnit.class);
	}

	/** 删除unitDao表内信息 */
	public boolean deleteUnit(String userName) {
		boolean b = false;
		try {
			DeleteBuilder<TBUnit, Integer> deleteBuilder = getDeleteBuilder();
			// deleteUnit matches on the name with single quotes doubled, while deleteByiHealthId
			// below matches the same column with the string unchanged.
			deleteBuilder.where()
					.eq("UserName", userName.replace("'", "''"));
			b = delete(deleteBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return b;
	}

	public static UnitDao getDefault() {
		return Nested.mDefaultInstance;
	}

	/**
	 * 获取unitDao表数据
	 * 
	 * @return 表数据集合
	 */
	public List<TBUnit> queryUnitList(final String name) {
		// The Callable's return value becomes the method's result. Because call() catches the
		// SQLException itself, a failed query returns the earlier value of query.
		List<TBUnit> queryUnit = AsyncTransaction.getDefault()
				.callInTransaction(new Callable<List<TBUnit>>() {
					@Override
					public List<TBUnit> call() {
						try {
							query = dao
									.queryBuilder()
									.where()
									.eq("UserName",
											name.replace("'", "''")).query();
						} catch (SQLException e) {
							e.printStackTrace();
						}
						return query;
					}
				});
		return queryUnit;
	}

	/**
	 * 根据时间排序获取unitDao表数据
	 * 
	 * @return 表数据集合
	 */
	public List<TBUnit> queryUnitListByTS(String userName) {
		try {
			// Only LengthUnit is selected, so no other columns are loaded into the returned
			// objects; ascending order puts the oldest LengthUnitTS first.
			query = dao.queryBuilder().selectColumns("LengthUnit")
					.orderBy("LengthUnitTS", true).where()
					.eq("UserName", userName.replace("'", "''")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return query;
	}

	public void deleteByiHealthId(String iHealthId) {
		DeleteBuilder<TBUnit, Integer> deleteBuilder = getDeleteBuilder();
		try {
			deleteBuilder.where().eq("UserName", iHealthId);
			delete(deleteBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public TBUnit getNewObject() {
		return null;
	}

	// 单例
	static class Nested {
		private static UnitDao mDefaultInstance = new UnitDao();
	}

}
