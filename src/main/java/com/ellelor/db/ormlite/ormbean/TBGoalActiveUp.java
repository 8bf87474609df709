/*
 * Binds the inherited goal-activity columns to the TB_GoalActive_up table.
 */
package com.ellelor.db.ormlite.ormbean;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_GoalActive_up")
public class TBGoalActiveUp extends TBGoalActiveBean {

}
