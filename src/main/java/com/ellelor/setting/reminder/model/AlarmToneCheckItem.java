package com.ellelor.setting.reminder.model;

import android.net.Uri;

/**
 * One ringtone row of the alarm-tone list: its title, its URI and whether it is the chosen one.
 */
public class AlarmToneCheckItem {
    private String itemLabel;
    private Uri uri;
    private boolean isChecked;

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
