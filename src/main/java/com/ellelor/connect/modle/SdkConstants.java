package com.ellelor.connect.modle;

/**
 * Device type codes for discovery: allDeviceType is every code at once (discovery of all types).
 */
public class SdkConstants {
    public static final long allDeviceType = 45092833279L;
}
