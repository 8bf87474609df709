/*
 * Finds a bonded Bluetooth Classic measuring device, opens an RFCOMM socket to it and keeps one
 * control object per device MAC for the rest of the app. A caller runs init first, which sets the
 * context and adapter and registers the receiver, then scanDevice. An ACTION_FOUND broadcast for a
 * bonded device with a known name stops the scan and starts a BtConnectThread, which builds a
 * BtCommThread and the matching control. Controls sit in fields shared by that thread and the
 * receiver, and reach the per-type MAC maps when MSG_BT_CONNECTED arrives, or straight away for
 * HS5. MSG_BT_DISCONNECT removes a MAC from every map.
 */
package com.ellelor.communication.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.ellelor.communication.base.bt.BtCommThread;
import com.ellelor.communication.control.Bp5Control;
import com.ellelor.communication.control.Bp7Control;
import com.ellelor.communication.control.Bp7sControl;
import com.ellelor.communication.control.Hs3Control;
import com.ellelor.communication.control.Hs4sControl;
import com.ellelor.communication.control.Hs5ControlForBluetooth;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 蓝牙管理器
 */
public class BtDeviceManager
{
    /**
     * 开始连接普通蓝牙设备
     */
    public static final String MSG_BT_CONNECTING = "com.ellelor.msg.btdevicemanager.bt.connecting";
    /**
     * 普通蓝牙设备连接成功
     */
    public static final String MSG_BT_CONNECTED = "com.ellelor.msg.btdevicemanager.bt.connected";
    /**
     * 蓝牙断开
     */
    public static final String MSG_BT_DISCONNECT = "com.ellelor.msg.btdevicemanager.bt.disconnect";
    /**
     * 普通蓝牙空闲状态
     */
    public static final String MSG_BT_IDLE = "com.ellelor.msg.btdevicemanager.bt.idle";

    /**
     * 蓝牙需要配置WiFi
     */
    public static final String MSG_BT_HS5_NEED_SETTING_WIFI = "com.ellelor.msg.btdevicemanager.bt.hs5.";
    /**
     * 获取离线数据
     */
    public static final String MSG_BT_GET_OFFLINE = "com.ellelor.msg.btdevicemanager.bt.get.offline";

    private static final String TAG = "BtDeviceManager::";

    /** Signature permission the app alone holds; guards the app's own actions before API 33. */
    private static final String RECEIVER_PERMISSION = "prireVel.V2.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

    /**
     * Lazy holder: the single instance is built when getInstance first touches this class, and
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder
    {
        static final BtDeviceManager INSTANCE = new BtDeviceManager();
    }

    public static BtDeviceManager getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    private BtDeviceManager()
    {
    }

    /**
     * 传上下文进来
     *
     * @param context
     */
    public void init(Context context)
    {
        // init must run before any method that uses mContext or mBtAdapter; getDefaultAdapter
        // returns null on hardware without Bluetooth.
        this.mContext = context;
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        initReceiver();

        // The HS5 map is not cleared here, so HS5 entries survive a repeated init.
        mBp5Map.clear();
        mBp7Map.clear();
        mBp7sMap.clear();
        mHs3Map.clear();
        mHs4sMap.clear();
    }

    /**
     * 初始化广播接收者
     */
    private void initReceiver()
    {
        // Two of these actions come from the platform and three are this class's own; on API 33
        // and later RECEIVER_NOT_EXPORTED still lets system broadcasts through besides the app's
        // own.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(MSG_BT_CONNECTED);
        filter.addAction(MSG_BT_DISCONNECT);
        filter.addAction(MSG_BT_GET_OFFLINE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerBeforeApi33(mContext, mReceiver, filter);
        }
    }

