/*
 * Builds the StatLogRecord key-value entries for scan and connection statistics, each a new record
 * with a log_type of scan, connect_type_user or connect_type_auto plus a status label. Failure,
 * no-device and disconnect records append the current BleStatusText label, which is empty when
 * Bluetooth and location are ready, so the appended text reflects device state at build time.
 */
package com.vallelia.ble.stat.log;

import stat.agent.core.log.record.model.StatLogRecord;

class StatLogFactory {

    static StatLogRecord buildScanSuccessLog() {
        StatLogRecord statLogRecord = new StatLogRecord();
        statLogRecord.put("log_type", "scan");
        statLogRecord.put("scan_status", "[成功]");
        return statLogRecord;
    }

    /**
     * The MAC address, not a cause text, fills connect_failed_cause when a user connect drops
     * right after succeeding.
     */
    static StatLogRecord buildConnectLostLog(String macAddress) {
        StatLogRecord statLogRecord = new StatLogRecord();
        statLogRecord.put("log_type", "connect_type_user");
        statLogRecord.put("connect_status", "[马上又断线]");
        statLogRecord.put("connect_failed_cause", macAddress + BleStatusText.getBleStatusMessage());
        return statLogRecord;
    }

    static StatLogRecord buildScanNoDeviceLog() {
        StatLogRecord statLogRecord = new StatLogRecord();
        statLogRecord.put("log_type", "scan");
        // The status label goes onto scan_status itself, since scan records carry no cause field.
        statLogRecord.put("scan_status", "[未扫描到任何设备]" + BleStatusText.getBleStatusMessage());
        return statLogRecord;
    }


    static StatLogRecord buildConnectFailLog(String cause) {
        StatLogRecord statLogRecord = new StatLogRecord();
        statLogRecord.put("log_type", "connect_type_user");
        statLogRecord.put("connect_status", "[失败]");
        // With cause "timeout" and Bluetooth off, the field reads timeout followed by the
        // Bluetooth switch label; a null cause gives the text null.
        statLogRecord.put("connect_failed_cause", cause + BleStatusText.getBleStatusMessage());
        return statLogRecord;
    }

    static StatLogRecord buildScanNoTargetLog() {
        StatLogRecord statLogRecord = new StatLogRecord();
        statLogRecord.put("log_type", "scan");
        // Unlike the no-device record, no status label is appended here.
        statLogRecord.put("scan_status", "[未扫描到目标设备]");
        return statLogRecord;
    }


    /**
     * Same fields as buildConnectLostLog, but typed connect_type_auto.
     */
    static StatLogRecord buildAutoConnectLostLog(String mac) {
        StatLogRecord statLogRecord = new StatLogRecord();
        statLogRecord.put("log_type", "connect_type_auto");
        statLogRecord.put("connect_status", "[马上又断线]");
        statLogRecord.put("connect_failed_cause", mac + BleStatusText.getBleStatusMessage());
        return statLogRecord;
    }

    static StatLogRecord buildUserConnectSuccessLog() {
        StatLogRecord statLogRecord = new StatLogRecord();
        statLogRecord.put("log_type", "connect_type_user");
        statLogRecord.put("connect_status", "[成功]");
        return statLogRecord;
    }

    static StatLogRecord buildAutoConnectFailLog(String s) {
        StatLogRecord statLogRecord = new StatLogRecord();
        statLogRecord.put("log_type", "connect_type_auto");
        statLogRecord.put("connect_status", "[失败]");
        statLogRecord.put("connect_failed_cause", s + BleStatusText.getBleStatusMessage());
        return statLogRecord;
    }

    /**
     * Timeout records carry no failure cause.
     */
    static StatLogRecord buildUserConnectTimeoutLog() {
        StatLogRecord statLogRecord = new StatLogRecord();
        statLogRecord.put("log_type", "connect_type_user");
        statLogRecord.put("connect_status", "[超时]");
        return statLogRecord;
    }

    static StatLogRecord buildAutoConnectSuccessLog() {
        StatLogRecord statLogRecord = new StatLogRecord();
        statLogRecord.put("log_type", "connect_type_auto");
        statLogRecord.put("connect_status", "[成功]");
        return statLogRecord;
    }
}
