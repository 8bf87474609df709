/*
 * Lets the user choose a swim pool length (25, 50, open water stored as 0, or a custom number from
 * the digit-picker screen) and a unit of meters or yards, then sends it to the device through an
 * Am4Control. The unit choice is kept in SharedPreferences under the current user's name. Pressing
 * back, or tapping the back icon, sends the swim parameters. The screen only returns a result when
 * an EventBus notification for this device reports the setting was applied. An error notification
 * or a disconnect closes it without a result. The screen registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.ellelor.mydevice.am.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AmSettingSwimPoolLengthActivity extends Activity implements View.OnClickListener {
    private String TAG = "SettingSwimPoolLength";
    private String mac;
    private ImageView ivBack;
    private TextView tvM, tvYards;
    /**
     * Name of the SharedPreferences file that holds the chosen unit for each user.
     */
    public static String SP_NAME_SWIM_POOL_LENGTH = "am_poollength";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Keys made of mac plus action. Entries are only ever added, so each pair is acted on at most
     * once per screen instance.
     */
    public Set<String> macActionSet = new HashSet<>();
    private Am4Control am4ControlThis;

    //从设置页面获取的数值
    private int swimCutoutHour = 0;
    private int swimCutoutMinute = 0;
    /**
     * Length reported by the device when the screen opened; 0 selects open water.
     */
    private int swimPoolLengthFromDevice = 0;
    /**
     * Working length in the chosen unit. It is sent to the device and returned to the caller, and
     * it starts equal to the device value, so leaving without a change resends that value.
     */
    private int swimPoolLengthFromThisAct = 0;
    /**
     * Unit word appended to the returned text, set by initUnitM or initUnitYards.
     */
    private String swimPoolLengthUnitFromThisAct = "";
    /**
     * Converts a yard length into meters before sending. For example, 25 yards gives 22.86, which
     * rounds to 23, and 50 gives 45.72, which rounds to 46.
     */
    private static final double M_YARDS_INVERSE_FACTOR = 0.914403;//码→米

    private RelativeLayout rlLength25;
    private RelativeLayout rlLength50;
    private RelativeLayout rlOpenWater;
    private RelativeLayout rlOther;
    private RelativeLayout rlSetPoolLength;
    private ImageView ivOpenWaterHook;
    private ImageView ivOtherHook;
    private ImageView iv25Hook;
    private ImageView iv50Hook;
    private TextView tvPoolLength;
    private TextView tvSetPoolLength;
    private View viewLine8;


    //0 == m，1 == yards
    private int flagSwimUnit = 0;
    private ProgressDialog waitProgress = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
        setContentView(R.layout.setting_mydevice_details_am4_pool);
        mac = getIntent().getStringExtra("mac");
        swimCutoutHour = getIntent().getIntExtra("swim_cutout_hour", 0);
        swimCutoutMinute = getIntent().getIntExtra("swim_cutout_minute", 0);
        // Missing extras default to 0, so an absent pool length shows as open water.
        swimPoolLengthFromDevice =getIntent().getIntExtra("swim_poollength_from_device", 0);
        LogUtils.e(TAG,"进入页面时，swimPoolLengthFromDevice："+swimPoolLengthFromDevice);
        swimPoolLengthFromThisAct = swimPoolLengthFromDevice;

        sharedPreferences = getSharedPreferences(SP_NAME_SWIM_POOL_LENGTH, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Registering here lets the notification handlers below receive events. onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        initViews();
        // May be null if no control exists for this mac; onKeyDownMethod then shows a toast
        // instead of sending.
        am4ControlThis = iHealthDevicesManager.getInstance().getAm4Control(mac);
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.am4_pool_back);
        tvM = (TextView) findViewById(R.id.unit_m);
        tvYards = (TextView) findViewById(R.id.unit_yard);
        iv25Hook = (ImageView) findViewById(R.id.iv_25_hook);
        iv50Hook = (ImageView) findViewById(R.id.iv_50_hook);
        ivOpenWaterHook = (ImageView) findViewById(R.id.iv_open_water_hook);
        ivOtherHook = (ImageView) findViewById(R.id.iv_other_hook);
        rlLength25 = (RelativeLayout) findViewById(R.id.length_25);
        rlLength50 = (RelativeLayout) findViewById(R.id.length_50);
        rlOpenWater = (RelativeLayout) findViewById(R.id.open_water);
        rlOther = (RelativeLayout) findViewById(R.id.other);
        tvPoolLength = (TextView) findViewById(R.id.tv_pool_length);
        rlSetPoolLength = (RelativeLayout) findViewById(R.id.set_pool_length);
        tvSetPoolLength = (TextView) findViewById(R.id.tv_set_pool_length);
        viewLine8 = findViewById(R.id.view_line8);

        ivBack.setOnClickListener(this);
        tvM.setOnClickListener(this);
        tvYards.setOnClickListener(this);
        rlLength25.setOnClickListener(this);
        rlLength50.setOnClickListener(this);
        rlOpenWater.setOnClickListener(this);
        rlOther.setOnClickListener(this);
        rlSetPoolLength.setOnClickListener(this);

        //初始化单位
        if (sharedPreferences.getInt(AppsDeviceParameters.CurrentUser_Name.replace("'","''"), 0) == 0) {
            // 0 == m
            initUnitM();
        } else {
            // 1 == yards
            initUnitYards();
        }

        // Chooses the check mark from the device value. The unit has already been restored above.
        initValues(swimPoolLengthFromDevice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.am4_pool_back:
                // The back icon sends the parameters but does not close the screen itself; closing
                // comes from onDeviceNotify.
                onKeyDownMethod();
                break;
            case R.id.length_25:
                pool25Status(); // 泳池长度为25
                // Each preset both moves the check mark and sets the working length, and it hides
                // the custom-length row.
                swimPoolLengthFromThisAct = 25;
                otherPoolLenGone();
                break;
            case R.id.length_50:
                pool50Status(); // 泳池长度为50
                swimPoolLengthFromThisAct = 50;
                otherPoolLenGone();
                break;
            case R.id.open_water:
                openWaterStatus(); // 泳池开水
                swimPoolLengthFromThisAct = 0;
                otherPoolLenGone();
                break;
            case R.id.other:
                otherStatus(); // 泳池长度其它
                // Choosing "other" sets the working length to the shown custom number, or to 20 when
                // none is shown, until the custom picker returns a value.
                String shownLength = tvPoolLength.getText().toString();
                // The emptiness test is needed because TextUtils.isDigitsOnly returns true for an
                // empty string, on which parseInt would throw.
                swimPoolLengthFromThisAct = !TextUtils.isEmpty(shownLength) && TextUtils.isDigitsOnly(shownLength) ? Integer.parseInt(shownLength) : 20;
                break;
            case R.id.set_pool_length:
                // Guards against a quick second tap opening the custom picker twice.
                if (!Method.isFastDoubleClick()) {
                    Intent intent = new Intent();
                    // The shown text is passed as-is; the picker screen splits two or three
                    // characters into digits.
                    intent.putExtra("poolLength", tvPoolLength.getText().toString());
                    intent.setClass(AmSettingSwimPoolLengthActivity.this, AmSettingSwimPoolCustomLengthActivity.class);
                    // Request code 0 is the one handled in onActivityResult.
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.unit_m://米
                initUnitM();
                break;
            case R.id.unit_yard://码
                initUnitYards();
                break;

            default:
                break;
        }
    }

    private void onKeyDownMethod(){
        if (am4ControlThis != null) {
            if (flagSwimUnit == 1) {
                // In yards the length is converted to meters and rounded half up, so 25 is sent as
                // 23. The cutout hour and minute are passed through unchanged from the intent.
                am4ControlThis.setSwimPara(true, new BigDecimal(swimPoolLengthFromThisAct * M_YARDS_INVERSE_FACTOR).setScale(0, BigDecimal.ROUND_HALF_UP).intValue(), swimCutoutHour, swimCutoutMinute, 1);
            } else {
                am4ControlThis.setSwimPara(true, swimPoolLengthFromThisAct, swimCutoutHour, swimCutoutMinute, 1);
            }
        } else {
            // Without a control nothing is sent, so no notification arrives and the screen stays
            // open.
            Toast.makeText(this, getResources().getString(R.string.bperr12), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onDeviceConnectStateChanged(DeviceConnectModel device) {
        // Events without a type or mac are ignored before any comparison.
        if (device == null || TextUtils.isEmpty(device.getDeviceType()) || TextUtils.isEmpty(device.getMac())) {
            return;
        }
        LogUtils.e(TAG, "onDeviceConnectStateChanged===>,DeviceType:" + device.getDeviceType() + ",Status:" + device.getStatus());
        if (device.getMac().equals(mac)) {
            // A status of 2 for this screen's device shows a toast and closes the screen without a
            // result.
            if (device.getStatus() == 2) {
                Toast.makeText(AmSettingSwimPoolLengthActivity.this, getResources().getString(R.string.ammeasure_notconnect), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Subscribe
    public void onDeviceNotify(DeviceNotify mNotifyData) {
        String action = mNotifyData.getAction();
        String mac = mNotifyData.getMac();
        mNotifyData.getDeviceType();
        mNotifyData.getMessage();
        String macAction = mac + action;
        // The duplicate check runs before the mac filter, so pairs from other devices are recorded
        // too.
        boolean isSuccess = macActionSet.add(macAction);
        if (!isSuccess) {
            return;
        }
        // The local mac shadows the field, hence this.mac to compare against the screen's own
        // device.
        if (mac.equals(this.mac)) {
            if (action.equals("set_swiminfo_am")) {
                LogUtils.e(TAG, "onDeviceNotify:::ACTION_SET_SWIMINFO_AM");
                Intent intent = new Intent();
                // The returned length is in the chosen unit, before conversion. A 25-yard choice
                // sends 23 to the device but returns 25 and the text "25 yards".
                intent.putExtra("swim_pool_length_from_act", swimPoolLengthFromThisAct);
                intent.putExtra("swim_pool_length_from_act_string", String.format(Locale.ENGLISH,"%d %s",swimPoolLengthFromThisAct,swimPoolLengthUnitFromThisAct));
                setResult(RESULT_OK, intent);
                finish();
            } else if (action.equals("error_am")) {
                // A failed set closes the screen without setting a result.
                Toast.makeText(AmSettingSwimPoolLengthActivity.this, getResources().getString(R.string.am_setting_set_failed), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


    //米
    private void initUnitM() {
        swimPoolLengthUnitFromThisAct = "m";
        flagSwimUnit = 0;
        // The key is the current user name with each single quote doubled, so the unit is stored
        // per user. initViews reads the same key, with a default of 0 (meters).
        editor.putInt(AppsDeviceParameters.CurrentUser_Name.replace("'","''"), flagSwimUnit);
        // commit writes synchronously, so the saved unit is in place before the next lookup.
        editor.commit();
        tvM.setBackgroundResource(R.drawable.text_view_border);
        tvM.setTextColor(Color.parseColor("#48a0dc"));
        tvYards.setBackgroundColor(Color.TRANSPARENT);
        tvYards.setTextColor(Color.parseColor("#999999"));
    }

    //码
    private void initUnitYards() {
        swimPoolLengthUnitFromThisAct = "yards";
        flagSwimUnit = 1;
        editor.putInt(AppsDeviceParameters.CurrentUser_Name.replace("'","''"), flagSwimUnit);
        // Same per-user key as initUnitM, holding 1 for yards.
        editor.commit();
        tvYards.setBackgroundResource(R.drawable.text_view_border);
        tvYards.setTextColor(Color.parseColor("#48a0dc"));
        tvM.setBackgroundColor(Color.TRANSPARENT);
        tvM.setTextColor(Color.parseColor("#999999"));
    }

    //初始化泳池长度
    private void initValues(int swimPoolLengthFromDevice){
        // Only exact matches select a preset. Since onActivityResult also calls this, a custom
        // pick of 25 or 50 shows as that preset, and anything else shows as "other".
        if (swimPoolLengthFromDevice == 25) {
            pool25Status(); // 泳池长度为25
            otherPoolLenGone();
        } else if (swimPoolLengthFromDevice == 50) {
            pool50Status(); // 泳池长度为50
            otherPoolLenGone();
        } else if (swimPoolLengthFromDevice == 0) {
            openWaterStatus(); // 泳池开水
            otherPoolLenGone();
        } else {
            otherStatus(); // 泳池长度其它
            // The number is shown so that a later tap on the custom row passes it back to the
            // picker as its starting digits.
            tvPoolLength.setText("" + swimPoolLengthFromDevice);
        }
    }


    private void pool25Status() {
        iv25Hook.setVisibility(View.VISIBLE);
        iv50Hook.setVisibility(View.GONE);
        ivOpenWaterHook.setVisibility(View.GONE);
        ivOtherHook.setVisibility(View.GONE);
    }

    private void pool50Status() {
        iv25Hook.setVisibility(View.GONE);
        iv50Hook.setVisibility(View.VISIBLE);
        ivOpenWaterHook.setVisibility(View.GONE);
        ivOtherHook.setVisibility(View.GONE);
    }

    private void openWaterStatus() {
        iv25Hook.setVisibility(View.GONE);
        iv50Hook.setVisibility(View.GONE);
        ivOpenWaterHook.setVisibility(View.VISIBLE);
        ivOtherHook.setVisibility(View.GONE);
    }

    private void otherStatus() {
        iv25Hook.setVisibility(View.GONE);
        iv50Hook.setVisibility(View.GONE);
        ivOpenWaterHook.setVisibility(View.GONE);
        ivOtherHook.setVisibility(View.VISIBLE);
        // Only this state shows the custom-length row; otherPoolLenGone hides it again.
        tvSetPoolLength.setVisibility(View.VISIBLE);
        rlSetPoolLength.setVisibility(View.VISIBLE);
        viewLine8.setVisibility(View.VISIBLE);

    }

    private void otherPoolLenGone() {
        tvSetPoolLength.setVisibility(View.GONE);
        rlSetPoolLength.setVisibility(View.GONE);
        viewLine8.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            //如果是从自定义长度跳转回来
            case 0:
                // Cancel in the picker finishes without setting a result, which gives null data
                // and leaves the current choice unchanged.
                if(data!=null){
                    if (resultCode == RESULT_OK) {
                        // The picker always puts this extra on OK, so the default of 0 is not
                        // expected here.
                        int LengthNumber = data.getIntExtra("custom_pool_length",0);
                        swimPoolLengthFromThisAct = LengthNumber;
                        initValues(swimPoolLengthFromThisAct);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 返回键
                // The back key sends the same parameters as the back icon.
                onKeyDownMethod();
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregistering stops events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
