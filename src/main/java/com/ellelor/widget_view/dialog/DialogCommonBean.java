/*
 * A plain holder of public settings for building a dialog: context, text, view or layout id, and
 * cancelability, plus a BluetoothAdapter and a Handler. It has no logic.
 */
package com.ellelor.widget_view.dialog;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.view.View;

public class DialogCommonBean {

    public Context context;
    public String content; // dialog 内容
    public View view;  // dialog 布局
    public int viewId; // dialog 布局ID
    public boolean isCancelable; // dialog 是否可取消

    public BluetoothAdapter bluetoothAdapter;
    public Handler handler;

}
