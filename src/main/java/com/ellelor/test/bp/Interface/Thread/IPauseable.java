/*
 * Extends the stop contract with a pause call that takes an on/off flag.
 */
package com.ellelor.test.bp.Interface.Thread;

/**
 * 带暂停功能的继承 IStopable
 */
public interface IPauseable  extends IStopable{
	
	public void pause(boolean flag);
}
