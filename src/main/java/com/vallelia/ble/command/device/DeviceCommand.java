package com.vallelia.ble.command.device;

import android.os.Handler;
import android.os.Looper;

import com.vallelia.ble.callback.GetDeviceInfoCallBack;
import com.vallelia.ble.callback.SyncCallBack;

/**
 * Commands to the connected wristband. They go out through the link that the connection layer
 * sets; with no link (no wristband connected) the request fails through its callback, posted
 * to the main thread as a device reply would be.
 */
public class DeviceCommand {

    public static final int CMD_GET_FUNCTION_TABLE = 1;
    public static final int CMD_SYNC_CONFIG = 2;
    public static final int CMD_GET_ACTIVITY_COUNT = 3;

    /** Carries one command to the wristband; false when it could not be sent. */
    public interface CommandLink {
        boolean send(int command);
    }

    private static CommandLink link;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void setCommandLink(CommandLink commandLink) {
        link = commandLink;
    }

    private static boolean send(int command) {
        CommandLink current = link;
        return current != null && current.send(command);
    }

    public static void requestFunctionTable() {
        if (!send(CMD_GET_FUNCTION_TABLE)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GetDeviceInfoCallBack.onGetFunctionTable(null);
                }
            });
        }
    }

    public static void startSyncConfig() {
        if (send(CMD_SYNC_CONFIG)) {
            SyncCallBack.onConfigStart();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SyncCallBack.onConfigResult(false);
                }
            });
        }
    }

    public static void getActivityCount() {
        if (!send(CMD_GET_ACTIVITY_COUNT)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GetDeviceInfoCallBack.onGetActivityCount(null);
                }
            });
        }
    }
}
