/*
 * Runs a timed, three-stage device guide screen and leaves it when a device of the expected type
 * connects. onCreate binds the views, fonts and spinner animation, applies screen and language
 * size tweaks, registers a connection receiver, hides all three text panels and starts an 8-second
 * timer. Each timer posts a message to mHandler, which shows the next panel, cancels and nulls its
 * own timer and schedules the next one after 10 and then 15 seconds. Callers fill the title,
 * texts, background and back/next classes through the setters, then call updateViewValue to push
 * them into the views. A matching connection, back or skip cancels the timers and moves on or
 * finishes.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.ImageTools;

import prireVel.V2.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BaseDeviceGuide_B extends Activity implements View.OnClickListener {
    protected static final String TAG = "BaseDeviceGuide_B";

    private RelativeLayout mReldevice_guide_B;
    private TextView title_tv;
    private ImageView back_Img;
    private TextView skip_tv;

    /**
     * Replaced in onCreate by the "type" extra. It is matched against connected device types and
     * forwarded to the next and back screens.
     */
    private String mDeviceType = "";
    private String mFromActivity = "";

    /**
     * Message codes for mHandler. Each stage's timer posts exactly one of them.
     */
    protected static final int UPDATE_8S_1 = 1;
    protected static final int UPDATE_8S_2 = 2;
    protected static final int UPDATE_8S_3 = 3;
    private RelativeLayout txt_tv_1_rel;
    private TextView txt_tv;
    private TextView txt_tv_1;
    private RelativeLayout txt_tv_2_rel;
    private TextView txt_tv2;
    private TextView txt_tv2_1;
    private TextView txt_tv2_2;
    private RelativeLayout txt_tv_2_3_rel;
    private TextView txt_tv2_3;
    private RelativeLayout txt_tv_3_rel;
    private TextView txt_tv3;
    private TextView txt_tv3_1;
    private TextView txt_tv3_2;
    private RelativeLayout txt_tv_3_3_rel;
    private TextView txt_tv3_3;
    private TextView serching_tv;
    private ProgressBar mProgressBar;
    private ScrollView device_guide_scrollview;
    private RelativeLayout device_guide_b_title_rel;
    private RelativeLayout device_guide_b_button_rel;

    /**
     * One one-shot timer per stage. destroyTimer and the handler set them to null, and the handler
     * uses that null to ignore late messages.
     */
    private Timer mTimer1 = new Timer();
    private Timer mTimer2 = new Timer();
    private Timer mTimer3 = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_guide_b);
        getIntentParameters();
        initReceiver();
        mReldevice_guide_B = (RelativeLayout) findViewById(R.id.device_guide_b_rel);
        title_tv = (TextView) findViewById(R.id.device_guide_b_title);
        back_Img = (ImageView) findViewById(R.id.device_guide_b_back);
        skip_tv = (TextView) findViewById(R.id.device_guide_b_skip);
        txt_tv_1_rel = (RelativeLayout) findViewById(R.id.device_guide_b_1_rel);
        txt_tv = (TextView) findViewById(R.id.device_guide_b_1_txt);
        txt_tv_1 = (TextView) findViewById(R.id.device_guide_b_1_txt2);
        txt_tv_2_rel = (RelativeLayout) findViewById(R.id.device_guide_b_2_rel);
        txt_tv2 = (TextView) findViewById(R.id.device_guide_b_2_txt);
        txt_tv2_1 = (TextView) findViewById(R.id.device_guide_b_2_txt1);
        txt_tv2_2 = (TextView) findViewById(R.id.device_guide_b_2_txt2);
        txt_tv_2_3_rel = (RelativeLayout) findViewById(R.id.device_guide_b_2_3_rel);
        txt_tv2_3 = (TextView) findViewById(R.id.device_guide_b_2_txt3);
        txt_tv_3_rel = (RelativeLayout) findViewById(R.id.device_guide_b_3_rel);
        txt_tv3 = (TextView) findViewById(R.id.device_guide_b_3_txt);
        txt_tv3_1 = (TextView) findViewById(R.id.device_guide_b_3_txt1);
        txt_tv3_2 = (TextView) findViewById(R.id.device_guide_b_3_txt2);
        txt_tv_3_3_rel = (RelativeLayout) findViewById(R.id.device_guide_b_3_3_rel);
        txt_tv3_3 = (TextView) findViewById(R.id.device_guide_b_3_txt3);
        serching_tv = (TextView) findViewById(R.id.device_guide_b_serching);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);

        title_tv.setTypeface(AppsDeviceParameters.typeFace);
        skip_tv.setTypeface(AppsDeviceParameters.typeFace);
        txt_tv.setTypeface(AppsDeviceParameters.typeFace);
        txt_tv_1.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv2.setTypeface(AppsDeviceParameters.typeFace);
        txt_tv2_1.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv2_2.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv2_3.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv3.setTypeface(AppsDeviceParameters.typeFace);
        txt_tv3_1.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv3_2.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv3_3.setTypeface(AppsDeviceParameters.typeFace_light);
        back_Img.setOnClickListener(this);
        skip_tv.setOnClickListener(this);
        // The linear interpolator keeps the spinner's animation at a constant rate.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.tip);
        animation.setInterpolator(new LinearInterpolator());
        mProgressBar.startAnimation(animation);
        /**
         * 适配
         */
        screenAdaption();
        // All panels start hidden, so nothing shows until the first timer fires 8 seconds later.
        txt_tv_1_rel.setVisibility(View.GONE);
        txt_tv_2_rel.setVisibility(View.GONE);
        txt_tv_3_rel.setVisibility(View.GONE);
        timerTask1();
        // Empty in this class, so it only has an effect when overridden.
        checkGoToMain();
    }

    /**
     * Sizes the scroll area and shrinks the title for long strings. On 480x800 screens it also
     * adjusts font sizes and margins per language.
     */
    private void screenAdaption() {
        // 设置ScrollView高度
        LogUtils.i("------screenAdaption------------"+Locale.getDefault().getLanguage());
        setScrollView();
        // Title length picks the size. For example, 26 characters gives 16sp, 30 or more gives
        // 12sp, and under 24 keeps the layout's size.
        if (getResources().getString(R.string.device_guide_hs4_title).length()>=24) {
            if (getResources().getString(R.string.device_guide_hs4_title).length()>=30) {
                title_tv.setTextSize(12);
            }else {
                title_tv.setTextSize(16);
            }
        }
        if (AdaptationUtils.is480_800()) {//480*800
            LogUtils.i("------is480_800--------"+Locale.getDefault().getLanguage());
            // German shrinks the first panel's detail text and the title to 12sp. When
            // AdaptationUtils.equal2L reports "pt", the title shifts right by 60 and drops to
            // 12sp.
            if (Locale.getDefault().getLanguage().equals("de")) {
                txt_tv_1.setTextSize(12);
                title_tv.setTextSize(12);
            }else if (AdaptationUtils.equal2L("pt")) {
                LogUtils.i("-------------------"+Locale.getDefault().getLanguage());
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) title_tv.getLayoutParams();
                layoutParams.leftMargin = 60;
                title_tv.setLayoutParams(layoutParams);
                title_tv.setTextSize(12);
            }else {
                // The second call wins, so this text ends at 12sp.
                txt_tv_1.setTextSize(14);
                txt_tv_1.setTextSize(12);
            }
            // setMargins works in pixels and replaces all four margins. The detail lines of panels
            // 2 and 3 get a 110px left indent and zero elsewhere.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) txt_tv2_1.getLayoutParams();
            layoutParams.setMargins(110, 0, 0, 0);
            txt_tv2_1.setLayoutParams(layoutParams);
            
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) txt_tv2_2.getLayoutParams();
            layoutParams1.setMargins(110, 0, 0, 0);
            txt_tv2_2.setLayoutParams(layoutParams1);
            
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) txt_tv2_3.getLayoutParams();
            layoutParams2.setMargins(110, 0, 0, 0);
            txt_tv2_3.setLayoutParams(layoutParams2);
            
            ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) txt_tv3_1.getLayoutParams();
            layoutParams3.setMargins(110, 0, 0, 0);
            txt_tv3_1.setLayoutParams(layoutParams3);
            
            ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams) txt_tv3_2.getLayoutParams();
            layoutParams4.setMargins(110, 0, 0, 0);
            txt_tv3_2.setLayoutParams(layoutParams4);
            
            ViewGroup.MarginLayoutParams layoutParams5 = (ViewGroup.MarginLayoutParams) txt_tv3_3.getLayoutParams();
            layoutParams5.setMargins(110, 0, 0, 0);
            txt_tv3_3.setLayoutParams(layoutParams5);
            
            skip_tv.setTextSize(12);
        }else {
            LogUtils.i("--------elseelse-----------"+Locale.getDefault().getLanguage());
        }
    }

    /**
     * Fits the scroll view between the title bar and the button bar, using the heights set in the
     * layout. Those heights must be fixed sizes, because match_parent and wrap_content are
     * negative constants that would enter the sum.
     */
    private void setScrollView() {
        device_guide_b_title_rel = (RelativeLayout) findViewById(R.id.device_guide_b_title_rel);
        RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) device_guide_b_title_rel.getLayoutParams();
        int topLayoutHeight = topLayoutParams.height;
        device_guide_b_title_rel.setLayoutParams(topLayoutParams);

        device_guide_b_button_rel = (RelativeLayout) findViewById(R.id.device_guide_b_button_rel);
        RelativeLayout.LayoutParams buttomLayoutParams = (RelativeLayout.LayoutParams) device_guide_b_button_rel.getLayoutParams();
        int buttomLayoutHeight = buttomLayoutParams.height;
        int buttomMarginBottom = buttomLayoutParams.bottomMargin;
        device_guide_b_button_rel.setLayoutParams(buttomLayoutParams);

        device_guide_scrollview = (ScrollView) findViewById(R.id.device_guide_b_scrollview);
        RelativeLayout.LayoutParams scrollviewLayoutParams = (RelativeLayout.LayoutParams) device_guide_scrollview.getLayoutParams();
        // The bottom margin is subtracted twice. For example, screen 1280, button 120, margin 40
        // and title 100 gives 1280-120-40-100-40 = 980.
        scrollviewLayoutParams.height = AppsDeviceParameters.screenHeigh-buttomLayoutHeight-buttomMarginBottom-topLayoutHeight-buttomMarginBottom;
        device_guide_scrollview.setLayoutParams(scrollviewLayoutParams);

    }

    /**
     * Bitmap behind the current background, first from getBackGroundResource and then from stage
     * 2. onDestroy recycles it.
     */
    private Bitmap readBitMap;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unReceiver();
        destroyTimer();
        // A null token removes every queued message, so a stage message posted just before the
        // timers were cancelled cannot touch views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // Recycling frees the bitmap's pixel memory at once instead of waiting for collection.
        if (!readBitMap.isRecycled()) {
            readBitMap.recycle();
            System.gc();
        }
        readBitMap = null;
        bd = null;
    }

    private void getIntentParameters() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent.
        mDeviceType = intent.getStringExtra("type");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.device_guide_b_back:
            back();
            break;
        case R.id.device_guide_b_skip:
            skip();
            break;
        }
    }

    /**
     * Cancels each timer and nulls it, so a second call does nothing. Once nulled, the matching
     * handler case stops the guide from advancing.
     */
    public void destroyTimer() {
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

    /**
     * Created on the main thread, so handleMessage runs on the UI thread. Timer threads only post
     * messages here and never touch views directly.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case UPDATE_8S_1:
                // A null timer means the stage was cancelled or already shown, so the message is
                // dropped.
                if (mTimer1 == null) break;
                txt_tv_1_rel.setVisibility(View.VISIBLE);
                txt_tv_2_rel.setVisibility(View.GONE);
                txt_tv_3_rel.setVisibility(View.GONE);

                // A cancelled Timer cannot schedule again, so each stage discards its own timer
                // and the next stage uses its separate one.
                mTimer1.cancel();
                mTimer1 = null;
                timerTask2();
                break;
            case UPDATE_8S_2:
                if (mTimer2 == null) break;
                txt_tv_1_rel.setVisibility(View.GONE);
                txt_tv_2_rel.setVisibility(View.VISIBLE);
                txt_tv_3_rel.setVisibility(View.GONE);
                // Stage 2 replaces the background with a fixed image, whatever
                // setBackGroundResource chose. readBitMap now refers to this bitmap.
                readBitMap = ImageTools.readBitMap(BaseDeviceGuide_B.this, R.drawable.device_guide_bp5_4_all);
                bd = new BitmapDrawable(getResources(), readBitMap);
                mReldevice_guide_B.setBackgroundDrawable(bd);
                mTimer2.cancel();
                mTimer2 = null;
                timerTask3();
                break;
            case UPDATE_8S_3:
                if (mTimer3 == null) break;
                txt_tv_1_rel.setVisibility(View.GONE);
                txt_tv_2_rel.setVisibility(View.GONE);
                txt_tv_3_rel.setVisibility(View.VISIBLE);
                // In the last stage the back button is swapped for skip.
                skip_tv.setVisibility(View.VISIBLE);
                back_Img.setVisibility(View.GONE);
                // length() counts the characters of skip's text. "Skip" (4) keeps its size, while
                // a 6-character label gets 15sp in Romanian and 18sp otherwise.
                if (skip_tv.length() > 5) {
                        if (Locale.getDefault().getLanguage().equals("ro")) {
                            skip_tv.setTextSize(15);
                        }else {
                            skip_tv.setTextSize(18);
                        }
                }
                mTimer3.cancel();
                mTimer3 = null;
                break;

            default:
                break;
            }
            // Passes the message on to Handler's default handling after the stage update.
            super.handleMessage(msg);
        };
    };

    /**
     * 计时 8s 第一次 第n次重写该timerTask方法,如不需要执行操作 内容为空即可
     */
    public void timerTask1() {
        // Runs once after 8000 ms on the Timer's own thread, so it only posts a message.
        mTimer1.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "延时8秒*1-设备是否连上");
                mHandler.sendEmptyMessage(UPDATE_8S_1);
            }
        }, 8000L);
    }

    /**
     * 计时 10s 第二次 第n次重写该timerTask方法,如不需要执行操作 内容为空即可
     */
    public void timerTask2() {
        // Scheduled when stage 1 appears, so stage 2 shows about 18 s after onCreate.
        mTimer2.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "延时10秒-设备是否连上");
                mHandler.sendEmptyMessage(UPDATE_8S_2);
            }
        }, 10000L);
    }

    /**
     * 计时 15s 第三次 第n次重写该timerTask方法,如不需要执行操作 内容为空即可
     */
    public void timerTask3() {
        // Scheduled when stage 2 appears, so stage 3 shows about 33 s after onCreate.
        mTimer3.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "延时15秒-设备是否连上");
                mHandler.sendEmptyMessage(UPDATE_8S_3);
            }
        }, 15000L);
    }

    /**
     * Runs on the main thread. A connection matches when the reported type contains mDeviceType as
     * a substring, so "HS4S" matches "HS4", and an empty mDeviceType matches any type.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ellelor.msg.devicemanager.connected".equals(action)) {
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                Log.i(TAG, "有设备类型为 " + type + " 的设备连接上了, 匹配类型是 " + mDeviceType);
                if (type.contains(mDeviceType)) {
                    Log.i(TAG, "匹配上了!准备跳Start");
                    // Stops the stage timers before leaving, so no queued stage runs on a closing
                    // screen.
                    destroyTimer();
                    if (getNextClass() != null) {
                        // For HS5, a match only stops the timers and the screen stays as it is.
                        // Other types open the next guide with the same type and close this one.
                        if (!mDeviceType.equals("HS5")) {
                            Log.i(TAG, "跳转下一引导页");
                            Intent mIntent = new Intent(BaseDeviceGuide_B.this, getNextClass());
                            mIntent.putExtra("type", mDeviceType);
                            startActivity(mIntent);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                            finish();
                        }
                    } else {
                        Log.e(TAG, "无下一个引导,直接跳主架构");
                        // GoToMain is the hook used when no next class is set. It is empty here.
                        GoToMain();
                    }
                }
            } else if ("com.ellelor.msg.btdevicemanager.bt.hs5.".equals(action)) {
                Log.i(TAG, "发现HS5-需要弹出BT设置WIFI的Dialog页面");
                // Only freezes the guide at its current stage and starts nothing.
                destroyTimer();
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so connection broadcasts are handled
     * only while the activity exists.
     */
    private void initReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.ellelor.msg.devicemanager.connected");
        registerReceiver(mReceiver, mFilter);
    }

    private void unReceiver() {
        unregisterReceiver(mReceiver);
    }

    /**
     * 设置当前页面标题
     */
    private String mTitle = null;

    private String getPagerTitle() {
        return mTitle;
    }

    public void setPagerTitle(int pageTitle) {
        // Resolves the resource right away. The title reaches the view only when updateViewValue
        // runs.
        mTitle = this.getResources().getString(pageTitle);
    }

    /**
     * 设置当前页面背景图
     */
    private int backGroundResId = 0;
    /**
     * Drawable wrapping readBitMap. It is kept in a field so onDestroy can release it.
     */
    private BitmapDrawable bd;

    private BitmapDrawable getBackGroundResource() {
        // Decodes a new bitmap on every call through ImageTools and overwrites readBitMap.
        readBitMap = ImageTools.readBitMap(this, backGroundResId);
        bd = new BitmapDrawable(getResources(), readBitMap);
        
        return bd;
    }

    public void setBackGroundResource(int backGroundResId) {
        this.backGroundResId = backGroundResId;
    }

    /**
     * 设置textview的值
     */
    private String mViewText1;
    /**
     * Panel texts. Each setter resolves a string resource id at call time, and updateViewValue
     * copies the result into the matching TextView.
     */
    private String mViewText1_1;
    private String mViewText2;
    private String mViewText2_1;
    private String mViewText2_2;
    private String mViewText2_3;
    private String mViewText3;
    private String mViewText3_1;
    private String mViewText3_2;
    private String mViewText3_3;

    private String getmViewText1() {
        return mViewText1;
    }

    public void setmViewText1(int viewText1) {
        mViewText1 = this.getResources().getString(viewText1);
    }

    private String getmViewText1_1() {
        return mViewText1_1;
    }

    public void setmViewText1_1(int viewText1_1) {
        mViewText1_1 = this.getResources().getString(viewText1_1);
    }

    private String getmViewText2() {
        return mViewText2;
    }

    public void setmViewText2(int viewText2) {
        mViewText2 = this.getResources().getString(viewText2);
    }

    private String getmViewText2_1() {
        return mViewText2_1;
    }

    public void setmViewText2_1(int viewText2_1) {
        mViewText2_1 = this.getResources().getString(viewText2_1);
    }

    private String getmViewText2_2() {
        return mViewText2_2;
    }

    public void setmViewText2_2(int viewText2_2) {
        mViewText2_2 = this.getResources().getString(viewText2_2);
    }

    private String getmViewText2_3() {
        // The third line of panel 2 is optional. If it is unset, its row is hidden and "" goes to
        // setText instead of null.
        if (mViewText2_3 == null) {
            txt_tv_2_3_rel.setVisibility(View.GONE);
            return "";
        }
        return mViewText2_3;
    }

    public void setmViewText2_3(int viewText2_3) {
        mViewText2_3 = this.getResources().getString(viewText2_3);
    }

    private String getmViewText3() {
        return mViewText3;
    }

    public void setmViewText3(int viewText3) {
        mViewText3 = this.getResources().getString(viewText3);
    }

    private String getmViewText3_1() {
        return mViewText3_1;
    }

    public void setmViewText3_1(int viewText3_1) {
        mViewText3_1 = this.getResources().getString(viewText3_1);
    }

    private String getmViewText3_2() {
        return mViewText3_2;
    }

    public void setmViewText3_2(int viewText3_2) {
        mViewText3_2 = this.getResources().getString(viewText3_2);
    }

    private String getmViewText3_3() {
        // Does the same for the optional third line of panel 3.
        if (mViewText3_3 == null) {
            txt_tv_3_3_rel.setVisibility(View.GONE);
            return "";
        }
        return mViewText3_3;
    }

    public void setmViewText3_3(int viewText3_3) {
        mViewText3_3 = this.getResources().getString(viewText3_3);
    }

    /**
     * back Class
     */
    private Class<?> mBackClassName = null;

    /**
     * Destination for back(). If it is null, back only finishes this screen.
     */
    public void setBackClass(Class<?> backClassName) {
        mBackClassName = backClassName;
    }

    private Class<?> getBackClass() {
        return mBackClassName;
    }

    /**
     * Next Class
     */
    private Class<?> mNextClassName = null;

    /**
     * If it is null, a matching connection calls GoToMain instead of opening another guide.
     */
    public void setNextClass(Class<?> nextClassName) {
        mNextClassName = nextClassName;
    }

    private Class<?> getNextClass() {
        return mNextClassName;
    }

    /**
     * My Class
     */
    private String mMyClassName = null;

    private String getMyClassName() {
        return mMyClassName;
    }

    /**
     * Sent as the "fromActivity" extra when back() opens the previous screen.
     */
    public void setMyClassName(String className) {
        mMyClassName = className;
    }

    /**
     * Must run after onCreate, because it uses the views bound there. Skip stays hidden until
     * stage 3, and each call decodes the background again.
     */
    public void updateViewValue(){
        skip_tv.setVisibility(View.GONE);
        mReldevice_guide_B.setBackgroundDrawable(getBackGroundResource());
        title_tv.setText(getPagerTitle());
        txt_tv.setText(getmViewText1());
        txt_tv_1.setText(getmViewText1_1());
        txt_tv2.setText(getmViewText2());
        txt_tv2_1.setText(getmViewText2_1());
        txt_tv2_2.setText(getmViewText2_2());
        txt_tv2_3.setText(getmViewText2_3());
        txt_tv3.setText(getmViewText3());
        txt_tv3_1.setText(getmViewText3_1());
        txt_tv3_2.setText(getmViewText3_2());
        txt_tv3_3.setText(getmViewText3_3());
    }
    /**
     * Cancels the timers first, so no stage message acts on a closing screen. It always finishes,
     * and opens the back class with the "fromActivity" and "type" extras only if one is set.
     */
    protected void back() {
        destroyTimer();
        if (getBackClass() != null) {
            Log.i(TAG, "getBackClass() != null 进入跳转");
            Log.i(TAG, "getMyClassName() = " + getMyClassName());
            Log.i(TAG, "mDeviceType = " + mDeviceType);
            Intent mIntent = new Intent(BaseDeviceGuide_B.this, getBackClass());
            mIntent.putExtra("fromActivity", getMyClassName());
            mIntent.putExtra("type", mDeviceType);
            startActivity(mIntent);
            // Slides the opposite way from the forward transition used on a match.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }else {
            Log.e(TAG, "getBackClass() == null  不进入跳转  直接结束当前页面");
        }
        finish();
    }

    /**
     * Leaves without opening anything. The timers are cancelled first, as in back().
     */
    protected void skip() {
        destroyTimer();
        finish();
    }

    /**
     * Overridable hook that onCreate calls last. It is empty here.
     */
    protected void checkGoToMain(){}
    
    protected void GoToMain(){}
}
