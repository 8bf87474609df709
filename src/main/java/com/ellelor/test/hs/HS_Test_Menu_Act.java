/*
 * Shows the scale-measuring menu and keeps it in step with the scales that are linked. getHSCount
 * reads per-model counts from the Bluetooth, BLE and Wi-Fi device manager singletons and from
 * HS_Tools into the count fields. changeUI then shows one of three panels: no device, the 3/4/5
 * group, or the 6/5s group. A receiver registered in onCreate and removed in onDestroy repeats
 * that refresh on connect and disconnect broadcasts, opens HS_Test_Act on realtime data, and shows
 * the upload red dot on offline data. The upload and manual-input rows start List_HSUpdate_Act and
 * HsInputActivity.
 */
package com.ellelor.test.hs;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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

import com.ellelor.baseclass.Constants;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.communication.manager.BtDeviceManager;
import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.communication.manager.iHealthWifiDeviceManager;
import com.ellelor.db.DataBaseTools;
import com.ellelor.device.add.LinkedDevicesDialogHS5;
import com.ellelor.input.hs.HsInputActivity;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.timeline.List_HSUpdate_Act;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.SharedPreferencesUtils;
import com.ellelor.widget_view.stretchtextview;

import prireVel.V2.R;

/**
 * Lifecycle order matters here: onCreate registers the receiver, onCreateView inflates mViewMenu,
 * onActivityCreated looks up every view through initView, and onResume is the first place the
 * panels are filled in.
 */
public class HS_Test_Menu_Act extends Fragment {
    protected static final String TAG = "HS_Test_Menu_Act";
    private View mViewMenu;
    private stretchtextview mTV_hs_test_FilterOwn2;
    private stretchtextview mTV_hs_test_manualinput2;
    private RelativeLayout mRel_hs_upload;
    private RelativeLayout mRel_hs_manualinput;
    private DataBaseTools dataBaseTool;
    private Context mContext;
    private DeviceManager mDeviceManager;
    private DeviceMangerFactory mDeviceMangerFactory;
    private BleDeviceManager mBleDeviceManager;
    private TextView mUpload;
    private ImageView mImaupload_reddot;
    /**
     * Count fields written by getHSCount and read only by changeUI; a value above zero means
     * "shown as present". The 5s and 6 values hold whatever HS_Tools returns, which the log lines
     * call a status.
     */
    private int mHs3Count = 0;
    private int mHs4Count = 0;
    private int mHs4sCount = 0;
    private int mHs5Count = 0;
    private int mHs5sCount = 0;
    private int mHs6Count = 0;
    private ImageView mIma_notConnect;
    private TextView mTV_notConnect;
    private TextView mTV_turnbluetooth;
    private TextView mTV_connecths5;
    private TextView mTV_haveConnect;
    private ImageView mIma_haveConnect;
    private TextView mTV_standon;
    private ImageView mIma_hs3;
    private ImageView mIma_lite;
    private ImageView mIma_hs5;
    private ImageView mhs345;
    private ImageView mhs34;
    private ImageView mhs5;
    private RelativeLayout mRel_nodevice;
    private RelativeLayout mRel_havedevice345;
    private RelativeLayout mRel_havedevice6;
    private TextView mTV_hs6standon;
    private ImageView mIma_hs6;
    /**
     * Sentinel MAC used to open the measuring screen only once per scale; "-1" differs from any
     * real MAC, so the first qualifying realtime broadcast always launches it.
     */
    public String oldMac = "-1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the host activity, and the receiver is registered on it, so unReceiver must
        // unregister from this same object.
        mContext = getActivity();
        // Registration happens before any view exists and lasts until onDestroy, so broadcasts are
        // handled for the whole life of the fragment, not only while it is visible.
        initReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mViewMenu = inflater.inflate(R.layout.hs_test_menu_act, container, false);
        return mViewMenu;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run after onCreateView, because every lookup goes through mViewMenu.
        initView();
        mDeviceMangerFactory = DeviceMangerFactory.getInstance();
        mDeviceManager = mDeviceMangerFactory.getDeviceManager();
        mBleDeviceManager = BleDeviceManager.getInstance();

