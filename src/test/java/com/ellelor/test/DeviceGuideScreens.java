package com.ellelor.test;

import android.content.Context;
import android.content.Intent;

import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.device.DeviceUser;
import com.ellelor.device.guide.bp.manager.BPM1.bean.IDPSBean;
import com.ellelor.device.guide.bp.manager.BPM1.bean.RouterBean;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.AppIDFactory;

import stubs.device.DeviceSimulator;

/** The extras (and stored records) that the program starts these screens with. */
final class DeviceGuideScreens {

    private DeviceGuideScreens() {
    }

    /** Fills the intent the program starts that screen with; false when the screen is not one of these. */
    static boolean intentFor(String screen, Intent intent, Context context) throws Exception {
        switch (screen) {
            // AmBindSelectDeviceActivity and the AM guide hand on the chosen model
            case "com.ellelor.device.add.am.activity.AmBindDeviceActivity":
            case "com.ellelor.device.guide.am.DeviceGuideAmPage2Activity":
                intent.putExtra("type", "AM4");
                return true;
            // BtDeviceGuidePermissionActivity
            case "com.ellelor.device.guide.am.DeviceGuideAmPage1Activity":
                intent.putExtra("type", "AM5");
                return true;
            // AmBindDeviceActivity, once the user's AM4 is bound and connected
            case "com.ellelor.device.add.am.activity.WaveGuideActivity":
                intent.putExtra("device_type", "AM4");
                intent.putExtra("device_mac", connectedTracker(context, "AM4"));
                return true;
            // SelectNewDeviceActivity starts the BP5 guide; each step hands the type on
            case "com.ellelor.device.guide.bp.DeviceGuide_BP5_1":
            case "com.ellelor.device.guide.bp.DeviceGuide_BP5_2":
            case "com.ellelor.device.guide.bp.DeviceGuide_BP5_4":
            case "com.ellelor.device.guide.bp.DeviceGuide_BP5_5":
                intent.putExtra("type", "BP5");
                return true;
            // the guide's pages hand on their own class and the type
            case "com.ellelor.device.guide.hs.hs3.DeviceGuide_HS3_3":
                intent.putExtra("fromActivity", "com.ellelor.device.guide.hs.hs3.DeviceGuide_HS3_1");
                intent.putExtra("type", "HS3");
                return true;
            case "com.ellelor.device.guide.hs.hs4.DeviceGuide_HS4_2_2":
                intent.putExtra("fromActivity", "com.ellelor.device.guide.hs.hs4.DeviceGuide_HS4_1");
                intent.putExtra("type", "HS4");
                return true;
            // each HS5 page hands the type on to the next and back
            case "com.ellelor.device.guide.DeviceGuide_HS5_1":
            case "com.ellelor.device.guide.DeviceGuide_HS5_2":
            case "com.ellelor.device.guide.DeviceGuide_HS5_3":
            case "com.ellelor.device.guide.DeviceGuide_HS5_5":
                intent.putExtra("type", "HS5");
                return true;
            // DeviceGuide_HS6_HS5S_3's and _4's back buttons
            case "com.ellelor.device.guide.DeviceGuide_HS6_HS5S_1":
            case "com.ellelor.device.guide.DeviceGuide_HS6_HS5S_2":
                intent.putExtra("type", "HS6");
                return true;
            // DeviceGuide_HS6_HS5S_3 hands on the code CaptureActivity read
            case "com.ellelor.device.guide.DeviceGuide_HS6_HS5S_4":
                intent.putExtra("type", "HS6");
                intent.putExtra("decode", "004D32A1B302");
                return true;
            // DeviceGuide_BPM1_3_ChooseWifi: the router the BPM1 found, with the push url and pid
            case "com.ellelor.device.guide.bp.DeviceGuide_BPM1_4_SetWifi": {
                String pid = new AppIDFactory(context).getDeviceID();
                RouterBean router = new RouterBean();
                router.setSSID("HomeNet");
                router.setSecurity("WPA2PSK");
                router.setChannel("6");
                router.setRSSI("-48");
                router.setPid(pid);
                router.setUrl("https://push.example:5089/pushto/phone/" + pid + "/"
                        + AppsDeviceParameters.CurrentUser_Name + "/"
                        + SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name));
                IDPSBean bpm1 = new IDPSBean();
                bpm1.setAccessoryName("BPM1");
                bpm1.setMac("A4C138000001");
                bpm1.setModelNumber("BPM1 11070");
                intent.putExtra("isAutoConnect", true);
                intent.putExtra("current_wifiname", "HomeNet");
                intent.putExtra("networkId", 3);
                intent.putExtra("isResetWifi", false);
                intent.putExtra("IDPSBean", bpm1);
                intent.putExtra("latitude", 52.52);
                intent.putExtra("longitude", 13.40);
                intent.putExtra("routerBean", router);
                intent.putExtra("password", "secret123");
                return true;
            }
            default:
                return false;
        }
    }

    /** Connects the simulated tracker as the given model the way the connection service does; its MAC. */
    private static String connectedTracker(Context context, String model) throws Exception {
        DeviceSimulator.setTracker(model);
        DeviceSimulator.setActivityDay(new int[24], new int[]{1});
        iHealthDevicesManager manager = iHealthDevicesManager.getInstance();
        manager.init(context, 2, 2);
        manager.connectDevice(AppsDeviceParameters.CurrentUser_Name, DeviceSimulator.AM_MAC, model);
        if (!DeviceUser.await(() -> manager.getIdps(DeviceSimulator.AM_MAC) != null)) {
            throw new AssertionError("the simulated " + model + " did not connect");
        }
        DeviceSimulator.setActivityDay(null, null);
        DeviceSimulator.setTracker("AM3S");
        return DeviceSimulator.AM_MAC;
    }
}
