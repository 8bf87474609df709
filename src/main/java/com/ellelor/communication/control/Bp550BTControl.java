package com.ellelor.communication.control;

public class Bp550BTControl {
}
