/*
 * Shows the first step of a setup guide. It inflates a layout with three stacked panels and
 * adjusts text margins and sizes for a few exact screen resolutions, one phone model and some UI
 * languages. It also wires a back image, a skip label and a next button. On entry it calls
 * connectScan(false) on the ConnectManager singleton; the back key, back image and skip label call
 * connectScan(true) before finishing, while the next button and the 2-second message finish
 * without it. Three one-shot Timers post message codes to mHandler, which on the main thread
 * either switches the visible panel or records the menu choice, starts the guide flow and closes
 * the page.
 */
package com.ellelor.device.guide.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.bus.BusManager;
import com.ellelor.connect.ConnectManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/****************************
 * 描述：bp7S设备引导页面1
 ****************************/
public class DeviceGuide_BP7S_1 extends Activity implements View.OnClickListener {
    private String TAG = "DeviceGuide_BP7S_1";
    private TextView title_tv, skip_tv;
    private ImageView back_Img;
    private TextView txt_tv, txt_tv2, txt_tv3;
    private TextView rel1_btn1, rel2_btn1, rel2_btn2, rel4_btn, rel1_txt, rel2_txt;
    private RelativeLayout rel2_1, rel2_2, rel4;
    private ProgressBar mProgressBar2, mProgressBar3;
    private Animation operatingAnim;
    private LinearInterpolator lin;

    /**
     * One Timer per delay. A cancelled java.util.Timer cannot schedule again, and both
     * destroyTimer and the handler set these fields to null. So each timerTaskN method may only be
     * called while its field is still set and not yet cancelled.
     */
    private Timer mTimer1 = new Timer();
    private Timer mTimer2 = new Timer();
    private Timer mTimer3 = new Timer();
    /**
     * The three panels of the page; messages 1 and 2 each leave exactly one of them visible.
     */
    private RelativeLayout device_guide_bp7s_1_background_rel, device_guide_bp7s_2_background_rel,device_guide_bp7s_4_background_rel;
    /**
     * Message codes sent by the timers: 1 after 8000 ms, 2 after 15000 ms, 3 after 2000 ms.
     */
    protected static final int UPDATE_8S_1 = 1;/* 定时8S-1 */
    protected static final int UPDATE_15S_2 = 2;/* 定时15S-2 */
    protected static final int UPDATE_2S_3 = 3;/*已有设备连接间隔*/
    private TextView rel4_txt1,rel4_txt2,rel4_txt3,rel4_txt4,rel4_txt5,rel4_txt6;

