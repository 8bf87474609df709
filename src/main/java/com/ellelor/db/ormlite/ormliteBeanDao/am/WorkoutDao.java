/*
 * Reads and maintains the workout table. It returns one user's rows in a creation-time window,
 * either as full rows or as just creation time and minutes spent. It can also fetch or delete rows
 * by phone data id, list all of a user's rows, move rows from one user id to another, and delete
 * everything for a user. Each method builds an ORMLite query, delete or update and runs it through
 * BaseDao helpers, and catches SQLException to return null, false or nothing. The Nested holder
 * creates the shared instance lazily on the first getDefault() call.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.am;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.am.TBWorkout;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class WorkoutDao extends BaseDao<TBWorkout> {
    public WorkoutDao() {
        super(TBWorkout.class);
    }

    /**
	 * 获取表的操作实例
	 * @return
	 */
	public static WorkoutDao getDefault() {
		return Nested.mDefaultInstance;
	}
	
	/**
	 * 删除游动表指定的数据
	 * @return
	 */
	public boolean deleteWokoutByPhonedataid(String PhoneDataID){
    	DeleteBuilder<TBWorkout, Integer> deleteBuilder = getDeleteBuilder();
		try {
			// Returns true only when the base delete helper reports success; the data id is
			// compared without quote doubling.
			deleteBuilder.where().eq("workout_PhoneDataID", PhoneDataID);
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
     * 查询游动表
     * @param iHealthCloud
     * @param startTime
     * @param endTime
     * @return
     */
    public List<TBWorkout> queryWorkoutSection(String iHealthCloud, long startTime, long endTime) {
        QueryBuilder<TBWorkout, Integer> queryBuilder = getQueryBuilder();
        try {
        	
            // Newest first by phone creation time. Both bounds are inclusive, so a window of 100
            // to 200 keeps rows created at 100 and at 200.
            queryBuilder.orderBy("workout_PhoneCreateTime", false)
                    .where()
                    .eq("workout_iHealthCloud", iHealthCloud.replace("'", "''"))
                    .and().ge("workout_PhoneCreateTime", startTime)
                    .and().le("workout_PhoneCreateTime", endTime);

            return select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询所有的运动时长
     * @param iHealthCloud
     * @param beginTime
     * @param endTime
     * @return
     */
    public List<TBWorkout> queryWorkoutData(String iHealthCloud, long beginTime, long endTime) {
        QueryBuilder<TBWorkout, Integer> queryBuilder = getQueryBuilder();
        try {
        	// Only the creation time and minutes spent are requested, so fields for other columns
        	// in the returned objects are not filled from the row. The ordering and inclusive
        	// bounds match queryWorkoutSection.
        	queryBuilder.selectColumns("workout_PhoneCreateTime", "workout_SpendMinutes")
                    .orderBy("workout_PhoneCreateTime", false)
                    .where()
                    .eq("workout_iHealthCloud", iHealthCloud.replace("'", "''"))
                    .and().ge("workout_PhoneCreateTime", beginTime)
                    .and().le("workout_PhoneCreateTime", endTime);

            return select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询用户所有的游动数据
     * @param iHealthCloud
     * @return
     */
    public List<TBWorkout> queryWorkoutBasic(String iHealthCloud) {

        QueryBuilder<TBWorkout, Integer> queryBuilder = getQueryBuilder();
        try {
            // Every row for the user, with no time window or ordering.
            queryBuilder.where()
                    .eq("workout_iHealthCloud", iHealthCloud.replace("'", "''"));

            return select(queryBuilder);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return null;
    }
    
    /**
     * 根据dataId查TB_Workout
     * @return
     */
    public List<TBWorkout> queryWorkoutDataByDataId(String phoneDataId) {
    	QueryBuilder<TBWorkout, Integer> queryBuilder = getQueryBuilder();
    	try {

    		// Matches on phone data id alone, across all users, so the list may hold rows
    		// belonging to more than one user id.
    		queryBuilder.where().eq("workout_PhoneDataID", phoneDataId);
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
    public boolean updateWorkoutThirdTrans(String oldIHealthCloud ,String newIHealthCloud){
        UpdateBuilder<TBWorkout, Integer> updateBuilder= getUpdateBuilder();
        try {
            // Writes the new user id into every row that has the old one, with both ids
            // quote-doubled like the query keys. A null for either id throws NullPointerException,
            // which the catch does not cover.
            updateBuilder.updateColumnValue("workout_iHealthCloud", newIHealthCloud.replace("'", "''"));
            updateBuilder.where().eq("workout_iHealthCloud", oldIHealthCloud.replace("'", "''"));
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
    	DeleteBuilder<TBWorkout, Integer> deleteBuilder = getDeleteBuilder();
		try {
			// userId is compared without the quote doubling the queries use, and the delete result
			// is dropped, so callers cannot tell whether any rows were removed.
			deleteBuilder.where().eq("workout_iHealthCloud", userId);
			delete(deleteBuilder);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }

    static class Nested {
		private static WorkoutDao mDefaultInstance = new WorkoutDao();
	}
	@Override
	public TBWorkout getNewObject() {
		return null;
	}


}
