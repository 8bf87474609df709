package com.ellelor.communication.control;

public class Hs3Control {
}
