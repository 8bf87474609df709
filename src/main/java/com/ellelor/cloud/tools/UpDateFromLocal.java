package com.ellelor.cloud.tools;
import android.app.Activity;
public class UpDateFromLocal {
    public UpDateFromLocal(Activity a) {}
}
