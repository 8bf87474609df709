/*
 * Names the two device models, PO3 and PO3M, as enum constants.
 */
package com.ellelor.test.po.em;

public enum PODeviceType {
	PO3,
	PO3M
}
