package com.ellelor.connect.modle;

public class DeviceReConnect {
}
