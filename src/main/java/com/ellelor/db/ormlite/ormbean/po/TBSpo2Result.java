package com.ellelor.db.ormlite.ormbean.po;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_Spo2Result")
public class TBSpo2Result extends TBSpo2OnlineOfflineResult {

}
