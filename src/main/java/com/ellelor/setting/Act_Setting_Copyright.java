package com.ellelor.setting;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import prireVel.V2.R;

import java.util.Locale;

public class Act_Setting_Copyright extends Activity {
    TextView title_txt, version_txt, model_txt, version, model;
    ImageView back;
    private boolean jumpStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_setting_copyright);
        title_txt = (TextView) findViewById(R.id.act_setting_copyright_title);
        // Compares the default locale's language with the ISO 639 code for Greek in both letter
        // cases; for any other language the title keeps its layout size.
        if (Locale.getDefault().getLanguage().equals("el")
                || Locale.getDefault().getLanguage().equals("EL")) {
            title_txt.setTextSize(26);
        }
        back = (ImageView) findViewById(R.id.act_setting_copyright_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag set before finish so that onStop can tell this was a back exit.
                jumpStop = true;
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the back image: set the flag, finish and animate, then the
        // event still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jumpStop = true;
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        Log.e("life", "Act_Setting_Copyright onStop 被调用");
        if (!jumpStop) {
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        Log.e("life", "Act_Setting_Copyright onPause 被调用");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.e("life", "Act_Setting_Copyright onResume 调用");
        // Reset on each resume so a later stop not caused by back reads false.
        jumpStop = false;
        super.onResume();
    }
}
