/*
 * Shows the second page of the AM device guide. onCreate reads the type and sender extras and sets
 * the background, a default title and the body text. It wires back, skip and next, and only then
 * changes the title when the type is AM3 or AM3S. Back reopens DeviceGuide_AM3_1 with the type and
 * slides the other way. Next opens DeviceGuide_AM3_3 with this page's name as sender, and skip
 * only closes the page. Back, skip and next all finish the page, and onDestroy recycles the
 * background bitmap.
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

import prireVel.V2.R;

/**
 * @ClassName: DeviceGuide_AM3_2.java
 * @Description: AM 设备引导页面2
 */
public class DeviceGuide_AM3_2 extends Activity implements OnClickListener {
    /**
     * Type string from the intent; the equals checks at the end of onCreate call methods on it, so
     * the caller must pass it.
     */
    private String mDeviceType = "";
    private String mFromActivity = "";
    private ImageView mIma_back;
    /**
     * Bitmap behind the background drawable, held only so onDestroy can recycle it.
     */
    private Bitmap readBitMap;
    private TextView mTV_title, mTV_txt;
    private TextView mTV_skip, mTV_next;
    private RelativeLayout mReldevice_guide_am3_2 = null;
    private static final String TAG = "DeviceGuide_AM3_2";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.device_guide_am3_2);

        // 获取意图参数
        getIntentParameters();
        // 布局配置
        readBitMap = ImageTools.readBitMap(this, R.drawable.device_guide_am3_2);
        BitmapDrawable background = new BitmapDrawable(getResources(), readBitMap);
        mReldevice_guide_am3_2 = (RelativeLayout) findViewById(R.id.device_guide_am3_2);
        mReldevice_guide_am3_2.setBackgroundDrawable(background);
        mTV_title = (TextView) findViewById(R.id.device_guide_am3_2_title);
        mTV_title.setTypeface(AppsDeviceParameters.typeFace);
        // Default title. For AM3 or AM3S the block at the end of onCreate sets it again; for AM4
        // or any other type this AM3 title stays.
        mTV_title.setText(this.getResources().getString(R.string.device_guide_am3_title));
        if (mTV_title.toString().length() > 90) {
            mTV_title.setTextSize(15);
        }
        mTV_txt = (TextView) findViewById(R.id.device_guide_am3_2_txt);
        mTV_txt.setTypeface(AppsDeviceParameters.typeFace_light);
        // The body text is the same for every type on this page.
        mTV_txt.setText(this.getResources().getString(R.string.device_guide_am3_2_txt));

        mIma_back = (ImageView) findViewById(R.id.device_guide_am3_2_back);
        mIma_back.setOnClickListener(this);
        mTV_skip = (TextView) findViewById(R.id.device_guide_am3_2_skip);
        mTV_skip.setTypeface(AppsDeviceParameters.typeFace);
        mTV_skip.setText(this.getResources().getString(R.string.device_guide_bp3_1_skip));
        mTV_skip.setOnClickListener(this);
        mTV_next = (TextView) findViewById(R.id.device_guide_am3_2_button);
        mTV_next.setText(this.getResources().getString(R.string.device_guide_bp3_1_next));
        mTV_next.setOnClickListener(this);

        if (mDeviceType.equals("AM3")) {
            mTV_title.setText(this.getResources().getString(R.string.device_guide_am3_title));
        } else if (mDeviceType.equals("AM3S")) {
            mTV_title.setText(this.getResources().getString(R.string.device_guide_am3s_title));
        }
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
        mFromActivity = intent.getStringExtra("fromActivity");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_guide_am3_2_back:// 返回上一个引导页
            {
                // Only the type is passed back, and DeviceGuide_AM3_1 builds its whole page from
                // that one extra.
                Intent intent = new Intent(this, DeviceGuide_AM3_1.class);
                intent.putExtra("type", mDeviceType);
                startActivity(intent);
                // The left-in and right-out animation is the reverse of the next-page transition,
                // so the move reads as going back.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                DeviceGuide_AM3_2.this.finish();

                break;
            }
            case R.id.device_guide_am3_2_skip:// 跳过
                // Skip closes this page without opening any other screen.
                DeviceGuide_AM3_2.this.finish();
                break;
            case R.id.device_guide_am3_2_button:// 进入下一个页面
            {
                Log.i(TAG, "点击Next 蓝牙为开启状态 跳转到配对页");
                Intent intent1 = new Intent(this, DeviceGuide_AM3_3.class);
                // DeviceGuide_AM3_3's back button matches this sender name to return here rather
                // than to the first page.
                intent1.putExtra("fromActivity", "DeviceGuide_AM3_2");
                intent1.putExtra("type", mDeviceType);
                startActivity(intent1);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                DeviceGuide_AM3_2.this.finish();
            }

            break;
            default:
                break;
        }

    }
}
