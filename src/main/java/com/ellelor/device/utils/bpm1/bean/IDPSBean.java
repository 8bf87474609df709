package com.ellelor.device.utils.bpm1.bean;

public class IDPSBean {
}
