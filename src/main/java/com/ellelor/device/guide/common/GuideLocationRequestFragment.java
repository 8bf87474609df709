/*
 * Shows the location permission layout with a single next button whose click handler is supplied
 * by the host activity.
 */
package com.ellelor.device.guide.common;

import android.os.Bundle;
import android.view.View;

import com.ellelor.baseclass.BaseFragment;

import prireVel.V2.R;

/**
 * 请求地理位置界面
 */
public class GuideLocationRequestFragment extends BaseFragment {

    private View nextButton;

    /**
     * Attached to the button only in bindData, so it must be set before the view is bound. A
     * listener set later, or a null one, leaves the button without a handler.
     */
    private View.OnClickListener onPositiveButtonClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_guide_bt_location_permission_layout);
    }

    @Override
    public void findView() {
        nextButton = findViewById(R.id.device_guide_next_button);
    }

    @Override
    public void bindData() {
        nextButton.setOnClickListener(onPositiveButtonClickListener);
    }

    public View.OnClickListener getOnPositiveButtonClickListener() {
        return onPositiveButtonClickListener;
    }

    public void setOnPositiveButtonClickListener(View.OnClickListener onPositiveButtonClickListener) {
        this.onPositiveButtonClickListener = onPositiveButtonClickListener;
    }
}
