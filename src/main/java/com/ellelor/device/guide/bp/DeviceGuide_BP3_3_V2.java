/*
 * Shows the blood pressure guide step that connects and binds the device. onCreate starts a scan
 * at once by calling ConnectManager.connectScan with 8388608L, then builds the background, title,
 * three text views and the back arrow. Every onResume calls setShowDevice("BP3M"), inherited from
 * DeviceGuideActivity. onDestroy calls connectScan(true) unless the user left through the back
 * arrow, which the isPrevious flag records. When the parent's device dialog gets a negative click,
 * the screen also finishes.
 */
package com.ellelor.device.guide.bp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.connect.ConnectManager;
import com.ellelor.device.guide.DeviceGuideActivity;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ImageUtils;

import prireVel.V2.R;

import java.io.IOException;

/**
 * 设备引导页-血压计 连接绑定的引导界面
 *
 */

public class DeviceGuide_BP3_3_V2 extends DeviceGuideActivity implements android.view.View.OnClickListener {

    private ImageView back_Img;
    private TextView title_tv, txt_tv, txt_tv2, skip_tv;
    /**
     * Set to true only by the back arrow and read in onDestroy to skip connectScan(true) when
     * returning to DeviceGuide_BP3_2.
     */
    private boolean isPrevious = false;
    protected static final String TAG = "DeviceGuide_BP3_3_V2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除应用程序的标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.device_guide_bp3_3_v2);

        // 连接控制
        ConnectManager.getDefault().connectScan(8388608L);

        // 背景适配
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.device_guide_bp3_3_v2_layout);

        try {
            // If the drawable cannot be loaded, the IOException is printed and the screen opens
            // without this background call having taken effect.
            ImageUtils.setBackgroundCompatibilityToView(rl, ImageUtils.getDrawableBySaveMemory(R.drawable.device_guide_bp3_3_v2));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 标题控件初始化
        title_tv = (TextView) findViewById(R.id.device_guide_bp3_3_v2_title);
        title_tv.setTypeface(AppsDeviceParameters.typeFace);
        title_tv.setText(getResources().getString(R.string.device_guide_bp3_1_title));

        // 说明文字控件初始化
        txt_tv = (TextView) findViewById(R.id.device_guide_bp3_3_v2_txt);
        txt_tv.setTypeface(AppsDeviceParameters.typeFace);
        txt_tv.setText(getResources().getString(R.string.device_guide_bp3_3_v2_txt));

        // txt_tv is reused for three views in turn, so after onCreate the field refers to the
        // device_guide_bp3_3_v2_txt2 view.
        txt_tv = (TextView) findViewById(R.id.device_guide_bp3_3_v2_txt1);
        txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv.setText(getResources().getString(R.string.device_guide_bp3_3_v2_txt1));

        txt_tv = (TextView) findViewById(R.id.device_guide_bp3_3_v2_txt2);
        txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv.setText(getResources().getString(R.string.device_guide_bp3_3_v2_txt2));

        // 返回按钮
        back_Img = (ImageView) findViewById(R.id.device_guide_bp3_3_v2_back);
        back_Img.setOnClickListener(this);

        // 文本框跳转
        skip_tv = (TextView) findViewById(R.id.device_guide_bp3_3_v2_skip);
        skip_tv.setTypeface(AppsDeviceParameters.typeFace);
        skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
        skip_tv.setOnClickListener(this);
        // The skip link has a listener but is set GONE, and onClick has no case for it anyway.
        skip_tv.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so setShowDevice("BP3M") is repeated each
        // time the screen comes back to the front.
        setShowDevice("BP3M");

    }

    @Override
    protected void onDestroy() {
        // The back arrow sets isPrevious before calling finish, so going back to DeviceGuide_BP3_2
        // skips this call. Any other way this activity is destroyed, including the dialog's
        // negative click below, calls connectScan(true).
        if(!isPrevious) {
            ConnectManager.getDefault().connectScan(true);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has a case here, so clicks from any other view that uses this
        // listener do nothing.
        switch (v.getId()) {
            case R.id.device_guide_bp3_3_v2_back:
                isPrevious = true;
                startActivity(new Intent(this, DeviceGuide_BP3_2.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                finish();
                break;
        }
    }

    @Override
    public void setDeviceDialogNegativeClick() {
        // The parent's handling runs first, then finish. Since isPrevious is still false, the
        // resulting onDestroy calls connectScan(true).
        super.setDeviceDialogNegativeClick();
        finish();
    }

}
