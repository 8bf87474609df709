/*
 * Declares the operations a communication protocol offers: packaging outgoing bytes, optionally
 * for an address, unpacking incoming bytes, and setting a data callback.
 */
package com.ellelor.communication.ins;

import com.ellelor.communication.base.comm.NewDataCallback;

public interface BaseCommProtocol {

    void packageData(byte[] data);

    void packageDataAsk(byte[] data);

    void packageDataFinish();

    void packageData(String address, byte[] data);

    void unPackageData(byte[] data);

    void setInsSet(NewDataCallback callback);
}
