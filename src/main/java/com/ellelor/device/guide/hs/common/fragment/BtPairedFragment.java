/*
 * A guide step that has no views to find and no data to bind.
 */
package com.ellelor.device.guide.hs.common.fragment;

public class BtPairedFragment extends DeviceGuideFragment {
    @Override
    public void findView() {

    }

    @Override
    public void bindData() {

    }
}
