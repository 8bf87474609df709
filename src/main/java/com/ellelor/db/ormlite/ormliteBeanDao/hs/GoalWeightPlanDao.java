/*
 * Reads and maintains goal weight plan rows keyed by the GoalWeight_UserID column. The period
 * lookups all go through selectAllWeightGoalPlan, which returns the non-deleted plans whose
 * start/end window contains a timestamp, latest end time first. The two "latest" lookups then take
 * element 0 of that list. updateUserInfo moves every row from one owner ID to another, and
 * deleteByiHealthId removes a user's rows outright. A shared instance is reached through
 * getDefault and is built lazily by the nested holder class.
 */
package com.ellelor.db.ormlite.ormliteBeanDao.hs;

import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.hs.TBGoalWeightPlan;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GoalWeightPlanDao extends BaseDao<TBGoalWeightPlan> {

    static class Nested {
        /**
         * Created when Nested is first initialized, which is the first getDefault call; JVM class
         * initialization creates this shared instance only once.
         */
        private static GoalWeightPlanDao mDefaultInstance = new GoalWeightPlanDao();
    }

    public static GoalWeightPlanDao getDefault() {
        return Nested.mDefaultInstance;
    }

    public GoalWeightPlanDao() {
        super(TBGoalWeightPlan.class);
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
        try {
            UpdateBuilder<TBGoalWeightPlan, Integer> updateBuilder = getUpdateBuilder();
            // Each single quote in both IDs is doubled before use, so an ID a'b is written and
            // matched as a''b. The row count from update() is ignored, so true comes back even
            // when no row matched.
            updateBuilder.updateColumnValue("GoalWeight_UserID", newUserId.replace("'", "''"))
                    .where().eq("GoalWeight_UserID", oldUserId.replace("'", "''"));

            updateBuilder.update();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取用户对应判定周期的所有目标体重数据,同时排除change_type == 2(不显示的数据);按endTime倒排序
     *
     * @param iHealthId
     * @param modifyTs
     * @return
     */
    public List<TBGoalWeightPlan> selectAllWeightGoalPlan(String iHealthId, long modifyTs) {
        List<TBGoalWeightPlan> list = new ArrayList<>();
        try {
            QueryBuilder<TBGoalWeightPlan, Integer> builder = getQueryBuilder();
            // The window is inclusive at both ends: a plan running 100–200 matches modifyTs 100,
            // 150 or 200. Plans ending at 300 and 250 that both cover 180 come back as [300-plan,
            // 250-plan].
            builder.orderBy("GoalWeight_EndTime", false).where()
                    .eq("GoalWeight_UserID", iHealthId)
                    .and().le("GoalWeight_StartTime", modifyTs)
                    .and().ge("GoalWeight_EndTime", modifyTs)
                    .and().ne("GoalWeight_ChangeType", ChangeType.DELETE);

            // On SQLException this assignment is skipped, and the empty list created above is
            // returned.
            list = select(builder);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 得到用户对应判定周期最新plan数据,同时排除change_type == 2(不显示的数据);按endTime倒排序
     *
     * @param iHealthId
     * @param modifyTs
     * @return
     */
    public TBGoalWeightPlan selectLatestWeightGoalPlan(String iHealthId, long modifyTs) {
        List<TBGoalWeightPlan> list = selectAllWeightGoalPlan(iHealthId, modifyTs);
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * 根据查询时间和userid查询对应时间段（StartTime <= 查询时间 <= EndTime）最新目标体重数据,同时排除change_type == 2(不显示的数据)
     *
     * @param userId
     * @param time
     * @return
     */
    public float selectLatestWeightGoal(String userId, long time) {
        List<TBGoalWeightPlan> list = selectAllWeightGoalPlan(userId, time);

        if (list == null || list.size() == 0) {
            return 0;
        } else {
            // 0 doubles as the "no plan" answer, so callers cannot tell it apart from a stored
            // target of 0.
            return list.get(0).getTargetWeight();
        }
    }

    /**
     * @param iHealthid
     * @return
     * @deprecated {@link GoalWeightPlanDao#selectLatestWeightGoalPlan(String, long)}
     */
    @Deprecated
    public TBGoalWeightPlan getLatestWeightGoal(String iHealthid) {
        try {
            QueryBuilder<TBGoalWeightPlan, Integer> builder = getQueryBuilder();
            // No time window applies here: the single non-deleted row with the greatest start time
            // wins, whether or not its period has ended.
            builder.limit(1L).orderBy("GoalWeight_StartTime", false).where().eq("GoalWeight_UserID", iHealthid)
                    .and().ne("GoalWeight_ChangeType", ChangeType.DELETE);
            List<TBGoalWeightPlan> list = select(builder);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void deleteByiHealthId(String iHealthId) {
        DeleteBuilder<TBGoalWeightPlan, Integer> builder = getDeleteBuilder();
        try {
            // Matches on user ID only, so rows already marked as deleted are removed too.
            builder.where().eq("GoalWeight_UserID", iHealthId);
            delete(builder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public TBGoalWeightPlan getNewObject() {
        return null;
    }
}
