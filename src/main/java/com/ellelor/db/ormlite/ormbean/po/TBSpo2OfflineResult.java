package com.ellelor.db.ormlite.ormbean.po;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_Spo2OfflineResult")
public class TBSpo2OfflineResult extends TBSpo2OnlineOfflineResult {

}
