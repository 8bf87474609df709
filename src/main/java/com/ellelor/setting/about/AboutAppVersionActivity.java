/*
 * Shows the app version and model screen with a fixed version label. The screen closes on the
 * toolbar back arrow or the back key, using a slide-out animation.
 */
package com.ellelor.setting.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

public class AboutAppVersionActivity extends Activity {

    private boolean jumpStop = false;
    TextView version_txt;
    TextView model_txt;
    TextView version;
    TextView model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_setting_about);

        initView();
    }

    private void initView() {
        // init UI
        version_txt = findViewById(R.id.act_setting_about_version_txt);
        // TextView.length() is the length of the text from the layout, so a label over 18
        // characters is dropped to 20sp.
        if (version_txt.length() > 18)
            version_txt.setTextSize(20);
        model_txt = findViewById(R.id.act_setting_about_model_txt);
        version = findViewById(R.id.act_setting_about_version);
        version.setAlpha(51.0F);// 透明度
        // The version string is hard-coded here, not read from the package info.
        version.setText("AVT3.13.0");

        model = findViewById(R.id.act_setting_about_model);
        model.setAlpha(51.0F);
        CustomToolBar customToolBar = findViewById(R.id.custom_toolbar);
        customToolBar.setNavigationIcon(R.drawable.back);
        customToolBar.setTitle(UIUtils.getString(R.string.act_setting_about_app_version));
        customToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpStop = true;
                finish();
                // Called right after finish so the push animations replace the default exit
                // transition.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });
    }


    /**
     * Closes with the same animation on back, then returns the superclass result for every key,
     * back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jumpStop = true;

            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The lifecycle overrides only forward to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        jumpStop = false;

        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
