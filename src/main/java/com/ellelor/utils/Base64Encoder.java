package com.ellelor.utils;

import android.util.Base64;

/**
 * Base64 text of a picture or file, as the share and e-mail code sends it.
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
