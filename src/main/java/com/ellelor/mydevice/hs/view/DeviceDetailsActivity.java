/*
 * Shows one device's details. It reads the device from the launching intent and asks a
 * DeviceDetailsManager for the display name and a details fragment. It then places that fragment
 * in the container and builds a language-dependent title. findView must run before bindData,
 * because bindData uses the controller and title view that findView sets.
 */
package com.ellelor.mydevice.hs.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.mydevice.hs.controller.DeviceDetailsManager;
import com.ellelor.utils.AdaptationUtils;

import prireVel.V2.R;

public class DeviceDetailsActivity extends BaseActivity {

    public static final String DEVICE_EXTRA_KEY = "device_key";

    private TextView titleTextView;
    private DeviceDetailsManager detailsController;
    private DeviceDetailsFragment coreFragment;
    /**
     * Static, so it holds the most recently opened device beyond this instance and is shared by
     * every instance of the activity.
     */
    public static TBDevice device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_mydevice_details_hs);
        findView();
        bindData();
    }

    public void findView() {
        this.titleTextView = (TextView) findViewById(R.id.details_title);
        findViewById(R.id.setting_details_back_image_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        this.detailsController = new DeviceDetailsManager(this);
    }

    public void bindData() {
        // The intent must carry a TBDevice under DEVICE_EXTRA_KEY; otherwise device is null and is
        // passed on as null to the controller.
        device = (TBDevice) getIntent().getSerializableExtra(DEVICE_EXTRA_KEY);
        String deviceName = detailsController.getDeviceNormalName(device);
        this.coreFragment = (DeviceDetailsFragment) detailsController.createDetailsFragment(device);
        // If no fragment is produced, the container stays empty and the title keeps its layout
        // text.
        if (null != this.coreFragment) {
            replaceFragment(R.id.fragment_container, this.coreFragment);
            String deviceDetailsSuffixString = getString(R.string.setting_mydevice_details);
            // Word order depends on the language. For pt, es and el the suffix comes first
            // ("suffix Core"). For nl the two are joined with a hyphen ("Core-suffix"). Every
            // other language puts the name first with a space ("Core suffix").
            if (AdaptationUtils.equal2L("pt") || AdaptationUtils.equal2L("es") || AdaptationUtils.equal2L("el")) {
                this.titleTextView.setText(deviceDetailsSuffixString + " " + deviceName);
            } else {
                if (AdaptationUtils.equal2L("nl")) {
                    this.titleTextView.setText(deviceName + "-" + deviceDetailsSuffixString);
                } else {
                    this.titleTextView.setText(deviceName + " " + deviceDetailsSuffixString);
                }
            }
        }
    }
}
