/*
 * Callback that hands a received message to its implementer as a String.
 */
package com.ellelor.main.callback;

public interface SocketCallBack {
	
	void newReceiveMessage(String result);

}
