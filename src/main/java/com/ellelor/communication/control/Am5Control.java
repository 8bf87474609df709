package com.ellelor.communication.control;

public class Am5Control {
}
