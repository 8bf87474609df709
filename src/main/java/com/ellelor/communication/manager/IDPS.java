package com.ellelor.communication.manager;

public class IDPS {
}
