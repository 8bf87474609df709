package com.ellelor.db.ormlite.ormbean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 运动目标:TB_GoalActive
 * 
 **/
@DatabaseTable(tableName = "TB_GoalActive")
public class TBGoalActive extends TBGoalActiveBean {

}
