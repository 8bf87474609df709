package com.ellelor.cloud.tools;
import android.content.Context;
public class CommCloudDevice {
    public CommCloudDevice(Context context) {}
}
