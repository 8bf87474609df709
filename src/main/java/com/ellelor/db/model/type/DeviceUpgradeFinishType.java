package com.ellelor.db.model.type;

/**
 * 升级完成标志 type
 */
public class DeviceUpgradeFinishType {

	/**
	 *  此字段只用于记录当前设备的固件升级时的标记
	 *  不可用于判断设备配对成功
	 */
	
	// 成功
	public final static int SUCCESS = 0;
	
	// 仅BP5S 过程中暂停升级时
	public final static int BP5S_PAUSE_SUCCESS = 1;
	
	// 失败
	public static int FAIL = 2;
	
	// 其他异常
	public static int ERROR = 3;
	
}
