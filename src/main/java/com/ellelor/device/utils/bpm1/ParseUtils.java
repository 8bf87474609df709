package com.ellelor.device.utils.bpm1;

import com.ellelor.device.utils.bpm1.bean.HeartbeatBean;
import com.ellelor.device.utils.bpm1.bean.IDPSBean;
import com.ellelor.device.utils.bpm1.bean.RouterBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the UDP frames a BPM1 sends during its setup (the layout of DataUtils, A0 head): E0 its
 * identity, E1 the networks it sees, E2 whether it saved the network, anything else a heartbeat
 * (setup step, state). Text payloads are fields separated by 0x1F, records by 0x1E.
 */
public class ParseUtils {

    /** The frame at the start of a receive buffer, cut to its length byte. */
    public static byte[] getCommandData(byte[] buffer) {
        int len = (buffer[1] & 0xFF) + 3;
        return Arrays.copyOf(buffer, Math.max(8, Math.min(len, buffer.length)));
    }

    private static String[] fields(byte[] data) {
        return new String(data, 7, Math.max(0, data.length - 8), StandardCharsets.UTF_8).split("\u001f", -1);
    }

    /** Protocol version, name, firmware, hardware, manufacturer, model, serial number, mac. */
    public static IDPSBean parseIDPS(byte[] data) {
        String[] f = fields(data);
        IDPSBean bean = new IDPSBean();
        if (f.length >= 8) {
            bean.setProtocolVersion(f[0]);
            bean.setAccessoryName(f[1]);
            bean.setFirmware(f[2]);
            bean.setHardware(f[3]);
            bean.setManufacturer(f[4]);
            bean.setModelNumber(f[5]);
            bean.setSerialNumber(f[6]);
            bean.setMac(f[7]);
        }
        return bean;
    }

    /** Records of SSID, security, channel, signal. */
    public static ArrayList<RouterBean> parseRouterData(byte[] data) {
        ArrayList<RouterBean> list = new ArrayList<RouterBean>();
        String text = new String(data, 7, Math.max(0, data.length - 8), StandardCharsets.UTF_8);
        for (String record : text.split("\u001e")) {
            String[] f = record.split("\u001f", -1);
            if (f.length >= 4) {
                RouterBean bean = new RouterBean();
                bean.setSSID(f[0]);
                bean.setSecurity(f[1]);
                bean.setChannel(f[2]);
                bean.setRSSI(f[3]);
                list.add(bean);
            }
        }
        return list;
    }

    public static boolean parseSettingsData(byte[] data) {
        return data.length > 8 && data[7] == 1;
    }

    public static HeartbeatBean parseHeartbeat(byte[] data) {
        HeartbeatBean bean = new HeartbeatBean();
        if (data.length > 9) {
            bean.setStep(data[7] & 0xFF);
            bean.setState(data[8] & 0xFF);
        }
        return bean;
    }
}
