package com.ellelor.setting.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.ellelor.log.LogUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

public class AboutHealthDataActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_setting_copyright);

        initView();
    }



    private void initView() {
        // init UI
        final TextView tv_content = findViewById(R.id.tv_content);

        // The two parts are joined with no separator, so any spacing between them must be inside
        // the resources.
        tv_content
                .setText(getText(R.string.health_data).toString() + getText(R.string.health_data_2).toString());

        // post defers the logging until the view has been laid out, since getLineCount returns 0
        // before a layout exists.
        tv_content.post(new Runnable() {
            public void run() {
                LogUtils.i("tv_content " + "行数:" + tv_content.getLineCount());
                LogUtils.i("tv_content " + "字数:" + tv_content.getText().toString().length());
            }
        });

        CustomToolBar customToolBar = findViewById(R.id.custom_toolbar);
        customToolBar.setTitle(UIUtils.getString(R.string.act_data_notice));
        // Mode 1 is uniform auto-size with defaults, which lets a long title shrink to fit.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(customToolBar.getToolbarTitle(), 1);
        customToolBar.setNavigationIcon(R.drawable.back);
        customToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with the push animations, then still lets the superclass handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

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
