/*
 * Callback with one method that takes an int code and an untyped argument.
 */
package com.ellelor.main.callback;

public interface CodeCallback {
	void newWorkCode(int communicate, Object arg1);
	
}
