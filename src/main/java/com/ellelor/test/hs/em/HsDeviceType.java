package com.ellelor.test.hs.em;

/**
 * Hs device type
 */
public enum HsDeviceType {
    /**
     * Constant order fixes ordinal() and compareTo(), so new models go at the end.
     */
    HS3, HS4, HS4S,HS5,HS5S,HS6
}
