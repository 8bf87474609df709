package com.ellelor.device.utils.bpm1;

public class GlobalUtils {
}
