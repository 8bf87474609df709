/*
 * Binds table TB_ActivityDetailReport to the columns declared in TBAMAResultBean.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_ActivityDetailReport")
public class TBAMAResult extends TBAMAResultBean {
}
