/*
 * Carries six visibility flags for screen sections, so a caller states every section's state at
 * once in the constructor. The fields stay public and can change afterwards.
 */
package com.ellelor.test.bp.bean;

public class BpMainFragmentControlViewShowOrHideBean {
    public boolean isShowBPM1ExistLayout;
    public boolean isShowNoDeviceLayout;
    public boolean isShowSearchViewLayout;
    public boolean isShowLogoLayout;
    public boolean isShowSyncBp7sLayout;
    public boolean isShowMeasureAndSyncLayout;

    /**
     * Arguments bind by position to fields of the same name. Swapping two booleans still compiles,
     * so callers must keep the order.
     */
    public BpMainFragmentControlViewShowOrHideBean(boolean isShowBPM1ExistLayout, boolean isShowNoDeviceLayout, boolean isShowSearchViewLayout, boolean isShowLogoLayout, boolean isShowSyncBp7sLayout, boolean isShowMeasureAndSyncLayout) {
        this.isShowBPM1ExistLayout = isShowBPM1ExistLayout;
        this.isShowNoDeviceLayout = isShowNoDeviceLayout;
        this.isShowSearchViewLayout = isShowSearchViewLayout;
        this.isShowLogoLayout = isShowLogoLayout;
        this.isShowSyncBp7sLayout = isShowSyncBp7sLayout;
        this.isShowMeasureAndSyncLayout = isShowMeasureAndSyncLayout;
    }
}
