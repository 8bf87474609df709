/*
 * Shows a prompt asking the user to turn Bluetooth on, and drives what happens next.
 * showBluetoothDialog inflates and shows the prompt, then registers a static BluetoothReceiver
 * whose "on" callback dismisses the prompt, starts a device scan and unregisters. The confirm
 * button enables the adapter and shows a second "opening" dialog, kept in the static
 * openingBluetoothDialog. It then hands off to a pool thread that waits 2000 ms, dismisses that
 * dialog, may open the location settings screen and messages the caller's handler. The cancel
 * button dismisses the prompt, unregisters the receiver and notifies the optional listener.
 */
package com.ellelor.device.guide.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.log.LogUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.ThreadManager;
import com.ellelor.widget_view.BaseDialog;
import com.ellelor.widget_view.dialog.DialogCommonBean;
import com.evbetec.kit.core.receive.BluetoothReceiver;

import prireVel.V2.R;

public class BlueToothDialogManager
{
    private static final String TAG = BlueToothDialogManager.class.getSimpleName();
    /**
     * The what value of the empty message sent to DialogCommonBean.handler once the delayed task
     * in delayToExecuteSomething has finished; code handling that handler compares against it.
     */
    public static final int SELECT_NEW_DEVICE_ACTIVITY_DIALOG_DISMISS = 0x0010;
    /**
     * One field shared by all calls; each showBluetoothDialog stores a new instance here, and
     * unRegisterBluetoothReceiver acts on whichever instance is stored at that moment.
     */
    private static BluetoothReceiver bluetoothReceiver;

    /**
     * Set by showBluetoothOpeningDialog and read by the delayed task, which dismisses whatever
     * dialog is stored here when its 2000 ms sleep ends.
     */
    public static Dialog openingBluetoothDialog;

    /**
     * 纯蓝牙dialog打开
     *
     * @param dialogCommonBean 外部输入参数
     * @param isOpenGpsSettings 是否需要打开GPS
     * @return Dialog
     */
    public static AlertDialog showBluetoothDialog(final DialogCommonBean dialogCommonBean, boolean isOpenGpsSettings, BluetoothDialogClickListener bluetoothDialogClickListener)
    {
        // The layout from dialogCommonBean.viewId must contain all five ids looked up below, since
        // each result is used without a null check.
        final View view = LayoutInflater.from(dialogCommonBean.context).inflate(dialogCommonBean.viewId, null);
        RelativeLayout openingProgressLayout = (RelativeLayout) view.findViewById(R.id.opening_bluetooth_progress_layout);
        RelativeLayout buttonLayout = (RelativeLayout) view.findViewById(R.id.turn_on_bluetooth_or_not_button_layout);
        TextView contentTextView = (TextView) view.findViewById(R.id.content_text_view);
        TextView cancelTextView = (TextView) view.findViewById(R.id.turn_on_bluetooth_negation);
        TextView clickTextView = (TextView) view.findViewById(R.id.turn_on_bluetooth_ensure_text_view);
        // The prompt starts in its button state: progress hidden, the cancel and confirm row
        // shown.
        openingProgressLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        contentTextView.setText(dialogCommonBean.content);
        final AlertDialog.Builder builder;
            builder  = new AlertDialog.Builder(dialogCommonBean.context, R.style.baseDialog);

        builder.setView(view);
        // 设置点击外部是否关闭对话框
        builder.setCancelable(dialogCommonBean.isCancelable);

        // The dialog is created here so the same instance can be handed to the receiver callback
        // and to both click listeners, each of which may dismiss it.
        final AlertDialog dialog = builder.create();
        dialog.show();

        // 初始化并向蓝牙适配器注册广播接收者，等待蓝牙适配器打开，执行下一步操作
        initBluetoothReceiver(dialogCommonBean, dialog);

        cancelTextView.setOnClickListener(v->{
            dismissBluetoothDialog(dialog);
            unRegisterBluetoothReceiver(dialogCommonBean);
            invokeClickCancelButtonInterface(bluetoothDialogClickListener);
        });
        clickTextView.setOnClickListener(v->{
            // Order matters: the opening dialog is stored in openingBluetoothDialog before the
            // delayed task starts, so the task finds it when it wakes. Dismissing the prompt again
            // later from blueToothOn does nothing, because dismissBluetoothDialog checks
            // isShowing.
            dialogCommonBean.bluetoothAdapter.enable();
            BlueToothDialogManager.showBluetoothOpeningDialog(dialogCommonBean);
            dismissBluetoothDialog(dialog);
            delayToExecuteSomething(dialogCommonBean.context, dialogCommonBean.handler, isOpenGpsSettings);
            invokeClickEnsureButtonInterface(bluetoothDialogClickListener);
        });
        return dialog;
    }

    /**
     * 点击按钮的回调接口
     */
    public interface BluetoothDialogClickListener
    {
        void bluetoothDialogClickCancelButton();
        void bluetoothDialogClickEnsureButton();
    }

    /**
     * Both invoke helpers make the listener optional: a null listener is skipped.
     */
    private static void invokeClickEnsureButtonInterface(BluetoothDialogClickListener bluetoothDialogClickListener)
    {
        if (null == bluetoothDialogClickListener)
        {
            return;
        }
        else
        {
            bluetoothDialogClickListener.bluetoothDialogClickEnsureButton();
        }
    }

