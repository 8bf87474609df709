package com.ellelor.communication.control;

public class Bp723Control {
}
