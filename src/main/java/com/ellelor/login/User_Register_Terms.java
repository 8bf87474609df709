/*
 * Shows the registration terms in a window with no title, as wide as the screen and as tall as its
 * content, with a terms text that scrolls. The back icon and the back key both finish with a fade
 * animation. jumpStop is set on those exits and reset in onResume.
 */
package com.ellelor.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

public class User_Register_Terms extends Activity {

    private boolean jumpStop = false;
    TextView title;
    TextView terms;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.user_register_terms);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        title = (TextView) findViewById(R.id.user_register_terms_title);
        title.setTypeface(AppsDeviceParameters.typeFace);

        // A title longer than 18 characters in the current language drops to 20sp; for example, a
        // 25-character title is shrunk.
        if(getResources().getString(R.string.user_register_terms_title_txt).length() > 18){
            title.setTextSize(20.0F);
        }

        back = (ImageView) findViewById(R.id.user_register_terms_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpStop = true;
                finish();
                overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        terms = (TextView) findViewById(R.id.user_register_terms);

        // The scrolling movement method lets the terms text scroll inside its own view.
        terms.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes here and the event is still passed on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            jumpStop = true;
            finish();
            overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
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
