/*
 * Settings screen where the user picks which local user S Health data is imported for. onCreate
 * asks UserDataUtils for the user list, which arrives as message 5004 on the handler; that builds
 * the list adapter and restores the saved choice through initPhoto. Tapping a different user while
 * S Health is connected opens a confirmation dialog that is given the same handler. Message 5005
 * then stores the tapped user in preferences together with a new shealth_change_time.
 * GetShealthData reads those preferences to decide whose data to import and which records are new
 * enough.
 */
package com.ellelor.shealth;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.baseclass.Constants;
import com.ellelor.db.ormlite.dataLogicUtils.UserDataUtils;
import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.mulituser.MulitUserShealthAdapter;
import com.ellelor.shealth.callback.ShealthStatusChangeListener;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.FileUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.StringUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;
import com.ellelor.widget_view.RoundImageView;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import prireVel.V2.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 多用户Shealth显示Activity
 */
public class SettingShealth extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "SettingShealth";
    private ListView mLv_shealth_mulituser;
    private HealthDataStore mStore = null;
    private TextView mTv_shealth_tip;
    private RoundImageView mMulituser_photo;
    private String shealth_name;
    private String shealth_nickname;
    private MulitUserShealthAdapter adapter;
    private RelativeLayout mRl_multiuser_photo;
    private TextView mTv_shealthuser;
    private ImageView mIv_shealth_switch;
    private LinearLayout ll_shealth_authority;
    /**
     * List position of the user currently chosen for S Health. It stays -1 until initPhoto finds a
     * stored choice, so before that every tapped row differs from it.
     */
    private int shealthflag = -1;
    /**
     * Last tapped row, kept so that message 5005 knows which user to store.
     */
    private int midPosition = -1;
    /**
     * Starts true on each new instance and turns false in onPause. onResume calls initSHealth only
     * while it is false, that is, when returning to the screen after a pause.
     */
    boolean flag = true;
    /**
     * Lets the first successful connection after creation, or after the permission dialog is
     * opened, reload the user list once.
     */
    boolean flagMid = true;
    /**
     * Replaced by the list delivered in message 5004.
     */
    public List<TBUserInfo> userInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_shealth);
        bindViews();
        // flag is a fresh instance field here, so it is always true and the user list is always
        // requested on creation.
        if (flag) {
            UserDataUtils.getDefault().getMulitUser(handler);
        }
        ShealthManager.getDefault().setConnectListener(new ShealthStatusChangeListener() {
            @Override
            public void connectionListener(boolean b, String type) {
                LogUtils.e(b + "-----settingshealth----" + type);
                AppsDeviceParameters.sHealthFlag = b;
                // A connected callback reloads the list only while flagMid is set, then clears it.
                // An empty type or a disconnect always reloads. A connected callback with a
                // non-empty type while flagMid is cleared does nothing.
                if (flagMid && b) {
                    LogUtils.e("-----两个都为true----");
                    UserDataUtils.getDefault().getMulitUser(handler);
                    flagMid = false;
                } else if (StringUtils.isEmpty(type) || !b) {
                    LogUtils.e("-----type 为null----");
                    UserDataUtils.getDefault().getMulitUser(handler);
                }
            }
        });
    }

    private void initPhoto() {
        shealth_name = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_username");
        shealth_nickname = PreferencesUtils.getInstance().getPreferenceString(Constants.ISLOGIN, "shealth_nickname");

        if (StringUtils.isEmpty(shealth_name)) {//第一次打开，且没有设置
            // With no stored choice, the first user becomes the default and the change time is set
            // to now. shealthflag stays -1 in this branch.
            if (ListUtils.isAvailableList(userInfos)) {
                /**
                 * 初始化
                 */
                PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, "shealth_username", userInfos.get(0).getUserName());
                PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, "shealth_nickname", userInfos.get(0).getName());
                PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, "shealth_change_time", System.currentTimeMillis() + "");
                setPhotoandNickname(userInfos.get(0).getName(), userInfos.get(0).getLogo());
            }
        } else {
            // If the stored name matches no user, position stays 0 and logo stays empty, so the
            // default photo is shown. If several users match, the last match wins.
            int position = 0;
            String logo = "";
            if (ListUtils.isAvailableList(userInfos)) {
                for (int i = 0; i < userInfos.size(); i++) {
                    TBUserInfo userInfo = userInfos.get(i);
                    String name = userInfo.getUserName();
                    if (TextUtils.equals(name, shealth_name)) {
                        logo = userInfo.getLogo();
                        position = i;
                    }
                }
                // Shows the stored user name here, whereas the first-time branch and message 5005
                // show the nickname.
                setPhotoandNickname(shealth_name, logo);
                setListSelection(position);
                // shealthflag is set in either case; the connection flag only decides whether the
                // switch icon is visible.
                if (AppsDeviceParameters.sHealthFlag) {
                    shealthflag = position;
                    mIv_shealth_switch.setVisibility(View.VISIBLE);
                } else {
                    shealthflag = position;
                    mIv_shealth_switch.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initDate() {
         // Called on every 5004 message, so each reload builds a new adapter and click listener
         // over the new list.
         adapter = new MulitUserShealthAdapter(this,userInfos);
        mLv_shealth_mulituser.setAdapter(adapter);
        mLv_shealth_mulituser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.i("SettingShealth：" + position);
                LogUtils.i("SettingShealth shealthflag：" + shealthflag);
                // Recorded on every tap, before the checks, so 5005 always uses the most recently
                // tapped row.
                midPosition = position;
                if (userInfos.size() > 0) {
                    // The dialog opens only for a row other than the current choice and only while
                    // connected. DialogUtil gets the handler that also handles 5005.
                    if (shealthflag != position&&AppsDeviceParameters.sHealthFlag) {
                        DialogUtil dialogUtil = new DialogUtil();
                        dialogUtil.ShealthdialogShow(SettingShealth.this, UIUtils.getString(R.string.tv_shealth_tip_title), UIUtils.getString(R.string.tv_shealth_tip), handler);
                    }
                }
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5004:
                    LogUtils.i("初始化数据");
                    // Unchecked cast: the message object must be a List of TBUserInfo.
                    userInfos = (List<TBUserInfo>) msg.obj;
                    initDate();
                    initPhoto();
                    break;
                case 5005:
                    // Commits the last tapped row. Indexing userInfos with it requires that a row
                    // of the current list has been tapped.
                    shealthflag = midPosition;
                    String name = userInfos.get(shealthflag).getUserName();
                    String nickname = userInfos.get(shealthflag).getName();
                    String logo = userInfos.get(shealthflag).getLogo();
                    PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, "shealth_username", name);
                    PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, "shealth_nickname", nickname);
                    // A new change time means GetShealthData imports only records that start after
                    // this switch.
                    PreferencesUtils.getInstance().savePreferenceString(Constants.ISLOGIN, "shealth_change_time", System.currentTimeMillis() + "");
                    setPhotoandNickname(nickname, logo);
                    // Both index and setItem are updated before notifyDataSetChanged, so the list
                    // redraws with the new selection.
                    adapter.index = shealthflag;
                    adapter.setItem(shealthflag);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        flag = false;
    }

    private void initSHealth() {
        // Only fetches the shared ShealthManager and discards the result; any work happens inside
        // getDefault itself.
        ShealthManager.getDefault();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores flag, although a new instance starts with true anyway.
        flag = true;
    }

    private void bindViews() {
        mRl_multiuser_photo = (RelativeLayout) findViewById(R.id.rl_multiuser_photo);
        mMulituser_photo = (RoundImageView) findViewById(R.id.mulituser_photo);
        mIv_shealth_switch = (ImageView) findViewById(R.id.iv_shealth_switch);
        mTv_shealthuser = (TextView) findViewById(R.id.tv_shealthuser);
        mTv_shealth_tip = (TextView) findViewById(R.id.tv_shealth_tip);
        mLv_shealth_mulituser = (ListView) findViewById(R.id.lv_shealth_mulituser);
        ll_shealth_authority = (LinearLayout) findViewById(R.id.ll_shealth_authority);
        ll_shealth_authority.setOnClickListener(this);

        CustomToolBar toolBar = (CustomToolBar) findViewById(R.id.custom_toolbar);
        toolBar.setTitle(UIUtils.getString(R.string.s_health_setting_title_name));
        toolBar.setNavigationIcon(R.drawable.back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingShealth.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!flag) {
            initSHealth();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shealth_authority:
                // Re-arms the one-time reload, so a connection reported after the permission
                // dialog refreshes the list.
                flagMid = true;
                ShealthManager.getDefault().openPermissionDialog(this);
                break;
            default:
                break;
        }
    }

    /**
     * 设置头像
     */
    private void setPhotoandNickname(String nickname, String logo) {
        Bitmap bitmap = null;
        try {
            // The bitmap is read only when there is an SD card and the logo path is available. An
            // IOException is printed, and the photo falls back to the default drawable.
            if (FileUtils.getInstance().hasSdcard() && StringUtils.isAvailable(logo)) {
                bitmap = FileUtils.getInstance().readMyBitmap(logo);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            mMulituser_photo.setRoundImageView(R.drawable.userinfo_photo);
        } else {
            mMulituser_photo.setRoundImageView(bitmap);
        }
        mTv_shealthuser.setText(nickname);
    }

    /**
     * 设置 listview 当前选中项
     */
    private void setListSelection(int position) {
        mLv_shealth_mulituser.setSelection(position);
        // The adapter item and index are marked only while connected, but the list is redrawn in
        // either case.
        if (AppsDeviceParameters.sHealthFlag) {
            adapter.setItem(position);
            adapter.index = position;
        }
        adapter.notifyDataSetChanged();
    }
}
