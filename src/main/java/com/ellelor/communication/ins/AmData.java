package com.ellelor.communication.ins;

public class AmData {
}
