/*
 * Routes blood-pressure device events from the event-bus base controller to a listener. Device
 * notifications are dispatched by action string to handlers for offline record counts, offline
 * record batches, transfer-end markers, error codes and battery readings. Connection changes
 * update per-type maps of device controls keyed by MAC. Offline batches are parsed and written to
 * the database on a background task before the listener receives them. Continuous-transfer devices
 * ("Push", "KD-723", "KD-926") are tracked through one MAC and a static flag, and their records
 * are buffered, then stored by tasks on a single-thread executor.
 */
package com.ellelor.test.bp.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.bus.BusManager;
import com.ellelor.communication.control.Bp3lControl;
import com.ellelor.communication.control.Bp3mControl;
import com.ellelor.communication.control.Bp550BTControl;
import com.ellelor.communication.control.Bp5Control;
import com.ellelor.communication.control.Bp5sControl;
import com.ellelor.communication.control.Bp7Control;
import com.ellelor.communication.control.Bp7sControl;
import com.ellelor.communication.control.Bp926Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.bp.BP7MeasureDegreeActivity;
import com.ellelor.test.bp.BPMeasureActivity;
import com.ellelor.test.bp.BpMainFragment;
import com.ellelor.test.bp.bean.BpOfflineData;
import com.ellelor.test.bp.bean.BpOnDeviceNotifyHandleHistoricalDataBean;
import com.ellelor.test.bp.bean.bp_device_check_exist_bean.BpDeviceCheckExistBaseBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.Bp3lDeviceConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.Bp3mDeviceConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.Bp550btDeviceConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.Bp5DeviceConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.Bp5sDeviceConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.Bp7DeviceConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.Bp7sDeviceConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.BpBaseConnectStatusBean;
import com.ellelor.test.bp.bean.bp_device_connect_status_bean.ConnectedBpDeviceBean;
import com.ellelor.test.bp.callback.BpDeviceListener;
import com.ellelor.test.bp.callback.BpGuideListener;
import com.ellelor.test.bp.factory.CheckBpDeviceIsExistOrNotFactoryImpl;
import com.ellelor.test.bp.factory.HandleDeviceConnectFactoryImpl;
import com.ellelor.utils.BPDataBaseUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.utils.WeakAsyncTask;

import prireVel.V2.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kept as one process-wide instance through getInstance; the context given to the first call is
 * the one every later call uses until onDestroy clears the instance.
 */
public class BpConnectController extends BaseEventBusController {

    public static final String TAG = BpConnectController.class.getSimpleName();

    /**
     * Event posted on the default EventBus after a continuous-transfer store task that was queued
     * with refresh requested.
     */
    public static final String REFRESH_BPONLINE_LIST = "refresh_bponline_list" ;

    /**
     * Set when a continuous-transfer device connects and cleared by its transfer-end notification
     * or its disconnect; the transfer-end branch in onDeviceNotify acts only while it is true.
     */
    public static boolean isConnectContinueBp = false;
    /**
     * Volatile so the double-checked locking in getInstance never sees a partly built instance.
     */
    private static volatile BpConnectController instance = null;

    private Context context;


    private String macForContinue = ""; // 连续传输时的Mac地址，有且只有一个

    /**
     * Every callback is null-checked, so events that arrive while no listener is set are dropped
     * rather than queued.
     */
    private BpDeviceListener bpDeviceListener;
    private BpGuideListener bpGuideListener;

    /**
     * The same list object is refilled by each getBpConnected call; being copy-on-write, a caller
     * iterating it during a rebuild sees a consistent snapshot.
     */
    private List<DeviceConnectModel> list = new CopyOnWriteArrayList<>();

    /**
     * One map per device family, keyed by MAC, holding the control used to request offline data;
     * handleConnectLogicByDifferentDeviceType replaces each map with the one its handler returns.
     */
    private Map<String, Bp3mControl> bp3mMaps = new ConcurrentHashMap<>();
    private Map<String, Bp3lControl> bp3lMaps = new ConcurrentHashMap<>();
    private Map<String, Bp5Control> bp5Maps = new ConcurrentHashMap<>();
    private Map<String, Bp7Control> bp7Maps = new ConcurrentHashMap<>();
    private Map<String, Bp550BTControl> bp550btMaps = new ConcurrentHashMap<>();
    private Map<String, Bp7sControl> bp7sMaps = new ConcurrentHashMap<>();
    private Map<String, Bp5sControl> bp5sMaps = new ConcurrentHashMap<>();

    /**
     * Cast from the constructor's context and handed to every background task this controller
     * starts.
     */
    private Activity activity;
    /**
     * Records buffered during a continuous transfer. It is cleared on disconnect, and the records
     * handled by each store task are removed after it.
     */
    private List<BpOfflineData> kdContinueData = new ArrayList<>();
    // A KD-926 record arrived since the device connected; those records are stored and leave the
    // buffer one by one.
    private boolean kd926Received = false;
    /**
     * True from getHistoryDataKD926 until the KD-926 transfer-end notification is accepted; read
     * through isSyncingKD926.
     */
    private boolean mIsSyncingKD926 = false;
    private boolean isTriple = false;
    /**
     * Static and single-threaded, so continuous-transfer store tasks run one at a time in the
     * order queued, even across controller instances.
     */
    private static final ExecutorService KD_CONTINUE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Creates the instance under a class lock on first use. When an instance exists but is no
     * longer registered on the default EventBus, it calls the inherited init() on it instead of
     * building a new one, and the context argument is then ignored.
     */
    public static BpConnectController getInstance(Context context) {
        if (instance == null) {
            synchronized (BpConnectController.class) {
                if (instance == null) {
                    instance = new BpConnectController(context);
                }
            }
        } else if (!EventBus.getDefault().isRegistered(instance)) {
            instance.init();
        }

        return instance;
    }

