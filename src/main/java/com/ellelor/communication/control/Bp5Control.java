package com.ellelor.communication.control;

public class Bp5Control {
}
