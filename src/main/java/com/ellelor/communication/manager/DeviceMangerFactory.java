/*
 * Holds one process-wide DeviceManager that callers set with setDeviceManager and read with
 * getDeviceManager, which returns null until it is set.
 */
package com.ellelor.communication.manager;

/**
 *
 * 类描述:DeviceManager工厂类，通过这里获取DeviceManager<br>
 */
public class DeviceMangerFactory
{
    private DeviceManager mDeviceManager;

    private DeviceMangerFactory()
    {
    }

    private static class SingletonHolder
    {
        static final DeviceMangerFactory INSTANCE = new DeviceMangerFactory();
    }

    public static DeviceMangerFactory getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    public DeviceManager getDeviceManager()
    {
        return mDeviceManager;
    }

    public void setDeviceManager(DeviceManager deviceManager)
    {
        mDeviceManager = deviceManager;
    }
}
