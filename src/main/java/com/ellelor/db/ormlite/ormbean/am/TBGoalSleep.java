/*
 * Binds the TBGoalSleepBean columns to the TB_GoalSleep table.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_GoalSleep")
public class TBGoalSleep extends TBGoalSleepBean {

}
