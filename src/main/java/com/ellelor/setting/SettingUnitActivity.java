/*
 * Lets the current user pick display units for blood pressure, weight, length, height and
 * temperature, and keeps every choice in one TBUnit record. getUserUnit loads that record from the
 * user database. initUnitFromDataBase then marks the stored choices and wires the choosers. Each
 * choice writes the unit and a timestamp in seconds into the shared tb_unit. SyncUnitRunnable
 * stores the record locally and sends it to the cloud on a pooled thread. It runs after each
 * weight, length, height or temperature choice and whenever the screen is left, so a blood
 * pressure choice is only sent on leaving.
 */
package com.ellelor.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.cloud.tools.CommCloudUserV5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUnit;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.hs.controller.main.Hs2sMainController;
import com.ellelor.main.hs.controller.main.HsMainController;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.ThreadManager;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;
import com.ellelor.widget_view.UnitChooseView;

import prireVel.V2.R;

import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class SettingUnitActivity extends Activity {

    private static String TAG = SettingUnitActivity.class.getSimpleName();

    private ImageView mBack;
    private TextView tvUnitTitleBp;
    /**
     * Starts as the unit object of the current user bean, and getUserUnit swaps it for the stored
     * row when one exists. The listeners and SyncUnitRunnable act on whichever object it holds at
     * the time they run.
     */
    TBUnit tb_unit = AppsDeviceParameters.currentUserBean.getCurrentUserUnit();

    private UnitChooseView bpUniteChooseView, hsUniteChooseView, lengthUniteChooseView,
            heightUniteChooseView, tempUniteChooseView;

    /**
     * Each label and the tag at the same index belong together, and the tag is the value kept in
     * TBUnit. Height lists feet first but gives it tag 1, so picking cm stores 0.
     */
    private String[] bp_res = {"mmHg", "kPa"};
    private int[] bp_tag = {0, 1};
    private String[] hs_res = {"Kg", "lb(s)", "st"};
    private int[] hs_tag = {0, 1, 2};
    private String[] length_res = {"Km", "miles"};
    private int[] length_tag = {0, 1};
    private String[] height_res = {"feet", "cm"};
    private int[] height_tag = {1, 0};
    private String[] temp_res = {"\u2103", "\u2109"};
    private int[] temp_tag = {0, 1};
    /**
     * Stored unit codes used to preselect the choosers; they stay 0 when no stored row is found.
     */
    private int bpUnit, hsUnit, lengthUnit, heightUnit, tempUnit;

    CommCloudUserV5 mCommCloudUserV5;

    /**
     * Returns true without calling super, which consumes every key, so only the back key has any
     * effect.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 通知刷新趋势图
            AppsDeviceParameters.shouldRefreshAmTrends = true;
            // Saving and syncing run off the UI thread, so finish does not wait for them; the
            // runnable reads tb_unit after this activity has closed.
            ThreadManager.getCachedThreadPool().execute(SyncUnitRunnable);
            finish();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_unit_act);

        // Order matters: initUI binds the chooser views and getUserUnit fills the unit fields, and
        // initUnitFromDataBase reads both.
        initUI();
        getUserUnit();
        initUnitFromDataBase();

        // Created last, but SyncUnitRunnable only runs from later user actions, by which point
        // this field is set.
        mCommCloudUserV5 = new CommCloudUserV5(this);
    }

    public void initUI() {
        tvUnitTitleBp = findViewById(R.id.setting_unit_bp_tv);
        bpUniteChooseView = findViewById(R.id.bpUniteChooseView);
        hsUniteChooseView = findViewById(R.id.hsUniteChooseView);
        lengthUniteChooseView = findViewById(R.id.lengthUniteChooseView);
        heightUniteChooseView = findViewById(R.id.heightUniteChooseView);
        tempUniteChooseView = findViewById(R.id.tempUniteChooseView);

        bpUniteChooseView.setResource(bp_res, bp_tag);
        hsUniteChooseView.setResource(hs_res, hs_tag);
        lengthUniteChooseView.setResource(length_res, length_tag);
        heightUniteChooseView.setResource(height_res, height_tag);
        tempUniteChooseView.setResource(temp_res, temp_tag);

        CustomToolBar customToolBar = findViewById(R.id.custom_toolbar);
        customToolBar.setNavigationIcon(R.drawable.back);
        customToolBar.setTitle(UIUtils.getString(R.string.setting_unit));
        customToolBar.setNavigationOnClickListener(v -> {
            ThreadManager.getCachedThreadPool().execute(SyncUnitRunnable);
            finish();
        });

        String data = getResources().getString(R.string.setting_unit_bp);
        // Shrinks the blood pressure heading to 16sp when its localized string has 30 or more
        // characters, so long translations fit.
        if (data.length() >= 30) {
            tvUnitTitleBp.setTextSize(16);
        }
    }

    public void initUnitFromDataBase() {
        // update ui
        bpUniteChooseView.makeSelected(bpUnit);
        hsUniteChooseView.makeSelected(hsUnit);
        lengthUniteChooseView.makeSelected(lengthUnit);
        heightUniteChooseView.makeSelected(heightUnit);
        tempUniteChooseView.makeSelected(tempUnit);

        // Each listener re-marks the picked tag itself, then stamps tb_unit with the tag and the
        // time in whole seconds, e.g. 12345678 ms becomes 12345. The blood pressure choice is not
        // synced here; it waits for the sync that runs on leaving.
        bpUniteChooseView.setOnChooseListener((tag) -> {
            bpUniteChooseView.makeSelected(tag);
            long nowtime = System.currentTimeMillis() / 1000;
            tb_unit.setBpUnit(tag);
            tb_unit.setBpUnitTS(nowtime);
        });
        hsUniteChooseView.setOnChooseListener((tag) -> {
            hsUniteChooseView.makeSelected(tag);
            long nowtime = System.currentTimeMillis() / 1000;
            tb_unit.setWeightUnit(tag);
            tb_unit.setWeightUnitTS(nowtime);
            ThreadManager.getCachedThreadPool().execute(SyncUnitRunnable);

            // push the weight unit to a connected HS2S scale
            Hs2sMainController deviceMainController = (Hs2sMainController) HsMainController.getInstance(this).getDeviceMainController("HS2S");
            // A null MAC means no HS2S scale is current, so the unit is pushed to the scale only
            // when one is.
            if (deviceMainController.getCurrentMac() != null) {
                deviceMainController.setUnit(tag);
            }

        });
        lengthUniteChooseView.setOnChooseListener((tag) -> {
            lengthUniteChooseView.makeSelected(tag);
            long nowtime = System.currentTimeMillis() / 1000;

            tb_unit.setLengthUnit(tag);
            tb_unit.setLengthUnitTS(nowtime);
            ThreadManager.getCachedThreadPool().execute(SyncUnitRunnable);

        });
        heightUniteChooseView.setOnChooseListener((tag) -> {
            heightUniteChooseView.makeSelected(tag);
            long nowtime = System.currentTimeMillis() / 1000;
            tb_unit.setHeightUnit(tag);
            tb_unit.setHeightUnitTS(nowtime);
            ThreadManager.getCachedThreadPool().execute(SyncUnitRunnable);

        });
        tempUniteChooseView.setOnChooseListener((tag) -> {
            tempUniteChooseView.makeSelected(tag);
            long nowtime = System.currentTimeMillis() / 1000;
            tb_unit.setTempUnit(tag);
            tb_unit.setTempUnitTS(nowtime);
            ThreadManager.getCachedThreadPool().execute(SyncUnitRunnable);

        });

    }

    private void getUserUnit() {
        // Takes the first row returned for the current user name. With no usable list, the object
        // from the user bean is reset through setUnitNetDefult and the unit fields keep 0.
        List<TBUnit> tb_units = UserDataUtils.getDefault().getUnitInfos(AppsDeviceParameters.CurrentUser_Name);
        if (ListUtils.isAvailableList(tb_units)) {
            tb_unit = tb_units.get(0);
            bpUnit = tb_unit.getBpUnit();
            hsUnit = tb_unit.getWeightUnit();
            lengthUnit = tb_unit.getLengthUnit();
            heightUnit = tb_unit.getHeightUnit();
            tempUnit = tb_unit.getTempUnit();
        } else
            tb_unit.setUnitNetDefult();
    }

    /**
     * Writes tb_unit through UserDataUtils, saves the record itself, then posts it to the cloud
     * with the user's stored access token. Timeouts and any other exception are only printed, so a
     * failed upload leaves the local copy saved and is not retried here.
     */
    Runnable SyncUnitRunnable = new Runnable() {
        @Override
        public void run() {
            UserDataUtils.getDefault().unitCreateOrUpdate(AppsDeviceParameters.CurrentUser_Name, tb_unit);
            tb_unit.save();
            try {
                mCommCloudUserV5.sync_unit(AppsDeviceParameters.CurrentUser_Name,
                        SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name),
                        tb_unit);
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
}
