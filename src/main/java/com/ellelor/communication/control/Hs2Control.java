package com.ellelor.communication.control;

public class Hs2Control {
}
