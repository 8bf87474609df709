package com.ellelor.communication.control;

public class BPContinuaControl {
}
