/*
 * Stores the TBAMAResultBean columns in the separate table TB_ActivityDetailReport_up.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_ActivityDetailReport_up")
public class TBAMAResultUp extends TBAMAResultBean {
}
