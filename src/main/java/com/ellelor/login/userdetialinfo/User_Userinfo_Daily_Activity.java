/*
 * Lets the user pick one of three activity levels with radio buttons and saves the choice to the
 * current user's info. onCreate makes the buttons mutually exclusive, sizes the description texts,
 * and then setVal checks the button for the stored level: 2 is active, 3 is very active, and
 * anything else is sedentary. doneClick maps the checked button back to 1, 2 or 3, saves it and
 * finishes. The back key finishes without saving. jumpStop is set true before each finish and
 * reset to false in onResume.
 */
package com.ellelor.login.userdetialinfo;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.ellelor.log.LogUtils;
import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class User_Userinfo_Daily_Activity extends Activity {

    RadioButton sedentary, active, very_active;
    boolean sedentary_yes = false;
    boolean active_yes = false;
    boolean very_active_yes = false;

    private boolean jumpStop = false;

    TextView active_txt, very_active_txt, sedentary_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_userinfo_daily_activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window fills the screen width and
        // its height wraps the layout.
        getWindow().setLayout(-1, -2);

        sedentary = (RadioButton) findViewById(R.id.check_show_sedentary);
        sedentary.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acting only on a check matters here, because the setChecked(false) calls below
                // fire the other listeners with isChecked false. Those listeners then do nothing,
                // so the three listeners never trigger each other in a loop.
                if (isChecked) {
                    active.setChecked(false);
                    very_active.setChecked(false);
                }
            }
        });
        sedentary_txt = (TextView) findViewById(R.id.sedentary_more_txt);
        active = (RadioButton) findViewById(R.id.check_show_active);
        active.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sedentary.setChecked(false);
                    very_active.setChecked(false);
                }
            }
        });
        active_txt = (TextView) findViewById(R.id.active_more_txt);
        very_active = (RadioButton) findViewById(R.id.check_show_very_active);
        very_active.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sedentary.setChecked(false);
                    active.setChecked(false);
                }
            }
        });
        very_active_txt = (TextView) findViewById(R.id.very_active_more_txt);
        // Text shrinks or grows uniformly between 1 and 40 dip, in 1 dip steps, so a long
        // description still fits its view.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(very_active_txt, 1, 40, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(sedentary_txt, 1, 40, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(sedentary_txt, 1, 40, 1, TypedValue.COMPLEX_UNIT_DIP);

        // This must run after all three buttons are found, because setVal and the listeners it
        // triggers touch every button.
        setVal();

    }

    public void setVal() {
        // currentUserBean and its current user info are dereferenced without a check, so both must
        // already be loaded when this screen opens.
        int level = AppsDeviceParameters.currentUserBean.getCurrentUserInfo().getActivityLevel();
        if (level == 2) {
            active.setChecked(true);
            sedentary.setChecked(false);
            very_active.setChecked(false);
        } else if (level == 3) {
            very_active.setChecked(true);
            sedentary.setChecked(false);
            active.setChecked(false);
        } else {
            sedentary.setChecked(true);
            active.setChecked(false);
            very_active.setChecked(false);
        }

    }

    /**
     * Active is tested first, then very active. If sedentary is checked, or nothing is checked,
     * the level saved is 1. setActivityLevel returns the object whose save() then stores it.
     */
    public void doneClick(View v) {
        if (active.isChecked()) {
            AppsDeviceParameters.currentUserBean.getCurrentUserInfo().setActivityLevel(2).save();
        } else if (very_active.isChecked()) {
            AppsDeviceParameters.currentUserBean.getCurrentUserInfo().setActivityLevel(3).save();
        } else {
            AppsDeviceParameters.currentUserBean.getCurrentUserInfo().setActivityLevel(1).save();
        }

        jumpStop = true;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Back closes the screen without writing a level, and super
        // still receives the event afterwards.
        if (keyCode == 4) {
            jumpStop = true;
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        LogUtils.e("life", "User_Userinfo_Daily_Activity onPause 被调用");
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtils.e("life", "User_Userinfo_Daily_Activity onResume 调用");
        // jumpStop is cleared every time the screen comes back to the foreground.
        jumpStop = false;
        super.onResume();
    }

    @Override
    protected void onStop() {
        LogUtils.e("life", "User_Userinfo_Daily_Activity onStop 被调用");
        super.onStop();
    }
}
