package com.ellelor.db.ormlite.ormbean.po;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_Spo2OfflineResult")
public class TBSpo2OfflineResult extends TBSpo2OnlineOfflineResult {

	/** Whether the row is ticked in a list; not stored. */
	private Object tag;

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
