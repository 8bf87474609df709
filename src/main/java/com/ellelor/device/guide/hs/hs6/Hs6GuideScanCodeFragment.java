/*
 * Opens the camera scanner, binds the scanned device to the account through a cloud task, and
 * tells the guide when binding succeeds. The tap handler checks camera permission before starting
 * CaptureActivity. onActivityResult reads the scanned text and starts the bind. Its success
 * callback reports BIND_USER_COMPLETE, which Hs6DeviceGuide maps to the weight step.
 */
package com.ellelor.device.guide.hs.hs6;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ellelor.Zxing.CaptureActivity;
import com.ellelor.device.guide.hs.callback.OnCloudDeviceBindListener;
import com.ellelor.device.guide.hs.common.controller.HsCloudDeviceBindUserTask;
import com.ellelor.device.guide.hs.common.fragment.DeviceGuideFragment;
import com.ellelor.main.hs.error.HsErrorUtils;
import com.ellelor.utils.Method;

import prireVel.V2.R;

public class Hs6GuideScanCodeFragment extends DeviceGuideFragment implements View.OnClickListener {

    /**
     * The guide's nextStep switch matches on these strings, so their values must stay equal to the
     * cases it uses.
     */
    public static final String WIFI_OFFLINE = "bind_fail_wifi_offline";

    public static final String BIND_USER_COMPLETE = "bind_user_complete";

    @Override
    public void bindData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_guide_hs6_scan_code_fragment_layout);
    }

    @Override
    public void findView() {
        findViewById(R.id.open_scan_camera_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.open_scan_camera_layout) {
            // When permission is missing the tap only asks for it and does not open the scanner.
            if (isCameraPermissionAvailable()) {
                Intent scanIntent = new Intent(getActivity(),CaptureActivity.class);
                // Request code 0 is not checked on return; only the result code is inspected.
                startActivityForResult(scanIntent,0);
            }else {
                requestCameraPermission();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10086 leads to a bind, and any other code leaves the page unchanged.
        switch (resultCode) {
            case 10086:
                // Without a network connection the method returns with no message and no bind
                // attempt.
                if (!Method.isNetworkConnected(getActivity())) {
                    return;
                }
                String scanCode = data.getStringExtra("scan_content");
                // A null or empty scan content ends here before any request is made.
                if (TextUtils.isEmpty(scanCode)) {
                    return;
                }
                HsCloudDeviceBindUserTask task = new HsCloudDeviceBindUserTask(getActivity(), scanCode, new OnCloudDeviceBindListener() {
                    @Override
                    public void onComplete() {
                        onGuideComplete(BIND_USER_COMPLETE);
                    }

                    @Override
                    public void onError(int errorCode) {
                        // A failed bind leaves the guide on the scan step and shows the error
                        // dialog for this code with the generic bind-failure text.
                        HsErrorUtils.showErrorDialog(getContext(), errorCode, getString(R.string.cloud_device_bind_fail));
                    }
                });
                // This runs the task from getHs6BindTask, and only the listener above reports back
                // to the guide.
                task.getHs6BindTask().execute();
                break;
        }
    }
}
