/*
 * Link item built on TextItem, which keeps the given text.
 */
package com.fennovo.share.model;

/**
 * 分享项类型：链接
 */
public class LinkItem extends TextItem {

    public LinkItem(String text) {
        super(text);
    }
}
