/*
 * First page of the PO3 guide, which shows intro text and pauses connection scanning while it is
 * open. Next opens DeviceGuide_PO3_3 with the same "type" extra plus this page's tag as
 * "fromActivity", then finishes. The back key, back image and skip all turn scanning back on with
 * connectScan(true) and finish. The Next path leaves scanning off, because DeviceGuide_PO3_3
 * starts its own scan in onCreate.
 */
package com.ellelor.device.guide;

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

public class DeviceGuide_PO3_1 extends Activity implements View.OnClickListener {

    private static final String TAG = "DeviceGuide_PO3_1";
    private ImageView mIma_back;
    private TextView mTV_skip, mTV_title, mTV_txt, mTV_next;
    /**
     * The "" default is replaced by getStringExtra, which yields null if the caller sent no "type"
     * extra; the value is passed on unchanged.
     */
    private String deviceName = "";
    private RelativeLayout mReldevice_guide_po3_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_guide_po3_1);
        // Scanning is paused before any view setup. Every exit except Next must undo this.
        ConnectManager.getDefault().connectScan(false);
        getIntentParameters();

        mReldevice_guide_po3_1 = (RelativeLayout) findViewById(R.id.device_guide_po3_1);

        mTV_title = (TextView) findViewById(R.id.device_guide_po3_1_title);
        mTV_title.setTypeface(AppsDeviceParameters.typeFace);

        mTV_txt = (TextView) findViewById(R.id.device_guide_po3_1_txt);
        mTV_txt.setTypeface(AppsDeviceParameters.typeFace_light);
        mTV_txt.setText(getResources().getString(R.string.device_guide_bp3_1_txt));

        mIma_back = (ImageView) findViewById(R.id.device_guide_po3_1_back);
        mIma_back.setOnClickListener(this);

        mTV_skip = (TextView) findViewById(R.id.device_guide_po3_1_skip);
        mTV_skip.setTypeface(AppsDeviceParameters.typeFace);
        mTV_skip.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
        mTV_skip.setOnClickListener(this);
        // Skip starts hidden, so its click case runs only if the view is made visible.
        mTV_skip.setVisibility(View.GONE);

        mTV_next = (TextView) findViewById(R.id.device_guide_po3_1_button);
        mTV_next.setText(getResources().getString(R.string.device_guide_bp3_1_next));
        mTV_next.setOnClickListener(this);
    }

    private void getIntentParameters() {
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("type");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling never runs; scanning
        // is resumed first so it is not left off.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ConnectManager.getDefault().connectScan(true);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_guide_po3_1_back:
                mReldevice_guide_po3_1 = null;
                System.gc();
                ConnectManager.getDefault().connectScan(true);
                finish();
                break;

            case R.id.device_guide_po3_1_skip:
                ConnectManager.getDefault().connectScan(true);
                finish();
                break;

            case R.id.device_guide_po3_1_button:
                LogUtils.i(TAG, "点击Next 蓝牙为开启状态 跳转到配对页");
                // Goes straight to the PO3_3 searching page and skips DeviceGuide_PO3_2.
                Intent intent = new Intent(DeviceGuide_PO3_1.this, DeviceGuide_PO3_3.class);
                intent.putExtra("fromActivity", TAG);
                intent.putExtra("type", deviceName);
                startActivity(intent);
                // Call this right after startActivity so the slide-forward animation applies to
                // this transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                finish();
                break;

            default:
                break;
        }

    }
}
