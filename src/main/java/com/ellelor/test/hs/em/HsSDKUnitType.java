package com.ellelor.test.hs.em;

/**
 * HS unit values used by the SDK
 */
public class HsSDKUnitType {

    // 1 KG   2 LB   3 ST
    public static final int KG = 1;

    /**
     * convertHsUnitToSDKUnit maps each HsUnit to one of these ints.
     */
    public static final int LB = 2;

    public static final int ST = 3;
}
