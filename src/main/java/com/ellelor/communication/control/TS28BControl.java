package com.ellelor.communication.control;

public class TS28BControl {
}
