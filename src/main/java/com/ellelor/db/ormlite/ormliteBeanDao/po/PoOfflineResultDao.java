/*
 * Keeps offline pulse-oximeter (PO) results in a local ORMLite table and answers the queries
 * around them: lookups by data ID, counts for duplicate checks, per-device lists, and paged
 * selection of rows still to upload. Most reads skip rows whose ChangeType is DELETE, and several
 * filter on the current user name from AppsDeviceParameters. getOfflineQueryBuilder holds the
 * shared upload filter, so selectDataList and selectListCount page and count the same rows.
 * insertOrUpdateByDataId replaces a record by deleting rows with the same PhoneDataID and user
 * before inserting.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.po;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResult;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * PO血氧离线数据库
 */
public class PoOfflineResultDao extends BaseDao<TBSpo2OfflineResult> {
	private String TAG = getClass().getSimpleName();
	
	public PoOfflineResultDao() {
		super(TBSpo2OfflineResult.class);
	}
	
	/**
	 * Lazy holder: class initialization creates the shared instance once, on the first getDefault
	 * call.
	 */
	static class Nested {
		private static PoOfflineResultDao mDefaultInstance = new PoOfflineResultDao();
	}
	
	public static PoOfflineResultDao getDefault() {
		return Nested.mDefaultInstance;
	}

	@Override
	public TBSpo2OfflineResult getNewObject() {
		TBSpo2OfflineResult blod = new TBSpo2OfflineResult();
		Long getTS = Method.getTS();

		// Every new object starts as STORE, the ChangeType the upload filters select, with all
		// time fields set to the same Method.getTS() value; callers override what they know.
		blod.setChangeType(ChangeType.STORE);
		blod.setLastChangeTime(getTS);
		blod.setPhoneDataID("");
		blod.setPhoneCreateTime(getTS);
		blod.setLat(AppsDeviceParameters.lat);
		blod.setLon(AppsDeviceParameters.lon);
		blod.setTimeZone((int) Method.getTimeZone());
		blod.setActivity(0);
		blod.setWave("");
		blod.setPR(0);
		blod.setResult(0);
		blod.setFlowRate(0);
		blod.setResultSource(0);
		blod.setNote("");;
		blod.setNoteTS(0L);
		blod.setMeasureTime(getTS);
		blod.setMechineType("");
		blod.setMechineDeviceID("");
		blod.setMood(0);
		blod.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
		blod.setTemp(AppsDeviceParameters.temp);
		blod.setHumidity(AppsDeviceParameters.humidity);
		blod.setPressure(AppsDeviceParameters.pressure);
		blod.setCode(AppsDeviceParameters.code);
		blod.setUsedUserid("0");
		blod.setPI(0.0F);

		return blod;
	}

