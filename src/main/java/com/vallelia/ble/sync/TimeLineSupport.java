/*
 * Reports whether time lines are supported. It reads the timeLine flag from the function table
 * stored by LocalDataManager and returns false when no table is stored.
 */
package com.vallelia.ble.sync;

import com.vallelia.ble.LocalDataManager;
import com.vallelia.ble.protocol.model.SupportFunctionInfo;

class TimeLineSupport {

    public static boolean isTimeLineSupported() {
       SupportFunctionInfo supportFunctionInfo=LocalDataManager.getSupportFunctionInfo();
       if (null!=supportFunctionInfo){
           return supportFunctionInfo.timeLine;
       }else {
           return false;
       }
    }
}
