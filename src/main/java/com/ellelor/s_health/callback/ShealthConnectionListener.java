/*
 * Callback that reports whether Samsung Health access succeeded, with a data type tag.
 */
package com.ellelor.s_health.callback;

public interface ShealthConnectionListener {
	/**
	 * ShealthController passes null, an empty string, or one of its PO, BP or HS tags as the type.
	 */
	void isConnectionListener(boolean isconnected, String type);
}
