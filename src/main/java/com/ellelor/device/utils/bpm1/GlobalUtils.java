package com.ellelor.device.utils.bpm1;

/**
 * The address of the BPM1 being set up: its own access point's gateway until it answers from
 * another address, and the UDP port it listens on.
 */
public class GlobalUtils {
    public static String SERVER_IP = "192.168.4.1";
    public static int SERVER_PORT = 22342;
}
