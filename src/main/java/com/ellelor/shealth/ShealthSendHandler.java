/*
 * Posts note updates to the shared ShealthHandler. Each public method packs a record's measure
 * time under startTime and its note under note into a Bundle, then sends it with the caller's what
 * code. The handler's update cases read those keys and multiply the time by 1000, so the time is
 * sent unscaled.
 */
package com.ellelor.shealth;

import android.os.Bundle;
import android.os.Message;

import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OnlineOfflineResult;
import com.ellelor.main.AppsDeviceParameters;

/**
 * 向共享的Handler发送数据
 */

public class ShealthSendHandler {


    /**
     * AppsDeviceParameters.shealthHandler must be set before any call. The message is queued, so
     * the update runs later on the handler's thread.
     */
    private static void sendMessage(int what, Bundle bundle) {
        Message message = new Message();
        message.what = what;
        message.setData(bundle);
        AppsDeviceParameters.shealthHandler.sendMessage(message);
    }

    public static void updatePbNode(TBBPResult result, int what) {
        Bundle bundle = new Bundle();
        bundle.putLong("startTime", result.getBpMeasureDate());
        bundle.putString("note", result.getBpNote());
        sendMessage(what, bundle);
    }

    public static void updatePoNode(TBSpo2OnlineOfflineResult result, int what) {
        Bundle bundle = new Bundle();
        bundle.putLong("startTime", result.getMeasureTime());
        bundle.putString("note", result.getNote());
        sendMessage(what, bundle);
    }

    public static void updateHsNode(TBHsOnlineResult result, int what) {
        Bundle bundle = new Bundle();
        bundle.putLong("startTime", result.getMeasureTime());
        bundle.putString("note", result.getNote());
        sendMessage(what, bundle);
    }
}
