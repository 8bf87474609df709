/*
 * Shows the app's version and model details. The title and version label shrink when their text is
 * long, and the version text is set in code. Leaving by the back image or the back key finishes
 * the screen with a reverse slide animation. jumpStop records that the exit came from one of those
 * back paths: it is set just before finish, cleared in onResume, and tested in onStop.
 */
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

public class Act_Setting_About extends Activity {
    TextView title_txt, version_txt, model_txt, version, model;
    ImageView back;
    private boolean jumpStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_setting_about);
        title_txt = (TextView) findViewById(R.id.act_setting_about_title);
        // length() counts the characters from the layout text, so a localized title of 25
        // characters drops to 22 sp, while one of 20 or fewer keeps its layout size.
        if (title_txt.length() > 20) {
            title_txt.setTextSize(22);
        }
        version_txt = (TextView) findViewById(R.id.act_setting_about_version_txt);
        // Same rule for the version label, with a threshold of 18 characters and a size of 20 sp.
        if (version_txt.length() > 18) {
            version_txt.setTextSize(20);
        }
        model_txt = (TextView) findViewById(R.id.act_setting_about_model_txt);
        version = (TextView) findViewById(R.id.act_setting_about_version);
        version.setAlpha(51.0F);
        // Replaces whatever text the layout gives this view.
        version.setText("AVT3.5.1");
        model = (TextView) findViewById(R.id.act_setting_about_model);
        model.setAlpha(51.0F);
        back = (ImageView) findViewById(R.id.act_setting_about_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marked before finish so that the onStop that follows can tell this exit came
                // from the back button.
                jumpStop = true;
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit path as the back image, and the event is still passed
        // to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jumpStop = true;
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        Log.e("life", "Act_Setting_About onStop 被调用");
        if (!jumpStop) {
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        Log.e("life", "Act_Setting_About onPause 被调用");
        super.onPause();

    }

    @Override
    protected void onResume() {
        Log.e("life", "Act_Setting_About onResume 调用");
        // Cleared on every resume, so an onStop caused by anything other than these back paths
        // sees false.
        jumpStop = false;
        super.onResume();
    }
}
