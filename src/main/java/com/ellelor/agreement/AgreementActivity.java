/*
 * Shows the privacy-policy screen and reports the user's choice on the default EventBus as a
 * UserAgreePrivacy event. Tapping the agree or disagree row only changes local selection state
 * through changeAgreePrivacyStatus, and nothing is posted then. Continue stays unclickable until
 * the agree row is picked; it then posts agree=true and closes with a fade-out. Back posts
 * agree=false instead. initViews must bind the views before any toggle or reset method uses them,
 * and onCreate does that before anything else can run.
 */
package com.ellelor.agreement;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.bus.Bean.UserAgreePrivacy;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

import org.greenrobot.eventbus.EventBus;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout linear_layout_bg;
    private LinearLayout ll_disagree_policy;
    private LinearLayout ll_agree_policy;
    private ImageView img_disagree_policy;
    private ImageView img_agree_policy;
    private TextView text_disagree_policy;
    private TextView text_agree_policy;
    private TextView text_after_agree_policy_continue;
    private TextView text_no_agree_policy_message;
    private ScrollView scroll_view_content;

    /**
     * The last row tapped: true after agree, false after disagree, and false before either is
     * tapped.
     */
    private boolean agreePrivacy;
    private int currentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation is a fade-in; 0 means the screen being left gets no exit animation.
        overridePendingTransition(R.anim.fade_in,0);
        setContentView(R.layout.layout_secrtity_policy);

        initViews();

        // Runs after initViews because it pads linear_layout_bg, which is null until bound.
        setOrientationLayout();
    }

    /**
     * Orientation is read only here, at creation. In landscape the root gets UIUtils.dip2px(20)
     * padding on all four sides; in portrait the layout's own padding stays.
     */
    private void setOrientationLayout() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linear_layout_bg.setPadding(UIUtils.dip2px(20),UIUtils.dip2px(20),UIUtils.dip2px(20),UIUtils.dip2px(20));
        }
    }

    public void initViews(){
        linear_layout_bg = (LinearLayout) findViewById(R.id.linear_layout_bg);
        ll_disagree_policy = (LinearLayout) findViewById(R.id.ll_disagree_policy);
        ll_agree_policy = (LinearLayout) findViewById(R.id.ll_agree_policy);
        img_disagree_policy = (ImageView) findViewById(R.id.img_disagree_policy);
        img_agree_policy = (ImageView) findViewById(R.id.img_agree_policy);
        text_disagree_policy = (TextView) findViewById(R.id.text_disagree_policy);
        text_agree_policy = (TextView) findViewById(R.id.text_agree_policy);
        text_after_agree_policy_continue = (TextView) findViewById(R.id.text_after_agree_policy_continue);
        text_no_agree_policy_message = (TextView) findViewById(R.id.text_no_agree_policy_message);
        scroll_view_content = (ScrollView) findViewById(R.id.scroll_view_content);

        ll_disagree_policy.setOnClickListener(this);
        ll_agree_policy.setOnClickListener(this);
        text_after_agree_policy_continue.setOnClickListener(this);

        // setOnClickListener also makes a view clickable, so this has to come after the listener
        // is attached above, or Continue would work before any choice is made.
        text_after_agree_policy_continue.setClickable(false);
    }

    @Override
    public void onBackPressed() {
        UserAgreePrivacy event = new UserAgreePrivacy();
        event.setAgree(false);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.ll_disagree_policy:
                agreePrivacy = false;
                changeAgreePrivacyStatus();
                break;
            case R.id.ll_agree_policy:
                agreePrivacy = true;
                changeAgreePrivacyStatus();
                break;
            case R.id.text_after_agree_policy_continue:
                UserAgreePrivacy event = new UserAgreePrivacy();
                event.setAgree(true);
                EventBus.getDefault().post(event);
                // BaseActivity's two-argument finish, given 0 and the fade-out animation, which
                // pairs with the fade-in set in onCreate.
                finish(0,R.anim.fade_out);
                break;
        }
    }

    /**
     * Mirrors agreePrivacy onto both rows, the warning text and Continue. Selected state drives
     * the look, and only the agree branch makes Continue clickable, so Continue can post only
     * after the agree row was tapped last.
     */
    private void changeAgreePrivacyStatus(){
        if (agreePrivacy) {
            img_agree_policy.setSelected(true);
            img_disagree_policy.setSelected(false);
            text_agree_policy.setSelected(true);
            text_disagree_policy.setSelected(false);
            // INVISIBLE rather than GONE keeps the message's space, so the layout does not jump
            // when it toggles.
            text_no_agree_policy_message.setVisibility(View.INVISIBLE);
            text_after_agree_policy_continue.setSelected(true);
            text_after_agree_policy_continue.setClickable(true);
        }else {
            img_agree_policy.setSelected(false);
            img_disagree_policy.setSelected(true);
            text_agree_policy.setSelected(false);
            text_disagree_policy.setSelected(true);
            text_no_agree_policy_message.setVisibility(View.VISIBLE);
            text_after_agree_policy_continue.setSelected(false);
            text_after_agree_policy_continue.setClickable(false);
        }
    }

    /**
     * Clears both rows, hides the warning, disables Continue and scrolls the text back to the top.
     * agreePrivacy keeps its old value; only the views change.
     */
    public void resetStatus(){
        img_agree_policy.setSelected(false);
        img_disagree_policy.setSelected(false);
        text_agree_policy.setSelected(false);
        text_disagree_policy.setSelected(false);
        text_no_agree_policy_message.setVisibility(View.INVISIBLE);
        text_after_agree_policy_continue.setSelected(false);
        text_after_agree_policy_continue.setClickable(false);
        scroll_view_content.scrollTo(0,0);
    }

    public int getCurrentId() {
        return currentId;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }
}
