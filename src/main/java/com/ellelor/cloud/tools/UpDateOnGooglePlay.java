package com.ellelor.cloud.tools;
import android.app.Activity;
public class UpDateOnGooglePlay {
    public UpDateOnGooglePlay(Activity a) {}
}
