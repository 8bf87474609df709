/*
 * Turns a device type string into one device control object fetched by MAC from the shared
 * iHealthDevicesManager. It then forwards start, interrupt, disconnect and angle calls to
 * whichever control is present. init runs once in the constructor and assigns at most one of the
 * five control fields. An unrecognized type leaves all of them null, so every command does
 * nothing. It also shows a toast with localized text for numeric device error codes.
 */
package com.ellelor.test.bp.controller;

import com.ellelor.communication.control.Bp3lControl;
import com.ellelor.communication.control.Bp3mControl;
import com.ellelor.communication.control.Bp5Control;
import com.ellelor.communication.control.Bp5sControl;
import com.ellelor.communication.control.Bp7Control;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

public class BpOperateController {
    public static final String TAG = "BpOperateController";

    private static volatile BpOperateController instance;
    private String mac;
    private String type;
    private Bp5Control bp5Control = null;
    private Bp7Control bp7Control = null;
    private Bp3mControl bp3mControl = null;
    private Bp3lControl bp3lControl = null;
    private Bp5sControl bp5sControl;

    /**
     * Private so that instances come only from getInstance. The type must be non-null, because
     * init switches on it.
     */
    private BpOperateController(String mac,String type) {
        this.mac = mac;
        this.type = type;
        init();
    }

    /**
     * Once an instance exists, calls with a different mac or type still return it, bound to the
     * first device.
     */
    public static BpOperateController getInstance(String mac,String type) {
        if (instance == null) {
            synchronized (BpOperateController.class) {
                if (instance == null) {
                    instance = new BpOperateController(mac,type);
                }
            }
        }
        return instance;
    }

    /**
     * Only drops the shared reference, so the next getInstance builds a new object with fresh
     * arguments and runs init again.
     */
    public void reset() {
        instance = null;
    }

    private void init() {
        // Works in two steps, from type string to code and then from code to control. Matching is
        // case-sensitive, and any other string keeps -1, which no case below handles. A null type
        // makes the string switch throw a NullPointerException.
        int TYPE = -1;
        switch (type) {
            case "BP5":
                TYPE = 0;
                break;
            case "BP7":
                TYPE = 1;
                break;
            case "BP3M":
                TYPE = 2;
                break;
            case "BP3L":
                TYPE = 3;
                break;
            case "BP5S":
                TYPE = 4;
                break;
        }
        // For example, "BP3M" gives 2, so only bp3mControl is fetched for this mac and the other
        // four fields stay null.
        switch (TYPE) {
            case 0:
                bp5Control = iHealthDevicesManager.getInstance().getBp5Control(mac);
                break;
            case 1:
                bp7Control = iHealthDevicesManager.getInstance().getBp7Control(mac);
                break;
            case 2:
                bp3mControl = iHealthDevicesManager.getInstance().getBp3mControl(mac);
                break;
            case 3:
                bp3lControl = iHealthDevicesManager.getInstance().getBp3lControl(mac);
                break;
            case 4:
                bp5sControl = iHealthDevicesManager.getInstance().getBp5sControl(mac);
                break;
        }
    }

    /**
     * The null checks let one method serve every model. Since init sets at most one field, only
     * that control receives the call.
     */
    public void startMeasure() {
        if (bp5Control != null) {
            bp5Control.startMeasure();
        }
        if (bp7Control != null) {
            bp7Control.startMeasure();
        }
        if (bp3mControl != null) {
            bp3mControl.startMeasure();
        }
        if (bp3lControl != null) {
            bp3lControl.startMeasure();
        }
        if (bp5sControl != null) {
            bp5sControl.startMeasure();
        }
    }

    /**
     * Stopping is carried out by calling interruptMeasure on whichever control is present.
     */
    public void stopMeasure(){
        if (bp5Control != null) {
            bp5Control.interruptMeasure();
        }
        if (bp7Control != null) {
            bp7Control.interruptMeasure();
        }
        if (bp3mControl != null) {
            bp3mControl.interruptMeasure();
        }
        if (bp3lControl != null) {
            bp3lControl.interruptMeasure();
        }
        if (bp5sControl != null) {
            bp5sControl.interruptMeasure();
        }
    }

    /**
     * Only the BP7 control takes this call, so for other types it does nothing.
     */
    public void getAngle(){
        if (bp7Control != null) {
            bp7Control.getAngle();
        }
    }


    public void disconnect() {
        if (bp5Control != null) {
            bp5Control.disconnect();
        }
        if (bp7Control != null) {
            bp7Control.disconnect();
        }
        if (bp3mControl != null) {
            bp3mControl.disconnect();
        }
        if (bp3lControl != null) {
            bp3lControl.disconnect();
        }
        if (bp5sControl != null) {
            bp5sControl.disconnect();
        }
    }

    /**
     * Checks the stored type string, not whether bp7Control was actually obtained.
     */
    public boolean isBp7() {
        return type.equals("BP7");
    }


    /**
     * Picks a string resource for each code and appends the code in parentheses. For example,
     * errorID 13 shows the bperr13 text followed by "(13)". Some codes share a resource, such as
     * 11, 12, 14 and 2007 all using bperr12. Codes not listed, such as negative values, 18 to 2006
     * or anything above 2007, show nothing.
     */
    public void showErrorMessage(int errorID)
    {
        if(errorID == 0){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr0) + "(0)");
        }else if(errorID == 1){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr1) + "(1)");
        }else if(errorID == 2){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr2) + "(2)");
        }else if(errorID == 3){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr3) + "(3)");
        }else if(errorID == 4){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr4) + "(4)");
        }else if(errorID == 5){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr5) + "(5)");
        }else if(errorID == 6){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr6) + "(6)");
        }else if(errorID == 7){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr7) + "(7)");
        }else if(errorID == 8){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr8) + "(8)");
        }else if(errorID == 9){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr8) + "(9)");
        }else if(errorID == 10){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr10) + "(10)");
        }else if(errorID == 11){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr12) + "(11)");
        }else if(errorID == 12){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr12) + "(12)");
        }else if(errorID == 13){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr13) + "(13)");
        }else if(errorID == 14){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr12) + "(14)");
        }else if(errorID == 15){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr14) + "(15)");
        }else if(errorID == 16){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr15) + "(16)");
        }else if(errorID == 17){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr16) + "(17)");
        }else if(errorID == 2007){
            UIUtils.showToastSafe(UIUtils.getString(R.string.bperr12) + "(2007)");
        }
    }
}
