package com.ellelor.cloud.tools;
import android.content.Context;
public class CommCloudWTV5 {
    public CommCloudWTV5(Context context) {}
}
