package com.ellelor.crash;
import android.content.Context;
public class CommCloudLogcatV5 {
    public CommCloudLogcatV5(Context context) {}
}
