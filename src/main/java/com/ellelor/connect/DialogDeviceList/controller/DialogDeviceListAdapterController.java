/*
 * Turns a device type into the values a list row displays: MAC text, a nickname and an icon
 * drawable resource. Type checks and renaming are handed to MyDeviceComUtils. It holds no state,
 * so each adapter simply keeps one instance.
 */
package com.ellelor.connect.DialogDeviceList.controller;

import android.text.TextUtils;

import com.ellelor.log.LogUtils;
import com.ellelor.mydevice.MyDeviceComUtils;

import prireVel.V2.R;

public class DialogDeviceListAdapterController {

	/**
	 * A null or empty MAC becomes "", so the row never receives null text. Only types accepted by
	 * isHaveBp have their MAC reformatted with getMacConformToRules; the MAC of any other type is
	 * returned unchanged.
	 */
	public String setMacValue(String mac, String deviceType){
		if (!TextUtils.isEmpty(mac)) {

			if (MyDeviceComUtils.isHaveBp(deviceType)) {
				mac = MyDeviceComUtils.getMacConformToRules(mac,deviceType);
			}
		} else {
			mac = "";
		}

		return mac;
	}
	
	/**
	 * The type checks run in order and the first match wins, so a type that passes more than one
	 * check takes the earlier branch. A type that matches none gets "".
	 */
	public String getDeviceNickName(String deviceType){
		
		LogUtils.v("test deviceName: "+deviceType);
		String deviceName="";
		
		if(MyDeviceComUtils.isHaveBp(deviceType)){
			LogUtils.v("test deviceName: 1 "+deviceType);
			deviceName = MyDeviceComUtils.getDefault().renameBPexeceptBP57(deviceType);
		}else if(MyDeviceComUtils.isHavePo(deviceType)){
			// PO devices keep their type as the name
			deviceName = deviceType;
		}else if(MyDeviceComUtils.isHaveHs(deviceType)){
			// Only in this branch is the parameter transformed before renameHS sees it;
			// reassigning it has no effect outside this method.
			deviceType = MyDeviceComUtils.getDefault().removeiHealth(deviceType);
			deviceName = MyDeviceComUtils.getDefault().renameHS(deviceType);
		}else if(MyDeviceComUtils.isHaveAm(deviceType)){
			deviceName = MyDeviceComUtils.getDefault().renameAM(deviceType);
		}else{
			deviceName = "";
		}
		
		return deviceName;
	}
	
	/**
	 * Each type is compared by exact string equality except in one branch, and the first match
	 * wins. An unknown type returns 0, meaning no drawable was chosen. deviceType must not be
	 * null, because equals is called on it.
	 */
	public int getDeviceImage(String deviceType){
		
		int image = 0 ;
		
		if (deviceType.equals("BP5S") || deviceType.equals("Neo")) {
            image = R.drawable.device_guide_v2_bp5s;
        } else if (deviceType.equals("BP3M")) {
            image = R.drawable.device_guide_v_bp3;
        } else if (deviceType.equals("BP3L")||deviceType.equals("Ease") ) {
            image = R.drawable.device_guide_v_bp3l;
        }else if(deviceType.equals("BP5") ){
            image = R.drawable.device_guide_v_bp5;
        }else if(deviceType.equals("BP7") ){
            image = R.drawable.device_guide_v_bp7;
        }else if(deviceType.equals("BP7S") || deviceType.equals("View") ){
            image = R.drawable.device_guide_v_bp7s;
        }else if (deviceType.equals("KN-550BT") || deviceType.equals("Track") || deviceType.equals("550bt")) {
            image = R.drawable.device_guide_v2_550bt;
        } else if (deviceType.equals("Push")) {
            image = R.drawable.device_guide_v_kd723;
        }else if (deviceType.equals("KD-926")) {
            image = R.drawable.device_guide_v_kd926;
        } else if (deviceType.equals("HS3")) {
            image = R.drawable.device_guide_v_hs3;
        } else if (deviceType.equals("HS2") || deviceType.equals("HS2S")) {
            image = R.drawable.device_guide_v_hs2;
        } else if (deviceType.equals("HS4") || deviceType.contains("Lite") || deviceType.equals("HS4S")) {
            image = R.drawable.device_guide_v_hs4and4s;
        } else if (deviceType.equals("HS5") || deviceType.equals("HS5BT")) {
            image = R.drawable.device_guide_v_hs5;
        } else if (deviceType.equals("PO3")|| deviceType.equals("PO3M")) {
            image = R.drawable.device_guide_v2_po;
        } else if (deviceType.equals("TS28B")) {
            image = R.drawable.device_guide_v2_therm;
        }
		
		return image;
	}
}
