/*
 * Shows the Wi-Fi step of the guide. A tap on the next button checks whether Wi-Fi is on through
 * Method.isOpenWiFi. If it is, WIFI_ENABLE is reported. If not, an alert is shown and the user
 * stays on this step.
 */
package com.ellelor.device.guide.hs.common.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.ellelor.utils.Method;

import prireVel.V2.R;

public class DeviceGuideWifiFragment extends DeviceGuideFragment {

    public static final String WIFI_ENABLE = "wifi_enable";
    private View nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_guide_wifi_fragment_layout);
    }

    @Override
    public void findView() {
        nextButton = findViewById(R.id.device_guide_a_button_rel);
    }

    @Override
    public void bindData() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is made on each tap, so turning Wi-Fi on outside the app and tapping
                // again lets the step finish.
                if (Method.isOpenWiFi(getActivity())) {
                    onGuideComplete(WIFI_ENABLE);
                } else {
                    openAlertDialog();
                }
            }
        });
    }
    public void openAlertDialog() {
        // Because the dialog is not cancelable, back presses and outside taps do not close it.
        // Only the OK button does, and it only closes the dialog without reporting any result.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                .setMessage(getActivity().getString(R.string.isopenwifi))
                .setCancelable(false)
                .setPositiveButton(getActivity().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        dialog.create().show();
    }
}
