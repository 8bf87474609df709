/*
 * Runs the step where the phone sends router credentials to a BPM1 through UDPManager and then
 * waits for the outcome, showing an animated status icon. Outcomes come from three sources: the
 * UDPManager status callback, a SocketUtils push carrying JSON, and a GetStatus cloud poll. All of
 * them arrive as Messages on one Handler. The isReceive flag lets only the first outcome open the
 * success or error page and finish the activity, and a 500 ms ticker gives up after 120 ticks.
 * When the callback's reconnectWifi fires, polling starts every 2 s, and a device disconnect
 * status makes the phone rejoin its previous Wi-Fi.
 */
package com.ellelor.device.guide;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivityCommon;
import com.ellelor.cloud.tools.CommCloudBPM1V5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.device.utils.bpm1.bean.IDPSBean;
import com.ellelor.device.utils.bpm1.bean.RouterBean;
import com.ellelor.device.utils.bpm1.callback.StatusCallBack;
import com.ellelor.device.utils.bpm1.manager.UDPManager;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.push.connect.SocketUtils;
import com.ellelor.utils.AppIDFactory;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BPM1,设置wifi与路由器页面
 */
public class DeviceGuide_BPM1_4 extends BaseActivityCommon implements View.OnClickListener {

    private static final String TAG = "DeviceGuide_BPM1_4";

    private static final int WIFI_CONNECT_SUCCESS = 3; // wifi信息发送成功
    private static final int WIFI_CONNECT_ERROR = 2; // wifi信息发送失败
    private static final int WIFI_CONNECT_WRONGGPASSWORD = 1; // wifi密码错误
    /**
     * Status value the UDP callback compares against; it leads to the rejoin case instead of a
     * result page.
     */
    private static final int BPM1_DISCONNECT = -9999; // 与BPM1断开,准备回连之前的wifi
    /**
     * Counted in 500 ms ticks of task, so 90 ticks is about 45 s after start, when the status text
     * changes.
     */
    private static final int TIMER_CONNECT_WAITING = 90; // 定时器计时上
    private static final int WIFI_CONNECT_STATUS = 4; // 定时器更改状态
    /**
     * 120 ticks is about 60 s, after which the error page opens with code 2004.
     */
    private static final int TIMER_CONNECT_TIMEOUT = 120; // 连接超时
    /**
     * Posted by the callback's isDisconnect; the handler only logs it.
     */
    private static final int WIFI_CONNECT_DISCONNECT = 6;
    /**
     * Posted by the callback's reconnectWifi; it starts the cloud status polling.
     */
    private static final int NETWORK_ENABLE = 7;

    private CommCloudBPM1V5 commCloudBPM1V5;

    private TextView setting_tv;// 连接wifi状态
    private TextView title_tv;// 标题
    private TextView wifistatus_tv;// 连接wifi状态
    private ImageView wifistatus_Img;// 连接wifi状态
    private Timer timer;
    private Timer status_timer;

    private IDPSBean bean;
    private double latitude;
    private double longitude;
    private String _ssid;

    private boolean isAutoConnect; // 是否自动回连上一wifi

    private int networkId;

    private String current_wifiname=""; // 当前wifi的名字

    private RouterBean routerBean;
    private SocketUtils socketUtils;

    private String PassWord = "";
    /**
     * Tick counter bumped by task and read by the handler to pick the icon frame and to detect the
     * 90 and 120 marks; it is never reset.
     */
    private int status = 0;

    /**
     * Only the first non-disconnect status from the UDP callback is forwarded; the flag is cleared
     * after that call whatever happened.
     */
    private boolean isFirst = true;

    /**
     * One-shot latch: the first result branch to run sets it, and every later success or error
     * message is then only logged.
     */
    private boolean isReceive = false;

    // 是否是重新配网
    private boolean isResetWifi = false;

