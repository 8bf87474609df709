/*
 * Runs the sync screen for the AM3, AM3S and AM4 wearables as a Fragment. It shows one of three
 * panel states (link, bound but offline, sync) and answers taps by opening the Bluetooth and
 * device-selection flow or by starting a sync. A sync is a chain of broadcasts handled in
 * mReceiver: stage report, activity, sleep, then real-time data. Each step parses its payload and
 * asks the device control for the next kind of data. The real-time step ends the chain by running
 * SyncAMAsyncTask, which loads the newest stored record and opens the result screen.
 */
package com.ellelor.test.am;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.broadcast.control.BroadCastStatus;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.ins.AmData;
import com.ellelor.communication.manager.AmDeviceManager;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.communication.manager.UserDeviceDBTools;
import com.ellelor.communication.tools.ByteBufferUtil;
import com.ellelor.db.DataBaseTools;
import com.ellelor.db.bean.Data_TB_AM3S;
import com.ellelor.db.bean.Data_TB_Device;
import com.ellelor.db.bean.Data_TB_Swim;
import com.ellelor.device.add.AMSelectedActivity;
import com.ellelor.device.add.WaveGuideOneTimeActivity;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.result.am.AM_Result_ActivityV3;
import com.ellelor.setting.SomeMethods;
import com.ellelor.test.inter.Device_Test_Interface;
import com.ellelor.test.po.AnimationView;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.SharedPreferencesUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The host drives measurement through Device_Test_Interface's startMearsure and interruptMeasure.
 * The control fields and mButtonStatus are shared between the click listeners, the broadcast
 * receiver and startMearsure.
 */
public class AM_Test_Activity extends Fragment implements Device_Test_Interface {
    private String                  TAG                         = "AM_Test_Activity";
    private View                    mViewMenu;
    private Context                 mContext;
    private AlertDialog             waitProgress                = null;
    private ProgressBar             mProgressBar                = null;
    private AnimationView           mAnimation;
    private Am3sControl             am3sControl                 = null;
    private Am3Control              am3Control                  = null;
    private Am4Control              am4Control                  = null;
    private BleDeviceManager        mBleDeviceManager;
    private ImageView               ivAM;
    private RelativeLayout          mRel_nodevice;
    private RelativeLayout          mRelOpenBtNoDevice;
    private RelativeLayout          mRel_measure_link;
    private DeviceManager           mDeviceManager;
    private TextView                mTV_link;
    private DeviceMangerFactory     mDeviceMangerFactory;
    /**
     * Set to 0 by setWindowShow_Link, 1 by setWindowShow_NoOnLine and 2 by setWindowShow_Sync.
     * Both click listeners act only on 0 (Bluetooth and device selection) and 2 (sync), so a tap
     * in state 1 does nothing.
     */
    private int                     mButtonStatus;
    /**
     * Created on the main thread when the fragment is constructed, so the runnables that
     * startMearsure posts with a 1000 ms delay run on the UI thread.
     */
    private Handler                 mHandler                    = new Handler();
    private TextView                mTV_notConnect;
    private TextView                mTV_ClickOn;
    private final int               ANIMATION_GONE              = 0x1001;
    private final int               DIALOGDISMISS               = 0x1002;
    
    private float sleepEfficiency = 0;
 // am4新手引导sp标识
    public static String sp_am4GuideOneTime = "am4_guide_onetime";
    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, which is why every use below
     * checks mBtAdapter for null first.
     */
    private BluetoothAdapter  mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Shown by the positive button in startBluetooth and dismissed by have_result_Handler when
     * DIALOGDISMISS arrives.
     */
    private ProgressDialog    delayOpenBTDialog = null;
    private AmDeviceManager   mAmDeviceManager = null;
    private DataBaseTools     dataBaseTool;
    private Data_TB_AM3S      entity;
    private Data_TB_AM3S      amData;
    private TextView mConnecting;
    private Button                      mBT_click;
    private ArrayList<Data_TB_AM3S>  arrList_AMData;
    
    private UserDeviceDBTools userDevice = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        
    	dataBaseTool = new DataBaseTools(mContext);
        // The receiver is registered here and unregistered in onDestroy, so sync broadcasts are
        // handled for the whole fragment lifetime, including while it is stopped. mContext must be
        // assigned before this call because initReceiver registers through it.
        initReceiver();
        // Set true here and false by interruptMeasure and onDestroy. Because onStop calls
        // interruptMeasure, coming back from the background leaves it false until the fragment is
        // created again.
        BroadCastStatus.setAnimation(true);
        // 首次未打开蓝牙,直接进入时提醒用户打开蓝牙
        Method.checkBLEEnable(mContext);
        userDevice = UserDeviceDBTools.getInstance();
        mAmDeviceManager = AmDeviceManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initView must run after inflation because it finds every control in mViewMenu. The
        // setWindowShow methods and the receiver then depend on those view fields being assigned.
        mViewMenu = inflater.inflate(R.layout.am_measurement_act, container, false);
        mContext = getActivity();

