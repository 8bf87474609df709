/*
 * Binds the same TBGoalSleepBean columns to a separate TB_GoalSleep_up table.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_GoalSleep_up")
public class TBGoalSleepUp extends TBGoalSleepBean {

}
