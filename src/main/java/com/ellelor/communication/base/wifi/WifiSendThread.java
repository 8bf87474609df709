package com.ellelor.communication.base.wifi;

public class WifiSendThread {
}
