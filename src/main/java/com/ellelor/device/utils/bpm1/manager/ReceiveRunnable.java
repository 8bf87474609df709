/*
 * Runs a UDP receive loop on a shared DatagramSocket, decoding each datagram and dispatching it to
 * a ReceiveCallback by its command byte. setReceive(true) must be called before run(), because the
 * loop tests the flag first and exits at once if it is false. The sender address of each packet
 * becomes GlobalUtils.SERVER_IP, which SendRunnable uses as its destination, so sends go to
 * whoever last sent a message. A receive failure reports a null heartbeat and ends the thread.
 */
package com.ellelor.device.utils.bpm1.manager;

import com.ellelor.device.utils.bpm1.ByteBufferUtil;
import com.ellelor.device.utils.bpm1.GlobalUtils;
import com.ellelor.device.utils.bpm1.ParseUtils;
import com.ellelor.device.utils.bpm1.callback.ReceiveCallback;
import com.ellelor.log.MyLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * 接收消息的线程
 */
public class ReceiveRunnable implements Runnable {
    private static final String TAG = "ReceiveRunnable";
    /**
     * Buffer size for each datagram; DatagramSocket.receive discards any bytes of a longer
     * datagram beyond this many.
     */
    private static final int RECEIVE_LENGTH = 4096;
    /**
     * DatagramSocket 实例
     */
    private final DatagramSocket socket;
    /**
     * 接收消息的回调
     */
    private final ReceiveCallback callback;
    /**
     * 是否接收消息
     */
    private boolean isReceive;

    public ReceiveRunnable(DatagramSocket socket, ReceiveCallback callback) {
        this.socket = socket;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Clearing the flag stops the loop only after the current blocking receive returns,
            // since the flag is checked once per iteration.
            while (isReceive) {
                MyLog.e(TAG, "开始接收服务器消息....");
                byte[] receiveData = new byte[RECEIVE_LENGTH];
                DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                try {
                    socket.receive(receivePacket);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLog.e(TAG, "socket 接收消息出现异常！");
                    // A null heartbeat tells the callback that reception failed, for example
                    // because the socket was closed; the thread then returns.
                    callback.getHeartbeatData(null);
                    return;
                }
                MyLog.e(TAG, "接收到服务器消息");
                GlobalUtils.SERVER_IP = receivePacket.getAddress().toString().replace("/", "");
                if (receivePacket.getLength() == 0) {
                    MyLog.e(TAG, "socket 接收消息为空！");
                    continue;
                }
                byte[] data = ParseUtils.getCommandData(receivePacket.getData());
                // Byte 6 of the extracted command selects the handler: 0xe0 is the IDPS handshake,
                // 0xe1 the router list, 0xe2 the settings confirmation, and any other value a
                // heartbeat.
                if ((data[6] & 0xFF) == 0xe0) {
                    MyLog.e(TAG, "接收到握手命令信息:" + ByteBufferUtil.Bytes2HexString(data));
                    callback.getIDPS(ParseUtils.parseIDPS(data));
                } else if ((data[6] & 0xFF) == 0xe1) {
                    MyLog.e(TAG, "接收到路由器信息:" + ByteBufferUtil.Bytes2HexString(data));
                    callback.getRouters(ParseUtils.parseRouterData(data));
                } else if ((data[6] & 0xFF) == 0xe2) {
                    MyLog.e(TAG, "接收到配置路由器确认信息:" + ByteBufferUtil.Bytes2HexString(data));
                    callback.getSettings(ParseUtils.parseSettingsData(data));
                } else {
                    MyLog.e(TAG, "接收心跳信息:" + ByteBufferUtil.Bytes2HexString(data));
                    callback.getHeartbeatData(ParseUtils.parseHeartbeat(data));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setReceive(boolean receive) {
        isReceive = receive;
    }

}
