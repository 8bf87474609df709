package com.ellelor.communication.tools;

public class FirmWare {
}
