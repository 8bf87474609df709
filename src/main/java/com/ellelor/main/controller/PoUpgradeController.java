/*
 * Upgrade rules for PO devices: none is reported as upgradable, and type names are mapped to their
 * upgrade name.
 */
package com.ellelor.main.controller;

import android.content.Context;

import com.ellelor.baseclass.controller.BaseController;

public class PoUpgradeController extends BaseController implements IDeviceUpgrade {
    public PoUpgradeController(Context context) {
        super(context);
    }

    @Override
    public boolean isUpgradeAble(String type) {
        return false;
    }

    @Override
    public String getUpgradeDeviceType(String type) {
        // Only "PO3M" is renamed, to "PO3"; a null type throws.
        if (type.equals("PO3M")) {
            return "PO3";
        }
        return type;
    }

    @Override
    protected void init() {

    }
}
