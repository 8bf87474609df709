/*
 * Keeps blood-pressure readings, offline device readings and blood-pressure goals in local ORMLite
 * tables, each paired with a pending-upload table that records changes still to be sent. Builder
 * methods turn device packets, manual input or synced values into TBBPResult rows, insert them,
 * then insert a matching upload row. Where both inserts succeed and the stored shealth_username
 * preference equals AppsDeviceParameters.CurrentUser_Name, most builders also post the record to
 * AppsDeviceParameters.shealthHandler. The delete paths update the stored row and write an upload
 * row whose ChangeType is DELETE. Most remaining methods wrap one DAO call in a transaction and
 * report failure as false or null.
 */
package com.ellelor.utils;

import android.os.Message;
import android.text.TextUtils;

import com.ellelor.baseclass.Constants;
import com.ellelor.db.model.type.ChangeType;
import com.ellelor.db.ormlite.BaseOrmUtils;
import com.ellelor.db.ormlite.DataBaseHelper;
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPOffLineResultUp;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResult;
import com.ellelor.db.ormlite.ormbean.bp.TBBPResultUp;
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBP;
import com.ellelor.db.ormlite.ormbean.bp.TBGoalBPUp;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPOffLineResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPOffLineResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPResultDao;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.BPResultUpDao;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.GoalBPDao;
import com.ellelor.db.ormlite.ormliteBeanDao.bp.GoalBPUpDao;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.shealth.ShealthHandler;
import com.ellelor.test.bp.bean.BpOfflineData;
import com.ellelor.test.hs.utils.HsTools;
import com.ellelor.timeline.ListBp.Bean.SectionBean;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reached as a singleton through getDefault; the builder methods call back into that shared
 * instance rather than into this, which is the same object whenever the caller also came through
 * getDefault.
 */
public class BPDataBaseUtils extends BaseOrmUtils {
    /**
     * Log tag for most LogUtils calls here; a few calls pass another tag or only a message.
     */
    private static final String TAG = "BPDataBaseUtils";

    public static BPDataBaseUtils getDefault() {
        // The instance lives in the Nested holder class, which the JVM initializes once, on first
        // access, so the object is created lazily and every caller shares it.
        return Nested.mDefaultInstance;
    }

    /**
     * Loading this holder is what creates the shared instance, so nothing is built until
     * getDefault is first called.
     */
    static class Nested {
        private static BPDataBaseUtils mDefaultInstance = new BPDataBaseUtils();
    }

    /**
     * 将TBBPResult对象转化为TBBPResultUp对象
     */
    public TBBPResultUp convert(TBBPResult tbbpResult) {
        // A null source yields an empty TBBPResultUp rather than null, so callers always get an
        // object back. Group ids are not copied, so a record converted here carries no big or
        // small group id.
        TBBPResultUp tbbpResultUP = new TBBPResultUp();
        if (null != tbbpResult) {
            // Measure id, data id and change type are copied unchanged, so the upload row keeps
            // the stored row's identity and the kind of change it reports.
            tbbpResultUP.setBpMeasureID(tbbpResult.getBpMeasureID());
            tbbpResultUP.setiHealthCloud(tbbpResult.getiHealthCloud());
            tbbpResultUP.setSys(tbbpResult.getSys());
            tbbpResultUP.setDia(tbbpResult.getDia());
            tbbpResultUP.setPulse(tbbpResult.getPulse());
            tbbpResultUP.setBpLevel(tbbpResult.getBpLevel());
            tbbpResultUP.setIsIHB(tbbpResult.getIsIHB());
            tbbpResultUP.setWavelet(tbbpResult.getWavelet());
            tbbpResultUP.setMeasureType(tbbpResult.getMeasureType());
            tbbpResultUP.setBpMeasureDate(tbbpResult.getBpMeasureDate());
            tbbpResultUP.setBpNote(tbbpResult.getBpNote());
            tbbpResultUP.setDeviceType(tbbpResult.getDeviceType());
            tbbpResultUP.setBpmDeviceID(tbbpResult.getBpmDeviceID());
            tbbpResultUP.setwHO(tbbpResult.getwHO());
            tbbpResultUP.setLastChangeTime(tbbpResult.getLastChangeTime());
            tbbpResultUP.setChangeType(tbbpResult.getChangeType());
            tbbpResultUP.setBpDataID(tbbpResult.getBpDataID());
            tbbpResultUP.setDataCreatTime(tbbpResult.getDataCreatTime());
            tbbpResultUP.setLat(tbbpResult.getLat());
            tbbpResultUP.setLon(tbbpResult.getLon());
            tbbpResultUP.setTimeZone(tbbpResult.getTimeZone());
            tbbpResultUP.setBpMood(tbbpResult.getBpMood());
            tbbpResultUP.setTemp(tbbpResult.getTemp());
            tbbpResultUP.setWeather(tbbpResult.getWeather());
            tbbpResultUP.setHumidity(tbbpResult.getHumidity());
            tbbpResultUP.setVisibility(tbbpResult.getVisibility());
            tbbpResultUP.setBpActivity(tbbpResult.getBpActivity());
            tbbpResultUP.setBpUsedUserid(tbbpResult.getBpUsedUserid());
            tbbpResultUP.setNoteChangeTime(tbbpResult.getNoteChangeTime());
            tbbpResultUP.setStartMeasureAngle(tbbpResult.getStartMeasureAngle());
            tbbpResultUP.setMeasureAngleVariation(tbbpResult.getMeasureAngleVariation());
            tbbpResultUP.setHSD(tbbpResult.getHSD());
            tbbpResultUP.setMeasureHands(tbbpResult.getMeasureHands());
            tbbpResultUP.setBodyMovement(tbbpResult.getBodyMovement());
        }
        return tbbpResultUP;
    }

    /**
     * 将TBBPOffLineResultUp对象转化为TBBPResultUp对象
     */
    public TBBPResultUp convert(TBBPOffLineResultUp tbbpResultUp) {
        // Maps the BpOffline-prefixed fields of an offline upload row onto the online upload
        // shape; angle, HSD, hands and body-movement fields have the same names on both sides. A
        // null source again gives an empty object.
        TBBPResultUp tbbpResultUP = new TBBPResultUp();
        if (null != tbbpResultUp) {
            tbbpResultUP.setBpMeasureID(tbbpResultUp.getBpOfflineMeasureID());
            tbbpResultUP.setiHealthCloud(tbbpResultUp.getBpOfflineiHealthCloud());
            tbbpResultUP.setSys(tbbpResultUp.getBpOfflineSys());
            tbbpResultUP.setDia(tbbpResultUp.getBpOfflineDia());
            tbbpResultUP.setPulse(tbbpResultUp.getBpOfflinePulse());
            tbbpResultUP.setBpLevel(tbbpResultUp.getBpOfflineLevel());
            tbbpResultUP.setIsIHB(tbbpResultUp.getBpOfflineIsIHB());
            tbbpResultUP.setWavelet(tbbpResultUp.getBpOfflinewavelet());
            tbbpResultUP.setMeasureType(tbbpResultUp.getBpOfflinemeasureType());
            tbbpResultUP.setBpMeasureDate(tbbpResultUp.getBpOfflineMeasureDate());
            tbbpResultUP.setBpNote(tbbpResultUp.getBpOfflineNote());
            tbbpResultUP.setDeviceType(tbbpResultUp.getBpOfflinedeviceType());
            tbbpResultUP.setBpmDeviceID(tbbpResultUp.getBpOfflinemDeviceID());
            tbbpResultUP.setwHO(tbbpResultUp.getBpOfflineWho());
            tbbpResultUP.setLastChangeTime(tbbpResultUp.getBpOfflineLastChangeTime());
            tbbpResultUP.setChangeType(tbbpResultUp.getBpOfflinechangeType());
            tbbpResultUP.setBpDataID(tbbpResultUp.getBpOfflineDataID());
            tbbpResultUP.setDataCreatTime(tbbpResultUp.getBpOfflinedataCreatTime());
            tbbpResultUP.setLat(tbbpResultUp.getBpOfflineLat());
            tbbpResultUP.setLon(tbbpResultUp.getBpOfflineLon());
            tbbpResultUP.setTimeZone(tbbpResultUp.getBpOfflineTimeZone());
            tbbpResultUP.setBpMood(tbbpResultUp.getBpOfflineMood());
            tbbpResultUP.setTemp(tbbpResultUp.getBpOfflineTemp());
            tbbpResultUP.setWeather(tbbpResultUp.getBpOfflineWeather());
            tbbpResultUP.setHumidity(tbbpResultUp.getBpOfflineHumidity());
            tbbpResultUP.setVisibility(tbbpResultUp.getBpOfflineVisibility());
            tbbpResultUP.setBpActivity(tbbpResultUp.getBpOfflineActivity());
            tbbpResultUP.setBpUsedUserid(tbbpResultUp.getBpOfflineUsedUserid());
            tbbpResultUP.setNoteChangeTime(tbbpResultUp.getBpOfflineNoteChangeTime());
            tbbpResultUP.setStartMeasureAngle(tbbpResultUp.getStartMeasureAngle());
            tbbpResultUP.setMeasureAngleVariation(tbbpResultUp.getMeasureAngleVariation());
            tbbpResultUP.setHSD(tbbpResultUp.getHSD());
            tbbpResultUP.setMeasureHands(tbbpResultUp.getMeasureHands());
            tbbpResultUP.setBodyMovement(tbbpResultUp.getBodyMovement());
        }
        return tbbpResultUP;
    }

    /**
     * 将离线待上传数据转化为离线数据
     */
    public TBBPOffLineResult covert(TBBPOffLineResultUp tbbpOffLineResultUp) {
        // Builds the stored offline row from its pending-upload twin, so makeOfflineData can fill
        // one object and derive both rows from it; null input returns an empty row.
        TBBPOffLineResult tbbpOffLineResult = new TBBPOffLineResult();
        if (null != tbbpOffLineResultUp) {
            tbbpOffLineResult.setBpOfflineMeasureID(tbbpOffLineResultUp.getBpOfflineMeasureID());
            tbbpOffLineResult.setBpOfflineiHealthCloud(tbbpOffLineResultUp.getBpOfflineiHealthCloud
                    ());
            tbbpOffLineResult.setBpOfflineSys(tbbpOffLineResultUp.getBpOfflineSys());
            tbbpOffLineResult.setBpOfflineDia(tbbpOffLineResultUp.getBpOfflineDia());
            tbbpOffLineResult.setBpOfflinePulse(tbbpOffLineResultUp.getBpOfflinePulse());
            tbbpOffLineResult.setBpOfflineLevel(tbbpOffLineResultUp.getBpOfflineLevel());
            tbbpOffLineResult.setBpOfflineIsIHB(tbbpOffLineResultUp.getBpOfflineIsIHB());
            tbbpOffLineResult.setBpOfflinewavelet(tbbpOffLineResultUp.getBpOfflinewavelet());
            tbbpOffLineResult.setBpOfflinemeasureType(tbbpOffLineResultUp.getBpOfflinemeasureType
                    ());
            tbbpOffLineResult.setBpOfflineMeasureDate(tbbpOffLineResultUp.getBpOfflineMeasureDate
                    ());
            tbbpOffLineResult.setBpOfflineNote(tbbpOffLineResultUp.getBpOfflineNote());
            tbbpOffLineResult.setBpOfflinedeviceType(tbbpOffLineResultUp.getBpOfflinedeviceType());
            tbbpOffLineResult.setBpOfflinemDeviceID(tbbpOffLineResultUp.getBpOfflinemDeviceID());
            tbbpOffLineResult.setBpOfflineWho(tbbpOffLineResultUp.getBpOfflineWho());
            tbbpOffLineResult.setBpOfflinechangeType(tbbpOffLineResultUp.getBpOfflinechangeType());
            tbbpOffLineResult.setBpOfflineLastChangeTime(tbbpOffLineResultUp
                    .getBpOfflineLastChangeTime());
            tbbpOffLineResult.setBpOfflineDataID(tbbpOffLineResultUp.getBpOfflineDataID());
            tbbpOffLineResult.setBpOfflinedataCreatTime(tbbpOffLineResultUp
                    .getBpOfflinedataCreatTime());
            tbbpOffLineResult.setBpOfflineLat(tbbpOffLineResultUp.getBpOfflineLat());
            tbbpOffLineResult.setBpOfflineLon(tbbpOffLineResultUp.getBpOfflineLon());
            tbbpOffLineResult.setBpOfflineTimeZone(tbbpOffLineResultUp.getBpOfflineTimeZone());
            tbbpOffLineResult.setBpOfflineMood(tbbpOffLineResultUp.getBpOfflineMood());
            tbbpOffLineResult.setBpOfflineTemp(tbbpOffLineResultUp.getBpOfflineTemp());
            tbbpOffLineResult.setBpOfflineWeather(tbbpOffLineResultUp.getBpOfflineWeather());
            tbbpOffLineResult.setBpOfflineHumidity(tbbpOffLineResultUp.getBpOfflineHumidity());
            tbbpOffLineResult.setBpOfflineVisibility(tbbpOffLineResultUp.getBpOfflineVisibility());
            tbbpOffLineResult.setBpOfflineActivity(tbbpOffLineResultUp.getBpOfflineActivity());
            tbbpOffLineResult.setBpOfflineUsedUserid(tbbpOffLineResultUp.getBpOfflineUsedUserid());
            tbbpOffLineResult.setBpOfflineNoteChangeTime(tbbpOffLineResultUp
                    .getBpOfflineNoteChangeTime());
            tbbpOffLineResult.setStartMeasureAngle(tbbpOffLineResultUp.getStartMeasureAngle());
            tbbpOffLineResult.setMeasureAngleVariation(tbbpOffLineResultUp
                    .getMeasureAngleVariation());
            tbbpOffLineResult.setHSD(tbbpOffLineResultUp.getHSD());
            tbbpOffLineResult.setMeasureHands(tbbpOffLineResultUp.getMeasureHands());
            tbbpOffLineResult.setBodyMovement(tbbpOffLineResultUp.getBodyMovement());
        }
        return tbbpOffLineResult;
    }

