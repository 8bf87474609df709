package com.ellelor.communication.control;

public class Bp926Control {
}
