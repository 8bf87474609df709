/*
 * Combines a device-command controller and a measurement-listener controller behind one
 * process-wide object. Measuring, angle, error-message and disconnect calls go to the command
 * side, and the listener goes to the measurement side. The instance is built on the first
 * getInstance call from the given context, MAC and type. Later calls return it unchanged and
 * ignore their arguments until reset clears it.
 */
package com.ellelor.test.bp.controller;

import android.content.Context;

import com.ellelor.test.bp.callback.BpMeasureListener;

public class BpOperateAndMeasureController {
    public static final String TAG = "BpOperateAndMeasureController";

    private static volatile BpOperateAndMeasureController instance;

    private Context context;
    private String mac;
    private String type;
    private BpOperateController bpOperateController;
    private BpMeasureController bpMeasureController;
    private BpMeasureListener bpMeasureListener;

    /**
     * Double-checked lazy creation, where the volatile field makes a fully built instance visible
     * to other threads. After the first call, the arguments only take effect again once reset has
     * cleared the instance.
     */
    public static BpOperateAndMeasureController getInstance(Context context, String mac, String type) {
        if (instance == null) {
            synchronized (BpOperateController.class) {
                if (instance == null) {
                    instance = new BpOperateAndMeasureController(context, mac, type);
                }
            }
        }
        return instance;
    }

    private BpOperateAndMeasureController(Context context, String mac, String type) {
        this.context = context;
        this.mac = mac;
        this.type = type;
        init();
    }


    /**
     * The listener is stored here and also passed on, so the measurement controller must already
     * exist, which init in the constructor ensures.
     */
    public void setBpDeviceListener(BpMeasureListener bpMeasureListener) {
        this.bpMeasureListener = bpMeasureListener;
        bpMeasureController.setBpDeviceListener(bpMeasureListener);
    }


    /**
     * Both helpers are obtained through their own getInstance methods, so an existing helper
     * instance is reused along with its earlier arguments.
     */
    private void init() {
        bpOperateController = BpOperateController.getInstance(mac, type);
        bpMeasureController = BpMeasureController.getInstance(context);
    }

    public void startMeasure() {
        bpOperateController.startMeasure();
    }

    public void stopMeasure() {
        bpOperateController.stopMeasure();
    }

    public void getAngle() {
        bpOperateController.getAngle();
    }


    public void disconnect() {
        bpOperateController.disconnect();
    }

    public boolean isBp7() {
        return bpOperateController.isBp7();
    }

    public void showErrorMessage(int errorID) {
        bpOperateController.showErrorMessage(errorID);
    }

    /**
     * Clears both helpers and this instance, so the next getInstance builds a new object that
     * fetches its helpers again with the new arguments.
     */
    public void reset() {
        bpOperateController.reset();
        bpMeasureController.reset();
        bpMeasureController.onDestroy();
        instance = null;
    }



}
