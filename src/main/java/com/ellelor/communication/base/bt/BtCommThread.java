package com.ellelor.communication.base.bt;

public class BtCommThread {
}
