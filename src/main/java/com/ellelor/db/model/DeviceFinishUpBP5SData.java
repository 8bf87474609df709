/*
 * Carries a flag, a reason and a time as ints that Gson fills from their JSON keys, and each one
 * stays 0 when its key is absent.
 */
package com.ellelor.db.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceFinishUpBP5SData implements Serializable {

    public static final int INDICATE_NEED_WAIT = 1;

    /**
     * Gson reads this field from device.finish.up.flag, so the key, not the name pauseFlag,
     * decides what lands here.
     */
    @SerializedName("device.finish.up.flag")
    public int pauseFlag;

    @SerializedName("pause.reason")
    public int pauseReason;


    @SerializedName("pause.time")
    public int pauseTime;

}
