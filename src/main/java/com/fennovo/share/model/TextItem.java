/*
 * ShareItem that keeps its own text field, separate from value, and returns it from toString,
 * giving an empty string for null or empty text.
 */
package com.fennovo.share.model;

import android.text.TextUtils;

public class TextItem extends ShareItem {

    private String text;

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text;
    }
}
