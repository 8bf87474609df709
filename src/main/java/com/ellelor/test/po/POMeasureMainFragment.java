/*
 * Shows the main PO3 screen in one of three states: Bluetooth off, searching for a device, or a
 * connected PO3 prompting for a finger. A red dot appears when new offline data exists.
 * refreshDeviceView picks the state from the adapter's enabled flag and the PO3 count from
 * PoCommonController; it runs on resume, on connect and disconnect callbacks from
 * POMainFragmentController, and on Bluetooth STATE_ON and STATE_OFF broadcasts. Clicks open manual
 * input or the offline data list; opening the list first clears the new-offline flag.
 * onActivityCreated runs initView, then initData, then initReceiver, because the receiver needs
 * the mContext that initData sets and the refresh methods use the views.
 */
package com.ellelor.test.po;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.BaseFragment;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.input.po.POInputActivity;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.am.customviews.CircularView;
import com.ellelor.test.po.callback.OnPOMainFragmentChangedListener;
import com.ellelor.test.po.controller.POMainFragmentController;
import com.ellelor.test.po.controller.PoCommonController;
import com.ellelor.test.po.em.PODeviceType;
import com.ellelor.timeline.ListPo.view.PoOfflineDataListActivity;
import com.ellelor.utils.Method;
import com.ellelor.widget_view.AutoFontSizeTextView;

import prireVel.V2.R;

import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面PO3显示
 */
