/*
 * Shows the details of one scale (product id, hardware and firmware versions, user count) and lets
 * the user either remove the device from the local store or delete users held on the scale.
 * onCreate fills the fields from intent extras, and a connection flag decides which of the two
 * actions is enabled; later connect and disconnect broadcasts switch that state. Deleting users is
 * a chain of steps: the click clears MainActivity.flagTest and calls stopLink then init on the
 * device control, and a management broadcast supplies the slot states. showDialog then lists the
 * occupied slots, a confirmation dialog sends the delete command, and a result broadcast reports
 * the outcome and sets flagTest again. The deleteSelf flag changes how the result broadcast and
 * onDestroy treat the connection.
 */
package com.ellelor.mydevice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.baseclass.Constants;
import com.ellelor.communication.control.Hs5Control;
import com.ellelor.communication.manager.UserDeviceDBTools;
import com.ellelor.communication.manager.iHealthWifiDeviceManager;
import com.ellelor.communication.tools.ByteBufferUtil;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.MainActivity;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The receiver, the click handler and the dialogs all share the fields below, so the latest
 * broadcast or click decides their values.
 */
public class SettingMyDeviceDetailsHS5 extends Activity implements View.OnClickListener {

    private String TAG = "SettingMyDeviceDetailsHS5";
    private TextView tvTitle, tvProductTxt, tvUserNo;
    private TextView tv_hardVersion, tv_productId, tv_delete, tv_firmVersion,
            tv_deleteUser;
    private TextView txtCancel;
    /**
     * type is used for display and for the "HS5" version check, while mac_real and type_real are
     * used to look up the device control and to remove the device record.
     */
    private String type, type_real, mac, mac_real, hversion, fversion;
    /**
     * The code treats 1 as connected: user deletion is enabled and device removal is greyed out;
     * any other value does the reverse.
     */
    private int connect;
    private ImageView iv_back;
    private Hs5Control hs5Control = null;
    private UserDeviceDBTools userDevice = null;
    private Dialog builder = null;
    private ListView lv = null;
    private SimpleAdapter adapter = null;
    private List<HashMap<String, Object>> mapLists = null;
    private ProgressDialog progressDialog;
    /**
     * One state per user slot on the scale, taken from getStates in the management broadcast; 1
     * and 2 mark occupied slots, and 2 marks the current user's slot.
     */
    private int deleteUser[];
    /**
     * Set when the confirmed deletion targets the current user's slot; the delete result handler
     * and onDestroy then disconnect instead of resuming measuring.
     */
    private boolean deleteSelf = false;
    /**
     * Compacted view of deleteUser: the list position maps to a one-entry map of state to slot
     * index, built by removeZeroFromArray.
     */
    private HashMap<Integer, HashMap<Integer, Integer>> newMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_mydevice_details_hs5);
        // The receiver is registered before the extras are read, so it is in place for the whole
        // life of the activity and is unregistered in onDestroy.
        initReceiver();
        Bundle bd = getIntent().getExtras();
        type = bd.getString("type");
        type_real = bd.getString("type_real");
        mac = bd.getString("mac");
        mac_real = bd.getString("mac_real");
        hversion = bd.getString("hversion");
        fversion = bd.getString("fversion");
        connect = bd.getInt("isConnect");
        Log.i(TAG, "type:" + type);
        Log.i(TAG, "type_real:" + type_real);
        Log.i(TAG, "mac:" + mac);
        Log.i(TAG, "mac_real:" + mac_real);
        initViews();
    }

    private void initViews() {

        iv_back = (ImageView) findViewById(R.id.setting_details_back);
        iv_back.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.details_title);
        tvProductTxt = (TextView) findViewById(R.id.detail_productId_txt);
        String text = getResources().getString(R.string.setting_mydevice_product_id);
        // Long translations of the label (16 characters or more) are shrunk to 10sp so they fit on
        // the row.
        if (text.length() >= 16) {
            tvProductTxt.setTextSize(10);
        }
        tv_productId = (TextView) findViewById(R.id.detail_productId);
        tv_hardVersion = (TextView) findViewById(R.id.detail_hardware);
        tv_firmVersion = (TextView) findViewById(R.id.detail_firmware);
        tvUserNo = (TextView) findViewById(R.id.detail_userNo);

        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_deleteUser = (TextView) findViewById(R.id.tv_delete_users);
        tv_deleteUser.setOnClickListener(this);
        //如果设备未连接，屏蔽删除用户按钮
        if (connect == 1) {
            tv_delete.setClickable(false);
            tv_delete.setTextColor(Color.rgb(153, 153, 153));
            hs5Control = iHealthWifiDeviceManager.getInstance().getHs5Control(mac_real);
            if (null != hs5Control) {
                // The scale's user count is shown only if a control exists for mac_real; otherwise
                // the layout's default text stays.
                tvUserNo.setText(hs5Control.getUserListInHs5().getUserInList() + "");
            }
        } else {
            tv_delete.setClickable(true);
            tv_delete.setOnClickListener(this);
            tv_deleteUser.setClickable(false);
            tv_deleteUser.setTextColor(Color.rgb(153, 153, 153));
        }
        //根据不用国家修改显示部分
        if (AdaptationUtils.equal2L(Constants.LANGUAGE_PORTUGUESE) || AdaptationUtils.equal2L(Constants.LANGUAGE_SPANISH) || AdaptationUtils.equal2L(Constants.LANGUAGE_GREEK)) {
            // Word order of the title depends on the language: these languages put the word
            // "details" before the type, Dutch joins them with a hyphen, and all others put the
            // type first.
            tvTitle.setText(getResources().getString(R.string.setting_mydevice_details) + " " + type);
        }
        else if (AdaptationUtils.equal2L("nl")) {
            tvTitle.setText(type + "-" + getResources().getString(R.string.setting_mydevice_details));
        } else {
            tvTitle.setText(type + " " + getResources().getString(R.string.setting_mydevice_details));
        }
        tv_productId.setText(type + " " + mac);
        // Version texts are only filled for the "HS5" type and only when non-empty, so a missing
        // extra leaves the layout default in place.
        if (type.equals("HS5")) {
            if (null != hversion && !hversion.equals("")) {
                tv_hardVersion.setText(hversion);
            }
            if (null != fversion && !fversion.equals("")) {
                tv_firmVersion.setText(fversion);
            }
        }
        userDevice = UserDeviceDBTools.getInstance();
        userDevice.init(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_details_back://返回
                finish();
                break;

            case R.id.tv_delete://删除设备
                Log.i(TAG, "mac_real = " + mac_real);
                Log.i(TAG, "type = " + type);
                String user_name = AppsDeviceParameters.CurrentUser_Name;
                // Single quotes are doubled, as in SQL string literals, before the name goes to
                // forgetDevice; for example O'Neil becomes O''Neil. The activity closes only when
                // forgetDevice returns true.
                String str = user_name.replace("'", "''");
                if (userDevice.forgetDevice(str,
                        mac_real, type_real)) {
                    finish();
                } else {
                    Log.e(TAG, "删除失败");
                }
                break;

            case R.id.tv_delete_users://删除用户
                // Clearing flagTest opens the receiver to the management, delete-result and
                // identify broadcasts; those branches set it back to true when they finish.
                MainActivity.flagTest = false;
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle(getResources().getString(R.string.share_progressDialog_title));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                //先停止链接，然后500ms后重连
                hs5Control = iHealthWifiDeviceManager.getInstance().getHs5Control(mac_real);
                if (null != hs5Control) {
                    hs5Control.stopLink();
                    // This sleep runs on the UI thread, so the screen is blocked for the 500 ms
                    // between stopLink and init.
                    SystemClock.sleep(500);
                    hs5Control.init();
                }
                // Fallback for a scale that never answers: after 10 s the spinner is dismissed
                // even without a management broadcast. The timer then cancels itself so its thread
                // ends.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                        }

                        timer.cancel();

                    }
                }, 10 * 1000);
                break;

            case R.id.txt_cancel://取消
                builder.dismiss();
                break;
        }
    }

    public void showDialog() {
        builder = new Dialog(this);
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.hs5_delete_users));
        builder.show();
        LayoutInflater inflater = LayoutInflater.from(SettingMyDeviceDetailsHS5.this);
        View view = inflater.inflate(R.layout.setting_mydevice_hs5_delete_users, null);
        getWindowManager().getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams window = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setContentView(view, window);
        lv = (ListView) view.findViewById(R.id.lv_remain_item);
        txtCancel = (TextView) view.findViewById(R.id.txt_cancel);
        txtCancel.setOnClickListener(this);
        mapLists = new ArrayList<HashMap<String, Object>>();
        // Zero and any other state except 1 and 2 are dropped here, so the list holds only
        // occupied slots, in slot order.
        newMap = removeZeroFromArray(deleteUser);
        // Each newMap entry holds exactly one key, 1 or 2, so exactly one row is added per entry
        // and a list position equals its newMap key. Labels count slots from 1: a state-2 entry at
        // slot 3 becomes the delete-user text, then 4, then the "me" suffix.
        for (int i = 0; i < newMap.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (newMap.get(i).containsKey(1)) {
                map.put("name", getResources().getString(R.string.hs5_delete_user) + (newMap.get(i).get(1) + 1));
                mapLists.add(map);
            }

            if (newMap.get(i).containsKey(2)) {
                map.put("name", getResources().getString(R.string.hs5_delete_user) + (newMap.get(i).get(2) + 1) + getResources().getString(R.string.hs5_delete_user_me));
                mapLists.add(map);
            }
        }
        Log.i(TAG, "mapLists.size()==" + mapLists.size());
        adapter = new SimpleAdapter(this, mapLists,
                R.layout.setting_mydevice_hs5_delete_item, new String[]{
                "name", "checked"}, new int[]{
                R.id.tv_shortcut_text, R.id.cb_shortcut_check});
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view.findViewById(R.id.tv_shortcut_text);
                // A state-1 row passes its own slot index. Otherwise the row is the current
                // user's, and DeleteMySelf finds that slot again from the raw states.
                if (newMap.get(position).containsKey(1)) {
                    deleteSelf = false;
                    deleteUserDialog(
                            tv.getText().toString(), newMap.get(position).get(1)
                    );
                    Log.i(TAG, "删除的是:" + newMap.get(Integer.valueOf(position)).get(Integer.valueOf(1)));
                } else {
                    deleteSelf = true;
                    deleteUserDialog(
                            tv.getText().toString(), DeleteMySelf(deleteUser)
                    );
                    Log.i(TAG, "删除的是自己");
                }

            }
        });
    }

    //将删除去除0的重新排列

    private HashMap<Integer, HashMap<Integer, Integer>> removeZeroFromArray(int[] deleteUsers) {
        // Keys run 0..m-1 with no gaps, which the index loop in showDialog relies on. For example
        // states {0,1,0,2} give {0:{1→1}, 1:{2→3}}.
        HashMap<Integer, HashMap<Integer, Integer>> map = new HashMap<Integer, HashMap<Integer, Integer>>();
        int m = 0;
        for (int i = 0; i < deleteUsers.length; i++) {
            if (deleteUsers[i] == 1 || deleteUsers[i] == 2) {
                HashMap<Integer, Integer> userMap = new HashMap<Integer, Integer>();
                userMap.put(deleteUsers[i], i);//状态位1 2 userindex
                map.put(m, userMap);
                m++;
            }
        }
        return map;
    }

    /**
     * Returns the last slot whose state is 2, or 0 when none is found; for example {0,2,1} gives
     * 1.
     */
    private int DeleteMySelf(int[] deleteUser) {
        int userIndex = 0;
        for (int j = 0; j < deleteUser.length; j++) {
            if (deleteUser[j] == 2) {
                userIndex = j;
            }
        }
        return userIndex;
    }

    private void deleteUserDialog(String userName, int index) {
        // index is copied to a final local so the anonymous listener below can read it.
        final int position = index;
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.user_userinfo_proDia_title))
                .setMessage(String.format(
                        getResources().getString(R.string.hs5_delete_user_confirm),
                        userName)).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        hs5Control = iHealthWifiDeviceManager.getInstance().getHs5Control(mac_real);
                        if (null != hs5Control) {
                            // The slot index picks both the slot and the matching entry of
                            // getUserIds. On confirm, the confirmation and the user list dialog
                            // both close without waiting for the result broadcast.
                            hs5Control.DeleteUserInScale(position, hs5Control.getUserListInHs5().getUserIds()[position]);
                        }
                        dialog.dismiss();
                        builder.dismiss();
                    }
                })
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling resets deleteSelf, so a later deletion of another user is not
                        // treated as deleting oneself.
                        deleteSelf = false;
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only handled while flagTest is false, meaning a delete-users round started by the
            // button is still open.
            if ("com.msg.hs5.managent.delete.user".equals(action) && !MainActivity.flagTest) {
                if (intent.getBooleanExtra("com.msg.hs5.managent.delete.user.resualt", false)) {
                    // After deleting one's own slot, UDP searching stops and the link is dropped
                    // here; onDestroy does the same again because deleteSelf stays true.
                    if (deleteSelf) {
                        iHealthWifiDeviceManager.getInstance().stopUdpSearchTimer();
                        hs5Control.disconnect();//断开连接
                        Log.e(TAG, "删除自己成功！");
                        Toast.makeText(SettingMyDeviceDetailsHS5.this, getResources().getString(R.string.hs5_delete_users_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e(TAG, "删除用户成功！");
                        Toast.makeText(SettingMyDeviceDetailsHS5.this, getResources().getString(R.string.hs5_delete_users_success), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "删除失败！");
                    Toast.makeText(SettingMyDeviceDetailsHS5.this, getResources().getString(R.string.hs5_delete_users_failed), Toast.LENGTH_SHORT).show();
                }
                // Closing the round here makes later management or result broadcasts ignored until
                // the delete-users button is pressed again.
                MainActivity.flagTest = true;
            } else if ("com.msg.hs5.managent".equals(action) && !MainActivity.flagTest) {
                Log.e(TAG, "接收到MSG_HS5_MANAGEMENT广播");
                byte[] dateBytes = intent.getByteArrayExtra("com.msg.hs5.managent.extra");
                hs5Control = iHealthWifiDeviceManager.getInstance().getHs5Control(mac_real);
                // Skipped once the current user's slot was chosen for deletion, so no new list
                // dialog opens during that round.
                if (null != hs5Control && null != dateBytes && !deleteSelf) {
                    int userId = AppsDeviceParameters.CurrentUser_UserID;
                    Log.e(TAG, "收到 --- MSG_HS5_MANAGEMENT--userId：" + userId);
                    // The scale payload is passed as a hex string together with the current user
                    // id; getStates is read only after this call has processed that payload.
                    hs5Control.getUserListInHs5().checkUserInHs5(userId, ByteBufferUtil.Bytes2HexString(dateBytes, 80));
                    deleteUser = hs5Control.getUserListInHs5().getStates();
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }

                    showDialog();
                }
            } else if ("com.ellelor.msg.devicemanager.disconnect".equals(action)) {
                // The local type below shadows the field, so this check uses the broadcast's
                // device type, not this screen's.
                intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                //device type
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                if (type.equals("HS5")) {
                    Log.e(TAG, "收到hs5设备断开广播！");
                    tv_deleteUser.setClickable(false);
                    tv_deleteUser.setTextColor(Color.rgb(153, 153, 153));
                    // Back to device-removal mode: user deletion is greyed out, the count reads
                    // "--", and any open round is closed through flagTest.
                    tvUserNo.setText("--");
                    tv_delete.setTextColor(Color.parseColor("#48a0dc"));
                    tv_delete.setClickable(true);
                    MainActivity.flagTest = true;
                }
            } else if ("com.ellelor.msg.devicemanager.connected".equals(action)) {
                //MAC
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                // The control is looked up by the MAC in the broadcast, not mac_real; the buttons
                // switch to user-deletion mode only when a control exists for it.
                hs5Control = iHealthWifiDeviceManager.getInstance().getHs5Control(mac);
                if (null != hs5Control) {
                    tvUserNo.setText(hs5Control.getUserListInHs5().getUserInList() + "");
                    tv_delete.setClickable(false);
                    tv_delete.setTextColor(Color.rgb(153, 153, 153));
                    tv_deleteUser.setClickable(true);
                    tv_deleteUser.setTextColor(Color.parseColor("#ff0000"));
                }
            } else if (!"com.msg.hs5.error".equals(action) && "com.ellelor.msg.a9insset.wifi.identify".equals(action) && !MainActivity.flagTest) {
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                hs5Control = iHealthWifiDeviceManager.getInstance().getHs5Control(mac);
                if (null != hs5Control) {
                    hs5Control.creatManagement();
                }
            }
        }

    };

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ellelor.msg.devicemanager.connected");
        filter.addAction("com.ellelor.msg.devicemanager.disconnect");
        filter.addAction("com.msg.hs5.managent");
        filter.addAction("com.msg.hs5.managent.delete.user");
        filter.addAction("com.ellelor.msg.a9insset.wifi.identify");
        // The flag-taking registerReceiver overload exists from API 33; RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    private void unReceiver() {
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        unReceiver();
        // flagTest is restored here as well, so a round left open when the screen closes does not
        // keep the receiver gates open.
        MainActivity.flagTest = true;
        hs5Control = iHealthWifiDeviceManager.getInstance().getHs5Control(mac_real);
        if (hs5Control != null) {
            // With no users left, or after deleting oneself, the link is dropped. Otherwise
            // measuring restarts with userInList - 1 as the index; for example 3 users give index
            // 2.
            if (deleteSelf || hs5Control.getUserListInHs5().getUserInList() == 0) {
                Log.e(TAG, "删除的是自己断开连接且停止扫描");
                iHealthWifiDeviceManager.getInstance().stopUdpSearchTimer();//停止扫描
                hs5Control.disconnect();
            } else {
                Log.e(TAG, "删除的不是自己 开始测量");
                hs5Control.startMeasure(hs5Control.getUserListInHs5().getUserInList() - 1, hs5Control.getUserListInHs5().getUserId());
            }

        }
    }

}
