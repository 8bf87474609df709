/*
 * Holds offline-data flag codes as int constants, with HAS_DATA 1 and NON_DATA 2.
 */
package com.ellelor.test.po.em;

public class POOfflineDataFlagType {
	public static final int HAS_DATA = 1;
	public static final int NON_DATA = 2;
}
