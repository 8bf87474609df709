/*
 * Maps table TB_AmalResult onto the columns of TBActivityDayReportBean.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_AmalResult")
public class TBAMALResult extends TBActivityDayReportBean {

}
