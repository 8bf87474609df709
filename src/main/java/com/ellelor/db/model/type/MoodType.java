package com.ellelor.db.model.type;

/**
 * 心情指数type
 */
public class MoodType {

	/**
	 * 0:未知
	 * 1:很好
	 * 2:好
	 * 3:一般
	 * 4:不好
	 * 5:很糟糕
	 */
	public static final int UNKNOW = 0;
	
	/**
	 * Values rise as mood worsens, from 1 best to 5 worst.
	 */
	public static final int BEST = 1;
	
	public static final int GOOD = 2;
	
	public static final int NORMAL = 3;
	
	public static final int BAD = 4;
	
	public static final int TERRIBLE = 5;
}
