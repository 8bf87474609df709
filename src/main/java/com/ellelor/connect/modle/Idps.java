package com.ellelor.connect.modle;

import com.ellelor.db.model.DeviceIDPSData;

/**
 * A device's identity as the JSON of iHealthDevicesManager.getDevicesIDPS.
 */
public class Idps extends DeviceIDPSData {
}
