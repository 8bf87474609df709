/*
 * Handles TS28B notifications routed to it. On a measurement-result action it parses the JSON
 * message into a live result, saves it through the data controller, and opens the result screen
 * with the saved id while this controller is active. Connection events are forwarded to the device
 * controller, which starts measuring on connect and disconnects on close. Both helper controllers
 * are created in init(), so that must have run before any notification or connection call.
 */
package com.ellelor.main.therm.controller.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellelor.connect.modle.DeviceNotify;
import com.ellelor.db.model.therm.TS28BLiveResultData;
import com.ellelor.main.hs.controller.main.DeviceMainController;
import com.ellelor.main.therm.controller.device.TS28BDeviceController;
import com.ellelor.result.therm.ThermResultActivity;
import com.ellelor.test.therm.controller.TS28BDataController;

public class TS28BMainController extends DeviceMainController {

    private static final String TAG = "TS28BMainController";
    private Context mContext;
    private TS28BDataController dataController;
    private TS28BDeviceController deviceController;

    public TS28BMainController(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void init() {

        // The data controller persists results; the device controller talks to the hardware. Both
        // are held for the lifetime of this controller.
        dataController = new TS28BDataController(getContext());
        deviceController = new TS28BDeviceController(mContext);
    }

    @Override
    public void handleDeviceNotify(DeviceNotify deviceNotify) {

        String action = deviceNotify.getAction();
        String mac = deviceNotify.getMac();
        String type = deviceNotify.getDeviceType();
        switch (action) {
            // Enable success is acknowledged with no action; other actions fall out of the switch
            // unhandled.
            case "action_enable_measurement_success":
                break;
            case "action_measurement_result":

                // An empty message means there is no result to parse, so nothing is saved or
                // shown.
                if (!TextUtils.isEmpty(deviceNotify.getMessage())) {
                    String message = deviceNotify.getMessage();
                    TS28BLiveResultData resultData = new Gson().fromJson(message, TS28BLiveResultData.class);
                    String resultId = dataController.saveOnlineResultData(mContext, resultData, mac, type);
                    // The result screen opens only when the controller is active, the parse
                    // produced an object and the save returned a non-empty id; otherwise the
                    // result is saved with nothing shown.
                    if (isActive() && resultData != null && !TextUtils.isEmpty(resultId)) {
                        Intent intent = new Intent(getContext(), ThermResultActivity.class);
                        Bundle bundle = new Bundle();
                        // The result screen receives only the saved record's id under the key
                        // resultDataId, not the result data itself.
                        bundle.putString("resultDataId", resultId);
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void initDevice(String mac) {
        // A new connection immediately requests a measurement from the device.
        deviceController.startMeasure(mac);
    }

    @Override
    public void closeConnect(String mac) {
        deviceController.disconnect(mac);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
