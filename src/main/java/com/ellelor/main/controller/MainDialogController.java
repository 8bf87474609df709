/*
 * Builds and shows the main screen's dialogs: the Bluetooth-off prompt with an optional location
 * prompt, app update notices, a third-party login notice, the bind-Bluetooth prompt, a plain
 * message and the exit confirmation. The Bluetooth prompt can be raised directly through
 * showBluetoothDialog. After startBluetoothMonitor registers a state receiver, it is also raised
 * each time the adapter reports being turned off, using the listener that startBluetoothMonitor
 * stored. customBluetoothDialog keeps the last Bluetooth prompt so a second one is not stacked on
 * it and so closeBlueToothDialog can dismiss it. onDestroy resets the bind-prompt flag and
 * unregisters the state receiver.
 */
package com.ellelor.main.controller;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.controller.BaseViewController;
import com.ellelor.cloud.tools.UpDateOnGooglePlay;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.device.guide.utils.BlueToothDialogManager;
import com.ellelor.main.ExitApplication;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.dialog.DialogCommonBean;
import com.evbetec.kit.core.receive.BluetoothReceiver;

import prireVel.V2.R;

public class MainDialogController extends BaseViewController {

    private static final String TAG = "MainDialogController";

    /**
     * 定义蓝牙弹出框，防止无限弹蓝牙框
     */
    private AlertDialog customBluetoothDialog;
    /**
     * True from the moment bindBlueToothDialog shows its prompt until that prompt goes away, so
     * repeated calls while it is up do nothing.
     */
    private boolean isShowbindBlueToothDialog = false; // 首次绑定监听通知

    /**
     * BluetoothAdapter.getDefaultAdapter returns null on hardware without Bluetooth; every
     * Bluetooth prompt here then silently does nothing.
     */
    private BluetoothAdapter mBtAdapter;

    private BluetoothReceiver bluetoothReceiver; //监听蓝牙状态

    /**
     * Saved by startBluetoothMonitor and read later by the receiver callback, so it must be set
     * before the receiver is registered.
     */
    private BlueToothDialogManager.BluetoothDialogClickListener bluetoothDialogClickButtonInterface; //监听蓝牙弹出框按键功能

    public MainDialogController(Context context) {
        super(context);
        mBtAdapter = BluetoothAdapter.getDefaultAdapter(); //获取蓝牙Adapter
    }

    /**
     * 蓝牙关闭后一直弹出
     */
    public void showBluetoothDialog(BlueToothDialogManager.BluetoothDialogClickListener bluetoothDialogClickListener, final BlueToothDialogManager.GpsDialogInsideBluetoothDialogClickListener gpsDialogClickListener) {
        // Only one Bluetooth prompt at a time: a new one is built only if none was created yet or
        // the previous one is no longer showing, and the returned dialog is kept for
        // closeBlueToothDialog.
        if (mBtAdapter != null) {
            if (!mBtAdapter.isEnabled()) {
                if (customBluetoothDialog == null || !customBluetoothDialog.isShowing()) {
                    customBluetoothDialog = BlueToothDialogManager.showBluetoothDialog(getBluetoothDialogMaterial(), true, bluetoothDialogClickListener);
                }
            } else {
                // With Bluetooth already on, the separate location prompt appears only when
                // Method.showGpsMessage() is true and the OS is older than Android 12 (API level
                // S); on S and later this branch shows nothing.
                if (Method.showGpsMessage() && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(UIUtils.getString(R.string.Application_GPS_permission_request));
                    // Cancel closes the prompt and reports to the GPS listener only if one was
                    // given; the receiver path passes null.
                    builder.setNegativeButton(UIUtils.getString(R.string.user_userinfo_no), (dialog, which) -> {
                        dialog.dismiss();
                        if (null != gpsDialogClickListener) {
                            gpsDialogClickListener.gpsDialogInsideBluetoothDialogClickCancelButton();
                        }
                    });
                    // Opens the system location settings screen, then notifies the GPS listener if
                    // there is one.
                    builder.setPositiveButton(UIUtils.getString(R.string.user_userinfo_yes), (dialog, which) -> {
                        getContext().startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        if (null != gpsDialogClickListener) {
                            gpsDialogClickListener.gpsDialogInsideBluetoothDialogClickEnsureButton();
                        }
                    });
                    builder.create().show();
                }
            }
        }
    }

