package com.ellelor.cloud.tools;
import android.content.Context;
public class CommCloudUserV5 {
    public CommCloudUserV5(Context context) {}
}
