package com.ellelor.communication.control;

public class Hs4Control {
}
