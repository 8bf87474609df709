package com.fennovo.share.platform.constant;

/**
 * 错误码
 */
public class ShareError {

	// 成功
	public static int SUCCESS = 1;

	// 没有匹配的应用
	public static int NOT_FOUND = 2;

	// 未知错误
	public static int UNKNOWN = 0;
}
