/*
 * Binds every column inherited from TBSpo2OnlineOfflineResult to table TB_Spo2Result_up.
 */
package com.ellelor.db.ormlite.ormbean.po;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_Spo2Result_up")
public class TBSpo2ResultUp extends TBSpo2OnlineOfflineResult {

}
