/*
 * Backs a screen that shows one BPM1 device's details. It reads and writes the device's cloud
 * settings, reads and removes its bound users, and reports the phone's location, all through a
 * listener. Each cloud call runs as an AsyncTask on the thread pool. doInBackground calls
 * CommCloudBPM1V5 with the current user name, the set mac and the model "BPM1". onPostExecute then
 * closes the dialog and turns the returned code into a listener callback, with 100 handled as
 * success. The shared SystemSetModel is filled by a successful config read and then edited and
 * resent by each settings write, so setMac and a config read must come before any write.
 */
package com.ellelor.mydevice.bp.controller;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.cloud.dao.BPM1.DeviceConfigModel;
import com.ellelor.cloud.dao.BPM1.DeviceWithUserModel;
import com.ellelor.cloud.dao.BPM1.NetdeviceModel;
import com.ellelor.cloud.dao.BPM1.SystemSetModel;
import com.ellelor.cloud.tools.CommCloudBPM1V5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.db.ormlite.ormbean.hs.TBUserCloudDeviceInfo;
import com.ellelor.device.guide.hs.common.controller.HsCloudDeviceBindUserTask;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.mydevice.bp.callback.DeviceDetailsBPM1Listener;
import com.ellelor.utils.Method;
import com.ellelor.utils.PublicMethod;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds the listener, the mac and the single cloud client that every inner task reads, so these
 * must be set before a task is started.
 */
public class DeviceDetailsBPM1Controller extends BaseController {

    private final static String TAG = DeviceDetailsBPM1Controller.class
            .getSimpleName();

    private Context context;

    private LocationManager locationManager;

    /**
     * One client for every task; its result fields (deviceWithUserArrReturn, systemSetReturn,
     * deviceConfigReturn) are read in onPostExecute right after the call that fills them.
     */
    private CommCloudBPM1V5 commCloudBPM1V5;

    /**
     * May be null; each callback is guarded by a null check, so results are dropped when no
     * listener is set.
     */
    private DeviceDetailsBPM1Listener deviceDetailsBPM1Listener;

    /**
     * Sent with every cloud call and written into unbind and device records; setMac must be called
     * before any task runs.
     */
    private String mac;

