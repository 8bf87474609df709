package com.ellelor.communication.control;

import com.ellelor.communication.tools.FirmWare;

import java.util.List;

/**
 * A control whose device takes firmware over its own link (AM3, AM3S, AM4, PO3, HS4, HS4S).
 */
public interface UpDeviceControl {

    String getCurrentMac();

    void setCurrentMac(String mac);

    void borrowComm();

    void returnComm();

    void setInformation(List<Byte> information);

    void setData(FirmWare firmWare, List<byte[]> blocks);

    void judgUpgrade(int cloudFirmwareVersion, int currentFirmwareVersion);

    boolean isUpgradeState();

    void stopUpgrade();
}
