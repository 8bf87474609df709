/*
 * Shows the no-device layout, with nothing to look up or bind, so findView and bindData stay
 * empty.
 */
package com.ellelor.test.hs.view;

import android.os.Bundle;

import com.ellelor.baseclass.BaseFragment;

import prireVel.V2.R;

public class HsMainDefaultFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hs_main_no_device_layout);
    }

    @Override
    public void findView() {
    }

    @Override
    public void bindData() {
    }
}
