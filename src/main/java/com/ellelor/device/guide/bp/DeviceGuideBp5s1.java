/*
 * The first BP5S guide page, which shows instructions under a common toolbar. On creation it calls
 * connectScan(false). Every way out goes through the overridden finish, which calls
 * connectScan(true). Next opens DeviceGuideBp5s2 with a slide animation and finishes this page.
 * The toolbar back button finishes it too.
 */
package com.ellelor.device.guide.bp;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.connect.ConnectManager;
import com.ellelor.device.guide.bp.manager.bp5s.callback.NoMainFrameCommonTitleCallBackInterface;
import com.ellelor.widget_view.NoMainFrameCommonToolbar;

import prireVel.V2.R;

public class DeviceGuideBp5s1 extends BaseActivity implements View.OnClickListener, NoMainFrameCommonTitleCallBackInterface {

    private NoMainFrameCommonToolbar noMainFrameCommonToolbar;
    private TextView bp5sNextTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView. initView must run before
        // initData, because initData uses both views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.device_guide_bp5s_1);
        initView();
        initData();
        initCallBack();
    }

    private void initData() {
        ConnectManager.getDefault().connectScan(false);
        bp5sNextTextView.setOnClickListener(this);
        noMainFrameCommonToolbar.setTitleTextView(getResources().getString(R.string.device_bp5s_title_name));
    }

    private void initCallBack() {
        noMainFrameCommonToolbar.setNoMainFrameTitleInterface(this);
    }

    private void initView() {
        noMainFrameCommonToolbar = (NoMainFrameCommonToolbar) findViewById(R.id.no_main_frame_common_toolbar);
        bp5sNextTextView = (TextView) findViewById(R.id.device_guide_bp5s_next_textView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_guide_bp5s_next_textView:
                // The page finishes right after starting page 2. The finish override below
                // therefore runs its connectScan(true) call, while page 2 makes its own scan calls
                // when it resumes.
                gotoActivity(DeviceGuideBp5s2.class, true, R.anim.push_right_in, R.anim.push_left_out);
                finish();
                break;
        }

    }

    @Override
    public void clickRightTextView() {

    }

    @Override
    public void clickBackButton() {
        finish();
    }

    @Override
    public void finish() {
        ConnectManager.getDefault().connectScan(true);
        super.finish();
    }
}
