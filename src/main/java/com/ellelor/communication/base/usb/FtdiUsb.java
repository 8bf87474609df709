package com.ellelor.communication.base.usb;

public class FtdiUsb {
}
