/*
 * Frames outgoing commands for one Wi-Fi device, resends an unacknowledged command, and validates
 * and unpacks the device's replies. packageData builds a frame, posts it through the shared
 * HandlerThread and keeps it in commandCountMap. It then starts a 500 ms timer that resends the
 * stored frame up to six times. After that the timer broadcasts a disconnect intent. unPackageData
 * checks each reply's header, length and checksum, and drops the stored frame the reply
 * acknowledges. It then passes the fields to the callback given to setInsSet, which must be called
 * before any reply arrives.
 */
package com.ellelor.communication.ins;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.NewDataCallback;
import com.ellelor.communication.base.wifi.WifiSendThread;
import com.ellelor.communication.tools.ByteBufferUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class WifiCommProtocol implements BaseCommProtocol {

    private static final String TAG1 = "HS5Wifi";
    private static final String TAG = "WifiCommProtocol-----";
    private boolean DEBUG = true;

    /**
     * Byte 0 of every outgoing frame; replies must instead start with 0xA0.
     */
    private byte trasmitHead = (byte) 0xB0;

    private String mDeviceMac = "";
    private String mDeviceIP = "";
    private String mType;

    /**
     * One-byte sequence number put in byte 3 of the next outgoing frame; it wraps from 255 to 0.
     */
    private int commandSequenceID = 1;

    private Context mContext;
    private BaseComm comm;
    private NewDataCallback dataCallback;

    private Timer timer;
    private TimerTask task;

    /**
     * Sequence number of the last tracked command; a reply that acknowledges this number stops the
     * resend timer.
     */
    private int sendSequenceId = 1;

    /**
     * Holds at most one frame, because packageData clears the map before it stores its own frame.
     */
    private ConcurrentHashMap<Integer, byte[]> commandCountMap = new ConcurrentHashMap<Integer, byte[]>();

    int repeatSendCount = 0;
    private final int REPEATSENT = 6;

    private WifiSendThread mWifiSendThread;
    private Handler mHandler;
    private static HandlerThread handlerthread;

    /**
     * The UTF bytes of the phone's MAC string; each frame carries its first six bytes, so the
     * string needs at least six bytes.
     */
    private byte[] PHONE_MAC;

    public WifiCommProtocol(Context mContext, BaseComm comm, String mac, String deviceIP, String type) {
        this.mContext = mContext;
        this.comm = comm;
        mDeviceIP = deviceIP;
        mDeviceMac = mac;
        mType = type;

        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        String macStr = wm.getConnectionInfo().getMacAddress();
        PHONE_MAC = macStr.getBytes();

        mWifiSendThread = new WifiSendThread(comm);

        // The HandlerThread is static, so all instances share one looper, and a new one starts
        // only if none is alive.
        if (null == handlerthread || !handlerthread.isAlive()) {
            handlerthread = new HandlerThread("wificommthread");
            handlerthread.start();
        } else {
            if (DEBUG) {
                Log.d(TAG1, TAG + "handlerthread 已经存在");
            }
        }
        if (null == mHandler) {
            mHandler = new Handler(handlerthread.getLooper());
        } else {
            if (DEBUG) {
                Log.e(TAG1, TAG + "mHandler 已经存在");
            }
        }

    }

    @Override
    public void unPackageData(byte[] priorReceiveData) {
        if (DEBUG) {
            Log.i(TAG1, TAG + "unPackageData");
        }
        
        // Seven bytes is the smallest frame these checks accept.
        if (priorReceiveData == null || priorReceiveData.length < 7) {
            if (DEBUG) {
                Log.e(TAG1, TAG + "指令长度不对，上位机没有收全下位机发的数");
            }
            return;
        }

        if (priorReceiveData[0] != (byte) 0xA0) {
            if (DEBUG) {
                Log.e(TAG1, TAG + "头命令不是A0字节");
            }
            return;
        }

        // Byte 1 counts every byte except the header, the length byte and the checksum: a 13-byte
        // frame must carry 10.
        if ((0x00FF & priorReceiveData[1]) != priorReceiveData.length - 3) {
            if (DEBUG) {
                Log.e(TAG1, TAG + "指令长度不对，上位机没有收全下位机发的数");
            }
            return;
        }
        // Sums bytes 2 up to the second-to-last byte and compares the sum with the last byte.
        if (!checkCKS(2, priorReceiveData.length - 2, priorReceiveData)) {
            if (DEBUG) {
                Log.e(TAG1, TAG + "校验和不对");
            }
            return;
        }

        byte tmp = priorReceiveData[3];//--------------序列号检查
        int recived = 0;

        // A reply carries the acknowledged number plus one, so 5 acknowledges 4, and 0 wraps back
        // to 255.
        if (tmp == 0) {
            recived = 255;
        } else {
            recived = (tmp & 0xff) - 1;
        }
        // A nonzero number equal to the last accepted one is a repeat and is dropped without a
        // callback.
        if (tmp != 0 && tmp == priorSeqID) {
            if (DEBUG) {
                Log.e(TAG1, TAG + "重复数据");
            }
        } else {
            if (DEBUG) {
                Log.e(TAG1, "已经收到:" + recived + "--" + sendSequenceId);
            }
            commandCountMap.remove(recived);

            //编号相同，重发定时器停止
            if (recived == sendSequenceId) {
                cancelRepeatSendTimer();
            }
            commandCountMap.remove(recived);

            priorSeqID = tmp;
            this.priorReceiveData = priorReceiveData;

            // Takes the device's number and adds one, so the next frame continues from the reply.
            setSeqID(tmp & 0xff);
            addSeqID();
            int paramsLength = priorReceiveData[2];
            paramsLength = priorReceiveData.length - 2;
            byte[] params = ByteBufferUtil.bytesCutt(6, paramsLength, priorReceiveData);

            int transmitID = (0x00ff & priorReceiveData[5]);
            int controlState = (0x00ff & priorReceiveData[2]);

            dataCallback.haveNewData(transmitID, controlState, params);
        }

    }

    byte priorSeqID = -1;
    byte[] priorReceiveData = null;

    @Override
    public void packageData(String str, byte[] data) {

    }

    @Override
    public void packageData(byte[] data) {

        cancelRepeatSendTimer();

        commandCountMap.clear();

        // Payload plus 11 bytes: header, length, control, sequence, six MAC bytes and checksum; a
        // 2-byte payload gives 13 bytes with length byte 10.
        byte[] data1 = new byte[8 + data.length + 3];
        data1[0] = trasmitHead;
        data1[1] = (byte) (8 + data.length);
        data1[2] = (byte) 0x00;
        data1[3] = (byte) commandSequenceID;

        int i = 0;
        for (i = 0; i < data.length; i++) {
            data1[i + 4] = data[i];
        }
        for (i = 0; i < 6; i++) {
            data1[4 + data.length + i] = PHONE_MAC[i];
        }
        // The checksum must be written last, because it covers every byte from index 2 up to it.
        data1[data1.length - 1] = generateCKS(data1);

        if (null != mHandler && null != mWifiSendThread) {
            mWifiSendThread.setData(mDeviceMac, mDeviceIP, data1);
            mHandler.post(mWifiSendThread);

            // The frame is tracked and the timer started only when it was actually posted.
            commandCountMap.put(commandSequenceID, data1);
            sendSequenceId = commandSequenceID;

            // The device answers with this number plus one. After the reply sets and advances the
            // counter, it lands at the same value as these two steps.
            addSeqID();
            addSeqID();

            repeatSendTimer();
        }

    }

    @Override
    public void packageDataAsk(byte[] data) {

        // Same layout as packageData, but control byte 0xA0 marks an answer. It is sent once, with
        // no tracking or resend, and advances the number by one.
        byte[] data1 = new byte[8 + data.length + 3];
        data1[0] = trasmitHead;
        data1[1] = (byte) (8 + data.length);
        data1[2] = (byte) 0xA0;
        data1[3] = (byte) commandSequenceID;

        int i = 0;
        for (i = 0; i < data.length; i++) {
            data1[i + 4] = data[i];
        }
        for (i = 0; i < 6; i++) {
            data1[4 + data.length + i] = PHONE_MAC[i];
        }
        data1[data1.length - 1] = generateCKS(data1);

        if (null != mHandler && null != mWifiSendThread) {
            mWifiSendThread.setData(mDeviceMac, mDeviceIP, data1);
            mHandler.post(mWifiSendThread);

            addSeqID();
        }

    }

    @Override
    public void packageDataFinish() {


    }

    @Override
    public void setInsSet(NewDataCallback mCallback) {
        dataCallback = mCallback;

    }

    /**
     * Adds data[startIndex..endIndex] modulo 256 and compares the result with the unsigned byte
     * that follows.
     */
    private boolean checkCKS(int startIndex, int endIndex, byte[] data) {
        int i = 0;
        int sum = 0;
        i = startIndex;
        while (true) {
            if (i < endIndex + 1) {
                sum += data[i];
                sum = sum & 0xff;
                i = i + 1;
            } else {
                break;
            }
        }
        return sum == (data[endIndex + 1] & 0xff);
    }

    /**
     * Keeps only the low eight bits of the sum of bytes 2 through the second-to-last. This matches
     * the range checkCKS reads.
     */
    private byte generateCKS(byte[] data) {
        int i = 0;
        int sum = 0;
        for (i = 2; i < data.length - 1; i++) {
            sum += data[i];
        }
        return (byte) sum;
    }

    private void addSeqID() {
        if (commandSequenceID == 255) {
            commandSequenceID = 0;
        } else {
            commandSequenceID++;
        }
    }

    private void setSeqID(int seq) {
        commandSequenceID = seq;
    }

    /**
     * Each call makes a new Timer; packageData cancels the previous one first, so only one resend
     * timer runs from that path.
     */
    private void repeatSendTimer() {
        timer = new Timer();
        task = new TimerTask() {

            @Override
            public void run() {
                // With REPEATSENT at 6, ticks one to six resend the frame. The seventh tick, about
                // 3.5 s after sending, gives up.
                if (repeatSendCount < REPEATSENT) {
                    repeatSend();
                    repeatSendCount++;
                    if (DEBUG) {
                        Log.e(TAG1, TAG + "重发次数=" + repeatSendCount);
                    }
                } else {
                    if (DEBUG) {
                        Log.e(TAG1, TAG + "重发已经" + REPEATSENT + "次");
                    }
                    // Tells listeners this device's link is lost, giving its MAC and type.
                    Intent intent = new Intent("com.ellelor.msg.wifidevicemanager.wifi.disconnect");
                    intent.putExtra("com.ellelor.msg.devicemanager.mac", mDeviceMac);
                    intent.putExtra("com.ellelor.msg.devicemanager.type", "HS5");
                    mContext.sendBroadcast(intent);
                    cancelRepeatSendTimer();
                }
            }

        };
        timer.schedule(task, 500, 500);
    }

    public void cancelRepeatSendTimer() {
        if (DEBUG) {
            Log.d(TAG1, TAG + "--cancelRepeatSendTimer");
        }
        // The resend count is reset here, so the next command gets the full six retries.
        repeatSendCount = 0;
        if (null != task) {
            task.cancel();
            timer.cancel();
        }
    }

    private void repeatSend() {
        // Resends every stored frame, so a frame removed by an acknowledgement is no longer
        // repeated.
        Set<Integer> key = commandCountMap.keySet();
        Iterator<Integer> it = key.iterator();
        while (it.hasNext()) {
            Object sed = it.next();
            byte[] temp = commandCountMap.get(sed);
            if (null != temp && null != mHandler && null != mWifiSendThread) {
                mWifiSendThread.setData(mDeviceMac, mDeviceIP, temp);
                mHandler.post(mWifiSendThread);
            }
        }
    }
}
