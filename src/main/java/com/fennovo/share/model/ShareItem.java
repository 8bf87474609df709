/*
 * Serializable base for every share attachment, holding one string value read and written through
 * getValue and setValue.
 */
package com.fennovo.share.model;

import java.io.Serializable;

/**
 * 分享项，可以是内容，可以是文件
 */
public abstract class ShareItem implements Serializable {


    private boolean checked=false;
    private String value;


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
