package com.ellelor.db.model.type;

/**
 * 记录设备状态信息type
 */
public class DeviceStateType {

	// 正常
	public static int OK = 0;
	
	// 电量低(设备自报警)
	public static int LOW_POWER = 1;
	
}
