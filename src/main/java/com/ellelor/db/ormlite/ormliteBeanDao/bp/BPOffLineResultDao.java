/*
 * Reads and writes blood-pressure rows of TBBPOffLineResult through the ORMLite Dao that BaseDao
 * supplies, and one shared instance is reached via getDefault. Each finder builds a QueryBuilder,
 * UpdateBuilder or DeleteBuilder against string column names and hands it to the thin wrappers
 * add, query, queryList, update and delete, which pass straight to BaseDao. Rows are soft-deleted
 * by setting bpOfflinechangeType to ChangeType.DELETE, and the device-based lookups and the count
 * filter those rows out with ne. Past the wrappers, each method catches failures, prints the stack
 * trace and falls back to null, false, 0 or an empty list rather than throwing.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.bp;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResult;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BPOffLineResultDao extends BaseDao<TBBPOffLineResult> {

	/**
	 * Holder class: the JVM builds mDefaultInstance only when Nested is first initialised, which
	 * happens on the first getDefault call, so the shared instance is created lazily without
	 * explicit locking.
	 */
	static class Nested {
		private static BPOffLineResultDao mDefaultInstance = new BPOffLineResultDao(TBBPOffLineResult.class);
	}
	
	public static BPOffLineResultDao getDefault() {
		return Nested.mDefaultInstance;
	}
	
	/**
	 * 构造方法
	 */
	public BPOffLineResultDao(Class<TBBPOffLineResult> clazz) {
		super(clazz);
	}

	/** 增加单条记录 */
	public boolean add(TBBPOffLineResult objClass) {
		return insert(objClass);
		}
	
	/** 删除单条记录 */
	@Override
	public boolean delete(DeleteBuilder<TBBPOffLineResult, Integer> dbBuilder) {
		return super.delete(dbBuilder);
	}
	/** 查询单条记录 */
	@Override
	public TBBPOffLineResult query(PreparedQuery<TBBPOffLineResult> query) {
		return super.query(query);
	}
	/** 查询多条记录 */
	public List<TBBPOffLineResult> queryList(QueryBuilder<TBBPOffLineResult, Integer> dbBuilder) {
		return select(dbBuilder);
	}
	/** 更新单条记录 */
	@Override
	public boolean update(UpdateBuilder<TBBPOffLineResult, Integer> dbBuilder) {
		return super.update(dbBuilder);
	}

	@Override
	public TBBPOffLineResult getNewObject() {
		return null;
	}
	
	
	
	/**
	 * Looks up a row by bpOfflineDataID alone, regardless of owner or change type; if building or
	 * running the query throws, null is returned.
	 */
	public TBBPOffLineResult getBPItemDataOffline(String itemDBID){
		TBBPOffLineResult item = null;
		try {
			QueryBuilder<TBBPOffLineResult, Integer> mQueryBuilder = getDao()
					.queryBuilder();
			mQueryBuilder.where().eq("bpOfflineDataID", itemDBID);
			item = query(mQueryBuilder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * 根据dataid更新userid、修改时间，并将changeType设为2
	 * @param mDataId
	 * @param mUserid
	 * @param lastChangeTime
	 * @return
	 */
	public boolean updateBPOfflineByUserdUserid(String mDataId, String mUserid,long lastChangeTime) {
		try {
			UpdateBuilder<TBBPOffLineResult, Integer> mUpdateBuilder = getDao().updateBuilder();
	        mUpdateBuilder.where().eq("bpOfflineDataID", mDataId);
	        mUpdateBuilder.updateColumnValue("bpOfflineUsedUserid", mUserid);
	        mUpdateBuilder.updateColumnValue("bpOfflineLastChangeTime", lastChangeTime);
	        // Marking the row with ChangeType.DELETE hides it from getBPOfflineDataByDeviceId, the
	        // paged query and getTotalBPOfflineCount, which all exclude that value, while the row
	        // itself stays in the table.
	        mUpdateBuilder.updateColumnValue("bpOfflinechangeType", ChangeType.DELETE);
	        return update(mUpdateBuilder);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 根据dataid和用户删除，出错时返回 false
	 * @param mDataID
	 * @param mUserID
	 * @return
	 */
	public boolean deleteBpOfflineByDataIdAndiHealthCloud(String mDataID,
			String mUserID) {
		try {
			DeleteBuilder<TBBPOffLineResult, Integer> mDeleteBuilder = getDao()
					.deleteBuilder();
			// Both the data id and the bpOfflineiHealthCloud owner must match, so the same data id
			// stored under another owner is left in place.
			mDeleteBuilder.where().eq("bpOfflineDataID", mDataID).and()
					.eq("bpOfflineiHealthCloud", mUserID);
			return delete(mDeleteBuilder);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 根据用户名获取所有bpdata
	 * @param mUserName
	 * @return
	 */
	public List<TBBPOffLineResult> getBPOfflineDataByiHealthCloud(String mUserName) {
		// Starts as an empty list so a failed query still returns a non-null result.
		List<TBBPOffLineResult> list_item = new ArrayList<TBBPOffLineResult>();
		try {
			QueryBuilder<TBBPOffLineResult, Integer> mQueryBuilder = getDao()
					.queryBuilder();
			mQueryBuilder.where().eq("bpOfflineiHealthCloud", mUserName);
			list_item = queryList(mQueryBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list_item;
	}
	
	/**
	 * 更新
	 * @param mUserid
	 * @param mNewUserid
	 * @return
	 */
	public boolean updateBpOfflineiHealthCloud(String mUserid, String mNewUserid) {
		try {
			UpdateBuilder<TBBPOffLineResult, Integer> mUpdateBuilder = getDao().updateBuilder();
	        // Moves every row owned by mUserid to mNewUserid in one statement; the where clause
	        // and the set both name bpOfflineiHealthCloud, matching on the old value and writing
	        // the new one.
	        mUpdateBuilder.where().eq("bpOfflineiHealthCloud", mUserid);
	        mUpdateBuilder.updateColumnValue("bpOfflineiHealthCloud", mNewUserid);
	        return update(mUpdateBuilder);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        
	}
	
	/**
	 * 根据设备id获取血压测量数据（changeType不为2）
	 * @param mDeviceId
	 * @return
	 */
	public List<TBBPOffLineResult> getBPOfflineDataByDeviceId(String mDeviceId) {
		List<TBBPOffLineResult> list_item = new ArrayList<TBBPOffLineResult>();
		try {
			QueryBuilder<TBBPOffLineResult, Integer> mQueryBuilder = getDao()
					.queryBuilder();
			// Returns the device's rows for all owners, skipping those marked ChangeType.DELETE.
			mQueryBuilder.where().
			eq("bpOfflinemDeviceID", mDeviceId)
			.and()
			.ne("bpOfflinechangeType", ChangeType.DELETE);
			list_item = queryList(mQueryBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list_item;
	}
	/**
	 * 获取当前用户血压测量数据条数
	 * @param mDeviceId
	 * @return
	 */
	public long getTotalBPOfflineCount(List<String> mDeviceId) {
		try {
			QueryBuilder<TBBPOffLineResult, Integer> mQueryBuilder = getDao()
					.queryBuilder();
			mQueryBuilder.where()
			.ne("bpOfflinechangeType", ChangeType.DELETE)
			.and()
			.in("bpOfflinemDeviceID", mDeviceId)
			.and()
			.like("bpOfflineUsedUserid", "%"+AppsDeviceParameters.CurrentUser_UserID+"%")
			;
			// setCountOf(true) turns the prepared statement into a COUNT query, which getCount
			// runs; a failure here or inside getCount yields 0.
			return getCount(mQueryBuilder.setCountOf(true).prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public long getCount(PreparedQuery<TBBPOffLineResult> preparedQuery){
		long count = 0;
		try {
			// countOf runs the prepared count query; an exception leaves count at 0, so callers
			// see the same result as for no matching rows.
			count = getDao().countOf(preparedQuery);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * 分页获取血压测量数据
	 * @param mLoadCount
	 * @param mPageSize
	 * @param mDeviceIds
	 * @param mLastChangeDate
	 * @return
	 */
	public List<TBBPOffLineResult> getBPOfflineDataByDeviceIdAndPageSize(int mLoadCount,int mPageSize,
			List<String> mDeviceIds ,long mLastChangeDate){
		List<TBBPOffLineResult> list_item = new ArrayList<TBBPOffLineResult>();
		try {
			QueryBuilder<TBBPOffLineResult, Integer> mQueryBuilder = getDao()
					.queryBuilder();
			// offset skips mLoadCount matching rows and limit caps the page at mPageSize; for
			// example, mLoadCount 20 and mPageSize 10 return matches 21 to 30. No orderBy is set
			// here, so which rows fall on each page is left to the database.
			mQueryBuilder.offset((long) (mLoadCount)).limit((long) (mPageSize))
			
			.where()
			.ne("bpOfflinechangeType", ChangeType.DELETE)
			.and()
			.le("bpOfflineMeasureDate", mLastChangeDate)
			.and()
			.in("bpOfflinemDeviceID", mDeviceIds);
			list_item = queryList(mQueryBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list_item;
	}
	
	/**
	 * 获取当前用户血压测量数据
	 * @param mDeviceId
	 * @param mLastChangeDate
	 * @return
	 */
	public List<TBBPOffLineResult> getBPOfflineDataByDeviceId(String mDeviceId ,long mLastChangeDate){
		List<TBBPOffLineResult> list_item = new ArrayList<TBBPOffLineResult>();
		try {
			QueryBuilder<TBBPOffLineResult, Integer> mQueryBuilder = getDao()
					.queryBuilder();
			// Narrows the device's rows to the owner named by
			// AppsDeviceParameters.CurrentUser_Name, with single quotes doubled before comparison,
			// and to measure dates no later than mLastChangeDate.
			mQueryBuilder.where()
			.eq("bpOfflinemDeviceID", mDeviceId)
			.and()
			.ne("bpOfflinechangeType", ChangeType.DELETE)
			.and()
			.eq("bpOfflineiHealthCloud", AppsDeviceParameters.CurrentUser_Name.replace("'", "''"))
			.and()
			.le("bpOfflineMeasureDate", mLastChangeDate);
			list_item = queryList(mQueryBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list_item;
	}
	
	/**
	 * 根据dataid，更新userid
	 * @param mDataId
	 * @param mUserid
	 * @param lastChangeTime
	 * @return
	 */
	public boolean updateBPOfflineByDataId(String mDataId, String mUserid,long lastChangeTime) {
		try {
			UpdateBuilder<TBBPOffLineResult, Integer> mUpdateBuilder = getDao().updateBuilder();
	        // Performs the same update as updateBPOfflineByUserdUserid, but bpOfflinechangeType is
	        // left untouched, so the row stays visible to the device queries.
	        mUpdateBuilder.where().eq("bpOfflineDataID", mDataId);
	        mUpdateBuilder.updateColumnValue("bpOfflineUsedUserid", mUserid);
	        mUpdateBuilder.updateColumnValue("bpOfflineLastChangeTime", lastChangeTime);
	        return update(mUpdateBuilder);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 获取单条血压测量数据
	 * @param mDataId
	 * @param mUserid
	 * @return
	 */
	public TBBPOffLineResult getBpOfflineByDataIDAndiHealthCloud(
			String mDataId, String mUserid) {
		TBBPOffLineResult item = null;
		try {
			QueryBuilder<TBBPOffLineResult, Integer> mQueryBuilder = getDao()
					.queryBuilder();
			// Matches on both data id and owner, unlike getBPItemDataOffline, which uses the data
			// id alone.
			mQueryBuilder.where().eq("bpOfflineDataID", mDataId)
					.and()
					.eq("bpOfflineiHealthCloud", mUserid);
			item = query(mQueryBuilder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	public void addColumnForDataBaseVersion10(){//增加字段 bodyMovement（体动）
		try {
			// Adds bodyMovement with default -1, so rows already in the table read -1; on SQLite a
			// second run fails because the column exists, and that exception is only printed.
			getDao().executeRaw("ALTER TABLE TB_BPOfflineResult ADD COLUMN bodyMovement INTEGER DEFAULT -1;");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
