/*
 * Stores the same BaseGoalWeightPlan columns in a second table, TB_GoalWeight_up, kept apart from
 * TB_GoalWeight.
 */
package com.ellelor.db.ormlite.ormbean.hs;

import com.ellelor.db.ormlite.ormbean.BaseGoalWeightPlan;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_GoalWeight_up")
public class TBGoalWeightPlanUp extends BaseGoalWeightPlan {

}
