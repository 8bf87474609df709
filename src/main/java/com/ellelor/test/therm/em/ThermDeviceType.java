/*
 * Lists the thermometer device types, whose single constant is TS28B.
 */
package com.ellelor.test.therm.em;

public enum ThermDeviceType
{
  TS28B;
}
