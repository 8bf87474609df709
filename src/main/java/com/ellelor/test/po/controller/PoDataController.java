/*
 * Turns pulse-oximeter readings into stored records and manages what happens to them afterwards,
 * across a live result table, an offline result table and an upload table for each. Live packets
 * pass through addrealtimeData, which buffers wave points in realLineWave and averages PI over
 * groups of four in piList. saveOnlineResultData then drains that buffer, so within one
 * measurement the packets must be fed in before the result is saved. Offline history from the
 * device goes through savePOOfflineResultData. The user can later claim offline rows into the live
 * tables or mark rows deleted, and each such change is written inside a transaction that also
 * updates or inserts the matching upload row. After a successful write for the user whose name
 * matches the stored shealth_username preference, a message is posted to
 * AppsDeviceParameters.shealthHandler.
 */
package com.ellelor.test.po.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.db.model.DeviceIDPSData;
import com.ellelor.db.model.po.POLiveData;
import com.ellelor.db.model.po.POLiveResultData;
import com.ellelor.db.model.po.POOfflineResultData;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.dataLogicUtils.MyDeviceDbUtils;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResult;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OfflineResultUp;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2OnlineOfflineResult;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2ResultUp;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoOfflineResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoOfflineResultUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.result.po.POResultActivity;
import com.ellelor.shealth.ShealthSendHandler;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.test.po.utils.POTools;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.TimeUtil;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;

/**
 * PO数据处理计算
 */
public class PoDataController extends BaseController {
    private final static String TAG = "PoDataController";
    /**
     * Log tag used only for the pulse-wave string logs, so those can be filtered apart from the
     * rest of this controller's output.
     */
    private final static String TAG1 = "po3:";
    /**
     * Lazily created shared instance. It keeps whatever Context was passed on the first
     * getInstance call.
     */
    private static PoDataController ourInstance;
    private PoLiveResultDao liveResultDao; // spo2result数据库实例
    private PoLiveResultUpDao liveResultUpDao; // spo2result上传数据库实例
    private PoOfflineResultDao offlineResultDao; // spo2offlineResult脱机数据库实例
    private PoOfflineResultUpDao offlineResultUpDao; // spo2offlineResult脱机上传数据库实例
    /**
     * Supplies the current user name and ID that scope most queries and updates below; it is built
     * in init.
     */
    private UserController userController;
    /**
     * Shared across all calls and instances because it is static. Every live packet appends its
     * wave points here, and saveOnlineResultData keeps the last 90 and empties the list, so points
     * from one measurement carry into the next if no result is saved in between.
     */
    private static ArrayList<Integer> realLineWave = new ArrayList<>();
    /**
     * Holds up to four PI readings between averages. It is static and package-visible, so it
     * persists across measurements until the averaging branch in addrealtimeData clears it.
     */
    static ArrayList<Double> piList = new ArrayList<>();

