/*
 * Shows live pulse-oximeter readings for one device, whose MAC address comes in the device_mac
 * intent extra. initData stores that MAC in BroadCastStatus, sets its animation flag, and creates
 * a POMeasureController whose listener writes each live sample to the SpO2, pulse-rate and PI text
 * views. The same listener passes the sample to POMeasureView when pulse strength is positive.
 * stopMeasure finishes the activity and clears the BroadCastStatus entries; it runs on disconnect,
 * on a final result (which also restarts scanning), on the back image and in onStop. Resume, pause
 * and destroy are forwarded to the controller.
 */
package com.ellelor.test.po;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.broadcast.control.BroadCastStatus;
import com.ellelor.connect.ConnectManager;
import com.ellelor.db.model.po.POLiveData;
import com.ellelor.db.model.po.POLiveResultData;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.po.callback.PODeviceListener;
import com.ellelor.test.po.controller.POMeasureController;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * PO3测量页面
 */
public class POMeasureActivity extends BaseActivity {


    protected static final String TAG = "POMeasureActivity";

    // intent key
    public static final String DEVICE_MAC_EXTRA_KEY = "device_mac";

    private ImageView mIma_back;//返回图片
    private TextView mTV_title;
    private POMeasureView mView;
    private TextView mTV_spo2Value;//血氧值
    private TextView mTV_spo2Unit;//血氧单位
    private TextView mTV_prUnit;//脉率单位
    private TextView mTV_piValue;//pi值
    private TextView mTV_prValue;//脉率值
    private RelativeLayout rlText;


    private String current_Mac;
    public static boolean mNoWave = true;
    private boolean debug = true;
    private POMeasureController poMeasureController;
    private Context mContext;
    int[] InitZero = {0,
            0, 0, 0, 0, 0, 0, 0};

    /**
     * Fifty zeros that initUI passes to POMeasureView.drawSelf with strength 0 as the blank
     * starting trace.
     */
    int[] InitZero2 = {0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.po_test_act);
        // initData runs first, but the listener it installs reads view fields that initUI assigns
        // on the next line.
        initData();
        initUI();
    }

    private void initData(){
        mContext = this;
        // Null if the extra is missing; the value is passed as is to BroadCastStatus and the
        // controller.
        current_Mac = getIntent().getStringExtra(DEVICE_MAC_EXTRA_KEY);
        BroadCastStatus.setMeasure_Mac(current_Mac);//记录该设备已经连接上
        BroadCastStatus.setAnimation(true);//关闭搜索动画

        poMeasureController = new POMeasureController(mContext);

        poMeasureController.setDeviceMac(current_Mac);
        // Connect and online or offline data callbacks are ignored; only disconnect, live samples
        // and the final result act.
        poMeasureController.setPoDeviceListener(new PODeviceListener() {
            @Override
            public void onDeviceConnected() {
            }

            @Override
            public void onOnlineDataFind() {

            }

            @Override
            public void onOfflineDataFind() {

            }

            @Override
            public void onDeviceDisconnected() {
                stopMeasure();
            }

            @Override
            public void onLiveDataReceived(POLiveData liveData) {
                // get data
                int oxygenValue = liveData.getBloodoxygen();
                int prValue = liveData.getHeartrate();
                int powerValue = liveData.getPulsestrength();
                // The empty list is replaced at once by the list taken from liveData.
                List<Integer> waveList_received = new ArrayList<Integer>();
                waveList_received = liveData.getPulseWave();
                // Holds three wave points, filled in order from the received list; slots with no
                // received point stay 0.
                int [] wave = new int[3];
                //update interface
                mTV_spo2Value.setText(oxygenValue + "");
                mTV_prValue.setText(prValue + "");
                mTV_piValue.setText(liveData.getPi() + "");
                for (int i = 0; i <waveList_received.size() ; i++) {
                    wave[i] = waveList_received.get(i);
                }

                // A pulse strength of 0 or less leaves the waveform as it was, while the three
                // text values still update.
                if(powerValue>0){
                    mView.drawSelf(powerValue, wave);
                }

            }

            @Override
            public void onLiveResultReceived(POLiveResultData liveResultData) {
                // 测量结束后重新扫描
                stopMeasure();
                // After a final result the activity closes and ConnectManager is told to scan
                // again.
                ConnectManager.getDefault().connectScan(true);
            }
        });
    }

    private void stopMeasure() {
        // finish only requests closing, so the two resets below still run right away; onDestroy
        // repeats them.
        finish();
        BroadCastStatus.setAnimation(false);
        BroadCastStatus.setMeasure_Mac("");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadCastStatus.setAnimation(false);
        BroadCastStatus.setMeasure_Mac("");
        // Releases the controller created in initData.
        poMeasureController.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        poMeasureController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        poMeasureController.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground ends the measurement, so this screen does not stay open in the
        // background.
        stopMeasure();
    }

    private void initUI() {

        mTV_title = (TextView) findViewById(R.id.potext_title);
        mTV_title.setTypeface(AppsDeviceParameters.typeFace);

        mIma_back = (ImageView) findViewById(R.id.po_back);
        mView = (POMeasureView) findViewById(R.id.po_View);
        // Starts the waveform view on a flat trace before any live data arrives.
        mView.drawSelf(0, InitZero2);
        mTV_spo2Value = (TextView) findViewById(R.id.potv_spo2);
        mTV_spo2Value.setTypeface(AppsDeviceParameters.typeFace_number);
        mTV_spo2Unit = (TextView) findViewById(R.id.potv_spo2_unit);
        mTV_spo2Unit.setTypeface(AppsDeviceParameters.typeFace);

        mTV_prValue = (TextView) findViewById(R.id.potv_pr);
        mTV_prValue.setTypeface(AppsDeviceParameters.typeFace_number);
        mTV_prUnit = (TextView) findViewById(R.id.potv_pr_unit);
        mTV_prUnit.setTypeface(AppsDeviceParameters.typeFace);
        mTV_piValue = (TextView) findViewById(R.id.potv_pi);
        mTV_piValue.setTypeface(AppsDeviceParameters.typeFace_number);


        mIma_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                stopMeasure();
            }
        });

        rlText = (RelativeLayout) findViewById(R.id.porel_test_value);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode)
        {
            // Consuming BACK makes the system back key do nothing here; the on-screen back image,
            // via stopMeasure, is the way out.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True only when the default locale's language code is "ar" or "fa".
     */
    public boolean isArFa(){
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equals("ar") || locale.getLanguage().equals("fa")) {//阿语，波斯语
            return true;
        }
        return false;

    }

}
