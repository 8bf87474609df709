/*
 * Base holder for a network device: a position, MAC and model text and a long timestamp.
 * BindWithUpLoadModel extends it and inherits these four fields and their accessors.
 */
package com.ellelor.cloud.dao.BPM1;

public class NetdeviceModel {

    private int Position;
    private String MAC;
    private String Model;
    /**
     * This is a long, so it defaults to 0 when it is not set.
     */
    private long TS;

    public int getPosition() {
        return Position;
    }

    public void setPosition(int Position) {
        this.Position = Position;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String Model) {
        this.Model = Model;
    }

    public long getTS() {
        return TS;
    }

    public void setTS(long TS) {
        this.TS = TS;
    }
}
