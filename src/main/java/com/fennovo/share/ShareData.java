/*
 * Serializable container for one share request: a title, a body text, and an ordered list of
 * ShareItem attachments. Every attachment setter appends to the same list, so calling setImage
 * twice keeps both images rather than replacing the first.
 */
package com.fennovo.share;

import com.fennovo.share.model.ShareItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享数据，包括分享内容和文件
 */
public class ShareData implements Serializable {
    private List<ShareItem> items;
    private String title;
    private String text;

    public ShareData() {
        // The list is created up front, so getItems never returns null and addItem needs no null
        // check.
        items = new ArrayList<ShareItem>();
    }

    public void addItem(ShareItem item){
        items.add(item);
    }

    /** The picture, link, attached file and each recipient are items like any other. */
    public void setImage(ShareItem image) {
        addItem(image);
    }

    public void setLink(ShareItem link) {
        addItem(link);
    }

    public void setFile(ShareItem file) {
        addItem(file);
    }

    public void addEmail(ShareItem email) {
        addItem(email);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the field itself, so changes made through the returned list change this ShareData.
     */
    public List<ShareItem> getItems() {
        return items;
    }
}