    /**
     * Icon frames cycled by status modulo 5; for example tick 7 shows index 2, wifi_status3.
     */
    private int[] wifi_status={R.drawable.wifi_status1,R.drawable.wifi_status2,R.drawable.wifi_status3,R.drawable.wifi_status4,R.drawable.wifi_status5};

    /**
     * Created with the no-argument constructor during construction, so it runs on the main thread.
     * Background threads only post here, which keeps UI updates and page switches in one place.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // After any branch has called finish(), messages still queued, such as ticks already
            // posted, are dropped here.
            if (isFinishing()){
                return;
            }
            switch (msg.what) {
                // The error code from the UDP callback travels in msg.obj and is forwarded to the
                // error page together with the wrong-password flag.
                case WIFI_CONNECT_WRONGGPASSWORD:
                    MyLog.e("BPM1", "isReceive = " + isReceive);
                    if (!isReceive) {
                        isReceive = true;
                        // Both timers are stopped before leaving, so no further ticks or polls are
                        // produced.
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (status_timer!=null) {
                            status_timer.cancel();
                        }
                        int erroemessage = (Integer) msg.obj;
                        Intent intent = new Intent(DeviceGuide_BPM1_4.this,
                                DeviceGuide_BPM1_5_WifiError.class);
                        intent.putExtra("isWrongPassword", true);
                        intent.putExtra("erroemessage", erroemessage);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_left_out);
                        finish();
                    }
                    break;
                // Same as above but without the password flag; any callback status other than 1 or
                // 3 is remapped to this code.
                case WIFI_CONNECT_ERROR:
                    if (!isReceive) {
                        isReceive = true;
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (status_timer!=null) {
                            status_timer.cancel();
                        }
                        int erroemessage2 = (Integer) msg.obj;
                        Intent intent = new Intent(DeviceGuide_BPM1_4.this,
                                DeviceGuide_BPM1_5_WifiError.class);
                        intent.putExtra("erroemessage", erroemessage2);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        finish();
                    }
                    break;
                // Success reported by the UDP callback; the device bean, coordinates and reset
                // flag are handed on to the success page.
                case WIFI_CONNECT_SUCCESS:
                    //从协议返回
                    MyLog.e("BPM1", "BPM1设置WIFI成功:从设备返回");
                    if (isReceive) {
                        MyLog.e("BPM1", "isReceive = true");
                    } else {
                        MyLog.e("BPM1", "isReceive = false");
                    }
                    if (!isReceive) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (status_timer!=null) {
                            status_timer.cancel();
                        }
                        isReceive = true;
                        Intent intent = new Intent(DeviceGuide_BPM1_4.this,
                                DeviceGuide_BPM1_5_WifiSuccess.class);
                        intent.putExtra("IDPSBean", bean);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("isResetWifi", isResetWifi);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_left_out);
                        finish();
                    }
                    break;
                // Posted by task every 500 ms.
                case WIFI_CONNECT_STATUS:
                    MyLog.e("BPM1", "当前页面时间");
                    // Exact equality, so the text changes once, on tick 90.
                    if (status == TIMER_CONNECT_WAITING) {
                        wifistatus_tv.setText(getResources().getString(R.string.setting_wifi_unsuccess));
                    }
                    // On tick 120 the error page opens even if no result has arrived, and
                    // isReceive is set so any later result is ignored; the network and socket
                    // checks here only log.
                    if (status == TIMER_CONNECT_TIMEOUT) {
                        MyLog.e("BPM1", "BPM1设置WIFI超时");
                        if (isReceive) {
                            MyLog.e("BPM1", "isReceive = true");
                        } else {
                            MyLog.e("BPM1", "isReceive = false");
                        }
                        if(NetStatus.NetWorkIsAble()){
                            MyLog.e("BPM1", "BPM1设置WIFI超时，当前网络可用");
                            if (SocketUtils.getInstance().isconnected()) {
                                MyLog.e("BPM1", "PM1设置WIFI超时，当前网络可用,socket连上了");
                            }else{
                                MyLog.e("BPM1", "PM1设置WIFI超时，当前网络可用,socket没连上");
                            }
                        }else{
                            MyLog.e("BPM1", "BPM1设置WIFI超时，当前网络不可用");
                        }
                        isReceive = true;
                        Intent intent = new Intent(DeviceGuide_BPM1_4.this,
                                DeviceGuide_BPM1_5_WifiError.class);
                        intent.putExtra("erroemessage", 2004);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        finish();
                    }
                    // Runs on every tick, including the timeout tick, to advance the animation.
                    wifistatus_Img.setImageResource(wifi_status[status%wifi_status.length]);
                    break;
                // 3 + 20000 = 20003, posted by GetStatus when the cloud check succeeds; the offset
                // keeps it apart from the UDP codes 1 to 3.
                case WIFI_CONNECT_SUCCESS+20000:
                    //从接口返回
                    MyLog.e("BPM1", "BPM1设置WIFI成功:从接口返回");
                    if (isReceive) {
                        MyLog.e("BPM1", "isReceive = true");
                    } else {
                        MyLog.e("BPM1", "isReceive = false");
                    }
                    if (!isReceive) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (status_timer!=null) {
                            status_timer.cancel();
                        }
                        isReceive = true;
                        Intent intent = new Intent(DeviceGuide_BPM1_4.this,
                                DeviceGuide_BPM1_5_WifiSuccess.class);
                        intent.putExtra("IDPSBean", bean);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("isResetWifi", isResetWifi);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_left_out);
                        finish();
                    }
                    break;
                // msg.obj is read as a JSON string with a statuscode field. A missing field or
                // unparsable text throws JSONException, which is only logged.
                case 20002:
                    //从socket推送返回
                    MyLog.e("BPM1", "BPM1设置WIFI成功:从socket返回");
                    if (isReceive) {
                        MyLog.e("BPM1", "isReceive = true");
                    } else {
                        MyLog.e("BPM1", "isReceive = false");
                    }
                    if (!isReceive) {
                        String data = (String) msg.obj;
                        LogUtils.e(TAG, "收到推送消息:data = " + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String statuscode = jsonObject.getString("statuscode");
                            // Only statuscode "100" is a result; any other push, or one that fails
                            // to parse, leaves the timers running and later results handled.
                            if (statuscode.equals("100")) {
                                // wifi配置成功
                                if (timer != null) {
                                    timer.cancel();
                                }
                                if (status_timer!=null) {
                                    status_timer.cancel();
                                }
                                isReceive = true;
                                Intent intent = new Intent(DeviceGuide_BPM1_4.this,
                                        DeviceGuide_BPM1_5_WifiSuccess.class);
                                intent.putExtra("IDPSBean", bean);
                                intent.putExtra("latitude", latitude);
                                intent.putExtra("longitude", longitude);
                                intent.putExtra("isResetWifi", isResetWifi);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_right_in,
                                        R.anim.push_left_out);
                                finish();
                            }
                        } catch (JSONException e) {
                            LogUtils.e(TAG, "收到推送消息:异常");
                            e.printStackTrace();
                        }
                    }
                    break;
                // Only logged; the page keeps waiting for a result or the timeout.
                case WIFI_CONNECT_DISCONNECT:
                    boolean isDisconnect = (boolean) msg.obj;
                    LogUtils.e(TAG, "wifi信道断开了");
                    MyLog.e("BPM1", "wifi信道断开了");
                    break;
                // Rejoins the phone's previous network after the device link drops. Below API 23
                // this needs isAutoConnect, and from API 23 on it is always attempted. It is
                // skipped when the saved name is empty or contains the fixed marker text checked
                // here.
                case BPM1_DISCONNECT:
                    MyLog.e("BPM1", "手机正准备回连之前的wifi:" + current_wifiname);
                    boolean is6 = Build.VERSION.SDK_INT < 23;
                    if (is6) {
                        MyLog.e("BPM1", "Android6.0以下手机正准备回连之前的wifi");
                        if (isAutoConnect) {
                            MyLog.e("BPM1", "Android6.0以下手机准备回连之前的wifi");
                            if (!current_wifiname.equals("")
                                    && !current_wifiname.contains("iHealth-BPM1") ) {
                                UDPManager.getInstance().connectConfiguration(
                                        current_wifiname, networkId);
                            }
                        }
                    }else{
                        MyLog.e("BPM1", "Android6.0以上手机正准备回连之前的wifi");
                        MyLog.e("BPM1", "Android6.0以上手机准备回连之前的wifi");
                        if (!current_wifiname.equals("")
                                && !current_wifiname.contains("iHealth-BPM1") ) {
                            UDPManager.getInstance().connectConfiguration(
                                    current_wifiname, networkId);
                        }
                    }
                    break;
                // Reconnects the socket if needed, then cancels and replaces any earlier poller so
                // only one 2 s poll runs at a time; the first poll starts immediately.
                case NETWORK_ENABLE:
                    MyLog.e("BPM1","手机连接网络ssid:"+_ssid);
                    MyLog.e("BPM1", "手机可以network_enable了");
                    if (socketUtils.isconnected()) {
                        MyLog.e("BPM1", "手机可以network_enable了,socket连上了");
                    }else{
                        socketUtils.reconnect();
                        MyLog.e("BPM1", "手机可以network_enable了,socket没连上");
                    }
                    if (status_timer!=null) {
                        status_timer.cancel();
                        status_timer.purge();
                        status_timer = null;
                    }
                    status_timer = new Timer();
                    status_timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // A new AsyncTask on every run, because an AsyncTask instance can be
                            // executed only once.
                            GetStatus task=new GetStatus();
                            task.execute();
                        }
                    }, 0, 2000);
                    break;
            }
        }

    };
    /**
     * Ticker scheduled in onCreate at 500 ms. It increments status before posting, so the handler
     * sees 1 on the first tick, and as a single TimerTask instance it can be scheduled only once.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            message.what = WIFI_CONNECT_STATUS;
            status++;
            handler.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_guide_bpm1_4);

        Intent intent = getIntent();
        // current_wifiname and networkId are used only by the rejoin case.
        isAutoConnect = intent.getBooleanExtra("isAutoConnect", false);
        current_wifiname = intent.getStringExtra("current_wifiname");
        // -1 when the extra is absent.
        networkId = intent.getIntExtra("networkId", -1);
        isResetWifi = intent.getBooleanExtra("isResetWifi", false);
        bean = (IDPSBean) intent.getSerializableExtra("IDPSBean");
        // 200.0 when absent; the coordinates are only passed on to the success page.
        latitude = intent.getDoubleExtra("latitude", 200.0);
        longitude = intent.getDoubleExtra("longitude", 200.0);
        routerBean = (RouterBean) intent.getSerializableExtra("routerBean");
        // routerBean must be present, because sendRouter writes the password into it directly.
        PassWord = intent.getStringExtra("password");

        setupViews();
        commCloudBPM1V5 = new CommCloudBPM1V5(this);
        socketUtils = SocketUtils.getInstance();
        // The handler is given to SocketUtils via listenDevice; the 20002 case expects msg.obj to
        // be a JSON string.
        socketUtils.listenDevice(handler);
        UDPManager.getInstance().setStatusCallBack(new StatusCallBack() {
            @Override
            public void connectStatus(int status, int errorcode) {
                LogUtils.e(TAG, "status = " + status);
                if (status == BPM1_DISCONNECT) {
                    Message message = handler.obtainMessage();
                    message.what = BPM1_DISCONNECT;
                    handler.sendMessage(message);
                } else {
                    // isFirst is cleared after any non-disconnect call, so later statuses are
                    // dropped even when this one was skipped because a result had already arrived.
                    if (isFirst) {
                        if (!isReceive) {//后面过来的消息都不处理
                            if (status != 1 && status != 3) {
                                status = 2;
                            }
                            Message message = handler.obtainMessage();
                            message.what = status;
                            message.obj = errorcode;
                            handler.sendMessage(message);
                        }
                    }
                    isFirst = false;
                }
            }

            @Override
            public void isDisconnect(boolean b) {
                Message message = handler.obtainMessage();
                message.obj = b;
                message.what = WIFI_CONNECT_DISCONNECT;
                handler.sendMessage(message);
            }

            @Override
            public void reconnectWifi(long network_id, String ssid) {
                _ssid=ssid;
                Message message = handler.obtainMessage();
                message.obj = network_id;
                message.what = NETWORK_ENABLE;
                handler.sendMessage(message);
            }
        });

        // The callback and socket listener are already registered when the router data goes out,
        // and the ticker starts right after with no delay.
        sendRouter(PassWord);
        timer = new Timer();
        timer.schedule(task, 0, 500);// 每500ms更新一次状态
    }

    /**
     * Binds the title, status text and icon views and sets their starting text; this runs before
     * the ticker starts, so the views exist when the first tick is handled.
     */
    private void setupViews() {
        title_tv = (TextView) findViewById(R.id.device_guide_bpm1_4_title);
        title_tv.setTypeface(AppsDeviceParameters.typeFace);
        title_tv.setText(getResources().getString(R.string.device_guide_bpm1_1_title));
        wifistatus_tv = (TextView) findViewById(R.id.device_guide_bpm1_4_wifistatus);
        wifistatus_tv.setTypeface(AppsDeviceParameters.typeFace);
        wifistatus_tv.setText(getResources().getString(R.string.setting_wifi));
        wifistatus_Img = (ImageView) findViewById(R.id.device_guide_bpm1_4_wifistatus_button);

        setting_tv = (TextView) findViewById(R.id.device_guide_bpm1_4_button);
        setting_tv.setText(getResources().getString(R.string.Connecting));
    }

