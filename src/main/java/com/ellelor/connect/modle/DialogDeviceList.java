package com.ellelor.connect.modle;

public class DialogDeviceList {
}
