/*
 * Builds and tracks the dialogs of the blood-pressure main screen and keeps a few preference flags
 * for it. The dialogs are a BP7S or BP5S "no history data" guide, a sync-failure notice, a device
 * chooser, and low-battery and charging reminders. The device chooser path starts in
 * showDeviceDialogByClickSyncLayout, which labels each cached device as type plus MAC suffix. With
 * more than one device it goes through showDeviceListDialog and renameConnectedDeviceNameInDialog
 * to a list whose click reports type and MAC back through BpMainFragmentCommonInterface. With one
 * device it reports that device directly. Open dialogs are kept in static and instance fields so
 * the dismiss methods, and destroyAllDialog, can close them later.
 */
package com.ellelor.test.bp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellelor.baseclass.Constants;
import com.ellelor.connect.DialogDeviceList.DialogDeviceListAdapter;
import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DialogDeviceList;
import com.ellelor.db.ormlite.ormliteBeanDao.DeviceDao;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.bp.bean.BpConnectGuideNoDataDialogBean;
import com.ellelor.test.bp.bean.BpMainFragmentShowDeviceListDialogBean;
import com.ellelor.test.bp.factory.BpMainFragmentCommonInterface;
import com.ellelor.utils.ImageUtils;
import com.ellelor.utils.PreferencesUtils;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.BaseDialog;
import com.ellelor.widget_view.Bp5sLowBatteryRemindDialog;
import com.ellelor.widget_view.DeviceChargingRemindDialog;
import com.ellelor.widget_view.listview.MyListView;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class BpMainFragmentUtils {

    /**
     * Created eagerly; the instance fields below are shared by every caller that goes through
     * getInstance.
     */
    private static BpMainFragmentUtils INSTANCE = new BpMainFragmentUtils();

    /**
     * Each show call for a reminder replaces this reference, so the matching dismiss method only
     * reaches the most recently created dialog.
     */
    private DeviceChargingRemindDialog deviceChargingDialog;
    private Bp5sLowBatteryRemindDialog bp5sLowBatteryRemindDialog;
    /**
     * Stays non-null from creation until dismissBpSyncFailureDialog clears it. A cancelled dialog
     * keeps this reference until the next failure replaces it with a new dialog.
     */
    private static AlertDialog syncFailureDialog;
    /**
     * Assigned only when showDeviceDialogByClickSyncLayout opens the chooser, so it refers to the
     * same Dialog object as deviceListDialog at that moment.
     */
    private static Dialog selectDeviceDialog;
    /**
     * Overwritten with a new BaseDialog on every showDeviceListDialog call and read by the
     * item-click and cancel listeners when they close the dialog.
     */
    private Dialog deviceListDialog;

    /**
     * Fraction of the display height; setDialogHeight applies the same 0.9 factor through a local
     * value.
     */
    public final static double NO_DATA_DIALOG_HEIGHT_FACTOR = 0.9;
    /**
     * Preference key whose absent value reads as true, so the guide counts as pending until
     * saveMeasureAndSyncGuideAlreadyShowed writes false.
     */
    public final static String SHOW_MEASURE_AND_ASYNC_LAYOUT = "SHOW_MEASURE_AND_ASYNC_LAYOUT";
    /**
     * Preference key read with default true, so every install counts as a first BP5S use until
     * setAlreadyUseBP5SDevice stores false.
     */
    public final static String FIRST_TIME_USE_BP5S_DEVICE = "FIRST_TIME_USE_BP5S_DEVICE";

    /**
     * constructor
     */
    private BpMainFragmentUtils() {
    }

    /**
     * get Instance
     * @return INSTANCE
     */
    public static BpMainFragmentUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the device type is none of BP7S, KN-550BT and BP5S.
     *
     * @return true or false.
     */
    public static boolean isCheckAssignDeviceType(String deviceType) {
        // BP7S and BP5S are compared case-sensitively and KN-550BT case-insensitively, so "bp7s"
        // returns true while "kn-550bt" returns false. A null deviceType throws
        // NullPointerException.
        return !deviceType.equals("BP7S")
                && !deviceType.equalsIgnoreCase("KN-550BT")
                && !deviceType.equals("BP5S");
    }


    /**
     * Judge if is exist bpm1 by user.
     *
     * @return has true or false.
     */
    public static boolean isExistBPM1ByUser() {
        // True when the device DAO returns at least one BPM1 record for the current user name.
        return DeviceDao.getDefault().
                queryBPM1DeviceByUser(AppsDeviceParameters.CurrentUser_Name).size() > 0;
    }

    /**
     * is show bp7s no data dialog.
     *
     * @return true or false.
     */
    public static boolean isShowBp7sNoDataDialog() {
        // Requires the global BP7S hint switch in addition to the same position checks that
        // isShowBp5sNoDataDialog uses.
        if (AppsDeviceParameters.isShowBp7sNoDataHintDialog &&
                Constants.LEFT_CHOOSE_POSITION == 2 &&
                AppsDeviceParameters.bpTabPosition == 0) {
            return true;
        }

        return false;
    }

    /**
     * is show bp5s no data dialog.
     *
     * @return true of false.
     */
    public static boolean isShowBp5sNoDataDialog() {
        // Checks only the left menu and tab positions; the BP5S never-show preference written by
        // the dialog checkbox is not read here.
        return Constants.LEFT_CHOOSE_POSITION == 2 && AppsDeviceParameters.bpTabPosition == 0;
    }

    /**
     * show no offline data.
     *
     * @param isClickSockingBtn isClickSockingBtn.
     */
    public static void showNoOfflineDataByIsClickSyncButton(boolean isClickSockingBtn) {
        // A toast appears only for a sync the user started with the button; other callers pass
        // false and nothing is shown.
        if (isClickSockingBtn) {
            UIUtils.showToastSafeRepeat(R.string.device_bp7s_noofflinedata, Toast.LENGTH_SHORT);
        }
    }

    /**
     * view to bean for bp7s and bp5s.
     *
     * @param tempView view.
     * @return view Bean.
     */
    private static BpConnectGuideNoDataDialogBean noDataDialogViewToBean(View tempView) {
        // Every id looked up here must exist in the inflated layout, because initNoDataDialogView
        // and initNoDataDialogListener call methods on each field with no null checks.
        TextView titleTextView = tempView.findViewById(R.id.bp_no_data_dialog_title_text_view);
        ImageView dismissImageView = tempView.findViewById(R.id.bp_no_data_dialog_dismiss_image_view);
        TextView bpNoDataDialogContentFirstTextView = tempView.findViewById(R.id.bp_no_data_dialog_content_first_text_view);
        TextView bpNoDataDialogContentSecondTextView = tempView.findViewById(R.id.bp_no_data_dialog_content_second_text_view);
        TextView bpNoDataDialogContentThirdTextView = tempView.findViewById(R.id.bp_no_data_dialog_content_third_text_view);
        TextView bpNoDataDialogContentFourthTextView = tempView.findViewById(R.id.bp_no_data_dialog_content_fourth_text_view);
        ScrollView bp7sContentLayout = tempView.findViewById(R.id.bp7s_content_layout);
        RelativeLayout backGroundLayout = tempView.findViewById(R.id.bp_no_data_dialog_background_layout);
        RelativeLayout bpNoDataDialogContentFifthLayout = tempView.findViewById(R.id.bp_no_data_dialog_content_fifth_layout);
        LinearLayout notShowNoDataDialogCheckBoxLayout = tempView.findViewById(R.id.not_show_check_box_layout);
        CheckBox doNotShowThisAgainCheckBox = tempView.findViewById(R.id.check_box_not_show_dialog);
        View titleSeparateLine = tempView.findViewById(R.id.title_separate);
        TextView bpNoDataDialogContentFifthTextView1 = tempView.findViewById(R.id.bp_no_data_dialog_content_fifth_text_view_1);

        // Collects the lookups in one bean so the view setup and the listener setup work on the
        // same view references.
        BpConnectGuideNoDataDialogBean bpConnectGuideNoDataDialogBean = new BpConnectGuideNoDataDialogBean();
        bpConnectGuideNoDataDialogBean.titleTextView = titleTextView;
        bpConnectGuideNoDataDialogBean.dismissImageView = dismissImageView;
        bpConnectGuideNoDataDialogBean.bpNoDataDialogContentFirstTextView =
                bpNoDataDialogContentFirstTextView;
        bpConnectGuideNoDataDialogBean.bpNoDataDialogContentSecondTextView =
                bpNoDataDialogContentSecondTextView;
        bpConnectGuideNoDataDialogBean.bpNoDataDialogContentThirdTextView =
                bpNoDataDialogContentThirdTextView;
        bpConnectGuideNoDataDialogBean.bpNoDataDialogContentFourthTextView =
                bpNoDataDialogContentFourthTextView;
        bpConnectGuideNoDataDialogBean.bp7sContentLayout = bp7sContentLayout;
        bpConnectGuideNoDataDialogBean.bpNoDataDialogContentFifthLayout =
                bpNoDataDialogContentFifthLayout;
        bpConnectGuideNoDataDialogBean.notShowNoDataDialogCheckBoxLayout =
                notShowNoDataDialogCheckBoxLayout;
        bpConnectGuideNoDataDialogBean.doNotShowThisAgainCheckBox = doNotShowThisAgainCheckBox;
        bpConnectGuideNoDataDialogBean.titleSeparateLine = titleSeparateLine;
        bpConnectGuideNoDataDialogBean.bpNoDataDialogContentFifthTextView1 =
                bpNoDataDialogContentFifthTextView1;
        bpConnectGuideNoDataDialogBean.backGroundLayout = backGroundLayout;

        return bpConnectGuideNoDataDialogBean;
    }

    /**
     * init bp7s and bp5s no data dialog view.
     *
     * @param deviceType         bp7s or bp5s.
     * @param bpNoDataDialogBean view Bean.
     */
    private static void initNoDataDialogView(String deviceType,
                                             BpConnectGuideNoDataDialogBean bpNoDataDialogBean) {
        // set Typeface.
        bpNoDataDialogBean.titleTextView.setTypeface(AppsDeviceParameters.typeFace_light);
        bpNoDataDialogBean.bpNoDataDialogContentFirstTextView.setTypeface(AppsDeviceParameters.typeFace_light);
        bpNoDataDialogBean.bpNoDataDialogContentSecondTextView.setTypeface(AppsDeviceParameters.typeFace_light);
        bpNoDataDialogBean.bpNoDataDialogContentThirdTextView.setTypeface(AppsDeviceParameters.typeFace_light);
        bpNoDataDialogBean.bpNoDataDialogContentFourthTextView.setTypeface(AppsDeviceParameters.typeFace_light);
        bpNoDataDialogBean.bpNoDataDialogContentFifthTextView1.setTypeface(AppsDeviceParameters.typeFace_light);
        bpNoDataDialogBean.doNotShowThisAgainCheckBox.setTypeface(AppsDeviceParameters.typeFace_light);

        // Measures the title text as inflated, because the device-specific title is set only
        // afterwards. More than 20 characters drops the size to 17 sp.
        if (bpNoDataDialogBean.titleTextView.length() > 20) {
            bpNoDataDialogBean.titleTextView.setTextSize(17.0F);
        }

        // Only the exact strings "BP7S" and "BP5S" reach a branch. Any other type keeps the
        // layout's inflated title, background and visibilities, apart from the typefaces and size
        // set above.
        if (deviceType.equals("BP7S")) {
            bpNoDataDialogBean.titleTextView.setText(UIUtils.getString(R.string.device_guide_bp7s_1_title));
            ImageUtils.setBackgroundCompatibilityToView(bpNoDataDialogBean.backGroundLayout,
                    UIUtils.getDrawable(R.drawable.device_guide_bp7s_6));
            // Larger top margin on 1440 * 2368 screens.
            if (AppsDeviceParameters.screenWidth == 1440 && AppsDeviceParameters.screenHeigh == 2368) {
                // The cast requires the second text view's parent to be a RelativeLayout, or a
                // ClassCastException is thrown.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        bpNoDataDialogBean.bpNoDataDialogContentSecondTextView.getLayoutParams();
                // The margin is in raw pixels and applies only to that exact screen size; every
                // other size keeps the margin from the layout file.
                layoutParams.topMargin = 1300;
                bpNoDataDialogBean.bpNoDataDialogContentSecondTextView.setLayoutParams(layoutParams);
            }
            // The BP7S variant shows the scrolling content and hides the fifth block and the
            // never-show checkbox, so only the BP5S variant lets the user change that preference.
            bpNoDataDialogBean.bpNoDataDialogContentSecondTextView.setVisibility(View.VISIBLE);
            bpNoDataDialogBean.bp7sContentLayout.setVisibility(View.VISIBLE);
            bpNoDataDialogBean.bpNoDataDialogContentFifthLayout.setVisibility(View.GONE);
            bpNoDataDialogBean.notShowNoDataDialogCheckBoxLayout.setVisibility(View.GONE);
        } else if (deviceType.equals("BP5S")) {
            bpNoDataDialogBean.titleTextView.setText(UIUtils.getString(R.string.bp5s_no_data_dialog_title));
            ImageUtils.setBackgroundCompatibilityToView(bpNoDataDialogBean.backGroundLayout,
                    UIUtils.getDrawable(R.drawable.bp5s_device_background_pic));
            // INVISIBLE rather than GONE keeps the second text view's space in the layout even
            // though nothing is drawn there.
            bpNoDataDialogBean.bpNoDataDialogContentSecondTextView.setVisibility(View.INVISIBLE);
            bpNoDataDialogBean.bp7sContentLayout.setVisibility(View.GONE);

            // Shows the BP5S-only block and the never-show checkbox row that the BP7S branch
            // hides.
            bpNoDataDialogBean.bpNoDataDialogContentFifthLayout.setVisibility(View.VISIBLE);
            bpNoDataDialogBean.notShowNoDataDialogCheckBoxLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Init Dialog Listener.
     *
     * @param dialog             no data dialog.
     * @param bpNoDataDialogBean view Bean.
     */
    private static void initNoDataDialogListener(final BaseDialog dialog,
                                                 BpConnectGuideNoDataDialogBean bpNoDataDialogBean) {
        // click Close
        bpNoDataDialogBean.dismissImageView.setOnClickListener(view -> dialog.dismiss());

        /* click the check box for setting never show the dialog.
         *
         * if bp5s has no history data,
         * check to set the dialog never show or not.
         * */
        bpNoDataDialogBean.doNotShowThisAgainCheckBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    // The checkbox state is written straight through on every change, so
                    // unchecking stores false instead of removing the key.
                    if (isChecked) {
                        PreferencesUtils.getInstance().savePreferenceBoolean(
                                "is_never_show_bp5s_no_data_dialog", true);
                    } else {
                        PreferencesUtils.getInstance().savePreferenceBoolean(
                                "is_never_show_bp5s_no_data_dialog", false);
                    }
                });
    }

    /**
     * init No History Data dialog View
     *
     * @param dialog     no data dialog.
     * @param tempView   view.
     * @param deviceTpye bp7s or bp5s.
     */
    private static void initNoHistoryDataDialogView(final BaseDialog dialog, View tempView, String deviceTpye) {
        // init No Data Dialog View.
        BpConnectGuideNoDataDialogBean bpNoDataDialogBean = noDataDialogViewToBean(tempView);
        // The bean is built once and handed to both steps, so the listeners attach to the same
        // views that were just configured.
        initNoDataDialogView(deviceTpye, bpNoDataDialogBean);

        // init No Data Dialog Listener.
        initNoDataDialogListener(dialog, bpNoDataDialogBean);
    }


    /**
     * Set Dialog Height.
     *
     * @param dialog no data dialog.
     */
    private static void setDialogHeight(BaseDialog dialog) {
        // If the window manager is null the metrics stay at zero, heightPixels is 0 and the dialog
        // height becomes 0.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = dialog.getWindow().getWindowManager();
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(metrics);
        }

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        double heightFactor = 0.9;
        // Truncates to whole pixels; a 2368 px tall display gives (int)(2368 * 0.9) = 2131.
        layoutParams.height = (int) (metrics.heightPixels * heightFactor);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * show BP no history data dialog.
     *
     * @param context    context.
     * @param deviceType bp7s or bp5s.
     */
    public static void showNoHistoryDataForBp(Context context, String deviceType) {
        // init No Data Dialog.
        final BaseDialog dialog = new BaseDialog(context);
        // The view is inflated without a parent and then set as content, and the window height is
        // adjusted separately by setDialogHeight.
        View tempView = LayoutInflater.from(context).inflate(R.layout.device_guide_bp_no_data_dialog_layout, null);
        initNoHistoryDataDialogView(dialog, tempView, deviceType);
        dialog.setContentView(tempView);
        // The back key and outside touches cannot close it, so the dismiss image is the only way
        // out.
        dialog.setCancelable(false);
        dialog.show();

        // after show Dialog: reset the height.
        setDialogHeight(dialog);
    }

    /**
     * show sync data failure dialog.
     *
     * @param context                 context.
     * @param bpMainFragmentInterface interface.
     */
    public static void showSyncDataFailureDialog(Context context, BpMainFragmentCommonInterface bpMainFragmentInterface) {
        // Reuses the bluetooth-opening layout. The progress and turn-on button areas are hidden
        // and only the confirm text is left as the control.
        View tempView = LayoutInflater.from(context).inflate(R.layout.bluetooth_opening_layout, null);
        RelativeLayout openingBluetoothProgressLayout = tempView.findViewById(R.id.opening_bluetooth_progress_layout);
        RelativeLayout turnOnButtonLayout = tempView.findViewById(R.id.turn_on_bluetooth_or_not_button_layout);
        TextView contentTextView = tempView.findViewById(R.id.content_text_view);
        TextView ensureTextView = tempView.findViewById(R.id.ensure_text_view);

        openingBluetoothProgressLayout.setVisibility(View.GONE);
        turnOnButtonLayout.setVisibility(View.GONE);
        ensureTextView.setVisibility(View.VISIBLE);

        contentTextView.setText(UIUtils.getString(R.string.bp7s_syncing_failed));

        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        // Cancelling with back or an outside touch closes the dialog without calling
        // recoverySyncTextBecauseSyncTimeout, which runs only from the confirm text.
        ad.setCancelable(true);
        // A new dialog is created unless one is still showing.
        if (syncFailureDialog == null || !syncFailureDialog.isShowing()) {
            // The inflated layout is set after show, so it replaces the AlertDialog's own content
            // inside the window that is already showing.
            syncFailureDialog = ad.create();
            syncFailureDialog.show();
            syncFailureDialog.setContentView(tempView);
        } else {
            showBpSyncFailureDialog();
        }

        // On confirm the fragment is notified first and then the dialog is dismissed and the
        // static reference cleared, so the next failure builds a fresh dialog.
        ensureTextView.setOnClickListener(v -> {
            // Invoke interface methods
            bpMainFragmentInterface.recoverySyncTextBecauseSyncTimeout();

            dismissBpSyncFailureDialog();
        });
    }

    /**
     * dismiss sync failure dialog
     */
    private static void dismissBpSyncFailureDialog() {
        // The reference is cleared only when the dialog is showing. A cancelled dialog keeps it
        // until the next failure replaces it.
        if (syncFailureDialog != null && syncFailureDialog.isShowing()) {
            // Clearing the field after dismiss makes the null test in showSyncDataFailureDialog
            // create a new dialog next time.
            syncFailureDialog.dismiss();
            syncFailureDialog = null;
        }
    }

    /**
     * Show sync failure dialog
     */
    private static void showBpSyncFailureDialog() {
        // Shows the stored dialog again only when it exists but is hidden; a dialog that is
        // already showing is left alone.
        if (syncFailureDialog != null && !syncFailureDialog.isShowing()) {
            syncFailureDialog.show();
        }
    }

    /**
     * show device list dialog.
     *
     * @param bpMainFragmentShowDeviceListDialogBean bean.
     * @return Dialog.
     */
    public Dialog showDeviceListDialog(BpMainFragmentShowDeviceListDialogBean bpMainFragmentShowDeviceListDialogBean) {
        // Entries are added in index order, so a list position matches the same index in
        // deviceConnectModelList.
        final List<DialogDeviceList> dialogDevices = new ArrayList<>();
        View view = UIUtils.inflate(R.layout.activity_dialogdevice);
        // The cast requires the layout's list view to be a MyListView.
        ListView listview = (MyListView) view.findViewById(R.id.dialog_device_list_view);
        Button bt_ignore = view.findViewById(R.id.bt_ignore);
        TextView titleTextView = view.findViewById(R.id.title_text_view);
        // A new dialog replaces the field on every call; the listeners below read the field when
        // clicked, not a captured copy.
        deviceListDialog = new BaseDialog(bpMainFragmentShowDeviceListDialogBean.context);
        titleTextView.setText(UIUtils.getString(R.string.choose_device_to_sync_dialog_title_text));
        bt_ignore.setText(UIUtils.getString(R.string.cancel));
        bt_ignore.setTextColor(UIUtils.getColor(R.color.bluetooth_opening_text_color));

        // The bean's names array is rewritten in place and the same array is returned, so the
        // caller's array ends up holding the display names.
        String[] names = renameConnectedDeviceNameInDialog(bpMainFragmentShowDeviceListDialogBean.names, bpMainFragmentShowDeviceListDialogBean.bpNum);

        // Loops bpNum times, so names and deviceConnectModelList must each hold at least bpNum
        // entries or an index exception is thrown.
        for (int i = 0; i < bpMainFragmentShowDeviceListDialogBean.bpNum; ++i) {
            DialogDeviceList entity = new DialogDeviceList();
            entity.setMac(bpMainFragmentShowDeviceListDialogBean.deviceConnectModelList.get(i).getMac());
            entity.setDeviceType(names[i]);
            dialogDevices.add(entity);
        }
        DialogDeviceListAdapter deviceListAdapter = new DialogDeviceListAdapter(dialogDevices);
        listview.setAdapter(deviceListAdapter);
        // Not cancelable, so the dialog closes only through an item click, the cancel button or an
        // external dismiss call.
        deviceListDialog.setCancelable(false);
        deviceListDialog.setContentView(view);
        deviceListDialog.show();

        listview.setOnItemClickListener((parent, view1, position, id) -> {
            // The sync-button flag is stored before the dialog closes and before the interface is
            // told which device was picked.
            PreferencesUtils.getInstance().savePreferenceBoolean("is_click_sync_button", true);
            // The clicked position indexes the model list directly, which works because entries
            // were added in the same order.
            DeviceConnectModel deviceConnectModel = bpMainFragmentShowDeviceListDialogBean.deviceConnectModelList.get(position);
            String deviceType = deviceConnectModel.getDeviceType();
            String mac = deviceConnectModel.getMac();
            // Dismisses before the callback here, while the cancel button below calls back first
            // and dismisses afterwards.
            deviceListDialog.dismiss();
            // Invoke interface methods
            bpMainFragmentShowDeviceListDialogBean.bpMainFragmentCommonInterface.deviceListDialogOnItemClick(deviceType, mac);
        });

        bt_ignore.setOnClickListener(v -> {
            // Invoke interface methods
            bpMainFragmentShowDeviceListDialogBean.
                    bpMainFragmentCommonInterface.onCancelClickDeviceListDialog();
            deviceListDialog.dismiss();
        });

        return deviceListDialog;
    }

    /**
     * Dismiss device list dialog.
     */
    public void dismissDeviceListDialog() {
        // Dismisses only a dialog that is showing, and leaves the field set.
        if (deviceListDialog != null && deviceListDialog.isShowing()) {
            deviceListDialog.dismiss();
        }
    }

    /**
     * rename the connected device name in dialog.
     *
     * @param names names list.
     * @param bpNum size.
     * @return list.
     */
    private static String[] renameConnectedDeviceNameInDialog(String[] names, int bpNum) {
        // Each name is cut at its first space, which drops the MAC suffix added by
        // showDeviceDialogByClickSyncLayout, and a known model is then mapped to a display name.
        // For example "BP7S 123456" becomes "BP7S", then "View", and "BP5S 123456" becomes "Neo".
        // The first matching check wins, and names that match none keep only their first word.
        for (int i = 0; i < bpNum; i++) {
            if (names[i] != null && names[i].contains("BP3L")) {
                names[i] = names[i].split(" ")[0].replace("BP3L", "Ease");
            } else if ((names[i] != null && names[i].contains("BP7S"))) {
                names[i] = names[i].split(" ")[0].replace("BP7S", "View");
            } else if (names[i] != null && names[i].toUpperCase().contains("KN-550BT")) {
                names[i] = names[i].split(" ")[0].replace("KN-550BT", "Track");
            } else if (names[i] != null && names[i].contains("BP5S")) {
                names[i] = names[i].split(" ")[0].replace("BP5S", "Neo");
            } else {
                names[i] = names[i].split(" ")[0];
            }
        }

        return names;
    }

    /**
     * show device dialog for click sync layout.
     *
     * @param context   context.
     * @param listCache cache list
     */
    public void showDeviceDialogByClickSyncLayout(Context context, List<DeviceConnectModel> listCache,
                                                  BpMainFragmentCommonInterface bpMainFragmentCommonInterface) {
        List<DeviceConnectModel> deviceConnectModels = new ArrayList<>();
        String deviceName;
        // Sized to the cache, so each cached device gets exactly one label at the same index.
        String names[] = new String[listCache.size()];

        int j = 0;
        for (DeviceConnectModel entity : listCache) {
            String type = entity.getDeviceType();
            // Show the last six characters of the MAC after the device type.
            String mac = entity.getMac();
            // MACs longer than six characters keep only their last six, and shorter ones are used
            // whole. For example "0123456789AB" gives the label "BP5S 6789AB" for a BP5S.
            if (mac.length() > 6) {
                mac = mac.substring(mac.length() - 6);
            }
            deviceName = type + " " + mac;
            names[j] = deviceName;
            // Copies into a new list in the same order, so the bean holds its own list whose
            // positions line up with names.
            deviceConnectModels.add(entity);
            j++;
        }

        // show device list.
        if (listCache.size() > 1) {
            // The returned dialog is the same object stored in deviceListDialog, so either dismiss
            // path closes it.
            selectDeviceDialog = showDeviceListDialog(
                    new BpMainFragmentShowDeviceListDialogBean(context, deviceConnectModels, listCache.size(), names, bpMainFragmentCommonInterface));
        } else {
            onlyOneDeviceConnectLogic(deviceConnectModels, bpMainFragmentCommonInterface);
        }
    }

    /**
     * dismiss select device dialog.
     */
    public void dismissSelectDeviceDialog() {
        // Clears the static reference only after dismissing a dialog that was showing.
        if (selectDeviceDialog != null && selectDeviceDialog.isShowing()) {
            selectDeviceDialog.dismiss();
            selectDeviceDialog = null;
        }
    }

    /**
     * If only one device connected, select it directly.
     *
     * @param deviceConnectModels list.
     */
    private static void onlyOneDeviceConnectLogic(List<DeviceConnectModel> deviceConnectModels,
                                                  BpMainFragmentCommonInterface bpMainFragmentCommonInterface) {
        // Uses only the first element; any further entries are ignored.
        DeviceConnectModel deviceConnectModel = deviceConnectModels.get(0);
        String deviceType = deviceConnectModel.getDeviceType();
        String mac = deviceConnectModel.getMac();
        // Invoke interface methods
        bpMainFragmentCommonInterface.deviceListDialogOnItemClick(deviceType, mac);
    }

    /**
     * Get the show measure and sync animation key.
     *
     * @return true or false.
     */
    public static boolean needShowMeasureAndSyncGuide() {
        // Defaults to true, so the guide counts as pending until
        // saveMeasureAndSyncGuideAlreadyShowed stores false.
        return PreferencesUtils.getInstance().
                getPreferenceBoolean(SHOW_MEASURE_AND_ASYNC_LAYOUT, true);
    }

    /**
     * Save the animation has been shown.
     */
    public static void saveMeasureAndSyncGuideAlreadyShowed() {
        // Writes false under the same key, so needShowMeasureAndSyncGuide returns false from then
        // on.
        PreferencesUtils.getInstance().savePreferenceBoolean(SHOW_MEASURE_AND_ASYNC_LAYOUT, false);
    }

    /**
     * Is first time use BP5S device or not.
     *
     * @return true of false
     */
    public static boolean isFirstTimeUseBP5SDevice() {
        // True until setAlreadyUseBP5SDevice has written false under the same key.
        return PreferencesUtils.getInstance().getPreferenceBoolean(FIRST_TIME_USE_BP5S_DEVICE, true);
    }

    /**
     * After connect bp5s device, no need to show the dialog.
     */
    public static void setAlreadyUseBP5SDevice() {
        PreferencesUtils.getInstance().savePreferenceBoolean(FIRST_TIME_USE_BP5S_DEVICE, false);
    }

    /**
     * Show Bp5s Low Battery Dialog.
     *
     * @param activity                activity.
     * @param bpMainFragmentInterface interface.
     * @param tempDeviceType          device type.
     */
    public void showBp5sLowBatteryDialog(Activity activity, BpMainFragmentCommonInterface bpMainFragmentInterface,
                                         String tempDeviceType) {
        // init low battery dialog.
        bp5sLowBatteryRemindDialog = new Bp5sLowBatteryRemindDialog(activity, false, () -> {
            // Invoke interface methods
            bpMainFragmentInterface.onClickConfirmBp5sLowBattery(tempDeviceType);
        });

        // Each call builds a new dialog and replaces the field, so dismissBp5sLowBatteryDialog
        // acts only on the latest one.
        if (!bp5sLowBatteryRemindDialog.isShowing()) {
            bp5sLowBatteryRemindDialog.show();
        }
    }

    /**
     * dismiss bp5s low battery dialog.
     */
    public void dismissBp5sLowBatteryDialog() {
        // Dismisses without checking isShowing and then clears the field, so a second call does
        // nothing.
        if (null != bp5sLowBatteryRemindDialog) {
            bp5sLowBatteryRemindDialog.dismiss();
            bp5sLowBatteryRemindDialog = null;
        }
    }

    /**
     * Show Device Charging Dialog.
     *
     * @param activity                activity.
     * @param bpMainFragmentInterface interface
     */
    public void showDeviceChargingDialog(Activity activity,
                                         BpMainFragmentCommonInterface bpMainFragmentInterface) {
        // init device charging dialog.
        deviceChargingDialog = new DeviceChargingRemindDialog(activity, false,
                bpMainFragmentInterface::onClickChargingConfirm);

        // Each call creates a new reminder and stores it in the field, so
        // dismissDeviceChargingDialog acts on the most recent one.
        if (!deviceChargingDialog.isShowing()) {
            deviceChargingDialog.show();
        }
    }

    /**
     * dismiss deviceCharging Dialog.
     */
    public void dismissDeviceChargingDialog() {
        // Dismisses and clears the field; a second call finds null and does nothing.
        if (null != deviceChargingDialog) {
            deviceChargingDialog.dismiss();
            deviceChargingDialog = null;
        }
    }

    /**
     * Destroy all dialog.
     */
    public void destroyAllDialog() {
        // dismiss BP5S Low Battery Dialog
        dismissBp5sLowBatteryDialog();
        // dismiss Device Charging Dialog
        dismissDeviceChargingDialog();
        // dismiss Select Device Dialog
        dismissSelectDeviceDialog();
        // dismiss BpSync Failure Dialog
        dismissBpSyncFailureDialog();

        // dismiss device list dialog
        if (null != deviceListDialog) {
            // No other method clears deviceListDialog, so it is closed and cleared here.
            // dismissSelectDeviceDialog may already have closed the same object, and Android
            // allows dismiss on a dialog that is no longer showing.
            deviceListDialog.dismiss();
            deviceListDialog = null;
        }
    }
}
