package com.ellelor.test.am.callback;

import com.ellelor.communication.control.Am3Control;
import com.ellelor.communication.control.Am3sControl;
import com.ellelor.communication.control.Am4Control;
import com.ellelor.communication.control.Am5Control;
import com.ellelor.test.am.bean.AmAlarmDetail;

import java.util.List;

/**
 * Settings callbacks for AM devices. Several results arrive as coded ints rather than objects. The
 * skin id is -1 on error. The alarm times array always has length 8, with -1 in unset slots. The
 * state codes run 1 to 4. A reset result of 0 means success. Unlike the binding listeners,
 * onUserInfoGetListener here receives a result code, not a MAC.
 */
public interface AmSettingsListener {

    /**
     * AM3S设备皮肤编号获取
     *
     * @param skinId AM3S的皮肤ID，目前为0,1,2,3,4，返回-1表示错误
     */
    void onAM3sSkinGetListener(int skinId);


    /**
     * AM3S设备皮肤设置完成
     *
     * @param mac AM设备mac地址
     */
    void onAM3sSkinSetListener(String mac);

    /**
     * AM5 设备连接成功
     *
     * @param control AM5设备控制器
     * @param mac AM5设备mac地址
     */
    void onAM5DeviceConnectedListener(Am5Control control, String mac);


    /**
     * AM4 设备连接成功
     *
     * @param control AM4设备控制器
     * @param mac AM4设备mac地址
     */
    void onAM4DeviceConnectedListener(Am4Control control, String mac);


    /**
     * AM3S 设备连接成功
     *
     * @param control AM3S设备控制器
     * @param mac AM3S设备mac地址
     */
    void onAM3SDeviceConnectedListener(Am3sControl control, String mac);


    /**
     * AM3 设备连接成功
     *
     * @param control AM3设备控制器
     * @param mac AM3设备mac地址
     */
    void onAM3DeviceConnectedListener(Am3Control control, String mac);


    /**
     * AM设备连接断开
     *
     * @param mac AM设备mac地址
     * @param deviceType AM设备类型
     */
    void onAMDeviceDisconnectListener(String mac, String deviceType);


    /**
     * 用户信息获取
     *
     * @param res 返回结果
     */
    void onUserInfoGetListener(int res);


    /**
     * 久坐提醒状态获取
     *
     * @param willWait MA设备是否开启久坐提醒 true表示开启
     * @param mac AM设备mac地址
     */
    void onActivityRemindGetListener(String mac, boolean willWait);


    /**
     * Am时间格式设置成功
     *
     * @param mac AM设备mac地址
     */
    void   onAmModeSetListener(String mac);

    /**
     * Am闹钟个数获取成功
     *
     * @param alarmCount 闹钟个数
     * @param times 已经设置的闹钟时间数组，未设置的位置数组指为-1，数组长度固定为8
     */
    void   onAlarmNumGetListener(int alarmCount, int[] times);

    /**
     * Am闹钟信息获取成功
     *
     * @param list 已经设置的闹钟详细信息列表
     */
    void   onAlarmInfoGetListener(List<AmAlarmDetail.AlarmclockdetailBean> list);

    /**
     * 恢复出厂设置归零
     * @param res 返回的数据 0:重设返回成功
     */
    void onResetAmListener(int res);

    /**
     * AM当前状态查询回调
     *
     * @param state 返回的数据状态： 1 充电中，2 运动中，3 睡眠中 4 待机中
     */
    void onStateAmQueriedListener(int state);


    /**
     * 获取游泳信息回调
     *
     * @param swimCount 游泳次数
     * @param swimTime  游泳时间
     * @param calories  游泳热量
     * @param distance  游泳距离
     * @param Strokes   游泳划次
     */
    void onSwimInfoGetListener(int swimCount, int swimTime, int calories, int distance, int Strokes);

    /**
     * 设置游泳详细信息给 AM3S
     *
     * @param mac AM设备mac地址
     */
    void onSwimInfoSetListener(String mac);
}
