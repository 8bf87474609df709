package com.ellelor.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prireVel.V2.R;

public class Act_About extends Activity {
    private Context context;
    private TextView mTitle_txt, mHelp_center_txt, mCapyright_txt, mAbout_txt, mRegulatory_txt;
    private ImageView mBack;
    private RelativeLayout mRel_help_center_txt, mRel_capyright_txt, mRel_about_txt, mRel_regulatory_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_about_act);
        context = Act_About.this;
        // Runs after setContentView, since findViewById searches only the layout that is already
        // set; called earlier, every lookup would return null.
        initViews();
    }

    private void initViews() {
        mTitle_txt = (TextView) findViewById(R.id.act_setting_title_txt);
        mBack = (ImageView) findViewById(R.id.act_about_back);
        mRel_help_center_txt = (RelativeLayout) findViewById(R.id.rel_helpcenter);
        mHelp_center_txt = (TextView) findViewById(R.id.helpcenter_txt);
        mRel_capyright_txt = (RelativeLayout) findViewById(R.id.rel_copyright);
        mCapyright_txt = (TextView) findViewById(R.id.copyright_txt);
        // Closes only this activity and returns to whichever screen started it.
        mBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Uses an explicit Intent with setClass, so the target screen is chosen by class and not
        // by intent matching.
        mRel_capyright_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Act_About.this,
                        Act_Setting_Copyright.class);
                startActivity(intent);
                // Called straight after startActivity, so the slide-in animation replaces the
                // default transition for this launch.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
        mRel_about_txt = (RelativeLayout) findViewById(R.id.rel_about);
        mAbout_txt = (TextView) findViewById(R.id.about_txt);
        mRel_about_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Act_About.this, Act_Setting_About.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
        mRel_regulatory_txt = (RelativeLayout) findViewById(R.id.rel_regulatory);
        mRegulatory_txt = (TextView) findViewById(R.id.regulatory_txt);
        // Same launch pattern as the other two rows, targeting the regulatory screen.
        mRel_regulatory_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Act_About.this,
                        Act_Setting_Regulatory.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
    }

}
