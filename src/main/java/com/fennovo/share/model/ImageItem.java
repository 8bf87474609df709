/*
 * Image item built on TextItem, passing the path as its text.
 */
package com.fennovo.share.model;

/**
 * 分享项类型：图片
 */
public class ImageItem extends TextItem {

    /**
     * 图片项数据
     */
    public ImageItem(String path) {
        super(path);
    }

}
