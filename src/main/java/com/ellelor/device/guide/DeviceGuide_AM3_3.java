/*
 * Shows the last page of the AM device guide and starts the device search. onCreate reads the type
 * and sender extras and sets the background and a type-specific title. It then shifts the body
 * text and link margins for a few exact screen sizes or one device model. It also looks up AM3,
 * AM3S and AM4 controls for the user's MAC; those lookups, made once at creation, decide where the
 * start button goes. Back returns to whichever guide page opened this one, using the sender name
 * that page put in the intent.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.device.add.AMSearchActivity;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.setting.SomeMethods;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.ImageTools;

import prireVel.V2.R;

/**
 * @ClassName: DeviceGuide_AM3_3.java
 * @Description: AM 设备引导页面3
 */
public class DeviceGuide_AM3_3 extends Activity implements OnClickListener {
    private String mDeviceType = "";
    /**
     * Name of the guide page that opened this one; DeviceGuide_AM3_1 and DeviceGuide_AM3_2 each
     * put their own name here, and the back button depends on it.
     */
    private String mFromActivity = "";
    private ImageView mIma_back;
    private Bitmap readBitMap;
    private TextView mTV_title, mTV_txt;
    private Button mBtn_start;
    private TextView mLink;
    private RelativeLayout mReldevice_guide_am3_3 = null;
    /**
     * Filled from BleDeviceManager in onCreate; null means no control of that kind was returned
     * for the user's MAC.
     */
    private Am3Control am3Control = null;
    private Am3sControl am3sControl = null;
    private Am4Control am4Control = null;

