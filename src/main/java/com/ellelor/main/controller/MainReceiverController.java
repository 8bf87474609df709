/*
 * Registers four system-event receivers in init and turns their callbacks into connection and
 * scanning work, leaving two reactions to a subclass. Screen on and Bluetooth on each start a scan
 * on a pooled thread after a three-second wait. Screen off and Bluetooth off stop scanning, and
 * screen off also disconnects. A Home press disconnects, calls connectScan(false) and cancels the
 * loop timer after a delay. onDestroy unregisters all four receivers, so init must have run first.
 */
package com.ellelor.main.controller;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ellelor.background.timer.LoopControl;
import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.bus.BusManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ThreadManager;
import com.evbetec.kit.core.receive.BluetoothReceiver;
import com.evbetec.kit.core.receive.LocaleChangedReceiver;
import com.evbetec.kit.core.receive.PressHomeReceiver;
import com.evbetec.kit.core.receive.ScreenReceiver;

import java.util.Timer;
import java.util.TimerTask;

public abstract class MainReceiverController extends BaseController {
    private static final String TAG = "MainReceiverController";
    private BluetoothReceiver bluetoothReceiver;
    private ScreenReceiver screenReceiver;
    private PressHomeReceiver pressHomeReceiver;
    private LocaleChangedReceiver localeChangedReceiver;

    public MainReceiverController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        //监听屏幕锁屏
        screenReceiver = new ScreenReceiver();
        screenReceiver.register(getContext(),
                new ScreenReceiver.ScreenListener() {

                    @Override
                    public void screenOn() {
                        LogUtils.i("Runtime_iHealthDM", "屏幕打开了");
                        Constants.CLOSESCREEN = false;
                        // Runs on the cached pool because ScanRunnable sleeps before scanning and
                        // would otherwise block the caller.
                        ThreadManager.getCachedThreadPool().execute(new ScanRunnable());

                    }

                    @Override
                    public void screenOff() {
                        Constants.CLOSESCREEN = true;
                        ConnectManager.getDefault().disconnectAction();
                        stopScanDevice();
                    }

                });

        //监听蓝牙关闭
        bluetoothReceiver = new BluetoothReceiver();
        bluetoothReceiver.register(getContext(), new BluetoothReceiver.BluetoothListener() {
            @Override
            public void blueToothOn() {
                LogUtils.i( "蓝牙打开了");
                // The Bluetooth-on status goes out on the bus before the subclass hook runs and
                // the delayed scan is queued.
                BusManager.getDefault().sendBlutToothStatus(true);
                blueToothOnAction();
                ThreadManager.getCachedThreadPool().execute(new ScanRunnable());
            }

            @Override
            public void blueToothOff() {
                LogUtils.i( "蓝牙关闭了");
                stopScanDevice();
                BusManager.getDefault().sendBlutToothStatus(false);
            }
        });

        //HOME key监听
        pressHomeReceiver = new PressHomeReceiver();
        pressHomeReceiver.register(getContext(),
                new PressHomeReceiver.PressHomeListener() {

                    @Override
                    public void pressHome() {
                        LogUtils.i("MainReceiverController", " 点击  home 键");
                        ConnectManager.getDefault().disconnectAction();
                        ConnectManager.getDefault().connectScan(false);
                        // isHomeKey is set after the disconnect and scan calls and before the
                        // delayed loop cancel and the subclass hook.
                        Constants.isHomeKey = true;
                        stopLooperControl();
                        pressHomeAction();

                    }


                });
        //切换语言监听
        localeChangedReceiver = new LocaleChangedReceiver();
        localeChangedReceiver.register(getContext(), new LocaleChangedReceiver.LocaleChangedListener() {
            @Override
            public void onLocalChangedState(Intent intent) {
                LogUtils.i("MainReceiverController", "localeChangedReceiver 更换语言：" + AppsDeviceParameters.applicationFlag);
                // Any locale change resets applicationFlag to -1, whatever its previous value.
                AppsDeviceParameters.applicationFlag = -1;
            }
        });
    }

    private void stopLooperControl() {
        // Each Home press creates its own one-shot Timer that cancels the loop after
        // LoopControl.TASK_ONSTOP_DELAY milliseconds.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                LoopControl.getInstance().cancelTimerLoop();
            }
        }, LoopControl.TASK_ONSTOP_DELAY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These fields are assigned only in init, so this relies on init having run.
        bluetoothReceiver.unregister(getContext());
        screenReceiver.unregister(getContext());
        pressHomeReceiver.unregister(getContext());
        localeChangedReceiver.unregister(getContext());
    }

    class ScanRunnable implements Runnable {

        @Override
        public void run() {
            // Waits 3000 ms on the pool thread before starting the scan.
            SystemClock.sleep(3000);
            startScanDevice();
        }

    }

    public void startScanDevice() {
        // Passes the stored scan-device count, a long, to connectScan.
        long aBoolean = ConnectManagerUtils.getDefault().getScanDeviceNum();
        ConnectManager.getDefault().connectScan(aBoolean);
    }

    public void stopScanDevice() {
        long aBoolean = ConnectManagerUtils.getDefault().getScanDeviceNum();
        // Uses the same stored count, with false as the first argument.
        ConnectManager.getDefault().connectScan(false, aBoolean);
    }

    public abstract void blueToothOnAction();

    public abstract void pressHomeAction();
}