    /**
     * 在线数据转离线数据
     */
    public TBBPOffLineResultUp getBpOfflineDataObject(TBBPResult tbbpResult) {
        // There is no null guard, so a null tbbpResult throws NullPointerException at the first
        // getter. Start angle, angle variation, HSD and measure hands are not set here, unlike in
        // the two convert methods; body movement is.
        TBBPOffLineResultUp tbbpOffLineResultUp = new TBBPOffLineResultUp();
        tbbpOffLineResultUp.setBpOfflineMeasureDate(tbbpResult.getBpMeasureDate());
        tbbpOffLineResultUp.setBpOfflineActivity(tbbpResult.getBpActivity());
        tbbpOffLineResultUp.setBpOfflineDataID(tbbpResult.getBpDataID());
        tbbpOffLineResultUp.setBpOfflinemDeviceID(tbbpResult.getBpmDeviceID());
        tbbpOffLineResultUp.setBpOfflineLevel(tbbpResult.getBpLevel());
        tbbpOffLineResultUp.setBpOfflineMeasureID(tbbpResult.getBpMeasureID());
        tbbpOffLineResultUp.setBpOfflineMood(tbbpResult.getBpMood());
        tbbpOffLineResultUp.setBpOfflinemeasureType(tbbpResult.getMeasureType());
        tbbpOffLineResultUp.setBpOfflinedeviceType(tbbpResult.getDeviceType());
        tbbpOffLineResultUp.setBpOfflineNote(tbbpResult.getBpNote());
        tbbpOffLineResultUp.setBpOfflinechangeType(tbbpResult.getChangeType());
        tbbpOffLineResultUp.setBpOfflinedataCreatTime(tbbpResult.getDataCreatTime());
        tbbpOffLineResultUp.setBpOfflineDia(tbbpResult.getDia());
        tbbpOffLineResultUp.setBpOfflineiHealthCloud(tbbpResult.getiHealthCloud());
        tbbpOffLineResultUp.setBpOfflineIsIHB(tbbpResult.getIsIHB());
        tbbpOffLineResultUp.setBpOfflineLastChangeTime(tbbpResult.getLastChangeTime());
        tbbpOffLineResultUp.setBpOfflineLat(tbbpResult.getLat());
        tbbpOffLineResultUp.setBpOfflineLon(tbbpResult.getLon());
        tbbpOffLineResultUp.setBpOfflinePulse(tbbpResult.getPulse());
        tbbpOffLineResultUp.setBpOfflineSys(tbbpResult.getSys());
        tbbpOffLineResultUp.setBpOfflineTemp(tbbpResult.getTemp());
        tbbpOffLineResultUp.setBpOfflineTimeZone(tbbpResult.getTimeZone());
        tbbpOffLineResultUp.setBpOfflineVisibility(tbbpResult.getVisibility());
        tbbpOffLineResultUp.setBpOfflinewavelet(tbbpResult.getWavelet());
        tbbpOffLineResultUp.setBpOfflineWeather(tbbpResult.getWeather());
        tbbpOffLineResultUp.setBpOfflineHumidity(tbbpResult.getHumidity());
        tbbpOffLineResultUp.setBpOfflineWho(tbbpResult.getwHO());
        tbbpOffLineResultUp.setBpOfflineNoteChangeTime(tbbpResult.getNoteChangeTime());
        tbbpOffLineResultUp.setBpOfflineUsedUserid(tbbpResult.getBpUsedUserid());
        tbbpOffLineResultUp.setBodyMovement(tbbpResult.getBodyMovement());
        return tbbpOffLineResultUp;
    }

    /**
     * 离线数据转在线数据(用于list数据的转换)
     */
    public ArrayList<TBBPResult> offlineToOnline(List<TBBPOffLineResult> datalist) {
        // Always returns a list, empty for null or empty input, so callers can iterate without a
        // null check. The used-user id goes through setUsedUserID, and the angle, HSD and hands
        // fields are not copied.
        ArrayList<TBBPResult> tmpList = new ArrayList<TBBPResult>();
        if (datalist != null && datalist.size() > 0) {
            for (int i = 0; i < datalist.size(); i++) {
                TBBPResult tbbpResult = new TBBPResult();
                tbbpResult.setBpMeasureID(datalist.get(i).getBpOfflineMeasureID());
                tbbpResult.setiHealthCloud(datalist.get(i).getBpOfflineiHealthCloud());
                tbbpResult.setSys(datalist.get(i).getBpOfflineSys());
                tbbpResult.setDia(datalist.get(i).getBpOfflineDia());
                tbbpResult.setPulse(datalist.get(i).getBpOfflinePulse());
                tbbpResult.setBpLevel(datalist.get(i).getBpOfflineLevel());
                tbbpResult.setIsIHB(datalist.get(i).getBpOfflineIsIHB());
                tbbpResult.setWavelet(datalist.get(i).getBpOfflinewavelet());
                tbbpResult.setMeasureType(datalist.get(i).getBpOfflinemeasureType());
                tbbpResult.setBpMeasureDate(datalist.get(i).getBpOfflineMeasureDate());
                tbbpResult.setBpNote(datalist.get(i).getBpOfflineNote());
                tbbpResult.setDeviceType(datalist.get(i).getBpOfflinedeviceType());
                tbbpResult.setBpmDeviceID(datalist.get(i).getBpOfflinemDeviceID());
                tbbpResult.setwHO(datalist.get(i).getBpOfflineWho());
                tbbpResult.setChangeType(datalist.get(i).getBpOfflinechangeType());
                tbbpResult.setLastChangeTime(datalist.get(i).getBpOfflineLastChangeTime());
                tbbpResult.setBpDataID(datalist.get(i).getBpOfflineDataID());
                tbbpResult.setDataCreatTime(datalist.get(i).getBpOfflinedataCreatTime());
                tbbpResult.setLat(datalist.get(i).getBpOfflineLat());
                tbbpResult.setLon(datalist.get(i).getBpOfflineLon());
                tbbpResult.setTimeZone(datalist.get(i).getBpOfflineTimeZone());
                tbbpResult.setBpMood(datalist.get(i).getBpOfflineMood());
                tbbpResult.setTemp(datalist.get(i).getBpOfflineTemp());
                tbbpResult.setWeather(datalist.get(i).getBpOfflineWeather());
                tbbpResult.setHumidity(datalist.get(i).getBpOfflineHumidity());
                tbbpResult.setVisibility(datalist.get(i).getBpOfflineVisibility());
                tbbpResult.setBpActivity(datalist.get(i).getBpOfflineActivity());
                tbbpResult.setUsedUserID(datalist.get(i).getBpOfflineUsedUserid());
                tbbpResult.setNoteChangeTime(datalist.get(i).getBpOfflineNoteChangeTime());
                tbbpResult.setBodyMovement(datalist.get(i).getBodyMovement());
                tmpList.add(tbbpResult);
            }
        }
        return tmpList;
    }

    public TBGoalBP covert(TBGoalBPUp tbGoalBPUp) {
        // Null input returns an empty TBGoalBP, while the reverse covert below has no such guard.
        TBGoalBP tbGoalBP = new TBGoalBP();
        if (null != tbGoalBPUp) {
            tbGoalBP.setGoalBPUserID(tbGoalBPUp.getGoalBPUserID());
            tbGoalBP.setGoalBPChangeType(tbGoalBPUp.getGoalBPChangeType());
            tbGoalBP.setGoalBPLastChangeTime(tbGoalBPUp.getGoalBPLastChangeTime());
            tbGoalBP.setGoalBPPhoneDataID(tbGoalBPUp.getGoalBPPhoneDataID());
            tbGoalBP.setGoalBPPhoneCreateTime(tbGoalBPUp.getGoalBPPhoneCreateTime());
            tbGoalBP.setGoalBPLat(tbGoalBPUp.getGoalBPLat());
            tbGoalBP.setGoalBPLon(tbGoalBPUp.getGoalBPLon());
            tbGoalBP.setGoalBPTimeZone(tbGoalBPUp.getGoalBPTimeZone());
            tbGoalBP.setGoalBPStartTime(tbGoalBPUp.getGoalBPStartTime());
            tbGoalBP.setGoalBPEndTime(tbGoalBPUp.getGoalBPEndTime());
            tbGoalBP.setGoalBPTargetHP(tbGoalBPUp.getGoalBPTargetHP());
            tbGoalBP.setGoalBPTargetLP(tbGoalBPUp.getGoalBPTargetLP());
            tbGoalBP.setGoalBPMechineType(tbGoalBPUp.getGoalBPMechineType());
            tbGoalBP.setGoalBPMechineDeviceID(tbGoalBPUp.getGoalBPMechineDeviceID());
        }
        return tbGoalBP;
    }

    public TBGoalBPUp covert(TBGoalBP tbGoalBP) {
        TBGoalBPUp tbGoalBPUp = new TBGoalBPUp();
        // No null check: a null tbGoalBP throws NullPointerException. Every goal field is copied
        // one to one, including change type and last-change time, so the upload row reports the
        // same change as the stored goal.
        tbGoalBPUp.setGoalBPUserID(tbGoalBP.getGoalBPUserID());
        tbGoalBPUp.setGoalBPChangeType(tbGoalBP.getGoalBPChangeType());
        tbGoalBPUp.setGoalBPLastChangeTime(tbGoalBP.getGoalBPLastChangeTime());
        tbGoalBPUp.setGoalBPPhoneDataID(tbGoalBP.getGoalBPPhoneDataID());
        tbGoalBPUp.setGoalBPPhoneCreateTime(tbGoalBP.getGoalBPPhoneCreateTime());
        tbGoalBPUp.setGoalBPLat(tbGoalBP.getGoalBPLat());
        tbGoalBPUp.setGoalBPLon(tbGoalBP.getGoalBPLon());
        tbGoalBPUp.setGoalBPTimeZone(tbGoalBP.getGoalBPTimeZone());
        tbGoalBPUp.setGoalBPStartTime(tbGoalBP.getGoalBPStartTime());
        tbGoalBPUp.setGoalBPEndTime(tbGoalBP.getGoalBPEndTime());
        tbGoalBPUp.setGoalBPTargetHP(tbGoalBP.getGoalBPTargetHP());
        tbGoalBPUp.setGoalBPTargetLP(tbGoalBP.getGoalBPTargetLP());
        tbGoalBPUp.setGoalBPMechineType(tbGoalBP.getGoalBPMechineType());
        tbGoalBPUp.setGoalBPMechineDeviceID(tbGoalBP.getGoalBPMechineDeviceID());
        return tbGoalBPUp;
    }

