/*
 * Frames outgoing command bytes for a BLE link and handles incoming frames with acknowledgement
 * and timed resend. Payloads of up to 15 bytes go out as one frame; longer ones are split into
 * 14-byte chunks, and each chunk repeats the leading control byte. Each sent frame stays in
 * commandCountMap under its sequence id until an incoming 0xA0 frame acknowledges it. Meanwhile a
 * timer resends every pending frame every 500 ms and disconnects after three rounds. Valid
 * incoming data frames are acknowledged, and the acknowledgement id also sets the next outgoing
 * sequence id.
 */
package com.ellelor.communication.ins;

import android.content.Context;
import android.os.SystemClock;

import com.ellelor.communication.base.ble.BleUnpackageData;
import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.NewDataCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class BleCommProtocolOld implements BaseCommProtocol {

    private static final String TAG = "BleCommProtocol";
    private String mAddress;

    private BaseComm mBaseComm;
    private byte mType;
    /**
     * Header byte of every outgoing frame; incoming frames are only accepted with header 0xA0.
     */
    private static byte trasmitHead = (byte) 0xB0;

    private Map<String, Byte> sequenceIdMap = new ConcurrentHashMap<String, Byte>();

    /**
     * Staging buffer for one outgoing payload; packageData fills it and the send methods drain it
     * while holding its lock.
     */
    private Queue<Byte> queue = new LinkedList<Byte>();

    private byte reqId = 0;
    /**
     * Unsigned id of the most recently sent frame; only an acknowledgement for this id stops the
     * resend timer, so in a split send that is the last chunk's id.
     */
    private int sendSequenceId = 1;
    /**
     * Id stamped on the next outgoing frame; it advances by 2 per frame and is reset by each
     * acknowledgement this side sends.
     */
    private int commandSequenceId = 1;
    /**
     * Frames awaiting acknowledgement keyed by unsigned sequence id, kept in insertion order so
     * resends go out in send order.
     */
    private Map<Integer, byte[]> commandCountMap = Collections
            .synchronizedMap(new LinkedHashMap<Integer, byte[]>());

    private Timer timer;
    private TimerTask task;
    // number of resend rounds since the timer was last reset
    int retryCount;

    private BleUnpackageData mBleUnpackageData;

    public BleCommProtocolOld(Context context, BaseComm broad, String address, byte type,
                              NewDataCallback callback) {
        mBaseComm = broad;
        mType = type;
        mBleUnpackageData = new BleUnpackageData();
        mBleUnpackageData.addBleCommCallback(callback);
        mAddress = address;
        broad.addCommNotify(address, this);
    }

    public void removeDeviceId(String deviceId) {
        sequenceIdMap.remove(deviceId);
    }

    @Override
    public void packageDataFinish() {
    }

    @Override
    public void packageData(final String mac, final byte[] ins) {
        // Each call sends on a new thread, so the caller is not held by the 10 ms pacing; the lock
        // on queue keeps concurrent calls from mixing payloads.
        Thread thread = new Thread() {
            @Override
            public void run() {
                synchronized (queue) {
                    queue.clear();

                    for (byte data : ins) {
                        queue.offer(data);
                    }

                    // A 15-byte payload gives a 20-byte frame, the same upper bound unPackageData
                    // accepts.
                    if (queue.size() <= 15) {
                        directSend(mac);
                    } else {
                        splitSend(mac);
                    }
                }
            }

        };
        thread.start();
    }

    private void splitSend(String address) {
        cancelTimer();
        // The first byte is the control byte; it is repeated in every chunk and not counted when
        // splitting.
        byte mControl = queue.poll();
        int[] seperatePacks = splitCount(queue.size());
        int mSplitTotal = ((seperatePacks.length - 1) << 4);
        // High nibble holds the chunk count minus one and the low nibble counts down to 0 on the
        // last chunk; e.g. 20 bytes leave 19 after the control byte, split [14, 5], giving frame
        // numbers 0x11 then 0x10.
        byte mFrameSeq = (byte) (mSplitTotal + seperatePacks.length - 1);

        List<byte[]> list = new ArrayList<byte[]>();
        for (int tmpIndex = 0; tmpIndex < seperatePacks.length; tmpIndex++) {
            int len = seperatePacks[tmpIndex];
            byte[] data = new byte[6 + len];
            data[0] = trasmitHead;
            // The length field counts everything except the header, itself and the checksum, as in
            // directSend.
            data[1] = (byte) (len + 3);
            data[2] = mFrameSeq--;

            data[3] = (byte) commandSequenceId;
            data[4] = mControl;
            for (int i = 0; i < len; i++) {
                data[i + 5] = queue.poll();
            }

            data[data.length - 1] = generateCKS(data);
            list.add(data);
            // Each chunk takes its own id, so chunks carry n, n+2, n+4 and so on.
            addSeqID();
        }

        for (byte[] data : list) {
            commandCountMap.put(data[3] & 0xFF, data);

            SystemClock.sleep(10);

            sendSequenceId = data[3] & 0xFF;
            mBaseComm.sendData(address, data);
        }
        repeatSendTimer();
    }

    /**
     * Chunk sizes of 14 with the remainder last; e.g. size 30 gives 30/14+1 = 3 chunks, [14, 14,
     * 2].
     */
    private int[] splitCount(int size) {
        int packetSize = 14;
        int packetCounts = size / packetSize + 1;
        int lastPacketLen = size % packetSize;
        int[] c = new int[packetCounts];
        for (int index = 0; index < packetCounts - 1; index++) {
            c[index] = packetSize;
        }
        c[packetCounts - 1] = lastPacketLen;
        return c;
    }

    private void directSend(String address) {
        cancelTimer();
        // Layout is header, length, frame number, sequence id, payload, checksum; e.g. a 3-byte
        // payload gives an 8-byte frame with length field 5.
        byte data[] = new byte[queue.size() + 2 + 3];
        // frame header
        data[0] = trasmitHead;

        // frame length
        data[1] = (byte) (data.length - 3);

        // frame flow number
        data[2] = (byte) 0x00;

        // TP_COMMAND sequence id
        data[3] = (byte) commandSequenceId;

        for (int index = 0; index < data.length - 5; index++) {
            data[index + 4] = queue.poll();
        }

        // frame check
        data[data.length - 1] = generateCKS(data);
        commandCountMap.put(data[3] & 0xFF, data);

        sendSequenceId = data[3] & 0xFF;
        mBaseComm.sendData(address, data);
        addSeqID();
        repeatSendTimer();
    }

    private void addSeqID() {
        commandSequenceId += 2;

    }

    /**
     * Sums from the frame number up to the byte before the checksum, keeping the low 8 bits;
     * header and length byte are not covered.
     */
    private byte generateCKS(byte[] data) {
        int cks = 0;

        for (int index = 2; index < data.length - 1; index++) {
            cks += data[index];
        }

        return (byte) cks;
    }

    @Override
    public void unPackageData(byte[] recive) {
        if (reqId == recive[3]) {
        }

        reqId = recive[3];

        byte seqid;
        if ((recive[0] == (byte) 0xA0)) {

            byte frameLen = recive[1];
            int rLen = recive.length;

            if (rLen < 6 || rLen > 20) {
                return;
            }

            // The acknowledged id is one less than the received id, wrapping 0x00 to 0xFF; e.g. a
            // received 0x05 acknowledges frame 4.
            if (recive[3] == 0x00)
                seqid = (byte) 0xFF;
            else
                seqid = (byte) ((recive[3] & 0xFF) - 1);

            // remove resend data
            commandCountMap.remove(seqid & 0xFF);
            // Earlier acks only drop their frame from the resend set; the timer keeps running
            // until the last sent frame is acknowledged.
            if ((seqid & 0xFF) == sendSequenceId) {
                cancelTimer();
            }

            if (frameLen == (rLen - 3)) {
                if (checkCKS(2, rLen - 2, recive)) {
                    // A 6-byte frame carries no data, so after clearing the pending frame nothing
                    // more is done.
                    if (recive.length == 6) {
                    } else {

                        // The reply control byte is 0xA0 plus the low nibble of the received frame
                        // number; frame number 0xF0 gets no reply but its data is still delivered.
                        byte ctrl = (byte) ((byte) 0x0F & recive[2]);

                        if (recive[2] != (byte) (0xF0)) {
                            ctrl += (byte) 0xA0;

                            // The reply id is the received id plus one; e.g. received 0x05 gives
                            // seqid 4, then 6.
                            seqid = (byte) (seqid + 2);

                            packageACKlower(ctrl, seqid);
                        }

                        mBleUnpackageData.unPackageData(recive);
                    }
                }
            }
        }
    }

    private void packageACKlower(byte returnnumber, byte seqid) {
        byte[] tmpbyte = new byte[6];
        tmpbyte[0] = (byte) 0xB0; // 帧头
        tmpbyte[1] = (byte) 0x03; // 长度
        tmpbyte[2] = returnnumber; // 控制字
        tmpbyte[3] = seqid; // 序列号
        tmpbyte[4] = mType;
        tmpbyte[5] = (byte) (tmpbyte[2] + tmpbyte[3] + tmpbyte[4]); // CKS校验
        mBaseComm.sendData(mAddress, tmpbyte);

        // Outgoing commands continue after the reply id; e.g. reply 6 makes the next command 8.
        commandSequenceId = seqid + 2;
    }

    /**
     * Sums byData[sbit..ebit] modulo 256 and compares it with the byte right after ebit.
     */
    private boolean checkCKS(int sbit, int ebit, byte[] byData) {
        boolean bRet = false;
        int sum = 0;
        int snum = byData[ebit + 1] & 0xFF;
        for (; sbit < ebit + 1; sbit++) {
            sum = (sum + byData[sbit]) & 0xFF;
        }

        if (sum == snum) {
            bRet = true;
        }
        return bRet;
    }

    private void repeatSendTimer() {
        cancelTimer();
        timer = new Timer();
        task = new TimerTask() {

            @Override
            public void run() {
                repeatSend();
                retryCount++;
                if (retryCount >= 3) {
                    disconnectBroad();
                    cancelTimer();
                }
            }
        };
        // First resend comes 500 ms after sending; retryCount reaches 3 on the third tick, so
        // three resend rounds run before the disconnect.
        timer.schedule(task, 500, 500);
    }

    private void disconnectBroad() {
        mBaseComm.disconnect();
    }

    private void cancelTimer() {
        // Resetting here gives each new send or matching acknowledgement a fresh budget of three
        // rounds.
        retryCount = 0;
        if (task != null) {
            task.cancel();
            task = null;

        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void repeatSend() {
        try {
            // Any exception during the pass empties the map, so those frames are not resent again.
            for (Object key : commandCountMap.keySet()) {
                if (commandCountMap.get(key) != null) {
                    mBaseComm.sendData(mAddress, commandCountMap.get(key));
                }
            }
        } catch (Exception e) {
            commandCountMap.clear();
        }
    }

    @Override
    public void setInsSet(NewDataCallback callback) {
        mBleUnpackageData.addBleCommCallback(callback);
    }

    @Override
    public void packageDataAsk(byte[] ins) {

    }

    @Override
    public void packageData(byte[] ins) {

    }

}
