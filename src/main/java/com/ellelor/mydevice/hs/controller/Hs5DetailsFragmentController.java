/*
 * Details controller for an HS5 scale that holds several users. It reads the current user and the
 * user list from Hs5DeviceController and removes users by position. Connection changes and the
 * notifications "delete_user_hs", "com.msg.hs5.managent" and "error_hs" for this MAC all tell
 * OnHs5UserChangedListener to refresh. A deletion of a type-2 user makes the following
 * "delete_user_hs" notification forget the device and finish the hosting Activity. initManager is
 * called on construction if the device is connected, on each status-1 event and on destroy.
 */
package com.ellelor.mydevice.hs.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ellelor.connect.modle.DeviceConnectModel;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.main.hs.controller.device.Hs5DeviceController;
import com.ellelor.mydevice.hs.controller.callback.OnHs5UserChangedListener;
import com.ellelor.mydevice.hs.model.Hs5ScaleUserItem;

import java.util.List;

public class Hs5DetailsFragmentController extends BaseDetailsController{

    private OnHs5UserChangedListener onHs5UserChangedListener;
    private Hs5DeviceController deviceController;
    public Hs5DetailsFragmentController(Context context, TBDevice device) {
        super(context, device);
    }
    /**
     * 是否删除自己,为true 表示删除当前用户
     */
    private boolean isDeleteMyself = false;

    @Override
    public void initDetailsController() {
        // Obtained through getInstance instead of a constructor. initManager runs here only if the
        // device already reports connected; otherwise it waits for a status-1 event in
        // onDeviceConnectStateChanged.
        deviceController = Hs5DeviceController.getInstance(getContext());
        if(deviceController.isDeviceConnected(getDeviceMac())){
            //更新数据,共享
            deviceController.initManager(getDeviceMac());
        }
    }

    /**
     * 设备连接变更
     */
    @Override
    public void onDeviceConnectStateChanged(DeviceConnectModel deviceConnectModel){
        //数据有效性校验
        if(deviceConnectModel==null||TextUtils.isEmpty(deviceConnectModel.getMac())) return;
        //设备有效性校验
        if(getDevice() == null) return;
        // These checks repeat the base class filter because the user-changed listener below must
        // be filtered by MAC as well, not only the base listener.
        if(!deviceConnectModel.getMac().equals(getDevice().getDeviceId())) return;
        super.onDeviceConnectStateChanged(deviceConnectModel);
        // Fires for every status, including disconnects, after the base listener has been
        // notified.
        if(getOnHs5UserChangedListener()!=null){
            getOnHs5UserChangedListener().onUserChanged();
        }
        //连接状态
        int status = deviceConnectModel.getStatus();
        // Only status 1, the one the base class maps to onConnected, reinitializes the manager.
        if(status==1){
            //更新共享
            deviceController.initManager(deviceConnectModel.getMac());
        }
    }

    /**
     * 获取设备数据,此方法是从设备发出的数据
     */
    @Override
    public void onDeviceNotify(DeviceNotify notify) {
        //数据有效性校验
        if(notify==null||TextUtils.isEmpty(notify.getMac())) return;
        //设备有效性校验
        if(getDevice() == null) return;
        if (!notify.getMac().equals(getDevice().getDeviceId())) return;
        // Actions not listed below fall through and are ignored.
        switch (notify.getAction()) {
            case "delete_user_hs":
                // If the last deletion was not of a type-2 user, the UI just refreshes. Otherwise
                // the device is forgotten and getContext() is cast to Activity and finished, which
                // requires this controller to be built with an Activity context.
                if(!isDeleteMyself){
                    if(getOnHs5UserChangedListener()!=null) getOnHs5UserChangedListener().onUserChanged();
                }else{
                    //删除设备并关闭页面
                    forgetDevice();
                    ((Activity)getContext()).finish();
                }
                break;
            case "com.msg.hs5.managent":
                if(getOnHs5UserChangedListener()!=null) getOnHs5UserChangedListener().onUserChanged();
                break;
            case "error_hs":
                if(getOnHs5UserChangedListener()!=null) getOnHs5UserChangedListener().onUserChanged();
                break;
        }
    }

    /**
     * 获取当前用户
     */
    public Hs5ScaleUserItem getCurrentUserItem(){
        // Looks up the user by device id, so a device must be held when this is called.
        return deviceController.getCurrentUserItem(getDevice().getDeviceId());
    }

    /**
     * 获取设备中的用户列表
     */
    public List<Hs5ScaleUserItem> getUserList(){
        return deviceController.getScaleUserList(getDevice().getDeviceId());
    }

    /**
     * 从HS5中踢出用户
     */
    public void deleteUserInScale(Hs5ScaleUserItem hs5ScaleUserItem){
        // Records whether this deletion targets a type-2 user before sending it, so the reply
        // notification can choose between refreshing and closing the screen.
        if(hs5ScaleUserItem.getUserType()==2){
            isDeleteMyself = true;
        }else{
            isDeleteMyself = false;
        }
        deviceController.deleteUserInScale(hs5ScaleUserItem.getPosition(),getDevice().getDeviceId());
    }

    @Override
    public void forgetDevice() {
        if (getDevice() == null) return;
        deviceController.deleteDevice(getDevice().getDeviceId());
    }

    public OnHs5UserChangedListener getOnHs5UserChangedListener() {
        return onHs5UserChangedListener;
    }

    public void setOnHs5UserChangedListener(OnHs5UserChangedListener onHs5UserChangedListener) {
        this.onHs5UserChangedListener = onHs5UserChangedListener;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(), reinitializing the manager for this MAC as the screen goes
        // away.
        deviceController.initManager(getDeviceMac());
    }
}