    /**
     * The context must be an Activity, otherwise the cast below throws ClassCastException.
     */
    private BpConnectController(Context context) {
        super(context);

        this.context = context ;
        activity = (Activity) context ;
    }

    public void setBpDeviceListener(BpDeviceListener bpDeviceListener) {

        this.bpDeviceListener = bpDeviceListener;
    }

    public void setBpGuideListener(BpGuideListener bpGuideListener) {

        this.bpGuideListener = bpGuideListener;
    }

    // 获取连接的血压设备
    public List<DeviceConnectModel> getBpConnected() {

        // Empties the shared list before refilling it, so a list returned by an earlier call
        // changes as well, since the same object is returned.
        if (list != null) {
            list.clear();
        } else {

            list = new CopyOnWriteArrayList<>();
        }
        packageConnectDevice();

        return list;
    }


    /**
     * 返回已连接的血压设备
     */
    private void packageConnectDevice() {

        // Appends one entry per connected MAC, family by family in a fixed order (BP3M, BP3L, BP5,
        // BP7, BP7S, KN-550BT, BP5S), each with status 1; a null or empty MAC list from the
        // manager adds nothing.
        List<String> bp3mMacs = iHealthDevicesManager.getInstance().getBp3mDevices();
        if (bp3mMacs != null && bp3mMacs.size() > 0) {

            for (int i = 0; i < bp3mMacs.size(); i++) {

                list.add(new DeviceConnectModel(bp3mMacs.get(i), "BP3M", 1));
            }
        }

        List<String> bp3lMacs = iHealthDevicesManager.getInstance().getBp3lDevices();
        if (bp3lMacs != null && bp3lMacs.size() > 0) {

            for (int i = 0; i < bp3lMacs.size(); i++) {

                list.add(new DeviceConnectModel(bp3lMacs.get(i), "BP3L", 1));
            }
        }

        List<String> bp5Macs = iHealthDevicesManager.getInstance().getBp5Devices();
        if (bp5Macs != null && bp5Macs.size() > 0) {

            for (int i = 0; i < bp5Macs.size(); i++) {

                list.add(new DeviceConnectModel(bp5Macs.get(i), "BP5", 1));
            }
        }

        List<String> bp7Macs = iHealthDevicesManager.getInstance().getBp7Devices();
        if (bp7Macs != null && bp7Macs.size() > 0) {

            for (int i = 0; i < bp7Macs.size(); i++) {

                list.add(new DeviceConnectModel(bp7Macs.get(i), "BP7", 1));
            }
        }

        List<String> bp7sMacs = iHealthDevicesManager.getInstance().getBp7sDevices();
        if (bp7sMacs != null && bp7sMacs.size() > 0) {

            for (int i = 0; i < bp7sMacs.size(); i++) {

                list.add(new DeviceConnectModel(bp7sMacs.get(i), "BP7S", 1));
            }
        }

        List<String> bp550BTMacs = iHealthDevicesManager.getInstance().getBp550BTDevices();
        if (bp550BTMacs != null && bp550BTMacs.size() > 0) {

            for (int i = 0; i < bp550BTMacs.size(); i++) {

                list.add(new DeviceConnectModel(bp550BTMacs.get(i), "KN-550BT", 1));
            }
        }


        List<String> bp5sMacs = iHealthDevicesManager.getInstance().getBp5sDevices();
        if(bp5sMacs!=null && bp5sMacs.size()>0){
            for(int i=0;i<bp5sMacs.size();i++){
                list.add( new DeviceConnectModel(bp5sMacs.get(i), "BP5S", 1));
            }
        }


    }


    /**
     * 处理 DeviceNotify 消息
     */
    @Override
    public void onDeviceNotify(DeviceNotify deviceNotify) {

        // Notifications without a MAC or device type are ignored, and every branch below relies on
        // both being non-null.
        if (deviceNotify == null) {
            return;
        }

        String mac = deviceNotify.getMac();
        String type = deviceNotify.getDeviceType();
        String action = deviceNotify.getAction();
        String msg = deviceNotify.getMessage();

        if (mac == null || type == null) return;
        Log.i(TAG, "onDeviceNotify ---> motify: " + deviceNotify.getAction());

        // Transfer-end markers are handled here only for continuous-transfer types whose MAC
        // matches the tracked one; all other history actions go to handleHistoricalData.
        if (isActionHistoricalDataBp(action, "historicaldata_bp", "action_history_data", "action_historical_over")) {
            if (action.equals("action_historical_over")) {
                if (type.equals("Push") || type.equals("KD-723") || type.equals("KD-926")) {
                    // A marker from another MAC, or one arriving after the flag was already
                    // cleared, is ignored, so the listener hears about each transfer end once.
                    if (mac.equals(macForContinue)&& isConnectContinueBp) {

                        isConnectContinueBp = false;
                        if (bpDeviceListener != null) {

                            // Whether the transfer produced anything is decided by the buffered
                            // records and, for a KD-926, by the records already stored.
                            if (kdContinueData.size() == 0 && !kd926Received) {

                                bpDeviceListener.onHistoryNoneData(mac, type);
                            }
                            // Example: a KD-926 whose records were all stored and removed from the
                            // buffer has an empty buffer but kd926Received set, so neither data
                            // callback fires and only the disconnect is reported.
                            if (kdContinueData.size() > 0) {

                                bpDeviceListener.onContinueHistoryData(mac, type);
                            }

                            if (type.equals("KD-926")) {
                                mIsSyncingKD926 = false;
                            }

                            // Once a marker is accepted and a listener is set, the disconnect
                            // callback follows whichever data callback ran.
                            bpDeviceListener.onContinueBPDeviceDisconnected();
                        }
                    }
                }

            } else {

                handleHistoricalData(mac, type, msg, action);
            }
        } else if (isActionHistoricalNumBp(action)) {
            handleHistoricalNum(mac, type, msg);
        } else if (action.equals("get_historical_over_bp") || "get_historical_over_bp".equals(action)) {

            // A null list is passed here, so the listener must accept a null history.
            invokeOnHistoryData(mac, type, null);
        } else if (action.equals("error_bp")) {
            handleBp5sErrorCodeLogic(msg);
        }else if (action.equals("battery_bp")){
            onGetBatteryInfo(mac,type,msg);
        } else if (action.equals("action_communication_timeout")) {


            if (bpDeviceListener != null) {
                bpDeviceListener.onError(33);
            }
            return;
        }


    }

