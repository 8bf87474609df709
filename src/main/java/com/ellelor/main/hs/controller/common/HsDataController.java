/*
 * Stores and reads weighing-scale and environment-sensor readings for the current user through
 * ORMLite DAOs. Live device readings, offline history pulled from a scale, manually entered
 * weights and rows pulled from the shealthHandler side are turned into two rows each: a live or
 * offline row and a matching upload row that share one PhoneDataID. The controller then serves
 * that data back as trend lists, max/min figures and pages. Deletes either flag rows with
 * ChangeType.DELETE or remove them and record the deletion in the upload table. When the stored
 * shealth_username preference equals the current user, results are also sent to
 * AppsDeviceParameters.shealthHandler as Messages with numeric what codes.
 */
package com.ellelor.main.hs.controller.common;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ellelor.baseclass.Constants;
import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.model.hs.Hs2sLiveResultPojo;
import com.ellelor.db.model.hs.Hs2sOfflineResultPojo;
import com.ellelor.db.model.hs.Hs4sOfflineDataListPojo;
import com.ellelor.db.model.hs.HsLiveResultPojo;
import com.ellelor.db.model.hs.HsOfflineResultPojo;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.AsyncTransaction;
import com.ellelor.db.ormlite.BaseDao;
import com.ellelor.db.ormlite.ormbean.hs.HsResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOfflineResultUp;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResult;
import com.ellelor.db.ormlite.ormbean.hs.TBHsOnlineResultUp;
import com.ellelor.db.ormlite.ormbean.hs.TbHsEnvironmentData;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsEnvironmentDataDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsLiveResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsOfflineResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsOfflineResultUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.controller.UserController;
import com.ellelor.result.hs.view.HsResultActivity;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.trends.hs.model.TrendItem;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.PublicMethod;
import com.ellelor.utils.TimeUtil;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.security.MessageDigest;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds one DAO per table it touches, plus a UserController that supplies the current user's name,
 * id, height and temperature unit to nearly every query and save.
 */
public class HsDataController extends BaseController {

    /**
     * Log tag taken from the class's simple name.
     */
    private static final String TAG = HsDataController.class.getSimpleName();
    /**
     * DAO for the environment table (temperature and humidity rows), read by the trend and max/min
     * methods.
     */
    private HsEnvironmentDataDao hs6ThlDao;
    /**
     * DAO for the upload copies of live results; every live save or delete here also writes a row
     * through it.
     */
    private HsLiveResultUpDao hsLiveResultUploadDao;
    /**
     * DAO for offline rows read from a scale's stored history before they belong to a user.
     */
    private HsOfflineResultDao hsOfflineResultDao;
    /**
     * DAO for the upload copies of offline rows, kept in step with hsOfflineResultDao.
     */
    private HsOfflineResultUpDao hsOfflineResultUpDao;
    private UserController userController;
    private HsLiveResultDao hsLiveResultDao;
    private DeviceDao deviceDao;

