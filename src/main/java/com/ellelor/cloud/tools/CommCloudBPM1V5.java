package com.ellelor.cloud.tools;
import android.content.Context;
public class CommCloudBPM1V5 {
    public CommCloudBPM1V5(Context context) {}
}
