/*
 * Public entry points for scan and connection statistics. Each report method builds one record
 * through StatLogFactory and passes it straight to StatEventSender.send, so callers never touch
 * the record format. Methods taking a string forward it as the MAC or cause text of the record.
 */
package com.vallelia.ble.stat.log;

import com.vallelia.ble.event.stat.one.StatEventSender;

public class StatLogReporter {

    public static void doNothing(){
    }

    /*=======================扫描========================*/

    public static void reportScanSuccess() {
        StatEventSender.send(StatLogFactory.buildScanSuccessLog());
    }

    public static void reportScanNoDevice() {
        // The record includes the Bluetooth and location status at the moment of this call.
        StatEventSender.send(StatLogFactory.buildScanNoDeviceLog());
    }

    public static void reportScanNoTarget() {
        StatEventSender.send(StatLogFactory.buildScanNoTargetLog());
    }

    /*========================连接=======================*/

    public static void reportConnectLost(String mac) {
        // mac becomes the connect_failed_cause text, followed by the current status label.
        StatEventSender.send(StatLogFactory.buildConnectLostLog(mac));
    }

    public static void reportConnectFail(String cause) {
        StatEventSender.send(StatLogFactory.buildConnectFailLog(cause));
    }


    public static void reportAutoConnectLost(String mac) {
        StatEventSender.send(StatLogFactory.buildAutoConnectLostLog(mac));
    }

    public static void reportUserConnectSuccess() {
        StatEventSender.send(StatLogFactory.buildUserConnectSuccessLog());
    }

    public static void reportAutoConnectFail(String cause) {
        StatEventSender.send(StatLogFactory.buildAutoConnectFailLog(cause));
    }

    public static void reportUserConnectTimeout() {
        StatEventSender.send(StatLogFactory.buildUserConnectTimeoutLog());
    }

    public static void reportAutoConnectSuccess() {
        StatEventSender.send(StatLogFactory.buildAutoConnectSuccessLog());
    }
}
