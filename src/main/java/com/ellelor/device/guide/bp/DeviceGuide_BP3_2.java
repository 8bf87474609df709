/*
 * Shows the second step of a blood pressure monitor setup guide. onCreate inflates the layout and
 * loads a background drawable. It sets fonts and strings on the title and two text views, hides
 * the skip link, and points every click listener at this activity. It then moves the two text
 * views by fixed pixel margins chosen by exact screen size or device model, so the text sits where
 * the background expects it. The back arrow returns to DeviceGuide_BP3_1 and Next advances to
 * DeviceGuide_BP3_3_V2, each finishing this screen. The hardware back key and the skip link call
 * connectScan(true) on the shared ConnectManager and close the screen.
 */
package com.ellelor.device.guide.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.connect.ConnectManager;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.ImageUtils;

import prireVel.V2.R;

import java.io.IOException;

/**
 * 设备引导页-血压计
 *
 */

public class DeviceGuide_BP3_2 extends Activity implements android.view.View.OnClickListener {
    private ImageView back_Img;
    private TextView title_tv, txt_tv, txt_tv2, skip_tv, next_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除应用程序的标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature just above must come before this call, because Android rejects
        // window feature requests once content has been set.
        setContentView(R.layout.device_guide_bp3_2);

        // 背景适配
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.device_guide_bp3_layout);

        try {
            // getDrawableBySaveMemory can throw IOException. The exception is only printed, so on
            // failure this call sets no background and onCreate carries on with the rest of the
            // setup.
            ImageUtils.setBackgroundCompatibilityToView(rl, ImageUtils.getDrawableBySaveMemory(R.drawable.device_guide_bp3_2));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 标题控件初始化
        title_tv = (TextView) findViewById(R.id.device_guide_bp3_2_title);
        title_tv.setTypeface(AppsDeviceParameters.typeFace);
        // The title reuses the BP3_1 title string, so this step shows the same heading as the
        // first one.
        title_tv.setText(getResources().getString(R.string.device_guide_bp3_1_title));

        // 说明文字控件初始化
        txt_tv = (TextView) findViewById(R.id.device_guide_bp3_2_txt);
        txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv.setText(getResources().getString(R.string.device_guide_bp3_2_txt));

        txt_tv2 = (TextView) findViewById(R.id.device_guide_bp3_2_txt1);
        txt_tv2.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv2.setText(getResources().getString(R.string.device_guide_bp3_2_txt1));

        // 返回按钮
        back_Img = (ImageView) findViewById(R.id.device_guide_bp3_2_back);
        // The back image, skip link and Next button all register this activity as listener, and
        // onClick tells them apart by view id.
        back_Img.setOnClickListener(this);

        // 文本框跳转
        skip_tv = (TextView) findViewById(R.id.device_guide_bp3_2_skip);
        skip_tv.setTypeface(AppsDeviceParameters.typeFace);
        skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
        skip_tv.setOnClickListener(this);
        // The skip link gets a listener but is set GONE, so it takes no space and cannot be tapped
        // unless something makes it visible.
        skip_tv.setVisibility(View.GONE);

        // 按钮初始化
        next_tv = (TextView) findViewById(R.id.device_guide_bp3_2_button);
        next_tv.setText(getResources().getString(R.string.device_guide_bp3_1_next));
        next_tv.setOnClickListener(this);

        // 控件 适配
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            // The branches are tried in order and only the first match applies. Most match exact
            // pixel width and height from AppsDeviceParameters, and any other screen keeps the
            // layout's own margins. For example, a 720x1184 screen takes the third branch: txt_tv
            // gets 70px sides and 140px top, and txt_tv2 gets 70px sides and 590px top. setMargins
            // works in pixels, not dp.
            MarginLayoutParams title_margin = (MarginLayoutParams) txt_tv.getLayoutParams();
            title_margin.setMargins(35, 65, 35, 0);
            // setLayoutParams hands the changed params back to the view so the new margins take
            // effect on the next layout pass.
            txt_tv.setLayoutParams(title_margin);

            MarginLayoutParams txt_margin = (MarginLayoutParams) txt_tv2.getLayoutParams();
            txt_margin.setMargins(35, 380, 35, 0);
            txt_tv2.setLayoutParams(txt_margin);
        } else if (AppsDeviceParameters.screenWidth == 540 && AppsDeviceParameters.screenHeigh == 888) {
            MarginLayoutParams title_margin = (MarginLayoutParams) txt_tv.getLayoutParams();
            title_margin.setMargins(35, 80, 35, 0);
            txt_tv.setLayoutParams(title_margin);

            MarginLayoutParams txt_margin = (MarginLayoutParams) txt_tv2.getLayoutParams();
            txt_margin.setMargins(35, 410, 35, 0);
            txt_tv2.setLayoutParams(txt_margin);
        } else if (AppsDeviceParameters.screenWidth == 720 && AppsDeviceParameters.screenHeigh == 1184) {
            MarginLayoutParams title_margin = (MarginLayoutParams) txt_tv.getLayoutParams();
            title_margin.setMargins(70, 140, 70, 0);
            txt_tv.setLayoutParams(title_margin);

            MarginLayoutParams txt_margin = (MarginLayoutParams) txt_tv2.getLayoutParams();
            txt_margin.setMargins(70, 590, 70, 0);
            txt_tv2.setLayoutParams(txt_margin);
        } else if (AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2392) {
            // At 1440x2392 only txt_tv2 is moved, and txt_tv keeps the margins from the layout
            // file.
            MarginLayoutParams txt_margin = (MarginLayoutParams) txt_tv2.getLayoutParams();
            txt_margin.setMargins(140, 1150, 140, 0);
            txt_tv2.setLayoutParams(txt_margin);
        } else if (Build.MODEL.equals("GT-I9200")) {
            // The model check is reached only when none of the resolutions above matched. Unlike
            // those branches, it sets the right margin to 0.
            MarginLayoutParams title_margin = (MarginLayoutParams) txt_tv.getLayoutParams();
            title_margin.setMargins(70, 150, 0, 0);
            txt_tv.setLayoutParams(title_margin);

            MarginLayoutParams txt_margin = (MarginLayoutParams) txt_tv2.getLayoutParams();
            txt_margin.setMargins(70, 640, 0, 0);
            txt_tv2.setLayoutParams(txt_margin);
        }
        // 适配 1080*1920
        else if (AdaptationUtils.getInstance().is1080_1920(this)) {
            // The 1080x1920 test goes through AdaptationUtils instead of comparing the stored
            // width and height. It runs before the 1080x2220 and 1440x2768 checks, so it wins if
            // both could match.
            AdaptationUtils.viewToMargin(txt_tv2, -1, -1, 140, 950, 140, 0);
        }
        // 适配 1080*2220/1440*2768
        else if (AppsDeviceParameters.screenWidth == 1080 && AppsDeviceParameters.screenHeigh == 2220) {
            MarginLayoutParams txt_margin = (MarginLayoutParams) txt_tv2.getLayoutParams();
            // Only the top margin changes, to 1100, while the left, right and bottom margins keep
            // their current values.
            txt_margin.setMargins(txt_margin.leftMargin, 1100, txt_margin.rightMargin, txt_margin.bottomMargin);
            txt_tv2.setLayoutParams(txt_margin);

        } else if (AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2768) {
            MarginLayoutParams txt_margin = (MarginLayoutParams) txt_tv2.getLayoutParams();
            txt_margin.setMargins(txt_margin.leftMargin, 1450, txt_margin.rightMargin, txt_margin.bottomMargin);
            txt_tv2.setLayoutParams(txt_margin);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key calls connectScan(true) and finishes without opening another
            // guide screen. Returning true means the default back handling does not also run.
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
            case R.id.device_guide_bp3_2_back:
                // The back arrow starts DeviceGuide_BP3_1 again and finishes this screen. Unlike
                // the hardware back key, it does not call connectScan.
                startActivity(new Intent(this, DeviceGuide_BP3_1.class));
                // overridePendingTransition must follow startActivity to change that transition.
                // Here the new screen slides in from the left, which is the reverse of the Next
                // animation.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                finish();
                break;
            case R.id.device_guide_bp3_2_skip:
                ConnectManager.getDefault().connectScan(true);
                finish();

                break;
            case R.id.device_guide_bp3_2_button:

                // 跳转

                startActivity(new Intent(this, DeviceGuide_BP3_3_V2.class));
                // Next starts DeviceGuide_BP3_3_V2 with the forward slide and finishes this
                // screen, so the back stack never holds two guide steps from this class.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                finish();
                break;

        }
    }

}
