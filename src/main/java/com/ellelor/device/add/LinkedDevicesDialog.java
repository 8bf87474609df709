/*
 * Runs the add-device dialog for AM3S and AM3 devices: a wheel popup picks the type, the choice is
 * handed to BleDeviceManager and AmDeviceManager, and bound devices are listed through
 * ChooseAdapter. When opened with whichOpen 4 the wheel shows HS5 and HS6 labels instead. Work
 * reaches the screen by three routes that all end in one Handler: the wheel popup buttons,
 * broadcasts carrying a device mac and type that device_Conn_Receiver catches, and background
 * threads or Timers that post message codes after a delay. The handler, the receiver and the
 * adapter callbacks share whichOpen, wheelItem, mRandomMap and alertDialog, so their values when a
 * message runs decide which list and images appear. setWheelChoose, if used, must run before
 * show(), because onCreate reads wheelItem to choose between opening the wheel and scanning at
 * once; onStop undoes the scan mode, the receiver and the timers.
 */
package com.ellelor.device.add;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.WheelView.OnWheelScrollListener;
import com.ellelor.WheelView.StringWheelAdapter;
import com.ellelor.WheelView.WheelView;
import com.ellelor.baseclass.Constants;
import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.manager.AmDeviceManager;
import com.ellelor.communication.manager.BleDeviceManager;
import com.ellelor.communication.manager.BtDeviceManager;
import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both ChooseAdapter callback interfaces so list rows can report PIN entries, focus
 * changes and refresh requests back to this dialog.
 */
