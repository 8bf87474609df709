package com.ellelor.test.hs.em;

/**
 * HS5 Scale user state
 */
public class Hs5ScaleUserState {
    /**
     * Plain int codes rather than an enum, numbered from 1.
     */
    public static final int SCALE_HAS_USER = 1; // Scale has user data
    public static final int SCALE_NO_USER_BUT_EMPTY = 2; // Scale no user data but is an empty scale
    public static final int SCALE_NO_USER_BUT_FULL = 3; // Scale no user data but not be empty scale

}
