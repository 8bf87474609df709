/*
 * Binds whatever annotated fields BaseGoalWeightPlan declares to the TB_GoalWeight table, adding
 * none of its own.
 */
package com.ellelor.db.ormlite.ormbean.hs;

import com.ellelor.db.ormlite.ormbean.BaseGoalWeightPlan;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_GoalWeight")
public class TBGoalWeightPlan extends BaseGoalWeightPlan {

}
