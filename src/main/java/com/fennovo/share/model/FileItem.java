/*
 * ShareItem that stores the given file path as its value.
 */
package com.fennovo.share.model;

/**
 * 分享项类型：文件
 */
public class FileItem extends ShareItem {

    /**
     * 文件项数据
     */
    public FileItem(String path) {
        setValue(path);
    }

}
