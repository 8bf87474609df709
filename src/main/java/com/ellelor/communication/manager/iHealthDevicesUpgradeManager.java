package com.ellelor.communication.manager;

public class iHealthDevicesUpgradeManager {
}