    private void handleBp5sErrorCodeLogic(String msg) {
        // Forwards whatever code getErrorCode extracts, including 0 when none could be read.
        int bp5sErrorCode = getErrorCode(msg);
        if (bpDeviceListener != null) {
            bpDeviceListener.onError(bp5sErrorCode);
        }
    }

    /**
     * Reports battery level and status for BP5S only; other types, a message without a "battery"
     * key or unparseable JSON report 0 and 0. An empty message returns with no callback. If
     * "battery" is present but "batteryStatus" is missing, the exception comes after the level was
     * read, so the level is reported with status 0.
     */
    private void onGetBatteryInfo(String bpMac,String bpDeviceType,String message){

        int battery = 0;
        int batteryStatus = 0;

        if (TextUtils.isEmpty(message)){
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(message);
            if ("BP5S".equals(bpDeviceType)&&jsonObject.has("battery")){

                battery = jsonObject.getInt("battery");
                batteryStatus = jsonObject.getInt("batteryStatus");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 返回电量信息
        if (bpDeviceListener != null) {
            bpDeviceListener.onGetBatteryInfo(bpMac,bpDeviceType,battery, batteryStatus);
        }

    }

    /**
     * Returns the integer under "error", or 0 when the message is empty, has no such key or is not
     * valid JSON.
     */
    private int getErrorCode(String msg) {

        int bp5sErrorCode = 0;
        try {
            if(!TextUtils.isEmpty(msg)) {
                JSONObject obj = new JSONObject(msg);
                int error = 0 ;
                if(obj.has("error")){
                    error = obj.getInt("error");
                    bp5sErrorCode = error ;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bp5sErrorCode;
    }

    /**
     * Matches the action against the three names passed by the caller; action must be non-null
     * here.
     */
    private boolean isActionHistoricalDataBp(String action, String actionHistoricalData,
                                             String actionHistoricalDataBp,
                                             String actionHistoricalOverBp) {

        return action.equals(actionHistoricalData) || action.equals(actionHistoricalDataBp) || action
                .equals(actionHistoricalOverBp);
    }

    private boolean isActionHistoricalNumBp(String action) {

        return action.equals("offlinenum");
    }


    /**
     * 处理历史条数
     */

    private void handleHistoricalNum(String mac, String type, String msg) {

        // A message without an integer "offlinenum" throws, is logged and produces no callback.
        try {
            JSONObject obj = new JSONObject(msg);
            int offlinenum = obj.getInt("offlinenum");

            // BP5, BP7 and BP5S always go on to request records; KN-550BT and BP7S do so only
            // after the sync-button preference was set. Any other type is ignored.
            if (type.equals("BP5") || type.equals("BP7") || type.equals("BP5S")) {

                getOfflineData(mac, type, offlinenum);
            } else if (type.equals("KN-550BT") || type.equals("BP7S")) {
                if (PreferencesUtils.getInstance().getPreferenceBoolean("is_click_sync_button", false)) {
                    getOfflineData(mac, type, offlinenum);
                } else {
                    // BP7S 历史数据为0的情况
                    if (type.equals("BP7S")) {
                        // Without that preference a BP7S with nothing stored still reports empty
                        // history, while a KN-550BT reports nothing.
                        if (offlinenum <= 0) {
                            invokeOnHistoryNoneData(mac, type);
                        }
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 请求历史数据
    private void getOfflineData(String mac, String type, int offlinenum) {

        // Fetching needs a positive count and the "isCheckConnectedDeviceNum" preference false.
        // With the preference true and a positive count, nothing is fetched or reported; a count
        // of zero or less reports empty history either way.
        if (!PreferencesUtils.getInstance().getPreferenceBoolean("isCheckConnectedDeviceNum", false) && offlinenum > 0) {
            if (type.equals("BP5")) {

                // Only the control whose key equals the notifying MAC is asked; if none matches,
                // no request is made. Types without a branch here, such as BP3M, get no request.
                for (Map.Entry<String, Bp5Control> stringBp5ControlEntry : bp5Maps.entrySet()) {

                    String tempMac = stringBp5ControlEntry.getKey();
                    Bp5Control bp5Control = stringBp5ControlEntry.getValue();
                    if (mac.equals(tempMac)) {
                        bp5Control.getOfflineData();
                        break;
                    }
                }
            } else if (type.equals("BP7")) {

                for (Map.Entry<String, Bp7Control> stringBp7ControlEntry : bp7Maps.entrySet()) {

                    String tempMac = stringBp7ControlEntry.getKey();
                    Bp7Control bp7Control = stringBp7ControlEntry.getValue();
                    if (mac.equals(tempMac)) {
                        bp7Control.getOfflineData();
                        break;
                    }
                }
            } else if (type.equals("KN-550BT")) {

                for (Map.Entry<String, Bp550BTControl> stringBp550BTControlEntry : bp550btMaps.entrySet()) {

                    String tempMac = stringBp550BTControlEntry.getKey();
                    Bp550BTControl bp550BTControl = stringBp550BTControlEntry.getValue();

                    if (mac.equals(tempMac)) {
                        bp550BTControl.getOfflineData();
                        break;
                    }
                }
            } else if (type.equals("BP7S")) {
                for(Map.Entry<String,Bp7sControl> stringBp7sControlEntry : bp7sMaps.entrySet()){
                    String tempMac = stringBp7sControlEntry.getKey();
                    Bp7sControl bp7sControl = stringBp7sControlEntry.getValue();
                    if(mac.equals(tempMac)){
                        bp7sControl.getOfflineData();
                        break;
                    }
                }

            } else if (type.equals("BP5S")) {
                handleBp5sOfflineNum(mac, offlinenum);
            }
        } else if (offlinenum <= 0) {

            // 处理历史为0的情况
            invokeOnHistoryNoneData(mac, type);
        }

        // Always cleared afterwards, so a true preference suppresses a single fetch only.
        PreferencesUtils.getInstance().savePreferenceBoolean("isCheckConnectedDeviceNum", false);
    }


    // 处理BP5S 历史条数
    private void handleBp5sOfflineNum(String deviceMac, int offLineNum) {
        // For the matching MAC, the per-MAC offline controller is given the expected count, the
        // device is asked for its records, the sync timer starts and then the sync listener is
        // set; a non-matching MAC does nothing.
        for(Map.Entry<String,Bp5sControl> stringBp5sControlEntry : bp5sMaps.entrySet()){
            String tempMac = stringBp5sControlEntry.getKey() ;
            Bp5sControl bp5sControl = stringBp5sControlEntry.getValue();
            if(deviceMac.equals(tempMac)){
                ControllerBp5sOffline.getInstance(deviceMac).setOfflineNum(offLineNum);
                bp5sControl.getOfflineData();
                ControllerBp5sOffline.getInstance(deviceMac).startSyncCountDownTimer();
                ControllerBp5sOffline.getInstance(deviceMac).setBp5sSyncListener((syncMac, dataSize)->{
                    // The callback is tied to this MAC and ignores reports for others; a positive
                    // size delivers the controller's accumulated list, otherwise empty history is
                    // reported.
                    if(deviceMac.equals(syncMac)) {
                        if (dataSize > 0) {
                            List<BpOfflineData> bpOfflineDatas =  ControllerBp5sOffline.getInstance(syncMac).getOfflineDataList();
                            dataTransferOverThenHandleUi(syncMac, "BP5S", bpOfflineDatas, "historicaldata_bp");
                        } else {
                            invokeOnHistoryNoneData(syncMac, "BP5S");
                        }
                    }
                });
                break;
            }
        }
    }


    private void invokeOnHistoryNoneData(String mac, String type) {
        if (bpDeviceListener != null) {
            bpDeviceListener.onHistoryNoneData(mac, type);
        }
    }

    /**
     * 处理离家线数据，先处理成需要的格式，再保存进数据库
     */
    private void handleHistoricalData(String mac, String type, String msg, String action) {
        // A "data" array is parsed and stored on a background task; a "history_data" object is one
        // continuous-transfer record handled at once on this thread. A message with neither key
        // does nothing. Invalid JSON, or a missing field in a continuous record, reports error 33
        // to the listener.
        try {
            JSONObject obj = new JSONObject(msg);

            if (obj.has("data")) {
                List<BpOfflineData> history = new ArrayList<>();
                JSONArray jsonArray = null;
                if (obj.has("data")) {
                    jsonArray = obj.getJSONArray("data");
                }
                executeHandleDataAsyncTask(mac, type, action, jsonArray, history);

            } else if (obj.has("history_data")) {

                JSONObject jsonObject = obj.getJSONObject("history_data");
                packageContinueData(mac, type, jsonObject);
            }
        } catch (JSONException e) {

            if (bpDeviceListener != null) {
                bpDeviceListener.onError(33);
            }
            e.printStackTrace();
        }
    }

    /**
     * Parses one batch of offline records, stores it and then hands it to the listener; all inputs
     * travel in the bean set before execute.
     */
    private class HandleHistoricalDataAsyncTask extends WeakAsyncTask<Void, Void, Void, Activity> {


        private BpOnDeviceNotifyHandleHistoricalDataBean bean;

        public void setData(BpOnDeviceNotifyHandleHistoricalDataBean bean) {
            this.bean = bean;
        }

        public HandleHistoricalDataAsyncTask(Activity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecute(Activity mContext) {
        }

        @Override
        protected Void doInBackground(Activity mContext, Void... params) {
            try {
                if (bean != null) {
                    // Order matters: records are parsed first, then for BP5S added to the per-MAC
                    // accumulator, then written. If a record lacks a required field, parsing
                    // stops, the records read so far stay in history, and neither the accumulation
                    // nor the write happens.
                    packageData(bean.type, bean.jsonArray, bean.history);
                    addOfflineDatas();
                    saveDataToDataBase(bean.mac, bean.type, bean.history);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        private void addOfflineDatas() {

            if ("BP5S".equals(bean.type)) {
                ControllerBp5sOffline.getInstance(bean.mac).addBpOfflineDatas(bean.history);

            }
        }

        @Override
        protected void onPostExecute(Activity mContext, Void temp) {
            // Non-BP5S batches are delivered as parsed, even when parsing stopped early; BP5S
            // batches are delivered only through handleBp5sOfflineResult.
            if ("BP5S".equals(bean.type)) {
                handleBp5sOfflineResult();
            } else {
                if (null!=bean) {
                    dataTransferOverThenHandleUi(bean.mac, bean.type, bean.history, bean.action);
                }
            }
        }

        // 处理BP5S 离线测量条数后的逻辑
        private void handleBp5sOfflineResult() {
            // Nothing is delivered until the per-MAC controller reports that all records arrived.
            // Then the timer stops, the whole accumulated list replaces this batch, the controller
            // is reset and the device control's memory data is deleted, in that order.
            if (ControllerBp5sOffline.getInstance(bean.mac).isGetAllOfflineBPDatasSuccess()) {
                ControllerBp5sOffline.getInstance(bean.mac).stopSyncCountDownTimer();
                List<BpOfflineData> bpOfflineDatas = ControllerBp5sOffline.getInstance(bean.mac).getOfflineDataList();
                bean.history = bpOfflineDatas;
                dataTransferOverThenHandleUi(bean.mac, bean.type, bean.history, bean.action);

                ControllerBp5sOffline.getInstance(bean.mac).resetController(bean.mac);
                if(null!=bp5sMaps.get(bean.mac))
                    bp5sMaps.get(bean.mac).deleteMemoryData();


            }
        }
    }


    /**
     * Packs the arguments into one bean so the task reads all its inputs from it; history starts
     * empty and is filled in the background.
     */
    private void executeHandleDataAsyncTask(String mac, String type, String action,
                                            JSONArray jsonArray, List<BpOfflineData> history) {

        Log.i(TAG, "executeHandleDataAsyncTask -> ");
        HandleHistoricalDataAsyncTask handle = new HandleHistoricalDataAsyncTask(activity);

        BpOnDeviceNotifyHandleHistoricalDataBean dataBean = new BpOnDeviceNotifyHandleHistoricalDataBean();
        dataBean.mac = mac;
        dataBean.type = type;
        dataBean.jsonArray = jsonArray;
        dataBean.history = history;
        dataBean.action = action;

        handle.setData(dataBean);
        handle.execute();

    }

    /**
     * Each task copies the buffer when queued and runs on the single-thread executor. Tasks queued
     * for successive records therefore see growing snapshots and run strictly one after another.
     * refreshData decides whether the refresh event is posted afterwards.
     */
    public void executeKDContinueHistoryData(String mac, String type, boolean refreshData) {

        HandleKDContinueHistoryDataTask task = new HandleKDContinueHistoryDataTask(activity);

        task.setInfo(mac, type, refreshData);
        task.executeOnExecutor(KD_CONTINUE_EXECUTOR);
    }


    // 下载历史数据结束
    private void dataTransferOverThenHandleUi(String mac, String type, List<BpOfflineData> history, String action) {

        // A finished BP7S download clears the two no-data dialog flags before the listener is
        // called.
        if (type.equalsIgnoreCase("BP7S")) {
            AppsDeviceParameters.isShowBp7sNoDataHintDialog = false;
            AppsDeviceParameters.isExecutedShowBp7sNoDataDialog = false;
        }
        invokeOnHistoryData(mac, type, history);
    }

    private void invokeOnHistoryData(String mac, String type, List<BpOfflineData> history) {
        if (bpDeviceListener != null) {
            bpDeviceListener.onHistoryData(history, mac, type);
        }
    }

    // 将离线数据存入数据库
    private void saveDataToDataBase(String mac, String type, List<BpOfflineData> history) {

        // BP7S records go through the offline-to-online conversion; every other type is saved as
        // offline data.
        if (type.equals("BP7S")) {
            BPDataBaseUtils.getDefault().makeOfflineDataToOnlineData(history, mac, type);
        } else {
            BPDataBaseUtils.getDefault().makeOfflineData(history, mac, type);
        }

    }

    /**
     * Keys read from each record of an offline "data" array by packageData; which heart-rate and
     * flag keys apply depends on the device type.
     */
    private static final String HIGHPRESSURE = "sys";
    private static final String LOWPRESSURE = "dia";
    private static final String HEARTRATE = "heartRate";
    private static final String SDHEARTRATE = "heartbeat";
    private static final String WAVEHEARTRATE = "wave";
    private static final String TIME = "time";
    private static final String ARRHYTHMIA = "arrhythmia";
    private static final String HSD_FLAG = "hsd";
    private static final String BP5S_HSD_FLAG= "flag_have_ihb";



    /**
     * 将从设备端返回的数据解析封装成需要的数据给应用层
     * data	value	血压、 脉率、 不齐脉搏、 高血压危象、 时间、 体动标记
     *
     * @param deviceType
     * @param jsonArray
     * @param history
     * @throws JSONException
     */
    private void packageData(String deviceType, JSONArray jsonArray,List<BpOfflineData> history) throws JSONException {

        // Every record needs "time", "sys", "dia" and "dataID"; a missing one throws and ends the
        // loop with earlier records already added.
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject obj = jsonArray.getJSONObject(i);
            String timeStr = obj.getString(TIME);
            int hpInt = obj.getInt(HIGHPRESSURE);
            int lpInt = obj.getInt(LOWPRESSURE);
            String dataID = obj.getString("dataID");
            int heartRate = 0;
            boolean arrhyInt = false;
            boolean hsdInt = false;
            int bodyMovementInt = 0;
            // The type is compared case-insensitively. "550bt" reads heart rate from "wave", and
            // an empty type leaves heart rate 0 and flags false. "KN-550BT" does not equal
            // "550bt", so it takes its own branch below.
            if (!TextUtils.isEmpty(deviceType) && !deviceType.equalsIgnoreCase("550bt")) {
                if ("BP7S".equalsIgnoreCase(deviceType)) {
                    heartRate = obj.getInt(HEARTRATE);
                    arrhyInt = obj.getBoolean(ARRHYTHMIA);
                    hsdInt = obj.getBoolean(HSD_FLAG);
                } else if ("BP5S".equalsIgnoreCase(deviceType)) {
                    heartRate = obj.getInt(SDHEARTRATE);
                    arrhyInt = obj.getBoolean(BP5S_HSD_FLAG);
                    if(obj.has("body_movement")) {
                        boolean isMove = obj.getBoolean("body_movement");
                        bodyMovementInt = isMove ? 1 : 0;
                    }

                } else if ("KN-550BT".equalsIgnoreCase(deviceType)) {
                    heartRate = obj.getInt(HEARTRATE);
                    arrhyInt = obj.getBoolean(ARRHYTHMIA);
                    if(obj.has("body_movement")) {
                        boolean isMove = obj.getBoolean("body_movement");
                        bodyMovementInt = isMove ? 1 : 0;
                    }
                }else {
                    heartRate = obj.getInt(HEARTRATE);
                    arrhyInt = obj.getBoolean(ARRHYTHMIA);
                    hsdInt = obj.getBoolean(HSD_FLAG);
                }

            }else {
                if (!TextUtils.isEmpty(deviceType) && deviceType.equalsIgnoreCase("550bt")) {
                    heartRate = obj.getInt(WAVEHEARTRATE);
                }
            }


            BpOfflineData bpHistory = new BpOfflineData();
            bpHistory.setDate(timeStr);
            bpHistory.setHighpressure(hpInt);
            bpHistory.setLowpressure(lpInt);
            bpHistory.setHeartrate(heartRate);
            // Boolean flags are stored as 1 or 0.
            bpHistory.setArrhythmia(arrhyInt ? 1 : 0);
            bpHistory.setHsd(hsdInt ? 1 : 0);
            bpHistory.setBodyMovement(bodyMovementInt);
            bpHistory.setDataId(dataID);
            history.add(bpHistory);
        }
    }

    /**
     * 解析连续传输数据
     * history_data 1	object
     * Data返回值是一个JSONObject，其中包含如下字段：
     * bp_sys 高压
     * bp_dia 低压
     * bp_pulse_rate 脉搏
     * bp_irregular 心律不齐
     * bp_timestamp 时间戳
     * bp_hsd_flag 高血压危象标记
     */

    private void packageContinueData(String mac, String type, JSONObject jsonObject) throws JSONException {

        Log.i(TAG, "packageContinueData -> ");

        // The timestamp is parsed with this pattern in the default time zone; text that fails to
        // parse drops the record with only a stack trace and no error callback.
        SimpleDateFormat BpDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The cutoff is one day ahead of Method.getTS() and is compared with the record time in
        // seconds. With getTS() at T, a record at T+86399 is kept and one at T+86400 is dropped.
        long today_time_ts = Method.getTS() + 24 * 60 * 60;

        // Each of these fields is required; a missing one throws to handleHistoricalData, which
        // reports error 33.
        String timeStr = jsonObject.getString("bp_timestamp");
        int hpInt = jsonObject.getInt("bp_sys");
        int lpInt = jsonObject.getInt("bp_dia");
        int heartRate = jsonObject.getInt("bp_pulse_rate");
        int arrhyInt = jsonObject.getInt("bp_irregular");
        int hsdInt = jsonObject.getInt("bp_hsd_flag");

        String dataID = "";
        if (jsonObject.has("dataID")) {
            dataID = jsonObject.getString("dataID");
        }

        try {
            // 滤掉未来时间
            long time_ts_date = BpDateFormat.parse(timeStr).getTime() / 1000;
            if (time_ts_date < today_time_ts) {
                BpOfflineData bpHistory = new BpOfflineData();
                bpHistory.setDate(timeStr);
                bpHistory.setHighpressure(hpInt);
                bpHistory.setLowpressure(lpInt);
                bpHistory.setHeartrate(heartRate);
                bpHistory.setArrhythmia(arrhyInt);
                bpHistory.setHsd(hsdInt);
                bpHistory.setDataId(dataID);

                kdContinueData.add(bpHistory);
                // A KD-926 record is stored right away with a refresh, and the flag keeps a record
                // of the arrival after the buffer empties. Records of other continuous types stay
                // buffered until executeKDContinueHistoryData is called.
                if ("KD-926".equals(type)) {
                    kd926Received = true;
                    executeKDContinueHistoryData(mac, type, true);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel) {

        if (deviceConnectModel == null) {
            return;
        }

        // Status 1 is treated as connected and 2 as disconnected in the branches below; an empty
        // MAC or type is ignored.
        int status = deviceConnectModel.status;
        String type = deviceConnectModel.deviceType;
        String mac = deviceConnectModel.mac;

        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(type)) return;

        // connection
        if ((type.equals("Push") || type.equals("KD-723")) && status == 1) {

            // Only one continuous device is tracked: connecting another one overwrites the MAC,
            // and later markers from the earlier device are ignored.
            isConnectContinueBp = true;
            macForContinue = mac;
            if (bpDeviceListener != null) {
                bpDeviceListener.onContinueBPDeviceConnected(mac, type);
            }
        }

        if (type.equals("KD-926") && status == 1) {

            // Cleared on connect so the transfer-end check counts only records from this session.
            kd926Received = false;
            isConnectContinueBp = true;
            macForContinue = mac;
            if (bpDeviceListener != null) {
                bpDeviceListener.onContinueBPDeviceConnected(mac, type);
            }
        }

        // disconnection
        if ((type.equals("Push") || type.equals("KD-723"))
                && mac.equals(macForContinue)) {

            // Only Push and KD-723 disconnects reset continuous state and empty the buffer here; a
            // KD-926 disconnect leaves both as they are.
            if (status == 2) {

                isConnectContinueBp = false;
                macForContinue = "";
                clearKD723Cache();

                if (bpDeviceListener != null) {
                    bpDeviceListener.onContinueBPDeviceDisconnected();
                }
            }

        }

        // Runs for every type, continuous ones included; a type the factory has no handler for
        // ends there.
        handleConnectLogicByDifferentDeviceType(status, type, mac);
    }



    /**
     * Empties the whole buffer, KD-926 records included, not only KD-723 ones.
     */
    public void clearKD723Cache() {
        kdContinueData.clear();
    }

    public boolean isSyncingKD926() {

        return mIsSyncingKD926;
    }

    /**
     * Uses only the first KD-926 reported by the manager: sets its clock, selects user i, marks
     * syncing and requests its records. With no KD-926 connected nothing happens and the flag is
     * unchanged.
     */
    public void getHistoryDataKD926(int i) {

        List<String> bp926MacList = iHealthDevicesManager.getInstance().getBp926Devices();
        if (bp926MacList != null && bp926MacList.size() > 0) {

            String mac = bp926MacList.get(0);
            Bp926Control control = iHealthDevicesManager.getInstance().getBp926Control(mac);
            control.setTime();
            control.commandSetUser(i);
            mIsSyncingKD926 = true;
            control.getData();
        }
    }


    /**
     * Stores a snapshot of the continuous-transfer buffer, skipping records already in the
     * database or dated past the cutoff, then updates shared UI state on completion.
     */
    private class HandleKDContinueHistoryDataTask extends WeakAsyncTask<Void, Void, List<BpOfflineData>, Activity> {
        private String mac = "";
        private String type = "";
        boolean needRefresh = false;

        List<BpOfflineData> list = new ArrayList<>();
        List<BpOfflineData> pending = new ArrayList<>();

        public HandleKDContinueHistoryDataTask(Activity mContext) {
            super(mContext);
        }

        public void setInfo(String mac, String type, boolean needRefresh) {
            this.mac = mac;
            this.type = type;
            this.needRefresh = needRefresh;
            // Copied when queued, not when run, so records buffered later belong to the next task
            // and onPostExecute removes only these.
            this.pending = new ArrayList<>(kdContinueData);
        }

        @Override
        protected void onPreExecute(Activity mContext) {
        }

        @Override
        protected List<BpOfflineData> doInBackground(Activity mContext, Void... params) {
            SimpleDateFormat BpDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long today_time_ts = Method.getTS() + 24 * 60 * 60;

            try {

                for (int i = 0; i < pending.size(); i++) {

                    BpOfflineData data = pending.get(i);
                    long time_ts_date = BpDateFormat.parse(data.getDate()).getTime() / 1000;

                    // 按 dataId 去重，并滤掉未来时间
                    String dataId = mac + data.getHighpressure() + data.getLowpressure() + data.getHeartrate() + time_ts_date;
                    // The key joins the MAC and the numbers as text: MAC "AB", 120/80, pulse 70 at
                    // second 1000 gives "AB12080701000". A record is kept only if no stored record
                    // has that key and it is earlier than the cutoff.
                    if (BPDataBaseUtils.getDefault().getBPDataByDataIdAndUser(dataId) == null) {
                        if (time_ts_date < today_time_ts) {
                            list.add(data);
                        }

                    }
                }
                // All kept records are written in one call. Any exception stops the loop and skips
                // the write, but the records collected so far are still returned.
                if (list.size() > 0) {
                    BPDataBaseUtils.getDefault().makeKDContinuefflineDataToOnlineData(list, mac, type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }


        @Override
        protected void onPostExecute(Activity mContext, List<BpOfflineData> list) {

            // The records handled by this task are removed from the buffer after every store task,
            // whether or not anything new was written.
            kdContinueData.removeAll(pending);
            // These steps run after every task: the transfer flag is cleared, the bus scrolls to
            // page 1, and the refresh event is posted only when requested.
            BpMainFragment.isContinueBpTransferData = false;
            BusManager.getDefault().scrollToPage(1);
            if (needRefresh) {
                EventBus.getDefault().post(REFRESH_BPONLINE_LIST);
            }
            // Here list is the result of doInBackground; an empty result reports no new data,
            // always with type "Push" whatever device sent the records.
            if (bpDeviceListener != null && list.size() == 0) {

                bpDeviceListener.onNoNewData(mac, "Push");
            }

        }
    }


    /**
     * Gives the factory the current maps and listeners, lets it pick a handler by type and MAC,
     * and stores the map the handler returns for that family. Status values other than 1 and 2
     * change nothing.
     */
    public void handleConnectLogicByDifferentDeviceType(int status, String type, String mac) {

        ConnectedBpDeviceBean connectedBpDeviceBean = new ConnectedBpDeviceBean();
        connectedBpDeviceBean.bp3lMaps = bp3lMaps;
        connectedBpDeviceBean.bp3mMaps = bp3mMaps;
        connectedBpDeviceBean.bp5Maps = bp5Maps;
        connectedBpDeviceBean.bp5sMaps = bp5sMaps;
        connectedBpDeviceBean.bp7Maps = bp7Maps;
        connectedBpDeviceBean.bp7sMaps = bp7sMaps;
        connectedBpDeviceBean.bp550btMaps = bp550btMaps;
        connectedBpDeviceBean.bpDeviceListener = bpDeviceListener;
        connectedBpDeviceBean.bpGuideListener = bpGuideListener;

        HandleDeviceConnectFactoryImpl factory = new HandleDeviceConnectFactoryImpl(connectedBpDeviceBean);
        BpBaseConnectStatusBean baseHandleConnectObject = factory.makeBaseHandleDeviceConnectObject(type, mac);
        if (baseHandleConnectObject == null) return;

        if (status == 1) {

            //connected
            if (baseHandleConnectObject instanceof Bp5DeviceConnectStatusBean) {

                bp5Maps = baseHandleConnectObject.handleDeviceStatusConnected();
            } else if (baseHandleConnectObject instanceof Bp7DeviceConnectStatusBean) {

                bp7Maps = baseHandleConnectObject.handleDeviceStatusConnected();
            } else if (baseHandleConnectObject instanceof Bp7sDeviceConnectStatusBean) {

                bp7sMaps = baseHandleConnectObject.handleDeviceStatusConnected();
            } else if (baseHandleConnectObject instanceof Bp3mDeviceConnectStatusBean) {
                bp3mMaps = baseHandleConnectObject.handleDeviceStatusConnected();
            } else if (baseHandleConnectObject instanceof Bp3lDeviceConnectStatusBean) {
                bp3lMaps = baseHandleConnectObject.handleDeviceStatusConnected();
            } else if (baseHandleConnectObject instanceof Bp550btDeviceConnectStatusBean) {
                bp550btMaps = baseHandleConnectObject.handleDeviceStatusConnected();
            } else if (baseHandleConnectObject instanceof Bp5sDeviceConnectStatusBean) {

                bp5sMaps = baseHandleConnectObject.handleDeviceStatusConnected();
            }
        } else if (status == 2) {

            //disconnect
            if (baseHandleConnectObject instanceof Bp5DeviceConnectStatusBean) {

                bp5Maps = baseHandleConnectObject.handleDeviceStatusDisconnect();
            } else if (baseHandleConnectObject instanceof Bp7DeviceConnectStatusBean) {

                bp7Maps = baseHandleConnectObject.handleDeviceStatusDisconnect();
            } else if (baseHandleConnectObject instanceof Bp7sDeviceConnectStatusBean) {

                bp7sMaps = baseHandleConnectObject.handleDeviceStatusDisconnect();
            } else if (baseHandleConnectObject instanceof Bp3mDeviceConnectStatusBean) {
                bp3mMaps = baseHandleConnectObject.handleDeviceStatusDisconnect();
            } else if (baseHandleConnectObject instanceof Bp3lDeviceConnectStatusBean) {
                bp3lMaps = baseHandleConnectObject.handleDeviceStatusDisconnect();
            } else if (baseHandleConnectObject instanceof Bp550btDeviceConnectStatusBean) {
                bp550btMaps = baseHandleConnectObject.handleDeviceStatusDisconnect();
            } else if (baseHandleConnectObject instanceof Bp5sDeviceConnectStatusBean) {

                bp5sMaps = baseHandleConnectObject.handleDeviceStatusDisconnect();
            }
        }

    }


    /**
     * BP7 opens its own measure screen with "mac" and "type" extras, and other types open
     * BPMeasureActivity; when the device is absent, a per-type toast appears instead.
     */
    public void jumpToMeasureActivity(String bpMac,String bpDeviceType){

        boolean isBpDeviceExist = isBpDeviceExists(bpMac,bpDeviceType);

        if (!bpDeviceType.equals("BP7")) {
            if (isBpDeviceExist) {

                Intent intent = new Intent(context,BPMeasureActivity.class);
                intent.putExtra(BPMeasureActivity.DEVICE_MAC, bpMac);
                intent.putExtra(BPMeasureActivity.DEVICE_TYPE, bpDeviceType);
                context.startActivity(intent);
            }else {

                // The type is first mapped to an index; a type outside the six listed keeps -1 and
                // no toast is shown.
                int i=-1;
                switch (bpDeviceType){

                    case "BP5":
                        i=0;
                        break;
                    case "BP3M":
                        i=1;
                        break;
                    case "BP3L":
                        i=2;
                        break;
                    case "KN-550BT":
                        i=3;
                        break;
                    case "BP7S":
                        i=4;
                        break;
                    case "BP5S":
                        i=5;
                        break;
                }

                switch (i){

                    case 0:
                        UIUtils.showToastSafe(UIUtils.getString(R.string.bp_menu_noBP5));
                        break;
                    case 1:
                        UIUtils.showToastSafe(UIUtils.getString(R.string.bp_menu_noBP3m));
                        break;
                    case 2:
                        UIUtils.showToastSafe(UIUtils.getString(R.string.bp_menu_noBP3L));
                        break;
                    case 3:
                        UIUtils.showToastSafe(UIUtils.getString(R.string.bp_menu_noTrack));
                        break;
                    case 4:
                        UIUtils.showToastSafe(UIUtils.getString(R.string.bp_menu_noBP7s));
                        break;
                    case 5:
                        UIUtils.showToastSafe(UIUtils.getString(R.string.bp_menu_noBP5s));
                        break;
                }
            }

        }else {


            if (isBpDeviceExist) {
                Intent intent = new Intent(context,BP7MeasureDegreeActivity.class);
                intent.putExtra("mac", bpMac);
                intent.putExtra("type", bpDeviceType);
                context.startActivity(intent);
            }else {
                UIUtils.showToastSafe(UIUtils.getString(R.string.bp_menu_noBP7));
            }
        }

    }


    // 判断血压设备是否存在
    public boolean isBpDeviceExists(String bpMac, String bpDeviceType) {

        // A type for which the factory returns no checker counts as absent.
        boolean isExist = false;
        CheckBpDeviceIsExistOrNotFactoryImpl factory = new CheckBpDeviceIsExistOrNotFactoryImpl();
        BpDeviceCheckExistBaseBean checkBpDeviceExistBaseBean =  factory.isCheckBpDeviceExist(bpDeviceType);
        if(null!=checkBpDeviceExistBaseBean) {
            isExist = checkBpDeviceExistBaseBean.isCheckBpDeviceExist(bpMac);
        }
         return isExist;
    }


    public void setTriple(boolean triple) {
        isTriple = triple;
    }

    @Override
    public void onDestroy() {
        // Dropping the instance makes the next getInstance build a fresh controller with the new
        // context; this one's buffered records, tracked MAC and maps are not carried over.
        super.onDestroy();
        instance = null;
    }

    public void getBp5sBattery(String bpMac){

        // 电量结果通过 onDeviceNotify 的 "battery_bp" 返回
        iHealthDevicesManager.getInstance().getBp5sControl(bpMac).getBattery();
    }
}
