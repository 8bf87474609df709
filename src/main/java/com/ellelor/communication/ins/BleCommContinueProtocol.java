/*
 * Registers itself with a BaseComm for one device address when constructed, then hands each byte
 * array given to unPackageData directly to the callback supplied at construction.
 */
package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.NewDataCallback;

public class BleCommContinueProtocol implements BaseCommProtocol {

    private BaseComm mComm;
    private Context mContext;
    private String mAddress;
    private String mType;

    /**
     * Only the constructor assigns this callback, because setInsSet leaves it unchanged.
     */
    private NewDataCallback mCommCallback;

    public BleCommContinueProtocol(BaseComm mComm, Context mContext, String mAddress,
            String mType, NewDataCallback mCommCallback) {
        this.mComm = mComm;
        this.mContext = mContext;
        this.mAddress = mAddress;
        this.mType = mType;
        this.mCommCallback = mCommCallback;
        // Passes this object to the comm layer under mAddress before the constructor returns.
        mComm.addCommNotify(mAddress, this);
    }

    @Override
    public void packageData(byte[] data) {
    }

    @Override
    public void unPackageData(byte[] data) {
        // Incoming bytes are passed on unparsed, without a command id
        mCommCallback.haveNewData(0, 0, data);
    }

    @Override
    public void setInsSet(NewDataCallback callback) {

    }

    @Override
    public void packageDataAsk(byte[] data) {

    }

    @Override
    public void packageDataFinish() {

    }

    @Override
    public void packageData(String address, byte[] data) {

    }
}
