/*
 * Shows cloud humidity and temperature readings and a picture of the connected devices, driven by
 * a controller that reports back through listeners. findView wires the views, opens the humidity
 * or temperature trend screen on tap, and sizes the picture. bindData creates the controller and
 * registers a resume hook that calls checkHumiture. It also registers three listeners, which
 * update the readings, the panels' visibility and the device picture. Both onResume and becoming
 * visible call controller.onResume. bindData must therefore run before onResume, where the
 * controller is used without a null check.
 */
package com.ellelor.test.hs.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelor.baseclass.BaseFragment;
import com.ellelor.db.ormlite.ormliteBeanDao.callback.OnResultReceivedListener;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.test.hs.controller.HsMainCloudDeviceFragmentController;
import com.ellelor.trends.screenOrientation.hs.HsHumidityTrendActivity;
import com.ellelor.trends.screenOrientation.hs.HsTemperatureTrendActivity;

import prireVel.V2.R;

import java.util.List;

public class HsMainCloudDeviceFragment extends BaseFragment {

    private TextView humidityTextView;
    private TextView temperatureTextView;
    private View devicePictureView;
    private View humidityView;
    private View temperatureView;

    /**
     * Null until bindData runs; setUserVisibleHint checks for that, but onResume does not.
     */
    private HsMainCloudDeviceFragmentController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hs_main_cloud_connected_layout);

    }

    @Override
    public void findView() {
        devicePictureView = findViewById(R.id.cloud_device_picture);
        humidityView = findViewById(R.id.humidity_layout);
        temperatureView = findViewById(R.id.temperature_layout);
        humidityTextView = (TextView) findViewById(R.id.humidity_value);
        temperatureTextView = (TextView) findViewById(R.id.temperature_value);

        humidityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent(getContext(), HsHumidityTrendActivity.class);
                startActivity(data);
            }
        });
        temperatureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent(getContext(), HsTemperatureTrendActivity.class);
                startActivity(data);
            }
        });

        humidityTextView.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
        temperatureTextView.setTypeface(AppsDeviceParameters.typeFace_BebasNeue);

        resizeDevicePicture();
    }

    @Override
    public void bindData() {
        controller = new HsMainCloudDeviceFragmentController(getContext());
        controller.setOnResumeExexuteInterface(new HsMainCloudDeviceFragmentController.OnResumeExecuteInterface() {
            @Override
            public void executeOnResume() {
                controller.checkHumiture();
            }
        });
        controller.setOnHumitureReceivedListener(new OnResultReceivedListener<List<String>>() {
            @Override
            public void onReceived(List<String> datas) {
                // A null or empty list is ignored. A non-empty list is expected to hold
                // temperature at index 0 and humidity at index 1.
                if (datas == null || datas.size() == 0) {
                    return;
                }
                temperatureTextView.setText(datas.get(0));
                humidityTextView.setText(datas.get(1));
            }
        });
        controller.setOnHumitureStateReceivedListener(new OnResultReceivedListener<Boolean>() {
            @Override
            public void onReceived(Boolean data) {
                // One flag drives both panels. Humidity follows the flag and temperature copies
                // humidity's visibility, so both show or hide together.
                humidityView.setVisibility(data ? View.VISIBLE : View.GONE);
                temperatureView.setVisibility(humidityView.getVisibility());
            }
        });
        controller.setOnDeviceConnectedListener(new OnResultReceivedListener<Integer>() {
            @Override
            public void onReceived(Integer data) {
                // Only these three connection codes change the picture. Any other value keeps the
                // previous background.
                switch (data) {
                    case HsMainCloudDeviceFragmentController.ONLY_HS5S_CONNECTED:
                        devicePictureView.setBackgroundResource(R.drawable.hs_havedevice5s);
                        break;
                    case HsMainCloudDeviceFragmentController.ONLY_HS6_CONNECTED:
                        devicePictureView.setBackgroundResource(R.drawable.hs_havedevice6);
                        break;
                    case HsMainCloudDeviceFragmentController.HS5S_HS6_CONNECTED:
                        devicePictureView.setBackgroundResource(R.drawable.hs_havedevice5s6);
                        break;
                }
            }
        });
    }

    /**
     * Scales the device picture to the screen width with a 720:400 aspect ratio.
     */
    public void resizeDevicePicture() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // The height keeps a 720:400 ratio to the screen width, for example width 1080 gives 1080
        // / 720 * 400 = 600. The params type expects the picture's parent to be a LinearLayout.
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams im_top_ps = new LinearLayout.LayoutParams(
                width, (int) (width / 720f * 400));
        devicePictureView.setLayoutParams(im_top_ps);
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before bindData, so the controller is checked. A page becoming visible
        // refreshes the same way as a resume.
        if (isVisibleToUser && controller != null) {
            controller.onResume();
        }
    }

}
