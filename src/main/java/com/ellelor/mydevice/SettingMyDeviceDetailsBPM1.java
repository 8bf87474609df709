package com.ellelor.mydevice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ellelor.baseclass.Constants;
import com.ellelor.cloud.dao.BPM1.DeviceConfigModel;
import com.ellelor.cloud.dao.BPM1.DeviceWithUserModel;
import com.ellelor.cloud.dao.BPM1.NetdeviceModel;
import com.ellelor.cloud.dao.BPM1.SystemSetModel;
import com.ellelor.cloud.tools.CommCloudBPM1V5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.manager.DeviceManager;
import com.ellelor.communication.manager.DeviceMangerFactory;
import com.ellelor.communication.manager.UsbDeviceManager;
import com.ellelor.communication.manager.UserDeviceDBTools;
import com.ellelor.db.DataBaseTools;
import com.ellelor.device.guide.DeviceGuide_BPM1_1;
import com.ellelor.device.guide.DeviceGuide_BPM1_6;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AdaptationUtils;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.Method;
import com.ellelor.utils.NetStatus;
import com.ellelor.utils.PublicMethod;
import com.ellelor.widget_view.DeviceBatteryView;

import prireVel.V2.R;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * This class is responsible for displaying the configuration interface of
 * the BPM1 device's details, setting the interface for the activity, and
 * handling user interactions. The class extends Activity and implements
 * OnClickListener to handle click events.
 */
public class SettingMyDeviceDetailsBPM1 extends Activity implements View.OnClickListener {
    /**
     * Screen flow: BPM1DeviceConfig loads the cloud settings first; only if that succeeds are the
     * toggle listeners attached and DeviceUser started. Every later change re-uploads the whole
     * systemSetModel through BPM1SetConfig.
     */
    private static String TAG = "SettingMyDeviceDetailsBP"; // Logging tag
    private ImageView iv_back; // Back button
    private TextView tv_title; // Title TextView
    private TextView tv_delete; // Delete button
    private String type; // Type of device
    private String mac; // MAC address of the device
    private String type_real; // Real type of device
    private String mac_real; // Real MAC address of the device
    private String hversion; // Hardware version of the device
    private String fversion; // Firmware version of the device
    private String manufacture; // Manufacturer of the device
    private String modeNumber; // Model number of the device
    private String protocolString; // Protocol string for the device

    private TextView tv_productId, tv_hardVersion, tv_firmVersion, tvProductTxt; // UI components
    private View view4, view5, view7; // Dividing lines

    private DeviceBatteryView device_battery_view; // Battery view for the device
    private RelativeLayout rl_speech, rl_language, rl_user, rl_wifi, rl_device, rl_battery; // UI layouts

    private DialogUtil dialogUtil; // Utility for showing dialogs
    private SystemSetModel systemSetModel; // Model for system settings

    private ToggleButton speech_TogBtn, hour_TogBtn; // Toggle buttons for settings
    private TextView tv_language, tv_user; // TextViews for language and user
    private String language; // Current language setting

    private String current_wifiname = ""; // Current WiFi name
    private boolean isCurrentWifi5G = false; // Flag for 5G WiFi
    private WifiManager wifiManager; // WiFi manager instance
    private DeviceMangerFactory mDeviceMangerFactory; // Factory for device management
    private UsbDeviceManager mUsbDeviceManager; // Manager for USB devices
    private DeviceManager mDeviceManager; // Manager for device operations
    private Map<String, DeviceManager.DeviceInfo> deviceMap; // Map of connected devices
    private Context mContext; // Application context

    private int tempUnit; // Temperature unit setting
    private int bpUnit; // Blood pressure unit setting

    // Location and timestamp values
    private String timeformat = "24"; // Timestamp format
    /**
     * 200.0 lies outside every valid latitude (±90) and longitude (±180), so it means "no fix
     * yet". BPM1DeviceConfig overwrites it with the cloud value only while it still equals 200,
     * and the location listener overwrites it with any fix it gets.
     */
    private double latitude = 200.0; // Latitude coordinate
    private double longitude = 200.0; // Longitude coordinate

    private boolean isFirst = true; // Flag for first run
    /**
     * One-shot suppression flag. While it is false, the next speech_TogBtn change is swallowed: no
     * volume is set, nothing is uploaded, and the flag goes back to true. Set it to false right
     * before a setChecked call that must not upload.
     */
    private boolean canControlToggle = true; // Flag to control toggle switches
    /**
     * Set only when the user leaves the speech dialog for the language screen. onActivityResult
     * then switches speech on if an en/fr language came back, and always clears the flag.
     */
    private boolean isWantToOpenSpeech = false; // Flag for opening speech settings
    /**
     * True only when the stored user nation is "US" or "CA". Only then is the speech row shown and
     * a speech toggle can raise the volume.
     */
    private boolean isUSorCA = false; // Flag for US or Canada settings

    /**
     * Volume sent when speech is switched on. VOLUME_NONE is sent when it is switched off.
     */
    private static final int VOLUME_DEFAULT = 50; // Default volume level
    private static final int VOLUME_NONE = 0; // No volume

    /**
     * Request codes that tell onActivityResult which child screen returned. The two must stay
     * distinct.
     */
    private static final int LANGUAGE_CODE = 1001; // Code for language settings
    private UserDeviceDBTools userDevice = null; // Database tool for user devices
    private static final int USERPOSITION_CODE = 1002; // Code for user position settings
    /**
     * 0 means the cloud did not list the current user as UserID1 or UserID2. Delete then only
     * unbinds locally. 1 or 2 makes delete unbind in the cloud first.
     */
    private int bpm1_position = 0; // Position for BPM1 device
    private int volume = 0; // Current volume level
    private String language_name; // Language name
    private String user_nation; // User nationality
    private CommCloudBPM1V5 commCloudBPM1V5; // Cloud communication service
    private DeviceConfigModel deviceConfigModel; // Configuration model for the device
    private TextView tv_battery_percent; // TextView for battery percentage

