/*
 * Alternate intro page of the PO3 guide with its own title and text. It reads the "type" and
 * "fromActivity" extras on create. Back replaces this page with DeviceGuide_PO3_1, and Next
 * replaces it with DeviceGuide_PO3_3, forwarding "type" and this page's tag. Unlike PO3_1, this
 * page never turns connection scanning on or off.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class DeviceGuide_PO3_2 extends Activity implements View.OnClickListener {

    private static final String TAG = "DeviceGuide_PO3_2";
    private ImageView mIma_back;
    private TextView mTV_skip, mTV_title, mTV_txt, mTV_next;
    private String deviceName = "";
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_guide_po3_2);
        getIntentParameters();

        mTV_title = (TextView) findViewById(R.id.device_guide_po3_2_title);
        mTV_title.setTypeface(AppsDeviceParameters.typeFace);
        mTV_title.setText(getResources().getString(R.string.device_guide_po3_1_title));

        mTV_txt = (TextView) findViewById(R.id.device_guide_po3_2_txt);
        mTV_txt.setTypeface(AppsDeviceParameters.typeFace_light);
        mTV_txt.setText(getResources().getString(R.string.device_guide_am3_2_txt));

        mIma_back = (ImageView) findViewById(R.id.device_guide_po3_2_back);
        mIma_back.setOnClickListener(this);

        mTV_skip = (TextView) findViewById(R.id.device_guide_po3_2_skip);
        mTV_skip.setTypeface(AppsDeviceParameters.typeFace);
        mTV_skip.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
        mTV_skip.setOnClickListener(this);
        // Skip starts hidden; when tapped it only finishes, with no scan change.
        mTV_skip.setVisibility(View.GONE);

        mTV_next = (TextView) findViewById(R.id.device_guide_po3_2_button);
        mTV_next.setText(getResources().getString(R.string.device_guide_bp3_1_next));
        mTV_next.setOnClickListener(this);
    }

    private void getIntentParameters() {
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("type");
        from = intent.getStringExtra("fromActivity");
    }

    @Override
     public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_guide_po3_2_back:
                // Back starts a fresh PO3_1 and finishes this page instead of returning to an
                // existing one. The left-in and right-out animations make it look like a backward
                // step.
                Intent intent1 = new Intent(DeviceGuide_PO3_2.this, DeviceGuide_PO3_1.class);
                intent1.putExtra("type", deviceName);
                startActivity(intent1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                finish();
                break;

            case R.id.device_guide_po3_2_skip:
                finish();
                break;

            case R.id.device_guide_po3_2_button:
                LogUtils.i(TAG, "点击Next 蓝牙为开启状态 跳转到配对页");
                // Next forwards "type" unchanged, including null if the extra was absent.
                Intent intent = new Intent(DeviceGuide_PO3_2.this, DeviceGuide_PO3_3.class);
                intent.putExtra("fromActivity", TAG);
                intent.putExtra("type", deviceName);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                finish();
                break;

            default:
                break;
        }

    }
}
