/*
 * Holds fixed blood pressure limits in mmHg, systolic 60 to 260 and diastolic 40 to 199, plus path
 * prefixes for saved reports and screenshots.
 */
package com.ellelor.main.bp.common;

public class BpConstants {

	//血压的最大收缩压和舒张压信息
	public static final int MAX_SYS_MMHG = 260;
	public static final int MAX_DIA_MMHG = 199;
	public static final int MIN_SYS_MMHG = 60;
	public static final int MIN_DIA_MMHG = 40;

	//血压报告,图片保存路径
	public static final String BP_SHARE_FILE_SAVE_PATH = "/iHealth/BP_";
	public static final String BP_SHARE_IMAGE_SAVE_PATH = "/iHealth/BP_Screen_";

}