    /**
     * Returns the single shared controller, creating it on first use; later calls ignore their
     * context argument.
     */
    public static PoDataController getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new PoDataController(context);
        }
        return ourInstance;
    }


    public PoDataController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // The four DAO fields are used by the save, count and query helpers; most transactional
        // delete and claim methods further down build their own DAO objects instead.
        liveResultDao = PoLiveResultDao.getDefault();
        liveResultUpDao = PoLiveResultUpDao.getDefault();
        offlineResultDao = PoOfflineResultDao.getDefault();
        offlineResultUpDao = PoOfflineResultUpDao.getDefault();
        // The UserController is tied to this controller's own context, not to the context passed
        // to individual methods.
        userController = new UserController(getContext());
    }

    /**
     * 保存离线数据
     *
     * @param context
     * @param histroyDatasList
     */
    public void savePOOfflineResultData(Context context, List<POOfflineResultData> histroyDatasList, String mac, String defaultType) {

        // Needs a non-null list; it is filtered in place, so the caller's list loses its
        // duplicates. Each remaining entry becomes one offline row and one offline upload row,
        // unless its measurement time is later than the moment this method started.
        LogUtils.i(TAG, "histroyDatasList.size===:" + histroyDatasList.size());
        // 记录时间
        long nowTS = Method.getTS();
        // 过滤相同脱机数据
        Set<String> set = new HashSet<String>(histroyDatasList.size());
        // Drops repeated readings within this batch only. Rows already in the database are not
        // checked here.
        for (Iterator<POOfflineResultData> iter = histroyDatasList.iterator(); iter.hasNext(); ) {
            POOfflineResultData query = iter.next();
            // The key is the three values joined as text: a date string followed by oxygen 98 and
            // heart rate 72 gives a key ending in "9872". A later entry with the same key is
            // removed through the iterator, which avoids a concurrent-modification error.
            if (!set.add(query.getMeasureDate() + query.getBloodoxygen()
                    + query.getHeartrate())) {
                // Iterator.remove mutates histroyDatasList itself, so the save loop below and the
                // caller both see the filtered list.
                iter.remove();
            }
        }

        // 获取精确的机器型号
        String devicesModel;
        // Reads the device's identity record as JSON. Any model number containing "PO3M" maps to
        // "PO3M" and every other model maps to "PO3". Any exception on the way, such as a null
        // identity or a null model number, falls back to defaultType.
        try {
            Gson g = new Gson();
            DeviceIDPSData idpsData = g.fromJson(iHealthDevicesManager.getInstance().getDevicesIDPS(mac).toString(), DeviceIDPSData.class);
            String modelNumber = idpsData.getModenumber();
            if (modelNumber.contains("PO3M")) {
                devicesModel = "PO3M";
            } else {
                devicesModel = "PO3";
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            devicesModel = defaultType; // 获取不到型号时，采用传入的机器型号
        }

        // 保存到数据库
        for (POOfflineResultData data : histroyDatasList) {
            // The device's measure-date string is converted to a timestamp. That value becomes
            // MeasureTime and is compared with nowTS, which was taken once before the loop.
            long it = Method.BirthdayToLong(data.getMeasureDate());
            LogUtils.i(TAG, "PO离线测量时间:" + it);

            //为了上传脉搏波拼接
            data.getPulseWave();
            String PulseWave = "";
            // Joins the wave points with an "A" before each one, so the points 12, 34 and 56
            // become "A12A34A56".
            for (int j = 0; j < data.getPulseWave().size(); j++) {

                PulseWave = PulseWave + "A" + data.getPulseWave().get(j);
            }

            LogUtils.d(TAG1, "PoDataController11--wave:" + PulseWave);
            // Removes the leading "A", so "A12A34A56" becomes "12A34A56". A wave of one
            // single-digit point, such as "A7", is only two characters long, so it is left as it
            // is; an empty wave stays "".
            if (PulseWave.length() > 2) {
                PulseWave = PulseWave.substring(1);
            }
            LogUtils.i(TAG1, "PoDataController11--wave:" + PulseWave);

            // 补偿数据
            TBSpo2OfflineResult result = offlineResultDao.getNewObject();
            // 创建时间
            Long createTs = Method.getTS();

            // Readings timestamped after the start of this call are rejected and not stored, in
            // either the offline table or the upload table.
            if (it <= nowTS) {
                result.setChangeType(ChangeType.STORE);

                result.setLastChangeTime(createTs);
                LogUtils.i(TAG, "setLastChangeTime:" + createTs);
                // 创建phoneDataID，机器mac地址加血氧值加时间
                String datastr = generateDataId(mac, data.getBloodoxygen());
                result.setPhoneDataID(datastr);
                LogUtils.i(TAG, "setPhoneDataID:" + datastr);

                result.setPhoneCreateTime(createTs);
                LogUtils.i(TAG, "setPhoneCreateTime:" + createTs);
                result.setLat(AppsDeviceParameters.lat);
                LogUtils.i(TAG, "setLat:" + AppsDeviceParameters.lat);
                result.setLon(AppsDeviceParameters.lon);
                LogUtils.i(TAG, "setLon:" + AppsDeviceParameters.lon);
                result.setTimeZone((int) Method.getTimeZone());
                LogUtils.i(TAG, "setTimeZone:" + Method.getTimeZone());
                result.setActivity(0);

                result.setWave(PulseWave);
                LogUtils.i(TAG, "setWave:" + PulseWave);
                int pr = data.getHeartrate();
                // Pulse rate is clamped to the range 30–250 before it is stored in both tables:
                // 260 becomes 250 and 20 becomes 30.
                if (pr > 250) {
                    pr = 250;
                } else if (pr < 30) {
                    pr = 30;
                }
                result.setPR(pr);
                LogUtils.i(TAG, "setPR:" + pr);
                // Oxygen is truncated toward zero by the int cast, so 97.9 is stored as 97.
                int res = (int) data.getBloodoxygen();
                result.setResult(res);
                LogUtils.i(TAG, "setResult:" + res);
                result.setFlowRate(0);
                // ResultSource 2 marks rows from device history; saveOnlineResultData uses 0 for
                // live rows, and the claim methods below set 2 on copies made from offline rows.
                result.setResultSource(2);
                result.setNote("");
                result.setNoteTS(0l);
                // MeasureTime is the device's own measurement time, unlike live rows, where it is
                // the time of saving.
                result.setMeasureTime(it);
                LogUtils.i(TAG, "setMeasureTime:" + it);
                result.setMechineType(devicesModel);
                LogUtils.i(TAG, "setMechineType" + devicesModel);
                result.setMechineDeviceID(mac);
                LogUtils.i(TAG, "setMachineDeviceID:" + mac);
                result.setMood(0);

                result.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
                LogUtils.i(TAG, "setiHealthID:" + AppsDeviceParameters.CurrentUser_Name);
                result.setTemp(AppsDeviceParameters.temp);
                LogUtils.i(TAG, "setTemp:" + AppsDeviceParameters.temp);
                result.setHumidity(AppsDeviceParameters.humidity);
                LogUtils.i(TAG, "setHumidity:" + AppsDeviceParameters.humidity);

                result.setPressure(AppsDeviceParameters.pressure);
                LogUtils.i(TAG, "setPressure:" + AppsDeviceParameters.pressure);
                result.setCode(AppsDeviceParameters.code);
                LogUtils.i(TAG, "setCode:" + AppsDeviceParameters.code);
                // A UsedUserid of "0" means no user has claimed the row yet; the claim methods
                // later extend it through HsTools.addNewUsedUserId.
                result.setUsedUserid("0");
                //离线数据没有PI值
                result.setPI(0.0f);

                // 保存测量数据
                boolean resultPO = offlineResultDao.insert(result);

                // The upload row is inserted whether or not the offline insert succeeded; the two
                // results are only logged.
                boolean resultPOUp = offlineResultUpDao.insertPoLiveResultUpload(datastr, it, createTs, PulseWave, pr, res, devicesModel, mac, 0.0f);
                // On success, the log also counts every offline row through a separate DAO query.
                if (resultPO) {
                    LogUtils.e(TAG, "saveDataOffline --- success");
                    LogUtils.i(TAG, "selectData-size() = " + getPoOfflineResultCount());
                } else {
                    LogUtils.e(TAG, "saveDataOffline --- fail");
                }
                // Only logs the outcome of the upload insert.
                saveDataOfflineUP(resultPOUp);
            } else {
                // A future timestamp is logged and skipped, and the loop carries on with the next
                // entry.
                LogUtils.e(TAG, "数据非法,记录时间大于当前时间");

            }
        }
    }

    /**
     * 处理实时数据，每收到4个PI值后返回其平均值
     *
     * @param Livedatabean
     */
    public static POLiveData addrealtimeData(POLiveData Livedatabean) {


        // Every call appends the packet's wave points to realLineWave. PI handling runs in a cycle
        // of five calls: the first four store their raw PI in piList and return it rounded to one
        // decimal, and the fifth averages the four stored values instead of using its own PI, then
        // clears the list.
        POLiveData livedata = null;
        double pi_temp = 0.0;
        double pi_final = 0.0;
        // Accumulates wave points for saveOnlineResultData, which later keeps only the last 90 of
        // them.
        for (int i = 0; i < Livedatabean.getPulseWave().size(); i++) {
            realLineWave.add(Livedatabean.getPulseWave().get(i));
        }
        LogUtils.e(TAG, "收到实时数据");

        // This branch runs only when four PI values are already stored. The current packet's PI is
        // not added to piList, so it is not counted in any average.
        if (piList.size() == 4 && piList != null) {
            for (int i = 0; i < 4; i++) {
                pi_temp += piList.get(i);
            }
            // For example, stored PIs of 1.2, 1.4, 1.4 and 1.6 sum to 5.6, and 5.6 / 4 gives 1.4
            // after rounding half-up to one decimal.
            pi_final = pi_temp / 4;
            pi_final = new BigDecimal(pi_final).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();


            livedata = new POLiveData();
            livedata.setBloodoxygen(Livedatabean.getBloodoxygen());
            livedata.setHeartrate(Livedatabean.getHeartrate());
            livedata.setPulsestrength(Livedatabean.getPulsestrength());
            livedata.setPulseWave(Livedatabean.getPulseWave());
            LogUtils.e(TAG,"pi_final:"+pi_final);
            livedata.setPi(pi_final);
            LogUtils.e(TAG, "poAddRealtimeData" + livedata.toString());
            // Clearing here starts the next cycle of four.
            piList.clear();


        } else {
            // Stores the raw PI for the next average and returns the packet with its PI rounded
            // half-up to one decimal, for example 2.34 becomes 2.3.
            piList.add(Livedatabean.getPi());
            livedata = new POLiveData(Livedatabean.getBloodoxygen(), Livedatabean.getHeartrate(), Livedatabean.getPulsestrength(), new BigDecimal(Livedatabean.getPi()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue(), Livedatabean.getPulseWave());

        }
        return livedata;
    }

    /**
     * 保存在线数据
     *
     * @param context
     * @param resultData
     */
    public String saveOnlineResultData(Context context, POLiveResultData resultData, String mac, String defaultModel) {
        // Returns "" without touching realLineWave when any argument is null, so the buffered wave
        // stays for a later call.
        if (resultData == null || mac == null || defaultModel == null) {
            return "";
        }

        JSONArray PulseLineWave = new JSONArray();
        String wave = "";
        //取最后90个波形点
        if (realLineWave.size() >= 90) {
            // With 150 buffered points this copies indexes 60 through 149. With fewer than 90
            // points, all of them are copied in order.
            for (int i = realLineWave.size() - 90; i < realLineWave.size(); i++) {
                PulseLineWave.put(realLineWave.get(i));
            }
        } else {
            for (int i = 0; i < realLineWave.size(); i++) {
                PulseLineWave.put(realLineWave.get(i));
            }
        }
        // Emptied after each save, so the next measurement starts with a new wave. The size logged
        // just below is therefore always 0.
        realLineWave.clear();
        wave = PulseLineWave.toString();
        LogUtils.d(TAG1, "PoDataController11--realLineWave:" + wave);
        LogUtils.d(TAG1, "PoDataController--realLineWave size:" + realLineWave.size());

        // 获取精确的机器型号
        String devicesModel;
        // Same model resolution as the offline path: "PO3M" if the identity's model number
        // contains it, otherwise "PO3", and defaultModel on any exception.
        try {

            Gson g = new Gson();
            DeviceIDPSData idpsData = g.fromJson(iHealthDevicesManager.getInstance().getDevicesIDPS(mac).toString(), DeviceIDPSData.class);
            String modelNumber = idpsData.getModenumber();
            if (modelNumber.contains("PO3M")) {
                devicesModel = "PO3M";
            } else {
                devicesModel = "PO3";
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            devicesModel = defaultModel; // 获取不到型号时，采用传入的机器型号
        }

        // One timestamp serves as change time, create time and measure time, so live rows are
        // dated when they are saved, not when they were measured.
        Long createTs = Method.getTS();
        // 保存测量数据
        TBSpo2Result result = liveResultDao.getNewObject();
        result.setChangeType(ChangeType.STORE);
        result.setLastChangeTime(createTs);
        // The generated ID is the value returned to the caller and the key shared by the live row
        // and its upload row.
        String datastr = generateDataId(mac, resultData.getBloodoxygen());
        result.setPhoneDataID(datastr);
        result.setPhoneCreateTime(createTs);
        result.setLat(AppsDeviceParameters.lat);
        result.setLon(AppsDeviceParameters.lon);
        result.setTimeZone((int) Method.getTimeZone());
        result.setActivity(0);
        result.setWave(wave);
        // Pulse rate is clamped to 30–250, the same as the offline path.
        int pr = resultData.getHeartrate();
        if (pr > 250) {
            pr = 250;
        } else if (pr < 30) {
            pr = 30;
        }
        result.setPR(pr);
        int res = resultData.getBloodoxygen();
        LogUtils.e("70————————>0", TAG);
        result.setResult(res);
        result.setFlowRate(0);
        // ResultSource 0 marks a live reading.
        result.setResultSource(0);
        result.setNote("");
        result.setNoteTS(0l);
        result.setMeasureTime(createTs);
        result.setMechineType(devicesModel);
        LogUtils.i(TAG, "setMechineType" + devicesModel);
        result.setMechineDeviceID(mac);
        result.setMood(0);
        result.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
        result.setTemp(AppsDeviceParameters.temp);
        result.setHumidity(AppsDeviceParameters.humidity);
        result.setPressure(AppsDeviceParameters.pressure);
        result.setCode(AppsDeviceParameters.code);
        result.setUsedUserid("0");
        // The PI stored here is the one on resultData, as the caller supplied it; it is not taken
        // from the averaging in addrealtimeData.
        result.setPI((float) resultData.getPi());

        boolean resultPO = liveResultDao.insert(result);
        // The upload insert runs even if the live insert failed; its result is only logged.
        boolean resultPOUp = liveResultUpDao.insertPoLiveResultUpload(datastr, createTs, wave, pr, res, devicesModel, mac, (float) resultData.getPi());
        if (resultPO) {

            // The result is forwarded to the handler only when the live row was stored.
            saveSHealthPo(result);
            LogUtils.e(TAG, "saveDataOnline.size()" + getPoOnlineResultCount());
        } else {
            LogUtils.e(TAG, "saveDataOnline --- fail");
        }

        saveDataOnlineUP(resultPOUp);

        // generateDataId always builds a non-empty string, so in practice the new ID is returned.
        return TextUtils.isEmpty(datastr) ? "" : datastr;
    }

    /**
     * Delegates to the offline DAO and returns the row keyed by this PhoneDataID in the shared
     * online/offline type.
     */
    public TBSpo2OnlineOfflineResult getPoOfflineItemDataByDataID(String dataID) {
        return offlineResultDao.getPoOfflineItemDataByDataID(dataID);
    }

    /**
     * Same lookup as above, against the live table.
     */
    public TBSpo2OnlineOfflineResult getPoOnlineItemDataByDataID(String dataID) {
        return liveResultDao.getPoOnlineItemDataByDataID(dataID);
    }

    /**
     * 获取离线数据数量
     *
     * @return int
     */
    public int getPoOfflineResultCount() {
        long count = offlineResultDao.getPoOfflineResultCount();
        // Narrows the DAO's long count to int by keeping only the low 32 bits, so a count above
        // Integer.MAX_VALUE would come out wrong.
        return new Long(count).intValue();
    }

    /**
     * 获取离线数据数量
     *
     * @param phonedataid
     * @return int
     */
    public int getPoOfflineResultCountByDataID(String phonedataid) {
        // Counts offline rows carrying this PhoneDataID; isRepeatData treats any nonzero count as
        // already saved.
        long count = offlineResultDao.getPoOfflineResultCountByDataID(phonedataid);
        return new Long(count).intValue();
    }

    /**
     * 获离线取相同记录数据库的数量
     *
     * @return int
     */
    private int getPoOfflineRepeatDataConut(long measuretime, int pr, int o2) {
        // Counts offline rows matching all three values: measure time, pulse rate and oxygen.
        long count = offlineResultDao.getPoOfflineRepeatDataConut(measuretime, pr, o2);
        return new Long(count).intValue();
    }

    /**
     * 获在线线取相同记录数据库的数量
     *
     * @return int
     */
    private int getPoOnlineRepeatDataConut(long measuretime, int pr, int o2) {
        // Same three-value match as above, against the live table.
        long count = liveResultDao.getPoOnlineRepeatDataConut(measuretime, pr, o2);
        return new Long(count).intValue();
    }

    /**
     * 获取在线数据数量
     *
     * @return int
     */
    public int getPoOnlineResultCount() {
        // Counts live rows as the DAO defines them. The delete methods use this number as the page
        // size for their snapshot.
        long count = liveResultDao.getPoOnlineResultCount();
        return new Long(count).intValue();
    }

    /**
     * 获取在线数据数量
     *
     * @param phonedataid
     * @return int
     */
    public int getPoOnlineResultCountByDataID(String phonedataid) {
        // Counts live rows carrying this PhoneDataID.
        long count = liveResultDao
                .getPoOnlineResultCountByDataID(phonedataid);
        return new Long(count).intValue();
    }

    /**
     * 当前用户为SHealth用户时，把在线数据发送给SHealth
     *
     * @param img
     */
    private void saveSHealthPo(TBSpo2Result img) {
        LogUtils.i("ShealthHandler", "血氧测量输入");
        // The stored username is compared with the current user; only a match posts the result.
        // The log line after the if runs in both cases.
        String username = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
        if (username.equals(AppsDeviceParameters.CurrentUser_Name)) {
            Message msg = new Message();
            // Message code 4 carries a full result object; the add and claim paths below use the
            // same code.
            msg.what = 4;
            msg.obj = img;
            AppsDeviceParameters.shealthHandler.sendMessage(msg);
        }
        LogUtils.i(TAG, "saveDataOnline --- success");
    }

    /**
     * 记录在线数据保存到上传数据库的结果
     *
     * @param resultPOUp
     */
    private static void saveDataOnlineUP(boolean resultPOUp) {
        // Only logs the outcome of the live upload insert; no retry follows a failure.
        if (resultPOUp) {
            LogUtils.i(TAG, "saveDataOnlineUP --- success");
        } else {
            LogUtils.e(TAG, "saveDataOnlineUP --- fail");
        }
    }

    /**
     * 记录离线数据保存到上传数据库的结果
     *
     * @param resultPOUp
     */
    private static void saveDataOfflineUP(boolean resultPOUp) {
        // Only logs the outcome of the offline upload insert.
        if (resultPOUp) {
            LogUtils.i(TAG, "saveDataOfflineUP --- success");
        } else {
            LogUtils.e(TAG, "saveDataOfflineUP --- fail");
        }
    }

    /**
     * 检查该测量数据是否已经保存,通过PhoneDataID判断是否保存成功
     *
     * @param context
     * @param phoneDataID
     * @return true 已经保存，false 未保存
     */
    public boolean isRepeatData(Context context, String phoneDataID) {
        // 查询离线数据是否有相同的PhoneDataId
        int offlineCount = getPoOfflineResultCountByDataID(phoneDataID);
        // The offline table is checked first and returns early, so the live table is queried only
        // when the offline count is 0.
        if (offlineCount != 0) {
            return true;
        }
        // 查询在线数据是否有相同的PhoneDataId
        int onlineCount = getPoOnlineResultCountByDataID(phoneDataID);
        if (onlineCount != 0) {
            return true;
        }
        return false;
    }

    /**
     * 通过时间和PR、O2判断是重复数据
     *
     * @param measureTime
     * @param pr
     * @param o2
     * @return true 已经保存，false 未保存
     */
    private boolean isRepeatData(long measureTime, int pr, int o2) {
        // 查询离线数据是否重复
        int offlineCount = getPoOfflineRepeatDataConut(measureTime, pr, o2);
        // Same two-step check, by measure time, pulse rate and oxygen instead of ID.
        if (offlineCount != 0) {
            return true;
        }
        // 查询在线数据是否重复
        int onlineCount = getPoOnlineRepeatDataConut(measureTime, pr, o2);
        if (onlineCount != 0) {
            return true;
        }
        return false;
    }

    /**
     * 查询某个设备的绑定信息
     */
    public static TBDevice selectDevice(String mac, String uid, String type) {
        // Returns the first device sorted by MyDeviceDbUtils for this mac and uid, or null when
        // the list is null or empty.
        List<TBDevice> selectByMACAndUID = MyDeviceDbUtils.getDefault().getDeviceSort(mac, uid);
        if (ListUtils.isAvailableList(selectByMACAndUID)) {
            return selectByMACAndUID.get(0);
        }
        return null;
    }

    /**
     * 更新设备表
     *
     * @param mac
     * @param uid
     * @param device2
     */
    public static boolean upDataDevice(String mac, String uid, TBDevice device2) {
        // Passes through to MyDeviceDbUtils and returns its success flag.
        MyDeviceDbUtils dataBaseConn = MyDeviceDbUtils.getDefault();
        return dataBaseConn.upDevice(mac, uid, device2);
    }

    /**
     * 判断时间是否超出范围
     *
     * @param cv
     * @param strTime
     */
    public static boolean isWrongTime(Context cv, String strTime) {
        // Returns true when the time is judged out of range: later than now, a year not starting
        // with "20", or a month, day, hour, minute or second out of bounds. Any exception,
        // including a null Date from an unparseable string reaching format, falls into the catch
        // and returns false.
        try {

            long startTime = Method.getTS();
            // Parses the string and formats it again with the same pattern, so the fixed positions
            // read below always hold zero-padded fields.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(stringToDateByPattern(strTime, "yyyy-MM-dd HH:mm:ss"));
            LogUtils.i(TAG, "isWrongTime--补偿的时间:" + time);
            // The positions follow "yyyy-MM-dd HH:mm:ss": year 0–4, month 5–7, day 8–10, hour
            // 11–13, minute 14–16, second 17–19.
            int year = Integer.valueOf((String) time.subSequence(0, 4));
            int month = Integer.valueOf((String) time.subSequence(5, 7));
            int day = Integer.valueOf((String) time.subSequence(8, 10));
            int hour = Integer.valueOf((String) time.subSequence(11, 13));
            int minite = Integer.valueOf((String) time.subSequence(14, 16));
            int second = Integer.valueOf((String) time.subSequence(17, 19));
            LogUtils.e(TAG, "year:" + year + "--month:" + month + "--day:" + day + "--hour:" + hour + "--minite:" + minite + "--second:" + second);
            // Compares the value from Method.BirthdayToLong for the reformatted string with the
            // current value from Method.getTS.
            if (Method.BirthdayToLong(time) > startTime) {
                LogUtils.e(TAG, "未来时间");
                return true;
            }
            // The year's text must begin with "20", so only years from 2000 to 2099 pass.
            if (!String.valueOf(year).startsWith("20"))
                return true;
            if (month <= 0 || month > 12)
                return true;
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
                    || month == 10 || month == 12) {
                if (day <= 0 || day > 31)
                    return true;
            }
            if (month == 4 || month == 6 || month == 9 || month == 11) {
                if (day <= 0 || day > 30)
                    return true;
            }
            if (month == 2) {
                // Gregorian leap rule: February allows 29 days when the year is divisible by 4 but
                // not by 100, or divisible by 400; any other year allows 28.
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                    if (day <= 0 || day > 29)
                        return true;
                } else {
                    if (day <= 0 || day > 28)
                        return true;
                }
            }

            // These bounds accept 24 for the hour and 60 for the minute and the second.
            if (hour < 0 || hour > 24)
                return true;
            if (minite < 0 || minite > 60)
                return true;
            if (second < 0 || second > 60)
                return true;
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static Date stringToDateByPattern(String string, String pattern) {
        // A null string or pattern returns null without trying to parse.
        if (string == null || pattern == null) {
            return null;
        }
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            // A parse failure is caught, its stack trace printed, and null returned, so callers
            // must handle a null Date.
            return dateFormat.parse(string);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取保存的spo2list 集合
     *
     * @param timeUp
     * @return List<TBSpo2Result>
     */
    public List<TBSpo2Result> getPoListData(String timeUp) {
        // Calls getDefault on the DAO class and passes timeUp through unchanged.
        return liveResultDao.getDefault().getPoListData(timeUp);
    }

    /**
     * 获取保存Po结果表的数据
     *
     * @return List<TBSpo2Result>
     */
    public List<TBSpo2Result> getCurrentPoListData() {
        // The upper time bound is now plus one day, converted from milliseconds to seconds to
        // match the MeasureTime unit used in the queries below.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        // Scoped to the current user name; the bounds, the 35 and the boolean are passed through
        // as the DAO expects them.
        return liveResultDao.getCurrentPoListData(userController.getCurrentUserName(), 0, c.getTimeInMillis() / 1000, 35, true);
    }

    /**
     * This overload passes tomorrow's seconds, then the caller's measure time, and lets the caller
     * choose the sort flag.
     */
    public List<TBSpo2Result> getCurrentPoListData(long measuretTime, boolean order) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return liveResultDao.getCurrentPoListData(userController.getCurrentUserName(), c.getTimeInMillis() / 1000, measuretTime, 35, order);
    }

    /**
     * 获取保存Pi结果表的数据
     *
     * @return List<TBSpo2Result>
     */
    public List<TBSpo2Result> getCurrentPIListData() {
        // Same bounds as getCurrentPoListData, against the DAO's PI query.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return liveResultDao.getCurrentPIListData(userController.getCurrentUserName(), 0, c.getTimeInMillis() / 1000, 35, true);
    }

    /**
     * PI variant of the overload above, with the same argument order.
     */
    public List<TBSpo2Result> getCurrentPIListData(long measuretTime, boolean order) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return liveResultDao.getCurrentPIListData(userController.getCurrentUserName(), c.getTimeInMillis() / 1000, measuretTime, 35, order);
    }

    /**
     * 查询该用户的Spo2数据的最大值，最小值
     *
     * @param timeUp
     * @return float[]
     */
    public float[] getPOMaxMinValue(String timeUp) {
        // Returns whatever pair the DAO computes for oxygen over timeUp; the order of the elements
        // is set by the DAO.
        return liveResultDao.getPOMaxMinValue(timeUp);
    }

    /**
     * 查询该用户的Pr数据的最大值，最小值
     *
     * @param timeUp
     * @return float[]
     */
    public float[] getPRMaxMinValue(String timeUp) {
        // Pulse-rate counterpart of the oxygen query above.
        return liveResultDao.getPRMaxMinValue(timeUp);
    }

    /**
     * 查询该用户的PI数据的最大值，最小值
     *
     * @param timeUp
     * @return float[]
     */
    public float[] getPIMaxMinValue(String timeUp) {
        // PI counterpart of the oxygen query above.
        return liveResultDao.getPIMaxMinValue(timeUp);
    }

    /**
     * 查询最早和最晚测量时间
     *
     * @return long[]
     */
    public long[] getMaxMinMeasureTime() {
        // Earliest and latest live measure times, as the DAO computes them.
        return liveResultDao.getMaxMinMeasureTime();
    }

    /**
     * 查询最早和最晚测量时间
     *
     * @return long[]
     */
    public long[] getPIMaxMinMeasureTime() {
        // Earliest and latest measure times for the DAO's PI query.
        return liveResultDao.getPIMaxMinMeasureTime();
    }

    /**
     * 保存note
     *
     * @param datastr
     * @param iHealth
     * @param note
     * @param poData
     */
    public boolean savePoResultNote(final String datastr, final String iHealth, final String note, final TBSpo2OnlineOfflineResult poData) {
        // Single quotes are doubled before the note goes into both updates; note must not be null
        // because replace is called on it. poData itself receives the unescaped text.
        final String escapedNote = note.replace("'", "''");
        // One timestamp is shared by NoteTS and LastChangeTime in both tables.
        final long timeStamp = TimeUtil.getTS();
        // Writes the note to the live row first. If no live row matches the user and PhoneDataID,
        // the callback returns false and the upload table is left as it is. If the live row
        // updates, poData takes the new note, and if no upload row exists, a converted copy of
        // poData is inserted.
        boolean savePoResultNote = AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {

            @Override
            public boolean execute() {
                try {
                    UpdateBuilder<TBSpo2Result, Integer> updateBuilder = liveResultDao.getUpdateBuilder();
                    updateBuilder.updateColumnValue("Note", escapedNote);
                    updateBuilder.updateColumnValue("NoteTS", timeStamp);
                    updateBuilder.updateColumnValue("LastChangeTime", timeStamp);
                    // Matches on both the user and PhoneDataID, so a note cannot be written to
                    // another user's row with the same ID.
                    updateBuilder.where().eq("iHealthID", iHealth).and().eq("PhoneDataID", datastr);
                    // 存储修改过的实时测量数据
                    boolean preferenceRiBaoP = liveResultDao.baseUpdate(updateBuilder) != 0;
                    if (!preferenceRiBaoP) {
                        return false;

                    }// Spo2Up表
                    else {
                        poData.setNote(note);
                        UpdateBuilder<TBSpo2ResultUp, Integer> updateBuilderUp = liveResultUpDao.getUpdateBuilder();
                        updateBuilderUp.updateColumnValue("Note", escapedNote);
                        updateBuilderUp.updateColumnValue("NoteTS", timeStamp);
                        updateBuilderUp.updateColumnValue("LastChangeTime", timeStamp);
                        updateBuilderUp.where().eq("iHealthID", iHealth).and().eq("PhoneDataID", datastr);
                        // A count of 0 means no upload row exists yet, so a converted copy of
                        // poData, which already carries the new note, is inserted.
                        boolean spo2resultup = liveResultUpDao.baseUpdate(updateBuilderUp) != 0;
                        if (!spo2resultup) {
                            LogUtils.e(TAG, "Note数据库里的值的变化:" + (TextUtils.isEmpty(note) ? "null" : note));
                            poData.setLastChangeTime(timeStamp);
                            poData.setLastChangeTime(timeStamp);
                            liveResultUpDao.insert(POTools.convertPoLiveResultToUpload(poData));
                        }
                    }
                    LogUtils.i("po结果卡node上传数据库");
                } catch (SQLException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        });
        String username = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
        // The handler update runs only after a successful transaction and only when iHealth
        // matches the stored username.
        if (savePoResultNote && username.equals(iHealth)) {
            ShealthSendHandler.updatePoNode(poData, 5);
        }
        return savePoResultNote;
    }

    /**
     * 删除多条写数据
     */
    public boolean deleteAllPoLiveData(final ArrayList<HashMap<String, Object>> selectedData) {
        // An empty or null selection counts as success and changes nothing.
        if (selectedData == null || selectedData.size() == 0) {
            return true;
        }
        //获取用户原本所有数据
        final List<TBSpo2Result> oldSpo2Data = getPoDataByPage(0, getPoOnlineResultCount());
        // The snapshot is taken in the line above, before the transaction, so the handler later
        // receives the rows as they were before deletion. Inside, every row of the user is marked
        // deleted, rows with flag "false" are restored, and the remaining deleted rows are
        // mirrored into the upload table.
        boolean deleteAllPoLiveData = AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {

            @Override
            public boolean execute() {
                final long timeStamp = TimeUtil.getTS();

                try {
                    PoLiveResultDao spo2resultDao = new PoLiveResultDao();
                    PoLiveResultUpDao spo2resultDaoUp = new PoLiveResultUpDao();
                    UpdateBuilder<TBSpo2Result, Integer> update = spo2resultDao.getUpdateBuilder();
                    // Step one marks every non-deleted live row of the current user as DELETE.
                    update.updateColumnValue("ChangeType", ChangeType.DELETE);
                    update.updateColumnValue("LastChangeTime", timeStamp);
                    update.where()
                            .eq("iHealthID", userController.getCurrentUserName())
                            .and()
                            .ne("ChangeType", ChangeType.DELETE);
                    spo2resultDao.update(update);// spo2Result表

                    // Each entry must have a "flag" key, since equals is called on its value; flag
                    // "false" means the row is kept.
                    if (selectedData != null && selectedData.size() > 0) {
                        for (int i = 0; i < selectedData.size(); i++) {


                            if (selectedData.get(i).get("flag").equals("false")) {
                                update.reset();
                                update.updateColumnValue("ChangeType", ChangeType.STORE);
                                update.updateColumnValue("LastChangeTime", timeStamp);
                                // The ID's single quotes are doubled before it goes into the
                                // query.
                                update.where().eq("PhoneDataID", ((TBSpo2OnlineOfflineResult) selectedData.get(i).get("content")).getPhoneDataID().replace("'", "''"))
                                        .and().eq("iHealthID", userController.getCurrentUserName());
                                spo2resultDao.update(update);
                            }

                        }
                    }

                    // This selects every DELETE row of the user, including rows deleted by earlier
                    // calls, so those are mirrored into the upload table again.
                    QueryBuilder<TBSpo2Result, Integer> queryBuilder = spo2resultDao.getQueryBuilder();
                    queryBuilder.where().eq("ChangeType", ChangeType.DELETE)
                            .and().eq("iHealthID", userController.getCurrentUserName());
                    List<TBSpo2Result> updateList = spo2resultDao.select(queryBuilder);
                    UpdateBuilder<TBSpo2ResultUp, Integer> upBuilder = spo2resultDaoUp.getUpdateBuilder();

                    if (updateList != null && updateList.size() > 0) {

                        for (int i = 0; i < updateList.size(); i++) {
                            upBuilder.reset();
                            upBuilder.updateColumnValue("ChangeType", ChangeType.DELETE);
                            upBuilder.where()
                                    .eq("PhoneDataID", updateList.get(i).getPhoneDataID()).and()
                                    .eq("iHealthID", userController.getCurrentUserName());
                            // If no upload row matches by ID and user, a converted copy of the
                            // live row is inserted with ChangeType DELETE.
                            if (spo2resultDaoUp.baseUpdate(upBuilder) == 0) {
                                spo2resultDaoUp.insert(POTools.convertPoLiveResultToUpload(updateList.get(i)));
                            }
                        }

                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            }
        });
        LogUtils.i("po删除在线数据输入上传");
        String username = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
        if (deleteAllPoLiveData && username.equals(AppsDeviceParameters.CurrentUser_Name)) {
            Message msg = new Message();
            // Message code 15 carries the pre-deletion snapshot of the user's rows.
            msg.what = 15;
            msg.obj = oldSpo2Data;
            AppsDeviceParameters.shealthHandler.sendMessage(msg);
        }
        return deleteAllPoLiveData;

    }


    /**
     * 删除多条写数据
     */
    public boolean deleteAllPoOnlineListData(final List<TBSpo2Result> notDeleteList) {
        // Only a null list returns early. An empty list goes on and marks every live row of the
        // user as deleted.
        if (notDeleteList == null) {
            LogUtils.i(TAG, "notDeleteList 为空");
            return true;
        }

        //获取用户原本所有数据
        final List<TBSpo2Result> oldSpo2Data = getPoDataByPage(0, getPoOnlineResultCount());

        // Same mark, restore and mirror sequence as deleteAllPoLiveData, but the rows to keep come
        // as a list of results instead of flagged map entries.
        boolean deleteAllPoLiveData = AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {

            @Override
            public boolean execute() {
                final long timeStamp = TimeUtil.getTS();

                try {
                    PoLiveResultDao spo2resultDao = new PoLiveResultDao();
                    PoLiveResultUpDao spo2resultDaoUp = new PoLiveResultUpDao();

                    UpdateBuilder<TBSpo2Result, Integer> update = spo2resultDao.getUpdateBuilder();
                    update.updateColumnValue("ChangeType", ChangeType.DELETE);
                    update.updateColumnValue("LastChangeTime", timeStamp);
                    update.where()
                            .eq("iHealthID", userController.getCurrentUserName())
                            .and()
                            .ne("ChangeType", ChangeType.DELETE);
                    spo2resultDao.update(update);// spo2Result表


                    // Each row in notDeleteList is set back to STORE. Its ID is used as it is,
                    // without doubling quotes.
                    for (int i = 0; i < notDeleteList.size(); i++) {
                        update.reset();
                        update.updateColumnValue("ChangeType", ChangeType.STORE);
                        update.updateColumnValue("LastChangeTime", timeStamp);
                        update.where().eq("PhoneDataID", notDeleteList.get(i).getPhoneDataID())
                                .and().eq("iHealthID", userController.getCurrentUserName());
                        spo2resultDao.update(update);
                    }

                    // Every DELETE row of the user is mirrored to the upload table, the same way
                    // as in deleteAllPoLiveData.
                    QueryBuilder<TBSpo2Result, Integer> queryBuilder = spo2resultDao.getQueryBuilder();
                    queryBuilder.where().eq("ChangeType", ChangeType.DELETE)
                            .and().eq("iHealthID", userController.getCurrentUserName());
                    List<TBSpo2Result> updateList = spo2resultDao.select(queryBuilder);
                    UpdateBuilder<TBSpo2ResultUp, Integer> upBuilder = spo2resultDaoUp.getUpdateBuilder();

                    if (updateList != null && updateList.size() > 0) {

                        for (int i = 0; i < updateList.size(); i++) {
                            upBuilder.reset();
                            upBuilder.updateColumnValue("ChangeType", ChangeType.DELETE);
                            upBuilder.where()
                                    .eq("PhoneDataID", updateList.get(i).getPhoneDataID()).and()
                                    .eq("iHealthID", userController.getCurrentUserName());
                            if (spo2resultDaoUp.baseUpdate(upBuilder) == 0) {
                                spo2resultDaoUp.insert(POTools.convertPoLiveResultToUpload(updateList.get(i)));
                            }
                        }

                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            }
        });
        LogUtils.i("po删除在线数据输入上传");
        String username = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
        // Message code 15 with the snapshot taken before the transaction.
        if (deleteAllPoLiveData && username.equals(AppsDeviceParameters.CurrentUser_Name)) {
            Message msg = new Message();
            msg.what = 15;
            msg.obj = oldSpo2Data;
            AppsDeviceParameters.shealthHandler.sendMessage(msg);
        }
        return deleteAllPoLiveData;

    }


    /**
     * 删除 删除多条选中写数据
     */
    public boolean deletePoOnlineDataList(final List<TBSpo2Result> selectedData) {
        // Removes each selected row from the live table for real, then marks or creates its upload
        // row as DELETE.
        if (selectedData == null || selectedData.size() == 0) {
            return true;
        }
        boolean deletePoOnlineDataList = AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {

            @Override
            public boolean execute() {
                final long timeStamp = TimeUtil.getTS();
                PoLiveResultDao spo2resultDao = new PoLiveResultDao();
                PoLiveResultUpDao spo2resultDaoUp = new PoLiveResultUpDao();
                // The builders are created once and reset for each item, so conditions from the
                // previous row do not carry over.
                DeleteBuilder<TBSpo2Result, Integer> delete = spo2resultDao.getDeleteBuilder();
                UpdateBuilder<TBSpo2ResultUp, Integer> deleteUp = spo2resultDaoUp.getUpdateBuilder();
                for (int i = 0; i < selectedData.size(); i++) {
                    try {
                        TBSpo2Result poData = selectedData.get(i);

                        delete.reset();
                        delete.where().eq("PhoneDataID", poData.getPhoneDataID())
                                .and().eq("iHealthID", userController.getCurrentUserName());
                        // The upload table is touched only when the live delete removed at least
                        // one row; rows that are already gone are skipped without error.
                        if (spo2resultDao.baseDelete(delete) != 0) {

                            deleteUp.reset();
                            deleteUp.updateColumnValue("ChangeType", ChangeType.DELETE);
                            deleteUp.updateColumnValue("LastChangeTime", timeStamp);
                            deleteUp.where().eq("PhoneDataID", poData.getPhoneDataID().replace("'", "''"))
                                    .and().eq("iHealthID", userController.getCurrentUserName());
                            // With no upload row to update, the result object is marked DELETE and
                            // inserted as a converted upload row, so the deletion is still
                            // recorded for upload.
                            if (spo2resultDaoUp.baseUpdate(deleteUp) == 0) {
                                poData.setChangeType(ChangeType.DELETE);
                                poData.setLastChangeTime(timeStamp);
                                spo2resultDaoUp.insert(POTools.convertPoLiveResultToUpload(poData));
                            }
                            LogUtils.i("po删除在线数据输入上传");
                            LogUtils.i("时间：" + poData.getMeasureTime());
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                        // An SQLException on any item returns false from the callback.
                        return false;
                    }
                }
                return true;
            }
        });
        String username = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
        if (deletePoOnlineDataList && username.equals(AppsDeviceParameters.CurrentUser_Name)) {
            for (TBSpo2Result result : selectedData) {
                Message msg = new Message();
                msg.what = 6;
                // Message code 6 carries a measure time. One message is sent for every selected
                // item, including items whose live row was already absent.
                msg.obj = result.getMeasureTime();
                AppsDeviceParameters.shealthHandler.sendMessage(msg);
            }
        }
        return deletePoOnlineDataList;

    }

    /**
     * 删除 删除多条Spo2数据 质点删除 并上传SHealth
     */
    public boolean deletePoLiveDataList(final List<HashMap<String, Object>> selectedData) {
        // Soft delete: entries with flag "true" are marked DELETE in the live table and mirrored
        // into the upload table; the rows stay in the database.
        if (selectedData == null || selectedData.size() == 0) {
            return true;
        }
        boolean deletePoLiveDataList = AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {
            @Override
            public boolean execute() {
                final long timeStamp = TimeUtil.getTS();
                PoLiveResultDao spo2resultDao = new PoLiveResultDao();
                PoLiveResultUpDao spo2resultDaoUp = new PoLiveResultUpDao();
                UpdateBuilder<TBSpo2Result, Integer> updateBuilder = spo2resultDao.getUpdateBuilder();
                UpdateBuilder<TBSpo2ResultUp, Integer> updateBuilderUp = spo2resultDaoUp.getUpdateBuilder();
                for (int i = 0; i < selectedData.size(); i++) {
                    try {

                        // Each map must hold a TBSpo2Result under "content"; any other type fails
                        // the cast.
                        TBSpo2Result data = (TBSpo2Result) selectedData.get(i).get("content");
                        if (selectedData.get(i).get("flag").equals("true")) {
                            // 质点删除
                            updateBuilder.reset();
                            updateBuilder.updateColumnValue("ChangeType", ChangeType.DELETE);
                            updateBuilder.updateColumnValue("LastChangeTime", timeStamp);
                            // The live update matches on PhoneDataID alone, while the upload
                            // update below also checks the current user.
                            updateBuilder.where().eq("PhoneDataID", data.getPhoneDataID().replace("'", "''"));
                            if (spo2resultDao.baseUpdate(updateBuilder) != 0) {
                                updateBuilderUp.reset();
                                updateBuilderUp.updateColumnValue("ChangeType", ChangeType.DELETE);
                                updateBuilderUp.updateColumnValue("LastChangeTime", timeStamp);
                                updateBuilderUp.where().eq("PhoneDataID", data.getPhoneDataID().replace("'", "''")).and().eq("iHealthID", userController.getCurrentUserName());
                                // A missing upload row is created from the marked copy of the
                                // data.
                                if (spo2resultDaoUp.baseUpdate(updateBuilderUp) == 0) {
                                    data.setChangeType(ChangeType.DELETE);
                                    data.setLastChangeTime(timeStamp);
                                    spo2resultDaoUp.insert(POTools.convertPoLiveResultToUpload(data));
                                }
                                LogUtils.i("po删除在线数据输入上传");
                                LogUtils.i("时间：" + data.getMeasureTime());
                            }
                        }

                    } catch (SQLException e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                return true;
            }
        });
        LogUtils.i("ShealthHandler", "上传到SHealth");
        String username = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
        // After success, each flagged item sends its measure time with code 6 to the handler.
        if (deletePoLiveDataList && username.equals(AppsDeviceParameters.CurrentUser_Name)) {
            for (int i = 0; i < selectedData.size(); i++) {
                TBSpo2Result data = (TBSpo2Result) selectedData.get(i).get("content");
                if (selectedData.get(i).get("flag").equals("true")) {
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = data.getMeasureTime();
                    AppsDeviceParameters.shealthHandler.sendMessage(msg);
                }
            }
        }
        return deletePoLiveDataList;

    }

    /**
     * 脱机受试者、多个受试者、受试者变为已用，并保存到在线数据（spo2result）和上传库（spo2resultup）（脱机）
     *
     * @param selectedData
     */
    public boolean deleteFromOffLineDatabaseAndUploadPO(final List<HashMap<String, Object>> selectedData) {
        // For each entry with flag "true", the offline row is marked as used by the current user
        // and as DELETE, an offline upload record is added, and the reading is copied into the
        // live and live-upload tables if its ID is not there yet.
        if (selectedData == null || selectedData.size() == 0) {
            return true;
        }
        boolean deleteFromOffLineDatabaseAndUploadPOBL = AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {
            @Override
            public boolean execute() {
                PoLiveResultDao spo2resultDao = new PoLiveResultDao();
                PoLiveResultUpDao spo2resultDaoUp = new PoLiveResultUpDao();
                PoOfflineResultDao spo2OfflineResultDao = new PoOfflineResultDao();
                PoOfflineResultUpDao spo2OfflineResultDaoUp = new PoOfflineResultUpDao();
                for (int i = 0; i < selectedData.size(); i++) {
                    if (selectedData.get(i).get("flag").equals("true")) {
                        TBSpo2OnlineOfflineResult result = (TBSpo2OnlineOfflineResult) selectedData.get(i).get("content");
                        long timeStamp = TimeUtil.getTS();
                        try {
                            // HsTools combines the row's existing UsedUserid with the current user
                            // ID; the combined value goes into the offline table.
                            String newUsedUser = HsTools.addNewUsedUserId(result.getUsedUserid(), AppsDeviceParameters.CurrentUser_UserID);
                            UpdateBuilder<TBSpo2OfflineResult, Integer> updateBuilder = spo2OfflineResultDao.getUpdateBuilder();
                            updateBuilder.updateColumnValue("UsedUserid", newUsedUser);
                            updateBuilder.updateColumnValue("LastChangeTime", timeStamp);
                            updateBuilder.updateColumnValue("ChangeType", ChangeType.DELETE);
                            // The offline update matches on PhoneDataID only, not on any user.
                            updateBuilder.where().eq("PhoneDataID", result.getPhoneDataID().replace("'", "''"));
                            spo2OfflineResultDao.update(updateBuilder);// 离线更新

                            // The offline upload record is always inserted, never updated, and its
                            // UsedUserid holds only the current user ID.
                            TBSpo2OfflineResultUp resultUp = POTools.convertPoOfflineResultToOfflineUpload(result);
                            resultUp.setChangeType(ChangeType.DELETE);
                            resultUp.setUsedUserid(AppsDeviceParameters.CurrentUser_UserID + "");
                            resultUp.setLastChangeTime(timeStamp);
                            spo2OfflineResultDaoUp.insert(resultUp);// 离线上传

                            QueryBuilder<TBSpo2Result, Integer> queryBuilder = spo2resultDao.getQueryBuilder();
                            queryBuilder.where().eq("PhoneDataID", result.getPhoneDataID().replace("'", "''"));
                            List<TBSpo2Result> resultPO = spo2resultDao.select(queryBuilder);
                            // The existence check is by ID alone, so a claim that is repeated does
                            // not create a second live row.
                            if (resultPO == null || resultPO.size() == 0) {
                                TBSpo2Result poData = POTools.convertPoResultToOnline(result);
                                poData.setiHealthID(userController.getCurrentUserName());
                                poData.setResultSource(2);
                                poData.setUsedUserid(AppsDeviceParameters.CurrentUser_UserID + "");
                                poData.setChangeType(ChangeType.STORE);
                                spo2resultDao.insert(poData);// 在线表
                            }
                            // Spo2Up表
                            QueryBuilder<TBSpo2ResultUp, Integer> queryBuilder1 = spo2resultDaoUp.getQueryBuilder();
                            // Same existence check by ID for the live upload table.
                            queryBuilder1.where().eq("PhoneDataID", result.getPhoneDataID().replace("'", "''"));
                            List<TBSpo2ResultUp> resultPOUp = spo2resultDaoUp.select(queryBuilder1);
                            if (resultPOUp == null || resultPOUp.size() == 0) {
                                TBSpo2ResultUp poData = POTools.convertPoLiveResultToUpload(result);
                                poData.setiHealthID(userController.getCurrentUserName());
                                poData.setResultSource(2);
                                poData.setUsedUserid(AppsDeviceParameters.CurrentUser_UserID + "");
                                poData.setChangeType(ChangeType.STORE);
                                spo2resultDaoUp.insert(poData);
                            }
                            LogUtils.i("po离线输入上传");
                        } catch (SQLException e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                }

                return true;
            }
        });
        LogUtils.i("ShealthHandler", "上传到SHealth");
        String username = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
        if (deleteFromOffLineDatabaseAndUploadPOBL && username.equals(AppsDeviceParameters.CurrentUser_Name)) {
            for (int i = 0; i < selectedData.size(); i++) {
                if (selectedData.get(i).get("flag").equals("true")) {
                    TBSpo2OnlineOfflineResult poData = (TBSpo2OnlineOfflineResult) selectedData.get(i).get("content");
                    LogUtils.i("ShealthHandler", "上传到SHealth" + poData.toString());
                    Message msg = new Message();
                    // Code 4, as in saveSHealthPo, carries each flagged offline record to the
                    // handler.
                    msg.what = 4;
                    msg.obj = poData;
                    AppsDeviceParameters.shealthHandler.sendMessage(msg);
                }
            }
        }
        return deleteFromOffLineDatabaseAndUploadPOBL;

    }

    /**
     * 匿名数据覆盖到用户数据
     *
     * @param selectedData
     */
    public boolean anonymousDataCovertToUserData(final List<TBSpo2OfflineResult> selectedData) {
        // Same per-row sequence as deleteFromOffLineDatabaseAndUploadPO, but with no flag filter:
        // every row in the list is claimed.
        if (selectedData == null || selectedData.size() == 0) {
            return true;
        }
        boolean deleteFromOffLineDatabaseAndUploadPOBL = AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {
            @Override
            public boolean execute() {
                PoLiveResultDao spo2resultDao = new PoLiveResultDao();
                PoLiveResultUpDao spo2resultDaoUp = new PoLiveResultUpDao();
                PoOfflineResultDao spo2OfflineResultDao = new PoOfflineResultDao();
                PoOfflineResultUpDao spo2OfflineResultDaoUp = new PoOfflineResultUpDao();
                for (int i = 0; i < selectedData.size(); i++) {
                    // The TBSpo2OfflineResult is used through the shared online/offline type that
                    // the POTools converters accept.
                    TBSpo2OnlineOfflineResult result = selectedData.get(i);
                    long timeStamp = TimeUtil.getTS();
                    try {
                        String newUsedUser = HsTools.addNewUsedUserId(result.getUsedUserid(), AppsDeviceParameters.CurrentUser_UserID);
                        UpdateBuilder<TBSpo2OfflineResult, Integer> updateBuilder = spo2OfflineResultDao.getUpdateBuilder();
                        updateBuilder.updateColumnValue("UsedUserid", newUsedUser);
                        updateBuilder.updateColumnValue("LastChangeTime", timeStamp);
                        updateBuilder.updateColumnValue("ChangeType", ChangeType.DELETE);
                        updateBuilder.where().eq("PhoneDataID", result.getPhoneDataID().replace("'", "''"));
                        spo2OfflineResultDao.update(updateBuilder);// 离线更新

                        TBSpo2OfflineResultUp resultUp = POTools.convertPoOfflineResultToOfflineUpload(result);
                        resultUp.setChangeType(ChangeType.DELETE);
                        resultUp.setUsedUserid(AppsDeviceParameters.CurrentUser_UserID + "");
                        resultUp.setLastChangeTime(timeStamp);
                        spo2OfflineResultDaoUp.insert(resultUp);// 离线上传

                        QueryBuilder<TBSpo2Result, Integer> queryBuilder = spo2resultDao.getQueryBuilder();
                        queryBuilder.where().eq("PhoneDataID", result.getPhoneDataID().replace("'", "''"));
                        List<TBSpo2Result> resultPO = spo2resultDao.select(queryBuilder);
                        if (resultPO == null || resultPO.size() == 0) {
                            TBSpo2Result poData = POTools.convertPoResultToOnline(result);
                            poData.setiHealthID(userController.getCurrentUserName());
                            poData.setResultSource(2);
                            poData.setUsedUserid(AppsDeviceParameters.CurrentUser_UserID + "");
                            poData.setChangeType(ChangeType.STORE);
                            spo2resultDao.insert(poData);// 在线表
                        }
                        // Spo2Up表
                        QueryBuilder<TBSpo2ResultUp, Integer> queryBuilder1 = spo2resultDaoUp.getQueryBuilder();
                        queryBuilder1.where().eq("PhoneDataID", result.getPhoneDataID().replace("'", "''"));
                        List<TBSpo2ResultUp> resultPOUp = spo2resultDaoUp.select(queryBuilder1);
                        if (resultPOUp == null || resultPOUp.size() == 0) {
                            TBSpo2ResultUp poData = POTools.convertPoLiveResultToUpload(result);
                            poData.setiHealthID(userController.getCurrentUserName());
                            poData.setResultSource(2);
                            poData.setUsedUserid(AppsDeviceParameters.CurrentUser_UserID + "");
                            poData.setChangeType(ChangeType.STORE);
                            spo2resultDaoUp.insert(poData);
                        }
                        LogUtils.i("po离线输入上传");
                    } catch (SQLException e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                return true;
            }
        });
        LogUtils.i("ShealthHandler", "上传到SHealth");
        String username = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
        // Every row is posted with code 4 once the transaction succeeds.
        if (deleteFromOffLineDatabaseAndUploadPOBL && username.equals(AppsDeviceParameters.CurrentUser_Name)) {
            for (int i = 0; i < selectedData.size(); i++) {
                TBSpo2OnlineOfflineResult poData = selectedData.get(i);
                Message msg = new Message();
                msg.what = 4;
                msg.obj = poData;
                AppsDeviceParameters.shealthHandler.sendMessage(msg);

            }
        }
        return deleteFromOffLineDatabaseAndUploadPOBL;

    }

    /**
     * 多个受试者变为已用
     *
     * @param selectedData
     */
    public boolean deleteFromOfflinePo(final ArrayList<HashMap<String, Object>> selectedData) {
        // Marks flagged offline rows as used and DELETE, and inserts offline upload records.
        // Unlike the claiming methods, no live rows are created and the handler gets no message.
        if (selectedData == null || selectedData.size() == 0) {
            return true;
        }
        boolean deleteFromOffLineDatabaseAndUploadPOBL = AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {
            @Override
            public boolean execute() {
                PoOfflineResultDao spo2OfflineResultDao = new PoOfflineResultDao();
                PoOfflineResultUpDao spo2OfflineResultDaoUp = new PoOfflineResultUpDao();
                for (int i = 0; i < selectedData.size(); i++) {
                    if (selectedData.get(i).get("flag").equals("true")) {
                        TBSpo2OnlineOfflineResult result = (TBSpo2OnlineOfflineResult) selectedData.get(i).get("content");
                        long timeStamp = TimeUtil.getTS();
                        try {
                            // The new UsedUserid combines the existing list with
                            // AppsDeviceParameters.CurrentUser_UserID.
                            String newUsedUser = HsTools.addNewUsedUserId(result.getUsedUserid(), AppsDeviceParameters.CurrentUser_UserID);
                            UpdateBuilder<TBSpo2OfflineResult, Integer> updateBuilder = offlineResultDao.getUpdateBuilder();
                            updateBuilder.updateColumnValue("UsedUserid", newUsedUser);
                            updateBuilder.updateColumnValue("LastChangeTime", timeStamp);
                            updateBuilder.updateColumnValue("ChangeType", ChangeType.DELETE);
                            updateBuilder.where().eq("PhoneDataID", result.getPhoneDataID().replace("'", "''"));
                            spo2OfflineResultDao.update(updateBuilder);// 离线更新

                            TBSpo2OfflineResultUp resultUp = POTools.convertPoOfflineResultToOfflineUpload(result);
                            // Here the upload record's UsedUserid comes from userController, and
                            // its ChangeType is whatever the conversion produced.
                            resultUp.setUsedUserid("" + userController.getCurrentUserId());
                            resultUp.setLastChangeTime(timeStamp);
                            offlineResultUpDao.insert(resultUp);// 离线上传
                        } catch (SQLException e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                }

                return true;
            }
        });
        return deleteFromOffLineDatabaseAndUploadPOBL;

    }

    /**
     * 获取Po数据
     *
     * @param pageNum
     * @param pageCount
     * @return
     */
    public List<TBSpo2Result> getPoDataByPage(int pageNum, int pageCount) {
        // Pages the current user's live rows, newest first. Page numbers start at 0, so page 2
        // with a size of 20 skips 40 rows and returns up to 20.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        List<TBSpo2Result> result = new ArrayList<>();
        try {
            PoLiveResultDao spo2resultDao = new PoLiveResultDao();
            QueryBuilder<TBSpo2Result, Integer> builder = spo2resultDao.getQueryBuilder();
            // Only rows not marked DELETE, with a result from 1 to 100 and measured no later than
            // one day from now, are returned.
            builder.orderBy("MeasureTime", false).offset((long) (pageNum * pageCount)).limit((long) pageCount).where()
                    .eq("iHealthID", userController.getCurrentUserName()).and().le("MeasureTime", c.getTimeInMillis() / 1000).and()
                    .ne("ChangeType", ChangeType.DELETE).and().ge("Result", 1).and().le("Result", 100);
            List<TBSpo2Result> select = spo2resultDao.select(builder);
            result.addAll(select);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // An SQLException is printed and whatever has been gathered is returned, which is an empty
        // list when the query failed.
        return result;
    }

    /**
     * 获取当前po对象没用过的Spo2OfflineResult数据
     *
     * @return
     */
    public List<TBSpo2OfflineResult> getPoOfflineDataByNoUser() {
        // Lists offline rows from the current user's PO devices that this user has not claimed
        // yet, newest first, still in STORE state and measured no later than tomorrow.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        List<TBSpo2OfflineResult> result = new ArrayList<>();
        try {
            PoOfflineResultDao spo2OfflineResultDao = new PoOfflineResultDao();
            DeviceDao deviceDao = DeviceDao.getDefault();
            // A null mac list returns an empty result before any query runs.
            List<String> macList = deviceDao.queryPoDeviceMacByUser(userController.getCurrentUserName());

            if (macList == null) {
                return result;
            }
            QueryBuilder<TBSpo2OfflineResult, Integer> builder = spo2OfflineResultDao.getQueryBuilder();
            // The raw clause uses BaseDao's pattern for the current user ID to leave out rows
            // whose UsedUserid already contains that user.
            builder.orderBy("MeasureTime", false).where()
                    .raw(BaseDao.NOT_USED_BY_USER, BaseDao.usedByUserPattern(userController.getCurrentUserId())).and()
                    .le("MeasureTime", c.getTimeInMillis() / 1000).and()
                    .eq("ChangeType", ChangeType.STORE).and()
                    .in("MechineDeviceID", macList);
            List<TBSpo2OfflineResult> result1 = spo2OfflineResultDao.select(builder);
            if (result1 != null) {
                result.addAll(result1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Count version of the query above. It gets its mac list from queryMacByUserName with "PO",
     * and returns 0 for a null list or an SQL error.
     */
    public long getPoOfflineDataByNoUserCount() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        List<TBSpo2OfflineResult> result = new ArrayList<>();
        try {
            PoOfflineResultDao spo2OfflineResultDao = new PoOfflineResultDao();
            DeviceDao deviceDao = DeviceDao.getDefault();
            List<String> macList = deviceDao.queryMacByUserName(userController.getCurrentUserName(), "PO");
            if (macList == null) {
                return 0;
            }
            QueryBuilder<TBSpo2OfflineResult, Integer> builder = spo2OfflineResultDao.getQueryBuilder();
            builder.orderBy("MeasureTime", false).where()
                    .raw(BaseDao.NOT_USED_BY_USER, BaseDao.usedByUserPattern(userController.getCurrentUserId())).and()
                    .le("MeasureTime", c.getTimeInMillis() / 1000).and()
                    .eq("ChangeType", ChangeType.STORE).and()
                    .in("MechineDeviceID", macList);
            // setCountOf makes countOf run the same conditions as a count; the ordering has no
            // effect on it.
            builder.setCountOf(true);
            return builder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取最早或最晚测量时间
     *
     * @return
     */
    public long getPoOldestOrLatestDate(String iHealthid, boolean order) {
        // A true order sorts ascending and gives the oldest measure time; false gives the newest.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        long startTime = 0l;
        try {
            QueryBuilder<TBSpo2Result, Integer> builder = liveResultDao.getQueryBuilder();
            // Applies the same filters as getPoDataByPage, for the given user rather than the
            // current one.
            builder.orderBy("MeasureTime", order).limit(1l).where()
                    .eq("iHealthID", iHealthid).and()
                    .le("MeasureTime", c.getTimeInMillis() / 1000).and().ne("ChangeType", ChangeType.DELETE).and().ge("Result", 1).and().le("Result", 100);
            List<TBSpo2Result> select = liveResultDao.select(builder);
            if (select != null && select.size() != 0) {
                startTime = select.get(0).getMeasureTime();
                LogUtils.e(TAG, "startTime:" + startTime);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returns 0 when no row matches or the query fails.
        return startTime;
    }

    /**
     * 通过DataID和iHealthID删除实体
     */
    public boolean deleteByDataIdAndiHealthId(final String DataID, final String iHealthID) {

        try {
            // Runs the DAO delete in an ORMLite transaction on the helper's connection source and
            // returns the DAO's result.
            return TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {

                @Override
                public Boolean call() throws Exception {
                    return liveResultDao.deleteByDataId(DataID, iHealthID);
                }
            });

        } catch (Exception e) {
            // Any exception, including a failed transaction, is printed and the method returns
            // false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 血氧生成DataID
     *
     * @return phonedataID
     */
    public String generateDataId(String deviceMac, int bo) {
        String DataID;
        // Colons are removed first, so a 17-character mac with five colons becomes 12 characters;
        // deviceMac must not be null.
        String mac = deviceMac.replaceAll(":", "");

        String os;
        int oxygen = bo;
        // Negative oxygen is stored as 0 in the ID.
        if (oxygen < 0) {
            oxygen = 0;
        }
        if (mac == null) {
            mac = "";
        }
        if (mac.length() < 12) {
            // Shorter macs are left-padded with zeros to 12 characters; longer ones are kept as
            // they are.
            mac = "000000000000".substring(mac.length()) + mac;
        }
        // Oxygen is left-padded to three digits: 7 becomes "007", 98 becomes "098", and 100 stays
        // "100".
        if (Integer.toString(oxygen).length() < 3) {
            os = "000".substring(Integer.toString(oxygen).length()) + oxygen;
        } else {
            os = Integer.toString(oxygen);
        }
        // Milliseconds since the epoch, currently 13 digits.
        String time = Long.toString(System.currentTimeMillis());

        // Math.random() * 9000 + 1000 truncates to a whole number from 1000 to 9999.
        int rand = (int) (Math.random() * (9999 - 1000 + 1) + 1000);
        String rands = Integer.toString(rand);
        // Mac, oxygen, time and random part are joined with no separators; with a 12-character mac
        // this gives 12 + 3 + 13 + 4 = 32 characters.
        DataID = mac + os + time + rands;

        return DataID;
    }


    /**
     * Opens POResultActivity with the record's PhoneDataID under "poresult_currentItem" and an
     * empty "poresult_upload".
     */
    public void startResultActivity(int position, TBSpo2Result data, TBSpo2Result startData) {
        Intent intent = new Intent(getContext(), POResultActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("poresult_currentItem", data.getPhoneDataID());
        bundle.putString("poresult_upload", "");

        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * Offline-row version: passes the same two extras, taking the ID from the offline record.
     */
    public void startResultActivity(TBSpo2OfflineResult data) {
        Intent intent = new Intent(getContext(), POResultActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("poresult_currentItem", data.getPhoneDataID());
        bundle.putString("poresult_upload", "");

        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }


}
