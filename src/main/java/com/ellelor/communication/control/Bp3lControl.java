package com.ellelor.communication.control;

public class Bp3lControl {
}