        dataBaseTool = new DataBaseTools(mContext);
    }



    private void initView() {
        float mupdateScaleX = (float) (((float) AppsDeviceParameters.screenWidth) / 720.0);
        float mupdateScaleY = (float) (((float) AppsDeviceParameters.screenHeigh) / 1280.0);

        mUpload = (TextView) mViewMenu.findViewById(R.id.tv_hs_test_upload);
        String str_upload = getResources().getString(R.string.bp_menu_Upload);
        // Long translations of the upload label (over 30 characters) are shrunk to 14sp
        // (setTextSize(float) uses sp) so they fit the row.
        if (str_upload.length() > 30) {
            mUpload.setTextSize(14f);
        }

        mTV_hs_test_FilterOwn2 = (stretchtextview) mViewMenu
                .findViewById(R.id.tv_hs_test_FilterOwn2);
        mTV_hs_test_manualinput2 = (stretchtextview) mViewMenu
                .findViewById(R.id.tv_hs_test_manualinput2);

        mTV_hs_test_FilterOwn2.setTypeface(AppsDeviceParameters.typeFace_light);
        mTV_hs_test_manualinput2
                .setTypeface(AppsDeviceParameters.typeFace_light);

        // This text row and the upload RelativeLayout below do the same thing, so a tap on either
        // the label or the whole row leads to the upload list.
        mTV_hs_test_FilterOwn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Upload flag value 2 is saved in shared preferences before List_HSUpdate_Act
                // starts, so that screen can read it on launch.
                SharedPreferencesUtils.set_HS_UploadFlag(mContext, 2);
                Intent nn = new Intent(mContext, List_HSUpdate_Act.class);
                startActivity(nn);
            }
        });

        mTV_hs_test_manualinput2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getActivity() here is the same object as mContext, which was set from it in
                // onCreate.
                Intent nn = new Intent(getActivity(), HsInputActivity.class);
                startActivity(nn);
            }
        });

        mRel_hs_manualinput = (RelativeLayout) mViewMenu
                .findViewById(R.id.hs_test_manualinput);
        mRel_hs_manualinput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent nn = new Intent(mContext, HsInputActivity.class);
                startActivity(nn);
            }
        });

        mRel_hs_upload = (RelativeLayout) mViewMenu
                .findViewById(R.id.hs_test_upload);
        mRel_hs_upload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferencesUtils.set_HS_UploadFlag(mContext, 2);
                Intent nn = new Intent(mContext, List_HSUpdate_Act.class);
                startActivity(nn);
            }
        });

        mImaupload_reddot = (ImageView) mViewMenu
                .findViewById(R.id.hs_test_upload_reddot);

        mRel_nodevice = (RelativeLayout) mViewMenu.findViewById(R.id.hsrel_nodevice);
        mIma_notConnect = (ImageView) mViewMenu.findViewById(R.id.hsimg_notConnect);
        mTV_notConnect = (TextView) mViewMenu.findViewById(R.id.tv_notConnect);
        mTV_turnbluetooth = (TextView) mViewMenu.findViewById(R.id.tv_turnbluetooth);
        mTV_connecths5 = (TextView) mViewMenu.findViewById(R.id.tv_connecths5);
        // If either hint text is over 90 characters, both are set to 14sp so the two lines keep
        // matching sizes.
        if (mTV_turnbluetooth.getText().toString().length() > 90 || mTV_connecths5.getText().toString().length() > 90) {
            mTV_turnbluetooth.setTextSize(14f);
            mTV_connecths5.setTextSize(14f);
        }

        mRel_havedevice345 = (RelativeLayout) mViewMenu.findViewById(R.id.hsrel_havedevice345);
        mIma_haveConnect = (ImageView) mViewMenu.findViewById(R.id.hsimg_haveConnect);
        mTV_haveConnect = (TextView) mViewMenu.findViewById(R.id.tv_haveConnect);
        mTV_standon = (TextView) mViewMenu.findViewById(R.id.tv_standon);
        mIma_hs3 = (ImageView) mViewMenu.findViewById(R.id.img_connectdevice_hs3);
        mIma_lite = (ImageView) mViewMenu.findViewById(R.id.img_connectdevice_lite);
        mIma_hs5 = (ImageView) mViewMenu.findViewById(R.id.img_connectdevice_hs5);
        mhs345 = (ImageView) mViewMenu.findViewById(R.id.img_hs345);
        mhs34 = (ImageView) mViewMenu.findViewById(R.id.img_hs34);
        mhs5 = (ImageView) mViewMenu.findViewById(R.id.img_hs5);

        mRel_havedevice6 = (RelativeLayout) mViewMenu.findViewById(R.id.hsrel_havedevice6);
        mTV_hs6standon = (TextView) mViewMenu.findViewById(R.id.tv_haveConnecths6);
        mIma_hs6 = (ImageView) mViewMenu.findViewById(R.id.img_connectdevice_hs6);

        // Hand-tuned sizes in raw pixels for a few exact screen resolutions; any other resolution
        // keeps the XML layout, apart from the 1080x1920 tweak at the end. The casts assume each
        // image's parent gives MarginLayoutParams. Example: on a 720x1184 screen the HS6 image
        // becomes 720x330 px with a 10 px bottom margin, and both group images become 600 px wide.
        if (AppsDeviceParameters.screenWidth == 480
                && AppsDeviceParameters.screenHeigh == 800) {
            ViewGroup.MarginLayoutParams mhs6Mar = (ViewGroup.MarginLayoutParams) mIma_hs6
                    .getLayoutParams();
            mhs6Mar.width = 480;
            mhs6Mar.height = 195;
            mhs6Mar.setMargins(0, -5, 0, 0);
            mIma_hs6.setLayoutParams(mhs6Mar);

            ViewGroup.MarginLayoutParams mhs34Mar = (ViewGroup.MarginLayoutParams) mhs34.getLayoutParams();
            ViewGroup.MarginLayoutParams mhs5Mar = (ViewGroup.MarginLayoutParams) mhs5.getLayoutParams();
            mhs34Mar.width = 480;
            mhs34Mar.height = 90;
            mhs34Mar.setMargins(50, 0, 40, 0);
            mhs5Mar.width = 480;
            mhs5Mar.height = 90;
            mhs5Mar.setMargins(60, 0, 40, 0);
            mhs34.setLayoutParams(mhs34Mar);
            mhs5.setLayoutParams(mhs5Mar);

            // Only the 480x800 branch resizes the combined mhs345 image; the other branches leave
            // it as laid out in XML.
            ViewGroup.MarginLayoutParams mhs345Mar = (ViewGroup.MarginLayoutParams) mhs345.getLayoutParams();
            mhs345Mar.width = 480;
            mhs345Mar.height = 200;
            mhs345Mar.setMargins(0, 0, 0, 0);
            mhs345.setLayoutParams(mhs345Mar);

        } else if (AppsDeviceParameters.screenWidth == 540
                && AppsDeviceParameters.screenHeigh == 888) {
            ViewGroup.MarginLayoutParams mhs6Mar = (ViewGroup.MarginLayoutParams) mIma_hs6
                    .getLayoutParams();
            mhs6Mar.width = 540;
            mhs6Mar.height = 250;
            mhs6Mar.setMargins(0, 0, 0, 0);
            mIma_hs6.setLayoutParams(mhs6Mar);

            ViewGroup.MarginLayoutParams mhs34Mar = (ViewGroup.MarginLayoutParams) mhs34.getLayoutParams();
            ViewGroup.MarginLayoutParams mhs5Mar = (ViewGroup.MarginLayoutParams) mhs5.getLayoutParams();
            mhs34Mar.width = 540;
            mhs34Mar.height = 170;
            mhs34Mar.setMargins(50, 0, 40, 0);
            mhs5Mar.width = 540;
            mhs5Mar.height = 150;
            mhs5Mar.setMargins(60, 0, 40, 0);
            mhs34.setLayoutParams(mhs34Mar);
            mhs5.setLayoutParams(mhs5Mar);

        } else if (AppsDeviceParameters.screenWidth == 720
                && AppsDeviceParameters.screenHeigh == 1184) {
            ViewGroup.MarginLayoutParams mhs6Mar = (ViewGroup.MarginLayoutParams) mIma_hs6
                    .getLayoutParams();
            mhs6Mar.width = 720;
            mhs6Mar.height = 330;
            mhs6Mar.setMargins(0, 0, 0, 10);
            mIma_hs6.setLayoutParams(mhs6Mar);

            ViewGroup.MarginLayoutParams mhs34Mar = (ViewGroup.MarginLayoutParams) mhs34.getLayoutParams();
            ViewGroup.MarginLayoutParams mhs5Mar = (ViewGroup.MarginLayoutParams) mhs5.getLayoutParams();
            mhs34Mar.width = 600;
            mhs34Mar.height = 200;
            mhs34Mar.setMargins(50, 0, 40, 0);
            mhs5Mar.width = 600;
            mhs5Mar.height = 175;
            mhs5Mar.setMargins(60, 0, 40, 0);
            mhs34.setLayoutParams(mhs34Mar);
            mhs5.setLayoutParams(mhs5Mar);


        } else if (AppsDeviceParameters.screenWidth == 1080
                && AppsDeviceParameters.screenHeigh == 1776) {
            ViewGroup.MarginLayoutParams mhs6Mar = (ViewGroup.MarginLayoutParams) mIma_hs6
                    .getLayoutParams();
            mhs6Mar.width = 1080;
            mhs6Mar.height = 500;
            mhs6Mar.setMargins(0, 0, 0, 10);
            mIma_hs6.setLayoutParams(mhs6Mar);

            ViewGroup.MarginLayoutParams mhs34Mar = (ViewGroup.MarginLayoutParams) mhs34.getLayoutParams();
            ViewGroup.MarginLayoutParams mhs5Mar = (ViewGroup.MarginLayoutParams) mhs5.getLayoutParams();
            mhs34Mar.width = 900;
            mhs34Mar.height = 300;
            mhs34Mar.setMargins(70, 0, 70, 0);
            mhs5Mar.width = 900;
            mhs5Mar.height = 275;
            mhs5Mar.setMargins(80, 0, 80, 0);
            mhs34.setLayoutParams(mhs34Mar);
            mhs5.setLayoutParams(mhs5Mar);

        } else if (AppsDeviceParameters.screenWidth == 1440
                && AppsDeviceParameters.screenHeigh == 2392) {
            ViewGroup.MarginLayoutParams mhs6Mar = (ViewGroup.MarginLayoutParams) mIma_hs6
                    .getLayoutParams();
            mhs6Mar.width = 1440;
            mhs6Mar.height = 700;
            mhs6Mar.setMargins(0, 0, 0, 0);
            mIma_hs6.setLayoutParams(mhs6Mar);

            ViewGroup.MarginLayoutParams mhs34Mar = (ViewGroup.MarginLayoutParams) mhs34.getLayoutParams();
            ViewGroup.MarginLayoutParams mhs5Mar = (ViewGroup.MarginLayoutParams) mhs5.getLayoutParams();
            mhs34Mar.width = 1200;
            mhs34Mar.height = 400;
            mhs34Mar.setMargins(80, 0, 80, 0);
            mhs5Mar.width = 1200;
            mhs5Mar.height = 350;
            mhs5Mar.setMargins(100, 0, 80, 0);
            mhs34.setLayoutParams(mhs34Mar);
            mhs5.setLayoutParams(mhs5Mar);

        } else if (AdaptationUtils.is1080_1920()) {
            // 调整height和marginBotton
            AdaptationUtils.viewToMargin(mIma_hs6, -1, -1, 60, 20, 0, 0);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the sentinel lets the measuring screen open again for the same scale after the
        // user comes back to this menu.
        oldMac = "-1";
        // Counts are read fresh on every resume because scales may have been linked or unlinked on
        // other screens.
        getHSCount();
        changeUI(mHs3Count, mHs4Count, mHs4sCount, mHs5Count, mHs5sCount, mHs6Count);

        Log.i("HS_Test_Menu_Act", "onResume--->is_HS_UploadFlag = " + SharedPreferencesUtils.is_HS_UploadFlag(mContext));
        // The red dot follows the stored upload flag, so a dot shown earlier by the offline-data
        // broadcast is hidden here if the flag is not set.
        if (SharedPreferencesUtils.is_HS_UploadFlag(mContext))
        {
            Log.i("HS_Test_Menu_Act", "onResume--->显示小红点");
            mImaupload_reddot.setVisibility(View.VISIBLE);
        } else {
            mImaupload_reddot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unReceiver();
    }

    private void initReceiver() {
        Log.d(TAG, "initReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ellelor.msg.devicemanager.connected");
        filter.addAction("com.ellelor.msg.devicemanager.disconnect");
        filter.addAction("com.msg.hs4s.realtime.data");
        filter.addAction("com.msg.hs3.error");
        filter.addAction("msg.hs.offline.newdata");
        // Context.RECEIVER_NOT_EXPORTED exists from API 33 (TIRAMISU) and stops other apps from
        // sending these custom actions to the receiver; older releases use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }

    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A connect saves a non-empty MAC as a one-element array under the current user's
            // name, then refreshes the counts and panels.
            if ("com.ellelor.msg.devicemanager.connected".equals(action)) {
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                if ((mac != null) && (mac.length() > 0)) {
                    String[] value = {mac};
                    Method.setSharedPreference(context, AppsDeviceParameters.CurrentUser_Name, value);
                }

                getHSCount();
                changeUI(mHs3Count, mHs4Count, mHs4sCount, mHs5Count, mHs5sCount, mHs6Count);
            } else if ("com.ellelor.msg.devicemanager.disconnect".equals(action)) {
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");

                getHSCount();
                changeUI(mHs3Count, mHs4Count, mHs4sCount, mHs5Count, mHs5sCount, mHs6Count);
            } else if ("com.msg.hs4s.realtime.data".equals(action)) {
                // Realtime data is ignored while Constants.isHomeKey is set.
                if(!Constants.isHomeKey){
                    // The extra defaults to 0 when it is missing, which never passes the check
                    // below. Example: time 11 with MAC "A" while oldMac is "-1" opens HS_Test_Act
                    // and sets oldMac to "A". Later broadcasts for "A" are ignored until onResume
                    // resets oldMac, and time 10 or less never launches.
                    int time = intent.getIntExtra("com.msg.hs4s.realtime.data.extra",0);
                    String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                    // open the measuring screen once per scale
                    if (time > 10) {
                        Log.e(TAG, "onReceive: dayu 10");
                        if (!oldMac.equals(mac)) {
                            oldMac = mac;
                            Intent intent1 = new Intent(mContext,HS_Test_Act.class);
                            intent1.putExtra("com.ellelor.msg.devicemanager.mac",mac);
                            startActivity(intent1);
                        }
                    }
                }
            } else if ("com.msg.hs3.error".equals(action)) {
                String error = intent.getStringExtra("com.msg.hs3.error.extra");
            } else if ("msg.hs.offline.newdata".equals(action)) {
                // Offline data only shows the dot; the stored flag is not changed, so the next
                // onResume sets the dot again from that flag.
                mImaupload_reddot.setVisibility(View.VISIBLE);
            }
        }
    };

    private void unReceiver() {
        // The null check covers the case where onCreate never set mContext.
        if (mContext != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * The Bluetooth manager supplies the HS3 and HS4S counts, the BLE manager HS4, the Wi-Fi
     * manager HS5, and HS_Tools reads the 5s and 6 values through mContext.
     */
    private void getHSCount() {
        BtDeviceManager hs3 = BtDeviceManager.getInstance();
        BleDeviceManager hs4 = BleDeviceManager.getInstance();
        iHealthWifiDeviceManager hs5 = iHealthWifiDeviceManager.getInstance();

        mHs3Count = hs3.getHs3Num();
        Log.i("HS_Test_Menu_Act", "获取HS3的数量 = " + mHs3Count);
        mHs4Count = hs4.getHs4Num();
        Log.i("HS_Test_Menu_Act", "获取HS4的数量 = " + mHs4Count);
        mHs4sCount = hs3.getHs4sNum();
        Log.i("HS_Test_Menu_Act", "获取HS4S的数量 = " + mHs4sCount);
        mHs5Count = hs5.getHs5Num();
        Log.i("HS_Test_Menu_Act", "获取HS5的数量 = " + mHs5Count);

        mHs5sCount = HS_Tools.selectHs5sV2(mContext);
        Log.i("HS_Test_Menu_Act", "获取HS5S的status为 = " + mHs5sCount);

        mHs6Count = HS_Tools.selectHs6V2(mContext);
        Log.i("HS_Test_Menu_Act", "获取HS6的status为 = " + mHs6Count);
    }

    /**
     * Any positive count among the first four models picks the 3/4/5 panel, and in that case the 6
     * and 5s values are ignored. Example: hs3=0, hs4=0, hs4s=1, hs5=0, hs6=1 shows the 3/4/5 panel
     * with only the lite image visible.
     */
    private void changeUI(int hs3Count, int hs4Count, int hs4sCount, int hs5Count, int hs5sCount, int hs6Count) {
        if(hs3Count <= 0 && hs4Count <= 0 && hs4sCount <= 0 && hs5Count <= 0){
            if(hs6Count <= 0 && hs5sCount <= 0){
                mRel_nodevice.setVisibility(View.VISIBLE);
                mRel_havedevice345.setVisibility(View.GONE);
                mRel_havedevice6.setVisibility(View.GONE);
            }else{
                mRel_nodevice.setVisibility(View.GONE);
                mRel_havedevice345.setVisibility(View.GONE);
                mRel_havedevice6.setVisibility(View.VISIBLE);
                if(hs6Count > 0 && hs5sCount <= 0){
                    mIma_hs6.setBackgroundResource(R.drawable.hs_havedevice6);
                }else if(hs6Count > 0 && hs5sCount > 0){
                    mIma_hs6.setBackgroundResource(R.drawable.hs_havedevice5s6);
                }else{
                    mIma_hs6.setBackgroundResource(R.drawable.hs_havedevice5s);
                }
            }
        }else{
            mRel_nodevice.setVisibility(View.GONE);
            mRel_havedevice345.setVisibility(View.VISIBLE);
            mRel_havedevice6.setVisibility(View.GONE);
            if(hs3Count > 0){
                mIma_hs3.setVisibility(View.VISIBLE);
            }else{
                mIma_hs3.setVisibility(View.GONE);
            }
            // One "lite" image stands for both the HS4 and the HS4S count.
            if(hs4Count > 0 || hs4sCount > 0){
                mIma_lite.setVisibility(View.VISIBLE);
            }else{
                mIma_lite.setVisibility(View.GONE);
            }
            if(hs5Count > 0){
                mIma_hs5.setVisibility(View.VISIBLE);
            }else{
                mIma_hs5.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a plain message dialog whose OK button only dismisses it, using the activity context.
     */
    protected void showDialog(String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(error);
        builder.setPositiveButton(mContext.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private AlertDialog dialog;

    /**
     * Builds the HS5 linked-device dialog with the app base theme and the value 4, preloads its
     * wheels with the given step and height, and shows it at 0,0.
     */
    public void setMearsureParamter(Context c, int selectMeasureStep,
                                    int selectUserHeight) {
        Log.i("HS_Test_Menu_Act", "HS5弹窗！");
        LinkedDevicesDialogHS5 mLinkedDevicesDialogHS5 = new LinkedDevicesDialogHS5(
                c, R.style.AppBaseTheme,
                4);

        mLinkedDevicesDialogHS5.setWheelChoose(selectMeasureStep,
                selectUserHeight);
        mLinkedDevicesDialogHS5.showDialog(0, 0);
        // Set after showing; Dialog applies it to later touches, so taps outside the dialog do not
        // close it.
        mLinkedDevicesDialogHS5.setCanceledOnTouchOutside(false);
    }

}
