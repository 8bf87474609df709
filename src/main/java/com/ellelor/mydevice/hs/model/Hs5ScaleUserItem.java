package com.ellelor.mydevice.hs.model;

/** One of the user slots of an HS5 scale: its position (from 0) and who holds it (an Hs5UserType). */
public class Hs5ScaleUserItem {
    private int position;
    private int userType;

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
}