    /**
     * Before API 33 there is no export flag. The app's own actions in filter are then taken only
     * from senders holding the app's signature permission (declared in the manifest), and the
     * system's android.* actions are registered apart without it, since some come from system
     * processes (such as Bluetooth) that lack it.
     */
    static void registerBeforeApi33(Context context, BroadcastReceiver receiver, IntentFilter filter)
    {
        // Example: with the filter from initReceiver, ACTION_FOUND and ACTION_DISCOVERY_FINISHED
        // begin with "android." and go to system, while the three MSG_BT_* actions go to own.
        IntentFilter own = new IntentFilter();
        IntentFilter system = new IntentFilter();
        for (Iterator<String> it = filter.actionsIterator(); it.hasNext(); )
        {
            String action = it.next();
            (action.startsWith("android.") ? system : own).addAction(action);
        }
        // own is registered even when it holds no action, so the same receiver can end up with two
        // registrations.
        context.registerReceiver(receiver, own, RECEIVER_PERMISSION, null);
        // Skipped when no android.* action was given, so no second registration is made in that
        // case.
        if (system.countActions() > 0)
        {
            context.registerReceiver(receiver, system);
        }
    }

    /**
     * 开始蓝牙设备查找
     */
    public void scanDevice()
    {
        // The adapter is fetched again in case init found none; if it is still null or Bluetooth
        // is off, the call does nothing and sends no broadcast.
        if (mBtAdapter == null)
        {
            mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (mBtAdapter != null && mBtAdapter.isEnabled())
        {
            // 已绑定设备是否存在
            if (checkBondedDevices() == 0)
            {
                // With no bonded device of a known name nothing could be connected, so idle is
                // reported at once and discovery is never started.
                mContext.sendBroadcast(new Intent(MSG_BT_IDLE));
            }
            else
            {
                Log.i(TAG, "开始普通蓝牙扫描");
                MyLog.i(TAG, "开始普通蓝牙扫描");
                // 开始扫描设备
                mBtAdapter.startDiscovery();
                // The task fires once after delay (3000 ms); addScanDevice cancels it when a
                // bonded device turns up first, so MSG_BT_IDLE comes from here only when the scan
                // ends without a match. Each call replaces timer and btTask, so cancelTimer
                // reaches only the latest pair.
                timer = new Timer();
                btTask = new TimerTask()
                {

                    @Override
                    public void run()
                    {
                        // Discovery may already have ended by itself, so it is cancelled only if
                        // still running.
                        if (mBtAdapter.isDiscovering())
                        {
                            mBtAdapter.cancelDiscovery();
                        }

                        // The 500 ms pause runs on the timer thread, after discovery is cancelled
                        // and before idle is announced.
                        SystemClock.sleep(500);
                        mContext.sendBroadcast(new Intent(MSG_BT_IDLE));

                    }
                };
                timer.schedule(btTask, delay);
            }
        }
    }

    private Hs5ControlForBluetooth mHs5Control;
    // 各设备连接管理类
    private Bp7sControl mbpBp7sControl;
    private Bp7Control mBp7Control;
    private Bp5Control mBp5Control;
    private Hs3Control mHs3Control;
    private Hs4sControl mHs4sControl;

    /**
     * 3秒后取消蓝牙扫描
     */
    private long delay = 3 * 1000;
    private Timer timer;
    private TimerTask btTask;

    /**
     * A cancelled Timer cannot be scheduled again; scanDevice builds a fresh one on each call.
     */
    public void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
        }
        if (btTask != null)
        {
            btTask.cancel();
            LogUtils.i("只听扫描task");
        }
    }

    public void cancelScanDevice()
    {
        // Unlike scanDevice, this uses mBtAdapter without a null check, so init must have set it.
        cancelTimer();
        if (mBtAdapter.isEnabled() && mBtAdapter.isDiscovering())
        {
            LogUtils.i("只听扫描discovering");
            mBtAdapter.cancelDiscovery();
        }
    }

    private Context mContext;

    /**
     * BP7S
     */
    public static final String BT_BP7S_NAME = "BP7S";
    /**
     * BP7
     */
    public static final String BT_BP7_NAME = "BP7";
    /**
     * BP5
     */
    public static final String BT_BP5_NAME = "BP5";
    /**
     * HS3
     */
    public static final String BT_HS3_NAME = "iHealth HS3";

    public static final String BT_HS4S_NAME = "HS4S";

    /**
     * HS5
     */
    public static final String BT_HS5_NAME = "iHealth HS5";
    /**
     * 广播
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            // Only bonded devices whose name contains one of the six known names are connected;
            // unbonded or unnamed ones are only logged.
            if (BluetoothDevice.ACTION_FOUND.equals(action))
            {
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (device != null)
                {
                    Log.i(TAG, "发现蓝牙设备 - 名称:" + device.getName() + " --- 地址: " + device.getAddress());
                    MyLog.i(TAG, "发现蓝牙设备 - 名称:" + device.getName() + " --- 地址: " + device.getAddress());

                    // 已绑定设备是否存在
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED)
                    {
                        Log.i(TAG, "进入验证已绑定");
                        MyLog.i(TAG, "进入验证已绑定");

                        if (device.getName() != null
                                && (device.getName().contains(BtDeviceManager.BT_BP5_NAME)
                                || device.getName().contains(BtDeviceManager.BT_BP7S_NAME)
                                || device.getName().contains(BtDeviceManager.BT_BP7_NAME)
                                || device.getName().contains(BtDeviceManager.BT_HS3_NAME)
                                || device.getName().contains(BtDeviceManager.BT_HS4S_NAME)
                                || device.getName().contains(BtDeviceManager.BT_HS5_NAME)))
                        {
                            Log.d(TAG, "此设备已经绑定了");
                            MyLog.d(TAG, "此设备已经绑定了");
                            // The first match stops discovery and the timer inside addScanDevice
                            // before the connect starts.
                            addScanDevice(device);
                        }
                        else
                        {
                            Log.e(TAG, "该设备未绑定");
                            MyLog.e(TAG, "该设备未绑定");
                        }
                    }
                    else
                    {
                        Log.e(TAG, "该设备未绑定");
                        MyLog.e(TAG, "该设备未绑定");
                    }
                }
            }
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
            {
                Log.i(TAG, "普通蓝牙扫描结束");
            }
            else if (MSG_BT_CONNECTED.equals(action))
            {
                // The mac and type extras pick the map; the value stored is whichever control
                // field createControl last set for that type.
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                Log.i(TAG, "进入广播MSG_BT_CONNECTED->放入controlMap mac = " + mac + ", type = " + type);
                if (type.equals(BtDeviceManager.BT_BP5_NAME))
                {
                    mBp5Map.put(mac, mBp5Control);
                }
                else if (type.equals(BtDeviceManager.BT_BP7_NAME))
                {
                    mBp7Map.put(mac, mBp7Control);
                }
                else if (type.equals(BtDeviceManager.BT_BP7S_NAME))
                {
                    mBp7sMap.put(mac, mbpBp7sControl);
                }
                else if (type.equals("HS3"))
                {
                    // The HS3 type is compared with the literal "HS3", not with BT_HS3_NAME.
                    mHs3Map.put(mac, mHs3Control);
                }
                else if (type.equals(BtDeviceManager.BT_HS4S_NAME.replace(" ", "")))
                {
                    // BT_HS4S_NAME holds no space, so this compares against "HS4S".
                    mHs4sMap.put(mac, mHs4sControl);
                }
                // 来自微信
                else if (type.equals("BPweixin"))
                {
                    // A "BPweixin" type shares the BP5 map and the BP5 control.
                    mBp5Map.put(mac, mBp5Control);
                }
            }
            else if (MSG_BT_GET_OFFLINE.equals(action))
            {
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                // BP5 is matched by contains, the others by equality; "BPweixin" holds no "BP5",
                // so it falls through to the last branch, which also asks the BP5 control. A type
                // matching no branch is ignored.
                if (type.contains(BtDeviceManager.BT_BP5_NAME))
                {
                    mBp5Control.getOfflineNum();
                }
                else if (type.equals(BtDeviceManager.BT_BP7_NAME))
                {
                    mBp7Control.getOfflineNum();
                }
                else if (type.equals(BtDeviceManager.BT_BP7S_NAME))
                {
                    mbpBp7sControl.getOfflineNum();
                }
                // 来自微信
                else if (type.equals("BPweixin"))
                {
                    mBp5Control.getOfflineNum();
                }
            }
            else if (MSG_BT_DISCONNECT.equals(action))
            {
                // The MAC is removed from all six maps because the intent carries no type;
                // removing an absent key changes nothing.
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                Log.e(TAG, "MSG_BT_DISCONNECT:" + mac);
                mBp5Map.remove(mac);
                mBp7Map.remove(mac);
                mBp7sMap.remove(mac);
                mHs3Map.remove(mac);
                mHs4sMap.remove(mac);
                mapHs5ForBt.remove(mac);
            }
        }
    };
    /**
     * 已绑定设备数
     */
    private int pairedDeviceSize;

    /**
     * 本地蓝牙适配器
     */
    private BluetoothAdapter mBtAdapter;
    /**
     * Refreshed by both checkBondedDevices overloads on each call.
     */
    private Set<BluetoothDevice> pairedDevices;
    /**
     * 各设备连接管理类, 以MAC为键
     */
    private Map<String, Bp5Control> mBp5Map = new ConcurrentHashMap<String, Bp5Control>();
    /**
     * These maps are written by the receiver and, for HS5, by BtConnectThread, and read by the
     * getters, hence concurrent maps; each key is a MAC as given in a broadcast extra or, for HS5,
     * the address without colons.
     */
    private Map<String, Bp7Control> mBp7Map = new ConcurrentHashMap<String, Bp7Control>();
    private Map<String, Bp7sControl> mBp7sMap = new ConcurrentHashMap<String, Bp7sControl>();
    private Map<String, Hs3Control> mHs3Map = new ConcurrentHashMap<String, Hs3Control>();
    private Map<String, Hs4sControl> mHs4sMap = new ConcurrentHashMap<String, Hs4sControl>();
    /**
     * HS5蓝牙控制管理
     */
    private Map<String, Hs5ControlForBluetooth> mapHs5ForBt = new ConcurrentHashMap<String, Hs5ControlForBluetooth>();

    /**
     * 检测已绑定的设备
     *
     * @return
     */
    private int checkBondedDevices()
    {
        // 已绑定设备是否存在
        pairedDevices = mBtAdapter.getBondedDevices();
        // A name such as "BP7S-1" matches both BP7S and BP7 yet counts once, since the tests are
        // joined by ||; a phone paired only with unrelated devices returns 0.
        if (pairedDevices != null && pairedDevices.size() > 0)
        {
            // pairedDeviceSize is a field kept between calls, so the count restarts from zero each
            // time.
            pairedDeviceSize = 0;
            for (BluetoothDevice device : pairedDevices)
            {
                if (device != null && device.getName() != null
                        && (device.getName().contains(BtDeviceManager.BT_BP5_NAME)
                        || device.getName().contains(BtDeviceManager.BT_BP7S_NAME)
                        || device.getName().contains(BtDeviceManager.BT_BP7_NAME)
                        || device.getName().contains(BtDeviceManager.BT_HS3_NAME)
                        || device.getName().contains(BtDeviceManager.BT_HS4S_NAME)
                        || device.getName().contains(BtDeviceManager.BT_HS5_NAME)))
                {
                    pairedDeviceSize++;
                }
            }
        }
        else
        {
            pairedDeviceSize = 0;
        }
        return pairedDeviceSize;
    }

    /**
     * Matching is by substring on the colon-separated address from getAddress: for
     * "00:11:22:33:44:55", mac "33:44" gives true while "001122334455" gives false. Returns false
     * when nothing is bonded.
     */
    public boolean checkBondedDevices(String mac)
    {
        boolean isBonded = false;
        pairedDevices = mBtAdapter.getBondedDevices();

        for (BluetoothDevice device : pairedDevices)
        {
            if (device.getAddress().contains(mac))
            {
                isBonded = true;
                break;
            }
        }

        return isBonded;
    }

    /**
     * 扫描到已绑定设备后停止扫描并开始连接
     *
     * @param device
     */
    private void addScanDevice(BluetoothDevice device)
    {
        // Stopping the timer first keeps its task from sending MSG_BT_IDLE while the connect
        // begins; cancelScanDevice then ends discovery, which slows an RFCOMM connect if left
        // running.
        cancelTimer();
        cancelScanDevice();

        // Colons are removed, so "00:11:22:33:44:55" becomes "001122334455", the same key form
        // createControl uses.
        mContext.sendBroadcast(new Intent(MSG_BT_CONNECTING).putExtra("com.ellelor.msg.devicemanager.mac",
                device.getAddress().replace(":", "")));

        // The socket connect blocks, so it runs on its own new thread rather than the receiver's
        // thread.
        new BtConnectThread(device).start();
    }

    /**
     * 返回的HS5已连接的设备 List<DeviceInfo>
     */
    private List<DeviceManager.DeviceInfo> listConnected;

    public List<DeviceManager.DeviceInfo> getHs5BluetoothDevices()
    {
        // A new list is built on each call and also kept in listConnected, replacing the last one;
        // it is empty when no HS5 is connected.
        listConnected = new ArrayList<DeviceManager.DeviceInfo>();
        Iterator<?> iter = mapHs5ForBt.entrySet().iterator();
        while (iter.hasNext())
        {
            @SuppressWarnings("unchecked")
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
            String mac = entry.getKey();
            // The control is looked up again by key instead of taken from the entry.
            Hs5ControlForBluetooth control = mapHs5ForBt.get(mac);
            DeviceManager.DeviceInfo info = new DeviceManager.DeviceInfo(mac, control.getDeviceName(), "HS5",
                    null, null);
            listConnected.add(info);
        }

        return listConnected;
    }

    /**
     * 获取HS5蓝牙 对应的操作类
     *
     * @param mac
     * @return HS5ControlForBluetooth
     */
    public Hs5ControlForBluetooth getHs5BtControl(String mac)
    {
        // Null for an unknown MAC; keys are colon-free as stored by createControl.
        return mapHs5ForBt.get(mac);
    }

    /**
     * 获取已连接的BP设备数
     *
     * @return
     */
    public int getBpConnectedNum()
    {
        // Counts BP5, BP7 and BP7S entries only.
        return mBp5Map.size() + mBp7Map.size() + mBp7sMap.size();
    }

    /**
     * 获取BP5对应的操作类
     *
     * @param mac
     * @return
     */
    public Bp5Control getBp5Control(String mac)
    {
        // Null when the MAC has no entry, for example before MSG_BT_CONNECTED arrived or after
        // MSG_BT_DISCONNECT.
        return mBp5Map.get(mac);
    }

    public Bp7Control getBp7Control(String mac)
    {
        return mBp7Map.get(mac);
    }

    public Bp7sControl getBp7sControl(String mac)
    {
        return mBp7sMap.get(mac);
    }

    public Hs3Control getHs3Control(String mac)
    {
        return mHs3Map.get(mac);
    }

    /**
     * 获取HS3设备个数
     *
     * @return
     */
    public int getHs3Num()
    {
        return mHs3Map.size();
    }

    /**
     * 获取hs4对应的操作类
     *
     * @param mac
     * @return
     */
    public Hs4sControl getHs4sControl(String mac)
    {
        return mHs4sMap.get(mac);
    }

    /**
     * 获取HS4设备个数
     *
     * @return
     */
    public int getHs4sNum()
    {
        return mHs4sMap.size();
    }

    /**
     * 解除注册过的广播
     */
    public void unReceiver()
    {
        // Removes every registration of mReceiver, including both made by registerBeforeApi33;
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * 断开连接的蓝牙设备
     */
    public String disconnectBt()
    {
        // BP5, BP7, BP7S and HS3 controls are all disconnected, while an HS4S control whose
        // current MAC equals its map key stays connected and that MAC is returned; if several
        // qualify the last one iterated wins, and null means none did. No entry is removed here.
        String usedMac = null;
        Iterator<?> iter = mBp5Map.entrySet().iterator();
        @SuppressWarnings("unchecked")
        Map.Entry<String, Bp5Control> entry;
        Bp5Control control;

        while (iter.hasNext())
        {
            entry = (Map.Entry<String, Bp5Control>) iter.next();
            control = entry.getValue();
            control.disconnect();
        }

        Iterator<Entry<String, Bp7Control>> iter2 = mBp7Map.entrySet().iterator();
        Map.Entry<String, Bp7Control> entry2;
        Bp7Control control2;
        while (iter2.hasNext())
        {
            entry2 = iter2.next();
            control2 = entry2.getValue();
            control2.disconnect();
        }

        Iterator<Entry<String, Bp7sControl>> iter3 = mBp7sMap.entrySet().iterator();
        Map.Entry<String, Bp7sControl> entry3;
        Bp7sControl control3;
        while (iter3.hasNext())
        {
            entry3 = iter3.next();
            control3 = entry3.getValue();
            control3.disconnect();
        }

        Iterator<?> iter4 = mHs3Map.entrySet().iterator();
        @SuppressWarnings("unchecked")
        Map.Entry<String, Hs3Control> entry4;
        Hs3Control control4;

        while (iter4.hasNext())
        {
            entry4 = (Map.Entry<String, Hs3Control>) iter4.next();
            control4 = entry4.getValue();
            control4.disconnect();
        }
        Hs4sControl hs4sControl;
        Iterator<Entry<String, Hs4sControl>> iter5 = mHs4sMap.entrySet().iterator();
        Map.Entry<String, Hs4sControl> entry5;

        while (iter5.hasNext())
        {
            entry5 = iter5.next();
            hs4sControl = entry5.getValue();
            // Example: key "A1" whose control reports current MAC "A1" is kept and returned; key
            // "A1" whose control reports "B2" or null is disconnected.
            if (hs4sControl.getCurrentMac() != null && hs4sControl.getCurrentMac().equals(entry5.getKey()))
            {
                if (hs4sControl.getCurrentMac() != null)
                {
                    usedMac = hs4sControl.getCurrentMac();
                }
            }
            else
            {
                hs4sControl.disconnect();
            }
        }
        return usedMac;
    }

    /**
     * Connects one device off the main thread in three steps, socket, comm thread, then control,
     * each only if the one before succeeded.
     */
    public class BtConnectThread extends Thread
    {
        public BtConnectThread(BluetoothDevice device)
        {
            mDevice = device;
        }

        private BluetoothSocket mSocket;
        private BluetoothDevice mDevice;
        private UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

        @Override
        public void run()
        {
            try
            {
                // On failure the DeviceManager held by DeviceMangerFactory is asked to scan again,
                // so setDeviceManager must have been called before.
                if (creatSocket(mDevice))
                {
                    Log.i(TAG, "创建socket --- 成功");
                    MyLog.i(TAG, "创建socket --- 成功");
                    createIoStream(mDevice, mSocket);
                }
                else
                {
                    Log.e(TAG, "创建socket --- 失败");
                    MyLog.e(TAG, "创建socket --- 失败");
                    DeviceMangerFactory.getInstance().getDeviceManager().scanDevice();
                }

            }
            catch (Exception e)
            {
                // Exceptions from later steps, such as a null device name in createControl, end
                // here and are only logged; no broadcast is sent.
                Log.e(TAG, "创建socket出现问题异常");
                MyLog.e(TAG, "创建socket出现问题异常");
                e.printStackTrace();
            }
        }

        private boolean creatSocket(BluetoothDevice device)
        {
            try
            {
                // Three ways are tried in order: a secure socket, an insecure socket, then
                // createInsecureRfcommSocket(int) found by reflection; each failure falls through
                // to the next, and only a failure of the third returns false at once.
                mSocket = device.createRfcommSocketToServiceRecord(uuid);
                mSocket.connect();
            }
            catch (Exception e1)
            {
                Log.e(TAG, "创建socket出现问题异常1");
                MyLog.e(TAG, "创建socket出现问题异常1");
                e1.printStackTrace();

                // 依次尝试非安全连接和反射方式连接
                try
                {
                    mSocket = device.createInsecureRfcommSocketToServiceRecord(uuid);
                    mSocket.connect();
                }
                catch (Exception e2)
                {
                    Log.e(TAG, "创建socket出现问题异常2");
                    MyLog.e(TAG, "创建socket出现问题异常2");
                    e2.printStackTrace();

                    try
                    {
                        Method m = mDevice.getClass().getMethod("createInsecureRfcommSocket",
                                new Class[]{int.class});
                        mSocket = (BluetoothSocket) m.invoke(mDevice, Integer.valueOf(6));
                        mSocket.connect();
                    }
                    catch (Exception e3)
                    {
                        Log.e(TAG, "创建socket出现问题异常3");
                        MyLog.e(TAG, "创建socket出现问题异常3");
                        e3.printStackTrace();
                        return false;
                    }
                }
            }
            // After any attempt that did not throw, a 500 ms wait comes before isConnected
            // decides, so a socket not connected by then still gives false.
            SystemClock.sleep(500);
            if (mSocket != null && mSocket.isConnected())
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        private void createIoStream(BluetoothDevice device, BluetoothSocket socket)
        {
            try
            {
                // The BtCommThread constructor can throw IOException, the one checked exception
                // caught here; then no control is built.
                BtCommThread btCommThread = new BtCommThread(mContext, device, socket);
                btCommThread.start();

                // The control is created only after this pause, never before the comm thread has
                // been started.
                SystemClock.sleep(500);
                createControl(btCommThread, device);
            }
            catch (IOException e)
            {
                Log.e(TAG, "获得IO流出现异常");
                MyLog.e(TAG, "获得IO流出现异常");
                e.printStackTrace();
            }
        }

        /**
         * 新建对应的控制类
         *
         * @param btCommThread 通信通道
         * @param device       蓝牙设备
         */
        private void createControl(BtCommThread btCommThread, BluetoothDevice device)
        {
            // 获取MAC
            String mac = device.getAddress().replace(":", "");
            // 获取蓝牙名
            String name = device.getName();
            Log.i(TAG, "createControl mac:" + mac + " - name:" + name);
            MyLog.i(TAG, "createControl mac:" + mac + " - name:" + name);
            // BP7S is tested before BP7 because a name containing "BP7S" also contains "BP7" and
            // the first matching branch wins. BP5, BP7S and HS4S controls get the colon-free MAC
            // and a fixed type string; the others get the device.
            if (name.contains(BT_BP5_NAME))
            {
                mBp5Control = new Bp5Control(btCommThread, mContext, mac, "BP5");
                mBp5Control.init();
            }
            else if (name.contains(BT_BP7S_NAME))
            {
                mbpBp7sControl = new Bp7sControl(btCommThread, mContext, mac, "BP7S");
                mbpBp7sControl.init();
            }
            else if (name.contains(BT_BP7_NAME))
            {
                mBp7Control = new Bp7Control(btCommThread, mContext, device);
                mBp7Control.init();
            }
            else if (name.contains(BT_HS3_NAME))
            {
                // HS3 is tied to the user id current at the moment the connect finishes.
                mHs3Control = new Hs3Control(btCommThread, mContext, device, AppsDeviceParameters.CurrentUser_UserID);
                mHs3Control.init();
            }
            else if (name.contains(BT_HS4S_NAME))
            {
                mHs4sControl = new Hs4sControl(btCommThread, mContext, mac, "HS4S");
                mHs4sControl.init();
            }
            else if (name.contains(BT_HS5_NAME))
            {
                mHs5Control = new Hs5ControlForBluetooth(btCommThread, mContext, device);
                mHs5Control.init();
                // Only HS5 goes straight into its map; the other controls reach a map when
                // MSG_BT_CONNECTED arrives with that mac and type.
                mapHs5ForBt.put(mac, mHs5Control);
            }
            else
            {
                Log.e(TAG, "没有此设备");
                MyLog.e(TAG, "没有此设备");
            }
        }
    }
}
