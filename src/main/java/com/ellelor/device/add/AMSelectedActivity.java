/*
 * Shows three activity-monitor tiles and a rotating preview picture. A tap on a tile highlights
 * it, starts AMSearchActivity with a "type" extra of AM3, AM3S or AM4, and closes this screen. A
 * Timer first fires 4 s after onCreate and then every 6 s. Each tick bumps indexam on the timer's
 * thread and posts message 2 to a Handler on the main thread, which shows the next picture in
 * mRightAm. onDestroy stops the timer and drops queued messages, so no picture update reaches a
 * closed screen.
 */
package com.ellelor.device.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import prireVel.V2.R;

import java.util.Timer;
import java.util.TimerTask;

public class AMSelectedActivity extends Activity implements View.OnClickListener{

    private ImageView ivBack, ivAm3,ivAm3s,ivAm4,mRightAm;

    private TextView tvAm3,tvAm3s,tvAm4;
    private String[] amName={"AM3","Edge","Wave"};
    /**
     * Preview pictures in display order; the handler wraps around them by index modulo their
     * count.
     */
    private int[] amPic ={R.drawable.device_guide_v2_am3,R.drawable.device_guide_v2_am3s,R.drawable.device_guide_v2_am4};
    /**
     * Tick counter, read only modulo amPic.length. With a length of 3, ticks 1, 2, 3 and 4 show
     * indices 1, 2, 0 and 1.
     */
    private int indexam=0;
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selected_am);

        initViews();
        timer = new Timer();
        // Delay of 4000 ms before the first tick, then a period of 6000 ms. The TimerTask runs on
        // the Timer's own thread, not the UI thread.
        timer.schedule(taskAm,4000, 6000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops new ticks. removeCallbacksAndMessages(null) then drops every
        // message already queued, so handleMessage cannot run after the view is gone.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private void initViews(){
        ivBack = (ImageView) findViewById(R.id.select_devce_back);
        ivAm3 = (ImageView) findViewById(R.id.iv_device_am3);
        ivAm3s = (ImageView) findViewById(R.id.iv_device_am3s);
        ivAm4 = (ImageView) findViewById(R.id.iv_device_am4);

        tvAm3 = (TextView) findViewById(R.id.am3_txt);
        tvAm3s = (TextView) findViewById(R.id.am3s_txt);
        tvAm4 = (TextView) findViewById(R.id.am4_txt);

        ivBack.setOnClickListener(this);
        ivAm3.setOnClickListener(this);
        ivAm3s.setOnClickListener(this);
        ivAm4.setOnClickListener(this);

        // Only a target for the rotating preview, so it gets no click listener.
        mRightAm = (ImageView) findViewById(R.id.right_device_am);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_devce_back:
                finish();
                break;
            case R.id.iv_device_am3:
                // Each tile branch gives its own tile the pressed drawable and the "#48a0dc" text
                // color, and resets the other two to the plain drawable and "#666666". The search
                // screen is then opened with the matching type string.
                ivAm3.setBackgroundResource(R.drawable.device_guide_v_am3_press);
                ivAm3s.setBackgroundResource(R.drawable.device_guide_v_am3s);
                ivAm4.setBackgroundResource(R.drawable.device_guide_v_am4);
                tvAm3.setTextColor(Color.parseColor("#48a0dc"));
                tvAm3s.setTextColor(Color.parseColor("#666666"));
                tvAm4.setTextColor(Color.parseColor("#666666"));
                Intent am3Intent = new Intent();
                am3Intent.setClass(AMSelectedActivity.this,AMSearchActivity.class);
                am3Intent.putExtra("type", "AM3");
                startActivity(am3Intent);
                // finish() takes this screen off the stack, so the search screen takes its place.
                finish();
                break;
            case R.id.iv_device_am3s:
                ivAm3.setBackgroundResource(R.drawable.device_guide_v_am3);
                ivAm3s.setBackgroundResource(R.drawable.device_guide_v_am3s_press);
                ivAm4.setBackgroundResource(R.drawable.device_guide_v_am4);
                tvAm3.setTextColor(Color.parseColor("#666666"));
                tvAm3s.setTextColor(Color.parseColor("#48a0dc"));
                tvAm4.setTextColor(Color.parseColor("#666666"));
                Intent am3sIntent = new Intent();
                am3sIntent.setClass(AMSelectedActivity.this,AMSearchActivity.class);
                am3sIntent.putExtra("type", "AM3S");
                startActivity(am3sIntent);
                finish();
                break;
            case R.id.iv_device_am4:
                ivAm3.setBackgroundResource(R.drawable.device_guide_v_am3);
                ivAm3s.setBackgroundResource(R.drawable.device_guide_v_am3s);
                ivAm4.setBackgroundResource(R.drawable.device_guide_v_am4_press);
                tvAm3.setTextColor(Color.parseColor("#666666"));
                tvAm3s.setTextColor(Color.parseColor("#666666"));
                tvAm4.setTextColor(Color.parseColor("#48a0dc"));
                Intent am4Intent = new Intent();
                am4Intent.setClass(AMSelectedActivity.this,AMSearchActivity.class);
                am4Intent.putExtra("type", "AM4");
                startActivity(am4Intent);
                finish();
                break;
        }
    }

    public   TimerTask taskAm = new TimerTask() {

        @Override
        public void run() {
            // A fresh Message per tick; only its what code of 2 is read by the handler.
            Message message = new Message();
            message.what = 2;
            // Incremented on the timer thread before the post, so the main-thread handler reads
            // the already advanced value.
            indexam++;
            handler.sendMessage(message);
        }

    };

    /**
     * The anonymous Handler holds a reference to the activity. onDestroy clearing its queue keeps
     * posted messages from outliving the screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {

                case 2:
                    mRightAm.setImageResource(amPic[indexam%amPic.length]);
                    break;

                default:
                    break;
            }

        }

    };
}
