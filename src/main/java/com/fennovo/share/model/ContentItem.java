/*
 * ShareItem whose value comes from the constructor, or stays null.
 */
package com.fennovo.share.model;

public class ContentItem extends ShareItem {
 
    public ContentItem(String value) {
        setValue(value);
    }
    
    public ContentItem() {
    }
}
