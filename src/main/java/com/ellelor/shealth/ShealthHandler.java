/*
 * Turns measurement messages into Samsung Health writes. handleMessage switches on msg.what, maps
 * the app's blood pressure, blood oxygen and weight records into data objects, and hands them to
 * the matching insert, update or delete class, using the store taken from ShealthManager. Single
 * inserts, updates, deletes and the weight array insert run directly on the handler's thread. The
 * three list inserts move to a cached thread pool, pause a second per item, and post each write
 * back to the main thread. Blood pressure and oxygen writes are paired with a pulse entry at the
 * same start time, and their deletes remove both.
 */
package com.ellelor.shealth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OnlineOfflineResult;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.s_health.dataClass.BloodPressureData;
import com.ellelor.s_health.dataClass.PoData;
import com.ellelor.s_health.dataClass.PulseData;
import com.ellelor.s_health.dataClass.WeightData;
import com.ellelor.s_health.delete.BloodPressureDelete;
import com.ellelor.s_health.delete.PoDelete;
import com.ellelor.s_health.delete.PulseDelete;
import com.ellelor.s_health.delete.WeightDelete;
import com.ellelor.s_health.insert.BloodPressureInstert;
import com.ellelor.s_health.insert.PoInsert;
import com.ellelor.s_health.insert.PulseInsert;
import com.ellelor.s_health.insert.WeightInsert;
import com.ellelor.s_health.tools.Method;
import com.ellelor.s_health.update.BloodPressureUpdate;
import com.ellelor.s_health.update.PoUpdate;
import com.ellelor.s_health.update.WeightUpdate;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理Shealth Data测量数据与Sheath同步发送和数据接受
 */

public class ShealthHandler extends Handler{

    /**
     * 插入血压数据
     */
    public static final int SHEALTH_INSERT_BP = 1;
    /**
     * 更新血压数据
     */
    public static final int SHEALTH_UPDATE_BP = 2;
    /**
     * 删除血压数据
     */
    public static final int SHEALTH_DELETE_BP = 3;
    /**
     * 插入血氧数据
     */
    public static final int SHEALTH_INSERT_PO  = 4;
    /**
     * 更新血氧数据
     */
    public static final int SHEALTH_UPDATE_PO = 5;
    /**
     * 删除血氧数据
     */
    public static final int SHEALTH_DELETE_PO = 6;
    /**
     * 插入体重数据
     */
    public static final int SHEALTH_INSERT_HS = 7;
    /**
     * 更新体重数据
     */
    public static final int SHEALTH_UPDATE_HS = 8;
    /**
     * 删除体重数据
     */
    public static final int SHEALTH_DELETE_HS = 9;
    /**
     * 插入体重数组
     */
    public static final int SHEALTH_INSERT_HS_ARR = 10;
    /**
     * 插入血压数据列表
     */
    public static final int SHEALTH_INSERT_BP_LIST = 11;
    /**
     * 插入血氧数据列表
     */
    public static final int SHEALTH_INSERT_PO_LIST = 12;
    /**
     * 插入体重数据列表
     */
    public static final int SHEALTH_INSERT_HS_LIST = 13;
    /**
     * 删除体重列表
     */
    public static final int SHEALTH_DELETE_HS_LIST = 14;
    /**
     * 删除血氧数据列表
     */
    public static final int SHEALTH_DELETE_PO_LIST = 15;


    public static final int SHEALTH_INSERT_THERM = 20;
    public static final int SHEALTH_UPDATA_THERM = 21;


