/*
 * Recognises the four AM device type strings so the AM controllers can ignore events from any
 * other device; it keeps no state and its init does nothing.
 */
package com.ellelor.test.am.controller;

import android.content.Context;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseController;

public class AmCommonController extends BaseController {

    public AmCommonController(Context context) {
        super(context);
    }

    /**
     * Matches exactly and case-sensitively, so "am3" or " AM3" gives false, as do null and blank
     * input.
     */
    public boolean isAmDevice(String type) {
        boolean b = false;
        if (type != null && !TextUtils.isEmpty(type.trim())) {
            if (type.equals("AM3")) {
                b = true;
            } else if (type.equals("AM3S")) {
                b = true;
            } else if (type.equals("AM4")) {
                b = true;
            } else if (type.equals("AM5")) {
                b = true;
            }
        }
        return b;
    }

    @Override
    protected void init() {

    }
}
