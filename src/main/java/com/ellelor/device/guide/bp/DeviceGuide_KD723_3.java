/*
 * Waiting screen of the guide: it shows a rotating progress indicator and, after eight seconds,
 * swaps to a background image and step-by-step instructions with a Skip link. A
 * MainDialogController created in onCreate shows a Bluetooth dialog and starts a Bluetooth monitor
 * whose cancel finishes the activity; onDestroy calls the controller's onDestroy. A
 * java.util.Timer fires once on its own thread and posts UPDATE_8S_1 to mHandler, which changes
 * the views on the main thread. onResume calls setShowDevice("Push") and connectScan(512L) each
 * time, and onDestroy calls connectScan(true).
 */
package com.ellelor.device.guide.bp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellelor.connect.ConnectManager;
import com.ellelor.device.guide.DeviceGuideActivity;
import com.ellelor.device.guide.utils.BlueToothDialogManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.MainDialogController;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceGuide_KD723_3 extends DeviceGuideActivity implements View.OnClickListener,
        BlueToothDialogManager.BluetoothDialogClickListener {

    private static final String TAG = "DeviceGuide_KD723_3";

    /**
     * Message code for the one-shot eight-second timeout that mHandler handles.
     */
    protected static final int UPDATE_8S_1 = 1;

    private TextView mTV_next;
    private TextView mTV_title;
    private TextView skip_tv;
    private TextView txt_tv1;
    private TextView txt_tv2;
    private TextView txt_tv3;
    private TextView txt_tv4;
    private TextView txt_tv5;
    private ImageView mIma_back;
    private ScrollView scrollView;
    private ProgressBar mProgressBar;

    private MainDialogController mainDialogController;

    private String mDeviceType = "";

    private Animation operatingAnim;

    // text in the string that is replaced by the image with the same index in ids
    private String[] name = new String[] { "START/STOP" };
    /**
     * Drawable resource ids, one per entry of name; the single slot stays zero until onCreate
     * fills it.
     */
    private int[] ids = new int[1];

    private String str_blu = "";
    /**
     * Single-use timer: once destroyTimer cancels it, the field is set to null and the timer
     * cannot be rescheduled.
     */
    private Timer timer = new Timer();
    private RelativeLayout device_guide_kd723_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_guide_kd723_3);

        // Kept in a field so that onDestroy can call the controller's onDestroy.
        mainDialogController = new MainDialogController(this);
        mainDialogController.showBluetoothDialog(this, null);

        // The anonymous listener finishes this activity when the Bluetooth monitor reports cancel
        // and ignores ensure, the same behaviour as this class's own listener methods.
        mainDialogController.startBluetoothMonitor(new BlueToothDialogManager.BluetoothDialogClickListener() {

            @Override
            public void bluetoothDialogClickEnsureButton() {}

            @Override
            public void bluetoothDialogClickCancelButton() {
                DeviceGuide_KD723_3.this.finish();
            }
        });
        getIntentParameters();

        device_guide_kd723_3 = (RelativeLayout) findViewById(R.id.device_guide_kd723_3);
        scrollView = (ScrollView) findViewById(R.id.device_guide_550bt_2_scrollview);
        // The instruction scroll view and the Skip link start hidden and appear only when
        // UPDATE_8S_1 arrives. Until then the back image is the on-screen way out.
        scrollView.setVisibility(View.GONE);

        mTV_title = (TextView) findViewById(R.id.device_guide_kd723_3_title);
        mTV_title.setTypeface(AppsDeviceParameters.typeFace);

        mIma_back = (ImageView) findViewById(R.id.device_guide_kd723_3_back);
        mIma_back.setOnClickListener(this);

        mTV_next = (TextView) findViewById(R.id.device_guide_kd723_3_button);
        mTV_next.setText(getResources().getString(R.string.device_guide_bp5_4_searching));
        mTV_next.setOnClickListener(this);

        skip_tv = (TextView) findViewById(R.id.device_guide_kd723_3_cancel);
        skip_tv.setTypeface(AppsDeviceParameters.typeFace);
        skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
        skip_tv.setOnClickListener(this);
        skip_tv.setVisibility(View.GONE);

        txt_tv1 = (TextView) findViewById(R.id.device_guide_kd723_3_txt1);
        txt_tv1.setTypeface(AppsDeviceParameters.typeFace_light);

        txt_tv2 = (TextView) findViewById(R.id.device_guide_kd723_3_txt2);
        txt_tv2.setTypeface(AppsDeviceParameters.typeFace_light);

        txt_tv3 = (TextView) findViewById(R.id.device_guide_kd723_3_txt3);
        txt_tv3.setTypeface(AppsDeviceParameters.typeFace_light);

        txt_tv4 = (TextView) findViewById(R.id.device_guide_kd723_3_txt4);
        txt_tv4.setTypeface(AppsDeviceParameters.typeFace_light);

        txt_tv5 = (TextView) findViewById(R.id.device_guide_kd723_3_txt5);
        txt_tv5.setTypeface(AppsDeviceParameters.typeFace_light);
        // Must be set before getSpannableString below, which receives name and ids together.
        ids[0] = R.drawable.startstop_button;
        str_blu = getResources().getString(R.string.device_guide_kd723_3_txt5);
        SpannableString spannableString = UIUtils.getSpannableString(str_blu, name, ids);
        txt_tv5.setText(spannableString);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Replaces whatever interpolator the animation resource defines, so the animation runs at
        // a constant rate.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        mProgressBar.startAnimation(operatingAnim);

        // The task runs on the Timer's background thread, so it only posts a message, and the view
        // changes happen in mHandler on the main thread. The delay is 8 × 1000 = 8000 ms, and the
        // task fires once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.i(TAG, "延时8秒*1-设备是否连上");
                mHandler.sendEmptyMessage(UPDATE_8S_1);
            }
        }, 8 * 1000);
    }

    private void getIntentParameters() {
        mDeviceType = getIntent().getStringExtra("type");
        LogUtils.i(TAG, "mDeviceType = " + mDeviceType);
    }

    /**
     * The hardware back key finishes after calling connectScan(true); onDestroy then calls it a
     * second time.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ConnectManager.getDefault().connectScan(true);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The back image relaunches DeviceGuide_KD723_1 with the type. The Skip link cancels the
        // timer first, so the timeout task does not fire after the screen has closed.
        switch (v.getId()) {
            case R.id.device_guide_kd723_3_back:
                Intent intent2 = new Intent(DeviceGuide_KD723_3.this, DeviceGuide_KD723_1.class);
                intent2.putExtra("type", mDeviceType);
                startActivity(intent2);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                finish();
                break;
            case R.id.device_guide_kd723_3_cancel:
                destroyTimer();
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to this screen from another one
        // repeats both calls.
        setShowDevice("Push");
        ConnectManager.getDefault().connectScan(512L);
    }

    /**
     * @param text_head 要显示的文本
     * @param tv 显示的TextView
     */

    private void showImageFace(String text_head, TextView tv) {
        tv.setTypeface(AppsDeviceParameters.typeFace_light);
        text_head = text_head.replaceFirst(name[0], "<img src='" + ids[0] + "'/>");
        Spanned sp = Html.fromHtml(text_head, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {

                int i = Integer.parseInt(source);
                Drawable d = getResources().getDrawable(i);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

                return d;
            }
        }, null);
        tv.setText(sp);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        ConnectManager.getDefault().connectScan(true);
        mainDialogController.onDestroy();
        super.onDestroy();
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so it is bound to
     * the main looper and its handleMessage may touch views.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reveals the instructions: hides the back image, shows Skip and the scroll view,
                // and swaps the background. It then cancels the timer, which has already fired its
                // single run.
                case UPDATE_8S_1:
                    mIma_back.setVisibility(View.GONE);
                    skip_tv.setVisibility(View.VISIBLE);
                    device_guide_kd723_3.setBackgroundResource(R.drawable.device_guide_kd723);
                    scrollView.setVisibility(View.VISIBLE);
                    destroyTimer();
                    break;

            }

            super.handleMessage(msg);
        }

    };

    /**
     * Repeat calls are harmless: the null check and the nulling of the field make later calls,
     * such as Skip after the timeout, do nothing.
     */
    private void destroyTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void bluetoothDialogClickEnsureButton() {}

    /**
     * Callback for the Bluetooth dialog: cancel closes this screen, and ensure has no effect here.
     */
    @Override
    public void bluetoothDialogClickCancelButton() {
        DeviceGuide_KD723_3.this.finish();
    }

    /**
     * Finishes this activity before letting DeviceGuideActivity handle the negative click.
     */
    @Override
    public void setDeviceDialogNegativeClick() {
        finish();
        super.setDeviceDialogNegativeClick();
    }
}
