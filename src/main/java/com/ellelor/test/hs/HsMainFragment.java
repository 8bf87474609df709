/*
 * Hosts the scale home page: a container whose child fragment is swapped according to the page
 * state reported by HsMainFragmentController, plus a manual-entry button, an entry to the
 * anonymous data list, and a red dot that marks new offline data. The controller is created in
 * bindData and reports back through onChanged and through a listener that re-evaluates the red
 * dot. Resume, pause and hidden-state changes are passed on to the controller, and visibility
 * changes are also passed to the current child fragment. mainController is assigned only in
 * bindData, so clicks and lifecycle calls that use it need bindData to have run first.
 */
package com.ellelor.test.hs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ellelor.baseclass.BaseFragment;
import com.ellelor.input.hs.HsInputActivity;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.hs.callback.OnMainPageChangedListener;
import com.ellelor.test.hs.controller.HsMainFragmentController;
import com.ellelor.test.hs.view.HsMainBtDeviceFragment;
import com.ellelor.test.hs.view.HsMainBtScanFragment;
import com.ellelor.test.hs.view.HsMainCloudDeviceFragment;
import com.ellelor.test.hs.view.HsMainDefaultFragment;
import com.ellelor.timeline.ListHs.view.HsOfflineDataListActivity;

import prireVel.V2.R;

public class HsMainFragment extends BaseFragment implements View.OnClickListener, OnMainPageChangedListener {
    /**匿名数据提示红点**/
    private View redDot;

    /**
     * Supplies page-state changes and the new-offline-data flag; it is paused, resumed and
     * destroyed together with this fragment.
     */
    private HsMainFragmentController mainController;

    /**
     * Child fragment currently in the container. It stays null until onChanged receives a known
     * state, and it receives the forwarded hidden and user-visible calls.
     */
    private Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hs_main_fragment_layout);
    }

    @Override
    public void findView() {
        findViewById(R.id.hs_filter_anonymous_data).setOnClickListener(this);
        findViewById(R.id.hs_manual_input_record).setOnClickListener(this);
        findViewById(R.id.tv_hs_filter_anonymous_data).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_hs_filter_anonymous_data)).setTypeface(AppsDeviceParameters.typeFace_light);
        ((TextView) findViewById(R.id.hs_manual_input_record)).setTypeface(AppsDeviceParameters.typeFace_light);
        redDot = findViewById(R.id.hs_test_upload_reddot);
    }

    @Override
    public void bindData() {
        mainController = new HsMainFragmentController(getContext());
        mainController.setOnMainPageChangedListener(this);
        // The payload is ignored; only the controller's flag decides whether the dot shows.
        mainController.setOnAnonymousDataReceivedListener(data -> resetAnonymousDataTip());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hs_manual_input_record:
                // 进入手动录入
                startActivity(new Intent(getContext(), HsInputActivity.class));
                break;
            // The new-data flag is cleared before the list opens, so the dot is not shown again
            // for data the user has already gone to see.
            case R.id.tv_hs_filter_anonymous_data:
                // 清除最新数据标记提示
                mainController.clearNewOfflineFlag();
                // 跳转到匿名数据列表界面
                startActivity(new Intent(getContext(), HsOfflineDataListActivity.class));
                break;
        }
    }

    /**
     * 重置最新匿名数据提示图标
     */
    public void resetAnonymousDataTip() {
        // GONE rather than INVISIBLE, so the dot takes no layout space when there is no new data.
        if (mainController.isHasNewOfflineData()) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view refreshes the dot and resumes the controller, and hiding pauses
        // it. This mirrors onResume and onPause for the case where the fragment is hidden instead
        // of paused.
        if (!hidden) {
            resetAnonymousDataTip();

            mainController.onResume();
        }
        else {

            mainController.onPause();
        }
        if (currentFragment != null) {
            currentFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onChanged(int state) {
        // Each matched state builds a new fragment instance, so returning to a page rebuilds it.
        // An unmatched state leaves currentFragment unchanged: on the first call that is null and
        // nothing is committed, while later it re-commits the page already shown.
        switch (state) {
            // 设备未连接
            case HsMainFragmentController.PAGE_DEFAULT:
                currentFragment = new HsMainDefaultFragment();
                break;
            // 设备扫描中
            case HsMainFragmentController.PAGE_BT_SCAN:
                currentFragment = new HsMainBtScanFragment();
                break;
            // 有云端设备
            case HsMainFragmentController.PAGE_CLOUD_CONNECTED:
                currentFragment = new HsMainCloudDeviceFragment();
                break;
            // 蓝牙设备
            case HsMainFragmentController.PAGE_BT_CONNECTED:
                currentFragment = new HsMainBtDeviceFragment();
                break;
        }

        if (currentFragment == null) {
            return;
        }

        // replace drops whatever child was in the container before; push_left_in animates the
        // entering page and push_right_out animates the leaving one.
        getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out).replace(R.id.hs_main_fragment_container, currentFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the dot on each resume, for example after returning from the anonymous list,
        // where the flag was cleared.
        resetAnonymousDataTip();

        mainController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mainController.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
   
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainController.onDestroy();
    }
}