public class LinkedDevicesDialog extends Dialog implements
        ChooseAdapter.AM_check, ChooseAdapter.ViewListenerApapter {
    private Context mContext;
    private View view_menu;         //下拉滚轮的view
    private PopupWindow pop_menu;   //下拉滚轮布局
    /**
     * Single shared spinner dialog. Each place that creates one checks for null first, so at most
     * one spinner is built at a time. The bind.success, bind.fail and disconnect branches of the
     * receiver dismiss it and set it back to null so the next bind attempt can create a new one.
     */
    private AlertDialog alertDialog = null;
    private ProgressBar mProgressBar = null;

    /**
     * Message codes for the handler. Codes 1, 2, 3, 10 and 22 are also used as bare numbers in the
     * switch and by senders, so a new code must not reuse any of those values.
     */
    protected final static int WAIT_PROGRESS_SHOW = 11;              //转框
    protected final static int AM3S_INCORRECT_PIN = 12;              //显示密码错误对话框

    protected final static int DEVICE_AM3S_FIRSTSHOW_IMG = 13;       //运行到AM3S图片时显示的UI
    protected final static int DEVICE_AM3_FIRSTSHOW_IMG = 14;        //运行到AM3图片时显示的UI

    protected final static int WHEEL_POPUP_CANCEL = 15;              //下拉滚轮Cancel点击事件
    protected final static int WHEEL_POPUP_OK = 16;                  //下拉滚轮OK点击时间

    protected final static int CHANGE_DIALOG_IMG_AM3S = 17;          //改变dialog图片AM3S
    protected final static int CHANGE_DIALOG_IMG_HS6 = 21;           //改变dialog图片HS6

    protected final static int FIRST_OPEN_WHEEL = 20;

    protected final static int DEVICE_TZHS_FIRSTSHOW_IMG = 19;    //运行到HS5图片时显示的UI

    protected final static int UPDATE_8S_1 = 91;                    //实时8S更新第一张图
    protected final static int UPDATE_8S_2 = 92;                    //实时8S更新第二张图

    protected final static int UPDATE_HS5_8S_1 = 101;               //HS5  实时8S更新第一张图
    protected final static int UPDATE_HS5_8S_2 = 102;               //HS5  实时8S更新第二张图
    protected final static int UPDATE_HS5_8S_3 = 103;

    /**
     * Set false by the wheel's scroll-start callback and true at scroll end. The OK button is
     * ignored while it is false, so wheelItem has already been updated from the final wheel
     * position before WHEEL_POPUP_OK reads it.
     */
    private boolean scrollFinished = true;
    private boolean hasHS5 = false;
    /**
     * Only read in onKeyDown and never set false in this class, so the back key closes the dialog.
     */
    private boolean back = true; // 返回键是否可用

    private DeviceManager mDeviceManager;
    private DeviceMangerFactory mDeviceMangerFactory;
    private BleDeviceManager mBleDeviceManager;
    private AmDeviceManager mAmDeviceManager;
    private BtDeviceManager mBtDeviceManager;

    private ImageView am_img;
    private ImageView img_updata;
    private ProgressBar progressBar;
    private TextView title_txt;
    private TextView tv_updata;
    private TextView tv_guid;
    private TextView tv_no_device;
    private ListView mConnDeviceList;
    private ChooseAdapter mChooseAdapter;
    private RelativeLayout relativeLayout;
    private RelativeLayout rel_x;           // 关闭按钮
    private RelativeLayout rel_ref;         // 刷新按钮
    private RelativeLayout rel_ref_all;     // 刷新按钮和进度显示
    private Button btn_add;                 // 添加按钮

    /**
     * Two guide panels, each with a title and up to three text rows. UPDATE_8S_1 fills and shows
     * the first panel, and UPDATE_8S_2 fills and shows the second.
     */
    private RelativeLayout device_guide_am_rel_1;
    private TextView device_guide_am3_1_txt;
    private RelativeLayout device_guide_am_rel_1_1;
    private TextView device_guide_am3_1_1_txt;
    private RelativeLayout device_guide_am_rel_1_2;
    private TextView device_guide_am3_1_2_txt;
    private RelativeLayout device_guide_am_rel_1_3;
    private TextView device_guide_am3_1_3_txt;

    private RelativeLayout device_guide_am_rel_2;
    private TextView device_guide_am3_2_txt;
    private RelativeLayout device_guide_am_rel_2_1;
    private TextView device_guide_am3_2_1_txt;
    private RelativeLayout device_guide_am_rel_2_2;
    private TextView device_guide_am3_2_2_txt;
    private RelativeLayout device_guide_am_rel_2_3;
    private TextView device_guide_am3_2_3_txt;
    private RelativeLayout am_img_rel;      //添加设备图片

    private String TAG = "LinkedDevicesDialog";
    private String[] deviceTxt = null;

    /**
     * Mac from the last failed AM_check. The incorrect-PIN dialog disconnects this device once the
     * attempt counter reaches zero.
     */
    private String mac_i = null;

    /**
     * Counts how many record-the-number prompts have been shown. Only the value 0 allows one, so
     * each dialog instance shows that prompt only for the first qualifying need.bind broadcast.
     */
    private int connNum_Am3s = 0;

    /**
     * 2 selects the AM wheel labels and turns on every AM branch below. 4 only changes the wheel
     * labels. Any other value leaves deviceTxt null.
     */
    private int whichOpen = -1;         //打开此对话框的状态
    /**
     * -1 means no type has been chosen yet. 0 is the first wheel entry and is handled everywhere
     * as AM3S; 1 is the second entry and is handled as AM3.
     */
    private int wheelItem = -1;         //滚轮的choose index

    private WheelView choose_am_wheel;

    private boolean isOnFocus = false;  //输入框是否获得焦点

    /**
     * Last mac and code that the adapter reported through setMacAndRedom. The attempt counter in
     * AM3S_INCORRECT_PIN is keyed by mac_adapter.
     */
    private String mac_adapter = "";
    private String redom_adapter = "";

    /**
     * Sizes in dp. setWindowParams multiplies them by the display density to get pixels.
     */
    private static int default_width = 320;
    private static int default_height = 550;

    /**
     * Filled by need.bind broadcasts of type AM3S. The key is the mac extra exactly as received,
     * and the value holds the code's digits, one per slot. It stays null until the first such
     * broadcast, and most readers test for null before using it.
     */
    private Map<String, int[]> mRandomMap = null;           //带有连接成功的设备的随机数Map
    /**
     * Last lists fetched by message 2, kept so the disconnect branch of the receiver can update
     * them.
     */
    List<DeviceManager.DeviceInfo> onLineDevice_AM3S = null;
    List<DeviceManager.DeviceInfo> onLineDevice_AM3 = null;

    /**
     * Remaining PIN attempts per mac. Every constructor creates this map, so the handler reads it
     * without a null check.
     */
    private Map<String, Integer> mRandom_input_times;

    /**
     * mTimer1 and mTimer2 drive the two 8-second guide steps. A cancelled java.util.Timer cannot
     * schedule again, so the cancel paths set them to null and timerTask1 and timerTask2 build
     * fresh timers on demand.
     */
    private Timer mTimer1 = new Timer();
    private Timer mTimer2 = new Timer();

    private Timer mTimerHS51 = new Timer();
    private Timer mTimerHS52 = new Timer();
    private Timer mTimerHS53 = new Timer();

    /**
     * whichOpen stays -1 with this constructor unless setWheelChoose is called before show(), so
     * the AM-only branches stay inactive.
     */
    public LinkedDevicesDialog(Context context) {
        super(context);
        this.mContext = context;

        mRandom_input_times = new HashMap<String, Integer>();
    }

    public LinkedDevicesDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;

        mRandom_input_times = new HashMap<String, Integer>();
    }

    /**
     * whichOpen picks the wheel labels in initWheelLayout, which onCreate calls, so it must be set
     * before the first show().
     */
    public LinkedDevicesDialog(Context context, int theme, int whichOpen) {
        super(context, theme);
        this.mContext = context;

        this.whichOpen = whichOpen;

        mRandom_input_times = new HashMap<String, Integer>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The managers are fetched before anything uses them. registerReceiver comes after
        // initView because the receiver posts handler messages that touch the views found there.
        setContentView(R.layout.act_linked_devices);
        initDeviceManger();
        setWindowParams();
        initWheelLayout();
        initView();
        registerReceiver();
        // Cleared while the type is being chosen. The wheel's OK and Cancel buttons and the close
        // paths of this dialog set it back to true.
        Constants.amSearching = false;

        // wheelItem is still -1 only if setWheelChoose did not map a choice before show(), and
        // then the wheel popup opens. Otherwise the preselected AM type starts scanning at once:
        // item 0 sets link type 2 and item 1 sets 1, the add button is hidden, the refresh row
        // replaces the device image, and message 1 starts the loading animation.
        if (wheelItem == -1) {
            autoShowWheel();
        } else {
            //已经刷新过一次设备列表需要再刷新列表
            if (whichOpen == 2) {
                if (wheelItem == 0) {
                    Log.i(TAG,"开启AM3S低功耗搜索");
                    mBleDeviceManager.setLinkDevieType(2);
                } else if (wheelItem == 1) {
                    Log.i(TAG,"开启AM3低功耗搜索");
                    mBleDeviceManager.setLinkDevieType(1);
                }
                btn_add.setVisibility(View.GONE);

                rel_ref_all.setVisibility(View.VISIBLE);
                am_img_rel.setVisibility(View.GONE);

                mAmDeviceManager.setAmConnectState(true);

                handler.sendEmptyMessage(1);
            }
        }

        // Both guide panels start hidden; the timer messages reveal them later.
        show_AM3_Guide_Init();
    }

    

    @Override
    protected void onStop() {
        // Reverses the scan set up for the chosen type. BLE scanning stops and the link type is
        // set to the value 32780. The receiver is removed so broadcasts no longer reach a closed
        // dialog, pending guide timers are cancelled, and general device scanning starts again.
        super.onStop();

        //低功耗设备停止搜索
        DeviceMangerFactory.getInstance().getDeviceManager().cancelScanDevice();
        mBleDeviceManager.setLinkDevieType(32780);

        unregisterReceiver();
        timersCancel();

        //普通设备开始搜索
        DeviceMangerFactory.getInstance().getDeviceManager().scanDevice();
    }

    /**
     * onReceive acts on the need.bind, bind, replace, bind.success, bind.fail and disconnect
     * actions. Their extras carry the device mac and type, and for some actions a code or a device
     * name.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction("com.ellelor.msg.devicemanager.connected");
        intentFilter.addAction("com.ellelor.msg.devicemanager.disconnect");
        intentFilter.addAction("com.ellelor.am.manager.need.bind");
        intentFilter.addAction("com.ellelor.am.manager.replace");
        intentFilter.addAction("com.ellelor.am.manager.bind");

        intentFilter.addAction("com.ellelor.am.manager.bind.success");
        intentFilter.addAction("com.ellelor.am.manager.bind.fail");
        // From API 33 this overload accepts export flags. RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering these actions, while older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.mContext.registerReceiver(device_Conn_Receiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.mContext.registerReceiver(device_Conn_Receiver, intentFilter);
        }
        Log.i(TAG, "添加设备页注册广播成功");
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException when the receiver is not
     * registered, for example on a second onStop. The catch logs that instead of crashing.
     */
    private void unregisterReceiver() {
        if (device_Conn_Receiver != null) {
            try {
                mContext.unregisterReceiver(device_Conn_Receiver);
            } catch (Exception e) {
                Log.e(TAG, "unregisterReceiver device_Conn_Receiver failure :"
                        + e.getCause());
            }
        }
    }

    /**
     * 初始化设备管理
     */
    private void initDeviceManger() {
        // Each manager is a shared singleton, so link type and connect state set through them
        // outlive this dialog. onStop resets the link type and restarts scanning.
        mDeviceMangerFactory = DeviceMangerFactory.getInstance();
        mDeviceManager = mDeviceMangerFactory.getDeviceManager();
        mBleDeviceManager = BleDeviceManager.getInstance();
        mAmDeviceManager = AmDeviceManager.getInstance();
        mBtDeviceManager = BtDeviceManager.getInstance();
    }

    /**
     * Posts FIRST_OPEN_WHEEL from a short-lived thread after 100 ms instead of showing the popup
     * inside onCreate. PopupWindow.showAtLocation needs its anchor view attached to a window, and
     * the dialog's window is only added after onCreate returns from show().
     */
    private void autoShowWheel() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    handler.sendEmptyMessage(FIRST_OPEN_WHEEL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the type-choice popup with width AppsDeviceParameters.screenWidth and height matching
     * its parent. Five exact screen sizes give the wheel container a fixed bottom margin in
     * pixels; for example, a screen 1080 wide with a height from 1701 to 1899 gets 70. Any other
     * size gets MATCH_PARENT layout params on the whole menu view instead.
     */
    private void initWheelLayout() {

        view_menu = getLayoutInflater().inflate(R.layout.menu_ui, null);
        if (view_menu != null) {
            int screenwidth = AppsDeviceParameters.screenWidth;
            pop_menu = new PopupWindow(view_menu, screenwidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (AppsDeviceParameters.screenWidth == 1440
                && AppsDeviceParameters.screenHeigh == 2392) {
            RelativeLayout wheel = (RelativeLayout) view_menu.findViewById(R.id.wheel);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) wheel.getLayoutParams();
            marginParams.setMargins(0, 0, 0, 50);
            wheel.setLayoutParams(marginParams);
        } else if (AppsDeviceParameters.screenWidth == 1080
                && AppsDeviceParameters.screenHeigh > 1700 && AppsDeviceParameters.screenHeigh < 1900) {
            RelativeLayout wheel = (RelativeLayout) view_menu.findViewById(R.id.wheel);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) wheel.getLayoutParams();
            marginParams.setMargins(0, 0, 0, 70);
            wheel.setLayoutParams(marginParams);
        } else if (AppsDeviceParameters.screenWidth == 720
                && AppsDeviceParameters.screenHeigh == 1184) {
            RelativeLayout wheel = (RelativeLayout) view_menu.findViewById(R.id.wheel);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) wheel.getLayoutParams();
            marginParams.setMargins(0, 0, 0, 55);
            wheel.setLayoutParams(marginParams);
        } else if (AppsDeviceParameters.screenWidth == 768
                && AppsDeviceParameters.screenHeigh == 1184) {
            RelativeLayout wheel = (RelativeLayout) view_menu.findViewById(R.id.wheel);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) wheel.getLayoutParams();
            marginParams.setMargins(0, 0, 0, 60);
            wheel.setLayoutParams(marginParams);
        } else if (AppsDeviceParameters.screenWidth == 540
                && AppsDeviceParameters.screenHeigh == 888) {
            RelativeLayout wheel = (RelativeLayout) view_menu.findViewById(R.id.wheel);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) wheel.getLayoutParams();
            marginParams.setMargins(0, 0, 0, 50);
            wheel.setLayoutParams(marginParams);
        } else {
            view_menu.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Black at alpha 60 out of 255 gives a dim overlay of roughly 24% opacity behind the
        // wheel.
        view_menu.setBackgroundColor(Color.BLACK);
        view_menu.getBackground().setAlpha(60);

        // 设置动画隐藏背景
        pop_menu.setAnimationStyle(R.style.pop_anim_style);
        pop_menu.setBackgroundDrawable(new BitmapDrawable());
        pop_menu.setOutsideTouchable(false);

        choose_am_wheel = (WheelView) view_menu.findViewById(R.id.choose_am_wheel);
        // Labels depend on whichOpen: 2 gives Edge and AM3, and 4 gives HS5 and HS6. Index 0 of
        // the AM wheel follows the AM3S path throughout this class, even though its label reads
        // Edge.
        if (whichOpen == 2) {
            deviceTxt = new String[]{"Edge", "AM3"};
        } else if (whichOpen == 4) {
            deviceTxt = new String[] { "HS5", "HS6" };
        }
        StringWheelAdapter mStringWheelAdapter = new StringWheelAdapter(deviceTxt);
        choose_am_wheel.setAdapter(mStringWheelAdapter);
        OnWheelScrollListener mOnWheelScrollListener;
        mOnWheelScrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                Log.i(TAG,"滚轮onScrollingStarted wheel.getCurrentItem = " + wheel.getCurrentItem());
                scrollFinished = false;
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                Log.i(TAG,"滚轮onScrollingFinished");
                scrollFinished = true;
                //AM3滚轮
                if (whichOpen == 2) {
                    if (wheel.getCurrentItem() == 0) {
                        handler.sendEmptyMessage(DEVICE_AM3S_FIRSTSHOW_IMG);
                    } else {
                        handler.sendEmptyMessage(DEVICE_AM3_FIRSTSHOW_IMG);
                    }
                }

                wheelItem = wheel.getCurrentItem();
            }
        };
        choose_am_wheel.addScrollingListener(mOnWheelScrollListener);

        TextView ok_tv = (TextView) view_menu.findViewById(R.id.ok_btn);
        ok_tv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignored while the wheel is still moving. Otherwise it marks is_add_device,
                // closes the popup and lets WHEEL_POPUP_OK start the scan for the stored
                // wheelItem.
                if (scrollFinished) {
                    Constants.amSearching = true;
                    pop_menu.dismiss();

                    AppsDeviceParameters.is_add_device = true;

                    handler.sendEmptyMessage(WHEEL_POPUP_OK);
                } else {
                    Log.i(TAG,"滚轮未完成,不能点击滚轮右上角确认");
                }

            }
        });

        TextView cancel_tv = (TextView) view_menu.findViewById(R.id.cancel_btn);
        cancel_tv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed here and again in WHEEL_POPUP_CANCEL. PopupWindow.dismiss
                // returns at once when the popup is not showing, and the handler then closes the
                // whole dialog.
                Constants.amSearching = true;
                pop_menu.dismiss();
                handler.sendEmptyMessage(WHEEL_POPUP_CANCEL);
            }
        });

    }

    /**
     * Sizes the dialog in dp converted to pixels with the display density: 400x687 dp for one
     * specific Build.MODEL, 260x446 dp on a 480x800 screen, and 320x550 dp otherwise. At density
     * 3.0 the default becomes 960x1650 px. The window is centred, and the soft keyboard pans the
     * content instead of resizing it.
     */
    private void setWindowParams() {
        int dialogWidth = 0;
        int dialogHeight = 0;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        if (Build.MODEL.equals("GT-I9200")) {
            dialogWidth = (int) (400 * dm.density);
            dialogHeight = (int) (687 * dm.density);
            lp.width = dialogWidth;
            lp.height = dialogHeight;
        } else {
            if (AppsDeviceParameters.screenWidth == 480
                    && AppsDeviceParameters.screenHeigh == 800) {
                dialogWidth = (int) (260 * dm.density);
                dialogHeight = (int) (446 * dm.density);
                lp.width = dialogWidth;
                lp.height = dialogHeight;
            } else {
                dialogWidth = (int) (default_width * dm.density);
                dialogHeight = (int) (default_height * dm.density);
                lp.width = dialogWidth;
                lp.height = dialogHeight;
            }
        }
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        window.setAttributes(lp);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Applies the R.style.dialog animations, offsets the window by x and y from its bottom gravity
     * edge and blocks closing by outside touch before showing it. onCreate runs inside the first
     * show().
     */
    public void showDialog(int x, int y) {

        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = x;
        lp.y = y;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        setCanceledOnTouchOutside(false);
        show();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {

        /* 控件定义 */
        relativeLayout = (RelativeLayout) findViewById(R.id.rel); // 设备列表布局

        title_txt = (TextView) findViewById(R.id.devicelist_tv_title); // 标题文字
        title_txt.setTypeface(AppsDeviceParameters.typeFace);

        // The list starts with an empty adapter, so rows appear only when message 2, message 3 or
        // refresh() hands it a list. Message 22 runs initView again, which replaces the adapter
        // and drops the rows currently shown.
        mConnDeviceList = (ListView) findViewById(R.id.devicelist_lv_scan); // 有设备时显示的列表
        ArrayList<DeviceManager.DeviceInfo> mConnectedDevices1 = new ArrayList<DeviceManager.DeviceInfo>();
        mChooseAdapter = new ChooseAdapter(getContext(), mConnectedDevices1);
        mChooseAdapter.setViewListener(this);
        mChooseAdapter.setAM_check(this);
        mConnDeviceList.setAdapter(mChooseAdapter);

        mConnDeviceList.setVisibility(View.VISIBLE);

        //添加按钮
        btn_add = (Button) findViewById(R.id.devicelist_btn_add);
        // The adapter was just created empty, so this hides the add button.
        if (mChooseAdapter.getCount() == 0) {
            btn_add.setVisibility(View.GONE);
        } else {
            btn_add.setVisibility(View.VISIBLE);
        }

        btn_add.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the AM wheel binds from this button: the first AM3 device whose row was
                // clicked (isbClick) is bound as type AM3. If no row was clicked, mac stays empty
                // and nothing is sent. AM3S devices get the user id through AM_check after a PIN
                // check instead.
                if (whichOpen == 2) {
                    List<DeviceManager.DeviceInfo> onLineDevice = mAmDeviceManager.getBindingDevices("AM3");
                    String type = "";
                    String mac = "";
                    if (onLineDevice!=null && onLineDevice.size()>0) {

                        for (int i = 0; i < onLineDevice.size(); i++) {

                            DeviceManager.DeviceInfo device_info = onLineDevice.get(i);
                            boolean b_Click = device_info.isbClick();
                            if (b_Click == true) {
                                mac = device_info.getMac();
                                type = "AM3";
                                break;
                            }
                        }
                    }
                    Log.i(TAG, "点击的TYPE = " + type +", MAC = " + mac);
                    if (!mac.equals("")) {
                        mAmDeviceManager.bindingDevice(mac, type);
                    }
                }
            }
        });

        /* 底部UI的设置 */
        tv_updata = (TextView) findViewById(R.id.devicelist_tv_updata);
        tv_updata.setTypeface(AppsDeviceParameters.typeFace);
        // Drops to 15sp when the translated how_to_set_up string is longer than 10 characters, or
        // longer than 20 for the guide link below, so that long translations take less room.
        if (mContext.getResources().getString(R.string.how_to_set_up).length() > 10) {
            tv_updata.setTextSize(15);
        }

        tv_guid = (TextView) findViewById(R.id.devicelist_tv_link_guid);
        if (mContext.getResources().getString(R.string.how_to_set_up).length() > 20) {
            tv_guid.setTextSize(15);
        }
        tv_guid.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_guid.setTypeface(AppsDeviceParameters.typeFace);
        tv_guid.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 默认没有设备设置
        tv_no_device = (TextView) findViewById(R.id.tv_no_device);
        tv_no_device.setTypeface(AppsDeviceParameters.typeFace);
        if (mContext.getResources().getString(R.string.lookingdevice).length() > 20) {
            tv_no_device.setTextSize(15);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        img_updata = (ImageView) findViewById(R.id.img_updata);

        /* 关闭按钮的设置 */
        rel_x = (RelativeLayout) findViewById(R.id.rel_x);
        rel_x.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with X clears is_add_device, which the wheel's OK button set, and asks
                // AmDeviceManager to drop AM connections not tied to the current user before the
                // dialog is dismissed.
                Constants.amSearching = true;
                //刷新界面
                AppsDeviceParameters.is_add_device = false;

                //断开非当前用户的AM设备
                if (mAmDeviceManager!=null) {
                    mAmDeviceManager.disconnectAmUnlessUserDevice();
                }

                dismiss();
            }
        });

        am_img_rel = (RelativeLayout) findViewById(R.id.am_img_rel);
        am_img = (ImageView) findViewById(R.id.am_img);

        rel_ref_all = (RelativeLayout) findViewById(R.id.rel_ref_all);

        device_guide_am_rel_1 = (RelativeLayout) findViewById(R.id.device_guide_am3_1_rel);
        device_guide_am3_1_txt = (TextView) findViewById(R.id.device_guide_am3_1_txt);
        device_guide_am_rel_1_1 = (RelativeLayout) findViewById(R.id.device_guide_am3_1_1_rel);
        device_guide_am3_1_1_txt = (TextView) findViewById(R.id.device_guide_am3_1_1_txt);
        device_guide_am_rel_1_2 = (RelativeLayout) findViewById(R.id.device_guide_am3_1_2_rel);
        device_guide_am3_1_2_txt = (TextView) findViewById(R.id.device_guide_am3_1_2_txt);
        device_guide_am_rel_1_3 = (RelativeLayout) findViewById(R.id.device_guide_am3_1_3_rel);
        device_guide_am3_1_3_txt = (TextView) findViewById(R.id.device_guide_am3_1_3_txt);

        device_guide_am_rel_2 = (RelativeLayout) findViewById(R.id.device_guide_am3_2_rel);
        device_guide_am3_2_txt = (TextView) findViewById(R.id.device_guide_am3_2_txt);
        device_guide_am_rel_2_1 = (RelativeLayout) findViewById(R.id.device_guide_am3_2_1_rel);
        device_guide_am3_2_1_txt = (TextView) findViewById(R.id.device_guide_am3_2_1_txt);
        device_guide_am_rel_2_2 = (RelativeLayout) findViewById(R.id.device_guide_am3_2_2_rel);
        device_guide_am3_2_2_txt = (TextView) findViewById(R.id.device_guide_am3_2_2_txt);
        device_guide_am_rel_2_3 = (RelativeLayout) findViewById(R.id.device_guide_am3_2_3_rel);
        device_guide_am3_2_3_txt = (TextView) findViewById(R.id.device_guide_am3_2_3_txt);

        device_guide_am3_1_txt.setTypeface(AppsDeviceParameters.typeFace);
        device_guide_am3_1_1_txt.setTypeface(AppsDeviceParameters.typeFace_light);
        device_guide_am3_1_2_txt.setTypeface(AppsDeviceParameters.typeFace_light);
        device_guide_am3_1_3_txt.setTypeface(AppsDeviceParameters.typeFace_light);

        device_guide_am3_2_txt.setTypeface(AppsDeviceParameters.typeFace);
        device_guide_am3_2_1_txt.setTypeface(AppsDeviceParameters.typeFace_light);
        device_guide_am3_2_2_txt.setTypeface(AppsDeviceParameters.typeFace_light);
        device_guide_am3_2_3_txt.setTypeface(AppsDeviceParameters.typeFace_light);

        // 按键样式的设置
        setButtonLayout();

        // Languages de and el get 14sp for all eight guide texts; other locales keep the sizes
        // from the layout.
        Locale mLocal = Locale.getDefault();
        if (mLocal.getLanguage().endsWith("de") || mLocal.getLanguage().endsWith("el")) {
            device_guide_am3_1_txt.setTextSize(14);
            device_guide_am3_1_1_txt.setTextSize(14);
            device_guide_am3_1_2_txt.setTextSize(14);
            device_guide_am3_1_3_txt.setTextSize(14);

            device_guide_am3_2_txt.setTextSize(14);
            device_guide_am3_2_1_txt.setTextSize(14);
            device_guide_am3_2_2_txt.setTextSize(14);
            device_guide_am3_2_3_txt.setTextSize(14);
        }
    }

    /**
     * 更新View 的Metjod
     */
    public void updataView() {
        // Used after a non-empty list is shown: it detaches the refresh button from the list
        // layout and hides the no-device text.
        Log.i(TAG, "updataView()");
        Log.v(TAG,"-----------------------------------");
        relativeLayout.removeView(rel_ref); // 删除扫描中的按键
        if (tv_no_device != null) {
            tv_no_device.setVisibility(View.GONE);
        }

        setButtonLayout();
    }

    /**
     * 更新View 的Metjod
     */
    public void updataViewGone() {
        // Counterpart for an empty result: it shows the no-device text again.
        Log.i(TAG, "updataViewGone()");
        if (tv_no_device != null) {
            tv_no_device.setVisibility(View.VISIBLE);
        }

        setButtonLayout();
    }

    private void setButtonLayout() {
        // The refresh click runs a short-lived thread that posts message 1 to turn on the spinner
        // and, 3000 ms later, message 2 to rebuild the list. The sleep happens on that thread, not
        // the UI thread. Each call installs a new listener, which replaces the old one rather than
        // adding a second.
        rel_ref = (RelativeLayout) findViewById(R.id.rel_ref);

        rel_ref.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Thread() {
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        SystemClock.sleep(3000);
                        Message msg2 = new Message();
                        msg2.what = 2;
                        handler.sendMessage(msg2);
                    }
                }.start();
            }
        });
    }

    /**
     * 对比mac和随机数，返回是否对比成功
     */
    private boolean CheckRedom(String mac, String redom_str) {
        // Compares the entered code with the last two stored digits only. The mac loses its colons
        // before the lookup, and slots 4 and 5 of the map entry are joined as text and compared
        // with redom_str. For stored digits {4,8,2,9,1,3}, only the input "13" matches. A mac with
        // no map entry returns false.
        if (mRandomMap.get(mac.replace(":",""))!=null) {
            int[] redom = mRandomMap.get(mac.replace(":",""));
            String redom_str1 = redom[4] + "" + redom[5];

            if (redom_str1.equals(redom_str)){
                Log.i(TAG, "对比redom_str = " + redom_str1 + "   random = " + redom_str);
                return true;
            }else{
                Log.e(TAG, "对比redom_str = " + redom_str1 + "   random = " + redom_str);
                return false;
            }
        }else{
            return false;
        }
    }

    @Override
    public void setClickable(boolean clickable) {

    }

    @Override
    public void refresh() {
        List<DeviceManager.DeviceInfo> list = null;
        if (whichOpen == 2) {
            if (wheelItem == 0) {
                list = mAmDeviceManager.getBindingDevices("AM3S");
            } else {
                list = mAmDeviceManager.getBindingDevices("AM3");
            }
        }
        mChooseAdapter.setList(list, mRandomMap);
        mChooseAdapter.init();
        mChooseAdapter.notifyDataSetChanged();

    }

    @Override
    public void setMacAndRedom(String mac, String random) {
        Log.e(TAG, "输入的随机数=" + random);
        this.mac_adapter = mac;
        this.redom_adapter = random;
    }

    @Override
    public void isOnFocus(boolean b) {
        Log.i(TAG, "进入isOnFocus接口 - 赋值焦点 = " + b);
        this.isOnFocus = b;
    }

    @Override
    public void AM_check(String mac, String random) {
        Log.i("Brave","进入AM_check接口");

        if (CheckRedom(mac, random)) {
            if (alertDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);

                builder.setView(mProgressBar);
                alertDialog = builder.create();
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                WindowManager.LayoutParams para;
                para = alertDialog.getWindow().getAttributes();
                // The width is set after show(), once the window exists;
                // WindowManager.LayoutParams.width is in pixels, so this is 300 px, not dp.
                para.width = 300;
                alertDialog.getWindow().setAttributes(para);
            }
            Log.i(TAG, "AM_check:" + mac);
            mAmDeviceManager.setUserMessageToAm("AM3S", mac,
                    AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserId());

        } else {
            this.mac_i = mac;

            handler.sendEmptyMessage(AM3S_INCORRECT_PIN);
        }

    }

    @Override
    public void hasHS5(boolean hs5) {
        // Only stored; nothing in this class reads it.
        hasHS5 = hs5;
    }

    /**
     * 设备列表第一次刷新
     */
    public void setWheelChoose(int whichOpen, int wheelItem) {
        // Preselects the type before the dialog is created: 22 maps to item 0 (the AM3S path) and
        // 21 to item 1 (the AM3 path), and any other code leaves wheelItem unchanged. For the AM
        // wheel it also starts the first 8-second guide timer at once. When wheelItem ends up
        // mapped, onCreate skips the wheel popup.
        this.whichOpen = whichOpen;
        if (this.whichOpen == 2) {

            if (wheelItem == 22) {
                this.wheelItem = 0;
            } else if (wheelItem == 21) {
                this.wheelItem = 1;
            }

            //开始刷新
            timerTask1();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the dialog. Threads and Timer callbacks
     * post codes here, so their view changes run on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case WAIT_PROGRESS_SHOW: //显示等待的转动
                    if (alertDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getContext());
                        ProgressBar bar = new ProgressBar(getContext());
                        builder.setView(bar);
                        alertDialog = builder.create();
                        alertDialog.setCancelable(true);
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();
                        WindowManager.LayoutParams para;
                        para = alertDialog.getWindow().getAttributes();
                        para.width = 300;
                        alertDialog.getWindow().setAttributes(para);
                        Log.e(TAG,"绑定转框开始运行");
                    }
                    break;
                case AM3S_INCORRECT_PIN:
                    {
                        // Counts failed PINs per mac_adapter: the first failure stores 4 and each
                        // later one subtracts 1, so the fifth failure reaches 0. When OK is
                        // pressed on that fifth error, the temporary AM3 control for mac_i is
                        // disconnected, or the AM3S control if there is no AM3 one, and the whole
                        // dialog closes. Back and outside touch cannot dismiss the error dialog.
                        if (mRandom_input_times.get(mac_adapter) == null) {
                            mRandom_input_times.put(mac_adapter, 4);
                        } else {
                            int times = mRandom_input_times.get(mac_adapter);
                            mRandom_input_times.put(mac_adapter, times - 1);
                        }

                        String text = getContext().getString(R.string.Incorrect_pin);

                        Dialog dialog = new AlertDialog.Builder(getContext())
                                .setMessage(text)
                                .setPositiveButton(
                                        getContext().getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {

                                                if (mRandom_input_times.get(mac_adapter) == 0) {
                                                    Am3Control am3Control = mBleDeviceManager.getAm3ControlTemp(mac_i);
                                                    if (am3Control == null) {
                                                        Am3sControl am3sControl = mBleDeviceManager.getAm3sControlTemp(mac_i);
                                                        if (am3sControl != null) {
                                                            am3sControl.disconnect();
                                                        }
                                                    } else {
                                                        am3Control.disconnect();
                                                    }
                                                    dismiss();
                                                    Constants.amSearching = true;
                                                }
                                            }
                                        }).create();

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    break;
                case DEVICE_AM3S_FIRSTSHOW_IMG: {
                    // Replaces the refresh row with the device image area. CHANGE_DIALOG_IMG_AM3S
                    // on its own only swaps the image.
                    rel_ref_all.setVisibility(View.GONE);
                    am_img_rel.setVisibility(View.VISIBLE);
                }
                    // 继续执行下一分支，显示AM3S图片
                case CHANGE_DIALOG_IMG_AM3S:
                    am_img.setBackgroundResource(R.drawable.device_am3s_big);

                    break;
                case DEVICE_AM3_FIRSTSHOW_IMG: {
                    Log.i(TAG,"检测到滚轮滑动finish,AM3图片切换");
                    rel_ref_all.setVisibility(View.GONE);
                    am_img_rel.setVisibility(View.VISIBLE);
                    am_img.setBackgroundResource(R.drawable.device_am3_big);
                }
                    break;
                case WHEEL_POPUP_OK:  //用户点击下拉滚轮确定按钮
                    // Starts the search for the chosen AM type: item 0 sets link type 2 and item 1
                    // sets 1, and both mark the AM connect state. The first guide timer and the
                    // loading spinner start for any whichOpen. The list itself is filled later by
                    // message 2, from a need.bind broadcast or a refresh click.
                    rel_ref_all.setVisibility(View.VISIBLE);
                    am_img_rel.setVisibility(View.GONE);

                    Log.i("TAG","点击滚轮OK , 当前whichOpen = 2 , wheelItem = " + wheelItem );

                    //AM滚轮
                    if (whichOpen == 2) {
                        if (wheelItem == 0) {
                            btn_add.setVisibility(View.GONE);
                            Log.i("TAG","wheelItem == 0 开启AM3S低功耗");

                            mBleDeviceManager.setLinkDevieType(2);

                            mAmDeviceManager.setAmConnectState(true);

                        } else if (wheelItem == 1) {
                            btn_add.setVisibility(View.GONE);
                            Log.i("TAG","wheelItem == 1 开启AM3低功耗");

                            mBleDeviceManager.setLinkDevieType(1);

                            mAmDeviceManager.setAmConnectState(true);
                        }
                    }

                    timerTask1();

                    handler.sendEmptyMessage(1);
                    break;
                case WHEEL_POPUP_CANCEL: //用户点击下拉滚轮取消按钮
                    pop_menu.dismiss();
                    dismiss();
                    Constants.amSearching = true;
                    break;
                case 1: // 执行loading动画
                    // Loading state: the spinner replaces the refresh icon and the label reads
                    // refreshing.
                    img_updata.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    tv_updata.setText(R.string.refreshing);
                    break;
                case 2: // 显示有几个设备列表
                    // Rebuilds the list from the bound devices that AmDeviceManager reports and
                    // then restores the refresh icon and label.
                    Log.i(TAG,"开始刷新设备列表");
                    img_updata.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    tv_updata.setText(R.string.refresh);

                    List<DeviceManager.DeviceInfo> list2 = new ArrayList<DeviceManager.DeviceInfo>();                       //刷新过的列表所有设备

                    Map<String, int[]> Map_Redom = new HashMap<String, int[]>();

                    int[] redom1 = null;

                    //获取已经连上的AM3类型的设备
                    onLineDevice_AM3S = mAmDeviceManager.getBindingDevices("AM3S");
                    onLineDevice_AM3 = mAmDeviceManager.getBindingDevices("AM3");

                    // These size logs read both lists without a null check, so getBindingDevices
                    // has to return a list for each type here.
                    Log.e(TAG,"当前AM3S设备数量 = " + onLineDevice_AM3S.size());
                    Log.e(TAG,"当前AM3设备数量 = " + onLineDevice_AM3.size());

                    //AM3滚轮
                    if (whichOpen == 2 && wheelItem == 0 && onLineDevice_AM3S.size() > 0) {

                        // AM3S with devices: only devices whose mac already has a code in
                        // mRandomMap are listed, together with a map holding just their codes. For
                        // example, two bound AM3S devices but only one need.bind broadcast give a
                        // one-row list. getMac() is used unchanged as the lookup key.
                        for (int k = 0; k < onLineDevice_AM3S.size(); k++) {
                            String key = onLineDevice_AM3S.get(k).getMac();

                            if (mRandomMap!=null) {
                                redom1 = mRandomMap.get(key);
                                if (redom1!=null) {
                                    Log.e(TAG, "Map随机码---- = " + redom1[0] + redom1[1] + redom1[2] + redom1[3] + redom1[4] + redom1[5]);
                                    list2.add(onLineDevice_AM3S.get(k));
                                    Map_Redom.put(key, redom1);
                                }
                            }
                        }

                        if (list2!=null) {
                            mChooseAdapter.setList(list2, Map_Redom);
                            mChooseAdapter.init();
                            mChooseAdapter.notifyDataSetChanged();
                            updataView();
                        }
                    } else if (whichOpen == 2 && wheelItem == 1 && onLineDevice_AM3.size() > 0) {
                        Log.e(TAG,"随机码Map = " + mRandomMap);
                        // AM3 with devices: every bound AM3 is listed with the whole code map. The
                        // two branches after this one handle an empty list for each type, and for
                        // AM3S they skip the update while the map is null.
                        mChooseAdapter.setList(onLineDevice_AM3, mRandomMap);
                        mChooseAdapter.init();
                        mChooseAdapter.notifyDataSetChanged();
                        updataView();
                    } else if (wheelItem == 0) {
                        if (mRandomMap != null) {
                            mChooseAdapter.setList(onLineDevice_AM3S, mRandomMap);
                            mChooseAdapter.init();
                            mChooseAdapter.notifyDataSetChanged();
                        }
                    } else if (wheelItem == 1) {
                        mChooseAdapter.setList(onLineDevice_AM3, mRandomMap);
                        mChooseAdapter.init();
                        mChooseAdapter.notifyDataSetChanged();
                    }

                    // Visibility for the AM wheel. The add button appears only for AM3 with at
                    // least one device, because its click handler binds AM3 rows only. The
                    // no-device text shows whenever the chosen list is empty.
                    if (whichOpen == 2) {
                        if (wheelItem == 0 && onLineDevice_AM3S != null && onLineDevice_AM3S.size() > 0) {
                            tv_no_device.setVisibility(View.GONE);
                            btn_add.setVisibility(View.GONE);
                        } else if (wheelItem == 0 && onLineDevice_AM3S != null && onLineDevice_AM3S.size() == 0) {
                            tv_no_device.setVisibility(View.VISIBLE);
                            btn_add.setVisibility(View.GONE);
                        } else if (wheelItem == 1 && onLineDevice_AM3 != null && onLineDevice_AM3.size() > 0) {
                            tv_no_device.setVisibility(View.GONE);
                            btn_add.setVisibility(View.VISIBLE);
                        } else if (wheelItem == 1 && onLineDevice_AM3 != null && onLineDevice_AM3.size() == 0) {
                            tv_no_device.setVisibility(View.VISIBLE);
                            btn_add.setVisibility(View.GONE);
                        }
                    }

                    // A finished rebuild stops the pending guide timers and hides both guide
                    // panels.
                    timersCancel();
                    show_AM3_Guide_Init();
                    break;
                case 3:
                    // Uses the same list source as refresh(), but is skipped while mRandomMap is
                    // null.
                    List<DeviceManager.DeviceInfo> list = null;
                    if (whichOpen == 2) {
                        if (wheelItem == 0) {
                            list = mAmDeviceManager.getBindingDevices("AM3S");
                        } else {
                            list = mAmDeviceManager.getBindingDevices("AM3");
                        }
                    }
                    if (mRandomMap != null) {
                        mChooseAdapter.setList(list, mRandomMap);
                        mChooseAdapter.init();
                        mChooseAdapter.notifyDataSetChanged();
                    }
                    break;
                case 10:
                    // Shows the cleaning_up notice. Its OK button closes the whole dialog and
                    // resets the search flag, and the notice cannot be dismissed any other way.
                    String str = getContext()
                            .getString(R.string.cleaning_up);

                    Dialog d = new AlertDialog.Builder(getContext())
                            .setMessage(str).setPositiveButton(getContext().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dismiss();
                                            Constants.amSearching = true;
                                        }
                                    }).create();

                    d.setCanceledOnTouchOutside(false);
                    d.setCancelable(false);
                    d.show();
                    break;
                case UPDATE_8S_1:
                    // Fires 8 s after timerTask1. It shows the first guide panel for the chosen AM
                    // type, drops the spent timer and schedules UPDATE_8S_2 for 8 s later. With no
                    // rebuild in between, the guide shows step 1 at 8 s and step 2 at 16 s.
                    if (whichOpen == 2) {
                        if (wheelItem == 0) {
                            show_AM3S_Guide_TXT1();
                        } else if (wheelItem == 1) {
                            show_AM3_Guide_TXT1();
                        }
                    }

                    if (mTimer1!=null) {
                        mTimer1.cancel();
                        mTimer1 = null;
                    }

                    timerTask2();
                    break;
                case UPDATE_8S_2:
                    // Second and last guide step; nothing reschedules after it.
                    if (whichOpen == 2) {
                        if (wheelItem == 0) {
                            show_AM3S_Guide_TXT2();
                        } else if (wheelItem == 1) {
                            show_AM3_Guide_TXT2();
                        }
                    }

                    if (mTimer2!=null) {
                        mTimer2.cancel();
                        mTimer2 = null;
                    }
                    break;
                case FIRST_OPEN_WHEEL: {
                    // measure(0, 0) passes UNSPECIFIED specs to get the popup's natural height h
                    // before it is shown, then the popup is placed at the bottom of the list
                    // layout with y = -h. wheelItem and the wheel are reset to 0 to match each
                    // other. For the AM wheel the AM3S image shows without waiting for a scroll.
                    wheelItem = 0;
                    pop_menu.getContentView().measure(0, 0);
                    int h = pop_menu.getContentView().getMeasuredHeight();
                    pop_menu.showAtLocation((View) findViewById(R.id.rel), Gravity.BOTTOM, 0, -h);
                    choose_am_wheel.setCurrentItem(0);
                    if (whichOpen == 2) {
                        handler.sendEmptyMessage(CHANGE_DIALOG_IMG_AM3S);
                        handler.sendEmptyMessage(DEVICE_AM3S_FIRSTSHOW_IMG);
                    }
                }
                    break;

                case 22: {
                    // Posted by the receiver when a disconnect leaves no codes, or when no map
                    // exists. It rebuilds the views with a new empty adapter and shows the
                    // spinner. For the AM wheel it also shows the no-device text and hides the add
                    // button, and then it restarts the 8-second guide.
                    Log.i(TAG,"进入  断开设备刷新布局");
                    Log.i(TAG,"断开设备刷新布局 mRandomMap====" + mRandomMap);
                    initView();

                    img_updata.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    tv_updata.setText(R.string.refreshing);

                    if (whichOpen == 2) {
                        tv_no_device.setVisibility(View.VISIBLE);
                        btn_add.setVisibility(View.GONE);
                    }

                    timerTask1();
                }

                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 显示AM3教学引导
     */
    private void show_AM3_Guide_Init() {
        // Both panels start hidden; a refresh result hides them again.
        device_guide_am_rel_1.setVisibility(View.GONE);
        device_guide_am_rel_2.setVisibility(View.GONE);
    }

    /**
     * Step 1 for AM3S fills two rows and hides the third, while the AM3 version fills all three.
     * Step 2 is the other way round: three rows for AM3S and two for AM3. Each step hides the
     * other panel, so only one panel shows at a time.
     */
    private void show_AM3S_Guide_TXT1() {
        device_guide_am_rel_1.setVisibility(View.VISIBLE);
        device_guide_am_rel_1_3.setVisibility(View.GONE);
        String str1 = mContext.getResources().getString(R.string.add_device_dialog_am3s_txt1_1);
        device_guide_am3_1_1_txt.setText(str1);
        String str2 = mContext.getResources().getString(R.string.add_device_dialog_am3s_txt1_2);
        device_guide_am3_1_2_txt.setText(str2);

        device_guide_am_rel_2.setVisibility(View.GONE);
    }

    private void show_AM3S_Guide_TXT2() {
        device_guide_am_rel_1.setVisibility(View.GONE);
        device_guide_am_rel_2.setVisibility(View.VISIBLE);
        device_guide_am_rel_2_3.setVisibility(View.VISIBLE);
        String str1 = mContext.getResources().getString(R.string.add_device_dialog_am3s_txt2_1);
        device_guide_am3_2_1_txt.setText(str1);
        String str2 = mContext.getResources().getString(R.string.add_device_dialog_am3s_txt2_2);
        device_guide_am3_2_2_txt.setText(str2);
        String str3 = mContext.getResources().getString(R.string.add_device_dialog_am3s_txt2_3);
        device_guide_am3_2_3_txt.setText(str3);
    }

    private void show_AM3_Guide_TXT1() {

        device_guide_am_rel_1.setVisibility(View.VISIBLE);
        device_guide_am_rel_1_3.setVisibility(View.VISIBLE);
        String str1 = mContext.getResources().getString(R.string.add_device_dialog_am3_txt1_1);
        device_guide_am3_1_1_txt.setText(str1);
        String str2 = mContext.getResources().getString(R.string.add_device_dialog_am3_txt1_2);
        device_guide_am3_1_2_txt.setText(str2);
        String str3 = mContext.getResources().getString(R.string.add_device_dialog_am3_txt1_3);
        device_guide_am3_1_3_txt.setText(str3);

        device_guide_am_rel_2.setVisibility(View.GONE);
    }

    private void show_AM3_Guide_TXT2() {

        device_guide_am_rel_1.setVisibility(View.GONE);

        device_guide_am_rel_2.setVisibility(View.VISIBLE);
        device_guide_am_rel_2_3.setVisibility(View.GONE);
        String str1 = mContext.getResources().getString(R.string.add_device_dialog_am3_txt2_1);
        device_guide_am3_2_1_txt.setText(str1);
        String str2 = mContext.getResources().getString(R.string.add_device_dialog_am3_txt2_2);
        device_guide_am3_2_2_txt.setText(str2);
    }

    private void timerTask1() {

        // Recreates mTimer1 if a cancel set it to null, then schedules one UPDATE_8S_1 after 8000
        // ms.
        if (mTimer1 == null) {
            mTimer1 = new Timer();
        }

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "延时8秒*1-设备是否连上");
                handler.sendEmptyMessage(UPDATE_8S_1);
            }
        };

        mTimer1.schedule(task, 1000 * 8);
    }

    private void timerTask2() {

        // Same pattern for the second step. Only UPDATE_8S_1 calls this.
        if (mTimer2==null) {
            mTimer2 = new Timer();
        }

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "延时8秒*1-设备是否连上");
                handler.sendEmptyMessage(UPDATE_8S_2);
            }
        };

        mTimer2.schedule(task, 1000 * 8);
    }

    private void timersCancel() {

        // Cancels both guide timers and sets them to null so that the next timerTask call builds a
        // new Timer. When both are already null this does nothing.
        if (mTimer1!=null) {
            mTimer1.cancel();
            mTimer1 = null;
        }

        if (mTimer2!=null) {
            mTimer2.cancel();
            mTimer2 = null;
        }
    }

    /**
     * dialog返回键监听，直接关闭对话框
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK always resets the search flag. While back is true the dialog closes and the key is
        // consumed (true is returned); when back is false, false is returned. Other keys go to
        // Dialog's default handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Constants.amSearching = true;
            if (back) {// 可用返回
                Log.e(TAG, "点击返回键");
                dismiss();
            } else {
                flag = false;
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private final BroadcastReceiver device_Conn_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The branches that call type.equals need the type extra to be present.
            final String action = intent.getAction();

            //获取当前用户的Mac地址
            String cloudUserMac = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getCloudUserMac();

            if (action.equals("com.ellelor.am.manager.need.bind")) {
                Log.i(TAG, "进入AM需要绑定广播-发送刷新List的Handler");
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");

                if (type.equals("AM3S")) {

                    String Random = intent.getStringExtra("com.ellelor.am.manager.need.bind.extra");

                    Log.i(TAG, "获得AM3S随机数--------mac  = " + mac);
                    Log.i(TAG, "获得AM3S随机数 = " + Random);

                    // Splits the code text into single digits, one per slot: "482913" becomes
                    // {4,8,2,9,1,3}. The array has six slots, so the extra must hold at most six
                    // decimal digits. A shorter code leaves the remaining slots at 0, and
                    // CheckRedom reads slots 4 and 5.
                    int intRandom[] = new int[6];
                    for (int i = 0; i < Random.length(); i++) {
                        intRandom[i] = Integer.parseInt(Random.substring(i, i + 1));
                    }

                    if (mRandomMap == null) {
                        mRandomMap = new HashMap<String, int[]>();

                    }

                    // A repeated need.bind for the same mac replaces that mac's earlier digits.
                    mRandomMap.put(mac, intRandom);
                    Log.i(TAG, "MSG_AM_NEED_BIND广播中 map = " + String.valueOf(mRandomMap));
                }

                // Only an AM3S device whose mac differs from the current user's cloud mac triggers
                // the one-time note asking the user to record the six-digit number. Its OK button
                // only closes the note.
                if (type.equals("AM3S") && !cloudUserMac.equals(mac)) {
                    if (connNum_Am3s == 0) {
                        connNum_Am3s ++;

                        String showRandomNumber2 = context.getResources().getString(R.string.record_the_random_6_digit_number);

                        Dialog dialog = new AlertDialog.Builder(getContext()).setMessage(showRandomNumber2).setPositiveButton(getContext().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                    }
                                }).create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }

                // Every need.bind, whatever its type, triggers a list rebuild through message 2.
                handler.sendEmptyMessage(2);
            } else if (action.equals("com.ellelor.am.manager.bind")) {
                // Asks the user to confirm, using the device name from the extra. Yes shows the
                // shared spinner once and sends the current user id for that mac and type; no
                // leaves everything as it is. The outcome arrives later as bind.success or
                // bind.fail.
                Log.i(TAG, "收到广播-AmDeviceManager.MSG_AM_MANAGER_BIND");
                final String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                final String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                String devicename = intent.getStringExtra("com.ellelor.am.manager.bind.extra");

                Dialog dialog = new AlertDialog.Builder(getContext())
                        .setMessage(devicename)
                        .setPositiveButton(getContext().getString(R.string.user_userinfo_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (alertDialog == null) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);

                                    builder.setView(mProgressBar);
                                    alertDialog = builder.create();
                                    alertDialog.setCancelable(true);
                                    alertDialog.setCanceledOnTouchOutside(true);
                                    alertDialog.show();
                                    WindowManager.LayoutParams para;
                                    para = alertDialog.getWindow().getAttributes();
                                    para.width = 300;
                                    alertDialog.getWindow().setAttributes(para);
                                }

                                mAmDeviceManager.setUserMessageToAm(type, mac,
                                        AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getUserId());

                            }
                        })
                        .setNegativeButton(getContext().getString(R.string.user_userinfo_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //do nothing
                            }
                        })
                        .create();

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

            } else if (action.equals("com.ellelor.am.manager.replace")) {
                // Same flow as bind, but the buttons are swapped: the negative button carries the
                // yes text and does the send. The user id comes from
                // AppsDeviceParameters.CurrentUser_UserID instead of the user info object.
                Log.i(TAG, "收到广播-AmDeviceManager.MSG_AM_MANAGER_REPLACE");
                final String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                final String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                String devicename = intent.getStringExtra("com.ellelor.am.manager.replace.extra");

                Dialog dialog = new AlertDialog.Builder(getContext())
                        .setMessage(devicename)
                        .setNegativeButton(getContext().getString(R.string.user_userinfo_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (alertDialog == null) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);

                                    builder.setView(mProgressBar);
                                    alertDialog = builder.create();
                                    alertDialog.setCancelable(true);
                                    alertDialog.setCanceledOnTouchOutside(true);
                                    alertDialog.show();
                                    WindowManager.LayoutParams para;
                                    para = alertDialog.getWindow().getAttributes();
                                    para.width = 300;
                                    alertDialog.getWindow().setAttributes(para);
                                }

                                mAmDeviceManager.setUserMessageToAm(type, mac,
                                        AppsDeviceParameters.CurrentUser_UserID);

                            }
                        })
                        .setPositiveButton(getContext().getString(R.string.user_userinfo_no),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //do nothing
                            }
                        })
                        .create();

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
            else if (action.equals("com.ellelor.am.manager.bind.success")) {

                // Success closes the spinner and then the whole dialog. alertDialog goes back to
                // null so a new spinner can be built next time.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }

                dismiss();
                Constants.amSearching = true;

            } else if (action.equals("com.ellelor.am.manager.bind.fail")) {

                // Failure also closes the spinner and the whole dialog, after a short toast.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }

                Toast.makeText(mContext, mContext.getResources().
                        getString(R.string.check_usernameandpassword_fail), Toast.LENGTH_SHORT).show();

                dismiss();
                Constants.amSearching = true;

            } else if (action.equals("com.ellelor.msg.devicemanager.disconnect")) {

                // A disconnect closes the spinner first in case a bind was waiting. For AM3S or
                // AM3 the mac's code is removed from mRandomMap and message 2 rebuilds the list.
                // When the map becomes empty, or was never created, message 22 also resets the
                // view to its searching state. Other types only close the spinner.
                if (alertDialog!=null) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }

                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                Log.e(TAG, "低功耗 断开设备的mac=" + mac + "     type=" + type);

                if (type.equals("AM3S")) {
                    if (mRandomMap!=null) {
                        Log.e(TAG,"移除前mRandomMap.size()==" + mRandomMap.size() + "onLineDevice_AM3S.size()=" + onLineDevice_AM3S.size() );
                        mRandomMap.remove(mac);
                        onLineDevice_AM3S.remove(mac);
                        Log.e(TAG,"移除后mRandomMap.size()==" + mRandomMap.size() + "onLineDevice_AM3S.size()=" + onLineDevice_AM3S.size() );

                        if (onLineDevice_AM3S!=null) {
                            handler.sendEmptyMessage(2);
                            Log.e(TAG, "更新完毕！");
                        } else {
                            Log.v(TAG,"没有连上一个AM3S！！！！ sendEmptyMessage(22) ");
                            handler.sendEmptyMessage(22);
                        }

                        if (mRandomMap.size() == 0) {
                            handler.sendEmptyMessage(22);
                        }
                    } else {
                        Log.v(TAG,"mRandomMap = null ！！！！ sendEmptyMessage(22)");
                        handler.sendEmptyMessage(22);
                    }
                } else if (type.equals("AM3")) {

                    if (mRandomMap != null) {
                        Log.e(TAG,"移除前mRandomMap.size()==" + mRandomMap.size() + "onLineDevice_AM3.size()=" + onLineDevice_AM3.size() );
                        mRandomMap.remove(mac);
                        onLineDevice_AM3.remove(mac);
                        Log.e(TAG,"移除后mRandomMap.size()==" + mRandomMap.size() + "onLineDevice_AM3.size()=" + onLineDevice_AM3.size() );

                        if (onLineDevice_AM3!=null) {
                            handler.sendEmptyMessage(2);
                            Log.e(TAG, "更新完毕！");
                        } else {
                            Log.v(TAG,"没有连上一个AM3！！！！ sendEmptyMessage(22) ");
                            handler.sendEmptyMessage(22);
                        }

                        if (mRandomMap.size() == 0) {
                            handler.sendEmptyMessage(22);
                        }
                    } else {
                        Log.v(TAG,"mRandomMap = null ！！！！ sendEmptyMessage(22)");
                        handler.sendEmptyMessage(22);
                    }
                }
            }
        }
    };
}
