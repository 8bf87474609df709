package com.ellelor.communication.ins;

public class F0InsSet {
}
