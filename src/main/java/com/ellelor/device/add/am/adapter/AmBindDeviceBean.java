package com.ellelor.device.add.am.adapter;

/** Posted by the bind list when digits are typed in a row's check box: the row and how many digits. */
public class AmBindDeviceBean {
    private int position;
    private int inputDigits;

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getInputDigits() { return inputDigits; }
    public void setInputDigits(int inputDigits) { this.inputDigits = inputDigits; }
}
