package com.ellelor.communication.control;

public class Am3sControl {
}
