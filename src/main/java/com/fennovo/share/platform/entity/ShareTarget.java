/*
 * Holds a ShareType together with an int code and a label string. All three values are set once in
 * the constructor and are exposed only through getters.
 */
package com.fennovo.share.platform.entity;

import com.fennovo.share.platform.constant.ShareType;

/**
 * 分享目标
 */
public class ShareTarget {
    private ShareType type;
    private int code;
    private String label;

    public ShareTarget(ShareType type, int code, String label) {
        this.type = type;
        this.code = code;
        this.label = label;
    }

    public ShareType getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
