/*
 * Lets the user choose between a left-arm and a right-arm position guide. Tapping either row opens
 * ActGuideBp5sActivity with a string extra that names the chosen side. The back icon only finishes
 * this screen, using a slide animation.
 */
package com.ellelor.faq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import prireVel.V2.R;

public class ActBp5sLeftAndRightArmsGuideActivity extends Activity {


    private ImageView backImageView;
    private RelativeLayout rl_left_arm_position_guide, rl_right_arm_position_guide;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_bp5s_left_and_right_arms_guide);
        initView();
        initClickListener();

    }

    /**
     * Must run after initView, because the three listeners are set on the views it looks up.
     */
    private void initClickListener() {

        // Unlike the other guide screens, back here just finishes this activity and opens nothing.
        backImageView.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        });

        rl_right_arm_position_guide.setOnClickListener(view -> startActBp5sGuidePage("RIGHT_ARM_POSITION"));

        rl_left_arm_position_guide.setOnClickListener(view -> startActBp5sGuidePage("LEFT_ARM_POSITION"));
    }

    /**
     * The extra key "LEFT_OR_RIGHT_ARM_POSITION" and its two values are the contract with
     * ActGuideBp5sActivity, so both sides must use the same strings. This screen is not finished,
     * so Back from the opened guide returns here.
     */
    private void startActBp5sGuidePage(String value) {
        Intent intent = new Intent(this, ActGuideBp5sActivity.class);
        intent.putExtra("LEFT_OR_RIGHT_ARM_POSITION", value);
        startActivity(intent);
    }


    private void initView() {
        backImageView = (ImageView) findViewById(R.id.act_bp_guide_title_back);
        rl_left_arm_position_guide = (RelativeLayout) findViewById(R.id.rl_left_arm_position_guide);
        rl_right_arm_position_guide = (RelativeLayout) findViewById(R.id.rl_right_arm_position_guide);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