    /**
     * 构建在线数据
     */
    public String makeOnlineData(int[] value, String bp_wavelie, String bp_mDeviceID,
                                 String bp_strDeviceType, String bp_deviceDataID, String
                                         smallGroupId, String bigGroupId) {
        // value needs at least four entries in the order systolic, diastolic, pulse, then the
        // value stored through setIsIHB; a shorter array throws ArrayIndexOutOfBoundsException
        // before anything is written.
        int SYS = value[0];
        int DIA = value[1];
        int Pulse = value[2];
        int LKHD = value[3];
        TBBPResult tbbpResult = new TBBPResult();
        tbbpResult.setBpActivity(0);
        tbbpResult.setBpDataID(bp_deviceDataID);
        tbbpResult.setBpmDeviceID(bp_mDeviceID);
        // Level and wHO both come from getPressureLevel with diastolic first and systolic second;
        // every call in this class uses that argument order.
        tbbpResult.setBpLevel(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
        // Measure, creation and last-change times are seconds taken from
        // System.currentTimeMillis() / 1000; 1500000 ms becomes 1500.
        tbbpResult.setBpMeasureDate(System.currentTimeMillis() / 1000);
        // The device data id also serves as the measure id, so one string identifies the row in
        // both roles.
        tbbpResult.setBpMeasureID(bp_deviceDataID);
        tbbpResult.setBpMood(0);
        tbbpResult.setMeasureType(0);
        tbbpResult.setDeviceType(bp_strDeviceType);
        tbbpResult.setBpNote("");
        tbbpResult.setChangeType(ChangeType.STORE);
        tbbpResult.setDataCreatTime(System.currentTimeMillis() / 1000);
        tbbpResult.setDia(DIA);
        // Owner, location and weather fields are read from the static AppsDeviceParameters state
        // at the moment of the call, so whatever was last stored there is recorded with the
        // reading.
        tbbpResult.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
        tbbpResult.setIsIHB(LKHD);
        tbbpResult.setLastChangeTime(System.currentTimeMillis() / 1000);
        tbbpResult.setLat(AppsDeviceParameters.lat);
        tbbpResult.setLon(AppsDeviceParameters.lon);
        tbbpResult.setPulse(Pulse);
        tbbpResult.setSys(SYS);
        tbbpResult.setTemp(AppsDeviceParameters.temp);
        tbbpResult.setTimeZone(Method.getTimeZone());
        tbbpResult.setVisibility(AppsDeviceParameters.pressure);
        tbbpResult.setWavelet(bp_wavelie);
        tbbpResult.setWeather(AppsDeviceParameters.code);
        tbbpResult.setHumidity(AppsDeviceParameters.humidity);
        tbbpResult.setwHO(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
        tbbpResult.setNoteChangeTime(0);
        // TextUtils.isEmpty treats null and the empty string alike, so either one leaves the group
        // fields unset.
        if (!TextUtils.isEmpty(bigGroupId)) {//大组
            tbbpResult.setBpBigGroupID(bigGroupId);
        }
        if (!TextUtils.isEmpty(smallGroupId)) {//小组
            tbbpResult.setBpSmallGroupID(smallGroupId);
        }
        String bp_DataId = tbbpResult.getBpDataID();
        LogUtils.i(TAG, "SYS===" + SYS);
        LogUtils.i(TAG, "DIA===" + DIA);
        LogUtils.i(TAG, "Pulse===" + Pulse);
        boolean flag = false;
        //插入这一条数据
        flag = BPDataBaseUtils.getDefault().addTBBPResult(tbbpResult);
        if (flag) {
            // The upload row is built field by field rather than via convert, because convert
            // copies no group ids. Its timestamps are read from the clock again, so they can
            // differ from the stored row's by the time that passed between the reads.
            TBBPResultUp tbbpResultUp = new TBBPResultUp();
            tbbpResultUp.setBpActivity(0);
            tbbpResultUp.setBpDataID(bp_DataId);
            tbbpResultUp.setBpmDeviceID(bp_mDeviceID);
            tbbpResultUp.setBpLevel(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
            tbbpResultUp.setBpMeasureDate(System.currentTimeMillis() / 1000);
            tbbpResultUp.setBpMeasureID(bp_deviceDataID);
            tbbpResultUp.setBpMood(0);
            tbbpResultUp.setMeasureType(0);
            tbbpResultUp.setDeviceType(bp_strDeviceType);
            tbbpResultUp.setBpNote("");
            tbbpResultUp.setChangeType(ChangeType.STORE);
            tbbpResultUp.setDataCreatTime(System.currentTimeMillis() / 1000);
            tbbpResultUp.setDia(DIA);
            tbbpResultUp.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
            tbbpResultUp.setIsIHB(LKHD);
            tbbpResultUp.setLastChangeTime(System.currentTimeMillis() / 1000);
            tbbpResultUp.setLat(AppsDeviceParameters.lat);
            tbbpResultUp.setLon(AppsDeviceParameters.lon);
            tbbpResultUp.setPulse(Pulse);
            tbbpResultUp.setSys(SYS);
            tbbpResultUp.setTemp(AppsDeviceParameters.temp);
            tbbpResultUp.setTimeZone(Method.getTimeZone());
            tbbpResultUp.setVisibility(AppsDeviceParameters.pressure);
            tbbpResultUp.setWavelet(bp_wavelie);
            tbbpResultUp.setWeather(AppsDeviceParameters.code);
            tbbpResultUp.setHumidity(AppsDeviceParameters.humidity);
            tbbpResultUp.setwHO(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
            tbbpResultUp.setNoteChangeTime(0);
            if (!TextUtils.isEmpty(bigGroupId)) {//大组
                tbbpResultUp.setBpBigGroupID(bigGroupId);
            }
            if (!TextUtils.isEmpty(smallGroupId)) {//小组
                tbbpResultUp.setBpSmallGroupID(smallGroupId);
            }
            LogUtils.i(TAG, "已经有一条在线数据添加到本地数据库了！！！！！");
            flag = BPDataBaseUtils.getDefault().addTBBPResultUp(tbbpResultUp);
            if (flag) {
                LogUtils.i(TAG, "已经有一条在线数据添加到待上传数据库了！！！！！");
                LogUtils.i(TAG, "上传到SHealth");
                //上传开关
                if (PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN,
                        "shealth_username").equals(AppsDeviceParameters.CurrentUser_Name)) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = tbbpResult;
                    AppsDeviceParameters.shealthHandler.sendMessage(message);
                }
                LogUtils.e(TAG, "11111    bp_DataId     ===" + bp_DataId);
                // Both return paths give back the same data id, so the caller gets it even when an
                // insert failed and cannot tell failure from the return value.
                return bp_DataId;
            }
        }
        LogUtils.i(TAG, "存储在线数据:" + tbbpResult.toString());
        LogUtils.e(TAG, "222222    bp_DataId     ===" + bp_DataId);
        return bp_DataId;
    }


    /**
     * 构建在线上传数据
     */
    public boolean makeOnlineData_UP(TBBPResult bpResult) {
        // The result is the upload insert's outcome, false as well when the transaction threw; the
        // stored table is not touched here.
        TBBPResultUp up = convert(bpResult);
        boolean flag = BPDataBaseUtils.getDefault().addTBBPResultUp(up);
        LogUtils.i(TAG, "存储在线待上传数据库:" + flag);
        return flag;
    }

    /**
     * 手动输入血压数据
     */
    public String inputSaveOnlineData(long measureTamp, float sys, float dia, int pl, String note) {
        // The floats are truncated toward zero only for the level calculation, so sys 139.9 counts
        // as 139 there, while setSys and setDia below keep the original floats.
        int SYS = (int) sys;
        int DIA = (int) dia;
        // The data id joins the literal prefix, the pulse and the measure time as text: pulse 72
        // at time 5000 gives 2222725000. Two entries with the same pulse and time get the same id.
        String bp_deviceDataID = "2222" + pl + measureTamp;
        String bp_mDeviceID = "2222";
        TBBPResult tbbpResult = new TBBPResult();
        tbbpResult.setBpActivity(0);
        tbbpResult.setBpDataID(bp_deviceDataID);
        tbbpResult.setBpmDeviceID(bp_mDeviceID);
        tbbpResult.setBpLevel(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
        tbbpResult.setBpMeasureDate(measureTamp);
        tbbpResult.setBpMeasureID(bp_deviceDataID);
        tbbpResult.setBpMood(0);
        // measureType 1 and device type BP set this apart from makeOnlineData, which stores 0, and
        // the device imports, which store 2.
        tbbpResult.setMeasureType(1);
        tbbpResult.setDeviceType("BP");
        tbbpResult.setBpNote(note);
        tbbpResult.setChangeType(ChangeType.STORE);
        // Creation and last-change times reuse the caller's measure time instead of the clock, so
        // an entry backdated by the user is also recorded as changed at that time.
        tbbpResult.setDataCreatTime(measureTamp);
        tbbpResult.setDia(dia);
        tbbpResult.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
        tbbpResult.setIsIHB(0);
        tbbpResult.setLastChangeTime(measureTamp);
        tbbpResult.setLat(AppsDeviceParameters.lat);
        tbbpResult.setLon(AppsDeviceParameters.lon);
        tbbpResult.setPulse(pl);
        tbbpResult.setSys(sys);
        tbbpResult.setTemp(AppsDeviceParameters.temp);
        tbbpResult.setTimeZone(Method.getTimeZone());
        tbbpResult.setVisibility(AppsDeviceParameters.pressure);
        tbbpResult.setWavelet("");
        tbbpResult.setWeather(AppsDeviceParameters.code);
        tbbpResult.setHumidity(AppsDeviceParameters.humidity);
        tbbpResult.setwHO(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
        tbbpResult.setNoteChangeTime(0);
        LogUtils.i("tbbpResult.getBpDataID():" + tbbpResult.getBpDataID());
        String bp_DataId = tbbpResult.getBpDataID();
        boolean flag = BPDataBaseUtils.getDefault().addTBBPResult(tbbpResult);
        if (flag) {
            LogUtils.i(TAG, "-----Input-----添加本地数据库了成功！");
            // The upload row comes from makeOnlineData_UP, which converts this same object, so it
            // mirrors exactly what was stored.
            flag = makeOnlineData_UP(tbbpResult);
            if (flag) {
                LogUtils.i(TAG, "-----Input-----已经有一条在线数据添加到待上传数据库了！");
                LogUtils.i("ShealthHandler", "上传到SHealth");
                LogUtils.i("pb手动输入上传");
                if (PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN,
                        "shealth_username").equals(AppsDeviceParameters.CurrentUser_Name)) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = tbbpResult;
                    // This path creates the handler when the static field is still null before
                    // posting it the what=1 message.
                    if (null == AppsDeviceParameters.shealthHandler) {
                        AppsDeviceParameters.shealthHandler = new ShealthHandler();
                    }
                    AppsDeviceParameters.shealthHandler.sendMessage(message);
                }
            }
        }
        // The id is returned whether or not either insert succeeded.
        return bp_DataId;
    }


    /**
     * 删除离在线并上传待上传
     */
    public boolean deleteAllFromOnlineAndUploadBP(List<TBBPResult> datalist, ArrayList<HashMap<String, Object>> isCheckedList) {
        // ableDelete ends up as the outcome of the last list element processed; an earlier failure
        // is overwritten by a later success, and an empty or null datalist leaves it true.
        boolean ableDelete = true;
        LogUtils.i(TAG, "离线数据库存在id删除并上传待上传库");
        // One timestamp in seconds is shared by every update and upload row this call writes, so
        // they all carry the same last-change time.
        long timeStamp = System.currentTimeMillis() / 1000;
        // updateData runs first; resultB then takes the result of the last updateBPData call in
        // the loop, if any, and that one value decides for every datalist item below whether an
        // upload row is written.
        boolean resultB = BPDataBaseUtils.getDefault().updateData(timeStamp);
        for (int i = 0; i < isCheckedList.size(); i++) {
            // Entries without a flag are skipped, and so are entries whose flag string is anything
            // but false; only false-flagged entries reach updateBPData. content must be a
            // SectionBean.
            if (null != isCheckedList.get(i).get("flag")) {
                if (!((String) isCheckedList.get(i).get("flag")).equals("false")) {
                    continue;
                }
                SectionBean sectionBean = (SectionBean) isCheckedList.get(i).get("content");
                TBBPResult result = sectionBean.getTbbpResult();
                // Single quotes in the id are doubled before it reaches the DAO, the SQL form for
                // a quote inside a string literal: a'b becomes a''b.
                resultB = BPDataBaseUtils.getDefault().updateBPData(timeStamp, result.getBpDataID().replace
                        ("'", "''"));
            }
        }
        if (null != datalist && datalist.size() > 0) {
            ableDelete = true;
            boolean addFlag = false;
            for (int i = 0; i < datalist.size(); i++) {
                datalist.get(i).setChangeType(ChangeType.DELETE);
                if (resultB) {
                    // Each item is marked DELETE and stamped with the shared time before
                    // conversion, so its upload row carries both.
                    datalist.get(i).setChangeType(ChangeType.DELETE);
                    datalist.get(i).setLastChangeTime(timeStamp);
                    //构建上传数据
                    TBBPResultUp tbbpResultup = BPDataBaseUtils.getDefault().convert(datalist.get(i));
                    addFlag = BPDataBaseUtils.getDefault().addTBBPResultUp(tbbpResultup);
                }
                if (resultB && addFlag) {
                    LogUtils.i(TAG, "删除待上传库成功！！！！");
                    LogUtils.i("ShealthHandler", "上传到SHealth");
                    LogUtils.i("pb删除在线数据输入上传");
                    LogUtils.i("时间：" + datalist.get(i).getBpMeasureDate());
                    if (PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN,
                            "shealth_username").equals(AppsDeviceParameters.CurrentUser_Name)) {
                        Message message = new Message();
                        // what=3 with the measure date as the object, unlike the what=1 record
                        // posts made after inserts.
                        message.what = 3;
                        message.obj = datalist.get(i).getBpMeasureDate();
                        AppsDeviceParameters.shealthHandler.sendMessage(message);
                    }
                    ableDelete = true;
                } else {
                    LogUtils.i(TAG, "删除待上传库在线失败！！！！");
                    ableDelete = false;
                }
            }
        }
        return ableDelete;
    }

    /**
     * 删除离在线并上传待上传
     */
    public boolean deleteFromOnlineAndUploadBP(ArrayList<HashMap<String, Object>> isCheckedList) {
        boolean ableDelete = true;
        LogUtils.i(TAG, "离线数据库存在id删除并上传待上传库");
        // A null or empty list returns true without touching the database.
        if (null != isCheckedList && isCheckedList.size() > 0) {
            ableDelete = true;
            for (int i = 0; i < isCheckedList.size(); i++) {
                if (null == isCheckedList.get(i)) {
                    continue;
                }
                if (null == isCheckedList.get(i).get("flag")) {
                    continue;
                }
                // Only entries whose flag equals the string true are processed; a null entry, a
                // missing flag or any other value is skipped.
                if (!isCheckedList.get(i).get("flag").equals("true")) {
                    continue;
                }
                // content must be a SectionBean; a null content throws NullPointerException at
                // getTbbpResult, while a null record inside it is skipped.
                SectionBean sectionBean = (SectionBean) isCheckedList.get(i).get("content");
                TBBPResult result = sectionBean.getTbbpResult();
                if (null == result) {
                    continue;
                }
                // The timestamp is taken per entry, in seconds, and used both for the stored-row
                // update and for the upload row.
                long timeStamp = System.currentTimeMillis() / 1000;
                boolean flag = BPDataBaseUtils.getDefault().updateBPData(timeStamp, result.getBpDataID().replace
                        ("'", "''"));
                if (flag) {//删除在线数据成功
                    String datId = result.getBpDataID();
                    // Without an existing upload row for this id, a DELETE upload row is inserted;
                    // if one exists, only its time is updated through updateBpUpData.
                    TBBPResultUp bp_UpData = BPDataBaseUtils.getDefault().getBpUpData(datId);
                    if (bp_UpData == null) {
                        //构建上传数据
                        result.setChangeType(ChangeType.DELETE);
                        TBBPResultUp tbbpResultup = BPDataBaseUtils.getDefault().convert
                                (result);
                        //上传数据
                        ableDelete = BPDataBaseUtils.getDefault().addTBBPResultUp(tbbpResultup);
                    } else {
                        String id = result.getBpDataID();
                        ableDelete = BPDataBaseUtils.getDefault().updateBpUpData(timeStamp, id);
                    }
                } else {//删除在线数据失败
                    ableDelete = false;
                }
                // The delete is posted only when the stored update and the upload step both
                // succeed; ableDelete then reflects the last entry processed, so one earlier
                // failure is not reported if a later entry succeeds.
                if (flag && ableDelete) {
                    LogUtils.i(TAG, "删除待上传库成功！！！！");
                    PreferencesUtils.getInstance();
                    if (PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN,
                            "shealth_username").equals(AppsDeviceParameters.CurrentUser_Name)) {
                        Message message = new Message();
                        message.what = 3;
                        message.obj = result.getBpMeasureDate();
                        AppsDeviceParameters.shealthHandler.sendMessage(message);
                        LogUtils.i("pb删除在线数据输入上传0");
                    }
                    LogUtils.i("pb删除在线数据输入上传2");
                    ableDelete = true;
                } else {
                    LogUtils.i(TAG, "删除待上传库在线失败！！！！");
                    ableDelete = false;
                }
            }
        }
        return ableDelete;
    }

