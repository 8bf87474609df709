/*
 * Holds an int value and a name and password pair as mutable fields with getters and setters.
 * UserTranfer is public, so it can also be set without the setter.
 */
package com.ellelor.main.model;

public class StartActivitOfMain
{
    public int UserTranfer;

    String mulitname;
    String mulitpassword;

    public int getUserTranfer() {
        return UserTranfer;
    }

    public void setUserTranfer(int userTranfer) {
        UserTranfer = userTranfer;
    }

    public String getMulitname() {
        return mulitname;
    }

    public void setMulitname(String mulitname) {
        this.mulitname = mulitname;
    }

    public String getMulitpassword() {
        return mulitpassword;
    }

    public void setMulitpassword(String mulitpassword) {
        this.mulitpassword = mulitpassword;
    }
}
