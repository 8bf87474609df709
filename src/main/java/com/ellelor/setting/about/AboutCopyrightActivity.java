package com.ellelor.setting.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.baseclass.Constants;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

public class AboutCopyrightActivity extends Activity {

    private boolean jumpStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shares act_setting_copyright with the other about pages, which only change the
        // tv_content text and the title.
        setContentView(R.layout.act_setting_copyright);

        initView();
    }



    private void initView() {
        // init UI
        Boolean isEurope = getIntent().getExtras().getBoolean(Constants.IS_EUROPE);

        CustomToolBar customToolBar = findViewById(R.id.custom_toolbar);
        customToolBar.setTitle(UIUtils.getString(R.string.act_setting_copyright));
        customToolBar.setNavigationIcon(R.drawable.back);
        customToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpStop = true;
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });
        TextView tv_content = findViewById(R.id.tv_content);
        if (isEurope) {
            tv_content.setText(R.string.copyright_content_eur);
        } else {
            tv_content.setText(R.string.copyright_content);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, finishes with the push animations, then also hands the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jumpStop = true;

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
        jumpStop = false;

        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