    private static final String TAG = "DeviceGuide_AM3_3";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.device_guide_am3_3);

        // 获取意图参数
        getIntentParameters();
        // 布局配置
        readBitMap = ImageTools.readBitMap(this, R.drawable.device_guide_am3_3);
        BitmapDrawable background = new BitmapDrawable(getResources(), readBitMap);
        mReldevice_guide_am3_3 = (RelativeLayout) findViewById(R.id.device_guide_am3_3);
        mReldevice_guide_am3_3.setBackgroundDrawable(background);
        mTV_title = (TextView) findViewById(R.id.device_guide_am3_3_title);
        mTV_title.setTypeface(AppsDeviceParameters.typeFace);
        // For a type other than these three the title keeps its layout value.
        if (mDeviceType.equals("AM3")) {
            mTV_title.setText(this.getResources().getString(R.string.device_guide_am3_title));
        } else if (mDeviceType.equals("AM3S")) {
            mTV_title.setText(this.getResources().getString(R.string.device_guide_am3s_title));
        } else if (mDeviceType.equals("AM4")) {
            mTV_title.setText(this.getResources().getString(R.string.device_guide_am4_title));
        }
        
        mTV_txt = (TextView) findViewById(R.id.device_guide_am3_3_txt);
        mTV_txt.setTypeface(AppsDeviceParameters.typeFace_light);
        mTV_txt.setText(this.getResources().getString(R.string.device_guide_am3_3_txt));

        mIma_back = (ImageView) findViewById(R.id.device_guide_am3_3_back);
        mIma_back.setOnClickListener(this);

        mBtn_start = (Button) findViewById(R.id.device_guide_am3_3_start_btn);
        mBtn_start.setOnClickListener(this);

        mLink = (TextView) findViewById(R.id.amtv_link);
        // Measures the resource string rather than the view's current text: a 7-character string
        // is over 6 and gets size 26, while a 6-character one keeps the layout size.
        int length = this.getResources().getString(R.string.ammeasure_link).length();
        if (length > 6) {
            mLink.setTextSize(26);
        }
        // Each screen check is an exact width and height pair tried in order, and the first match
        // wins. The model and AdaptationUtils checks run only when no fixed size matched, and a
        // screen matching nothing keeps the layout margins. setMargins takes pixels in left, top,
        // right, bottom order.
        if ((AppsDeviceParameters.screenWidth == 480) && (AppsDeviceParameters.screenHeigh == 800)) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mTV_txt.getLayoutParams();
            // On 480x800 both the body text and the link move, while the four larger fixed sizes
            // below move only the body text.
            layoutParams.setMargins(50, 520, 50, 0);
            mTV_txt.setLayoutParams(layoutParams);

            layoutParams = (MarginLayoutParams) mLink.getLayoutParams();
            layoutParams.setMargins(70, 150, 0, 0);
            mLink.setLayoutParams(layoutParams);
        } else if ((AppsDeviceParameters.screenWidth == 540) && (AppsDeviceParameters.screenHeigh == 888)) {
            // 540 * 888 屏幕
            MarginLayoutParams layoutParams = (MarginLayoutParams) mTV_txt.getLayoutParams();
            layoutParams.setMargins(50, 620, 0, 0);
            mTV_txt.setLayoutParams(layoutParams);
        } else if ((AppsDeviceParameters.screenWidth == 720) && (AppsDeviceParameters.screenHeigh == 1184)) {
            // 720 * 1184 屏幕
            MarginLayoutParams layoutParams = (MarginLayoutParams) mTV_txt.getLayoutParams();
            layoutParams.setMargins(70, 830, 70, 0);
            mTV_txt.setLayoutParams(layoutParams);
        } else if ((AppsDeviceParameters.screenWidth == 1080) && (AppsDeviceParameters.screenHeigh == 1776)) {
            // 1080 * 1776 屏幕
            MarginLayoutParams layoutParams = (MarginLayoutParams) mTV_txt.getLayoutParams();
            layoutParams.setMargins(70, 1250, 70, 0);
            mTV_txt.setLayoutParams(layoutParams);
        } else if ((AppsDeviceParameters.screenWidth == 1440) && (AppsDeviceParameters.screenHeigh == 2392)) {
            // 1440 * 2392 屏幕
            MarginLayoutParams layoutParams = (MarginLayoutParams) mTV_txt.getLayoutParams();
            layoutParams.setMargins(70, 1650, 70, 0);
            mTV_txt.setLayoutParams(layoutParams);
        } else if (Build.MODEL.equals("GT-I9200")) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mLink.getLayoutParams();
            layoutParams.setMargins(70, 300, 0, 0);
            mLink.setLayoutParams(layoutParams);

            layoutParams = (MarginLayoutParams) mTV_txt.getLayoutParams();
            layoutParams.setMargins(70, 950, 0, 0);
            mTV_txt.setLayoutParams(layoutParams);

        }else if(AdaptationUtils.is1080_1920()){
        	// The last fallback, when AdaptationUtils.is1080_1920 holds, moves both the link and
        	// the body text through AdaptationUtils.
        	AdaptationUtils.viewToMargin(mLink, -1, -1, 70, 400, 0, 0);
        	AdaptationUtils.viewToMargin(mTV_txt, -1, -1, 70, 1350, 0, 0);
        }

        // All three lookups use the same MAC. The results are read later in onClick, so the start
        // button acts on what existed when the page was created.
        am3Control = BleDeviceManager.getInstance().getAm3Control(SomeMethods.getUserMac());
        am3sControl = BleDeviceManager.getInstance().getAm3sControl(SomeMethods.getUserMac());
        am4Control = BleDeviceManager.getInstance().getAm4Control(SomeMethods.getUserMac());
    }

    protected void onDestroy() {
        super.onDestroy();
        // Same guarded recycle as the other guide pages; it releases only the bitmap loaded in
        // onCreate.
        if (!readBitMap.isRecycled()) {
            readBitMap.recycle();
            System.gc();
            Log.i(TAG, "回收背景图片内存");
        }
    };

    /**
     * 获取意图的参数
     *
     */
    private void getIntentParameters() {
        Intent intent = getIntent();
        mDeviceType = intent.getStringExtra("type");
        mFromActivity = intent.getStringExtra("fromActivity");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_guide_am3_3_back: {// 返回时要区分由哪个引导页跳转过来
                Intent intent = null;

                // The two names compared here are exactly the ones DeviceGuide_AM3_1 and
                // DeviceGuide_AM3_2 put in fromActivity, so the page that sent the user here is
                // reopened.
                if (mFromActivity.equals("DeviceGuide_AM3_2")) {
                    intent = new Intent(this, DeviceGuide_AM3_2.class);
                } else if (mFromActivity.equals("DeviceGuide_AM3_1")) {
                    intent = new Intent(this, DeviceGuide_AM3_1.class);
                }

                // Only the type goes back, and the earlier page rebuilds its screen from it.
                intent.putExtra("type", mDeviceType);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                DeviceGuide_AM3_3.this.finish();

                break;
            }
            case R.id.device_guide_am3_3_start_btn: {
                Log.i(TAG, "响应link点击事件！！");
                // If none of the three controls exists, a fresh search opens with the type
                // forwarded. If any one exists, AMSearchHaveDeviceActivity opens instead.
                if (am3Control == null && am3sControl == null && am4Control == null) {
                    Intent intent3 = new Intent();
                    intent3.setClass(this, AMSearchActivity.class);
                    // Each of the three known types is forwarded as the same string; any other
                    // type starts the search with no type extra.
                    if (mDeviceType.equals("AM3")) {
                        intent3.putExtra("type", "AM3");
                    } else if (mDeviceType.equals("AM3S")) {
                        intent3.putExtra("type", "AM3S");
                    } else if (mDeviceType.equals("AM4")) {
                        intent3.putExtra("type", "AM4");
                    }
                    startActivity(intent3);
                    // ExitApplication is notified through guide_Start before this page finishes.
                    ExitApplication.getInstance().guide_Start();
                    DeviceGuide_AM3_3.this.finish();
                }else {
                    // This branch passes no extras and does not finish, so this page stays under
                    // AMSearchHaveDeviceActivity on the back stack.
                    Intent intent3 = new Intent();
                    intent3.setClass(this, AMSearchHaveDeviceActivity.class);
                    startActivity(intent3);
                }
            }
                break;

            default:
                break;
        }
    }
}
