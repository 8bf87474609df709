/*
 * Maintains UserEmail rows: adding them, updating them by entity or by id, and replacing the
 * iHealthCloud value across rows. Every method prints and swallows its exceptions, and
 * updateUserInfo is the only one that reports an outcome, as a boolean. The entity operations use
 * the raw ORMLite Dao field, while updateUserInfo uses BaseDao's update builder.
 */
package com.ellelor.db.ormlite.ormliteBeanDao;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.UserEmail;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class UserEmailDao extends BaseDao<UserEmail> {
	/**
	 * An untyped Dao, so create, update and updateId accept the UserEmail argument without generic
	 * type checks.
	 */
	Dao dao = getDao();

	public static UserEmailDao getDefault() {
		return Nested.mDefaultInstance;
	}

	static class Nested {
		private static UserEmailDao mDefaultInstance = new UserEmailDao();
	}

	public UserEmailDao() {
		super(UserEmail.class);
	}

	/**
	 * 将iHealthCloud字段由旧值更新为新值
	 * 
	 * @param oldUserId
	 * @param newUserId
	 * @return 更新是否成功
	 */
	public boolean updateUserInfo(String oldUserId, String newUserId) {
		try {
			UpdateBuilder<UserEmail, Integer> builder = getUpdateBuilder();
			builder.updateColumnValue("iHealthCloud",
					newUserId.replace("'", "''"));
			builder.where().eq("iHealthCloud", oldUserId.replace("'", "''"));
			builder.update();
			// Returns true whenever no SQLException is raised, even if no row held the old value,
			// because the row count from update() is not read.
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 向EmailUser列表中添加一个用户
	 * 
	 * @param user
	 */
	public void addUser(UserEmail user) {
		try {
			// Catches Exception rather than only SQLException, so any failure during create is
			// printed and the method returns normally.
			dao.create(user);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public UserEmail getNewObject() {
		return null;
	}

	/**
	 * Update user 自定义的一个更新方式，目前为空实现
	 * 
	 * @param user
	 */
	public void updateUserByBuilder(UserEmail user) {

	}

	/**
	 * 更新一个User信息，根据user的id
	 * 
	 * @param user
	 */
	public void updateUser(UserEmail user) {
		try {
			dao.update(user);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新一个user信息，根据user的id和更新的user
	 * 
	 * @param user
	 * @param id
	 */
	public void updateUserByID(UserEmail user, Integer id) {
		try {
			// ORMLite's updateId gives the row identified by user's current id the new id passed
			// as id.
			dao.updateId(user, id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
