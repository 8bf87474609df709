/*
 * Integer codes for how a saved record entered the store; no constant here takes 3, and
 * S_HEALTH_MEAURE takes 5.
 */
package com.ellelor.db.model.type;

/**
 * 记录数据的来源type
 */
public class MeasureType {

	// 通过实时测量保存的数据
	public static final int LIVE_MEASURE = 0;

	// 通过手动输入保存的数据
	public static final int INPUT_MEASURE = 1;

	// 通过后台上传保存的数据
	public static final int BAT_UPLOAD_MEASURE = 2;

	// 通过healthkit接口接收的数据
	public static final int HEALTH_KIT = 4;

	public static final int S_HEALTH_MEAURE = 5;
	
}
