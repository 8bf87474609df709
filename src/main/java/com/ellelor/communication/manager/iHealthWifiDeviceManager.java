/*
 * Discovery and frame traffic share one UDP socket, opened on first use by a search or a send and
 * read by a background thread that hands each datagram to onPacket with its sender as "host:port".
 * Maps keyed by mac hold each scale's control, identity and protocol, and a fourth map ties a
 * sender address to its mac; disconnect clears all four for a scale. destroy stops the search
 * timer, forgets the scales and closes the socket, which also ends the reader thread.
 */
package com.ellelor.communication.manager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.control.Hs5Control;
import com.ellelor.communication.ins.BaseCommProtocol;
import com.ellelor.communication.ins.WifiIDPSData;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds HS5 Wi-Fi scales on the local network and is their link. Every 3 s it broadcasts a search
 * on UDP port 10000 (or sends it where the setting ihealth.wifi.search=host:port says); a scale
 * answers with its identity as text fields "mac;ip;firmware;hardware;model;name", gets an
 * Hs5Control and is reported to iHealthDevicesManager as found. Frames to a scale go to the host
 * and port it answered from; frames from a scale go to the protocol of its mac.
 */
public class iHealthWifiDeviceManager implements BaseComm {

    /**
     * Set by startUDPSearchTimer and cleared by stopUdpSearchTimer, so it tells whether the
     * periodic search is scheduled.
     */
    public static boolean isUdpSearch = false;
    private static final int PORT = 10000;
    private static final iHealthWifiDeviceManager INSTANCE = new iHealthWifiDeviceManager();
    private static final byte[] SEARCH = "iHealthSearchHS5".getBytes(StandardCharsets.UTF_8);

    private Context mContext;
    private DatagramSocket mSocket;
    private Timer mTimer;
    private final Map<String, Hs5Control> hs5map = new ConcurrentHashMap<String, Hs5Control>();
    private final Map<String, WifiIDPSData> idpsMap = new ConcurrentHashMap<String, WifiIDPSData>();
    private final Map<String, BaseCommProtocol> protocols = new ConcurrentHashMap<String, BaseCommProtocol>();
    /**
     * Keys are the "host:port" strings onPacket builds, the same form sendData parses, so frames
     * are matched to a scale only while it answers from that address and port.
     */
    private final Map<String, String> macOfIp = new ConcurrentHashMap<String, String>();
    private String wifiInfo;

    public static iHealthWifiDeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context set here or in setWiFiInfo must exist before connectedWifi runs and before a
     * scale answers, since onPacket builds the control and sends the broadcast with it.
     */
    public void init(Context context, int userId) {
        mContext = context;
    }

    /** Remembers the network the app told a scale to join. */
    public void setWiFiInfo(Context context, String info) {
        mContext = context;
        wifiInfo = info;
    }

    /**
     * True only when the active network is connected and is Wi-Fi; no active network gives false.
     */
    public boolean connectedWifi() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Synchronized so the timer thread and a sender cannot each open a socket; the reader captures
     * its own socket, so after a close and reopen the old thread ends on the old socket while the
     * new one gets a fresh reader.
     */
    private synchronized DatagramSocket socket() throws IOException {
        if (mSocket == null || mSocket.isClosed()) {
            mSocket = new DatagramSocket();
            mSocket.setBroadcast(true);
            final DatagramSocket s = mSocket;
            new Thread("hs5-udp") {
                @Override
                public void run() {
                    byte[] buf = new byte[512];
                    while (!s.isClosed()) {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        try {
                            s.receive(p);
                        } catch (IOException e) {
                            // Any receive failure, including the one that closing the socket
                            // causes, ends this reader.
                            return;
                        }
                        // The buffer is reused for every receive, so the payload is copied to its
                        // real length before the next datagram overwrites it.
                        onPacket(p.getAddress().getHostAddress() + ":" + p.getPort(), Arrays.copyOf(p.getData(), p.getLength()));
                    }
                }
            }.start();
        }
        return mSocket;
    }

