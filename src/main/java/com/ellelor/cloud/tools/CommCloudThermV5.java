package com.ellelor.cloud.tools;
import android.content.Context;
public class CommCloudThermV5 {
    public CommCloudThermV5(Context context) {}
}
