package com.ellelor.db.model.type;

/**
 * These fields are not final, so any code can reassign them.
 */
public class FirmwareUpgradeType {

	/**
	 * 升级方式 type
	 */
	
	// 全量升级
	public static int UPGRADE_ALL = 0;
	
	// 增量升级
	public static int UPGRADE_PART = 1;
	
}
