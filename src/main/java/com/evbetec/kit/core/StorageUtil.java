package com.evbetec.kit.core;

import android.os.Environment;

/**
 * External storage checks and its root path.
 */
public class StorageUtil {

    private StorageUtil() {
    }

    /** Whether external storage is mounted and writable. */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Same as isSdCardMounted: a card that is there but not mounted cannot be written. */
    public static boolean isSdCardExist() {
        return isSdCardMounted();
    }

    /** The external storage root, without a trailing separator. */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
