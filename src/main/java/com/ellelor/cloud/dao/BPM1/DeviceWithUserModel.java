/*
 * Holds two user identifier strings as a plain pair with getters and setters, and either one may
 * be null until it is set.
 */
package com.ellelor.cloud.dao.BPM1;

public class DeviceWithUserModel {

    private String UserID1;
    private String UserID2;

    public String getUserID1() {
        return UserID1;
    }

    public void setUserID1(String UserID1) {
        this.UserID1 = UserID1;
    }

    public String getUserID2() {
        return UserID2;
    }

    public void setUserID2(String UserID2) {
        this.UserID2 = UserID2;
    }
}
