/*
 * Shows a per-user on/off switch for the walking challenge and shows its instructions panel only
 * while the switch is on. The state lives in the walking_challenge_sp preferences, keyed by the
 * current user name with each single quote doubled. It is read once in initUI and rewritten on
 * every toggle.
 */
package com.ellelor.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

public class SettingWalkingChallengeActivity extends BaseActivity {

    private static final String TAG = "SettingWCActivity";
    private static final String SHARED_PREF_NAME = "walking_challenge_sp";
    private CustomToolBar customToolBar;
    ScrollView scrollSettingWalkingChallenge;
    LinearLayout llWalkingChallengeInst;
    ToggleButton tbSettingWalkingChallenge;
    ImageView ivSettingBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_walking_challenge);
        initUI();
    }


    /**
     * 初始化UI
     */
    public void initUI() {
        // Navigating back just closes the screen; nothing is saved on leaving because each toggle
        // saves at once.
        customToolBar = findViewById(R.id.custom_toolbar);
        customToolBar.setNavigationIcon(R.drawable.back);
        customToolBar.setTitle(getResources().getString(R.string.setting_walking_challenge));
        customToolBar.setMenuGone();
        customToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭界面
                finish();
            }
        });

        scrollSettingWalkingChallenge = findViewById(R.id.scroll_setting_walking_challenge);
        scrollSettingWalkingChallenge.setVerticalScrollBarEnabled(false);
        scrollSettingWalkingChallenge.setScrollbarFadingEnabled(false);

        tbSettingWalkingChallenge = findViewById(R.id.tb_walking_challenge);
        llWalkingChallengeInst = findViewById(R.id.ll_walking_challenge_inst);

        // The key is the user name with ' replaced by '', e.g. a'b becomes a''b. Every read and
        // write uses the same transform, so they all hit the same key. A missing entry reads as
        // false.
        boolean defaultValue = PreferencesUtils.getInstance().getPreferenceBoolean(SHARED_PREF_NAME,
                AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), false);
        // Both branches write back the value just read, so the key exists after the first visit,
        // then set the toggle and panel to match.
        if (!defaultValue) {
            PreferencesUtils.getInstance().savePreferenceBoolean(SHARED_PREF_NAME,
                    AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), false);
            tbSettingWalkingChallenge.setChecked(false);
            llWalkingChallengeInst.setVisibility(View.GONE);
        } else {
            PreferencesUtils.getInstance().savePreferenceBoolean(SHARED_PREF_NAME,
                    AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), true);
            tbSettingWalkingChallenge.setChecked(true);
            llWalkingChallengeInst.setVisibility(View.VISIBLE);
        }


        // Attached after the initial setChecked, so loading the stored state does not fire a save.
        // After that, each change stores b and shows or hides the panel.
        tbSettingWalkingChallenge.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                PreferencesUtils.getInstance().savePreferenceBoolean(SHARED_PREF_NAME,
                        AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), true);
                llWalkingChallengeInst.setVisibility(View.VISIBLE);
            } else {
                PreferencesUtils.getInstance().savePreferenceBoolean(SHARED_PREF_NAME,
                        AppsDeviceParameters.CurrentUser_Name.replace("'", "''"), false);
                llWalkingChallengeInst.setVisibility(View.GONE);
            }
        });

    }
}
