/*
 * Shows the user's paired devices as a fragment. Each resume clears four grouped containers, reads
 * the stored device list from UserDeviceDBTools and inflates one row per record. Connected records
 * (state 1) are added first, then not-connected ones (state 0). Each row's view id is set to its
 * index in dataTBDevice, so its click listener can look the record up again and open the matching
 * detail screen with extras. A broadcast receiver rebuilds the rows on connect and disconnect
 * broadcasts and passes offline measurement lists to BP_Test_SaveDataBase. A red-dot tip is shown
 * from a stored shared-device message or from handler message 20001.
 */
package com.ellelor.mydevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellelor.communication.manager.UserDeviceDBTools;
import com.ellelor.db.bean.Data_TB_Device;
import com.ellelor.device.guide.SelectNewDeviceActivity;
import com.ellelor.log.LogUtils;
import com.ellelor.log.MyLog;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.main.ExitApplication;
import com.ellelor.push.bean.MessageBody;
import com.ellelor.push.connect.SocketUtils;
import com.ellelor.setting.SomeMethods;
import com.ellelor.test.bp.BPTestOfflineTools;
import com.ellelor.test.bp.BP_Test_SaveDataBase;
import com.ellelor.utils.SharedPreferencesUtils;
import com.ellelor.utils.StringUtils;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingMyDeviceActivity extends Fragment {

    private TextView tvNewDevice;
    private TextView tv_title;
    /**
     * tv_Device, iv, tv_Mac, tv_isConnect and itemview are overwritten for every row built, so
     * after a build they point at the last row's children only. The click listeners do not read
     * them; they read dataTBDevice instead.
     */
    private TextView tv_Device;
    private ImageView iv;
    private TextView tv_Mac;
    private TextView tv_isConnect;

    private TextView bp_title;
    private TextView hs_title;
    private TextView am_title;
    private TextView po_title;
    private View itemview;
    private View mView;
    private ImageView iv_back;
    private ImageView reddot_tips;
    private ProgressBar progressBar;

    /**
     * Shown whenever at least one row may be built; hidden together with showing tv_title's
     * no-device message in the empty case.
     */
    private LinearLayout linear_devices;
    /**
     * The four group containers are filled in place by both row builders and are never cleared by
     * them. Every rebuild path must call removeAllViews first, or rows would be appended a second
     * time.
     */
    private LinearLayout linearlayout_added_bp;
    private LinearLayout linearlayout_added_hs;
    private LinearLayout linearlayout_added_am;
    private LinearLayout linearlayout_added_po;

    /**
     * Assigned in onResume and in LoadData. The broadcast receiver reuses it to re-query, so it
     * relies on one of those having run first.
     */
    private UserDeviceDBTools userDevice = null;
    /**
     * Row view ids are indexes into this list, and click handlers read whichever list is stored
     * here at click time. The list and the rows must therefore always be replaced together, as
     * each rebuild path does.
     */
    private List<Data_TB_Device> dataTBDevice = null;
    private static String TAG = "SettingMyDeviceActivity";

    private Context mContext;
    private RelativeLayout select_device_rel;
    private SocketUtils socketUtils;
    /**
     * Refreshed in onCreateView and onResume. InitDeviceDataBase drops every activity-group row
     * whose shown mac text differs from this value, and an empty value also hides that group's
     * title.
     */
    private String currentUserMac = "";

    /**
     * Handed to SocketUtils.listenMessage in onCreateView. Only what == 20001 has an effect here:
     * it makes the red-dot tip visible, and nothing in this handler hides it again. The
     * no-argument Handler binds to the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20001:
                    reddot_tips.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Inflates the layout and wires the static controls. mContext must be assigned before
     * initReceiver, because initReceiver registers the receiver only when mContext is non-null.
     * The host activity is also added to ExitApplication's list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.setting_mydevice, container, false);
        mContext = getActivity();
        // The theme is set on the host activity's context, which every later View.inflate call in
        // this class uses for the device rows.
        mContext.setTheme(android.R.style.Theme_DeviceDefault_Light);
        ExitApplication.getInstance().addActivity(getActivity());
        currentUserMac = SomeMethods.getUserMac();
        select_device_rel = (RelativeLayout) mView.findViewById(R.id.select_device_rel);
        // Tapping the select area starts SelectNewDeviceActivity. On return onResume runs again
        // and rebuilds the list, so newly paired devices appear.
        select_device_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(mContext, SelectNewDeviceActivity.class);
                startActivity(in);
            }
        });
        tvNewDevice = (TextView) mView.findViewById(R.id.newDeviceTxt);
        iv_back = (ImageView) mView.findViewById(R.id.setting_mydevice_back);
        // Back finishes the whole host activity rather than popping this fragment.
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        reddot_tips = (ImageView) mView.findViewById(R.id.reddot_tips);
        progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
        // The red dot is shown only when three things hold: the per-user read flag is false, the
        // per-user "device" preference string is non-empty, and that string parses to a
        // MessageBody whose recipient equals the current user name. Example: user "u1" with key
        // "deviceu1" holding a message addressed to "u1" gets a visible dot. This path never hides
        // the dot; onResume repeats the test with explicit hide branches.
        if (!SharedPreferencesUtils.getPreferenceBoolean("isReadShareDevice" + AppsDeviceParameters.CurrentUser_Name,
                false)) {
            if (!SharedPreferencesUtils.getPreferenceString("device" + AppsDeviceParameters.CurrentUser_Name).equals("")) {
                MessageBody message = new Gson().fromJson(SharedPreferencesUtils
                        .getPreferenceString("device" + AppsDeviceParameters.CurrentUser_Name), MessageBody.class);
                if (message != null) {
                    if (message.getTo() != null) {
                        if (AppsDeviceParameters.CurrentUser_Name.equals(message.getTo())) {
                            reddot_tips.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        linear_devices = (LinearLayout) mView.findViewById(R.id.linear_devices);
        tv_title = (TextView) mView.findViewById(R.id.added_nodevices_title);
        // Registers the broadcast receiver; it is paired with unReceiver in onDestroy.
        initReceiver();
        TextView TvMyDevice = (TextView) mView.findViewById(R.id.tvMyDevice);
        // Only on a 480x800 screen: the title text shrinks to 16, and the new-device label shrinks
        // to 13 only for French, Spanish or German locales.
        if (AppsDeviceParameters.screenWidth == 480 && AppsDeviceParameters.screenHeigh == 800) {
            if (Locale.getDefault().getLanguage().equals("fr") || Locale.getDefault().getLanguage().equals("es") || Locale.getDefault().getLanguage().equals(("de"))) {
                tvNewDevice.setTextSize(13);
            }
            TvMyDevice.setTextSize(16);
        }

        bp_title = (TextView) mView.findViewById(R.id.added_bp_title);
        hs_title = (TextView) mView.findViewById(R.id.added_hs_title);
        am_title = (TextView) mView.findViewById(R.id.added_am_title);
        po_title = (TextView) mView.findViewById(R.id.added_po_title);

        linearlayout_added_bp = (LinearLayout) mView.findViewById(R.id.added_bp);
        linearlayout_added_hs = (LinearLayout) mView.findViewById(R.id.added_hs);
        linearlayout_added_am = (LinearLayout) mView.findViewById(R.id.added_am);
        linearlayout_added_po = (LinearLayout) mView.findViewById(R.id.added_po);

        // The shared SocketUtils instance delivers its messages to handler, whose only handled
        // code turns the red dot on.
        socketUtils = SocketUtils.getInstance();
        socketUtils.listenMessage(handler);
        return mView;
    }

    /**
     * Rebuilds the whole list on every resume, so changes made while another screen was on top are
     * shown. The steps run in order: clear the groups, query the records, choose between the empty
     * state and the rows, apply the activity-title rule, then set the red dot.
     */
    @Override
    public void onResume() {

        super.onResume();
        Log.i(TAG, "OnResume方法" + AppsDeviceParameters.CurrentUser_Name);
        currentUserMac = SomeMethods.getUserMac();
        // Each group's title is hidden while its rows are cleared. A title is shown again only by
        // a builder that adds a row to that group.
        if (linearlayout_added_bp != null) {
            linearlayout_added_bp.removeAllViews();
            bp_title.setVisibility(View.GONE);
        }
        if (linearlayout_added_hs != null) {
            linearlayout_added_hs.removeAllViews();
            hs_title.setVisibility(View.GONE);
        }
        if (linearlayout_added_am != null) {
            linearlayout_added_am.removeAllViews();
            am_title.setVisibility(View.GONE);
        }
        if (linearlayout_added_po != null) {
            linearlayout_added_po.removeAllViews();
            po_title.setVisibility(View.GONE);
        }

        // init is called with the context on every resume before selectDevice; the same sequence
        // is used in LoadData.
        userDevice = UserDeviceDBTools.getInstance();
        userDevice.init(mContext);
        dataTBDevice = userDevice.selectDevice();

        Log.i(TAG, "dataTBDevice.size()=" + dataTBDevice.size());
        Log.i(TAG, "noBPHSPODevice()=" + noBPHSPODevice());
        // The empty state is shown in two cases: the list is empty, or cloudUserMac is empty and
        // no record belongs to the first, second or fourth group. Example: a single activity-type
        // record with cloudUserMac "" makes noBPHSPODevice() true, so the no-device text is shown
        // and no rows are built.
        if (dataTBDevice.size() == 0 || ("".equals(AppsDeviceParameters.cloudUserMac) && noBPHSPODevice())) {
            Log.i(TAG, "你还未拥有iHealth设备！");
            linear_devices.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(getResources().getString(R.string.setting_title_undevice));
        } else {
            Log.i(TAG, "有iHealth设备！");
            tv_title.setVisibility(View.GONE);
            // The list is fetched again before building. The connected builder runs first, so
            // inside each container connected rows sit above not-connected ones, and the
            // activity-row filter at the end of InitDeviceDataBase sees both kinds.
            dataTBDevice = userDevice.selectDevice();
            InitOnlineDeviceDataBase();
            InitDeviceDataBase();
        }

        Log.i(TAG, "mac地址：" + SomeMethods.getUserMac());
        // With no user mac, the activity-group title stays hidden even if that group got rows.
        if (currentUserMac.equals("")) {
            if (am_title != null)
                am_title.setVisibility(View.GONE);
        }
        // Same red-dot test as in onCreateView, but every failing branch hides the dot. When the
        // parsed message has no recipient, the dot keeps whatever visibility it already had.
        if(!SharedPreferencesUtils.getPreferenceBoolean("isReadShareDevice"+AppsDeviceParameters.CurrentUser_Name,
                false)){
            if(!SharedPreferencesUtils.getPreferenceString("device"+AppsDeviceParameters.CurrentUser_Name).equals("")){
                MessageBody message=new Gson().fromJson(SharedPreferencesUtils.getPreferenceString("device"+AppsDeviceParameters.CurrentUser_Name), MessageBody.class);
                if(message!=null){
                    if(message.getTo()!=null){
                        if(AppsDeviceParameters.CurrentUser_Name.equals(message.getTo())){
                            reddot_tips.setVisibility(View.VISIBLE);
                        }else{
                            reddot_tips.setVisibility(View.INVISIBLE);
                        }
                    }
                }else{
                    reddot_tips.setVisibility(View.INVISIBLE);
                }
            }else{
                reddot_tips.setVisibility(View.INVISIBLE);
            }
        }else{
            reddot_tips.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Returns false at the first record whose type passes isHaveBp, contains the lower-cased
     * substring test that isHaveBp already does, or contains "HS" or "PO" (case-sensitive).
     * Returns true for an empty list and for a list of only activity-type or unmatched records.
     */
    private boolean noBPHSPODevice() {
        boolean noDevice = true;
        for (int i = 0; i < dataTBDevice.size(); i++) {
            if (isHaveBp(dataTBDevice.get(i).getDeviceType()) || dataTBDevice.get(i).getDeviceType().toLowerCase().contains("550bt") || dataTBDevice.get(i).getDeviceType().contains("HS") || dataTBDevice.get(i).getDeviceType().contains("PO")) {
                noDevice = false;
                break;
            }
        }
        return noDevice;
    }

    /**
     * A type passes if its lower-cased form contains the substring, or if it equals one of the
     * listed codes exactly. The equals checks are case-sensitive, so a code that differs from a
     * listed one only in letter case fails, while any casing of the substring passes.
     */
    public boolean isHaveBp(String device) {
        return device.toLowerCase().contains("550bt")
                || device.equals("KN-550BT")
                || device.equals("BP3L")
                || device.equals("BP5")
                || device.equals("BPweixin")
                || device.equals("BP7")
                || device.equals("BP7S")
                || device.equals("BP3M")
                || device.equals("BPM1");
    }

    /**
     * Builds rows for records with connect state 0. Types are tested in a fixed order: isHaveBp,
     * then contains "HS", then contains "AM" or "Act", then contains "PO". The first match wins,
     * so a type containing both "HS" and "PO" becomes an HS row. Records matching none get no row.
     * The method then filters the activity group, including rows that InitOnlineDeviceDataBase
     * added before it.
     */
    public void InitDeviceDataBase() {
        linear_devices.setVisibility(View.VISIBLE);
        for (int i = 0; i < dataTBDevice.size(); i++) {
            // Only state 0 is handled here. A state other than 0 or 1 is skipped by both builders.
            if (dataTBDevice.get(i).getConnectState() == 0) {
                // bp
                if (isHaveBp(dataTBDevice.get(i).getDeviceType())) {
                    itemview = View.inflate(mContext, R.layout.setting_mydevice_items_bp, null);
                    linearlayout_added_bp.addView(itemview);
                    bp_title.setVisibility(View.VISIBLE);
                    bp_title.setText(getResources().getString(R.string.select_device_bp_title));
                    iv = (ImageView) itemview.findViewById(R.id.imageView_bp);
                    tv_Device = (TextView) itemview.findViewById(R.id.textView_deviceType);
                    tv_Mac = (TextView) itemview.findViewById(R.id.textView_deviceMac);
                    tv_isConnect = (TextView) itemview.findViewById(R.id.textView_isConnect);
                    // The one exact code is shown as "Clear"; every other type goes through
                    // renameBP3LBP7S550.
                    if(dataTBDevice.get(i).getDeviceType().equals("BPM1")){
                        tv_Device.setText("Clear");
                    }else {
                        tv_Device.setText(renameBP3LBP7S550(dataTBDevice.get(i).getDeviceType()));
                    }
                    // An unavailable id leaves the mac label empty. An id shorter than 10
                    // characters is shown as stored. Otherwise characters 6 to 11 of removeColon's
                    // result are shown; removeColon changes only 6-character strings, so it is a
                    // no-op here. Example: "001122AABBCC" shows "AABBCC".
                    if (StringUtils.isAvailable(dataTBDevice.get(i).getmDeviceId())) {

                        if (dataTBDevice.get(i).getmDeviceId().length() < 10) {
                            tv_Mac.setText(dataTBDevice.get(i).getmDeviceId());
                        } else {
                            tv_Mac.setText(removeColon(dataTBDevice.get(i).getmDeviceId()).substring(6, 12));
                        }

                    }
                    // The not-connected label is drawn grey (153,153,153). For the special code
                    // the label is hidden and the icon is set instead. renameBP3LBP7S550 leaves
                    // that code unchanged, so testing the renamed value matches testing the raw
                    // type.
                    String isConnect = getResources().getString(R.string.setting_device_notconnect);
                    if(!renameBP3LBP7S550(dataTBDevice.get(i).getDeviceType()).equals("BPM1")) {
                        tv_isConnect.setText(isConnect);
                        tv_isConnect.setTextColor(Color.rgb(153, 153, 153));
                    }else{
                        tv_isConnect.setVisibility(View.INVISIBLE);
                        iv.setBackgroundResource(R.drawable.setting_mydevice_bp);
                    }

                    LinearLayout LinearLayout_Bp = (LinearLayout) itemview.findViewById(R.id.item_MyBPdevice);
                    // The row's id is replaced by the record index i; the click handler reads
                    // dataTBDevice.get(v.getId()). This breaks if dataTBDevice is replaced by a
                    // list in a different order without the rows being rebuilt.
                    LinearLayout_Bp.setId(i);
                    LinearLayout_Bp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Every BP row sends the display name as "type", the stored type as
                            // "type_real", removeColon's result as "mac", the raw id as
                            // "mac_real", and the two versions. Only the special code adds
                            // manufacture, modeNumber and protocolString and opens
                            // SettingMyDeviceDetailsBPM1.
                            Intent intent = new Intent();
                            intent.putExtra("type", renameBP3LBP7S550(dataTBDevice.get(v.getId()).getDeviceType()));
                            intent.putExtra("type_real", dataTBDevice.get(v.getId()).getDeviceType());
                            intent.putExtra("mac", removeColon(dataTBDevice.get(v.getId()).getmDeviceId()));
                            intent.putExtra("mac_real", dataTBDevice.get(v.getId()).getmDeviceId());
                            intent.putExtra("hversion", dataTBDevice.get(v.getId()).getHwVer());
                            intent.putExtra("fversion", dataTBDevice.get(v.getId()).getFwVer());
                            if(renameBP3LBP7S550(dataTBDevice.get(v.getId()).getDeviceType()).equals("BPM1")) {
                                intent.putExtra("manufacture", dataTBDevice.get(v.getId()).getManufacture());
                                intent.putExtra("modeNumber", dataTBDevice.get(v.getId()).getModeNumber());
                                intent.putExtra("protocolString", dataTBDevice.get(v.getId()).getProtocolString());
                                intent.setClass(mContext, SettingMyDeviceDetailsBPM1.class);
                            }else{
                                intent.setClass(mContext, SettingMyDeviceDetailsBP.class);
                            }
                            startActivity(intent);
                        }

                    });

                } else if (dataTBDevice.get(i).getDeviceType().contains("HS")) {

                    // HS rows go into the second container. A type here contains "HS" but failed
                    // isHaveBp.
                    itemview = View.inflate(mContext, R.layout.setting_mydevice_items_hs, null);
                    linearlayout_added_hs.addView(itemview);
                    hs_title.setVisibility(View.VISIBLE);
                    hs_title.setText(getResources().getString(R.string.select_device_hs_title));
                    iv = (ImageView) itemview.findViewById(R.id.imageView_hs);
                    tv_Device = (TextView) itemview.findViewById(R.id.textView_deviceType);
                    tv_Mac = (TextView) itemview.findViewById(R.id.textView_deviceMac);
                    tv_isConnect = (TextView) itemview.findViewById(R.id.textView_isConnect);
                    // The display name is built in two steps: removeiHealth first maps one exact
                    // string to a short code, then renameHS maps codes to names. The same chain
                    // runs again at click time to pick the detail screen.
                    tv_Device.setText(renameHS(removeiHealth(dataTBDevice.get(i).getDeviceType())));
                    // The full id is shown, with 6-character ids left-padded by removeColon.
                    tv_Mac.setText(removeColon(dataTBDevice.get(i).getmDeviceId()));
                    // Rows whose display text is "Core" or "Vista" (any case) have their status
                    // label set and then hidden; the other HS rows keep a visible grey label.
                    if (tv_Device.getText().toString().equalsIgnoreCase("Core") || tv_Device.getText().toString().equalsIgnoreCase("Vista")) {
                        String isConnect = getResources().getString(R.string.setting_device_notconnect);
                        tv_isConnect.setText(isConnect);
                        tv_isConnect.setTextColor(Color.rgb(153, 153, 153));
                        tv_isConnect.setVisibility(View.INVISIBLE);
                    } else {
                        String isConnect = getResources().getString(R.string.setting_device_notconnect);
                        tv_isConnect.setText(isConnect);
                        tv_isConnect.setTextColor(Color.rgb(153, 153, 153));
                    }


                    LinearLayout LinearLayout_Hs = (LinearLayout) itemview.findViewById(R.id.item_MyHSdevice);
                    LinearLayout_Hs.setId(i);
                    LinearLayout_Hs.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("type", renameHS(removeiHealth(dataTBDevice.get(v.getId()).getDeviceType())));
                            intent.putExtra("type_real", dataTBDevice.get(v.getId()).getDeviceType());
                            intent.putExtra("mac", removeColon(dataTBDevice.get(v.getId()).getmDeviceId()));
                            intent.putExtra("mac_real", dataTBDevice.get(v.getId()).getmDeviceId());
                            intent.putExtra("hversion", dataTBDevice.get(v.getId()).getHwVer());
                            intent.putExtra("fversion", dataTBDevice.get(v.getId()).getFwVer());
                            Log.i(TAG, "hversion:" + dataTBDevice.get(v.getId()).getHwVer());
                            Log.i(TAG, "fversion:" + dataTBDevice.get(v.getId()).getFwVer());
                            // Screen routing uses the renamed value. "Core" or "Vista" opens the
                            // HS6 details, exactly "HS5" opens the HS5 details, and every other HS
                            // name opens SettingMyDeviceDetailsPO. Example: a stored "HS5S" is
                            // renamed "Vista" and opens the HS6 screen, while "HS5" is not renamed
                            // and opens the HS5 screen.
                            if (renameHS(removeiHealth(dataTBDevice.get(v.getId()).getDeviceType())).equalsIgnoreCase("Core") || renameHS(removeiHealth(dataTBDevice.get(v.getId()).getDeviceType())).equalsIgnoreCase("Vista")) {
                                intent.setClass(mContext, SettingMyDeviceDetailsHS6.class);

                            } else if (renameHS(removeiHealth(dataTBDevice.get(v.getId()).getDeviceType())).equalsIgnoreCase("HS5")) {
                                intent.setClass(mContext, SettingMyDeviceDetailsHS5.class);
                            } else {
                                intent.setClass(mContext, SettingMyDeviceDetailsPO.class);
                            }
                            startActivity(intent);
                        }

                    });
                } else if (dataTBDevice.get(i).getDeviceType().contains("AM") || dataTBDevice.get(i).getDeviceType().contains("Act")) {
                    // am
                    Log.v(TAG, "有----未连接的AM");
                    Log.v(TAG, "InitDeviceDataBase()连接状态==" + dataTBDevice.get(i).getConnectState() + "-------mac地址：-----" + dataTBDevice.get(i).getmDeviceId());
                    // Activity rows match "AM" or "Act". Because this test comes after the HS
                    // test, a type containing both goes to the HS group.
                    itemview = View.inflate(mContext, R.layout.setting_mydevice_items_am, null);
                    linearlayout_added_am.addView(itemview);
                    am_title.setVisibility(View.VISIBLE);
                    am_title.setText(getResources().getString(R.string.select_device_am_title));
                    iv = (ImageView) itemview.findViewById(R.id.imageView_am);
                    tv_Device = (TextView) itemview.findViewById(R.id.textView_deviceType);
                    tv_Mac = (TextView) itemview.findViewById(R.id.textView_deviceMac);
                    tv_isConnect = (TextView) itemview.findViewById(R.id.textView_isConnect);
                    tv_Device.setText(renameAM(dataTBDevice.get(i).getDeviceType()));
                    tv_Mac.setText(removeColon(dataTBDevice.get(i).getmDeviceId()));
                    String isConnect = getResources().getString(R.string.setting_device_notconnect);
                    tv_isConnect.setText(isConnect);
                    tv_isConnect.setTextColor(Color.rgb(153, 153, 153));


                    LinearLayout LinearLayout_AM = (LinearLayout) itemview.findViewById(R.id.item_MyAMdevice);
                    LinearLayout_AM.setId(i);
                    LinearLayout_AM.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("type", renameAM(dataTBDevice.get(v.getId()).getDeviceType()));
                            intent.putExtra("type_real", dataTBDevice.get(v.getId()).getDeviceType());
                            intent.putExtra("mac", removeColon(dataTBDevice.get(v.getId()).getmDeviceId()));
                            intent.putExtra("mac_real", dataTBDevice.get(v.getId()).getmDeviceId());
                            intent.putExtra("hversion", dataTBDevice.get(v.getId()).getHwVer());
                            intent.putExtra("fversion", dataTBDevice.get(v.getId()).getFwVer());
                            // Here the "connectState" extra is always 0, since only state-0
                            // records reach this builder.
                            intent.putExtra("connectState", dataTBDevice.get(v.getId()).getConnectState());
                            intent.setClass(mContext, SettingMyDeviceDetailsAM4.class);
                            startActivity(intent);
                        }

                    });
                } else if (dataTBDevice.get(i).getDeviceType().contains("PO")) {
                    itemview = View.inflate(mContext, R.layout.setting_mydevice_items_po, null);
                    linearlayout_added_po.addView(itemview);
                    po_title.setVisibility(View.VISIBLE);
                    po_title.setText(getResources().getString(R.string.select_device_po_title));
                    iv = (ImageView) itemview.findViewById(R.id.imageView_po);
                    tv_Device = (TextView) itemview.findViewById(R.id.textView_deviceType);
                    tv_Mac = (TextView) itemview.findViewById(R.id.textView_deviceMac);
                    tv_isConnect = (TextView) itemview.findViewById(R.id.textView_isConnect);
                    // The model label is the first space-separated token of the mode number,
                    // unless the mode number is the literal text "null" or empty; in that case the
                    // device type is shown. Example: "X1 Pro" shows "X1".
                    if(!dataTBDevice.get(i).getModeNumber().equals("null") && !dataTBDevice.get(i).getModeNumber().equals("")){
                        tv_Device.setText(dataTBDevice.get(i).getModeNumber().split(" ")[0]);
                    }else{
                        tv_Device.setText(dataTBDevice.get(i).getDeviceType());
                    }
                    tv_Mac.setText(removeColon(dataTBDevice.get(i).getmDeviceId()));
                    String isConnect = getResources().getString(R.string.setting_device_notconnect);
                    tv_isConnect.setText(isConnect);
                    tv_isConnect.setTextColor(Color.rgb(153, 153, 153));

                    LinearLayout LinearLayout_PO = (LinearLayout) itemview.findViewById(R.id.item_MyPOdevice);
                    LinearLayout_PO.setId(i);
                    LinearLayout_PO.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.i(TAG, "ModeNumber:" + dataTBDevice.get(v.getId()).getModeNumber());
                            LogUtils.i(TAG, "DeviceType:" + dataTBDevice.get(v.getId()).getDeviceType());
                            Intent intent = new Intent();
                            // Unlike the other groups, "type" and "type_real" carry the same value
                            // here, the shortened mode number or else the stored type.
                            if(!dataTBDevice.get(v.getId()).getModeNumber().equals("null") && !dataTBDevice.get(v.getId()).getModeNumber().equals("")){
                                intent.putExtra("type", dataTBDevice.get(v.getId()).getModeNumber().split(" ")[0]);
                                intent.putExtra("type_real", dataTBDevice.get(v.getId()).getModeNumber().split(" ")[0]);
                            }else{
                                intent.putExtra("type", dataTBDevice.get(v.getId()).getDeviceType());
                                intent.putExtra("type_real", dataTBDevice.get(v.getId()).getDeviceType());
                            }
                            intent.putExtra("mac", removeColon(dataTBDevice.get(v.getId()).getmDeviceId()));
                            intent.putExtra("mac_real", dataTBDevice.get(v.getId()).getmDeviceId());
                            intent.putExtra("hversion", dataTBDevice.get(v.getId()).getHwVer());
                            intent.putExtra("fversion", dataTBDevice.get(v.getId()).getFwVer());
                            intent.setClass(mContext, SettingMyDeviceDetailsPO.class);
                            startActivity(intent);
                        }

                    });
                }
            }
        }

        // 移除mac与当前用户mac不同的AM
        List<LinearLayout> temp = new ArrayList<LinearLayout>();
        // Scans every activity row for the view with id textView_deviceMac. The scan goes exactly
        // two levels down: row root, then its children, then their children. A row whose mac text
        // differs from currentUserMac is queued for removal. Example: with currentUserMac
        // "AABBCC", a row showing "001122334455" is removed and one showing "AABBCC" stays. With
        // an empty currentUserMac, any row with non-empty mac text is removed.
        if (linearlayout_added_am != null && linearlayout_added_am.getChildCount() > 0) {
            int childCount = linearlayout_added_am.getChildCount();
            for (int i = 0; i < childCount; i++) {

                LinearLayout am = (LinearLayout) linearlayout_added_am.getChildAt(i);

                if (am != null) {
                    int itemCount = am.getChildCount();
                    for (int j = 0; j < itemCount; j++) {
                        LinearLayout item = (LinearLayout) am.getChildAt(j);
                        if (item != null) {
                            for (int m = 0; m < item.getChildCount(); m++) {
                                if (item.getChildAt(m).getId() == R.id.textView_deviceMac) {

                                    if (!((TextView) item.getChildAt(m)).getText().toString().equals(currentUserMac)) {
                                        temp.add(am);
                                    }
                                    if (currentUserMac.equals("")) {
                                        am_title.setVisibility(View.GONE);
                                    }

                                    Log.v(TAG, "-------------------------------");
                                }
                            }
                        }
                    }
                }
            }

            // Rows are removed only after the scan. Removing inside the index loop would shift the
            // children, and childCount was read once before the loop.
            if (temp != null && temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {
                    LinearLayout tempItem = temp.get(i);
                    linearlayout_added_am.removeView(tempItem);
                }
            }

            if (currentUserMac.equals("")) {
                am_title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds rows for records with connect state 1, using the same group order and index-as-id
     * scheme as InitDeviceDataBase. It shows the connected label and sets each group's icon. It
     * does not filter activity rows itself; that happens when InitDeviceDataBase runs after it.
     */
    public void InitOnlineDeviceDataBase() {
        //在线设备
        linear_devices.setVisibility(View.VISIBLE);
        for (int i = 0; i < dataTBDevice.size(); i++) {
            if (dataTBDevice.get(i).getConnectState() == 1) {
                //bp
                if (isHaveBp(dataTBDevice.get(i).getDeviceType())) {
                    Log.i(TAG, "连接状态为1显示BP");
                    itemview = View.inflate(mContext, R.layout.setting_mydevice_items_bp, null);
                    linearlayout_added_bp.addView(itemview);
                    bp_title.setVisibility(View.VISIBLE);
                    bp_title.setText(getResources().getString(R.string.select_device_bp_title));
                    iv = (ImageView) itemview.findViewById(R.id.imageView_bp);
                    tv_Device = (TextView) itemview.findViewById(R.id.textView_deviceType);
                    tv_Mac = (TextView) itemview.findViewById(R.id.textView_deviceMac);
                    tv_isConnect = (TextView) itemview.findViewById(R.id.textView_isConnect);
                    if(dataTBDevice.get(i).getDeviceType().equals("BPM1")){
                        tv_Device.setText("Clear");
                    }else {
                        tv_Device.setText(renameBP3LBP7S550(dataTBDevice.get(i).getDeviceType()));
                    }
                    // The cutoff here is 12 characters, not 10, and the id is not checked for
                    // availability first. Example: an 11-character id is shown as stored, while
                    // "001122AABBCC" shows "AABBCC".
                    if (dataTBDevice.get(i).getmDeviceId().length() < 12) {
                        tv_Mac.setText(dataTBDevice.get(i).getmDeviceId());
                    } else {
                        tv_Mac.setText(removeColon(dataTBDevice.get(i).getmDeviceId()).substring(6, 12));
                    }

                    // The connected label keeps the layout's default colour instead of the grey
                    // used for not-connected rows. The icon is set in both branches.
                    if(!renameBP3LBP7S550(dataTBDevice.get(i).getDeviceType()).equals("BPM1")) {
                        String isConnect = getResources().getString(R.string.setting_device_isconnect);
                        iv.setBackgroundResource(R.drawable.setting_mydevice_bp);
                        tv_isConnect.setText(isConnect);
                    }else{
                        tv_isConnect.setVisibility(View.INVISIBLE);
                        iv.setBackgroundResource(R.drawable.setting_mydevice_bp);
                    }
                    LinearLayout LinearLayout_Bp = (LinearLayout) itemview.findViewById(R.id.item_MyBPdevice);
                    LinearLayout_Bp.setId(i);
                    LinearLayout_Bp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("type", renameBP3LBP7S550(dataTBDevice.get(v.getId()).getDeviceType()));
                            intent.putExtra("type_real", dataTBDevice.get(v.getId()).getDeviceType());
                            intent.putExtra("mac", removeColon(dataTBDevice.get(v.getId()).getmDeviceId()));
                            intent.putExtra("mac_real", dataTBDevice.get(v.getId()).getmDeviceId());
                            intent.putExtra("hversion", dataTBDevice.get(v.getId()).getHwVer());
                            intent.putExtra("fversion", dataTBDevice.get(v.getId()).getFwVer());
                            // On connected rows the special code opens the same BPM1 screen but
                            // without the manufacture, modeNumber and protocolString extras.
                            if(renameBP3LBP7S550(dataTBDevice.get(v.getId()).getDeviceType()).equals("BPM1")) {
                                intent.setClass(mContext, SettingMyDeviceDetailsBPM1.class);
                            }else{
                                intent.setClass(mContext, SettingMyDeviceDetailsBP.class);
                            }
                            startActivity(intent);
                        }

                    });

                }
                // hs
                else if (dataTBDevice.get(i).getDeviceType().contains("HS")) {
                    Log.v(TAG, "InitOnlineDeviceDataBase()连接状态==" + dataTBDevice.get(i).getConnectState());
                    itemview = View.inflate(mContext, R.layout.setting_mydevice_items_hs, null);
                    linearlayout_added_hs.addView(itemview);
                    hs_title.setVisibility(View.VISIBLE);
                    hs_title.setText(getResources().getString(R.string.select_device_hs_title));
                    iv = (ImageView) itemview.findViewById(R.id.imageView_hs);
                    tv_Device = (TextView) itemview.findViewById(R.id.textView_deviceType);
                    tv_Mac = (TextView) itemview.findViewById(R.id.textView_deviceMac);
                    tv_isConnect = (TextView) itemview.findViewById(R.id.textView_isConnect);
                    // Connected HS rows always show the status label, including "Core" and
                    // "Vista", which hide it when not connected.
                    tv_Device.setText(renameHS(removeiHealth(dataTBDevice.get(i).getDeviceType())));
                    tv_Mac.setText(removeColon(dataTBDevice.get(i).getmDeviceId()));
                    String isConnect = getResources().getString(R.string.setting_device_isconnect);
                    iv.setBackgroundResource(R.drawable.setting_mydevice_hs);
                    tv_isConnect.setText(isConnect);


                    LinearLayout LinearLayout_Hs = (LinearLayout) itemview.findViewById(R.id.item_MyHSdevice);
                    LinearLayout_Hs.setId(i);
                    LinearLayout_Hs.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("type", renameHS(removeiHealth(dataTBDevice.get(v.getId()).getDeviceType())));
                            intent.putExtra("type_real", dataTBDevice.get(v.getId()).getDeviceType());
                            intent.putExtra("mac", removeColon(dataTBDevice.get(v.getId()).getmDeviceId()));
                            intent.putExtra("mac_real", dataTBDevice.get(v.getId()).getmDeviceId());
                            intent.putExtra("hversion", dataTBDevice.get(v.getId()).getHwVer());
                            intent.putExtra("fversion", dataTBDevice.get(v.getId()).getFwVer());
                            intent.putExtra("isConnect", dataTBDevice.get(v.getId()).getConnectState());
                            // Core/Vista open the HS6 screen, as for not-connected rows. The
                            // connect state travels as "isConnect" here, whereas AM rows use
                            // "connectState".
                            if (renameHS(removeiHealth(dataTBDevice.get(v.getId()).getDeviceType())).equalsIgnoreCase("Core") || renameHS(removeiHealth(dataTBDevice.get(v.getId()).getDeviceType())).equalsIgnoreCase("Vista")) {
                                intent.setClass(mContext, SettingMyDeviceDetailsHS6.class);
                            } else if (renameHS(removeiHealth(dataTBDevice.get(v.getId()).getDeviceType())).equalsIgnoreCase("HS5")) {
                                intent.setClass(mContext, SettingMyDeviceDetailsHS5.class);
                            } else {
                                intent.setClass(mContext, SettingMyDeviceDetailsPO.class);
                            }
                            startActivity(intent);
                        }

                    });


                }
                // am
                else if (dataTBDevice.get(i).getDeviceType().contains("AM") || dataTBDevice.get(i).getDeviceType().contains("Act")) {
                    Log.v(TAG, "有----已连接的AM");
                    Log.v(TAG, "InitDeviceDataBase()连接状态==" + dataTBDevice.get(i).getConnectState() + "-------mac地址：-----" + dataTBDevice.get(i).getmDeviceId());
                    // A connected activity row gets the connected label and its own icon, and
                    // "connectState" carries 1 on click. The row can still be removed afterwards
                    // by the mac filter in InitDeviceDataBase.
                    itemview = View.inflate(mContext, R.layout.setting_mydevice_items_am, null);
                    linearlayout_added_am.addView(itemview);
                    am_title.setVisibility(View.VISIBLE);
                    am_title.setText(getResources().getString(R.string.select_device_am_title));
                    iv = (ImageView) itemview.findViewById(R.id.imageView_am);
                    tv_Device = (TextView) itemview.findViewById(R.id.textView_deviceType);
                    tv_Mac = (TextView) itemview.findViewById(R.id.textView_deviceMac);
                    tv_isConnect = (TextView) itemview.findViewById(R.id.textView_isConnect);
                    tv_Device.setText(renameAM(dataTBDevice.get(i).getDeviceType()));
                    tv_Mac.setText(removeColon(dataTBDevice.get(i).getmDeviceId()));
                    String isConnect = getResources().getString(R.string.setting_device_isconnect);
                    iv.setBackgroundResource(R.drawable.setting_mydevice_am);
                    tv_isConnect.setText(isConnect);

                    LinearLayout LinearLayout_AM = (LinearLayout) itemview.findViewById(R.id.item_MyAMdevice);
                    LinearLayout_AM.setId(i);
                    LinearLayout_AM.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("type", renameAM(dataTBDevice.get(v.getId()).getDeviceType()));
                            intent.putExtra("type_real", dataTBDevice.get(v.getId()).getDeviceType());
                            intent.putExtra("mac", removeColon(dataTBDevice.get(v.getId()).getmDeviceId()));
                            intent.putExtra("mac_real", dataTBDevice.get(v.getId()).getmDeviceId());
                            intent.putExtra("hversion", dataTBDevice.get(v.getId()).getHwVer());
                            intent.putExtra("fversion", dataTBDevice.get(v.getId()).getFwVer());
                            intent.putExtra("connectState", dataTBDevice.get(v.getId()).getConnectState());
                            intent.setClass(mContext, SettingMyDeviceDetailsAM4.class);
                            startActivity(intent);
                        }
                    });
                } else if (dataTBDevice.get(i).getDeviceType().contains("PO")) {
                    itemview = View.inflate(mContext, R.layout.setting_mydevice_items_po, null);
                    linearlayout_added_po.addView(itemview);
                    po_title.setVisibility(View.VISIBLE);
                    po_title.setText(getResources().getString(R.string.select_device_po_title));
                    iv = (ImageView) itemview.findViewById(R.id.imageView_po);
                    tv_Device = (TextView) itemview.findViewById(R.id.textView_deviceType);
                    tv_Mac = (TextView) itemview.findViewById(R.id.textView_deviceMac);
                    tv_isConnect = (TextView) itemview.findViewById(R.id.textView_isConnect);
                    // Same mode-number rule as not-connected PO rows; only the label text and icon
                    // differ.
                    if(!dataTBDevice.get(i).getModeNumber().equals("null") && !dataTBDevice.get(i).getModeNumber().equals("")){
                        tv_Device.setText(dataTBDevice.get(i).getModeNumber().split(" ")[0]);
                    }else{
                        tv_Device.setText(dataTBDevice.get(i).getDeviceType());
                    }
                    tv_Mac.setText(removeColon(dataTBDevice.get(i).getmDeviceId()));
                    String isConnect = getResources().getString(R.string.setting_device_isconnect);
                    iv.setBackgroundResource(R.drawable.setting_mydevice_po);
                    tv_isConnect.setText(isConnect);

                    LinearLayout LinearLayout_PO = (LinearLayout) itemview.findViewById(R.id.item_MyPOdevice);
                    LinearLayout_PO.setId(i);
                    LinearLayout_PO.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            if(!dataTBDevice.get(v.getId()).getModeNumber().equals("null") && !dataTBDevice.get(v.getId()).getModeNumber().equals("")){
                                intent.putExtra("type", dataTBDevice.get(v.getId()).getModeNumber().split(" ")[0]);
                                intent.putExtra("type_real", dataTBDevice.get(v.getId()).getModeNumber().split(" ")[0]);
                            }else{
                                intent.putExtra("type", dataTBDevice.get(v.getId()).getDeviceType());
                                intent.putExtra("type_real", dataTBDevice.get(v.getId()).getDeviceType());
                            }
                            intent.putExtra("mac", removeColon(dataTBDevice.get(v.getId()).getmDeviceId()));
                            intent.putExtra("mac_real", dataTBDevice.get(v.getId()).getmDeviceId());
                            intent.putExtra("hversion", dataTBDevice.get(v.getId()).getHwVer());
                            intent.putExtra("fversion", dataTBDevice.get(v.getId()).getFwVer());
                            intent.setClass(mContext, SettingMyDeviceDetailsPO.class);
                            startActivity(intent);
                        }

                    });
                }
            }
        }

    }

    /**
     * Listens for three actions: connected, disconnected and offline data. On API 33 and later the
     * receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts sent from within this
     * app reach it on those versions.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ellelor.msg.devicemanager.connected");
        filter.addAction("com.ellelor.msg.devicemanager.disconnect");
        filter.addAction("com.msg.bp.offline.data");

        if (mContext != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this must run once for each successful initReceiver.
     */
    public void unReceiver() {
        if (mContext != null)
            mContext.unregisterReceiver(receiver);
    }

    /**
     * Unregistering in onDestroy pairs with registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContext != null)
            unReceiver();
    }

    /**
     * Connect and disconnect broadcasts without a type extra are ignored. Otherwise the groups are
     * cleared, the records re-queried and the rows rebuilt connected-first. Here the empty state
     * depends only on the list size, not on cloudUserMac. Offline-data broadcasts are handed to
     * BP_Test_SaveDataBase.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("com.ellelor.msg.devicemanager.connected".equals(action)) {
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                Log.e(TAG, "接收设备广播 type:" + type);
                if (type == null)
                    return;
                if (linearlayout_added_bp != null) {
                    linearlayout_added_bp.removeAllViews();
                }
                if (linearlayout_added_hs != null) {
                    linearlayout_added_hs.removeAllViews();
                }
                if (linearlayout_added_am != null) {
                    linearlayout_added_am.removeAllViews();
                }
                if (linearlayout_added_po != null) {
                    linearlayout_added_po.removeAllViews();
                }

                // userDevice was initialised in onResume; the receiver reuses that instance
                // without calling init again.
                dataTBDevice = userDevice.selectDevice();

                if (dataTBDevice.size() == 0) {
                    Log.i(TAG, "你还未拥有iHealth设备！");
                    linear_devices.setVisibility(View.GONE);
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(getResources().getString(R.string.setting_title_undevice));
                } else {
                    Log.i(TAG, "有iHealth设备！");
                    tv_title.setVisibility(View.GONE);
                    dataTBDevice = userDevice.selectDevice();
                    InitOnlineDeviceDataBase();
                    InitDeviceDataBase();
                }

            } else if ("com.ellelor.msg.devicemanager.disconnect".equals(action)) {
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                Log.e(TAG, "断开设备广播 type:" + type);
                if (type == null)
                    return;
                if (linearlayout_added_bp != null) {
                    linearlayout_added_bp.removeAllViews();
                }
                if (linearlayout_added_hs != null) {
                    linearlayout_added_hs.removeAllViews();
                }
                if (linearlayout_added_am != null) {
                    linearlayout_added_am.removeAllViews();
                }
                if (linearlayout_added_po != null) {
                    linearlayout_added_po.removeAllViews();
                }

                // The disconnect path rebuilds exactly as the connect path does; the refreshed
                // connect states decide which builder shows each record.
                dataTBDevice = userDevice.selectDevice();

                if (dataTBDevice.size() == 0) {
                    Log.i(TAG, "你还未拥有iHealth设备！");
                    linear_devices.setVisibility(View.GONE);
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(getResources().getString(R.string.setting_title_undevice));
                } else {
                    Log.i(TAG, "有iHealth设备！");
                    tv_title.setVisibility(View.GONE);
                    dataTBDevice = userDevice.selectDevice();
                    InitOnlineDeviceDataBase();
                    InitDeviceDataBase();
                }

            } else if ("com.msg.bp.offline.data".equals(action)) {
                // Dispatch is by exact type. "BP7S" goes to makeOffline2OnlineData. Both remaining
                // branches call makeOfflineData with the same arguments, so the exact "550bt" test
                // changes nothing.
                String mac = intent.getStringExtra("com.ellelor.msg.devicemanager.mac");
                String type = intent.getStringExtra("com.ellelor.msg.devicemanager.type");
                ArrayList<String> datastr = intent.getStringArrayListExtra("com.msg.bp.offline.data.extra");
                Log.i(TAG, "--------------------------------先接收到离线广播-------------------------------");

                BP_Test_SaveDataBase bp = BP_Test_SaveDataBase.getInstance();
                bp.init(context);
                MyLog.i(TAG, "MSG_BP_OFFLINE_DATA ------type = " + type);
                Log.i(TAG, "--------------------------------先接收到离线广播-------------------------------" + type);
                if (type.equals("BP7S")) {
                    bp.makeOffline2OnlineData(datastr, mac, type);
                } else if (type.equals("550bt")) {
                    bp.makeOfflineData(datastr, mac, type);
                } else {
                    bp.makeOfflineData(datastr, mac, type);
                }


                // The upload flag is set to 1 only when the type is neither "BP7S" nor contains
                // "550bt" in any case, and the list is non-null and non-empty. Example: type
                // "X-550BT" is saved through makeOfflineData but sets no flag.
                if (!type.equals("BP7S") && !type.toLowerCase().contains("550bt")) {
                    if (datastr != null && datastr.size() > 0) {
                        BPTestOfflineTools tools = new BPTestOfflineTools();
                        tools.setUploadFlag(mContext, 1);
                    }
                }


            }
        }

    };


    /**
     * Left-pads a string of exactly 6 characters with six zeros and returns every other string
     * unchanged; no colons are removed. Example: "A1B2C3" becomes "000000A1B2C3".
     */
    public String removeColon(String str) {
        String temp = str;
        if (temp.length() == 6) {
            temp = "000000" + temp;
            return temp;
        } else {
            return str;
        }
    }

    /**
     * Only one exact, case-sensitive string is shortened; all other input is returned unchanged.
     */
    public String removeiHealth(String str) {
        String temp = str;
        if (temp.equals("iHealth HS3"))
            temp = "HS3";
        return temp;
    }

    /**
     * Two codes, matched case-insensitively and in full, become display names. Anything else,
     * including a longer type that merely contains one of the codes, passes through unchanged.
     */
    public String renameAM(String str) {
        String temp = str;
        if (temp.equalsIgnoreCase("AM3S")) {
            temp = "Edge";
        } else if (temp.equalsIgnoreCase("AM4")) {
            temp = "Wave";
        }
        return temp;
    }

    /**
     * Checked in order, and the first match wins. A substring test for "HS4" comes first, then an
     * exact case-insensitive "HS5S", then a substring test for "HS6". Example: a type containing
     * both "HS4" and "HS6" becomes "Lite". The results "Core" and "Vista" are what the HS row code
     * tests to hide the label and choose the HS6 screen.
     */
    public String renameHS(String str) {
        String temp = str;
        if (temp.contains("HS4")) {
            temp = "Lite";
        } else if (temp.equalsIgnoreCase("HS5S")) {
            temp = "Vista";
        } else if (temp.contains("HS6")) {
            temp = "Core";
        }
        return temp;
    }

    /**
     * The first match wins: three exact case-insensitive codes, then a lower-cased substring test.
     * Unmatched types, including the code shown as "Clear", come back unchanged.
     */
    public String renameBP3LBP7S550(String str) {
        String temp = str;
        if (temp.equalsIgnoreCase("BP3L")) {
            temp = "Ease";
        } else if (temp.equalsIgnoreCase("BP7S")) {
            temp = "View";
        } else if (temp.toLowerCase().contains("550bt")) {
            temp = "Track";
        } else if (temp.equalsIgnoreCase("BPweixin")) {
            temp = "BP5";
        }
        return temp;
    }


    /**
     * A background version of onResume's rebuild. The UI-thread setup in onPreExecute clears the
     * groups and shows the progress bar. doInBackground queries the records on a worker thread,
     * and onPostExecute builds the rows back on the UI thread.
     */
    class LoadData extends AsyncTask<Void, Integer, List<Data_TB_Device>> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            if (linearlayout_added_bp != null) {
                linearlayout_added_bp.removeAllViews();
                bp_title.setVisibility(View.GONE);
            }
            if (linearlayout_added_hs != null) {
                linearlayout_added_hs.removeAllViews();
                hs_title.setVisibility(View.GONE);
            }
            if (linearlayout_added_am != null) {
                linearlayout_added_am.removeAllViews();
                am_title.setVisibility(View.GONE);
            }
            if (linearlayout_added_po != null) {
                linearlayout_added_po.removeAllViews();
                po_title.setVisibility(View.GONE);
            }
            super.onPreExecute();
        }

        @Override
        protected List<Data_TB_Device> doInBackground(Void... arg0) {
            userDevice = UserDeviceDBTools.getInstance();
            userDevice.init(mContext);
            dataTBDevice = userDevice.selectDevice();
            return dataTBDevice;
        }

        @Override
        protected void onPostExecute(List<Data_TB_Device> result) {
            progressBar.setVisibility(View.INVISIBLE);
            Log.i(TAG, "dataTBDevice.size()=" + dataTBDevice.size());
            Log.i(TAG, "noBPHSPODevice()=" + noBPHSPODevice());
            // Same empty-state test as onResume: an empty list, or no cloud mac and no record in
            // the first, second or fourth group.
            if (dataTBDevice.size() == 0 || ("".equals(AppsDeviceParameters.cloudUserMac) && noBPHSPODevice())) {
                Log.i(TAG, "你还未拥有iHealth设备！");
                linear_devices.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(getResources().getString(R.string.setting_title_undevice));
            } else {
                Log.i(TAG, "有iHealth设备！");
                tv_title.setVisibility(View.GONE);
                // Queried again, as in onResume, before the connected builder and then the
                // not-connected builder fill the groups in that order.
                dataTBDevice = userDevice.selectDevice();
                InitOnlineDeviceDataBase();
                InitDeviceDataBase();
            }

            Log.i(TAG, "mac地址：" + SomeMethods.getUserMac());
            if (currentUserMac.equals("")) {
                if (am_title != null)
                    am_title.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }
    }

}
