/*
 * Reads and writes TBUserInfo rows, matched mostly on UserName, keeping the passWord field
 * encrypted with AesEncode in storage but plain in memory. The overridden insert, update and
 * insertOrUpdate methods encrypt the password, hand the object to BaseDao, then decrypt it again
 * so the caller's object stays readable. Most list queries pass their results through
 * decodeQueryListPwd. Each list method overwrites the shared query field and returns it, so a
 * failed query returns the previous contents. Other methods update single columns such as
 * LastTime, Weight, cloudUserMac and User_NationChoose.
 */
package com.ellelor.db.ormlite.ormliteBeanDao;

import android.text.TextUtils;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.log.LogUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.encode.aes.AesEncode;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class UserInfoDao extends BaseDao<TBUserInfo> {
	private Dao<TBUserInfo, Integer> dao = getDao();
	/**
	 * Shared by every query method and by decodeQueryListPwd, which decrypts whatever this field
	 * holds; a method's result stays valid only until the next query call.
	 */
	private List<TBUserInfo> query;

	public static UserInfoDao getDefault() {
		return Nested.mDefaultInstance;
	}

	static class Nested {
		private static UserInfoDao mDefaultInstance = new UserInfoDao();
	}

	public UserInfoDao() {
		super(TBUserInfo.class);
	}

	/** 删除UserDao表内信息 */
	public boolean deleteUnit(String userName) {
		boolean b = false;
		try {
			getDeleteBuilder().where().eq("UserName", userName.replace("'", "''"));
			b = delete(getDeleteBuilder());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 根据用户id，查询username
	 * 
	 * @param userId
	 *            : 用户id
	 * @return : username
	 */
	public String getUserinfoNameById(int userId) {
		try {
			// UserId is compared as an int. When there is no match or a SQLException occurs, the
			// method returns an empty string rather than null.
			List<TBUserInfo> list = dao.queryBuilder().where()
					.eq("UserId", userId).query();
			if (ListUtils.isAvailableList(list)) {
				LogUtils.i("haha", list.get(0).toString());
				return list.get(0).getUserName();
			} else {
				return "";
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 查询用户列表(可自行过滤未登出用户）
	 * 
	 * @return 用户表数据列表
	 */
	public List<TBUserInfo> queryUserListNotLogOut(String uname) {
		try {
			// isLogOut values other than 2 count as not logged out, so only rows with the value 2
			// are left out.
			query = dao.queryBuilder().where()
					.eq("UserName", uname.replace("'", "''")).and()
					.ne("isLogOut", 2).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Decrypts the passwords of the listed rows in place, so the caller receives plain text.
		decodeQueryListPwd();
		return query;
	}

	/**
	 * 查询未登出的用户列表
	 * 
	 * @return 用户表数据列表
	 */
	public List<TBUserInfo> queryUserListNotLogOut() {
		try {
			// Uses the same isLogOut filter as the overload above, without restricting UserName,
			// so not-logged-out rows of all users are returned.
			query = dao.queryBuilder().where().ne("isLogOut", 2).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		decodeQueryListPwd();
		return query;
	}

	/** 删除UserDao表内信息 */
	public boolean deleteUserInfo(String userName) {
		boolean b = false;
		try {
			DeleteBuilder<TBUserInfo, Integer> deleteBuilder = getDeleteBuilder();
			deleteBuilder.where().eq("UserName", userName.replace("'", "''"));
			b = delete(deleteBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 根据用户名查询用户列表
	 * 
	 * @param uname
	 * @return 用户表数据列表
	 */
	public List<TBUserInfo> queryUserList(String uname) {
		try {
			query = dao.queryBuilder().where()
					.eq("UserName", uname.replace("'", "''")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		decodeQueryListPwd();
		return query;
	}

	/**
	 * Decrypts each row's password in the query field in place. It returns at once for a null or
	 * empty list and skips rows whose passWord is empty, so those are never passed to decrypt.
	 */
	private void decodeQueryListPwd() {
		if (!ListUtils.isAvailableList(query)) {
			return;
		}
		for (TBUserInfo tbUserInfo : query) {
			if (!TextUtils.isEmpty(tbUserInfo.passWord)) {
				decriptUserInfoPwd(tbUserInfo);
			}
		}
	}

	/**
	 * 获取用户表中的所有数据
	 * 
	 * @return 用户表数据列表
	 */
	public List<TBUserInfo> queryUserList() {
		try {
			// Loads every row of the table with no filter.
			query = dao.queryBuilder().query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		decodeQueryListPwd();
		return query;
	}

	/** 修改一个数据内容 */
	public boolean updateUserLastTime(String UserName, TBUserInfo user) {
		// ret stays 0 if the update throws, and that 0 is what completeDao then receives.
		int ret = 0;
		UpdateBuilder<TBUserInfo, Integer> ub = dao.updateBuilder();
		try {
			ub.updateColumnValue("LastTime", user.getLastTime()).where()
					.eq("UserName", UserName.replace("'", "''"));
			ret = ub.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return completeDao(ret);
	}

	/**
	 * 去除该用户的AM绑定信息
	 * 
	 * @param UserName
	 */
	public void removeUserInofAmMac(String UserName) {
		UpdateBuilder<TBUserInfo, Integer> ub = dao.updateBuilder();
		try {
			// Clears the binding by writing an empty string, not SQL NULL.
			ub.updateColumnValue("cloudUserMac", "").where()
					.eq("UserName", UserName.replace("'", "''"));
			ub.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据用户名修改体重
	 * 
	 * @param userId
	 * @param newWeight
	 * @return
	 */
	public boolean updateUserWeight(String userId, float newWeight) {
		try {
			UpdateBuilder<TBUserInfo, Integer> updateBuilder = getUpdateBuilder();
			updateBuilder.updateColumnValue("Weight", newWeight);
			// userId is matched against UserName without doubling its quotes, and the result comes
			// from BaseDao's update(UpdateBuilder) rather than from completeDao.
			updateBuilder.where().eq("UserName", userId);
			return update(updateBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 更新账号国家信息
	 * 
	 * @param userName
	 * @param nationChoose
	 * @return
	 */
	public boolean updateUserNationChoose(String userName, String nationChoose) {
		int ret = 0;
		UpdateBuilder<TBUserInfo, Integer> ub = getUpdateBuilder();
		try {
			// Both the nation value and the matched user name have their single quotes doubled
			// before being passed to the builder.
			ub.updateColumnValue("User_NationChoose",
					nationChoose.replace("'", "''")).where()
					.eq("UserName", userName.replace("'", "''"));
			ret = ub.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return completeDao(ret);
	}

	/**
	 * 更新AM的绑定
	 * 
	 * @param userName
	 * @param cloudUserAmMac
	 * @return
	 */
	public boolean updateCloudUserMac(String userName, String cloudUserAmMac) {
		int ret = 0;
		// Unlike updateCloudUserMacSetMacNull, this writes the MAC only to the named user's rows
		// and leaves other users holding the same value unchanged.
		UpdateBuilder<TBUserInfo, Integer> ub = dao.updateBuilder();
		try {
			ub.updateColumnValue("cloudUserMac", cloudUserAmMac).where()
					.eq("UserName", userName.replace("'", "''"));
			ret = ub.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return completeDao(ret);
	}

	/**
	 * 全部置null：去除AM的绑定 并更新
	 * 
	 * @param userName
	 * @param cloudUserAmMac
	 * @return
	 */
	public boolean updateCloudUserMacSetMacNull(String userName,
			String cloudUserAmMac) {
		int ret = 0;
		UpdateBuilder<TBUserInfo, Integer> ub = dao.updateBuilder();
		try {
			// Empties cloudUserMac for every other user bound to the same MAC, meaning rows whose
			// UserName differs and whose cloudUserMac equals cloudUserAmMac. For example, if users
			// A and B both hold M, calling with A and M clears B's value and leaves A's.
			ub.updateColumnValue("cloudUserMac", "").where()
					.ne("UserName", userName.replace("'", "''")).and()
					.eq("cloudUserMac", cloudUserAmMac);
			ret = ub.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return completeDao(ret);
	}

	/**
	 * 获取该用户的身高
	 * 
	 * @param UserName
	 * @return
	 */
	public int getUserHeight(String UserName) {

		// Goes through queryUserList, so it also decrypts passwords and overwrites the query
		// field. Only the first matching row's height is used, and 0 means no row was found.
		List<TBUserInfo> list = queryUserList(UserName);
		if (list != null && list.size() > 0) {
			return list.get(0).getHeight();
		} else {
			LogUtils.e(this, "没有发现该用户！");
			return 0;
		}

	}

	/**
	 * 获取该用户的用户信息(AM) 包括 性别 生日 身高 体重
	 * 
	 * @param userName
	 * @return
	 */
	public List<TBUserInfo> getUserInfoForAM(String userName) {
		QueryBuilder<TBUserInfo, Integer> queryBuilder = getQueryBuilder();
		try {
			// Only these six columns are loaded, so fields such as UserName are not filled in the
			// returned objects.
			queryBuilder.selectColumns("cloudUserMac", "BirthDay", "Height",
					"Weight", "Gender", "ActivityLevel").where()
					.eq("UserName", userName.replace("'", "''"));
		query = select(queryBuilder);
		decodeQueryListPwd();
		return query;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Reached only when building the where clause throws a SQLException.
		return null;
	}

	/**
	 * 获取该用户的国家信息
	 * 
	 * @param userName
	 *            用户username
	 * @return 用户国家信息
	 */
	public String getUserNation(String userName) {
		QueryBuilder<TBUserInfo, Integer> queryBuilder = getQueryBuilder();
		try {
			queryBuilder.selectColumns("Nation").where()
					.eq("UserName", userName.replace("'", "''"));
			query = select(queryBuilder);
			if (ListUtils.isAvailableList(query)) {
				// Reads the nation field of the first row directly; the method returns null when
				// there is no row or when a SQLException occurs.
				return query.get(0).nation;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 数据库版本11，TB_BPOfflineResult表增加isChecked列，默认值为2
	 */
	public void addColumnForDataBaseVersion11() {
		try {
			// Runs raw ALTER TABLE SQL through this DAO on the TB_BPOfflineResult table; an
			// SQLException, such as one raised when the column already exists, is printed and
			// ignored.
			getDao()
					.executeRaw(
							"ALTER TABLE TB_BPOfflineResult ADD COLUMN isChecked INTEGER DEFAULT 2 ;");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces passWord with its encrypted form in place; null or empty passwords are left as they
	 * are.
	 */
	public void encryptPassword(TBUserInfo item) {
		if (TextUtils.isEmpty(item.passWord)){
			return;
		}
		item.passWord = AesEncode.getInstance().encrypt(item.passWord);

	}

	@Override
	public boolean update(TBUserInfo info) {
		// The order is encrypt, save, then decrypt, so the stored row holds the encrypted text
		// while the caller's object ends up holding the plain text again.
		encryptPassword(info);
		boolean update = super.update(info);
		decriptUserInfoPwd(info);
		return update;
	}

	private void decriptUserInfoPwd(TBUserInfo item) {
		// Overwrites passWord with the result of decrypting it.
		item.passWord = AesEncode.getInstance().decrypt(item.passWord);
	}

	@Override
	public boolean insert(TBUserInfo t) {
		encryptPassword(t);
		boolean  insert = super.insert(t);
		decriptUserInfoPwd(t);
		return insert;
	}

	@Override
	public boolean insertOrUpdate(List<TBUserInfo> ts) {
		// Every item is encrypted before the single batch call and decrypted after it, so the rows
		// are written encrypted and the caller's list holds plain text again.
		for (TBUserInfo tbUserInfo : ts) {
			encryptPassword(tbUserInfo);
		}
		boolean insertOrUpdate = super.insertOrUpdate(ts);
		for (TBUserInfo tbUserInfo : ts) {
			decriptUserInfoPwd(tbUserInfo);
		}
		return insertOrUpdate;
	}

	@Override
	public boolean insertOrUpdate(TBUserInfo t) {
		encryptPassword(t);
		boolean  insert = super.insertOrUpdate(t);
		decriptUserInfoPwd(t);
		return insert;
	}

	@Override
	public TBUserInfo getNewObject() {
		return null;
	}
}
