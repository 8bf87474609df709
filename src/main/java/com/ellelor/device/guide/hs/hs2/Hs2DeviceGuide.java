/*
 * Runs a two-step pairing guide for the HS2 model: an install-battery page followed by a Bluetooth
 * scan page. createDeviceGuidePager builds both fragments, registers this object as their
 * step-complete listener and tags them with step ids 0 and 1. The fragments then report action
 * strings to nextStep, and back navigation goes through preStep. Scanning through ConnectManager
 * is switched off on construction, started with a fixed numeric argument on entering the scan
 * step, switched off again when going back, and connectScan(true) is called in onDestroy.
 */
package com.ellelor.device.guide.hs.hs2;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ellelor.connect.ConnectManager;
import com.ellelor.device.guide.hs.common.controller.DeviceGuide;
import com.ellelor.device.guide.hs.common.fragment.BtInstallBatteryFragment;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class Hs2DeviceGuide extends DeviceGuide {

    /**
     * These step ids also match the fragments' positions in the list from createDeviceGuidePager,
     * with install battery first and scan second.
     */
    public static final int STEP_ID_INSTALL_BATTERY = 0;
    public static final int STEP_ID_SCAN_DEVICE = 1;
    public Hs2DeviceGuide(Context context) {
        super(context);
        ConnectManager.getDefault().connectScan(false);
    }

    @Override
    public void nextStep(String action) {
        // Action strings not listed here are ignored, and the step stays the same.
        switch (action) {
            case "battery_check_ok":
                // The page changes before the scan starts; the HS2S guide does these two steps in
                // the opposite order.
                onStepChanged(getCurrentStepId(), STEP_ID_SCAN_DEVICE, true);
                ConnectManager.getDefault().connectScan(131072L);
                break;
            case "go_back":
                ConnectManager.getDefault().connectScan(false);
                onStepChanged(getCurrentStepId(), STEP_ID_INSTALL_BATTERY, false);
                break;
            case "cancel_scan":
                // cancel_scan ends the guide whichever step is current.
                onGuideComplete();
                break;
        }
    }

    @Override
    public String getGuideTitle() {
        return getContext().getString(R.string.device_guide_hs2_title);
    }

    @Override
    public List<Fragment> createDeviceGuidePager() {
        List<Fragment> fragments = new ArrayList<>();
        BtInstallBatteryFragment btInstallBatteryFragment = new BtInstallBatteryFragment();
        Hs2GuideBtScanFragment btScanFragment = new Hs2GuideBtScanFragment();

        Bundle installBatteryBundle = new Bundle();
        installBatteryBundle.putInt("device_main_picture_argument", R.drawable.device_guide_hs_tip_install_battery);
        btInstallBatteryFragment.setArguments(installBatteryBundle);

        Bundle btScanBundle = new Bundle();
        btScanBundle.putInt("device_main_picture_argument", R.drawable.device_guide_hs_tip_turn_on);
        // Only the scan page also receives the guide title; both pages get their image under the
        // same key.
        btScanBundle.putString("guide_title_argument", getGuideTitle());
        btScanFragment.setArguments(btScanBundle);

        btInstallBatteryFragment.setOnGuideStepCompleteListener(this);
        btScanFragment.setOnGuideStepCompleteListener(this);

        btInstallBatteryFragment.setStepId(STEP_ID_INSTALL_BATTERY);
        btScanFragment.setStepId(STEP_ID_SCAN_DEVICE);

        fragments.add(btInstallBatteryFragment);
        fragments.add(btScanFragment);
        return fragments;
    }

    @Override
    public void preStep() {
        switch (getCurrentStepId()) {
            case STEP_ID_INSTALL_BATTERY:
                // Going back from the first page ends the whole guide instead of changing pages.
                onGuideComplete();
                break;
            case STEP_ID_SCAN_DEVICE:
                ConnectManager.getDefault().connectScan(false);
                onStepChanged(getCurrentStepId(), STEP_ID_INSTALL_BATTERY, false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class cleanup, as the counterpart of the connectScan(false) calls
        // above.
        ConnectManager.getDefault().connectScan(true);
    }
}
