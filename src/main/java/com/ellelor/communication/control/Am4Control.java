package com.ellelor.communication.control;

public class Am4Control {
}