    /**
     * Rows of the fourth panel; on 480x800 screens rows 2 to 4 get a 15 px top margin.
     */
    private RelativeLayout device_guide_bp7s_4_1_rel,device_guide_bp7s_4_2_rel,device_guide_bp7s_4_3_rel,device_guide_bp7s_4_4_rel;
    /**
     * These look up the same ids as rel4_txt2 to rel4_txt6, so they reference the same views,
     * which already carry the light typeface.
     */
    private TextView device_guide_bp7s_4_txt1,device_guide_bp7s_4_txt2,device_guide_bp7s_4_txt3,device_guide_bp7s_4_txt4,device_guide_bp7s_4_txt5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity上面的标题
        setContentView(R.layout.device_guide_bp7s1);
        // Passes false while this page is open; the exit paths for back and skip pass true again.
        ConnectManager.getDefault().connectScan(false);
        device_guide_bp7s_1_background_rel = (RelativeLayout) findViewById(R.id.device_guide_bp7s_1_background_rel);
        device_guide_bp7s_2_background_rel = (RelativeLayout) findViewById(R.id.device_guide_bp7s_2_background_rel);
        device_guide_bp7s_4_background_rel = (RelativeLayout) findViewById(R.id.device_guide_bp7s_4_background_rel);
// Title
        title_tv = (TextView) findViewById(R.id.device_guide_bp7s_1_title);
        title_tv.setTypeface(AppsDeviceParameters.typeFace);
        title_tv.setText(getResources().getString(R.string.device_guide_bp7s_1_title));

// txt  说明文字
        txt_tv = (TextView) findViewById(R.id.device_guide_bp7s_1_txt);
        txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);

        txt_tv2 = (TextView) findViewById(R.id.device_guide_bp7s_1_txt1);
        txt_tv2.setTypeface(AppsDeviceParameters.typeFace_light);


        txt_tv3 = (TextView) findViewById(R.id.device_guide_bp7s_2_txt);
        txt_tv3.setTypeface(AppsDeviceParameters.typeFace_light);

        // First margin pass. It matches width and height exactly and calls setMargins, which takes
        // raw pixels, so any other resolution keeps the XML margins. The GT-I9200 model check is
        // reached only when none of the earlier resolutions match.
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) txt_tv.getLayoutParams();
            MarginLayoutParams layoutParams2 = (MarginLayoutParams) txt_tv2.getLayoutParams();
            layoutParams.setMargins(37, 100, 37, 0);
            layoutParams2.setMargins(37, 345, 37, 0);
            txt_tv.setLayoutParams(layoutParams);
            txt_tv2.setLayoutParams(layoutParams2);
        } else if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) txt_tv.getLayoutParams();
            layoutParams.setMargins(74, 105, 74, 0);
            txt_tv.setLayoutParams(layoutParams);

            MarginLayoutParams layoutParams2 = (MarginLayoutParams) txt_tv2.getLayoutParams();
            layoutParams2.setMargins(74, 550, 74, 0);
            txt_tv2.setLayoutParams(layoutParams2);
        } else if (AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) txt_tv.getLayoutParams();
            layoutParams.setMargins(148, 220, 148, 0);
            txt_tv.setLayoutParams(layoutParams);

            MarginLayoutParams layoutParams2 = (MarginLayoutParams) txt_tv2.getLayoutParams();
            layoutParams2.setMargins(148, 1150, 148, 0);
            txt_tv2.setLayoutParams(layoutParams2);
        } else if (Build.MODEL.equals("GT-I9200")) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) txt_tv2.getLayoutParams();
            layoutParams.setMargins(74, 620, 0, 0);
            txt_tv2.setLayoutParams(layoutParams);
        } else if (AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 1920)
        {
            MarginLayoutParams layoutParams = (MarginLayoutParams) txt_tv2.getLayoutParams();
            layoutParams.setMargins(74, 600, 74, 0);
            txt_tv2.setLayoutParams(layoutParams);

        } else if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1280)
        {

            MarginLayoutParams layoutParams = (MarginLayoutParams) txt_tv2.getLayoutParams();
            layoutParams.setMargins(74, 620, 74, 0);
            txt_tv2.setLayoutParams(layoutParams);

        }
        // RELATIVELAYOUT
        rel4_txt1=(TextView) findViewById(R.id.device_guide_bp7s_4_Toptxt);
        rel4_txt2=(TextView) findViewById(R.id.device_guide_bp7s_4_txt1);
        rel4_txt2.setTypeface(AppsDeviceParameters.typeFace_light);
        rel4_txt3=(TextView) findViewById(R.id.device_guide_bp7s_4_txt2);
        rel4_txt3.setTypeface(AppsDeviceParameters.typeFace_light);
        rel4_txt4=(TextView) findViewById(R.id.device_guide_bp7s_4_txt3);
        rel4_txt4.setTypeface(AppsDeviceParameters.typeFace_light);
        rel4_txt5=(TextView) findViewById(R.id.device_guide_bp7s_4_txt4);
        rel4_txt5.setTypeface(AppsDeviceParameters.typeFace_light);
        rel4_txt6=(TextView) findViewById(R.id.device_guide_bp7s_4_txt5);
        rel4_txt6.setTypeface(AppsDeviceParameters.typeFace_light);

