/*
 * Reads, deletes and updates rows of the swim-goal upload table for one user, using ORMLite
 * builders that come from BaseDao. Callers reach the shared instance through getDefault(). Each
 * method catches SQLException and returns a fallback instead of throwing: null for lists, false
 * for deletes and 0 for the row count. Callers must check for these values.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBSwimGoalUp;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class SwimGoalUpDao extends BaseDao<TBSwimGoalUp>{

	public SwimGoalUpDao() {
		super(TBSwimGoalUp.class);
	}

	/**
	 * Field initializers run after the super constructor returns, so getDao() is called only after
	 * the base class has been set up for TBSwimGoalUp. Only updateSwimGoalUpByStarttime uses this
	 * field.
	 */
	private Dao<TBSwimGoalUp, Integer> dao = getDao();
	
	/**
	 * 获取表的操作实例
	 * @return
	 */
	public static SwimGoalUpDao getDefault() {
		return Nested.mDefaultInstance;
	}
	
	/**
	 * 查询上传泳动目标的数据
	 * @param iHealthCloud
	 * @param lastChange
	 * @return
	 */
    public List<TBSwimGoalUp> querySwimGoalUpData(String iHealthCloud, long lastChange) {
        QueryBuilder<TBSwimGoalUp, Integer> queryBuilder = getQueryBuilder();
        // Rows come back in ascending last-change order, and ge makes the bound inclusive: with
        // lastChange 1000, a row changed at exactly 1000 is included. A null iHealthCloud throws
        // NullPointerException from replace, and this catch does not handle it.
        try {
            // 按最后修改时间排序，并选取满足条件的数据
            queryBuilder.orderBy("SwimGoal_LastChangeTime_up", true)
                    .where()
                    .eq("SwimGoal_UserID_up",
                            iHealthCloud.replace("'", "''"))
                    .and()
                    .ge("SwimGoal_LastChangeTime_up",
                            lastChange);

            return select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
		return null;
    }
    
    /**
	 * 删除上传泳动目标表指定的数据
	 * @return
	 */
	public boolean deleteSwimGoalUpByPhonedataid(String PhoneDataID){
    	DeleteBuilder<TBSwimGoalUp, Integer> deleteBuilder = getDeleteBuilder();
		try {
			deleteBuilder.where().eq("SwimGoal_PhoneDataID_up", PhoneDataID);
			boolean isSuccess = delete(deleteBuilder);
			if (isSuccess) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
    
    /**
     * 获取没有被删除的泳动目标的本地id
     * @return
     */
	public List<TBSwimGoalUp> querySwimGoalUpListByDataID(String userID, String datatID){
        QueryBuilder<TBSwimGoalUp, Integer> queryBuilder = getQueryBuilder();
        try {
        	// Rows whose change type is 0 are left out. The user id has its quotes doubled, but
        	// datatID is compared as given.
        	queryBuilder.where()
            .eq("SwimGoal_UserID_up", userID.replace("'", "''"))
            	.and().eq("SwimGoal_PhoneDataID_up", datatID)
        		.and().ne("SwimGoal_ChangeType_up", 0);
        	
        	return select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
		return null;
	}
	
	/**
	 * update last change time, endtime according to PhoneDataID
	 * @param userID
	 * @param phoneDataID
	 * @param time
	 * @return int: lines affected
	 */
	public int updateSwimGoalUpByStarttime(String userID, String phoneDataID, long time){
		int lineaffected = 0;
		try {
			// The last-change time and the end time get the same value. Only rows that match both
			// the user id and phoneDataID change, and the count stays 0 when none match or an
			// SQLException is caught.
			UpdateBuilder<TBSwimGoalUp, Integer> updateBuilder = dao.updateBuilder();
			updateBuilder.updateColumnValue("SwimGoal_LastChangeTime_up", time);
			updateBuilder.updateColumnValue("SwimGoal_EndTime_up", time);
			updateBuilder.where().eq("SwimGoal_UserID_up", userID.replace("'", "''")).and().eq("SwimGoal_PhoneDataID_up", phoneDataID);
			lineaffected = updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return lineaffected;
	}
    
	/**
	 * Holder class: Java initializes it, and so builds the single instance, on the first
	 * getDefault() call.
	 */
	static class Nested {
		private static SwimGoalUpDao mDefaultInstance = new SwimGoalUpDao();
	}

	@Override
	public TBSwimGoalUp getNewObject() {
		return null;
	}

}
