package com.ellelor.communication.ins;

public class Hs3InsSet {
}
