/*
 * Gives access to the swim upload table. It selects one user's rows changed at or after a time,
 * deletes by phone data id or by user id, lists all of a user's rows, and moves rows from one user
 * id to another. Each method builds an ORMLite query, delete or update and runs it through BaseDao
 * helpers. SQLException is printed and turned into null, false or nothing. The Nested holder
 * creates the shared instance lazily when getDefault() is first called.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBSwimUp;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class SwimUpDao extends BaseDao<TBSwimUp> {

	public SwimUpDao() {
		super(TBSwimUp.class);
	}
	
	/**
	 * 获取表的操作实例
	 * @return
	 */
	public static SwimUpDao getDefault() {
		return Nested.mDefaultInstance;
	}
	
	/**
	 * 查询上传游泳表的数据
	 * @param iHealthCloud
	 * @param lastChange
	 * @return
	 */
    public List<TBSwimUp> querySwimUpData(String iHealthCloud, long lastChange) {
        QueryBuilder<TBSwimUp, Integer> queryBuilder = getQueryBuilder();
        try {
            // 按最后修改时间排序，并选取满足条件的数据
            queryBuilder.orderBy("swim_LastChangeTime_up", true)
                    .where()
                    .eq("swim_iHealthCloud_up",
                            iHealthCloud.replace("'", "''"))
                    .and()
                    .ge("swim_LastChangeTime_up",
                            lastChange);

            return select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
		return null;
    }
    
    /**
	 * 删除上传游泳表指定的数据
	 * @return
	 */
	public boolean deleteSwimUpByPhonedataid(String PhoneDataID){
    	DeleteBuilder<TBSwimUp, Integer> deleteBuilder = getDeleteBuilder();
		try {
			// Returns true only when the base delete helper reports success; otherwise, or after
			// an SQLException, it returns false.
			deleteBuilder.where().eq("swim_PhoneDataID_up", PhoneDataID);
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
     * 查询用户所有的上传游泳数据
     * @param iHealthCloud
     * @return
     */
    public List<TBSwimUp> querySwimDataUpBasic(String iHealthCloud) {

        QueryBuilder<TBSwimUp, Integer> queryBuilder = getQueryBuilder();
        try {
            // All rows for the user, with no filter on time or change type.
            queryBuilder.where()
                    .eq("swim_iHealthCloud_up", iHealthCloud.replace("'", "''"));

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
    public boolean updateSwimDataUpThirdTrans(String oldIHealthCloud ,String newIHealthCloud){
    	UpdateBuilder<TBSwimUp, Integer> updateBuilder= getUpdateBuilder();
		try {
			// Every row with the old user id gets the new one; both ids are quote-doubled like the
			// query keys.
			updateBuilder.updateColumnValue("swim_iHealthCloud_up", newIHealthCloud.replace("'", "''"));
			updateBuilder.where().eq("swim_iHealthCloud_up", oldIHealthCloud.replace("'", "''"));
	    	return update(updateBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return false;
    }
    
    /**
     * 通过id删除数据
     * @param userId
     */
    public void deleteByiHealthId(String userId){
    	DeleteBuilder<TBSwimUp, Integer> deleteBuilder = getDeleteBuilder();
		try {
			// Unlike the query and update methods, userId is used without quote doubling. The
			// delete result is dropped, so the caller gets no indication of how it went.
			deleteBuilder.where().eq("swim_iHealthCloud_up", userId);
			delete(deleteBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
    
    static class Nested {
		private static SwimUpDao mDefaultInstance = new SwimUpDao();
	}

	@Override
	public TBSwimUp getNewObject() {
		return null;
	}

}
