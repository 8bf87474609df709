/*
 * Shows the first page of the setup guide for an AM3, AM3S or AM4 device, as named by the "type"
 * extra it is started with. onCreate reads that extra first, because the branch that picks the
 * title, background and body text depends on it. It then wires the back, skip and next views to
 * onClick. Next opens DeviceGuide_AM3_3, passing the type on and naming this page as the sender;
 * back and skip just close the page. The background bitmap loaded in onCreate is kept in a field
 * so onDestroy can recycle it.
 */
package com.ellelor.device.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ImageTools;
import com.ellelor.utils.ImageUtils;

import prireVel.V2.R;

/**
 * @ClassName: DeviceGuide_AM3_1.java
 * @Description: AM 设备引导页面1
 */
public class DeviceGuide_AM3_1 extends Activity implements OnClickListener {
    /**
     * Device type from the "type" extra. getIntentParameters replaces this empty default with
     * whatever the caller passed, and the later equals checks call methods on that value, so
     * callers are expected to supply it.
     */
    private String mDeviceType = "";
    private ImageView mIma_back;
    /**
     * Bitmap behind the first background drawable, kept so onDestroy can recycle it when the page
     * goes away.
     */
    private Bitmap readBitMap;
    private TextView mTV_title, mTV_txt;
    private TextView mTV_skip, mTV_next;
    private RelativeLayout mReldevice_guide_am3_1 = null;
    private static final String TAG = "DeviceGuide_AM3_1";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.device_guide_am3_1);

        // 获取意图参数
        getIntentParameters();
        // 布局配置
        readBitMap = ImageTools.readBitMap(this, R.drawable.device_guide_am3_1);
        // Wrapping the bitmap with the app resources sets the drawable's density from the current
        // display.
        BitmapDrawable background = new BitmapDrawable(getResources(), readBitMap);
        mReldevice_guide_am3_1 = (RelativeLayout) findViewById(R.id.device_guide_am3_1);
        mReldevice_guide_am3_1.setBackgroundDrawable(background);
        mTV_title = (TextView) findViewById(R.id.device_guide_am3_1_title);
        mTV_title.setTypeface(AppsDeviceParameters.typeFace);
        Log.e(TAG, "mTV_title.length():" + mTV_title.toString().length());
        if (mTV_title.toString().length() > 90) {
            mTV_title.setTextSize(18);
        }
        mTV_txt = (TextView) findViewById(R.id.device_guide_am3_1_txt);
        mTV_txt.setTypeface(AppsDeviceParameters.typeFace_light);

        // Only the exact strings AM3, AM3S and AM4 are handled. For any other type the title and
        // text keep their layout values and the background stays the readBitMap drawable set
        // above.
        if (mDeviceType.equals("AM3")) {
            mTV_title.setText(this.getResources().getString(R.string.device_guide_am3_title));
            // Replaces the background set from readBitMap above with one built by ImageUtils;
            // readBitMap is still recycled in onDestroy.
            mReldevice_guide_am3_1.setBackground(ImageUtils.getDrawableBySaveMemory(R.drawable.device_guide_am3_1));
            mTV_txt.setText(this.getResources().getString(R.string.device_guide_bp3_1_txt));
        } else if (mDeviceType.equals("AM3S")) {
            mTV_title.setText(this.getResources().getString(R.string.device_guide_am3s_title));
            mReldevice_guide_am3_1.setBackground(ImageUtils.getDrawableBySaveMemory(R.drawable.device_guide_am3s_1));
            mTV_txt.setText(this.getResources().getString(R.string.device_guide_am3s_1_txt));
        } else if (mDeviceType.equals("AM4")) {
            mTV_title.setText(this.getResources().getString(R.string.device_guide_am4_title));
            mReldevice_guide_am3_1.setBackground(ImageUtils.getDrawableBySaveMemory(R.drawable.device_guide_am4_1));
            mTV_txt.setText(this.getResources().getString(R.string.device_guide_am4_1_txt));
        }
        mIma_back = (ImageView) findViewById(R.id.device_guide_am3_1_back);
        mIma_back.setOnClickListener(this);
        mTV_skip = (TextView) findViewById(R.id.device_guide_am3_1_skip);
        mTV_skip.setTypeface(AppsDeviceParameters.typeFace);
        mTV_skip.setText(this.getResources().getString(R.string.device_guide_bp3_1_skip));
        mTV_skip.setOnClickListener(this);
        // The skip view is styled and listened to but hidden, so the skip branch of onClick cannot
        // be reached by touch while it stays GONE.
        mTV_skip.setVisibility(View.GONE);
        mTV_next = (TextView) findViewById(R.id.device_guide_am3_1_button);
        mTV_next.setText(this.getResources().getString(R.string.device_guide_bp3_1_next));
        mTV_next.setOnClickListener(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // The guard keeps an already recycled bitmap from being recycled twice; System.gc only
        // requests a collection.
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
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Back and skip both only finish this page; neither starts another screen.
            case R.id.device_guide_am3_1_back:// 返回
                this.finish();
                break;
            case R.id.device_guide_am3_1_skip:// 跳过
                DeviceGuide_AM3_1.this.finish();
                break;
            case R.id.device_guide_am3_1_button:// 进入下一个页面
            {
                Log.i(TAG, "点击Next 蓝牙为开启状态 跳转到配对页");
                Intent intent1 = new Intent(this, DeviceGuide_AM3_3.class);
                // DeviceGuide_AM3_3 compares this exact name to decide which guide page its back
                // button reopens.
                intent1.putExtra("fromActivity", "DeviceGuide_AM3_1");
                intent1.putExtra("type", mDeviceType);
                startActivity(intent1);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                // Finishing after the start keeps this page off the back stack behind the next
                // one.
                DeviceGuide_AM3_1.this.finish();
            }

            break;
            default:
                break;
        }

    }
}
