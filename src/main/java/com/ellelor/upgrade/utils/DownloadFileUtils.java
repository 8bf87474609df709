/*
 * Picks the root directory for downloaded files: the SD card path when StorageUtil reports a card,
 * otherwise the app's internal files directory.
 */
package com.ellelor.upgrade.utils;

import com.ellelor.log.LogUtils;
import com.evbetec.kit.core.StorageUtil;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

public class DownloadFileUtils {


    private static final String TAG = "DownloadFileUtils";

    /**
     * <p>如果有sd卡,就保存在sd卡,没有就保存在手机内部.</p>
     */
    public static String getDefaultSaveRootPath() {
        if (StorageUtil.isSdCardExist()) {
            LogUtils.i(TAG, "sd卡存在");
            return StorageUtil.getSdCardPath();
        } else {
            LogUtils.i(TAG, "sd卡不存在");
            // The fallback takes the app context held by the download library and returns the
            // absolute path of its internal files directory.
            return FileDownloadHelper.getAppContext().getFilesDir().getAbsolutePath();
        }
    }
}
