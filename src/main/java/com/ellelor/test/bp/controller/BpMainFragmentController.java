/*
 * A single shared facade whose methods pass straight through to BpMainFragmentUtils, ListUtils or
 * DialogUtil. It keeps no state beyond its own instance, so the screen checks and dialogs live
 * entirely in those helpers.
 */
package com.ellelor.test.bp.controller;

import android.content.Context;

import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.test.bp.factory.BpMainFragmentCommonInterface;
import com.ellelor.test.bp.utils.BpMainFragmentUtils;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.ListUtils;

import java.util.List;

public class BpMainFragmentController {
    /**
     * The field is volatile so the double-checked locking in getInstance never hands another
     * thread a partly built object.
     */
    private static volatile BpMainFragmentController instance;

    /**
     * Creates the instance lazily. The lock is taken only while the field is still null, so later
     * calls read it without synchronizing.
     */
    public static BpMainFragmentController getInstance() {
        if (instance == null) {
            synchronized (BpMainFragmentController.class) {
                if (instance == null) {
                    instance = new BpMainFragmentController();
                }
            }
        }
        return instance;
    }

    /**
     * 是否检查机型支持功能
     *
     * @param deviceType 机型
     * @return
     */
    public boolean isCheckAssignDeviceType(String deviceType) {
        return BpMainFragmentUtils.isCheckAssignDeviceType(deviceType);
    }

    /**
     * 判断用户是否配置BPM1
     *
     * @return
     */
    public boolean isExistBPM1ByUser() {
        return BpMainFragmentUtils.isExistBPM1ByUser();
    }

    /**
     * 是否展示Bp7s离线数据提示
     *
     * @return
     */
    public boolean isShowBp7sNoDataDialog() {
        return BpMainFragmentUtils.isShowBp7sNoDataDialog();
    }

    /**
     * 是否展示Bp5s离线数据
     *
     * @return
     */
    public boolean isShowBp5sNoDataDialog() {
        return BpMainFragmentUtils.isShowBp5sNoDataDialog();
    }

    /**
     * 血压基础数据没有离线数据提示
     */
    public void showNoOfflineDataByIsClickSyncButton(boolean isClickSyncButton) {
        BpMainFragmentUtils.showNoOfflineDataByIsClickSyncButton(isClickSyncButton);
    }

    /**
     * 判断集合是否有值
     * @param list
     * @param <T>
     * @return
     */
    public <T> boolean isAvailableList(List<T> list) {
        return ListUtils.isAvailableList(list);
    }

    /**
     * 显示没有历史数据的Dialog
     * @param string  机型
     */
    public void showNoHistoryDataForBp(Context context, String string) {
        BpMainFragmentUtils.showNoHistoryDataForBp(context, string);
    }

    /**
     * 显示同步数据错误的Dialog
     */
    public void showSyncFailureDialog(Context context, BpMainFragmentCommonInterface commonInterface) {
        BpMainFragmentUtils.showSyncDataFailureDialog(context, commonInterface);
    }

    /**
     * 展示选取设备Popwindow
     * @param list  当前连接设备List
     */
    public void showDeviceDialogByClickSyncLayout(Context context, List<DeviceConnectModel> list, BpMainFragmentCommonInterface commonInterface) {
        // This goes through the BpMainFragmentUtils instance rather than its static methods. That
        // is the same object dismissSelectDeviceDialog uses to remove the popup.
        BpMainFragmentUtils.getInstance().showDeviceDialogByClickSyncLayout(context, list, commonInterface);
    }

    /**
     * 移除PopupWindow
     */
    public void dismissSelectDeviceDialog() {
        // This acts on the same BpMainFragmentUtils instance that
        // showDeviceDialogByClickSyncLayout used.
        BpMainFragmentUtils.getInstance().dismissSelectDeviceDialog();
    }

    /**
     * 显示全屏Dialog
     */
    public void showFullScreenTransparentDialog(Context context) {
        // DialogUtil.getDefault() is used here and in closeFullScreenTransparentDialog, so the
        // close acts on the same helper that showed the dialog.
        DialogUtil.getDefault().showFullScreenTransparentDialog(context);
    }

    /**
     * 关闭全屏Dialog
     */
    public void closeFullScreenTransparentDialog() {
        DialogUtil.getDefault().closeFullScreenTransparentDialog();
    }

}
