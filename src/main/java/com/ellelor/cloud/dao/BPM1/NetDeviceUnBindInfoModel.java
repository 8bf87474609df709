/*
 * Has the same four fields as NetDeviceBindInfoModel but is a separate type, holding a flag,
 * position, user id and device id string.
 */
package com.ellelor.cloud.dao.BPM1;

public class NetDeviceUnBindInfoModel {

    /**
     * The ints default to 0, so an unset value and a real zero look the same to a caller.
     */
    private int Flag;
    private int Position;
    private int UserId;
    private String mDeviceId;

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int Flag) {
        this.Flag = Flag;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int Position) {
        this.Position = Position;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getMDeviceId() {
        return mDeviceId;
    }

    public void setMDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }
}
