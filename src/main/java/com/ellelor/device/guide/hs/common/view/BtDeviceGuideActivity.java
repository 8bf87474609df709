/*
 * Runs a paged device setup guide whose title, pages and step changes all come from a
 * DeviceGuideActivityController built from the device type in the launching intent. onCreate
 * inflates the layout, init builds the views, adapter and controller, and bind then fills them and
 * registers the step listener that moves the pager, toggles the top bar and finishes on
 * completion. Back presses from the button or the hardware key, plus onResume and onDestroy, are
 * forwarded to the controller.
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

import prireVel.V2.R;

public class BtDeviceGuideActivity extends BaseActivity implements View.OnClickListener {
  /**
   * The key is this class's simple name, so launchers must store the device type under that name,
   * not under DeviceGuideActivity's key.
   */
  public static final String DEVICE_TYPE_EXTRA_KEY = BtDeviceGuideActivity.class.getSimpleName();
  private View topBar;
  private TextView titleTextView;
  private ViewPager viewPager;
  private CommonFragmentPagerAdapter adapter;
  private DeviceGuideActivityController controller;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.device_guide_bt_layout);
    init();
    bind();
  }

  /**
   * Must run before bind, which reads every field set here; if the intent has no extra, the
   * controller receives a null type.
   */
  public void init() {
    findViewById(R.id.device_guide_back_button).setOnClickListener(this);
    topBar = findViewById(R.id.bt_device_guide_top_bar);
    titleTextView = (TextView) findViewById(R.id.device_guide_main_title);
    viewPager = (ViewPager) findViewById(R.id.view_pager);
    adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
    controller =
        new DeviceGuideActivityController(this, getIntent().getStringExtra(DEVICE_TYPE_EXTRA_KEY));
  }

  public void bind() {
    titleTextView.setTypeface(AppsDeviceParameters.typeFace);
    titleTextView.setText(controller.getDeviceGuideTitle());
    adapter.setFragmentList(controller.getDeviceGuidePagerList());
    viewPager.setAdapter(adapter);
    controller.setOnGuideStepChangedListener(new OnGuideStepChangedListener() {

      @Override
      public void onChanged(
          int currentStepPosition, int nextStepPosition, boolean refreshTopBarFlag) {
        // A step equal to the current one is ignored entirely; e.g. onChanged(2, 2, true) changes
        // nothing, while onChanged(1, 2, true) hides the top bar and shows page 2.
        if (nextStepPosition == currentStepPosition) {
          return;
        }
        topBar.setVisibility(refreshTopBarFlag ? View.GONE : View.VISIBLE);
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
        // Returning true consumes the key so the default handling does not finish the activity;
        // the controller decides what back means.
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

  @Override
  protected void onDestroy() {
    super.onDestroy();
    controller.onDestroy();
  }
}
