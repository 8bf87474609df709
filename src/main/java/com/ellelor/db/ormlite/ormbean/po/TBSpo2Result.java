package com.ellelor.db.ormlite.ormbean.po;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_Spo2Result")
public class TBSpo2Result extends TBSpo2OnlineOfflineResult {

	/** Whether the row is ticked in a list; not stored. */
	private Object tag;

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
