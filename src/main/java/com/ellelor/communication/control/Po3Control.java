package com.ellelor.communication.control;

public class Po3Control {
}
