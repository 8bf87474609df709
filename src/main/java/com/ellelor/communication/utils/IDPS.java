package com.ellelor.communication.utils;

public class IDPS {
}
