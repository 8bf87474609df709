/*
 * Maps table TB_AmalResult_up onto the same TBActivityDayReportBean columns.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_AmalResult_up")
public class TBAMALResultUp extends TBActivityDayReportBean {

}
