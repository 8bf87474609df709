/*
 * Runs the Bluetooth scanning step of the guide: a title, a spinning progress bar, and a ViewPager
 * of three timed tip views. When a tip's life ends, the pager moves to the next tip and starts it,
 * and only the last page shows the cancel button. Becoming visible starts the first tip, shows the
 * Bluetooth dialog and starts Bluetooth monitoring. Becoming hidden stops every tip, rewinds to
 * page 0 and unregisters the Bluetooth receiver, which onPause also does. The back button reports
 * GO_BACK. The cancel button, and cancel in the Bluetooth or GPS dialogs, report CANCEL_SCAN.
 */
package com.ellelor.device.guide.hs.common.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ellelor.device.guide.hs.callback.OnTipViewLifeChangedListener;
import com.ellelor.device.guide.hs.common.controller.CommonViewPagerAdapter;
import com.ellelor.device.guide.hs.common.view.ScanTipTurnOnDeviceView;
import com.ellelor.device.guide.hs.common.view.ScanTipView;
import com.ellelor.device.guide.utils.BlueToothDialogManager;
import com.ellelor.main.controller.MainDialogController;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class BtScanFragment extends DeviceGuideFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, OnTipViewLifeChangedListener, BlueToothDialogManager.BluetoothDialogClickListener, BlueToothDialogManager.GpsDialogInsideBluetoothDialogClickListener {

    public static final String GUIDE_TITLE_ARGUMENT = "guide_title_argument";

    public static final String DEVICE_MAIN_PICTURE_ARGUMENT = "device_main_picture_argument";

    public static final String CANCEL_SCAN = "cancel_scan";

    public static final String GO_BACK = "go_back";

    private TextView titleTextView;

    private View backButton;

    private View cancelButton;

    private ProgressBar progressBar;

    private ViewPager contentViewPager;

    private List<ScanTipView> tipViewList;

    private CommonViewPagerAdapter adapter;

    private MainDialogController btTipController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_guide_bt_scan_layout);
    }

    @Override
    public void findView() {
        titleTextView = (TextView) findViewById(R.id.device_guide_main_title);
        backButton = findViewById(R.id.device_guide_back_button);
        cancelButton = findViewById(R.id.device_guide_skip);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        contentViewPager = (ViewPager) findViewById(R.id.view_pager);
        // initScanTip() also fills tipViewList. From here on setUserVisibleHint() acts on
        // visibility changes instead of returning early.
        adapter = new CommonViewPagerAdapter(getContext(), initScanTip());
    }

    @Override
    public void bindData() {
        titleTextView.setText(getArguments().getString(GUIDE_TITLE_ARGUMENT, ""));
        contentViewPager.setAdapter(adapter);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        contentViewPager.addOnPageChangeListener(this);
        // This is created in bindData, but setUserVisibleHint() uses it as soon as tipViewList
        // exists. So bindData must follow findView before any visibility change arrives.
        btTipController = new MainDialogController(getContext());
        initProgressBar();
    }

    @Override
    public void onClick(View view) {
        // The two ids differ, so at most one of these branches reports a result per click.
        if (view.getId() == R.id.device_guide_back_button) {
            onGuideComplete(GO_BACK);
        }
        if (view.getId() == R.id.device_guide_skip) {
            onGuideComplete(CANCEL_SCAN);
        }
    }

    private void  initProgressBar() {
        // A linear interpolator keeps the tip animation turning at a constant rate rather than
        // easing in and out.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        progressBar.startAnimation(animation);
    }

    public List<ScanTipView> createScanTipView() {
        List<ScanTipView> scanTipViews = new ArrayList<>();
        // The turn-on tip gets the device picture id from the arguments, or -1 when none was
        // given.
        ScanTipTurnOnDeviceView turnOnView = new ScanTipTurnOnDeviceView(getContext(), getArguments().getInt(DEVICE_MAIN_PICTURE_ARGUMENT, -1));
        ScanTipView noWorkView = new ScanTipView(getContext(), R.layout.device_guide_bt_scan_tip_no_work_layout);
        ScanTipView stillTryView = new ScanTipView(getContext(), R.layout.device_guide_bt_scan_tip_try_again_layout);
        // The turn-on tip shows its text with no delay and lives 16000. The no-work tip lives
        // 35000. No life time is set here for the try-again tip, so it does not start a further
        // switch from this method.
        turnOnView.showTextDelay(0L);
        turnOnView.setLifeTime(16000L);
        noWorkView.setLifeTime(35000L);
        scanTipViews.add(turnOnView);
        scanTipViews.add(noWorkView);
        scanTipViews.add(stillTryView);
        return scanTipViews;
    }

    private List<View> initScanTip() {
        List<View> viewList = new ArrayList<>();
        tipViewList = createScanTipView();
        // If the list is null or empty, an empty view list is returned and the pager has no pages.
        if (tipViewList != null && tipViewList.size() != 0) {
            for (int i = 0; i < tipViewList.size(); i++) {
                // The tip id equals the tip's index, so onTipFinish can reach the next page and
                // the next tip as id + 1.
                tipViewList.get(i).setTipId(i);
                tipViewList.get(i).setOnTipViewLifeChangedListener(this);
                viewList.add(tipViewList.get(i).getView());
            }
        }
        return viewList;
    }

    @Override
    public void onTipFinish(int nextId) {
        // With three tips the adapter count is 3. When tip 1 finishes, page 2 is shown and tip 2
        // is started. When tip 2 finishes, 3 >= 3, so nothing changes and the last tip stays on
        // screen.
        if ((nextId + 1) >= adapter.getCount()) {
            return;
        }
        contentViewPager.setCurrentItem(nextId + 1);
        tipViewList.get(nextId + 1).startLife();
    }

    @Override
    public void onTipStart(int id) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The cancel button shows only on the last page. For example, i = 2 with count 3 shows it,
        // and pages 0 and 1 hide it.
        cancelButton.setVisibility(((i + 1) == adapter.getCount()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before findView has built the tips. In that case there is
        // nothing to start or stop yet.
        if (tipViewList == null) {
            return;
        }
        if (isVisibleToUser) {
            tipViewList.get(0).startLife();
            btTipController.showBluetoothDialog(this, this);
            btTipController.startBluetoothMonitor(this);
        } else {
            for (ScanTipView view : tipViewList) {
                view.stopLife();
            }
            // Rewinding to page 0 means the next time the step is shown, it restarts from the
            // first tip, which the visible branch starts.
            contentViewPager.setCurrentItem(0);
            btTipController.cancelBluetoothStateReceiver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause can come before bindData has created the controller, hence the null check.
        if (btTipController != null) {
            btTipController.cancelBluetoothStateReceiver();
        }
    }

    @Override
    public void bluetoothDialogClickEnsureButton() {

    }

    @Override
    public void bluetoothDialogClickCancelButton() {
        // Declining the Bluetooth dialog ends the scan step with the same result as the cancel
        // button.
        onGuideComplete(CANCEL_SCAN);
    }

    @Override
    public void gpsDialogInsideBluetoothDialogClickEnsureButton() {

    }

    @Override
    public void gpsDialogInsideBluetoothDialogClickCancelButton() {
        onGuideComplete(CANCEL_SCAN);
    }
}
