/*
 * Writes text to a new timestamped .csv file under external storage when mounted, otherwise under
 * the app files directory, creating the directory if needed, and returns the new file's path.
 */
package com.fennovo.share.util;

import android.content.Context;

import com.evbetec.kit.core.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 文件工具类
 */
public class FileUtil {

    public static String saveCsv(Context context, String content, String fileDir) {
        String storePath = StorageUtil.isSdCardMounted() ? StorageUtil.getSdCardPath() : context.getFilesDir()
                .getAbsolutePath();
        // A separator is added only when neither side has one, e.g. "/data/files" and "exports/"
        // give "/data/files/exports/".
        if (!storePath.endsWith("/") && !fileDir.startsWith("/")) {
            storePath = storePath + "/";
        }
        storePath = storePath + fileDir;

        File dir = new File(storePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The name is appended straight onto storePath, so fileDir should end with "/"; "exports/"
        // gives the path ".../exports/" followed by the current milliseconds and ".csv".
        String newCsvPath = storePath + System.currentTimeMillis() + ".csv";
        File file = new File(newCsvPath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // false overwrites rather than appends; the writer encodes as UTF-8.
            OutputStreamWriter fout = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
            // 这里添加一行之后中文就不会乱码了，估计也是用的utf-8编码
            String row = new String(new byte[]{(byte) 0xef, (byte) 0xbb, (byte) 0xbf});
            fout.write(row);
            fout.write(content);
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return newCsvPath;
    }

}