    /**
     * The message joins both requests as "<bluetooth text>. <gps text>" when showGpsMessage() is
     * true, else it is the Bluetooth request alone; the prompt cannot be cancelled and receives
     * the adapter to act on.
     */
    private DialogCommonBean getBluetoothDialogMaterial() {
        DialogCommonBean bluetoothMaterialBean = new DialogCommonBean();
        bluetoothMaterialBean.context = getContext();
        bluetoothMaterialBean.viewId = R.layout.bluetooth_opening_layout;
        if (Method.showGpsMessage()) {
            bluetoothMaterialBean.content = String.format("%s. %s", UIUtils.getString(R.string.Application_Bluetooth_permission_request), UIUtils.getString(R.string.Application_GPS_permission_request));
        } else {
            bluetoothMaterialBean.content = UIUtils.getString(R.string.Application_Bluetooth_permission_request);
        }
        bluetoothMaterialBean.isCancelable = false;
        bluetoothMaterialBean.bluetoothAdapter = mBtAdapter;
        return bluetoothMaterialBean;
    }

    /**
     * Does nothing if no Bluetooth prompt was ever created or the stored one is already gone.
     */
    public void closeBlueToothDialog() {
        dismissBluetoothDialog(customBluetoothDialog);
    }

    /**
     * 取消弹窗
     */
    private void dismissBluetoothDialog(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 弹框更新只是弹框
     */
    public void justDialogShow_update() {
        // Informational update notice: it cannot be cancelled, and OK only closes it.
        new AlertDialog.Builder(getContext(), R.style.change_password_dialog).setMessage(UIUtils.getResources().getString(R.string.update_txt)).setPositiveButton("OK", (dialog, which) -> {
        }).setCancelable(false).show();
    }

    /**
     * 弹框更新只是弹框必须强制
     */
    public void justDialogShow_update_must() {
        // Forced variant: OK exits the whole app through ExitApplication, and since the dialog is
        // not cancelable there is no other way to leave it.
        new AlertDialog.Builder(getContext(), R.style.change_password_dialog).setMessage(UIUtils.getResources().getString(R.string.update_must_txt)).setPositiveButton("OK", (dialog, which) -> {
            ExitApplication.getInstance().exit();
        }).setCancelable(false).show();
    }

    /**
     * 版本更新弹框
     */
    public void dialogShow_update() {
        // The layout is set on the shown dialog's window, and both button ids must exist in
        // R.layout.update because listeners are attached without a null check.
        final Dialog dialog = new Dialog(getContext(), R.style.change_password_dialog);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.update);
        Button upDate_later_btn = (Button) window.findViewById(R.id.update_later_btn);
        Button update_yes_btn = (Button) window.findViewById(R.id.update_yes_btn);

        upDate_later_btn.setOnClickListener(v -> dialog.dismiss());
        // Update closes the dialog, opens UpDateOnGooglePlay.IntentUri with ACTION_VIEW and then
        // exits the app; Later only closes the dialog.
        update_yes_btn.setOnClickListener(v -> {
            dialog.dismiss(); // 更新app
            Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(UpDateOnGooglePlay.IntentUri));
            getContext().startActivity(updateIntent);
            ExitApplication.getInstance().exit();
        });
        dialog.setCancelable(false);

    }

    /**
     * Forced update with a single button that opens the store URI and exits; the dialog is not
     * cancelable, so the app cannot be used past it.
     */
    public void dialogShow_update_must() {
        final Dialog dialog = new Dialog(getContext(), R.style.change_password_dialog);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.update_must);
        Button update_must_download_btn = (Button) window.findViewById(R.id.update_must_download_btn);

        update_must_download_btn.setOnClickListener(v -> {
            dialog.dismiss();
            Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(UpDateOnGooglePlay.IntentUri));
            getContext().startActivity(updateIntent);
            ExitApplication.getInstance().exit();
        });
        dialog.setCancelable(false);
    }

    /**
     * 通知第三方登录成功
     */
    public void completeThirdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = UIUtils.inflate(R.layout.third_complete);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        Button user_login_btn = (Button) view.findViewById(R.id.user_login_btn);
        // The listener is set after show() on the inflated view that the dialog holds; the one
        // button only closes the dialog.
        user_login_btn.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * 绑定蓝牙
     */
    public void bindBlueToothDialog() {
        // Guards against stacking the bind prompt. The flag is cleared whenever the prompt is
        // dismissed and by onDestroy.
        if (!isShowbindBlueToothDialog) {
            isShowbindBlueToothDialog = true;
            // OK opens the system Bluetooth settings screen, while Cancel only closes the prompt.
            new AlertDialog.Builder(getContext(), R.style.baseDialog).setMessage(UIUtils.getString(R.string.bindbluttooth)).setNegativeButton(UIUtils.getString(R.string.cancel), (dialog, which) -> {
                dialog.dismiss();
                isShowbindBlueToothDialog = false;
            }).setPositiveButton(UIUtils.getString(R.string.ok), (dialog, which) -> {
                Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                getContext().startActivity(intent);
                isShowbindBlueToothDialog = false;
            }).setOnDismissListener(dialog -> isShowbindBlueToothDialog = false).show();
        }
    }

    /**
     * Shows the given text with one OK button that only closes the dialog.
     */
    public void zendeskDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.baseDialog).setMessage(message).setPositiveButton(UIUtils.getString(R.string.numberpicker_ok), (dialog, which) -> {
        });
        if (builder != null) {
            builder.create().show();
        }
    }

    public void exitAppDialog(Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.baseDialog);
        builder.setTitle(UIUtils.getResources().getString(R.string.menu_sys_notice));
        builder.setMessage(UIUtils.getResources().getString(R.string.menu_ask));
        // On confirm, marks the app as exiting, clears the sync-button preference, closes the
        // full-screen transparent dialog, disconnects, forgets ignored and failed devices, and
        // resets the first-connect, 30-second-delay and Google Fit flags before finishing the
        // activity. These are static fields, which live on after the activity ends, so they must
        // be reset here.
        builder.setPositiveButton(UIUtils.getResources().getString(R.string.ok), (dialog, which) -> {
            Constants.EXIST_APP = true;
            PreferencesUtils.getInstance().savePreferenceBoolean("is_click_sync_button",
                    false);
            DialogUtil.getDefault()
                    .closeFullScreenTransparentDialog();
            //直接断开
            ConnectManager.getDefault().disconnectAction();
            //断开后清除之前收藏的设备
            ConnectManagerUtils.getDefault().clearSpDeviceIngore();
            //清除连接失败的设备
            ConnectManagerUtils.getDefault().clearFailConnectDevice();
            Constants.FIRST_CONNECT = 0;
            Constants.DELAY_30_SECOND = false;
            Constants.isGoogleFitAuthorizedFailed = false;
            activity.finish();
            //退出app后
            Constants.SHOW_PERMISSION_DIALOG = true;
        });
        // Cancel only closes the dialog and leaves every flag as it was.
        builder.setNegativeButton(UIUtils.getResources().getString(R.string.cancel), (dialog, which) -> {
        });
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets a later bindBlueToothDialog call show its prompt again, and the
        // Bluetooth-off callback stops.
        isShowbindBlueToothDialog = false;
        cancelBluetoothStateReceiver();
    }


    /**
     * Stores the listener before registering so that the receiver callback, which reads the field,
     * finds it set.
     */
    public void startBluetoothMonitor(BlueToothDialogManager.BluetoothDialogClickListener bluetoothDialogClickListener) {
        this.bluetoothDialogClickButtonInterface = bluetoothDialogClickListener;
        initBluetoothStateChangeReceiver();
    }

    private void initBluetoothStateChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        // Without a context nothing is registered, and Bluetooth-off events will not raise the
        // prompt.
        if(getContext() == null){
            return;
        }
        bluetoothReceiver = new BluetoothReceiver();
        bluetoothReceiver.register(getContext(), new BluetoothReceiver.BluetoothListener() {
            @Override
            public void blueToothOn() {

            }

            @Override
            public void blueToothOff() {
                // Passes null for the GPS listener, so on this path the location prompt's buttons
                // notify no one.
                showBluetoothDialog(bluetoothDialogClickButtonInterface, null);
            }
        });
    }

    public void cancelBluetoothStateReceiver() {
        // Does nothing if startBluetoothMonitor never registered a receiver or the context is
        // gone.
        if (bluetoothReceiver != null && getContext() != null) {
            bluetoothReceiver.unregister(getContext());
        }
    }

    @Override
    protected void init() {

    }
}