    /**
     * 获取在线的血压数据（按测量时间降序排序）
     */
    public List<TBBPResult> getBPData(int currentPage, int pagesize, long timeStamp) {
        //分页获取数据，传入当前页
        List<TBBPResult> bp_data = getBPDataBySize(currentPage, pagesize, timeStamp);
        //修改LEVEL取值
        for (int i = 0; i < bp_data.size(); i++) {
            // A stored level of 0 is replaced by one computed from diastolic and systolic
            // truncated to int; other levels are kept. Only the returned objects change; this
            // method writes nothing back.
            TBBPResult result = bp_data.get(i);
            float max = result.getSys();
            float min = result.getDia();
            int level = result.getBpLevel();
            if (level == 0) {
                level = BPtest_PublicMethod.getPressureLevel((int) min, (int) max);
            }
            result.setBpLevel(level);
        }
        // 按测量时间来排序
        Collections.sort(bp_data, new Comparator<TBBPResult>() {
            // Newest first: returning 1 when rhs is later puts a record dated 200 before one dated
            // 100. Equal dates compare as 0, and Collections.sort is stable, so those keep their
            // page order.
            public int compare(TBBPResult lhs, TBBPResult rhs) {
                if (rhs.getBpMeasureDate() > lhs.getBpMeasureDate()) {
                    return 1;
                } else if ((rhs.getBpMeasureDate() < lhs.getBpMeasureDate())) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return bp_data;
    }

    /**
     * 添加TBBPResult表中的数据
     */
    public boolean addTBBPResult(TBBPResult tbbpResult) {
        // Runs the DAO add in an ORMLite transaction on the shared connection source; a thrown
        // SQLException is printed and false returned, the same result as a rejected insert.
        boolean flag = false;
        try {
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultDao.getDefault().add(tbbpResult);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 添加TBBPResultUp表中的数据
     */
    public boolean addTBBPResultUp(TBBPResultUp tbbpResultUp) {
        // Upload-table twin of addTBBPResult; the builders treat false from it as a reason to skip
        // the handler post.
        boolean flag = false;
        try {
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultUpDao.getDefault().add(tbbpResultUp);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据内部ID取得血压某项数据
     */
    public TBBPResult getBPItemData(String dataID) {
        // Reads without a transaction, unlike most lookups here; a found row with level 0 gets its
        // level recomputed on the returned object, as getBPData does.
        TBBPResult tbBPResult = BPResultDao.getDefault().getBPItemData(dataID);
        if (null != tbBPResult) {
            //修改LEVEL取值
            float max = tbBPResult.getSys();
            float min = tbBPResult.getDia();
            int level = tbBPResult.getBpLevel();
            if (level == 0) {
                level = BPtest_PublicMethod.getPressureLevel((int) min, (int) max);
            }
            tbBPResult.setBpLevel(level);
        }
        return tbBPResult;
    }

    /**
     * 取得在线数据总数
     */
    public int getBpOnlineCount() {
        // The DAO count is a long; intValue keeps only the low 32 bits, so a count above
        // Integer.MAX_VALUE would come back wrapped.
        long count = BPResultDao.getDefault().getBpOnlineCount();
        int convert = new Long(count).intValue();
        return convert;
    }

    /**
     * 根据用户名获取血压数据
     *
     * @param user_name 用户
     */
    public List<TBBPResult> getBPData(final String user_name) {
        // Null is returned if the transaction throws; this variant catches every Exception, not
        // only SQLException.
        List<TBBPResult> datalist = null;
        try {
            datalist = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBBPResult>>() {
                @Override
                public List<TBBPResult> call() {
                    return BPResultDao.getDefault().getBPData(user_name);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datalist;
    }

    /**
     * 分页获取在线数据
     *
     * @param currentPage 当前页码
     * @param pagesize    每页显示记录数
     */
    public List<TBBPResult> getBPDataBySize(final int currentPage, final int pagesize, final long ts) {
        // Page number, page size and time bound pass to the DAO unchanged; on failure the result
        // is null, and getBPData(int, int, long) calls size() on whatever comes back.
        List<TBBPResult> datalist = null;
        try {
            datalist = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBBPResult>>() {
                @Override
                public List<TBBPResult> call() {
                    return BPResultDao.getDefault().getBPDataBySize(currentPage, pagesize, ts);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datalist;
    }

    /**
     * 取血压趋势数据
     */
    public List<TBBPResult> getBPOrientationTrendData(long beginTime, int count) {
        List<TBBPResult> datalist = null;
        try {
            // Start time and count pass straight to the DAO; any exception gives null, so callers
            // must check before iterating.
            datalist = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBBPResult>>() {
                @Override
                public List<TBBPResult> call() {
                    return BPResultDao.getDefault().getBPOrientationTrendData(beginTime, count);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datalist;
    }

    public List<TBBPResult> getBPOrientationTrendData(final long currentTimes, final long beginTime,
            final int count, final boolean isLeft) {
        List<TBBPResult> datalist = null;
        try {
            // Four-argument variant: the current time, start time, count and the isLeft direction
            // flag all go to the DAO unchanged, with null on any exception.
            datalist = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBBPResult>>() {
                @Override
                public List<TBBPResult> call() {
                    return BPResultDao.getDefault().getBPOrientationTrendData(currentTimes, beginTime, count, isLeft);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datalist;
    }

    /**
     * 获取最高压最大值最小值
     */
    public float[] getBPMaxMinValue() {
        float[] max_min = null;
        try {
            // Returns the DAO's two-value array as given, or null when the call throws; callers
            // must check for null before indexing.
            max_min = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<float[]>() {
                @Override
                public float[] call() {
                    return BPResultDao.getDefault().getBPMaxMinValue();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return max_min;
    }

    /**
     * 获取脉搏的最大值最小值
     */
    public float[] getBPPulseMaxMinValue() {
        float[] max_min = null;
        try {
            // Same null-on-failure contract as getBPMaxMinValue, for the pulse query.
            max_min = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<float[]>() {
                @Override
                public float[] call() {
                    return BPResultDao.getDefault().getBPPulseMaxMinValue();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return max_min;
    }

    /**
     * 获取最高压数值所对应的测量时间
     */
    public long[] getBPMaxMinMeasureDate(final long value) {
        long[] lst_date = null;
        try {
            // The value is handed to the DAO, which returns the matching measure dates as a long
            // array; null on any exception.
            lst_date = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<long[]>() {
                @Override
                public long[] call() {
                    return BPResultDao.getDefault().getBPMaxMinMeasureDate(value);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lst_date;
    }

    /**
     * 得到血压数据
     */
    public List<TBBPResult> getBPData(final long startTime) {

        List<TBBPResult> dats = null;
        try {
            // Single-bound time query; sendBpShealth calls it with a bound one day past
            // Method.getTS().
            dats = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBBPResult>>() {
                @Override
                public List<TBBPResult> call() {
                    return BPResultDao.getDefault().getBPData(startTime);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dats;
    }

    /**
     * 根据时间更新在线数据
     */
    public boolean updateData(final long datatime) {
        boolean flag = false;
        try {
            // deleteAllFromOnlineAndUploadBP calls this once with its shared timestamp, before its
            // per-item updateBPData calls.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultDao.getDefault().updateData(datatime);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;

    }

    /**
     * 根据时间和数据ID更新在线数据
     */
    public boolean updateBPData(final long deviceTime, final String deviceDataID) {
        boolean flag = false;
        try {
            // Callers in this class double single quotes in deviceDataID before passing it, so the
            // id arrives here already escaped.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultDao.getDefault().updateBPData(deviceTime, deviceDataID);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;

    }

    /**
     * 根据内部ID取离线数据的某项数
     */
    public TBBPOffLineResult getBPItemDataOffline(String dataID) {
        // Offline counterpart of getBPItemData: also without a transaction, and a zero offline
        // level is recomputed from the offline diastolic and systolic values on the returned
        // object.
        TBBPOffLineResult tbOffLineResult = BPOffLineResultDao.getDefault()
                .getBPItemDataOffline(dataID);
        if (null != tbOffLineResult) {
            //修改LEVEL取值
            float max = tbOffLineResult.getBpOfflineSys();
            float min = tbOffLineResult.getBpOfflineDia();
            int olevel = tbOffLineResult.getBpOfflineLevel();
            if (olevel == 0) {
                olevel = BPtest_PublicMethod.getPressureLevel((int) min, (int) max);
            }
            tbOffLineResult.setBpOfflineLevel(olevel);
        }
        return tbOffLineResult;
    }

    /**
     * 取在线已有的某时间点数据
     */
    public List<TBBPResult> getBPDataByTime(final long searchTime) {

        List<TBBPResult> dats = null;
        try {
            // One-time query; a thrown SQLException is printed and null returned.
            dats = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBBPResult>>() {
                @Override
                public List<TBBPResult> call() {
                    return BPResultDao.getDefault().getBPDataByTime(searchTime);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dats;
    }

    public List<TBBPResult> getBPDataByTime(final long starTime, final long endTime) {

        List<TBBPResult> dats = null;
        try {
            // Range variant that passes both bounds unchanged.
            dats = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBBPResult>>() {
                @Override
                public List<TBBPResult> call() {
                    return BPResultDao.getDefault().getBPDataByTime(starTime, endTime);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dats;
    }

    /**
     * 从TBBPResultUp表中根据数据ID查询出符合条件的结果
     */
    public TBBPResultUp getBpUpData(final String numId) {
        TBBPResultUp tbResultBp = null;
        try {
            // The delete paths use this to choose between inserting a new DELETE upload row and
            // updating an existing one; null means either no row or a failed query, and the two
            // cannot be told apart here.
            tbResultBp = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<TBBPResultUp>() {
                @Override
                public TBBPResultUp call() {
                    return BPResultUpDao.getDefault().getBpUpData(numId);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tbResultBp;
    }

    /**
     * 更新TBBPResultUp表中的数据
     */
    public boolean updateBpUpData(final long times_now, final String dataid) {
        boolean flag = false;
        try {
            // Updates the time of the existing upload row for dataid; deleteFromOnlineAndUploadBP
            // calls it in place of inserting a second upload row.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultUpDao.getDefault().updateBpUpData(times_now, dataid);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取血压目标
     */
    public TBGoalBP getBPGoal(final long times) {
        TBGoalBP tbGoalBP = null;
        try {
            // The time is passed to the goal DAO, which picks the matching goal; null when none is
            // found or the query fails.
            tbGoalBP = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<TBGoalBP>() {
                @Override
                public TBGoalBP call() {
                    return GoalBPDao.getDefault().getBPGoal(times);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tbGoalBP;
    }

    /**
     * 根据ID更新在线数据
     */
    public boolean updateBpNote(final long last_time, final String data_id, final String note) {
        boolean flag = false;
        try {
            // Note edits go to the stored and upload tables through separate calls, this one and
            // updateBpUpNote, each in its own transaction, so one can succeed while the other
            // fails.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultDao.getDefault().updateBpNote(last_time, data_id, note);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据ID更新待上传数据
     */
    public boolean updateBpUpNote(final long last_time, final String data_id, final String note) {
        boolean flag = false;
        try {
            // Upload-table side of a note edit; false on exception.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultUpDao.getDefault().updateBpUpNote(last_time, data_id, note);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除在线数据
     */
    public boolean deleteBpNote(final long last_time, final String data_id) {
        boolean flag = false;
        try {
            // Passes the change time and id to the DAO's deleteBpNote and returns its boolean,
            // false on exception.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultDao.getDefault().deleteBpNote(last_time, data_id);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除待上传数据
     */
    public boolean deleteBpUpNote(final long last_time, final String data_id) {
        boolean flag = false;
        try {
            // Upload-table side of deleteBpNote, with the same arguments and failure result.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultUpDao.getDefault().deleteBpUpNote(last_time, data_id);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据ID更新在线数据
     */
    public boolean updateBpMood(final long last_time, final String data_id, final int mood) {
        boolean flag = false;
        try {
            // Mood changes are likewise applied per table; pair it with updateBpUpMood to keep the
            // upload row in step.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultDao.getDefault().updateBpMood(last_time, data_id, mood);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据ID更新待上传数据
     */
    public boolean updateBpUpMood(final long last_time, final String data_id, final int mood) {
        boolean flag = false;
        try {
            // Upload-table side of updateBpMood.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultUpDao.getDefault().updateBpUpMood(last_time, data_id, mood);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新在线数据
     */
    public boolean updateBpActivity(final long last_time, final String data_id, final int activity) {
        boolean flag = false;
        try {
            // Stored-table activity update; paired with updateBpUpActivity.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultDao.getDefault().updateBpActivity(last_time, data_id, activity);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 更新待上传数据
     */
    public boolean updateBpUpActivity(final long last_time, final String data_id, final int activity) {
        boolean flag = false;
        try {
            // Unlike most wrappers here, this one catches every Exception, so any failure inside
            // the transaction returns false.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultUpDao.getDefault().updateBpUpActivity(last_time, data_id, activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    private static void BpBreakloading(List<TBBPResult> lst, int position, int beforsize) {
        for (int i = position; i < beforsize; i++) {
            LogUtils.i("标志位:" + i + "--开始的位置:" + position + "--总数:" + lst.size());
            TBBPResult bp_data = lst.get(i);
            float max = bp_data.getSys();
            float min = bp_data.getDia();

            int level = bp_data.getBpLevel();
            if (level == 0) {
                level = BPtest_PublicMethod.getPressureLevel((int) min, (int) max);
            }
            bp_data.setBpLevel(level);
            lst.add(bp_data);
        }

    }

    /**
     * 从TBBPResult表删除数据
     *
     * @param dataid 血压数据内部ID
     * @return boolean
     */
    public boolean deleteByDataId(final String dataid) {
        boolean flag = false;
        try {
            // Deletes by data id alone, regardless of user; catches every Exception.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultDao.getDefault().deleteByDataId(dataid);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 从TBBPResult表删除数据
     */
    public boolean deleteByDataIdAndUser(final String dataid, final String user) {
        boolean flag = false;
        try {
            // The import paths call this to remove an existing row before re-inserting it, passing
            // the user name with quotes doubled.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultDao.getDefault().deleteByDataIdAndUser(dataid, user);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取在线BP数据 根据用户名
     */
    public List<TBBPResult> getBPDataByiHealthCloud(final String data) {
        List<TBBPResult> datalist = null;
        try {
            // Returns the DAO's list for that user name, or null when the transaction throws.
            datalist = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBBPResult>>() {
                @Override
                public List<TBBPResult> call() {
                    return BPResultDao.getDefault().getBPDataByiHealthCloud(data);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datalist;
    }

    /**
     * 更新用户,根据用户名
     */
    public boolean updateBpiHealthCloud(final String resultName, final String currentUser_name) {
        boolean flag = false;
        try {
            // Renames the user on the stored table only; updateBpUpiHealthCloud,
            // updateBpOfflineiHealthCloud and updateBpOfflineUpiHealthCloud do the same for the
            // other tables in separate transactions.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultDao.getDefault().updateBpiHealthCloud(resultName, currentUser_name);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取在线的数据的总数量
     */
    public int getBpDataCount() {
        // Same long-to-int narrowing as getBpOnlineCount, and also read outside a transaction.
        long count = BPResultDao.getDefault().getBpDataCount();
        int convert = new Long(count).intValue();
        return convert;
    }

    /**
     * 取在线已有的某个时间段的数据
     */
    public List<TBBPResult> getBPDataByTime(final String user_name, final long startTime, final
    long endtime) {
        List<TBBPResult> dats = null;
        try {
            // User name and both time bounds pass to the DAO unchanged; null on SQLException.
            dats = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBBPResult>>() {
                @Override
                public List<TBBPResult> call() {
                    return BPResultDao.getDefault().getBPDataByTime(user_name, startTime, endtime);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dats;
    }

    /**
     * 获取在线血压数据的第一条数据
     */
    public TBBPResult getBPDataStartTime() {
        TBBPResult datas = null;
        try {
            // Returns the single record the DAO picks as first, or null when none exists or the
            // query fails.
            datas = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<TBBPResult>() {
                @Override
                public TBBPResult call() {
                    return BPResultDao.getDefault().getBPDataStartTime();
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * 获取在线血压数据的最后一条数据
     */
    public TBBPResult getBPDataEndTime() {
        TBBPResult datas = null;
        try {
            // Counterpart of getBPDataStartTime for the record the DAO picks as last.
            datas = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<TBBPResult>() {
                @Override
                public TBBPResult call() {
                    return BPResultDao.getDefault().getBPDataEndTime();
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * 更新TBBPResultOffline表中的数据
     */
    public boolean updateBPOfflineByUserdUserid(final String bpDataID, final String
            useduserid, final long flagtime) {
        boolean flag = false;
        try {
            // deleteFromOffLineDatabaseAndUpload passes the merged value from
            // HsTools.addNewUsedUserId as useduserid and its per-entry time as flagtime.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPOffLineResultDao.getDefault().updateBPOfflineByUserdUserid
                            (bpDataID, useduserid, flagtime);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据数据ID获取在线血压数据
     */
    public TBBPResult getBPDataByDataId(final String dataid) {
        TBBPResult result = null;
        try {
            // Looks up by data id alone; deleteFromOffLineDatabaseAndUpload uses it to avoid
            // re-inserting a record the stored table already holds.
            result = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<TBBPResult>() {
                @Override
                public TBBPResult call() {
                    return BPResultDao.getDefault().getBPDataByDataId(dataid);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取在线BP数据 根据用户名和数据ID
     */
    public TBBPResult getBPDataByDataIdAndUser(final String dataid) {
        TBBPResult result = null;
        try {
            // Only the data id is passed to the DAO; null when not found or on failure.
            result = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<TBBPResult>() {
                @Override
                public TBBPResult call() {
                    return BPResultDao.getDefault().getBPDataByDataIdAndUser(dataid);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 清空同步数据
     */
    public boolean deleteFromOffLineDatabaseAndUpload(ArrayList<HashMap<String, Object>> bp_lst) {
        // Returns true for a null or empty list and when every entry is skipped or fully handled;
        // it returns false at the first entry where an update or insert fails, leaving entries
        // before it already written.
        if (null != bp_lst && bp_lst.size() > 0) {
            for (int i = 0; i < bp_lst.size(); i++) {
                // content must be a SectionBean; the offline upload object is built before the
                // flag is checked, so entries that are later skipped still go through
                // getBpOfflineDataObject.
                SectionBean sectionBean = (SectionBean) bp_lst.get(i).get("content");
                TBBPResult tmpResultBP = sectionBean.getTbbpResult();
                if (null == tmpResultBP) {
                    continue;
                }
                //构建离线上传数据
                TBBPOffLineResultUp tbOffLineResultUp = getBpOfflineDataObject(tmpResultBP);
                if (null == bp_lst.get(i) || null == bp_lst.get(i).get("flag")
                        || !bp_lst.get(i).get("flag").equals("true")) {
                    continue;
                }
                long timeStamps = System.currentTimeMillis() / 1000;
                TBBPOffLineResult bp_OffLine = BPDataBaseUtils.getDefault()
                        .getBPItemDataOffline(tbOffLineResultUp
                                .getBpOfflineDataID());
                // Records missing from the offline table are skipped without affecting the result.
                if (null == bp_OffLine) {
                    continue;
                }
                // The current user id is merged into the record's used-user ids by
                // HsTools.addNewUsedUserId, and that merged value is written to the offline row.
                String usedUserId = HsTools.addNewUsedUserId(tmpResultBP.getUsedUserID
                        (), AppsDeviceParameters.CurrentUser_UserID);
                LogUtils.i("bp离线库进行上传操作,saveUsedUserId" + usedUserId);
                boolean bOk = updateBPOfflineByUserdUserid(tmpResultBP.getBpDataID().replace
                        ("'", "''"), usedUserId, timeStamps);
                boolean flag = Boolean.valueOf(bOk);
                if (flag) {
                    //插入待上传库
                    tbOffLineResultUp.setBpOfflineUsedUserid("" + AppsDeviceParameters
                            .CurrentUser_UserID);
                    tbOffLineResultUp.setBpOfflineLastChangeTime(timeStamps);
                    tbOffLineResultUp.setBpOfflinechangeType(ChangeType.DELETE);
                    boolean AddUpFlag = Boolean.valueOf(BPDataBaseUtils.getDefault()
                            .addTBBPOffLineResultUp(tbOffLineResultUp));
                    if (AddUpFlag) {
                        //在线没有数据就插入
                        TBBPResult tbResult = getBPDataByDataId(tmpResultBP.getBpDataID()
                                .replace("'", "''"));
                        // If the stored table already holds this id the entry is done; otherwise
                        // the record is stored as measure type 2 with STORE under the current user
                        // and copied to the upload table, unless an upload row for the id already
                        // exists.
                        if (tbResult != null) {
                            continue;
                        }
                        //更新血压表
                        tmpResultBP.setMeasureType(2);
                        tmpResultBP.setChangeType(ChangeType.STORE);
                        tmpResultBP.setiHealthCloud(AppsDeviceParameters
                                .CurrentUser_Name);
                        boolean addFlag = Boolean.valueOf(BPDataBaseUtils.getDefault()
                                .addTBBPResult(tmpResultBP));
                        if (addFlag) {
                            TBBPResultUp tbUpData = BPDataBaseUtils.getDefault().getBpUpData
                                    (tmpResultBP
                                            .getBpDataID().replace("'", "''"));
                            if (tbUpData != null) {
                                continue;
                            }
                            //上传数据
                            TBBPResultUp tbResultUp = convert(tmpResultBP);
                            addFlag = Boolean
                                    .valueOf(BPDataBaseUtils.getDefault()
                                            .addTBBPResultUp(tbResultUp));
                            if (addFlag) {
                                //上传开关
                                if (PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN,
                                        "shealth_username").equals(AppsDeviceParameters.CurrentUser_Name))
                                {
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = tmpResultBP;
                                    AppsDeviceParameters.shealthHandler.sendMessage(message);
                                }
                                continue;
                            }
                        }
                    }
                }
                // Reached only when an update or insert above returned false, so the whole call
                // stops at this entry.
                return false;
            }
        }
        return true;
    }

    /**
     * 构建在线数据-----4G设备连续测量
     */
    public boolean makeKDContinuefflineDataToOnlineData(List<BpOfflineData> data, String
            mDeviceID, String strDeviceType) {
        // flag4 holds the upload result of the last record that reached makeOnlineData_UP;
        // filtered, unparsable or failed records leave it unchanged, and it stays false if none
        // got that far.
        boolean flag4 = false;
        for (int i = 0; i < data.size(); i++) {
            TBBPResult tbbpResult = new TBBPResult();
            int SYS = data.get(i).getHighpressure();
            int DIA = data.get(i).getLowpressure();
            int Pulse = data.get(i).getHeartrate();
            int LKHD = data.get(i).getArrhythmia();
            // Readings outside systolic 60–260, diastolic 40–199 or pulse 30–190 are dropped
            // before anything is stored; bounds are inclusive, so systolic 60 is kept and 59
            // skipped.
            if (SYS > 260 || SYS < 60 || DIA > 199 || DIA < 40 || Pulse > 190 || Pulse < 30) {
                continue;
            }
            int StartMA = 0;
            int MAV = 0;
            int HSD = 0;
            int MH = 0;
            StartMA = data.get(i).getStartMeasureAngle();
            MAV = data.get(i).getMeasureAngleVariation();
            HSD = data.get(i).getHsd();
            MH = data.get(i).getMeasureHands();
            try {
                // The date is parsed in the device's default time zone and divided by 1000 to get
                // seconds; a string not in yyyy-MM-dd HH:mm:ss throws ParseException, which the
                // catch prints before the next record.
                String date = data.get(i).getDate();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long timeStamp = sdf.parse(date).getTime() / 1000;
                tbbpResult.setBpMeasureDate(timeStamp);
                // The id joins the device id, systolic, diastolic, pulse and time as text: device
                // AB with 120/80, pulse 70 at time 1000 gives AB12080701000.
                String bp_deviceDataID = mDeviceID + SYS + DIA + Pulse + timeStamp;
                tbbpResult.setBpActivity(0);
                tbbpResult.setBpDataID(bp_deviceDataID);
                tbbpResult.setBpmDeviceID(mDeviceID);
                tbbpResult.setBpLevel(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
                tbbpResult.setBpMeasureID(bp_deviceDataID);
                tbbpResult.setBpMood(0);
                tbbpResult.setMeasureType(2);
                tbbpResult.setDeviceType("Push");
                tbbpResult.setBpNote("");
                // A measure time more than 24 hours past Method.getTS() is stored as DELETE
                // instead of STORE: with getTS() returning 1000, time 87401 is DELETE and 87400
                // stays STORE.
                if (timeStamp > Method.getTS() + 24 * 3600) {
                    tbbpResult.setChangeType(ChangeType.DELETE);
                } else {
                    tbbpResult.setChangeType(ChangeType.STORE);
                }
                tbbpResult.setDataCreatTime(timeStamp);
                tbbpResult.setDia(DIA);
                tbbpResult.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
                tbbpResult.setIsIHB(LKHD);
                tbbpResult.setLastChangeTime(timeStamp);
                // Location is zeroed for imported readings, while weather fields still come from
                // the current AppsDeviceParameters values.
                tbbpResult.setLat(0);
                tbbpResult.setLon(0);
                tbbpResult.setPulse(Pulse);
                tbbpResult.setSys(SYS);
                tbbpResult.setTemp(AppsDeviceParameters.temp);
                tbbpResult.setTimeZone(Method.getTimeZone());
                tbbpResult.setVisibility(AppsDeviceParameters.pressure);
                tbbpResult.setWavelet("");
                tbbpResult.setWeather(AppsDeviceParameters.code);
                tbbpResult.setHumidity(AppsDeviceParameters.humidity);
                tbbpResult.setwHO(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
                tbbpResult.setNoteChangeTime(0);
                tbbpResult.setStartMeasureAngle(StartMA);
                tbbpResult.setMeasureAngleVariation(MAV);
                tbbpResult.setHSD(HSD);
                tbbpResult.setMeasureHands(MH);
                String tmp_DataID = tbbpResult.getBpDataID();
                //查找在线数据库是否存在
                boolean addFlag;
                // An existing row with this id is removed for the current user and the new one
                // inserted, so a re-sent reading replaces the earlier copy.
                TBBPResult tBBPResult = getBpOnlineByDataIDAndiHealthCloud(tmp_DataID);
                if (tBBPResult == null) {
                    addFlag = BPDataBaseUtils.getDefault().addTBBPResult(tbbpResult);
                } else {
                    deleteByDataIdAndUser(tmp_DataID, AppsDeviceParameters.CurrentUser_Name
                            .replace("'", "''"));
                    addFlag = BPDataBaseUtils.getDefault().addTBBPResult(tbbpResult);
                }
                // A failed insert skips only this record's upload step.
                if (!addFlag) {
                    continue;
                }
                //待上传库
                flag4 = makeOnlineData_UP(tbbpResult);
                if (flag4) {
                    //上传开关
                    if (PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN,
                            "shealth_username").equals(AppsDeviceParameters.CurrentUser_Name))
                    {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = tbbpResult;
                        AppsDeviceParameters.shealthHandler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag4;
    }

    /**
     * 构建在线数据-----PC设备
     */
    public boolean makeKD926OfflineDataToOnlineData(List<BpOfflineData> data, String mDeviceID,
                                                    String strDeviceType) {
        boolean flag4 = false;
        for (int i = 0; i < data.size(); i++) {
            TBBPResult tbbpResult = new TBBPResult();
            int SYS = data.get(i).getHighpressure();
            int DIA = data.get(i).getLowpressure();
            int Pulse = data.get(i).getHeartrate();
            int LKHD = data.get(i).getArrhythmia();
            // Same range filter as the continuous-measurement import, with the same inclusive
            // bounds.
            if (SYS > 260 || SYS < 60 || DIA > 199 || DIA < 40 || Pulse > 190 || Pulse < 30) {
                continue;
            }
            int StartMA = 0;
            int MAV = 0;
            int HSD = 0;
            int MH = 0;
            StartMA = data.get(i).getStartMeasureAngle();
            MAV = data.get(i).getMeasureAngleVariation();
            HSD = data.get(i).getHsd();
            MH = data.get(i).getMeasureHands();
            try {
                String date = data.get(i).getDate();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long timeStamp = sdf.parse(date).getTime() / 1000;
                tbbpResult.setBpMeasureDate(timeStamp);
                String bp_deviceDataID = mDeviceID + SYS + DIA + Pulse + timeStamp;
                tbbpResult.setBpActivity(0);
                tbbpResult.setBpDataID(bp_deviceDataID);
                tbbpResult.setBpmDeviceID(mDeviceID);
                tbbpResult.setBpLevel(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
                tbbpResult.setBpMeasureID(bp_deviceDataID);
                tbbpResult.setBpMood(0);
                tbbpResult.setMeasureType(2);
                tbbpResult.setDeviceType("Push");
                tbbpResult.setBpNote("");
                // Same future-time rule: more than one day past Method.getTS() stores the row as
                // DELETE.
                if (timeStamp > Method.getTS() + 24 * 3600) {
                    tbbpResult.setChangeType(ChangeType.DELETE);
                } else {
                    tbbpResult.setChangeType(ChangeType.STORE);
                }
                tbbpResult.setDataCreatTime(timeStamp);
                tbbpResult.setDia(DIA);
                tbbpResult.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
                tbbpResult.setIsIHB(LKHD);
                tbbpResult.setLastChangeTime(timeStamp);
                tbbpResult.setLat(0);
                tbbpResult.setLon(0);
                tbbpResult.setPulse(Pulse);
                tbbpResult.setSys(SYS);
                tbbpResult.setTemp(AppsDeviceParameters.temp);
                tbbpResult.setTimeZone(Method.getTimeZone());
                tbbpResult.setVisibility(AppsDeviceParameters.pressure);
                tbbpResult.setWavelet("");
                tbbpResult.setWeather(AppsDeviceParameters.code);
                tbbpResult.setHumidity(AppsDeviceParameters.humidity);
                tbbpResult.setwHO(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
                tbbpResult.setNoteChangeTime(0);
                tbbpResult.setStartMeasureAngle(StartMA);
                tbbpResult.setMeasureAngleVariation(MAV);
                tbbpResult.setHSD(HSD);
                tbbpResult.setMeasureHands(MH);
                String tmp_DataID = tbbpResult.getBpDataID();
                //查找在线数据库是否存在
                boolean addFlag;
                // Same delete-then-insert handling of an id that is already stored.
                TBBPResult tBBPResult = getBpOnlineByDataIDAndiHealthCloud(tmp_DataID);
                if (tBBPResult == null) {
                    addFlag = BPDataBaseUtils.getDefault().addTBBPResult(tbbpResult);
                } else {
                    deleteByDataIdAndUser(tmp_DataID, AppsDeviceParameters.CurrentUser_Name
                            .replace("'", "''"));
                    addFlag = BPDataBaseUtils.getDefault().addTBBPResult(tbbpResult);
                }
                if (!addFlag) {
                    continue;
                }
                //待上传库
                flag4 = makeOnlineData_UP(tbbpResult);
                if (flag4) {
                    //上传开关
                    if (PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN,
                            "shealth_username").equals(AppsDeviceParameters.CurrentUser_Name))
                    {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = tbbpResult;
                        AppsDeviceParameters.shealthHandler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag4;
    }

    /**
     * 构建在线数据------其他带P的设备
     */
    public boolean makeOfflineDataToOnlineData(List<BpOfflineData> data, String mDeviceID,
                                               String strDeviceType) {
        boolean flag4 = false;
        for (int i = 0; i < data.size(); i++) {
            TBBPResult tbbpResult = new TBBPResult();
            int SYS = data.get(i).getHighpressure();
            int DIA = data.get(i).getLowpressure();
            int Pulse = data.get(i).getHeartrate();
            int LKHD = data.get(i).getArrhythmia();
            // Here the data id comes straight from the packet instead of being built from values
            // and time, so the packet's id decides what counts as the same reading.
            String deviceDataId = data.get(i).getDataId();
            if (SYS > 260 || SYS < 60 || DIA > 199 || DIA < 40 || Pulse > 190 || Pulse < 30) {
                continue;
            }
            int StartMA = 0;
            int MAV = 0;
            int HSD = 0;
            int MH = 0;
            StartMA = data.get(i).getStartMeasureAngle();
            MAV = data.get(i).getMeasureAngleVariation();
            HSD = data.get(i).getHsd();
            MH = data.get(i).getMeasureHands();
            LogUtils.i(TAG, "IsArr:" + LKHD + "--startMeasureAngle:" + StartMA + "--measureAngleVariation:" + MAV + "--hsd:" + HSD + "--mearuehands:" + MH);
            try {
                String date = data.get(i).getDate();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long timeStamp = sdf.parse(date).getTime() / 1000;
                tbbpResult.setBpMeasureDate(timeStamp);
                String bp_deviceDataID = deviceDataId;
                tbbpResult.setBpActivity(0);
                tbbpResult.setBpDataID(bp_deviceDataID);
                tbbpResult.setBpmDeviceID(mDeviceID);
                tbbpResult.setBpLevel(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
                tbbpResult.setBpMeasureID(bp_deviceDataID);
                tbbpResult.setBpMood(0);
                tbbpResult.setMeasureType(2);
                // Checks run in order: BP5S contains BP5 and is stored as BP5, and BP7S2 fails the
                // exact BP7S test but contains BP7. A type matching no branch leaves the device
                // type unset.
                if (strDeviceType.contains("BP5")) {
                    tbbpResult.setDeviceType("BP5");
                } else if (strDeviceType.equals("BP7S")) {
                    tbbpResult.setDeviceType("BP7S");
                } else if (strDeviceType.toLowerCase().contains("kn-550bt")) {
                    tbbpResult.setDeviceType("KN-550BT");
                } else if (strDeviceType.contains("BP7")) {
                    tbbpResult.setDeviceType("BP7");
                } else if (strDeviceType.contains("BP3M")) {
                    tbbpResult.setDeviceType("BP3M");
                } else if (strDeviceType.contains("BP3L")) {
                    tbbpResult.setDeviceType("BP3L");
                }
                tbbpResult.setBpNote("");
                // Unlike the two continuous-measurement imports, every record here is STORE
                // whatever its time.
                tbbpResult.setChangeType(ChangeType.STORE);
                tbbpResult.setDataCreatTime(timeStamp);
                tbbpResult.setDia(DIA);
                tbbpResult.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
                tbbpResult.setIsIHB(LKHD);
                tbbpResult.setLastChangeTime(timeStamp);
                tbbpResult.setLat(0);
                tbbpResult.setLon(0);
                tbbpResult.setPulse(Pulse);
                tbbpResult.setSys(SYS);
                tbbpResult.setTemp(AppsDeviceParameters.temp);
                tbbpResult.setTimeZone(Method.getTimeZone());
                tbbpResult.setVisibility(AppsDeviceParameters.pressure);
                tbbpResult.setWavelet("");
                tbbpResult.setWeather(AppsDeviceParameters.code);
                tbbpResult.setHumidity(AppsDeviceParameters.humidity);
                tbbpResult.setwHO(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
                tbbpResult.setNoteChangeTime(0);
                tbbpResult.setStartMeasureAngle(StartMA);
                tbbpResult.setMeasureAngleVariation(MAV);
                tbbpResult.setHSD(HSD);
                tbbpResult.setMeasureHands(MH);
                TBBPResult tBBPResult = getBpOnlineByDataIDAndiHealthCloud(tbbpResult.getBpDataID
                        ());
                // 在线库已有该数据时不再插入，但仍写入待上传库
                if (tBBPResult == null && !BPDataBaseUtils.getDefault().addTBBPResult(tbbpResult)) {
                    continue;
                }
                flag4 = makeOnlineData_UP(tbbpResult);
                if (flag4) {
                    LogUtils.i("pb仪器测量输入上传");
                    if (PreferencesUtils.getInstance().getPreferenceString(Constants
                                    .ISLOGIN, "shealth_username")
                            .equals(AppsDeviceParameters.CurrentUser_Name)) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = tbbpResult;
                        AppsDeviceParameters.shealthHandler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag4;
    }

    /**
     * 存储----------shealth同步的数据
     */
    public boolean saveShealthBpData(long measureTamp, float sys, float dia, int pl, String note,
                                     String id) {
        // The floats are truncated only for the level; sys and dia are stored as given.
        int SYS = (int) sys;
        int DIA = (int) dia;
        // The id argument becomes the data id, while the measure id is built from the literal
        // prefix, pulse and time: pulse 70 at time 3000 gives the prefix followed by 703000.
        String bp_deviceDataID = "saveShealthData" + pl + measureTamp;
        String bp_mDeviceID = "saveShealthData";
        TBBPResult tbbpResult = new TBBPResult();
        tbbpResult.setBpActivity(0);//0,平静；1.活动之后
        tbbpResult.setBpDataID(id);
        tbbpResult.setBpmDeviceID(bp_mDeviceID);//测量设备ID 血压计ID，用户本人测量 自己的数据表示:“2222”
        tbbpResult.setBpLevel(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
        tbbpResult.setBpMeasureDate(measureTamp);
        tbbpResult.setBpMeasureID(bp_deviceDataID);
        tbbpResult.setBpMood(0);//0，未选择；1，开心；2，正常；3，焦虑,4,烦躁
        tbbpResult.setMeasureType(5);//1手动输入，2PUSH，0在线
        tbbpResult.setDeviceType("Shealthbp");
        tbbpResult.setBpNote(note);
        tbbpResult.setChangeType(ChangeType.STORE);//1：增加：2：删除；3：修改；0：不改变
        tbbpResult.setDataCreatTime(measureTamp);
        tbbpResult.setDia(dia);
        tbbpResult.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
        tbbpResult.setIsIHB(0);
        tbbpResult.setLastChangeTime(measureTamp);
        tbbpResult.setLat(AppsDeviceParameters.lat);
        tbbpResult.setLon(AppsDeviceParameters.lon);
        tbbpResult.setPulse(pl);
        tbbpResult.setSys(sys);
        tbbpResult.setTemp(AppsDeviceParameters.temp);
        tbbpResult.setTimeZone(Method.getTimeZone());
        tbbpResult.setVisibility(AppsDeviceParameters.pressure);
        tbbpResult.setWavelet("");
        tbbpResult.setWeather(AppsDeviceParameters.code);
        tbbpResult.setHumidity(AppsDeviceParameters.humidity);
        tbbpResult.setwHO(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
        tbbpResult.setNoteChangeTime(0);
        tbbpResult.getBpDataID();
        // No handler post here, unlike inputSaveOnlineData; the result is true only when both the
        // stored insert and the upload insert succeed.
        boolean flag = BPDataBaseUtils.getDefault().addTBBPResult(tbbpResult);
        if (flag) {
            LogUtils.i(TAG, "-----Input-----添加本地数据库了成功！");
            flag = makeOnlineData_UP(tbbpResult);
        }
        return flag;
    }

    /**
     * 将shealth中没有的本地血压数据发送给handler
     */
    public void sendBpShealth(List<String> sheathList, ShealthHandler mSHealthHanler) {
        // The scan runs only when the stored preference user equals the current user; otherwise
        // nothing is sent.
        String shealth = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN,
                "shealth_username");
        List<TBBPResult> tbbpResults = new ArrayList<>();
        if (shealth.equals(AppsDeviceParameters.CurrentUser_Name)) {
            // Local records come from getBPData with a bound one day past Method.getTS().
            List<TBBPResult> local_list = getBPData(Method.getTS() + 24 * 3600);
            if (local_list != null && local_list.size() > 0) {
                boolean flag = true;
                for (int i = 0; i < local_list.size(); i++) {
                    TBBPResult result = local_list.get(i);
                    long time = result.getDataCreatTime();
                    // Records whose data id contains lowercase shealth are skipped; contains is
                    // case-sensitive.
                    if (result.getBpDataID().contains("shealth")) {
                        continue;
                    }
                    // sheathList holds millisecond values as strings; each is divided by 1000 and
                    // compared with the record's creation time in seconds, so 5000000 matches
                    // 5000. A match sets flag false and jumps j to the end to leave the loop; with
                    // an empty list flag keeps its previous value.
                    for (int j = 0; j < sheathList.size(); j++) {
                        if (time == StringUtils.String2L(sheathList.get(j)) / 1000) {
                            flag = false;
                            j = sheathList.size();
                        } else {
                            flag = true;
                        }
                    }
                    if (flag) {
                        tbbpResults.add(result);
                    }
                }
                // The collected list goes to the passed handler as message 11, even when empty;
                // nothing is sent when the local query returns null or no rows.
                mSHealthHanler.obtainMessage(11, tbbpResults).sendToTarget();
            } else {
                LogUtils.i("本地bp没有数据");
            }
        } else {
            LogUtils.i("shealth 没有授权当前用户");
        }
    }

    /**
     * 根据时间查询上传表的数据
     */
    public List<TBBPResultUp> getBPUpDataOrderByLastChangeTime(final String str_iHealth, final
    long nowTime) {

        List<TBBPResultUp> bResultUpList = null;
        try {
            // User name and time pass to the DAO unchanged; null on SQLException.
            bResultUpList = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBBPResultUp>>() {
                @Override
                public List<TBBPResultUp> call() {
                    return BPResultUpDao.getDefault().getBPUpDataOrderByLastChangeTime(str_iHealth, nowTime);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bResultUpList;
    }

    /**
     * 根据dataID,iHealthCloud,LastChangeTime删除bp上传数据
     *
     * @param bpDataID    bp的dataID
     * @param iHealth     用户的Healthcloud
     * @param curlastTime 最新的changetime
     * @return true false
     */
    public boolean deleteUpByDataIdAndiHealthCloudAndLastChangetTime(final String bpDataID, final
    String iHealth, final long curlastTime) {
        boolean flag = false;
        try {
            // Id, user and last-change time go to the DAO together; false on exception.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultUpDao.getDefault().deleteUpByDataIdAndiHealthCloudAndLastChangetTime
                            (bpDataID, iHealth, curlastTime);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据用户名查询bp上传数据
     *
     * @param ihealth 用户名
     */
    public List<TBBPResultUp> getBPUpDataByiHealthCloud(final String ihealth) {
        List<TBBPResultUp> bResultUpList = null;
        try {
            // Returns every upload row the DAO finds for that user name, or null on SQLException.
            bResultUpList = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBBPResultUp>>() {
                @Override
                public List<TBBPResultUp> call() {
                    return BPResultUpDao.getDefault().getBPUpDataByiHealthCloud(ihealth);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bResultUpList;
    }

    /**
     * 更新 bp上传数据
     *
     * @param resultName       所有数据的走改的IheathCloud
     * @param currentUser_name 当前的IheathCloud
     */
    public boolean updateBpUpiHealthCloud(final String resultName, final String currentUser_name) {
        boolean flag = false;
        try {
            // Upload-table step of a user rename; it runs in its own transaction, separate from
            // the stored-table rename.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPResultUpDao.getDefault().updateBpiHealthCloud(resultName, currentUser_name);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据dataID和用户名删除bp离线数据
     *
     * @param dataID    bp的dataID
     * @param iHealthCl 用户的Healthcloud
     * @return true false
     */
    public boolean deleteBpOfflineByDataIdAndiHealthCloud(final String dataID, final String
            iHealthCl) {
        boolean flag = false;
        try {
            // Removes offline rows matching both the data id and the user; false on exception.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPOffLineResultDao.getDefault().deleteBpOfflineByDataIdAndiHealthCloud
                            (dataID, iHealthCl);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 离线库插入离线数据
     *
     * @param bpOfflineResult 单条的离线数据
     * @return true false
     */
    public boolean addTBBPOffLineResult(final TBBPOffLineResult bpOfflineResult) {
        boolean flag = false;
        try {
            // makeOfflineData calls this with the row built by covert from its upload object.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPOffLineResultDao.getDefault().add(bpOfflineResult);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据用户名查询bp离线数据
     *
     * @param ihealth 用户名
     */
    public List<TBBPOffLineResult> getBPOfflineDataByiHealthCloud(final String ihealth) {
        List<TBBPOffLineResult> bOffResult = null;
        try {
            // Returns every offline row the DAO finds for that user name, or null on SQLException.
            bOffResult = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBBPOffLineResult>>() {
                @Override
                public List<TBBPOffLineResult> call() {
                    return BPOffLineResultDao.getDefault().getBPOfflineDataByiHealthCloud(ihealth);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bOffResult;
    }

    /**
     * 将表bp离线数据更新成当前用户的离线数据
     *
     * @param resultName       所有离线数据
     * @param currentUser_name 当前的用户名
     */
    public boolean updateBpOfflineiHealthCloud(final String resultName, final String
            currentUser_name) {
        boolean flag = false;
        try {
            // Offline-table step of a user rename.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPOffLineResultDao.getDefault().updateBpOfflineiHealthCloud(resultName, currentUser_name);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取 设备归属Id 的设备离线数据
     *
     * @param currentDeviceId 当前的设备归属ID
     */
    public List<TBBPOffLineResult> getBPOfflineDataByDeviceId(final String currentDeviceId) {
        List<TBBPOffLineResult> bOffResult = null;
        try {
            // Device-id lookup; null on SQLException.
            bOffResult = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBBPOffLineResult>>() {
                @Override
                public List<TBBPOffLineResult> call() {
                    return BPOffLineResultDao.getDefault().getBPOfflineDataByDeviceId(currentDeviceId);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bOffResult;
    }

    /**
     * 获取所有的bp离线数据量
     */
    public int getTotalBPOfflineCount(List<String> deviceIds) {
        // Long count narrowed with intValue, read outside a transaction, as in getBpOnlineCount.
        long count = BPOffLineResultDao.getDefault().getTotalBPOfflineCount(deviceIds);
        int convert = new Long(count).intValue();
        return convert;
    }

    /**
     * 将需要设备归属的离线数据分页并重置成已有设备归属Id的,需要设备的离线数据
     *
     * @param pageindex  当前分页的位置
     * @param pagesize   当前分页大小
     * @param dates      所有设备的集合
     * @param startToday 今天开始的时间戳
     */
    public List<TBBPOffLineResult> getBPOfflineDataByDeviceIdAndPageSize(final int pageindex,
                                                                         final int pagesize, final List<String> dates, final long startToday) {
        List<TBBPOffLineResult> offLineResultList = null;
        try {
            // Page index, page size, device list and start-of-day time all pass to the DAO
            // unchanged.
            offLineResultList = TransactionManager.callInTransaction(DataBaseHelper
                    .getInstance().getCS(), new Callable<List<TBBPOffLineResult>>() {
                @Override
                public List<TBBPOffLineResult> call() {
                    return BPOffLineResultDao.getDefault()
                            .getBPOfflineDataByDeviceIdAndPageSize(pageindex, pagesize,
                                    dates, startToday);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return offLineResultList;
    }

    /**
     * 获取 设备归属Id 的设备离线数据
     *
     * @param currentDeviceId 当前的设备归属ID
     */
    public List<TBBPOffLineResult> getBPOfflineDataByDeviceId(final String currentDeviceId, final
    long timeStamp) {
        List<TBBPOffLineResult> bOffResult = null;
        try {
            // Two-argument variant that also passes a time to the DAO.
            bOffResult = TransactionManager.callInTransaction(DataBaseHelper.getInstance()
                    .getCS(), new Callable<List<TBBPOffLineResult>>() {
                @Override
                public List<TBBPOffLineResult> call() {
                    return BPOffLineResultDao.getDefault().getBPOfflineDataByDeviceId
                            (currentDeviceId, timeStamp);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bOffResult;
    }

    /**
     * 获取BP离线数据根据dataId
     */
    public TBBPOffLineResult getBpOfflineByDataID(final String str_dateID) {
        TBBPOffLineResult bOffResult = null;
        try {
            // Same DAO lookup as getBPItemDataOffline but inside a transaction and without the
            // level recomputation, so a zero level comes back as stored.
            bOffResult = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<TBBPOffLineResult>() {
                @Override
                public TBBPOffLineResult call() {
                    return BPOffLineResultDao.getDefault().getBPItemDataOffline(str_dateID);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bOffResult;
    }

    /**
     * 更新BP离线数据
     */
    public boolean updateBPOfflineByDataId(final String bpDataID, final String useduserid, final
    long flagtime) {
        boolean flag = false;
        try {
            // Same arguments as updateBPOfflineByUserdUserid but calls the DAO's
            // updateBPOfflineByDataId; deleteFromOfflineBP uses this one.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPOffLineResultDao.getDefault().updateBPOfflineByDataId
                            (bpDataID, useduserid, flagtime);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 离线待上传库插入TBBPOffLineResultUp数据
     *
     * @param bpOfflineResultUp 单条的离线数据
     * @return true false
     */
    public boolean addTBBPOffLineResultUp(final TBBPOffLineResultUp bpOfflineResultUp) {
        boolean flag = false;
        try {
            // Inserts one offline upload row; makeOfflineData_UP and both offline delete paths
            // feed it.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPOffLineResultUpDao.getDefault().add(bpOfflineResultUp);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 从离线表中删除测试数据
     */
    public boolean deleteFromOfflineBP(ArrayList<HashMap<String, Object>> bp_lst) {

        // Returns true in every case; per-entry outcomes are only logged.
        if (null != bp_lst && bp_lst.size() > 0) {
            for (int i = 0; i < bp_lst.size(); i++) {
                if (null != bp_lst.get(i) && null != bp_lst.get(i).get("flag")) {

                    if (!bp_lst.get(i).get("flag").equals("true")) {
                        continue;
                    }
                    SectionBean sectionBean = (SectionBean) bp_lst.get(i).get("content");
                    TBBPResult tmpResultBP = sectionBean.getTbbpResult();
                    if (null == tmpResultBP) {
                        continue;
                    }
                    //查询离线库是否存在
                    TBBPOffLineResult bOfflineResult = getBpOfflineByDataID(tmpResultBP
                            .getBpDataID().replace("'", "''"));
                    // Entries without an offline row are skipped. For the others the used-user ids
                    // are merged and written, and only after that update succeeds is an offline
                    // upload row built from the same record and inserted.
                    boolean bl = false;
                    long timeStamps = System.currentTimeMillis() / 1000;
                    String usedUserId = HsTools.addNewUsedUserId(tmpResultBP.getUsedUserID(),
                            AppsDeviceParameters.CurrentUser_UserID);
                    LogUtils.i(TAG, "查询到删除id！！！ = " + tmpResultBP.getBpDataID());
                    if (null != bOfflineResult) {
                        bl = updateBPOfflineByDataId(tmpResultBP.getBpDataID().replace("'", "''"
                        ), usedUserId, timeStamps);
                        LogUtils.i(TAG, "删除离线本地库成功！！！！=" + bl);
                        if (bl) {
                            //存入离线上传数据表
                            TBBPOffLineResultUp offLineResultUp = getBpOfflineDataObject
                                    (sectionBean.getTbbpResult());
                            // The upload row carries only the current user id and the shared time;
                            // its change type is whatever getBpOfflineDataObject copied from the
                            // record.
                            offLineResultUp.setBpOfflineUsedUserid("" + AppsDeviceParameters
                                    .CurrentUser_UserID);
                            offLineResultUp.setBpOfflineLastChangeTime(timeStamps);
                            //插入上传数据库
                            addTBBPOffLineResultUp(offLineResultUp);
                            LogUtils.i("data_TB_BPOffLineResult " + "的全部数据:" +
                                    offLineResultUp.toString());
                        }
                    } else {
                        LogUtils.i(TAG, "找不到删除id！！！");
                        continue;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 获取用户的离线表
     */
    public TBBPOffLineResult getBpOfflineByDataIDAndiHealthCloud(final String str_dateID, final
    String iHealthClou) {
        TBBPOffLineResult bOffResult = null;
        try {
            // Id and user name pass to the DAO unchanged; null on SQLException.
            bOffResult = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<TBBPOffLineResult>() {
                @Override
                public TBBPOffLineResult call() {
                    return BPOffLineResultDao.getDefault().getBpOfflineByDataIDAndiHealthCloud
                            (str_dateID, iHealthClou);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bOffResult;
    }

    /**
     * 获取在线BP数据 根据数据ID
     */
    public TBBPResult getBpOnlineByDataIDAndiHealthCloud(final String dataid) {
        TBBPResult result = null;
        try {
            // Looks up by data id alone through BPResultDao.getBPItemData, inside a transaction
            // and without the level recomputation that getBPItemData applies.
            result = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<TBBPResult>() {
                @Override
                public TBBPResult call() {
                    return BPResultDao.getDefault().getBPItemData(dataid);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取离线BP待上传数据 根据数据ID和用户名
     */
    public TBBPOffLineResultUp getBpOfflineUpByDataIDAndiHealthCloud(final String str_dateID,
                                                                     final String iHealthClou) {
        TBBPOffLineResultUp bOffResult = null;
        try {
            // Null means no upload row for that id and user, or a failed query.
            bOffResult = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<TBBPOffLineResultUp>() {
                @Override
                public TBBPOffLineResultUp call() {
                    return BPOffLineResultUpDao.getDefault().getBpOfflineUpByDataIDAndiHealthCloud
                            (str_dateID, iHealthClou);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bOffResult;
    }

    public boolean deleteBpOfflineUpByDataIdAndiHealthCloud(final String bpDataID, final String iHealthCl) {
        // Deletes the offline upload row matching id and user; makeOfflineData_UP calls it before
        // re-inserting.
        boolean flag = false;
        try {
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPOffLineResultUpDao.getDefault().deleteBpOfflineUpByDataIdAndiHealthCloud
                            (bpDataID, iHealthCl);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 构建离线待上传数据，已存在时先删除再插入
     */
    public boolean makeOfflineData_UP(String data_Id, TBBPOffLineResultUp tbOffLineResultUp) {
        boolean flag = false;
        // Quotes in the id and user name are doubled for both lookup and delete. An existing
        // upload row for this id and user is deleted first, so the table ends up holding this
        // newest version.
        TBBPOffLineResultUp up = getBpOfflineUpByDataIDAndiHealthCloud(data_Id.replace("'",
                "''"), AppsDeviceParameters.CurrentUser_Name.replace("'", "''"));
        if (up != null) {
            deleteBpOfflineUpByDataIdAndiHealthCloud(data_Id.replace("'", "''"),
                    AppsDeviceParameters.CurrentUser_Name.replace("'", "''"));
            flag = addTBBPOffLineResultUp(tbOffLineResultUp);
        } else {
            flag = addTBBPOffLineResultUp(tbOffLineResultUp);
        }
        return flag;
    }

    /**
     * 构建离线数据-------存入离线数据库
     */
    public boolean makeOfflineData(List<BpOfflineData> data, String mDeviceID, String
            strDeviceType) {
        // flag tracks the current record's offline insert, flag_m the last upload insert; the
        // method returns flag_m, so a later record's upload result replaces earlier ones, and a
        // record whose offline step failed leaves it unchanged.
        boolean flag = false;
        boolean flag_m = false;
        for (int i = 0; i < data.size(); i++) {
            BpOfflineData d = data.get(i);
            TBBPOffLineResultUp offLine = new TBBPOffLineResultUp();
            int SYS = d.getHighpressure();
            int DIA = d.getLowpressure();
            int Pulse = d.getHeartrate();
            int LKHD = d.getArrhythmia();
            int bodyMovement = d.getBodyMovement();
            String deviceDataId = d.getDataId();
            // Same inclusive range filter as the online imports.
            if (SYS > 260 || SYS < 60 || DIA > 199 || DIA < 40 || Pulse > 190 || Pulse < 30) {
                continue;
            }
            int StartMA = 0;
            int MAV = 0;
            int HSD = 0;
            int MH = 0;
            // Angle, HSD and hands values are read only for names containing kn-550bt in any case;
            // other devices store 0 for them.
            if (strDeviceType.toLowerCase().contains("kn-550bt")) {
                StartMA = d.getStartMeasureAngle();
                MAV = d.getMeasureAngleVariation();
                HSD = d.getHsd();
                MH = d.getMeasureHands();
                LogUtils.e(TAG, "IsArr:" + LKHD + "--startMeasureAngle:" + StartMA + "--measureAngleVariation:" + MAV + "--hsd:" + HSD + "--mearuehands:" + MH);
            }
            LogUtils.d(TAG, "IsArr:" + LKHD);
            try {
                String date = d.getDate();
                // 格式化 时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long timeStamp = sdf.parse(date).getTime() / 1000;
                offLine.setBpOfflineMeasureDate(timeStamp);
                String bp_deviceDataID = deviceDataId;
                offLine.setBpOfflineActivity(0);
                offLine.setBpOfflineDataID(bp_deviceDataID);
                offLine.setBpOfflinemDeviceID(mDeviceID);
                offLine.setBpOfflineLevel(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
                offLine.setBpOfflineMeasureID(bp_deviceDataID);
                offLine.setBpOfflineMood(0);
                offLine.setBpOfflinemeasureType(2);
                // 设置 deviceType
                if (strDeviceType.equals("BP5")) {
                    offLine.setBpOfflinedeviceType("BP5");
                } else if (strDeviceType.equals("BP7S")) {
                    offLine.setBpOfflinedeviceType("BP7S");
                } else if (strDeviceType.equalsIgnoreCase("KN-550BT")) {
                    offLine.setBpOfflinedeviceType("KN-550BT");
                } else if (strDeviceType.equalsIgnoreCase("BP5S")) {
                    offLine.setBpOfflinedeviceType("BP5S");
                } else {
                    offLine.setBpOfflinedeviceType("BP7");
                }
                offLine.setBpOfflineNote("");
                offLine.setBpOfflinechangeType(ChangeType.STORE);
                offLine.setBpOfflinedataCreatTime(timeStamp);
                offLine.setBpOfflineDia(DIA);
                offLine.setBpOfflineiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
                offLine.setBpOfflineIsIHB(LKHD);
                offLine.setBpOfflineLastChangeTime(timeStamp);
                offLine.setBpOfflineLat(0);
                offLine.setBpOfflineLon(0);
                offLine.setBpOfflinePulse(Pulse);
                offLine.setBpOfflineSys(SYS);
                offLine.setBpOfflineTemp(AppsDeviceParameters.temp);
                offLine.setBpOfflineTimeZone(Method.getTimeZone());
                offLine.setBpOfflineVisibility(AppsDeviceParameters.pressure);
                offLine.setBpOfflinewavelet("");
                offLine.setBpOfflineWeather(AppsDeviceParameters.code);
                offLine.setBpOfflineHumidity(AppsDeviceParameters.humidity);
                offLine.setBpOfflineWho(BPtest_PublicMethod.getPressureLevel(DIA, SYS));
                offLine.setStartMeasureAngle(StartMA);
                offLine.setMeasureAngleVariation(MAV);
                offLine.setHSD(HSD);
                offLine.setMeasureHands(MH);
                offLine.setBpOfflineNoteChangeTime(0);
                // The used-user id starts as the string 0.
                offLine.setBpOfflineUsedUserid("0");
                offLine.setBodyMovement(bodyMovement);
                //拿着这包数据 提前查询离线库是否存
                TBBPOffLineResult bOfflineResult =
                        BPDataBaseUtils.getDefault().getBpOfflineByDataIDAndiHealthCloud
                                (offLine.getBpOfflineDataID(), offLine.getBpOfflineiHealthCloud()
                                        .replace("'", "''"));
                // An offline row that already exists for this id and user counts as success, so
                // its upload row is still rewritten; otherwise the stored row is derived from this
                // object with covert and inserted.
                if (bOfflineResult == null) {
                    //按型号将数据对象取出,插入离线数据库
                    flag = BPDataBaseUtils.getDefault().addTBBPOffLineResult(covert(offLine));
                } else {
                    flag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as an unparsable date, marks the record failed, so its
                // upload step is skipped.
                flag = false;
                LogUtils.i(TAG, "保存离线数据有异常了！！");
            }
            if (flag) {
                // The upload row is written from the same object as the offline row, keyed by its
                // data id.
                flag_m = makeOfflineData_UP(offLine.getBpOfflineDataID(), offLine);
                if (flag_m) {
                    flag = true;
                }
            }
        }
        return flag_m;
    }

    /**
     * 根据时间查询离线上传表的数据
     */
    public List<TBBPOffLineResultUp> getBpOfflineUpDataOrderByLastChangeTime(final String str_iHealth, final String deviceId, final long nowTime) {

        List<TBBPOffLineResultUp> bOffResult = null;
        try {
            // User name, device id and time pass to the DAO unchanged; null on SQLException.
            bOffResult = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBBPOffLineResultUp>>() {
                @Override
                public List<TBBPOffLineResultUp> call() {
                    return BPOffLineResultUpDao.getDefault().getBpOfflineUpDataOrderByLastChangeTime(str_iHealth, deviceId, nowTime);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bOffResult;
    }

    /**
     * 根据dataID,iHealthCloud,deviceId,LastChangeTime删除bp离线上传数据
     *
     * @param bpDataID  bp的dataID
     * @param iHealthCl 用户的Healthcloud
     * @param lastTime  最新的changetime
     * @return true false
     */
    public boolean deleteBpOfflineUpByDataIdAndiHealthCloudAndDeviceIdAndLastChangeTime(final String bpDataID, final String iHealthCl, final String deviceId, final long lastTime) {
        boolean flag = false;
        try {
            // All four match values go to the DAO together; false on exception.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPOffLineResultUpDao.getDefault().deleteBpOfflineUpByDataIdAndiHealthCloudAndDeviceIdAndLastChangeTime(bpDataID, iHealthCl, deviceId, lastTime);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据用户名查询bp离线待上传数据
     *
     * @param ihealth 用户名
     */
    public List<TBBPOffLineResultUp> getBpOfflineUpDataByiHealthCloud(final String ihealth) {
        List<TBBPOffLineResultUp> bOffResult = null;
        try {
            // Returns the DAO's offline upload rows for that user name, or null on SQLException.
            bOffResult = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBBPOffLineResultUp>>() {
                @Override
                public List<TBBPOffLineResultUp> call() {
                    return BPOffLineResultUpDao.getDefault().getBpOfflineUpDataByiHealthCloud(ihealth);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bOffResult;
    }

    /**
     * 更新 bp about ihealthCloud 离线数据
     */
    public boolean updateBpOfflineUpiHealthCloud(final String resultName, final String currentUser_name) {
        boolean flag = false;
        try {
            // Offline-upload-table step of a user rename, in its own transaction.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return BPOffLineResultUpDao.getDefault().updateBpOfflineUpiHealthCloud(resultName, currentUser_name);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 一次性删除已有id的数据
     */
    public boolean deleteBpGoalByPhoneDataID(final String yid) {
        boolean flag = false;
        try {
            // Deletes goal rows by phone data id; false on exception.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return GoalBPDao.getDefault().deleteBpGoalByPhoneDataID(yid);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 添加单条目标血压数据
     */
    public boolean addTBGoalBP(final TBGoalBP tbGoalBP) {
        boolean flag = false;
        try {
            // Stored-goal insert; addTBGoalBPUp writes the upload twin in a separate transaction.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return GoalBPDao.getDefault().add(tbGoalBP);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 添加单条目标血压待上传数据
     */
    public boolean addTBGoalBPUp(final TBGoalBPUp tbGoalBPUp) {
        boolean flag = false;
        try {
            // Upload-goal insert; pair it with addTBGoalBP or covert to keep both tables in step.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return GoalBPUpDao.getDefault().add(tbGoalBPUp);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据用户名称获取所有目标数据
     */
    public List<TBGoalBP> getBpGoalByUserId(final String userid) {
        List<TBGoalBP> tbGoalBPList = null;
        try {
            // Returns the DAO's goal list for the user, or null on SQLException.
            tbGoalBPList = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBGoalBP>>() {
                @Override
                public List<TBGoalBP> call() {
                    return GoalBPDao.getDefault().getBpGoalByUserId(userid);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tbGoalBPList;
    }

    /**
     * 更新对照用户名称目标数据
     */
    public boolean updateBpGoalByUserId(final String resultName, final String currentUser_name) {
        boolean flag = false;
        try {
            // Goal-table step of a user rename; updateBpGoalUpByUserId covers the goal upload
            // table.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return GoalBPDao.getDefault().updateBpGoalByUserId(resultName, currentUser_name);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据时间和用户名获取最新的在用目标
     */

    public List<TBGoalBP> getBpGoalByUserIdAndEndTime(final String str_userId, final long measureDate) {
        List<TBGoalBP> tbGoalBPList = null;
        try {
            // User id and measure date pass to the DAO, which chooses the matching goals; null on
            // failure.
            tbGoalBPList = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBGoalBP>>() {
                @Override
                public List<TBGoalBP> call() {
                    return GoalBPDao.getDefault().getBpGoalByUserIdAndEndTime(str_userId, measureDate);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tbGoalBPList;
    }

    /**
     * 根据StartTime字段排列，获取所有的目标数据
     */
    public List<TBGoalBP> getBpGoalByUserIdOrderByStartTime(final String userid) {
        List<TBGoalBP> tbGoalBPList = null;
        try {
            // Ordering by start time is done by the DAO; null on failure.
            tbGoalBPList = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBGoalBP>>() {
                @Override
                public List<TBGoalBP> call() {
                    return GoalBPDao.getDefault().getBpGoalByUserIdOrderByStartTime(userid);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tbGoalBPList;
    }

    /**
     * 更新单用户的某项目标为新的结束时间
     */

    public boolean updateBpGoalEndTimeByUserId(final String userid, final long endtime) {
        boolean flag = false;
        try {
            // User id and new end time pass to the DAO; false on exception.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return GoalBPDao.getDefault().updateBpGoalEndTimeByUserId(userid, endtime);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据改变时间重置查询
     */
    public List<TBGoalBPUp> getBpGoalUpByUserIdAndLastChangeTimeOrderByLastChangeTime(final
                                                                                      String userid, final long times) {
        List<TBGoalBPUp> tbGoalBPUpList = null;
        try {
            // User id and time pass to the goal upload DAO; null on SQLException.
            tbGoalBPUpList = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBGoalBPUp>>() {
                @Override
                public List<TBGoalBPUp> call() {
                    return GoalBPUpDao.getDefault().getBpGoalUpByUserIdAndLastChangeTimeOrderByLastChangeTime(userid, times);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tbGoalBPUpList;
    }

    /**
     * 根本用户名和数据ID和最后一次更新时间删除上传表
     */
    public boolean deleteBpGoalUpByUserIdAndPhoneDataID(final String userid, final String yid, final long times) {
        boolean flag = false;
        try {
            // User id, phone data id and time go to the DAO together; false on exception.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return GoalBPUpDao.getDefault().deleteBpGoalUpByUserIdAndPhoneDataID(userid, yid, times);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据用户名查找上传表数据
     */
    public List<TBGoalBPUp> getBpGoalUpByUserId(final String userid) {
        List<TBGoalBPUp> tbGoalBPUpList = null;
        try {
            // Returns the goal upload rows for the user, or null on SQLException.
            tbGoalBPUpList = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBGoalBPUp>>() {
                @Override
                public List<TBGoalBPUp> call() {
                    return GoalBPUpDao.getDefault().getBpGoalUpByUserId(userid);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tbGoalBPUpList;
    }

    /**
     * 根据用户名更新上传表中的数据
     */
    public boolean updateBpGoalUpByUserId(final String resultName, final String currentUser_name) {
        boolean flag = false;
        try {
            // Goal-upload-table step of a user rename.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return GoalBPUpDao.getDefault().updateBpGoalUpByUserId(resultName, currentUser_name);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据用户名和手机数据ID查找上传表数据
     */
    public List<TBGoalBPUp> getBpGoalUpByUserIdAndPhoneDataId(final String userid, final String phoneid) {
        List<TBGoalBPUp> bGoalBPUpList = null;
        try {
            // User id and phone data id go to the DAO; null on SQLException.
            bGoalBPUpList = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<List<TBGoalBPUp>>() {
                @Override
                public List<TBGoalBPUp> call() {
                    return GoalBPUpDao.getDefault().getBpGoalUpByUserIdAndPhoneDataId(userid, phoneid);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bGoalBPUpList;
    }

    /**
     * 更新上传表中时间根据用户名和ID
     */
    public boolean updateBpGoalUpTimeUserIdAndPhoneDataId(final String userid, final String phoneid, final long times) {

        boolean flag = false;
        try {
            // Sets the time on goal upload rows matched by user id and phone data id; false on
            // exception.
            flag = TransactionManager.callInTransaction(DataBaseHelper.getInstance().getCS(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return GoalBPUpDao.getDefault().updateBpGoalUpTimeUserIdAndPhoneDataId(userid, phoneid, times);
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取某个iHealth下BP的最老或者最新一条在线数据的时间
     *
     * @param username     iHealthCloud
     * @param isGetTheOld true -- 最老数据 false -- 最新数据
     */
    public long getBpOldestOrLatestDate(String username, boolean isGetTheOld) {
        // Sorts by bpMeasureDate ascending when isGetTheOld is true and descending otherwise,
        // takes one row and excludes DELETE rows. With dates 100 and 200 plus a deleted 50, true
        // gives 100 and false gives 200.
        long date = 0;
        try {
            BPResultDao dao = BPResultDao.getDefault();
            QueryBuilder<TBBPResult, Integer> queryBuilder = dao.getQueryBuilder();
            queryBuilder.orderBy("bpMeasureDate", isGetTheOld);
            queryBuilder.limit(1L).where()
                    .eq("iHealthCloud", dao.getSelectArg(username))
                    .and()
                    .ne("ChangeType", ChangeType.DELETE);
            List<TBBPResult> dateList = dao.select(queryBuilder);
            if (null != dateList && dateList.size() != 0) {
                return dateList.get(0).getBpMeasureDate();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 0 comes back when no row matches or the query throws, and callers cannot tell that from
        // a real time of 0.
        return date;
    }
}
