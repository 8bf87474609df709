package com.ellelor.communication.ins;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Raw records of one AM sync (stage reports, activity or sleep), passed in a broadcast.
 */
public class AmData implements Serializable {
    private final List<byte[]> mDatas = new ArrayList<byte[]>();

    public List<byte[]> getmDatas() {
        return mDatas;
    }
}
