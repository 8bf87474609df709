/*
 * Shows a blood pressure guide step with a title, one line of text, a back arrow and a start
 * button. The back arrow returns to DeviceGuide_BP3_1. The start button records the "BP3M" choice
 * through BusManager, calls guide_Start on ExitApplication and closes the screen.
 */
package com.ellelor.device.guide.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.bus.BusManager;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;

import prireVel.V2.R;

/**
 * 设备引导页-血压计
 *
 */

public class DeviceGuide_BP3_3 extends Activity implements android.view.View.OnClickListener {

    private ImageView back_Img;
    private TextView title_tv, txt_tv;
    private Button start_Btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去除应用程序的标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The no-title request just above has to be made before this call sets the content.
        setContentView(R.layout.device_guide_bp3_3);

        // 标题控件初始化
        title_tv = (TextView) findViewById(R.id.device_guide_bp3_3_title);
        title_tv.setTypeface(AppsDeviceParameters.typeFace);
        title_tv.setText(getResources().getString(R.string.device_guide_bp3_1_title));

        // 说明文字控件初始化
        txt_tv = (TextView) findViewById(R.id.device_guide_bp3_3_txt);
        txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv.setText(getResources().getString(R.string.device_guide_bp3_3_txt));

        // 返回按钮
        back_Img = (ImageView) findViewById(R.id.device_guide_bp3_3_back);
        back_Img.setOnClickListener(this);

        // 开始按钮
        start_Btn = (Button) findViewById(R.id.device_guide_bp3_3_start_btn);
        start_Btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_guide_bp3_3_back:
                // The back arrow starts DeviceGuide_BP3_1 afresh with the left-slide animation and
                // finishes this screen.
                startActivity(new Intent(this, DeviceGuide_BP3_1.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                finish();
                break;
            case R.id.device_guide_bp3_3_start_btn:
                // The menu choice "BP3M" is passed to BusManager before guide_Start is called, and
                // only then does the activity finish.
                BusManager.getDefault().ChangeMenuChoise("BP3M");

                ExitApplication.getInstance().guide_Start();
                finish();
                break;

        }
    }

}
