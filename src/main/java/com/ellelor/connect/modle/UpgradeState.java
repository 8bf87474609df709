package com.ellelor.connect.modle;

/**
 * Where a device's firmware upgrade stands.
 */
public enum UpgradeState {
    BEGIN_UPGRADE, CAN_NOT_UPGRADE, NEED_NOT_UPGRADE
}