public class POMeasureMainFragment extends BaseFragment implements
        View.OnClickListener {

    protected static final String TAG = POMeasureMainFragment.class
            .getSimpleName();

    private Context mContext;
    private RelativeLayout mRel_po_upload, mRel_po_manualinput;
    private AutoFontSizeTextView mTV_po_test_manualinput2;
    private RelativeLayout mSearchViewRelativeLayout;
    private TextView mUpload;
    private ImageView mImaupload_reddot;

    private TextView mTV_turnBluetooth, mTV_notConnect;
    private TextView mTV_pullout;
    private RelativeLayout mRel_nodevice;
    private ImageView mImg_turnBluetooth,mImg_putfinger, mImg_notConnect;
    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, which is why refreshDeviceView
     * checks it before calling isEnabled.
     */
    private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    private TextView tvPoMeasureConnecting;

    private PoCommonController poCommonController;
    private AutoFontSizeTextView mTV_po_test_FilterOwn2;

//启动离线数据查看界面的主控
    private POMainFragmentController poMainFragmentController;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must exist before initData's listener or the receiver can call refreshDeviceView,
        // and mContext must be set by initData before initReceiver registers on it.
        initView();
        initData();
        initReceiver();
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the activity context; onDestroy unregisters through the same mContext.
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, before onActivityCreated runs initView and looks up its views.
        setContentView(R.layout.po_test_menu_act);
    }

    private void initData(){
        // The activity is the context for the Bluetooth check, both controllers and the receiver.
        mContext = getActivity();
        Method.checkBLEEnable(mContext);
        poCommonController = new PoCommonController(mContext);
        poMainFragmentController = new POMainFragmentController(mContext);
        // Connect and disconnect both call refreshDeviceView, which works out the whole state
        // again; cloud-data and error callbacks do nothing.
        poMainFragmentController.setOnPOMainFragmentChangedListener(new OnPOMainFragmentChangedListener() {
            @Override
            public void onCloudDataReceived() {

            }

            @Override
            public void onOfflineDataReceived() {
                LogUtils.i(TAG, "收到PO离线数据");
                refreshOfflineDataTipView();
            }

            @Override
            public void onDeviceConnected() {
                refreshDeviceView();
            }

            @Override
            public void onDeviceDisconnected() {
                refreshDeviceView();
            }

            @Override
            public void onError() {

            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both views are worked out again on each resume, before the controller itself resumes.
        refreshDeviceView();
        refreshOfflineDataTipView();
        poMainFragmentController.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onResume: the controller is paused when the fragment stops, not when it
        // pauses.
        poMainFragmentController.onPause();

    }

    @Override
    public void bindData() {

    }

    @Override
    public void findView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks cover a destroy that comes before onActivityCreated has run initData.
        if(poMainFragmentController!=null){
            poMainFragmentController.onDestroy();
        }
        if(mContext!=null){
            mContext.unregisterReceiver(mReceiver);
        }


    }

    /**
     * Shows or hides the red dot from PoCommonController's flag alone.
     */
    private void refreshOfflineDataTipView() {
        LogUtils.i(TAG, "是否有离线数据:" + poCommonController.isHasNewOfflineData());
        if (poCommonController.isHasNewOfflineData()) {
            mImaupload_reddot.setVisibility(View.VISIBLE);
        } else {
            mImaupload_reddot.setVisibility(View.GONE);
        }
    }

    /**
     * Decision: Bluetooth off, or no adapter, shows the off view whatever the device count; on
     * with at least one PO3 shows the connected prompt; on with none shows the searching layout.
     */
    private void refreshDeviceView() {
        boolean isEnable=false;
        if(mBtAdapter!=null){//当手机处于飞行模式的时候，mBtAdapter为空指针异常
            isEnable=mBtAdapter.isEnabled();
        }
        boolean isHaveDevice = isHaveOnLine_PO3();

        LogUtils.e(TAG, "蓝牙状态:"+(isEnable?"打开":"关闭"));
            if (isEnable) {//表明蓝牙是打开
                changeToConnect(isHaveDevice);
            } else {//表明蓝牙关闭
                changeOffBluetoothView();

            }

    }

    private void initView() {

        // Scale factors against a 720x1280 layout; a 480x800 screen gives about 0.667 and exactly
        // 0.625.
        float screenWScal = (float) (AppsDeviceParameters.screenWidth*1.0 / 720);
        float screenHScal = (float) (AppsDeviceParameters.screenHeigh*1.0 / 1280);

        mUpload = (TextView) findViewById(R.id.tvTestUpload);
        // Compares the string's character count, not its rendered width.
        if (getResources().getString(R.string.bp_menu_Upload).length() > 30)//如果文字超过30个，就更换大小
            mUpload.setTextSize(14);

        mTV_po_test_FilterOwn2 = (AutoFontSizeTextView) findViewById(R.id.tv_po_test_FilterOwn2);
        mTV_po_test_manualinput2 = (AutoFontSizeTextView) findViewById(R.id.tvTestManualinput2);
        mSearchViewRelativeLayout = (RelativeLayout) findViewById(R.id.relMeasureConnecting);

        //设置搜索动画
        CircularView mImg_deviceConnecting = (CircularView) findViewById(R.id.cvMeasureConnecting);
        // The searching animation starts once here, whether or not the searching layout is
        // visible.
        mImg_deviceConnecting.drawDeviceConnectingAnimation();
        //PO3红外线正在连接
        tvPoMeasureConnecting = (TextView) findViewById(R.id.tvMeasureConnecting);
        tvPoMeasureConnecting.setTypeface(AppsDeviceParameters.typeFace_light);
        tvPoMeasureConnecting.setText(getResources().getString(R.string.device_guide_bp3L_1_txt)+"...");

        mTV_po_test_FilterOwn2.setTypeface(AppsDeviceParameters.typeFace_light);
        mTV_po_test_manualinput2.setTypeface(AppsDeviceParameters.typeFace_light);

        mTV_po_test_FilterOwn2.setOnClickListener(this);
        mTV_po_test_manualinput2.setOnClickListener(this);

        mImg_notConnect = (ImageView) findViewById(R.id.imgNotConnect);
        mTV_notConnect = (TextView) findViewById(R.id.tvNotConnect);
        mTV_turnBluetooth = (TextView) findViewById(R.id.tvClickOn);
        mImg_turnBluetooth = (ImageView) findViewById(R.id.imgNoDevice);
        mImg_putfinger=(ImageView)findViewById(R.id.imgDeviceConnect);
        mTV_pullout = (TextView) findViewById(R.id.potv_pullout);
        // Matches only a screen of exactly 720x1184.
        if (AppsDeviceParameters.screenWidth== 720 && AppsDeviceParameters.screenHeigh== 1184) {
            mTV_pullout.setTextSize(14);
        }

        mRel_po_manualinput = (RelativeLayout) findViewById(R.id.relTestManualInput);
        mRel_po_manualinput.setOnClickListener(this);
        mRel_po_upload = (RelativeLayout) findViewById(R.id.rlTestUpload);
        mRel_po_upload.setOnClickListener(this);
        mImaupload_reddot = (ImageView) findViewById(R.id.po_test_upload_reddot);
        mRel_nodevice = (RelativeLayout) findViewById(R.id.relNoDevice);
        // Only for exactly 480x800: the Bluetooth image becomes 800*0.667 = 533 by 480*0.625 =
        // 300, the finger image 320 by 200, and setMargins takes raw pixels.
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            ViewGroup.MarginLayoutParams pa=(ViewGroup.MarginLayoutParams)mImg_turnBluetooth.getLayoutParams();
            pa.width= (int) (800*screenWScal);
            pa.height= (int) (480*screenHScal);
            // Margin values are pixels and are not scaled.
            pa.setMargins(60, 10, 60, 0);
            mImg_turnBluetooth.setLayoutParams(pa);

            ViewGroup.MarginLayoutParams pa2=(ViewGroup.MarginLayoutParams)mImg_putfinger.getLayoutParams();
            pa2.width= (int) (480*screenWScal);
            pa2.height= 200;
            pa2.setMargins(60, 10, 60, 0);
            mImg_putfinger.setLayoutParams(pa2);
        }

    }

    /**
     * Only the settled STATE_ON and STATE_OFF states trigger a refresh; the turning states are
     * ignored, and the ERROR fallback from getIntExtra matches no case.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            final BluetoothAdapter adapter = mBtAdapter;

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        refreshDeviceView();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        refreshDeviceView();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
            }
        }
    };

    /**
     * The connected branch fills the device panel with the finger prompt and hides search. The
     * other branch only shows search and hides the panel, so the panel keeps its last texts and
     * images until one of the two methods sets them again.
     */
    private void changeToConnect(boolean isHave) {
        if (isHave) {// 设备连接
            mRel_nodevice.setVisibility(View.VISIBLE);
            mImg_notConnect
                    .setBackgroundResource(R.drawable.haveconnect);
            mTV_notConnect
                    .setText(getResources().getString(R.string.POTest_connect));
            mTV_turnBluetooth.setText(getResources().getString(R.string.POTest_putfinger));
            mImg_turnBluetooth.setVisibility(View.GONE);
            mImg_putfinger.setVisibility(View.VISIBLE);
            mTV_pullout.setVisibility(View.VISIBLE);
            mSearchViewRelativeLayout.setVisibility(View.GONE);
        } else {// 设备断开
            mSearchViewRelativeLayout.setVisibility(View.VISIBLE);
            mRel_nodevice.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the device panel in its Bluetooth-off form, with the Bluetooth image visible and the
     * finger image, pull-out hint and searching layout hidden.
     */
    private void changeOffBluetoothView() {
        mRel_nodevice.setVisibility(View.VISIBLE);
        mImg_notConnect
                .setBackgroundResource(R.drawable.no_connect_cross);
        mTV_notConnect
                .setText(getResources().getString(R.string.ammeasure_notconnect));
        mTV_turnBluetooth.setText(getResources().getString(R.string.ammeasure_gotoyourphone));
        mImg_turnBluetooth.setVisibility(View.VISIBLE);
        mImg_putfinger.setVisibility(View.GONE);
        mTV_pullout.setVisibility(View.GONE);
        mSearchViewRelativeLayout.setVisibility(View.GONE);
    }

    private boolean isHaveOnLine_PO3() {
        // Any PO3 count above zero counts as having a device; the count is logged each time.
        int po3Count = poCommonController.getPODeviceCount(PODeviceType.PO3);
        LogUtils.e(TAG, "po3Count:" + po3Count);
        return po3Count > 0;
    }

    @Override
    public void onClick(View v) {
        // Each container and its inner text view share a case, so tapping either does the same
        // thing.
        switch (v.getId()) {
            case R.id.relTestManualInput:
            case R.id.tvTestManualinput2:
                Intent i_manual = new Intent(getActivity(),
                        POInputActivity.class);
                startActivity(i_manual);
                break;


            case R.id.rlTestUpload:
            case R.id.tv_po_test_FilterOwn2:
                // Clears the new-offline flag before the list opens; onResume reads the flag again
                // through PoCommonController when the fragment returns.
                poMainFragmentController.clearNewOfflineFlag();
                LogUtils.i(TAG, "mRel_po_upload ==== 取消小红点");
                Intent intent = new Intent(mContext, PoOfflineDataListActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * EventBus subscriber for DeviceConnectModel events; its body does nothing with them.
     */
    @Subscribe
    public void poEmpty(DeviceConnectModel model){

    }




}
