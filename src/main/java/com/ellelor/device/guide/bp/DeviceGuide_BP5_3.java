/*
 * Shows another page of the same device guide. It reads the "type" extra, sets a body text and
 * next label shared by all types, and for BP5 or BP7 sets the bp5_3 background and that type's
 * title. The back icon reopens DeviceGuide_BP5_2 and the next button opens DeviceGuide_BP5_4; each
 * passes the type on and finishes this page. The system back key is not overridden here, so it
 * gets Activity's default handling.
 */
package com.ellelor.device.guide.bp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class DeviceGuide_BP5_3 extends Activity implements View.OnClickListener{

    private static final String TAG = null;
    /**
     * Replaced in getIntentParameters by the "type" extra; if that extra is missing it becomes
     * null, and the equals check in onCreate throws.
     */
    private String deviceType = "";
    private RelativeLayout bg_rel;
    //标题bar
    private ImageView back_Img;
    private TextView title_tv, skip_tv, next_tv;
    private TextView txt_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_guide_bp5_3);

        // Must precede the type checks below, which read deviceType.
        getIntentParameters();

        bg_rel = (RelativeLayout) findViewById(R.id.device_guide_bp5_3_rel);
        title_tv = (TextView) findViewById(R.id.device_guide_bp5_3_title);
        title_tv.setTypeface(AppsDeviceParameters.typeFace);

        txt_tv = (TextView) findViewById(R.id.device_guide_bp5_3_txt);
        txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
        // This body text is the same for every type; only the title and background depend on it.
        txt_tv.setText(getResources().getString(R.string.device_guide_hs5_txt3_1));

        back_Img = (ImageView) findViewById(R.id.device_guide_bp5_3_back);
        back_Img.setOnClickListener(this);

        skip_tv = (TextView) findViewById(R.id.device_guide_bp5_3_skip);
        skip_tv.setTypeface(AppsDeviceParameters.typeFace);
        skip_tv.setText(getResources().getString(R.string.device_guide_bp3_1_skip));
        skip_tv.setOnClickListener(this);
        // Hidden, and nothing in this class shows it again, so its click case is not reached from
        // this page.
        skip_tv.setVisibility(View.GONE);

        next_tv = (TextView) findViewById(R.id.device_guide_bp5_3_button);
        next_tv.setText(getResources().getString(R.string.device_guide_bp3_1_next));
        next_tv.setOnClickListener(this);

        // Only BP5 and BP7 are handled, both with the same background; any other type, BP7S
        // included, keeps the layout's background and title.
        if(deviceType.equals("BP5")){
            bg_rel.setBackgroundResource(R.drawable.device_guide_bp5_3);
            title_tv.setText(getResources().getString(R.string.device_guide_bp5_1_title));
        }else if(deviceType.equals("BP7")){
            bg_rel.setBackgroundResource(R.drawable.device_guide_bp5_3);
            title_tv.setText(getResources().getString(R.string.device_guide_bp7_1_title));
        }

    }

    /**
     * Get DeviceType
     */
    private void getIntentParameters() {
        Intent it = getIntent();
        deviceType = it.getStringExtra("type");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_guide_bp5_3_back:
                Intent intent_back = new Intent();
                // Reopens DeviceGuide_BP5_2 with the same type, animated as a step backward, then
                // finishes.
                intent_back.setClass(DeviceGuide_BP5_3.this, DeviceGuide_BP5_2.class);
                intent_back.putExtra("type", deviceType);
                startActivity(intent_back);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                finish();
                break;
            case R.id.device_guide_bp5_3_button:
                LogUtils.i(TAG, "蓝牙开启,跳转到配对页");

                // The next button goes on to DeviceGuide_BP5_4, the search page.
                Intent intent = new Intent(DeviceGuide_BP5_3.this, DeviceGuide_BP5_4.class);
                // Carries the type forward, as the other transitions do.
                intent.putExtra("type", deviceType);
                startActivity(intent);

                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                // Finishing removes this page from the back stack once the next page has been
                // started.
                finish();
                break;
            case R.id.device_guide_bp5_3_skip:
                finish();
                break;
            default:
                break;
        }
    }
}
