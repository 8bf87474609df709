/*
 * Binds every column declared in TBAMSResultBean to the TB_AmsResult table.
 */
package com.ellelor.db.ormlite.ormbean.am;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_AmsResult")
public class TBAMSResult extends TBAMSResultBean{

}
