/*
 * Keeps TBGoalBPUp rows, located by GoalBP_UserID and GoalBP_PhoneDataID and stamped with
 * GoalBP_LastChangeTime. The time-ranged read and the delete both use an inclusive lower bound on
 * that stamp, so passing the same time to both covers the same rows for a given user.
 * updateBpGoalUpTimeUserIdAndPhoneDataId moves the stamp and the end time together. The owner
 * rename matches the one in GoalBPDao. Each helper prints any caught exception and falls back to
 * false or an empty list.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.bp;

import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBPUp;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.ArrayList;
import java.util.List;

public class GoalBPUpDao extends BaseDao<TBGoalBPUp> {

    public GoalBPUpDao(Class<TBGoalBPUp> clazz) {
        super(clazz);
    }

    public GoalBPUpDao() {
        super(TBGoalBPUp.class);
    }

    /**
     * Single shared instance, created when Nested is first initialized by this call.
     */
    public static GoalBPUpDao getDefault() {
        return Nested.mDefaultInstance;
    }

    static class Nested {
        private static GoalBPUpDao mDefaultInstance =
                new GoalBPUpDao(TBGoalBPUp.class);
    }

    public boolean add(TBGoalBPUp model) {
        return insert(model);
    }

    @Override
    public boolean delete(DeleteBuilder<TBGoalBPUp, Integer> deleteBuilder) {
        return super.delete(deleteBuilder);
    }

    @Override
    public boolean update(UpdateBuilder<TBGoalBPUp, Integer> updateBuilder) {
        return super.update(updateBuilder);
    }

    @Override
    public TBGoalBPUp query(PreparedQuery preparedQuery) {
        return super.query(preparedQuery);
    }

    public List<TBGoalBPUp> queryList(QueryBuilder<TBGoalBPUp, Integer> queryBuilder) {
        return select(queryBuilder);
    }

    @Override
    public TBGoalBPUp getNewObject() {
        return null;
    }
    
    public List<TBGoalBPUp> getBpGoalUpByUserIdAndLastChangeTimeOrderByLastChangeTime (String userId, long lastChangeTime){
        List<TBGoalBPUp> list = new ArrayList<TBGoalBPUp>();
        try {
            QueryBuilder<TBGoalBPUp, Integer> qb = getDao().queryBuilder();
            // The user's rows stamped at or after lastChangeTime, oldest first; a row stamped
            // exactly lastChangeTime is included.
            qb.orderBy("GoalBP_LastChangeTime", true).where()
            .eq("GoalBP_UserID", userId).and()
            .ge("GoalBP_LastChangeTime", lastChangeTime);
            list = queryList(qb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    public boolean deleteBpGoalUpByUserIdAndPhoneDataID  (String userId , String PhoneDataID,long lastChangeTime){
        boolean isSuccess =false;
        try {
            DeleteBuilder<TBGoalBPUp, Integer> db = getDao().deleteBuilder();
            // All three conditions must hold: with lastChangeTime 1000, a row for the same user
            // and phone id stamped 999 is kept, and one stamped 1000 is removed.
            db.where().eq("GoalBP_UserID", userId).and()
            .eq("GoalBP_PhoneDataID", PhoneDataID).and()
            .ge("GoalBP_LastChangeTime", lastChangeTime);
            
            isSuccess = delete(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
    
    public List<TBGoalBPUp> getBpGoalUpByUserId (String userId){
        List<TBGoalBPUp> list = new ArrayList<TBGoalBPUp>();
        try {
            QueryBuilder<TBGoalBPUp, Integer> qb = getDao().queryBuilder();
            // Every row of userId, in no set order.
            qb.where().eq("GoalBP_UserID", userId);
            list = queryList(qb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    public boolean updateBpGoalUpByUserId (String oldUserId, String newUserId){
        boolean isSuccess = false;
        try {
            UpdateBuilder<TBGoalBPUp, Integer> ub = getDao().updateBuilder();
            // Rewrites the owner id on all of oldUserId's rows in one update.
            ub.where().eq("GoalBP_UserID", oldUserId);
            ub.updateColumnValue("GoalBP_UserID", newUserId);
            isSuccess = update(ub);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
    
    public List<TBGoalBPUp> getBpGoalUpByUserIdAndPhoneDataId (String userId , String phoneDataId){
        List<TBGoalBPUp> list = new ArrayList<TBGoalBPUp>();
        try {
            QueryBuilder<TBGoalBPUp, Integer> qb = getDao().queryBuilder();
            // Returns a list because every row holding both values matches; nothing in this query
            // limits the result to one.
            qb.where().eq("GoalBP_UserID", userId).and().eq("GoalBP_PhoneDataID", phoneDataId);
            list = queryList(qb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    public boolean updateBpGoalUpTimeUserIdAndPhoneDataId (String userId ,String phoneDataId,long changeTime){
        
        boolean isSuccess = false;
        try {
            UpdateBuilder<TBGoalBPUp, Integer> ub = getDao().updateBuilder();
            // Every row matching the pair gets both GoalBP_LastChangeTime and GoalBP_EndTime set
            // to changeTime, so changeTime 500 leaves both columns at 500.
            ub.where().eq("GoalBP_UserID", userId).and().eq("GoalBP_PhoneDataID", phoneDataId);
            ub.updateColumnValue("GoalBP_LastChangeTime", changeTime);
            ub.updateColumnValue("GoalBP_EndTime", changeTime);
            isSuccess = update(ub);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

}
