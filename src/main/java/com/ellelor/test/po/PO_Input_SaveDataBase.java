/*
 * Builds blood-oxygen result records from values that come from outside a device measurement and
 * stores each record twice: in the live results table and, after conversion by POTools, in the
 * pending-upload table. One shared instance is reached through getInstance, and init only records
 * a Context. Both public methods fill the same TBSpo2Result fields from their arguments and from
 * the global values in AppsDeviceParameters. They differ in source code, device type, device ID
 * and the stored ID, and both then pass the record to saveDataOnline and saveDataOnlineUP in that
 * order.
 */
package com.ellelor.test.po;

import android.content.Context;
import android.os.Message;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.ormbean.po.TBSpo2Result;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.po.PoLiveResultUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.po.utils.POTools;
import com.ellelor.utils.Method;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.PublicMethod;

// 血氧手动输入, 数据相关操作封装类
public class PO_Input_SaveDataBase {
    private String TAG = "PO_Input_SaveDataBase";
    private Context mContext;

    /**
     * Private, so the holder's instance is the only one.
     */
    private PO_Input_SaveDataBase() {
    }

    // 静态内部类实现单例
    private static class SingletonHolder {
        /**
         * Created the first time getInstance touches the holder class; JVM class initialisation
         * makes this creation thread-safe.
         */
        static final PO_Input_SaveDataBase INSTANCE = new PO_Input_SaveDataBase();
    }

    /**
     * Stores the context in the shared instance; a later call replaces it.
     */
    public void init(Context context) {
        mContext = context;
    }

    public static PO_Input_SaveDataBase getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 手动添加血氧
     *
     * @param timeStamp 数据的时间.
     * @param result    血氧值.
     * @param pr        心率.
     * @param pi        PI值.
     * @param note      描述.
     */
    public String addInputOnlineData(long timeStamp, int result, int pr, float pi,
                                     String note) {
        LogUtils.i(TAG, "血氧手动输入存在线库和待上传库");
        LogUtils.i(TAG, "timestamp==" + PublicMethod.TS2String(timeStamp));
        LogUtils.i(TAG, "po==" + result);
        LogUtils.i(TAG, "pr==" + pr);
        LogUtils.i(TAG, "pi==" + pi);
        TBSpo2Result model = new TBSpo2Result();
        // 测量时间
        model.setMeasureTime(timeStamp);
        // 血氧
        model.setResult(result);
        // 脉率
        model.setPR(pr);
        // PI
        model.setPI(pi);
        // 备注
        model.setNote(note);
        // 数据来源
        model.setResultSource(1);
        // 当前数据的change状态
        model.setChangeType(ChangeType.STORE);
        //当前数据的最后操作时间
        model.setLastChangeTime(timeStamp);

        // Manual entries always use this fixed device ID, which also feeds into the generated data
        // ID.
        String mechineDeviceID = "33333";
        // The data ID is built from the device ID, the value as text and the current time from
        // Method.getTS(), not from timeStamp.
        String dataID = Method.getDataID_Spo2(mechineDeviceID, result + "",
                Method.getTS());
        // 数据编号
        model.setPhoneDataID(dataID);
        // 创建时间
        model.setPhoneCreateTime(timeStamp);
        // 纬度
        model.setLat(AppsDeviceParameters.lat);
        // 经度
        model.setLon(AppsDeviceParameters.lon);
        // 时区
        model.setTimeZone((int) Method.getTimeZone());
        // 活动
        model.setActivity(0);
        // 压缩的波形
        model.setWave("");
        // 流速
        model.setFlowRate(0);
        // 事件时间
        model.setNoteTS(timeStamp);
        // 设备类型
        model.setMechineType("PO3");
        // 设备编号
        model.setMechineDeviceID(mechineDeviceID);
        // 心情
        model.setMood(0);
        // 数据上传人
        model.setiHealthID(AppsDeviceParameters.CurrentUser_Name);

        // 温度
        model.setTemp(AppsDeviceParameters.temp);
        // 湿度
        model.setHumidity(AppsDeviceParameters.humidity);
        // 气压
        model.setPressure(AppsDeviceParameters.pressure);
        // 城市区域
        model.setCode(AppsDeviceParameters.code);
        // 由于该数据插入自测
        model.setUsedUserid("0");

        // The second insert runs whatever the first one returned; neither failure reaches the
        // caller, who only gets dataID.
        saveDataOnline(model);
        saveDataOnlineUP(model);

        return dataID;
    }

