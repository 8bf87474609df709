package com.ellelor.setting.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

public class AboutGeneralTermsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_setting_copyright);

        initView();
    }


    private void initView() {
        // init UI

        TextView tv_content = findViewById(R.id.tv_content);
        tv_content.setText(R.string.general_terms);

        CustomToolBar customToolBar = findViewById(R.id.custom_toolbar);
        customToolBar.setTitle(UIUtils.getString(R.string.act_general_terms));
        // 1 is the uniform auto-size mode of TextViewCompat with default limits, so a long
        // localized title shrinks to fit the toolbar instead of being cut.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(customToolBar.getToolbarTitle(), 1);
        customToolBar.setNavigationIcon(R.drawable.back);
        customToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the push animations replace the default exit
                // transition.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });

    }


    /**
     * Back is also passed to the superclass after finishing, and its result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
