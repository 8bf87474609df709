/*
 * Turns device notifications received through the BaseEventBusController hooks into calls on a
 * single registered BpMeasureListener during a live blood pressure measurement. Each
 * notification's action string is first mapped to an integer code. That code then decides how the
 * JSON message is parsed and which callback fires. Waveform points collected in wavelist since the
 * last zero-over event are attached to every in-range result. In triple mode, results share group
 * ids until a third counted result clears them. Listener, wave list and triple state all live in
 * one process-wide instance, so nothing is delivered until setBpDeviceListener is called.
 */
package com.ellelor.test.bp.controller;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseEventBusController;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.log.LogUtils;
import com.ellelor.test.bp.callback.BpMeasureListener;
import com.ellelor.utils.BPDataBaseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BpMeasureController extends BaseEventBusController {
    public static final String TAG = "BpMeasureController";
    /**
     * Created once by getInstance. reset sets it back to null, so the next getInstance builds a
     * fresh controller.
     */
    private static volatile BpMeasureController instance;
    private BpMeasureListener bpMeasureListener;
    /**
     * Wave points, kept as strings, gathered from every pulse-wave notification since the last
     * zero-over event. They are copied into each accepted result.
     */
    private List<String> wavelist = new ArrayList<>();
    private Context context;
    /**
     * Group ids attached to results. They are created lazily, only in triple mode, and cleared
     * after the third counted result.
     */
    private String bigGroupId;
    private String smallGroupId;
    private boolean isTriple = false;
    /**
     * Counts the results received while triple mode is on. setTriple sets it back to zero.
     */
    private int tripleTime = 0;

    private BpMeasureController(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field. Only the first call that creates the instance
     * uses its context; later calls ignore theirs.
     */
    public static BpMeasureController getInstance(Context context) {
        if (instance == null) {
            synchronized (BpMeasureController.class) {
                if (instance == null) {
                    instance = new BpMeasureController(context);
                }
            }
        }
        return instance;
    }

    public void setBpDeviceListener(BpMeasureListener bpDeviceListener) {
        this.bpMeasureListener = bpDeviceListener;
    }

    /**
     * Drops the listener and the singleton reference. A later getInstance then returns a new
     * controller with an empty wave list and no group ids.
     */
    public void reset() {
        bpMeasureListener = null;
        instance = null;
    }

    /**
     * Turning triple mode on or off always restarts the count, but leaves any existing group ids
     * in place.
     */
    public void setTriple(boolean isTriple) {
        this.isTriple = isTriple;
        tripleTime = 0;
    }

    public boolean getTriple() {
        return isTriple;
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void onDeviceNotify(DeviceNotify deviceNotify) {
        LogUtils.e(TAG, "onDeviceNotify > Action:" + deviceNotify.getAction() + ",DeviceType:" + deviceNotify.getDeviceType() + ",Message:" + deviceNotify.getMessage());
        // Notifications without a mac are ignored entirely.
        if (deviceNotify != null && !TextUtils.isEmpty(deviceNotify.getMac())) {
            String action = deviceNotify.getAction();
            String mac = deviceNotify.getMac();
            String deviceType = deviceNotify.getDeviceType();
            String message = deviceNotify.getMessage();
            JSONObject object = null;
            int actionItem = -1;
            // Action strings not listed here leave actionItem at -1. That matches no case below,
            // so the notification is dropped.
            switch (action) {
                case "battery_bp"://电量
                    actionItem = 0;
                    break;
                case "enable_offline_bp"://打开离线
                    actionItem = 2;
                    break;
                case "error_bp"://error
                    actionItem = 3;
                    break;
                case "historicaldata_bp"://离线数据
                    actionItem = 4;
                    break;
                case "offlinenum"://离线数据条数
                    actionItem = 5;
                    break;
                case "is_enable_offline"://离线功能是否打开
                    actionItem = 6;
                    break;
                case "online_pressure_bp"://实时返回的压力
                    actionItem = 7;
                    break;
                case "disenable_offline_bp"://关闭离线功能
                    actionItem = 1;
                    break;
                case "online_pulsewave_bp"://实时波形
                    actionItem = 8;
                    break;
                case "online_result_bp"://实时返回的结果
                    actionItem = 9;
                    break;
                case "zoreing_bp"://设备调零中
                    actionItem = 10;
                    break;
                case "zoreover_bp"://设备调零结束
                    actionItem = 11;
                    break;
                case "angle_bp"://角度变化
                    actionItem = 12;
                    break;
                case "stop"://设备测量结束
                    actionItem = 13;
                    break;
                case "interrupted_bp"://设备测量被打断
                    actionItem = 14;
                    break;
                case "action_reset_bp3m"://设备测量关机
                    actionItem = 15;
                    break;
                case "communicate_timeout"://设备连接超时
                    actionItem = 16;
                    break;
            }
            // Codes 0, 1, 2, 4, 5, 6 and 10 are recognised but produce no callback.
            switch (actionItem) {
                case 0://ACTION_BATTERY_BP:

                    break;
                case 1://ACTION_DISABLE_OFFLINE_BP:

                    break;
                case 2://ACTION_ENABLE_OFFLINE_BP:

                    break;
                case 3://ACTION_ERROR_BP:
                    try {
                        // The message is JSON with an int error field. A malformed message is
                        // printed and no callback fires.
                        object = new JSONObject(message);
                        int error = object.getInt("error");
                        if (bpMeasureListener != null) {
                            bpMeasureListener.onBpError(error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4://ACTION_HISTORICALDATA_BP:

                    break;
                case 5://ACTION_OFFLINENUM_BP:

                    break;
                case 6://ACTION_IS_ENABLE_OFFLINE_BP:

                    break;
                case 7://ACTION_ONLINE_PRESSURE_BP:
                    try {
                        object = new JSONObject(message);
                        int pressure = object.getInt("pressure");
                        if (bpMeasureListener != null) {
                            bpMeasureListener.onBpPressure(pressure);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 8://ACTION_ONLINE_PULSEWAVE_BP:
                    try {
                        object = new JSONObject(message);
                        int pressure = object.getInt("pressure");
                        boolean heartbeat = object.getBoolean("heartbeat");
                        // The wave field is a bracketed comma list. For "[12,15,18]" the brackets
                        // are stripped and the split gives three strings. waveData becomes
                        // {12,15,18} and three entries are added to wavelist.
                        String strWave = object.getString("wave");
                        strWave = strWave.replace("[", "");
                        strWave = strWave.replace("]", "");
                        String[] strArray = strWave.split(",");
                        int waveData[] = new int[strArray.length];

                        for (int i = 0; i < strArray.length; i++) {
                            waveData[i] = Integer.parseInt(strArray[i]);
                            wavelist.add(strArray[i]);
                        }
                        if (bpMeasureListener != null) {
                            bpMeasureListener.onBpPuleWave(pressure, heartbeat, waveData);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 9://ACTION_ONLINE_RESULT_BP:
                    try {
                        object = new JSONObject(message);
                        int sys = object.getInt("sys");
                        int dia = object.getInt("dia");
                        int hr = object.getInt("heartRate");
                        boolean ihb = object.getBoolean("arrhythmia");
                        String dataId = object.getString("dataID");
                        // Packed in the order systolic, diastolic, heart rate, then 1 or 0 for
                        // arrhythmia.
                        int[] data = new int[]{sys, dia, hr, ihb ? 1 : 0};

                        // In triple mode every result counts toward the three, whether or not it
                        // passes the range check below. The ids are made only when absent, so
                        // later results in the group reuse them.
                        if (isTriple) {
                            tripleTime++;
                            if (bigGroupId == null) {
                                bigGroupId = UUID.randomUUID().toString();
                            }
                            if (smallGroupId == null) {
                                smallGroupId = UUID.randomUUID().toString();
                            }
                        }
                        if (bpMeasureListener != null) {
                            // A result is accepted only with systolic 60 to 260, diastolic 40 to
                            // 199 and heart rate 30 to 190. For example, 120/80 at 72 bpm passes
                            // and is sent with every wave point collected so far.
                            if (sys <= 260 && sys >= 60 && dia <= 199 && dia >= 40 && hr <= 190 && hr >= 30) {
                                JSONArray array = new JSONArray();
                                for (int i = 0; i < wavelist.size(); i++) {
                                    array.put(wavelist.get(i));
                                }
                                String data2 = BPDataBaseUtils.getDefault().makeOnlineData(data, array.toString(), mac, deviceType, dataId, smallGroupId, bigGroupId);
                                bpMeasureListener.onBpResult(data2);

                                // After the third counted result the group ids and counter are
                                // cleared, so the next result starts a new group.
                                if (tripleTime == 3) {
                                    bigGroupId = null;
                                    smallGroupId = null;
                                    tripleTime = 0;
                                }
                            } else {
                                // A low systolic or diastolic, such as 55/80, gives error 16.
                                // Pressures in range with a heart rate outside 30 to 190 give no
                                // callback. Anything else, such as 270/80, gives error 15.
                                if (sys < 60 || dia < 40) {
                                    bpMeasureListener.onBpError(16);
                                } else if (sys <= 260 && dia <= 199 ) {
                                    //不处理
                                } else {
                                    bpMeasureListener.onBpError(15);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 10://ACTION_ZOREING_BP:

                    break;
                case 11://ACTION_ZOREOVER_BP:
                    // Zero-over starts a new wave collection. It is this event, not zero-ing, that
                    // calls onBpZoreing.
                    if (wavelist != null) {
                        wavelist.clear();
                    } else {
                        wavelist = new ArrayList<>();
                    }
                    if (bpMeasureListener != null) {
                        bpMeasureListener.onBpZoreing();
                    }
                    break;
                case 12://ACTION_ANGLE_BP:
                    try {
                        object = new JSONObject(message);
                        int angle = object.getInt("value");
                        if (bpMeasureListener != null) {
                            bpMeasureListener.onBpAngle(angle);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Stop and interrupt share one path. Both report onBpStop with the mac rather than
                // a reading.
                case 13:// Bp3mControl.ACTION_STOP_BP://设备测量结束
                case 14://ACTION_INTERRUPT_BP: //设备测量被打断
                    if (bpMeasureListener != null) {
                        bpMeasureListener.onBpStop(mac);
                    }
                    break;
                // A power-off reset reports the same stop callback.
                case 15://ACTION_RESET_BP3M:
                    if (bpMeasureListener != null) {
                        bpMeasureListener.onBpStop(mac);
                    }
                    break;
                // A communication timeout is reported to the listener as error 2007.
                case 16://ACTION_COMMUNATE_TIMEOUT:
                    if (bpMeasureListener != null) {
                        if (bpMeasureListener != null) {
                            bpMeasureListener.onBpError(2007);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel model) {
        // Type, mac and message must all be non-empty for anything to happen.
        if (model != null && !TextUtils.isEmpty(model.getDeviceType()) && !TextUtils.isEmpty(model.getMac())
                && !TextUtils.isEmpty(model.getMsg())) {
            int connect = model.status;
            String mac = model.mac;
            // Only status 2 is acted on, and it is reported as a disconnect of that mac. Other
            // statuses are ignored.
            switch (connect) {
                case 2:
                    if (bpMeasureListener != null) {
                        bpMeasureListener.onBpDeviceDisconnect(mac);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the collected wave points before the base class cleanup. The listener and
        // singleton reference stay until reset is called.
        if (wavelist != null) {
            wavelist.clear();
        }
        super.onDestroy();
    }
}
