/*
 * Manages TBGoalBP goal plans, each owned by a GoalBP_UserID and spanning GoalBP_StartTime to
 * GoalBP_EndTime. selectAllBpGoalPlan keeps an owner's plans that cover one moment and are not
 * marked ChangeType.DELETE, ordered by latest end first, and selectLatestBpGoalPlan takes the head
 * of that list. updateBpGoalEndTimeByUserId ends plans early by pulling later end times back to a
 * given time. The rename and deleteByiHealthId act on all of an owner's rows at once. getBPGoal
 * alone reads the owner from the shared AppsDeviceParameters.CurrentUser_Name, with quotes
 * doubled.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.bp;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBP;
import com.ellelor.main.AppsDeviceParameters;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GoalBPDao extends BaseDao<TBGoalBP>{

    public GoalBPDao(Class<TBGoalBP> clazz) {
        super(clazz);
    }

    /**
     * Fixes the entity class to TBGoalBP; getDefault builds its instance through the other
     * constructor with the same class.
     */
    public GoalBPDao() {
        super(TBGoalBP.class);
    }

    /**
     * Lazily created single instance, initialized when Nested is first touched by this call.
     */
    public static GoalBPDao getDefault() {
        return Nested.mDefaultInstance;
    }

    static class Nested {
        private static GoalBPDao mDefaultInstance =
                new GoalBPDao(TBGoalBP.class);
    }

    public boolean add(TBGoalBP model) {
        return insert(model);
    }

    @Override
    public boolean delete(DeleteBuilder<TBGoalBP, Integer> deleteBuilder) {
        return super.delete(deleteBuilder);
    }

    @Override
    public boolean update(UpdateBuilder<TBGoalBP, Integer> updateBuilder) {
        return super.update(updateBuilder);
    }

    @Override
    public TBGoalBP query(PreparedQuery preparedQuery) {
        return super.query(preparedQuery);
    }

    public List<TBGoalBP> queryList(QueryBuilder<TBGoalBP, Integer> queryBuilder) {
        return select(queryBuilder);
    }

    @Override
    public TBGoalBP getNewObject() {
        return null;
    }
    
    
    /**
     * Picks a plan of the current user whose end time is at or after lastChangeTime; no order is
     * set, so when several qualify, this query does not decide which one BaseDao.query returns.
     */
    public TBGoalBP getBPGoal( long lastChangeTime){
        TBGoalBP tbGoalBP = null;
        try {
            QueryBuilder<TBGoalBP, Integer> qb = getDao().queryBuilder();
            qb.where().eq("GoalBP_UserID", AppsDeviceParameters.CurrentUser_Name.replace("'", "''")).and()
                    .ge("GoalBP_EndTime", lastChangeTime);
            
            tbGoalBP = query(qb.prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tbGoalBP;
    }
    
    
    /**
     * No owner filter is added, so rows with this phone data id are removed for every user.
     */
    public boolean deleteBpGoalByPhoneDataID (String phoneDataID){
        boolean isSuccess = false;
        try {
            DeleteBuilder<TBGoalBP, Integer> db = getDao().deleteBuilder();
            db.where().eq("GoalBP_PhoneDataID", phoneDataID);
            isSuccess = delete(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
    
    public List<TBGoalBP> getBpGoalByUserId (String userId){
        List<TBGoalBP> list = new ArrayList<TBGoalBP>();
        try {
            QueryBuilder<TBGoalBP, Integer> qb = getDao().queryBuilder();
            qb.where().eq("GoalBP_UserID", userId);
            list = queryList(qb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    
    public boolean updateBpGoalByUserId (String oldUserId,String newUserID){
        boolean isSuccess = false;
        try {
            UpdateBuilder<TBGoalBP, Integer> ub = getDao().updateBuilder();
            ub.where().eq("GoalBP_UserID", oldUserId);
            ub.updateColumnValue("GoalBP_UserID", newUserID);
            isSuccess = update(ub);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
    
    
    /**
     * @title 选择所有的计划列表
     * @description. 选择所有的计划列表
     * @param userID
     * @param selectTime
     * @return List<TBGoalBP>
     */
    public List<TBGoalBP> selectAllBpGoalPlan(String userID,long selectTime){
        // A plan qualifies when StartTime <= selectTime <= EndTime and its change type is not
        // DELETE. For example, plans spanning 100..200 and 150..300 both match 180, and the second
        // comes first because of the descending end-time order. Only SQLException is caught here.
        List<TBGoalBP> result = new ArrayList<TBGoalBP>();
        try {
            QueryBuilder<TBGoalBP, Integer> queryBuilder = this.getQueryBuilder();
            queryBuilder
                    .orderBy("GoalBP_EndTime", false)
                    .where()
                    .eq("GoalBP_UserID", userID)
                    .and()
                    .le("GoalBP_StartTime", selectTime)
                    .and()
                    .ge("GoalBP_EndTime", selectTime)
                    .and().ne("GoalBP_ChangeType", ChangeType.DELETE);
            result = super.select(queryBuilder);
        } catch (SQLException e) {
            e.printStackTrace();

        }
        return result;
    }
    
    /**
     * @title 查询某个日期最新的计划
     * @description. 查询某个日期最新的计划
     * @param userID
     * @param search_time
     * @return TBGoalBP
     */
    public TBGoalBP selectLatestBpGoalPlan(String userID,long search_time){
        List<TBGoalBP>  tbGoalBPs = selectAllBpGoalPlan(userID, search_time);
        // Depends on the descending EndTime order of selectAllBpGoalPlan, so index 0 is the
        // matching plan that ends last; a null or empty result becomes null.
        if(tbGoalBPs == null || tbGoalBPs.size() == 0){
            return null;
        }else{
            return tbGoalBPs.get(0);
        }
        
    }
    
    public List<TBGoalBP> getBpGoalByUserIdAndEndTime (String userId , long endTime){
        List<TBGoalBP> list = new ArrayList<TBGoalBP>();
        try {
            QueryBuilder<TBGoalBP, Integer> qb = getDao().queryBuilder();
            // The filter is ne, so this returns the owner's plans whose end time differs from
            // endTime, not the ones ending at it.
            qb.where().eq("GoalBP_UserID", userId).and()
            .ne("GoalBP_EndTime", endTime);
            list = queryList(qb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    public  List<TBGoalBP> getBpGoalByUserIdOrderByStartTime (String userId){
        List<TBGoalBP> list = new ArrayList<TBGoalBP>();
        try {
            QueryBuilder<TBGoalBP, Integer> qb = getDao().queryBuilder();
            // The owner's plans, earliest start first.
            qb.orderBy("GoalBP_StartTime", true).where()
            .eq("GoalBP_UserID", userId);
            list = queryList(qb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    public boolean updateBpGoalEndTimeByUserId (String userID ,long changeTime ){
        boolean isSuccess = false;
        try {
            UpdateBuilder<TBGoalBP, Integer> ub = getDao().updateBuilder();
            // Caps end times: only plans ending after changeTime are touched, and their end
            // becomes changeTime. With changeTime 300, a plan ending at 500 now ends at 300, while
            // one ending at 200 is left as it was.
            ub.where().eq("GoalBP_UserID", userID).and()
            .gt("GoalBP_EndTime", changeTime);
            ub.updateColumnValue("GoalBP_EndTime", changeTime);
            isSuccess = update(ub);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public void deleteByiHealthId(String iHealthId) {
        // As in the other DAOs, the builder is fetched outside the try and the delete result is
        // dropped.
        DeleteBuilder<TBGoalBP, Integer> deleteBuilder = getDeleteBuilder();
        try {
            deleteBuilder.where().eq("GoalBP_UserID", iHealthId);
            delete(deleteBuilder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
