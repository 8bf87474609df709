/*
 * Manages HS6 devices: it sends Wi-Fi credentials through HS6Control, keeps a per-user, per-MAC
 * temperature/humidity monitoring switch in preferences, reads the latest stored environment
 * record and runs the cloud unbind, upgrade check and start-upgrade requests off the calling
 * thread. Wi-Fi results travel from the HS6Control callback to the Handler, which calls whichever
 * listener setWifiToDevice last stored. The three cloud requests run as AsyncTasks on the
 * taskCache pool, which only init() creates and onDestroy() shuts down, and they report back
 * through onPostExecute. The DAOs are created on first use and then reused.
 */
package com.ellelor.main.hs.controller.device;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ellelor.cloud.tools.CommCloudDevice;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.control.HS6Control;
import com.ellelor.communication.manager.iHealthDeviceHs6Callback;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.db.ormlite.ormbean.hs.TBUserCloudDeviceInfo;
import com.ellelor.db.ormlite.ormbean.hs.TbHsEnvironmentData;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsEnvironmentDataDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.UserCloudDeviceInfoDao;
import com.ellelor.device.guide.hs.callback.OnDeviceWifiChangedListener;
import com.ellelor.log.LogUtils;
import com.ellelor.main.hs.error.HsResultCode;
import com.ellelor.mydevice.hs.controller.callback.OnHttpRequestCompleteListener;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <strong>HS6对象管理器</strong>
 */
public class Hs6DeviceController extends DeviceController {

    public static final String DEVICE_NAME = "Core";

    /**
     * Used three ways: setDeviceType in init(), the device type handed to HS6Control, and the type
     * filter when DeviceDao lists a user's MACs in isAllDeviceHumitureOpen.
     */
    public static final String DEVICE_TYPE = "HS6";

    /**
     * HS6温湿度监测开关的 SP 文件名前缀
     */
    public static final String HS6_HUMITURE_SWITCHER_PERFER_FILE_NAME_HEADER = "hs6_humiture_";

    private static final String TAG = "Set wifi";
    /**
     * Codes posted to the handler. The JSON result, a parse error and a false return from setWifi
     * all end in one of these two.
     */
    private static final int MSG_SETWIFI_SUCCESS = 0;
    private static final int MSG_SETWIFI_FAIL = 1;

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * this controller. Results from setWifiNotify are posted here, so onSuccess/onFail run on that
     * thread instead of the thread that invokes the HS6Control callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // 处理相应type 的功能
            case MSG_SETWIFI_SUCCESS:
                // The listener is read when the message is handled, not when it was sent. If
                // setWifiToDevice is called again before then, the newer listener receives the
                // older result.
                if (getOnDeviceWifiChangedListener() != null) {
                    getOnDeviceWifiChangedListener().onSuccess();
                }
                break;

