package com.ellelor.communication.control;

public class Bp7Control {
}
