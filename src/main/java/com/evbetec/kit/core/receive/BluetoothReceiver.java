/*
 * Forwards Bluetooth adapter state broadcasts to one callback. register stores the callback and
 * registers this receiver for ACTION_STATE_CHANGED. onReceive turns STATE_ON and STATE_OFF into
 * blueToothOn and blueToothOff, and unregister detaches the receiver from the context.
 */
package com.evbetec.kit.core.receive;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evbetec.kit.core.LogUtils2;

/**
 * 蓝牙开关广播接收者: tells the callback when the adapter has turned on or off.
 */
public class BluetoothReceiver extends BroadcastReceiver {
    private BluetoothStateCallback callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is reported before register has set a callback; the turning-on and turning-off
        // states and a missing extra (read as ERROR) fall through both branches.
        if (callback == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            callback.blueToothOn();
        } else if (state == BluetoothAdapter.STATE_OFF) {
            callback.blueToothOff();
        }
    }

    public void register(Context context, BluetoothStateCallback callback) {
        try {
            // The callback is stored before registering so the first broadcast finds it; a failure
            // to register is printed and swallowed.
            this.callback = callback;
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            LogUtils2.logDebug("BluetoothReceiver", "注册蓝牙广播接收者...");
            context.registerReceiver(this, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister(Context context) {
        try {
            // Android throws for a receiver that is not registered; that is caught and printed, so
            // a second call passes quietly.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface BluetoothStateCallback {
        void blueToothOn();

        void blueToothOff();
    }

    public interface BluetoothListener extends BluetoothStateCallback {
    }
}
