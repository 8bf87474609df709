/*
 * Stores and queries TBBPOffLineResultUp rows, keyed by owner (bpOfflineiHealthCloud), device and
 * bpOfflineLastChangeTime, through the ORMLite Dao from BaseDao and one lazily built shared
 * instance. The time-based finder selects rows for an owner and device changed at or after a given
 * time, oldest change first. The matching delete removes one data id under the same owner, device
 * and time bound. Owner-wide reads and renames mirror those of BPOffLineResultDao, and helper
 * failures are printed and turned into null, false or an empty list.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.bp;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResultUp;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BPOffLineResultUpDao extends BaseDao<TBBPOffLineResultUp> {

	/**
	 * The static field is built on the first getDefault call, giving one shared instance.
	 */
	static class Nested {
		private static BPOffLineResultUpDao mDefaultInstance = new BPOffLineResultUpDao(TBBPOffLineResultUp.class);
	}
	
	public static BPOffLineResultUpDao getDefault() {
		return Nested.mDefaultInstance;
	}
	
	/**
	 * 构造方法
	 */
	public BPOffLineResultUpDao(Class<TBBPOffLineResultUp> clazz) {
		super(clazz);
	}

	/** 增加单条记录 */
	public boolean add(TBBPOffLineResultUp objClass) {
		return insert(objClass);
		}
	
	/** 删除单条记录 */
	@Override
	public boolean delete(DeleteBuilder<TBBPOffLineResultUp, Integer> dbBuilder) {
		return super.delete(dbBuilder);
	}
	/** 更新单条记录 */
	@Override
	public boolean update(UpdateBuilder<TBBPOffLineResultUp, Integer> dbBuilder) {
		return super.update(dbBuilder);
	}
	/** 查询单条记录 */
	@Override
	public TBBPOffLineResultUp query(PreparedQuery<TBBPOffLineResultUp> query) {
		return super.query(query);
	}
	/** 查询多条记录 */
	public List<TBBPOffLineResultUp> queryList(QueryBuilder<TBBPOffLineResultUp, Integer> dbBuilder) {
		return select(dbBuilder);
	}

	@Override
	public TBBPOffLineResultUp getNewObject() {
		return null;
	}
	
	
	
	/**
	 * 通过dataid和用户id 获取单条血压测量数据
	 * @param mDataId
	 * @param mUserid
	 * @return
	 */
	public TBBPOffLineResultUp getBpOfflineUpByDataIDAndiHealthCloud(
			String mDataId, String mUserid) {
		TBBPOffLineResultUp item = null;
		try {
			QueryBuilder<TBBPOffLineResultUp, Integer> mQueryBuilder = getDao()
					.queryBuilder();
			// Both data id and owner must match; null comes back if the query throws.
			mQueryBuilder.where().eq("bpOfflineDataID", mDataId)
					.and()
					.eq("bpOfflineiHealthCloud", mUserid);
			item = query(mQueryBuilder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * Removes rows that match both data id and owner; any exception yields false.
	 */
	public boolean deleteBpOfflineUpByDataIdAndiHealthCloud(String mDataID,
			String mUserID) {
		try {
			DeleteBuilder<TBBPOffLineResultUp, Integer> mDeleteBuilder = getDao()
					.deleteBuilder();
			mDeleteBuilder.where().eq("bpOfflineDataID", mDataID).and()
					.eq("bpOfflineiHealthCloud", mUserID);
			return delete(mDeleteBuilder);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 获取该用户修改过的数据，并更新时间大于某个时间的
	 * @param mUserID
	 * @param mDeviceId
	 * @param mLastChangeDate
	 * @return
	 */
	public List<TBBPOffLineResultUp> getBpOfflineUpDataOrderByLastChangeTime(
			String mUserID, String mDeviceId,long mLastChangeDate){
		List<TBBPOffLineResultUp> list_item = new ArrayList<TBBPOffLineResultUp>();
		try {
			QueryBuilder<TBBPOffLineResultUp, Integer> mQueryBuilder = getDao()
					.queryBuilder();
			// Ascending order on bpOfflineLastChangeTime returns the oldest qualifying change
			// first.
			mQueryBuilder.orderBy("bpOfflineLastChangeTime", true);
			mQueryBuilder.where()
					.eq("bpOfflineiHealthCloud", mUserID)
					.and()
					.eq("bpOfflinemDeviceID", mDeviceId)
					.and()
					.ge("bpOfflineLastChangeTime", mLastChangeDate);
			list_item = queryList(mQueryBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list_item;
	}
	
	
	public boolean deleteBpOfflineUpByDataIdAndiHealthCloudAndDeviceIdAndLastChangeTime
	(String mDataId,String mUserID, String mDeviceId,long mLastChangeDate) {
		try {
			DeleteBuilder<TBBPOffLineResultUp, Integer> mDeleteBuilder = getDao()
					.deleteBuilder();
			// All four conditions must hold, so only the given data id for this owner and device
			// is deleted, and only if its change time is at or after mLastChangeDate, the same ge
			// bound used by getBpOfflineUpDataOrderByLastChangeTime.
			mDeleteBuilder.where().eq("bpOfflineiHealthCloud", mUserID).and()
			.eq("bpOfflinemDeviceID", mDeviceId)
			.and()
			.eq("bpOfflineDataID", mDataId)
			.and()
			.ge("bpOfflineLastChangeTime", mLastChangeDate);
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
	public List<TBBPOffLineResultUp> getBpOfflineUpDataByiHealthCloud(String mUserName) {
		// Matches on owner only, across all devices and times; an empty list is returned on
		// failure.
		List<TBBPOffLineResultUp> list_item = new ArrayList<TBBPOffLineResultUp>();
		try {
			QueryBuilder<TBBPOffLineResultUp, Integer> mQueryBuilder = getDao()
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
	public boolean updateBpOfflineUpiHealthCloud(String mUserid, String mNewUserid) {
		try {
			UpdateBuilder<TBBPOffLineResultUp, Integer> mUpdateBuilder = getDao().updateBuilder();
	        // Reassigns every row of owner mUserid to mNewUserid in one statement.
	        mUpdateBuilder.where().eq("bpOfflineiHealthCloud", mUserid);
	        mUpdateBuilder.updateColumnValue("bpOfflineiHealthCloud", mNewUserid);
	        return update(mUpdateBuilder);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
        
	}
	
	public void addColumnForDataBaseVersion10(){//增加字段 bodyMovement（体动）
		try {
			// Adds the same bodyMovement column as BPOffLineResultDao, here to
			// TB_BPOfflineResult_up with default -1; a repeated run throws on the existing column,
			// and the exception is only printed.
			getDao().executeRaw("ALTER TABLE TB_BPOfflineResult_up ADD COLUMN bodyMovement INTEGER DEFAULT -1;");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
