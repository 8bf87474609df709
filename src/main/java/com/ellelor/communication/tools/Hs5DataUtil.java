package com.ellelor.communication.tools;

/**
 * Reads one HS5 stored record: year-2000, month, day, hour, minute, second, then weight, fat,
 * water, muscle and bone (each 2 bytes, tenths), visceral fat level (1 byte) and DCI (2 bytes).
 */
public class Hs5DataUtil {

    public static int[] parseData(byte[] data) {
        int[] out = new int[13];
        for (int i = 0; i < 6; i++) {
            out[i] = data[i] & 0xFF;
        }
        int p = 6;
        for (int i = 6; i <= 10; i++, p += 2) {
            out[i] = ((data[p] & 0xFF) << 8) | (data[p + 1] & 0xFF);
        }
        out[11] = data[p] & 0xFF;
        out[12] = ((data[p + 1] & 0xFF) << 8) | (data[p + 2] & 0xFF);
        return out;
    }
}
