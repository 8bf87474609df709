package com.ellelor.communication.control;

public class HS6Control {
}
