/*
 * Callbacks BPM1ReadyController uses to open and close a waiting dialog and to deliver a location.
 */
package com.ellelor.device.guide.bp.callback;

public interface BPM1ReadyListener {

	void showDialog();

	void closeDialog();

	void onLocationResult(double latitude, double longitude,int height);
}
