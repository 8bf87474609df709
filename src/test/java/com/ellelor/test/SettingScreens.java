package com.ellelor.test;

import android.content.Context;
import android.content.Intent;

import com.ellelor.baseclass.Constants;
import com.ellelor.connect.ConnectManager;
import com.ellelor.connect.ConnectManagerUtils;
import com.ellelor.db.ormlite.dataLogicUtils.MyDeviceDbUtils;

import prireVel.V2.R;

/** The extras (and stored records) that the program starts these screens with. */
final class SettingScreens {

    private static final String MAC = "A4C138000001";

    private SettingScreens() {
    }

    /** Fills the intent the program starts that screen with; false when the screen is not one of these. */
    static boolean intentFor(String screen, Intent intent, Context context) throws Exception {
        switch (screen) {
            case "com.ellelor.mydevice.AM4PoolLengthInput":
            case "com.ellelor.mydevice.am.view.AmSettingSwimPoolCustomLengthActivity":
                // AM4PoolLength / AmSettingSwimPoolLengthActivity: the shown pool length
                intent.putExtra("poolLength", "25");
                return true;
            case "com.ellelor.mydevice.am.view.AmSettingAddActReminderActivity":
                // AmSettingDeviceDetailsActivity, the add icon
                intent.putExtra("mac", MAC);
                intent.putExtra("type", "AM4");
                intent.putExtra("haveData", 0);
                intent.putExtra("activeAlarm", 30);
                return true;
            case "com.ellelor.mydevice.am.view.AmSettingAddSleepAlarmRepeatActivity":
                // AmSettingAddSleepAlarmActivity: the stored days, Monday first
                intent.putExtra("mac_for_repeat_act", MAC);
                intent.putExtra("repeat_days_for_repeat_act", new int[] {1, 1, 1, 1, 1, 0, 0});
                return true;
            case "com.ellelor.mydevice.am.view.AmSettingAddSwimTargetActivity":
                intent.putExtra("mac", MAC);
                intent.putExtra("swim_target_from_device", 30);
                return true;
            case "com.ellelor.mydevice.am.view.AmSettingDeviceDetailsActivity":
                // SettingMyDeviceFragment, a stored AM4 that is not connected
                storedDevice(intent, "Wave", "AM4").putExtra("connectState", 0);
                return true;
            case "com.ellelor.mydevice.bp.SettingMyDeviceDetailsBP":
                // SettingMyDeviceFragment, a stored BP5
                storedDevice(intent, "Feel", "BP5");
                return true;
            case "com.ellelor.mydevice.bp.SettingMyDeviceDetailsBPM1":
                // SettingMyDeviceFragment, a stored BPM1
                storedDevice(intent, "Clear", "BPM1");
                return true;
            case "com.ellelor.mydevice.hs.view.DeviceDetailsActivity":
                // SettingMyDeviceFragment, a stored HS6: the whole stored row
                ConnectManagerUtils.getDefault().saveDbAndUpload(ConnectManager.DEVICE_STATE_CONNECTED, MAC, "HS6", SignedInUser.USER);
                intent.putExtra("device_key", MyDeviceDbUtils.getDefault().getDeviceSort(SignedInUser.USER, MAC).get(0));
                return true;
            case "com.ellelor.myvitals.customers.EU.ZendeskApiChooseTagProblemActivity":
                // ContactZendeskActivityForEU, the "Object of the request" options of the ticket fields
                intent.putExtra("mTagsNames", new String[] {"Product information", "Technical problem", "Order"});
                intent.putExtra("mTagValuePosition", 0);
                intent.putExtra("mItemPosition", 1);
                intent.putExtra("mTagChooseTitle", context.getString(R.string.request));
                intent.putExtra("backgroundColor", 0xff48a0dc);
                return true;
            case "com.ellelor.setting.about.AboutCopyrightActivity":
                // SettingAboutAdapter, outside Europe
                intent.putExtra(Constants.IS_EUROPE, false);
                return true;
            case "com.ellelor.share.ListShareActivity":
                // FrameCenter.shareAction on the activity list
                intent.putExtra("key_device_type", "am");
                return true;
            case "prireVel.V2.wxapi.WXEntryActivity":
                // AM_Trends_Act: the saved screenshot to share
                intent.putExtra("image", context.getFilesDir() + "/AM_Screen_1712345678901.png");
                intent.putExtra("isShare", 1);
                return true;
            case "prireVel.V2.wxapi.WXNewEntryActivity": {
                // WeChatSessionPlatform: a result's picture to send to a chat
                com.fennovo.share.ShareData data = new com.fennovo.share.ShareData();
                data.addItem(new com.fennovo.share.model.ContentItem(context.getFilesDir() + "/BP_Screen_1712345678901.png"));
                intent.putExtra("wechat_share_data", data).putExtra("wechat_share_to", 0);
                return true;
            }
            default:
                return false;
        }
    }

    /** What SettingMyDeviceFragment hands a stored device's settings screen: its names, MAC and versions. */
    private static Intent storedDevice(Intent intent, String name, String model) {
        return intent.putExtra("type", name).putExtra("type_real", model).putExtra("mac", MAC).putExtra("mac_real", MAC)
                .putExtra("hversion", "1.0.1").putExtra("fversion", "1.3.8");
    }
}
