/*
 * Contract that decides from an event name whether a device upgrade applies, and for which device
 * type.
 */
package com.ellelor.main.controller;

public interface IDeviceUpgrade {

    boolean isUpgradeAble(String eventName);

    String getUpgradeDeviceType(String eventName);
}
