/*
 * Integer codes for how a table field is changed: store, delete or update.
 */
package com.ellelor.db.model.type;

public class ChangeType {

	// 对表中字段的修改类型
	public final static int STORE = 1;    // 存入（覆盖）
	public final static int DELETE = 2;   // 删除
    public final static int UPDATE = 3;   // 更新
	
	
}
