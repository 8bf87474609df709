package com.ellelor.communication.base.ble;

public interface BtleCallback {
}
