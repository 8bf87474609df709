/*
 * Runs the first step of connecting the device. On start it checks that the location provider is
 * on and the location permission is held, then asks the controller for a fix, which comes back
 * through onLocationResult. Next stays disabled until the ready checkbox is ticked. Pressing it
 * either opens the manual Wi-Fi screen or starts a connection through the controller. Results
 * arrive as messages on the handler given to the controller: they lead to a retry dialog, a
 * delayed reconnect, or the Wi-Fi choice screen. The incoming Wi-Fi name, 5G flag, network id and
 * reset flag are forwarded with the coordinates to whichever screen comes next.
 */
package com.ellelor.device.guide.bp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.device.guide.bp.callback.BPM1ReadyListener;
import com.ellelor.device.guide.bp.controller.BPM1ReadyController;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.utils.DialogUtil;
import com.ellelor.widget_view.MyProgressBar;

import prireVel.V2.R;

public class DeviceGuide_BPM1_1_Ready extends BaseActivity implements View.OnClickListener, BPM1ReadyListener {

    private static final String TAG = DeviceGuide_BPM1_1_Ready.class.getSimpleName();
    private ImageView back_Img;

    private RelativeLayout next_rl;
    private TextView next_tv;

    private TextView title_tv;
    private TextView txt_tv;
    private TextView ready_tips;
    private CheckBox ready_checkbox;
    private MyProgressBar myProgressBar;

    private BPM1ReadyController bpm1ReadyController;
    private static final int REQUEST_WIFI_CODE = 101;
    private boolean isOpenGPSActivity = false;
    private DialogUtil dialogUtil;

    /**
     * Starts at 200, outside the valid latitude range, and stays there until onLocationResult
     * stores a real fix.
     */
    private double latitude = 200;
    private double longitude = 200;


    private boolean isResetWifi = false;
    private String current_wifiname = "";
    private boolean isCurrentWifi5G = false;
    /**
     * Read from the intent in onCreate, where it falls back to -1 when the extra is absent.
     */
    private int networkId;

