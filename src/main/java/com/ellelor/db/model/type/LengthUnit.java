package com.ellelor.db.model.type;

/**
 * 长度单位标记 -- 用于 记步表
 */
public class LengthUnit {
	
	/**
	 * 千米
	 */
	public static final int KILOMETER = 0;
	
	/**
	 * 英里
	 */
	public static final int MILE = 1;

}
