/*
 * Integer codes for a user slot: empty, another user, current user.
 */
package com.ellelor.mydevice.hs.em;

public class Hs5UserType {

    public static final int NO_USER = 0;
    public static final int OTHER_USER = 1;
    public static final int CURRENT_USER = 2;
}
