/*
 * ShareItem with no state of its own; its value stays null.
 */
package com.fennovo.share.model;

public class EmptyItem extends ShareItem {
    
    public EmptyItem() {
    }
}
