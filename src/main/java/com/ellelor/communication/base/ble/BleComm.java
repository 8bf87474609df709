package com.ellelor.communication.base.ble;

public class BleComm {
}
