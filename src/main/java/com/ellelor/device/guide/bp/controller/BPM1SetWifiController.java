/*
 * Relays Wi-Fi setup of a BPM1 monitor between the BPM1Manager singleton, a UI Handler and the
 * cloud. The constructor registers this controller as the manager's status callback. Connection
 * and router requests are forwarded to the manager, and the codes it reports through connectState
 * become Handler messages. A background task asks the cloud for the device status, and the go
 * methods open the setup error or success screens with their data as extras. setHandler must be
 * called before any callback or status result arrives, since both post to handler without a null
 * check.
 */
package com.ellelor.device.guide.bp.controller;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.cloud.tools.CommCloudBPM1V5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.device.guide.bp.DeviceGuide_BPM1_5_SetWifiError;
import com.ellelor.device.guide.bp.DeviceGuide_BPM1_5_SetWifiSuccess;
import com.ellelor.device.guide.bp.manager.BPM1.BPM1Manager;
import com.ellelor.device.guide.bp.manager.BPM1.bean.IDPSBean;
import com.ellelor.device.guide.bp.manager.BPM1.bean.RouterBean;
import com.ellelor.device.guide.bp.manager.BPM1.callback.StatusCallback;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AppIDFactory;
import com.ellelor.utils.UIUtils;

public class BPM1SetWifiController extends BaseController implements StatusCallback {
    private BPM1Manager bpm1Manager;
    private Handler handler;
    private CommCloudBPM1V5 commCloudBPM1V5;
    private Context context;
    /**
     * Values used as Message.what for the Handler; the handler's own switch has to use these same
     * numbers.
     */
    public static final int WIFI_CONNECT_WRONGGPASSWORD = 1, WIFI_CONNECT_ERROR = 2, WIFI_CONNECT_SUCCESS = 3, WIFI_CONNECT_STATUS = 4, WIFI_CONNECT_DISCONNECT = 6, NETWORK_ENABLE = 7, BPM1_DISCONNECT = -9999;

    public BPM1SetWifiController(Context context) {
        super(context);
        this.context = context;
        commCloudBPM1V5 = new CommCloudBPM1V5(context);
        bpm1Manager = BPM1Manager.getInstance();
        // Posting through the Handler moves UI work onto the handler's looper, whatever thread the
        // manager reports from.
        bpm1Manager.setStatusCallback(this);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void init() {

    }

    // 连接BPM1
    public void connectConfiguration(String deviceMacAddress){
        bpm1Manager.connectConfiguration(deviceMacAddress);
    }

    // 发送路由器信息到BPM1
    public void sendRouter(RouterBean routerBean){
        bpm1Manager.sendRouter(routerBean);
    }

    /**
     * 设置界面连接的回调
     */
    @Override
    public void connectState(int value) {
        // Codes 8 and 10 both become WIFI_CONNECT_ERROR and differ only in obj (2001 and 20003); 9
        // becomes WIFI_CONNECT_WRONGGPASSWORD with obj 2002; 11 and 5 carry no obj; any other code
        // is ignored.
        switch (value) {
            case 8:
                // 连接错误
                Message message_disconnect = handler.obtainMessage();
                message_disconnect.what = WIFI_CONNECT_ERROR;
                // The int is boxed to an Integer, so the handler has to cast obj back to Integer.
                message_disconnect.obj = 2001;
                handler.sendMessage(message_disconnect);
                break;
            case 9:
                // 路由器密码错误
                Message message = handler.obtainMessage();
                message.what = WIFI_CONNECT_WRONGGPASSWORD;
                message.obj = 2002;
                handler.sendMessage(message);
                break;
            case 10:
                // 连接错误
                Message message1 = handler.obtainMessage();
                message1.what = WIFI_CONNECT_ERROR;
                message1.obj = 20003;
                handler.sendMessage(message1);
                break;
            case 11:
                // 成功的回调
                Message message2 = handler.obtainMessage();
                message2.what = WIFI_CONNECT_SUCCESS;
                handler.sendMessage(message2);
                break;
            case 5:
                Message message5 = handler.obtainMessage();
                message5.what = NETWORK_ENABLE;
                handler.sendMessage(message5);
                break;
            default:
                break;
        }
    }

    public void getDeviceWifiStatus() {
        // Uses the default serial executor, so it waits behind any other task started with
        // execute().
        new GetStatus().execute();
    }

    class GetStatus extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean result = false;
            try {
                // Passes the app's device id from AppIDFactory together with the current user and
                // access token; an exception is printed and treated as false.
                result = commCloudBPM1V5.getDeviceStatus(context, new AppIDFactory(UIUtils.getContext()).getDeviceID(), AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Only a true result posts a message, with what 20003 and no obj; a false result posts
            // nothing.
            if (aBoolean) {
                Message message1 = handler.obtainMessage();
                message1.what = 20003;
                handler.sendMessage(message1);
            }
            super.onPostExecute(aBoolean);
        }
    }

    /**
     * Opens the same screen as goErrorActivity but with isWrongPassword set; the router code goes
     * under the key "erroemessage", which the receiver must read by that exact spelling.
     */
    public void goToWrongPasswordActivity(int router) {
        Intent intent = new Intent(context, DeviceGuide_BPM1_5_SetWifiError.class);
        intent.putExtra("isWrongPassword", true);
        intent.putExtra("erroemessage", router);
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context given to the constructor should be an
        // Activity for startActivity to succeed.
        context.startActivity(intent);
    }

    public void goErrorActivity(int router) {
        Intent intent = new Intent(context, DeviceGuide_BPM1_5_SetWifiError.class);
        intent.putExtra("erroemessage", router);
        context.startActivity(intent);
    }

    public void goSuccessActivity(IDPSBean bean, double latitude, double longitude, boolean isResetWifi) {
        Intent intent = new Intent(context, DeviceGuide_BPM1_5_SetWifiSuccess.class);
        // Putting the bean in the intent requires IDPSBean to be Parcelable or Serializable; the
        // success screen also gets the coordinates and whether this was a Wi-Fi reset.
        intent.putExtra("IDPSBean", bean);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("isResetWifi", isResetWifi);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
