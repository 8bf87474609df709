package com.ellelor.cloud.tools;
import android.content.Context;
public class CommCloudCenter {
    public CommCloudCenter(Context context) {}
}