    public void startUDPSearchTimer() {
        // Cancelling first means repeated calls never leave two timers sending searches.
        stopUdpSearchTimer();
        isUdpSearch = true;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // the local network's broadcast, or the host:port that the setting ihealth.wifi.search names
                    String to = System.getProperty("ihealth.wifi.search", "255.255.255.255:" + PORT);
                    socket().send(new DatagramPacket(SEARCH, SEARCH.length, InetAddress.getByName(
                            to.substring(0, to.lastIndexOf(':'))), Integer.parseInt(to.substring(to.lastIndexOf(':') + 1))));
                } catch (IOException e) {
                    android.util.Log.e("iHealthWifiDevice", "search " + e.getMessage());
                }
            }
        }, 0, 3000);
    }

    public void stopUdpSearchTimer() {
        isUdpSearch = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * A known sender's datagram starting with 0xA0 is a frame for its protocol; anything else is
     * read as identity text.
     */
    private void onPacket(String ip, byte[] data) {
        String mac = macOfIp.get(ip);
        if (mac != null && data.length > 0 && data[0] == (byte) 0xA0) {
            BaseCommProtocol protocol = protocols.get(mac);
            if (protocol != null) {
                protocol.unPackageData(data);
            }
            // Returning even without a protocol keeps a frame from being parsed as identity text.
            return;
        }
        String[] f = new String(data, StandardCharsets.UTF_8).split(";");
        // An answer with fewer than six fields is dropped; the ip field is not read, the sender
        // address is stored instead because sendData needs host and port.
        if (f.length < 6) {
            return;
        }
        // A scale already known is reported as found again on each answer, without a new control.
        if (hs5map.containsKey(f[0])) {
            iHealthDevicesManager.getInstance().onWifiScale(f[0]);
            return;
        }
        WifiIDPSData idps = new WifiIDPSData();
        idps.setDeviceMac(f[0]);
        idps.setDeviceIP(ip);
        idps.setFirmware(f[2]);
        idps.setHardware(f[3]);
        idps.setModelNumber(f[4]);
        idps.setDeviceName(f[5]);
        idps.setAccessorName(f[5]);
        // This mapping lets later 0xA0 frames from this address reach the protocol that
        // addCommNotify registers for the mac.
        macOfIp.put(ip, f[0]);
        idpsMap.put(f[0], idps);
        Hs5Control control = new Hs5Control(mContext, this, idps);
        control.init();
        hs5map.put(f[0], control);
        mContext.sendBroadcast(new Intent("com.ellelor.msg.wifidevicemanager.wifi.connected")
                .putExtra("com.ellelor.msg.devicemanager.mac", f[0])
                .putExtra("com.ellelor.msg.devicemanager.type", "HS5"));
        iHealthDevicesManager.getInstance().onWifiScale(f[0]);
    }

    public WifiIDPSData getHs5Idps(String mac) {
        return idpsMap.get(mac);
    }

    public Hs5Control getHs5Control(String mac) {
        // A null mac gives null here, since ConcurrentHashMap rejects null keys.
        return mac == null ? null : hs5map.get(mac);
    }

    public int getHs5Num() {
        return hs5map.size();
    }

    public Map<String, Hs5Control> getHs5map() {
        return hs5map;
    }

    /** Sends to a scale at its address: the host and port it answered from. */
    @Override
    public void sendData(final String ip, final byte[] data) {
        try {
            socket().send(new DatagramPacket(data, data.length, InetAddress.getByName(ip.substring(0, ip.lastIndexOf(':'))),
                    Integer.parseInt(ip.substring(ip.lastIndexOf(':') + 1))));
        } catch (IOException e) {
            android.util.Log.e("iHealthWifiDevice", "send " + e.getMessage());
        }
    }

    @Override
    public void addCommNotify(String mac, BaseCommProtocol protocol) {
        protocols.put(mac, protocol);
    }

    @Override
    public void disconnect() {
        // Removing entries while iterating is allowed because ConcurrentHashMap's key set does not
        // fail on concurrent change.
        for (String mac : hs5map.keySet()) {
            disconnect(mac);
        }
    }

    @Override
    public void disconnect(String mac) {
        hs5map.remove(mac);
        idpsMap.remove(mac);
        protocols.remove(mac);
        // Dropping the address entry makes further datagrams from that sender read as identity
        // text, so the scale can be found again.
        macOfIp.values().remove(mac);
    }

    public synchronized void closeUdpSocket() {
        if (mSocket != null) {
            // Closing makes the reader's blocked receive fail and end; the next search or send
            // opens a new socket.
            mSocket.close();
            mSocket = null;
        }
    }

    public void destroy() {
        // The timer is stopped first so no new search tick reopens the socket after it is closed.
        stopUdpSearchTimer();
        disconnect();
        closeUdpSocket();
    }
}
