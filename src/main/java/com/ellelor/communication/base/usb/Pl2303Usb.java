package com.ellelor.communication.base.usb;

public class Pl2303Usb {
}