            case MSG_SETWIFI_FAIL:
                if (getOnDeviceWifiChangedListener() != null) {
                    getOnDeviceWifiChangedListener().onFail();
                }
                break;
            }
        }
    };

    /**
     * Only one Wi-Fi listener is held at a time. setWifiToDevice writes it and the handler reads
     * it.
     */
    private OnDeviceWifiChangedListener onDeviceWifiChangedListener;

    /**
     * Stays null until getLatestEnvironmentData first needs it.
     */
    private HsEnvironmentDataDao environmentDataDao;

    private DeviceDao deviceDao;

    /**
     * 异步任务队列
     */
    private ExecutorService taskCache;

    public Hs6DeviceController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setDeviceType(DEVICE_TYPE);
        // A cached pool reuses idle threads and creates new ones as needed. The unbind and upgrade
        // tasks therefore run in parallel instead of on AsyncTask's default serial executor.
        taskCache = Executors.newCachedThreadPool();
    }

    /**
     * 向设备发送Wifi信息
     *
     * @param mac
     * @param s_ssid
     * @param s_pwd
     */
    public void setWifiToDevice(String mac, String s_ssid, String s_pwd, OnDeviceWifiChangedListener onDeviceWifiChangedListener) {
        // The listener is stored before setWifi is called, so the failure sent when setWifi
        // returns false reaches this caller's listener.
        setOnDeviceWifiChangedListener(onDeviceWifiChangedListener);
        // Each call creates a new HS6Control for this MAC with its own callback. Nothing here
        // keeps the instance after the method returns.
        HS6Control hs6Control = new HS6Control(mac, getContext(), DEVICE_TYPE, new iHealthDeviceHs6Callback() {

            @Override
            public void onNotify(String mac, String deviceType, String action, String message) {
                super.onNotify(mac, deviceType, action, message);
                // Other notifications are only logged. Only setWifiNotify produces a listener
                // callback.
                LogUtils.e(TAG, "Set Wifi Notify: type" + deviceType + ",action:" + action + ",message:" + message);
            }

            @Override
            public void setWifiNotify(String mac, String action, String message) {
                LogUtils.e(TAG, "Set Wifi: type" + mac + ",action:" + action + ",message:" + message);
                // Only the "hs6_setwifi" action is handled, and any other action is ignored with
                // no callback. The message must be a JSON object with a boolean setWifiResult:
                // {"setWifiResult":true} posts success, {"setWifiResult":false} posts failure.
                if (!TextUtils.isEmpty(action) && action.equals("hs6_setwifi")) {
                    try {
                        JSONObject jo = (JSONObject) new JSONTokener(message).nextValue();
                        boolean result = jo.getBoolean("setWifiResult");
                        if (result) {
                            handler.sendEmptyMessage(MSG_SETWIFI_SUCCESS);
                        } else {
                            handler.sendEmptyMessage(MSG_SETWIFI_FAIL);
                        }
                    } catch (JSONException e) {
                        // A missing setWifiResult key or unparsable text becomes a failure, so the
                        // listener still gets an answer.
                        handler.sendEmptyMessage(MSG_SETWIFI_FAIL);
                        e.printStackTrace();
                    }
                }
            }
        });
        Log.e(TAG, "hs6Control setwifi");
        // When setWifi returns false the request is logged and the listener gets a failure
        // callback.
        boolean haspermistion = hs6Control.setWifi(s_ssid, s_pwd);
        if (!haspermistion) {
            Log.i(TAG, "You haven't gotten the permission, please go to certificate firstly");
            handler.sendEmptyMessage(MSG_SETWIFI_FAIL);
        }
    }


    /**
     * 设备是否开启了湿度温度监测
     *
     * @param userName
     * @param deviceMac
     * @return
     */
    public boolean isHumitureOpen(String userName, String deviceMac) {
        // The preference file name is the prefix plus the user name and the key is the MAC. For
        // user "u1" the value is read from file "hs6_humiture_u1" under the device's MAC. A pair
        // never saved reads as false.
        return PreferencesUtils.getInstance().getPreferenceBoolean(HS6_HUMITURE_SWITCHER_PERFER_FILE_NAME_HEADER + userName, deviceMac, false);
    }

    /**
     * 设置设备的湿度温度监测开关
     *
     * @param userName
     * @param deviceMac
     */
    public void setHumitureOpen(String userName, String deviceMac, boolean isOpen) {
        // Writes the same file/key pair that isHumitureOpen reads, so the switch is kept
        // separately for each user and each device.
        PreferencesUtils.getInstance().savePreferenceBoolean(HS6_HUMITURE_SWITCHER_PERFER_FILE_NAME_HEADER + userName, deviceMac, isOpen);
    }

    /**
     * 获取最新的数据
     *
     * @param userName
     * @param deviceMac
     * @return
     */
    public TbHsEnvironmentData getLatestEnvironmentData(String userName, String deviceMac) {
        if (environmentDataDao == null) {
            environmentDataDao = new HsEnvironmentDataDao();
        }
        // The lookup is delegated to the DAO with the same user/MAC pair, and its result is
        // returned unchanged.
        TbHsEnvironmentData data = environmentDataDao.selectLatestHs6Info(userName, deviceMac);
        return data;
    }

    /**
     * 获取所有设备中是否有一个已开启了湿度温度监测
     *
     * @param userName
     * @return
     */
    public boolean isAllDeviceHumitureOpen(String userName) {
        if (deviceDao == null) {
            deviceDao = new DeviceDao();
        }
        // Only MACs of HS6 devices are listed for this user. The loop returns true at the first
        // one whose switch is on, and a null or empty list gives false.
        List<String> allDeviceMac = deviceDao.queryMacByUserName(userName, DEVICE_TYPE);
        if (allDeviceMac != null && allDeviceMac.size() != 0) {
            for (String s : allDeviceMac) {
                if (isHumitureOpen(userName, s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 云端解绑设备(慎用)
     * <p>
     * HS6专用
     *
     * @param ihealthId
     * @param deviceMac
     * @param devType
     * @param onHttpRequestCompleteListener
     */
    public void unbindUser(String ihealthId, String deviceMac, String devType, final OnHttpRequestCompleteListener<Integer> onHttpRequestCompleteListener) {
        // Runs on taskCache with the three arguments in the order given to executeOnExecutor. The
        // result code chosen in the background decides in onPostExecute whether the listener gets
        // onComplete or onFail.
        new AsyncTask<String, HsResultCode, HsResultCode>() {
            @Override
            protected HsResultCode doInBackground(String... params) {
                // The indexes match the executeOnExecutor argument order: ihealthId, deviceMac,
                // devType.
                String ihealthId = params[0];
                String deviceMac = params[1];
                String devType = params[2];
                Log.e("doInBackground", "ihealthId:" + ihealthId + ",mac:" + deviceMac + ",type:" + devType);
                // With no network the task returns before touching the database or the cloud.
                if (!Method.isNetworkConnected(getContext())) {
                    return HsResultCode.HS_UNKNOWN_HOST;
                }
                UserCloudDeviceInfoDao dao = new UserCloudDeviceInfoDao();
                TBUserCloudDeviceInfo tb = dao.selectByUserNameAndMac(ihealthId, deviceMac);
                // With no local cloud-device record there is nothing to send, and the unbind
                // counts as a success.
                if (tb == null) {
                    return HsResultCode.HS_SUCCESS;
                }
                List<TBUserCloudDeviceInfo> list = new ArrayList<TBUserCloudDeviceInfo>();
                list.add(tb);
                CommCloudDevice commCloudDevice = new CommCloudDevice(getContext());
                // The response code stays -1 unless the request returns. Any code other than 100,
                // or a thrown exception, becomes HS_REQUEST_API_ERROR.
                int responseCode = -1;
                try {
                    responseCode = commCloudDevice.unbindUserCloudDevice(ihealthId, SpCloudUtil.getAccessToken(ihealthId), list);
                } catch (Exception e) {
                    e.printStackTrace();
                    return HsResultCode.HS_REQUEST_API_ERROR;
                }
                if (responseCode != 100) {
                    return HsResultCode.HS_REQUEST_API_ERROR;
                }
                // A 100 response with an empty or null return list still counts as a failure
                // (HS_RESPONSE_ERROR). Only the first returned entry is checked.
                if (commCloudDevice.Unbind_HS6ReturnArr == null
                        || commCloudDevice.Unbind_HS6ReturnArr.size() == 0) {
                    return HsResultCode.HS_RESPONSE_ERROR;
                } else {
                    tb = commCloudDevice.Unbind_HS6ReturnArr.get(0);
                    // Success needs status 2 with an action other than 3 or 4. For example, status
                    // 2 with action 3 gives HS_UNBIND_FAIL and leaves the local record in place.
                    if (tb.getStatus() == 2 && tb.getAction() != 3 && tb.getAction() != 4) {
                        ConnectManagerUtils.getDefault().saveDbAndUpload(
                                2, deviceMac, devType,
                                2, ihealthId);
                        // The unbind is first recorded through saveDbAndUpload, and only then is
                        // the local cloud-device row removed. After this, a repeat call finds no
                        // record and returns HS_SUCCESS straight away.
                        dao.deleteByUserNameAndMac(ihealthId, deviceMac);
                        return HsResultCode.HS_SUCCESS;
                    } else {
                        return HsResultCode.HS_UNBIND_FAIL;
                    }
                }
            }

            @Override
            protected void onPostExecute(HsResultCode result) {
                super.onPostExecute(result);
                // Without a listener the result is dropped, but any database changes made in the
                // background have already happened.
                if (onHttpRequestCompleteListener == null) {
                    return;
                }
                if (result == HsResultCode.HS_SUCCESS) {
                    // On success the listener gets HS_SUCCESS's numeric code, not the enum.
                    onHttpRequestCompleteListener.onComplete(HsResultCode.HS_SUCCESS.getCode());
                } else {
                    // On failure the listener gets the localized string with the code appended in
                    // parentheses, built as text + "(" + code + ")", so the failing step can be
                    // told apart.
                    final String resultTmp = getContext().getString(R.string.user_login_signin_toast_999) + "(" + result.getCode() + ")";
                    onHttpRequestCompleteListener.onFail(resultTmp);
                }
            }
        }.executeOnExecutor(taskCache, ihealthId, deviceMac, devType);
    }

    /**
     * 获取设备升级信息
     *
     * @param ihealthId
     * @param deviceMac
     * @param firmwareVersion
     * @param onHttpRequestCompleteListener 回调值为boolean值, TRUE(有软件新版本) FALSE(无新版本或查询出错)
     */
    public void getUpgradeInfo(final String ihealthId, final String deviceMac, final String firmwareVersion,
                               final OnHttpRequestCompleteListener<Boolean> onHttpRequestCompleteListener) {
        new AsyncTask<Void, Boolean, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                CommCloudDevice commCloudDevice = new CommCloudDevice(getContext());
                // rc stays -1 when the request throws, which falls into the rc != 100 branch and
                // reports false.
                int rc = -1;
                try {
                    rc = commCloudDevice.Netdevice_Upgrade_Info_Get(ihealthId,
                            SpCloudUtil.getAccessToken(ihealthId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (rc != 100) {
                    return false;
                }
                // For the entry whose MAC equals deviceMac (case-sensitive), true means its latest
                // version differs from firmwareVersion. If the list is non-empty but no MAC
                // matches, the result is false. A null or empty list gives false.
                List<TBUserCloudDeviceInfo> list = commCloudDevice.upgradeInfoList;
                if (list != null && list.size() != 0) {
                    for (TBUserCloudDeviceInfo tbUserCloudDeviceInfo : list) {
                        if (tbUserCloudDeviceInfo.getMAC().equals(deviceMac)) {
                            if (tbUserCloudDeviceInfo.getLatestVersion()
                                    .equals(firmwareVersion)) {
                                return false;
                            } else {
                                return true;
                            }
                        }
                    }
                    return false;
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (onHttpRequestCompleteListener != null) {
                    onHttpRequestCompleteListener.onComplete(result);
                }
            }
        }.executeOnExecutor(taskCache);

    }

    /**
     * 开始升级(异步, 慎用!!!)
     *
     * @param ihealthId
     * @param deviceMac
     * @param onHttpRequestCompleteListener
     */
    public void startUpgrade(final String ihealthId, final String deviceMac,
                             final OnHttpRequestCompleteListener<Boolean> onHttpRequestCompleteListener) {
        new AsyncTask<Void, Boolean, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... arg0) {
                int responseCode = -1;
                UserCloudDeviceInfoDao dao = new UserCloudDeviceInfoDao();
                // Upgrading needs the locally stored cloud-device record for this user/MAC.
                // Without one the task reports false and sends no request.
                TBUserCloudDeviceInfo tb = dao.selectByUserNameAndMac(ihealthId, deviceMac);
                if (tb == null) {
                    return false;
                }
                List<TBUserCloudDeviceInfo> list = new ArrayList<TBUserCloudDeviceInfo>();
                list.add(tb);
                CommCloudDevice commCloudDevice = new CommCloudDevice(getContext());
                try {
                    responseCode = commCloudDevice.startUpgrade(ihealthId,
                            SpCloudUtil.getAccessToken(ihealthId), list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // true only means the start-upgrade request returned 100. A thrown exception
                // leaves -1 and reports false.
                if (responseCode != 100) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (onHttpRequestCompleteListener != null) {
                    onHttpRequestCompleteListener.onComplete(result);
                }
            }
        }.executeOnExecutor(taskCache);

    }

    public OnDeviceWifiChangedListener getOnDeviceWifiChangedListener() {
        return onDeviceWifiChangedListener;
    }

    private void setOnDeviceWifiChangedListener(OnDeviceWifiChangedListener onDeviceWifiChangedListener) {
        this.onDeviceWifiChangedListener = onDeviceWifiChangedListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts running tasks and discards queued ones. After this the pool
        // rejects new tasks, so the async methods must not be called once the controller is
        // destroyed.
        taskCache.shutdown();
        taskCache.shutdownNow();
    }

    @Override
    public boolean isDeviceConnected(String mac) {
        // HS6始终视为已连接
        return true;
    }
}