	/**
	 * Returns the first row with this PhoneDataID whose ChangeType is not DELETE, from any user;
	 * null when none matches or the query throws.
	 */
	public TBSpo2OfflineResult getPoOfflineItemDataByDataID(String dataId){
		TBSpo2OfflineResult item = null;
		try {
			QueryBuilder<TBSpo2OfflineResult, Integer> queryBuilder = getDao().queryBuilder();
			queryBuilder.where().eq("PhoneDataID", dataId)
			.and().ne("ChangeType", ChangeType.DELETE);
			PreparedQuery<TBSpo2OfflineResult> query = queryBuilder.prepare();
			item = queryPoOfflineResult(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return item;
	}
	
	
	/**
	 * 查询唯一数据
	 * @param query
	 * @return
	 */
	public TBSpo2OfflineResult queryPoOfflineResult(PreparedQuery<TBSpo2OfflineResult> query){
		TBSpo2OfflineResult item = null;
		try {
			// queryForFirst gives the first matching row or null when there is none; any exception
			// also leaves null.
			item = getDao().queryForFirst(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	public long getPoOfflineResultCount(){
		long count = 0;
		try {
			QueryBuilder<TBSpo2OfflineResult, Integer> qb = getDao().queryBuilder();
			qb.orderBy("MeasureTime", false).where().eq("iHealthID", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
			.ne("ChangeType", ChangeType.DELETE);
			PreparedQuery<TBSpo2OfflineResult> query = qb.setCountOf(true).prepare();
			count = getDao().countOf(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	public long getPoOfflineResultCountByDataID(String PhoneDataID){
		long count = 0;
		try {
			QueryBuilder<TBSpo2OfflineResult, Integer> qb = getDao().queryBuilder();
			// Unlike getPoOfflineItemDataByDataID, this count includes DELETE rows and is limited
			// to the current user.
			qb.where().eq("iHealthID", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
			.eq("PhoneDataID", PhoneDataID);
			PreparedQuery<TBSpo2OfflineResult> query = qb.setCountOf(true).prepare();
			count = getDao().countOf(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * 获取离线重复数据个数
	 * 
	 * @param measuretime
	 * @param result
	 * @param pr
	 * @return
	 */
	public long getPoOfflineRepeatDataConut(long measuretime, int result, int pr) {
		long count = 0;
		try {
			QueryBuilder<TBSpo2OfflineResult, Integer> qb = getDao().queryBuilder();
			// Duplicate check: a row counts when user, MeasureTime, Result and PR all match,
			// whatever its ChangeType. Example: a stored row at time 1000 with Result 97 and PR 72
			// makes the call (1000, 97, 72) return 1.
			qb.where().eq("iHealthID", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
			.eq("MeasureTime", measuretime).and()
			.eq("Result", result).and()
			.eq("PR", pr);
			PreparedQuery<TBSpo2OfflineResult> query = qb.setCountOf(true).prepare();
			count = getDao().countOf(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	// 查询某个用户的数据的数量
		public long getPoOfflineResultCountByName(String name) {
			QueryBuilder<TBSpo2OfflineResult, Integer> qb = getQueryBuilder();
			try {
				qb.setCountOf(true);
				// Counts every row of the given name regardless of ChangeType; 0 is returned if
				// the query fails.
				qb.where().eq("iHealthID", name.replace("'", "''"));
				return qb.countOf();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return 0;
		}
	
	
	
	/**
	 * 获取所有PO离线数据
	 * 
	 * @param MechineDeviceID
	 * @return
	 */
	public List<TBSpo2OfflineResult> getPoOfflineListData(String MechineDeviceID) {

		// Returns the device's non-deleted rows in no set order; if queryList fails, its null
		// replaces this empty list.
		List<TBSpo2OfflineResult> iTemplist = new ArrayList<TBSpo2OfflineResult>();

		try {
			QueryBuilder<TBSpo2OfflineResult, Integer> qb = getDao().queryBuilder();
			qb.where().eq("MechineDeviceID", MechineDeviceID)
					.and().ne("ChangeType", ChangeType.DELETE);
			PreparedQuery<TBSpo2OfflineResult> query = qb.prepare();
			iTemplist = queryList(query);

		} catch (Exception e) {

			e.printStackTrace();
		}

		return iTemplist;
	}
	
	public List<TBSpo2OfflineResult> queryList(PreparedQuery<TBSpo2OfflineResult> query) {
		List<TBSpo2OfflineResult> iTemplist = null;
		try {
			iTemplist = getDao().query(query);
			LogUtils.i(TAG, "PO3Data_offline----cur_offline.getCount() = " + iTemplist.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iTemplist;
	}
	
	/**
	 * 将数据插入本地，并把重复的数据删除
	 * @param bean
	 * @return
	 */
	public boolean insertOrUpdateByDataId(TBSpo2OfflineResult bean) {
		boolean isSuccess = false;
    	DeleteBuilder<TBSpo2OfflineResult, Integer> db = getDeleteBuilder();
    	try {
			// Removes rows with this PhoneDataID for this user first, so saving a record again
			// leaves one copy. The insert runs only when delete reports true; otherwise false is
			// returned and the bean is not stored.
			db.where().eq("PhoneDataID", bean.getPhoneDataID())
			.and().eq("iHealthID", bean.getiHealthID().replace("'", "''"));
			if (delete(db)) {
				isSuccess = insert(bean);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * 分页显示本地未上传的数据
	 * 
	 * @param userid
	 *            用户id
	 * @param offset
	 *            跳过的条数
	 * @param limit
	 *            限制条数
	 * @param currentTime
	 *            当前的时间
	 * @param deviceIds
	 *            所有传入的deviceid
	 * @return 本地未上传需要重新上传来的数据
	 */
	public List<TBSpo2OfflineResult> selectDataList(int userid, long offset, long limit, long currentTime,
			List<String> deviceIds) {
		List<TBSpo2OfflineResult> list = null;
		try {
			QueryBuilder<TBSpo2OfflineResult, Integer> queryBuilder = getOfflineQueryBuilder(userid, currentTime, deviceIds);

			// Pages through the upload filter, newest first. For example, offset 20 and limit 10
			// return the 21st to 30th matching rows.
			queryBuilder.offset(offset).limit(limit);
			
			list = select(queryBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 组装查询的条件
	 * @param userid
	 * @param currentTime
	 * @param deviceIds
	 * @return
	 */
	public QueryBuilder<TBSpo2OfflineResult, Integer> getOfflineQueryBuilder(int userid, long currentTime,
			List<String> deviceIds) {
		// Example: with currentTime 5000, a STORE row measured at 4000 with Result 98 from a
		// listed device qualifies. The same row with Result 0 or 101, or measured at 6000, does
		// not.
		QueryBuilder<TBSpo2OfflineResult, Integer> queryBuilder = getQueryBuilder();
		try {
			// 倒序
			queryBuilder.orderBy("MeasureTime", false).where()
					// 没有当前用户id
					.raw(NOT_USED_BY_USER, usedByUserPattern(userid))
					// 小于等于当前系统时间戳
					.and().le("MeasureTime", currentTime)
					// 只取ChangeType为1的数据
					.and().eq("ChangeType", ChangeType.STORE)
					// 用户绑定了某个设备
					.and().in("MechineDeviceID", deviceIds)
					// 过滤掉PO结果异常的数据
					.and().ge("Result", 1)
					.and().le("Result", 100);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return queryBuilder;
	}
	/**
	 * 清空数据库
	 */
	public void deleteAll(){
		// No where clause is set, so the delete covers every row in the table, for all users.
		DeleteBuilder<TBSpo2OfflineResult, Integer> db = getDeleteBuilder();
		delete(db);
	}
	
	/**
	 * 查询出总的记录
	 * @param userid
	 * @param currentTime
	 * @param deviceIds
	 * @return
	 */
	public long selectListCount(int userid, long currentTime,List<String> deviceIds) {
		long itemCount = 0;
		try {
			QueryBuilder<TBSpo2OfflineResult, Integer> queryBuilder = getOfflineQueryBuilder(userid, currentTime, deviceIds);
			// Uses the same filter as selectDataList, so this count divided by the page limit and
			// rounded up gives the page count; for example, 25 rows with limit 10 need 3 pages.
			queryBuilder.setCountOf(true);
			itemCount = queryBuilder.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return itemCount;
	}
	
	
	/**
	 * 选出除了某些数据之外的其他的数据<br>
	 * changetype  为1
	 * @param userid 用户id
	 * @param currentTime 当前的时间
	 * @param deviceIds 设备id 集合
	 * @param notInPhoneDataIds 除了某些数据
	 * @return 一些集合
	 */
	public List<TBSpo2OfflineResult> selectDataListNotInSomeDataId(int userid, long currentTime, List<String> deviceIds,
			List<String> notInPhoneDataIds) {
		QueryBuilder<TBSpo2OfflineResult, Integer> queryBuilder = getQueryBuilder();
		try {
			// Same filter as getOfflineQueryBuilder, but without the Result range, and rows whose
			// PhoneDataID is in notInPhoneDataIds are left out.
			queryBuilder.orderBy("MeasureTime", false).where()
			.raw(NOT_USED_BY_USER, usedByUserPattern(userid)).and()
			.le("MeasureTime", currentTime).and()
			.eq("ChangeType", ChangeType.STORE).and()
			.in("MechineDeviceID", deviceIds).and()
			.notIn("PhoneDataID", notInPhoneDataIds);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return select(queryBuilder);
	}
	
	/**
	 * 获取最新的数据<br>
	 * 
	 * @param ihealthId
	 *            用户id
	 * @param measureTime
	 *            测量时间
	 * @param phoneDataId
	 *            手机本地生成的数据id（用于和本地的做对比）
	 * @return 对象
	 * @see #selectDataListNotInSomeDataId(int, long, List, List)
	 * 
	 */
	public TBSpo2OfflineResult selectLatestResult(String ihealthId, long measureTime, String phoneDataId) {
		QueryBuilder<TBSpo2OfflineResult, Integer> queryBuilder = getQueryBuilder();
		try {
			// Newest row of ihealthId measured at or before measureTime that is not DELETE,
			// excluding phoneDataId itself. Example: rows at 100, 200 and 300 with measureTime 250
			// give the row at 200, or the row at 100 if the one at 200 carries phoneDataId.
			queryBuilder.limit(1l).orderBy("MeasureTime", false).where()
					.le("MeasureTime", measureTime).and()
					.eq("iHealthID", ihealthId).and().ne("ChangeType", ChangeType.DELETE).and()
					.ne("PhoneDataID", phoneDataId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		List<TBSpo2OfflineResult> localMeasureDatas = select(queryBuilder);
		// null when nothing matches or select gives null.
		if (localMeasureDatas != null && localMeasureDatas.size() > 0) {
			return localMeasureDatas.get(0);
		}
		return null;
	}
}
