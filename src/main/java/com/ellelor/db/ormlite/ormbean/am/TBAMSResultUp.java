/*
 * Binds the same TBAMSResultBean columns to a separate TB_AmsResult_up table.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_AmsResult_up")
public class TBAMSResultUp extends TBAMSResultBean{

}