    private static void invokeClickCancelButtonInterface(BluetoothDialogClickListener bluetoothDialogClickListener)
    {
        if (null == bluetoothDialogClickListener)
        {
            return;
        }
        else
        {
            bluetoothDialogClickListener.bluetoothDialogClickCancelButton();
        }
    }

    /**
     * 初始化并向蓝牙适配器注册广播接收者，等待蓝牙适配器打开，执行下一步操作
     *
     * @param dialogCommonBean 外部输入参数
     * @param dialog 蓝牙打开后需要关闭的对话框
     */
    private static void initBluetoothReceiver(final DialogCommonBean dialogCommonBean, final AlertDialog dialog)
    {
        // Each call creates a fresh receiver and stores it in the shared static field.
        bluetoothReceiver = new BluetoothReceiver();
        bluetoothReceiver.register(dialogCommonBean.context, new BluetoothReceiver.BluetoothStateCallback()
        {
            // When the adapter reports on, the prompt is closed (a no-op if the confirm button
            // already closed it), scanning starts and the receiver is removed, so this runs once
            // per registration.
            @Override
            public void blueToothOn()
            {
                LogUtils.i("initBluetoothReceiver --> open");
                // 关闭dialog
                dismissBluetoothDialog(dialog);
                // 开始扫描设备
                startScanDevice();
                // 注销广播
                unRegisterBluetoothReceiver(dialogCommonBean);
            }

            // An off report only unregisters; the prompt stays as it is.
            @Override
            public void blueToothOff()
            {
                LogUtils.i("initBluetoothReceiver --> close");
                unRegisterBluetoothReceiver(dialogCommonBean);
            }
        });
    }

    /**
     * 注销广播
     *
     * @param dialogCommonBean 外部输入参数
     */
    private static void unRegisterBluetoothReceiver(DialogCommonBean dialogCommonBean)
    {
        // 注销广播
        Context context = dialogCommonBean.context;
        // Both the context and the shared receiver must be non-null; otherwise nothing is
        // unregistered.
        if (context != null)
        {
            if (bluetoothReceiver != null)
            {
                bluetoothReceiver.unregister(context);
            }
        }
    }

    /**
     * 关闭对话框
     */
    private static void dismissBluetoothDialog(AlertDialog dialog)
    {
        // A null or already hidden dialog is ignored, so callers may call this more than once for
        // the same dialog.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    /**
     * 2秒后关闭正在打开蓝牙对话框，并且根据情况决定是否跳转到GPS设置界面，最后通知handler
     *
     * @param isOpen 是否需要打开GPS设置界面
     */
    private static void delayToExecuteSomething(final Context context, final Handler handler, final boolean isOpen)
    {
        // Runs on a thread from the cached pool so the 2000 ms wait does not block the caller; the
        // steps after it run in order on that thread.
        ThreadManager.getCachedThreadPool().execute(()->{

                try
                {
                    Thread.sleep(2000);
                } catch (InterruptedException e)
                {
                    // If interrupted, the trace is printed and the remaining steps run at once
                    // instead of after the full wait.
                    e.printStackTrace();
                }

                // 关闭“正在打开蓝牙”对话框
                if (BlueToothDialogManager.openingBluetoothDialog != null)
                {
                    BlueToothDialogManager.openingBluetoothDialog.dismiss();
                }

                // 是否需要跳转到GPS开启界面
                if (Method.showGpsMessage())
                {
                    // The location settings screen opens only on API levels below S (31), only
                    // when the caller passed isOpen as true, and only when Method.showGpsMessage()
                    // returns true.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                    {
                        // 可以打开GPS设置界面
                        if (isOpen)
                        {
                            if (Method.showGpsMessage())
                            {
                                // 到GPS设置界面
                                Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                context.startActivity(callGPSSettingIntent);
                            }
                        }
                    }
                }
                // 通知对话框已关闭
                if (handler != null)
                {
                    // Sent last, after the opening dialog is dismissed and any settings screen was
                    // started, so the handler can treat the message as the end of the sequence.
                    handler.sendEmptyMessage(SELECT_NEW_DEVICE_ACTIVITY_DIALOG_DISMISS);
                }
        });
    }

    /**
     * 开始扫描设备
     */
    private static void startScanDevice()
    {
        // The number from ConnectManagerUtils is passed straight to connectScan as its callback id
        // and then logged.
        long callbackID = ConnectManagerUtils.getDefault().getScanDeviceNum();
        ConnectManager.getDefault().connectScan(callbackID);
        LogUtils.i(TAG, "startScanDevice ---> device: " + callbackID);
    }

    /**
     * 显示正在打开蓝牙对话框
     *
     * @param dialogCommonBean 外部输入参数
     */
    private static void showBluetoothOpeningDialog(final DialogCommonBean dialogCommonBean)
    {
        // The new dialog replaces whatever is in the static field. Its content view is set again
        // from dialogCommonBean.viewId after construction, and it is cancelable under the same
        // bean flag as the prompt.
        openingBluetoothDialog = new BaseDialog(dialogCommonBean.context, R.layout.bluetooth_opening_layout, false);
        final View view = LayoutInflater.from(dialogCommonBean.context).inflate(dialogCommonBean.viewId, null);
        openingBluetoothDialog.setContentView(view);
        openingBluetoothDialog.setCancelable(dialogCommonBean.isCancelable);
        openingBluetoothDialog.show();
    }

    public interface GpsDialogInsideBluetoothDialogClickListener
    {
        void gpsDialogInsideBluetoothDialogClickCancelButton();
        void gpsDialogInsideBluetoothDialogClickEnsureButton();
    }
}
