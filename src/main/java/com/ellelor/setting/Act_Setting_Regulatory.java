/*
 * Shows the regulatory information screen with no text changes made in code. The back image and
 * the back key both set jumpStop, finish, and play the reverse slide animation. onResume clears
 * jumpStop, and onStop checks it.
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

public class Act_Setting_Regulatory extends Activity {
    TextView title_txt;
    ImageView back;
    private boolean jumpStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_setting_regulatory);
        title_txt = (TextView) findViewById(R.id.act_setting_regulatory_title);
        back = (ImageView) findViewById(R.id.act_setting_regulatory_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before finish so the following onStop knows the exit came from back.
                jumpStop = true;
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same exit steps as the back image; the key event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jumpStop = true;
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        Log.e("life", "Act_Setting_Regulatory onStop 被调用");
        if (!jumpStop) {
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        Log.e("life", "Act_Setting_Regulatory onPause 被调用");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.e("life", "Act_Setting_Regulatory onResume 调用");
        // Cleared on every resume so the flag reflects only the current visit.
        jumpStop = false;
        super.onResume();
    }
}