        // 获取控件
        initView();
        // syncDeviceManager repeats these three lookups after each AM connect broadcast, so the
        // fields are refreshed from the singletons at that moment too.
        mDeviceMangerFactory = DeviceMangerFactory.getInstance();
        mDeviceManager = mDeviceMangerFactory.getDeviceManager();
        mBleDeviceManager = BleDeviceManager.getInstance();
        return mViewMenu;
    }
    private void syncDeviceManager(){
        mDeviceMangerFactory = DeviceMangerFactory.getInstance();
        mDeviceManager = mDeviceMangerFactory.getDeviceManager();
        mBleDeviceManager = BleDeviceManager.getInstance();
    }
    
    @Override
    public void onResume() {
        super.onResume(); 
        Log.i(TAG, " mDeviceManager = " + mDeviceManager);
        List list = null;
        // A non-empty list of online AM3/AM3S/AM4 devices shows the sync button. Otherwise an
        // empty stored user MAC means nothing is bound, so the link button is shown, and a
        // non-empty MAC means a bound device is out of reach, so the offline panels are shown. A
        // null mDeviceManager yields an empty list, so the decision still falls through to the MAC
        // check.
        if(mDeviceManager != null){
        list = mDeviceManager.getOnLineDevice("AM3 AM3S AM4");
        Log.i(TAG, "mDeviceManager != null list.size()=" + list.size());
        }else{
        list = new ArrayList<>();
        Log.i(TAG, "mDeviceManager == null list.size()=" + list.size());
        }
        if (list.size() > 0) {
            setWindowShow_Sync();
            Log.i(TAG, "OnResume中  --> Sync ");
        } else {
            if (SomeMethods.getUserMac().equals("") )
            {
                Log.i(TAG, "OnResume中  --> Link ");
                setWindowShow_Link(); 
            }
            else
            {
                Log.i(TAG, "OnResume中 --> NoOnLine ");
                setWindowShow_NoOnLine();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unReceiver();
        BroadCastStatus.setAnimation(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        // startMearsure hides the link/sync area while syncing. After stopping and removing any
        // animation it is shown again so the button can be tapped when the user returns.
        interruptMeasure();
        mRel_measure_link.setVisibility(View.VISIBLE);
    }

    /**
     * 注册广播
     */
    private void initReceiver() {
        // The first four actions carry sync payloads in chain order: stage, activity, sleep,
        // real-time. The rest track connect, disconnect, relink, swim sections and Bluetooth
        // adapter state.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.msg.stage.forms");
        filter.addAction("com.msg.am.activity");
        filter.addAction("com.msg.am.sleep");
        filter.addAction("com.msg.realtime");
        filter.addAction("com.ellelor.msg.devicemanager.connected");
        filter.addAction("com.ellelor.msg.devicemanager.disconnect");
        filter.addAction("com.ellelor.am.manager.relink");
        filter.addAction("msg.am.swim.list");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // From Android 13 (API 33) a context-registered receiver must declare whether it is
        // exported. RECEIVER_NOT_EXPORTED keeps the app-private actions closed to other apps,
        // while system broadcasts such as ACTION_STATE_CHANGED are still delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    /**
     * 注销广播
     */
    private void unReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must stay paired with the single registration made in onCreate.
        if (null != mContext) {
            mContext.unregisterReceiver(mReceiver);
        }
    }
    
    /**
     * Each payload handler advances the chain only through control fields that are non-null. Those
     * fields are assigned by startMearsure and by the real-time handler, so a device whose control
     * was never looked up is not asked for more data.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if ("com.msg.stage.forms".equals(action)) { // 阶段性广播
                Log.i(TAG, "（时间戳）1.阶段性广播====="+System.currentTimeMillis());
                AmData amData = (AmData) intent.getSerializableExtra("com.msg.stage.forms.extra");
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");

                // Every record is logged, but only the last byte array of the list is handed to
                // the stage-report parser below.
                List<byte[]> list = amData.getmDatas();
                if(list.size()>0){
                    for (byte[] b : list) {
                        Log.i(TAG, "阶段性报表:" + ByteBufferUtil.Bytes2HexString(b));
                        MyLog.i(TAG, "阶段性报表:" + ByteBufferUtil.Bytes2HexString(b));
                    }
                }
                
                // syncActivityDatas is called whether or not stage data arrived, so the chain
                // always moves on to the activity step. AM3 has no branch here because
                // startMearsure starts AM3 directly at the activity step.
                if (am3sControl != null) {
                    Log.i(TAG, "am3sControl不为空！");
                    if(list.size()>0){
                        new Am3s_PraseStageReport().ReceiveStageReportData(
                            list.get(list.size() - 1), mContext, mac, "AM3S"); 
                        Log.i(TAG, "list.size()大于0,开始调用syncActivityDatas()方法");
                        am3sControl.syncActivityDatas();
                    }else {
                        am3sControl.syncActivityDatas(); 
                    }
                    
                }
                if (am4Control != null) {
                    Log.i(TAG, "am4Control不为空！");
                    if(list.size()>0){
                        new Am4_PraseStageReport().ReceiveStageReportData(
                            list.get(list.size() - 1), mContext, mac, "AM4"); 
                        am4Control.syncActivityDatas();
                    }else {
                        am4Control.syncActivityDatas(); 
                    }
                    
                }
                
            } else if ("com.msg.am.activity".equals(action)) {
                Log.i(TAG, "（时间戳）2.运动广播====="+System.currentTimeMillis());
                Log.i(TAG, "进入同步运动广播！");
                AmData amData = (AmData) intent.getSerializableExtra("com.msg.am.activity.extra");
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");

                List<byte[]> list = amData.getmDatas();
                if(list.size()>0){
                    for (byte[] b : list) {
                        Log.i(TAG, "运动数据:" + ByteBufferUtil.Bytes2HexString(b));
                        MyLog.i(TAG, "运动数据:" + ByteBufferUtil.Bytes2HexString(b));
                    }
                }

                // After the activity data is parsed for this mac, each non-null control is asked
                // for sleep data, which comes back as com.msg.am.sleep. The three checks are
                // independent, so when more than one control field is set, the same list is parsed
                // by each parser.
                if (am4Control != null) {
                    Log.e(TAG, "---------------开始解析AM4运动数据------------");
                    new Am4_Sport_PraseData(mContext).ReceiveActivityData(list, mContext, mac);
                    Log.e(TAG, "---------------结束解析AM4运动数据------------");
                    am4Control.syncSeepDatas();
                }
                if (am3sControl != null) {
                    Log.e(TAG, "---------------开始解析AM3S运动数据------------");
                    new Am3s_Sport_PraseData(mContext).ReceiveActivityData(list, mContext, mac);
                    Log.e(TAG, "---------------结束解析AM3S运动数据------------");
                    am3sControl.syncSeepDatas();
                }
                if (am3Control != null) {
                    Log.e(TAG, "---------------开始解析AM运动数据------------");
                    MyLog.e(TAG, "---------------开始解析AM运动数据------------");
                    new Am3_Sport_PraseData(mContext).ReceiveAMAData(list, mContext, mac);
                    Log.e(TAG, "---------------结束解析AM运动数据------------");
                    MyLog.e(TAG, "---------------开始解析AM运动数据------------");
                    am3Control.syncSeepDatas();
                }

            } else if ("com.msg.am.sleep".equals(action)) {
                Log.i(TAG, "（时间戳）3.睡眠广播====="+System.currentTimeMillis());
                // The extra key here is com.msg.sleep.extra, unlike the other two payload
                // broadcasts, whose keys are their action names with ".extra" appended.
                AmData amData = (AmData) intent.getSerializableExtra("com.msg.sleep.extra");
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                Log.i(TAG, "进入同步睡眠广播！");
                List<byte[]> list = amData.getmDatas();
                if(list.size()>0){
                    for (byte[] b : list) {
                        Log.i(TAG, "睡眠数据:" + ByteBufferUtil.Bytes2HexString(b));
                        MyLog.i(TAG, "睡眠数据:" + ByteBufferUtil.Bytes2HexString(b));
                    }
                }
                

                // Once the sleep data is stored, each non-null control is asked for real-time
                // data, which arrives as com.msg.realtime and ends the chain.
                if (am4Control != null) {
                    Log.e(TAG, "---------------开始解析AM4睡眠数据------------");
                    new Am4_Sleep_PraseData().ReceiveSleepData(list, mContext, mac);
                    Log.e(TAG, "---------------结束解析AM4睡眠数据------------");
                    am4Control.syncRealTimeDatas();
                }
                if (am3sControl != null) {
                    Log.e(TAG, "---------------开始解析AM3S睡眠数据------------");
                    MyLog.i(TAG, "---------------开始解析Egde睡眠数据------------");
                    new Am3s_Sleep_PraseData().ReceiveSleepData(list, mContext, mac);
                    Log.e(TAG, "---------------结束解析AM3S睡眠数据------------");
                    MyLog.i(TAG, "---------------结束解析Egde睡眠数据------------");
                    am3sControl.syncRealTimeDatas();
                }
                if (am3Control != null) {
                    Log.e(TAG, "---------------开始解析AM睡眠数据------------");
                    MyLog.i(TAG, "---------------开始解析AM3睡眠数据------------");
                    new Am3_Sleep_PraseData().ReceiveAMSData(list, mContext, mac);
                    Log.e(TAG, "---------------结束解析AM睡眠数据------------");
                    MyLog.i(TAG, "---------------结束解析AM3睡眠数据------------");
                    am3Control.syncRealTimeDatas();
                }

            } else if ("com.msg.realtime".equals(action)) { 
                Log.i(TAG, "（时间戳）4.实时数据广播====="+System.currentTimeMillis());
                Log.i(TAG, "进入同步实时数据广播！");
                byte[] data = intent.getByteArrayExtra("com.msg.realtime.extra");
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                String type =  intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                MyLog.i(TAG, "实时数据:" + ByteBufferUtil.Bytes2HexString(data));
                Log.i(TAG, "实时数据:" + ByteBufferUtil.Bytes2HexString(data));
                
                Log.e(TAG, "---------------开始解析AM/AM3S实时数据------------");
                MyLog.e(TAG, "---------------结束解析AM/AM3S实时数据------------");
                // The real-time packet is handled with the sending device's mac and type, both
                // taken from the intent extras.
                new AM_Sync(mContext).msgRealtimeData(data,mac,type);
                Log.e(TAG, "---------------结束解析AM/AM3S实时数据------------");
                MyLog.e(TAG, "---------------结束解析AM/AM3S实时数据------------");
                // startMearsure cancelled scanning before the sync began, and scanning restarts
                // here once the last payload of the chain has arrived.
                mDeviceManager.scanDevice();
                
                // isNetSync is set true here and false when the user taps the sync button, so it
                // tells which of the two happened last.
                AppsDeviceParameters.isNetSync = true;
                if( mAmDeviceManager != null  ) {
                    // The control field for the reported type is looked up again by mac, so later
                    // broadcasts and taps use the device that just synced, and the current user
                    // name is sent to it. type must be non-null here because equals is called on
                    // it.
                    if (type.equals("AM3")){
                        // 修改用户信息
                        am3Control = mBleDeviceManager.getAm3Control(mac);
                        if (am3Control != null) {
                            mAmDeviceManager.commandUpdateUserForAM(
                                AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName(), am3Control);
                        }
                    } else if (type.equals("AM3S")) {
                        am3sControl = mBleDeviceManager.getAm3sControl(mac);
                        // 修改用户信息
                        if (am3sControl != null) {
                            mAmDeviceManager.commandUpdateUserForAM(
                                AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName(), am3sControl);
                        }
                    } else if (type.equals("AM4")){
                        // 修改AM4用户信息
                        am4Control = mBleDeviceManager.getAm4Control(mac);
                        if (am4Control != null) {
                            Log.e(TAG, "下发用户信息方法执行!");
                            mAmDeviceManager.commandUpdateUserForAM(
                                AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserName(), am4Control);
                        }
                    }
                }
                // Each real-time broadcast creates a new cached thread pool for SyncAMAsyncTask,
                // which reads the newest record and opens the result card.
                new SyncAMAsyncTask().executeOnExecutor(Executors.newCachedThreadPool());
            } else if ("com.ellelor.msg.devicemanager.connected".equals(action)) {
                
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                String mac  = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                
                
                Log.i(TAG, "进入广播 MSG_DEVICE_CONNECTED ==> type = " + type + "mac地址为：" + mac);
                if (type.equals("AM4")) {
                    // Single quotes in the user name are doubled, the SQL string-literal escape
                    // (a'b becomes a''b), both for the device lookup and for the preference read.
                    // The firmware string of the stored device feeds getAm4Firmware.
                    Data_TB_Device mData_TB_Device = userDevice.selectDevice(AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), mac, type);
                    String am4Firmware = mData_TB_Device.getFwVer();
                    String am4GuideOneTime = SharedPreferencesUtils.getPreferenceString(sp_am4GuideOneTime, AppsDeviceParameters.CurrentUser_Name.replace("'", "''"));
                    // The first-use guide opens only when three things hold: the stored flag is
                    // not "no", getAm4Firmware returns true, and the app-wide shouldShowWaveGuide
                    // flag is set.
                    if (!am4GuideOneTime.equals("no") && getAm4Firmware(am4Firmware) && AppsDeviceParameters.shouldShowWaveGuide) {// 判断是否显示新手引导 
                        Intent intentAm4Guide = new Intent(getActivity(), WaveGuideOneTimeActivity.class);
                        startActivity(intentAm4Guide);
                    }
                }
                // Storing the MAC makes onResume and the Bluetooth-state handler treat the device
                // as bound. updateUserMac is called twice, and only the second call's return value
                // drives the log line.
                if (type.equals("AM3") || type.equals("AM3S") || type.equals("AM4")) {
                    SomeMethods.updateUserMac(mac);
                    if( SomeMethods.updateUserMac(mac) ) {
                        Log.i(TAG, "更新用户表Mac成功！");
                    }
                    setWindowShow_Sync();
                    syncDeviceManager();//广播连接之后 更新 mDeviceManager  mBleDeviceManager
                }

            } else if ("com.ellelor.msg.devicemanager.disconnect".equals(action)) {
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                Log.i(TAG, "设备断开广播 ==> type = " + type  +",mac===" + mac);
                // With no bound MAC the link button is shown. With one, the offline panels appear
                // only when the disconnected device is an AM type and its mac equals the bound
                // MAC, so disconnects of other devices leave the panels unchanged.
                if (AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getCloudUserMac().equals("")) {
                    setWindowShow_Link();
                }
                else {
                    if((type.equals("AM3") || type.equals("AM3S") || type.equals("AM4")) && (mac.equals(AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getCloudUserMac()))){
                    setWindowShow_NoOnLine();
                    }
                }
                // Any AM-type disconnect also stops the sync animation and removes it from view.
                if (type.equals("AM3") || type.equals("AM3S") || type.equals("AM4")) {
                    AM_Test_Activity.this.stopSyncAnimotion();
                    AM_Test_Activity.this.destorySyncAnimotion();
                    Log.e(TAG, type + "设备断开！");
                }
                
            } else if ("msg.am.swim.list".equals(action)) {
                Log.i(TAG, "收到游泳程数广播-------MSG_AM_SWIM_LIST");
                // The swim sections are logged and handed to Am4_SwimSectionReport. This broadcast
                // does not request any further data, so it is outside the sync chain.
                ArrayList<Data_TB_Swim> list_swim = intent.getParcelableArrayListExtra("msg.am.swim.list.extra");
                Log.i(TAG, "就收到游泳程数list_swim----size---" + list_swim.size());
                for (int i = 0; i < list_swim.size(); i++) {
                    Log.i(TAG, "接收到的游泳数据 : " + list_swim.get(i).getSwim_ProcessFlag()  );
                    Log.i(TAG, "接收到的游泳数据游泳时间 : " + list_swim.get(i).getSwim_SpendMinutes()  );
                    Log.i(TAG, "接收到的游泳数据结束时间 : " + PublicMethod.TS2String(list_swim.get(i).getSwim_endtime())  );
                }

                Am4_SwimSectionReport am4SwimSectionReport = new Am4_SwimSectionReport();
                am4SwimSectionReport.am4_SwimSection(mContext, list_swim); 

            } else if ("com.ellelor.am.manager.relink".equals(action)) {
                // Returns to the link state and clears the stored MAC, so a later onResume also
                // falls through to the link button.
                AM_Test_Activity.this.setWindowShow_Link();
                if( SomeMethods.updateUserMac("") ) {
                    Log.i(TAG, "am回滚后界面显示Link将mac地址置为空成功！");
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Reacts only when a device is bound, meaning the stored MAC is non-empty.
                // Bluetooth on shows the open-Bluetooth panel; Bluetooth off shows the no-device
                // panel and hides the link/sync area. With nothing bound the panels are left as
                // they are.
                if ( mBtAdapter != null  ) {
                    Log.i(TAG, "SomeMethods.getUserMac()====" + SomeMethods.getUserMac());
                    if ( mBtAdapter.isEnabled()) {
                        Log.i(TAG, "蓝牙打开！");
                        if( !SomeMethods.getUserMac().equals("")  ) {
                            mRel_nodevice.setVisibility(View.GONE);// 控制没有绑定设备页面显示还是隐藏
                            mRelOpenBtNoDevice.setVisibility(View.VISIBLE);
                        }
                        
                    } else {
                        Log.i(TAG, "蓝牙关闭！");
                       if( !SomeMethods.getUserMac().equals("")  ) {
                           mRel_nodevice.setVisibility(View.VISIBLE);// 控制没有绑定设备页面显示还是隐藏
                           mRelOpenBtNoDevice.setVisibility(View.GONE);
                           if (mRel_measure_link != null ) {
                                 mRel_measure_link.setVisibility(View.GONE);
                             }
                        }
                       
                    }
                }
            }
        }
    };

    // handler for thread
    Handler have_result_Handler = new Handler() {
        @Override
        @SuppressLint("Wakelock")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only DIALOGDISMISS is handled. The thread started in startBluetooth posts it 2000 ms
            // after mBtAdapter.enable(); handling it closes the progress dialog and opens device
            // selection. The handler belongs to the main thread, so this runs on the UI thread.
            switch (msg.what) {
            case DIALOGDISMISS:
              delayOpenBTDialog.dismiss();
          gotoAMSelectedActivity();
        
            break;
            
            }
        }
    };
    
    // 初始化和找单控件
    private void initView() {
        ivAM = (ImageView) mViewMenu.findViewById(R.id.img_am);
        mRel_nodevice = (RelativeLayout) mViewMenu.findViewById(R.id.amrel_nodevice);
        mRelOpenBtNoDevice = (RelativeLayout) mViewMenu.findViewById(R.id.amrel_open_bt);
        mConnecting = (TextView) mViewMenu.findViewById(R.id.connect_txt);
        mConnecting.setTypeface(AppsDeviceParameters.typeFace_light);
        mConnecting.setText(getResources().getString(R.string.device_guide_bp3L_1_txt)+"...");
        mRel_measure_link = (RelativeLayout) mViewMenu.findViewById(R.id.measureAM_link);
        // State 0 opens Bluetooth and device selection, or reruns the BLE check when the phone
        // lacks BLE. State 2 starts a sync and clears isNetSync. State 1 ignores the tap.
        mRel_measure_link.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mButtonStatus == 0) {//绑定按钮，注册按钮
                    if ( !Method.isSupportBLE(mContext) ) {
                        Method.checkBLEEnable(mContext);
                    }  else {
                        startBluetooth();
                    }
                } else if (mButtonStatus == 2) {//同步按钮
                    Log.i(TAG, "点击同步按钮");
                    startMearsure();
                    AppsDeviceParameters.isNetSync = false; // 点击同步按钮
                }
            }
        });
        
        mTV_link = (TextView) mViewMenu.findViewById(R.id.amtv_link);
        mBT_click = (Button) mViewMenu.findViewById(R.id.ambtn_click);
        // Same branches as the link-area listener above, so tapping the button or the surrounding
        // area behaves identically.
        mBT_click.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.i(TAG, "点击Start按钮");
                if (mButtonStatus == 0) {//绑定按钮，注册按钮
                    if ( !Method.isSupportBLE(mContext) ) {
                        Method.checkBLEEnable(mContext);
                    }  else {
                        startBluetooth();
                    }
                } else if (mButtonStatus == 2) {//同步按钮
                    Log.i(TAG, "点击同步按钮");
                    startMearsure();
                    AppsDeviceParameters.isNetSync = false; // 点击同步按钮
                }
            }
        });
    }

    // 设置控件状态
    private void setWindowShow_Link() {
        mRel_nodevice.setVisibility(View.GONE);// 控制没有绑定AM设备手机页面显示还是隐藏
        mRelOpenBtNoDevice.setVisibility(View.GONE);
        mRel_measure_link.setVisibility(View.VISIBLE);// 绑定设备页面显示时按钮控制状况
        mTV_link.setText(getResources().getString(R.string.ammeasure_link));
        // The label drops to size 26 only when the localized text is longer than six characters;
        // shorter texts keep the layout's size.
        if ((getResources().getString(R.string.ammeasure_link).length() > 6)) {
            mTV_link.setTextSize(26);
        }
        mButtonStatus = 0;
    }

    private void setWindowShow_NoOnLine() {
    	// With Bluetooth on the offline panel is shown, and with it off the no-device panel. If
    	// the adapter is null neither panel changes, but the link/sync area is still hidden and
    	// the state becomes 1.
    	if ( mBtAdapter != null  ) {
    		 if ( mBtAdapter.isEnabled() ) {
    			mRel_nodevice.setVisibility(View.GONE);// 控制没有绑定AM设备手机页面显示还是隐藏
    			mRelOpenBtNoDevice.setVisibility(View.VISIBLE);
             } else {
            	 mRel_nodevice.setVisibility(View.VISIBLE);// 控制没有绑定设备页面显示还是隐藏
            	 mRelOpenBtNoDevice.setVisibility(View.GONE);
             }
		}
        mRel_measure_link.setVisibility(View.GONE);// 绑定设备页面显示时按钮控制状况
        mButtonStatus = 1;
    }

    // 设置控件状态
    private void setWindowShow_Sync() {
        mRel_nodevice.setVisibility(View.GONE);// 控制没有绑定设备页面显示还是隐藏
        mRelOpenBtNoDevice.setVisibility(View.GONE);
        mRel_measure_link.setVisibility(View.VISIBLE);// 绑定设备页面显示时按钮控制状况

        mTV_link.setText(getResources().getString(R.string.ammeasure_sync));
        // The label size follows the text length. Under 5 characters it keeps the layout size, 5
        // to 14 characters give 20, and 15 or more give 16. For example, a 10-character label is
        // set to 20.
        if ((getResources().getString(R.string.ammeasure_sync).length() >= 5) && (getResources().getString(R.string.ammeasure_sync).length() <= 14)) {
            mTV_link.setTextSize(20);
        }
        if (getResources().getString(R.string.ammeasure_sync).length() >= 15) {
            mTV_link.setTextSize(16);
        }
        mButtonStatus = 2;
    }

    public void setMearsureParamter(int mearsureType, int userControlId) {
    }

    @Override
    public void startMearsure() {

        // The bound MAC picks the control to sync. Scanning is cancelled and the link/sync area
        // hidden for the duration; the real-time handler restarts scanning when the chain ends.
        String mac = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getCloudUserMac();
        Log.i(TAG, "mac------------>" + mac);
        mDeviceManager.cancelScanDevice();//界面  点击同步停止 设备搜索

        mRel_measure_link.setVisibility(View.GONE);
        // The device type is chosen by which control map is non-empty, in the order AM3, AM4,
        // AM3S. If the AM3 map has entries but none matches the MAC, nothing starts and AM4 and
        // AM3S are not tried.
        if (mBleDeviceManager.getAm3ControlMap().size() != 0) { //队列中是否有 AM3 ,0为没有
        am3Control = mBleDeviceManager.getAm3Control(mac);
        if (am3Control != null) {
            Log.i(TAG, "开始同步动画");
            
        }
        if (am3Control != null) {
            startSyncAnimotion();
            // The first data request is posted 1000 ms after the user-info command, and is_am_sync
            // is set when it goes out. AM3 starts at activity data, while AM4 and AM3S start at
            // the stage report.
            mAmDeviceManager.commandUpdateUserForAMSolo(am3Control);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                    am3Control.syncActivityDatas();
                        AppsDeviceParameters.is_am_sync = true; // 判定是其同步
                    }
                }, 1000);
            }
        } else if (mBleDeviceManager.getAm4ControlMap().size() != 0) { //队列中是否有 AM4 ,0为没有
            am4Control = mBleDeviceManager.getAm4Control(mac);
            if (am4Control != null) {
                Log.i(TAG, "AM4开始同步动画");
            }
            if (am4Control != null) {
                startSyncAnimotion();
                mAmDeviceManager.commandUpdateUserForAMSolo(am4Control);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                       am4Control.syncStageReportData();
                        AppsDeviceParameters.is_am_sync = true; // 判定是其同步
                    }
                }, 1000);
            }
        } else { //队列中是否有 AM3S ,0为没有
            // Used when neither the AM3 nor the AM4 map has entries. If no AM3S control matches
            // the MAC, no animation or sync starts, and the area stays hidden until a state change
            // or onStop shows it again.
            am3sControl = mBleDeviceManager.getAm3sControl(mac);
            if (am3sControl != null) {
                Log.i(TAG, "AM3S开始同步动画");
            }
            if (am3sControl != null) {
                startSyncAnimotion();
                mAmDeviceManager.commandUpdateUserForAMSolo(am3sControl);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                      am3sControl.syncStageReportData();
                        AppsDeviceParameters.is_am_sync = true; // 判定是其同步
                    }
                }, 1000);
            }
        }
    }
    
    @Override
    public void interruptMeasure() {
        Log.i(TAG, "中断测量");
        // Stops and removes the animation and clears the global animation flag. onStop calls this,
        // so leaving the screen ends the visual sync state.
        AM_Test_Activity.this.stopSyncAnimotion();
        AM_Test_Activity.this.destorySyncAnimotion();
        BroadCastStatus.setAnimation(false);
    }

    // 开启同步动画
    private void startSyncAnimotion() {
        Log.i(TAG, "startSyncAnimotion");
        // The view is looked up on every start because destorySyncAnimotion nulls mAnimation. It
        // then plays the am3_online_ asset set with a count of 19 from frame 0.
        mAnimation = (AnimationView) mViewMenu.findViewById(R.id.am_animotion);
        mAnimation.setVisibility(View.VISIBLE);
        mAnimation.setAssets("am", "am3_online_", true);
        mAnimation.setCount(19);
        mAnimation.play(0);
    }

    // 同步结束
    private void endSyncAnimotion() {
        Log.i(TAG, "endSyncAnimotion");
        // Reuses the current view when present, otherwise looks it up again, then switches it to
        // the am3_end_ assets with a count of 9.
        if (null == mAnimation) {
            mAnimation = (AnimationView) mViewMenu.findViewById(R.id.am_animotion);
        }
        mAnimation.setAssets("am", "am3_end_", false);
        mAnimation.setCount(9);
        mAnimation.play(0);
    }

    // 停止动画
    private void stopSyncAnimotion() {
        Log.i(TAG, "stopSyncAnimotion");
        if (null != mAnimation) {
            mAnimation.stop();
        }
    }

    // 销毁动画
    private void destorySyncAnimotion() {
        Log.i(TAG, "destorySyncAnimotion");
        // Hiding and nulling the view makes the next startSyncAnimotion find it afresh. Both stop
        // and destroy do nothing when no animation exists, so they can be called repeatedly from
        // onStop and the disconnect handler.
        if (null != mAnimation) {
            mAnimation.setVisibility(View.GONE);
            mAnimation = null;
        }
    }

    /**
     * 开启蓝牙
     */
    private void startBluetooth() {
        // With the adapter off, the user is asked first. On yes, Bluetooth is enabled, a progress
        // dialog appears, and a background thread waits 2000 ms before posting DIALOGDISMISS to
        // open device selection. With the adapter on, device selection opens at once; with a null
        // adapter nothing happens.
        if ( mBtAdapter != null  ) {
            if (!mBtAdapter.isEnabled()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.Application_Bluetooth_permission_request);
                builder.setNegativeButton(getString(R.string.user_userinfo_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton(getString(R.string.user_userinfo_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBtAdapter.enable();
                        delayOpenBTDialog = ProgressDialog.show(mContext, getString(R.string.openBT),
                                getString(R.string.opening));
                        Thread thread = new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                have_result_Handler.sendEmptyMessage(DIALOGDISMISS);
                            }
                        };
                        thread.start();
                    }
                });
                AlertDialog ad = builder.create();
                ad.show();
            } else {
                gotoAMSelectedActivity();
            }
        }
    }
    /**
     * Reduces the firmware string to digits and compares the result with 138. A string longer than
     * six characters uses the characters at indexes 1, 4 and 7: "a1bc3de8" gives "1.3.8", then
     * 138, so true. A seven-character string gets an empty third part: "a1bc3de" gives "1.3.",
     * then 13. A three-character string uses all three: "137" gives 137, so false. An empty string
     * becomes "0".
     */
    public boolean getAm4Firmware (String currentAm4Firmware) {
        if (!currentAm4Firmware.equals("") && currentAm4Firmware.length() > 6) {
            currentAm4Firmware = currentAm4Firmware.substring(1, 2) + "." + currentAm4Firmware.substring(4, 5) + "."
                    + currentAm4Firmware.substring(7, Math.min(8, currentAm4Firmware.length()));
        } else if (currentAm4Firmware.length() == 3) {
            currentAm4Firmware = currentAm4Firmware.substring(0, 1) + "." + currentAm4Firmware.substring(1, 2) + "."
                    + currentAm4Firmware.substring(2, 3);
        } else if (currentAm4Firmware.equals("") ) {
            currentAm4Firmware = "0";
        }
        
        // Any other length is used unchanged with dots removed. The remaining text must parse as
        // an int, otherwise Integer.valueOf throws NumberFormatException.
        if (Integer.valueOf(currentAm4Firmware.replace(".", "")) >= 138 ) {
            return true;
        } else {
            return false;
        }
       
    }
    /**
     * Reached from startBluetooth either directly, when Bluetooth is already on, or through
     * have_result_Handler after enabling it.
     */
    private void gotoAMSelectedActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, AMSelectedActivity.class);// 跳转到对应的AM选择页面
        startActivity(intent);
    }
    
    /**
     * 此类用于显示AM模式时本次运动数据卡片。
     */
    private class SyncAMAsyncTask extends AsyncTask<String, Void, Data_TB_AM3S> {

        @Override
        protected Data_TB_AM3S doInBackground(String... params) {

            Data_TB_AM3S amData;
            // Runs off the main thread with its own DataBaseTools. It calls getDatabaseAM3S with
            // 0, 1 and the current time in seconds (milliseconds divided by 1000). Only element 0
            // is used, so the returned list must hold at least one record or get(0) throws
            // IndexOutOfBoundsException.
            DataBaseTools dataBaseTool_inner = new DataBaseTools(mContext);
            final long date = System.currentTimeMillis() / 1000;
            GetAM3SDataBreakPage am3sDataBreakPage = new GetAM3SDataBreakPage(dataBaseTool_inner);
            ArrayList<Data_TB_AM3S> arrList_AMData = am3sDataBreakPage.getDatabaseAM3S(0, 1, date);
            amData = arrList_AMData.get(0);
            return amData;
        }

        @Override
        protected void onPostExecute(Data_TB_AM3S result) {
            super.onPostExecute(result);

            MyLog.i(TAG, "Handler ANIMATION_GONE！");
            // The task can finish after the fragment has been detached, and startActivity on an
            // unattached fragment throws IllegalStateException, so all UI work is skipped then.
            if (isAdded()) {
                AM_Test_Activity.this.endSyncAnimotion();//同步结束动画
                Intent intent = new Intent();
                intent.setClass(mContext, AM_Result_ActivityV3.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Bundle amResult_currentDate = new Bundle(); // 存放AmSwim本次游泳相关信息的集合
                Am4_SwimSectionReport am4SwimSectionReportData = new Am4_SwimSectionReport();
                // Swim calories are computed for the moment the task completes, and the swim goal
                // for the record's date. The bundle also carries the record, its sleep data ids,
                // the sleep efficiency for that date, and a fromActivity tag naming this screen.
                float swimCalories = am4SwimSectionReportData.getAm4SwimCalories(mContext, System.currentTimeMillis() / 1000);//返回活动信息表游泳卡路里
                Log.e(TAG, "增加的游泳卡路里swimCalories===========" + swimCalories);
                
                int swimGoal = GetAM3SData.getSwimGoalValues(mContext, result.getDate());
                
                amResult_currentDate.putFloat("swimCalories", swimCalories);
                amResult_currentDate.putInt("swimGoal", swimGoal);
                amResult_currentDate.putSerializable("amResult_currentItem", result);
                amResult_currentDate.putStringArrayList("amSleep", result.getSleepDataId());// 获取最新一天的睡眠
                amResult_currentDate.putFloat("sleepEfficiency", new GetAM3SData(dataBaseTool).getEfficiency(result.getDate()));
                amResult_currentDate.putString("fromActivity", "AM_Test_Activity");
                intent.putExtras(amResult_currentDate);
                AM_Test_Activity.this.startActivity(intent);
                Log.i(TAG, "动画消失,已完成跳转结果卡");
                MyLog.i(TAG, "动画消失,已完成跳转结果卡");
                Log.i(TAG, "（时间戳）7.完成所有====="+System.currentTimeMillis());
            }
        }
        
    }
}
