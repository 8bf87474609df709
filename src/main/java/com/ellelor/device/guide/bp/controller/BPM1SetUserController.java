/*
 * Drives the cloud side of pairing a BPM1 monitor with the signed-in user. Three AsyncTask inner
 * classes query the device-user link, bind while uploading the user's system settings, or bind
 * plainly. Each calls the listener's showDialog before the work and a matching result callback on
 * the main thread after it. Every task reads the mac field and the current user name when it runs,
 * so setMac must be called first. The two generate methods turn device identity data into a
 * TBDevice row, and addToUserBindInfo records the binding locally.
 */
package com.ellelor.device.guide.bp.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.cloud.dao.BPM1.BindWithUpLoadModel;
import com.ellelor.cloud.dao.BPM1.NetdeviceModel;
import com.ellelor.cloud.dao.BPM1.SystemSetModel;
import com.ellelor.cloud.tools.CommCloudBPM1V5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.db.ormlite.ormbean.hs.TBUserCloudDeviceInfo;
import com.ellelor.device.guide.bp.callback.BPM1SetUserListener;
import com.ellelor.device.guide.bp.manager.BPM1.bean.IDPSBean;
import com.ellelor.device.guide.hs.common.controller.HsCloudDeviceBindUserTask;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.push.bean.MessagePackage;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BPM1SetUserController extends BaseController {
    private CommCloudBPM1V5 commCloudBPM1V5;
    private String mac;
    private BPM1SetUserListener bpm1SetUserListener;
    /**
     * Filled by getUserUnit from local settings; both stay 0 when no unit row exists, which maps
     * to "m" and "c" in the upload.
     */
    private int bpUnit, tempUnit;
    /**
     * Stays null until getUserUnit finds a user info row; sent as the country in the uploaded
     * system settings.
     */
    private String user_nation;
    private Context context;

    public BPM1SetUserController(Context context) {
        super(context);
        this.context = context;
        commCloudBPM1V5 = new CommCloudBPM1V5(context);
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setBpm1SetUserListener(BPM1SetUserListener bpm1SetUserListener) {
        this.bpm1SetUserListener = bpm1SetUserListener;
    }

    public CommCloudBPM1V5 getCommCloudBPM1V5() {
        return commCloudBPM1V5;
    }

    public void getDeviceUser() {
        // Runs on the thread pool, so it can overlap with other AsyncTasks instead of waiting in
        // the default serial queue.
        new DeviceUser().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void bindDeviceWithUser(double latitude, double longitude, int position) {
        // execute() uses the default serial executor, unlike the other two tasks; position reaches
        // doInBackground as integers[0].
        new BindDeviceWithUser(latitude, longitude).execute(position);
    }

    public void bindUser(int position) {
        // Position goes in through the constructor, so this task ignores its varargs.
        new BindUser(position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Identity fields come from the pushed message, but the device id is the mac field set through
     * setMac, not a value from mp. Current and new firmware start equal, and connect state, change
     * type and times all start at 1.
     */
    public TBDevice generate(MessagePackage mp) {
        TBDevice tbDevice = new TBDevice();
        tbDevice.setDeviceId(mac);
        tbDevice.setDeviceType("BPM1");
        tbDevice.setDeviceName(mp.getName());
        tbDevice.setDeviceFwver(mp.getFirvware());
        tbDevice.setDeviceFwverNew(mp.getFirvware());
        tbDevice.setDeviceHwver(mp.getHardware());
        tbDevice.setDeviceManufacture(mp.getManufacture());
        tbDevice.setDeviceModeNumber(mp.getModeNumber());
        tbDevice.setDeviceProtocolString(mp.getProtocolString());
        tbDevice.setDeviceConnectState(1);
        tbDevice.setDeviceChangetype(1);
        tbDevice.setDeviceTimes(1);
        tbDevice.setDevice_iHealthCloud(AppsDeviceParameters.CurrentUser_Name);
        tbDevice.setDeviceTs(Method.getTS());
        return tbDevice;
    }

    public TBDevice generate(IDPSBean idpsBean) {
        String mac = idpsBean.getMac();
        // Upper-casing keeps the id and the derived name in the same case whatever case the bean
        // reports.
        mac = mac.toUpperCase();

        // Takes everything from index 6 on, so for 001122AABBCC the name is "BPM1 AABBCC"; a mac
        // shorter than six characters throws StringIndexOutOfBoundsException.
        String deviceName = "BPM1 " + mac.substring(6);
        String fwver;
        String[] firmware = idpsBean.getFirmware();
        // A one-element array is taken as a ready version string; otherwise the first three parts
        // are joined, so {"1","0","2"} gives "1.0.2". An empty or two-element array throws
        // ArrayIndexOutOfBoundsException, and parts past the third are dropped.
        if (firmware.length == 1) {
            fwver = firmware[0];
        } else {
            fwver = firmware[0] + "." + firmware[1] + "." + firmware[2];
        }

        String[] hardware = idpsBean.getHardware();
        String hwver;
        // Same rule as the firmware version above.
        if (hardware.length == 1) {
            hwver = hardware[0];
        } else {
            hwver = hardware[0] + "." + hardware[1] + "." + hardware[2];
        }

        TBDevice tbDevice = new TBDevice();
        tbDevice.setDeviceId(mac);
        tbDevice.setDeviceType("BPM1");
        tbDevice.setDeviceName(deviceName);
        tbDevice.setDeviceFwver(fwver);
        tbDevice.setDeviceFwverNew(fwver);
        tbDevice.setDeviceHwver(hwver);
        tbDevice.setDeviceManufacture(idpsBean.getManufacturer());
        tbDevice.setDeviceModeNumber(idpsBean.getModelNumber());
        tbDevice.setDeviceProtocolString(idpsBean.getProtocolVersion());
        tbDevice.setDeviceConnectState(1);
        tbDevice.setDeviceChangetype(1);
        tbDevice.setDeviceTimes(1);
        tbDevice.setDevice_iHealthCloud(AppsDeviceParameters.CurrentUser_Name);
        tbDevice.setDeviceTs(Method.getTS());
        return tbDevice;
    }

    @Override
    protected void init() {

    }

    /**
     * Builds a BPM1 bind record for the current user with change type 1 and the current timestamp,
     * then hands it to the HS bind task's saveAndUpdateDeviceToDB for storage.
     */
    public void addToUserBindInfo(String deviceMacAddress) {
        HsCloudDeviceBindUserTask bindUser = new HsCloudDeviceBindUserTask(context);
        TBUserCloudDeviceInfo userCloudDeviceInfo = new TBUserCloudDeviceInfo();
        userCloudDeviceInfo.setMAC(deviceMacAddress);
        userCloudDeviceInfo.setModel("BPM1");
        userCloudDeviceInfo.setTS(Method.getTS());
        userCloudDeviceInfo.setChangeType(1);
        userCloudDeviceInfo.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
        bindUser.saveAndUpdateDeviceToDB(userCloudDeviceInfo);
    }

    //获取本地设置的单位
    private void getUserUnit() {
        List<TBUnit> units = UserDataUtils.getDefault().getUnitInfos(AppsDeviceParameters.CurrentUser_Name);
        // Only the first row is used; with no rows the fields keep whatever an earlier call or the
        // defaults left.
        if (units != null && units.size() > 0) {
            TBUnit unit = units.get(0);
            bpUnit = unit.getBpUnit();
            tempUnit = unit.getTempUnit();
        }
        //获取用户所选国家
        List<TBUserInfo> userInfos = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
        // Same first-row rule; without a row user_nation keeps its previous value.
        if (userInfos != null && userInfos.size() > 0) {
            TBUserInfo tbUserInfo = userInfos.get(0);
            user_nation = tbUserInfo.getUserNationChoose();
        }
    }

    // 查询设备与云端的关联
    class DeviceUser extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            if (bpm1SetUserListener != null) {
                bpm1SetUserListener.showDialog();
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Returned as 0 if the cloud call throws; the exception is only printed.
            int userResult = 0;
            try {
                userResult = commCloudBPM1V5.getDeviceWithUser(AppsDeviceParameters.CurrentUser_Name, mac, "BPM1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userResult;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Runs on the main thread; with a null listener the result is dropped and no dialog
            // was shown either.
            if (bpm1SetUserListener != null) {
                bpm1SetUserListener.onDeviceUserResult(integer);
            }
            super.onPostExecute(integer);
        }
    }

    // 保存用户设置、建立设备用户关联
    class BindDeviceWithUser extends AsyncTask<Integer, Integer, Integer> {
        private double latitude, longitude;

        public BindDeviceWithUser(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected void onPreExecute() {
            if (bpm1SetUserListener != null) {
                bpm1SetUserListener.showDialog();
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            // 获取本地单位
            getUserUnit();
            // Units and nation were just read on this background thread, before the settings model
            // is filled.
            BindWithUpLoadModel model = new BindWithUpLoadModel();
            SystemSetModel systemSetModel = new SystemSetModel();
            String dateFormat;
            // Date format code: "E" when Method.isLocalUR(context) holds, else "U" for the US
            // area, else "C".
            if (Method.isLocalUR(context)) {
                dateFormat = "E";
            } else {
                if (Method.isUSArea()) {
                    dateFormat = "U";
                } else {
                    dateFormat = "C";
                }
            }
            systemSetModel.setDateFormat(dateFormat);

            // Reflects whether the default time zone is in daylight time at the moment the task
            // runs, sent as "1" or "0".
            systemSetModel.setDayLightSvTm(TimeZone.getDefault().inDaylightTime(new Date()) ? "1" : "0");
            systemSetModel.setLanguage("");
            systemSetModel.setCountry(user_nation);
            systemSetModel.setSysTS(Method.getTS());
            // Language is sent empty, and timbre and volume as 0.
            systemSetModel.setTimbre(0);
            systemSetModel.setTimeFormat(Method.getTimer_TIME_12_24(context) ? "24" : "12");
            systemSetModel.setTimeZone(Method.getTimeZone());
            systemSetModel.setVolume(0);
            // bpUnit 1 becomes "p" and any other value "m"; tempUnit 0 becomes "c" and any other
            // value "f"; the WHO check below picks "W" or "J".
            systemSetModel.setBp_unit(bpUnit == 1 ? "p" : "m");
            systemSetModel.setTemp_unit(tempUnit == 0 ? "c" : "f");
            systemSetModel.setWhoStandard(PublicMethod.isWHO() ? "W" : "J");
            systemSetModel.setLat(latitude);
            systemSetModel.setLon(longitude);

            model.setMAC(mac);
            // Position is the single argument given to execute in bindDeviceWithUser; running the
            // task with no arguments would throw here.
            model.setPosition(integers[0]);
            model.setModel("BPM1");
            model.setTS(Method.getTS());
            model.setSystemSet(systemSetModel);

            int Result = 0;
            try {
                // Sends the model with the current user's access token; on any exception Result
                // stays 0.
                Result = commCloudBPM1V5.bindWithUpLoad(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), model);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Result;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            if (bpm1SetUserListener != null) {
                bpm1SetUserListener.onBindDeviceWithUserResult(integer);
            }
            super.onPostExecute(integer);
        }
    }

    // 绑定设备与用户
    class BindUser extends AsyncTask<Integer, Integer, Integer> {
        private int position;

        public BindUser(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            if (bpm1SetUserListener != null) {
                bpm1SetUserListener.showDialog();
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            int bindResult = 0;
            try {
                NetdeviceModel netdeviceModel = new NetdeviceModel();
                netdeviceModel.setTS(Method.getTS());
                netdeviceModel.setModel("BPM1");
                netdeviceModel.setPosition(position);
                netdeviceModel.setMAC(mac);
                // Plain bind carrying only MAC, model, position and timestamp, with no system
                // settings; an exception leaves bindResult at 0.
                bindResult = commCloudBPM1V5.netDeviceBind(AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), netdeviceModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bindResult;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            if (bpm1SetUserListener != null) {
                bpm1SetUserListener.onBindUserResult(integer);
            }
            super.onPostExecute(integer);
        }
    }
}
