package com.ellelor.cloud.tools;
import android.content.Context;
public class CommCloudBOV5 {
    public CommCloudBOV5(Context context) {}
}
