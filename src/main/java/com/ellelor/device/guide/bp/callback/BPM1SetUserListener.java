/*
 * Callbacks for a dialog and for integer result codes of the device-user, user-binding and
 * device-binding steps.
 */
package com.ellelor.device.guide.bp.callback;

public interface BPM1SetUserListener {
	void showDialog();
	void onDeviceUserResult(Integer code);
	void onBindUserResult(Integer code);
	void onBindDeviceWithUserResult(Integer code);
}
