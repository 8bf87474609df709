/*
 * The second step of the AM setup guide, which leads to binding. initData reads the model from the
 * "type" extra and gets the online device lists for AM3, AM3S, AM4 and AM5 from
 * iHealthDevicesManager. It also reads the cloud-bound MAC of the current user and starts the
 * bluetooth dialog and monitor. The link text then decides between the occupied-device screen and
 * the normal bind screen by checking whether that MAC is in any online list. Back rebuilds page 1,
 * because page 1 finished itself on the way here.
 */
package com.ellelor.device.guide.am;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.device.add.am.activity.AmBindDeviceActivity;
import com.ellelor.device.add.am.activity.AmBindOccupiedDeviceActivity;
import com.ellelor.device.guide.utils.BlueToothDialogManager;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.main.controller.MainDialogController;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceGuideAmPage2Activity extends AppCompatActivity implements View.OnClickListener, BlueToothDialogManager.BluetoothDialogClickListener{

    private static final String TAG = DeviceGuideAmPage2Activity.class.getSimpleName();

    private ImageView ivBack;//返回键图标
    private MainDialogController btTipController;//弹窗控制器
    private TextView tvAmGuidePage1Instruction;//展示页面操作说明
    private TextView tvAmGuidePage2LinkText;//链接到绑定页面的TextView
    private TextView tvAmGuideTitle;//页面标题
    private String mDeviceType = "";//设备型号
    private String mCloudMac = "";//登陆账号的绑定MAC地址(server)
    /**
     * The four lists are only read in navigateToBindActivity, through contains(mCloudMac).
     */
    private List<String> listAm3OnlineDevices;//Am3在线设备
    private List<String> listAm3sOnlineDevices;//Am3s在线设备
    private List<String> listAm4OnlineDevices;//Am4在线设备
    private List<String> listAm5OnlineDevices;//Am5在线设备
    private iHealthDevicesManager miHealthDevicesManager;//实例化管理类实例

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_guide_am_page2);
        initData();
        initUI();
    }

    private void initData() {
        Intent intent = getIntent();
        mDeviceType = intent.getStringExtra("type");
        miHealthDevicesManager = iHealthDevicesManager.getInstance();
        listAm3OnlineDevices = new ArrayList<>();
        listAm3sOnlineDevices = new ArrayList<>();
        listAm4OnlineDevices = new ArrayList<>();
        listAm5OnlineDevices = new ArrayList<>();
        // The empty ArrayLists created above are replaced here by the lists the manager returns.
        listAm3OnlineDevices = miHealthDevicesManager.getAm3Devices();//获取Am3在线设备列表
        listAm3sOnlineDevices = miHealthDevicesManager.getAm3sDevices();//获取Am3s在线设备列表
        listAm4OnlineDevices = miHealthDevicesManager.getAm4Devices();//获取Am4在线设备列表
        listAm5OnlineDevices = miHealthDevicesManager.getAm5Devices();//获取Am5在线设备列表
        // Reads the MAC bound on the server for the user stored under
        // AppsDeviceParameters.CurrentUser_Name. An empty or null value sends the user straight to
        // the bind screen later.
        mCloudMac = AppsDeviceParameters.currentUserBean.getCurrentUserInfo(AppsDeviceParameters.CurrentUser_Name).getCloudUserMac();//获取登陆账号的绑定MAC地址（server）
        btTipController = new MainDialogController(this);//初始化弹窗控制器
        btTipController.showBluetoothDialog(this, null);//第一次打开弹窗，查看蓝牙的状态
        btTipController.startBluetoothMonitor(this);
    }

    private void initUI() {
        ivBack = (ImageView) findViewById(R.id.iv_am_guide_page2_back);
        tvAmGuideTitle = (TextView) findViewById(R.id.tv_am_guide_page2_title);
        tvAmGuidePage1Instruction = (TextView) findViewById(R.id.tv_am_guide_page2_instruction);
        tvAmGuidePage2LinkText = (TextView) findViewById(R.id.tv_am_guide_page2_link_text);
        //当点击标题字符串字数超过6个时，修改字体大小
        if (getResources().getString(R.string.ammeasure_link).length() > 6) {
            tvAmGuidePage2LinkText.setTextSize(26);
        }
        // Only the title depends on the model on this page. As on page 1, any unknown type falls
        // back to the AM5 title.
        if (mDeviceType.equals("AM3")){
            tvAmGuideTitle.setText(getResources().getString(R.string.device_guide_am3_title));
        }else if (mDeviceType.equals("AM3S")){
            tvAmGuideTitle.setText(getResources().getString(R.string.device_guide_am3s_title));
        }else if (mDeviceType.equals("AM4")){
            tvAmGuideTitle.setText(getResources().getString(R.string.device_guide_am4_title));
        }else {
            tvAmGuideTitle.setText(getResources().getString(R.string.device_guide_am5_title));
        }
        ivBack.setOnClickListener(this);
        tvAmGuidePage2LinkText.setOnClickListener(this);
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_am_guide_page2_back:
                // Page 1 is started again with the same type, because it finished itself. The
                // reverse animation pair makes the move look like a step backwards.
                Intent intent = new Intent(this, DeviceGuideAmPage1Activity.class);
                intent.putExtra("type", mDeviceType);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                finish();
                break;
            case R.id.tv_am_guide_page2_link_text:
                navigateToBindActivity();
                break;
        }
    }

    @Override
    public void bluetoothDialogClickCancelButton() {
        // Cancelling the bluetooth dialog closes this guide page.
        finish();
    }

    @Override
    public void bluetoothDialogClickEnsureButton() {

    }

    /**
     * 页面跳转方法（跳转到绑定界面）
     */
    private void navigateToBindActivity() {
        Intent intent = new Intent();
        // TextUtils.isEmpty treats both null and "" as empty. Either case takes the else branch to
        // the bind screen with the type extra.
        if (!TextUtils.isEmpty(mCloudMac)){//判断server上的mac变量是否为空
            // For example, if the cloud MAC is in the AM4 online list, the occupied-device screen
            // opens, and no type extra is added. Otherwise the normal bind screen receives the
            // model.
            if (listAm3OnlineDevices.contains(mCloudMac) || listAm3sOnlineDevices.contains(mCloudMac)||
                    listAm4OnlineDevices.contains(mCloudMac) || listAm5OnlineDevices.contains(mCloudMac)) {
                intent.setClass(this, AmBindOccupiedDeviceActivity.class);//跳转到绑定被占用界面
            } else {
                intent.setClass(this, AmBindDeviceActivity.class);//跳转到AM绑定界面
                intent.putExtra("type",mDeviceType);
            }
        }else {
            intent.setClass(this, AmBindDeviceActivity.class);//跳转到AM绑定界面
            intent.putExtra("type",mDeviceType);
        }
        startActivity(intent);
        // This is called after the bind screen is started and before this page finishes.
        ExitApplication.getInstance().guide_Start();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (btTipController != null){
            btTipController.onDestroy();//停止对蓝牙状态的定时查询
        }
    }

}