    /**
     * Passes the context to BaseController; the DAO fields below are assigned only in init().
     */
    public HsDataController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        hs6ThlDao = new HsEnvironmentDataDao();
        hsLiveResultUploadDao = new HsLiveResultUpDao();
        hsOfflineResultDao = new HsOfflineResultDao();
        hsOfflineResultUpDao = new HsOfflineResultUpDao();
        userController = new UserController(getContext());
        hsLiveResultDao = new HsLiveResultDao();
        deviceDao = new DeviceDao();
    }

    /**
     * Builds a live row from one device notification and returns it, or returns null if either
     * argument is null. The row is returned whether or not the transaction succeeded, so the
     * caller cannot tell from the return value whether it was stored.
     */
    public TBHsOnlineResult saveHsLiveResultData(DeviceNotify hsNotify, HsLiveResultPojo hsLiveResult) {
        if (hsNotify == null || hsLiveResult == null) {
            return null;
        }
        // One timestamp is used for MeasureTime, LastChangeTime and PhoneCreateTime, so all three
        // match on a live reading.
        long time = TimeUtil.getTS();

        final TBHsOnlineResult hsLiveResultBean = hsLiveResultDao.getNewObject();

        // BMI comes from the current user's stored height and this weight, so a wrong height in
        // the profile gives a wrong BMI on the saved row.
        hsLiveResultBean.setBMI(HsTools.calculateBMI(userController.getCurrentUserHeight(), hsLiveResult.getValue()));
        hsLiveResultBean.setiHealthID(userController.getCurrentUserName());
        hsLiveResultBean.setChangeType(ChangeType.STORE);
        hsLiveResultBean.setMeasureType(0);
        hsLiveResultBean.setMeasureTime(time);
        hsLiveResultBean.setLastChangeTime(time);
        hsLiveResultBean.setPhoneCreateTime(time);
        // The weight is cut to an int for the ID, for example 70.8 becomes 70 and is padded to
        // "070"; the mac address is used as given, colons included.
        hsLiveResultBean.setPhoneDataID(generateDataId(hsNotify.getMac(), (int) hsLiveResult.getValue()));
        hsLiveResultBean.setWeightValue(hsLiveResult.getValue());
        hsLiveResultBean.setMachineDeviceID(hsNotify.getMac());
        hsLiveResultBean.setMachineType(hsNotify.getDeviceType());

        hsLiveResultBean.setFatValue(hsLiveResult.getFat());
        // DCI is derived from fat and weight through HsTools rather than read from the device.
        hsLiveResultBean.setDCI(HsTools.calculateDci(hsLiveResult.getFat(), hsLiveResult.getValue()));
        hsLiveResultBean.setMuscleValue(hsLiveResult.getMuscle());
        hsLiveResultBean.setVisceraFatLevel(hsLiveResult.getFatelevel());
        hsLiveResultBean.setBoneValue(hsLiveResult.getSkeleton());
        hsLiveResultBean.setWaterValue(hsLiveResult.getWater());

        //save hs live result with transaction
        boolean saveSuccess = AsyncTransaction.getDefault().callInTransaction(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (hsLiveResultDao.insertOrUpdateByDataId(hsLiveResultBean)) {
                    return hsLiveResultUploadDao.insertOrUpdateByDataId(HsTools.convertHsLiveResultToUpload(hsLiveResultBean));
                } else
                    return false;
            }
        });
        // The user's stored weight and the shealthHandler forwarding are updated only after both
        // rows are saved.
        if (saveSuccess) {
            //update current user weight
            userController.updateCurrentUserWeight(hsLiveResultBean.getWeightValue());

            saveSHealthWeight(hsLiveResultBean);
        }

        return hsLiveResultBean;
    }

    /**
     * Same flow as saveHsLiveResultData, but the mac and device type come as separate arguments
     * and the field names of the 2S pojo differ (weight, bone salt content). Only a null pojo
     * returns null; a null macAddr still reaches generateDataId, which treats it as an empty
     * string.
     */
    public TBHsOnlineResult saveHs2sLiveResultData(String macAddr, String deviceType, Hs2sLiveResultPojo hs2sLiveResult) {
        if (hs2sLiveResult == null) {
            return null;
        }
        long time = TimeUtil.getTS();

        final TBHsOnlineResult hsLiveResultBean = hsLiveResultDao.getNewObject();

        hsLiveResultBean.setBMI(HsTools.calculateBMI(userController.getCurrentUserHeight(), hs2sLiveResult.getWeight()));
        hsLiveResultBean.setiHealthID(userController.getCurrentUserName());
        hsLiveResultBean.setChangeType(ChangeType.STORE);
        hsLiveResultBean.setMeasureType(0);
        hsLiveResultBean.setMeasureTime(time);
        hsLiveResultBean.setLastChangeTime(time);
        hsLiveResultBean.setPhoneCreateTime(time);
        // PhoneDataID is built from the unmodified macAddr and the weight truncated to an int.
        hsLiveResultBean.setPhoneDataID(generateDataId(macAddr, (int) hs2sLiveResult.getWeight()));
        hsLiveResultBean.setWeightValue(hs2sLiveResult.getWeight());
        hsLiveResultBean.setMachineDeviceID(macAddr);
        hsLiveResultBean.setMachineType(deviceType);

        hsLiveResultBean.setFatValue(hs2sLiveResult.getFat());
        hsLiveResultBean.setDCI(HsTools.calculateDci(hs2sLiveResult.getFat(), hs2sLiveResult.getWeight()));
        hsLiveResultBean.setMuscleValue(hs2sLiveResult.getMuscle());
        hsLiveResultBean.setVisceraFatLevel(hs2sLiveResult.getFatelevel());
        // The bone value comes from getBoneSaltContent on this pojo.
        hsLiveResultBean.setBoneValue(hs2sLiveResult.getBoneSaltContent());
        hsLiveResultBean.setWaterValue(hs2sLiveResult.getWater());

        //save hs live result with transaction
        boolean saveSuccess = AsyncTransaction.getDefault().callInTransaction(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (hsLiveResultDao.insertOrUpdateByDataId(hsLiveResultBean)) {
                    return hsLiveResultUploadDao.insertOrUpdateByDataId(HsTools.convertHsLiveResultToUpload(hsLiveResultBean));
                } else
                    return false;
            }
        });
        if (saveSuccess) {
            //update current user weight
            userController.updateCurrentUserWeight(hsLiveResultBean.getWeightValue());

            saveSHealthWeight(hsLiveResultBean);
        }

        return hsLiveResultBean;
    }

    /**
     * 当前用户与 SHealth 登录用户一致时，将体重数据发送给 SHealth。
     *
     * @param healthDate
     */
    public void saveSHealthWeight(TBHsOnlineResult healthDate) {
        // The stored shealth_username is compared with the current user name; a mismatch returns
        // before any Message is built.
        boolean canSave = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username").equals(userController.getCurrentUserName());
        if (!canSave) return;

        // Message what 7 carries the whole live row as obj; the handler on AppsDeviceParameters
        // decides what to do with it.
        Message ms = new Message();
        ms.what = 7;
        ms.obj = healthDate;
        AppsDeviceParameters.shealthHandler.sendMessage(ms);
    }

    /**
     * Loads every environment row of the current user on a background thread, maps each to a
     * TrendItem of humidity and time, and hands the list to the listener on the main thread.
     */
    public void getHumidityTrendList(final OnResultReceivedListener<List<TrendItem>> listener) {
        AsyncTask<Void, Void, List<TrendItem>> task = new AsyncTask<Void, Void, List<TrendItem>>() {
            @Override
            protected List<TrendItem> doInBackground(Void... voids) {
                // A null result from the DAO is treated as no rows, so the listener then gets an
                // empty list rather than null.
                List<TbHsEnvironmentData> list = hs6ThlDao.selectAllHs6InfoList(userController.getCurrentUserName());
                List<TrendItem> result = new ArrayList<>();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        TrendItem trendItem = new TrendItem();
                        trendItem.setValue(list.get(i).getHumidity());
                        trendItem.setTime(list.get(i).getTime());
                        result.add(trendItem);
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<TrendItem> trendItems) {
                super.onPostExecute(trendItems);
                // A null listener is allowed; the query still runs and its result is dropped.
                if (listener != null) {
                    listener.onReceived(trendItems);
                }
            }
        };
        // A new cached thread pool is created on each call and passed to executeOnExecutor, so
        // this task does not wait on the shared AsyncTask queue.
        Executor MY_EXECUTOR = Executors.newCachedThreadPool();
        task.executeOnExecutor(MY_EXECUTOR);
    }

    /**
     * Same as getHumidityTrendList but maps temperature, converted to Fahrenheit when the user's
     * temperature unit setting is not 0.
     */
    public void getTemperatureTrendList(final OnResultReceivedListener<List<TrendItem>> listener) {
        AsyncTask<Void, Void, List<TrendItem>> task = new AsyncTask<Void, Void, List<TrendItem>>() {
            @Override
            protected List<TrendItem> doInBackground(Void... voids) {
                List<TbHsEnvironmentData> list = hs6ThlDao.selectAllHs6InfoList(userController.getCurrentUserName());
                List<TrendItem> result = new ArrayList<>();
                // The unit is read once per call, so every point in one list uses the same scale.
                boolean isFahrenheit = userController.getCurrentUserTemperatureUnit() != 0;
                for (int i = 0; i < list.size(); i++) {
                    TrendItem trendItem = new TrendItem();
                    // Only the value is converted; the time is copied unchanged.
                    float temperature = isFahrenheit ? (float) PublicMethod.CelsiusToFahrenheit(list.get(i).getTemperature()) : list.get(i).getTemperature();
                    trendItem.setValue(temperature);
                    trendItem.setTime(list.get(i).getTime());
                    result.add(trendItem);
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<TrendItem> trendItems) {
                super.onPostExecute(trendItems);
                if (listener != null) {
                    listener.onReceived(trendItems);
                }
            }
        };
        Executor MY_EXECUTOR = Executors.newCachedThreadPool();
        task.executeOnExecutor(MY_EXECUTOR);
    }

    /**
     * query max temperature value of hs6
     * @return max temperature
     */
    public float getHs6MaxTemperature() {
        TbHsEnvironmentData environmentData = hs6ThlDao.selectMaxTemperature(userController.getCurrentUserName());
        return environmentData != null ? environmentData.getTemperature() : 0;
    }

    /**
     * query min temperature value of hs6
     * @return min temperature
     */
    public float getHs6MinTemperature() {
        TbHsEnvironmentData environmentData = hs6ThlDao.selectMinTemperature(userController.getCurrentUserName());
        return environmentData != null ? environmentData.getTemperature() : 0;
    }

    /**
     * Looks up the mac addresses of devices of type "HS" bound to the given user;
     * getHsOnlineDataCount uses this list to limit its count.
     */
    public List<String> getHsDeviceByUserName(String userName) {
        return deviceDao.queryMacByUserName(userName, "HS");
    }

    /**
     * Saves a scale's offline history as anonymous offline rows plus upload rows, one transaction
     * per record. The list is edited in place while removing duplicates, so it must support
     * Iterator.remove.
     */
    public void saveHsAnonymousDataFromDevice(List<HsOfflineResultPojo> hsAnonymousList, String macAddr, String deviceType) {
        if (hsAnonymousList == null || hsAnonymousList.size() == 0) {
            Log.i(TAG, "tesths4s: list == null");
            return;
        }
        //去重
        Set<String> hashSet = new HashSet<>(hsAnonymousList.size());
        Iterator<HsOfflineResultPojo> iterator = hsAnonymousList.iterator();
        while (iterator.hasNext()) {
            HsOfflineResultPojo next = iterator.next();
            if(!hashSet.add(next.getDate()+next.getValue())){
                iterator.remove();
            }
        }

        // Colons are stripped for the stored device ID, so "00:11:22" becomes "001122"; a null mac
        // becomes an empty string.
        String macWithoutSeperator = macAddr != null ? macAddr.replace(":", "") : "";
        for (int i = 0; i < hsAnonymousList.size(); i++) {
            HsOfflineResultPojo hsOfflineResultPojo = hsAnonymousList.get(i);
            // The date must match the pattern "yyyy-MM-dd HH:mm:ss"; the parsed millis are divided
            // by 1000 so MeasureTime is in seconds.
            long measureTime = TimeUtil.parseDate(hsAnonymousList.get(i).getDate(), "yyyy-MM-dd HH:mm:ss").getTime() / 1000L;

            final TBHsOfflineResult hsOfflineResultBean = hsOfflineResultDao.getNewObject();

            // Empty iHealthID and BMI 0 mark the row as not yet owned by a user;
            // anonymousDataCovertToUserData later fills both.
            hsOfflineResultBean.setiHealthID("");
            hsOfflineResultBean.setMeasureTime(measureTime);
            hsOfflineResultBean.setBMI(0);
            // The offline row's LastChangeTime is the time of saving, while the upload row below
            // uses the measurement time instead.
            hsOfflineResultBean.setLastChangeTime(Method.getTS());
            hsOfflineResultBean.setPhoneCreateTime(measureTime);
            // The ID is built from the mac with colons, unlike MachineDeviceID which is stored
            // without them.
            hsOfflineResultBean.setPhoneDataID(generateDataId(macAddr, (int) hsOfflineResultPojo.getValue()));
            hsOfflineResultBean.setWeightValue(hsOfflineResultPojo.getValue());
            hsOfflineResultBean.setMachineDeviceID(macWithoutSeperator);
            hsOfflineResultBean.setMachineType(deviceType);
            hsOfflineResultBean.setFatValue(hsOfflineResultPojo.getFat());
            hsOfflineResultBean.setDCI(HsTools.calculateDci(hsOfflineResultPojo.getFat(), hsOfflineResultPojo.getValue()));
            hsOfflineResultBean.setMuscleValue(hsOfflineResultPojo.getMuscle());
            hsOfflineResultBean.setVisceraFatLevel(hsOfflineResultPojo.getFatelevel());
            hsOfflineResultBean.setBoneValue(hsOfflineResultPojo.getSkeleton());
            hsOfflineResultBean.setMeasureType(2);
            hsOfflineResultBean.setWaterValue(hsOfflineResultPojo.getWater());

            final TBHsOfflineResultUp hsOfflineResultUpBean = hsOfflineResultUpDao.getNewObject();

            hsOfflineResultUpBean.setiHealthID("");
            hsOfflineResultUpBean.setMeasureTime(measureTime);
            hsOfflineResultUpBean.setBMI(0);
            hsOfflineResultUpBean.setLastChangeTime(measureTime);
            hsOfflineResultUpBean.setPhoneCreateTime(measureTime);
            // The upload row reuses the offline row's PhoneDataID so the two can be matched;
            // calling generateDataId again would give a different value because it mixes in time
            // and a random number.
            hsOfflineResultUpBean.setPhoneDataID(hsOfflineResultBean.getPhoneDataID());
            hsOfflineResultUpBean.setWeightValue(hsOfflineResultPojo.getValue());
            hsOfflineResultUpBean.setMachineDeviceID(macWithoutSeperator);
            hsOfflineResultUpBean.setMeasureType(2);
            hsOfflineResultUpBean.setMachineType(deviceType);
            hsOfflineResultUpBean.setFatValue(hsOfflineResultPojo.getFat());
            hsOfflineResultUpBean.setDCI(HsTools.calculateDci(hsOfflineResultPojo.getFat(), hsOfflineResultPojo.getValue()));
            hsOfflineResultUpBean.setMuscleValue(hsOfflineResultPojo.getMuscle());
            hsOfflineResultUpBean.setVisceraFatLevel(hsOfflineResultPojo.getFatelevel());
            hsOfflineResultUpBean.setBoneValue(hsOfflineResultPojo.getSkeleton());
            hsOfflineResultUpBean.setWaterValue(hsOfflineResultPojo.getWater());
            // Each record gets its own transaction; the insert result is only logged and the
            // operation returns true whatever the DAOs report.
            new AsyncTransaction().callInTransaction((AsyncTransaction.DatabaseOperation) () -> {
                boolean result = false;
                result = hsOfflineResultDao.insertOrUpdate(hsOfflineResultBean);
                Log.i(TAG, "tesths4s: result: "+result);
                hsOfflineResultUpDao.insertOrUpdate(hsOfflineResultUpBean);
                return true;
            });

        }
    }

    /**
     * 保存hs4s匿名数据到本地数据库
     * @param hsAnonymousList 历史数据
     * @param macAddr mac地址
     * @param deviceType 类型
     */
    public void saveHs4sAnonymousDataFromDevice(List<Hs4sOfflineDataListPojo.HistoryDataBean> hsAnonymousList, String macAddr, String deviceType) {
        if (hsAnonymousList == null || hsAnonymousList.size() == 0) {
            Log.i(TAG, "tesths4s: 123list == null");
            return;
        }

        //去重
        Set<String> hashSet = new HashSet<>(hsAnonymousList.size());
        Iterator<Hs4sOfflineDataListPojo.HistoryDataBean> iterator = hsAnonymousList.iterator();
        while (iterator.hasNext()) {
            Hs4sOfflineDataListPojo.HistoryDataBean next = iterator.next();
            if(!hashSet.add(next.getMeasurement_date_hs()+next.getValue())){
                iterator.remove();
            }
        }

        String macWithoutSeperator = macAddr != null ? macAddr.replace(":", "") : "";
        for (int i = 0; i < hsAnonymousList.size(); i++) {

            Hs4sOfflineDataListPojo.HistoryDataBean hsOfflineResultPojo = hsAnonymousList.get(i);
            // Uses getMeasurement_date_hs with the same "yyyy-MM-dd HH:mm:ss" pattern; the result
            // is in seconds.
            long measureTime = TimeUtil.parseDate(hsAnonymousList.get(i).getMeasurement_date_hs(), "yyyy-MM-dd HH:mm:ss").getTime() / 1000L;

            final TBHsOfflineResult hsOfflineResultBean = hsOfflineResultDao.getNewObject();

            hsOfflineResultBean.setiHealthID("");
            hsOfflineResultBean.setMeasureTime(measureTime);
            hsOfflineResultBean.setBMI(0);
            hsOfflineResultBean.setLastChangeTime(Method.getTS());
            hsOfflineResultBean.setPhoneCreateTime(measureTime);
            // The value string is parsed with Float.valueOf, for example "70.56" gives 70.56 and
            // 70 for the ID; a string that is not a number throws NumberFormatException and stops
            // the loop, leaving earlier records already saved.
            hsOfflineResultBean.setPhoneDataID(generateDataId(macAddr, Float.valueOf(hsOfflineResultPojo.getValue()).intValue()));
            hsOfflineResultBean.setWeightValue(Float.valueOf(hsOfflineResultPojo.getValue()));
            hsOfflineResultBean.setMachineDeviceID(macWithoutSeperator);
            hsOfflineResultBean.setMachineType(deviceType);
            hsOfflineResultBean.setMeasureType(2);

            final TBHsOfflineResultUp hsOfflineResultUpBean = hsOfflineResultUpDao.getNewObject();

            hsOfflineResultUpBean.setiHealthID("");
            hsOfflineResultUpBean.setMeasureTime(measureTime);
            hsOfflineResultUpBean.setBMI(0);
            hsOfflineResultUpBean.setLastChangeTime(measureTime);
            hsOfflineResultUpBean.setPhoneCreateTime(measureTime);
            hsOfflineResultUpBean.setPhoneDataID(hsOfflineResultBean.getPhoneDataID());
            hsOfflineResultUpBean.setWeightValue(Float.valueOf(hsOfflineResultPojo.getValue()));
            hsOfflineResultUpBean.setMachineDeviceID(macWithoutSeperator);
            hsOfflineResultUpBean.setMeasureType(2);
            hsOfflineResultUpBean.setMachineType(deviceType);
            // One transaction per record, returning true no matter what the inserts report.
            new AsyncTransaction().callInTransaction((AsyncTransaction.DatabaseOperation) () -> {
                boolean result = false;
                result = hsOfflineResultDao.insertOrUpdate(hsOfflineResultBean);
                Log.i(TAG, "tesths4s: 123    result: "+result);
                hsOfflineResultUpDao.insertOrUpdate(hsOfflineResultUpBean);
                return true;
            });

        }
    }

    /**
     *
     * @param hsAnonymousList 离线数据
     * @param macAddr mac地址
     * @param deviceType 设备类型
     */
    public List<TBHsOfflineResult> saveHs2sAnonymousDataFromDevice(List<Hs2sOfflineResultPojo> hsAnonymousList, String macAddr, String deviceType) {
        List<TBHsOfflineResult> list = new ArrayList<>();
        if (hsAnonymousList == null || hsAnonymousList.size() == 0) {
            // A null or empty input gives an empty list, never null.
            return list;
        }
        String macWithoutSeperator = macAddr != null ? macAddr.replace(":", "") : "";
        for (int i = 0; i < hsAnonymousList.size(); i++) {
            Hs2sOfflineResultPojo hsAnonymousPojo = hsAnonymousList.get(i);
            // Dates go through TimeUtil.parseHs2sDate rather than parseDate, then are divided by
            // 1000 to get seconds.
            long measureTime = TimeUtil.parseHs2sDate(hsAnonymousList.get(i).getMeasure_time(), "yyyy-MM-dd HH:mm:ss").getTime() / 1000L;

            final TBHsOfflineResult hsOfflineResultBean = hsOfflineResultDao.getNewObject();

            hsOfflineResultBean.setiHealthID("");
            hsOfflineResultBean.setMeasureTime(measureTime);
            hsOfflineResultBean.setBMI(0);
            hsOfflineResultBean.setLastChangeTime(Method.getTS());
            hsOfflineResultBean.setPhoneCreateTime(measureTime);
            hsOfflineResultBean.setPhoneDataID(generateDataId(macAddr, (int) hsAnonymousPojo.getWeight()));
            hsOfflineResultBean.setWeightValue(hsAnonymousPojo.getWeight());
            hsOfflineResultBean.setMachineDeviceID(macWithoutSeperator);
            hsOfflineResultBean.setMachineType(deviceType);
            hsOfflineResultBean.setFatValue(hsAnonymousPojo.getBody_fit_percentage());
            hsOfflineResultBean.setDCI(HsTools.calculateDci(hsAnonymousPojo.getBody_fit_percentage(), hsAnonymousPojo.getWeight()));
            hsOfflineResultBean.setMuscleValue(hsAnonymousPojo.getMuscle_mas());
            // The visceral fat grade is cast to int, so a fractional grade such as 7.9 is stored
            // as 7.
            hsOfflineResultBean.setVisceraFatLevel((int) hsAnonymousPojo.getVisceral_fat_grade());
            hsOfflineResultBean.setBoneValue(hsAnonymousPojo.getBone_salt_content());
            hsOfflineResultBean.setMeasureType(2);
            hsOfflineResultBean.setWaterValue(hsAnonymousPojo.getBody_water_rate());
            // The bean is added before any write, so the returned list also holds records whose
            // transaction failed.
            list.add(hsOfflineResultBean);

            final TBHsOfflineResultUp hsOfflineResultUpBean = hsOfflineResultUpDao.getNewObject();

            hsOfflineResultUpBean.setiHealthID("");
            hsOfflineResultUpBean.setMeasureTime(measureTime);
            hsOfflineResultUpBean.setBMI(0);
            hsOfflineResultUpBean.setLastChangeTime(measureTime);
            hsOfflineResultUpBean.setPhoneCreateTime(measureTime);
            hsOfflineResultUpBean.setPhoneDataID(hsOfflineResultBean.getPhoneDataID());
            hsOfflineResultUpBean.setWeightValue(hsAnonymousPojo.getWeight());
            hsOfflineResultUpBean.setMachineDeviceID(macWithoutSeperator);
            hsOfflineResultUpBean.setMeasureType(2);
            hsOfflineResultUpBean.setMachineType(deviceType);
            hsOfflineResultUpBean.setFatValue(hsAnonymousPojo.getBody_fit_percentage());
            hsOfflineResultUpBean.setDCI(HsTools.calculateDci(hsAnonymousPojo.getBody_fit_percentage(), hsAnonymousPojo.getWeight()));
            hsOfflineResultUpBean.setMuscleValue(hsAnonymousPojo.getMuscle_mas());
            hsOfflineResultUpBean.setVisceraFatLevel((int) hsAnonymousPojo.getVisceral_fat_grade());
            hsOfflineResultUpBean.setBoneValue(hsAnonymousPojo.getBone_salt_content());
            hsOfflineResultUpBean.setWaterValue(hsAnonymousPojo.getBody_water_rate());

            // Each record is written in its own transaction, and the callable returns true
            // whatever the DAOs return.
            new AsyncTransaction().callInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    hsOfflineResultDao.insertOrUpdate(hsOfflineResultBean);
                    hsOfflineResultUpDao.insertOrUpdate(hsOfflineResultUpBean);
                    return true;
                }
            });
        }

        return list;
    }

    /**
     * Moves anonymous offline rows to the current user: each is turned into a live row, the
     * offline row is deleted and its deletion is recorded in the offline upload table, and the
     * live row plus its upload copy are written. The whole batch runs in one transaction; the
     * method returns true in every path.
     */
    public boolean anonymousDataCovertToUserData(List<TBHsOfflineResult> hsAnonymousList) {

        if (hsAnonymousList == null || hsAnonymousList.size() == 0) {
            // Null or empty input returns true without opening a transaction.
            return true;
        }

        //收集转换后的数据，事务成功后发送给 SHealth
        final List<TBHsOnlineResult> listResultItems = new ArrayList<>();
        boolean transactionSuccess = AsyncTransaction.getDefault().callInTransaction((Callable<Boolean>) () -> {
            // One timestamp, user id and user name are read once and shared by every row in the
            // batch.
            long time = TimeUtil.getTS();
            int currentUserId = userController.getCurrentUserId();
            String currentUserName = userController.getCurrentUserName();
            for (final TBHsOfflineResult anonymousResultBean : hsAnonymousList) {
                float currentUserBmi = HsTools.calculateBMI(userController.getCurrentUserHeight(), anonymousResultBean.getWeightValue());
                // The current user id is added to the row's UsedUserId through HsTools, the same
                // field that getHsOnlineDataCount checks with BaseDao.usedByUserPattern.
                anonymousResultBean.setUsedUserId(HsTools.addNewUsedUserId(anonymousResultBean.getUsedUserId(), currentUserId));
                anonymousResultBean.setiHealthID(currentUserName);
                anonymousResultBean.setLastChangeTime(time);
                anonymousResultBean.setMeasureType(2);
                anonymousResultBean.setChangeType(ChangeType.STORE);
                anonymousResultBean.setBMI(currentUserBmi);

                // Conversion happens while ChangeType is still STORE, before it is set to DELETE
                // below, so the live copy is built from the STORE state.
                final TBHsOnlineResult hsLiveResultBean = HsTools.convertHsOfflineResultToLive(anonymousResultBean);
                listResultItems.add(hsLiveResultBean);
                // The offline row is removed from its table first; it is then flagged DELETE only
                // in memory so that its upload copy records the deletion.
                hsOfflineResultDao.delete(anonymousResultBean);
                anonymousResultBean.setChangeType(ChangeType.DELETE);
                hsOfflineResultUpDao.insert(HsTools.convertHsOfflineDataToUpload(anonymousResultBean));
                hsLiveResultDao.insertOrUpdateByDataId(hsLiveResultBean);
                hsLiveResultUploadDao.insertOrUpdateByDataId(HsTools.convertHsLiveResultToUpload(hsLiveResultBean));
            }
            return true;
        });
        if (transactionSuccess) {
            // This check uses AppsDeviceParameters.CurrentUser_Name rather than the UserController
            // name used elsewhere in this class.
            String shealthUser = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
            boolean canSave = shealthUser.equals(AppsDeviceParameters.CurrentUser_Name);
            if (canSave) {
                Message ms = new Message();
                // Message what 13 carries the full list of converted live rows in one message.
                ms.what = 13;
                ms.obj = listResultItems;
                AppsDeviceParameters.shealthHandler.sendMessage(ms);
            }
        }

        return true;
    }

    /**
     * Upper time bound is one day after now, in seconds, so readings dated up to a day ahead are
     * still included; the lower bound 0 takes everything before that.
     */
    public List<TBHsOnlineResult> getCurrentUserAllHsLiveResult() {

        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return hsLiveResultDao.selectLiveResultList(userController.getCurrentUserName(),
                0,
                calendar.getTimeInMillis() / 1000,
                255,
                5);
    }

    /**
     * Same one-day-ahead bound and 0 start as getCurrentUserAllHsLiveResult, with extra arguments
     * 35 and true passed to the DAO overload.
     */
    public List<TBHsOnlineResult> getCurrentUserHsLiveResult() {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return hsLiveResultDao.selectLiveResultList(userController.getCurrentUserName(),
                0,
                calendar.getTimeInMillis() / 1000,
                255,
                5,
                35,
                true);
    }

    /**
     * Here the one-day-ahead time is passed as the first time argument and currentTime as the
     * second, the reverse of the position used by the no-argument overload; ifAsc is passed
     * through.
     */
    public List<TBHsOnlineResult> getCurrentUserHsLiveResult(long currentTime,boolean ifAsc) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return hsLiveResultDao.selectLiveResultList(userController.getCurrentUserName(),
                calendar.getTimeInMillis() / 1000,
                currentTime,
                255,
                5,
                35,
                ifAsc);
    }

    /**
     * Calls the DAO's fat list query with start 0, an end one day after now in seconds, and
     * ascending order set to true.
     */
    public List<TBHsOnlineResult> getCurrentUserHsLiveFatResult() {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return hsLiveResultDao.selectLiveResultFatList(userController.getCurrentUserName(),
                0,
                calendar.getTimeInMillis() / 1000,
                255,
                5,
                35,
                true);
    }

    /**
     * Fat variant of the currentTime overload: the one-day-ahead time goes first, currentTime
     * second, and ifAsc is passed through.
     */
    public List<TBHsOnlineResult> getCurrentUserHsLiveFatResult(long currentTime,boolean ifAsc) {

        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return hsLiveResultDao.selectLiveResultFatList(userController.getCurrentUserName(),
                calendar.getTimeInMillis() / 1000,
                currentTime,
                255,
                5,
                35,
                ifAsc);
    }

    /**
     * Calls the DAO's body-water query with the same 0 start and one-day-ahead end as the fat and
     * weight getters.
     */
    public List<TBHsOnlineResult> getCurrentUserHsLiveBodyWaterResult() {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return hsLiveResultDao.selectLiveResultBodyWaterList(userController.getCurrentUserName(),
                0,
                calendar.getTimeInMillis() / 1000,
                255,
                5,
                35,
                true);
    }

    /**
     * Body-water variant of the currentTime overload; argument order matches
     * getCurrentUserHsLiveResult(long, boolean).
     */
    public List<TBHsOnlineResult> getCurrentUserHsLiveBodyWaterResult(long currentTime,boolean ifAsc) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return hsLiveResultDao.selectLiveResultBodyWaterList(userController.getCurrentUserName(),
                calendar.getTimeInMillis() / 1000,
                currentTime,
                255,
                5,
                35,
                ifAsc);
    }

    /**
     * Calls the DAO's muscle-mass query with a 0 start and an end one day after now, in ascending
     * order.
     */
    public List<TBHsOnlineResult> getCurrentUserHsLiveMuscleMassResult() {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return hsLiveResultDao.selectLiveResultMuscleMassList(userController.getCurrentUserName(),
                0,
                calendar.getTimeInMillis() / 1000,
                255,
                5,
                35,
                true);
    }

    /**
     * Muscle-mass variant of the currentTime overload; argument order matches the other overloads.
     */
    public List<TBHsOnlineResult> getCurrentUserHsLiveMuscleMassResult(long currentTime,boolean ifAsc) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return hsLiveResultDao.selectLiveResultMuscleMassList(userController.getCurrentUserName(),
                calendar.getTimeInMillis() / 1000,
                currentTime,
                255,
                5,
                35,
                ifAsc);
    }

    /**
     * Calls the DAO's bone-mass query with the same range and order as the other no-argument
     * getters.
     */
    public List<TBHsOnlineResult> getCurrentUserHsLiveBoneMassResult() {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return hsLiveResultDao.selectLiveResultBoneMassList(userController.getCurrentUserName(),
                0,
                calendar.getTimeInMillis() / 1000,
                255,
                5,
                35,
                true);
    }

    /**
     * Bone-mass variant of the currentTime overload; argument order matches the other overloads.
     */
    public List<TBHsOnlineResult> getCurrentUserHsLiveBoneMassResult(long currentTime,boolean ifAsc) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return hsLiveResultDao.selectLiveResultBoneMassList(userController.getCurrentUserName(),
                calendar.getTimeInMillis() / 1000,
                currentTime,
                255,
                5,
                35,
                ifAsc);
    }

    /**
     * Each single quote in the user name is doubled, as SQL string literals require, so a name a'b
     * is passed as a''b; the name comes from AppsDeviceParameters, not UserController.
     */
    public float[] getBmiMaxMinValue() {
        return hsLiveResultDao.getBmiMaxMinValue(AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"),
                5,
                255);
    }

    /**
     * Same quote doubling as getBmiMaxMinValue, for the fat range.
     */
    public float[] getFatMaxMinValue() {
        return hsLiveResultDao.getFatMaxMinValue(AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"),
                5,
                255);
    }

    /**
     * Same quote doubling, for the body-water range.
     */
    public float[] getBodyWaterMaxMinValue() {
        return hsLiveResultDao.getBodyWaterMaxMinValue(AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"),
                5,
                255);
    }

    /**
     * Returns whole rows rather than floats for the muscle-mass extremes, with the user name
     * quoted the same way.
     */
    public TBHsOnlineResult[] getMuscleMassMaxMinValue() {
        return hsLiveResultDao.getMuscleMassMaxMinValue(AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"),
                5,
                255);
    }

    /**
     * Returns whole rows for the bone-mass extremes, with the user name quoted the same way.
     */
    public TBHsOnlineResult[] getBoneMassMaxMinValue() {
        return hsLiveResultDao.getBoneMassMaxMinValue(AppsDeviceParameters.CurrentUser_Name.replace("\'", "\'\'"),
                5,
                255);
    }

    /**
     * Takes no user name, unlike the value range getters above; only the two numeric arguments go
     * to the DAO.
     */
    public long[] getMaxMinMeasureTime() {
        return hsLiveResultDao.getMaxMinMeasureTime(
                5,
                255);
    }

    /**
     * Fat variant of getMaxMinMeasureTime, also without a user name.
     */
    public long[] getFatMaxMinMeasureTime() {
        return hsLiveResultDao.getFatMaxMinMeasureTime(
                5,
                255);
    }

    /**
     * Body-water variant of getMaxMinMeasureTime, also without a user name.
     */
    public long[] getBodyWaterMaxMinMeasureTime() {
        return hsLiveResultDao.getBodyWaterMaxMinMeasureTime(
                5,
                255);
    }

    /**
     * Muscle-mass variant of getMaxMinMeasureTime, also without a user name.
     */
    public long[] getMuscleMassMaxMinMeasureTime() {
        return hsLiveResultDao.getMuscleMassMaxMinMeasureTime(
                5,
                255);
    }

    /**
     * Bone-mass variant of getMaxMinMeasureTime, also without a user name.
     */
    public long[] getBoneMassMaxMinMeasureTime() {
        return hsLiveResultDao.getBoneMassMaxMinMeasureTime(
                5,
                255);
    }

    /**
     * 删除Hs所有的数据
     */
    public boolean deleteAllHsLiveData(final List<TBHsOnlineResult> notDeleteDataList) {

        if (notDeleteDataList == null) {
            return true;
        }

        boolean successTransaction = AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {
            @Override
            public boolean execute() {
                // One timestamp is shared by every row changed in this call.
                long time = TimeUtil.getTS();
                try {

                    // Fresh DAO instances are used inside the transaction rather than the
                    // controller's fields.
                    HsLiveResultDao hsLiveResultDelDao = new HsLiveResultDao();

                    HsLiveResultUpDao hsLiveResultUpDao = new HsLiveResultUpDao();

                    UpdateBuilder<TBHsOnlineResult, Integer> deleteBuilder = hsLiveResultDelDao.getUpdateBuilder();
                    deleteBuilder.updateColumnValue("ChangeType", ChangeType.DELETE);
                    deleteBuilder.updateColumnValue("LastChangeTime", time);
                    // Rows already flagged DELETE are skipped, so their LastChangeTime stays as it
                    // was.
                    deleteBuilder.where().eq("iHealthID", userController.getCurrentUserName()).and()
                            .ne("ChangeType", ChangeType.DELETE);
                    hsLiveResultDelDao.update(deleteBuilder);

                    // Rows to keep are set back to STORE by PhoneDataID and user; this also sets
                    // STORE on a listed row that was already deleted before the call.
                    for (int j = 0; j < notDeleteDataList.size(); j++) {
                        // reset clears the previous column values and where clause, so each update
                        // targets only one PhoneDataID.
                        deleteBuilder.reset();
                        deleteBuilder.updateColumnValue("ChangeType", ChangeType.STORE);
                        deleteBuilder.updateColumnValue("LastChangeTime", time);
                        deleteBuilder.where().eq("PhoneDataID", notDeleteDataList.get(j).getPhoneDataID()).and()
                                .eq("iHealthID", userController.getCurrentUserName());
                        hsLiveResultDelDao.update(deleteBuilder);

                    }

                    // Selects every DELETE row of the user, including ones deleted before this
                    // call, so their upload rows are refreshed too.
                    QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = hsLiveResultDelDao.getQueryBuilder();

                    queryBuilder.where().eq("ChangeType", ChangeType.DELETE).and()
                            .eq("iHealthID", userController.getCurrentUserName());

                    List<TBHsOnlineResult> listDel = hsLiveResultDelDao.select(queryBuilder);

                    UpdateBuilder<TBHsOnlineResultUp, Integer> deleteUpBuilder = hsLiveResultUpDao.getUpdateBuilder();
                    if (listDel != null && listDel.size() > 0) {
                        for (int i = 0; i < listDel.size(); i++) {
                            deleteUpBuilder.reset();
                            deleteUpBuilder.updateColumnValue("ChangeType", ChangeType.DELETE);
                            deleteUpBuilder.where().eq("PhoneDataID", listDel.get(i).getPhoneDataID()).and()
                                    .eq("iHealthID", userController.getCurrentUserName());
                            int updateId = hsLiveResultUpDao.baseUpdate(deleteUpBuilder);

                            // When no upload row matched, a new one is built from the live row,
                            // which already holds ChangeType DELETE from the update above.
                            if (updateId == 0) {
                                hsLiveResultUpDao.insert(HsTools.convertHsLiveResultToUpload(listDel.get(i)));
                            }
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // The SHealth check is made after the transaction and is combined with its result below.
        String shealthUser = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
        boolean canSave = shealthUser.equals(userController.getCurrentUserName());
        if (successTransaction && canSave) {

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            Message ms = new Message();
            ms.what = 14;
            // Message what 14 carries page 0 from getHsDataByPage with a page size equal to
            // getHsOnlineDataCount for a cutoff one day after now; a count of 0 makes the page an
            // empty list.
            ms.obj = getHsDataByPage(0, getHsOnlineDataCount(calendar.getTimeInMillis() / 1000L));
            AppsDeviceParameters.shealthHandler.sendMessage(ms);
        }
        return successTransaction;
    }

    /**
     * 删除所选数据
     *
     * @param dataList 待删除的数据
     * @return 删除是否成功
     */
    public boolean deleteHsLiveDataList(final List<TBHsOnlineResult> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return true;
        }

        boolean successTransaction = AsyncTransaction.getDefault().callInTransaction(new AsyncTransaction.DatabaseOperation() {
            @Override
            public boolean execute() {
                // One timestamp is shared by every upload row changed in this call.
                long lastChangeTime = TimeUtil.getTS();
                HsLiveResultDao hsLiveResultDelDao = new HsLiveResultDao();
                HsLiveResultUpDao hsLiveResultUpDao = new HsLiveResultUpDao();
                DeleteBuilder<TBHsOnlineResult, Integer> deleteBuilder = hsLiveResultDelDao.getDeleteBuilder();
                UpdateBuilder<TBHsOnlineResultUp, Integer> updateBuilder = hsLiveResultUpDao.getUpdateBuilder();


                for (int i = 0; i < dataList.size(); i++) {
                    try {
                        TBHsOnlineResult currentItem = dataList.get(i);
                        deleteBuilder.reset();
                        // Each live row is matched by PhoneDataID and the current user, so rows of
                        // other users with the same ID are left alone.
                        deleteBuilder.where().eq("PhoneDataID", currentItem.getPhoneDataID()).and().eq("iHealthID", userController.getCurrentUserName());

                        int baseDelete = hsLiveResultDelDao.baseDelete(deleteBuilder);

                        // The upload table is touched only when a live row was actually removed;
                        // items already gone are skipped.
                        if (baseDelete != 0) {
                            updateBuilder.reset();
                            updateBuilder.updateColumnValue("ChangeType", ChangeType.DELETE);
                            updateBuilder.updateColumnValue("LastChangeTime", lastChangeTime);
                            updateBuilder.where()
                                    .eq("PhoneDataID", currentItem.getPhoneDataID())
                                    .and()
                                    .eq("iHealthID", userController.getCurrentUserName());
                            int updateCount = hsLiveResultUpDao.baseUpdate(updateBuilder);

                            // With no existing upload row to flag, the item itself is marked
                            // DELETE and inserted as a new upload row.
                            if (updateCount == 0) {
                                currentItem.setChangeType(ChangeType.DELETE);
                                currentItem.setLastChangeTime(lastChangeTime);
                                hsLiveResultUpDao.insert(HsTools.convertHsLiveResultToUpload(currentItem));
                            }
                        }

                    } catch (SQLException e) {
                        e.printStackTrace();
                        // Any SQLException makes the operation return false at once, leaving the
                        // remaining items unprocessed.
                        return false;
                    }
                }
                return true;
            }
        });

        String shealthUser = PreferencesUtils.getInstance().getPreferenceString(com.ellelor.baseclass.Constants.ISLOGIN, "shealth_username");


        boolean canSave = shealthUser.equals(userController.getCurrentUserName());

        if (successTransaction && canSave) {
            // Message what 9 is sent once per item with its MeasureTime as obj, including items
            // whose live row was not found and so was not removed.
            for (TBHsOnlineResult item : dataList) {
                Message ms = new Message();
                ms.what = 9;
                ms.obj = item.getMeasureTime();
                AppsDeviceParameters.shealthHandler.sendMessage(ms);
            }

        }
        return successTransaction;
    }

    /**
     * 获取HsDetailActivity页面的Result的note
     *
     * @param phoneDataId phoneDataId
     * @param currentUser 当前用户
     * @return 返回相对应的note
     */
    public String getHsResultNote(String phoneDataId, String currentUser) {

        String note = "";

        if (TextUtils.isEmpty(phoneDataId) || TextUtils.isEmpty(currentUser)) {
            return note;
        }

        HsLiveResultDao hsLiveResultDao = new HsLiveResultDao();
        TBHsOnlineResult hsLiveResultBean = hsLiveResultDao.selectByDataId(currentUser, phoneDataId);
        if (hsLiveResultBean != null) {
            note = hsLiveResultBean.getNote();
        } else {
            HsOfflineResultDao hsOfflineResultDao = new HsOfflineResultDao();
            TBHsOfflineResult hsOfflineResultBean = hsOfflineResultDao.selectByDataId(phoneDataId);
            if (hsOfflineResultBean != null) {
                note = hsOfflineResultBean.getNote();
            }
        }
        return note;
    }

    /**
     * 保存从健康取到的数据到本地
     *
     * @param currentTime
     * @param value
     * @param note
     */
    public void saveHsDataFromSHealth(long currentTime, float value, String note, String others) {
        long time = currentTime;
        // BMI uses the current user's height from UserController, though iHealthID below comes
        // from AppsDeviceParameters.CurrentUser_Name.
        float currentUserBMI = HsTools.calculateBMI(userController.getCurrentUserHeight(),
                value);

        TBHsOnlineResult item = new TBHsOnlineResult();
        item.setMeasureTime(time);
        item.setWeightValue(value);
        item.setFatValue(0);
        item.setBoneValue(0);
        item.setWaterValue(0);
        item.setMuscleValue(0);
        item.setDCI(0);
        item.setVisceraFatLevel(0);
        item.setNote(note);
        item.setNoteTS(time);
        item.setBMI(currentUserBMI);
        item.setMeasureType(5);
        item.setChangeType(ChangeType.STORE);
        item.setMood(0);
        item.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
        item.setLastChangeTime(Method.getTS());
        item.setLat(AppsDeviceParameters.lat);
        item.setLon(AppsDeviceParameters.lon);
        item.setMeasureTime(time);
        item.setMachineDeviceID("saveShealthHsData");
        item.setMachineType("ShealthHS");
        item.setPhoneCreateTime(time);
        // The ID uses "SHealth" as the unique part, padded to 12 characters as "00000SHealth", and
        // the weight truncated to an int.
        item.setPhoneDataID(generateDataId("SHealth", (int) value));
        item.setTimeZone(Method.getTimeZone());
        item.setActivity(0);
        item.setHumidity(AppsDeviceParameters.humidity);

        item.setTemp(AppsDeviceParameters.temp);
        item.setAtmosphere(AppsDeviceParameters.pressure);
        item.setWeather(AppsDeviceParameters.code);

        item.setUsedUserId("0");

        TBHsOnlineResultUp itemUp = new TBHsOnlineResultUp();
        itemUp.setMeasureTime(time);
        itemUp.setWeightValue(value);
        itemUp.setFatValue(0);
        itemUp.setBoneValue(0);
        itemUp.setWaterValue(0);
        itemUp.setMuscleValue(0);
        itemUp.setDCI(0);
        itemUp.setVisceraFatLevel(0);
        itemUp.setNote(note);
        itemUp.setNoteTS(time);
        itemUp.setBMI(currentUserBMI);
        itemUp.setMeasureType(5);
        itemUp.setChangeType(ChangeType.STORE);
        itemUp.setMood(0);
        itemUp.setiHealthID(AppsDeviceParameters.CurrentUser_Name);
        itemUp.setLastChangeTime(time);
        itemUp.setLat(AppsDeviceParameters.lat);
        itemUp.setLon(AppsDeviceParameters.lon);
        itemUp.setMeasureTime(time);
        itemUp.setMachineDeviceID("saveShealthHsData");
        itemUp.setMachineType("ShealthHS");
        itemUp.setPhoneCreateTime(time);
        // The upload row takes the live row's PhoneDataID so the two stay linked.
        itemUp.setPhoneDataID(item.getPhoneDataID());
        itemUp.setTimeZone(Method.getTimeZone());
        itemUp.setActivity(0);
        itemUp.setHumidity(AppsDeviceParameters.humidity);

        itemUp.setTemp(AppsDeviceParameters.temp);
        itemUp.setAtmosphere(AppsDeviceParameters.pressure);
        itemUp.setWeather(AppsDeviceParameters.code);

        itemUp.setUsedUserId("0");

        // No transaction is used; because of the short-circuit &&, the upload insert is tried only
        // after the live insert succeeds, and a failed upload insert leaves the live row in place.
        // The user's weight is updated only when both inserts succeed.
        if (hsLiveResultDao.baseInsert(item) >= 1 && hsLiveResultUploadDao.baseInsert(itemUp) >= 1) {
            userController.updateCurrentUserWeight(value);
            LogUtils.e(this, "Shealth 数据保存成功");
        } else {
            LogUtils.e(this, "Shealth 数据保存失败");
        }

    }

    /**
     * Saves a manually entered result as a live row and an upload row, both MeasureType 1 with
     * device "HS" and type "Manual". Returns a two-element array of the saved row and the row read
     * back by selectLatestResult, or null if either insert does not report exactly one row.
     */
    public HsResult[] saveInputHsResultData(HsResult hsResult) {
        HsResult[] resultArray = new HsResult[2];
        // The ID pads "HS" to "0000000000HS" and the truncated weight to three digits, for example
        // 65.4 gives "065".
        String phoneDataId = generateDataId("HS", (int) hsResult.getWeightValue());
        float bmi = HsTools.calculateBMI(userController.getCurrentUserHeight(), hsResult.getWeightValue());
        final TBHsOnlineResult hsLiveResultBean = hsLiveResultDao.getNewObject();
        hsLiveResultBean.setMeasureTime(hsResult.getMeasureTime());
        hsLiveResultBean.setWeightValue(hsResult.getWeightValue());
        hsLiveResultBean.setFatValue(hsResult.getFatValue());
        hsLiveResultBean.setBoneValue(hsResult.getBoneValue());
        hsLiveResultBean.setWaterValue(hsResult.getWaterValue());
        hsLiveResultBean.setMuscleValue(hsResult.getMuscleValue());
        hsLiveResultBean.setDCI(hsResult.getDCI());
        hsLiveResultBean.setVisceraFatLevel(hsResult.getVisceraFatLevel());
        hsLiveResultBean.setNote(hsResult.getNote());
        hsLiveResultBean.setNoteTS(hsResult.getMeasureTime());
        hsLiveResultBean.setBMI(bmi);
        hsLiveResultBean.setMeasureType(1);
        hsLiveResultBean.setChangeType(ChangeType.STORE);
        hsLiveResultBean.setiHealthID(userController.getCurrentUserName());
        // TimeUtil.getTS is called separately for each timestamp here and below, so LastChangeTime
        // and PhoneCreateTime can differ by a second if a second boundary passes between the
        // calls.
        hsLiveResultBean.setLastChangeTime(TimeUtil.getTS());
        hsLiveResultBean.setMachineDeviceID("HS");
        hsLiveResultBean.setMachineType("Manual");
        hsLiveResultBean.setPhoneCreateTime(TimeUtil.getTS());
        hsLiveResultBean.setPhoneDataID(phoneDataId);
        hsLiveResultBean.setTimeZone(Method.getTimeZone());

        final TBHsOnlineResultUp hsLiveResultUploadBean = hsLiveResultUploadDao.getNewObject();
        hsLiveResultUploadBean.setMeasureTime(hsResult.getMeasureTime());
        hsLiveResultUploadBean.setWeightValue(hsResult.getWeightValue());
        hsLiveResultUploadBean.setFatValue(hsResult.getFatValue());
        hsLiveResultUploadBean.setBoneValue(hsResult.getBoneValue());
        hsLiveResultUploadBean.setWaterValue(hsResult.getWaterValue());
        hsLiveResultUploadBean.setMuscleValue(hsResult.getMuscleValue());
        hsLiveResultUploadBean.setDCI(hsResult.getDCI());
        hsLiveResultUploadBean.setVisceraFatLevel(hsResult.getVisceraFatLevel());
        hsLiveResultUploadBean.setNote(hsResult.getNote());
        hsLiveResultUploadBean.setNoteTS(hsResult.getMeasureTime());
        hsLiveResultUploadBean.setBMI(bmi);
        hsLiveResultUploadBean.setMeasureType(1);
        hsLiveResultUploadBean.setChangeType(ChangeType.STORE);
        hsLiveResultUploadBean.setiHealthID(userController.getCurrentUserName());
        hsLiveResultUploadBean.setLastChangeTime(TimeUtil.getTS());
        hsLiveResultUploadBean.setMachineDeviceID("HS");
        hsLiveResultUploadBean.setMachineType("Manual");
        hsLiveResultUploadBean.setPhoneCreateTime(TimeUtil.getTS());
        hsLiveResultUploadBean.setPhoneDataID(phoneDataId);
        hsLiveResultUploadBean.setTimeZone(Method.getTimeZone());

        if (hsLiveResultDao.baseInsert(hsLiveResultBean) == 1) {

            //同步体重到 SHealth
            saveSHealthWeight(hsLiveResultBean);

            if (hsLiveResultUploadDao.baseInsert(hsLiveResultUploadBean) == 1) {
                LogUtils.e(this, "inputHsResultData success");
                resultArray[0] = hsLiveResultBean;
                // The second entry is whatever selectLatestResult returns for this user, measure
                // time and PhoneDataID, and may be null if the DAO finds nothing.
                resultArray[1] = hsLiveResultDao.selectLatestResult(userController.getCurrentUserName(),
                        hsResult.getMeasureTime(),
                        phoneDataId);
                return resultArray;
            }
        } else {
            LogUtils.e(this, "inputHsResultData fail");
            return null;
        }
        return null;
    }

    /**
     * 最早的，最新的时间戳
     *
     * @param iHealthID ID
     * @param isLastest 是否最新
     * @return long
     */
    public long getHsOldestOrLatestDate(String iHealthID, boolean isLastest) {
        long date = 0L;
        try {
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = hsLiveResultDao.getQueryBuilder();
            // ORMLite's second orderBy argument means ascending, so isLastest true sorts oldest
            // first and returns the earliest MeasureTime, and false returns the latest.
            queryBuilder.orderBy("MeasureTime", isLastest);
            queryBuilder.limit(1L)
                    .where()
                    .eq("iHealthID", hsLiveResultDao.getSelectArg(iHealthID))
                    .and()
                    .ne("ChangeType", ChangeType.DELETE);
            List<TBHsOnlineResult> list = hsLiveResultDao.select(queryBuilder);
            if (list != null && list.size() != 0) {
                date = list.get(0).getMeasureTime();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Returns one page of the current user's live rows, newest selection done by the DAO, with an
     * upper time bound one day after now in seconds. The offset is pageIndex times pageSize, for
     * example page 2 of size 20 starts at row 40; a negative index or a size of 0 or less gives an
     * empty list.
     */
    public List<TBHsOnlineResult> getHsDataByPage(int pageIndex, long pageSize) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        if (pageIndex < 0 || pageSize <= 0) {
            return new ArrayList<>();
        } else {

            return hsLiveResultDao.getLatestByCount(pageIndex * pageSize,
                    pageSize,
                    userController.getCurrentUserName(),
                    calendar.getTimeInMillis() / 1000);
        }
    }


    /**
     * Counts live rows that are not ChangeType 2, come from an HS device registered to the current
     * user, have MeasureTime above maxMeasureTime, and whose UsedUserid does not hold the current
     * user id as a whole id. Returns 0 when no device list is returned or on SQLException.
     */
    public long getHsOnlineDataCount(long maxMeasureTime) {

        try {
            // A local DAO instance shadows the hsLiveResultDao field for this query.
            HsLiveResultDao hsLiveResultDao = new HsLiveResultDao();

            List<String> deviceMacList = getHsDeviceByUserName(userController.getCurrentUserName());
            if (deviceMacList == null) {
                return 0;
            }
            QueryBuilder<TBHsOnlineResult, Integer> queryBuilder = hsLiveResultDao.getQueryBuilder();
            // setCountOf makes countOf return the row count instead of loading rows.
            queryBuilder.setCountOf(true);
            // The raw clause is built from BaseDao.NOT_USED_BY_USER with the pattern for the
            // current user id, which the doc comment above describes.
            queryBuilder.where()
                    .raw(BaseDao.NOT_USED_BY_USER, BaseDao.usedByUserPattern(userController.getCurrentUserId()))
                    .and()
                    .ne("ChangeType", ChangeType.DELETE)
                    .and()
                    .in("MechineDeviceID", deviceMacList)
                    .and()
                    .gt("MeasureTime", maxMeasureTime);
            return queryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * @param result1: 开始的数据
     * @param result2: 对比的数据
     * @param mode:    来源
     */
    public void startResultActivity(HsResult result1,
                                    HsResult result2,
                                    String mode) {
        Intent intent = new Intent(getContext(), HsResultActivity.class);
        intent.putExtra("main_data_extra_key", result1);
        intent.putExtra("compare_data_extra_key", result2);
        intent.putExtra("from_extra", mode);
        getContext().startActivity(intent);
    }


    /**
     * Builds a 32-character hex ID: the unique part left-padded with zeros to 12 characters, the
     * value left-padded to 3 digits, the current time in millis and a random number from 1000 to
     * 9999, all hashed with MD5. Because time and a random number are mixed in, two calls with the
     * same arguments give different IDs.
     */
    public String generateDataId(String uniqueId, int value) {
        String dataId = "";
        // A null unique part becomes "", which pads to twelve zeros.
        if (uniqueId == null) {
            uniqueId = "";
        }
        // Negative values are clamped to 0, so a value of -5 is written as "000".
        if (value < 0) {
            value = 0;
        }
        dataId = uniqueId;
        // Parts longer than 12 characters are kept whole; for example a 17-character mac with
        // colons is not cut.
        if (dataId.length() < 12) {
            dataId = "000000000000".substring(dataId.length()) + dataId;
        }
        String valueString = Integer.toString(value);
        // Only values below 100 are padded, for example 7 gives "007" and 70 gives "070"; 1234
        // stays "1234".
        if (valueString.length() < 3) {
            valueString = "000".substring(valueString.length()) + value;
        }
        dataId = dataId + valueString;
        dataId += Long.toString(System.currentTimeMillis());
        // Math.random is in [0, 1), so the product lies in [1000, 10000) and the cast gives 1000
        // to 9999, always four digits.
        dataId += Integer.toString((int) (Math.random() * 9000 + 1000));

        dataId = encodeDataId(dataId);

        return dataId;
    }

    /**
     * Returns the MD5 digest of the string as lowercase hex, or the input unchanged if no MD5
     * MessageDigest is available.
     */
    public String encodeDataId(String src) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return src;
        }
        // getBytes uses the platform's default charset, so the same non-ASCII input could hash
        // differently under another default.
        byte[] srcByte = src.getBytes();
        byte[] md5Byte = md.digest(srcByte);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < md5Byte.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255, for example byte -1 becomes
            // 255 and prints as "ff".
            int tmp = md5Byte[i] & 0xFF;
            // Values below 0x10 get a leading zero so each byte gives exactly two hex digits, for
            // example 10 becomes "0a"; with 16 digest bytes the result is always 32 characters.
            if (tmp < 0x10) {
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(tmp));
        }
        return buffer.toString();
    }

}
