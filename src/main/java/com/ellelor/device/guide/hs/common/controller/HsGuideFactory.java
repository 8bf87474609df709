/*
 * Builds the DeviceGuide subclass that matches a device type string, passing it the given context.
 * The string is first mapped to an index from 0 to 7, and the index then selects the constructor.
 * A null or unrecognised type yields null. Matching is exact and case-sensitive, so "hs6" returns
 * null.
 */
package com.ellelor.device.guide.hs.common.controller;

import android.content.Context;

import com.ellelor.device.guide.hs.hs2.Hs2DeviceGuide;
import com.ellelor.device.guide.hs.hs2s.Hs2sDeviceGuide;
import com.ellelor.device.guide.hs.hs3.Hs3DeviceGuide;
import com.ellelor.device.guide.hs.hs4.Hs4DeviceGuide;
import com.ellelor.device.guide.hs.hs4s.Hs4sDeviceGuide;
import com.ellelor.device.guide.hs.hs5.Hs5DeviceGuide;
import com.ellelor.device.guide.hs.hs5s.Hs5sDeviceGuide;
import com.ellelor.device.guide.hs.hs6.Hs6DeviceGuide;

public class HsGuideFactory extends DeviceGuideFactory {

    /**
     * Example: "HS4S" maps to index 4 and so to a new Hs4sDeviceGuide. A new type needs entries in
     * both switches, or its index stays -1 and the result is null.
     */
    public static DeviceGuide creator(Context context,String deviceType){
        // Checked first because a switch on a null string throws a NullPointerException.
        if (deviceType == null) {
            return null;
        }
        DeviceGuide deviceGuide = null;
        int index = -1;
        switch (deviceType){
            case "HS2":
                index = 0;
                break;
            case "HS2S":
                index = 1;
                break;
            case "HS3":
                index = 2;
                break;
            case "HS4":
                index = 3;
                break;
            case "HS4S":
                index = 4;
                break;
            case "HS5":
                index = 5;
                break;
            case "HS5S":
                index = 6;
                break;
            case "HS6":
                index = 7;
                break;
        }
        switch (index){
            case 0:
                deviceGuide = new Hs2DeviceGuide(context);
                break;
            case 1:
                deviceGuide = new Hs2sDeviceGuide(context);
                break;
            case 2:
                deviceGuide =  new Hs3DeviceGuide(context);
                break;
            case 3:
                deviceGuide = new Hs4DeviceGuide(context);
                break;
            case 4:
                deviceGuide = new Hs4sDeviceGuide(context);
                break;
            case 5:
                deviceGuide = new Hs5DeviceGuide(context);
                break;
            case 6:
                deviceGuide = new Hs5sDeviceGuide(context);
                break;
            case 7:
                deviceGuide = new Hs6DeviceGuide(context);
                break;
        }
        return deviceGuide;
    }

}