    /**
     * 保存S Health血氧数据
     *
     * @param timeStamp 数据的时间.
     * @param result    血氧值.
     * @param pr        心率.
     * @param pi        PI值.
     * @param note      描述.
     * @param shealthID 数据编号.
     */
    public String saveShealthPoData(long timeStamp, int result, int pr, float pi,
                                    String note, String shealthID) {
        TBSpo2Result model = new TBSpo2Result();
        // 测量时间
        model.setMeasureTime(timeStamp);
        // 血氧
        model.setResult(result);
        // 脉率
        model.setPR(pr);
        // PI
        model.setPI(pi);
        // 备注
        model.setNote(note);
        // 数据来源
        model.setResultSource(5);
        // 当前数据的change状态
        model.setChangeType(ChangeType.STORE);
        //当前数据的最后操作时间
        model.setLastChangeTime(timeStamp);
        // The returned ID is generated here from this fixed device ID, while the record itself
        // stores shealthID as its phone data ID.
        String mechineDeviceID = "saveShealthPoData";
        String dataID = Method.getDataID_Spo2(mechineDeviceID, result + "",
                Method.getTS());
        // 数据编号
        model.setPhoneDataID(shealthID);
        // 创建时间
        model.setPhoneCreateTime(timeStamp);
        // 纬度
        model.setLat(AppsDeviceParameters.lat);
        // 经度
        model.setLon(AppsDeviceParameters.lon);
        // 时区
        model.setTimeZone((int) Method.getTimeZone());
        // 活动
        model.setActivity(0);
        // 压缩的波形
        model.setWave("");
        // 流速
        model.setFlowRate(0);
        // 事件时间
        model.setNoteTS(timeStamp);
        // 设备类型
        model.setMechineType("Shealthpo");
        // 设备编号
        model.setMechineDeviceID(mechineDeviceID);
        // 心情
        model.setMood(0);
        // 数据上传人
        model.setiHealthID(AppsDeviceParameters.CurrentUser_Name);

        // 温度
        model.setTemp(AppsDeviceParameters.temp);
        // 湿度
        model.setHumidity(AppsDeviceParameters.humidity);
        // 气压
        model.setPressure(AppsDeviceParameters.pressure);
        // 城市区域
        model.setCode(AppsDeviceParameters.code);
        // 由于该数据插入自测
        model.setUsedUserid("0");

        // The same two-table save as for manual input.
        saveDataOnline(model);
        saveDataOnlineUP(model);

        return dataID;
    }

    /**
     * 血氧影响存入在线库
     *
     * @param model 血氧实体对象
     */
    private void saveDataOnline(TBSpo2Result model) {
        PoLiveResultDao poLiveResultDao = PoLiveResultDao.getDefault();
        // insert reports success as a boolean; on failure only an error is logged and no message
        // is sent.
        boolean result = poLiveResultDao.insert(model);
        if (result) {
            LogUtils.i("ShealthHandler", "血氧手动输入");
            LogUtils.i("血氧手动输入上传成功");
            // The handler is notified only when the stored ISLOGIN preference, read with a default
            // of "shealth_username", equals the current user's name.
            if (PreferencesUtils.getInstance().
                    getPreferenceString(Constants.ISLOGIN, "shealth_username").equals(
                    AppsDeviceParameters.CurrentUser_Name)
                    ) {
                Message message = new Message();
                // Message code 4 carries the inserted record as obj to
                // AppsDeviceParameters.shealthHandler.
                message.what = 4;
                message.obj = model;
                AppsDeviceParameters.shealthHandler.sendMessage(message);
            }

            LogUtils.i(TAG, "saveDataOnline --- success");
        } else {
            LogUtils.e(TAG, "saveDataOnline --- fail");
        }
    }

    /**
     * 血氧存入待上传库
     *
     * @param model 血氧实体对象
     */
    private void saveDataOnlineUP(TBSpo2Result model) {
        PoLiveResultUpDao poLiveResultUpDao = PoLiveResultUpDao.getDefault();
        // The upload table gets the object returned by POTools.convertPoLiveResultToUpload rather
        // than the model itself; a failed insert is only logged.
        boolean result = poLiveResultUpDao.insert(POTools.convertPoLiveResultToUpload(model));
        if (result) {
            LogUtils.i(TAG, "saveDataOnlineUP --- success");
        } else {
            LogUtils.e(TAG, "saveDataOnlineUP --- fail");
        }
    }
}
