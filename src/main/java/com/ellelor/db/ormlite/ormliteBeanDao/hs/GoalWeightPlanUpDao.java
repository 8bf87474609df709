/*
 * Data access for TBGoalWeightPlanUp goal weight plan entities, shared through a lazily created
 * instance from getDefault. It can move all rows from one user ID to another. It can also fetch
 * one non-deleted row by user ID and phone data ID.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.hs;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.hs.TBGoalWeightPlanUp;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class GoalWeightPlanUpDao extends BaseDao<TBGoalWeightPlanUp> {

    static class Nested {
        private static GoalWeightPlanUpDao mDefaultInstance = new GoalWeightPlanUpDao();
    }

    public static GoalWeightPlanUpDao getDefault() {
        return Nested.mDefaultInstance;
    }

    public GoalWeightPlanUpDao() {
        super(TBGoalWeightPlanUp.class);
    }

    /**
     * 将旧userid换成新userid
     * 并且额外处理单引号转义问题
     *
     * @param oldUserId 旧userid
     * @param newUserId 新userid
     * @return true，更新成功;false,更新失败
     */
    public boolean updateUserInfo(String oldUserId, String newUserId) {
        boolean result;
        try {
            UpdateBuilder<TBGoalWeightPlanUp, Integer> updateBuilder = getUpdateBuilder();
            // Single quotes in both IDs are doubled first, so a'b becomes a''b. The result is true
            // whenever update() does not throw, even if zero rows changed.
            updateBuilder.updateColumnValue("GoalWeight_UserID", newUserId.replace("'", "''"))
                    .where().eq("GoalWeight_UserID", oldUserId.replace("'", "''"));

            updateBuilder.update();
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 根据userid和dataid查询目标体重数据,同时排除change_type == 2的数据
     *
     * @param phoneDataId
     * @param userId
     * @return
     */
    public TBGoalWeightPlanUp getGoalWeightPlanUpByDataId(String userId, String phoneDataId) {
        try {
            QueryBuilder<TBGoalWeightPlanUp, Integer> builder = getQueryBuilder();
            builder.where()
                    .eq("GoalWeight_UserID", userId)
                    .and().ne("GoalWeight_ChangeType", ChangeType.DELETE)
                    .and()
                    .eq("GoalWeight_PhoneDataID", phoneDataId);

            // If several rows share the user ID and data ID, only the first one returned is used.
            // Null means either no match or a caught query error.
            List<TBGoalWeightPlanUp> list = select(builder);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public TBGoalWeightPlanUp getNewObject() {
        return null;
    }
}
