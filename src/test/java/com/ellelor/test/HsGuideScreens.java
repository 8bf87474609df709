package com.ellelor.test;

import android.content.Context;
import android.content.Intent;

import com.ellelor.device.guide.hs.common.view.BtDeviceGuideActivity;

/** The extras (and stored records) that the program starts these screens with. */
final class HsGuideScreens {

    private HsGuideScreens() {
    }

    /** Fills the intent the program starts that screen with; false when the screen is not one of these. */
    static boolean intentFor(String screen, Intent intent, Context context) throws Exception {
        switch (screen) {
            // BtDeviceGuidePermissionActivity hands on the scale type; the controller builds the guide from it
            case "com.ellelor.device.guide.hs.common.view.BtDeviceGuideActivity":
                intent.putExtra(BtDeviceGuideActivity.DEVICE_TYPE_EXTRA_KEY, "HS2");
                return true;
            // SelectNewDeviceActivity
            case "com.ellelor.device.guide.hs.common.view.DeviceGuideActivity":
                intent.putExtra("guide_device_type", "HS6");
                return true;
            // Hs6DetailsFragment's reset Wi-Fi button
            case "com.ellelor.device.guide.hs.common.view.ResetCloudDeviceWifiActivity":
                intent.putExtra("type", "HS6");
                return true;
            // SelectNewDeviceActivity
            case "com.ellelor.device.guide.hs.hs3.DeviceGuide_HS3_1":
                intent.putExtra("type", "HS3");
                return true;
            // BtDeviceGuidePermissionActivity
            case "com.ellelor.device.guide.hs.hs4.DeviceGuide_HS4_1":
                intent.putExtra("type", "HS4");
                return true;
            // SelectNewDeviceActivity starts the first step; each step hands the type on
            case "com.ellelor.device.guide.hs.hs5.Hs5GuideBatteryFragment":
            case "com.ellelor.device.guide.hs.hs5.Hs5GuideBtPairFragment":
            case "com.ellelor.device.guide.hs.hs5.Hs5GuideResetFragment":
            case "com.ellelor.device.guide.hs.hs5.Hs5GuideWifiFragment":
                intent.putExtra("type", "HS5");
                return true;
            // DeviceGuide_HS6_HS5S_3's target weight pickers
            case "com.ellelor.input.hs.HSNumberPickerWeight":
                intent.putExtra("weight", "072.5");
                return true;
            case "com.ellelor.input.hs.HSNumberPickerWeightLbs":
                intent.putExtra("weightlbs", "159.8");
                return true;
            case "com.ellelor.input.hs.HSNumberPickerWeightSt":
                intent.putExtra("weightst", "11:05.3");
                return true;
            default:
                return false;
        }
    }
}
