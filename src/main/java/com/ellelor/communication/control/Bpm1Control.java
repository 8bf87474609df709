package com.ellelor.communication.control;

public class Bpm1Control {
}