    private static final String TAG = "ShealthHandler";

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The store is fetched for each message, so after disconnectService or setmStore the next
        // message uses the new store. The list cases capture this local and keep using it in the
        // writes they post later.
        final HealthDataStore mStore = ShealthManager.getDefault().getmStore();
        switch (msg.what){
            case SHEALTH_INSERT_BP: {
                final BloodPressureData bp = new BloodPressureData();
                TBBPResult tbbpResult = (TBBPResult) msg.obj;
                //传入血压note
                bp.setComment(tbbpResult.getBpNote());
                // Record times are multiplied by 1000 before writing, so a stored 1500 becomes
                // 1500000. The L suffix keeps the product in long arithmetic even if the getter
                // returns an int.
                bp.setCreateTime(tbbpResult.getDataCreatTime() * 1000L);
                bp.setStartTime(tbbpResult.getBpMeasureDate() * 1000L);
                bp.setDia(tbbpResult.getDia());
                bp.setSys(tbbpResult.getSys());
                bp.setPulse(tbbpResult.getPulse());
                bp.setTimeZone(tbbpResult.getTimeZone());
                //手动设置Mean
                bp.setMean(50);
                //记录脉搏
                PulseData pulseData = new PulseData();
                // The pulse entry takes the same create and start times as the blood pressure
                // entry, which lets SHEALTH_DELETE_BP remove both with one time.
                pulseData.setCreateTime(tbbpResult.getDataCreatTime() * 1000L);
                pulseData.setStartTime(tbbpResult.getBpMeasureDate() * 1000L);
                pulseData.setHeartRate(tbbpResult.getPulse());
                pulseData.setHeartBeatCount(1);
                pulseData.setTimeZone(tbbpResult.getTimeZone());
                // Both writes share one try, so if the blood pressure insert throws, the pulse
                // insert is skipped and the error is only printed.
                try {
                    new BloodPressureInstert(mStore).insertBP(bp);
                    new PulseInsert(mStore).insertPulse(pulseData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case SHEALTH_UPDATE_BP:
                // The Bundle is built by ShealthSendHandler.updatePbNode, which sends the unscaled
                // record time; it is multiplied here. A missing startTime reads as 0, and a
                // missing or null note reads as the empty string.
                Bundle bpData = msg.getData();
                long bpStartTime = bpData.getLong("startTime");
                String bpNote = bpData.getString("note", "");
                try {
                    new BloodPressureUpdate(mStore).updateBP(bpStartTime * 1000, bpNote);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHEALTH_DELETE_BP:
                // msg.obj must be a boxed Long. The unboxing cast sits before the try, so a null
                // or another type throws out of handleMessage instead of being printed.
                long bpMeasureTime = (long) msg.obj;
                try {
                    LogUtils.i("正常删除Shealth数据");
                    // Removing the pulse entry at the same time undoes the pair written by
                    // SHEALTH_INSERT_BP. If the first delete throws, the second is skipped.
                    new BloodPressureDelete(mStore).deleteBP(bpMeasureTime * 1000L);
                    new PulseDelete(mStore).deletePulse(bpMeasureTime * 1000L);
                } catch (Exception e) {
                    LogUtils.i("删除Shealth数据异常！！！！！！！！！");
                    e.printStackTrace();
                }
                // This is logged whether or not the deletes threw.
                LogUtils.i("bp正常删除Shealth数据");

                break;
            case SHEALTH_INSERT_PO: {
                final PoData poData = new PoData();
                //传入血氧note
                poData.setComment(((TBSpo2OnlineOfflineResult) msg.obj).getNote());
                // msg.obj is cast again for each field, so it must be a TBSpo2OnlineOfflineResult.
                poData.setCreateTime(((TBSpo2OnlineOfflineResult) msg.obj).getPhoneCreateTime() * 1000L);
                poData.setStartTime(((TBSpo2OnlineOfflineResult) msg.obj).getMeasureTime() * 1000L);
                poData.setTimeZone(((TBSpo2OnlineOfflineResult) msg.obj).getTimeZone());

                // Result and PR are turned into text and parsed, so they must print as plain
                // numbers; for example 98 gives 98.0. The parse runs before the try, so a
                // NumberFormatException leaves handleMessage.
                poData.setSpo2(Float.parseFloat("" + ((TBSpo2OnlineOfflineResult) msg.obj).getResult()));

                poData.setHeartRate(Float.parseFloat("" + ((TBSpo2OnlineOfflineResult) msg.obj).getPR()));
                // As with blood pressure, a pulse entry with the same times is written alongside,
                // so SHEALTH_DELETE_PO can remove both.
                PulseData pulseData = new PulseData();
                pulseData.setCreateTime(((TBSpo2OnlineOfflineResult) msg.obj).getPhoneCreateTime() * 1000L);
                pulseData.setStartTime(((TBSpo2OnlineOfflineResult) msg.obj).getMeasureTime() * 1000L);
                pulseData.setHeartRate(Float.parseFloat("" + ((TBSpo2OnlineOfflineResult) msg.obj).getPR()));
                pulseData.setHeartBeatCount(1);
                pulseData.setTimeZone(((TBSpo2OnlineOfflineResult) msg.obj).getTimeZone());
                try {
                    new PoInsert(mStore).insertPo(poData);
                    new PulseInsert(mStore).insertPulse(pulseData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case SHEALTH_UPDATE_PO:
                LogUtils.i("ShealthHandler收到SHEALTH_UPDATE_PO");
                Bundle data = msg.getData();
                // The Bundle has the same layout as for SHEALTH_UPDATE_BP and is built by
                // ShealthSendHandler.updatePoNode. The time is scaled by 1000 here.
                long time = data.getLong("startTime");
                String note = data.getString("note", "");
                try {
                    new PoUpdate(mStore).updatePO(time * 1000L, note);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHEALTH_DELETE_PO:
                LogUtils.i("ShealthHandler收到SHEALTH_DELETE_PO");
                // The same Long precondition applies as in SHEALTH_DELETE_BP. Both the oxygen
                // entry and the pulse entry at that time are deleted.
                long poMeasureTime = (long) msg.obj;
                try {
                    new PoDelete(mStore).deletePO(poMeasureTime * 1000L);
                    new PulseDelete(mStore).deletePulse(poMeasureTime * 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case SHEALTH_INSERT_HS: {
                // Height comes from the current user's first stored user info, or 0 when none is
                // found, and is written with the weight.
                int height = getUserHeight();
                TBHsOnlineResult measureData = (TBHsOnlineResult) msg.obj;
                final WeightData wt = new WeightData();
                wt.setComment(measureData.getNote());
                wt.setCreateTime(measureData.getPhoneCreateTime() * 1000L);
                wt.setHeight(height);
                wt.setStartTime(measureData.getMeasureTime() * 1000L);
                wt.setTimeZone(measureData.getTimeZone());
                wt.setWeight(measureData.getWeightValue());
                try {
                    new WeightInsert(mStore).insertWt(wt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case SHEALTH_UPDATE_HS:
                LogUtils.i("ShealthHandler收到SHEALTH_UPDATE_HS");
                Bundle hsData = msg.getData();
                // The Bundle comes from ShealthSendHandler.updateHsNode. startTime is scaled here,
                // and a null note reads as empty.
                long hsStartTime = hsData.getLong("startTime");
                String note_hs = hsData.getString("note", "");
                LogUtils.e("note_hs1111：" + note_hs);
                try {
                    LogUtils.e("运行");
                    new WeightUpdate(mStore).updateHS(hsStartTime * 1000L, note_hs);
                } catch (Exception e) {
                    LogUtils.e("异常");
                    e.printStackTrace();
                }
                break;
            case SHEALTH_DELETE_HS:
                LogUtils.i("ShealthHandler收到SHEALTH_DELETE_HS");
                // Only the weight entry is deleted, since weight inserts write no pulse entry.
                long hsMeasureTime = (long) msg.obj;
                try {
                    new WeightDelete(mStore).deleteWeight(hsMeasureTime * 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHEALTH_INSERT_HS_ARR:
                LogUtils.i("ShealthHandler收到SHEALTH_INSERT_HS_ARR");
                // Height is read once and shared by every item in the array.
                int height = getUserHeight();
                LogUtils.i(TAG, "获取用户身高 height = " + height);
                ArrayList<WeightData> list =new ArrayList<>();
                ArrayList<TBHsOnlineResult> arrayList = (ArrayList<TBHsOnlineResult>) msg.obj;
                // A null or empty list writes nothing. Otherwise all items go out in one
                // insertWtArr call inside one try.
                if (arrayList != null && arrayList.size() > 0) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        TBHsOnlineResult tbHsOnlineResult = arrayList.get(i);
                        WeightData weightData = new WeightData();
                        weightData.setComment(tbHsOnlineResult.getNote());
                        weightData.setCreateTime(tbHsOnlineResult.getPhoneCreateTime() * 1000L);
                        weightData.setHeight(height);
                        weightData.setStartTime(tbHsOnlineResult.getMeasureTime() * 1000L);
                        weightData.setTimeZone(tbHsOnlineResult.getTimeZone());
                        weightData.setWeight(tbHsOnlineResult.getWeightValue());
                        list.add(weightData);
                    }
                    try {
                        new WeightInsert(mStore).insertWtArr(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case SHEALTH_INSERT_BP_LIST:
                // The list is read on a pool thread after handleMessage returns, so the sender
                // must leave it unchanged afterwards.
                final List<TBBPResult> list_bp = (List<TBBPResult>) msg.obj;
                // The loop runs off the handler thread because it sleeps. Each item waits 1000 ms
                // before its writes are posted, so three records are posted at about 1 s, 2 s and
                // 3 s, and the main thread does every actual insert.
                ThreadManager.getCachedThreadPool().execute(() -> {
                    for (int i = 0; i < list_bp.size(); i++) {
                        // Each item gets instances of its own, which the posted insert keeps.
                        final BloodPressureData oshealth = new BloodPressureData();
                        final PulseData bpPulseData = new PulseData();
                        oshealth.setComment(list_bp.get(i).getBpNote());
                        oshealth.setCreateTime(list_bp.get(i).getDataCreatTime() * 1000L);
                        String s = Method.Ts2String(list_bp.get(i).getBpMeasureDate() * 1000L);
                        PublicMethod.getDefaultDateTimerString(UIUtils.getContext(), s, 3);
                        oshealth.setStartTime((list_bp.get(i).getBpMeasureDate() * 1000L));
                        oshealth.setDia(list_bp.get(i).getDia());
                        oshealth.setSys(list_bp.get(i).getSys());
                        oshealth.setPulse(list_bp.get(i).getPulse());
                        oshealth.setTimeZone(list_bp.get(i).getTimeZone());
                        //手动设置Mean
                        oshealth.setMean(50);
                        //记录脉搏
                        bpPulseData.setCreateTime(list_bp.get(i).getDataCreatTime() * 1000L);
                        bpPulseData.setStartTime((list_bp.get(i).getBpMeasureDate() * 1000L));
                        bpPulseData.setHeartRate(list_bp.get(i).getPulse());
                        bpPulseData.setHeartBeatCount(1);
                        bpPulseData.setTimeZone(list_bp.get(i).getTimeZone());
                        // The pause spaces the posted writes about a second apart. It is the
                        // worker thread that sleeps, not the main thread.
                        SystemClock.sleep(1000);
                        UIUtils.runInMainThread(() -> {
                            try {
                                LogUtils.i(TAG, "发送数据：" + oshealth.toString());
                                // This runs later on the main thread, on this item's own objects.
                                new BloodPressureInstert(mStore).insertBP(oshealth);
                                new PulseInsert(mStore).insertPulse(bpPulseData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                });
                break;
            case SHEALTH_INSERT_PO_LIST:
                // Items here are TBSpo2Result rather than the TBSpo2OnlineOfflineResult of the
                // single insert, but they map to the same oxygen and pulse fields.
                final List<TBSpo2Result> list_po = (List<TBSpo2Result>) msg.obj;
                // This uses the same pacing as the blood pressure list: a one-second sleep per
                // item on the pool thread, with writes posted to the main thread.
                ThreadManager.getCachedThreadPool().execute(() -> {
                    for (int i = 0; i < list_po.size(); i++) {
                        // Fresh objects are made per item, since each posted lambda keeps its own
                        // pair until the main thread runs it.
                        final  PoData oPoData = new PoData();
                        final  PulseData oPulseData = new PulseData();
                        //传入血氧note
                        oPoData.setComment(list_po.get(i).getNote());
                        oPoData.setCreateTime(list_po.get(i).getPhoneCreateTime() * 1000L);
                        oPoData.setStartTime(list_po.get(i).getMeasureTime() * 1000L);
                        oPoData.setTimeZone(list_po.get(i).getTimeZone());
                        oPoData.setSpo2(Float.parseFloat("" + list_po.get(i).getResult()));
                        oPoData.setHeartRate(Float.parseFloat("" + list_po.get(i).getPR()));
                        oPulseData.setCreateTime(list_po.get(i).getPhoneCreateTime() * 1000L);
                        oPulseData.setStartTime(list_po.get(i).getMeasureTime() * 1000L);
                        // A parse failure here is not caught. It ends the worker loop, so later
                        // items are not posted.
                        oPulseData.setHeartRate(Float.parseFloat("" + list_po.get(i).getPR()));
                        oPulseData.setHeartBeatCount(1);
                        oPulseData.setTimeZone(list_po.get(i).getTimeZone());
                        LogUtils.i(TAG, "---------------------");
                        LogUtils.i(TAG, "上传到SHealth" + oPoData.toString());
                        SystemClock.sleep(1000);
                        UIUtils.runInMainThread(() -> {
                            try {
                                new PoInsert(mStore).insertPo(oPoData);
                                new PulseInsert(mStore).insertPulse(oPulseData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                });
                break;
            case SHEALTH_INSERT_HS_LIST:
                final List<TBHsOnlineResult> hsList = (List<TBHsOnlineResult>) msg.obj;
                    // hsList.size() is called here on the handler thread, so the list must be
                    // non-null.
                    LogUtils.i("ShealthHandler收到ShealthHandler SHEALTH_INSERT_HS_LIST" + " list" + hsList.size());
                ThreadManager.getCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < hsList.size(); i++) {
                            final WeightData oWeightData = new WeightData();
                            LogUtils.i("ShealthHandler收到SHEALTH_INSERT_HS");
                            // Height is looked up again for every item on the pool thread, so each
                            // item uses the user info current at that moment.
                            int height = getUserHeight();
                            LogUtils.i(TAG, "获取用户身高 height = " + height);
                            oWeightData.setComment(hsList.get(i).getNote());
                            oWeightData.setCreateTime(hsList.get(i).getPhoneCreateTime() * 1000L);
                            oWeightData.setHeight(height);
                            oWeightData.setStartTime(hsList.get(i).getMeasureTime() * 1000L);
                            oWeightData.setTimeZone(hsList.get(i).getTimeZone());
                            oWeightData.setWeight(hsList.get(i).getWeightValue());
                            // Each item gets a one-second pause, then its insert is posted to the
                            // main thread, matching the other list cases.
                            SystemClock.sleep(1000);
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        new WeightInsert(mStore).insertWt(oWeightData);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            case SHEALTH_DELETE_HS_LIST:
                LogUtils.i("ShealthHandler收到SHEALTH_DELETE_HS_LIST");
                try {
                    List<TBHsOnlineResult> deletedHsList = (List<TBHsOnlineResult>) msg.obj;
                    // A null list ends handleMessage at once. This has the same effect as break,
                    // since nothing follows the switch.
                    if (deletedHsList == null){return;}
                    // Each record's weight entry is deleted by its scaled measure time. The try
                    // wraps the whole loop, so an exception stops the remaining deletes.
                    for (TBHsOnlineResult hsOnlineResult : deletedHsList){
                        new WeightDelete(mStore).deleteWeight(hsOnlineResult.getMeasureTime() * 1000l);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case SHEALTH_DELETE_PO_LIST:
                LogUtils.i("ShealthHandler收到SHEALTH_DELETE_PO_LIST");
                try{
                    List<TBSpo2Result> po2Results = (List<TBSpo2Result>) msg.obj;
                    if (po2Results == null){return;}
                    // Each oxygen record removes both its oxygen entry and the pulse entry at the
                    // same time. One exception stops the rest of the loop.
                    for (TBSpo2Result spo2Result : po2Results){
                        new PoDelete(mStore).deletePO(spo2Result.getMeasureTime() * 1000L);
                        new PulseDelete(mStore).deletePulse(spo2Result.getMeasureTime() * 1000L);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Queries user infos by AppsDeviceParameters.CurrentUser_Name and returns the first one's
     * height. It returns 0 when ListUtils.isAvailableList rejects the result, and that 0 is then
     * written as the height.
     */
    private int getUserHeight(){
        List<TBUserInfo> userInfos = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
        if (ListUtils.isAvailableList(userInfos)){
            return userInfos.get(0).getHeight();
        }else return 0;
    }
}
