/*
 * Shows the first guide step for the BP5, BP7S and BP7 blood pressure monitors. One layout serves
 * all three, and the "type" extra of the starting Intent picks the background and title. onCreate
 * reads that extra first and calls connectScan(false) on ConnectManager before wiring the views.
 * The back arrow, the skip link and the hardware back key all call connectScan(true) and finish.
 * Next starts DeviceGuide_BP5_2, forwards the type, and then finishes.
 */
package com.ellelor.device.guide.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.connect.ConnectManager;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

/**
 * 设备引导页-血压计
 *
 */

public class DeviceGuide_BP5_1 extends Activity implements android.view.View.OnClickListener {

    private static final String TAG = DeviceGuide_BP5_1.class.getSimpleName();

    private RelativeLayout bg_rel;
    private ImageView back_Img;
    private TextView title_tv, txt_tv, skip_tv, next_tv;

    /**
     * Starts empty and is replaced in getIntentParameters by the Intent's "type" extra before any
     * of the branches below read it.
     */
    private String deviceType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除应用程序的标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.device_guide_bp5_1);

        // 获取传值
        getIntentParameters();

        // 连接控制
        ConnectManager.getDefault().connectScan(false);

        // The background of this layout is set later in onCreate by the device type branch rather
        // than here.
        bg_rel = (RelativeLayout) findViewById(R.id.device_guide_bp5_1_rel);

        // 标题控件初始化
        title_tv = (TextView) findViewById(R.id.device_guide_bp5_1_title);
        // Only the font is set here. The title text comes from the type branch below, and a type
        // other than BP5, BP7S or BP7 leaves the title and background as the layout defines them.
        title_tv.setTypeface(AppsDeviceParameters.typeFace);

        // 说明文字控件初始化
        txt_tv = (TextView) findViewById(R.id.device_guide_bp5_1_txt);
        txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
        // The description reuses the BP3 guide string, so every type handled here shows the same
        // text.
        txt_tv.setText(getResources().getString(R.string.device_guide_bp3_1_txt));

        // 返回按钮
        back_Img = (ImageView) findViewById(R.id.device_guide_bp5_1_back);
        back_Img.setOnClickListener(this);

        // 文本框跳转
        skip_tv = (TextView) findViewById(R.id.device_guide_bp5_1_skip);
        skip_tv.setTypeface(AppsDeviceParameters.typeFace);
        skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
        skip_tv.setOnClickListener(this);
        skip_tv.setVisibility(View.GONE);

        // 按钮初始化
        next_tv = (TextView) findViewById(R.id.device_guide_bp5_1_button);
        next_tv.setText(getResources().getString(R.string.device_guide_bp3_1_next));
        next_tv.setOnClickListener(this);

        // 血压计 设备分类 加载
        if (deviceType.equals("BP5")) {
            // BP5
            bg_rel.setBackgroundResource(R.drawable.device_guide_bp5_1);
            title_tv.setText(getResources().getString(R.string.device_guide_bp5_1_title));
        } else if (deviceType.equals("BP7S")) {
            // BP7S
            bg_rel.setBackgroundResource(R.drawable.device_guide_bp7_1);
            // BP7S shares the device_guide_bp7_1 background with BP7 and differs only in its title
            // string.
            title_tv.setText(getResources().getString(R.string.device_guide_bp7s_1_title));
        } else if (deviceType.equals("BP7")) {
            // BP7
            bg_rel.setBackgroundResource(R.drawable.device_guide_bp7_1);
            title_tv.setText(getResources().getString(R.string.device_guide_bp7_1_title));
        }

    }

    private void getIntentParameters() {
        Intent gIntent = getIntent();
        // getIntentParameters must run before the type checks in onCreate, since they compare the
        // value stored here.
        deviceType = gIntent.getStringExtra("type");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key calls connectScan(true) and closes the screen. Returning true
            // stops the default back handling from also running.
            ConnectManager.getDefault().connectScan(true);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 退出
            case R.id.device_guide_bp5_1_back:
                // The back arrow and the skip link do the same thing as the hardware back key and
                // open no other guide screen.
                ConnectManager.getDefault().connectScan(true);
                finish();
                break;
            case R.id.device_guide_bp5_1_skip:
                ConnectManager.getDefault().connectScan(true);
                finish();
                break;
            case R.id.device_guide_bp5_1_button:
                LogUtils.i(TAG, "点击Next 蓝牙为开启状态 跳转到配对页");
                // 跳转
                Intent intent = new Intent(this, DeviceGuide_BP5_2.class);
                // DeviceGuide_BP5_2 receives this class name under "fromActivity" and the same
                // device type under the "type" key this screen was started with.
                intent.putExtra("fromActivity", "DeviceGuide_BP5_1");
                intent.putExtra("type", deviceType);

                startActivity(intent);
                // The next screen slides in from the right, and this screen finishes right after
                // so it is not left on the back stack.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                finish();
                break;
        }
    }

    private void ToDeviceGuide2() {
    }

}
