package com.ellelor.communication.tools;

/**
 * CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) of a firmware block, given as unsigned bytes.
 */
public class CrcCheck {

    private final int crc;

    public CrcCheck(int[] data) {
        int c = 0xFFFF;
        for (int b : data) {
            c ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                c = (c & 0x8000) != 0 ? (c << 1) ^ 0x1021 : c << 1;
            }
        }
        crc = c & 0xFFFF;
    }

    public int getCRCValue() {
        return crc;
    }
}
