/*
 * Sends one UDP datagram holding the bytes given to setSendData to GlobalUtils.SERVER_IP and
 * SERVER_PORT on the shared socket. setSendData must be called before run(), and SERVER_IP is the
 * address ReceiveRunnable last recorded. Any failure, including an address that cannot be
 * resolved, is only printed.
 */
package com.ellelor.device.utils.bpm1.manager;

import com.ellelor.device.utils.bpm1.ByteBufferUtil;
import com.ellelor.device.utils.bpm1.GlobalUtils;
import com.ellelor.log.MyLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 发送消息线程
 */
public class SendRunnable implements Runnable {
    private static final String TAG = "SendRunnable";
    /**
     * DatagramSocket 实例
     */
    private final DatagramSocket socket;
    /**
     * 编码后的数据
     */
    private byte[] mSendData;

    public SendRunnable(DatagramSocket socket) {
        this.socket = socket;
    }

    public void setSendData(byte[] mSendData) {
        this.mSendData = mSendData;
    }

    @Override
    public void run() {
        try {
            MyLog.e(TAG, "发送命令: " + ByteBufferUtil.Bytes2HexString(mSendData));
            // getByName turns the stored string into an address; a literal IP such as the one
            // ReceiveRunnable stores needs no name lookup.
            InetAddress address = InetAddress.getByName(GlobalUtils.SERVER_IP);
            MyLog.e(TAG, "IP: " + address.toString());
            DatagramPacket packet = new DatagramPacket(mSendData, mSendData.length, address, GlobalUtils.SERVER_PORT);
            MyLog.e(TAG, "创建一个DatagramPacket对象，用于发送数据。");
            socket.send(packet);
            MyLog.e(TAG, "已发送确认信息");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
