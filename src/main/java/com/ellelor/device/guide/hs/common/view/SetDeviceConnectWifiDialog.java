/*
 * Shows a dialog that cannot be cancelled by back press or outside touch; it asks for the password
 * of the Wi-Fi network the phone is connected to and hands the network name and password to a
 * listener. The constructor inflates the layout and builds the dialog, then fills in the network
 * name from WifiManager and limits the password field with LengthFilter, so show() can be called
 * right after construction. Both buttons are handled by onClick in this class. When a listener is
 * set, OK forwards the trimmed name and password and Cancel calls cancel(). Without a listener,
 * either button only closes the soft keyboard, which needs the context to be an Activity.
 */
package com.ellelor.device.guide.hs.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.device.guide.hs.callback.OnSetWifiChangedListener;
import com.ellelor.log.LogUtils;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

public class SetDeviceConnectWifiDialog implements DialogInterface.OnClickListener {

    /**
     * Maximum number of UTF-16 chars accepted in the password field; LengthFilter counts chars,
     * not code points, so a surrogate pair uses two.
     */
    public static final int WORD_LENGTH = 32;
    private Context context;
    private View rootView;
    private EditText passwordText;
    private TextView nameText,ssIdText;
    private AlertDialog mainDialog;
    private OnSetWifiChangedListener onSetWifiChangedListener;
    private String TAG = getClass().getSimpleName();

    public SetDeviceConnectWifiDialog(Context context) {
        // Order matters: initView must run before bindData, because bindData writes to the views
        // that initView looks up.
        this.context = context;
        initView();
        bindData();
    }

    @SuppressLint("InflateParams")
    public void initView() {
        rootView = View.inflate(getContext(), R.layout.bluetoothsetwifidialogeitem, null);
        passwordText = rootView.findViewById(R.id.btSetWiFi_et_Pwd);
        nameText = rootView.findViewById(R.id.btSetWiFi_tv_SSID);
        ssIdText = rootView.findViewById(R.id.textView1);
        // Only on one device model, and only when AdaptationUtils.equal2L matches "ar" or "fa", is
        // this label's text aligned to the start edge.
        if (isNexus6P()){
            ssIdText.setGravity(Gravity.START);
        }
        // With setCancelable(false) the dialog closes only through its two buttons or dismiss(),
        // and both buttons are routed to onClick in this class.
        mainDialog = new AlertDialog.Builder(
                context, R.style.baseDialog)
                .setTitle(context.getResources().getString(R.string.bluetooth_setwifi_title))
                .setView(rootView)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.Cancel, this).create();
    }

    private boolean isNexus6P(){
        if (Build.MODEL.equals("Nexus 6P") && (AdaptationUtils.equal2L("ar") || AdaptationUtils.equal2L("fa"))){
            return true;
        }else {
            return false;
        }
    }

    public void show() {
        mainDialog.show();
    }

    /**
     * 本地方法绑定数据
     */
    public void bindData() {
        nameText.setText(getSSid());
        passwordText.setFilters(new InputFilter[]{new LengthFilter(WORD_LENGTH)});//限制输入的长度
    }

    private String getSSid(){
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (manager != null) {
            WifiInfo wifiInfo = manager.getConnectionInfo();
            if (wifiInfo != null){
                String siid = wifiInfo.getSSID();
                // The SSID is stripped of surrounding quotes only when it is longer than two chars
                // and both starts and ends with a double quote; for example "\"Home\"" (6 chars)
                // becomes Home, while a bare two-char "\"\"" is returned unchanged.
                if (siid.length()>2 && siid.charAt(0)=='"' && siid.charAt(siid.length()-1)=='"'){
                    return siid.substring(1,siid.length()-1);
                }
                return siid;
            }
        }
        // Falls back to an empty network name when no WifiManager or connection info is available.
        return "";
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                dialog.dismiss();
                LogUtils.e(TAG, "BUTTON_POSITIVE");
                if (getOnSetWifiChangedListener() != null) {
                    LogUtils.e(TAG, "BUTTON_POSITIVE setWifi");
                    // Both values are trimmed, so leading or trailing spaces typed into the
                    // password never reach the listener.
                    getOnSetWifiChangedListener().setWifi(nameText.getText().toString().trim(), passwordText.getText().toString().trim());
                } else {
                    LogUtils.e(TAG, "BUTTON_POSITIVE no listener");
                    // Without a listener the entered values are dropped and only the keyboard is
                    // closed; the cast requires context to be an Activity.
                    UIUtils.closeInputMethod((Activity) context);
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                LogUtils.e(TAG, "BUTTON_NEGATIVE");
                if (getOnSetWifiChangedListener() != null) {
                    getOnSetWifiChangedListener().cancel();
                }else{
                    delayedCloseInputMethod();//解决打开软件后第一次弹框软键盘不消失问题
                }
                break;
        }
    }

    /**
     *  关闭软键盘
     */
    private void delayedCloseInputMethod(){
        // The Handler is bound to the calling thread's looper and runs the task one second later,
        // and the Activity cast happens only at that point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UIUtils.closeInputMethod((Activity) context);
            }
        }, 1000);
    }


    /**
     * An inner (non-static) class, because it reads the dialog's context to show a toast when the
     * field is full.
     */
    public class LengthFilter implements InputFilter {
        private int max;

        public LengthFilter(int max) {
            this.max = max;
        }
        //source：  新输入字符串
        //start：   新输入字符串的起始下标
        //end ：    新输入字符串的结束下标
        //dest ：   原来的字符
        //dstart：  原光标开始处
        //dend ：   原光标结束处
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // 剩余可输入的长度
            int keep = max - (dest.length() - (dend - dstart));

            // Example with max 32: when dest holds 30 chars and nothing is selected (dstart ==
            // dend), keep = 32 - 30 = 2; when dest holds 32 chars, keep is 0, a toast appears and
            // the new input is rejected.
            if (keep <= 0) {
                Toast.makeText(getContext(),getContext().getResources().getString(R.string.wifi_pwd_limit),Toast.LENGTH_SHORT).show();
                return ""; // 光标前边或后边已经没有多余的字符了,不能继续输入了

            } else if (keep >= end - start) {
                return null;// 可以接受长度,把输入的字符返回
            } else {
                // keep becomes an end index into source: pasting 5 chars (start 0, end 5) into a
                // 30-char field gives keep = 2, so source[0..2) is kept; if source[1] is a high
                // surrogate, keep drops to 1 so that a surrogate pair is never split.
                keep += start;
                // 判断要接受的字符是不是高位代理项，确保插入后Unicode 长度不大于给定值
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep; // 不接受，拿掉
                    if (keep == start) { // 拿掉没了
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }

    public void dismiss(){
        mainDialog.dismiss();
    }

    public Context getContext() {
        return context;
    }

    /**
     * A new context affects only later toasts and keyboard closing, because the dialog and its
     * views were already built with the first one.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public OnSetWifiChangedListener getOnSetWifiChangedListener() {
        return onSetWifiChangedListener;
    }

    public void setOnSetWifiChangedListener(OnSetWifiChangedListener onSetWifiChangedListener) {
        this.onSetWifiChangedListener = onSetWifiChangedListener;
    }
}
