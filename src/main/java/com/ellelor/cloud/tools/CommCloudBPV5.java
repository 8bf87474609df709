package com.ellelor.cloud.tools;
import android.content.Context;
public class CommCloudBPV5 {
    public CommCloudBPV5(Context context) {}
}