    /**
     * Set in onCreate and cleared in onDestroy, so it is null while no screen is alive.
     */
    public static SettingMyDeviceDetailsBPM1 instance; // Static instance of the activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title bar
        setContentView(R.layout.setting_mydevice_details_bpm1); // Set layout

        mContext = this; // Set context
        instance = this; // Set instance

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE); // Initialize WiFi manager
        mDeviceMangerFactory = DeviceMangerFactory.getInstance(); // Get device manager factory instance
        if (mDeviceMangerFactory != null) {
            mDeviceManager = mDeviceMangerFactory.getDeviceManager(); // Initialize device manager
            if (mDeviceManager != null) {
                // deviceMap stays null when the manager reports no map.
                if (mDeviceManager.getConnectedDeviceMap() != null) {
                    deviceMap = mDeviceManager.getConnectedDeviceMap(); // Get connected device map
                    LogUtils.i(TAG, "取到deviceMap"); // Log successful retrieval
                } else {
                    LogUtils.e(TAG, "未取到deviceMap"); // Log failure to retrieve
                }
            }
        }

        Intent intent = getIntent(); // Get the intent that started the activity
        if (intent != null) {
            Bundle bundle = intent.getExtras(); // Retrieve extras from the intent
            if (bundle != null) {
                // Extract device information from the bundle
                type = bundle.getString("type"); // Device type
                type_real = bundle.getString("type_real"); // Real device type
                mac = bundle.getString("mac"); // MAC address
                mac_real = bundle.getString("mac_real"); // Real MAC address
                hversion = bundle.getString("hversion"); // Hardware version
                fversion = bundle.getString("fversion"); // Firmware version
                manufacture = bundle.getString("manufacture"); // Manufacturer
                modeNumber = bundle.getString("modeNumber"); // Model number
                protocolString = bundle.getString("protocolString"); // Protocol string
            }
        }

        // Log device information
        LogUtils.i(TAG, "type:" + type);
        LogUtils.i(TAG, "type_real:" + type_real);
        LogUtils.i(TAG, "mac:" + mac);
        LogUtils.i(TAG, "mac_real:" + mac_real);
        LogUtils.i(TAG, "hversion:" + hversion);
        LogUtils.i(TAG, "fversion:" + fversion);
        LogUtils.i(TAG, "manufacture:" + manufacture);
        LogUtils.i(TAG, "modeNumber:" + modeNumber);
        LogUtils.i(TAG, "protocolString:" + protocolString);

        // Initialize UI components
        iv_back = (ImageView) findViewById(R.id.setting_details_back);
        iv_back.setOnClickListener(this); // Set click listener for back button
        tv_title = (TextView) findViewById(R.id.details_title); // Title TextView
        rl_battery = (RelativeLayout) findViewById(R.id.rl_battery);
        tvProductTxt = (TextView) findViewById(R.id.detail_productId_txt);

        // If the text length exceeds a certain limit, adjust the text size
        if (this.getResources().getString(R.string.setting_mydevice_product_id).length() >= 16) {
            tvProductTxt.setTextSize(10f); // Adjust text size
        }

        tv_productId = (TextView) findViewById(R.id.detail_productId); // Product ID TextView
        tv_hardVersion = (TextView) findViewById(R.id.detail_hardware); // Hardware version TextView
        tv_firmVersion = (TextView) findViewById(R.id.detail_firmware); // Firmware version TextView
        view4 = findViewById(R.id.view_line4); // Divider line
        view5 = findViewById(R.id.view_line5); // Divider line
        view7 = findViewById(R.id.view_line7); // Divider line
        tv_delete = (TextView) findViewById(R.id.tv_delete); // Delete button
        speech_TogBtn = (ToggleButton) findViewById(R.id.speech_TogBtn); // Speech toggle button
        hour_TogBtn = (ToggleButton) findViewById(R.id.hour_TogBtn); // Hour toggle button
        tv_language = (TextView) findViewById(R.id.detail_language_txt); // Language TextView
        tv_user = (TextView) findViewById(R.id.detail_user_txt); // User TextView
        rl_speech = (RelativeLayout) findViewById(R.id.bp_speech_switch); // Speech switch layout
        rl_language = (RelativeLayout) findViewById(R.id.bp_language); // Language settings layout
        rl_language.setOnClickListener(this); // Set click listener for language settings
        rl_user = (RelativeLayout) findViewById(R.id.bp_user); // User settings layout
        rl_user.setOnClickListener(this); // Set click listener for user settings
        rl_device = (RelativeLayout) findViewById(R.id.bp_device); // Device settings layout
        rl_device.setOnClickListener(this); // Set click listener for device settings
        rl_wifi = (RelativeLayout) findViewById(R.id.bp_wifi); // WiFi settings layout
        rl_wifi.setOnClickListener(this); // Set click listener for WiFi settings

        tv_delete.setClickable(true); // Make delete button clickable
        tv_delete.setOnClickListener(this); // Set click listener for delete button
        tv_battery_percent = (TextView) findViewById(R.id.detail_battery_percent); // Battery percentage TextView

        // Set the title based on the device language
        if (AdaptationUtils.equal2L(Constants.LANGUAGE_PORTUGUESE) 
            || AdaptationUtils.equal2L(Constants.LANGUAGE_SPANISH) 
            || AdaptationUtils.equal2L(Constants.LANGUAGE_GREEK)) {
            tv_title.setText(this.getResources().getString(R.string.setting_mydevice_details) + " Clear");
        } else {
            if (AdaptationUtils.equal2L("nl")) {
                tv_title.setText("Clear-" + this.getResources().getString(R.string.setting_mydevice_details));
            } else {
                tv_title.setText("Clear " + this.getResources().getString(R.string.setting_mydevice_details));
            }
        }

        // Set the product ID text based on the MAC address length
        if (mac.length() < 12) {
            tv_productId.setText("Clear " + mac);
        } else {
            tv_productId.setText("Clear " + mac.substring(6, 12));
        }

        // Set the hardware version text
        if (hversion.equals("null")) {
            tv_hardVersion.setText(""); // Version reported as "null"
        } else {
            tv_hardVersion.setText(hversion); // Set hardware version
        }

        // Set the firmware version text
        if (fversion.equals("null")) {
            tv_firmVersion.setText(""); // Version reported as "null"
        } else {
            tv_firmVersion.setText(fversion); // Set firmware version
        }

        device_battery_view = (DeviceBatteryView) findViewById(R.id.device_battery_view); // Battery view for device

        // init must run before forgetDevice is used in delete, unbind or the 240 result handling.
        userDevice = UserDeviceDBTools.getInstance(); // Initialize user device database tools
        userDevice.init(this); // Initialize the database tools with context

        // WiFi information retrieval
        WifiInfo wifiInfo = wifiManager.getConnectionInfo(); // Get current WiFi info
        if (wifiInfo != null) {
            // Android may return the SSID wrapped in double quotes. They are stripped so the Wi-Fi
            // guide gets the bare name.
            current_wifiname = wifiInfo.getSSID().replace("\"", ""); // Get current WiFi name
            String frequency = wifiInfo.getBSSID(); // Get BSSID
            // The BSSID is handed to NetStatus, which decides whether the current network is 5
            // GHz. The Wi-Fi guide receives that flag.
            isCurrentWifi5G = NetStatus.isCurrentWifi5G(wifiManager, frequency); // Check if current WiFi is 5G
        }

        // Initialize location client
        mLocationClient = new LocationClient(getApplicationContext());
        initLocation(); // Initialize location settings
        commCloudBPM1V5 = new CommCloudBPM1V5(this); // Initialize cloud communication instance
        location(); // Start location updates
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queueing behind them. Its onPreExecute also creates dialogUtil, which the other tasks
        // use later.
        new BPM1DeviceConfig().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // Execute device configuration task
        MyLog.e("BPM1", "进入BPM1设备详情页面"); // Log entering BPM1 details page
    }

    /**
     * Start the location client and register the location listener.
     */
    private void location() {
        // The listener is registered only here in onCreate. onStop removes it and stops the
        // client, so after returning from a child screen the coordinates keep their last value.
        mLocationClient.registerLocationListener(mListener); // Register listener
        mLocationClient.start(); // Start the location client
    }

    /**
     * Initialize location options.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // High accuracy mode
        // Coordinates come back in Baidu's bd09ll system. They are sent to the device as they are.
        option.setCoorType("bd09ll"); // Set coordinate type
        int span = 0; // Set update interval
        option.setScanSpan(span); // Set scan span
        option.setIsNeedAddress(true); // Include address in location
        option.setOpenGps(true); // Open GPS
        option.setLocationNotify(true); // Notify location updates
        option.setIsNeedLocationDescribe(true); // Include location description
        option.setIsNeedLocationPoiList(true); // Include POI list
        option.setIgnoreKillProcess(false); // Do not ignore process termination
        option.SetIgnoreCacheException(false); // Do not ignore cache exceptions
        option.setEnableSimulateGps(false); // Disable GPS simulation
        mLocationClient.setLocOption(option); // Set location options
    }

    /**
     * Retrieve user unit settings from the database.
     */
    private void getUserUnit() {
        // Reads the current user's units into bpUnit and tempUnit. With no matching row, both keep
        // their previous values, starting at 0.
        Cursor cursor = null;
        DataBaseTools dbtools = new DataBaseTools(this); // Initialize database tools
        String where = "UserName" + "== '" 
            + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"; // Construct where clause
        cursor = dbtools.selectData("TB_Unit", null, where); // Query the units
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                bpUnit = cursor.getInt(cursor.getColumnIndex("BPUnit")); // Get blood pressure unit
                tempUnit = cursor.getInt(cursor.getColumnIndex("TempUnit")); // Get temperature unit
            }
            if (cursor != null) cursor.close(); // Close cursor
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete: // Delete button clicked
                // Position 0 means the cloud does not list this user on the device, so only local
                // records are removed. No network is needed and no cloud call is made.
                if (bpm1_position == 0) {
                    String userName = AppsDeviceParameters.CurrentUser_Name.replace("'", "''"); // Get current user
                    // Local records are keyed by mac_real and type_real. Cloud calls use mac and
                    // type.
                    userDevice.forgetDevice(userName, mac_real, type_real); // Forget the device
                    deleteData(); // Delete user data
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle(getResources().getString(R.string.hs5_delete_users_success)); // Success message
                    builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish(); // Close activity
                        }
                    });
                    builder.create().show(); // Show dialog
                } else {
                    if (NetStatus.NetWorkIsAble()) {
                        // The local forget and deleteData run in UnBindUser only after the cloud
                        // reports 100.
                        new UnBindUser().execute(); // Unbind user in the cloud
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setMessage(R.string.bpm1_network_disabled); // Network disabled message
                        // A null listener just dismisses the dialog. The device stays bound.
                        builder.setNegativeButton(getResources().getString(R.string.set_user_warning_cancle), null);
                        builder.show(); // Show dialog
                    }
                }
                break;

            case R.id.setting_details_back: // Back button clicked
                finish(); // Close activity
                break;

            case R.id.bp_language: // Language settings clicked
                Intent intent_language = new Intent(this, BPM1Language.class);
                intent_language.putExtra("mac", mac);
                intent_language.putExtra("type", type);
                intent_language.putExtra("isUSorCA", isUSorCA);
                intent_language.putExtra("isChecked", speech_TogBtn.isChecked());
                intent_language.putExtra("language_name", language_name);
                // Passes the model loaded by BPM1DeviceConfig so the language screen can edit and
                // upload it.
                intent_language.putExtra("systemSetModel", systemSetModel);
                startActivityForResult(intent_language, LANGUAGE_CODE); // Start language activity
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out); // Transition animation
                break;

            case R.id.bp_user: // User settings clicked
                Intent intent_user = new Intent(this, DeviceGuide_BPM1_6.class);
                intent_user.putExtra("isFromDeviceDetail", true); // Indicate from device detail
                // Lets the guide screen start from the current slot. It returns the chosen slot
                // under "position".
                intent_user.putExtra("bpm1_position", bpm1_position);
                intent_user.putExtra("mac", mac);
                intent_user.putExtra("latitude", latitude);
                intent_user.putExtra("longitude", longitude);
                startActivityForResult(intent_user, USERPOSITION_CODE); // Start user guide activity
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out); // Transition animation
                break;

            case R.id.bp_device: // Device settings clicked
                Intent intent = new Intent(this, BPM1Share.class);
                intent.putExtra("mac", mac);
                // Shows the MAC from index 6 on, e.g. "001122AABBCC" gives "BPM1 AABBCC".
                intent.putExtra("name", "BPM1 " + mac.substring(6));
                intent.putExtra("fversion", fversion);
                intent.putExtra("hversion", hversion);
                intent.putExtra("manufacture", manufacture);
                intent.putExtra("modeNumber", modeNumber);
                intent.putExtra("protocolString", protocolString);
                startActivity(intent); // Start device sharing activity
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out); // Transition animation
                break;

            case R.id.bp_wifi: // WiFi settings clicked
                Intent intent_wifi = new Intent(this, DeviceGuide_BPM1_1.class);
                intent_wifi.putExtra("isResetWifi", true);
                intent_wifi.putExtra("current_wifiname", current_wifiname);
                intent_wifi.putExtra("isCurrentWifi5G", isCurrentWifi5G);
                startActivity(intent_wifi); // Start WiFi settings activity
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out); // Transition animation
                break;

            default:
                break;
        }
    }

    /**
     * Mark the current user's binding to this device as removed in the database.
     */
    private void deleteData() {
        // Integer division truncates to whole seconds.
        long nowTime = System.currentTimeMillis() / 1000; // Get current time in seconds
        String where = AppsDeviceParameters.CurrentUser_Name.replace("'", "''"); // Current user name
        // Raw SQL assignment list handed to updateData.
        String values = "HS6_ChangeType=2 , HS6_TS=" + nowTime; // Update values
        DataBaseTools tools = new DataBaseTools(mContext); // Initialize database tools
        // The row for this user and mac_real is updated rather than deleted. Its timestamp becomes
        // the time of the unbind.
        tools.updateData("TB_HS6UserBindInfo", "HS6_iHealthCloud = '" 
            + where + "' and HS6_Mac='" + mac_real.replace("'", "''") + "'", values); // Update data
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LANGUAGE_CODE) {
            // Handle language settings result
            if (data != null) {
                language = data.getStringExtra("language"); // Get selected language
                language_name = data.getStringExtra("language_name"); // Get selected language name
                // When true and speech is on, speech is switched off below.
                boolean shouldClose = data.getBooleanExtra("shouldClose", false); // Check if close is needed
                tv_language.setText(language_name); // Update language TextView

                // Speech is only allowed for "en" and "fr", the same rule the speech listener
                // applies. With canControlToggle false, this setChecked change is swallowed and
                // does not upload the volume.
                if (isWantToOpenSpeech && (language.equals("en") || language.equals("fr"))) {
                    canControlToggle = false; // Prevent toggle control
                    speech_TogBtn.setChecked(true); // Enable speech toggle
                }

                // Re-arms the flag for US/CA users when speech ended up off, so their next tap is
                // not swallowed by a suppression that nothing consumed.
                if (isUSorCA && !speech_TogBtn.isChecked()) {
                    canControlToggle = true; // Enable toggle control
                }

                if (speech_TogBtn.isChecked()) {
                    // Unchecking here goes through the speech listener. It uploads volume 0 unless
                    // canControlToggle is still false at this point.
                    speech_TogBtn.setChecked(shouldClose ? false : true); // Update toggle button state
                }

                isWantToOpenSpeech = false; // Reset flag
            }
        } else if (requestCode == USERPOSITION_CODE && data != null) {
            // Handle user position result
            int user_Position = data.getIntExtra("position", 0);
            // 0 means no slot was chosen and nothing changes. 1 shows the user1 text, and any
            // other value shows the user2 text.
            if (user_Position != 0) {
                tv_user.setText(user_Position == 1 ? 
                    getResources().getString(R.string.device_guide_bpm1_user1) : 
                    getResources().getString(R.string.device_guide_bpm1_user2)); // Update user TextView
                bpm1_position = user_Position; // Update user position
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        // The listener and client are stopped on every onStop, including when a child screen
        // opens.
        mLocationClient.unRegisterLocationListener(mListener); // Unregister location listener
        mLocationClient.stop(); // Stop location client
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null; // Clear instance
    }

    /**
     * Unbind user task
     */
    class UnBindUser extends AsyncTask<Void, Integer, Integer> {
        /**
         * Cloud unbind for the slot in bpm1_position. Only on 100 are local records forgotten, and
         * deleteData runs only if forgetDevice returns true.
         */
        @Override
        protected void onPreExecute() {
            // Dialogs are not shown on a finishing activity. dialogUtil must already have been
            // created by BPM1DeviceConfig.
            if (!isFinishing()) {
                dialogUtil.showLoadingDialog(SettingMyDeviceDetailsBPM1.this); // Show loading dialog
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Stays 0 if the call throws, which falls through to the generic network error below.
            int restult = 0;
            try {
                NetdeviceModel netdeviceModel = new NetdeviceModel();
                netdeviceModel.setTS(Method.getTS()); // Set timestamp
                netdeviceModel.setMAC(SettingMyDeviceDetailsBPM1.this.mac); // Set MAC address
                netdeviceModel.setModel("BPM1"); // Set model
                netdeviceModel.setPosition(bpm1_position); // Set user position
                // Sends mac, not mac_real, together with the slot number.
                restult = commCloudBPM1V5.netDeviceUnBind(AppsDeviceParameters.CurrentUser_Name, 
                    SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), netdeviceModel); // Call unbind service
            } catch (Exception e) {
                e.printStackTrace(); // Handle exceptions
            }
            return restult;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!isFinishing()) {
                dialogUtil.closeLoadingDialog(); // Close loading dialog
            }
            // 100 is the success code in every task on this screen. If forgetDevice returns false,
            // no dialog is shown and the screen stays open.
            if (result == 100) {
                String userName = AppsDeviceParameters.CurrentUser_Name.replace("'", "''"); // Current user name
                boolean isForget = userDevice.forgetDevice(userName, mac_real, type_real); // Forget the device
                if (isForget) {
                    deleteData(); // Delete user data
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingMyDeviceDetailsBPM1.this);
                    builder.setCancelable(false);
                    builder.setTitle(getResources().getString(R.string.hs5_delete_users_success)); // Success message
                    builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish(); // Close activity
                        }
                    });
                    builder.create().show(); // Show dialog
                }
            } else if (result == 101) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.user_login_signin_toast_902), result); // Show error message
                }
            } else if (result == 102) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.user_login_signin_toast_901), result); // Show error message
                }
            } else if (result == 200) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error200), result); // Show error message
                }
            } else if (result == 211) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error211), result); // Show error message
                }
            } else if (result == 235) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error235), result); // Show error message
                }
            } else if (result == 236) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error236), result); // Show error message
                }
            } else if (result == 237) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error237), result); // Show error message
                }
            } else if (result == 238) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error238), result); // Show error message
                }
            } else if (result == 239) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error239), result); // Show error message
                }
            } else if (result == 240) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error240), result); // Show error message
                }
            } else if (result == 243) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error243), result); // Show error message
                }
            } else if (result == 247) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error247), result); // Show error message
                }
            } else if (result == 248) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error248), result); // Show error message
                }
            } else if (result == 250) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error250), result); // Show error message
                }
            } else if (result == 251) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error251), result); // Show error message
                }
            } else if (result == 252) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error252), result); // Show error message
                }
            } else {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.network_error), result); // Show network error message
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Show a dialog with a message and result code.
     */
    private void dialogShow(String message, int result) {
        if (!isFinishing()) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info));
            builder.setTitle(getResources().getString(R.string.user_login_proDia_title));
            // Appends the code so the message can be matched to the cloud reply, e.g.
            // "message（240)".
            builder.setMessage(message + "（" + result + ")");
            builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish(); // Close activity
                }
            });
            builder.create().show(); // Show dialog
        }
    }

    /**
     * Update system settings for BPM1 device.
     */
    class BPM1SetConfig extends AsyncTask<Void, Integer, Integer> {
        /**
         * Pushes the whole systemSetModel to the cloud. It is started only from toggle listeners
         * attached after BPM1DeviceConfig has set systemSetModel and language_name.
         */
        @Override
        protected void onPreExecute() {
            if (!isFinishing()) {
                dialogUtil.showLoadingDialog(SettingMyDeviceDetailsBPM1.this); // Show loading dialog
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int restult = 0;
            try {
                // Runs on the background thread and refreshes bpUnit and tempUnit before they are
                // mapped below.
                getUserUnit(); // Get user unit settings

                String dateFormat = "C"; // Default date format
                // isUR takes priority over the US-area check. "E", "U" or "C" is sent.
                if (Method.isUR(SettingMyDeviceDetailsBPM1.this)) {
                    dateFormat = "E"; // Change format if UR
                } else if (Method.isUSArea()) {
                    dateFormat = "U"; // Change format if US area
                } else {
                    dateFormat = "C"; // Default format
                }

                systemSetModel.setTimeZone(Method.getTimeZone()); // Set timezone
                // "1" when the default time zone is in daylight saving time at this moment, else
                // "0".
                systemSetModel.setDayLightSvTm(TimeZone.getDefault().inDaylightTime(new Date()) ? "1" : "0"); // Set daylight settings
                systemSetModel.setTimeFormat(timeformat); // Set time format
                systemSetModel.setDateFormat(dateFormat); // Set date format
                // May still be 200 if neither the cloud nor a location fix supplied a value.
                systemSetModel.setLat(latitude); // Set latitude
                systemSetModel.setLon(longitude); // Set longitude
                systemSetModel.setLanguage(language); // Set language
                // bpUnit 1 gives "p" and any other value gives "m". tempUnit 0 gives "c" and any
                // other value gives "f".
                systemSetModel.setBp_unit(bpUnit == 1 ? "p" : "m"); // Set blood pressure unit
                systemSetModel.setTemp_unit(tempUnit == 0 ? "c" : "f"); // Set temperature unit
                // Sends "W" when PublicMethod.isWHO() is true, else "J".
                systemSetModel.setWhoStandard(PublicMethod.isWHO() ? "W" : "J"); // Set WHO standard
                systemSetModel.setSysTS(Method.getTS()); // Set system timestamp

                // Call the cloud service to set device configuration
                restult = commCloudBPM1V5.setDeviceConfigSys(AppsDeviceParameters.CurrentUser_Name, 
                    SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), mac, type, systemSetModel);
            } catch (Exception e) {
                e.printStackTrace(); // Handle exceptions
            }
            return restult;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!isFinishing()) {
                dialogUtil.closeLoadingDialog(); // Close loading dialog
            }
            if (result == 100) {
                // On success only the label changes. The toggles already show the new state.
                if (!language_name.equals("")) {
                    tv_language.setText(language_name); // Update language TextView
                }
            } else if (result == 101) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.user_login_signin_toast_902), result); // Show error message
                }
            } else if (result == 102) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.user_login_signin_toast_901), result); // Show error message
                }
            } else if (result == 200) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error200), result); // Show error message
                }
            } else if (result == 211) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error211), result); // Show error message
                }
            } else if (result == 235) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error235), result); // Show error message
                }
            } else if (result == 236) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error236), result); // Show error message
                }
            } else if (result == 237) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error237), result); // Show error message
                }
            } else if (result == 238) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error238), result); // Show error message
                }
            } else if (result == 239) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error239), result); // Show error message
                }
            } else if (result == 240) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error240), result); // Show error message
                }
            } else if (result == 243) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error243), result); // Show error message
                }
            } else if (result == 247) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error247), result); // Show error message
                }
            } else if (result == 248) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error248), result); // Show error message
                }
            } else if (result == 250) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error250), result); // Show error message
                }
            } else if (result == 251) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error251), result); // Show error message
                }
            } else if (result == 252) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error252), result); // Show error message
                }
            } else {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.network_error), result); // Show network error message
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Device configuration task
     */
    class BPM1DeviceConfig extends AsyncTask<Void, Integer, Integer> {
        /**
         * Loads the device's system settings and config from the cloud. On success it fills the
         * screen, attaches the toggle listeners and then starts DeviceUser.
         */
        @Override
        protected void onPreExecute() {
            if (!isFinishing()) {
                // dialogUtil is created only here, and only if the activity is not finishing.
                // UnBindUser, BPM1SetConfig and DeviceUser reuse it.
                dialogUtil = new DialogUtil(); // Initialize dialog utility
                dialogUtil.showLoadingDialog(SettingMyDeviceDetailsBPM1.this); // Show loading dialog
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result = 0;
            try {
                // Retrieve system settings from the cloud
                result = commCloudBPM1V5.getDeviceConfigSys(AppsDeviceParameters.CurrentUser_Name, 
                    SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), mac, type);
            } catch (Exception e) {
                e.printStackTrace(); // Handle exceptions
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!isFinishing()) {
                dialogUtil.closeLoadingDialog(); // Close loading dialog
            }
            if (result == 100) {
                // systemSetReturn and deviceConfigReturn are read only after getDeviceConfigSys
                // returned 100.
                systemSetModel = commCloudBPM1V5.systemSetReturn; // Get system settings
                LogUtils.e(TAG, "systemSetModel = " + systemSetModel.toString()); // Log settings
                deviceConfigModel = commCloudBPM1V5.deviceConfigReturn; // Get device configuration settings

                // Empty or null cloud versions leave the values from the intent on screen.
                String fver = deviceConfigModel.getFVer(); // Firmware version
                String hver = deviceConfigModel.getHVer(); // Hardware version
                if (fver != null && !fver.equals("")) {
                    tv_firmVersion.setText(fver); // Update firmware version TextView
                }

                if (hver != null && !hver.equals("")) {
                    tv_hardVersion.setText(hver); // Update hardware version TextView
                }

                // Keeps a live fix if the listener already delivered one. The cloud value only
                // fills the 200 sentinel.
                if (latitude == 200) {
                    latitude = systemSetModel.getLat(); // Get latitude
                }

                if (longitude == 200) {
                    longitude = systemSetModel.getLon(); // Get longitude
                }

                int battery = deviceConfigModel.getBattery(); // Get battery percentage
                // Clamps to 0..100, e.g. -5 gives 0 and 120 gives 100.
                battery = battery < 0 ? 0 : battery; // Set battery to 0 if negative
                battery = battery > 100 ? 100 : battery; // Cap battery at 100
                device_battery_view.setBattery(battery); // Update battery view
                tv_battery_percent.setText(battery + "%"); // Update battery percentage TextView

                language = commCloudBPM1V5.systemSetReturn.getLanguage(); // Get current language
                volume = systemSetModel.getVolume(); // Get current volume

                String whereClause = "UserName = '" 
                    + AppsDeviceParameters.CurrentUser_Name.replace("'", "''") + "'"; // Construct where clause
                // When no user row is found, user_nation stays null and the US/CA branch is
                // skipped.
                Cursor c = new DataBaseTools().selectData("TB_UserInfo", null, whereClause); // Query user info
                if (c != null) {
                    if (c.getCount() > 0) {
                        c.moveToFirst();
                        user_nation = c.getString(c.getColumnIndex("User_NationChoose")); // Get user's nation
                    }
                    c.close(); // Close cursor
                }

                if ("US".equals(user_nation) || "CA".equals(user_nation)) {
                    isUSorCA = true; // Set flag for US or CA
                    view7.setVisibility(View.VISIBLE); // Show view for US/CA
                    rl_speech.setVisibility(View.VISIBLE); // Show speech settings
                    // Any volume above 0 counts as speech on. The listener is not attached yet, so
                    // this does not upload.
                    speech_TogBtn.setChecked(volume > 0); // Set speech toggle based on volume
                }

                // With no stored format, US/CA defaults to 12-hour and others to 24-hour.
                if (systemSetModel.getTimeFormat() == null || systemSetModel.getTimeFormat().equals("")) {
                    if (isUSorCA) {
                        timeformat = "12"; // Default time format for US/CA
                        hour_TogBtn.setChecked(false); // Update toggle button
                    } else {
                        timeformat = "24"; // Default time format for others
                        hour_TogBtn.setChecked(true); // Update toggle button
                    }
                } else {
                    // Get time format from settings
                    timeformat = systemSetModel.getTimeFormat().contains("24") ? "24" : "12";
                    hour_TogBtn.setChecked(systemSetModel.getTimeFormat().contains("24") ? true : false);
                }

                // Listeners are attached only after the initial setChecked calls above. Attaching
                // them earlier would upload the settings just loaded.
                hour_TogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            timeformat = "24"; // Set time format to 24-hour
                            // Each change starts its own upload with the whole model.
                            new BPM1SetConfig().execute(); // Update settings
                        } else {
                            timeformat = "12"; // Set time format to 12-hour
                            new BPM1SetConfig().execute(); // Update settings
                        }
                    }
                });

                speech_TogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Swallows exactly one change and re-arms.
                        if (!canControlToggle) {
                            canControlToggle = true; // Allow toggle control
                        } else {
                            if (isChecked) {
                                // Outside US/CA, switching speech on does nothing. The row is
                                // hidden there.
                                if (isUSorCA) {
                                    // Speech is only allowed for "en" and "fr". Other languages
                                    // get a prompt to change the language.
                                    if (language.equals("en") || language.equals("fr")) {
                                        systemSetModel.setVolume(VOLUME_DEFAULT); // Set default volume
                                        new BPM1SetConfig().execute(); // Update settings
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingMyDeviceDetailsBPM1.this);
                                        builder.setCancelable(false);
                                        builder.setMessage(R.string.setting_mydevice_speech_language_modify); // Modify language message
                                        builder.setNegativeButton(R.string.open_gps_message_cancle, 
                                            new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Reverts the user's tap without uploading, because
                                                // the flag swallows this change.
                                                canControlToggle = false; // Disable toggle control
                                                speech_TogBtn.setChecked(false); // Turn off speech toggle
                                                dialog.dismiss(); // Dismiss dialog
                                            }
                                        });
                                        builder.setPositiveButton(R.string.setting_mydevice_speech_language_setting, 
                                            new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                canControlToggle = false; // Disable toggle control
                                                speech_TogBtn.setChecked(false); // Turn off speech toggle
                                                isWantToOpenSpeech = true; // Set flag for speech opening
                                                Intent intent_language = new Intent(SettingMyDeviceDetailsBPM1.this, BPM1Language.class);
                                                intent_language.putExtra("mac", mac);
                                                intent_language.putExtra("type", type);
                                                intent_language.putExtra("isUSorCA", isUSorCA);
                                                // This is false here because the toggle was just
                                                // unchecked.
                                                intent_language.putExtra("isChecked", speech_TogBtn.isChecked());
                                                intent_language.putExtra("language_name", language_name);
                                                intent_language.putExtra("systemSetModel", systemSetModel);
                                                intent_language.putExtra("isWantToOpenSpeech", true);
                                                startActivityForResult(intent_language, LANGUAGE_CODE); // Start language activity
                                                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out); // Transition animation
                                            }
                                        });
                                        builder.show(); // Show dialog
                                    }
                                }
                            } else {
                                systemSetModel.setVolume(VOLUME_NONE); // Set volume to none
                                new BPM1SetConfig().execute(); // Update settings
                            }
                        }
                    }
                });

                // Set language name based on language code
                if (language.equals("en")) {
                    language_name = "English"; // English
                } else if (language.equals("fr")) {
                    language_name = "Français"; // French
                } else if (language.equals("de")) {
                    language_name = "Deutsch"; // German
                } else if (language.equals("it")) {
                    language_name = "Italiano"; // Italian
                } else if (language.equals("pt")) {
                    language_name = "Português"; // Portuguese
                } else if (language.equals("nl")) {
                    language_name = "Nederlandse"; // Dutch
                } else if (language.equals("el")) {
                    language_name = "Ελληνικά"; // Greek
                } else if (language.equals("es")) {
                    language_name = "Español"; // Spanish
                } else {
                    language_name = "English"; // Default to English
                }

                tv_language.setText(language_name); // Update language TextView

                // Runs only after the config loaded, on the thread pool like the config task.
                new DeviceUser().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // Query device users
            } else if (result == 101) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.user_login_signin_toast_902), result); // Show error message
                }
            } else if (result == 102) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.user_login_signin_toast_901), result); // Show error message
                }
            } else if (result == 240) {
                String where = AppsDeviceParameters.CurrentUser_Name.replace("'", "''"); // Current user name
                userDevice.forgetDevice(where, mac_real, type_real); // Forget the device
                deleteData(); // Delete user data
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_user_unbind), result); // Show error message
                }
            } else if (result == 200) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error200), result); // Show error message
                }
            } else if (result == 211) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error211), result); // Show error message
                }
            } else if (result == 235) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error235), result); // Show error message
                }
            } else if (result == 236) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error236), result); // Show error message
                }
            } else if (result == 237) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error237), result); // Show error message
                }
            } else if (result == 238) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error238), result); // Show error message
                }
            } else if (result == 239) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error239), result); // Show error message
                }
            } else if (result == 243) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error243), result); // Show error message
                }
            } else if (result == 247) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error247), result); // Show error message
                }
            } else if (result == 248) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error248), result); // Show error message
                }
            } else if (result == 250) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error250), result); // Show error message
                }
            } else if (result == 251) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error251), result); // Show error message
                }
            } else if (result == 252) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error252), result); // Show error message
                }
            } else {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.network_error), result); // Show network error message
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Device users task
     */
    class DeviceUser extends AsyncTask<Void, Integer, Integer> {
        /**
         * Asks the cloud who is bound to this device and sets bpm1_position for the current user.
         */
        @Override
        protected void onPreExecute() {
            if (!isFinishing()) {
                dialogUtil.showLoadingDialog(SettingMyDeviceDetailsBPM1.this); // Show loading dialog
            }
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result = 0;
            try {
                // Call service to get device users
                result = commCloudBPM1V5.getDeviceWithUser(AppsDeviceParameters.CurrentUser_Name, mac, "BPM1");
            } catch (Exception e) {
                e.printStackTrace(); // Handle exceptions
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!isFinishing()) {
                dialogUtil.closeLoadingDialog(); // Close loading dialog
            }
            if (result == 100) {
                // Only the first entry is used. Matching UserID1 gives slot 1 and UserID2 gives
                // slot 2. With no match, the slot stays 0 and delete then works locally only.
                List<DeviceWithUserModel> users = commCloudBPM1V5.deviceWithUserArrReturn; // Get users from cloud
                if (users != null) {
                    MyLog.e("BPM1", "获取绑定设备的用户users不为空"); // Log user retrieval
                    if (users.size() > 0) {
                        MyLog.e("BPM1", "获取绑定设备的用户user1:" + users.get(0).getUserID1()); // Log user 1 ID
                        MyLog.e("BPM1", "获取绑定设备的用户user2:" + users.get(0).getUserID2()); // Log user 2 ID
                    } else {
                        MyLog.e("BPM1", "获取绑定设备的用户users长度为0"); // Log empty users
                    }
                } else {
                    MyLog.e("BPM1", "获取绑定设备的用户users为空"); // Log empty users
                }
                if (users != null && users.size() > 0) {
                    String user1 = users.get(0).getUserID1(); // Get user 1 ID
                    String user2 = users.get(0).getUserID2(); // Get user 2 ID
                    if (AppsDeviceParameters.CurrentUser_Name.equals(user1)) {
                        tv_user.setText("User1"); // Set user TextView
                        bpm1_position = 1; // Set position to user 1
                    } else if (AppsDeviceParameters.CurrentUser_Name.equals(user2)) {
                        tv_user.setText("User2"); // Set user TextView
                        bpm1_position = 2; // Set position to user 2
                    }
                }
            } else if (result == 101) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.user_login_signin_toast_902), result); // Show error message
                }
            } else if (result == 102) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.user_login_signin_toast_901), result); // Show error message
                }
            } else if (result == 200) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error200), result); // Show error message
                }
            } else if (result == 211) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error211), result); // Show error message
                }
            } else if (result == 235) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error235), result); // Show error message
                }
            } else if (result == 236) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error236), result); // Show error message
                }
            } else if (result == 237) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error237), result); // Show error message
                }
            } else if (result == 238) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error238), result); // Show error message
                }
            } else if (result == 239) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error239), result); // Show error message
                }
            } else if (result == 240) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error240), result); // Show error message
                }
            } else if (result == 243) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error243), result); // Show error message
                }
            } else if (result == 247) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error247), result); // Show error message
                }
            } else if (result == 248) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error248), result); // Show error message
                }
            } else if (result == 250) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error250), result); // Show error message
                }
            } else if (result == 251) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error251), result); // Show error message
                }
            } else if (result == 252) {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.bpm1_network_error252), result); // Show error message
                }
            } else {
                if (!isFinishing()) {
                    dialogShow(getResources().getString(R.string.network_error), result); // Show network error message
                }
            }
            super.onPostExecute(result);
        }
    }

    // Declare a LocationClient for location management
    public LocationClient mLocationClient = null;

    // Create a BDLocationListener to receive location updates
    private BDLocationListener mListener = new BDLocationListener() {
        /**
         * Callback method that is triggered when new location data is received.
         * @param location the BDLocation object containing the device's current location information
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Check if the received location is valid (not null and an actual GPS, network or offline fix)
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                // Update the latitude and longitude with the current location values
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // Log the latitude and longitude for debugging purposes
                MyLog.e(TAG, "latitude = " + latitude);
                MyLog.e(TAG, "latitude = " + longitude);
            }
        }

        /**
         * Callback method to receive messages about hotspot connection status.
         * @param arg0 a string containing information about the hotspot connection
         * @param arg1 an integer representing the status of the hotspot connection
         */
        @Override
        public void onConnectHotSpotMessage(String arg0, int arg1) {
            // Not used
        }
    };
}
