/*
 * Declares the two callbacks an activity uses to start a measurement and to abandon it.
 */
package com.ellelor.test.inter;

public interface Device_Test_Interface {
	/**
	 * 开始每个设备的测量过程
	 */
	public void startMearsure();
	
	/**
	 * 设备取消测量之后的返回方法，设备所获得的数据为NULL重新测或者取消\ 退出测量
	 */
	public void interruptMeasure();
}
