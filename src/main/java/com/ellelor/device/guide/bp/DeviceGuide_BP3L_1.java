/*
 * Walks the user through a timed BP3L setup guide on one layout by switching which of three
 * background panels is visible. onCreate binds the views, pauses device scanning, starts the
 * spinner animation, adjusts text sizes for 480x800 screens and some languages, and arms an
 * 8-second timer that reveals the second panel. Pressing the second panel's first button swaps its
 * button rows and arms a 15-second timer that reveals the fourth panel and the skip link. The
 * timer tasks run off the UI thread and only post message codes to mHandler, which changes the
 * views. destroyTimer and onDestroy cancel the timers and drop any messages still pending.
 */
package com.ellelor.device.guide.bp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.ellelor.connect.ConnectManager;
import com.ellelor.device.guide.DeviceGuideActivity;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends DeviceGuideActivity for the inherited setShowDevice and device-dialog hooks, and acts as
 * the click listener for its own views.
 */
public class DeviceGuide_BP3L_1 extends DeviceGuideActivity implements View.OnClickListener {
    private ImageView                     back_Img;
    private ProgressBar                   mProgressBar;
    private ProgressBar                   mProgressBar2;
    private ProgressBar                   mProgressBar3;
    private LinearInterpolator            lin;
    private Animation                     operatingAnim;
    private TextView                      skip_tv;
    private TextView                      title_tv;
    private TextView                      rel1_txt;
    private TextView                      rel1_btn1;
    private TextView                      rel2_txt;
    private RelativeLayout                rel2_1;
    private RelativeLayout                rel2_2;
    private RelativeLayout                rel4;
    private TextView                      rel2_btn1;
    private TextView                      rel2_btn2;
    private TextView                      rel4_btn;
    /**
     * Message codes posted by the timer tasks and dispatched in mHandler, one per guide step.
     */
    protected static final int            UPDATE_8S_1   = 1;
    protected static final int            UPDATE_15S_2  = 2;
    protected static final int            UPDATE_2S_3   = 3;
    /**
     * One Timer per step, so each can be cancelled on its own. Once a timer's message arrives,
     * mHandler cancels that timer and sets it to null, and every later cancel checks for null
     * first.
     */
    private Timer                         mTimer1       = new Timer();
    private Timer                         mTimer2       = new Timer();
    private Timer                         mTimer3       = new Timer();
    private RelativeLayout                device_guide_bp3L_1_background_rel,
            device_guide_bp3L_2_background_rel, device_guide_bp3L_4_background_rel;
    private RelativeLayout                device_guide_bp3L_4_1_rel, device_guide_bp3L_4_2_rel,
            device_guide_bp3L_4_3_rel, device_guide_bp3L_4_4_rel;
    private TextView                      device_guide_bp3L_4_txt1, device_guide_bp3L_4_txt2,
            device_guide_bp3L_4_txt3, device_guide_bp3L_4_txt4;
    private String                        TAG           = "DeviceGuide_BP3L_1";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws because
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_guide_bp3l);
        // Scanning is paused while the guide runs. onDestroy calls connectScan(true), so scanning
        // is restored whichever way this screen closes.
        ConnectManager.getDefault().connectScan(false);
        ConnectManager.getDefault().connectScan(32L);
        device_guide_bp3L_1_background_rel =
                (RelativeLayout) findViewById(R.id.device_guide_bp3L_1_background_rel);
        device_guide_bp3L_2_background_rel =
                (RelativeLayout) findViewById(R.id.device_guide_bp3L_2_background_rel);
        device_guide_bp3L_4_background_rel =
                (RelativeLayout) findViewById(R.id.device_guide_bp3L_4_background_rel);
        title_tv = (TextView) findViewById(R.id.device_guide_bp3L_1_title);
        title_tv.setTypeface(AppsDeviceParameters.typeFace);
        title_tv.setText(getResources().getString(R.string.device_guide_bp3L_1_title));
        rel1_txt = (TextView) findViewById(R.id.device_guide_bp3L_1_txt);
        rel1_txt.setTypeface(AppsDeviceParameters.typeFace_light);
        rel2_txt = (TextView) findViewById(R.id.device_guide_bp3L_2_txt);
        rel1_txt.setTypeface(AppsDeviceParameters.typeFace_light);
        back_Img = (ImageView) findViewById(R.id.device_guide_bp3L_1_back);
        back_Img.setOnClickListener(DeviceGuide_BP3L_1.this);
        skip_tv = (TextView) findViewById(R.id.device_guide_bp3L_1_skip);
        skip_tv.setTypeface(AppsDeviceParameters.typeFace);
        skip_tv.setText(getResources().getString(R.string.device_guide_bp3L_1_skip));
        skip_tv.setOnClickListener(DeviceGuide_BP3L_1.this);
        // Skip stays hidden until the 15-second step makes it visible in mHandler.
        skip_tv.setVisibility(View.GONE);
        rel2_1 = (RelativeLayout) findViewById(R.id.device_guide_bp3L_2_button_rel);
        rel2_2 = (RelativeLayout) findViewById(R.id.device_guide_bp3L_2_button2_rel);
        rel4 = (RelativeLayout) findViewById(R.id.device_guide_bp3L_3_button_rel);
        // Only back, skip and the second panel's first button have cases in onClick. Clicks on the
        // other registered buttons match no case and do nothing.
        rel1_btn1 = (TextView) findViewById(R.id.device_guide_bp3L_1_button);
        rel1_btn1.setOnClickListener(DeviceGuide_BP3L_1.this);
        rel2_btn1 = (TextView) findViewById(R.id.device_guide_bp3L_2_button);
        rel2_btn1.setOnClickListener(DeviceGuide_BP3L_1.this);
        rel2_btn2 = (TextView) findViewById(R.id.device_guide_bp3L_2_button2);
        rel2_btn2.setOnClickListener(DeviceGuide_BP3L_1.this);
        rel4_btn = (TextView) findViewById(R.id.device_guide_bp3L_3_button);
        rel4_btn.setOnClickListener(DeviceGuide_BP3L_1.this);
        // A single Animation object with a linear interpolator, so it turns at a constant rate, is
        // started on all three progress bars, and the bars share its timing.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.startAnimation(operatingAnim);
        mProgressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        mProgressBar2.startAnimation(operatingAnim);
        mProgressBar3 = (ProgressBar) findViewById(R.id.progressBar3);
        mProgressBar3.startAnimation(operatingAnim);
        device_guide_bp3L_4_1_rel = (RelativeLayout) findViewById(R.id.device_guide_bp3L_4_1_rel);
        device_guide_bp3L_4_2_rel = (RelativeLayout) findViewById(R.id.device_guide_bp3L_4_2_rel);
        device_guide_bp3L_4_3_rel = (RelativeLayout) findViewById(R.id.device_guide_bp3L_4_3_rel);
        device_guide_bp3L_4_4_rel = (RelativeLayout) findViewById(R.id.device_guide_bp3L_4_4_rel);
        device_guide_bp3L_4_txt1 = (TextView) findViewById(R.id.device_guide_bp3L_4_txt1);
        device_guide_bp3L_4_txt2 = (TextView) findViewById(R.id.device_guide_bp3L_4_txt2);
        device_guide_bp3L_4_txt3 = (TextView) findViewById(R.id.device_guide_bp3L_4_txt3);
        device_guide_bp3L_4_txt4 = (TextView) findViewById(R.id.device_guide_bp3L_4_txt4);
        device_guide_bp3L_4_txt1.setTypeface(AppsDeviceParameters.typeFace_light);
        device_guide_bp3L_4_txt2.setTypeface(AppsDeviceParameters.typeFace_light);
        device_guide_bp3L_4_txt3.setTypeface(AppsDeviceParameters.typeFace_light);
        device_guide_bp3L_4_txt4.setTypeface(AppsDeviceParameters.typeFace_light);
        // Arms the 8-second first step. The sizing code below runs right away, long before the
        // timer fires.
        timerTask();
        // The screen size must match exactly, so a 480x854 screen, for example, takes the else
        // branch. On this size the lower three rows of the fourth panel get a 15 px top margin
        // (setMargins takes pixels), and the text shrinks.
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            ViewGroup.MarginLayoutParams margin2 =
                    (ViewGroup.MarginLayoutParams) device_guide_bp3L_4_2_rel.getLayoutParams();
            margin2.setMargins(0, 15, 0, 0);
            device_guide_bp3L_4_2_rel.setLayoutParams(margin2);

            ViewGroup.MarginLayoutParams margin3 =
                    (ViewGroup.MarginLayoutParams) device_guide_bp3L_4_3_rel.getLayoutParams();
            margin3.setMargins(0, 15, 0, 0);
            device_guide_bp3L_4_3_rel.setLayoutParams(margin3);

            ViewGroup.MarginLayoutParams margin4 =
                    (ViewGroup.MarginLayoutParams) device_guide_bp3L_4_4_rel.getLayoutParams();
            margin4.setMargins(0, 15, 0, 0);

            device_guide_bp3L_4_4_rel.setLayoutParams(margin4);

            // The code comes from Locale.getLanguage, so any German region, such as de-AT or
            // de-CH, lands in this branch.
            if (Locale.getDefault().getLanguage().equals("de")) {
                LogUtils.i(TAG, "小手机  德语");
                // The setTextSize(float) overload takes sp units.
                device_guide_bp3L_4_txt1.setTextSize(12);
                device_guide_bp3L_4_txt2.setTextSize(12);
                device_guide_bp3L_4_txt3.setTextSize(12);
                device_guide_bp3L_4_txt4.setTextSize(12);
                title_tv.setTextSize(16);
                skip_tv.setTextSize(16);
            }
            else if (Locale.getDefault().getLanguage().equals("fr")) {
                device_guide_bp3L_4_txt1.setTextSize(13);
                device_guide_bp3L_4_txt2.setTextSize(13);
                device_guide_bp3L_4_txt3.setTextSize(13);
                device_guide_bp3L_4_txt4.setTextSize(13);
                title_tv.setTextSize(16);
                skip_tv.setTextSize(16);
            }
            else {
                device_guide_bp3L_4_txt1.setTextSize(14);
                device_guide_bp3L_4_txt2.setTextSize(14);
                device_guide_bp3L_4_txt3.setTextSize(14);
                device_guide_bp3L_4_txt4.setTextSize(14);
                // Title size depends on its localized length: 18 or 19 characters gives 18 sp, 20
                // or more gives 15 sp, and 17 or fewer keeps the layout size. For example, a
                // 22-character title ends at 15 sp.
                if (title_tv.getText().toString().length() > 17) {
                    if (title_tv.getText().toString().length() > 19) {
                        title_tv.setTextSize(15);
                    }
                    else {
                        title_tv.setTextSize(18);
                    }
                }
                // A skip label longer than 6 characters drops to 15 sp. Shorter labels keep the
                // layout size.
                if (skip_tv.getText().toString().length() > 6) {
                    skip_tv.setTextSize(15);
                }
            }
        }
        else {
            // On other screen sizes the fourth-panel rows keep their layout margins, and only the
            // text sizes vary by language.
            if (Locale.getDefault().getLanguage().equals("de")) {
                device_guide_bp3L_4_txt1.setTextSize(14);
                device_guide_bp3L_4_txt2.setTextSize(14);
                device_guide_bp3L_4_txt3.setTextSize(14);
                device_guide_bp3L_4_txt4.setTextSize(14);
                title_tv.setTextSize(16);
                skip_tv.setTextSize(16);
            }
            else if (Locale.getDefault().getLanguage().equals("it")) {
                // Italian and Japanese change only the title and skip sizes. The fourth-panel
                // texts keep their layout size.
                title_tv.setTextSize(16);
                skip_tv.setTextSize(16);
            }
            else if (Locale.getDefault().getLanguage().equals("ja")) {
                title_tv.setTextSize(16);
                skip_tv.setTextSize(16);
            }
            else {
                // 24 sp is only the starting size, and the length rule below can lower it. A
                // 17-character title stays at 24 sp, while an 18-character title becomes 18 sp.
                title_tv.setTextSize(24);
                if (title_tv.getText().toString().length() > 17) {
                    if (title_tv.getText().toString().length() > 19) {
                        title_tv.setTextSize(15);
                    }
                    else {
                        title_tv.setTextSize(18);
                    }
                }
                if (skip_tv.getText().toString().length() > 6) {
                    skip_tv.setTextSize(15);
                }
            }
        }
        // The value 1 is TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM. It turns on uniform
        // auto-sizing for the fourth line on every screen and in every language, after the fixed
        // sizes set above.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(device_guide_bp3L_4_txt4, 1);
        
    }
    
    /**
     * Runs on every resume, not only the first, so returning to this screen passes BP3L to the
     * inherited setShowDevice again.
     */
    @Override protected void onResume() {
        super.onResume();
        setShowDevice("BP3L");
    }
    
    @Override public void onClick(View v) {
        int KEY = v.getId();
        switch (KEY) {
            case R.id.device_guide_bp3L_1_back:
                // Back and skip behave the same way. They cancel all timers before finishing, so
                // no pending tick can fire into a closing screen.
                destroyTimer();
                finish();
                break;
            case R.id.device_guide_bp3L_1_skip:
                destroyTimer();
                finish();
                break;
            // Hides the first button row, shows the second, and starts the 15-second wait. The 15
            // seconds count from this click, not from when the screen opened.
            case R.id.device_guide_bp3L_2_button:
                rel2_1.setVisibility(View.GONE);
                rel2_2.setVisibility(View.VISIBLE);
                timerTask2();
                break;
        }
    }
    
    /**
     * Called from onCreate. It only delegates to timerTask1.
     */
    public void timerTask() {
        timerTask1();
    }
    
    public void timerTask1() {
        // Runs once, 8000 ms after scheduling, on the Timer's own background thread. So it only
        // posts UPDATE_8S_1 and leaves the view changes to mHandler.
        mTimer1.schedule(new TimerTask() {
            
            @Override public void run() {
                LogUtils.i(TAG, "延时8秒*1-设备是否连上");
                mHandler.sendEmptyMessage(UPDATE_8S_1);
            }
        }, 8000);
    }
    
    public void timerTask2() {
        // Same pattern with a 15000 ms delay, posting UPDATE_15S_2.
        mTimer2.schedule(new TimerTask() {
            
            @Override public void run() {
                LogUtils.i(TAG, "延时15秒-设备是否连上");
                mHandler.sendEmptyMessage(UPDATE_15S_2);
            }
        }, 15000);
    }
    
    public void timerTask3() {
        // Same pattern with a 2000 ms delay, posting UPDATE_2S_3, which moves on to
        // DeviceGuide_BP5_5.
        mTimer3.schedule(new TimerTask() {
            
            @Override public void run() {
                LogUtils.i(TAG, "已有BP3L连接，延时2秒-显示start球");
                mHandler.sendEmptyMessage(UPDATE_2S_3);
            }
        }, 2000);
    }
    
    /**
     * Created as a field while the activity is constructed, so the handler binds to that thread's
     * Looper, the main thread, and handleMessage may change views. Each case shows its step and
     * then cancels and clears the timer that sent the message, which ends that timer's thread.
     */
    public Handler mHandler = new Handler() {
                                @Override public void handleMessage(android.os.Message msg) {
                                    switch (msg.what) {
                                        // After 8 s, only the second panel is visible.
                                        case UPDATE_8S_1:
                                            device_guide_bp3L_1_background_rel.setVisibility(View.GONE);
                                            device_guide_bp3L_2_background_rel.setVisibility(View.VISIBLE);
                                            device_guide_bp3L_4_background_rel.setVisibility(View.GONE);
                                            if (mTimer1 != null) {
                                                mTimer1.cancel();
                                                mTimer1 = null;
                                            }
                                            break;
                                        // After 15 s, only the fourth panel is visible, and skip
                                        // appears as a way out.
                                        case UPDATE_15S_2:
                                            device_guide_bp3L_1_background_rel.setVisibility(View.GONE);
                                            device_guide_bp3L_2_background_rel.setVisibility(View.GONE);
                                            device_guide_bp3L_4_background_rel.setVisibility(View.VISIBLE);
                                            skip_tv.setVisibility(View.VISIBLE);
                                            if (mTimer2 != null) {
                                                mTimer2.cancel();
                                                mTimer2 = null;
                                            }
                                            break;
                                        // Cancels its timer first, then opens DeviceGuide_BP5_5
                                        // with the extra type=BP3L and slides it in from the
                                        // right. Finishing this screen means back does not return
                                        // here.
                                        case UPDATE_2S_3:
                                            if (mTimer3 != null) {
                                                mTimer3.cancel();
                                                mTimer3 = null;
                                            }
                                            Intent intent = new Intent(DeviceGuide_BP3L_1.this,
                                                    DeviceGuide_BP5_5.class);
                                            intent.putExtra("type", "BP3L");
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.push_right_in,
                                                    R.anim.push_left_out);
                                            finish();
                                            break;
                                    }
                                    super.handleMessage(msg);
                                }
                            };
    
    /**
     * The null checks make repeated calls harmless. Back or skip call this, then onDestroy calls
     * it again, and the second call finds every timer null and does nothing.
     */
    private void destroyTimer() {
        if (mTimer1 != null) {
            mTimer1.cancel();
            mTimer1 = null;
        }
        if (mTimer2 != null) {
            mTimer2.cancel();
            mTimer2 = null;
        }
        if (mTimer3 != null) {
            mTimer3.cancel();
            mTimer3 = null;
        }
    }
    
    @Override protected void onDestroy() {
        // Restores the scanning paused in onCreate.
        ConnectManager.getDefault().connectScan(true);
        destroyTimer();
        // Drops any message a timer posted before it was cancelled. Otherwise mHandler could still
        // reveal a panel or start DeviceGuide_BP5_5 after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    /**
     * Runs the inherited handling for the dialog's negative button, then closes the guide.
     * onDestroy then cancels the timers and restores scanning.
     */
    @Override public void setDeviceDialogNegativeClick() {
        super.setDeviceDialogNegativeClick();
        finish();
    }
    
}
