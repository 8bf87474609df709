package com.ellelor.communication.control;

public class Hs2sControl {
}
