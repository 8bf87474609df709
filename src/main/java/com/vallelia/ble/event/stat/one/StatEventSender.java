package com.vallelia.ble.event.stat.one;

import com.vallelia.ble.logs.LogTool;

import stat.agent.core.log.record.model.StatLogRecord;

/**
 * Hands connection and scan statistics on; here they go to the log.
 */
public class StatEventSender {

    private StatEventSender() {
    }

    public static void send(StatLogRecord record) {
        LogTool.d("STAT_LOG", String.valueOf(record));
    }
}