// 返回与跳过按钮
        back_Img = (ImageView) findViewById(R.id.device_guide_bp7s_1_back);
        back_Img.setOnClickListener(this);

        skip_tv = (TextView) findViewById(R.id.device_guide_bp7s_1_skip);
        skip_tv.setTypeface(AppsDeviceParameters.typeFace);
        skip_tv.setText(getResources().getString(R.string.device_guide_bp3L_1_skip));
        skip_tv.setOnClickListener(this);
        // Hidden at start; only the 15-second message makes it visible.
        skip_tv.setVisibility(View.GONE);

        rel2_2 = (RelativeLayout) findViewById(R.id.device_guide_bp7s_2_button2_rel);


        rel4 = (RelativeLayout) findViewById(R.id.device_guide_bp7s_3_button_rel);

        rel1_btn1 = (TextView) findViewById(R.id.device_guide_bp7s_1_button);

        rel1_btn1.setOnClickListener(this);

        rel2_btn2 = (TextView) findViewById(R.id.device_guide_bp7s_2_button2);

        rel2_btn2.setOnClickListener(this);

        rel4_btn = (TextView) findViewById(R.id.device_guide_bp7s_3_button);

        rel4_btn.setOnClickListener(this);

        // A single Animation instance, with a linear interpolator so it runs at a constant rate,
        // is started on both progress bars.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        mProgressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        mProgressBar2.startAnimation(operatingAnim);

        mProgressBar3 = (ProgressBar) findViewById(R.id.progressBar3);
        mProgressBar3.startAnimation(operatingAnim);

        device_guide_bp7s_4_1_rel = (RelativeLayout) findViewById(R.id.device_guide_bp7s_4_1_rel);
        device_guide_bp7s_4_2_rel = (RelativeLayout) findViewById(R.id.device_guide_bp7s_4_2_rel);
        device_guide_bp7s_4_3_rel = (RelativeLayout) findViewById(R.id.device_guide_bp7s_4_3_rel);
        device_guide_bp7s_4_4_rel = (RelativeLayout) findViewById(R.id.device_guide_bp7s_4_4_rel);

        device_guide_bp7s_4_txt1 = (TextView) findViewById(R.id.device_guide_bp7s_4_txt1);
        device_guide_bp7s_4_txt2 = (TextView) findViewById(R.id.device_guide_bp7s_4_txt2);
        device_guide_bp7s_4_txt3 = (TextView) findViewById(R.id.device_guide_bp7s_4_txt3);
        device_guide_bp7s_4_txt4 = (TextView) findViewById(R.id.device_guide_bp7s_4_txt4);
        device_guide_bp7s_4_txt5 = (TextView) findViewById(R.id.device_guide_bp7s_4_txt5);

        // Second margin pass, which runs after the first and overrides it wherever both set a
        // value. For example, on 720x1184 the first pass gives txt_tv2 a top margin of 550 and
        // this pass sets 570, so 570 is what stays. The 720x1208 case exists only here.
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) txt_tv.getLayoutParams();
            MarginLayoutParams layoutParams1 = (MarginLayoutParams) txt_tv2.getLayoutParams();
            layoutParams.setMargins(37, 100, 37, 0);
            layoutParams1.setMargins(37, 345, 37, 0);
            txt_tv.setLayoutParams(layoutParams);
            txt_tv2.setLayoutParams(layoutParams1);

            MarginLayoutParams layoutParams2 = (MarginLayoutParams) device_guide_bp7s_4_2_rel.getLayoutParams();
            layoutParams2.setMargins(0, 15, 0, 0);
            device_guide_bp7s_4_2_rel.setLayoutParams(layoutParams2);

            MarginLayoutParams layoutParams3 = (MarginLayoutParams) device_guide_bp7s_4_3_rel.getLayoutParams();
            layoutParams3.setMargins(0, 15, 0, 0);
            device_guide_bp7s_4_3_rel.setLayoutParams(layoutParams3);

            MarginLayoutParams layoutParams4 = (MarginLayoutParams) device_guide_bp7s_4_4_rel.getLayoutParams();
            layoutParams4.setMargins(0, 15, 0, 0);
            device_guide_bp7s_4_4_rel.setLayoutParams(layoutParams4);

            // Font sizes here apply only on 480x800: 12 sp for German, 13 sp for French, otherwise
            // 14 sp with the length rules below.
            if (Locale.getDefault().getLanguage().equals("de")) {
                LogUtils.i(TAG, "小手机  德语");
                device_guide_bp7s_4_txt1.setTextSize(12);
                device_guide_bp7s_4_txt2.setTextSize(12);
                device_guide_bp7s_4_txt3.setTextSize(12);
                device_guide_bp7s_4_txt4.setTextSize(12);
                device_guide_bp7s_4_txt5.setTextSize(12);

                // The title and skip label shrink to 16 sp for German and French on this screen.
                title_tv.setTextSize(16);

                skip_tv.setTextSize(16);
            }else if (Locale.getDefault().getLanguage().equals("fr")){
                device_guide_bp7s_4_txt1.setTextSize(13);
                device_guide_bp7s_4_txt2.setTextSize(13);
                device_guide_bp7s_4_txt3.setTextSize(13);
                device_guide_bp7s_4_txt4.setTextSize(13);
                device_guide_bp7s_4_txt5.setTextSize(13);

                title_tv.setTextSize(16);

                skip_tv.setTextSize(16);
            }else{
                device_guide_bp7s_4_txt1.setTextSize(14);
                device_guide_bp7s_4_txt2.setTextSize(14);
                device_guide_bp7s_4_txt3.setTextSize(14);
                device_guide_bp7s_4_txt4.setTextSize(14);
                device_guide_bp7s_4_txt5.setTextSize(14);


                // Title sizing by character count: 17 or fewer keeps the XML size, 18 or 19 gives
                // 18 sp, and over 19 gives 15 sp. For example, a 20-character title ends at 15 sp.
                if(title_tv.getText().toString().length()>17){

                    if(title_tv.getText().toString().length()>19){
                        title_tv.setTextSize(15);
                    }else{
                        title_tv.setTextSize(18);
                    }
                }
                // A skip label longer than six characters, such as eight, drops to 15 sp.
                if(skip_tv.getText().toString().length() > 6){
                    skip_tv.setTextSize(15);
                }
            }
        } else if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) txt_tv.getLayoutParams();
            layoutParams.setMargins(74, 105, 74, 0);
            txt_tv.setLayoutParams(layoutParams);

            MarginLayoutParams layoutParams2 = (MarginLayoutParams) txt_tv2.getLayoutParams();
            layoutParams2.setMargins(74, 570, 74, 0);
            txt_tv2.setLayoutParams(layoutParams2);
        } else if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1208) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) txt_tv.getLayoutParams();
            layoutParams.setMargins(74, 105, 74, 0);
            txt_tv.setLayoutParams(layoutParams);

            MarginLayoutParams layoutParams2 = (MarginLayoutParams) txt_tv2.getLayoutParams();
            layoutParams2.setMargins(74, 600, 74, 0);
            txt_tv2.setLayoutParams(layoutParams2);
        } else if (AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) txt_tv.getLayoutParams();
            layoutParams.setMargins(148, 220, 148, 0);
            txt_tv.setLayoutParams(layoutParams);


            MarginLayoutParams layoutParams2 = (MarginLayoutParams) txt_tv2.getLayoutParams();
            layoutParams2.setMargins(148, 1150, 148, 0);
            txt_tv2.setLayoutParams(layoutParams2);
        } else if (Build.MODEL.equals("GT-I9200")) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) txt_tv2.getLayoutParams();
            layoutParams.setMargins(74, 620, 0, 0);
            txt_tv2.setLayoutParams(layoutParams);
        }else if (AdaptationUtils.getInstance().is1080_1920(this))
        {
            AdaptationUtils.viewToMargin(txt_tv2,-1,-1,148,950,148,0);

        }else if(Locale.getDefault().getLanguage().equals("de")){
            device_guide_bp7s_4_txt1.setTextSize(14);
            device_guide_bp7s_4_txt2.setTextSize(14);
            device_guide_bp7s_4_txt3.setTextSize(14);
            device_guide_bp7s_4_txt4.setTextSize(14);
            device_guide_bp7s_4_txt5.setTextSize(14);
        }else if(Locale.getDefault().getLanguage().equals("it")){
            title_tv.setTextSize(16);
            skip_tv.setTextSize(16);
        }else {

            if(title_tv.getText().toString().length()>17){
                if(title_tv.getText().toString().length()>19){
                    title_tv.setTextSize(15);
                }else{
                    title_tv.setTextSize(18);
                }
            }
            if(skip_tv.getText().toString().length() > 6){
                skip_tv.setTextSize(15);
            }
        }

    }

    /**********************************
     * 实体键处理
     *********************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the hardware back key is handled; every other key goes to the framework.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Re-enables scanning before leaving, as the back image and skip label do.
                ConnectManager.getDefault().connectScan(true);
                finish();
                // Returning true consumes the event, so the superclass's default back handling
                // does not run a second time.
                return true;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**********************************
     * 点击处理事件
     ********************************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The back image cancels all timers so that no pending message reaches the handler
            // after finish.
            case R.id.device_guide_bp7s_1_back:
                destroyTimer();
                ConnectManager.getDefault().connectScan(true);
                finish();

                break;
            case R.id.device_guide_bp7s_1_button:
                // Moving on starts the second guide page without cancelling timers or calling
                // connectScan.
                startActivity(new Intent(this, DeviceGuide_BP7S_2.class));
                // Must follow startActivity so the slide animation applies to this transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                // Finishing removes this page, so going back from the next page does not return
                // here.
                finish();
                break;
            case R.id.device_guide_bp7s_1_skip:
                destroyTimer();
                ConnectManager.getDefault().connectScan(true);
                finish();
                break;
        }
    }

    /*********************** 定时 *********************************************/
    public void timerTask() {
        // Arms only the 15-second timer; the 8- and 2-second timers are armed only through their
        // own methods.
        timerTask2();
    }

    public void timerTask1() {
        // The TimerTask runs on the Timer's background thread, so it only sends a message code and
        // leaves the view changes to mHandler.
        mTimer1.schedule(new TimerTask() {

            @Override
            public void run() {
                LogUtils.i(TAG, "延时8秒*1-设备是否连上");

                mHandler.sendEmptyMessage(UPDATE_8S_1);
            }
        }, 8000);
    }

    /**
     * After 15 seconds this posts code 2, which switches to the fourth panel and shows the skip
     * label.
     */
    public void timerTask2() {/* 等待15秒-不出现start按钮 */

        mTimer2.schedule(new TimerTask() {

            @Override
            public void run() {
                LogUtils.i(TAG, "延时15秒-设备是否连上");
                mHandler.sendEmptyMessage(UPDATE_15S_2);
            }
        }, 15000);

    }

    /**
     * After 2 seconds this posts code 3, which ends the guide page.
     */
    public void timerTask3() {/* 等待2秒-出现start按钮 */

        mTimer3.schedule(new TimerTask() {

            @Override
            public void run() {
                LogUtils.i(TAG, "已有BP3L连接，延时2秒-显示start球");
                mHandler.sendEmptyMessage(UPDATE_2S_3);
            }
        }, 2000);

    }

    /*************** 计时器销毁 ************************************************/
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

    /****************************************************************************
     ****************** 接收信息系统 *********************************************
     ******************************************************************************/
	/* 更新系统-及界面更新 */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case UPDATE_8S_1:
                    // Code 1 shows only the second panel and clears its own timer so that
                    // destroyTimer later skips it.
                    device_guide_bp7s_1_background_rel.setVisibility(View.GONE);
                    device_guide_bp7s_2_background_rel.setVisibility(View.VISIBLE);
                    device_guide_bp7s_4_background_rel.setVisibility(View.GONE);
                    if (mTimer1 != null) {
                        mTimer1.cancel();
                        mTimer1 = null;
                    }
                    break;
                case UPDATE_15S_2:
                    // Code 2 shows only the fourth panel, reveals the skip label and hides the
                    // back image, so the user can leave only by skip or the back key.
                    device_guide_bp7s_1_background_rel.setVisibility(View.GONE);
                    device_guide_bp7s_2_background_rel.setVisibility(View.GONE);
                    device_guide_bp7s_4_background_rel.setVisibility(View.VISIBLE);
                /* switch背景图显示 */
                    skip_tv.setVisibility(View.VISIBLE);
                    back_Img.setVisibility(View.GONE);
                    if (mTimer2 != null) {
                        mTimer2.cancel();
                        mTimer2 = null;
                    }
                    break;
                case UPDATE_2S_3:
                    // Code 3 clears its timer, sets the menu choice to "BP7S", calls guide_Start
                    // on the ExitApplication singleton and closes this page without calling
                    // connectScan.
                    if (mTimer3 != null) {
                        mTimer3.cancel();
                        mTimer3 = null;
                    }
                    BusManager.getDefault().ChangeMenuChoise("BP7S");
                    ExitApplication.getInstance().guide_Start();
                    finish();
                    break;
                default:
                    break;

            }
            // Unknown codes fall through to the base Handler as well.
            super.handleMessage(msg);
        }

    };

    /************************ OnDestroy **************************************/
    @Override
    protected void onDestroy() {
        // Only forwards to the framework; timers are cleared by destroyTimer and by the handler
        // cases.
        super.onDestroy();
    }
}
