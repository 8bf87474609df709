package com.ellelor.communication.base.wifi;

public interface iHealthDeviceBPM1Callback {
}
