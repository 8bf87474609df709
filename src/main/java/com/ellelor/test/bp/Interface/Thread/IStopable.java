/*
 * A Runnable that adds explicit begin and stop calls for lifecycle control.
 */
package com.ellelor.test.bp.Interface.Thread;

/**
 * 带结束功能的继承 Runnable
 */
public interface IStopable extends Runnable{
	public void begin();
	
	public void stop();
}