    // 传递给BPM1路由器信息
    private void sendRouter(String password) {
        // Overwrites the bean's password with the one from the extras before UDPManager sends the
        // bean.
        routerBean.setPsd(password);
        UDPManager.getInstance().sendRouter(routerBean);
        MyLog.e("BPM1", "传给BPM1的url:" + routerBean.getUrl());
        MyLog.e("BPM1", "BPM1正在设置WIFI......");
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (status_timer!=null) {
            status_timer.cancel();
        }
        if (handler != null) {
            handler.removeMessages(WIFI_CONNECT_WRONGGPASSWORD);
            handler.removeMessages(WIFI_CONNECT_ERROR);
            handler.removeMessages(WIFI_CONNECT_SUCCESS);
            handler.removeMessages(WIFI_CONNECT_STATUS);
            handler.removeMessages(20002);
            handler.removeMessages(WIFI_CONNECT_DISCONNECT);
        }
        ExitApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Runs one cloud check of the device's Wi-Fi setup state on a background thread. Only a true
     * result is posted, as 20003; false or an exception just waits for the next 2 s poll.
     */
    class GetStatus extends AsyncTask<Void,Integer,Boolean> {
        boolean isSuccess=false;
        @Override
        protected Boolean doInBackground(Void... voids) {
            MyLog.e("BPM1","当前手机正在请求BPM1的WIFI设置状态的接口");
            try {
                // Passes the app's device ID, the current user name and that user's stored access
                // token; any exception counts as not yet successful.
                isSuccess= commCloudBPM1V5.getDeviceStatus(DeviceGuide_BPM1_4.this,
                        new AppIDFactory(UIUtils.getContext()).getDeviceID(),
                        AppsDeviceParameters.CurrentUser_Name,
                        SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
            } catch (Exception e) {
                isSuccess=false;
                e.printStackTrace();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                Message message = handler
                        .obtainMessage();
                message.what = WIFI_CONNECT_SUCCESS+20000;
                handler.sendMessage(message);
            }
            super.onPostExecute(success);
        }
    }

}
