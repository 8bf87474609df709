/*
 * Runs a paged device setup guide driven by a DeviceGuideActivityController built from the
 * intent's device type. onCreate inflates the layout, init creates the views, adapter and
 * controller, and bind supplies the title and pages and registers the listener that moves the
 * pager and finishes once every step is complete. Back presses and onResume are passed on to the
 * controller.
 */
package com.ellelor.device.guide.hs.common.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.device.guide.hs.callback.OnGuideStepChangedListener;
import com.ellelor.device.guide.hs.common.controller.CommonFragmentPagerAdapter;
import com.ellelor.device.guide.hs.common.controller.DeviceGuideActivityController;
import com.ellelor.main.AppsDeviceParameters;
import com.evbetec.kit.core.LogUtils2;

import prireVel.V2.R;

public class DeviceGuideActivity extends BaseActivity implements View.OnClickListener {
  /**
   * This key differs from BtDeviceGuideActivity's, so each activity must be launched with its own
   * key.
   */
  public static final String DEVICE_TYPE_EXTRA_KEY = "guide_device_type";
  private TextView titleTextView;
  private ViewPager viewPager;
  private CommonFragmentPagerAdapter adapter;
  private DeviceGuideActivityController controller;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.device_guide_layout);
    init();
    bind();
  }

  public void init() {
    findViewById(R.id.device_guide_back_button).setOnClickListener(this);
    titleTextView = (TextView) findViewById(R.id.device_guide_main_title);
    viewPager = (ViewPager) findViewById(R.id.view_pager);
    adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
    controller = new DeviceGuideActivityController(this, getIntent().getStringExtra(DEVICE_TYPE_EXTRA_KEY));
  }

  public void bind() {
    titleTextView.setTypeface(AppsDeviceParameters.typeFace);
    titleTextView.setText(controller.getDeviceGuideTitle());
    adapter.setFragmentList(controller.getDeviceGuidePagerList());
    // Keeps one page on each side of the current one attached, so adjacent steps stay built while
    // paging.
    viewPager.setOffscreenPageLimit(1);
    viewPager.setAdapter(adapter);
    controller.setOnGuideStepChangedListener(new OnGuideStepChangedListener() {

      @Override
      public void onChanged(int currentStepPosition, int nextStepPosition, boolean refreshTopBarFlag) {
        // Every change is logged; equal positions still reach setCurrentItem here, and the top bar
        // flag is not used.
        LogUtils2.logError(this,
            "currentStepPosition:" + currentStepPosition + ",nextStepPosition:" + nextStepPosition);
        viewPager.setCurrentItem(nextStepPosition);
      }

      @Override
      public void onAllComplete() {
        finish();
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.device_guide_back_button:
        controller.onBackPressed();
        break;
      default:
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        controller.onBackPressed();
        // Consuming the key stops the default finish, leaving back navigation to the controller.
        return true;
      default:
        return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    controller.onResume();
  }
}
