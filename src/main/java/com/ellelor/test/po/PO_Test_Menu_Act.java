/*
 * Shows the pulse oximeter measurement menu. It inflates the layout, links its rows to the upload
 * or history list and to manual entry, and switches a status panel between a "not connected" state
 * and a "put finger in" state. The connected state is read from the BLE manager's PO3 control map
 * on every resume and on each connect or disconnect broadcast. A receiver registered in onCreate
 * and released in onDestroy handles device and data broadcasts. The first real-time data broadcast
 * from a MAC stops scanning and opens the test screen, and oldMac blocks repeats until the next
 * resume.
 */
package com.ellelor.test.po;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.communication.control.Po3Control;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.input.po.POInputActivity;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.po.em.POOfflineDataFlagType;
import com.ellelor.timeline.List_POUpdate_Act;
import com.ellelor.utils.Method;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

import java.util.Map;

/**
 * 血氧检测的Fragment界面
 *
 */
public class PO_Test_Menu_Act extends Fragment {
    protected static final String TAG = "PO_Test_Menu_Act";
    private static final String TAG1 = "po3:";
    private View mViewMenu;
    private RelativeLayout mRel_po_upload, mRel_po_manualinput,
            mRel_nodevice;
    private ImageView mImaupload_reddot, mImg_notConnect, mImg_turnBluetooth,
            mImg_putfinger;
    private TextView mUpload, mTV_turnBluetooth, mTV_pullout, mTV_notConnect;
    private Context mContext;
    /**
     * MAC of the device whose real-time data last opened the test screen; "-1" stands for none
     * since the last resume, so any incoming MAC differs from it.
     */
    private String oldMac = "-1";
    private stretchtextview mTV_po_test_FilterOwn2, mTV_po_test_manualinput2;
    private DeviceManager mDeviceManager;
    private DeviceMangerFactory mDeviceMangerFactory;
    private BleDeviceManager mBleDeviceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the context both for intents and for registering the
        // receiver, so the receiver lives from onCreate to onDestroy, not with the view.
        mContext = getActivity();
        // Registered once per fragment instance and paired with unReceiver in onDestroy.
        initReceiver();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mViewMenu = inflater.inflate(R.layout.po_test_menu_act, container, false);
        initView();
        mDeviceMangerFactory = DeviceMangerFactory.getInstance();
        // The manager may be null, so every later scan or cancel call is null-checked.
        mDeviceManager = mDeviceMangerFactory.getDeviceManager();
        Log.i(TAG, "mDeviceManager ==" + mDeviceManager);
        mBleDeviceManager = BleDeviceManager.getInstance();
        Method.checkBLEEnable(mContext);
        return mViewMenu;
    }


    public void onResume() {
        super.onResume();
        // Resetting here means that after returning from the test screen, the next real-time data
        // from the same device opens it again.
        oldMac = "-1";
        // The red dot follows the stored offline-data flag, which the two list links clear.
        if (POTestOfflineTools.is_PO_UploadFlag(mContext)) {
            mImaupload_reddot.setVisibility(View.VISIBLE);
        } else {
            mImaupload_reddot.setVisibility(View.GONE);
        }
        // Rebuilds the status panel from the live control map so it matches any connection change
        // made while this screen was not showing.
        boolean ishaveOnLinePO3 = isHaveOnLine_PO3();
        changeToConnect(ishaveOnLinePO3);
        if (mDeviceManager != null) {
            // Scanning restarts on every resume; the real-time data branch of the receiver cancels
            // it before leaving.
            mDeviceManager.scanDevice();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unReceiver();

    }

    private void initView() {
        // Scale factors against a 720x1280 reference, e.g. a 480x800 screen gives 0.6667 wide and
        // 0.625 high; only the 480x800 branch below uses them.
        float mScale_width = (float) (AppsDeviceParameters.screenWidth / 720.0);
        float mScale_height = (float) (AppsDeviceParameters.screenHeigh / 1280.0);

        mUpload = (TextView) mViewMenu
                .findViewById(R.id.tv_po_test_upload);
        // A long translated upload label, over 30 characters, gets a smaller text size so it fits
        // the row.
        if (getResources().getString(R.string.bp_menu_Upload).length() > 30) {
            mUpload.setTextSize(14);
        }
        mTV_po_test_FilterOwn2 = (stretchtextview) mViewMenu
                .findViewById(R.id.tv_po_test_FilterOwn2);
        mTV_po_test_manualinput2 = (stretchtextview) mViewMenu
                .findViewById(R.id.tv_po_test_manualinput2);
        mTV_po_test_FilterOwn2
                .setTypeface(AppsDeviceParameters.typeFace_light);
        mTV_po_test_manualinput2
                .setTypeface(AppsDeviceParameters.typeFace_light);

        // 跳转我的测量
        mTV_po_test_FilterOwn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting NON_DATA keeps the red dot hidden on the next onResume, since the dot is
                // shown only when the stored flag says there is data.
                POTestOfflineTools.set_PO_UploadFlag(mContext, POOfflineDataFlagType.NON_DATA);
                Log.i(TAG, "mRel_po_upload ==== 取消小红点");
                Intent intent = new Intent(mContext, List_POUpdate_Act.class);
                startActivity(intent);
            }
        });
        mTV_po_test_manualinput2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        POInputActivity.class);
                startActivity(intent);
            }
        });


        mImg_notConnect = (ImageView) mViewMenu
                .findViewById(R.id.poimg_notConnect);
        mTV_notConnect = (TextView) mViewMenu.findViewById(R.id.potv_notConnect);
        mTV_turnBluetooth = (TextView) mViewMenu
                .findViewById(R.id.potv_ClickOn);
        mImg_turnBluetooth = (ImageView) mViewMenu.findViewById(R.id.img_po);
        mImg_putfinger = (ImageView) mViewMenu
                .findViewById(R.id.img_po_connect);
        mTV_pullout = (TextView) mViewMenu.findViewById(R.id.potv_pullout);
        // Only an exact 720x1184 screen gets the smaller pull-out text.
        if (AppsDeviceParameters.screenWidth == 720
                && AppsDeviceParameters.screenHeigh == 1184) {
            mTV_pullout.setTextSize(14);
        }
        mRel_po_manualinput = (RelativeLayout) mViewMenu.findViewById(R.id.po_test_manualinput);
        mRel_po_manualinput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        POInputActivity.class);
                startActivity(intent);
            }
        });

        mRel_po_upload = (RelativeLayout) mViewMenu.findViewById(R.id.po_test_upload);
        mRel_po_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flag clearing as the other list link, so either entry dismisses the red
                // dot.
                POTestOfflineTools.set_PO_UploadFlag(mContext, POOfflineDataFlagType.NON_DATA);
                Log.i(TAG, "mRel_po_upload ==== 取消小红点");
                Intent intent = new Intent(mContext,
                        List_POUpdate_Act.class);
                startActivity(intent);
            }
        });

        mImaupload_reddot = (ImageView) mViewMenu
                .findViewById(R.id.po_test_upload_reddot);

        mRel_nodevice = (RelativeLayout) mViewMenu
                .findViewById(R.id.porel_nodevice);

        // On 480x800 the Bluetooth image becomes 533x300 (800*0.6667, 480*0.625) and the finger
        // image 320 wide (480*0.6667) with a fixed 200 height; margins are raw pixels.
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            ViewGroup.MarginLayoutParams params_imgclickon = (ViewGroup.MarginLayoutParams) mImg_turnBluetooth
                    .getLayoutParams();
            params_imgclickon.width = (int) (800 * mScale_width);
            params_imgclickon.height = (int) (480 * mScale_height);
            params_imgclickon.setMargins(60, 10, 60, 0);
            mImg_turnBluetooth.setLayoutParams(params_imgclickon);
            ViewGroup.MarginLayoutParams params_putfinger = (ViewGroup.MarginLayoutParams) mImg_putfinger
                    .getLayoutParams();
            params_putfinger.width = (int) (480 * mScale_width);
            params_putfinger.height = 200;
            params_putfinger.setMargins(60, 10, 60, 0);
            mImg_putfinger.setLayoutParams(params_putfinger);
        }

    }

    /**
     * The two branches are exact opposites: connected shows the finger image and pull-out hint and
     * hides the Bluetooth image, and disconnected does the reverse, with the two texts swapped to
     * match.
     */
    private void changeToConnect(boolean ishaveOnLine) {
        if (ishaveOnLine) {
            mImg_notConnect.setBackgroundResource(R.drawable.haveconnect);
            mTV_notConnect.setText(getResources().getString(R.string.POTest_connect));
            mTV_turnBluetooth.setText(getResources().getString(R.string.POTest_putfinger));
            mImg_turnBluetooth.setVisibility(View.GONE);
            mImg_putfinger.setVisibility(View.VISIBLE);
            mTV_pullout.setVisibility(View.VISIBLE);
        } else {
            mImg_notConnect.setBackgroundResource(R.drawable.noconnect);
            mTV_notConnect.setText(getResources().getString(R.string.ammeasure_notconnect));
            mTV_turnBluetooth.setText(getResources().getString(R.string.ammeasure_gotoyourphone));
            mImg_turnBluetooth.setVisibility(View.VISIBLE);
            mImg_putfinger.setVisibility(View.GONE);
            mTV_pullout.setVisibility(View.GONE);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On connect, a non-empty MAC is saved under the current user name, and the panel is
            // then refreshed from the control map rather than from the broadcast type.
            if ("com.ellelor.msg.devicemanager.connected".equals(action)) {
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                Log.i(TAG, "进入广播 MSG_DEVICE_CONNECTED ==> type = " + type
                        + " mac = " + mac);
                // The preference helper takes an array, so the single MAC is wrapped in one.
                String[] macs = {mac};
                if (null != mac && mac.length() > 0) {
                    Log.i(TAG, "接收到离线数据广播----存mac地址");
                    MyLog.i(TAG, "接收到离线数据广播----存mac地址");
                    Method.setSharedPreference(context,
                            AppsDeviceParameters.CurrentUser_Name, macs);
                }

                boolean ishaveOnLinePO3 = isHaveOnLine_PO3();
                changeToConnect(ishaveOnLinePO3);

            } else if ("com.ellelor.msg.devicemanager.disconnect".equals(action)) {
                String name = intent.getStringExtra("com.ellelor.msg.devicemanager.name");
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                Log.i(TAG, "进入广播 MSG_DEVICE_DISCONNECT ==> name = " + name
                        + " mac = " + mac);
                MyLog.i(TAG, "血氧断开广播！");

                // After a disconnect the panel stays in the connected state if any other PO3
                // control is still in the map.
                boolean ishaveOnLinePO3 = isHaveOnLine_PO3();
                changeToConnect(ishaveOnLinePO3);
            } else if ("com.msg.po3.realtime.start".equals(action)){
                String poMac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                Log.i(TAG1, "PO_Test_Menu_Act进入广播 MSG_PO3_REALTIME_START mac = "
                        + poMac);
                MyLog.i(TAG, "血氧实时测量广播,准备跳结果卡！");

            } else if ("msg.po3.online.newdata".equals(action)) {
                Log.i(TAG, "进入广播 Po3Offline.HAVE_NEW_PO_OFFLINE_DATA-显示小红点儿");
                // Shows the dot directly without writing the stored flag, so the dot's state on
                // resume depends on what the offline tools already recorded.
                mImaupload_reddot.setVisibility(View.VISIBLE);
            } else if ("com.msg.po3.realtime.data".equals(action)) {
                MyLog.i(TAG, "血氧实时数据广播！");
                LogUtils.e(TAG, "isHomeKeyPo___");
                String poMac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                Log.i(TAG, "进入广播 MSG_PO3_REALTIME_DATA ==> mac = "
                        + poMac);
                intent.getByteArrayExtra("com.msg.po3.realtime.data.extra");
                // Only the first data broadcast per MAC opens the test screen. For example, data
                // from device A opens it, more data from A is ignored, and data from device B
                // opens it again.
                if (!oldMac.equals(poMac)) {
                    if (mDeviceManager != null) {
                        // Scanning stops before the test screen opens and restarts in onResume
                        // when the user comes back.
                        mDeviceManager.cancelScanDevice();
                    }
                    oldMac = poMac;

                    Intent intent1 = new Intent(mContext, PO_Test_Act.class);
                    intent1.putExtra("com.ellelor.msg.devicemanager.mac", poMac);
                    startActivity(intent1);

                }
            }

        }

    };

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ellelor.msg.devicemanager.connected");
        filter.addAction("com.ellelor.msg.devicemanager.disconnect");
        filter.addAction("com.msg.po3.realtime.start");
        filter.addAction("msg.po3.online.newdata");
        filter.addAction("com.msg.po3.realtime.data");
        // The flag overload exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering these actions to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    private void unReceiver() {
        // mContext is set in onCreate, so this guard only matters if that never ran.
        if (null != mContext) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * 是否有血氧链接
     */
    private boolean isHaveOnLine_PO3() {
        // Connected means the map holds at least one PO3 control; a null or empty map counts as
        // not connected.
        boolean ishaveOnLine = false;
        Map<String, Po3Control> controlMap = mBleDeviceManager.getPo3ControlMap();
        if (null != controlMap && controlMap.size() > 0) {
            ishaveOnLine = true;
        }
        return ishaveOnLine;
    }

}
