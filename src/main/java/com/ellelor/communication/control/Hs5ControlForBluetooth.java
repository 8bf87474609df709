package com.ellelor.communication.control;

public class Hs5ControlForBluetooth {
}
