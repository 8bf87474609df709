package com.ellelor.db.ormlite.ormbean.therm;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TB_TS28B_Result")
public class TBTS28BResult extends TBTS28BResultBase {

	/** Whether the row is ticked in a list; not stored. */
	private Object tag;

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
