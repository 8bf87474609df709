/*
 * The first step of the AM device setup guide. It reads the device model from the "type" extra and
 * sets the title, the background picture and the instruction text for that model. It also shows
 * the bluetooth dialog and starts the bluetooth monitor through MainDialogController, and stops
 * that monitor in onDestroy. The back icon closes the page. Next forwards the same "type" to
 * DeviceGuideAmPage2Activity and then finishes this page.
 */
package com.ellelor.device.guide.am;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ellelor.device.guide.utils.BlueToothDialogManager;
import com.ellelor.main.controller.MainDialogController;

import prireVel.V2.R;

public class DeviceGuideAmPage1Activity extends AppCompatActivity implements View.OnClickListener, BlueToothDialogManager.BluetoothDialogClickListener {

    private static final String TAG = DeviceGuideAmPage1Activity.class.getSimpleName();

    private ImageView ivBack;//返回键图标
    private TextView tvNext;//下一步按钮
    private TextView tvAmGuideTitle;//页面标题
    private TextView tvAmGuidePage1Instruction;//展示页面操作说明的TextView
    private RelativeLayout rlAmGuidePage1RootView;//根试图
    /**
     * Starts as an empty string, but initData overwrites it with the "type" extra. The model
     * checks in initUI depend on that value.
     */
    private String mDeviceType = "";//设备型号
    private MainDialogController btTipController;//弹窗控制器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_guide_am_page1);
        // initData must run before initUI, because initUI branches on mDeviceType, which only
        // initData fills.
        initData();
        initUI();
    }

    private void initData() {
        Intent intent = getIntent();
        mDeviceType = intent.getStringExtra("type");
        btTipController = new MainDialogController(this);//初始化弹窗控制器
        // Passes this activity as the dialog listener. Both listener callbacks below are empty, so
        // the dialog buttons cause no page change here.
        btTipController.showBluetoothDialog(this, null);//检查蓝牙状态并开始监听
        // The monitor keeps running until onDestroy calls btTipController.onDestroy().
        btTipController.startBluetoothMonitor(this);
    }

    private void initUI() {
        //根试图获取及设置
        rlAmGuidePage1RootView = (RelativeLayout) findViewById(R.id.rl_am_device_guide_root_view);
        ivBack = (ImageView) findViewById(R.id.iv_am_guide_page1_back);
        tvAmGuideTitle = (TextView) findViewById(R.id.tv_am_guide_page1_title);
        tvAmGuidePage1Instruction = (TextView) findViewById(R.id.tv_am_guide_page1_instruction);
        tvNext = (TextView) findViewById(R.id.tv_am_guide_page1_next);
        // The match is exact and case-sensitive. For example, "AM3S" takes the second branch,
        // while "am3s" falls through to the AM5 branch.
        if (mDeviceType.equals("AM3")){
            tvAmGuideTitle.setText(getResources().getString(R.string.device_guide_am3_title));
            rlAmGuidePage1RootView.setBackground(getResources().getDrawable(R.drawable.device_guide_am3_1));
            tvAmGuidePage1Instruction.setText(getResources().getString(R.string.device_guide_bp3_1_txt));
        }else if (mDeviceType.equals("AM3S")){
            tvAmGuideTitle.setText(getResources().getString(R.string.device_guide_am3s_title));
            rlAmGuidePage1RootView.setBackground(getResources().getDrawable(R.drawable.device_guide_am3s_1));
            tvAmGuidePage1Instruction.setText(getResources().getString(R.string.device_guide_am3s_1_txt));
        }else if (mDeviceType.equals("AM4")){
            tvAmGuideTitle.setText(getResources().getString(R.string.device_guide_am4_title));
            rlAmGuidePage1RootView.setBackground(getResources().getDrawable(R.drawable.device_guide_am4_1));
            tvAmGuidePage1Instruction.setText(getResources().getString(R.string.device_guide_am4_1_txt));
        }else {
            tvAmGuideTitle.setText(getResources().getString(R.string.device_guide_am5_title));
            rlAmGuidePage1RootView.setBackground(getResources().getDrawable(R.drawable.device_guide_am5));
            tvAmGuidePage1Instruction.setText(getResources().getString(R.string.device_guide_am5_1_txt));
        }
        //点击事件
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the back icon and the next button are registered for clicks, so no other id reaches
        // this switch.
        switch (v.getId()){
            case R.id.iv_am_guide_page1_back:
                finish();
                break;
            case R.id.tv_am_guide_page1_next://下一步点击事件
                navigateToNextPage();
                break;
        }
    }

    /**
     * 跳转到下一个界面的抽取方法
     */
    public void navigateToNextPage() {
        // The model is passed on so page 2 can choose the same title.
        Intent intent = new Intent(this, DeviceGuideAmPage2Activity.class);
        intent.putExtra("type",mDeviceType);
        startActivity(intent);
        // The call follows startActivity so the slide-in/slide-out animation applies to this
        // transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        // This page is removed from the back stack, which is why page 2's back button starts a
        // fresh page 1 instead of returning to this one.
        finish();
    }

    @Override
    public void bluetoothDialogClickCancelButton() {

    }

    @Override
    public void bluetoothDialogClickEnsureButton() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (btTipController != null){
            // Stops the periodic bluetooth-status check started in initData.
            btTipController.onDestroy();//停止对蓝牙状态的定时查询
        }
    }
}
