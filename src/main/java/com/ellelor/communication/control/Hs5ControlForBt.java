package com.ellelor.communication.control;

public class Hs5ControlForBt {
}
