package com.ellelor.connect.modle;

/**
 * Bus event with a device connection error code.
 */
public class ConnectErrorId {
    private int errorId;

    public int getErrorId() { return errorId; }
    public void setErrorId(int errorId) { this.errorId = errorId; }
}
