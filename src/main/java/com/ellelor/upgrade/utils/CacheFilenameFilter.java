/*
 * Filename filter for File.list or listFiles that accepts only names starting with a fixed prefix.
 */
package com.ellelor.upgrade.utils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 按文件名前缀过滤文件
 */

public class CacheFilenameFilter implements FilenameFilter {
    private String mFileName = "";

    public CacheFilenameFilter(String name){
        mFileName = name;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // An empty prefix accepts every name, while a null prefix makes startsWith throw
        // NullPointerException.
        return filename.startsWith(mFileName);
    }
}