    public DeviceDetailsBPM1Controller(Context context) {
        super(context);
        this.context = context;
        this.commCloudBPM1V5 = new CommCloudBPM1V5(this.context);
        // Picks a provider during construction, though location() picks again on each call.
        initLocation(context);
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setDeviceDetailsBPM1Listener(
            DeviceDetailsBPM1Listener deviceDetailsBPM1Listener) {
        this.deviceDetailsBPM1Listener = deviceDetailsBPM1Listener;
    }

    /**
     * Null until a config read returns 100; BPM1SetConfig edits and resends this same object.
     */
    private SystemSetModel systemSetModel;

    public SystemSetModel getSystemSetModel() {
        return systemSetModel;
    }

    @Override
    protected void init() {
    }

    /**
     * Filled from the settings by a config read; BPM1SetConfig has its own volume, language_code
     * and language_name fields, which shadow these inside the task.
     */
    private int volume = 0;

    /**
     * Set by getUserUnit from the first unit row; stays 0 when the user has no row.
     */
    private int bpUnit;

    private int tempUnit;

    /**
     * Start at 200, and only mListener and a config read replace them; a settings write sends
     * whatever they hold at that moment.
     */
    private double latitude = 200;

    private double longitude = 200;

    /**
     * Set by a config read together with the matching display name.
     */
    private String language_code;

    private String language_name;

    /**
     * Among enabled providers, the network provider wins over GPS; with neither, a short toast is
     * shown and locationProvider keeps its old value, which is null if no provider was ever found.
     */
    private void initLocation(Context context) {
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only the providers that are enabled.
        List<String> providerList = locationManager.getProviders(true);

        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else {
            Toast.makeText(getContext(), "no location provider",
                    Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Receives the fixes that location() requests; each fix overwrites the shared coordinates that
     * a later settings write sends.
     */
    private LocationListener mListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onLocationResult(latitude, longitude);
                }
            } else {
                // With a null fix the listener still gets the current values, which are 200 and
                // 200 when neither a fix nor a config read has set them.
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onLocationResult(latitude, longitude);
                }
            }
        }
    };

    private String locationProvider;

    // 注册更新监听
    public void location() {
        // Runs the provider choice again so that a provider enabled since construction is picked
        // up.
        try {
            initLocation(context);
            if (locationProvider == null) {
                return;
            }
            // A cached fix goes only to the listener; the latitude and longitude fields are set
            // just by mListener and a config read.
            Location location = locationManager
                    .getLastKnownLocation(locationProvider);
            if (location != null) {
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onLocationResult(
                            location.getLatitude(), location.getLongitude());
                }
            } else {
                // With no cached fix, asks for updates with zero minimum time and distance, so
                // every fix reaches mListener until stopLocation removes it.
                locationManager.requestLocationUpdates(locationProvider, 0, 0,
                        mListener);
            }
        } catch (SecurityException e) {
            // SecurityException comes from the LocationManager calls when location permission is
            // missing; it is printed and nothing is reported.
            e.printStackTrace();
        }
    }

    public void stopLocation() {
        // Ends the updates that location() started; until then mListener keeps receiving fixes.
        locationManager.removeUpdates(mListener);
    }

    /**
     * get bpm1 device config
     */
    public void getDeviceConfig() {
        // Each call starts a new task on the shared thread pool, so several calls can run at once
        // and finish in any order.
        BPM1DeviceConfig bpDeviceConfig = new BPM1DeviceConfig();
        bpDeviceConfig.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * get bpm1 device user
     */
    public void getDeviceUser() {
        DeviceUser deviceUser = new DeviceUser();
        deviceUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * set bpm1 device config
     *
     * @param language_name
     * @param language_code
     */
    public void setBPM1Config(String language_code, String language_name, int volume) {
        // The task copies the time format from the current settings here, on the calling thread.
        BPM1SetConfig bpm1SetConfig = new BPM1SetConfig(language_code,
                language_name, volume);
        bpm1SetConfig.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setBPM1Config(String timeformat) {
        // Language and volume are copied from the current settings now, so the write resends the
        // values the settings held at this call.
        BPM1SetConfig bpm1SetConfig = new BPM1SetConfig(timeformat);
        bpm1SetConfig.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void unBindUser(int bpm1_position) {
        UnBindUser unBindUser = new UnBindUser(bpm1_position);
        unBindUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads the first unit row for the current user; with none, bpUnit and tempUnit keep their old
     * values, 0 at first, which the settings write maps to "m" and "c".
     */
    private void getUserUnit() {

        List<TBUnit> units = UserDataUtils.getDefault().getUnitInfos(
                AppsDeviceParameters.CurrentUser_Name);

        if (units != null && units.size() > 0) {
            TBUnit unit = units.get(0);
            bpUnit = unit.getBpUnit();
            tempUnit = unit.getTempUnit();
        }
    }

    /**
     * Reads which users are bound to the device.
     */
    class DeviceUser extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {

            if (deviceDetailsBPM1Listener != null) {
                deviceDetailsBPM1Listener.showDialog(false);
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Stays 0 when the call throws, so the listener then gets onError(0).
            int result = 0;
            try {
                result = commCloudBPM1V5.getDeviceWithUser(AppsDeviceParameters.CurrentUser_Name, mac, "BPM1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (deviceDetailsBPM1Listener != null) {
                deviceDetailsBPM1Listener.closeDialog();
            }
            // 100 is handled as success; 101, 102 and any other code each reach onError with that
            // same code.
            if (result == 100) {
                // Only the first record is used, and its two user IDs fill the two slots; a null
                // or empty list reports two empty strings.
                List<DeviceWithUserModel> list = commCloudBPM1V5.deviceWithUserArrReturn;
                if (list != null && list.size() > 0) {
                    String user_id1 = list.get(0).getUserID1();
                    String user_id2 = list.get(0).getUserID2();
                    if (deviceDetailsBPM1Listener != null) {
                        deviceDetailsBPM1Listener.onDeviceUserResult(user_id1, user_id2);
                    }
                } else {
                    if (deviceDetailsBPM1Listener != null) {
                        deviceDetailsBPM1Listener.onDeviceUserResult("", "");
                    }
                }
            } else if (result == 101) {
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onError(101);
                }
            } else if (result == 102) {
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onError(102);
                }
            } else {
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onError(result);
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Reads the device's settings and hardware info; a 100 result fills systemSetModel, which any
     * later settings write needs.
     */
    class BPM1DeviceConfig extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {

            if (deviceDetailsBPM1Listener != null) {
                deviceDetailsBPM1Listener.showDialog(true);
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result = 0;
            try {
                // Sends the user's stored access token with the mac; if the call throws, result
                // stays 0 and the listener gets onError(0).
                result = commCloudBPM1V5.getDeviceConfigSys(AppsDeviceParameters.CurrentUser_Name,
                        SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name),
                        mac, "BPM1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (deviceDetailsBPM1Listener != null) {
                deviceDetailsBPM1Listener.closeDialog();
            }
            if (result == 100) {
                // Kept for BPM1SetConfig, which edits and resends this object.
                systemSetModel = commCloudBPM1V5.systemSetReturn;
                LogUtils.e(TAG, "systemSetModel = " + systemSetModel.toString());
                deviceConfigModel = commCloudBPM1V5.deviceConfigReturn;

                String fwVer = deviceConfigModel.getFVer();
                String hwVer = deviceConfigModel.getHVer();

                // 200 marks a coordinate not yet known from the location service
                if (latitude == 200) {
                    latitude = systemSetModel.getLat();
                }
                if (longitude == 200) {
                    longitude = systemSetModel.getLon();
                }

                // Clamps the battery into 0 to 100: -5 becomes 0 and 130 becomes 100.
                int battery = deviceConfigModel.getBattery();

                if (battery < 0) {
                    battery = 0;
                }
                if (battery > 100) {
                    battery = 100;
                }

                // systemSetReturn is the same object just stored in systemSetModel.
                language_code = commCloudBPM1V5.systemSetReturn.getLanguage();
                volume = systemSetModel.getVolume();
                // Maps a known code to its display name; any other code, such as "ja", shows
                // "English" while language_code keeps the device's own value.
                if (language_code.equals("en")) {
                    language_name = "English";
                } else if (language_code.equals("fr")) {
                    language_name = "Français";
                } else if (language_code.equals("de")) {
                    language_name = "Deutsch";
                } else if (language_code.equals("it")) {
                    language_name = "Italiano";
                } else if (language_code.equals("pt")) {
                    language_name = "Português";
                } else if (language_code.equals("nl")) {
                    language_name = "Nederlandse";
                } else if (language_code.equals("el")) {
                    language_name = "Ελληνικά";
                } else if (language_code.equals("es")) {
                    language_name = "Español";
                } else {
                    language_name = "English";
                }

                // The coordinates are the listener's fix if one arrived, otherwise the settings'
                // values taken just above.
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onDeviceConfigResult(fwVer,
                            hwVer, battery, volume, language_code, language_name, latitude, longitude);
                }
            } else if (result == 101) {
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onError(101);
                }
            } else if (result == 102) {
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onError(102);
                }
            } else if (result == 240) {
                // On 240, the device record is passed to saveDbAndUpload and to deleteData before
                // onError(240) is sent. Each single quote in the user name is doubled first, so
                // a'b becomes a''b.
                String userName = AppsDeviceParameters.CurrentUser_Name.replace("'", "''");
                ConnectManagerUtils.getDefault().saveDbAndUpload(2, mac, "BPM1", 2, userName);
                deleteData();
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onError(240);
                }
            } else {
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onError(result);
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Holds the versions and battery from the last config read that returned 100.
     */
    private DeviceConfigModel deviceConfigModel;

    /**
     * Writes the settings back: it fills systemSetModel from the phone's state and this task's own
     * fields, then sends the whole object.
     */
    class BPM1SetConfig extends AsyncTask<Void, Integer, Integer> {

        /** A language or volume change keeps the time format the settings hold. */
        public BPM1SetConfig(String language_code, String language_name, int volume) {
            this.language_code = language_code;
            this.language_name = language_name;
            this.volume = volume;
            // A null or empty time format here makes doInBackground use the phone's 12/24-hour
            // setting instead.
            this.timeformat = systemSetModel != null ? systemSetModel.getTimeFormat() : null;
        }

        /**
         * A time format change keeps the language and volume the settings already hold, since
         * doInBackground writes both into systemSetModel along with the time format.
         */
        public BPM1SetConfig(String timeformat) {
            this.timeformat = timeformat;
            this.language_code = systemSetModel != null ? systemSetModel.getLanguage() : null;
            this.volume = systemSetModel != null ? systemSetModel.getVolume() : 0;
        }

        private int volume;

        private String language_code;

        private String language_name;

        private String timeformat;

        @Override
        protected void onPreExecute() {

            if (deviceDetailsBPM1Listener != null) {
                deviceDetailsBPM1Listener.showDialog(false);
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result = 0;
            try {
                // Loads bpUnit and tempUnit first, since the unit codes written below come from
                // them.
                getUserUnit();

                // The date format code is chosen in this order: "E" when Method.isLocalUR(context)
                // is true, else "U" when Method.isUSArea() is true, else "C".
                String dateFormat = "C";

                if (Method.isLocalUR(context)) {
                    dateFormat = "E";
                } else if (Method.isUSArea()) {
                    dateFormat = "U";
                } else {
                    dateFormat = "C";
                }

                // systemSetModel must already hold a config read; if it is null, this call throws,
                // the catch sets result to 0, and the listener gets onError(0).
                systemSetModel.setTimeZone(Method.getTimeZone());
                // Sends "1" when the phone's default time zone is in daylight time at this moment,
                // and "0" otherwise.
                systemSetModel.setDayLightSvTm(TimeZone.getDefault()
                        .inDaylightTime(new Date()) ? "1" : "0");

                // A non-empty time format from the constructor is used as given. Null or "" falls
                // back to the phone's setting: "24" in 24-hour mode and "12" otherwise.
                if (timeformat != null && !timeformat.equals("")) {
                    systemSetModel.setTimeFormat(timeformat);
                } else {
                    systemSetModel.setTimeFormat(Method.getTimer_TIME_12_24(context) ? "24"
                            : "12");
                }

                systemSetModel.setDateFormat(dateFormat);
                // Sends the listener's fix if one arrived, otherwise the coordinates from the last
                // config read, or 200 if neither has set them.
                systemSetModel.setLat(latitude);
                systemSetModel.setLon(longitude);
                systemSetModel.setLanguage(language_code);
                // bpUnit 1 sends "p" and any other value "m"; tempUnit 0 sends "c" and any other
                // value "f".
                systemSetModel.setBp_unit(bpUnit == 1 ? "p" : "m");
                systemSetModel.setTemp_unit(tempUnit == 0 ? "c" : "f");
                systemSetModel.setWhoStandard(PublicMethod.isWHO() ? "W" : "J");

                systemSetModel.setVolume(volume);
                // Stamps the settings with the current value of Method.getTS() just before
                // sending.
                systemSetModel.setSysTS(Method.getTS());

                result = commCloudBPM1V5.setDeviceConfigSys(
                        AppsDeviceParameters.CurrentUser_Name,
                        SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), mac,
                        "BPM1", systemSetModel);

            } catch (Exception e) {
                result = 0;
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (deviceDetailsBPM1Listener != null) {
                deviceDetailsBPM1Listener.closeDialog();
            }
            if (result == 100) {
                // success needs no callback
            } else if (result == 101) {
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onError(101);
                }
            } else if (result == 102) {
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onError(102);
                }
            } else {
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onError(result);
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Removes a bound user from the device at the given position.
     */
    class UnBindUser extends AsyncTask<Void, Integer, Integer> {
        private int bpm1_position;

        public UnBindUser(int bpm1_position) {
            this.bpm1_position = bpm1_position;
        }

        @Override
        protected void onPreExecute() {

            if (deviceDetailsBPM1Listener != null) {
                deviceDetailsBPM1Listener.showDialog(false);
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result = 0;
            try {
                // The request carries a fresh timestamp, the mac, the model and the position
                // exactly as the caller passed it.
                NetdeviceModel netModel = new NetdeviceModel();
                netModel.setTS(Method.getTS());
                netModel.setMAC(mac);
                netModel.setModel("BPM1");
                netModel.setPosition(bpm1_position);
                result = commCloudBPM1V5.netDeviceUnBind(
                        AppsDeviceParameters.CurrentUser_Name, SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name),
                        netModel);
            } catch (Exception e) {
                result = 0;
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {

            if (deviceDetailsBPM1Listener != null) {
                deviceDetailsBPM1Listener.closeDialog();
            }
            // On 100 the record goes to saveDbAndUpload. Only when that returns true does
            // deleteData run and onUnBindResult fire, so a false return leaves the listener with
            // no callback at all.
            if (result == 100) {
                String userName = AppsDeviceParameters.CurrentUser_Name.replace("'", "''");
                boolean isInsertSuccess = ConnectManagerUtils.getDefault().saveDbAndUpload(2, mac, "BPM1", 2, userName);
                if (isInsertSuccess) {
                    deleteData();
                    if (deviceDetailsBPM1Listener != null) {
                        deviceDetailsBPM1Listener.onUnBindResult();
                    }
                }
            } else if (result == 101) {
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onError(101);
                }
            } else if (result == 102) {
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onError(102);
                }
            } else {
                if (deviceDetailsBPM1Listener != null) {
                    deviceDetailsBPM1Listener.onError(result);
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Builds a device record for the current user with change type 2 and the current timestamp,
     * and hands it to HsCloudDeviceBindUserTask.saveAndUpdateDeviceToDB.
     */
    private void deleteData() {

        HsCloudDeviceBindUserTask hsDeviceTask = new HsCloudDeviceBindUserTask(
                context);

        TBUserCloudDeviceInfo cloudDeviceInfo = new TBUserCloudDeviceInfo();
        cloudDeviceInfo.setMAC(mac);
        cloudDeviceInfo.setModel("BPM1");
        cloudDeviceInfo.setTS(Method.getTS());
        cloudDeviceInfo.setChangeType(2);
        cloudDeviceInfo.setiHealthCloud(AppsDeviceParameters.CurrentUser_Name);
        hsDeviceTask.saveAndUpdateDeviceToDB(cloudDeviceInfo);
    }

    /**
     * Returns the nation choice from the current user's first info row, or "" when the user has no
     * row.
     */
    public String getUserNation() {

        List<TBUserInfo> list = UserDataUtils.getDefault().getUserInfos(AppsDeviceParameters.CurrentUser_Name);
        if (list != null && list.size() > 0) {
            TBUserInfo user = list.get(0);
            return user.getUserNationChoose();
        } else {
            return "";
        }
    }
}
