package com.ellelor.communication.ins;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of the firmware transfer (command set F0) shared by the upgrade code: the device info
 * each upgrading device reported, and whether the transfer of firmware 1.0.1 is running.
 */
public class F0InsSet {
    public static final Map<String, Object> deviceInfoMap = new ConcurrentHashMap<String, Object>();
    public static boolean upgrade_101_flag = false;
}
