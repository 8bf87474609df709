package com.ellelor.communication.ins;

/**
 * Names the HS3 offline parser keys its "last stored reading" preferences with: the user id and
 * the offline-time suffix.
 */
public class Hs3InsSet {
    public static int userID = 0;
    public static final String OfflinetimeLong = "hs3OfflineTime";
}
