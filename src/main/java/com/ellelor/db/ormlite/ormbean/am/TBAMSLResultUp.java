/*
 * Stores the TBAMSLResultBean columns in the separate table TB_AmslResult_up.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_AmslResult_up")
public class TBAMSLResultUp extends TBAMSLResultBean {
}
