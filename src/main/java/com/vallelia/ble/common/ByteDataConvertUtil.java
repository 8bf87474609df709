package com.vallelia.ble.common;

import java.nio.charset.StandardCharsets;

/**
 * Conversions of the protocol's reply bytes.
 */
public class ByteDataConvertUtil {

    private ByteDataConvertUtil() {
    }

    /** The protocol hands parsed replies over as UTF-8 JSON text, NUL-terminated. */
    public static String toJsonString(byte[] data) {
        if (data == null) {
            return "";
        }
        int length = 0;
        while (length < data.length && data[length] != 0) {
            length++;
        }
        return new String(data, 0, length, StandardCharsets.UTF_8);
    }
}
