package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.utils.PublicMethod;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * TS28B thermometer (BLE). getMeasurement enables measuring (answer 0x71); each reading then
 * comes as 0x72: temperature u16 in hundredths, unit flag (0 Celsius, 1 Fahrenheit), body/object
 * flag. A reading is handed on as the app stores temperatures, in °F (unit_flag 2), with the keys
 * TS28BLiveResultData reads.
 */
public class TS28BControl extends BaseControl {

    static final int ENABLE = 0x71, RESULT = 0x72;

    public TS28BControl(BaseComm comm, Context context, String mac, String type) {
        super(comm, context, mac, type, 0xB1);
    }

    public void getMeasurement() {
        send(ENABLE);
    }

    @Override
    protected void onCommand(int cmd, byte[] p) {
        if (cmd == ENABLE) {
            notifyApp("action_enable_measurement_success", null);
        } else if (cmd == RESULT) {
            String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            double reading = u16(p, 0) / 100.0;
            double fahrenheit = p[2] == 0 ? PublicMethod.CelsiusToFahrenheit(reading) : reading;
            notifyApp("action_measurement_result", json("result", fahrenheit, "unit_flag", 2,
                    "ts", ts, "ts_flag", 1, "thermometer_type_flag", 1, "thermometer_type", p[3] & 0xFF));
        }
    }
}
