package com.ellelor.cloud.tools;
import android.content.Context;
public class CommCloudHS6 {
    public CommCloudHS6(Context context) {}
}
