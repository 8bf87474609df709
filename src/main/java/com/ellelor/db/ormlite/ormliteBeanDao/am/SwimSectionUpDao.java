/*
 * Gives access to the swim section upload table. It returns one user's rows changed since a given
 * time, deletes rows by data id, lists all rows for a user, and moves rows from one user id to
 * another. Builders come from BaseDao and run through its select, delete and update helpers. Each
 * method catches SQLException and returns null or false instead. The Nested holder creates the one
 * shared instance when getDefault() is first called.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBSwimSectionUp;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class SwimSectionUpDao extends BaseDao<TBSwimSectionUp> {
    public SwimSectionUpDao() {
        super(TBSwimSectionUp.class);
    }
    
    /**
	 * 获取表的操作实例
	 * @return
	 */
	public static SwimSectionUpDao getDefault() {
		return Nested.mDefaultInstance;
	}
	
	/**
	 * 查询上传游泳单趟表的数据
	 * @param iHealthCloud
	 * @param lastChange
	 * @return
	 */
    public List<TBSwimSectionUp> querySwimSectionUpData(String iHealthCloud, long lastChange) {
        QueryBuilder<TBSwimSectionUp, Integer> queryBuilder = getQueryBuilder();
        try {
            // 按最后修改时间排序，并选取满足条件的数据
            queryBuilder.orderBy("swimSection_LastChangeTime_up", true)
                    .where()
                    .eq("swimSection_iHealthCloud_up",
                            iHealthCloud.replace("'", "''"))
                    .and()
                    .ge("swimSection_LastChangeTime_up",
                            lastChange);

            return select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
	 * 删除上传游泳单趟表指定的数据
	 * @return
	 */
	public boolean deleteSwimSectionUpByPhonedataid(String PhoneDataID){
    	DeleteBuilder<TBSwimSectionUp, Integer> deleteBuilder = getDeleteBuilder();
		try {
			// The data id is compared as given, with no quote doubling; the method gives true only
			// on reported success.
			deleteBuilder.where().eq("swimSection_DataID_up", PhoneDataID);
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
     * 查询用户所有的上传游泳单趟数据
     * @param iHealthCloud
     * @return
     */
    public List<TBSwimSectionUp> querySwimSectionUpBasic(String iHealthCloud) {

        QueryBuilder<TBSwimSectionUp, Integer> queryBuilder = getQueryBuilder();
        try {
            // No time filter or ordering: all upload rows for the user are returned.
            queryBuilder.where()
                    .eq("swimSection_iHealthCloud_up", iHealthCloud.replace("'", "''"));

            return select(queryBuilder);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return null;
    }
    
    /**
     * 将数据的用户标识由旧值更新为新值
     * @return
     */
    public boolean updateSwimSectionUpThirdTrans(String oldIHealthCloud ,String newIHealthCloud){
    	UpdateBuilder<TBSwimSectionUp, Integer> updateBuilder= getUpdateBuilder();
		try {
			// Rewrites the user id of every row that has the old id. A null for either id throws
			// NullPointerException from replace, and the SQLException catch does not cover it.
			updateBuilder.updateColumnValue("swimSection_iHealthCloud_up", newIHealthCloud.replace("'", "''"));
			updateBuilder.where().eq("swimSection_iHealthCloud_up", oldIHealthCloud.replace("'", "''"));
	    	return update(updateBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return false;
    }
    
    
    static class Nested {
		private static SwimSectionUpDao mDefaultInstance = new SwimSectionUpDao();
	}
	@Override
	public TBSwimSectionUp getNewObject() {
		return null;
	}

}