    /**
     * 20 * 1000 = 20000 ms, passed as the second argument to every connectDevice call here.
     */
    private static final long CONNECT_DEVICE_DELAY = 20 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ExitApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_guide_bpm1_1);

        // The controller gets the handler and this listener before check() runs, so location and
        // connection results have somewhere to go.
        bpm1ReadyController = new BPM1ReadyController(this);
        bpm1ReadyController.setHandler(handler);
        bpm1ReadyController.setBpm1ReadyListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is missing, which replaces the ""
            // default.
            current_wifiname = intent.getStringExtra("current_wifiname");
            isCurrentWifi5G = intent.getBooleanExtra("isCurrentWifi5G", false);
            networkId = intent.getIntExtra("networkId", -1);
            isResetWifi = intent.getBooleanExtra("isResetWifi", false);
        }

        title_tv = (TextView) findViewById(R.id.device_guide_bpm1_1_title);
        title_tv.setTypeface(AppsDeviceParameters.typeFace);
        title_tv.setText(getResources().getString(R.string.device_guide_bpm1_1_title));

        txt_tv = (TextView) findViewById(R.id.device_guide_bpm1_1_title2);
        txt_tv.setTypeface(AppsDeviceParameters.typeFace_light);
        txt_tv.setText(getResources().getString(R.string.bpm1_press_user2_button));

        back_Img = (ImageView) findViewById(R.id.device_guide_bpm1_1_back);
        back_Img.setOnClickListener(this);

        next_rl = (RelativeLayout) findViewById(R.id.device_guide_bpm1_1_button_rel);
        next_rl.setEnabled(false);
        next_rl.setOnClickListener(this);

        next_tv = (TextView) findViewById(R.id.device_guide_bpm1_1_button);
        next_tv.setText(getResources().getString(R.string.user_register1_next));
        myProgressBar = (MyProgressBar) findViewById(R.id.myProgressBar);

        ready_checkbox = (CheckBox) findViewById(R.id.device_guide_bpm1_1_checkbox);

        ready_tips = (TextView) findViewById(R.id.device_guide_bpm1_1_title3);
        ready_tips.setTypeface(AppsDeviceParameters.typeFace_light);
        ready_tips.setText(getResources().getString(R.string.ready_to_connect));

        // Only a 480x800 screen gets these fixed margins on the instruction text; every other size
        // keeps the layout values.
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) txt_tv.getLayoutParams();
            layoutParams.setMargins(35, 65, 35, 0);
            txt_tv.setLayoutParams(layoutParams);
        }

        // The checkbox alone gates Next: checked enables it with the blue text and active
        // background, unchecked reverses all three.
        ready_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    next_tv.setTextColor(Color.parseColor("#4DA1DA"));
                    next_rl.setEnabled(true);
                    next_rl.setBackgroundResource(R.drawable.shape_rect1);
                } else {
                    next_tv.setTextColor(Color.parseColor("#BCBCBC"));
                    next_rl.setEnabled(false);
                    next_rl.setBackgroundResource(R.drawable.shape_rect2);
                }

            }
        });
        check();
        isConnectBPM1 = false;
    }

    /**
     * If location is off, the dialog either opens location settings, with onRestart re-running
     * this check on return, or finishes the screen. Otherwise it moves on to the permission check.
     */
    private void check() {
        if (!bpm1ReadyController.isProviderEnabled()) {
            new AlertDialog.Builder(DeviceGuide_BPM1_1_Ready.this).setMessage(getResources().getString(R.string.open_gps_message))
                .setPositiveButton(getResources().getString(R.string.open_gps_message_settings), (dialog, which) -> {
                    isOpenGPSActivity = true;
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }).setNegativeButton(getResources().getString(R.string.open_gps_message_cancle), (dialog, which) -> {
                    finish();
                }).show();
        } else {
            checkLoaction();
        }

    }

    @Override
    public void onLocationResult(double lat, double log, int error_code) {
        latitude = lat;
        longitude = log;
        this.error_code = error_code;
        Log.i(TAG, "lat: " + lat + "loc: " + log);
    }

    private int error_code = 0;
    /**
     * True between onResume and onStop. The handler shows nothing while it is false.
     */
    private boolean isActivitied = true;


    @Override
    public void showDialog() {
        if (!isFinishing()) {
            dialogUtil = new DialogUtil();
            dialogUtil.showLoadingDialog(this);
        }
    }

    @Override
    public void closeDialog() {
        if (!isFinishing()) {
            dialogUtil.closeLoadingDialog();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_guide_bpm1_1_back:
                finish();
                break;
            case R.id.device_guide_bpm1_1_button_rel:
                // Next only reacts once the checkbox has enabled it.
                checkLoactionForWifi();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        isActivitied = true;
        // Set only when the user chose Yes in the settings dialog of connnectWifi. It is cleared
        // here so the connect runs once per return from Wi-Fi settings.
        if (isConnectBPM1) {
            isConnectBPM1 = false;
            bpm1ReadyController.connectDevice("iHealth-BPM1", CONNECT_DEVICE_DELAY);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivitied = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-checks location only when returning from the location settings opened by check().
        if (isOpenGPSActivity) {
            isOpenGPSActivity = false;
            check();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
        // Releases the controller's device connection when the screen is destroyed.
        bpm1ReadyController.disconnect();


    }

    private void checkLoaction() {
        if (!isLocationPermissionAvailable()) {
            requestLocationPermission();
        } else {
            bpm1ReadyController.location();
        }
    }

    /**
     * Without an enabled location provider, or with it but without permission, the user goes to
     * the manual Wi-Fi screen with the same extras. Only with both does the automatic connect
     * start.
     */
    private void checkLoactionForWifi() {
        if (!bpm1ReadyController.isProviderEnabled()) {
            Intent intent = new Intent(DeviceGuide_BPM1_1_Ready.this, DeviceGuide_BPM1_2_ManualSetWifi.class);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            intent.putExtra("current_wifiname", current_wifiname);
            intent.putExtra("isCurrentWifi5G", isCurrentWifi5G);
            intent.putExtra("networkId", networkId);
            intent.putExtra("isResetWifi", isResetWifi);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else {
            if (isLocationPermissionAvailable()) {
                connnectWifi();
                return;
            }
            Intent intent = new Intent(DeviceGuide_BPM1_1_Ready.this, DeviceGuide_BPM1_2_ManualSetWifi.class);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            intent.putExtra("current_wifiname", current_wifiname);
            intent.putExtra("isCurrentWifi5G", isCurrentWifi5G);
            intent.putExtra("networkId", networkId);
            intent.putExtra("isResetWifi", isResetWifi);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

    /**
     * Set when the user is sent to the system Wi-Fi settings; onResume reads it and clears it.
     */
    private boolean isConnectBPM1 = false;

    private void connnectWifi() {

        // Shows the progress bar and disables Next before either path, so a second press cannot
        // start another attempt.
        myProgressBar.setVisibility(View.VISIBLE);
        next_rl.setEnabled(false);
        // From Android 10 on, the user joins the device's Wi-Fi in the system settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DeviceGuide_BPM1_Dialog dialog1 = new DeviceGuide_BPM1_Dialog(DeviceGuide_BPM1_1_Ready.this);
            dialog1.setTitle("Go to System Settings and connect the target WIFI");
            dialog1.setNegativeButton("No", view -> {
                myProgressBar.setVisibility(View.INVISIBLE);
                // Cancelling restores Next to whatever the checkbox currently allows.
                next_rl.setEnabled(ready_checkbox.isChecked());
                dialog1.dismiss();
            });
            dialog1.setPositiveButton("Yes", view -> {
                isConnectBPM1 = true;
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                dialog1.dismiss();
            });
            dialog1.show();

        } else {
            bpm1ReadyController.connectDevice("iHealth-BPM1", CONNECT_DEVICE_DELAY);
        }
    }

    private static final int REQUEST_PERMISSION_LOCTION = 126;
    private static final int TIMEOUT = 1000 * 5;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_LOCTION:
                // Location is requested only if the first result is a grant. A denial or an empty
                // result leaves the coordinates at their defaults.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    bpm1ReadyController.location();
                }
                break;
            case REQUEST_WIFI_CODE:
                // Starts the connect whatever the grant result is.
                bpm1ReadyController.connectDevice("iHealth-BPM1", CONNECT_DEVICE_DELAY);
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * This handler is handed to the controller in onCreate, and the retry button also posts to it.
     * msg.what picks one of three actions.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // obj must be a Boolean, since it is unboxed here. It only chooses which
                    // failure code is appended to the message.
                    boolean isNotfound = (Boolean) msg.obj;
                    // arg1 == 1 on a visible screen continues with getIDPS. Any other case shows
                    // the failure dialog, but only while visible. A message arriving after onStop
                    // therefore does nothing in either branch.
                    if (msg.arg1 == 1 && isActivitied) {
                        bpm1ReadyController.getIDPS();
                    } else {
                        if (!isFinishing() && isActivitied) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(DeviceGuide_BPM1_1_Ready.this);
                            builder.setCancelable(false);
                            String msss = getResources().getString(R.string.ready_to_connect_failure);
                            if (isNotfound) {
                                builder.setMessage(msss + "(2006)");
                            } else {
                                builder.setMessage(msss + "(2005)");
                            }
                            builder.setNegativeButton(R.string.open_gps_message_cancle, (dailog, which) -> {
                                // Cancel unticks the checkbox, which also disables Next through
                                // its listener, and hides the progress bar.
                                ready_checkbox.setChecked(false);
                                myProgressBar.setVisibility(View.INVISIBLE);
                                next_rl.setBackgroundResource(R.drawable.shape_rect2);
                                dailog.dismiss();
                            });
                            builder.setPositiveButton(R.string.retry, (dialog, which) -> {
                                handler.sendEmptyMessage(2);
                                dialog.dismiss();
                            });
                            builder.show();
                        }
                    }

                    break;

                case 2:
                    // Retry shows progress again and reconnects after 2000 ms. The 20000 ms value
                    // is passed to connectDevice as before.
                    myProgressBar.setVisibility(View.VISIBLE);
                    next_rl.setEnabled(false);
                    handler.postDelayed(() -> {
                        bpm1ReadyController.connectDevice("iHealth-BPM1", CONNECT_DEVICE_DELAY);
                    }, 2000);
                    break;

                case 3:
                    // Clears the busy state before opening the Wi-Fi choice screen with
                    // isAutoConnect true, so Next works if the user comes back.
                    myProgressBar.setVisibility(View.INVISIBLE);
                    next_rl.setEnabled(true);
                    Intent intent = new Intent(DeviceGuide_BPM1_1_Ready.this, DeviceGuide_BPM1_3_ChooseWifi.class);
                    intent.putExtra("isAutoConnect", true);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("current_wifiname", current_wifiname);
                    intent.putExtra("isCurrentWifi5G", isCurrentWifi5G);
                    intent.putExtra("networkId", networkId);
                    intent.putExtra("isResetWifi", isResetWifi);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    break;
            }
        }

    };

}
