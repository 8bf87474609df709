package com.ellelor.setting.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

public class AboutPersonalDataUSActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_setting_copyright);

        initView();
    }


    private void initView() {
        // init UI

        ((TextView) findViewById(R.id.tv_content)).setText(R.string.personal_data_us);

        CustomToolBar customToolBar = findViewById(R.id.custom_toolbar);
        customToolBar.setTitle(UIUtils.getString(R.string.act_personal_data));
        // Uniform auto-size with defaults (mode 1) lets the title shrink to fit the toolbar.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(customToolBar.getToolbarTitle(), 1);
        customToolBar.setNavigationIcon(R.drawable.back);
        customToolBar.setNavigationOnClickListener(view -> {
            // The animation is requested before finish is called.
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            finish();
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, animates and finishes, then returns the superclass result for the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
