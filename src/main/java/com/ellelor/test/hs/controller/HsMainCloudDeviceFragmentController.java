/*
 * Gives the cloud-device page background lookups for the current user: which bound scale types
 * (HS5S, HS6) are present, whether HS6 temperature and humidity reporting is switched on, and the
 * latest stored environment reading formatted for display. Each lookup runs as an AsyncTask and
 * delivers its result on the main thread through an optional OnResultReceivedListener.
 * checkHumiture starts the first two lookups, and a true humidity state chains into
 * getLatestHumiture. onResume delegates to a caller-supplied OnResumeExecuteInterface, and
 * onDestroy shuts down the shared executor.
 */
package com.ellelor.test.hs.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.db.ormlite.ormbean.hs.TbHsEnvironmentData;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.HsEnvironmentDataDao;
import com.ellelor.db.ormlite.ormliteBeanDao.hs.UserCloudDeviceInfoDao;
import com.ellelor.main.controller.UserController;
import com.ellelor.main.hs.controller.device.Hs6DeviceController;
import com.ellelor.utils.PublicMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HsMainCloudDeviceFragmentController extends BaseController {

    /**
     * Codes passed to onDeviceConnectedListener. A user with neither type present gets no callback
     * at all.
     */
    public static final int ONLY_HS5S_CONNECTED = 0x00;
    public static final int ONLY_HS6_CONNECTED = 0x01;
    public static final int HS5S_HS6_CONNECTED = 0x02;

    /**环境数据数据库操作对象**/
    private HsEnvironmentDataDao hs6ThlDao;

    /**当前用户操作对象**/
    private UserController userController;

    /**绑定设备信息dao**/
    private UserCloudDeviceInfoDao bindInfoDao;

    /**设备dao**/
    private DeviceDao deviceDao;

    /**获取体脂秤温湿度回调**/
    private OnResultReceivedListener<List<String>> onHumitureReceivedListener;

    /**获取当前体脂秤温湿度状态监听**/
    private OnResultReceivedListener<Boolean> onHumitureStateReceivedListener;

    /**获取当前连接设备监听**/
    private OnResultReceivedListener<Integer> onDeviceConnectedListener;

    /**
     * Must be set through setOnResumeExexuteInterface before onResume runs, because onResume calls
     * it without a null check.
     */
    private OnResumeExecuteInterface onResumeExcuteInterface;

    /**
     * Shared pool for the humidity-state and connected-state tasks. After onDestroy calls
     * shutdownNow, tasks submitted to it are rejected.
     */
    private ExecutorService taskCache;

    /**HS6设备业务逻辑**/
    private Hs6DeviceController hs6DeviceController;

    public HsMainCloudDeviceFragmentController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        deviceDao = new DeviceDao();

        hs6ThlDao = new HsEnvironmentDataDao();
        bindInfoDao = new UserCloudDeviceInfoDao();
        userController = new UserController(getContext());
        hs6DeviceController = new Hs6DeviceController(getContext());
        taskCache = Executors.newCachedThreadPool();
    }

    /**
     * 本地获取用户最新的温湿度数据
     * 不与体脂秤交互, 直接取本地数据库的最后一条数据
     */
    public void getLatestHumiture() {
        // Runs on a fresh cached pool rather than taskCache, so onDestroy's shutdownNow does not
        // reach this task. A null result, meaning no stored reading, produces no callback.
        new AsyncTask<Void, Void, TbHsEnvironmentData>() {
            @Override
            protected TbHsEnvironmentData doInBackground(Void... voids) {
                return hs6ThlDao.selectLatestHs6Info(userController.getCurrentUserName());
            }

            @Override
            protected void onPostExecute(TbHsEnvironmentData data) {
                super.onPostExecute(data);
                if (data == null) {
                    return;
                }
                List<String> rtnData = new ArrayList<>();
                float d = data.getTemperature();
                // Any unit code other than 0 converts the stored Celsius value to Fahrenheit
                // before it is formatted.
                if (userController.getCurrentUserTemperatureUnit() != 0) {
                    d = (float) PublicMethod.CelsiusToFahrenheit(d);
                }
                // Index 0 holds the temperature and its unit string; a value of 0 or below shows
                // "--" but keeps the unit. Index 1 holds the humidity with " %", and a humidity of
                // exactly 0 shows a bare "--".
                rtnData.add((d > 0 ? d : "--") + " " + userController.getCurrentUserTemperatureUnitString());
                rtnData.add(data.getHumidity() != 0 ? data.getHumidity() + " %" : "--");
                if (getOnHumitureReceivedListener() != null) {
                    getOnHumitureReceivedListener().onReceived(rtnData);
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 检测手机中HS6温湿度状态
     */
    public void checkHumitureState() {
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return hs6DeviceController.isAllDeviceHumitureOpen(userController.getCurrentUserName());
            }

            @Override
            protected void onPostExecute(Boolean open) {
                super.onPostExecute(open);
                if (getOnHumitureStateReceivedListener() != null) {
                    getOnHumitureStateReceivedListener().onReceived(open);
                }

                // 当温湿度状态为开启时, 获取体脂秤温湿度数据
                if (open) {
                    getLatestHumiture();
                }
            }
        }.executeOnExecutor(taskCache);
    }

    /**
     * 检测手机绑定云端的设备是否有连接
     */
    public void checkCloudDeviceConnectedState() {
        // Without a listener the result would have nowhere to go, so the database queries are
        // skipped entirely.
        if (getOnDeviceConnectedListener() == null) {
            return;
        }

        // 查询是否有连接
        new AsyncTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // HS5是否连接
                int hs5ConnectedSize = deviceDao.queryDeviceByUserAndType(userController.getCurrentUserName(), "HS5S").size();
                if (bindInfoDao.selectByUserNameAndType(userController.getCurrentUserName(), "HS5S").size() == 0) {
                    hs5ConnectedSize = 0;
                }
                // HS6是否连接
                int hs6ConnectedSize = deviceDao.queryDeviceByUserAndType(userController.getCurrentUserName(), "HS6").size();
                if (bindInfoDao.selectByUserNameAndType(userController.getCurrentUserName(), "HS6").size() == 0) {
                    hs6ConnectedSize = 0;
                }

                // Both types present wins over either alone, giving HS5S_HS6_CONNECTED (0x02);
                // HS5S alone gives 0x00 and HS6 alone gives 0x01.
                if (hs5ConnectedSize > 0 && hs6ConnectedSize > 0) {
                    // HS5、HS6均连接
                    return HS5S_HS6_CONNECTED;
                }
                else if (hs5ConnectedSize > 0) {
                    // 仅有HS5连接
                    return ONLY_HS5S_CONNECTED;
                }
                else if (hs6ConnectedSize > 0) {
                    // 仅有HS6连接
                    return ONLY_HS6_CONNECTED;
                }
                else {
                    // null makes onPostExecute return before the listener is called, so the page
                    // keeps whatever state it had.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Integer connectedState) {
                super.onPostExecute(connectedState);
                if (connectedState == null) {
                    return;
                }

                getOnDeviceConnectedListener().onReceived(connectedState);
            }
        }.executeOnExecutor(taskCache);
    }

    @Override
    public void onResume() {
        super.onResume();

        onResumeExcuteInterface.executeOnResume();
    }

    /**
     * Both tasks are submitted to the same cached pool and may run at the same time, so their
     * callbacks can arrive in either order.
     */
    public void checkHumiture() {
        // 检查是否有一般秤、Hs6连接
        checkCloudDeviceConnectedState();

        // 检测手机是否开启Hs6温湿度功能
        checkHumitureState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        taskCache.shutdownNow();
    }

    public void setOnResumeExexuteInterface(OnResumeExecuteInterface onResumeExcuteInterface) {
        this.onResumeExcuteInterface = onResumeExcuteInterface;
    }

    public interface OnResumeExecuteInterface {
        void executeOnResume();
    }

    public OnResultReceivedListener<List<String>> getOnHumitureReceivedListener() {
        return onHumitureReceivedListener;
    }

    public void setOnHumitureReceivedListener(OnResultReceivedListener<List<String>> onHumitureReceivedListener) {
        this.onHumitureReceivedListener = onHumitureReceivedListener;
    }

    public OnResultReceivedListener<Boolean> getOnHumitureStateReceivedListener() {
        return onHumitureStateReceivedListener;
    }

    public void setOnHumitureStateReceivedListener(OnResultReceivedListener<Boolean> onHumitureStateReceivedListener) {
        this.onHumitureStateReceivedListener = onHumitureStateReceivedListener;
    }

    public OnResultReceivedListener<Integer> getOnDeviceConnectedListener() {
        return onDeviceConnectedListener;
    }

    public void setOnDeviceConnectedListener(OnResultReceivedListener<Integer> onDeviceConnectedListener) {
        this.onDeviceConnectedListener = onDeviceConnectedListener;
    }
}
