/*
 * Shows a full-screen web page chosen by the app language, loaded with AgentWeb into a layout
 * container. The screen closes only when the user taps the button, which also saves a preference
 * flag.
 */
package com.ellelor.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.utils.AppUpgrade;
import com.ellelor.utils.SharedPrefsUtils;
import com.just.agentweb.AgentWeb;

import prireVel.V2.R;

public class WhatNewActivity extends BaseActivity {

    TextView iKnowBtn;
    LinearLayout webView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_what_new_layout);
        initView();
    }

    private void initView(){
        iKnowBtn = (TextView) findViewById(R.id.btn_i_know);
        webView = findViewById(R.id.web_view);

        // The language from AppUpgrade forms a path segment, so each language loads its own page.
        // The web view fills the LinearLayout container, and the error layout replaces the page if
        // the main frame fails to load, with 0 given as the refresh view id.
        String url = "https://cdn.vendor.example/business/myvitals/3.0/"+ AppUpgrade.getLanguage()+"/new.html";
        /**
         * 这里该方法 封装 UI ， 部分逻辑 。
         */
        AgentWeb.with(this)//传入Activity
                .setAgentWebParent(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .useDefaultIndicator()// 使用默认进度条
                .setMainFrameErrorView(R.layout.agentweb_error_page, 0)//传入错误页面布局，第二个参数为点击刷新的控件id 。
                .createAgentWeb()//
                .ready()
                .go(url);

        iKnowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes true under has_what_is_new before finish, so the acknowledgment is kept
                // after the activity closes.
                SharedPrefsUtils.putBoolean("has_what_is_new",true);
                finish();
            }
        });
    }

    // Back is disabled; the page is left only through the button
    @Override
    public void onBackPressed() {

    }
}
